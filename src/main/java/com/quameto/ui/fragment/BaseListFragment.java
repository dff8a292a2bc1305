/*
 * Shows one paged list of schools, coaches or peilian items, chosen by the list type the subclass
 * passes in its arguments: type 0 gets the school sort bar (city, sort menu, multi-filter), any
 * other type gets the coach bar (city plus koubei, price and popularity toggles). Every filter,
 * sort or city change rewrites the shared request mParams, resets paging to page 1 and sends it
 * through updateListData, while pulling at the list end asks for the next page. Paging state comes
 * back through onReceiveData, and list rows arrive as messages 100–102 on mHandler, which fill the
 * adapter for that kind. City changes come from CityFilterManager, whose listener is added when
 * the view is first built and removed in onDestroy.
 */
package com.quameto.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.frame.lib.common.ui.DownloadLog;
import com.quameto.common.DensityUtils;
import com.frame.lib.common.ui.TipUtils;
import com.quameto.analytics.StatisticsLogger;
import com.quameto.bean.Action;
import com.quameto.bean.City;
import com.quameto.bean.banner.BannerData;
import com.quameto.bean.school.BaseSchlPageList;
import com.quameto.bean.school.BaseSchoolItem;
import com.quameto.bean.school.CoachItem;
import com.quameto.bean.school.CoachItemList;
import com.quameto.bean.school.PeilianItem;
import com.quameto.bean.school.PeilianItemList;
import com.quameto.bean.school.SchoolItem;
import com.quameto.bean.school.SchoolItemList;
import com.quameto.common.ActionRouter;
import com.quameto.common.provider.BannerLoaderProvider;
import com.quameto.common.request.CoachListRequest;
import com.quameto.common.request.DetailRequest;
import com.quameto.manager.CityFilterManager;
import com.quameto.db.helper.UserPrefs;
import com.quameto.ui.activitys.school.SchoolListActivity;
import com.quameto.ui.adatpers.ScollBannerAdapter;
import com.quameto.ui.adatpers.SchoolListAdapter;
import com.quameto.ui.adatpers.SchoolListAdapter2;
import com.quameto.ui.views.CityPopupWindow;
import com.quameto.ui.views.FilterPopupWindow;
import com.quameto.ui.views.ScollBanner;
import com.quameto.ui.views.SortPopup;
import com.quameto.ui.views.pullrefesh.PullToRefreshBase;
import com.quameto.ui.views.pullrefesh.PullToRefreshListView;
import com.quameto.zgz.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Abstract base for the list screens; T is the response type, and onReceiveData casts it to
 * BaseSchlPageList, so every T used must be one. Subclasses supply the arguments bundle and the
 * detail type sent when an item is opened.
 */
