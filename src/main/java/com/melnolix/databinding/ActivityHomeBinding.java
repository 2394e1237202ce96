/*
 * Gives typed, non-null references to the views of the activity_home layout, so callers do not
 * repeat id lookups. Instances come only from inflate or bind. inflate builds
 * R.layout.activity_home, optionally adds it to a parent, and hands the root to bind. bind looks
 * up each of the twenty-one child ids under that root and passes them, with the root, to the
 * private constructor. If any id is not found, bind throws instead of returning, so a binding
 * never holds a null view. Every reference is final and set once, and the instance keeps no other
 * state.
 */
package com.melnolix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnolix.R;

/**
 * Instances are immutable holders; the fields are public and final, so callers read views directly
 * and no method here changes them.
 */
public final class ActivityHomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout areaConteudo;

  @NonNull
  public final TextView btnConfiguracoes;

  @NonNull
  public final LinearLayout btnMenu;

  @NonNull
  public final LinearLayout btnPerfil;

  @NonNull
  public final LinearLayout btnPlaylistRodape;

  @NonNull
  public final LinearLayout btnRecarregar;

  @NonNull
  public final LinearLayout btnReloadTopo;

  @NonNull
  public final TextView btnSair;

  @NonNull
  public final TextView btnSobre;

  @NonNull
  public final LinearLayout cardAoVivo;

  @NonNull
  public final TextView cardFavoritos;

  @NonNull
  public final LinearLayout cardFilmes;

  @NonNull
  public final LinearLayout cardSeries;

  @NonNull
  public final View faixaRodape;

  @NonNull
  public final View faixaTopo;

  @NonNull
  public final LinearLayout footerBar;

  @NonNull
  public final LinearLayout topBar;

  @NonNull
  public final TextView txtContadorAoVivo;

  @NonNull
  public final TextView txtContadorFilmes;

  @NonNull
  public final TextView txtContadorSeries;

  @NonNull
  public final TextView txtPlaylistAtual;

  /**
   * Private, so the only way in is bind, which has already rejected every null argument; the
   * constructor only stores the references.
   */
  private ActivityHomeBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout areaConteudo,
      @NonNull TextView btnConfiguracoes, @NonNull LinearLayout btnMenu,
      @NonNull LinearLayout btnPerfil, @NonNull LinearLayout btnPlaylistRodape,
      @NonNull LinearLayout btnRecarregar, @NonNull LinearLayout btnReloadTopo,
      @NonNull TextView btnSair, @NonNull TextView btnSobre, @NonNull LinearLayout cardAoVivo,
      @NonNull TextView cardFavoritos, @NonNull LinearLayout cardFilmes,
      @NonNull LinearLayout cardSeries, @NonNull View faixaRodape, @NonNull View faixaTopo,
      @NonNull LinearLayout footerBar, @NonNull LinearLayout topBar,
      @NonNull TextView txtContadorAoVivo, @NonNull TextView txtContadorFilmes,
      @NonNull TextView txtContadorSeries, @NonNull TextView txtPlaylistAtual) {
    this.rootView = rootView;
    this.areaConteudo = areaConteudo;
    this.btnConfiguracoes = btnConfiguracoes;
    this.btnMenu = btnMenu;
    this.btnPerfil = btnPerfil;
    this.btnPlaylistRodape = btnPlaylistRodape;
    this.btnRecarregar = btnRecarregar;
    this.btnReloadTopo = btnReloadTopo;
    this.btnSair = btnSair;
    this.btnSobre = btnSobre;
    this.cardAoVivo = cardAoVivo;
    this.cardFavoritos = cardFavoritos;
    this.cardFilmes = cardFilmes;
    this.cardSeries = cardSeries;
    this.faixaRodape = faixaRodape;
    this.faixaTopo = faixaTopo;
    this.footerBar = footerBar;
    this.topBar = topBar;
    this.txtContadorAoVivo = txtContadorAoVivo;
    this.txtContadorFilmes = txtContadorFilmes;
    this.txtContadorSeries = txtContadorSeries;
    this.txtPlaylistAtual = txtPlaylistAtual;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate with a null parent and no attaching: the root gets no layout params from any
    // parent and is added nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can make layout params for the root. attachToRoot
    // is always false and attaching is done below, so inflate returns the layout's own root, not
    // the parent, and bind gets the right view.
    View root = inflater.inflate(R.layout.activity_home, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // Lookups run after attaching, so a missing id throws while the root is already inside parent.
    return bind(root);
  }

  @NonNull
  public static ActivityHomeBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one leaves the block
    // with its id, which is reported below.
    int id;
    // Lookup order decides which id is reported. If both btnMenu and topBar are missing, id still
    // holds R.id.btnMenu when the block is left, so only btnMenu is named.
    missingId: {
      id = R.id.areaConteudo;
      // findChildViewById searches beneath rootView and returns null when the id is absent. A view
      // of the wrong type under this id is not null, so it throws ClassCastException on assignment
      // rather than breaking out.
      LinearLayout areaConteudo = ViewBindings.findChildViewById(rootView, id);
      if (areaConteudo == null) {
        break missingId;
      }

      id = R.id.btnConfiguracoes;
      TextView btnConfiguracoes = ViewBindings.findChildViewById(rootView, id);
      if (btnConfiguracoes == null) {
        break missingId;
      }

      id = R.id.btnMenu;
      LinearLayout btnMenu = ViewBindings.findChildViewById(rootView, id);
      if (btnMenu == null) {
        break missingId;
      }

      id = R.id.btnPerfil;
      LinearLayout btnPerfil = ViewBindings.findChildViewById(rootView, id);
      if (btnPerfil == null) {
        break missingId;
      }

      id = R.id.btnPlaylistRodape;
      LinearLayout btnPlaylistRodape = ViewBindings.findChildViewById(rootView, id);
      if (btnPlaylistRodape == null) {
        break missingId;
      }

      id = R.id.btnRecarregar;
      LinearLayout btnRecarregar = ViewBindings.findChildViewById(rootView, id);
      if (btnRecarregar == null) {
        break missingId;
      }

      id = R.id.btnReloadTopo;
      LinearLayout btnReloadTopo = ViewBindings.findChildViewById(rootView, id);
      if (btnReloadTopo == null) {
        break missingId;
      }

      id = R.id.btnSair;
      TextView btnSair = ViewBindings.findChildViewById(rootView, id);
      if (btnSair == null) {
        break missingId;
      }

      id = R.id.btnSobre;
      TextView btnSobre = ViewBindings.findChildViewById(rootView, id);
      if (btnSobre == null) {
        break missingId;
      }

      id = R.id.cardAoVivo;
      LinearLayout cardAoVivo = ViewBindings.findChildViewById(rootView, id);
      if (cardAoVivo == null) {
        break missingId;
      }

      id = R.id.cardFavoritos;
      TextView cardFavoritos = ViewBindings.findChildViewById(rootView, id);
      if (cardFavoritos == null) {
        break missingId;
      }

      id = R.id.cardFilmes;
      LinearLayout cardFilmes = ViewBindings.findChildViewById(rootView, id);
      if (cardFilmes == null) {
        break missingId;
      }

      id = R.id.cardSeries;
      LinearLayout cardSeries = ViewBindings.findChildViewById(rootView, id);
      if (cardSeries == null) {
        break missingId;
      }

      id = R.id.faixaRodape;
      View faixaRodape = ViewBindings.findChildViewById(rootView, id);
      if (faixaRodape == null) {
        break missingId;
      }

      id = R.id.faixaTopo;
      View faixaTopo = ViewBindings.findChildViewById(rootView, id);
      if (faixaTopo == null) {
        break missingId;
      }

      id = R.id.footerBar;
      LinearLayout footerBar = ViewBindings.findChildViewById(rootView, id);
      if (footerBar == null) {
        break missingId;
      }

      id = R.id.topBar;
      LinearLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.txtContadorAoVivo;
      TextView txtContadorAoVivo = ViewBindings.findChildViewById(rootView, id);
      if (txtContadorAoVivo == null) {
        break missingId;
      }

      id = R.id.txtContadorFilmes;
      TextView txtContadorFilmes = ViewBindings.findChildViewById(rootView, id);
      if (txtContadorFilmes == null) {
        break missingId;
      }

      id = R.id.txtContadorSeries;
      TextView txtContadorSeries = ViewBindings.findChildViewById(rootView, id);
      if (txtContadorSeries == null) {
        break missingId;
      }

      id = R.id.txtPlaylistAtual;
      TextView txtPlaylistAtual = ViewBindings.findChildViewById(rootView, id);
      if (txtPlaylistAtual == null) {
        break missingId;
      }

      // Reached only when all lookups succeed. The ConstraintLayout cast comes last, so a root of
      // another type throws ClassCastException, not the missing-view error.
      return new ActivityHomeBinding((ConstraintLayout) rootView, areaConteudo, btnConfiguracoes,
          btnMenu, btnPerfil, btnPlaylistRodape, btnRecarregar, btnReloadTopo, btnSair, btnSobre,
          cardAoVivo, cardFavoritos, cardFilmes, cardSeries, faixaRodape, faixaTopo, footerBar,
          topBar, txtContadorAoVivo, txtContadorFilmes, txtContadorSeries, txtPlaylistAtual);
    }
    // Reached only through a break, so id is the first failed lookup. getResourceName turns it
    // into a readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as NullPointerException, so handlers catching other exception types
    // will not intercept it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
