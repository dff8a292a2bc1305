/*
 * Builds the car-buying list screen and acts as the view of two presenters. onCreateView inflates
 * the layout and puts the banner, chip rows and hot-car block into a header of the brand list. It
 * then sets up the series side panel with its own state frame and presenter. Only after that does
 * it create the main presenter and call loadAll, so every show callback finds its views ready.
 * Clicks on the back arrow, mask, hot car, its close button and chips all meet in onClick, and the
 * side bar maps a finger's height to a brand letter.
 */
package com.quameto.mvp.activitys.buycar;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quameto.analytics.StatisticsLogger;
import com.quameto.bean.banner.BannerData;
import com.quameto.bean.buycar.CarBrandBean;
import com.quameto.bean.buycar.CarSelectBean;
import com.quameto.bean.buycar.CarSeriesBean;
import com.quameto.mvp.activitys.BaseNetActivity.BaseNetView;
import com.quameto.ui.adatpers.ScollBannerAdapter;
import com.quameto.ui.views.grouppinnedview.GroupPinnedListView;
import com.quameto.zgz.R;

import java.util.List;

/**
 * The car-buying tab: a banner, the quick-find and tag chips and the hot car of the day above the
 * car brands A-Z with a letter side bar. A brand opens its series in a side panel; a series opens
 * its detail ({@link CarTypeDetailActivity}); a chip opens the car filter ({@link CarSelectActivity}).
 * Argument "buy_car_is_show_back" shows a back arrow that closes the host.
 */
public class CarBuyingFragment extends Fragment implements CarBuyContract.CarBuyView, View.OnClickListener {

    /**
     * Created in onCreateView rather than handed in, because setPresenter is empty; onDestroyView
     * unsubscribes it.
     */
    private CarBuyContract.CarBuyPresenter mPresenter;
    /**
     * Drives the series side panel: its data goes to SeriesPanelView, and its loading and error
     * states go to the panel's own BaseNetView.
     */
    private CarSeriesContract.CarSeriesPresenter mSeriesPresenter;

    private GroupPinnedListView mBrandListView;
    private CarBrandAdapter mBrandAdapter;
    private LinearLayout mSideBar;
    private TextView mLetterView;

    private View mBannerLayout;
    private ViewPager mBannerPager;
    private ScollBannerAdapter mBannerAdapter;
    private LinearLayout mQuickFindLayout;
    private LinearLayout mSelectTagLayout;
    private View mHotCarLayout;
    private SimpleDraweeView mHotCarImage;
    private TextView mHotCarName;
    /**
     * Brand of the hot car on show, or null when none is shown; a tap on the block opens its
     * series, and showSeriesOf ignores null.
     */
    private CarBrandBean mHotCar;

