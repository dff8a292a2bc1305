/*
 * Stands in for the app's backend: the "gouche" family (car buying, CommonUtils2.getGoucheUrl).
 *   discovery/news  lastid (+ the ad params) -> {code,msg,result:{carInfoList:[CarNews],
 *                   isLastPage, lastInfoId}} (ApiCarNews): the "carnews" records in their stored
 *                   order, NEWS_PAGE_SIZE at a time. lastid 0 (or none) starts at the top; any
 *                   other lastid continues after the record with that id. lastInfoId is the id of
 *                   the page's last record (the cursor of the next page; the given lastid when the
 *                   page is empty). isLastPage is 1 when nothing is left after lastid (the page is
 *                   empty), as the discovery tab reads it: a page flagged last ends the feed and is
 *                   not appended. An unknown lastid gives that empty last page too.
 *   gouche/allbrands  -> {result:[GroupCarBrand{firstLetter, carBrandBeanList:[{id, brandName,
 *                   brandPicUrl}]}]}: the "carbrands" records grouped by firstLetter, letters in
 *                   alphabetical order, brands in stored order.
 *   gouche/quickfind -> {result:{quickFinds, tagFinds:[CarSelectBean], hotBrands:[brand]}}: the
 *                   "carselects" records of kind quick / tag, and the brands with a "hot" rank,
 *                   rank 1 first.
 *   gouche/series   brandid -> {result:[GroupCarSeries{groupName, seriesList:[CarSeriesBean]}]}:
 *                   the brand's "carseries" records grouped by groupName (the maker).
 *   gouche/filter   minprice, maxprice (in 10 000 yuan), serieslevel, countryid (the brand's),
 *                   brandid, each "-1" for any; order 0 heat, 1 price up, 2 price down; pagenum
 *                   from 1 -> {result:{seriesList, isLastPage}}, FILTER_PAGE_SIZE a page. A series
 *                   matches a price range when its own range overlaps it; one without a price
 *                   matches no price range and sorts after the priced ones.
 *   gouche/classes  seriesid -> {result:{askClassUrl, saleSortList:[{desc, groupCarTypeList:[{name,
 *                   carTypeList:[CarTypeBean]}]}]}}: the series' "cartypes" records by sale status
 *                   (在售, 即将上市, 停售; empty ones left out), then by group. savePrice is
 *                   orgPrice - salePrice when both are known and differ.
 * A CarSeriesBean is {id, name, imgUrl, hasPrice, showPrice "min-max万", askPriceUrl}; the ask-price
 * pages are the stand-in's static page.
 */
package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

final class GoucheHandlers {

    static final int NEWS_PAGE_SIZE = 10;
    static final int FILTER_PAGE_SIZE = 10;
    static final String[] SALE_STATUSES = {"在售", "即将上市", "停售"};

    private GoucheHandlers() {
    }

    static void register(StubServer server) {
        server.route("gouche", "discovery/news", GoucheHandlers::news);
        server.route("gouche", "gouche/allbrands", GoucheHandlers::allBrands);
        server.route("gouche", "gouche/quickfind", GoucheHandlers::quickFind);
        server.route("gouche", "gouche/series", GoucheHandlers::series);
        server.route("gouche", "gouche/filter", GoucheHandlers::filter);
        server.route("gouche", "gouche/classes", GoucheHandlers::classes);
    }

    static Reply news(Request request, DataStore data) {
        String lastId = request.param("lastid", "0");
        List<Object> page = new ArrayList<Object>();
        String cursor = lastId;
        synchronized (data.lock()) {
            List<Map<String, Object>> all = data.list("carnews");
            int start = all.size();
            if ("0".equals(lastId)) {
                start = 0;
            } else {
                for (int i = 0; i < all.size(); i++) {
                    if (lastId.equals(DataStore.text(all.get(i).get("id")))) {
                        start = i + 1;
                        break;
                    }
                }
            }
            for (int i = start; i < all.size() && page.size() < NEWS_PAGE_SIZE; i++) {
                page.add(DataStore.publicCopy(all.get(i), "id"));
                cursor = DataStore.text(all.get(i).get("id"));
            }
        }
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        result.put("carInfoList", page);
        result.put("isLastPage", page.isEmpty() ? 1 : 0);
        result.put("lastInfoId", DataStore.number(cursor, 0));
        return Reply.ok(result);
    }

