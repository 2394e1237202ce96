/*
 * Gives typed, non-null references to the views of the activity_movie_details layout. inflate
 * builds R.layout.activity_movie_details, attaches it to a parent if asked, and passes the root to
 * bind. bind looks up every child id under a ScrollView root and throws a NullPointerException
 * naming the first id that is absent, so a binding exists only when all views were found.
 */
package com.melnolix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnolix.R;

/**
 * Immutable view holder: the fields are final, public and set once by the private constructor.
 */
public final class ActivityMovieDetailsBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView btnAssistir;

  @NonNull
  public final TextView btnTrailer;

  @NonNull
  public final TextView btnVoltar;

  @NonNull
  public final ImageView imgCapa;

  @NonNull
  public final TextView txtAno;

  @NonNull
  public final TextView txtCategoria;

  @NonNull
  public final TextView txtDiretor;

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
   * Private, so instances come only from bind, which has already rejected every null argument.
   */
  private ActivityMovieDetailsBinding(@NonNull ScrollView rootView, @NonNull TextView btnAssistir,
      @NonNull TextView btnTrailer, @NonNull TextView btnVoltar, @NonNull ImageView imgCapa,
      @NonNull TextView txtAno, @NonNull TextView txtCategoria, @NonNull TextView txtDiretor,
      @NonNull TextView txtDuracao, @NonNull TextView txtElenco, @NonNull TextView txtGenero,
      @NonNull TextView txtPais, @NonNull TextView txtRating, @NonNull TextView txtSinopse,
      @NonNull TextView txtTitulo) {
    this.rootView = rootView;
    this.btnAssistir = btnAssistir;
    this.btnTrailer = btnTrailer;
    this.btnVoltar = btnVoltar;
    this.imgCapa = imgCapa;
    this.txtAno = txtAno;
    this.txtCategoria = txtCategoria;
    this.txtDiretor = txtDiretor;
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
  public static ActivityMovieDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attaching, so the root gets no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMovieDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the layout root for bind. The parent still
    // supplies layout params, and attaching happens via addView.
    View root = inflater.inflate(R.layout.activity_movie_details, parent, false);
    // With attachToParent true, parent must be non-null or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMovieDetailsBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one leaves the block
    // with its id, which is reported below.
    int id;
    // The first null lookup ends the block. With btnTrailer and txtTitulo both missing, only
    // btnTrailer is reported.
    missingId: {
      id = R.id.btnAssistir;
      // Null means the id is absent below rootView. A view of another class under the id fails the
      // assignment with ClassCastException.
      TextView btnAssistir = ViewBindings.findChildViewById(rootView, id);
      if (btnAssistir == null) {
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

      id = R.id.imgCapa;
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

      id = R.id.txtDiretor;
      TextView txtDiretor = ViewBindings.findChildViewById(rootView, id);
      if (txtDiretor == null) {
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

      // Reached only after all lookups pass; the ScrollView cast throws ClassCastException for a
      // root of another type.
      return new ActivityMovieDetailsBinding((ScrollView) rootView, btnAssistir, btnTrailer,
          btnVoltar, imgCapa, txtAno, txtCategoria, txtDiretor, txtDuracao, txtElenco, txtGenero,
          txtPais, txtRating, txtSinopse, txtTitulo);
    }
    // Only a break leads here, so id is the first missing one, turned into its resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
