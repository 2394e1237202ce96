/*
 * Gives typed, non-null references to the views of the activity_login layout. inflate builds
 * R.layout.activity_login, optionally attaches it to a parent, and passes the root to bind. bind
 * finds each required child id under that root, casts the root to FrameLayout, and feeds
 * everything to the private constructor. A missing id makes bind throw a NullPointerException
 * naming that id, so no binding is built with a null view. The root is exposed twice, through
 * getRoot and through the main field, and both hold the same object.
 */
package com.melnolix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnolix.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Holds the login screen's views. It adds no behaviour beyond construction, and every field is
 * final and set once.
 */
public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton btnEntrar;

  @NonNull
  public final MaterialButton btnModoLogin;

  @NonNull
  public final MaterialButton btnModoM3u;

  @NonNull
  public final LinearLayout containerLogin;

  @NonNull
  public final TextInputEditText etNomePlaylist;

  @NonNull
  public final TextInputEditText etSenha;

  @NonNull
  public final TextInputEditText etUrl;

  @NonNull
  public final TextInputEditText etUrlM3u;

  @NonNull
  public final TextInputEditText etUsuario;

  @NonNull
  public final ImageView imgFundoLogin;

  @NonNull
  public final LinearLayout layoutLoading;

  @NonNull
  public final LinearLayout layoutLoginNormal;

  @NonNull
  public final LinearLayout layoutM3u;

  @NonNull
  public final TextInputLayout layoutSenha;

  @NonNull
  public final TextInputLayout layoutUrl;

  @NonNull
  public final TextInputLayout layoutUsuario;

  @NonNull
  public final ScrollView loginScroll;

  @NonNull
  public final FrameLayout main;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView txtAvisoLogin;

  @NonNull
  public final TextView txtLoginTitulo;

  /**
   * Private, so bind is the only caller. It receives rootView and main as the same view and stores
   * both without checks, relying on bind's null tests.
   */
  private ActivityLoginBinding(@NonNull FrameLayout rootView, @NonNull MaterialButton btnEntrar,
      @NonNull MaterialButton btnModoLogin, @NonNull MaterialButton btnModoM3u,
      @NonNull LinearLayout containerLogin, @NonNull TextInputEditText etNomePlaylist,
      @NonNull TextInputEditText etSenha, @NonNull TextInputEditText etUrl,
      @NonNull TextInputEditText etUrlM3u, @NonNull TextInputEditText etUsuario,
      @NonNull ImageView imgFundoLogin, @NonNull LinearLayout layoutLoading,
      @NonNull LinearLayout layoutLoginNormal, @NonNull LinearLayout layoutM3u,
      @NonNull TextInputLayout layoutSenha, @NonNull TextInputLayout layoutUrl,
      @NonNull TextInputLayout layoutUsuario, @NonNull ScrollView loginScroll,
      @NonNull FrameLayout main, @NonNull ProgressBar progressBar, @NonNull TextView txtAvisoLogin,
      @NonNull TextView txtLoginTitulo) {
    this.rootView = rootView;
    this.btnEntrar = btnEntrar;
    this.btnModoLogin = btnModoLogin;
    this.btnModoM3u = btnModoM3u;
    this.containerLogin = containerLogin;
    this.etNomePlaylist = etNomePlaylist;
    this.etSenha = etSenha;
    this.etUrl = etUrl;
    this.etUrlM3u = etUrlM3u;
    this.etUsuario = etUsuario;
    this.imgFundoLogin = imgFundoLogin;
    this.layoutLoading = layoutLoading;
    this.layoutLoginNormal = layoutLoginNormal;
    this.layoutM3u = layoutM3u;
    this.layoutSenha = layoutSenha;
    this.layoutUrl = layoutUrl;
    this.layoutUsuario = layoutUsuario;
    this.loginScroll = loginScroll;
    this.main = main;
    this.progressBar = progressBar;
    this.txtAvisoLogin = txtAvisoLogin;
    this.txtLoginTitulo = txtLoginTitulo;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the root carries no parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so inflate returns the layout root, which bind needs. The
    // parent still lets the inflater build matching layout params, and attaching is done by
    // addView below.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    // A true attachToParent needs a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after attaching, so a failed lookup leaves the root already added to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one leaves the block
    // with its id, which is reported below.
    int id;
    // The first null lookup decides the reported id. With etUrl and txtLoginTitulo both absent,
    // the message names only etUrl, because the block is left before txtLoginTitulo is tried.
    missingId: {
      id = R.id.btnEntrar;
      // findChildViewById returns null for an absent id. A view of another class under this id
      // instead fails the assignment with ClassCastException.
      MaterialButton btnEntrar = ViewBindings.findChildViewById(rootView, id);
      if (btnEntrar == null) {
        break missingId;
      }

      id = R.id.btnModoLogin;
      MaterialButton btnModoLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnModoLogin == null) {
        break missingId;
      }

      id = R.id.btnModoM3u;
      MaterialButton btnModoM3u = ViewBindings.findChildViewById(rootView, id);
      if (btnModoM3u == null) {
        break missingId;
      }

      id = R.id.containerLogin;
      LinearLayout containerLogin = ViewBindings.findChildViewById(rootView, id);
      if (containerLogin == null) {
        break missingId;
      }

      id = R.id.etNomePlaylist;
      TextInputEditText etNomePlaylist = ViewBindings.findChildViewById(rootView, id);
      if (etNomePlaylist == null) {
        break missingId;
      }

      id = R.id.etSenha;
      TextInputEditText etSenha = ViewBindings.findChildViewById(rootView, id);
      if (etSenha == null) {
        break missingId;
      }

      id = R.id.etUrl;
      TextInputEditText etUrl = ViewBindings.findChildViewById(rootView, id);
      if (etUrl == null) {
        break missingId;
      }

      id = R.id.etUrlM3u;
      TextInputEditText etUrlM3u = ViewBindings.findChildViewById(rootView, id);
      if (etUrlM3u == null) {
        break missingId;
      }

      id = R.id.etUsuario;
      TextInputEditText etUsuario = ViewBindings.findChildViewById(rootView, id);
      if (etUsuario == null) {
        break missingId;
      }

      id = R.id.imgFundoLogin;
      ImageView imgFundoLogin = ViewBindings.findChildViewById(rootView, id);
      if (imgFundoLogin == null) {
        break missingId;
      }

      id = R.id.layoutLoading;
      LinearLayout layoutLoading = ViewBindings.findChildViewById(rootView, id);
      if (layoutLoading == null) {
        break missingId;
      }

      id = R.id.layoutLoginNormal;
      LinearLayout layoutLoginNormal = ViewBindings.findChildViewById(rootView, id);
      if (layoutLoginNormal == null) {
        break missingId;
      }

      id = R.id.layoutM3u;
      LinearLayout layoutM3u = ViewBindings.findChildViewById(rootView, id);
      if (layoutM3u == null) {
        break missingId;
      }

      id = R.id.layoutSenha;
      TextInputLayout layoutSenha = ViewBindings.findChildViewById(rootView, id);
      if (layoutSenha == null) {
        break missingId;
      }

      id = R.id.layoutUrl;
      TextInputLayout layoutUrl = ViewBindings.findChildViewById(rootView, id);
      if (layoutUrl == null) {
        break missingId;
      }

      id = R.id.layoutUsuario;
      TextInputLayout layoutUsuario = ViewBindings.findChildViewById(rootView, id);
      if (layoutUsuario == null) {
        break missingId;
      }

      id = R.id.loginScroll;
      ScrollView loginScroll = ViewBindings.findChildViewById(rootView, id);
      if (loginScroll == null) {
        break missingId;
      }

      // The root cast sits among the lookups, so a root that is not a FrameLayout throws
      // ClassCastException before progressBar, txtAvisoLogin and txtLoginTitulo are checked.
      FrameLayout main = (FrameLayout) rootView;

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.txtAvisoLogin;
      TextView txtAvisoLogin = ViewBindings.findChildViewById(rootView, id);
      if (txtAvisoLogin == null) {
        break missingId;
      }

      id = R.id.txtLoginTitulo;
      TextView txtLoginTitulo = ViewBindings.findChildViewById(rootView, id);
      if (txtLoginTitulo == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the root is cast a second time for the rootView
      // field, the same object as main.
      return new ActivityLoginBinding((FrameLayout) rootView, btnEntrar, btnModoLogin, btnModoM3u,
          containerLogin, etNomePlaylist, etSenha, etUrl, etUrlM3u, etUsuario, imgFundoLogin,
          layoutLoading, layoutLoginNormal, layoutM3u, layoutSenha, layoutUrl, layoutUsuario,
          loginScroll, main, progressBar, txtAvisoLogin, txtLoginTitulo);
    }
    // Only a break reaches here, so id holds the failed lookup, and getResourceName gives its name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Signals the missing view as NullPointerException, not as a dedicated exception type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
