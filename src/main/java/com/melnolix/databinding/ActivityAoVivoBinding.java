/*
 * Binds the activity_ao_vivo layout to typed references for its fourteen required views, so
 * callers reach them without repeated id lookups. Either inflate overload builds the view tree and
 * hands its root to bind. bind looks up each id under that root and constructs a binding only once
 * every view is found. If any id is missing, bind throws a NullPointerException that names the
 * resource. Otherwise the object keeps the views in final fields for as long as the binding is
 * held.
 */
package com.melnolix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnolix.R;

public final class ActivityAoVivoBinding implements ViewBinding {
    /**
     * The layout's top-level view, exposed only through getRoot. bind casts it to LinearLayout, so
     * a layout whose root is another type fails there with a ClassCastException.
     */
    @NonNull private final LinearLayout rootView;
    @NonNull public final TextView badgeLiveInfo;
    @NonNull public final TextView btnVoltarAoVivo;
    @NonNull public final EditText editBuscarCanal;
    @NonNull public final EditText editBuscarCategoria;
    @NonNull public final ImageView imgCanalAtual;
    @NonNull public final ListView listaAoVivo;
    @NonNull public final LinearLayout listaCategorias;
    /**
     * This is the one field typed as a Media3 UI class rather than a framework widget. The layout
     * must declare a PlayerView under this id, or the assignment in bind fails with a
     * ClassCastException.
     */
    @NonNull public final PlayerView playerView;
    @NonNull public final ProgressBar progressAoVivo;
    @NonNull public final LinearLayout telaBemVindo;
    @NonNull public final TextView txtEpgAtual;
    @NonNull public final TextView txtEpgProximo;
    @NonNull public final TextView txtNomeCanalAtual;
    @NonNull public final TextView txtTotalCanais;
    /**
     * Private, so bind is the only way to create an instance. bind passes views in only after
     * checking each one for null, which is what makes the NonNull annotation on every field hold.
     */
    private ActivityAoVivoBinding(
                @NonNull LinearLayout rootView,
                @NonNull TextView badgeLiveInfo,
                @NonNull TextView btnVoltarAoVivo,
                @NonNull EditText editBuscarCanal,
                @NonNull EditText editBuscarCategoria,
                @NonNull ImageView imgCanalAtual,
                @NonNull ListView listaAoVivo,
                @NonNull LinearLayout listaCategorias,
                @NonNull PlayerView playerView,
                @NonNull ProgressBar progressAoVivo,
                @NonNull LinearLayout telaBemVindo,
                @NonNull TextView txtEpgAtual,
                @NonNull TextView txtEpgProximo,
                @NonNull TextView txtNomeCanalAtual,
                @NonNull TextView txtTotalCanais) {
        this.rootView = rootView;
        this.badgeLiveInfo = badgeLiveInfo;
        this.btnVoltarAoVivo = btnVoltarAoVivo;
        this.editBuscarCanal = editBuscarCanal;
        this.editBuscarCategoria = editBuscarCategoria;
        this.imgCanalAtual = imgCanalAtual;
        this.listaAoVivo = listaAoVivo;
        this.listaCategorias = listaCategorias;
        this.playerView = playerView;
        this.progressAoVivo = progressAoVivo;
        this.telaBemVindo = telaBemVindo;
        this.txtEpgAtual = txtEpgAtual;
        this.txtEpgProximo = txtEpgProximo;
        this.txtNomeCanalAtual = txtNomeCanalAtual;
        this.txtTotalCanais = txtTotalCanais;
    }

