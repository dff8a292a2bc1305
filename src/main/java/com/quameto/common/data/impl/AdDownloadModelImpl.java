/*
 * Supplies two ad lists chosen by type: 1 for the discover list and 2 for the driver-essentials
 * list. Each list is cached as a file stamped with the app version code, and it is rebuilt from a
 * bundled raw resource when that cache is missing or was written by another version. load first
 * reports the local list, then asks the server. For type 1 it merges topic, expert, top-article
 * and per-alias text into the discover list; for type 2 it replaces the list when the server code
 * changes. Either update is followed by a second report.
 */
package com.quameto.common.data.impl;

import android.content.Context;
import android.text.TextUtils;

import com.quameto.bean.AdDownloadItem;
import com.quameto.bean.AdDownloadList;
import com.quameto.bean.AdUpdateList;
import com.quameto.bean.api.ApiAdDownload;
import com.quameto.bean.examgroup.TopicInfo;
import com.quameto.common.CommonUtils2;
import com.quameto.common.FileUtils;
import com.quameto.common.VersionUtils;
import com.quameto.common.data.AdListLoader;
import com.quameto.db.DatabaseManager;
import com.quameto.db.helper.UserPrefs;
import com.quameto.volley.VolleyUtil;
import com.quameto.zgz.R;

import java.util.ArrayList;
import java.util.List;

public class AdDownloadModelImpl implements AdListLoader {
    private Context context;

    public AdDownloadModelImpl(Context context) {
        this.context = context;
    }

    /**
     * Reports the current local list for type 1 or 2; any other type, or a null list, produces no
     * callback. The callback must be non-null.
     */
    private void dispatchLocal(int type, ResultCallback<List<AdDownloadItem>> callback) {
        switch (type) {
            case 1:
                List<AdDownloadItem> list = loadDiscoverAds();
                if (list != null) {
                    callback.finishUpdate(list);
                    break;
                }
                break;
            case 2:
                List<AdDownloadItem> list1 = getAdList();
                if (list1 != null) {
                    callback.finishUpdate(list1);
                    break;
                }
                break;
        }
    }

    /**
     * Stamps the app version code before writing, and that stamp is what lets loadDiscoverAds and
     * getAdList accept the file on the next read.
     */
    private void saveAdList(AdDownloadList list, int type) {
        String tag = getAdListKey(type);
        list.setVersion(VersionUtils.getVersionCode(this.context));
        FileUtils.writeObject(this.context, tag, list);
    }

    /**
     * File key for each type; any type other than 1 or 2 yields null.
     */
    private String getAdListKey(int type) {
        String key = null;
        switch (type) {
            case 1:
                key = "discover_json";
                break;
            case 2:
                key = "drivernecessarily_json";
                break;
        }
        return key;
    }

    public List<AdDownloadItem> loadDiscoverAds() {
        AdDownloadList adDownloadList = FileUtils.readObject(this.context,
                "discover_json", AdDownloadList.class);
        // A missing cache, or one written under another app version code, is discarded and rebuilt
        // from R.raw.default_discover_data, and the stored discover code is cleared.
        if (adDownloadList == null || adDownloadList.getVersion() != VersionUtils.getVersionCode(this.context)) {
            UserPrefs.setDiscoverCode(this.context, "");
            AdDownloadList list = FileUtils.readJsonStream(this.context,
                    this.context.getResources().openRawResource(R.raw.default_discover_data), AdDownloadList.class);
            if (list.getData() != null && list.getData().size() > 0) {
                for (int i = 0; i < list.getData().size(); i++) {
                    AdDownloadItem item = (AdDownloadItem) list.getData().get(i);
                    // Bundled icon URLs are relative unless marked "asset:"; for example, "x.png"
                    // becomes the image/display base URL followed by "x.png", while "asset:x.png"
                    // is kept as is.
                    if (!item.getIconurl().startsWith("asset:")) {
                        item.setIconurl(CommonUtils2.getApiBaseUrl("image/display", this.context) + item.getIconurl());
                    }
                }
            }
            adDownloadList = list;
            // Saving at once with the version stamp means the prefixing above runs once per app
            // version, not on every read.
            saveAdList(adDownloadList, 1);
        }
        return adDownloadList != null ? adDownloadList.getData() : null;
    }

    @Override
    public List<AdDownloadItem> getAdList() {
        AdDownloadList adDownloadList = FileUtils.readObject(this.context,
                "drivernecessarily_json", AdDownloadList.class);
        if (adDownloadList == null || adDownloadList.getVersion() != VersionUtils.getVersionCode(this.context)) {
            // Clearing the stored code means the next server list with a non-empty code differs
            // from it, so load will save and report that list.
            UserPrefs.setDriverNecessarilyVersion(this.context, "");
            adDownloadList = FileUtils.readJsonStream(this.context,
                    this.context.getResources().openRawResource(R.raw.defult_driver_link), AdDownloadList.class);
            saveAdList(adDownloadList, 2);
        }
        return adDownloadList != null ? adDownloadList.getData() : null;
    }

