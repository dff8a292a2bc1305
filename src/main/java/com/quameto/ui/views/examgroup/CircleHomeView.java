/*
 * Shows a home card for one discussion circle: its title, how many people take part, a grid of
 * member avatars, and links to several community pages. Calling setHomeType asks the loader
 * provider for circle data, which returns later through onCircleInfo. That callback stores the
 * data in homeInfo, which both the avatar code and the click handlers read. Avatar cells are built
 * only after the avatar panel has been laid out, because their size comes from the panel's width.
 * Clicks are turned into Action objects and passed to ActionRouter, with analytics events chosen
 * by the circle's infoid or by the home type.
 */
package com.quameto.ui.views.examgroup;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quameto.bean.Action;
import com.quameto.bean.examgroup.CircleHomeInfo;
import com.quameto.mvp.activitys.selfexam.SelfExamActivity;
import com.quameto.zgz.R;
import com.quameto.common.provider.CircleHomeLoaderProvider;
import com.quameto.common.ActionRouter;
import com.quameto.common.data.CircleHomeLoader;
import com.quameto.common.data.CollectItem;
import com.quameto.analytics.StatisticsLogger;
import com.frame.lib.common.ui.AppVersionHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for its own child views and as the loader callback, so all taps and
 * data arrive at this instance.
 */
