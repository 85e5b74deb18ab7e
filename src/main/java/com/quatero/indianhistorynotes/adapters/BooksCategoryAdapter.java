/*
 * Shows the category rows of the home list: each row has a title, a view-more link and a
 * horizontal list of book covers driven by its own BooksAdapter. While SHOW_SHIMMER is true, the
 * adapter reports three placeholder rows and never reads categoryList. Once it is false, rows come
 * from categoryList, which filterList can swap. Taps on the link and on a book leave through
 * OnItemClickListener.
 */
package com.quatero.indianhistorynotes.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quatero.indianhistorynotes.databinding.CategoryRecyclerLayoutBinding;
import com.quatero.indianhistorynotes.models.BooksCategoryModel;
import com.quatero.indianhistorynotes.models.BooksModel;

import java.util.ArrayList;

public class BooksCategoryAdapter extends RecyclerView.Adapter<BooksCategoryAdapter.ViewHolder> {

    /**
     * The number of placeholder rows. While loading, getItemCount returns 3 even if categoryList
     * is null or empty.
     */
    private static final int SHIMMER_ITEMS = 3;

    /**
     * Public so callers and StartApp can read and set it. Nothing in this class notifies the
     * RecyclerView when it changes, so whoever flips it must refresh the adapter before the rows
     * switch from placeholders to content.
     */
    public boolean SHOW_SHIMMER = true;
    private final Activity activity;
    /**
     * Not final, because filterList replaces the whole reference rather than copying into it.
     */
    private ArrayList<BooksCategoryModel> categoryList;
    private final OnItemClickListener listener;

    public interface OnItemClickListener {
        void onCategoryClick(BooksCategoryModel booksCategoryModel);

        void onBookClick(BooksModel booksModel);
    }

    public BooksCategoryAdapter(Activity activity, ArrayList<BooksCategoryModel> categoryList, OnItemClickListener listener) {
        this.activity = activity;
        this.categoryList = categoryList;
        this.listener = listener;
    }

    /**
     * The given list is used as is, and notifyDataSetChanged rebinds every row, since no finer
     * change information is kept.
     */
    public void filterList(ArrayList<BooksCategoryModel> filteredList) {
        categoryList = filteredList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(CategoryRecyclerLayoutBinding.inflate(LayoutInflater.from(activity), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CategoryRecyclerLayoutBinding binding = holder.binding;
        // All three visibilities are set on every bind because holders are recycled. A row that
        // showed content can be rebound as a placeholder, and the other way round.
        binding.loadingLayout.setVisibility(SHOW_SHIMMER ? View.VISIBLE : View.GONE);
        binding.topContainer.setVisibility(SHOW_SHIMMER ? View.GONE : View.VISIBLE);
        binding.booksRecyclerView.setVisibility(SHOW_SHIMMER ? View.GONE : View.VISIBLE);
        if (SHOW_SHIMMER) {
            return;
        }
        BooksCategoryModel category = categoryList.get(position);
        binding.categoryTxt.setText(category.getCategoryName());
        // The click captures the category bound now, so a recycled holder reports the category of
        // its latest bind.
        binding.viewMoreTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCategoryClick(category);
            }
        });
        // A new inner adapter is built on every bind, and it is fed the category's live book list.
        BooksAdapter booksAdapter = new BooksAdapter(activity, category.getBooksModels(), new BooksAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BooksModel booksModel) {
                listener.onBookClick(booksModel);
            }
        }, true);
        // The outer list has already loaded, so the inner row shows books at once instead of its
        // own placeholders.
        booksAdapter.SHOW_SHIMMER = false;
        binding.booksRecyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        binding.booksRecyclerView.setAdapter(booksAdapter);
    }

    @Override
    public int getItemCount() {
        return SHOW_SHIMMER ? SHIMMER_ITEMS : categoryList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final CategoryRecyclerLayoutBinding binding;

        ViewHolder(CategoryRecyclerLayoutBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
