/*
 * Loads one detail record by id and type, fills a single layout with it and then routes the page's
 * taps. onCreateView builds the view once per instance and starts loadDetail, which shows the
 * loading state and asks the detail loader. The reply goes to showDetail, which stores mInfo and
 * fills each area in turn, or to showError. Sub-page links and the sign-up button rebuild a
 * DetailRequest from mId, the detail type and the name in mInfo. Every click, including views
 * tagged with a server Action, goes through onClick.
 */
package com.quameto.ui.fragment.detail;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quameto.bean.Action;
import com.quameto.bean.Location;
import com.quameto.bean.TextButton;
import com.quameto.bean.detail.Detail;
import com.quameto.bean.detail.DetailBaseInfoArea;
import com.quameto.bean.detail.DetailCommentarea;
import com.quameto.bean.detail.DetailDescArea;
import com.quameto.bean.detail.DetailInfo;
import com.quameto.bean.detail.DetailQuestionArea;
import com.quameto.bean.detail.DetailSignuparea;
import com.quameto.bean.detail.DetailTitleArea;
import com.quameto.common.ActionRouter;
import com.quameto.common.PhoneUtils;
import com.quameto.common.data.DataLoader;
import com.quameto.common.provider.DetailModelProvider;
import com.quameto.common.request.DetailRequest;
import com.quameto.common.request.RequestFactory;
import com.quameto.db.helper.UserPrefs;
import com.quameto.mvp.adapter.CourseAdapter;
import com.quameto.mvp.activitys.jxaddr.AddrListActivity;
import com.quameto.ui.activitys.ApplyActivity;
import com.quameto.ui.activitys.DetailsActivity;
import com.quameto.ui.adatpers.DetailCommentAdapter;
import com.quameto.ui.adatpers.DetailViewAdapter;
import com.quameto.ui.adatpers.SchoolHdAdapter;
import com.quameto.ui.fragment.BaseFragment;
import com.quameto.ui.views.DetailCommentItem;
import com.quameto.zgz.R;

import java.util.List;

/**
 * Detail page of a school, coach or peilian (GET detail/{id}?type): picture, name, stars and
 * price; address (opens the map), phone and bus route; a school's training grounds
 * (AddrListActivity); the school's promotions and class types;
 * the introduction; the first comments and questions with links to their full lists; and the
 * bottom bar to call or sign up (ApplyActivity). Subclasses give the detail type and the texts.
 */
public abstract class AbsDetailFragment extends BaseFragment {

    /**
     * Set in onCreate from the arguments, -1 when the arguments or the key are missing; every
     * request this page makes uses it.
     */
    protected long mId;
    /**
     * Null until a reply with data has been shown; the call and sign-up paths check for that.
     */
    protected DetailInfo mInfo;

    private View mRootView;
    private View mContentView;
    private View mLoadingView;
    private TextView mErrorView;
    private View mBottomBar;

    /** "jx", "jl" or "pl". */
    protected abstract String getDetailType();

    /** Text of the title bar. */
    protected abstract String getPageTitle();

