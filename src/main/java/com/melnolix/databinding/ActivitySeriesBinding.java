/*
 * Binds the layout activity_series to typed references for a TextView, two EditTexts, a GridView,
 * a LinearLayout and a ProgressBar. Both inflate overloads end in bind, which resolves the six
 * children by id in a fixed order and wraps them with the LinearLayout root. Binding is all or
 * nothing: the first missing id ends it with a NullPointerException that names that id.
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

public final class ActivitySeriesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * btnVoltar is bound as a TextView, so any TextView or subclass at this id satisfies the lookup.
   */
  @NonNull
  public final TextView btnVoltar;

  @NonNull
  public final EditText editBuscar;

  @NonNull
  public final EditText editBuscarCategoria;

  @NonNull
  public final GridView gridSeries;

  @NonNull
  public final LinearLayout listaCategorias;

  @NonNull
  public final ProgressBar progressSeries;

  private ActivitySeriesBinding(@NonNull LinearLayout rootView, @NonNull TextView btnVoltar,
      @NonNull EditText editBuscar, @NonNull EditText editBuscarCategoria,
      @NonNull GridView gridSeries, @NonNull LinearLayout listaCategorias,
      @NonNull ProgressBar progressSeries) {
    this.rootView = rootView;
    this.btnVoltar = btnVoltar;
    this.editBuscar = editBuscar;
    this.editBuscarCategoria = editBuscarCategoria;
    this.gridSeries = gridSeries;
    this.listaCategorias = listaCategorias;
    this.progressSeries = progressSeries;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySeriesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySeriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is called with attach set to false, and addView runs only on request. parent
    // may be null only when attachToParent is false, and the one-argument overload always takes
    // that path.
    View root = inflater.inflate(R.layout.activity_series, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySeriesBinding bind(@NonNull View rootView) {
    int id;
    // id is rewritten before each search, so when a check breaks out, the error below reports
    // exactly the view that failed. Once one view is missing, later views are not searched.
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

      id = R.id.gridSeries;
      // The result is assigned to a GridView, so a different view class at this id fails with
      // ClassCastException rather than the missing-id message.
      GridView gridSeries = ViewBindings.findChildViewById(rootView, id);
      if (gridSeries == null) {
        break missingId;
      }

      id = R.id.listaCategorias;
      LinearLayout listaCategorias = ViewBindings.findChildViewById(rootView, id);
      if (listaCategorias == null) {
        break missingId;
      }

      id = R.id.progressSeries;
      ProgressBar progressSeries = ViewBindings.findChildViewById(rootView, id);
      if (progressSeries == null) {
        break missingId;
      }

      // Reached only when all six lookups succeed. The cast requires the layout's root to be a
      // LinearLayout.
      return new ActivitySeriesBinding((LinearLayout) rootView, btnVoltar, editBuscar,
          editBuscarCategoria, gridSeries, listaCategorias, progressSeries);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
