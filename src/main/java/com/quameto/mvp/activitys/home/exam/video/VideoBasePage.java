/*
 * Shows one stage's videos as up to four fixed cards, with the stage kept in the fragment
 * arguments under "videoType" so that it survives recreation. The page asks its VideoPresenter for
 * items when its view is created, and again each time it becomes visible. The presenter answers
 * through refreshUi on the main thread. On becoming visible, an unchanged car type in UserPrefs
 * asks for a stats-only refresh that rebinds just the local flags, while a changed car type
 * rebinds every card.
 */
package com.quameto.mvp.activitys.home.exam.video;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quameto.App;
import com.quameto.bean.video.HomeVideoItem;
import com.quameto.common.CommonUtils2;
import com.quameto.db.helper.UserPrefs;
import com.quameto.mvp.activitys.home.BaseHomeFragment;
import com.quameto.analytics.StatisticsLogger;
import com.quameto.zgz.R;

import java.util.List;

public class VideoBasePage extends BaseHomeFragment implements VideoContract.View {

    private VideoPresenter presenter;
    private int videoType;
    /**
     * Car type read at construction and updated whenever onVisiable sees a different one;
     * comparing it with the stored preference picks between a stats-only refresh and a full one.
     */
    private int lastState;

    /**
     * For the system, which recreates the page with the arguments that VideoBasePage(int) set.
     */
    public VideoBasePage() {
        this.presenter = new VideoPresenter(this);
        this.lastState = UserPrefs.getCarType(App.getInstance());
    }

    public VideoBasePage(int type) {
        this();
        this.videoType = type;
        Bundle args = new Bundle();
        args.putInt("videoType", type);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the stage back from the arguments set by VideoBasePage(int), so a page the system
        // recreated through the no-argument constructor gets the same stage.
        this.videoType = getArguments().getInt("videoType");
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.basepage_video, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // A full load (onlyStats false), so the first result binds the images, texts and click
        // listeners, not just the local flags.
        presenter.loadVideos(UserPrefs.getCarType(getContext()), videoType, false);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onVisiable() {
        // Example: car type 0 at construction and still 0 now gives a stats-only reload; if it is
        // now 1, lastState becomes 1 and the cards are rebuilt from the list for car type 1.
        int current = UserPrefs.getCarType(App.getInstance());
        if (lastState == current) {
            presenter.loadVideos(UserPrefs.getCarType(getContext()), videoType, true);
        } else {
            this.lastState = current;
            presenter.loadVideos(UserPrefs.getCarType(getContext()), videoType, false);
        }
    }


    @Override
    public void onInVisiable() {
        super.onInVisiable();
    }

    @Override
    public void setPresenter(VideoContract.Presenter presenter) {
    }

    /**
     * Maps the items onto four fixed slots, and the presenter drops empty lists, so realsize is at
     * least 1. With one item, index 1 turns INVISIBLE to keep its space and indexes 2 and 3 are
     * GONE. With two items, indexes 2 and 3 are GONE. With three, index 3 is INVISIBLE. Items past
     * the fourth are not shown.
     */
    @Override
    public void refreshUi(List<HomeVideoItem> videoItems, boolean onlystats) {
        int realsize = videoItems.size();
        for (int i = 0; i < 4; i++) {
            View itemView = findItemView(i);
            if (i < realsize) {
                itemView.setVisibility(View.VISIBLE);
                bindItem(itemView, videoItems.get(i), i, onlystats);
            } else if (realsize == 1 && i == 1) {
                itemView.setVisibility(View.INVISIBLE);
            } else if (realsize == 3 && i == 3) {
                itemView.setVisibility(View.INVISIBLE);
            } else {
                itemView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns null for any index outside 0 to 3; refreshUi only asks for 0 to 3.
     */
    private View findItemView(int index) {
        View itemView = null;
        switch (index) {
            case 0:
                itemView = getContentView().findViewById(R.id.basepage_item_video_item1);
                break;
            case 1:
                itemView = getContentView().findViewById(R.id.basepage_item_video_item2);
                break;
            case 2:
                itemView = getContentView().findViewById(R.id.basepage_item_video_item3);
                break;
            case 3:
                itemView = getContentView().findViewById(R.id.basepage_item_video_item4);
                break;
        }
        return itemView;

    }

    /**
     * The local flag is rebound on every call. With onlystats, the image, texts and click listener
     * keep what the last full bind set, so a card shows content only after one full bind.
     */
    private void bindItem(View itemView, final HomeVideoItem item, int index, boolean onlystats) {
        bindLocalFlag(itemView, item);
        if (!onlystats) {
            SimpleDraweeView imageView = (SimpleDraweeView) itemView.findViewById(R.id.basepage_item_video_img);
            TextView tvTime = (TextView) itemView.findViewById(R.id.basepage_item_video_time);
            TextView tvTitle = (TextView) itemView.findViewById(R.id.basepage_item_video_title);
            TextView tvDesc = (TextView) itemView.findViewById(R.id.basepage_item_video_desc);
            tvTitle.setText(item.getTitle());
            tvTime.setText(item.getTime());
            imageView.setImageURI(Uri.parse(item.getSmalliconurl()));
            tvDesc.setText(item.getDesc());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Logs by the page's stage, not by the card position, and only stages 2, 3 and
                    // 5 are logged.
                    reportEvent(videoType);
                    CommonUtils2.handleVideoAction(getContext(), item, videoType);
                }
            });
        }
    }

    private void reportEvent(int index) {
        switch (index) {
            case 2:
                StatisticsLogger.logClickEvent("TwoAdapter", "Video");
                break;
            case 3:
                StatisticsLogger.logClickEvent("ThreeAdapter", "Video");
                break;
            case 5:
                StatisticsLogger.logClickEvent("Licence", "Video");
                break;
        }
    }


    private void bindLocalFlag(View view, HomeVideoItem item) {
        View localview = view.findViewById(R.id.basepage_item_video_local);
        // State 3 shows the marker. Every other state hides it, including the 0 the presenter
        // resets items to before re-reading the download records.
        if (item.getState() == 3) {
            localview.setVisibility(View.VISIBLE);
        } else {
            localview.setVisibility(View.GONE);
        }

    }


}
