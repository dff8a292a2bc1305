package com.quameto.bean;

import android.content.Context;

import com.quameto.common.FileUtils;
import com.quameto.zgz.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The provinces and cities the city pickers offer (raw city_list), and the ids of the hot cities
 * shown first. The ids are the server's province and city ids.
 */
public class CityList {

    public List<Pro> pros;
    public List<String> hot;

    private static CityList sInstance;

    /**
     * Reads the bundled list once. Each city gets the id of its province.
     */
    public static synchronized CityList get(Context context) {
        if (sInstance == null) {
            CityList list = FileUtils.readJsonStream(context,
                    context.getResources().openRawResource(R.raw.city_list), CityList.class);
            if (list == null) {
                list = new CityList();
            }
            if (list.pros == null) {
                list.pros = new ArrayList<Pro>();
            }
            for (Pro pro : list.pros) {
                if (pro.citys == null) {
                    pro.citys = new ArrayList<City>();
                }
                for (City city : pro.citys) {
                    city.setProid(pro.id);
                }
            }
            sInstance = list;
        }
        return sInstance;
    }

    /** All cities of all provinces, in list order. */
    public List<City> getAllCities() {
        List<City> all = new ArrayList<City>();
        for (Pro pro : pros) {
            all.addAll(pro.citys);
        }
        return all;
    }

    /** The hot cities, in the order of the hot list. */
    public List<City> getHotCities() {
        List<City> result = new ArrayList<City>();
        if (hot == null) {
            return result;
        }
        List<City> all = getAllCities();
        for (String id : hot) {
            for (City city : all) {
                if (id.equals(city.getId())) {
                    result.add(city);
                    break;
                }
            }
        }
        return result;
    }

    /** The province with the given id, or null. */
    public Pro findPro(String proId) {
        for (Pro pro : pros) {
            if (pro.id.equals(proId)) {
                return pro;
            }
        }
        return null;
    }
}
