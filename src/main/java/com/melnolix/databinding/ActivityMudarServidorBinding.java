/*
 * Binds the layout activity_mudar_servidor to typed view references. inflate builds the view tree
 * and passes its root to bind. bind looks up three required children by id and wraps them,
 * together with the FrameLayout root, in a holder whose fields are all final. Callers read the
 * public fields after using either entry point, and instances share no state.
 */
package com.melnolix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnolix.R;

public final class ActivityMudarServidorBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout btnAddPlaylist;

  @NonNull
  public final RecyclerView recyclerPlaylists;

  @NonNull
  public final TextView tvDeviceId;

  private ActivityMudarServidorBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout btnAddPlaylist, @NonNull RecyclerView recyclerPlaylists,
      @NonNull TextView tvDeviceId) {
    this.rootView = rootView;
    this.btnAddPlaylist = btnAddPlaylist;
    this.recyclerPlaylists = recyclerPlaylists;
    this.tvDeviceId = tvDeviceId;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMudarServidorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMudarServidorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching the root while still letting parent supply
    // its layout params. Attaching happens only on the next line, so when attachToParent is true,
    // parent must not be null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_mudar_servidor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMudarServidorBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id in id before searching, so a break out of this labeled block
    // leaves id naming the first required view that was not found. Lookups run in field order and
    // stop at the first miss.
    missingId: {
      id = R.id.btnAddPlaylist;
      LinearLayout btnAddPlaylist = ViewBindings.findChildViewById(rootView, id);
      if (btnAddPlaylist == null) {
        break missingId;
      }

      id = R.id.recyclerPlaylists;
      RecyclerView recyclerPlaylists = ViewBindings.findChildViewById(rootView, id);
      if (recyclerPlaylists == null) {
        break missingId;
      }

      id = R.id.tvDeviceId;
      TextView tvDeviceId = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceId == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a FrameLayout; any other root class
      // throws ClassCastException here instead of reaching the missing-id error.
      return new ActivityMudarServidorBinding((FrameLayout) rootView, btnAddPlaylist,
          recyclerPlaylists, tvDeviceId);
    }
    // Reached only through a break. getResourceName turns the integer id into its resource name,
    // so the message identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