public class CircleHomeView extends FrameLayout implements View.OnClickListener, CircleHomeLoader.CircleHomeListener {
    public CircleHomeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initView(context, attrs);
    }

    public CircleHomeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initView(context, attrs);
    }

    /**
     * Inflation attaches the layout's children directly to this FrameLayout. bindViews must come
     * after it, since it finds those children by id.
     */
    private void initView(Context context, AttributeSet attrs) {
        this.context = context;
        LayoutInflater.from(context).inflate(this.getLayoutId(), this, true);
        this.bindViews();
    }

    /**
     * A subclass may return another layout here, but that layout must contain every id that
     * bindViews looks up. Otherwise findViewById returns null and the casts or listener calls
     * throw.
     */
    protected int getLayoutId() {
        return R.layout.circle_home_item;
    }

    private Context context;
    /**
     * Starts at -1, so the first setHomeType call with any other value triggers a load.
     */
    private int homeType = -1;
    private TextView kemuNameView;
    private FrameLayout avatarPanel;
    private LinearLayout groupPanel;
    private TextView userCountView;
    private TextView wishView, noteView, goddessView, quesAndAnsView;
    /**
     * Holds the most recent non-null circle data delivered by the loader; it stays null until the
     * first callback.
     */
    private CircleHomeInfo homeInfo;

    /**
     * Repeating the current type does nothing, so the same circle is not reloaded. The result
     * comes back asynchronously through onCircleInfo.
     */
    public void setHomeType(int homeType) {
        if (this.homeType != homeType) {
            this.homeType = homeType;
            CircleHomeLoaderProvider.get(getContext()).loadCircles(homeType, this);
        }
    }


    /**
     * Views from the most recent grid build, in the same order as the user list they display.
     */
    private List<SimpleDraweeView> avatarViews;

    /**
     * Adds up to cnt circular avatar views to parent, row by row, placing each one by its left and
     * top margins. For example, with 40px cells and 5px spacing, column 2 gets a left margin of 80
     * + 10 + 5 = 95. Margins come from FrameLayout.LayoutParams, so parent needs to be a
     * FrameLayout for this placement to work. Views are returned in row-major order.
     */
    public static List<SimpleDraweeView> createAvatarGrid(
            Context context, int cnt, int cellWidth, int cellHeight,
            int cols, int rows, int minSpace, ViewGroup parent
    ) {
        List<SimpleDraweeView> views = new ArrayList<>();
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < cols; j++) {
                // Skips the unused cells in the last row. With cnt 9 and 7 columns, row 1 gets
                // only indices 7 and 8.
                if (cols * i + j < cnt) {
                    GenericDraweeHierarchyBuilder builder1 = new GenericDraweeHierarchyBuilder(context.getResources());
                    RoundingParams roundingParams1 = RoundingParams.asCircle();
                    builder1.setRoundingParams(roundingParams1);
                    builder1.setPlaceholderImage(context.getResources().getDrawable(R.drawable.default_icon_image));
                    GenericDraweeHierarchy gdh = builder1.build();

                    SimpleDraweeView draweeView = new SimpleDraweeView(context);
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(cellWidth, cellHeight);
                    params.setMargins(
                            j * cellWidth + j * minSpace + minSpace,
                            i * cellHeight + i * minSpace + minSpace,
                            0, 0
                    );
                    draweeView.setHierarchy(gdh);
                    views.add(draweeView);
                    parent.addView(draweeView, params);
                }
            }
        }
        return views;
    }

    public static List<SimpleDraweeView> createAvatarGridFitted(
            Context context, int cnt, int cols,
            int minSpace, float aspectRatioW2H, ViewGroup parent
    ) {
        // rows = ceil(cnt / cols)
        int rows = cnt / cols + (cnt % cols > 0 ? 1 : 0);
        // Fits cols cells plus cols + 1 gaps into the parent's width. With width 355, 7 columns
        // and 5px spacing, this gives (355 - 40) / 7 = 45. The parent must already be laid out; a
        // width of 0 gives a negative cell size. A cols of 0 divides by zero above.
        int cellWidth = (parent.getWidth() - (cols + 1) * minSpace) / cols;
        // Height is width divided by the width-to-height ratio, so a ratio of 1 gives square
        // cells. The cast truncates any fraction.
        int cellHeight = (int) (cellWidth / aspectRatioW2H);
        return CircleHomeView.createAvatarGrid(context, cnt, cellWidth, cellHeight, cols, rows, minSpace, parent);
    }


    /**
     * Always clears the previous avatars and hides the panel. The panel is shown again, with a
     * one-shot build scheduled, only when the user list is non-empty.
     */
    private void loadAvatars() {
        // 清除前面的可能的图片
        this.avatarPanel.removeAllViews();
        this.avatarPanel.setVisibility(GONE);
        if (this.homeInfo.getLstusers() != null && this.homeInfo.getLstusers().size() > 0) {
            this.avatarPanel.setVisibility(VISIBLE);
            final CircleHomeInfo info = this.homeInfo;
            // Waits for a global layout pass because the grid's cell size depends on the panel's
            // measured width. That width is not known right after the panel becomes visible.
            this.avatarPanel.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @SuppressWarnings("deprecation")
                        @Override
                        public void onGlobalLayout() {
                            // Removed at once so the grid is built only once per loadAvatars call,
                            // not on every later layout pass.
                            CircleHomeView.this.avatarPanel.getViewTreeObserver()
                                    .removeGlobalOnLayoutListener(this);
                            // If newer circle data arrived before this layout pass, the build is
                            // dropped. The newer call registered its own listener and will build
                            // its own grid.
                            if (CircleHomeView.this.homeInfo != info) {
                                return;
                            }
                            // Uses 7 columns, 5dp spacing and a ratio of 1, giving square avatars.
                            CircleHomeView.this.avatarViews = CircleHomeView.createAvatarGridFitted(
                                    CircleHomeView.this.getContext(), CircleHomeView.this.homeInfo.getLstusers().size(),
                                    7, AppVersionHelper.dip2px(CircleHomeView.this.getContext(), 5),
                                    1, CircleHomeView.this.avatarPanel
                            );
                            // 加载头像
                            for (int i = 0; i < CircleHomeView.this.avatarViews.size(); i++) {
                                SimpleDraweeView img = CircleHomeView.this.avatarViews.get(i);
                                img.setImageURI(Uri.parse(CircleHomeView.this.homeInfo.getLstusers().get(i)));
                            }
                        }
                    }
            );
        }
    }

    /**
     * Ends by hiding the self-exam entry. Callers must call setSelfExamVisibility to show it.
     */
    protected void bindViews() {
        findViewById(R.id.rl_self_exam).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, SelfExamActivity.class));
                reportSelfExamClick();
            }
        });
        this.kemuNameView = (TextView) findViewById(R.id.txvKemuName);
        this.userCountView = (TextView) findViewById(R.id.txvUserCount);
        this.avatarPanel = (FrameLayout) findViewById(R.id.PanelImage);
        this.avatarPanel.setOnClickListener(this);
        this.groupPanel = (LinearLayout) findViewById(R.id.PanelGroup);
        this.groupPanel.setOnClickListener(this);
        this.wishView = (TextView) findViewById(R.id.tv_wish);
        this.noteView = (TextView) findViewById(R.id.tv_note);
        this.goddessView = (TextView) findViewById(R.id.tv_goddess);
        this.quesAndAnsView = (TextView) findViewById(R.id.tv_ques_and_ans);
        this.wishView.setOnClickListener(this);
        this.noteView.setOnClickListener(this);
        this.goddessView.setOnClickListener(this);
        this.quesAndAnsView.setOnClickListener(this);
        setSelfExamVisibility(View.GONE);
    }

    private void reportSelfExamClick() {
        // Logs nothing until circle info with a group action has arrived. Only
        // infoid 201–204 log anything.
        if (this.homeInfo == null || this.homeInfo.getGroupaction() == null) {
            return;
        }
        // Assumes the group action's extparam is a CollectItem. Only infoids 201–204 match a case.
        CollectItem item = (CollectItem) this.homeInfo.getGroupaction().getExtparam();
        switch (item.getInfoid()) {
            case "201":
                StatisticsLogger.logObjectEvent(
                        this, "HomeActivity_keyi_zixuezhikao_click", false);
                break;
            case "202":
                StatisticsLogger.logObjectEvent(
                        this, "HomeActivity_keer_zixuezhikao_click", false);
                break;
            case "203":
                StatisticsLogger.logObjectEvent(
                        this, "HomeActivity_kesan_zixuezhikao_click", false);
                break;
            case "204":
                StatisticsLogger.logObjectEvent(
                        this, "HomeActivity_kesi_zixuezhikao_click", false);
                break;
        }
    }

    /**
     * Home types 0 to 4 each map to one event key; any other type, including the initial -1, logs
     * nothing.
     */
    private void reportSayClick() {
        switch (this.homeType) {
            case 0:
                StatisticsLogger.logEventByKey("OneAdapter_Say");
                break;
            case 1:
                StatisticsLogger.logEventByKey("TwoAdapter_Say");
                break;
            case 2:
                StatisticsLogger.logEventByKey("ThreeAdapter_Say");
                break;
            case 3:
                StatisticsLogger.logEventByKey("FourAdapter_Say");
                break;
            case 4:
                StatisticsLogger.logEventByKey("Licence_Say");
                break;
        }
    }

    /**
     * The self-exam entry and the v_shade view always share one visibility setting.
     */
    public void setSelfExamVisibility(int visibility) {
        this.findViewById(R.id.rl_self_exam).setVisibility(visibility);
        this.findViewById(R.id.v_shade).setVisibility(visibility);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.PanelImage:
            case R.id.PanelGroup:
                // Taps on the avatar panel or group panel are ignored until circle data with a
                // group action has arrived.
                if (CircleHomeView.this.homeInfo != null
                        && CircleHomeView.this.homeInfo.getGroupaction() != null) {
                    reportCommunityClick(0);
                    // Changes the CollectItem held inside homeInfo itself. The title and
                    // home-entry flag set here stay on that object for later readers and for the
                    // routed page.
                    CollectItem item = (CollectItem) CircleHomeView.this.homeInfo
                            .getGroupaction().getExtparam();
                    item.setTitle(CircleHomeView.this.homeInfo.getGroupaction()
                            .getTitle());
                    item.setHomeEnter(true);
                    ActionRouter
                            .route(CircleHomeView.this.getContext(),
                                    CircleHomeView.this.homeInfo
                                            .getGroupaction());
                }
                break;
            case R.id.tv_wish:
                // Each tap builds a new Action; the page type, action type and infoid are fixed
                // values.
                Action<CollectItem> actionWish = new Action<CollectItem>();
                actionWish.setPagetype("bbs");
                actionWish.setActiontype("loadpage");
                CollectItem collectItemWish = new CollectItem();
                collectItemWish.setInfoid("100");
                collectItemWish.setTitle("许愿");
                actionWish.setExtparam(collectItemWish);
                ActionRouter.route(this.getContext(), actionWish);
                break;
            case R.id.tv_ques_and_ans:
                // This event is logged before routing, whatever the routing result.
                StatisticsLogger.logObjectEvent(this, "HomeActivity_qanda", false);
                Action<CollectItem> acionQuesAndAns = new Action<CollectItem>();
                // This action is given an empty URL; the page is chosen by its page type and the
                // CollectItem fields.
                acionQuesAndAns.setUrl("");
                acionQuesAndAns.setTitle("学车问答");
                acionQuesAndAns.setPagetype("driveask");
                acionQuesAndAns.setActiontype("loadpage");
                CollectItem collectItemQuesAndAns = new CollectItem();
                collectItemQuesAndAns.setInfoid("5");
                collectItemQuesAndAns.setCatetype("3");
                collectItemQuesAndAns.setTitle("学车问答");
                acionQuesAndAns.setExtparam(collectItemQuesAndAns);
                ActionRouter.route(this.getContext(), acionQuesAndAns);
                break;
            case R.id.tv_note:
                // The event key depends on homeType rather than on the circle's infoid, unlike the
                // group-panel click.
                reportSayClick();
                Action<CollectItem> actionNote = new Action<CollectItem>();
                actionNote.setPagetype("driveask");
                actionNote.setActiontype("loadpage");
                CollectItem collectItemNote = new CollectItem();
                collectItemNote.setInfoid("225");
                collectItemNote.setTitle("说说");
                actionNote.setExtparam(collectItemNote);
                ActionRouter.route(this.getContext(), actionNote);
                break;
            case R.id.tv_goddess:
                Action<CollectItem> actionGoddess = new Action<CollectItem>();
                actionGoddess.setPagetype("bbs");
                actionGoddess.setActiontype("loadpage");
                CollectItem collectItemGoddess = new CollectItem();
                collectItemGoddess.setTitle("学车女神");
                collectItemGoddess.setCatetype("2");
                collectItemGoddess.setInfoid("-1001");
                actionGoddess.setExtparam(collectItemGoddess);
                ActionRouter.route(this.getContext(), actionGoddess);
                break;
            default:
                return;
        }
    }

    /**
     * Assumes homeInfo and its group action are non-null, which the onClick check ensures. The
     * argument chooses between community and xuyuan keys; the only call here passes 0. Infoid 209
     * logs one key either way, and any unlisted infoid falls to the default key.
     */
    private void reportCommunityClick(int mIsCommunity) {
        CollectItem item = (CollectItem) this.homeInfo.getGroupaction().getExtparam();
        switch (item.getInfoid()) {
            case "201":
                StatisticsLogger.logObjectEvent(
                        this,
                        (mIsCommunity == 0 ? "OneAdapter_community" : "OneAdapter_xuyuan"),
                        false
                );
                break;
            case "202":
                StatisticsLogger.logObjectEvent(
                        this,
                        (mIsCommunity == 0 ? "TwoAdapter_community" : "TwoAdapter_xuyuan"),
                        false
                );
                break;
            case "203":
                StatisticsLogger.logObjectEvent(
                        this,
                        (mIsCommunity == 0 ? "ThreeAdapter_community" : "ThreeAdapter_xuyuan"),
                        false
                );
                break;
            case "204":
                StatisticsLogger.logObjectEvent(
                        this,
                        (mIsCommunity == 0 ? "ForeAdapter_community" : "ForeAdapter_xuyuan"),
                        false
                );
                break;
            case "209":
                StatisticsLogger.logObjectEvent(this, "LicenceAdaper_community", false);
                break;
            default:
                StatisticsLogger.logObjectEvent(this, "SchoolDetial_community", false);
        }
    }

    @Override
    public void onCircleInfo(CircleHomeInfo homeInfo) {
        if (homeInfo != null) {
            this.homeInfo = homeInfo;
            // 显示头像列表
            this.loadAvatars();
            // 显示用户数量
            String userCount = "";
            // Counts below 10000 are shown as they are. Larger counts use whole units of 10000
            // with the 万 suffix; integer division truncates, so 25800 becomes "2万".
            if (homeInfo.getAuthortip() < 10000) {
                userCount = userCount + homeInfo.getAuthortip();
            } else {
                userCount = userCount + homeInfo.getAuthortip() / 10000 + "万";
            }
            this.userCountView.setText("有" + userCount + "位驾友参与讨论");
            // 显示分类名称
            this.kemuNameView.setText(homeInfo.getTitle());
        }
    }
}
