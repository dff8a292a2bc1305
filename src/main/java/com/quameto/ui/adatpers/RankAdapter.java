package com.quameto.ui.adatpers;

import android.content.Context;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quameto.bean.RankItem;
import com.quameto.common.AvatarLoader;
import com.quameto.common.CommonUtils2;
import com.quameto.common.account.AccountManager;
import com.quameto.ui.views.RingDraweeView;
import com.quameto.zgz.R;

import java.util.List;

public class RankAdapter extends BaseAdapter {
    private Context context;

    private List<RankItem> items ;
    /**
     * One builder shared by every row; getView clears and refills it on each bind rather than
     * allocating a new one.
     */
    private SpannableStringBuilder scoreBuilder = new SpannableStringBuilder();
    public RankAdapter(Context context,List<RankItem> items ) {
        this.context = context;
        this.items = items;
    }
    @Override
    public int getCount() {
        // A null list gives zero rows.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the position, so ids change when the list order changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        RankViewHolder viewHolder = null;

        // First use of a row inflates the layout and caches its views in a holder; a recycled row
        // reads the holder back from its tag.
        if (convertView == null) {
            viewHolder = new RankViewHolder();

            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.item_score_rank, null);
            viewHolder.rootLayout = (RelativeLayout) convertView.findViewById(R.id.rlyt_rank_item);
            viewHolder.numberIcon = (ImageView) convertView
                    .findViewById(R.id.iv_ranking_item_number);
            viewHolder.numberText = (TextView) convertView
                    .findViewById(R.id.tv_ranking_item_number);
            viewHolder.photoView = (RingDraweeView) convertView
                    .findViewById(R.id.cv_ranking_item_photo);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_ranking_item_name);
            viewHolder.descView = (TextView) convertView.findViewById(R.id.tv_ranking_item_desc);
            viewHolder.scoreView = (TextView) convertView.findViewById(R.id.tv_ranking_item_score);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (RankViewHolder) convertView.getTag();
        }

        
        RankItem user = items.get(position);

        // Positions are 0-based while the shown rank is 1-based: position 0 is rank 1 and position
        // 7 is rank 8.
        int rankNumber = position + 1;

        // Both branches set the icon/text visibility, ring colour and background. A recycled row
        // that last showed a medal therefore loses it when it is bound lower down, and the reverse
        // also holds.
        if (position < 3) {
            viewHolder.numberIcon.setVisibility(View.VISIBLE);
            viewHolder.numberText.setVisibility(View.GONE);

            switch (position) {
                case 0:
                    viewHolder.numberIcon.setImageResource(R.drawable.ranking_number_1);
                    viewHolder.photoView.setRingColor(context.getResources().getColor(
                            R.color.circle_rank_photo_number_1));
                    viewHolder.rootLayout.setBackgroundColor(context.getResources().getColor(
                            R.color.bg_rank_number_1));
                    break;
                case 1:
                    viewHolder.numberIcon.setImageResource(R.drawable.ranking_number_2);
                    viewHolder.photoView.setRingColor(context.getResources().getColor(
                            R.color.circle_rank_photo_number_2));
                    viewHolder.rootLayout.setBackgroundColor(context.getResources().getColor(
                            R.color.bg_rank_number_2));
                    break;
                case 2:
                    viewHolder.numberIcon.setImageResource(R.drawable.ranking_number_3);
                    viewHolder.photoView.setRingColor(context.getResources().getColor(
                            R.color.circle_rank_photo_number_3));
                    viewHolder.rootLayout.setBackgroundColor(context.getResources().getColor(
                            R.color.bg_rank_number_3));
                    break;
                default:
                    break;
            }

        } else {
            viewHolder.rootLayout.setBackgroundColor(context.getResources().getColor(
                    R.color.bg_found_item));
            viewHolder.photoView.setRingColor(context.getResources().getColor(
                    R.color.circle_rank_photo_default));
            viewHolder.numberIcon.setVisibility(View.GONE);
            viewHolder.numberText.setVisibility(View.VISIBLE);
            viewHolder.numberText.setText("" + rankNumber);
        }
        
        if (!TextUtils.isEmpty(user.headphoto)
                && CommonUtils2.isHttpUrl(user.headphoto)) {
            viewHolder.photoView.setImageURI(Uri.parse(user.headphoto));
        } else if (user.userid > 0
                && AccountManager.getInstance(context).getToken()
                        .equals("" + user.userid)) {
            AvatarLoader.loadAvatar(context, viewHolder.photoView);
        } else if (!TextUtils.isEmpty(user.headphoto)
                && user.headphoto.startsWith("res://")) {
            viewHolder.photoView.setImageURI(Uri.parse(user.headphoto));
        } else {
            Uri uri = CommonUtils2.getRandomDrawableUri(context);
            user.headphoto = uri.toString();
            viewHolder.photoView.setImageURI(uri);
        }
        
        
        viewHolder.nameView.setText(user.nickname);
        viewHolder.descView.setText(user.time);
        // For a score of 95 the text is "95分". indexOf finds the suffix at index 2, so the span
        // covers only that last character and sets it to 12 dip (the true flag means dip units).
        String scoreText = user.score+"分";
        scoreBuilder.clear();
        scoreBuilder.append(scoreText);
        int start = scoreText.indexOf("分");
        scoreBuilder.setSpan(new AbsoluteSizeSpan(12,true), start, scoreText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        viewHolder.scoreView.setText(scoreBuilder);
        // The VIP marker is set on every bind so that recycled rows never keep a stale value.
        viewHolder.photoView.setIsVip(user.isvip);
        
        return convertView;
    }

    /**
     * Holder for one row's views, filled once at inflation and reused for later binds.
     */
    class RankViewHolder {
        RelativeLayout rootLayout;
        ImageView numberIcon;
        TextView numberText;
        RingDraweeView photoView;
        TextView nameView;
        TextView descView;
        TextView scoreView;
    }

}
