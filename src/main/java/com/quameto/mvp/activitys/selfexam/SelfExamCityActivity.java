/*
 * Shows the cities from the bundled city resource and returns the tapped one to the caller. On
 * creation it sets up the adapter and tap handler, then SelfExamCityPresenter reads the resource
 * and hands the list to onSucess, which fills the adapter. A tap puts the city's name and id under
 * "name" and "cityid" in a result intent and closes the screen.
 */
package com.quameto.mvp.activitys.selfexam;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.quameto.mvp.activitys.BaseMvpActivity;
import com.quameto.mvp.adapter.CityAdapter;
import com.quameto.mvp.model.bean.SelfExamCity;
import com.quameto.zgz.R;

import java.util.List;

public class SelfExamCityActivity extends BaseMvpActivity implements SelfExamCityContract.View2 {
    /**
     * 城市列表
     */
    private ListView lv_city;

    /*
     * 城市的适配器
     */
    private CityAdapter adapter;
    private SelfExamCityPresenter presenter;

    @Override
    protected void afterOnCreate() {
        lv_city = (ListView) findViewById(R.id.lv_city);
        adapter = new CityAdapter(mContext);
        lv_city.setAdapter(adapter);
        lv_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is cast to SelfExamCity.City because setCities in onSucess is the only
                // place data enters the adapter here.
                SelfExamCity.City item = (SelfExamCity.City) adapter.getItem(position);
                Intent intent = new Intent();
                if (item != null) {
                    intent.putExtra("name", item.name);
                    intent.putExtra("cityid", item.id);
                }
                // RESULT_OK is sent even when the item is null. In that case the intent carries no
                // name or id extras.
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });

        presenter = new SelfExamCityPresenter(mContext, this);
        // Runs synchronously from a raw resource, so onSucess is called before afterOnCreate
        // returns.
        presenter.loadCities();
    }

    @Override
    protected String getSubTitle() {
        return "自学直考";
    }

    @Override
    protected int getContentResId() {
        return R.layout.activity_self_exam_city;
    }

    @Override
    public void onSucess(List<SelfExamCity.City> citys) {
        // A null list leaves the adapter unchanged instead of clearing it.
        if (adapter != null && citys != null) {
            adapter.setCities(citys);
        }
    }

    @Override
    public void setPresenter(SelfExamCityContract.Presenter presenter) {

    }
}
