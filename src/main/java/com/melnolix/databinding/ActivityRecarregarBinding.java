/*
 * Binds the layout activity_recarregar to typed references for sixteen child views. Most of them
 * form three groups sharing the suffixes AoVivo, Filmes and Series, each with a card, bar, dot and
 * status view. inflate builds the tree and passes its root to bind, which resolves the children by
 * id one after another and wraps them with the LinearLayout root. The first id that cannot be
 * found aborts binding with a NullPointerException carrying its resource name, so no partly filled
 * instance is ever created.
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

public final class ActivityRecarregarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The bar and dot fields are typed as plain View, so bind accepts any view class at those ids
   * and checks only that they are present.
   */
  @NonNull
  public final View barAoVivo;

  @NonNull
  public final View barFilmes;

  @NonNull
  public final View barSeries;

  @NonNull
  public final LinearLayout cardAoVivoRec;

  @NonNull
  public final LinearLayout cardFilmesRec;

  @NonNull
  public final LinearLayout cardSeriesRec;

  @NonNull
  public final View dotAoVivo;

  @NonNull
  public final View dotFilmes;

  @NonNull
  public final View dotSeries;

  @NonNull
  public final LinearLayout linhaCards;

  @NonNull
  public final ImageView logoRecarregar;

  @NonNull
  public final TextView statusAoVivo;

  @NonNull
  public final TextView statusFilmes;

  @NonNull
  public final TextView statusSeries;

  @NonNull
  public final TextView txtSubtituloRecarregar;

  @NonNull
  public final TextView txtTituloRecarregar;

  /**
   * The constructor is private, so instances come only from bind, which has already checked every
   * argument for null before calling here.
   */
  private ActivityRecarregarBinding(@NonNull LinearLayout rootView, @NonNull View barAoVivo,
      @NonNull View barFilmes, @NonNull View barSeries, @NonNull LinearLayout cardAoVivoRec,
      @NonNull LinearLayout cardFilmesRec, @NonNull LinearLayout cardSeriesRec,
      @NonNull View dotAoVivo, @NonNull View dotFilmes, @NonNull View dotSeries,
      @NonNull LinearLayout linhaCards, @NonNull ImageView logoRecarregar,
      @NonNull TextView statusAoVivo, @NonNull TextView statusFilmes, @NonNull TextView statusSeries,
      @NonNull TextView txtSubtituloRecarregar, @NonNull TextView txtTituloRecarregar) {
    this.rootView = rootView;
    this.barAoVivo = barAoVivo;
    this.barFilmes = barFilmes;
    this.barSeries = barSeries;
    this.cardAoVivoRec = cardAoVivoRec;
    this.cardFilmesRec = cardFilmesRec;
    this.cardSeriesRec = cardSeriesRec;
    this.dotAoVivo = dotAoVivo;
    this.dotFilmes = dotFilmes;
    this.dotSeries = dotSeries;
    this.linhaCards = linhaCards;
    this.logoRecarregar = logoRecarregar;
    this.statusAoVivo = statusAoVivo;
    this.statusFilmes = statusFilmes;
    this.statusSeries = statusSeries;
    this.txtSubtituloRecarregar = txtSubtituloRecarregar;
    this.txtTituloRecarregar = txtTituloRecarregar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRecarregarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRecarregarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so that parent provides only layout params. It is added to
    // parent below only when attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_recarregar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRecarregarBinding bind(@NonNull View rootView) {
    int id;
    // In this labeled block, every lookup assigns id before searching, and a null result breaks
    // out to the error path with id still holding the failed id. Example: if barAoVivo and
    // barFilmes resolve but barSeries does not, the break happens at the third check, the message
    // names barSeries, and the remaining thirteen ids are never searched.
    missingId: {
      id = R.id.barAoVivo;
      View barAoVivo = ViewBindings.findChildViewById(rootView, id);
      if (barAoVivo == null) {
        break missingId;
      }

      id = R.id.barFilmes;
      View barFilmes = ViewBindings.findChildViewById(rootView, id);
      if (barFilmes == null) {
        break missingId;
      }

      id = R.id.barSeries;
      View barSeries = ViewBindings.findChildViewById(rootView, id);
      if (barSeries == null) {
        break missingId;
      }

      id = R.id.cardAoVivoRec;
      // The generic lookup result is assigned to a LinearLayout, so a view of another class at
      // this id throws ClassCastException instead of reaching the missing-id path. The same holds
      // for every typed local below.
      LinearLayout cardAoVivoRec = ViewBindings.findChildViewById(rootView, id);
      if (cardAoVivoRec == null) {
        break missingId;
      }

      id = R.id.cardFilmesRec;
      LinearLayout cardFilmesRec = ViewBindings.findChildViewById(rootView, id);
      if (cardFilmesRec == null) {
        break missingId;
      }

      id = R.id.cardSeriesRec;
      LinearLayout cardSeriesRec = ViewBindings.findChildViewById(rootView, id);
      if (cardSeriesRec == null) {
        break missingId;
      }

      id = R.id.dotAoVivo;
      View dotAoVivo = ViewBindings.findChildViewById(rootView, id);
      if (dotAoVivo == null) {
        break missingId;
      }

      id = R.id.dotFilmes;
      View dotFilmes = ViewBindings.findChildViewById(rootView, id);
      if (dotFilmes == null) {
        break missingId;
      }

      id = R.id.dotSeries;
      View dotSeries = ViewBindings.findChildViewById(rootView, id);
      if (dotSeries == null) {
        break missingId;
      }

      id = R.id.linhaCards;
      LinearLayout linhaCards = ViewBindings.findChildViewById(rootView, id);
      if (linhaCards == null) {
        break missingId;
      }

      id = R.id.logoRecarregar;
      ImageView logoRecarregar = ViewBindings.findChildViewById(rootView, id);
      if (logoRecarregar == null) {
        break missingId;
      }

      id = R.id.statusAoVivo;
      TextView statusAoVivo = ViewBindings.findChildViewById(rootView, id);
      if (statusAoVivo == null) {
        break missingId;
      }

      id = R.id.statusFilmes;
      TextView statusFilmes = ViewBindings.findChildViewById(rootView, id);
      if (statusFilmes == null) {
        break missingId;
      }

      id = R.id.statusSeries;
      TextView statusSeries = ViewBindings.findChildViewById(rootView, id);
      if (statusSeries == null) {
        break missingId;
      }

      id = R.id.txtSubtituloRecarregar;
      TextView txtSubtituloRecarregar = ViewBindings.findChildViewById(rootView, id);
      if (txtSubtituloRecarregar == null) {
        break missingId;
      }

      id = R.id.txtTituloRecarregar;
      TextView txtTituloRecarregar = ViewBindings.findChildViewById(rootView, id);
      if (txtTituloRecarregar == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a LinearLayout, and getRoot later returns
      // this same instance.
      return new ActivityRecarregarBinding((LinearLayout) rootView, barAoVivo, barFilmes, barSeries,
          cardAoVivoRec, cardFilmesRec, cardSeriesRec, dotAoVivo, dotFilmes, dotSeries, linhaCards,
          logoRecarregar, statusAoVivo, statusFilmes, statusSeries, txtSubtituloRecarregar,
          txtTituloRecarregar);
    }
    // This line is reached only after a break, never after a successful return. getResourceName
    // turns the numeric id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
