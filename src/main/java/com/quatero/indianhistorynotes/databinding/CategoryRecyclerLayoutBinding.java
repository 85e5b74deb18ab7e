/*
 * Binds a category_recycler_layout item: a carbon RelativeLayout root holding a RecyclerView, a
 * text, a view-more text, and a loading area with a progress bar. The root serves as
 * categoryLayout, and bind finds the other five views by id. If any of them is missing, bind
 * throws a NullPointerException with that id's resource name.
 */
package com.quatero.indianhistorynotes.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import carbon.widget.ProgressBar;
import carbon.widget.RelativeLayout;

import com.quatero.indianhistorynotes.R;

public final class CategoryRecyclerLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * This list sits inside the item, so each category row holds its own RecyclerView.
   */
  @NonNull
  public final RecyclerView booksRecyclerView;

  /**
   * This is the same object as rootView, taken without a lookup in bind.
   */
  @NonNull
  public final RelativeLayout categoryLayout;

  @NonNull
  public final TextView categoryTxt;

  @NonNull
  public final ProgressBar loading;

  /**
   * loadingLayout is a carbon RelativeLayout, while topContainer below is a platform
   * RelativeLayout; each lookup must return a view of its declared class, or a ClassCastException
   * follows.
   */
  @NonNull
  public final RelativeLayout loadingLayout;

  @NonNull
  public final android.widget.RelativeLayout topContainer;

  /**
   * viewMoreTxt is a carbon TextView, unlike categoryTxt, which uses the platform TextView.
   */
  @NonNull
  public final carbon.widget.TextView viewMoreTxt;

  /**
   * The constructor is private; only bind builds instances, after all lookups have succeeded.
   */
  private CategoryRecyclerLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView booksRecyclerView, @NonNull RelativeLayout categoryLayout,
      @NonNull TextView categoryTxt, @NonNull ProgressBar loading,
      @NonNull RelativeLayout loadingLayout, @NonNull android.widget.RelativeLayout topContainer,
      @NonNull carbon.widget.TextView viewMoreTxt) {
    this.rootView = rootView;
    this.booksRecyclerView = booksRecyclerView;
    this.categoryLayout = categoryLayout;
    this.categoryTxt = categoryTxt;
    this.loading = loading;
    this.loadingLayout = loadingLayout;
    this.topContainer = topContainer;
    this.viewMoreTxt = viewMoreTxt;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CategoryRecyclerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CategoryRecyclerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; the root is attached afterwards when attachToParent
    // is true, and that requires a non-null parent.
    View root = inflater.inflate(R.layout.category_recycler_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CategoryRecyclerLayoutBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the id of the first missing one is reported.
    int id;
    missingId: {
      id = R.id.booksRecyclerView;
      RecyclerView booksRecyclerView = rootView.findViewById(id);
      if (booksRecyclerView == null) {
        break missingId;
      }

      // The root itself fills categoryLayout, so the cast throws ClassCastException if the root is
      // not a carbon RelativeLayout.
      RelativeLayout categoryLayout = (RelativeLayout) rootView;

      id = R.id.categoryTxt;
      TextView categoryTxt = rootView.findViewById(id);
      if (categoryTxt == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = rootView.findViewById(id);
      if (loading == null) {
        break missingId;
      }

      // loading is looked up before loadingLayout, so when both are missing the message names
      // loading.
      id = R.id.loadingLayout;
      RelativeLayout loadingLayout = rootView.findViewById(id);
      if (loadingLayout == null) {
        break missingId;
      }

      id = R.id.topContainer;
      android.widget.RelativeLayout topContainer = rootView.findViewById(id);
      if (topContainer == null) {
        break missingId;
      }

      id = R.id.viewMoreTxt;
      carbon.widget.TextView viewMoreTxt = rootView.findViewById(id);
      if (viewMoreTxt == null) {
        break missingId;
      }

      return new CategoryRecyclerLayoutBinding((RelativeLayout) rootView, booksRecyclerView,
          categoryLayout, categoryTxt, loading, loadingLayout, topContainer, viewMoreTxt);
    }
    // id holds the last id tried, which is the one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
