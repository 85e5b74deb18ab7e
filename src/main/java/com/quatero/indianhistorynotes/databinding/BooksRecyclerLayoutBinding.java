/*
 * Binds one books_recycler_layout item: an image, a progress bar and a lock image inside a carbon
 * RelativeLayout root. bind takes the root itself as booksLayout and looks up the other three
 * views. It throws a NullPointerException that names the first id it can't find.
 */
package com.quatero.indianhistorynotes.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import carbon.widget.ImageView;
import carbon.widget.ProgressBar;
import carbon.widget.RelativeLayout;

import com.quatero.indianhistorynotes.R;

public final class BooksRecyclerLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView bookImage;

  /**
   * This is the same object as rootView, since bind takes it from the root without a lookup.
   */
  @NonNull
  public final RelativeLayout booksLayout;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final ImageView lockImg;

  /**
   * The constructor is private; it is reached only through bind.
   */
  private BooksRecyclerLayoutBinding(@NonNull RelativeLayout rootView, @NonNull ImageView bookImage,
      @NonNull RelativeLayout booksLayout, @NonNull ProgressBar loading,
      @NonNull ImageView lockImg) {
    this.rootView = rootView;
    this.bookImage = bookImage;
    this.booksLayout = booksLayout;
    this.loading = loading;
    this.lockImg = lockImg;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BooksRecyclerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BooksRecyclerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params here; the root is attached below when attachToParent
    // is true, and that needs a non-null parent.
    View root = inflater.inflate(R.layout.books_recycler_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BooksRecyclerLayoutBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the id of the first missing one is reported.
    int id;
    missingId: {
      // The id book_image differs in spelling from the bookImage field it fills.
      id = R.id.book_image;
      ImageView bookImage = rootView.findViewById(id);
      if (bookImage == null) {
        break missingId;
      }

      // No lookup is done, so this step can't fail on a missing id, but a root that is not a
      // carbon RelativeLayout throws ClassCastException.
      RelativeLayout booksLayout = (RelativeLayout) rootView;

      id = R.id.loading;
      ProgressBar loading = rootView.findViewById(id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.lockImg;
      ImageView lockImg = rootView.findViewById(id);
      if (lockImg == null) {
        break missingId;
      }

      return new BooksRecyclerLayoutBinding((RelativeLayout) rootView, bookImage, booksLayout,
          loading, lockImg);
    }
    // id holds book_image, loading or lockImg, whichever lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