    /**
     * Finds the first item with a non-null top article, not by position. With remove set, it
     * deletes that item and returns null; otherwise it returns the item, or appends and returns a
     * new item positioned "bottom2".
     */
    private AdDownloadItem findOrCreateBottomTwo(List<AdDownloadItem> adDownloadItems, boolean remove) {
        AdDownloadItem bottom2Item = null;
        int i = 0;
        while (i < adDownloadItems.size()) {
            AdDownloadItem item = adDownloadItems.get(i);
            if (item.getToparticle() != null) {
                bottom2Item = item;
                break;
            }
            i++;
        }
        if (remove) {
            if (bottom2Item != null) {
                adDownloadItems.remove(bottom2Item);
            }
            return null;
        } else if (bottom2Item != null) {
            return bottom2Item;
        } else {
            bottom2Item = new AdDownloadItem();
            bottom2Item.setPosition("bottom2");
            if (adDownloadItems == null) {
                new ArrayList().add(bottom2Item);
                return bottom2Item;
            }
            adDownloadItems.add(bottom2Item);
            return bottom2Item;
        }
    }

    /**
     * Scans by position up to the first "bottom1" item and removes the last "bottom2" item seen
     * before it, or in the whole list when no bottom1 exists. With remove set, the bottom1 item is
     * deleted and null is returned; otherwise the found item, or a newly appended "bottom1" item,
     * is returned.
     */
    private AdDownloadItem findOrCreateBottomOne(List<AdDownloadItem> adDownloadItems, boolean remove) {
        AdDownloadItem bottom1Item = null;
        AdDownloadItem bottom2Item = null;
        int i = 0;
        while (i < adDownloadItems.size()) {
            AdDownloadItem tmpitem = adDownloadItems.get(i);
            if ("bottom2".equals(tmpitem.getPosition())) {
                bottom2Item = tmpitem;
            }
            if ("bottom1".equals(tmpitem.getPosition())) {
                bottom1Item = tmpitem;
                break;
            }
            i++;
        }
        if (bottom2Item != null) {
            adDownloadItems.remove(bottom2Item);
        }
        if (remove) {
            if (bottom1Item != null) {
                adDownloadItems.remove(bottom1Item);
            }
            bottom1Item = null;
        } else if (bottom1Item == null) {
            bottom1Item = new AdDownloadItem();
            bottom1Item.setPosition("bottom1");
            if (adDownloadItems == null) {
                new ArrayList().add(bottom1Item);
            } else {
                adDownloadItems.add(bottom1Item);
            }
        }
        return bottom1Item;
    }

    /**
     * Finds the first item with a non-null topic; if there is none, it creates a "top" item at
     * index 1. For example, in a list of 3 it becomes the second of 4, in a list of 1 it is
     * appended (again at index 1), and in an empty list it is the only item.
     */
    private AdDownloadItem findOrCreateTop(List<AdDownloadItem> adDownloadItems) {
        AdDownloadItem topItem = null;
        int i = 0;
        while (i < adDownloadItems.size()) {
            AdDownloadItem item = adDownloadItems.get(i);
            if (item.getTopic() != null) {
                topItem = item;
                break;
            }
            i++;
        }
        if (topItem != null) {
            return topItem;
        }
        topItem = new AdDownloadItem();
        topItem.setPosition("top");
        if (adDownloadItems == null) {
            new ArrayList().add(topItem);
        } else if (adDownloadItems.size() > 1) {
            adDownloadItems.add(1, topItem);
        } else {
            adDownloadItems.add(topItem);
        }
        return topItem;
    }

    /**
     * Copies the server topic's title and action into a new Topic and sets the same action on the
     * item; a null server topic clears the item's topic.
     */
    private void applyTopic(AdUpdateList updateinfo, AdDownloadItem topicitem) {
        TopicInfo.Topic topic = null;
        if (updateinfo.getData().getTopic() != null) {
            topic = new TopicInfo.Topic();
            topic.title = updateinfo.getData().getTopic().getTitle();
            topic.topicaction = updateinfo.getData().getTopic();
            topicitem.setAction(updateinfo.getData().getTopic());
        }
        topicitem.setTopic(topic);
    }

    /**
     * Null items, which come from the remove paths of the bottom finders, are skipped.
     */
    private void applyExpertAndTopArticle(AdUpdateList updateinfo, AdDownloadItem expertitem, AdDownloadItem topartcileitem) {
        if (updateinfo != null && expertitem != null) {
            expertitem.setExpert(updateinfo.expert);
        }
        if (updateinfo != null && topartcileitem != null) {
            topartcileitem.setToparticle(updateinfo.toparticle);
        }
    }

