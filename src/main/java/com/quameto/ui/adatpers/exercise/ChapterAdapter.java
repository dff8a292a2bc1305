/*
 * Binds a list of Chapter beans to rows of item_exercise_chapter and reuses recycled rows through
 * a holder stored in the row's tag. updateData swaps the list reference and asks the list to
 * redraw.
 */
package com.quameto.ui.adatpers.exercise;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quameto.bean.Chapter;
import com.quameto.zgz.R;

import java.util.List;

/**
 * Rows of a chapter list: the chapter's number, its title and how many questions it holds.
 */
public class ChapterAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Not final because updateData replaces it. It may be null, which getCount treats as an empty
     * list.
     */
    private List<Chapter> chapters;

    public ChapterAdapter(Context context, List<Chapter> chapters) {
        this.context = context;
        this.chapters = chapters;
    }

    public void updateData(List<Chapter> chapters) {
        this.chapters = chapters;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return chapters == null ? 0 : chapters.size();
    }

    @Override
    public Object getItem(int position) {
        return chapters.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row's first use inflates it and caches its three TextViews in the tag. A recycled row
        // gets them back from the tag, which skips the findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_exercise_chapter, parent, false);
            holder = new ViewHolder();
            holder.index = (TextView) convertView.findViewById(R.id.tv_chapter_index);
            holder.title = (TextView) convertView.findViewById(R.id.tv_chapter_title);
            holder.count = (TextView) convertView.findViewById(R.id.tv_chapter_count);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Chapter chapter = chapters.get(position);
        // The number shown comes from the list position, not from the chapter: position 0 shows 1
        // and position 4 shows 5.
        holder.index.setText(String.valueOf(position + 1));
        holder.title.setText(chapter.title);
        // chapter.counts fills the format argument of chapter_question_count.
        holder.count.setText(context.getString(R.string.chapter_question_count, chapter.counts));
        return convertView;
    }

    /**
     * Per-row cache of the looked-up views, kept as the row's tag.
     */
    private static class ViewHolder {
        TextView index;
        TextView title;
        TextView count;
    }
}
