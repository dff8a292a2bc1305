/*
 * Caches banner ad lists in local files, one per slot number from 1 to 11, and refreshes them from
 * a single request that returns every banner group. getBanners maps a slot to its file and reads
 * the list back. load first delivers the cached list for one slot, then fetches all groups.
 * updateBanners rewrites each group whose version differs from the value kept in UserPrefs. The
 * callback is called a second time only when the requested slot's own group changed. Slot 2 has a
 * file name for reading, but updateBanners writes no group to that file.
 */
package com.quameto.common.data.impl;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.quameto.bean.banner.AllBannerData;
import com.quameto.bean.banner.AllBannerResult;
import com.quameto.bean.banner.BannerData;
import com.quameto.bean.banner.BannerDataList;
import com.quameto.bean.banner.HomeBannerList;
import com.quameto.common.FileUtils;
import com.quameto.common.data.BannerLoader;
import com.quameto.common.data.DataLoader;
import com.quameto.db.DatabaseManager;
import com.quameto.db.helper.UserPrefs;
import com.quameto.volley.VolleyUtil;

import java.util.List;

/**
 * 广告轮播图的存储, 更新.
 */
public class BannerRepository implements BannerLoader {
    private Context context;

    public BannerRepository(Context context) {
        this.context = context;
    }

    /**
     * The result is the data list from the slot's file. It is null for an unknown slot, for a file
     * that cannot be read, or when the stored object has no data.
     */
    @Override
    public List<BannerData> getBanners(int stub) {
        String filename = null;
        // Every slot is read as BannerDataList except slot 7, which is read as the HomeBannerList
        // subtype.
        Class<? extends BannerDataList> type = BannerDataList.class;
        switch (stub) {
            case 1:
                filename = "banner_home_top_ad_json_txt";
                break;
            case 2:
                filename = "banner_practice_top_ad_json_txt";
                break;
            case 3:
                filename = "banner_tools_top_ad_json_txt";
                break;
            case 4:
                filename = "banner_jx_ad_json_txt";
                break;
            case 5:
                filename = "question_quameto_ad_json_txt";
                break;
            case 6:
                filename = "banner_home_naben_top_ad_json_txt";
                break;
            case 7:
                filename = "circle_quameto_ad_json_txt";
                type = HomeBannerList.class;
                break;
            case 8:
                filename = "banner_newcar_top_ad_json_txt";
                break;
            case 9:
                filename = "banner_apply_ad_json_txt";
                break;
            case 10:
                filename = "banner_welfare_ad_json_txt";
                break;
            case 11:
                filename = "banner_found_ad_json_txt";
                break;
            // An unknown slot leaves filename null, so no read is attempted.
            default:
                break;
        }

        BannerDataList banners = null;
        if (filename != null) {
            banners = FileUtils.readObject(context, filename, type);
        }
        return banners == null ? null : banners.data;
    }

