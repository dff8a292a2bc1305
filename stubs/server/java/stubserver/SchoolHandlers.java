/*
 * Stands in for the app's backend: driving schools, coaches and practice partners ("api" family).
 * The records are the "schools" collection (schools.json): kind "jl" coach, "pl" practice
 * partner, none a school; each with cityid, price, score, renqi, dpcount, lat/lon, activity.
 *   list              type=jx|jl|pl, filter={"filtercityid":..,<sort key>:asc|desc} (sort keys
 *                     smart, distance, price, koubei, renqi), filterparams={"filtercityid":..},
 *                     else cityid; activity=codes (any of them), lat, lon, pageindex (1..),
 *                     pagesize (10) -> {code,msg,result:{<type>:{infolist,lastpage,pageindex}}}
 *   list/search       keyword (name contains it or pinyin starts with it), cityid, type,
 *                     pageindex, pagesize -> as list
 *   list/lb           cityid, lat, lon -> {code,msg,result:{list:[{infoid,name,picurl,amount,
 *                     action}]}}: the city's schools with an offer, best score first
 *   kaoshi/baoming    cityid -> {code,msg,result:{count, averaccount}}: the city's schools and
 *                     their average price
 *   kaoshi/banner     cityid -> {code,msg,result:{baomingbanner:[...]}}: the first "banners"
 *                     record of slot baomingbanner that applies
 *   drivingschool/add school, cityid, userid, imei -> {code,msg,result:{id,name,cityid,pending}}:
 *                     stores a school record of that city (pending=true, so no list shows it)
 * (the news lists of the learner's guide, tid 101, and the self-study exam, tid 308: MediaHandlers)
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class SchoolHandlers {

    private SchoolHandlers() {
    }

    static void register(StubServer server) {
        server.route("api", "list", SchoolHandlers::list);
        server.route("api", "list/search", SchoolHandlers::search);
        server.route("api", "list/lb", SchoolHandlers::carousel);
        server.route("api", "kaoshi/baoming", SchoolHandlers::statistics);
        server.route("api", "kaoshi/banner", SchoolHandlers::banner);
        server.route("api", "drivingschool/add", SchoolHandlers::addSchool);
    }

    static String kind(Map<String, Object> record) {
        String kind = DataStore.text(record.get("kind"));
        return kind.isEmpty() ? "jx" : kind;
    }

    static Map<String, String> json(String text) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        if (text == null || text.isEmpty()) {
            return map;
        }
        try {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(text).getAsJsonObject().entrySet()) {
                map.put(e.getKey(), e.getValue().isJsonNull() ? "" : e.getValue().getAsString());
            }
        } catch (RuntimeException e) {
            // Not a JSON object: no filter.
        }
        return map;
    }

    static double num(Object value) {
        return value instanceof Number ? ((Number) value).doubleValue() : 0;
    }

    /** Kilometres between the record and lat/lon, or -1 when either is unknown. */
    static double distance(Map<String, Object> record, String lat, String lon) {
        try {
            double la1 = Math.toRadians(Double.parseDouble(lat));
            double lo1 = Math.toRadians(Double.parseDouble(lon));
            double la2 = Math.toRadians(num(record.get("lat")));
            double lo2 = Math.toRadians(num(record.get("lon")));
            double h = Math.pow(Math.sin((la2 - la1) / 2), 2)
                    + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin((lo2 - lo1) / 2), 2);
            return 2 * 6371 * Math.asin(Math.sqrt(h));
        } catch (RuntimeException e) {
            return -1;
        }
    }

    static List<Map<String, Object>> ofCity(DataStore data, String type, String cityid) {
        List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> record : data.list("schools")) {
            if (type.equals(kind(record)) && cityid.equals(DataStore.text(record.get("cityid")))
                    && !Boolean.TRUE.equals(record.get("pending"))) {
                found.add(record);
            }
        }
        return found;
    }

    /** A row as the list beans read it (SchoolItem, CoachItem, PeilianItem). */
    static Map<String, Object> item(Map<String, Object> record, String type, Request request) {
        Map<String, Object> item = new LinkedHashMap<String, Object>();
        item.put("infoid", DataStore.number(record.get("id"), 0));
        item.put("name", record.get("name"));
        item.put("picurl", "http://localhost:18080/static/banner_home.png");
        item.put("score", record.get("score"));
        item.put("ifauthen", Boolean.TRUE.equals(record.get("ifauthen")));
        item.put("attentionnum", DataStore.text(record.get("renqi")));
        item.put("amount", DataStore.text(record.get("price")) + ("pl".equals(type) ? "元/小时" : "元起"));
        item.put("activity", DataStore.text(record.get("activity")));
        item.put("dpcount", DataStore.text(record.get("dpcount")));
        item.put("istop", Boolean.TRUE.equals(record.get("istop")));
        double km = distance(record, request.param("lat"), request.param("lon"));
        item.put("distance", km < 0 ? "" : String.format(java.util.Locale.US, "%.1fkm", km));
        item.put("ifyouhui", !DataStore.text(record.get("activity")).isEmpty());
        Map<String, Object> action = new LinkedHashMap<String, Object>();
        action.put("actiontype", "loadpage");
        action.put("pagetype", "detailmain");
        item.put("action", action);
        return item;
    }

    static Reply page(List<Map<String, Object>> records, String type, Request request) {
        int index = (int) Math.max(1, DataStore.number(request.param("pageindex"), 1));
        int size = (int) Math.max(1, DataStore.number(request.param("pagesize"), 10));
        List<Object> rows = new ArrayList<Object>();
        for (int i = (index - 1) * size; i < Math.min(records.size(), index * size); i++) {
            rows.add(item(records.get(i), type, request));
        }
        Map<String, Object> page = new LinkedHashMap<String, Object>();
        page.put("infolist", rows);
        page.put("lastpage", index * size >= records.size());
        page.put("pageindex", index);
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        result.put(type, page);
        return Reply.ok(result);
    }

    static Reply list(Request request, DataStore data) {
        String type = request.param("type", "jx");
        Map<String, String> filter = json(request.param("filter"));
        String cityid = filter.get("filtercityid");
        if (cityid == null || cityid.isEmpty()) {
            cityid = json(request.param("filterparams")).get("filtercityid");
        }
        if (cityid == null || cityid.isEmpty()) {
            cityid = request.param("cityid", "");
        }
        String wanted = request.param("activity", "");
        String lat = request.param("lat");
        String lon = request.param("lon");
        List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
        synchronized (data.lock()) {
            for (Map<String, Object> record : ofCity(data, type, cityid)) {
                if (wanted.isEmpty() || offersAny(record, wanted)) {
                    found.add(record);
                }
            }
        }
        Comparator<Map<String, Object>> order = null;
        for (Map.Entry<String, String> sort : filter.entrySet()) {
            String key = sort.getKey();
            Comparator<Map<String, Object>> by = "price".equals(key) ? Comparator.comparingDouble(r -> num(r.get("price")))
                    : "koubei".equals(key) ? Comparator.comparingDouble(r -> num(r.get("score")))
                    : "renqi".equals(key) ? Comparator.comparingDouble(r -> num(r.get("renqi")))
                    : "smart".equals(key) ? Comparator.comparingDouble(r -> num(r.get("score")) * 1000 + num(r.get("dpcount")))
                    : "distance".equals(key) ? Comparator.comparingDouble(r -> distance(r, lat, lon))
                    : null;
            if (by != null) {
                order = "desc".equals(sort.getValue()) ? by.reversed() : by;
            }
        }
        if (order != null) {
            found.sort(order);
        }
        return page(found, type, request);
    }

    static boolean offersAny(Map<String, Object> record, String codes) {
        List<String> offered = java.util.Arrays.asList(DataStore.text(record.get("activity")).split(","));
        for (String code : codes.split(",")) {
            if (offered.contains(code.trim())) {
                return true;
            }
        }
        return false;
    }

    static Reply search(Request request, DataStore data) {
        String keyword = request.param("keyword", "").trim().toLowerCase(java.util.Locale.US);
        String type = request.param("type", "jx");
        List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
        synchronized (data.lock()) {
            for (Map<String, Object> record : ofCity(data, type, request.param("cityid", ""))) {
                if (!keyword.isEmpty() && (DataStore.text(record.get("name")).toLowerCase(java.util.Locale.US).contains(keyword)
                        || DataStore.text(record.get("pinyin")).startsWith(keyword))) {
                    found.add(record);
                }
            }
        }
        return page(found, type, request);
    }

    static Reply carousel(Request request, DataStore data) {
        List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
        synchronized (data.lock()) {
            for (Map<String, Object> record : ofCity(data, "jx", request.param("cityid", ""))) {
                if (!DataStore.text(record.get("activity")).isEmpty()) {
                    found.add(record);
                }
            }
        }
        found.sort(Comparator.comparingDouble((Map<String, Object> r) -> num(r.get("score"))).reversed());
        List<Object> rows = new ArrayList<Object>();
        for (Map<String, Object> record : found) {
            Map<String, Object> row = item(record, "jx", request);
            Map<String, Object> extparam = new LinkedHashMap<String, Object>();
            extparam.put("detailType", "jx");
            extparam.put("id", row.get("infoid"));
            ((Map<String, Object>) row.get("action")).put("extparam", extparam);
            rows.add(row);
        }
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        result.put("list", rows);
        return Reply.ok(result);
    }

    static Reply statistics(Request request, DataStore data) {
        double total = 0;
        int count;
        synchronized (data.lock()) {
            List<Map<String, Object>> schools = ofCity(data, "jx", request.param("cityid", ""));
            count = schools.size();
            for (Map<String, Object> record : schools) {
                total += num(record.get("price"));
            }
        }
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        result.put("count", String.valueOf(count));
        result.put("averaccount", String.valueOf(count == 0 ? 0 : Math.round(total / count)));
        return Reply.ok(result);
    }

    static Reply banner(Request request, DataStore data) {
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        synchronized (data.lock()) {
            for (Map<String, Object> record : data.list("banners")) {
                if ("baomingbanner".equals(record.get("slot")) && DataStore.applies(record, request)) {
                    result.put("baomingbanner", record.get("data"));
                    break;
                }
            }
        }
        return Reply.ok(result);
    }

    static Reply addSchool(Request request, DataStore data) {
        String name = request.param("school", "").trim();
        String cityid = request.param("cityid", "");
        if (name.isEmpty() || cityid.isEmpty()) {
            return Reply.fail(1, "请填写驾校名称");
        }
        Map<String, Object> record = new LinkedHashMap<String, Object>();
        record.put("id", String.valueOf(System.currentTimeMillis()));
        record.put("name", name);
        record.put("cityid", cityid);
        record.put("userid", request.param("userid", ""));
        record.put("imei", request.param("imei", ""));
        record.put("pending", true);
        data.add("schools", record);
        return Reply.envelope(0, "提交成功", DataStore.publicCopy(record, "userid", "imei"));
    }
}