    /**
     * Shown by showSeriesOf; a tap on it hides it again through onClick.
     */
    private View mSeriesMask;
    private CarSeriesChildAdapter mSeriesAdapter;
    private TextView mSeriesEmptyView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_car_buying, container, false);
        // Without arguments, or without the flag, the back arrow stays hidden.
        boolean showBack = getArguments() != null && getArguments().getBoolean("buy_car_is_show_back", false);
        View back = view.findViewById(R.id.iv_car_buying_back);
        back.setVisibility(showBack ? View.VISIBLE : View.GONE);
        back.setOnClickListener(this);

        mBrandListView = (GroupPinnedListView) view.findViewById(R.id.gplv_car_brand);
        // The header takes the list as parent only for its layout params; addHeaderView attaches
        // it, so it scrolls with the brands and takes up list positions.
        View header = inflater.inflate(R.layout.header_car_buying, mBrandListView, false);
        mBannerLayout = header.findViewById(R.id.fl_car_buying_banner);
        mBannerPager = (ViewPager) header.findViewById(R.id.vp_car_buying_banner);
        // Starts with no data; showBanner fills it later.
        mBannerAdapter = new ScollBannerAdapter(getContext(), null);
        mBannerPager.setAdapter(mBannerAdapter);
        mQuickFindLayout = (LinearLayout) header.findViewById(R.id.ll_car_quick_find);
        mSelectTagLayout = (LinearLayout) header.findViewById(R.id.ll_car_select_tag);
        mHotCarLayout = header.findViewById(R.id.rl_hot_car);
        mHotCarImage = (SimpleDraweeView) header.findViewById(R.id.sdv_hot_car);
        mHotCarName = (TextView) header.findViewById(R.id.tv_hot_car_name);
        mHotCarLayout.setOnClickListener(this);
        header.findViewById(R.id.iv_hot_car_close).setOnClickListener(this);
        mBrandListView.addHeaderView(header);

        mBrandAdapter = new CarBrandAdapter(getContext());
        mBrandListView.setAdapter(mBrandAdapter);
        mBrandListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The item is read through the list's own adapter, so positions count the header
                // row; anything that is not a CarBrandBean, such as the header, does nothing.
                Object item = parent.getAdapter().getItem(position);
                if (item instanceof CarBrandBean) {
                    StatisticsLogger.logClickEvent("NewCar", "brand");
                    showSeriesOf((CarBrandBean) item);
                }
            }
        });

        mSideBar = (LinearLayout) view.findViewById(R.id.ll_car_brand_sidebar);
        mLetterView = (TextView) view.findViewById(R.id.tv_car_brand_letter);
        // The bar has no letters until showSideBar fills it, and until then the listener lets
        // touches pass.
        mSideBar.setOnTouchListener(mSideBarTouch);

        initSeriesPanel(inflater, view);

        mPresenter = new CarBuyPresenterImpl(this);
        mPresenter.loadAll();
        return view;
    }

    /**
     * Wraps the series content in its own BaseNetView so the series presenter can show loading and
     * retry states inside the panel alone.
     */
    private void initSeriesPanel(LayoutInflater inflater, View view) {
        mSeriesMask = view.findViewById(R.id.fl_car_series_mask);
        mSeriesMask.setOnClickListener(this);
        ViewGroup panel = (ViewGroup) view.findViewById(R.id.fl_car_series_panel);
        // Clicks inside the panel must not reach the mask, which closes it.
        panel.setOnClickListener(null);
        panel.setClickable(true);
        // Inflated without attaching; the state view's root, not this view, is what goes into the
        // panel.
        final View content = inflater.inflate(R.layout.layout_car_series_panel, panel, false);
        GroupPinnedListView seriesList = (GroupPinnedListView) content.findViewById(R.id.gplv_car_series);
        mSeriesEmptyView = (TextView) content.findViewById(R.id.tv_car_series_empty);
        mSeriesAdapter = new CarSeriesChildAdapter(getContext());
        seriesList.setAdapter(mSeriesAdapter);
        seriesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Object item = parent.getAdapter().getItem(position);
                if (item instanceof CarSeriesBean) {
                    StatisticsLogger.logClickEvent("NewCar", "series");
                    CarTypeDetailActivity.startMyself(getContext(), (CarSeriesBean) item);
                }
            }
        });
        BaseNetView stateView = new BaseNetView(getContext()) {
            @Override
            public View getContainer() {
                return content;
            }
        };
        panel.addView(stateView.getRootView());
        // Built last because it needs both the state view and SeriesPanelView.
        mSeriesPresenter = new CarSeriesPresenter(getContext(), stateView, new SeriesPanelView());
    }

    private void showSeriesOf(CarBrandBean brand) {
        // A null brand or missing id is ignored, which covers a hot-car tap while mHotCar is null.
        if (brand == null || brand.getId() == null) {
            return;
        }
        // The mask is shown before the load starts.
        mSeriesMask.setVisibility(View.VISIBLE);
        mSeriesPresenter.loadSeries(brand.getId());
    }

    @Override
    public void onClick(View v) {
        // Fixed ids are checked first; any other view that gets here is a chip, known by the
        // CarSelectBean tag that fillChips sets.
        int id = v.getId();
        if (id == R.id.iv_car_buying_back) {
            getActivity().finish();
        } else if (id == R.id.fl_car_series_mask) {
            mSeriesMask.setVisibility(View.GONE);
        } else if (id == R.id.rl_hot_car) {
            StatisticsLogger.logClickEvent("NewCar", "hotcar");
            showSeriesOf(mHotCar);
        } else if (id == R.id.iv_hot_car_close) {
            // Hidden for today; a new hot car is picked on a later day.
            mPresenter.resetHotCarTime();
            mHotCarLayout.setVisibility(View.GONE);
        } else if (v.getTag() instanceof CarSelectBean) {
            StatisticsLogger.logClickEvent("NewCar", "select");
            CarSelectActivity.startMyself(getContext(), (CarSelectBean) v.getTag());
        }
    }

    @Override
    public void onDestroyView() {
        mPresenter.unsubscribe();
        super.onDestroyView();
    }

    @Override
    public void setPresenter(CarBuyContract.CarBuyPresenter presenter) {
    }

    @Override
    public void showBanner(List<BannerData> data) {
        // hideBanner only hides this block and leaves the adapter's data as it was.
        mBannerLayout.setVisibility(View.VISIBLE);
        mBannerAdapter.setDataList(data);
    }

    @Override
    public void hideBanner() {
        mBannerLayout.setVisibility(View.GONE);
    }

    @Override
    public void showBrandList(List<List<CarBrandBean>> groups, List<String> sections) {
        mBrandAdapter.setData(groups, sections);
    }

    @Override
    public void showQuickFind(List<CarSelectBean> quickFinds) {
        fillChips(mQuickFindLayout, quickFinds);
    }

    @Override
    public void showSelectTag(List<CarSelectBean> tagFinds) {
        fillChips(mSelectTagLayout, tagFinds);
    }

    private void fillChips(LinearLayout layout, List<CarSelectBean> items) {
        // The row is rebuilt from scratch so repeated calls never stack chips; a null list leaves
        // it empty.
        layout.removeAllViews();
        if (items == null) {
            return;
        }
        for (CarSelectBean item : items) {
            TextView chip = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.item_car_select_chip, layout, false);
            chip.setText(item.getName());
            chip.setTag(item);
            chip.setOnClickListener(this);
            layout.addView(chip);
        }
    }

    @Override
    public void showHotCar(List<CarBrandBean> hotBrands, int hotIndex) {
        // No list, or an index outside it, hides the block and clears mHotCar so a tap cannot open
        // an old brand; for example, 3 brands with hotIndex 3 hide it.
        if (hotBrands == null || hotIndex < 0 || hotIndex >= hotBrands.size()) {
            mHotCar = null;
            mHotCarLayout.setVisibility(View.GONE);
            return;
        }
        mHotCar = hotBrands.get(hotIndex);
        mHotCarLayout.setVisibility(View.VISIBLE);
        mHotCarName.setText(mHotCar.getBrandName());
        // A null picture URL is passed on as a null URI rather than parsed.
        mHotCarImage.setImageURI(UriUtil.parseUriOrNull(mHotCar.getBrandPicUrl()));
    }

    @Override
    public void showSideBar(String[] sections) {
        // Each letter gets weight 1 and height 0, so all letters share the bar's height equally,
        // which the touch listener relies on.
        mSideBar.removeAllViews();
        for (String section : sections) {
            TextView letter = new TextView(getContext());
            letter.setText(section);
            letter.setGravity(Gravity.CENTER);
            letter.setTextSize(11);
            letter.setTextColor(getResources().getColor(R.color.color_999999));
            mSideBar.addView(letter, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        }
    }

    private final View.OnTouchListener mSideBarTouch = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int count = mSideBar.getChildCount();
            // With no letters, or before layout, there is nothing to map, and false lets the touch
            // pass on.
            if (count == 0 || mSideBar.getHeight() == 0) {
                return false;
            }
            int action = event.getActionMasked();
            // Lifting or cancelling hides the big letter; every other action, the first press
            // included, moves the list.
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                mLetterView.setVisibility(View.GONE);
                return true;
            }
            // The bar is cut into count equal slices. For example, height 500, 25 letters and y
            // 130 give 130/500*25 = 6.5, so index 6. A finger dragged above or below the bar can
            // give an index below 0 or past count-1, which the next line clamps.
            int index = (int) (event.getY() / mSideBar.getHeight() * count);
            index = Math.max(0, Math.min(index, count - 1));
            String letter = ((TextView) mSideBar.getChildAt(index)).getText().toString();
            mLetterView.setText(letter);
            mLetterView.setVisibility(View.VISIBLE);
            if (index == 0) {
                // "#" is the top of the list.
                mBrandListView.setSelection(0);
            } else {
                // Other letters are looked up in the brand adapter, and the index found is shifted
                // past the header rows; a letter the adapter does not know leaves the list where
                // it is.
                int position = mBrandAdapter.indexOf(letter);
                if (position >= 0) {
                    mBrandListView.setSelection(position + mBrandListView.getHeaderViewsCount());
                }
            }
            return true;
        }
    };

    @Override
    public boolean isFinish() {
        // True once the host is gone or finishing, or this fragment's view is destroyed, so a
        // caller can check it before touching views.
        return getActivity() == null || getActivity().isFinishing() || getView() == null;
    }

    /** The series side panel. */
    private class SeriesPanelView implements CarSeriesContract.CarSeriesView {
        @Override
        public void setPresenter(CarSeriesContract.CarSeriesPresenter presenter) {
        }

        @Override
        public void showCarSeriesList(List<List<CarSeriesBean>> groupLists, List<String> sections) {
            // A result hides any empty text left from an earlier brand.
            mSeriesEmptyView.setVisibility(View.GONE);
            mSeriesAdapter.setData(groupLists, sections);
        }

        @Override
        public void showEmpty() {
            // Clears the previous brand's series so they do not show under the empty text.
            mSeriesAdapter.setData(null, null);
            mSeriesEmptyView.setVisibility(View.VISIBLE);
        }
    }
}
