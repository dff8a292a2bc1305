/*
 * Lists articles as rows with title, view, like and comment counts and an optional thumbnail,
 * using driver_exam_news_item with views cached in a holder in the row tag. Counts are shortened
 * through formatCount. Tapping a row opens the article's user action through ActionRouter.
 * appendArticles adds to the list and setArticles replaces it, and both refresh the widget.
 */
package com.quameto.ui.adatpers;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quameto.bean.DriverNewsContent;
import com.quameto.common.ActionRouter;
import com.quameto.zgz.R;

import java.text.DecimalFormat;
import java.util.List;

public class NewsArticleAdapter extends BaseAdapter{

    private Context context;
    private List<DriverNewsContent.ListEntity.ArticlesEntity> articles;

    public NewsArticleAdapter(Context context, List<DriverNewsContent.ListEntity.ArticlesEntity> articles){
        this.context = context;
        this.articles = articles;

    }


    @Override
    public int getCount() {
        return articles == null ? 0 : articles.size();
    }

    @Override
    public Object getItem(int position) {
        return articles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }



    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        NewsArticleViewHolder viewHolder;

        if(convertView == null){
            viewHolder = new NewsArticleViewHolder();
            // Inflating with the parent and attachToRoot false gives the row the list's layout
            // parameters without attaching it here.
            convertView = LayoutInflater.from(context).inflate(R.layout.driver_exam_news_item,parent, false);
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.tv_news_title);
            viewHolder.pvView = (TextView) convertView.findViewById(R.id.tv_pv);
            viewHolder.likeView = (TextView) convertView.findViewById(R.id.tv_like);
            viewHolder.commentView = (TextView) convertView.findViewById(R.id.tv_cmt);
            viewHolder.thumbnail = (SimpleDraweeView)convertView.findViewById(R.id.sdw_img);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (NewsArticleViewHolder) convertView.getTag();
        }

        final DriverNewsContent.ListEntity.ArticlesEntity article = articles.get(position);

        viewHolder.pvView.setText(formatCount(article.pv));
        viewHolder.titleView.setText(article.title);
        viewHolder.commentView.setText(formatCount(article.cmmtNum));
        viewHolder.likeView.setText(formatCount(article.likenum));

        // The thumbnail is hidden when the article has no images and otherwise shows the first
        // image; the image list must be non-null for isEmpty to run. Visibility is set in both
        // branches because rows are recycled.
        if(article.imgages.isEmpty()){
            viewHolder.thumbnail.setVisibility(View.GONE);
        }else{
            viewHolder.thumbnail.setVisibility(View.VISIBLE);
            viewHolder.thumbnail.setImageURI(Uri.parse(article.imgages.get(0)));
        }

        // Re-set on each bind, so the click opens the article now shown in the recycled row.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActionRouter.open(context,article.useraction);
            }
        });

        return convertView;
    }

    /**
     * 阅读量/点赞/评论数格式化
     * @param count 未格式化
     * @return 格式化后
     */
     private String formatCount(int count){
        // Counts below 10000 are shown as they are. Larger ones are divided by 10000, formatted
        // with one decimal place and suffixed with w, so 12345 becomes 1.2w and 10000 becomes
        // 1.0w.
        return count < 10000 ? String.valueOf(count) : new DecimalFormat("###.0").format(count / 10000.0) + "w";
    }

    class NewsArticleViewHolder{
       TextView titleView;
       TextView pvView;
       TextView likeView;
       TextView commentView;
       SimpleDraweeView thumbnail;
    }

    /**
     * 尾部添加数据
     * @param articles
     */
    public void appendArticles(List<DriverNewsContent.ListEntity.ArticlesEntity> articles){
        // addAll works on the list currently held, so that list must be non-null and modifiable.
        this.articles.addAll(articles);
        this.notifyDataSetChanged();
    }

    public void setArticles(List<DriverNewsContent.ListEntity.ArticlesEntity> articles){
        // The list reference is taken as given, not copied, so later changes to the caller's list
        // show up in this adapter.
        this.articles = articles;
        this.notifyDataSetChanged();
    }
}
