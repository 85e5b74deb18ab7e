/*
 * Groups books under a category name. The book list is created on the first addBook, so
 * getBooksModels returns null until then.
 */
package com.quatero.indianhistorynotes.models;

import java.util.ArrayList;

public class BooksCategoryModel {

    private String categoryName;
    private ArrayList<BooksModel> booksModels;

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    /**
     * Returns the live list rather than a copy.
     */
    public ArrayList<BooksModel> getBooksModels() {
        return booksModels;
    }

    public void addBook(BooksModel book) {
        if (booksModels == null) {
            booksModels = new ArrayList<>();
        }
        booksModels.add(book);
    }
}
