/*
 * Binds the activity_conta layout, whose root is a FrameLayout, to five required TextView
 * references. inflate builds the view tree and delegates to bind, which checks each id in turn and
 * throws a NullPointerException naming the first one absent. A binding is created only when all
 * five views are found, and its fields are never reassigned afterwards.
 */
package com.melnolix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnolix.R;

public final class ActivityContaBinding implements ViewBinding {
    @NonNull private final FrameLayout rootView;
    @NonNull public final TextView tvCriadoEm;
    @NonNull public final TextView tvServidor;
    @NonNull public final TextView tvStatus;
    @NonNull public final TextView tvUsuario;
    @NonNull public final TextView tvValidade;
    /**
     * Private, so instances come only from bind, after every view has been checked for null.
     */
    private ActivityContaBinding(
                @NonNull FrameLayout rootView,
                @NonNull TextView tvCriadoEm,
                @NonNull TextView tvServidor,
                @NonNull TextView tvStatus,
                @NonNull TextView tvUsuario,
                @NonNull TextView tvValidade) {
        this.rootView = rootView;
        this.tvCriadoEm = tvCriadoEm;
        this.tvServidor = tvServidor;
        this.tvStatus = tvStatus;
        this.tvUsuario = tvUsuario;
        this.tvValidade = tvValidade;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityContaBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityContaBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attach stays false so the returned view is this layout's root, which bind casts to
        // FrameLayout; passing true would make the inflater return parent instead. A true
        // attachToParent needs a non-null parent for addView.
        View root = inflater.inflate(R.layout.activity_conta, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityContaBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first required view that is missing.
        int id;
        // id is updated before each lookup, so a break leaves it naming the view not found. The
        // first missing view in this order, starting with tvCriadoEm, is the one reported.
        missingId: {
            id = R.id.tvCriadoEm;
            TextView tvCriadoEm = ViewBindings.findChildViewById(rootView, id);
            if (tvCriadoEm == null) {
                break missingId;
            }

            id = R.id.tvServidor;
            TextView tvServidor = ViewBindings.findChildViewById(rootView, id);
            if (tvServidor == null) {
                break missingId;
            }

            id = R.id.tvStatus;
            TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
            if (tvStatus == null) {
                break missingId;
            }

            id = R.id.tvUsuario;
            TextView tvUsuario = ViewBindings.findChildViewById(rootView, id);
            if (tvUsuario == null) {
                break missingId;
            }

            id = R.id.tvValidade;
            TextView tvValidade = ViewBindings.findChildViewById(rootView, id);
            if (tvValidade == null) {
                break missingId;
            }

            // Reached only when all five lookups succeeded. The cast requires the layout root to
            // be a FrameLayout.
            return new ActivityContaBinding((FrameLayout) rootView, tvCriadoEm, tvServidor, tvStatus,
                    tvUsuario, tvValidade);
        }
        // Converts the numeric id into its full resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