    static Reply allBrands(Request request, DataStore data) {
        Map<String, List<Object>> byLetter = new TreeMap<String, List<Object>>();
        synchronized (data.lock()) {
            for (Map<String, Object> brand : data.list("carbrands")) {
                String letter = DataStore.text(brand.get("firstLetter"));
                if (!byLetter.containsKey(letter)) {
                    byLetter.put(letter, new ArrayList<Object>());
                }
                byLetter.get(letter).add(brandBean(brand));
            }
        }
        List<Object> groups = new ArrayList<Object>();
        for (Map.Entry<String, List<Object>> entry : byLetter.entrySet()) {
            Map<String, Object> group = new LinkedHashMap<String, Object>();
            group.put("firstLetter", entry.getKey());
            group.put("carBrandBeanList", entry.getValue());
            groups.add(group);
        }
        return Reply.ok(groups);
    }

    static Reply quickFind(Request request, DataStore data) {
        List<Object> quick = new ArrayList<Object>();
        List<Object> tags = new ArrayList<Object>();
        List<Map<String, Object>> hot = new ArrayList<Map<String, Object>>();
        synchronized (data.lock()) {
            for (Map<String, Object> select : data.list("carselects")) {
                ("quick".equals(select.get("kind")) ? quick : tags).add(DataStore.publicCopy(select, "kind"));
            }
            for (Map<String, Object> brand : data.list("carbrands")) {
                if (DataStore.number(brand.get("hot"), 0) > 0) {
                    hot.add(brand);
                }
            }
        }
        hot.sort(Comparator.comparingLong(brand -> DataStore.number(brand.get("hot"), 0)));
        List<Object> hotBrands = new ArrayList<Object>();
        for (Map<String, Object> brand : hot) {
            hotBrands.add(brandBean(brand));
        }
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        result.put("quickFinds", quick);
        result.put("tagFinds", tags);
        result.put("hotBrands", hotBrands);
        return Reply.ok(result);
    }

    static Reply series(Request request, DataStore data) {
        String brandId = request.param("brandid", "");
        Map<String, List<Object>> byGroup = new LinkedHashMap<String, List<Object>>();
        synchronized (data.lock()) {
            for (Map<String, Object> series : data.list("carseries")) {
                if (brandId.equals(DataStore.text(series.get("brandId")))) {
                    String group = DataStore.text(series.get("groupName"));
                    if (!byGroup.containsKey(group)) {
                        byGroup.put(group, new ArrayList<Object>());
                    }
                    byGroup.get(group).add(seriesBean(series, request));
                }
            }
        }
        List<Object> groups = new ArrayList<Object>();
        for (Map.Entry<String, List<Object>> entry : byGroup.entrySet()) {
            Map<String, Object> group = new LinkedHashMap<String, Object>();
            group.put("groupName", entry.getKey());
            group.put("seriesList", entry.getValue());
            groups.add(group);
        }
        return Reply.ok(groups);
    }

    static Reply filter(Request request, DataStore data) {
        double min = price(request.param("minprice"));
        double max = price(request.param("maxprice"));
        String level = request.param("serieslevel", "-1");
        String country = request.param("countryid", "-1");
        String brand = request.param("brandid", "-1");
        final String order = request.param("order", "0");
        long page = Math.max(1, DataStore.number(request.param("pagenum"), 1));
        List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
        synchronized (data.lock()) {
            for (Map<String, Object> series : data.list("carseries")) {
                Map<String, Object> owner = data.find("carbrands", "id", DataStore.text(series.get("brandId")));
                boolean priced = series.get("minPrice") != null;
                boolean inPrice = (min < 0 && max < 0) || (priced
                        && (min < 0 || price(series.get("maxPrice")) >= min)
                        && (max < 0 || price(series.get("minPrice")) <= max));
                if (inPrice && any(level, series.get("level")) && any(brand, series.get("brandId"))
                        && any(country, owner == null ? null : owner.get("countryid"))) {
                    found.add(series);
                }
            }
        }
        found.sort(new Comparator<Map<String, Object>>() {
            @Override
            public int compare(Map<String, Object> a, Map<String, Object> b) {
                if ("1".equals(order) || "2".equals(order)) {
                    boolean pa = a.get("minPrice") != null;
                    boolean pb = b.get("minPrice") != null;
                    if (pa != pb) {
                        return pa ? -1 : 1;
                    }
                    int up = pa ? Double.compare(price(a.get("minPrice")), price(b.get("minPrice"))) : 0;
                    return "1".equals(order) ? up : -up;
                }
                return Long.compare(DataStore.number(b.get("heat"), 0), DataStore.number(a.get("heat"), 0));
            }
        });
        List<Object> list = new ArrayList<Object>();
        int from = (int) Math.min(found.size(), (page - 1) * FILTER_PAGE_SIZE);
        for (Map<String, Object> series : found.subList(from, Math.min(found.size(), from + FILTER_PAGE_SIZE))) {
            list.add(seriesBean(series, request));
        }
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        result.put("seriesList", list);
        result.put("isLastPage", from + FILTER_PAGE_SIZE >= found.size() ? 1 : 0);
        return Reply.ok(result);
    }

