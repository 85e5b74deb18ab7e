/*
 * Gives typed access to the main content layout. bind looks up the container frame and the search
 * field under a given root, and returns them together with that root, which must be a
 * LinearLayout. MainActivity listens to the search field and puts the home screen into the
 * container.
 */
package com.quatero.indianhistorynotes.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import carbon.widget.EditText;

import com.quatero.indianhistorynotes.R;

public final class ContentMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final EditText searchET;

  private ContentMainBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout container,
      @NonNull EditText searchET) {
    this.rootView = rootView;
    this.container = container;
    this.searchET = searchET;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentMainBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the id of the first missing one is reported.
    int id;
    // A labelled block: a missing view breaks out to the throw below with id still holding that
    // view's id, while success returns from inside the block.
    missingId: {
      id = R.id.container;
      FrameLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.searchET;
      EditText searchET = rootView.findViewById(id);
      if (searchET == null) {
        break missingId;
      }

      // Even when both views are found, a root that is not a LinearLayout makes this cast throw
      // ClassCastException.
      return new ContentMainBinding((LinearLayout) rootView, container, searchET);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName turns the numeric id into its package:type/name form for the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
