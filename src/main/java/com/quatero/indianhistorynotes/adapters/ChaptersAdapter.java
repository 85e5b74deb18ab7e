/*
 * Lists a book's chapters in a RecyclerView, with eight placeholder rows until SHOW_SHIMMER is
 * cleared and the adapter refreshed. A real row shows the chapter title. Taps on the row go to
 * onItemClicked, and taps on the menu button go to menuBtnClicked together with the tapped button
 * view.
 */
package com.quatero.indianhistorynotes.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quatero.indianhistorynotes.R;
import com.quatero.indianhistorynotes.models.ChaptersModel;

import java.util.ArrayList;

public class ChaptersAdapter extends RecyclerView.Adapter<ChaptersAdapter.ViewHolder> {

    /**
     * Eight placeholders here against six in BooksAdapter; getItemCount returns this while
     * SHOW_SHIMMER is set.
     */
    private static final int SHIMMER_ITEMS = 8;

    public boolean SHOW_SHIMMER = true;
    private final Context context;
    private ArrayList<ChaptersModel> chaptersList;
    private final OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClicked(ChaptersModel chaptersModel);

        void onShareClicked(ChaptersModel chaptersModel);

        void onDownloadClicked(ChaptersModel chaptersModel);

        void menuBtnClicked(ChaptersModel chaptersModel, View view);
    }

    public ChaptersAdapter(Context context, ArrayList<ChaptersModel> chaptersList, OnItemClickListener listener) {
        this.context = context;
        this.chaptersList = chaptersList;
        this.listener = listener;
    }

    /**
     * Swaps in the caller's list as is and redraws all rows; while SHOW_SHIMMER is still true the
     * count stays eight and no titles appear.
     */
    public void filterList(ArrayList<ChaptersModel> filteredList) {
        chaptersList = filteredList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.chapters_recycler_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Both visibilities are set on every bind because holders are recycled: placeholders show
        // the spinner and hide the menu, real rows the reverse.
        holder.loading.setVisibility(SHOW_SHIMMER ? View.VISIBLE : View.GONE);
        holder.menuBtn.setVisibility(SHOW_SHIMMER ? View.GONE : View.VISIBLE);
        if (SHOW_SHIMMER) {
            holder.chapterTxt.setText("");
            // The menu button may keep an old listener, but it is hidden above, so only the row
            // listener needs clearing.
            holder.itemView.setOnClickListener(null);
            return;
        }
        ChaptersModel chapter = chaptersList.get(position);
        holder.chapterTxt.setText(chapter.getChapterTitle());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClicked(chapter);
            }
        });
        holder.menuBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.menuBtnClicked(chapter, v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return SHOW_SHIMMER ? SHIMMER_ITEMS : chaptersList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView chapterTxt;
        final ImageView menuBtn;
        final ProgressBar loading;

        ViewHolder(View itemView) {
            super(itemView);
            // Looked up once per holder rather than per bind; each id must exist in
            // chapters_recycler_layout, or the field is null and the first bind throws.
            chapterTxt = itemView.findViewById(R.id.chapterTxt);
            menuBtn = itemView.findViewById(R.id.menuBtn);
            loading = itemView.findViewById(R.id.loading);
        }
    }
}
