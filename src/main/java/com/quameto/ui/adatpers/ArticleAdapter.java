/*
 * Adapts a list of Article beans to numbered list rows. The constructor keeps an inflater and the
 * list, and it caches the length of the background table. getView inflates article_list_item once
 * per new row and stores its child views in a holder tag. It then fills the badge, title, subtitle
 * and "down" marker from the article at that position. getCount and getItem treat a null list as
 * empty.
 */
package com.quameto.ui.adatpers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quameto.bean.Article;
import com.quameto.zgz.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Explain:文章列表的适配器
 */

public class ArticleAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<Article> articles = new ArrayList<Article>();

    /**
     * Badge backgrounds cycle by position. With nine entries, position 10 takes index 10 % 9 = 1.
     */
    public final int[] backgrounds = new int[]{R.drawable.shape_article_bg_one, R.drawable
            .shape_article_bg_two, R.drawable.shape_article_bg_three,
            R.drawable.shape_article_bg_four, R.drawable.shape_article_bg_five, R.drawable
            .shape_article_bg_six, R.drawable.shape_article_bg_seven,
            R.drawable.shape_article_bg_eight,
            R.drawable.shape_article_bg_nine};
    /**
     * Cached backgrounds.length, used as the modulus in getView.
     */
    private int backgroundCount;

    public ArticleAdapter(Context cx, List<Article> articles) {
        inflater = LayoutInflater.from(cx);
        this.articles = articles;
        backgroundCount = backgrounds.length;
    }

    @Override
    public int getCount() {
        return articles == null ? 0 : articles.size();
    }

    @Override
    public Object getItem(int position) {
        // A null or empty list returns null instead of calling get. A position out of range on a
        // non-empty list still reaches get.
        if (articles == null || articles.size() == 0) {
            return null;
        }
        return articles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ArticleViewHolder {
        TextView         title;
        TextView         subtitle;
        TextView         down;
        TextView         number;
        //子分类列表
        ListView         subList;
        RelativeLayout layout;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ArticleViewHolder holder = null;
        // Read straight from the list, so getView needs a non-null list and an in-range position.
        Article article = articles.get(position);
        if (convertView == null) {
            holder = new ArticleViewHolder();
            convertView = inflater.inflate(R.layout.article_list_item, null);
            holder.number = (TextView) convertView.findViewById(R.id.tv_number);
            holder.title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.down = (TextView) convertView.findViewById(R.id.tv_down);
            holder.subtitle = (TextView) convertView.findViewById(R.id.tv_subtitle);
            holder.subList = (ListView) convertView.findViewById(R.id.lv_sub_article);
            holder.layout = (RelativeLayout) convertView.findViewById(R.id.rl_article);
            convertView.setTag(holder);
        } else {
            // A recycled row reuses the holder stored by setTag and skips the findViewById
            // lookups.
            holder = (ArticleViewHolder) convertView.getTag();
        }
        holder.number.setBackgroundResource(backgrounds[position % backgroundCount]);
        // The badge number is one-based: position 0 shows "1".
        holder.number.setText((position + 1) + "");
        holder.title.setText(article.getTitle());
        holder.subtitle.setText(article.getSinfo());
        // Only isclass == 1 shows the down view. Every other value sets GONE, so a recycled row
        // never keeps the previous article's marker.
        if (article.getIsclass() == 1) {
            holder.down.setVisibility(View.VISIBLE);
        } else {
            holder.down.setVisibility(View.GONE);
        }

        return convertView;
    }

}