    /** Prefix of this page's statistics events, e.g. "SchoolDetial". */
    protected abstract String getStatisticsPrefix();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mId = getArguments() == null ? -1 : getArguments().getLong(DetailsActivity.ID, -1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built and the detail loaded only on the first call. Later calls return the
        // same view, so a returning page keeps its content without a new request; a kept view
        // still attached to an old parent is detached first, since a view can have only one
        // parent.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_detail, container, false);
            ((TextView) mRootView.findViewById(R.id.detail_title)).setText(getPageTitle());
            mRootView.findViewById(R.id.detail_back).setOnClickListener(this);
            mContentView = mRootView.findViewById(R.id.detail_content);
            mLoadingView = mRootView.findViewById(R.id.detail_loading);
            mErrorView = (TextView) mRootView.findViewById(R.id.detail_error);
            mErrorView.setOnClickListener(this);
            mBottomBar = mRootView.findViewById(R.id.detail_bottom_bar);
            mRootView.findViewById(R.id.detail_call).setOnClickListener(this);
            mRootView.findViewById(R.id.detail_apply).setOnClickListener(this);
            // The page-view event is counted once per fragment instance, not each time a view is
            // requested.
            writeToStatistical(getStatisticsPrefix() + "_PV", true);
            loadDetail();
        } else if (mRootView.getParent() != null) {
            ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }
        return mRootView;
    }

    private void loadDetail() {
        // Each load starts from the loading state, so a retry from the error view hides the old
        // error.
        mLoadingView.setVisibility(View.VISIBLE);
        mErrorView.setVisibility(View.GONE);
        mContentView.setVisibility(View.GONE);
        mBottomBar.setVisibility(View.GONE);
        DetailRequest request = RequestFactory.createDetailRequest(mId, getDetailType());
        DetailModelProvider.get(getActivity()).load(request, new DataLoader.ResultCallback<Detail>() {
            @Override
            public void finishUpdate(Detail detail) {
                // Replies that come after the fragment has left its activity are dropped, because
                // getString and the views need it attached.
                if (isAdded()) {
                    showDetail(detail == null ? null : detail.getInfo());
                }
            }

            @Override
            public void onError(VolleyError error) {
                if (isAdded()) {
                    showError(getString(R.string.detail_network_error));
                }
            }

            @Override
            public void onError(String message) {
                if (isAdded()) {
                    // A server message is shown as it comes; an empty one falls back to the
                    // generic load error.
                    showError(TextUtils.isEmpty(message) ? getString(R.string.detail_load_error) : message);
                }
            }
        });
    }

    private void showError(String message) {
        mLoadingView.setVisibility(View.GONE);
        mContentView.setVisibility(View.GONE);
        // The bottom bar is hidden with the content, so call and sign-up are never offered without
        // a loaded record.
        mBottomBar.setVisibility(View.GONE);
        mErrorView.setVisibility(View.VISIBLE);
        mErrorView.setText(message);
    }

    private void showDetail(DetailInfo info) {
        // A reply without info counts as a load error.
        if (info == null) {
            showError(getString(R.string.detail_load_error));
            return;
        }
        // Stored before the areas are filled, because showSignupArea and the sub-page requests
        // read it.
        mInfo = info;
        mLoadingView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.GONE);
        mContentView.setVisibility(View.VISIBLE);
        // Each area hides itself or its parts when its data is missing; showSignupArea runs last
        // and is the step that shows the bottom bar.
        showTitleArea(info.getTitlearea());
        showBaseInfoArea(info.getBaseinfoarea());
        showActivities(info);
        showCourses(info);
        showDescArea(info.getDescarea());
        showCommentArea(info.getCommentarea());
        showQuestionArea(info.getQuestionarea());
        showSignupArea(info.getSignuparea());
    }

    private void showTitleArea(DetailTitleArea title) {
        if (title == null) {
            return;
        }
        SimpleDraweeView image = (SimpleDraweeView) mRootView.findViewById(R.id.detail_image);
        if (!TextUtils.isEmpty(title.getImageurl())) {
            image.setImageURI(title.getImageurl());
        }
        if (title.getAction() != null) {
            // The Action is kept in the tag, and the last branch of onClick routes it.
            image.setTag(title.getAction());
            image.setOnClickListener(this);
        }
        ((TextView) mRootView.findViewById(R.id.detail_name)).setText(title.getName());
        ((RatingBar) mRootView.findViewById(R.id.detail_star)).setRating(title.getStar());
        // The price is the amount followed by the unit: amount 3800 with unit 元 gives 3800元. No
        // amount hides the line, and a missing unit adds nothing.
        setTextOrHide(R.id.detail_price, TextUtils.isEmpty(title.getAmount()) ? null
                : title.getAmount() + (title.getPriceunit() == null ? "" : title.getPriceunit()));
        // The attention count is put into a string resource; an empty count hides the line.
        setTextOrHide(R.id.detail_attention, TextUtils.isEmpty(title.getAttentionnum()) ? null
                : getString(R.string.detail_attention, title.getAttentionnum()));
        setTextOrHide(R.id.detail_distance, title.getDistance());
        setTextOrHide(R.id.detail_memo, title.getMemo());
        mRootView.findViewById(R.id.detail_authen).setVisibility(title.isIfauthen() ? View.VISIBLE : View.GONE);
    }

    private void showBaseInfoArea(DetailBaseInfoArea base) {
        if (base == null) {
            return;
        }
        TextButton<Location> address = base.getMapaddr();
        // setTextOrHide returns the view, so it can take the map action as its tag.
        TextView addressView = setTextOrHide(R.id.detail_address, address == null ? null : address.getText());
        if (address != null && address.getAction() != null) {
            addressView.setTag(address.getAction());
            addressView.setOnClickListener(this);
        }
        List<String> tel = base.getTel();
        // Numbers are joined with two spaces, so [a, b] reads "a  b"; no numbers hides the line.
        setTextOrHide(R.id.detail_tel, tel == null || tel.isEmpty() ? null : TextUtils.join("  ", tel));
        View places = mRootView.findViewById(R.id.detail_places);
        // Training grounds are shown only for type "jx"; the listener is set either way, but the
        // view stays hidden for other types.
        places.setVisibility("jx".equals(getDetailType()) ? View.VISIBLE : View.GONE);
        places.setOnClickListener(this);
        TextButton route = base.getRountline();
        TextView routeView = setTextOrHide(R.id.detail_route, route == null ? null : route.getText());
        if (route != null && route.getAction() != null) {
            routeView.setTag(route.getAction());
            routeView.setOnClickListener(this);
        }
    }

    private void showActivities(DetailInfo info) {
        ViewPager pager = (ViewPager) mRootView.findViewById(R.id.detail_activity_pager);
        // Without promotions the pager is hidden entirely.
        if (info.getJxactivitylist() == null || info.getJxactivitylist().isEmpty()) {
            pager.setVisibility(View.GONE);
            return;
        }
        SchoolHdAdapter adapter = new SchoolHdAdapter(getActivity());
        adapter.setData(info.getJxactivitylist());
        pager.setAdapter(adapter);
        pager.setVisibility(View.VISIBLE);
    }

    private void showCourses(DetailInfo info) {
        LinearLayout container = (LinearLayout) mRootView.findViewById(R.id.detail_courses);
        // The course heading and the course rows are shown or hidden together.
        boolean hasCourses = info.getCourselist() != null && !info.getCourselist().isEmpty();
        mRootView.findViewById(R.id.detail_course_title).setVisibility(hasCourses ? View.VISIBLE : View.GONE);
        if (!hasCourses) {
            container.setVisibility(View.GONE);
            return;
        }
        CourseAdapter adapter = new CourseAdapter(getActivity());
        // The adapter also gets the title name, or null when the title area is missing.
        adapter.setData(info.getTitlearea() == null ? null : info.getTitlearea().getName(), info.getCourselist());
        fillRows(container, adapter);
    }

    private void showDescArea(DetailDescArea desc) {
        boolean hasDesc = desc != null && !TextUtils.isEmpty(desc.getContent());
        mRootView.findViewById(R.id.detail_desc_layout).setVisibility(hasDesc ? View.VISIBLE : View.GONE);
        if (!hasDesc) {
            return;
        }
        if (!TextUtils.isEmpty(desc.getTitle())) {
            ((TextView) mRootView.findViewById(R.id.detail_desc_title)).setText(desc.getTitle());
        }
        ((TextView) mRootView.findViewById(R.id.detail_desc)).setText(desc.getContent());
        View more = mRootView.findViewById(R.id.detail_desc_more);
        // Without an action the "more" link is hidden, and its null tag would not match the Action
        // branch of onClick anyway.
        more.setVisibility(desc.getAction() == null ? View.GONE : View.VISIBLE);
        more.setTag(desc.getAction());
        more.setOnClickListener(this);
    }

    private void showCommentArea(DetailCommentarea comments) {
        // A missing comment area shows a count of 0 and no rows.
        int count = comments == null ? 0 : comments.getCommentcount();
        ((TextView) mRootView.findViewById(R.id.detail_comment_title))
                .setText(getString(R.string.detail_comment_title, count));
        LinearLayout container = (LinearLayout) mRootView.findViewById(R.id.detail_comments);
        // Cleared first, so a later reload does not add new rows on top of old ones.
        container.removeAllViews();
        if (comments != null && comments.getCommentlist() != null && !comments.getCommentlist().isEmpty()) {
            DetailCommentAdapter adapter = new DetailCommentAdapter(getActivity(), getDetailType(),
                    new DetailCommentItem.SelectListener() {
                        @Override
                        public void onSelected(String type) {
                            // Each like in a comment row is counted under this page's prefix.
                            writeToStatistical(getStatisticsPrefix() + "_dianping_dianzan", false);
                        }
                    });
            adapter.setData(comments.getCommentlist());
            fillRows(container, adapter);
        }
        mRootView.findViewById(R.id.detail_comment_more).setOnClickListener(this);
    }

    private void showQuestionArea(DetailQuestionArea questions) {
        int count = questions == null ? 0 : questions.getQuestioncount();
        ((TextView) mRootView.findViewById(R.id.detail_question_title))
                .setText(getString(R.string.detail_question_title, count));
        LinearLayout container = (LinearLayout) mRootView.findViewById(R.id.detail_questions);
        container.removeAllViews();
        if (questions != null && questions.getQuestionlist() != null && !questions.getQuestionlist().isEmpty()) {
            // The adapter's flag is true when this detail's id equals the id UserPrefs.getJlid
            // returns; its rows get this detail's question list request.
            DetailViewAdapter adapter = new DetailViewAdapter(getActivity(),
                    mId == UserPrefs.getJlid(getActivity()), createSubPageRequest("question/list"));
            adapter.setData(questions.getQuestionlist());
            fillRows(container, adapter);
        }
        mRootView.findViewById(R.id.detail_question_more).setOnClickListener(this);
    }

    private void showSignupArea(DetailSignuparea signup) {
        // A missing sign-up area still allows signing up; only an explicit false hides the button.
        boolean canSignup = signup == null || signup.isCansignup();
        mBottomBar.setVisibility(View.VISIBLE);
        Button apply = (Button) mRootView.findViewById(R.id.detail_apply);
        apply.setVisibility(canSignup ? View.VISIBLE : View.GONE);
        // The button keeps its layout text unless the server sends one.
        if (signup != null && !TextUtils.isEmpty(signup.getButtontext())) {
            apply.setText(signup.getButtontext());
        }
        setTextOrHide(R.id.detail_signup_tips, signup == null ? null : signup.getTips());
        List<String> tel = mInfo.getBaseinfoarea() == null ? null : mInfo.getBaseinfoarea().getTel();
        // The call button appears only when there is at least one number; onClick dials the first
        // one.
        mRootView.findViewById(R.id.detail_call).setVisibility(tel == null || tel.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * Every row is built with a null convert view and added to the container, so all rows exist at
     * once and none are reused.
     */
    private void fillRows(LinearLayout container, BaseAdapter adapter) {
        container.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            container.addView(adapter.getView(i, null, container));
        }
        container.setVisibility(View.VISIBLE);
    }

    /**
     * Empty or null text hides the view; the text is set either way, and the view is returned so
     * the caller can tag it.
     */
    private TextView setTextOrHide(int id, String text) {
        TextView view = (TextView) mRootView.findViewById(id);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        view.setText(text);
        return view;
    }

    /** The request of a sub-page of this detail, e.g. "comment/list". */
    private DetailRequest createSubPageRequest(String path) {
        // Uses the page's own id and type, adds the title name when known and appends the sub-page
        // path.
        DetailRequest request = RequestFactory.createDetailRequest(mId, getDetailType());
        if (mInfo != null && mInfo.getTitlearea() != null) {
            request.jxname = mInfo.getTitlearea().getName();
        }
        request.appendPath(path);
        return request;
    }

    private void openSubPage(String pagetype, String path) {
        // A "loadpage" action whose extra parameter is the sub-page request; ActionRouter decides
        // what the page type opens.
        Action<DetailRequest> action = new Action<DetailRequest>();
        action.setActiontype("loadpage");
        action.setPagetype(pagetype);
        action.setExtparam(createSubPageRequest(path));
        ActionRouter.route(getActivity(), action);
    }

    @Override
    public void onClick(View v) {
        // Fixed ids are checked first; any other view reaches the last branch, which acts only
        // when its tag holds an Action.
        int id = v.getId();
        if (id == R.id.detail_back) {
            getActivity().finish();
        } else if (id == R.id.detail_error) {
            // Tapping the error view runs the load again.
            loadDetail();
        } else if (id == R.id.detail_comment_more) {
            writeToStatistical(getStatisticsPrefix() + "_dianping_more", false);
            openSubPage("detailmoredianping", "comment/list");
        } else if (id == R.id.detail_question_more) {
            writeToStatistical(getStatisticsPrefix() + "_wenda_more", false);
            openSubPage("detailmorewenda", "question/list");
        } else if (id == R.id.detail_call) {
            // With no record or no number, the tap does nothing.
            List<String> tel = mInfo == null || mInfo.getBaseinfoarea() == null ? null : mInfo.getBaseinfoarea().getTel();
            if (tel != null && !tel.isEmpty()) {
                writeToStatistical(getStatisticsPrefix() + "_dianhua", false);
                PhoneUtils.callPhone(getActivity(), tel.get(0));
            }
        } else if (id == R.id.detail_places) {
            // The id is passed as a string under "jxid".
            startActivity(new Intent(getActivity(), AddrListActivity.class).putExtra("jxid", String.valueOf(mId)));
        } else if (id == R.id.detail_apply) {
            writeToStatistical(getStatisticsPrefix() + "_baoming", true);
            Intent intent = new Intent(getActivity(), ApplyActivity.class);
            // The sign-up request carries the id, type and title name, but no sub-page path.
            DetailRequest request = RequestFactory.createDetailRequest(mId, getDetailType());
            if (mInfo != null && mInfo.getTitlearea() != null) {
                request.jxname = mInfo.getTitlearea().getName();
            }
            intent.putExtra(DetailRequest.KEY_DETAIL_PARAMS, request);
            startActivity(intent);
        } else if (v.getTag() instanceof Action) {
            // Picture, address, bus route and "more" of the introduction open what the server
            // names.
            ActionRouter.route(getActivity(), (Action) v.getTag());
        }
    }
}
