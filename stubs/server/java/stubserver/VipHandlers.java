/*
 * Stands in for the app's backend: VIP membership and its payment ("api" vip/*, "pay" pay/*).
 * No order is ever paid here: a VIP state comes only from a test's DataStore.setVip.
 *   api vip/imeicheck    imei, userid -> {status, couponstatus, face, nickname, type}
 *                        (ApiCheckVip): status 1 when another user seen on this imei holds VIP
 *                        (nickname and face from "users"); couponstatus 1 once this user opened
 *                        the coupon lottery page. Every call records the user on the device.
 *   api vip/price        userid, imei, cartype -> {oriprice, disvalue, vouprice, voustatus,
 *                        isenable, vipstatus, begintime, endtime, desc} (VIPGetPrice): the
 *                        "vipprices" record of the car type; isenable 0 while the user is VIP.
 *   api vip/course/synch POST userid, carType, subjectType, phraseid, chapterid ->
 *                        {phraseid, chapterid}: keeps the furthest phase/chapter per user, car
 *                        type and subject ("vipcourse") and answers it.
 *   api vip/web/notopenvip, vipshare, vipknowledgeshare, couponluckydraw (imei, userid): HTML
 *                        pages; the offer shows the price records, the lottery marks couponstatus.
 *   pay pay/payOrder     userid, imei, cartype, paytype (2 Alipay; 1 WeChat has no channel) ->
 *                        {orderid, price, payinfo}: stores an unpaid order ("viporders") priced
 *                        from "vipprices"; refused while the user is VIP or not logged in.
 *   pay pay/cancelpay/<userid,...> -> result null: the users' unpaid orders become cancelled.
 */
package stubserver;

import java.util.LinkedHashMap;
import java.util.Map;

final class VipHandlers {

    private static final String ORDERS = "viporders";

    private VipHandlers() {
    }

    static void register(StubServer server) {
        server.route("api", "vip/imeicheck", VipHandlers::imeiCheck);
        server.route("api", "vip/price", VipHandlers::price);
        server.route("api", "vip/course/synch", VipHandlers::courseSynch);
        for (String page : new String[]{"notopenvip", "vipshare", "vipknowledgeshare", "couponluckydraw"}) {
            server.route("api", "vip/web/" + page, VipHandlers::page);
        }
        server.route("pay", "pay/payOrder", VipHandlers::payOrder);
        server.route("pay", "pay/cancelpay", VipHandlers::cancelPay);
    }

    private static boolean loggedIn(String userid) {
        return !userid.isEmpty() && !"-1".equals(userid) && !"null".equals(userid);
    }

    static Reply imeiCheck(Request request, DataStore data) {
        String imei = request.param("imei", "");
        String userid = request.param("userid", "");
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        result.put("status", 0);
        result.put("couponstatus", data.find("coupons", "userid", userid) == null ? 0 : 1);
        synchronized (data.lock()) {
            for (Map<String, Object> seen : data.list("devices")) {
                String other = DataStore.text(seen.get("userid"));
                if (imei.equals(seen.get("imei")) && !other.equals(userid) && data.vipStatus(other) == 1) {
                    Map<String, Object> user = data.find("users", "userid", other);
                    result.put("status", 1);
                    result.put("nickname", user == null ? other : user.get("nickname"));
                    result.put("face", user == null ? "" : DataStore.text(user.get("face")));
                    result.put("type", 0);
                }
            }
            if (loggedIn(userid) && !imei.isEmpty() && !seenOn(data, imei, userid)) {
                Map<String, Object> device = new LinkedHashMap<String, Object>();
                device.put("imei", imei);
                device.put("userid", userid);
                data.add("devices", device);
            }
        }
        return Reply.ok(result);
    }

    private static boolean seenOn(DataStore data, String imei, String userid) {
        for (Map<String, Object> seen : data.list("devices")) {
            if (imei.equals(seen.get("imei")) && userid.equals(seen.get("userid"))) {
                return true;
            }
        }
        return false;
    }

    private static Map<String, Object> priceRecord(DataStore data, Request request) {
        for (Map<String, Object> record : data.list("vipprices")) {
            if (DataStore.applies(record, request)) {
                return record;
            }
        }
        return null;
    }

