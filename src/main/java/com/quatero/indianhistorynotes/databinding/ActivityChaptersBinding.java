/*
 * Binds an inflated activity_chapters layout, whose root is a platform RelativeLayout, to nine
 * typed fields. The inflate overloads create the tree and pass it to bind, and bind can also be
 * called directly on an existing tree. bind fills the fields in declaration order and stops at the
 * first id it can't find. It then throws a NullPointerException that carries that id's resource
 * name.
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

import carbon.widget.EditText;
import carbon.widget.ImageView;

import com.quatero.indianhistorynotes.R;

public final class ActivityChaptersBinding implements ViewBinding {
  /**
   * This is the root of the tree passed to bind, returned by getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * ImageView here means the carbon widget, because of the import; chaptersAdView is fully
   * qualified to get the platform type.
   */
  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final RecyclerView booksRecyclerView;

  @NonNull
  public final android.widget.ImageView chaptersAdView;

  @NonNull
  public final ImageView closeSearchIcon;

  /**
   * searchBar and topBar are carbon RelativeLayouts even though the root is a platform
   * RelativeLayout.
   */
  @NonNull
  public final carbon.widget.RelativeLayout searchBar;

  @NonNull
  public final EditText searchET;

  @NonNull
  public final ImageView searchIcon;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final carbon.widget.RelativeLayout topBar;

  /**
   * The constructor is private and does no checks; only bind calls it, after all nine lookups have
   * succeeded.
   */
  private ActivityChaptersBinding(@NonNull RelativeLayout rootView, @NonNull ImageView backBtn,
      @NonNull RecyclerView booksRecyclerView, @NonNull android.widget.ImageView chaptersAdView,
      @NonNull ImageView closeSearchIcon, @NonNull carbon.widget.RelativeLayout searchBar,
      @NonNull EditText searchET, @NonNull ImageView searchIcon, @NonNull TextView titleText,
      @NonNull carbon.widget.RelativeLayout topBar) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.booksRecyclerView = booksRecyclerView;
    this.chaptersAdView = chaptersAdView;
    this.closeSearchIcon = closeSearchIcon;
    this.searchBar = searchBar;
    this.searchET = searchET;
    this.searchIcon = searchIcon;
    this.titleText = titleText;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChaptersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChaptersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only shapes layout params here; attaching happens below, and
    // attachToParent true with a null parent makes parent.addView throw.
    View root = inflater.inflate(R.layout.activity_chapters, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Because findViewById searches the whole subtree, a matching id nested anywhere below rootView
   * satisfies the lookup.
   */
  @NonNull
  public static ActivityChaptersBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the id of the first missing one is reported.
    int id;
    // Each break jumps past this block, leaving id set to the view that was missing.
    missingId: {
      id = R.id.backBtn;
      ImageView backBtn = rootView.findViewById(id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.booksRecyclerView;
      RecyclerView booksRecyclerView = rootView.findViewById(id);
      if (booksRecyclerView == null) {
        break missingId;
      }

      id = R.id.chaptersAdView;
      android.widget.ImageView chaptersAdView = rootView.findViewById(id);
      if (chaptersAdView == null) {
        break missingId;
      }

      id = R.id.closeSearchIcon;
      ImageView closeSearchIcon = rootView.findViewById(id);
      if (closeSearchIcon == null) {
        break missingId;
      }

      id = R.id.searchBar;
      carbon.widget.RelativeLayout searchBar = rootView.findViewById(id);
      if (searchBar == null) {
        break missingId;
      }

      id = R.id.searchET;
      EditText searchET = rootView.findViewById(id);
      if (searchET == null) {
        break missingId;
      }

      id = R.id.searchIcon;
      ImageView searchIcon = rootView.findViewById(id);
      if (searchIcon == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.topBar;
      carbon.widget.RelativeLayout topBar = rootView.findViewById(id);
      if (topBar == null) {
        break missingId;
      }

      // The cast assumes the root is a platform RelativeLayout; any other root type throws
      // ClassCastException.
      return new ActivityChaptersBinding((RelativeLayout) rootView, backBtn, booksRecyclerView,
          chaptersAdView, closeSearchIcon, searchBar, searchET, searchIcon, titleText, topBar);
    }
    // getResourceName turns the numeric id into a readable package:type/entry name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
