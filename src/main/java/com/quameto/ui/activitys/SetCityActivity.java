/*
 * Builds the city picker from CityList. The hot-city grid sits as an unselectable header above an
 * index list of all cities grouped by pinyin initial. Typing in the search box swaps that list for
 * a filtered list or a no-result label. Taps from the grid, the index and the search all funnel
 * into onCitySelected, which looks up the province and starts SetSchoolActivity for a result. A
 * RESULT_OK from the school picker is passed on unchanged, and then this screen finishes.
 */
package com.quameto.ui.activitys;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.quameto.BaseActivity;
import com.quameto.bean.City;
import com.quameto.bean.CityList;
import com.quameto.bean.Pro;
import com.quameto.db.helper.UserPrefs;
import com.quameto.manager.LocationManager;
import com.quameto.ui.adatpers.CityIndexAdapter;
import com.quameto.ui.adatpers.CityListAdapter;
import com.quameto.ui.adatpers.HotCityAdapter;
import com.quameto.ui.views.ClearEditText;
import com.quameto.zgz.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * City picker (which also takes the device's position for the distance of the school lists): hot
 * cities on top, then all cities of the bundled list by pinyin initial, and a
 * search box (name, or pinyin prefix). Picking a city opens SetSchoolActivity for that province
 * and city, which stores the city and the school; its result is handed back to the caller
 * (UcenterActivity, or SetCarTypeActivity in the first-run flow, extra is_from_guid).
 */
public class SetCityActivity extends BaseActivity {

    /**
     * Request code for SetSchoolActivity; onActivityResult forwards only results that carry this
     * code.
     */
    private static final int REQUEST_SCHOOL = 1;

    private ListView mIndexListView;
    private ListView mSearchListView;
    private TextView mNoResultView;
    private CityListAdapter mSearchAdapter;
    /**
     * Replaced by the full CityList in afterOnCreate; the search scans this list, not the index
     * sections.
     */
    private List<City> mAllCities = new ArrayList<City>();
    /**
     * One list is shared by the search adapter and the search click handler, so a tapped row's
     * position indexes straight into it; filter clears and refills it rather than replacing it.
     */
    private final List<City> mSearchResult = new ArrayList<City>();
    private boolean mIsFromGuide;
    private CityList mCityList;

    @Override
    protected int getContentResId() {
        return R.layout.activity_set_city;
    }

    @Override
    protected String getSubTitle() {
        return "选择城市";
    }

    @Override
    protected void getIntentData() {
        mIsFromGuide = getIntent().getBooleanExtra("is_from_guid", false);
    }

    @Override
    protected void afterOnCreate() {
        LocationManager.getInstance(mContext).startLocation();
        mCityList = CityList.get(mContext);
        mAllCities = mCityList.getAllCities();

        TextView current = (TextView) findViewById(R.id.tv_current_city);
        String cityName = UserPrefs.getCityName(mContext);
        // An empty or missing saved name shows the none label instead of the current-city format.
        current.setText(TextUtils.isEmpty(cityName) ? getString(R.string.set_city_none)
                : getString(R.string.set_city_current, cityName));

        mIndexListView = (ListView) findViewById(R.id.lv_city_index);
        View header = View.inflate(mContext, R.layout.header_set_city, null);
        GridView hotGrid = (GridView) header.findViewById(R.id.gv_hot_city);
        final List<City> hotCities = mCityList.getHotCities();
        hotGrid.setAdapter(new HotCityAdapter(mContext, hotCities));
        hotGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid has no header, so the position indexes hotCities directly.
                onCitySelected(hotCities.get(position));
            }
        });
        // Passing false makes the header unselectable, so the index click handler sees it only as
        // an offset. It is added before setAdapter, which older Android versions require for
        // header views.
        mIndexListView.addHeaderView(header, null, false);
        final CityIndexAdapter indexAdapter = new CityIndexAdapter(mContext, buildSections(mAllCities));
        mIndexListView.setAdapter(indexAdapter);
        mIndexListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list position counts the header. With one header, the fifth row comes in as
                // position 5 and maps to adapter position 4; a tap on the header gives a negative
                // value and is ignored.
                int adapterPosition = position - mIndexListView.getHeaderViewsCount();
                if (adapterPosition < 0 || indexAdapter.isSectionHeader(adapterPosition)) {
                    return;
                }
                // Section letters were skipped above; a city row is resolved through its section
                // and its index within that section.
                Object item = indexAdapter.getChildItem(indexAdapter.getSectionForPosition(adapterPosition),
                        indexAdapter.getItemIndexForPosition(adapterPosition));
                if (item instanceof City) {
                    onCitySelected((City) item);
                }
            }
        });

        mSearchListView = (ListView) findViewById(R.id.lv_city_search);
        mNoResultView = (TextView) findViewById(R.id.tv_city_no_result);
        mSearchAdapter = new CityListAdapter(mContext, mSearchResult);
        mSearchListView.setAdapter(mSearchAdapter);
        mSearchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onCitySelected(mSearchResult.get(position));
            }
        });
        ClearEditText search = (ClearEditText) findViewById(R.id.et_city_search);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filters on each keystroke with the trimmed text, so leading or trailing spaces
                // do not spoil a pinyin match.
                filter(s.toString().trim());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /** Cities grouped by the upper-case first letter of their pinyin, A to Z. */
    private LinkedHashMap<String, List<City>> buildSections(List<City> cities) {
        // Sorted on a copy, so the caller's list keeps its order.
        List<City> sorted = new ArrayList<City>(cities);
        Collections.sort(sorted, new Comparator<City>() {
            @Override
            public int compare(City lhs, City rhs) {
                return lhs.getPinyin().toLowerCase().compareTo(rhs.getPinyin().toLowerCase());
            }
        });
        LinkedHashMap<String, List<City>> sections = new LinkedHashMap<String, List<City>>();
        for (City city : sorted) {
            // The LinkedHashMap keeps first-seen order, which is the sorted order, so sections
            // come out alphabetically. An empty pinyin sorts before every other and yields a
            // leading # section. Example: beijing gives B, and shanghai later gives S.
            String letter = city.getPinyin().length() == 0 ? "#" : city.getPinyin().substring(0, 1).toUpperCase();
            List<City> section = sections.get(letter);
            if (section == null) {
                section = new ArrayList<City>();
                sections.put(letter, section);
            }
            section.add(city);
        }
        return sections;
    }

    /** Name contains the text, or pinyin starts with it (ignoring case). */
    private void filter(String text) {
        mSearchResult.clear();
        // An empty query, including one that was only spaces before trimming, brings back the
        // index.
        if (TextUtils.isEmpty(text)) {
            mSearchListView.setVisibility(View.GONE);
            mNoResultView.setVisibility(View.GONE);
            mIndexListView.setVisibility(View.VISIBLE);
            return;
        }
        for (City city : mAllCities) {
            // Example: typing BEI matches a city whose pinyin is beijing, because both sides are
            // lower-cased before startsWith; the name test is a plain, case-sensitive contains.
            if (city.getName().contains(text)
                    || city.getPinyin().toLowerCase().startsWith(text.toLowerCase())) {
                mSearchResult.add(city);
            }
        }
        mSearchAdapter.setCities(mSearchResult);
        mIndexListView.setVisibility(View.GONE);
        // With no match the list hides and the no-result label shows, so exactly one of the two is
        // visible.
        mSearchListView.setVisibility(mSearchResult.isEmpty() ? View.GONE : View.VISIBLE);
        mNoResultView.setVisibility(mSearchResult.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void onCitySelected(City city) {
        writeToStatistical("SetCity_select", false);
        Pro pro = mCityList.findPro(city.getProid());
        Intent intent = new Intent(mContext, SetSchoolActivity.class);
        intent.putExtra("proid", city.getProid());
        // A province id not found in CityList sends an empty name rather than null.
        intent.putExtra("proname", pro == null ? "" : pro.name);
        intent.putExtra("cityId", city.getId());
        intent.putExtra("cityName", city.getName());
        intent.putExtra("is_from_guid", mIsFromGuide);
        startActivityForResult(intent, REQUEST_SCHOOL);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The school picker has stored the city and the school; its result (with
        // is_select_school=0 when no school was chosen) goes back to the caller.
        if (requestCode == REQUEST_SCHOOL && resultCode == RESULT_OK) {
            // Any other result, such as backing out of the school picker, leaves this screen open
            // for another choice.
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
