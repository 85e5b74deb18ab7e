/*
 * Shows books in a RecyclerView, first as six placeholder rows and then as the real list. While
 * SHOW_SHIMMER is true the count stays fixed and rows stay blank with their spinner on. The caller
 * clears the flag and then refreshes the adapter, through filterList or a notify call, for books
 * to appear. For each book it draws a lock when the category mentions "paid" and the user isn't
 * premium, and loads the cover with Glide. It hides the spinner when that load ends either way and
 * reports taps to the listener.
 */
package com.quatero.indianhistorynotes.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.quatero.indianhistorynotes.databinding.BooksRecyclerLayoutBinding;
import com.quatero.indianhistorynotes.databinding.BooksRecyclerLayoutHomeBinding;
import com.quatero.indianhistorynotes.models.BooksModel;
import com.quatero.indianhistorynotes.utils.SharedPrefsManager;

import java.util.ArrayList;

public class BooksAdapter extends RecyclerView.Adapter<BooksAdapter.ViewHolder> {

    /**
     * Placeholder row count used by getItemCount while SHOW_SHIMMER is set, whatever the list
     * holds.
     */
    private static final int SHIMMER_ITEMS = 6;

    /**
     * Changing this alone redraws nothing; the adapter has to be notified afterwards for the new
     * count and rows to show.
     */
    public boolean SHOW_SHIMMER = true;
    private final Context context;
    private ArrayList<BooksModel> booksList;
    private final OnItemClickListener listener;
    // the home screen's rows use the smaller book layout
    private final boolean home;

    public interface OnItemClickListener {
        void onItemClick(BooksModel booksModel);
    }

    public BooksAdapter(Context context, ArrayList<BooksModel> booksList, OnItemClickListener listener) {
        this(context, booksList, listener, false);
    }

    /**
     * Package-private, so only classes in this package can ask for the smaller home layout; the
     * public constructor always passes false.
     */
    BooksAdapter(Context context, ArrayList<BooksModel> booksList, OnItemClickListener listener, boolean home) {
        this.context = context;
        this.booksList = booksList;
        this.listener = listener;
        this.home = home;
    }

    /**
     * Takes the caller's list itself rather than a copy, then rebinds every row, so later changes
     * to filteredList show on the next bind.
     */
    public void filterList(ArrayList<BooksModel> filteredList) {
        booksList = filteredList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Both layouts expose the same three views, so one ViewHolder type serves either and holds
        // them directly instead of looking them up by id.
        if (home) {
            BooksRecyclerLayoutHomeBinding binding = BooksRecyclerLayoutHomeBinding.inflate(inflater, parent, false);
            return new ViewHolder(binding.getRoot(), binding.bookImage, binding.loading, binding.lockImg);
        }
        BooksRecyclerLayoutBinding binding = BooksRecyclerLayoutBinding.inflate(inflater, parent, false);
        return new ViewHolder(binding.getRoot(), binding.bookImage, binding.loading, binding.lockImg);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Turned on for every bind, placeholder or real, because holders are recycled; for a real
        // book the Glide listener turns it off again.
        holder.loading.setVisibility(View.VISIBLE);
        if (SHOW_SHIMMER) {
            // Clears what a recycled holder showed before, including its click listener, so a
            // placeholder row cannot report a book.
            holder.bookImage.setImageDrawable(null);
            holder.lockImg.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(null);
            return;
        }
        BooksModel book = booksList.get(position);
        // Case-insensitive substring test: a category "Paid History" lowercases to "paid history",
        // which contains "paid", so it is locked unless the premium flag is set. The lock is only
        // drawn; the tap below still reports the book.
        boolean locked = book.getBookCategory().toLowerCase().contains("paid") && !SharedPrefsManager.getIsPremiumUser(context);
        holder.lockImg.setVisibility(locked ? View.VISIBLE : View.GONE);
        holder.bookImage.setContentDescription(book.getBooksTitle());
        Glide.with(context).load(book.getBooksImage()).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, @NonNull Target<Drawable> target, boolean isFirstResource) {
                // Returning false from both callbacks lets Glide carry on as usual, setting the
                // image or its error drawable; the listener only hides the spinner.
                holder.loading.setVisibility(View.GONE);
                return false;
            }

            @Override
            public boolean onResourceReady(@NonNull Drawable resource, @NonNull Object model, Target<Drawable> target, @NonNull DataSource dataSource, boolean isFirstResource) {
                holder.loading.setVisibility(View.GONE);
                return false;
            }
        }).into(holder.bookImage);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // book is captured at bind time, so a tap reports the book this row was last bound
                // to.
                listener.onItemClick(book);
            }
        });
    }

    @Override
    public int getItemCount() {
        // After placeholders end, booksList must not be null, since its size is read here.
        return SHOW_SHIMMER ? SHIMMER_ITEMS : booksList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView bookImage;
        final ProgressBar loading;
        final ImageView lockImg;

        ViewHolder(View itemView, ImageView bookImage, ProgressBar loading, ImageView lockImg) {
            super(itemView);
            this.bookImage = bookImage;
            this.loading = loading;
            this.lockImg = lockImg;
        }
    }
}
