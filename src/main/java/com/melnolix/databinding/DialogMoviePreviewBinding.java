/*
 * Gives typed access to the views of the movie preview dialog layout: a banner image, title, year,
 * duration, genre, rating and synopsis texts, and three text views used as buttons. Callers either
 * inflate the layout through one of the inflate methods, which hand the new root to bind, or pass
 * an already inflated root straight to bind. bind looks up all ten children by id, and the private
 * constructor runs only once every lookup succeeds. The root is cast to LinearLayout, so the
 * layout's top element must be one.
 */
package com.melnolix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnolix.R;

public final class DialogMoviePreviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnDialogAssistir;

  @NonNull
  public final TextView btnDialogDetalhes;

  @NonNull
  public final TextView btnFecharDialog;

  @NonNull
  public final ImageView imgDialogBanner;

  @NonNull
  public final TextView txtDialogAno;

  @NonNull
  public final TextView txtDialogDuracao;

  @NonNull
  public final TextView txtDialogGenero;

  @NonNull
  public final TextView txtDialogRating;

  @NonNull
  public final TextView txtDialogSinopse;

  @NonNull
  public final TextView txtDialogTitulo;

  private DialogMoviePreviewBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnDialogAssistir, @NonNull TextView btnDialogDetalhes,
      @NonNull TextView btnFecharDialog, @NonNull ImageView imgDialogBanner,
      @NonNull TextView txtDialogAno, @NonNull TextView txtDialogDuracao,
      @NonNull TextView txtDialogGenero, @NonNull TextView txtDialogRating,
      @NonNull TextView txtDialogSinopse, @NonNull TextView txtDialogTitulo) {
    this.rootView = rootView;
    this.btnDialogAssistir = btnDialogAssistir;
    this.btnDialogDetalhes = btnDialogDetalhes;
    this.btnFecharDialog = btnFecharDialog;
    this.imgDialogBanner = imgDialogBanner;
    this.txtDialogAno = txtDialogAno;
    this.txtDialogDuracao = txtDialogDuracao;
    this.txtDialogGenero = txtDialogGenero;
    this.txtDialogRating = txtDialogRating;
    this.txtDialogSinopse = txtDialogSinopse;
    this.txtDialogTitulo = txtDialogTitulo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMoviePreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and stays detached until the
    // caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMoviePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false still lets the parent supply layout params; the view is
    // then added by hand, so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_movie_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMoviePreviewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure path can name the missing view.
    int id;
    // Any missing view breaks out of this labeled block, which skips construction and falls
    // through to the throw below with id still holding the id that failed. For example, if the
    // first two lookups succeed but btnFecharDialog is absent, id is R.id.btnFecharDialog and the
    // message names that view.
    missingId: {
      id = R.id.btnDialogAssistir;
      TextView btnDialogAssistir = ViewBindings.findChildViewById(rootView, id);
      if (btnDialogAssistir == null) {
        break missingId;
      }

      id = R.id.btnDialogDetalhes;
      TextView btnDialogDetalhes = ViewBindings.findChildViewById(rootView, id);
      if (btnDialogDetalhes == null) {
        break missingId;
      }

      id = R.id.btnFecharDialog;
      TextView btnFecharDialog = ViewBindings.findChildViewById(rootView, id);
      if (btnFecharDialog == null) {
        break missingId;
      }

      id = R.id.imgDialogBanner;
      ImageView imgDialogBanner = ViewBindings.findChildViewById(rootView, id);
      if (imgDialogBanner == null) {
        break missingId;
      }

      id = R.id.txtDialogAno;
      TextView txtDialogAno = ViewBindings.findChildViewById(rootView, id);
      if (txtDialogAno == null) {
        break missingId;
      }

      id = R.id.txtDialogDuracao;
      TextView txtDialogDuracao = ViewBindings.findChildViewById(rootView, id);
      if (txtDialogDuracao == null) {
        break missingId;
      }

      id = R.id.txtDialogGenero;
      TextView txtDialogGenero = ViewBindings.findChildViewById(rootView, id);
      if (txtDialogGenero == null) {
        break missingId;
      }

      id = R.id.txtDialogRating;
      TextView txtDialogRating = ViewBindings.findChildViewById(rootView, id);
      if (txtDialogRating == null) {
        break missingId;
      }

      id = R.id.txtDialogSinopse;
      TextView txtDialogSinopse = ViewBindings.findChildViewById(rootView, id);
      if (txtDialogSinopse == null) {
        break missingId;
      }

      id = R.id.txtDialogTitulo;
      TextView txtDialogTitulo = ViewBindings.findChildViewById(rootView, id);
      if (txtDialogTitulo == null) {
        break missingId;
      }

      // The cast runs only after all ten lookups succeed, so a root that is not a LinearLayout
      // throws ClassCastException here instead of the missing-view error.
      return new DialogMoviePreviewBinding((LinearLayout) rootView, btnDialogAssistir,
          btnDialogDetalhes, btnFecharDialog, imgDialogBanner, txtDialogAno, txtDialogDuracao,
          txtDialogGenero, txtDialogRating, txtDialogSinopse, txtDialogTitulo);
    }
    // The numeric id is turned into its resource name so the exception message says which view is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