    /**
     * Works on the list from loadDiscoverAds, so a stale or missing cache is rebuilt from defaults
     * before server data is applied; nothing is saved when the server data is null.
     */
    private void applyUpdate(AdUpdateList updateinfo, String discoverv1code) {
        if (updateinfo.getData() != null) {
            List<AdDownloadItem> adDownloadItems = loadDiscoverAds();
            if (adDownloadItems != null) {
                if (updateinfo.getData().getTopic() != null) {
                    applyTopic(updateinfo, findOrCreateTop(adDownloadItems));
                }
                // Java evaluates these arguments left to right, so the bottom1 pass, which can
                // remove a "bottom2" item, runs before the top-article search. A null expert or
                // top article removes the matching item instead of filling it.
                applyExpertAndTopArticle(updateinfo, findOrCreateBottomOne(adDownloadItems, updateinfo.expert == null),
                        findOrCreateBottomTwo(adDownloadItems, updateinfo.toparticle == null));
                // Aliases match case-insensitively. desc is overwritten from the server section
                // even when it is null, while tips change only when the server sends them.
                for (AdDownloadItem item : adDownloadItems) {
                    if (!TextUtils.isEmpty(item.getAlias()) && item.getAlias().compareToIgnoreCase("bbs") == 0
                            && updateinfo.getData().getBbs() != null) {
                        item.setDesc(updateinfo.getData().getBbs().getDesc());
                        if (updateinfo.getData().getBbs().getTips() != null) {
                            item.setTips(updateinfo.getData().getBbs().getTips());
                        }
                    } else if (!TextUtils.isEmpty(item.getAlias()) && item.getAlias().compareToIgnoreCase("head") == 0
                            && updateinfo.getData().getHead() != null) {
                        item.setDesc(updateinfo.getData().getHead().getDesc());
                        if (updateinfo.getData().getHead().getTips() != null) {
                            item.setTips(updateinfo.getData().getHead().getTips());
                        }
                    } else if (!TextUtils.isEmpty(item.getAlias()) && item.getAlias().compareToIgnoreCase("record") == 0
                            && updateinfo.getData().getRecord() != null) {
                        item.setDesc(updateinfo.getData().getRecord().getDesc());
                        if (updateinfo.getData().getRecord().getTips() != null) {
                            item.setTips(updateinfo.getData().getRecord().getTips());
                        }
                    }
                }
                AdDownloadList adList = new AdDownloadList();
                adList.setData(adDownloadItems);
                // The server's discover code is stored only after the merged list has been
                // written.
                saveAdList(adList, 1);
                UserPrefs.setDiscoverCode(this.context, discoverv1code);
            }
        }
    }

    @Override
    public void load(Integer integer, final ResultCallback<List<AdDownloadItem>> callback) {
        // integer must be non-null because it is unboxed, and so must callback, which can be
        // called twice: once here with the local list and again after a server update.
        final int type = integer.intValue();
        dispatchLocal(type, callback);
        DatabaseManager.getInstance(this.context).requestAds(new VolleyUtil.ResultCallback<ApiAdDownload>() {
            public void onSuccess(ApiAdDownload apiAdDownload) {
                if (apiAdDownload == null) {
                    callback.onError("数据错误");
                } else if (apiAdDownload.getCode() == 0) {
                    boolean needDispath = false;
                    String currentCode;
                    switch (type) {
                        case 1:
                            // Any non-null discoverv1 section is merged, and the list is then
                            // reported again.
                            AdUpdateList updateinfo = apiAdDownload.getResult().getDiscoverv1();
                            if (updateinfo != null) {
                                applyUpdate(updateinfo, updateinfo.getDiscoverv1code());
                                needDispath = true;
                                break;
                            }
                            break;
                        case 2:
                            AdDownloadList adList = apiAdDownload.getResult().getDrivernecessarily();
                            if (adList != null) {
                                currentCode = UserPrefs.getDriverNecessarilyVersion(AdDownloadModelImpl.this.context);
                                // Type 2 replaces the cached list only when the server code is
                                // non-empty and differs case-insensitively from the stored one;
                                // for example, stored "A1" against server "a1" counts as
                                // unchanged, and nothing is reported.
                                if (!TextUtils.isEmpty(adList.getDrivernecessarilycode())
                                        && adList.getDrivernecessarilycode().compareToIgnoreCase(currentCode) != 0) {
                                    UserPrefs.setDriverNecessarilyVersion(
                                            AdDownloadModelImpl.this.context, adList.getDrivernecessarilycode());
                                    AdDownloadModelImpl.this.saveAdList(adList, type);
                                    needDispath = true;
                                    break;
                                }
                            }
                            break;
                    }
                    if (needDispath) {
                        // Re-reads from the cache, which saveAdList stamped with the current
                        // version, so the fresh file is accepted.
                        AdDownloadModelImpl.this.dispatchLocal(type, callback);
                    }
                } else {
                    // Server failures report the numeric code as text; for example, code 3 becomes
                    // "3".
                    callback.onError("" + apiAdDownload.getCode());
                }
            }

            public void onFail(com.android.volley.VolleyError requestError) {
                callback.onError(requestError);
            }
        });
    }
}
