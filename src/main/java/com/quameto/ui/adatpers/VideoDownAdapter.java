/*
 * Lists HomeVideoItem downloads for one subject and passes download actions to a
 * VideoItemCallback. getView binds each row in one of two modes. When the last item's action
 * pagetype is "oldvideo", that row becomes a link to MoreVideoDownloadActivity. Every other row
 * shows the title, duration, thumbnail, progress and buttons, with bindState choosing them from
 * the item's state. Because a view can be recycled from one mode into the other, each branch
 * resets the click listener, title layout and visibility that the other branch changes.
 */
package com.quameto.ui.adatpers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quameto.analytics.StatisticsLogger;
import com.quameto.bean.video.HomeVideoItem;
import com.quameto.bean.video.VideoActionParam;
import com.quameto.common.CommonUtils2;
import com.quameto.common.VideoItemCallback;
import com.quameto.ui.activitys.MoreVideoDownloadActivity;
import com.quameto.zgz.R;

import java.text.DecimalFormat;
import java.util.List;

public class VideoDownAdapter extends BaseAdapter {

    public class VideoDownHolder {
        public TextView            titleView;
        public TextView            notDownloadedView;
        public View                localInfoLayout;
        public TextView            timeView;
        public Button              downButton;
        public View                progressLayout;  //进度所在的布局线性布局
        public TextView            progressText;
        public Button              goButton;
        public ProgressBar         progressBar;
        public SimpleDraweeView    imageView;
        public View                exclusiveView;//独家VIEW
        /**
         * The title's original layout params, captured at inflate time and restored on normal rows
         * after an "oldvideo" binding replaced them.
         */
        public ViewGroup.LayoutParams titleLayoutParams;
    }

    private final LayoutInflater inflater;
    /**
     * Values 2 and 3 select their own subject name, and any other value selects the secure subject
     * name. It is also passed to handleVideoAction.
     */
    private       int            subjectType;//科目类型
    /**
     * Receives button presses as (state, action, item), where action is 1 for the download button
     * and 2 for the go button.
     */
    private       VideoItemCallback        controller;
    private       String         logTag = "VideoDownAdapter";

    /**
     * Replaced by setItems, which does not notify.
     */
    private List<HomeVideoItem> items;

    private final Context context;