    static Reply price(Request request, DataStore data) {
        String userid = request.param("userid", "");
        synchronized (data.lock()) {
            Map<String, Object> record = priceRecord(data, request);
            if (record == null) {
                return Reply.fail(1, "该车型暂无VIP");
            }
            int vipstatus = data.vipStatus(userid);
            Map<String, Object> vip = data.find(DataStore.VIP, "userid", userid);
            Map<String, Object> result = DataStore.publicCopy(record);
            result.put("voustatus", 0);
            result.put("isenable", vipstatus == 1 ? 0 : 1);
            result.put("vipstatus", vipstatus == 1 ? 1 : 0);
            result.put("begintime", vip == null ? "" : DataStore.text(vip.get("begintime")));
            result.put("endtime", vip == null ? "" : DataStore.text(vip.get("endtime")));
            return Reply.ok(result);
        }
    }

    static Reply courseSynch(Request request, DataStore data) {
        String userid = request.param("userid", "");
        if (!loggedIn(userid)) {
            return Reply.fail(2, "用户未登录");
        }
        String key = userid + "/" + request.param("carType", "0") + "/" + request.param("subjectType", "1");
        long phase = DataStore.number(request.param("phraseid"), 0);
        long chapter = DataStore.number(request.param("chapterid"), 0);
        synchronized (data.lock()) {
            Map<String, Object> progress = data.find("vipcourse", "key", key);
            if (progress == null) {
                progress = new LinkedHashMap<String, Object>();
                progress.put("key", key);
                progress.put("phraseid", 0L);
                progress.put("chapterid", 0L);
                data.add("vipcourse", progress);
            }
            long keptPhase = DataStore.number(progress.get("phraseid"), 0);
            long keptChapter = DataStore.number(progress.get("chapterid"), 0);
            if (phase > keptPhase || (phase == keptPhase && chapter > keptChapter)) {
                progress.put("phraseid", phase);
                progress.put("chapterid", chapter);
            }
            Map<String, Object> result = new LinkedHashMap<String, Object>();
            result.put("phraseid", progress.get("phraseid"));
            result.put("chapterid", progress.get("chapterid"));
            return Reply.ok(result);
        }
    }

    static Reply page(Request request, DataStore data) {
        String name = request.path.substring("vip/web/".length());
        StringBuilder body = new StringBuilder("<html><body>");
        synchronized (data.lock()) {
            if ("couponluckydraw".equals(name) && loggedIn(request.param("userid", ""))
                    && data.find("coupons", "userid", request.param("userid")) == null) {
                Map<String, Object> coupon = new LinkedHashMap<String, Object>();
                coupon.put("userid", request.param("userid"));
                data.add("coupons", coupon);
            }
            for (Map<String, Object> record : data.list("vipprices")) {
                body.append("<p>").append(DataStore.text(record.get("desc"))).append(" ")
                        .append(DataStore.text(record.get("oriprice"))).append("</p>");
            }
        }
        body.append("</body></html>");
        return Reply.file(body.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8), "text/html; charset=UTF-8");
    }

    static Reply payOrder(Request request, DataStore data) {
        String userid = request.param("userid", "");
        if (!loggedIn(userid)) {
            return Reply.fail(2, "用户未登录");
        }
        if (!"2".equals(request.param("paytype"))) {
            return Reply.fail(3, "暂不支持该支付方式");
        }
        synchronized (data.lock()) {
            Map<String, Object> record = priceRecord(data, request);
            if (record == null || data.vipStatus(userid) == 1) {
                return Reply.fail(4, "不能购买");
            }
            double price = ((Number) record.get("oriprice")).doubleValue() - ((Number) record.get("disvalue")).doubleValue();
            Map<String, Object> order = new LinkedHashMap<String, Object>();
            order.put("orderid", "vip" + (data.list(ORDERS).size() + 1));
            order.put("userid", userid);
            order.put("cartype", request.param("cartype", "0"));
            order.put("price", price);
            order.put("status", "unpaid");
            data.add(ORDERS, order);
            Map<String, Object> result = new LinkedHashMap<String, Object>();
            result.put("orderid", order.get("orderid"));
            result.put("price", price);
            result.put("payinfo", "out_trade_no=\"" + order.get("orderid") + "\"&total_fee=\"" + price + "\"&subject=\"VIP\"");
            return Reply.ok(result);
        }
    }

    static Reply cancelPay(Request request, DataStore data) {
        String ids = request.path.startsWith("pay/cancelpay/") ? request.path.substring("pay/cancelpay/".length()) : "";
        synchronized (data.lock()) {
            for (String userid : ids.split(",")) {
                for (Map<String, Object> order : data.list(ORDERS)) {
                    if (userid.equals(order.get("userid")) && "unpaid".equals(order.get("status"))) {
                        order.put("status", "cancelled");
                    }
                }
            }
        }
        return Reply.ok(null);
    }
}
