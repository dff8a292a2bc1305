/*
 * Shows two ListViews from an inflated layout. initLists binds the left one to CityList's
 * provinces and the right one to a city adapter. showAt picks a province through selectPro, which
 * loads that province's cities. A city tap goes to onCitySelected, which saves it, notifies and
 * dismisses. Every dismissal passes through one internal listener that calls both the
 * CityWindowListener and any dismiss listener set by the caller.
 */
package com.quameto.ui.views;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.quameto.bean.City;
import com.quameto.bean.CityList;
import com.quameto.bean.Pro;
import com.quameto.db.helper.UserPrefs;
import com.quameto.manager.CityFilterManager;
import com.quameto.ui.adatpers.CityFilterAdapter;
import com.quameto.ui.adatpers.ProFilterAdapter;
import com.quameto.zgz.R;

import java.util.ArrayList;
import java.util.List;

/**
 * City filter of the school lists: provinces on the left, the chosen province's cities on the
 * right. Picking a city stores it as the list filter city (UserPrefs filter_city_*), tells the
 * CityFilterManager listeners and closes the window.
 */
public class CityPopupWindow extends PopupWindow {

    /**
     * Told when showAt opens the window and whenever it closes.
     */
    public interface CityWindowListener {
        void onCityWindownShow();

        void onCityWindownDismiss();
    }

    private Context mContext;
    private ListView mProListView;
    private ListView mCityListView;
    private ProFilterAdapter mProAdapter;
    private CityFilterAdapter mCityAdapter;
    private final List<City> mCities = new ArrayList<City>();
    /**
     * Reassigned by initLists; positions from the province list index into it.
     */
    private List<Pro> mPros = new ArrayList<Pro>();
    private CityWindowListener mListener;
    /**
     * Kept here because setOnDismissListener is overridden and never reaches the PopupWindow
     * itself.
     */
    private OnDismissListener mDismissListener;

    public CityPopupWindow(Context context, int width, int height) {
        this(LayoutInflater.from(context).inflate(R.layout.window_city_select, null), width, height);
    }

    public CityPopupWindow(View contentView, int width, int height) {
        super(contentView, width, height, true);
        mContext = contentView.getContext();
        mProListView = (ListView) contentView.findViewById(R.id.lv_filter_pro);
        mCityListView = (ListView) contentView.findViewById(R.id.lv_filter_city);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        // super is called directly because the override below only stores the listener, so this
        // internal listener can't be replaced.
        super.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (mListener != null) {
                    mListener.onCityWindownDismiss();
                }
                if (mDismissListener != null) {
                    mDismissListener.onDismiss();
                }
            }
        });
        initLists();
    }

    /** Uses another context (the host activity) for the lists. */
    public void resetContext(Context context) {
        // Rebuilds both adapters and click handlers with the new context; the province highlight
        // and city list start over.
        mContext = context;
        initLists();
    }

    private void initLists() {
        mPros = CityList.get(mContext).pros;
        mProAdapter = new ProFilterAdapter(mContext, mPros);
        mCityAdapter = new CityFilterAdapter(mContext, mCities);
        mProListView.setAdapter(mProAdapter);
        mCityListView.setAdapter(mCityAdapter);
        mProListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectPro(position);
            }
        });
        mCityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Null items are ignored, so such a tap neither saves nor closes.
                City city = (City) mCityAdapter.getItem(position);
                if (city != null) {
                    onCitySelected(city);
                }
            }
        });
    }

    /**
     * position must be a valid index into mPros; the city list also scrolls back to its top.
     */
    private void selectPro(int position) {
        mProAdapter.setSelectedPosition(position);
        mCityAdapter.setCities(mPros.get(position).citys);
        mCityListView.setSelection(0);
    }

    private void onCitySelected(City city) {
        // Prefs are written before notifying, so a listener that reads UserPrefs already sees the
        // new city.
        UserPrefs.setFilterCityId(mContext, city.getId());
        UserPrefs.setFilterCityName(mContext, city.getName());
        UserPrefs.setFilterCityProId(mContext, city.getProid());
        CityFilterManager.getInstance().notifyCityChanged(city);
        // Closing runs the internal dismiss listener, so both listeners hear about it.
        dismiss();
    }

    public void setListener(CityWindowListener listener) {
        mListener = listener;
    }

    @Override
    public void setOnDismissListener(OnDismissListener onDismissListener) {
        mDismissListener = onDismissListener;
    }

    /**
     * Opens under the anchor with the province of the given id chosen (the first one when the id
     * is unknown).
     */
    public void showAt(View anchor, int proId) {
        int position = 0;
        // Ids are compared as strings: proId 5 matches a province whose id is "5". With no match,
        // position stays 0.
        for (int i = 0; i < mPros.size(); i++) {
            if (String.valueOf(proId).equals(mPros.get(i).id)) {
                position = i;
                break;
            }
        }
        // selectPro indexes mPros, so nothing is selected when the list is empty.
        if (!mPros.isEmpty()) {
            selectPro(position);
            mProListView.setSelection(position);
        }
        showAsDropDown(anchor);
        // Called after showAsDropDown, so the listener hears it once the window is open.
        if (mListener != null) {
            mListener.onCityWindownShow();
        }
    }
}
