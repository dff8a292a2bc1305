/*
 * Binds each question entry to a row that shows a summary of the content, the time, a solved
 * badge, answer and like counts, and up to three thumbnails. Rows are recycled through a
 * QuestionViewHolder kept in the view's tag. Each bind first resets the thumbnails, then shows
 * either a single GIF preview or up to three images. A posted task sizes the thumbnails once the
 * image panel has a measured width.
 */
package com.quameto.mvp.adapter.myquestionandanswer;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.frame.lib.common.ui.AppVersionHelper;
import com.facebook.drawee.drawable.ScalingUtils;
import com.quameto.bean.MyQuestionBean;
import com.quameto.common.CommonUtils2;
import com.quameto.common.data.LoaderHolder;
import com.quameto.common.data.impl.EmojiHelper;
import com.quameto.mvp.activitys.myquestionandanswer.MyQuestionAdapter;
import com.quameto.ui.views.MTextView;
import com.quameto.ui.views.examgroup.GifDraweeView;
import com.quameto.zgz.R;

import java.util.List;

public class MyQuestionListAdapter extends MyQuestionAdapter {

    /**
     * Content longer than this many characters is cut by EmojiHelper.trimToEmoji and gets the
     * "...查看全文" suffix.
     */
    private int summaryLength = 50;
    private Context context;

    public MyQuestionListAdapter(Context context, List<MyQuestionBean.AsksEntity> items) {
        super(items);
        this.context = context;
    }

    public MyQuestionListAdapter(Context context) {
        this(context, null);
    }

    public static class QuestionViewHolder {

        MTextView        content;
        TextView         time;
        TextView         type;
        TextView         likeCount;
        TextView         answerCount;
        TextView         imageCount;
        FrameLayout      imagePanel;    // 图片的标签容器
        GifDraweeView[]  images;        // 所有of图片，初始化后不变
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final QuestionViewHolder holder;
        if (convertView == null) {
            holder = new QuestionViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_my_question, null);
            holder.content = (MTextView) convertView.findViewById(R.id.txvContent);
            holder.time = (TextView) convertView.findViewById(R.id.tv_item_my_question_time);
            holder.type = (TextView) convertView.findViewById(R.id.tv_item_my_question_type);
            holder.likeCount = (TextView) convertView.findViewById(R.id.tv_item_my_question_like);
            holder.answerCount = (TextView) convertView.findViewById(R.id.tv_item_my_question_answer_num);
            holder.imageCount = (TextView) convertView.findViewById(R.id.txvImageNum);
            holder.imagePanel = (FrameLayout) convertView.findViewById(R.id.PanelImage);
            // The array always holds exactly three views, in layout order.
            holder.images = new GifDraweeView[]{
                    (GifDraweeView) convertView.findViewById(R.id.imv1),
                    (GifDraweeView) convertView.findViewById(R.id.imv2), (GifDraweeView) convertView.findViewById(R.id.imv3)
            };
            // All three thumbnails get the same analytics label.
            holder.images[0].setAnaLytics("Community_listgifplay");
            holder.images[1].setAnaLytics("Community_listgifplay");
            holder.images[2].setAnaLytics("Community_listgifplay");

            convertView.setTag(holder);
        } else {
            holder = (MyQuestionListAdapter.QuestionViewHolder) convertView.getTag();
        }

        // Posted so that the code runs after layout, when getWidth returns the panel's real width
        // rather than 0. Example: a 330px panel with 5dp equal to 10px gives (330 - 20) / 3 =
        // 103px squares.
        holder.imagePanel.post(new Runnable() {
            @Override
            public void run() {
                final int space = AppVersionHelper.dip2px(context, 5);
                final int iw = (holder.imagePanel.getWidth() - space * 2) / 3;
                // The array built on inflation has three views, so this makes the panel visible.
                holder.imagePanel.setVisibility(holder.images.length > 0 ? View.VISIBLE : View.GONE);
                for (int i = 0; i < holder.images.length; i++) {
                    // The cast requires each thumbnail's parent to be a LinearLayout.
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.images[i].getLayoutParams();
                    params.height = iw;
                    params.width = iw;
                    // Only the middle image gets side margins, which gives the two gaps of space
                    // subtracted when the width was computed.
                    if (i == 1) {
                        params.rightMargin = space;
                        params.leftMargin = space;
                    }
                    holder.images[i].setLayoutParams(params);
                }
            }

        });
        //问答相关属性
        MyQuestionBean.AsksEntity entity = items.get(position);
        holder.time.setText(entity.getAsktime());
        if (entity.getType() == 0) {
            holder.type.setBackgroundResource(R.drawable.circle_main_unsolved);
        } else {
            holder.type.setBackgroundResource(R.drawable.circle_main_solved);
        }

