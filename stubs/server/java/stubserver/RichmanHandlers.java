/*
 * Stands in for the app's backend: the "richman" family (layouts and ads,
 * CommonUtils2.getRichmanUrl).
 *   layout/v1  type=busybox (+ busyboxcode) -> {code,msg,result:{busybox:{busyboxcode,
 *              data:{first,second,third,fourth:[AdDownloadItem]}}}} (ApiToolDownload): the "tools"
 *              records that apply to the request's cityid/cartype, grouped by their "group";
 *              busyboxcode is the MD5 of that list, so it changes exactly when the list does.
 *   banadplus  type=slot,slot,... code={"slot":"version",...} -> {code,msg,result:{<slot>:
 *              {code, data:[BannerData]}}} (AllBannerData): for each slot asked, the first
 *              "banners" record of that slot that applies; a slot whose version equals the code
 *              the app sent is left out (the app keeps its cached copy).
 *   adplus     type=<slot> -> {code,msg,result:{interval, data:[mixed ad]}} (MixedAdBean): the
 *              first "mixedads" record of that slot that applies; each item gets a fresh
 *              responseid.
 *   layout/act type=actentry (cat=welfare, or cartype) -> {code,msg,result:{actentry:{data:
 *              {<slot>:[{title,desc,iconurl,action}]}}}} (ApiHuodong/GetHuodongList): the
 *              "activities" records that apply, grouped by "slot". cat=welfare gives the welfare
 *              slot; otherwise car types 4..8 give their own slot (coach, passenger, freight,
 *              dangerous, taxi) and the others the stage slots (apply, subject1..4, obtain).
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class RichmanHandlers {

    static final List<String> TOOL_GROUPS = Arrays.asList("first", "second", "third", "fourth");

    /** Car types 4..8 (qualification certificates) and their activity slot. */
    static final List<String> CERTIFICATE_SLOTS = Arrays.asList("coach", "passenger", "freight", "dangerous", "taxi");

    static final List<String> STAGE_SLOTS = Arrays.asList("apply", "subject1", "subject2", "subject3", "subject4", "obtain");

    private RichmanHandlers() {
    }

    static void register(StubServer server) {
        server.route("richman", "layout/v1", RichmanHandlers::layout);
        server.route("richman", "banadplus", RichmanHandlers::banadplus);
        server.route("richman", "adplus", RichmanHandlers::adplus);
        server.route("richman", "layout/act", RichmanHandlers::activities);
    }

    static Reply layout(Request request, DataStore data) {
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        for (String type : request.param("type", "").split(",")) {
            if ("busybox".equals(type.trim())) {
                result.put("busybox", busybox(request, data));
            }
        }
        return Reply.ok(result);
    }

    private static Map<String, Object> busybox(Request request, DataStore data) {
        Map<String, Object> groups = new LinkedHashMap<String, Object>();
        synchronized (data.lock()) {
            for (Map<String, Object> tool : data.list("tools")) {
                String group = DataStore.text(tool.get("group"));
                if (!TOOL_GROUPS.contains(group) || !DataStore.applies(tool, request)) {
                    continue;
                }
                @SuppressWarnings("unchecked")
                List<Object> items = (List<Object>) groups.get(group);
                if (items == null) {
                    items = new ArrayList<Object>();
                    groups.put(group, items);
                }
                items.add(DataStore.publicCopy(tool, "group"));
            }
        }
        Map<String, Object> busybox = new LinkedHashMap<String, Object>();
        busybox.put("busyboxcode", md5(Reply.GSON.toJson(groups)));
        busybox.put("data", groups);
        return busybox;
    }

    static Reply banadplus(Request request, DataStore data) {
        Map<String, String> sentCodes = parseCodes(request.param("code"));
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        synchronized (data.lock()) {
            for (String type : request.param("type", "").split(",")) {
                String slot = type.trim();
                if (slot.isEmpty() || result.containsKey(slot)) {
                    continue;
                }
                for (Map<String, Object> record : data.list("banners")) {
                    if (!slot.equals(record.get("slot")) || !DataStore.applies(record, request)) {
                        continue;
                    }
                    String version = DataStore.text(record.get("version"));
                    if (!version.equals(sentCodes.get(slot))) {
                        Map<String, Object> list = new LinkedHashMap<String, Object>();
                        list.put("code", version);
                        list.put("data", record.get("data"));
                        result.put(slot, list);
                    }
                    break;
                }
            }
        }
        return Reply.ok(result);
    }

    /** The app's BannerCode as JSON; null or bad JSON counts as no codes. */
    private static Map<String, String> parseCodes(String json) {
        Map<String, String> codes = new LinkedHashMap<String, String>();
        if (json == null || json.isEmpty()) {
            return codes;
        }
        try {
            Object parsed = new Gson().fromJson(json, Object.class);
            if (parsed instanceof Map) {
                for (Map.Entry<?, ?> e : ((Map<?, ?>) parsed).entrySet()) {
                    codes.put(String.valueOf(e.getKey()), DataStore.text(e.getValue()));
                }
            }
        } catch (JsonSyntaxException e) {
            // treated as no codes: every slot is sent
        }
        return codes;
    }

    static Reply adplus(Request request, DataStore data) {
        String slot = request.param("type", "");
        if (slot.isEmpty()) {
            return Reply.fail(1, "缺少type参数");
        }
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        List<Object> items = new ArrayList<Object>();
        long interval = 0;
        synchronized (data.lock()) {
            for (Map<String, Object> record : data.list("mixedads")) {
                if (slot.equals(record.get("slot")) && DataStore.applies(record, request)) {
                    interval = DataStore.number(record.get("interval"), 0);
                    Object list = record.get("data");
                    if (list instanceof List) {
                        for (Object item : (List<?>) list) {
                            @SuppressWarnings("unchecked")
                            Map<String, Object> ad = new LinkedHashMap<String, Object>((Map<String, Object>) item);
                            ad.put("responseid", UUID.randomUUID().toString());
                            items.add(ad);
                        }
                    }
                    break;
                }
            }
        }
        result.put("interval", interval);
        result.put("data", items);
        return Reply.ok(result);
    }

    static Reply activities(Request request, DataStore data) {
        if (!"actentry".equals(request.param("type", ""))) {
            return Reply.ok(new LinkedHashMap<String, Object>());
        }
        List<String> slots = activitySlots(request);
        Map<String, Object> lists = new LinkedHashMap<String, Object>();
        synchronized (data.lock()) {
            for (Map<String, Object> record : data.list("activities")) {
                String slot = DataStore.text(record.get("slot"));
                if (!slots.contains(slot) || !DataStore.applies(record, request)) {
                    continue;
                }
                @SuppressWarnings("unchecked")
                List<Object> items = (List<Object>) lists.get(slot);
                if (items == null) {
                    items = new ArrayList<Object>();
                    lists.put(slot, items);
                }
                items.add(DataStore.publicCopy(record, "slot"));
            }
        }
        Map<String, Object> actentry = new LinkedHashMap<String, Object>();
        actentry.put("data", lists);
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        result.put("actentry", actentry);
        return Reply.ok(result);
    }

    private static List<String> activitySlots(Request request) {
        if ("welfare".equals(request.param("cat"))) {
            return Arrays.asList("welfare");
        }
        long carType = DataStore.number(request.param("cartype"), -1);
        if (carType >= 4 && carType <= 8) {
            return Arrays.asList(CERTIFICATE_SLOTS.get((int) carType - 4));
        }
        if (carType >= 0 && carType <= 3) {
            return STAGE_SLOTS;
        }
        List<String> all = new ArrayList<String>(STAGE_SLOTS);
        all.addAll(CERTIFICATE_SLOTS);
        return all;
    }

    static String md5(String text) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