    /**
     * Narrows the ViewBinding return type to LinearLayout, so callers get LinearLayout methods
     * without casting.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityAoVivoBinding inflate(@NonNull LayoutInflater inflater) {
        // Shorthand for inflating with no parent: the root receives no layout params from a
        // container and is not attached anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAoVivoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attach set to false so the call returns this layout's own root rather than
        // the parent, while parent still lets the inflater build matching layout params. Attaching
        // is then done by hand, which requires a non-null parent whenever attachToParent is true.
        View root = inflater.inflate(R.layout.activity_ao_vivo, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityAoVivoBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first required view that is missing.
        int id;
        // id is assigned before each lookup, so a failed check that breaks out of this labelled
        // block leaves id holding the resource that was not found. Checks run in field order, so
        // only the first absent view is reported. For example, if txtEpgAtual and txtTotalCanais
        // are both gone, the message names txtEpgAtual.
        missingId: {
            id = R.id.badgeLiveInfo;
            // findChildViewById returns null rather than throwing when no view under the root has
            // this id. A view of a different class under the id fails at this assignment instead.
            TextView badgeLiveInfo = ViewBindings.findChildViewById(rootView, id);
            if (badgeLiveInfo == null) {
                break missingId;
            }

            id = R.id.btnVoltarAoVivo;
            TextView btnVoltarAoVivo = ViewBindings.findChildViewById(rootView, id);
            if (btnVoltarAoVivo == null) {
                break missingId;
            }

            id = R.id.editBuscarCanal;
            EditText editBuscarCanal = ViewBindings.findChildViewById(rootView, id);
            if (editBuscarCanal == null) {
                break missingId;
            }

            id = R.id.editBuscarCategoria;
            EditText editBuscarCategoria = ViewBindings.findChildViewById(rootView, id);
            if (editBuscarCategoria == null) {
                break missingId;
            }

            id = R.id.imgCanalAtual;
            ImageView imgCanalAtual = ViewBindings.findChildViewById(rootView, id);
            if (imgCanalAtual == null) {
                break missingId;
            }

            id = R.id.listaAoVivo;
            ListView listaAoVivo = ViewBindings.findChildViewById(rootView, id);
            if (listaAoVivo == null) {
                break missingId;
            }

            id = R.id.listaCategorias;
            LinearLayout listaCategorias = ViewBindings.findChildViewById(rootView, id);
            if (listaCategorias == null) {
                break missingId;
            }

            id = R.id.playerView;
            PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
            if (playerView == null) {
                break missingId;
            }

            id = R.id.progressAoVivo;
            ProgressBar progressAoVivo = ViewBindings.findChildViewById(rootView, id);
            if (progressAoVivo == null) {
                break missingId;
            }

            id = R.id.telaBemVindo;
            LinearLayout telaBemVindo = ViewBindings.findChildViewById(rootView, id);
            if (telaBemVindo == null) {
                break missingId;
            }

            id = R.id.txtEpgAtual;
            TextView txtEpgAtual = ViewBindings.findChildViewById(rootView, id);
            if (txtEpgAtual == null) {
                break missingId;
            }

            id = R.id.txtEpgProximo;
            TextView txtEpgProximo = ViewBindings.findChildViewById(rootView, id);
            if (txtEpgProximo == null) {
                break missingId;
            }

            id = R.id.txtNomeCanalAtual;
            TextView txtNomeCanalAtual = ViewBindings.findChildViewById(rootView, id);
            if (txtNomeCanalAtual == null) {
                break missingId;
            }

            id = R.id.txtTotalCanais;
            TextView txtTotalCanais = ViewBindings.findChildViewById(rootView, id);
            if (txtTotalCanais == null) {
                break missingId;
            }

            // Reached only when all fourteen lookups returned a view.
            return new ActivityAoVivoBinding((LinearLayout) rootView, badgeLiveInfo,
                    btnVoltarAoVivo, editBuscarCanal, editBuscarCategoria, imgCanalAtual,
                    listaAoVivo, listaCategorias, playerView, progressAoVivo, telaBemVindo,
                    txtEpgAtual, txtEpgProximo, txtNomeCanalAtual, txtTotalCanais);
        }
        // getResourceName turns the numeric id into its package:type/entry name, so the message
        // identifies the view rather than showing a bare integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