        SpannableStringBuilder spanTextStrBuilder = new SpannableStringBuilder();
        //内容
        if (!TextUtils.isEmpty(entity.getContent())) {
            // Length is counted in chars. Example: 80-char content is trimmed near 50 before the
            // suffix is added; 50 chars or fewer are shown whole.
            if (entity.getContent().length() > summaryLength) {
                spanTextStrBuilder.append(" " + CommonUtils2.toHalfWidth(
                        EmojiHelper.trimToEmoji(entity.getContent(), summaryLength) + CommonUtils2.toHalfWidth("...查看全文")));
                // Colours the last four characters of the builder, which is the tail of the
                // appended suffix.
                spanTextStrBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#6bbd3d")), spanTextStrBuilder.length() - 4,
                        spanTextStrBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                spanTextStrBuilder.append(" " + CommonUtils2.toHalfWidth(entity.getContent()));//初始部分+自己的=要显示的内容
            }
        }

        // Called even when the builder is empty, so a recycled row never keeps the previous
        // entity's text.
        holder.content.setMText(LoaderHolder.getInstance(context).toSpannable(spanTextStrBuilder));

        // Every thumbnail is hidden and untagged first, so images from an entity bound earlier to
        // this row do not remain.
        for (GifDraweeView iv : holder.images) {
            iv.setVisibility(View.GONE);
            iv.setTag(null);
        }

        // A null image list counts as zero images.
        final int imageCount = (entity.getImageurl() != null) ? entity.getImageurl().size() : 0;
        // With a GIF the threshold is 0, so any image URL shows the count. Example: two URLs plus
        // a GIF shows "2张". Without a GIF the count appears only above three images. Example: five
        // URLs shows "5张".
        final int maxNum = TextUtils.isEmpty(entity.getGifheadurl()) ? 3 : 0;
        if (imageCount > maxNum) {
            holder.imageCount.setVisibility(View.VISIBLE);
            holder.imageCount.setText(imageCount + "张");
        } else {
            holder.imageCount.setVisibility(View.GONE);
        }

        // A GIF takes priority: only the first view shows its still head image, with the animated
        // URI attached.
        if (!TextUtils.isEmpty(entity.getGifheadurl())) { // 显示gif
            holder.images[0].setVisibility(View.VISIBLE);
            holder.images[0].loadImage(Uri.parse(entity.getGifheadurl()), R.drawable.default_logo_img, ScalingUtils.ScaleType.CENTER_CROP);
            holder.images[0].setGifUri(Uri.parse(entity.getGifurl()));
        } else if (entity.getImageurl() != null) { // 显示text of image
            // Shows at most three images and stops early when the list is shorter. Each gets a
            // null GIF URI, so a recycled view drops any GIF it had.
            for (int i = 0; i < holder.images.length; i++) {
                if (i >= entity.getImageurl().size()) {
                    break;
                }
                holder.images[i].setVisibility(View.VISIBLE);
                holder.images[i].loadImage(Uri.parse(entity.getImageurl().get(i).getImgUrl()), R.drawable.default_logo_img, ScalingUtils.ScaleType.CENTER_CROP);
                holder.images[i].setGifUri(null);
            }
        }

        // Both counts are shown as a label followed by the entity's value.
        holder.answerCount.setText("回答  " + entity.getCommenttip());
        holder.likeCount.setText("点赞  " + entity.getLiketip());

        return convertView;
    }
}
