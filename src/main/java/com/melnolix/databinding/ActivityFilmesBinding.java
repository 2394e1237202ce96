/*
 * Binds the activity_filmes layout to six required views: a back control, two search fields, the
 * grid, the category container and a progress bar. Both inflate overloads end in bind. bind
 * resolves each id below the given root and either returns a binding holding all six views in
 * final fields, or throws a NullPointerException naming the first id it could not find. The
 * layout's root must be a LinearLayout because bind casts it to one.
 */
package com.melnolix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnolix.R;

public final class ActivityFilmesBinding implements ViewBinding {
    @NonNull private final LinearLayout rootView;
    @NonNull public final TextView btnVoltar;
    @NonNull public final EditText editBuscar;
    @NonNull public final EditText editBuscarCategoria;
    @NonNull public final GridView gridFilmes;
    /**
     * Uses the same R.id.listaCategorias constant as the live-channel binding. Each bind searches
     * only under its own root, so the shared id does not cross between layouts.
     */
    @NonNull public final LinearLayout listaCategorias;
    @NonNull public final ProgressBar progressFilmes;
    /**
     * Private, so bind is the sole creator and every argument has already been checked for null.
     */
    private ActivityFilmesBinding(
                @NonNull LinearLayout rootView,
                @NonNull TextView btnVoltar,
                @NonNull EditText editBuscar,
                @NonNull EditText editBuscarCategoria,
                @NonNull GridView gridFilmes,
                @NonNull LinearLayout listaCategorias,
                @NonNull ProgressBar progressFilmes) {
        this.rootView = rootView;
        this.btnVoltar = btnVoltar;
        this.editBuscar = editBuscar;
        this.editBuscarCategoria = editBuscarCategoria;
        this.gridFilmes = gridFilmes;
        this.listaCategorias = listaCategorias;
        this.progressFilmes = progressFilmes;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityFilmesBinding inflate(@NonNull LayoutInflater inflater) {
        // Shorthand for inflating with no parent and no attachment.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityFilmesBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates detached so the result is this layout's root rather than parent. The root is
        // added by hand afterwards, which needs a non-null parent whenever attachToParent is true.
        View root = inflater.inflate(R.layout.activity_filmes, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityFilmesBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first required view that is missing.
        int id;
        // Each step records its id before searching, so breaking out of this block carries the
        // missing id to the throw below. Order decides which id is reported: if gridFilmes and
        // progressFilmes are both absent, the exception names gridFilmes.
        missingId: {
            id = R.id.btnVoltar;
            TextView btnVoltar = ViewBindings.findChildViewById(rootView, id);
            if (btnVoltar == null) {
                break missingId;
            }

            id = R.id.editBuscar;
            EditText editBuscar = ViewBindings.findChildViewById(rootView, id);
            if (editBuscar == null) {
                break missingId;
            }

            id = R.id.editBuscarCategoria;
            EditText editBuscarCategoria = ViewBindings.findChildViewById(rootView, id);
            if (editBuscarCategoria == null) {
                break missingId;
            }

            id = R.id.gridFilmes;
            GridView gridFilmes = ViewBindings.findChildViewById(rootView, id);
            if (gridFilmes == null) {
                break missingId;
            }

            id = R.id.listaCategorias;
            LinearLayout listaCategorias = ViewBindings.findChildViewById(rootView, id);
            if (listaCategorias == null) {
                break missingId;
            }

            id = R.id.progressFilmes;
            ProgressBar progressFilmes = ViewBindings.findChildViewById(rootView, id);
            if (progressFilmes == null) {
                break missingId;
            }

            // Reached only after all six lookups return a view.
            return new ActivityFilmesBinding((LinearLayout) rootView, btnVoltar, editBuscar,
                    editBuscarCategoria, gridFilmes, listaCategorias, progressFilmes);
        }
        // Builds the message from the resource's full name, not its numeric value.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
