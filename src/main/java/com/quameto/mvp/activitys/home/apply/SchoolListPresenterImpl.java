/*
 * Drives the apply page school list. It shows a random apply count, then builds location and
 * city-filter request parameters from stored preferences and loads schools through the school list
 * model. The view gets the non-empty list, or is hidden on empty data or either error. The request
 * object is one field reused across loads, and addRequestParams runs before each load so its
 * fields reflect the current preferences.
 */
package com.quameto.mvp.activitys.home.apply;

import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.quameto.App;
import com.quameto.bean.school.SchoolItemList;
import com.quameto.common.data.DataLoader;
import com.quameto.common.data.SchoolListModel;
import com.quameto.common.data.impl.SchoolListModelImpl;
import com.quameto.common.request.CoachListRequest;
import com.quameto.db.helper.UserPrefs;

import java.util.HashMap;
import java.util.Iterator;

public class SchoolListPresenterImpl implements SchoolListContract.SchoolListPresenter {
    private SchoolListContract.SchoolListView view;
    private CoachListRequest params = new CoachListRequest();

    public SchoolListPresenterImpl(SchoolListContract.SchoolListView schoolListView) {
        view = schoolListView;
    }

    private void showRandomApplyNum() {
        // Math.random is in [0, 1), so after the int cast truncates, the shown count ranges from
        // 1000 to 3999 inclusive.
        int randomNum = (int) (1000 + Math.random() * 3000);
        view.showApplyNum(String.valueOf(randomNum));
    }

    private void loadSchools() {
        SchoolListModel model = new SchoolListModelImpl(App.getInstance());

        addRequestParams();

        model.load(params, new DataLoader.ResultCallback() {
            @Override
            public void finishUpdate(Object object) {
                SchoolItemList schoolItemList = (SchoolItemList) object;
                handleList(schoolItemList);
            }

            public void handleList(SchoolItemList schoolItemList) {
                if (schoolItemList != null && schoolItemList.getInfolist() != null && schoolItemList.getInfolist().size() > 0) {
                    view.showList(schoolItemList.getInfolist());
                } else {
                    view.hideView();
                }
            }

            @Override
            public void onError(String message) {
                view.hideView();
            }

            @Override
            public void onError(VolleyError error) {
                view.hideView();
            }
        });
    }

    private void addRequestParams() {
        HashMap<String, String> param = new HashMap<String, String>();

        String lat = UserPrefs.getLatitude(App.getInstance());
        String lng = UserPrefs.getLongitude(App.getInstance());
        String cityid = UserPrefs.getFilterCityId(App.getInstance());
        String name = UserPrefs.getFilterCityName(App.getInstance());
        // The filter city is used only when both its id and name are set; otherwise both come from
        // the current city. If that is incomplete too, city id 1 with fixed coordinates replaces
        // the stored latitude and longitude.
        if (TextUtils.isEmpty(cityid) || TextUtils.isEmpty(name)) {
            cityid = UserPrefs.getCityId(App.getInstance());
            name = UserPrefs.getCityName(App.getInstance());
            if (TextUtils.isEmpty(cityid) || TextUtils.isEmpty(name)) {
                //如果没有获取到城市,则默认使用北京的数据
                cityid = "1";
                lat = "39.99391";
                lng = "116.451479";
            }
        }

        params.lat = lat;
        params.lon = lng;
        params.range = "3";
        param.put("filtercityid", cityid);
        // Only the city id goes into the filter JSON; the name serves just to decide which source
        // is complete.
        params.filterParams = buildFilterJson(param);
        params.driving_type = "bm";
    }

    private String buildFilterJson(HashMap<String, String> keyMap) {
        StringBuilder sb = new StringBuilder();
        Iterator iterator = keyMap.keySet().iterator();
        sb.append("{");
        while (iterator.hasNext()) {
            // After the opening brace the length is 1, so no comma precedes the first pair, and
            // every later pair gets one. With the single entry filtercityid to 1, the result is
            // {"filtercityid":"1"}.
            if (sb.length() > 3) {
                sb.append(",");
            }
            String key = (String) iterator.next();
            String value = keyMap.get(key);
            sb.append("\"").append(key).append("\":\"").append(value).append("\"");
        }
        sb.append("}");
        return sb.toString();
    }

    @Override
    public void loadSchoolList() {
        showRandomApplyNum();
        loadSchools();
    }

}
