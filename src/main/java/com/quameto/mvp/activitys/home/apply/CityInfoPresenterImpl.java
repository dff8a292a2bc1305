/*
 * Fills the apply page header in two steps. The stored city name is shown at once, then the city's
 * statistics are requested and passed to the view as two strings, an average and a count. Any
 * missing value or failed request falls back to "0", so the view gets a statistics call on both
 * success and failure.
 */
package com.quameto.mvp.activitys.home.apply;

import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.quameto.App;
import com.quameto.bean.api.ApiBaoMingStatistics;
import com.quameto.db.DatabaseManager;
import com.quameto.db.helper.UserPrefs;
import com.quameto.volley.VolleyUtil;

import java.util.HashMap;
import java.util.Map;

public class CityInfoPresenterImpl implements CityInfoContract.CityInfoPresenter {
    private CityInfoContract.CityInfoView view;

    public CityInfoPresenterImpl(CityInfoContract.CityInfoView cityInfoView) {
        view = cityInfoView;
    }

    private void showCityName() {
        String cityname = UserPrefs.getCityName(App.getInstance());
        // An empty stored name falls back to the fixed default Beijing name.
        if(TextUtils.isEmpty(cityname)) {
            cityname = "北京";
        }

        // Names longer than three characters are split after the second one, so a four-character
        // name ABCD is shown as AB on one line and CD on the next.
        if(cityname.length() > 3) {
            cityname = cityname.substring(0, 2) + "\n" + cityname.substring(2);
        }
        view.showCityView(cityname);
    }

    private void loadStatistics() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("cityid", UserPrefs.getCityId(App.getInstance()));
        DatabaseManager.getInstance(App.getInstance()).loadBaoMingStatistics(params, new VolleyUtil.ResultCallback() {
            @Override
            public void onSuccess(Object object) {
                ApiBaoMingStatistics statistics = (ApiBaoMingStatistics) object;
                handleStatistics(statistics);
            }

            public void handleStatistics(ApiBaoMingStatistics statistics) {
                String pingjun = "0";
                String tongji = "0";
                // Each field falls back to "0" on its own, so a valid response with an empty count
                // still shows its average.
                if (statistics != null && statistics.code == 0 && statistics.result != null) {
                    if(!TextUtils.isEmpty(statistics.result.averaccount)) {
                        pingjun = statistics.result.averaccount;
                    }
                    if(!TextUtils.isEmpty(statistics.result.count)) {
                        tongji = statistics.result.count;
                    }
                }
                view.showSchoolInfo(pingjun, tongji);
            }

            @Override
            public void onFail(VolleyError error) {
                view.showSchoolInfo("0", "0");
            }
        });
    }

    @Override
    public void loadCityInfo() {
        showCityName();
        loadStatistics();
    }
}
