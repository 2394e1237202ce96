/*
 * Gives typed access to the single message text view of the toast dialog layout. The inflate
 * methods create the layout and pass its root to bind, which requires the txtToastMsg child and a
 * LinearLayout root before it builds the binding.
 */
package com.melnolix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnolix.R;

public final class DialogToastBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView txtToastMsg;

  private DialogToastBinding(@NonNull LinearLayout rootView, @NonNull TextView txtToastMsg) {
    this.rootView = rootView;
    this.txtToastMsg = txtToastMsg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogToastBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogToastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is left false so the parent only provides layout params; the view is added by hand,
    // which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_toast, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogToastBinding bind(@NonNull View rootView) {
    int id = R.id.txtToastMsg;
    TextView txtToastMsg = ViewBindings.findChildViewById(rootView, id);
    // A layout without this child fails here, with a NullPointerException whose message carries
    // the id's resource name.
    if (txtToastMsg == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Casting requires the inflated root to be a LinearLayout, or this line throws
    // ClassCastException.
    return new DialogToastBinding((LinearLayout) rootView, txtToastMsg);
  }
}