    static Reply classes(Request request, DataStore data) {
        String seriesId = request.param("seriesid", "");
        Map<String, Map<String, List<Object>>> byStatus = new LinkedHashMap<String, Map<String, List<Object>>>();
        for (String status : SALE_STATUSES) {
            byStatus.put(status, new LinkedHashMap<String, List<Object>>());
        }
        synchronized (data.lock()) {
            for (Map<String, Object> type : data.list("cartypes")) {
                Map<String, List<Object>> groups = byStatus.get(DataStore.text(type.get("saleStatus")));
                if (groups == null || !seriesId.equals(DataStore.text(type.get("seriesId")))) {
                    continue;
                }
                String group = DataStore.text(type.get("group"));
                if (!groups.containsKey(group)) {
                    groups.put(group, new ArrayList<Object>());
                }
                groups.get(group).add(typeBean(type, request));
            }
        }
        List<Object> sorts = new ArrayList<Object>();
        for (Map.Entry<String, Map<String, List<Object>>> status : byStatus.entrySet()) {
            if (status.getValue().isEmpty()) {
                continue;
            }
            List<Object> groups = new ArrayList<Object>();
            for (Map.Entry<String, List<Object>> group : status.getValue().entrySet()) {
                Map<String, Object> bean = new LinkedHashMap<String, Object>();
                bean.put("name", group.getKey());
                bean.put("carTypeList", group.getValue());
                groups.add(bean);
            }
            Map<String, Object> sort = new LinkedHashMap<String, Object>();
            sort.put("desc", status.getKey());
            sort.put("groupCarTypeList", groups);
            sorts.add(sort);
        }
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        result.put("askClassUrl", askUrl(request, "seriesid=" + seriesId));
        result.put("saleSortList", sorts);
        return Reply.ok(result);
    }

    private static Map<String, Object> brandBean(Map<String, Object> brand) {
        Map<String, Object> bean = new LinkedHashMap<String, Object>();
        bean.put("id", DataStore.text(brand.get("id")));
        bean.put("brandName", brand.get("brandName"));
        bean.put("brandPicUrl", brand.get("brandPicUrl"));
        return bean;
    }

    private static Map<String, Object> seriesBean(Map<String, Object> series, Request request) {
        Map<String, Object> bean = new LinkedHashMap<String, Object>();
        boolean priced = series.get("minPrice") != null;
        bean.put("id", DataStore.text(series.get("id")));
        bean.put("name", series.get("name"));
        bean.put("imgUrl", series.get("imgUrl"));
        bean.put("hasPrice", priced ? 1 : 0);
        bean.put("showPrice", priced ? DataStore.text(series.get("minPrice")) + "-" + DataStore.text(series.get("maxPrice")) + "万" : "");
        bean.put("askPriceUrl", askUrl(request, "seriesid=" + DataStore.text(series.get("id"))));
        return bean;
    }

    private static Map<String, Object> typeBean(Map<String, Object> type, Request request) {
        Map<String, Object> bean = new LinkedHashMap<String, Object>();
        Object sale = type.get("salePrice");
        Object org = type.get("orgPrice");
        boolean saving = sale != null && org != null && price(org) > price(sale);
        bean.put("name", type.get("name"));
        bean.put("askPirceUrl", askUrl(request, "seriesid=" + DataStore.text(type.get("seriesId"))));
        bean.put("hasPrice", sale != null ? 1 : 0);
        bean.put("salePrice", sale != null ? DataStore.text(sale) + "万" : "");
        bean.put("hasSavePrice", saving ? 1 : 0);
        bean.put("savePrice", saving ? String.format(Locale.US, "%.2f万", price(org) - price(sale)) : "");
        bean.put("hasGuidePrice", org != null ? 1 : 0);
        bean.put("orgPrice", org != null ? DataStore.text(org) + "万" : "");
        return bean;
    }

    /** The stand-in's ask-price page, on the host the app called. */
    private static String askUrl(Request request, String query) {
        return "http://" + request.headers.get("host") + "/static/page.html?" + query;
    }

    /** A price in 10 000 yuan; -1 (any) when absent or unreadable. */
    private static double price(Object value) {
        try {
            return value == null ? -1 : Double.parseDouble(DataStore.text(value).trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** Whether a filter value ("-1" = any) admits the record's value. */
    private static boolean any(String wanted, Object value) {
        return "-1".equals(wanted) || wanted.equals(DataStore.text(value));
    }
}