    /**
     * All changed groups are stored whatever the selected slot is. Only the selected slot's group
     * decides the return value. Example: with selected 3, if both the home top group and the tools
     * top group changed, both files are written, and true is returned because of the tools group.
     */
    private boolean updateBanners(AllBannerResult allBannerResult, int selected) {
        boolean updated = false;
        if (allBannerResult != null) {
            BannerDataList bannerDataList;

            bannerDataList = allBannerResult.hometopbanad;
            // A group is stored when its code is non-empty and not equal to the stored string.
            // This is any difference, not a newer one, so a stored "5" is replaced by a server
            // "4". A missing or empty code leaves the file and preference untouched.
            if (bannerDataList != null && !TextUtils.isEmpty(bannerDataList.code) && (bannerDataList.code.compareTo(UserPrefs.getHomeAdVersion(context)) != 0)) {
                UserPrefs.setHomeAdVersion(context, bannerDataList.code);
                FileUtils.writeObject(context, "banner_home_top_ad_json_txt", bannerDataList);
                if (selected == 1) {
                    updated = true;
                }
            }

            // Slot 3, the tools page banner.
            bannerDataList = allBannerResult.toolstopbanad;
            if (bannerDataList != null && !TextUtils.isEmpty(bannerDataList.code) && bannerDataList.code.compareTo(UserPrefs.getToolsAdVersion(context)) != 0) {
                UserPrefs.setToolsAdVersion(context, bannerDataList.code);
                FileUtils.writeObject(context, "banner_tools_top_ad_json_txt", bannerDataList);
                if (selected == 3) {
                    updated = true;
                }
            }

            // Slot 4.
            bannerDataList = allBannerResult.jxtopbanad;
            if (bannerDataList != null && !TextUtils.isEmpty(bannerDataList.code) && bannerDataList.code.compareTo(UserPrefs.getJxAdVersion(context)) != 0) {
                UserPrefs.setJxAdVersion(context, bannerDataList.code);
                FileUtils.writeObject(context, "banner_jx_ad_json_txt", bannerDataList);
                if (selected == 4) {
                    updated = true;
                }
            }

            // Slot 5 uses the tiebareplybotbanad group.
            bannerDataList = allBannerResult.tiebareplybotbanad;
            if (bannerDataList != null && !TextUtils.isEmpty(bannerDataList.code) && bannerDataList.code.compareTo(UserPrefs.getQuestionAdVersion(context)) != 0) {
                UserPrefs.setQuestionAdVersion(context, bannerDataList.code);
                FileUtils.writeObject(context, "question_quameto_ad_json_txt", bannerDataList);
                if (selected == 5) {
                    updated = true;
                }
            }

            // Slot 6 uses the hometoprightbanad group.
            bannerDataList = allBannerResult.hometoprightbanad;
            if (bannerDataList != null && !TextUtils.isEmpty(bannerDataList.code) && bannerDataList.code.compareTo(UserPrefs.getHomeNabenTopAdVersion(context)) != 0) {
                UserPrefs.setHomeNabenTopAdVersion(context, bannerDataList.code);
                FileUtils.writeObject(context, "banner_home_naben_top_ad_json_txt", bannerDataList);
                if (selected == 6) {
                    updated = true;
                }
            }

            // Unlike the other groups, the circle group (slot 7) uses a numeric version that must
            // be strictly greater. Example: stored 3 and server 3 is skipped, while server 4 is
            // written and stored.
            BannerDataList homeBannerList = allBannerResult.home;
            if (homeBannerList != null && homeBannerList.version > UserPrefs.getCircleAdVersion(context)) {
                UserPrefs.setCircleAdVersion(context, homeBannerList.version);
                FileUtils.writeObject(context, "circle_quameto_ad_json_txt", homeBannerList);
                if (selected == 7) {
                    updated = true;
                }
            }

            // Slot 8.
            bannerDataList = allBannerResult.newcartopbanad;
            if (bannerDataList != null && !TextUtils.isEmpty(bannerDataList.code) && bannerDataList.code.compareTo(UserPrefs.getNewCarTopAdVersion(context)) != 0) {
                UserPrefs.setNewCarTopAdVersion(context, bannerDataList.code);
                FileUtils.writeObject(context, "banner_newcar_top_ad_json_txt", bannerDataList);
                if (selected == 8) {
                    updated = true;
                }
            }

            // Slot 9 uses the signuptopbanad group.
            bannerDataList = allBannerResult.signuptopbanad;
            if (bannerDataList != null && !TextUtils.isEmpty(bannerDataList.code) && bannerDataList.code.compareTo(UserPrefs.getApplyAdVersion(context)) != 0) {
                UserPrefs.setApplyAdVersion(context, bannerDataList.code);
                FileUtils.writeObject(context, "banner_apply_ad_json_txt", bannerDataList);
                if (selected == 9) {
                    updated = true;
                }
            }

            // The welfare (slot 10) and found (slot 11) versions are read and written through
            // UserPrefs methods that take no context.
            bannerDataList = allBannerResult.welfaremiddlebanad;
            if (bannerDataList != null && !TextUtils.isEmpty(bannerDataList.code) && bannerDataList.code.compareTo(UserPrefs.getWelfareAdVersion()) != 0) {
                UserPrefs.setWelfareAdVersion(bannerDataList.code);
                FileUtils.writeObject(context, "banner_welfare_ad_json_txt", bannerDataList);
                if (selected == 10) {
                    updated = true;
                }
            }

            bannerDataList = allBannerResult.discoverybanad;
            if (bannerDataList != null && !TextUtils.isEmpty(bannerDataList.code) && bannerDataList.code.compareTo(UserPrefs.getFoundAdVersion()) != 0) {
                UserPrefs.setFoundAdVersion(bannerDataList.code);
                FileUtils.writeObject(context, "banner_found_ad_json_txt", bannerDataList);
                if (selected == 11) {
                    updated = true;
                }
            }
        }
        return updated;
    }

    /**
     * May pass null to finishUpdate when the slot has no cached list. A null callback is ignored.
     */
    private void deliverBanners(int stub, DataLoader.ResultCallback<List<BannerData>> callback) {
        if (callback != null) {
            callback.finishUpdate(getBanners(stub));
        }
    }

    @Override
    public void load(final Integer stub, final DataLoader.ResultCallback<List<BannerData>> callback) {
        // The cached list is delivered before the request, even when it is null, so callers must
        // accept a null first result.
        deliverBanners(stub, callback);
        DatabaseManager.getInstance(context).requestAllBanners(new VolleyUtil.ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                handleAllBanners((AllBannerData) response);
            }

            public void handleAllBanners(AllBannerData response) {
                boolean isUpdated = false;
                // A null response produces no second delivery and no error call.
                if (response != null) {
                    isUpdated = updateBanners(response.result, stub);
                }
                if (isUpdated) {
                    deliverBanners(stub, callback);
                }
            }

            @Override
            public void onFail(VolleyError error) {
                if (callback != null) {
                    callback.onError(error);
                }
            }
        });
    }
}
