/*
 * Describes one book: its cover image, title, category and chapters. The chapter list is created
 * on the first addChapter, so getChaptersList is null for a book that has none. The class is
 * Serializable so a list of books can travel as an intent extra, as BooksActivityTest passes them.
 */
package com.quatero.indianhistorynotes.models;

import java.io.Serializable;
import java.util.ArrayList;

public class BooksModel implements Serializable {

    private String booksImage;
    private String booksTitle;
    private String bookCategory;
    private ArrayList<ChaptersModel> chaptersList;

    public String getBooksImage() {
        return booksImage;
    }

    public void setBooksImage(String booksImage) {
        this.booksImage = booksImage;
    }

    public String getBooksTitle() {
        return booksTitle;
    }

    public void setBooksTitle(String booksTitle) {
        this.booksTitle = booksTitle;
    }

    public String getBookCategory() {
        return bookCategory;
    }

    public void setBookCategory(String bookCategory) {
        this.bookCategory = bookCategory;
    }

    public ArrayList<ChaptersModel> getChaptersList() {
        return chaptersList;
    }

    public void addChapter(ChaptersModel chapter) {
        if (chaptersList == null) {
            chaptersList = new ArrayList<>();
        }
        // Chapters keep the order in which they were added, and duplicates are kept.
        chaptersList.add(chapter);
    }
}
