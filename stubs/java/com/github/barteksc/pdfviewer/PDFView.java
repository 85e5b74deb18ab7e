// Stand-in for AndroidPdfViewer's PDFView, whose renderer (PdfiumAndroid) is native Android code that
// cannot load here: it reads the PDF stream, counts its pages with iText and reports the page it
// opens on. It draws nothing.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.itextpdf.text.pdf.PdfReader;

import java.io.InputStream;

public class PDFView extends View {

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromStream(InputStream stream) {
        return new Configurator(stream);
    }

    public void fitToWidth() {
    }

    public class Configurator {
        private final InputStream stream;
        private int defaultPage;
        private OnPageChangeListener onPageChangeListener;

        private Configurator(InputStream stream) {
            this.stream = stream;
        }

        public Configurator enableSwipe(boolean enable) {
            return this;
        }

        public Configurator enableDoubletap(boolean enable) {
            return this;
        }

        public Configurator defaultPage(int page) {
            defaultPage = page;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            onPageChangeListener = listener;
            return this;
        }

        /**
         * Only counts pages and calls onPageChanged once with the default page; the library's
         * PDFView renders the pages and calls the listener again as pages change.
         */
        public void load() {
            try {
                PdfReader reader = new PdfReader(stream);
                int pageCount = reader.getNumberOfPages();
                reader.close();
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageChanged(defaultPage, pageCount);
                }
            } catch (Exception e) {
                Log.e("PDFView", "load: " + e.getMessage());
            }
        }
    }
}
