/*
 * Holds the group list through a lazily created singleton backed by a file cache under the key
 * "group_list_json". getCachedGroups reads that file and falls back to fetchGroups when the read
 * is null. fetchGroups requests jkq/articlegroups; on a non-empty reply it fills the list it
 * returned and rewrites the cache. saveGroups overwrites the cache directly. Every method relies
 * on the static appContext, which is assigned only in getInstance.
 */
package com.quameto.mvp.model;

import android.content.Context;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.quameto.App;
import com.quameto.bean.AdDownloadShequParent;
import com.quameto.bean.examgroup.ApiGroup;
import com.quameto.bean.examgroup.GroupDriven;
import com.quameto.common.FileUtils;
import com.quameto.common.request.BaseRequest;
import com.quameto.common.request.ListRequest;
import com.quameto.db.DatabaseManager;
import com.quameto.db.helper.UserPrefs;
import com.quameto.volley.VolleyUtil.ResultCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupRepository {

    public static GroupRepository instance;
    public static Context appContext;

    /**
     * appContext is reassigned from App.getInstance on every call, not only when the instance is
     * first created.
     */
    public static GroupRepository getInstance(){
        if(instance == null){
            instance = new GroupRepository();
        }
        appContext = App.getInstance();
        return instance;
    }

    public List<AdDownloadShequParent.GrouplistEntity> getCachedGroups(){
        List<AdDownloadShequParent.GrouplistEntity> groups = (List<AdDownloadShequParent.GrouplistEntity>)
                FileUtils.readObject(appContext, "group_list_json",
                        new TypeToken<List<AdDownloadShequParent.GrouplistEntity>>(){}.getType());
        // Only a null read triggers fetchGroups; a cached empty list is returned as is.
        return groups == null ? fetchGroups() : groups;
    }

    public List<AdDownloadShequParent.GrouplistEntity> fetchGroups(){
        final List<AdDownloadShequParent.GrouplistEntity> groups = new ArrayList<>();
        BaseRequest request = new ListRequest(){
            @Override
            protected Map<String, String> buildParams() {
                return getRequestParams();
            }
        };
        request.setTailUrl("jkq/articlegroups");
        DatabaseManager.getInstance(appContext).requestModel(request, ApiGroup.class, new ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                handleGroups((ApiGroup)response);

            }

            // Groups are added and cached only when the result is present and its group list is
            // non-empty, so an empty reply leaves the previous cache file in place.
            public void handleGroups(ApiGroup group){
                if (group.getResult() != null
                        && ((GroupDriven) group.getResult()).getGroups() != null
                        && ((GroupDriven) group.getResult()).getGroups().size() > 0) {
                    groups.addAll(((GroupDriven) group.getResult()).getGroups());
                    FileUtils.writeObject(appContext, "group_list_json", ((GroupDriven) group.getResult()).getGroups());
                }
            }

            // Failures are ignored, so this request adds no entries to the returned list.
            @Override
            public void onFail(VolleyError error) {

            }
        });
        return groups;
    }

    /**
     * A raw Map holding the school id, the city id and type "2"; the ids are read from UserPrefs
     * each time params are built.
     */
    protected Map getRequestParams() {
        Map params = new HashMap();
        params.put("jxid", UserPrefs.getSchoolId(appContext));
        params.put("cityid", UserPrefs.getCityId(appContext));
        params.put("type", "2");
        return params;
    }

    public void saveGroups(List<AdDownloadShequParent.GrouplistEntity> values){
        FileUtils.writeObject(appContext, "group_list_json", values);
    }
}
