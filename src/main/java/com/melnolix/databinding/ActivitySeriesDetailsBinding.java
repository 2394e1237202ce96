/*
 * Binds the layout activity_series_details to fifteen typed child references inside a ScrollView
 * root: thirteen TextViews, one LinearLayout and one ImageView. inflate creates the tree and hands
 * its root to bind. bind resolves the children by id in field order and builds the holder only if
 * every one exists. A missing id aborts with a NullPointerException that names it, so callers
 * never receive a partly bound instance.
 */
package com.melnolix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnolix.R;

public final class ActivitySeriesDetailsBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * The three btn fields are bound as TextViews. The lookup checks only that a TextView with the
   * id exists, not that it is clickable.
   */
  @NonNull
  public final TextView btnContinuar;

  @NonNull
  public final TextView btnTrailer;

  @NonNull
  public final TextView btnVoltar;

  @NonNull
  public final LinearLayout containerTemporadas;

  @NonNull
  public final ImageView imgCapa;

  @NonNull
  public final TextView txtAno;

  @NonNull
  public final TextView txtCategoria;

  @NonNull
  public final TextView txtCriador;

  @NonNull
  public final TextView txtDuracao;

  @NonNull
  public final TextView txtElenco;

  @NonNull
  public final TextView txtGenero;

  @NonNull
  public final TextView txtPais;

  @NonNull
  public final TextView txtRating;

  @NonNull
  public final TextView txtSinopse;

  @NonNull
  public final TextView txtTitulo;

  /**
   * The constructor is private, so bind is the only way to create an instance and every field is
   * non-null once one exists.
   */
  private ActivitySeriesDetailsBinding(@NonNull ScrollView rootView,
      @NonNull TextView btnContinuar, @NonNull TextView btnTrailer,
      @NonNull TextView btnVoltar, @NonNull LinearLayout containerTemporadas,
      @NonNull ImageView imgCapa, @NonNull TextView txtAno, @NonNull TextView txtCategoria,
      @NonNull TextView txtCriador, @NonNull TextView txtDuracao, @NonNull TextView txtElenco,
      @NonNull TextView txtGenero, @NonNull TextView txtPais, @NonNull TextView txtRating,
      @NonNull TextView txtSinopse, @NonNull TextView txtTitulo) {
    this.rootView = rootView;
    this.btnContinuar = btnContinuar;
    this.btnTrailer = btnTrailer;
    this.btnVoltar = btnVoltar;
    this.containerTemporadas = containerTemporadas;
    this.imgCapa = imgCapa;
    this.txtAno = txtAno;
    this.txtCategoria = txtCategoria;
    this.txtCriador = txtCriador;
    this.txtDuracao = txtDuracao;
    this.txtElenco = txtElenco;
    this.txtGenero = txtGenero;
    this.txtPais = txtPais;
    this.txtRating = txtRating;
    this.txtSinopse = txtSinopse;
    this.txtTitulo = txtTitulo;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySeriesDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySeriesDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets false so that parent contributes only layout params. Attachment is done
    // manually below and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_series_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySeriesDetailsBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id currently being searched, so a break leaves the failed one behind for
    // the message. Example: with btnContinuar through txtDuracao present and txtElenco absent,
    // nine lookups succeed, the tenth breaks, and the exception names txtElenco; txtGenero onward
    // are never searched.
    missingId: {
      id = R.id.btnContinuar;
      TextView btnContinuar = ViewBindings.findChildViewById(rootView, id);
      if (btnContinuar == null) {
        break missingId;
      }

      id = R.id.btnTrailer;
      TextView btnTrailer = ViewBindings.findChildViewById(rootView, id);
      if (btnTrailer == null) {
        break missingId;
      }

      id = R.id.btnVoltar;
      TextView btnVoltar = ViewBindings.findChildViewById(rootView, id);
      if (btnVoltar == null) {
        break missingId;
      }

      id = R.id.containerTemporadas;
      LinearLayout containerTemporadas = ViewBindings.findChildViewById(rootView, id);
      if (containerTemporadas == null) {
        break missingId;
      }

      id = R.id.imgCapa;
      // imgCapa must be an ImageView or a subclass; a different view class at this id fails with
      // ClassCastException on assignment.
      ImageView imgCapa = ViewBindings.findChildViewById(rootView, id);
      if (imgCapa == null) {
        break missingId;
      }

      id = R.id.txtAno;
      TextView txtAno = ViewBindings.findChildViewById(rootView, id);
      if (txtAno == null) {
        break missingId;
      }

      id = R.id.txtCategoria;
      TextView txtCategoria = ViewBindings.findChildViewById(rootView, id);
      if (txtCategoria == null) {
        break missingId;
      }

      id = R.id.txtCriador;
      TextView txtCriador = ViewBindings.findChildViewById(rootView, id);
      if (txtCriador == null) {
        break missingId;
      }

      id = R.id.txtDuracao;
      TextView txtDuracao = ViewBindings.findChildViewById(rootView, id);
      if (txtDuracao == null) {
        break missingId;
      }

      id = R.id.txtElenco;
      TextView txtElenco = ViewBindings.findChildViewById(rootView, id);
      if (txtElenco == null) {
        break missingId;
      }

      id = R.id.txtGenero;
      TextView txtGenero = ViewBindings.findChildViewById(rootView, id);
      if (txtGenero == null) {
        break missingId;
      }

      id = R.id.txtPais;
      TextView txtPais = ViewBindings.findChildViewById(rootView, id);
      if (txtPais == null) {
        break missingId;
      }

      id = R.id.txtRating;
      TextView txtRating = ViewBindings.findChildViewById(rootView, id);
      if (txtRating == null) {
        break missingId;
      }

      id = R.id.txtSinopse;
      TextView txtSinopse = ViewBindings.findChildViewById(rootView, id);
      if (txtSinopse == null) {
        break missingId;
      }

      id = R.id.txtTitulo;
      TextView txtTitulo = ViewBindings.findChildViewById(rootView, id);
      if (txtTitulo == null) {
        break missingId;
      }

      // The ScrollView cast means the layout's top element must be a ScrollView; otherwise
      // ClassCastException is thrown here rather than the missing-id error.
      return new ActivitySeriesDetailsBinding((ScrollView) rootView, btnContinuar, btnTrailer,
          btnVoltar, containerTemporadas, imgCapa, txtAno, txtCategoria, txtCriador, txtDuracao,
          txtElenco, txtGenero, txtPais, txtRating, txtSinopse, txtTitulo);
    }
    // Reached only through a break out of the block above. getResourceName gives the readable
    // resource name for id, so the message identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
