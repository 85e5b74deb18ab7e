/*
 * Wraps an inflated activity_books layout so callers reach its ten child views through typed final
 * fields instead of repeated lookups. Both inflate overloads end in bind, and bind can also take a
 * tree that is already inflated. bind looks up every id before it builds the object, so an
 * instance exists only when all the views were found. The root must also be a CoordinatorLayout.
 */
package com.quatero.indianhistorynotes.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import carbon.widget.EditText;
import carbon.widget.RelativeLayout;

import com.quatero.indianhistorynotes.R;

public final class ActivityBooksBinding implements ViewBinding {
  /**
   * This is the root of the tree passed to bind; it stays private and is exposed only through
   * getRoot.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * This is a platform ImageView, while backIcon, closeSearchIcon and searchIcon are carbon
   * ImageViews; the view found in bind must be assignable to the declared type, or a
   * ClassCastException follows.
   */
  @NonNull
  public final ImageView adView;

  @NonNull
  public final carbon.widget.ImageView backIcon;

  @NonNull
  public final RecyclerView booksRecyclerView;

  @NonNull
  public final carbon.widget.ImageView closeSearchIcon;

  @NonNull
  public final TextView noBooksTxt;

  @NonNull
  public final RelativeLayout searchBar;

  @NonNull
  public final EditText searchET;

  @NonNull
  public final carbon.widget.ImageView searchIcon;

  @NonNull
  public final RelativeLayout topBar;

  @NonNull
  public final TextView topTxt;

  /**
   * The constructor is private, so bind is the only way to build one; it stores the views as given
   * and checks nothing itself.
   */
  private ActivityBooksBinding(@NonNull CoordinatorLayout rootView, @NonNull ImageView adView,
      @NonNull carbon.widget.ImageView backIcon, @NonNull RecyclerView booksRecyclerView,
      @NonNull carbon.widget.ImageView closeSearchIcon, @NonNull TextView noBooksTxt,
      @NonNull RelativeLayout searchBar, @NonNull EditText searchET,
      @NonNull carbon.widget.ImageView searchIcon,
      @NonNull RelativeLayout topBar, @NonNull TextView topTxt) {
    this.rootView = rootView;
    this.adView = adView;
    this.backIcon = backIcon;
    this.booksRecyclerView = booksRecyclerView;
    this.closeSearchIcon = closeSearchIcon;
    this.noBooksTxt = noBooksTxt;
    this.searchBar = searchBar;
    this.searchET = searchET;
    this.searchIcon = searchIcon;
    this.topBar = topBar;
    this.topTxt = topTxt;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBooksBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is inflated with attachToRoot false even when attaching is requested, so the parent
   * only supplies layout params and the root is added by hand; attachToParent true needs a
   * non-null parent, because parent.addView would throw otherwise.
   */
  @NonNull
  public static ActivityBooksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_books, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * findViewById also matches rootView itself and searches its whole subtree.
   */
  @NonNull
  public static ActivityBooksBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the id of the first missing one is reported.
    int id;
    // A break leaves this labeled block with id still holding the id just tried, which the code
    // after the block reports.
    missingId: {
      id = R.id.adView;
      ImageView adView = rootView.findViewById(id);
      if (adView == null) {
        break missingId;
      }

      id = R.id.backIcon;
      carbon.widget.ImageView backIcon = rootView.findViewById(id);
      if (backIcon == null) {
        break missingId;
      }

      id = R.id.booksRecyclerView;
      RecyclerView booksRecyclerView = rootView.findViewById(id);
      if (booksRecyclerView == null) {
        break missingId;
      }

      id = R.id.closeSearchIcon;
      carbon.widget.ImageView closeSearchIcon = rootView.findViewById(id);
      if (closeSearchIcon == null) {
        break missingId;
      }

      id = R.id.noBooksTxt;
      TextView noBooksTxt = rootView.findViewById(id);
      if (noBooksTxt == null) {
        break missingId;
      }

      id = R.id.searchBar;
      RelativeLayout searchBar = rootView.findViewById(id);
      if (searchBar == null) {
        break missingId;
      }

      id = R.id.searchET;
      EditText searchET = rootView.findViewById(id);
      if (searchET == null) {
        break missingId;
      }

      id = R.id.searchIcon;
      carbon.widget.ImageView searchIcon = rootView.findViewById(id);
      if (searchIcon == null) {
        break missingId;
      }

      id = R.id.topBar;
      RelativeLayout topBar = rootView.findViewById(id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.topTxt;
      TextView topTxt = rootView.findViewById(id);
      if (topTxt == null) {
        break missingId;
      }

      // This line is reached only when all ten lookups returned views; the cast throws
      // ClassCastException if the root is not a CoordinatorLayout.
      return new ActivityBooksBinding((CoordinatorLayout) rootView, adView, backIcon,
          booksRecyclerView, closeSearchIcon, noBooksTxt, searchBar, searchET, searchIcon, topBar,
          topTxt);
    }
    // getResourceName gives the full package:type/entry name, for example one ending in
    // id/searchET when that view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