    public VideoDownAdapter(Context cx, List<HomeVideoItem> items, int subjectType, VideoItemCallback controller) {
        inflater = LayoutInflater.from(cx);
        this.items = items;
        this.context = cx;
        this.controller = controller;
        this.subjectType = subjectType;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final VideoDownHolder vdHolder;
        // Final so the click listeners below can capture this row's item.
        final HomeVideoItem videoItem = items.get(position);//每个项目的下载项

        if (convertView == null) {
            vdHolder = new VideoDownHolder();
            convertView = inflater.inflate(R.layout.video_down_class_item, null);
            vdHolder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
            // Saved once per inflated view, before any binding can replace the params.
            vdHolder.titleLayoutParams = vdHolder.titleView.getLayoutParams();
            vdHolder.notDownloadedView = (TextView) convertView.findViewById(R.id.tv_not_donwload);
            vdHolder.progressText = ((TextView) convertView.findViewById(R.id.progress_text));
            vdHolder.downButton = (Button) convertView.findViewById(R.id.btn_down_down);
            vdHolder.progressBar = (ProgressBar) convertView.findViewById(R.id.pb_download);
            vdHolder.goButton = (Button) convertView.findViewById(R.id.btn_down_go);
            vdHolder.localInfoLayout = convertView.findViewById(R.id.rl_local_info);
            vdHolder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
            vdHolder.imageView = (SimpleDraweeView) convertView.findViewById(R.id.iv_video_img);
            vdHolder.progressLayout = convertView.findViewById(R.id.ll_progress);
            vdHolder.exclusiveView = convertView.findViewById(R.id.tv_exclusive);
            convertView.setTag(vdHolder);
        } else {
            vdHolder = (VideoDownHolder) convertView.getTag();
        }

        // Only the last position is checked for the "oldvideo" entry, and for it
        // getAction().getPagetype() must be non-null.
        if (position == items.size() - 1 && videoItem.getAction().getPagetype().equals("oldvideo")) { //显示看往期视频的UI
            vdHolder.imageView.setImageURI(Uri.parse(videoItem.getIconurl()));
            // 2 gives subject_two, 3 gives subject_three, and anything else gives subject_secure.
            String typeName = subjectType == 2 ? context.getString(R.string.subject_two) : (subjectType == 3 ? context.getString(R
                    .string.subject_three) : context.getString(R.string.subject_secure));
            vdHolder.titleView.setText(String.format(
                    context.getString(R.string.more_subject_offline_video_for_type), typeName));
            // The title is centered vertically to the right of R.id.rlimage.
            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            param.addRule(RelativeLayout.CENTER_VERTICAL);
            param.addRule(RelativeLayout.RIGHT_OF, R.id.rlimage);
            // Converts the dp_10 dimension to pixels for the gap to the image.
            param.leftMargin = context.getResources().getDimensionPixelSize(R.dimen.dp_10);
            vdHolder.titleView.setLayoutParams(param);
            vdHolder.progressLayout.setVisibility(View.GONE);
            vdHolder.downButton.setVisibility(View.GONE);
            vdHolder.notDownloadedView.setVisibility(View.GONE);
            vdHolder.exclusiveView.setVisibility(View.GONE);
            // The whole row is the click target here; the other branch removes this listener when
            // the view is reused.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(context, MoreVideoDownloadActivity.class);
                    // The cast requires the "oldvideo" item's extparam to be a VideoActionParam;
                    // its kemutype goes into the intent.
                    VideoActionParam param = (VideoActionParam) videoItem.getAction().getExtparam();
                    i.putExtra("kemuType", param.getKemutype());
                    i.putExtra("is_form_old", true);
                    context.startActivity(i);
                }
            });

        } else { //不是最后一项需要对下载保存等状态进行管理
            // Undoes the "oldvideo" row's click handling. setClickable(false) is needed as well,
            // because setOnClickListener marks a view clickable even when given null.
            convertView.setOnClickListener(null);
            convertView.setClickable(false);
            // Puts back the params saved at inflate time, undoing the centered layout of the
            // "oldvideo" row.
            vdHolder.titleView.setLayoutParams(vdHolder.titleLayoutParams);
            vdHolder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Reads the item by position when clicked, so it sees whatever list setItems
                    // installed most recently.
                    HomeVideoItem videoItem1 = items.get(position);
                    reportEvent("VideoDownload_play", true);
                    CommonUtils2.handleVideoAction(context, videoItem1, subjectType);
                }
            });

            // One listener serves both buttons and tells them apart by view id.
            View.OnClickListener listener = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The state is read when clicked, not when bound, so a download that advanced
                    // since binding is reported as it is now.
                    int state = videoItem.getState();
                    switch (v.getId()) {
                        case R.id.btn_down_go:
                            controller.onVideoItem(state, 2, videoItem);
                            break;
                        case R.id.btn_down_down:
                            controller.onVideoItem(state, 1, videoItem);
                            break;
                    }
                }
            };

            vdHolder.exclusiveView.setVisibility(videoItem.unique ? View.VISIBLE : View.GONE);//设置独家
            vdHolder.goButton.setOnClickListener(listener);
            vdHolder.downButton.setOnClickListener(listener);
            vdHolder.titleView.setText(videoItem.getTitle());
            vdHolder.timeView.setText(videoItem.getTime());
            vdHolder.imageView.setImageURI(Uri.parse(videoItem.getIconurl()));
            // updateProgress may call bindState with state 3 at 100 %, but the bindState call
            // after it uses the item's own state and decides the final visibility.
            updateProgress(vdHolder, videoItem);
            final int state = videoItem.getState();
            bindState(vdHolder, state);
        }
        return convertView;
    }

    public void reportEvent(String eventID, boolean isVideo) {
        StatisticsLogger.logObjectEvent(this, eventID, isVideo);
    }

    private void bindState(VideoDownHolder holder, int state) {
        if (holder != null) {
            // Hides everything first so each state turns on only what it needs. notDownloadedView
            // is changed only inside the branches, so a state outside 0–4 leaves it as it was.
            holder.downButton.setVisibility(View.GONE);
            holder.goButton.setVisibility(View.GONE);
            holder.progressLayout.setVisibility(View.GONE);
            holder.localInfoLayout.setVisibility(View.GONE);
            // States 1 and 2 both show the pause button with progress, state 3 shows delete with
            // local info, state 4 shows go with progress, and state 0 shows the download button
            // and the not-downloaded label.
            if (state == 1) {
                holder.goButton.setVisibility(View.VISIBLE);
                holder.goButton.setBackgroundResource(R.drawable.down_pause);
                holder.notDownloadedView.setVisibility(View.GONE);
                holder.progressLayout.setVisibility(View.VISIBLE);
            } else if (state == 2) {
                holder.goButton.setVisibility(View.VISIBLE);
                holder.goButton.setBackgroundResource(R.drawable.down_pause);
                holder.notDownloadedView.setVisibility(View.GONE);
                holder.progressLayout.setVisibility(View.VISIBLE);
            } else if (state == 3) {//视频下载完成
                holder.notDownloadedView.setVisibility(View.GONE);
                holder.localInfoLayout.setVisibility(View.VISIBLE);
                holder.timeView.setVisibility(View.VISIBLE);
                holder.goButton.setVisibility(View.VISIBLE);
                holder.goButton.setBackgroundResource(R.drawable.down_delete);
            } else if (state == 4) {
                holder.goButton.setVisibility(View.VISIBLE);
                holder.goButton.setBackgroundResource(R.drawable.down_go);
                holder.notDownloadedView.setVisibility(View.GONE);
                holder.progressLayout.setVisibility(View.VISIBLE);
            } else if (state == 0) { // 视频下载尚未开始
                holder.downButton.setVisibility(View.VISIBLE);
                holder.notDownloadedView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void updateProgress(VideoDownHolder holder, HomeVideoItem item) {
        // Progress is drawn only when the item returns a non-empty URL for this context.
        if (holder != null && !TextUtils.isEmpty(item.getUrl(context))) {
            // Float percent of bytes received: 5242880 of 10485760 gives 50.0, shown as progress
            // 50.
            float perc = item.getCurrent() * 100.0f / item.getTotal();
            int progress = (int) perc;
            holder.progressBar.setProgress(progress);
            DecimalFormat df = new DecimalFormat("0.0");
            // Bytes become megabytes with one decimal, so 5242880 of 10485760 reads
            // "5.0MB/10.0MB".
            holder.progressText.setText(df.format(item.getCurrent() / 1024f / 1024f)
                    + "MB/" + df.format(item.getTotal() / 1024f / 1024f) + "MB");

            // Only an exact 100 % switches the row to the finished layout here.
            if (perc == 100.0) { //下载完成所在的情况
                bindState(holder, 3);
            }
        }
    }

    public void setItems(List<HomeVideoItem> items) {
        // Does not call notifyDataSetChanged, so the caller must refresh the list view afterwards.
        this.items = items;
    }
}