@SuppressLint("ValidFragment")
public abstract class BaseListFragment<T> extends BaseNetWorkFragment<T, CoachListRequest>
        implements View.OnClickListener, CityFilterManager.CityFilterListener,
        PullToRefreshBase.OnRefreshListener<ListView> {

    /**
     * 默认筛选项中城市id
     */
    private static final String DEFAULT_FILTER_CITY_ID = "1";

    /**
     * 默认筛选项中城市名
     */
    private static final String DEFAULT_FILTER_CITY_NAME = "北京";

    /**
     * 默认筛选项中城市对应的省id
     */
    private static final String DEFAULT_FILTER_PRO_ID = "1";

    /**
     * 默认纬度值
     */
    private static final String DEFAULT_LAT_VALUE = "39.99391";

    /**
     * 默认经度值
     */
    private static final String DEFAULT_LON_VALUE = "116.451479";

    /**
     * Keys written into the filter map by onSortStateChanged; each one names the field the server
     * sorts by, paired with a direction value.
     */
    private static final String SORT_KEY_DISTANCE = "distance";
    private static final String SORT_KEY_PRICE = "price";
    private static final String SORT_KEY_KOUBEI = "koubei";
    private static final String SORT_KEY_RENQI = "renqi";
    private static final String SORT_KEY_SMART = "smart";

    /**
     * The empty string is also the tag of a coach toggle that has not been clicked yet, which
     * updateSortBar and updatePriceButton test for.
     */
    private static final String SORT_DEFAULT = "";
    private static final String SORT_ASC = "asc";
    private static final String SORT_DES = "desc";

    /**
     * Sent as pageSize only by getMoreData, so first-page requests go out without a page size
     * until a load-more has happened.
     */
    private static final int DEFAULT_PAGE_SIZE = 10;

    /**
     * Message codes handled by mHandler; each expects msg.obj to be the matching list type
     * (SchoolItemList, CoachItemList, PeilianItemList).
     */
    protected static final int UPDATE_SCHOOL_LIST = 100;
    protected static final int UPDATE_COACH_LIST = 101;
    protected static final int UPDATE_PEILIAN_LIST = 102;

    /**
     * Argument key read in onCreate; 0 selects the school bar and any other value the coach bar,
     * and the value also indexes the school_page_no_data string array.
     */
    public static final String LIST_TYPE = "list_type";

    private Context mContext;
    private FilterPopupWindow mMultilFilterPopup;
    private SchoolListAdapter2 mSchoolListAdapter;
    private SchoolListAdapter mCoachListAdapter;
    private SchoolListAdapter mPeilianListAdapter;
    private RelativeLayout mEmptyLayout;
    private TextView mEmptyTv;

    private View mRootView;
    private LinearLayout mSSortLayout;
    private LinearLayout mSCityLayout;
    private LinearLayout mSFilterLayout;
    private TextView mSCityTv;
    private TextView mSSortTv;
    private TextView mSFilterTv;
    private ImageView mSCityIv;
    private ImageView mSSortIv;
    private ImageView mSFilterIv;
    /**
     * Types picked in the filter popup, joined with commas into mParams.type by onFilterChanged
     * and cleared on every sort or city change.
     */
    private Set<String> mSelectTypes = new HashSet<>();

    private RelativeLayout mCCityLayout;
    private LinearLayout mCPriceLayout;
    private LinearLayout mCKoubeiLayout;
    private LinearLayout mCPopuplarLayout;
    private TextView mCCityTv;
    private TextView mCPriceTv;
    private TextView mCKoubeiTv;
    private TextView mCPopularTv;
    private ImageView mCKoubeiIv;
    private ImageView mCPriceIv;
    private ImageView mCPopuplarIv;
    private ImageView mCCityIv;

    private SortPopup mSortPopup;
    private String mSelectedCityId;
    private String mSelectedCity;
    private PullToRefreshListView mRefreshListView;
    private CityFilterManager mCityChooseManager;
    private ScollBanner mBanner;
    /**
     * Direction most recently chosen on a coach toggle; it is written to the clicked layout's tag,
     * so the next click reads its own previous state.
     */
    private String mCurrentSort = SORT_DEFAULT;

    /**
     * Single request object that is mutated in place by every change and returned by getParams, so
     * each request carries all fields set so far.
     */
    protected CoachListRequest mParams = new CoachListRequest();
    /**
     * Source of mParams.filter; it always holds filtercityid, and after onSortStateChanged it
     * holds at most one sort key besides.
     */
    private HashMap<String, String> mFilterParams = new HashMap<>();
    private int mColorSelected;
    private int mColorDefault;
    /**
     * Lists backing the three adapters; page 1 results replace the reference and later pages are
     * appended to it, and the click listeners read these fields at click time.
     */
    private List<SchoolItem> schoolList = new ArrayList<>();
    private List<CoachItem> jlList = new ArrayList<>();
    private List<PeilianItem> plList = new ArrayList<>();
    /**
     * Paging state: mIsLastPage blocks load-more, mPageIndex is overwritten by the page number in
     * each response, and mLoadMoreFailed makes getMoreData ask for the same page again.
     */
    private boolean mIsLastPage = false;
    private int mPageIndex = 1;
    private boolean mLoadMoreFailed = false;
    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that creates
     * the fragment; it casts msg.obj by code, so a mismatched object throws ClassCastException.
     */
    protected Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_SCHOOL_LIST:

                    SchoolItemList schoolItemList = (SchoolItemList) msg.obj;
                    updateSchoolList(schoolItemList);
                    break;
                case UPDATE_COACH_LIST:

                    CoachItemList coachItemList = (CoachItemList) msg.obj;
                    updateCoachList(coachItemList);
                    break;
                case UPDATE_PEILIAN_LIST:

                    PeilianItemList peilianList = (PeilianItemList) msg.obj;
                    updatePeilianList(peilianList);
                    break;
            }
        }
    };
    private int mListType;
    private String mProId;
    private String mProName;
    private String latitude;
    private String longitude;

    private View mBgPop;
    /**
     * Subtracted from the clicked row to get the data index: row 2 maps to item 0, so two rows are
     * counted ahead of the data, one of them being the banner header.
     */
    private int mBannerPosition = 2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The subclass bundle must not be null; getInt returns 0 for a missing key, which falls
        // back to the school list.
        Bundle bundle = initBundleArguments();
        mListType = bundle.getInt(LIST_TYPE);
    }

    protected abstract Bundle initBundleArguments();

    @Override
    protected View getChildRootView(LayoutInflater inflater) {

        // The inflated view is cached across calls. On later calls it is detached from its old
        // parent first, because adding a view that still has a parent throws
        // IllegalStateException.
        if (mRootView == null) {
            mContext = getActivity();
            mColorSelected = mContext.getResources().getColor(R.color.text_school_sort_bar_green);
            mColorDefault = mContext.getResources().getColor(R.color.text_school_sort_bar_defalt);
            mRootView = inflater.inflate(R.layout.list_school_base, null);
            // Order matters: initParams sets mSelectedCity before initView writes it to the bar,
            // resetBarView needs the bar views, and only then is the first page requested.
            initParams();
            initView();
            resetBarView("");
            updateListData(mParams);
            // The listener stays registered until onDestroy removes it.
            registCityChoosedObserver();
        } else {
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
        }
        return mRootView;
    }

    /**
     * 注册城市选中观察者
     */
    private void registCityChoosedObserver() {
        mCityChooseManager = CityFilterManager.getInstance();
        mCityChooseManager.addListener(this);
    }

    @Override
    protected boolean interceptDisplay() {
        int currentLoadStatus = getCurrentLoadStatus();
        boolean isRefreshing = true;

        // On page 2 or later this returns true, so a load-more result leaves the page's load state
        // alone. Statuses 3 and 4 show the load-more error toast and mark the page to be asked
        // for again.
        if (mPageIndex > 1) {
            // 当加载更多时，进行load more 不改变activity状态
            isRefreshing = true;

            if (currentLoadStatus == 3 || currentLoadStatus == 4) {
                mLoadMoreFailed = true;
                TipUtils.showToastRes(mContext, R.string.load_more_error);
            }
        } else {
            // On the first page false is returned, so the load result is not intercepted here.
            isRefreshing = false;
        }
        return isRefreshing;
    }

    /**
     * 初始化请求参数
     */
    private void initParams() {
        // Fallback chain: stored filter city first, then the user's own city, then the Beijing
        // defaults. Location is replaced with the default coordinates only in that last case, so a
        // stored city keeps the stored latitude and longitude even if they are empty.
        latitude = UserPrefs.getLatitude(mContext);
        longitude = UserPrefs.getLongitude(mContext);
        mSelectedCityId = UserPrefs.getFilterCityId(mContext);
        mSelectedCity = UserPrefs.getFilterCityName(mContext);
        mProId = UserPrefs.getFilterCityProId(mContext);

        if (TextUtils.isEmpty(mSelectedCityId) || TextUtils.isEmpty(mSelectedCity)) {
            // 没设置刷选项,取用户城市信息

            mSelectedCityId = UserPrefs.getCityId(mContext);
            mSelectedCity = UserPrefs.getCityName(mContext);
            mProId = UserPrefs.getProId(mContext);
            mProName = UserPrefs.getProName(mContext);

            // Reached only when both the filter city and the user city are missing or empty; the
            // province id is forced to match the default city.
            if (TextUtils.isEmpty(mSelectedCityId) || TextUtils.isEmpty(mSelectedCity)) {
                // filter预store 也没存，赋一个默认北京值
                mSelectedCityId = DEFAULT_FILTER_CITY_ID;
                mSelectedCity = DEFAULT_FILTER_CITY_NAME;
                mProId = DEFAULT_FILTER_PRO_ID;
                latitude = DEFAULT_LAT_VALUE;
                longitude = DEFAULT_LON_VALUE;
            }
        }
        // pageIndex is not set here; with city id 7 the filter becomes {"filtercityid":"7"}.
        mParams.lat = latitude;
        mParams.lon = longitude;
        mFilterParams.put("filtercityid", mSelectedCityId);
        mParams.filter = getFilterValue(mFilterParams);
    }

    /**
     * 初始化控件与相应的事件
     */
    private void initView() {
        View schoolSortBar = mRootView.findViewById(R.id.include_school_sort_bar);
        View coachSortBar = mRootView.findViewById(R.id.include_coach_sort_bar);

        // Only one set of bar fields gets views; the other set stays null, so any code that
        // touches bar views must check mListType first, as resetBarView and onFilterCityChanged
        // do.
        if (mListType == 0) {
            schoolSortBar.setVisibility(View.VISIBLE);
            coachSortBar.setVisibility(View.GONE);
            mSSortLayout = (LinearLayout) schoolSortBar.findViewById(R.id.sortLayout);
            mSCityLayout = (LinearLayout) schoolSortBar.findViewById(R.id.cityNameLayout);
            mSFilterLayout = (LinearLayout) schoolSortBar.findViewById(R.id.filterLayout);
            mSCityTv = (TextView) schoolSortBar.findViewById(R.id.cityNameTv);
            mSSortTv = (TextView) schoolSortBar.findViewById(R.id.sortTv);
            mSFilterTv = (TextView) schoolSortBar.findViewById(R.id.filterTv);
            mSCityIv = (ImageView) schoolSortBar.findViewById(R.id.cityArrowIv);
            mSSortIv = (ImageView) schoolSortBar.findViewById(R.id.sortArrowIv);
            mSFilterIv = (ImageView) schoolSortBar.findViewById(R.id.filterArrowIv);
            mSCityTv.setText(mSelectedCity);
            mSSortLayout.setOnClickListener(this);
            mSCityLayout.setOnClickListener(this);
            mSFilterLayout.setOnClickListener(this);
        } else {
            schoolSortBar.setVisibility(View.GONE);
            coachSortBar.setVisibility(View.VISIBLE);
            mCCityLayout = (RelativeLayout) coachSortBar.findViewById(R.id.coachCityLayout);
            mCKoubeiLayout = (LinearLayout) coachSortBar.findViewById(R.id.coachKoubeiLayout);
            mCPriceLayout = (LinearLayout) coachSortBar.findViewById(R.id.coachPriceLayout);
            mCPopuplarLayout = (LinearLayout) coachSortBar.findViewById(R.id.coachPopularLayout);
            mCCityTv = (TextView) coachSortBar.findViewById(R.id.coachCityTv);
            mCKoubeiTv = (TextView) coachSortBar.findViewById(R.id.coachKoubeiTv);
            mCPriceTv = (TextView) coachSortBar.findViewById(R.id.coachPriceTv);
            mCPopularTv = (TextView) coachSortBar.findViewById(R.id.coachPopularTv);
            mCKoubeiIv = (ImageView) coachSortBar.findViewById(R.id.iv_sort_bar_koubei);
            mCPriceIv = (ImageView) coachSortBar.findViewById(R.id.iv_sort_bar_price);
            mCPopuplarIv = (ImageView) coachSortBar.findViewById(R.id.iv_sort_bar_renqi);
            mCCityIv = (ImageView) coachSortBar.findViewById(R.id.iv_sort_bar_city);
            mCCityTv.setText(mSelectedCity);

            mCCityLayout.setOnClickListener(this);
            mCKoubeiLayout.setOnClickListener(this);
            mCPriceLayout.setOnClickListener(this);
            mCPopuplarLayout.setOnClickListener(this);
        }
        mBgPop = mRootView.findViewById(R.id.view_half_black);
        mEmptyTv = (TextView) mRootView.findViewById(R.id.noDataTv);
        mEmptyLayout = (RelativeLayout) mRootView.findViewById(R.id.emptyLayout);
        mRefreshListView = (PullToRefreshListView) mRootView.findViewById(R.id.lv_school_page);
        mEmptyLayout.setVisibility(View.GONE);
        mRefreshListView.setOnRefreshListener(this);
        // Only a pull at the bottom triggers onRefresh, which always means load-more; there is no
        // pull-down reload.
        mRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        // The banner is added as a header here, before any adapter is set in the update methods,
        // since older ListView versions need headers added before setAdapter.
        mBanner = (ScollBanner) View.inflate(getActivity(), R.layout.layout_ad_banner, null);
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                DensityUtils.dpToPx(getActivity(), 88));
        mBanner.setLayoutParams(layoutParams);
        mRefreshListView.getRefreshableView().addHeaderView(mBanner);
    }

    private void initBanner() {
        // Banners of kind 4 are loaded. With none, the header is collapsed to zero height rather
        // than removed, so it still counts in the row offset used by mBannerPosition.
        List<BannerData> bannerList = BannerLoaderProvider.get(getActivity()).getBanners(4);
        if (bannerList != null && !bannerList.isEmpty()) {
            if (null != getActivity()) {
                ScollBannerAdapter adapter = new ScollBannerAdapter(getActivity(), bannerList);
                adapter.addBannerClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        writeToStatistical("SchoolList_banner_click", true);
                        // Each banner view's tag must be its BannerData; its imageid is added to
                        // the second event name.
                        writeToStatistical("SchoolList_banner_click_" + ((BannerData) v.getTag()).imageid, false);
                    }
                });

                mBanner.setAdapter(adapter);
                mBanner.setVisibility(View.VISIBLE);
                mBanner.getLayoutParams().height = DensityUtils.dpToPx(getActivity(), 88);
            }
        } else {
            mBanner.getLayoutParams().height = 0;
        }
    }

    @Override
    public void onResume() {

        super.onResume();
        // Back on the first page the current load status is applied again, while a load-more in
        // progress leaves the screen state as it is.
        if (mPageIndex == 1) {
            setLoadStatus(getCurrentLoadStatus());
        }
    }

    /**
     * The first valid result creates the adapter and click listener; later results append when
     * mPageIndex is above 1, otherwise they replace the list. An empty or null list only shows the
     * empty layout and leaves the adapter untouched.
     */
    private void updateSchoolList(SchoolItemList schoolItemList) {
        List<SchoolItem> listData = schoolItemList.getInfolist();
        if (checkDataIsValid(listData)) {

            if (mSchoolListAdapter == null) {
                schoolList = listData;

                mSchoolListAdapter = new SchoolListAdapter2(mContext, schoolList);
                mRefreshListView.setAdapter(mSchoolListAdapter);
                mRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> view, View view2, int pos, long arg3) {

                        StatisticsLogger.logClickEvent("JiaxiaoList", "Click");
                        Action action = getParamedAction(schoolList, pos - mBannerPosition);
                        ActionRouter.route(mContext, action);
                    }
                });
            } else {
                if (mPageIndex > 1) {
                    // load more

                    schoolList.addAll(listData);
                    mSchoolListAdapter.setData(schoolList);
                } else {
                    // The old list is emptied before the reference is swapped, so the adapter sees
                    // no stale rows until setData hands it the new list.
                    schoolList.clear();
                    schoolList = listData;
                    mSchoolListAdapter.setData(schoolList);
                }
            }

            // On the last page the footer spinner is stopped here, because onRefresh will only
            // show a toast from then on.
            if (schoolItemList.isLastpage()) {
                mRefreshListView.onRefreshComplete();
            }
        }

    }

    /**
     * Takes the Action stored on the item at the index and attaches a DetailRequest holding the
     * subclass's detail type and the item's id. The item's own Action object is changed, so
     * opening it again reuses the same object with fresh values.
     */
    private Action getParamedAction(List<? extends BaseSchoolItem> schoolList, int position) {
        Action<DetailRequest> action = schoolList.get(position).getAction();
        DetailRequest detailRequest = new DetailRequest();
        detailRequest.detailType = getDetailType();
        detailRequest.id = schoolList.get(position).getInfoid();
        action.setExtparam(detailRequest);
        return action;
    }

    /**
     * Same flow as updateSchoolList, but for coach items, using a SchoolListAdapter built with the
     * list type.
     */
    private void updateCoachList(CoachItemList coachItemList) {

        List<CoachItem> listData = coachItemList.getInfolist();
        if (checkDataIsValid(listData)) {
            if (mCoachListAdapter == null) {
                jlList = listData;

                mCoachListAdapter = new SchoolListAdapter(mContext, jlList, mListType);
                mRefreshListView.setAdapter(mCoachListAdapter);
                mRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> view, View view2, int pos, long arg3) {

                        writeToStatistical("JiaolianDetial_PV", true);
                        Action action = getParamedAction(jlList, pos - mBannerPosition);
                        ActionRouter.route(mContext, action);
                    }
                });

            } else {
                if (mPageIndex > 1) {
                    // load more

                    jlList.addAll(listData);
                    mCoachListAdapter.setData(jlList);
                } else {
                    jlList.clear();
                    jlList = listData;
                    mCoachListAdapter.setData(jlList);
                }
            }

            if (coachItemList.isLastpage()) {
                mRefreshListView.onRefreshComplete();
            }
        }
    }

    /**
     * Same flow as updateCoachList, for peilian items.
     */
    private void updatePeilianList(PeilianItemList peilianItemList) {
        List<PeilianItem> listData = peilianItemList.getInfolist();
        if (checkDataIsValid(listData)) {

            if (mPeilianListAdapter == null) {
                plList = listData;

                mPeilianListAdapter = new SchoolListAdapter(mContext, plList, mListType);
                mRefreshListView.setAdapter(mPeilianListAdapter);
                mRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> view, View view2, int pos, long arg3) {

                        writeToStatistical("PeilianDetial_PV", true);
                        Action action = getParamedAction(plList, pos - mBannerPosition);
                        ActionRouter.route(mContext, action);
                    }
                });
            } else {
                if (mPageIndex > 1) {
                    // load more

                    plList.addAll(listData);
                    mPeilianListAdapter.setData(plList);
                } else {
                    plList.clear();
                    plList = listData;
                    mPeilianListAdapter.setData(plList);
                }
            }

            if (peilianItemList.isLastpage()) {
                mRefreshListView.onRefreshComplete();
            }
        }
    }

    /**
     * 判断是否有数据加载到，处理相应的视图显示问题
     * 
     * @param listData 待检查的数据集合
     * @return true：有数据。 false：无数据或请求失败
     */
    private boolean checkDataIsValid(List<? extends BaseSchoolItem> listData) {
        // Picks the empty text by mListType from school_page_no_data, so that array needs one
        // entry for every list type in use. A null list is treated the same as an empty one.
        boolean result = false;

        if ((listData == null || listData.size() == 0)) {

            String[] noDataArr = mContext.getResources().getStringArray(R.array.school_page_no_data);
            mEmptyTv.setText(noDataArr[mListType]);
            mEmptyLayout.setVisibility(View.VISIBLE);
        } else {
            result = true;
            mEmptyLayout.setVisibility(View.GONE);
        }
        return result;
    }

    @Override
    public void onClick(View view) {

        // Coach toggles keep their sort state in their tag as a String; resetBarView sets these
        // tags to "" during setup, so the value is non-null when a toggle is clicked.
        String currentStatus = (String) view.getTag();

        switch (view.getId()) {
        case R.id.coachCityLayout:
            showCityWindow();
            break;

        case R.id.coachKoubeiLayout:
            // The text is coloured after updateSortBar, because on a first click that method
            // resets every coach text to the default colour.
            updateSortBar(currentStatus, mCKoubeiLayout, mCKoubeiIv, SORT_KEY_KOUBEI);
            mCKoubeiTv.setTextColor(mColorSelected);
            break;

        case R.id.coachPriceLayout:
            updatePriceButton(currentStatus, mCPriceLayout, mCPriceIv, SORT_KEY_PRICE);

            mCPriceTv.setTextColor(mColorSelected);
            break;

        case R.id.coachPopularLayout:
            updateSortBar(currentStatus, mCPopuplarLayout, mCPopuplarIv, SORT_KEY_RENQI);
            mCPopularTv.setTextColor(mColorSelected);
            break;

        case R.id.cityNameLayout:
            showSchoolCityDialog();
            break;
        case R.id.sortLayout:
            showSortDialog();
            break;
        case R.id.filterLayout:
            showMultiFilterDialog();
            break;
        }
    }

    /**
     * Price cycles default → asc → desc → asc, unlike updateSortBar, which starts at desc. Leaving
     * default calls resetCoachBarView, which clears the other toggles' tags and sets the price
     * icon to asc, so no icon change is needed on that branch. Example: tag "" gives asc, tag
     * "asc" gives desc with the desc icon.
     */
    private void updatePriceButton(String currentStatus, ViewGroup layout, ImageView imgView,
            String sortKey) {
        if (SORT_DEFAULT.equals(currentStatus)) {
            // default to ASC

            resetCoachBarView(SORT_DEFAULT);
            mCurrentSort = SORT_ASC;
        } else if (currentStatus.equals(SORT_ASC)) {
            // ASC to DESC

            mCurrentSort = SORT_DES;
            imgView.setImageResource(R.drawable.sort_bar_desc);
        } else {
            // DESC to ASC

            mCurrentSort = SORT_ASC;
            imgView.setImageResource(R.drawable.sort_bar_asc);
        }
        layout.setTag(mCurrentSort);
        onSortStateChanged(mCurrentSort, sortKey);
    }

    /**
     * 展示驾校排序左边的排序选择列表
     */
    private void showSortDialog() {
        // The popup is built once and reused; its arrow icon shows asc while open and goes back to
        // desc on a pick or on dismiss.
        if (mSortPopup == null) {
            mSortPopup = new SortPopup(getContext());
            mSortPopup.setSortListener(new SortPopup.SortListener() {
                @Override
                public void onSortSelected(int position) {
                    mSSortIv.setImageResource(R.drawable.sort_bar_desc);
                    hideGrayBgView();
                    mSortPopup.dismiss();
                    selectSortType(position);
                }
            });

            mSortPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    mSSortIv.setImageResource(R.drawable.sort_bar_desc);
                    hideGrayBgView();
                }
            });
        }

        // The anchor is the sort text; the grey backdrop fades in behind the popup.
        mSortPopup.show(mSSortTv);

        mSSortIv.setImageResource(R.drawable.sort_bar_asc);
        showGrayBgView();

    }

    /**
     * Menu positions 1–5 map to smart/desc, distance/asc, price/asc, koubei/desc and renqi/desc.
     * Any other position only recolours the text and sends no request. Example: position 3 sets
     * "价格最低" and sorts price ascending.
     */
    private void selectSortType(int index) {

        mSSortTv.setTextColor(mColorSelected);
        switch (index) {
        case 1:
            mSSortTv.setText("智能排序");
            onSortStateChanged(SORT_DES, SORT_KEY_SMART);
            break;

        case 2:
            StatisticsLogger.logClickEvent("JiaxiaoSort", "Distance");
            mSSortTv.setText("距离最近");
            onSortStateChanged(SORT_ASC, SORT_KEY_DISTANCE);
            break;

        case 3:
            StatisticsLogger.logClickEvent("JiaxiaoSort", "Price");
            mSSortTv.setText("价格最低");
            onSortStateChanged(SORT_ASC, SORT_KEY_PRICE);
            break;

        case 4:
            StatisticsLogger.logClickEvent("JiaxiaoSort", "Assessment");
            mSSortTv.setText("评价最好");
            onSortStateChanged(SORT_DES, SORT_KEY_KOUBEI);
            break;

        case 5:
            StatisticsLogger.logClickEvent("JiaxiaoSort", "Popularity");
            mSSortTv.setText("人气最高");
            onSortStateChanged(SORT_DES, SORT_KEY_RENQI);
            break;
        }
    }

    /**
     * 展示驾校筛选菜单
     */
    private void showMultiFilterDialog() {
        // Built once and reused; it is reopened with the current mSelectTypes, so earlier choices
        // show as selected.
        if (mMultilFilterPopup == null) {
            mMultilFilterPopup = new FilterPopupWindow(getContext());
            mMultilFilterPopup.setConfirmListener(new FilterPopupWindow.OnFilterConfirmListener() {
                @Override
                public void onConfirm(Set<String> selectSet) {
                    mSFilterIv.setImageResource(R.drawable.sort_bar_desc);
                    mMultilFilterPopup.dismiss();
                    // The set from the popup replaces the stored one by reference.
                    mSelectTypes = selectSet;
                    hideGrayBgView();
                    onFilterChanged();
                }
            });

            mMultilFilterPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    mSFilterIv.setImageResource(R.drawable.sort_bar_desc);
                    hideGrayBgView();
                }
            });
        }

        mSFilterIv.setImageResource(R.drawable.sort_bar_asc);
        showGrayBgView();
        mMultilFilterPopup.showFilters(mSFilterLayout, mSelectTypes);
    }

    /**
     * Starts again from page 1 and keeps mParams.filter, so the current sort stays in force while
     * the types change. The types are comma-joined in HashSet order, for example {"a","b"} may
     * give "a,b" or "b,a". An empty selection sends type null without clearing the school adapter.
     */
    private void onFilterChanged() {
        mPageIndex = 1;
        mParams.pageIndex = mPageIndex + "";
        if (mSelectTypes == null || mSelectTypes.isEmpty()) {
            mParams.type = null;
            updateListData(mParams);
        } else {
            StringBuilder typeBuider = new StringBuilder();
            Iterator<String> iterator = mSelectTypes.iterator();
            typeBuider.append(iterator.next());
            while (iterator.hasNext()) {
                typeBuider.append(",");
                typeBuider.append(iterator.next());
            }
            mParams.type = typeBuider.toString();
            DownloadLog.log("SchoolList", "type = " + mParams.type);
            if (mSchoolListAdapter != null) {
                mSchoolListAdapter.setData(null);
            }
            updateListData(mParams);
        }
    }

    /**
     * Fades the dimming view in over 500 ms behind an open popup.
     */
    private void showGrayBgView() {
        mBgPop.setVisibility(View.VISIBLE);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(500);
        mBgPop.startAnimation(alphaAnimation);
    }

    /**
     * Starts a 250 ms fade-out and hides the view right away.
     */
    private void hideGrayBgView() {
        AlphaAnimation alphaTransanimation = new AlphaAnimation(1.0f, 0.0f);
        alphaTransanimation.setDuration(250);
        mBgPop.startAnimation(alphaTransanimation);
        mBgPop.setVisibility(View.GONE);
    }

    /**
     * 展示驾校所在城市列表
     */
    private void showSchoolCityDialog() {
        // A new full-screen popup is built on every click. The host activity is cast to
        // SchoolListActivity as the city listener, so hosting this fragment in any other activity
        // throws ClassCastException. An empty province id opens province 1, and a non-numeric one
        // throws NumberFormatException.
        CityPopupWindow cityPopupWindow = null;

        final DisplayMetrics dm = getResources().getDisplayMetrics();
        int height = dm.heightPixels;
        int width = dm.widthPixels;

        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
            final View layout = LayoutInflater.from(getActivity()).inflate(R.layout.window_city_select,
                    null);
            cityPopupWindow = new CityPopupWindow(layout, width, height);
            cityPopupWindow.resetContext(getActivity());
        } else {
            cityPopupWindow = new CityPopupWindow(getActivity(), width, height);
        }

        cityPopupWindow.setListener((CityPopupWindow.CityWindowListener) (SchoolListActivity) getActivity());
        cityPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mSCityIv.setImageResource(R.drawable.sort_bar_desc);
                hideGrayBgView();
            }
        });
        cityPopupWindow.showAt(mSCityTv, TextUtils.isEmpty(mProId) ? 1 : Integer.parseInt(mProId));
        showGrayBgView();
        mSCityIv.setImageResource(R.drawable.sort_bar_asc);
    }

    /**
     * Coach-bar version of showSchoolCityDialog: it is anchored on the coach city text and uses
     * the city_filter icons for the open and closed states.
     */
    private void showCityWindow() {
        CityPopupWindow cityPopupWindow = null;

        final DisplayMetrics dm = getResources().getDisplayMetrics();
        int height = dm.heightPixels;
        int width = dm.widthPixels;

        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
            final View layout = LayoutInflater.from(getActivity()).inflate(R.layout.window_city_select,
                    null);
            cityPopupWindow = new CityPopupWindow(layout, width, height);
            cityPopupWindow.resetContext(getActivity());
        } else {
            cityPopupWindow = new CityPopupWindow(getActivity(), width, height);
        }

        cityPopupWindow.setListener((CityPopupWindow.CityWindowListener) (SchoolListActivity) getActivity());
        cityPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mCCityIv.setImageResource(R.drawable.city_filter_unselected);
                hideGrayBgView();
            }
        });
        cityPopupWindow.showAt(mCCityTv, TextUtils.isEmpty(mProId) ? 1 : Integer.parseInt(mProId));
        showGrayBgView();
        mCCityIv.setImageResource(R.drawable.city_filter_selected);
    }

    /**
     * 更新相应的sort bar状态
     * 
     * @param status 当前按钮的状态值
     */
    private void updateSortBar(String status, ViewGroup layout, ImageView imageView, String sortKey) {

        // Koubei and popularity cycle default → desc → asc → desc. Leaving default resets every
        // coach toggle through resetCoachBarView, whose desc icon already matches, so only one
        // toggle is active at a time. Example: tag "desc" gives asc and sets the asc icon.
        if (SORT_DEFAULT.equals(status)) {
            // default to DESC

            resetCoachBarView(SORT_DEFAULT);
            mCurrentSort = SORT_DES;
        } else if (status.equals(SORT_DES)) {
            // DES to ASC

            mCurrentSort = SORT_ASC;
            imageView.setImageResource(R.drawable.sort_bar_asc);
        } else {
            // ASC to DESC

            mCurrentSort = SORT_DES;
            imageView.setImageResource(R.drawable.sort_bar_desc);
        }
        layout.setTag(mCurrentSort);
        onSortStateChanged(mCurrentSort, sortKey);
    }

    /**
     * 当排序类型发生改变时，作排序后续相关处理
     * 
     * @param sortValue 当前排序的值(降序或升序)
     * @param sortKey 应变化的key值
     */
    private void onSortStateChanged(String sortValue, String sortKey) {
        // Rebuilds the filter from scratch as the city plus one sort key, so any earlier sort key
        // is dropped. Example: ("desc","koubei") in city 1 gives both pairs in HashMap order. It
        // also clears the type filter and all adapters and reloads page 1. pageSize is left as the
        // last load-more set it.
        mFilterParams.clear();
        mPageIndex = 1;
        mParams.pageIndex = mPageIndex + "";

        mFilterParams.put("filtercityid", mSelectedCityId + "");
        mFilterParams.put(sortKey, sortValue);
        mParams.filter = getFilterValue(mFilterParams);
        mParams.type = "";
        if (mCoachListAdapter != null) {
            mCoachListAdapter.setData(null);
        }

        if (mSchoolListAdapter != null) {
            mSchoolListAdapter.setData(null);
        }

        if (mPeilianListAdapter != null) {
            mPeilianListAdapter.setData(null);
        }
        mSelectTypes.clear();
        updateListData(mParams);

    }

    /**
     * 得到相应的请求字段值
     */
    private String getFilterValue(HashMap<String, String> params) {
        // Writes each pair as "key":"value" inside braces in the map's iteration order. A comma
        // goes before every pair except the first: the length is 1 after "{", and any pair adds at
        // least 5 characters. Example: {"filtercityid":"1","price":"asc"}.
        StringBuilder builder = new StringBuilder();
        Iterator<String> iterator = params.keySet().iterator();

        builder.append("{");
        while (iterator.hasNext()) {
            if (builder.length() > 3) {
                builder.append(",");
            }

            String key = iterator.next();
            builder.append("\"" + key + "\":\"" + params.get(key) + "\""); // {"filtercityid":"1"}
        }
        builder.append("}");

        return builder.toString();
    }

    /**
     * 根据相应的参数更新列表数据
     * 
     * @param params 请求参数
     */
    private void updateListData(CoachListRequest params) {
        // Banners are reloaded only for page 1 requests, not for load-more pages.
        if (mPageIndex == 1) {
            initBanner();
        }
        // Passes the shared request object to updateData, which comes from the base class.
        updateData(params);
    }

    /**
     * bar状态重置时改变相应的视图显示
     * 
     * @param status 当前的值
     */
    private void resetBarView(String status) {

        // Resets only the bar that initView set up for this list type.
        if (mListType == 0) {
            resetSchoolBarView(status);
        } else {
            resetCoachBarView(status);
        }
    }

    /**
     * Puts every coach toggle back to the untouched state. The price icon starts at asc and the
     * others at desc, matching the first direction each one picks.
     */
    private void resetCoachBarView(String status) {
        mCKoubeiLayout.setTag(status);
        mCPriceLayout.setTag(status);
        mCPopuplarLayout.setTag(status);

        mCKoubeiTv.setTextColor(mColorDefault);
        mCPriceTv.setTextColor(mColorDefault);
        mCPopularTv.setTextColor(mColorDefault);

        mCKoubeiIv.setImageResource(R.drawable.sort_bar_desc);
        mCPopuplarIv.setImageResource(R.drawable.sort_bar_desc);
        mCPriceIv.setImageResource(R.drawable.sort_bar_asc);
    }

    /**
     * Resets the sort label and both arrows; mSelectTypes is not touched here.
     */
    private void resetSchoolBarView(String status) {
        mSSortLayout.setTag(status);
        mSFilterLayout.setTag(status);

        mSSortTv.setTextColor(mColorDefault);
        mSFilterTv.setTextColor(mColorDefault);
        mSSortTv.setText("排序");

        mSSortIv.setImageResource(R.drawable.sort_bar_desc);
        mSFilterIv.setImageResource(R.drawable.sort_bar_desc);
    }

    @Override
    public void onFilterCityChanged(City city) {
        // A city with the same name as the current one is ignored. Otherwise the bar text and the
        // stored id, name and province change, the bars reset, and onSortStateChanged with an
        // empty key reloads page 1 for the new city.
        if (TextUtils.isEmpty(mSelectedCity) || !mSelectedCity.equals(city.getName())) {
            if (mListType == 0) {
                mSCityTv.setText(city.getName());
            } else {
                mCCityTv.setText(city.getName());
            }

            mSelectedCityId = city.getId();
            mSelectedCity = city.getName();
            mProId = city.getProid();
            resetBarView("");

            onSortStateChanged(SORT_DEFAULT, "");

        }
    }

    @Override
    protected CoachListRequest getParams() {
        return mParams;
    }

    @Override
    public void onReceiveData(T data) {

        // The page index from the response replaces the local count, so the next load-more
        // continues from the page the server reports. A successful response also clears the
        // load-more failure flag.
        BaseSchlPageList obj = (BaseSchlPageList) data;
        mIsLastPage = obj.isLastpage();
        mPageIndex = obj.getPageindex();
        mLoadMoreFailed = false;
        mRefreshListView.onRefreshComplete();
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {

        // Past the last page the spinner stops and a toast is shown with no request; otherwise the
        // pull label gets the current date and time and the next page is requested.
        if (mIsLastPage) {
            mRefreshListView.onRefreshComplete();
            TipUtils.showToast(getActivity(), "已经是最后一页了");
        } else {
            String label = DateUtils.formatDateTime(getActivity().getApplicationContext(),
                    System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                            | DateUtils.FORMAT_ABBREV_ALL);
            // Update the LastUpdatedLabel
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
            getMoreData();

        }
    }

    private void getMoreData() {
        // Pre-increment: with mPageIndex 1 this requests page 2. After a failed load-more the same
        // page is requested again. The page size is set only here, on load-more requests.
        mParams.pageIndex = (mLoadMoreFailed ? mPageIndex : ++mPageIndex) + "";
        mLoadMoreFailed = false;
        mParams.pageSize = DEFAULT_PAGE_SIZE + "";

        updateListData(mParams);
    }

    @Override
    public void onStateChange(int state) {
        super.onStateChange(state);
        switch (state) {
        // States 2 and 3 stop the pull-to-refresh spinner; other states only reach the base class.
        case 2:
        case 3:

            mRefreshListView.onRefreshComplete();
            break;

        default:
            break;
        }
    }

    /**
     * Sent as DetailRequest.detailType when an item is opened.
     */
    protected abstract String getDetailType();

    @Override
    public void onDestroy() {
        // 解除观察者

        mCityChooseManager.removeListener(this);
        super.onDestroy();
    }

}
