/*
 * Gives typed access to the home screen layout: the banners area, the image slider, the books list
 * and the no-books text. inflate builds fragment_home and hands the root to bind. bind finds the
 * four views by id in a fixed order and fails on the first one missing. The root itself has to be
 * a RelativeLayout.
 */
package com.quatero.indianhistorynotes.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.quatero.indianhistorynotes.R;
import com.smarteist.autoimageslider.SliderView;

public final class FragmentHomeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout bannersContainer;

  @NonNull
  public final RecyclerView booksRecyclerView;

  @NonNull
  public final SliderView imageSlider;

  @NonNull
  public final TextView noBooksTxt;

  private FragmentHomeBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout bannersContainer, @NonNull RecyclerView booksRecyclerView,
      @NonNull SliderView imageSlider, @NonNull TextView noBooksTxt) {
    this.rootView = rootView;
    this.bannersContainer = bannersContainer;
    this.booksRecyclerView = booksRecyclerView;
    this.imageSlider = imageSlider;
    this.noBooksTxt = noBooksTxt;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout parameters from the XML are not turned into a parent's
    // LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated with attachToRoot false so that bind receives the layout's own root;
    // attaching is done by hand below, while passing parent still lets the root's layout params be
    // built.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the id of the first missing one is reported.
    int id;
    // Views are checked in the order written: if both imageSlider and noBooksTxt were missing, the
    // block breaks with id equal to R.id.imageSlider, and only that view is named.
    missingId: {
      id = R.id.bannersContainer;
      RelativeLayout bannersContainer = rootView.findViewById(id);
      if (bannersContainer == null) {
        break missingId;
      }

      id = R.id.booksRecyclerView;
      RecyclerView booksRecyclerView = rootView.findViewById(id);
      if (booksRecyclerView == null) {
        break missingId;
      }

      id = R.id.imageSlider;
      SliderView imageSlider = rootView.findViewById(id);
      if (imageSlider == null) {
        break missingId;
      }

      id = R.id.noBooksTxt;
      TextView noBooksTxt = rootView.findViewById(id);
      if (noBooksTxt == null) {
        break missingId;
      }

      // The cast runs after every lookup succeeds, so a root of another type throws
      // ClassCastException rather than the missing-view error.
      return new FragmentHomeBinding((RelativeLayout) rootView, bannersContainer,
          booksRecyclerView, imageSlider, noBooksTxt);
    }
    // Resolves the failing id to its resource name so the exception names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
