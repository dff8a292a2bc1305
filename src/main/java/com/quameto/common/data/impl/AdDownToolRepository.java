/*
 * Keeps a tool download list in the local file "tools_json" and refreshes it from the network. If
 * that file is missing or incomplete, a list bundled as a raw resource is used instead. load first
 * delivers the cached list to the callback, then requests fresh data. When the server's busybox
 * code differs from the code stored in UserPrefs, saveIfChanged rewrites the file and the callback
 * is called again from the cache. Only type id 0 is handled by the type switches, so for any other
 * id load delivers and stores nothing.
 */
package com.quameto.common.data.impl;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.quameto.bean.AdDownToolList;
import com.quameto.bean.AdDownloadItem;
import com.quameto.bean.api.ApiToolDownload;
import com.quameto.common.FileUtils;
import com.quameto.common.data.AdDownToolLoader;
import com.quameto.common.data.DataLoader;
import com.quameto.db.DatabaseManager;
import com.quameto.db.helper.UserPrefs;
import com.quameto.volley.VolleyUtil;
import com.quameto.zgz.R;

import java.util.List;

public class AdDownToolRepository implements AdDownToolLoader {
    private Context context;

    public AdDownToolRepository(Context context) {
        this.context = context;
    }

    @Override
    public AdDownToolList getAdDownToolList() {
        AdDownToolList adDownToolList = FileUtils.readObject(this.context, "tools_json", AdDownToolList.class);
        // The cache counts as unusable when the busybox data is absent, not only when the file
        // cannot be read.
        if (adDownToolList == null || adDownToolList.getBusybox() == null || adDownToolList.getBusybox().getData() == null) {
            // Fall back to the bundled default list
            adDownToolList = FileUtils.readJsonStream(this.context, context.getResources().openRawResource(R.raw.defult_tools_link), AdDownToolList.class);
            // Passing "0" as the stored code means the bundled list is written to tools_json
            // unless its busybox code is null or equals "0".
            saveIfChanged(adDownToolList, "0", 0);
            // Records the bundled list's code, so a later server response carrying the same code
            // is treated as unchanged and triggers no second delivery.
            UserPrefs.setToolCodeMd5(context, adDownToolList.getBusybox().getBusyboxcode());
        }
        return adDownToolList;
    }

    @Override
    public List<AdDownloadItem> getAdsByTag(String tag) {
        AdDownToolList adDownToolList = getAdDownToolList();
        // Returns null for an empty tag or when no usable list exists. Unknown tags also fall to
        // null below.
        if (adDownToolList == null || adDownToolList.getBusybox() == null || adDownToolList.getBusybox().getData() == null || TextUtils.isEmpty(tag)) {
            return null;
        }
        switch (tag) {
            case "tools_first":
                return adDownToolList.getBusybox().getData().getFirst();
            case "tools_second":
                return adDownToolList.getBusybox().getData().getSecond();
            case "tools_third":
                return adDownToolList.getBusybox().getData().getThird();
            case "tools_fourth":
                return adDownToolList.getBusybox().getData().getFourth();
            default:
                return null;
        }
    }

    /**
     * Calls finishUpdate only for type 0 and only when a list could be read or rebuilt from the
     * bundled resource. Otherwise the callback is not called.
     */
    private void deliverCachedList(int typeId, DataLoader.ResultCallback callback) {
        switch (typeId) {
            case 0:
                AdDownToolList cached = getAdDownToolList();
                if (cached != null) {
                    callback.finishUpdate(cached);
                }
                break;
        }
    }

    @Override
    public void load(final Integer typeId, final DataLoader.ResultCallback<AdDownToolList> callback) {
        // Cached data is handed over before the request, so a caller can receive finishUpdate
        // twice: once now and once more if the server's data changed.
        deliverCachedList(typeId, callback);

        DatabaseManager.getInstance(this.context).requestToolDownload(new VolleyUtil.ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                handleDownload((ApiToolDownload) response);
            }

            public void handleDownload(ApiToolDownload response) {
                // A null response reports a fixed message. A non-zero server code is reported as
                // its number in string form.
                if (response == null) {
                    callback.onError("数据错误");
                } else if (response.getCode() == 0) {
                    boolean isUpdated = false;
                    switch (typeId) {
                        case 0:
                            AdDownToolList adDownToolList = ((ApiToolDownload) response).getResult();
                            if (adDownToolList != null && adDownToolList.getBusybox() != null) {
                                String code = UserPrefs.getToolCodeMd5(context);
                                // For example, if the stored code is "a1" and the server sends
                                // "b2", the file and preference are rewritten and true is
                                // returned. If it sends "a1", nothing is written.
                                isUpdated = saveIfChanged(adDownToolList, code, typeId);
                            }
                            break;
                    }
                    // When nothing changed, no second callback is made, and the caller keeps the
                    // earlier cached delivery.
                    if (isUpdated) {
                        deliverCachedList(typeId, callback);
                    }
                } else {
                    callback.onError("" + response.getCode());
                }
            }

            @Override
            public void onFail(VolleyError error) {
                callback.onError(error);
            }
        });
    }

    /**
     * A null busybox code from the list never causes a save. Any other value different from the
     * given code counts as a change. Direction does not matter, so an older code also replaces a
     * newer one.
     */
    private boolean saveIfChanged(AdDownToolList adDownToolList, String code, int typeId) {
        boolean isUpdated = false;
        if (adDownToolList.getBusybox().getBusyboxcode() != null && !adDownToolList.getBusybox().getBusyboxcode().equals(code)) {
            switch (typeId) {
                case 0:
                    UserPrefs.setToolCodeMd5(context, adDownToolList.getBusybox().getBusyboxcode());
                    break;
            }
            String filename = getCacheKey(typeId);
            FileUtils.writeObject(context, filename, adDownToolList);
            isUpdated = true;
        }
        return isUpdated;
    }

    /**
     * Returns null for every type id except 0.
     */
    private String getCacheKey(int typeId) {
        String filename = null;
        switch (typeId) {
            case 0:
                filename = "tools_json";
                break;
        }
        return filename;
    }

}
