/*
 * Builds the apply page header fragment. It shows the city name and two school statistics supplied
 * by its city info presenter. Taps on its five entry areas log a click event and open the school
 * list or search screen. City info loads when the view is created and again on every network
 * change or city change event. The fragment serves as its presenter's view, and the presenter is
 * created in a field initializer, so it exists before any listener can call it.
 */
package com.quameto.mvp.activitys.home.apply;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quameto.App;
import com.quameto.analytics.StatisticsLogger;
import com.quameto.common.UiHelper;
import com.quameto.common.data.DataLoader;
import com.quameto.mvp.activitys.home.BaseHomeFragment;
import com.quameto.mvp.activitys.search.SearchActivity;
import com.quameto.mvp.model.ModelFlags;
import com.quameto.ui.activitys.school.SchoolListActivity;
import com.quameto.zgz.R;

import io.rong.eventbus.EventBus;

/**
 * 报名-搜索
 *
 */
public class TopItemPage extends BaseHomeFragment implements View.OnClickListener, DataLoader.NetworkChangeListener,
        CityInfoContract.CityInfoView {

    /**
     * setPresenter leaves this field untouched, so the presenter built here is the one used
     * throughout.
     */
    private CityInfoContract.CityInfoPresenter presenter = new CityInfoPresenterImpl(this);
    private LinearLayout searchLayout;
    private LinearLayout peilianLayout;
    private LinearLayout coachLayout;
    private LinearLayout schoolLayout;
    private TextView averageFeeView;
    private TextView schoolTotalView;
    private TextView cityNameView;
    private RelativeLayout schoolInfoLayout;

    /**
     * Listeners are registered once per instance, at construction rather than at view creation,
     * and released at onDestroy. Network changes and CityChangedEvent events both reload the city
     * info.
     */
    public TopItemPage() {
        App.getInstance().addNetworkListener(this);
        EventBus.getDefault().register(this);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.basepage_apply_top, container, false);
        searchLayout = (LinearLayout) view.findViewById(R.id.searchLayout);
        peilianLayout = (LinearLayout) view.findViewById(R.id.peilianLayout);
        coachLayout = (LinearLayout) view.findViewById(R.id.coachLayout);
        schoolLayout = (LinearLayout) view.findViewById(R.id.schoolLayout);
        schoolInfoLayout = (RelativeLayout) view.findViewById(R.id.schoolInfoLayout);
        averageFeeView = (TextView) view.findViewById(R.id.averageFeeTv);
        schoolTotalView = (TextView) view.findViewById(R.id.schoolTotalTv);
        cityNameView = (TextView) view.findViewById(R.id.cityNameTv);

        // Seeds both statistics lines with zeros so they are filled before the asynchronous
        // statistics arrive.
        showSchoolInfo("0", "0");

        searchLayout.setOnClickListener(this);
        peilianLayout.setOnClickListener(this);
        coachLayout.setOnClickListener(this);
        schoolLayout.setOnClickListener(this);
        schoolInfoLayout.setOnClickListener(this);

        // Loading starts only after every view is bound, because the presenter writes straight
        // into cityNameView and the statistics views.
        presenter.loadCityInfo();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the two registrations made in the constructor, so the application and event bus
        // stop referencing the destroyed fragment.
        App.getInstance().removeNetworkListener(this);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void setPresenter(CityInfoContract.CityInfoPresenter presenter) {

    }

    @Override
    public void showCityView(String cityName) {
        cityNameView.setText(cityName);
    }

    @Override
    public void showSchoolInfo(String pingjun, String tongji) {
        // Each prefix is six characters, so the colored range from 6 to 6 plus the value length
        // covers just the number. For a count of 25, that is characters 6 to 8.
        averageFeeView.setText(UiHelper.colorText("同城驾校总数" + tongji + "所", 6, 6 + tongji.length(),
                R.color.orange_ffa630));
        schoolTotalView.setText(UiHelper.colorText("同城平均学费" + pingjun + "元", 6, 6 + pingjun.length(),
                R.color.orange_ffa630));
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.schoolInfoLayout:
                StatisticsLogger.logClickEvent("BaoMing", "Tongji");
                // The statistics area and the school area both open the school list with an empty
                // page extra. The coach and peilian areas pass their page names instead.
                openSchoolList("");
                break;
            case R.id.schoolLayout:
                StatisticsLogger.logClickEvent("BaoMing", "Jiaxiao");
                openSchoolList("");
                break;
            case R.id.coachLayout:
                StatisticsLogger.logClickEvent("BaoMing", "Jiaolian");
                openSchoolList("page_coach");
                break;
            case R.id.peilianLayout:
                StatisticsLogger.logClickEvent("BaoMing", "Peilian");
                openSchoolList("page_peilian");
                break;
            case R.id.searchLayout:
                StatisticsLogger.logClickEvent("BaoMing", "Search");
                openSearch();
                break;
            default:
                break;

        }

    }

    private void openSchoolList(String page) {
        Intent intent = new Intent(getContext(), SchoolListActivity.class);
        // The page name is passed as the filterparams extra, and an empty string is sent for the
        // default school list case.
        intent.putExtra("filterparams", page);
        getContext().startActivity(intent);
    }

    private void openSearch() {
        getContext().startActivity(new Intent(getContext(), SearchActivity.class));
    }

    @Override
    public void onNetworkChange() {
        presenter.loadCityInfo();
    }

    /**
     * EventBus locates this handler by its onEventMainThread name and CityChangedEvent parameter,
     * once the constructor has registered the fragment.
     */
    public void onEventMainThread(ModelFlags.CityChangedEvent event) {
        presenter.loadCityInfo();
    }
}
