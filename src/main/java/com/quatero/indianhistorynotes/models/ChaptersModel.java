/*
 * Holds one chapter's title and PDF reference through plain setters; being Serializable, a chapter
 * can be put into an Intent or Bundle extra.
 */
package com.quatero.indianhistorynotes.models;

import java.io.Serializable;

public class ChaptersModel implements Serializable {

    private String chapterTitle;
    private String pdf;

    public String getChapterTitle() {
        return chapterTitle;
    }

    public void setChapterTitle(String chapterTitle) {
        this.chapterTitle = chapterTitle;
    }

    public String getPdf() {
        return pdf;
    }

    public void setPdf(String pdf) {
        this.pdf = pdf;
    }
}
