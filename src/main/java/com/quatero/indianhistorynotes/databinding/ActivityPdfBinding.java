/*
 * Binds an inflated activity_pdf layout to six typed fields. These are a PDFView, a floating
 * action menu with two buttons, a page text and an image. Inflating and binding both go through
 * bind. bind checks each id in order and throws on the first missing one, so any instance it
 * returns has all six views set.
 */
package com.quatero.indianhistorynotes.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quatero.indianhistorynotes.R;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

public final class ActivityPdfBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The field name starts with an upper-case letter to match the PDFAdView id used in bind.
   */
  @NonNull
  public final ImageView PDFAdView;

  /**
   * downloadBtn and textToSpeechBtn are buttons from the same floating-action library as menu.
   */
  @NonNull
  public final FloatingActionButton downloadBtn;

  @NonNull
  public final FloatingActionMenu menu;

  @NonNull
  public final TextView pdfPageTxt;

  @NonNull
  public final PDFView pdfViewer;

  @NonNull
  public final FloatingActionButton textToSpeechBtn;

  /**
   * The constructor is private and stores the views without checks; bind calls it only after every
   * lookup has succeeded.
   */
  private ActivityPdfBinding(@NonNull RelativeLayout rootView, @NonNull ImageView PDFAdView,
      @NonNull FloatingActionButton downloadBtn, @NonNull FloatingActionMenu menu,
      @NonNull TextView pdfPageTxt, @NonNull PDFView pdfViewer,
      @NonNull FloatingActionButton textToSpeechBtn) {
    this.rootView = rootView;
    this.PDFAdView = PDFAdView;
    this.downloadBtn = downloadBtn;
    this.menu = menu;
    this.pdfPageTxt = pdfPageTxt;
    this.pdfViewer = pdfViewer;
    this.textToSpeechBtn = textToSpeechBtn;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPdfBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPdfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is never attached during inflation; the parent only supplies layout params, and
    // the root is added below when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_pdf, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * findViewById searches the root and all its descendants, so each id only has to appear
   * somewhere in the tree.
   */
  @NonNull
  public static ActivityPdfBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the id of the first missing one is reported.
    int id;
    // Any break leaves this block with id set to the lookup that failed.
    missingId: {
      id = R.id.PDFAdView;
      ImageView PDFAdView = rootView.findViewById(id);
      if (PDFAdView == null) {
        break missingId;
      }

      id = R.id.downloadBtn;
      FloatingActionButton downloadBtn = rootView.findViewById(id);
      if (downloadBtn == null) {
        break missingId;
      }

      id = R.id.menu;
      FloatingActionMenu menu = rootView.findViewById(id);
      if (menu == null) {
        break missingId;
      }

      id = R.id.pdfPageTxt;
      TextView pdfPageTxt = rootView.findViewById(id);
      if (pdfPageTxt == null) {
        break missingId;
      }

      id = R.id.pdfViewer;
      PDFView pdfViewer = rootView.findViewById(id);
      if (pdfViewer == null) {
        break missingId;
      }

      id = R.id.textToSpeechBtn;
      FloatingActionButton textToSpeechBtn = rootView.findViewById(id);
      if (textToSpeechBtn == null) {
        break missingId;
      }

      // The cast requires a platform RelativeLayout root and throws ClassCastException otherwise.
      return new ActivityPdfBinding((RelativeLayout) rootView, PDFAdView, downloadBtn, menu,
          pdfPageTxt, pdfViewer, textToSpeechBtn);
    }
    // For a missing pdfViewer, for example, the message ends with the full resource name of that
    // id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
