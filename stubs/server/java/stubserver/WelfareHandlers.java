/*
 * Stands in for the app's backend: welfare coins, sign-in gifts and free study ("op" family,
 * CommonUtils2.getOpUrl*) and the credits mall's pages ("talrevex" family, getTalrevexUrl).
 * Each user (userid = the login token; "-1" or none = not logged in) has a record in
 * "welfareaccounts": coins, sign-in days with their rewards, gift fragments, redeemed gifts with
 * their delivery address, finished tasks (a daily task by the day it was done) and mall orders.
 *   signop/duibagoods     -> {goods:[{title, url, credits, small_image}]}: the "mallgoods" records,
 *                         url = the mall's goods page.
 *   signop/signdisplay    userid -> {signed (today), inform{message, action}, goods:[{goodsid, name,
 *                         surplus, count, fragcount, fragtotalcount, isAcquired}]}: "welfaregifts" with
 *                         the user's fragments; inform from "welfaresign".
 *   signop/signsubmit     userid -> {fragList:[{pic, type, count, name}]}: once a day, one fragment
 *                         (type 1) of the first gift still incomplete and the "signcoins" of
 *                         "welfaresign" (type 3); code 1 when not logged in or signed today.
 *   signop/signrecord     userid -> {signed, days, coins, records:[{date, reward}]}, newest first.
 *   signop/signdetails    HTML: the sign-in rules.
 *   signop/address        userid, goodsid -> {name, mobile, address} given for that gift; code 1 if none.
 *   signop/submitaddress  userid, goodsid, name, mobile, address -> result {code:0}: redeems a gift whose
 *                         fragments are complete, once, while surplus lasts; code 1 otherwise.
 *   apicoin/total/<userid> -> {total}.
 *   apicoin/tasklist      userid -> {dailytasklist, newtasklist:[{typeid, title, coin, iconurl, isfinish}]}:
 *                         the "cointasks" records ("daily" true: finished counts for today only).
 *   coin/finishtask       taskid, userid -> {poptype, coinnum}: adds the task's coins once (a daily task
 *                         once a day); code 1 for no user, an unknown or an already finished task.
 *   coin/gotodb           userid[, redirect] HTML: logs the user in to the mall (cookie talrevex_uid) and
 *                         goes to redirect, else to coin/login_result.
 *   coin/login_result     HTML: the mall's home with the reminder switch (setAlert/cancelAlert).
 *   coin/strategy         userid HTML: the coin guide, each task with its coins, a link to the tasks.
 *   freestudy/info        cityid -> {id, totalcount, currentcount, detail_describtion, duration, address,
 *                         starttime, phone}: the first "freestudy" record of the city; code 1 if none.
 *   freestudy/apply       userid, id -> the offer with one more place taken; code 1 for no user, a full
 *                         offer or a second application.
 *   talrevex/ (home), talrevex/goods?id, talrevex/exchange (POST id), talrevex/record: the mall's pages
 *                         for the user of the cookie: products, exchange for coins (stock and coins
 *                         checked), the user's orders. Links the app handles: dbtastlist, sign/index,
 *                         coin/strategy, op.reminder.example.
 */
package stubserver;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class WelfareHandlers {

    static final String ACCOUNTS = "welfareaccounts";

    private WelfareHandlers() {
    }

    static void register(StubServer server) {
        server.route("op", "signop/duibagoods", WelfareHandlers::products);
        server.route("op", "signop/signdisplay", WelfareHandlers::signDisplay);
        server.route("op", "signop/signsubmit", WelfareHandlers::signSubmit);
        server.route("op", "signop/signrecord", WelfareHandlers::signRecord);
        server.route("op", "signop/signdetails", WelfareHandlers::signDetails);
        server.route("op", "signop/address", WelfareHandlers::address);
        server.route("op", "signop/submitaddress", WelfareHandlers::submitAddress);
        server.route("op", "apicoin/total", WelfareHandlers::coinTotal);
        server.route("op", "apicoin/tasklist", WelfareHandlers::taskList);
        server.route("op", "coin/finishtask", WelfareHandlers::finishTask);
        server.route("op", "coin/gotodb", WelfareHandlers::gotoMall);
        server.route("op", "coin/login_result", (request, data) -> mallHome(request, data, true));
        server.route("op", "coin/strategy", WelfareHandlers::strategy);
        server.route("op", "freestudy/info", WelfareHandlers::freeStudy);
        server.route("op", "freestudy/apply", WelfareHandlers::applyFreeStudy);
        server.route("talrevex", "", (request, data) -> mallHome(request, data, false));
        server.route("talrevex", "goods", WelfareHandlers::mallGoods);
        server.route("talrevex", "exchange", WelfareHandlers::exchange);
        server.route("talrevex", "record", WelfareHandlers::orders);
    }

    // ------------------------------------------------------------------ accounts

    static String user(Request request) {
        String userid = request.param("userid", "");
        return userid.isEmpty() || "-1".equals(userid) || "null".equals(userid) ? null : userid;
    }

    /** The user's account, made on first use. Call under data.lock(). */
    @SuppressWarnings("unchecked")
    static Map<String, Object> account(DataStore data, String userid) {
        Map<String, Object> account = data.find(ACCOUNTS, "userid", userid);
        if (account == null) {
            account = new LinkedHashMap<String, Object>();
            account.put("userid", userid);
            account.put("coins", 0L);
            account.put("signins", new ArrayList<Object>());
            account.put("frags", new LinkedHashMap<String, Object>());
            account.put("addresses", new LinkedHashMap<String, Object>());
            account.put("tasks", new LinkedHashMap<String, Object>());
            account.put("orders", new ArrayList<Object>());
            data.add(ACCOUNTS, account);
        }
        return account;
    }

    @SuppressWarnings("unchecked")
    static <T> T part(Map<String, Object> account, String key) {
        return (T) account.get(key);
    }

    static void addCoins(Map<String, Object> account, long coins) {
        account.put("coins", DataStore.number(account.get("coins"), 0) + coins);
    }

    static String today() {
        return LocalDate.now().toString();
    }

    static boolean signedToday(Map<String, Object> account) {
        List<Map<String, Object>> signins = part(account, "signins");
        return !signins.isEmpty() && today().equals(signins.get(signins.size() - 1).get("date"));
    }

    static Map<String, Object> settings(DataStore data) {
        List<Map<String, Object>> list = data.list("welfaresign");
        return list.isEmpty() ? new LinkedHashMap<String, Object>() : list.get(0);
    }

    // ------------------------------------------------------------------ sign-in and gifts

    static Reply products(Request request, DataStore data) {
        List<Object> goods = new ArrayList<Object>();
        synchronized (data.lock()) {
            for (Map<String, Object> record : data.list("mallgoods")) {
                Map<String, Object> item = new LinkedHashMap<String, Object>();
                item.put("title", record.get("title"));
                item.put("url", base(request) + "talrevex/goods?id=" + DataStore.text(record.get("id")));
                item.put("credits", DataStore.text(record.get("credits")));
                item.put("small_image", record.get("small_image"));
                goods.add(item);
            }
        }
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        result.put("goods", goods);
        return Reply.ok(result);
    }

    static Reply signDisplay(Request request, DataStore data) {
        String userid = user(request);
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        synchronized (data.lock()) {
            Map<String, Object> account = userid == null ? null : account(data, userid);
            Map<String, Object> frags = account == null ? new LinkedHashMap<String, Object>() : part(account, "frags");
            Map<String, Object> addresses = account == null ? new LinkedHashMap<String, Object>() : part(account, "addresses");
            result.put("signed", account != null && signedToday(account));
            result.put("inform", settings(data).get("inform"));
            List<Object> goods = new ArrayList<Object>();
            for (Map<String, Object> gift : data.list("welfaregifts")) {
                String id = DataStore.text(gift.get("goodsid"));
                Map<String, Object> item = new LinkedHashMap<String, Object>();
                item.put("goodsid", gift.get("goodsid"));
                item.put("name", gift.get("name"));
                item.put("surplus", DataStore.text(gift.get("surplus")));
                item.put("count", DataStore.text(gift.get("count")));
                item.put("fragcount", DataStore.text(DataStore.number(frags.get(id), 0)));
                item.put("fragtotalcount", DataStore.text(gift.get("fragtotalcount")));
                item.put("isAcquired", addresses.containsKey(id));
                goods.add(item);
            }
            result.put("goods", goods);
        }
        return Reply.ok(result);
    }

    static Reply signSubmit(Request request, DataStore data) {
        String userid = user(request);
        if (userid == null) {
            return Reply.fail(1, "请先登录");
        }
        synchronized (data.lock()) {
            Map<String, Object> account = account(data, userid);
            if (signedToday(account)) {
                return Reply.fail(1, "今天已经签到过了，明天再来吧");
            }
            Map<String, Object> frags = part(account, "frags");
            List<Object> rewards = new ArrayList<Object>();
            for (Map<String, Object> gift : data.list("welfaregifts")) {
                String id = DataStore.text(gift.get("goodsid"));
                long have = DataStore.number(frags.get(id), 0);
                if (have < DataStore.number(gift.get("fragtotalcount"), 0)) {
                    frags.put(id, have + 1);
                    rewards.add(reward(gift.get("pic"), 1, 1, gift.get("name")));
                    break;
                }
            }
            Map<String, Object> settings = settings(data);
            long coins = DataStore.number(settings.get("signcoins"), 0);
            if (coins > 0) {
                addCoins(account, coins);
                rewards.add(reward(settings.get("coinpic"), 3, coins, "金币"));
            }
            Map<String, Object> signin = new LinkedHashMap<String, Object>();
            signin.put("date", today());
            signin.put("rewards", rewards);
            List<Object> signins = part(account, "signins");
            signins.add(signin);
            Map<String, Object> result = new LinkedHashMap<String, Object>();
            result.put("fragList", rewards);
            return Reply.ok(result);
        }
    }

    private static Map<String, Object> reward(Object pic, int type, long count, Object name) {
        Map<String, Object> reward = new LinkedHashMap<String, Object>();
        reward.put("pic", pic == null ? "" : pic);
        reward.put("type", type);
        reward.put("count", count);
        reward.put("name", name);
        return reward;
    }

    static Reply signRecord(Request request, DataStore data) {
        String userid = user(request);
        if (userid == null) {
            return Reply.fail(1, "请先登录");
        }
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        synchronized (data.lock()) {
            Map<String, Object> account = account(data, userid);
            List<Map<String, Object>> signins = part(account, "signins");
            List<Object> records = new ArrayList<Object>();
            for (int i = signins.size() - 1; i >= 0; i--) {
                StringBuilder text = new StringBuilder();
                for (Object r : (List<?>) signins.get(i).get("rewards")) {
                    Map<?, ?> reward = (Map<?, ?>) r;
                    text.append(text.length() == 0 ? "" : "、").append(DataStore.text(reward.get("count")))
                            .append(DataStore.number(reward.get("type"), 0) == 1 ? "个" + reward.get("name") + "碎片" : reward.get("name"));
                }
                Map<String, Object> record = new LinkedHashMap<String, Object>();
                record.put("date", signins.get(i).get("date"));
                record.put("reward", text.toString());
                records.add(record);
            }
            result.put("signed", signedToday(account));
            result.put("days", signins.size());
            result.put("coins", DataStore.number(account.get("coins"), 0));
            result.put("records", records);
        }
        return Reply.ok(result);
    }

    static Reply signDetails(Request request, DataStore data) {
        StringBuilder body = new StringBuilder("<h3>签到规则</h3><p>每天可签到一次，每次获得一个礼品碎片");
        synchronized (data.lock()) {
            body.append("和").append(DataStore.text(settings(data).get("signcoins"))).append("金币。</p><ul>");
            for (Map<String, Object> gift : data.list("welfaregifts")) {
                body.append("<li>").append(html(gift.get("name"))).append("：集齐")
                        .append(DataStore.text(gift.get("fragtotalcount"))).append("个碎片可兑换</li>");
            }
        }
        return page("签到规则", body.append("</ul>").toString());
    }

    static Reply address(Request request, DataStore data) {
        String userid = user(request);
        synchronized (data.lock()) {
            Map<String, Object> addresses = userid == null ? null : part(account(data, userid), "addresses");
            Object address = addresses == null ? null : addresses.get(request.param("goodsid", ""));
            return address == null ? Reply.fail(1, "没有收货地址") : Reply.ok(address);
        }
    }

    static Reply submitAddress(Request request, DataStore data) {
        String userid = user(request);
        if (userid == null) {
            return Reply.fail(1, "请先登录");
        }
        String goodsid = request.param("goodsid", "");
        synchronized (data.lock()) {
            Map<String, Object> gift = data.find("welfaregifts", "goodsid", goodsid);
            Map<String, Object> account = account(data, userid);
            Map<String, Object> addresses = part(account, "addresses");
            Map<String, Object> frags = part(account, "frags");
            if (gift == null || DataStore.number(frags.get(goodsid), 0) < DataStore.number(gift.get("fragtotalcount"), 1)) {
                return Reply.fail(1, "碎片还没有集齐");
            }
            if (addresses.containsKey(goodsid)) {
                return Reply.fail(1, "这个礼品已经兑换过了");
            }
            long surplus = DataStore.number(gift.get("surplus"), 0);
            if (surplus <= 0) {
                return Reply.fail(1, "礼品已经兑完了");
            }
            gift.put("surplus", surplus - 1);
            Map<String, Object> address = new LinkedHashMap<String, Object>();
            for (String field : new String[]{"name", "mobile", "address"}) {
                address.put(field, request.param(field, ""));
            }
            addresses.put(goodsid, address);
        }
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        result.put("code", 0);
        return Reply.ok(result);
    }

    // ------------------------------------------------------------------ coins and tasks

    static Reply coinTotal(Request request, DataStore data) {
        String userid = request.path.substring(request.path.lastIndexOf('/') + 1);
        if ("-1".equals(userid)) {
            return Reply.fail(1, "请先登录");
        }
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        synchronized (data.lock()) {
            result.put("total", DataStore.number(account(data, userid).get("coins"), 0));
        }
        return Reply.ok(result);
    }

    static boolean finished(Map<String, Object> account, Map<String, Object> task) {
        Object done = ((Map<?, ?>) part(account, "tasks")).get(DataStore.text(task.get("typeid")));
        return done != null && (!Boolean.TRUE.equals(task.get("daily")) || today().equals(done));
    }

    static Reply taskList(Request request, DataStore data) {
        String userid = user(request);
        if (userid == null) {
            return Reply.fail(1, "请先登录");
        }
        List<Object> daily = new ArrayList<Object>();
        List<Object> fresh = new ArrayList<Object>();
        synchronized (data.lock()) {
            Map<String, Object> account = account(data, userid);
            for (Map<String, Object> task : data.list("cointasks")) {
                Map<String, Object> item = DataStore.publicCopy(task, "daily", "poptype");
                item.put("isfinish", finished(account, task));
                (Boolean.TRUE.equals(task.get("daily")) ? daily : fresh).add(item);
            }
        }
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        result.put("dailytasklist", daily);
        result.put("newtasklist", fresh);
        return Reply.ok(result);
    }

    static Reply finishTask(Request request, DataStore data) {
        String userid = user(request);
        if (userid == null) {
            return Reply.fail(1, "请先登录");
        }
        synchronized (data.lock()) {
            Map<String, Object> task = data.find("cointasks", "typeid", request.param("taskid", ""));
            if (task == null) {
                return Reply.fail(1, "没有这个任务");
            }
            Map<String, Object> account = account(data, userid);
            if (finished(account, task)) {
                return Reply.fail(1, "任务已经完成过了");
            }
            Map<String, Object> tasks = part(account, "tasks");
            tasks.put(DataStore.text(task.get("typeid")), today());
            long coins = DataStore.number(task.get("coin"), 0);
            addCoins(account, coins);
            Map<String, Object> result = new LinkedHashMap<String, Object>();
            result.put("poptype", DataStore.number(task.get("poptype"), 2));
            result.put("coinnum", coins);
            return Reply.ok(result);
        }
    }

    // ------------------------------------------------------------------ free study

    static Reply freeStudy(Request request, DataStore data) {
        synchronized (data.lock()) {
            for (Map<String, Object> offer : data.list("freestudy")) {
                if (DataStore.applies(offer, request)) {
                    return Reply.ok(DataStore.publicCopy(offer, "applicants"));
                }
            }
        }
        return Reply.fail(1, "本地暂无免费学车活动");
    }

    @SuppressWarnings("unchecked")
    static Reply applyFreeStudy(Request request, DataStore data) {
        String userid = user(request);
        if (userid == null) {
            return Reply.fail(1, "请先登录");
        }
        synchronized (data.lock()) {
            Map<String, Object> offer = data.find("freestudy", "id", request.param("id", ""));
            if (offer == null) {
                return Reply.fail(1, "活动不存在");
            }
            List<Object> applicants = (List<Object>) offer.get("applicants");
            if (applicants == null) {
                applicants = new ArrayList<Object>();
                offer.put("applicants", applicants);
            }
            if (applicants.contains(userid)) {
                return Reply.fail(1, "您已经报过名了");
            }
            long taken = DataStore.number(offer.get("currentcount"), 0);
            if (taken >= DataStore.number(offer.get("totalcount"), 0)) {
                return Reply.fail(1, "名额已满");
            }
            applicants.add(userid);
            offer.put("currentcount", taken + 1);
            return Reply.ok(DataStore.publicCopy(offer, "applicants"));
        }
    }

    // ------------------------------------------------------------------ the credits mall's pages

    static Reply gotoMall(Request request, DataStore data) {
        String userid = user(request);
        String target = request.param("redirect", base(request) + "op/coin/login_result");
        return page("金币商城", "<script>document.cookie='talrevex_uid=" + (userid == null ? "" : userid)
                + "; path=/';location.replace('" + target.replace("'", "%27") + "');</script>");
    }

    static String mallUser(Request request) {
        String uid = request.cookies.get("talrevex_uid");
        return uid == null || uid.isEmpty() ? null : uid;
    }

    static Reply mallHome(Request request, DataStore data, boolean reminder) {
        String userid = mallUser(request);
        StringBuilder body = new StringBuilder();
        synchronized (data.lock()) {
            if (userid == null) {
                body.append("<p><a href=\"javascript:talrevex_app.login()\">登录</a>后查看金币</p>");
            } else {
                body.append("<p>我的金币：").append(DataStore.number(account(data, userid).get("coins"), 0)).append("</p>");
            }
            body.append("<p><a href=\"/talrevex/dbtastlist\">赚金币</a> <a href=\"/talrevex/sign/index\">签到</a> ")
                    .append("<a href=\"/talrevex/record\">兑换记录</a> <a href=\"/op/coin/strategy\">金币攻略</a></p>");
            if (reminder) {
                body.append("<p><a id=\"alert\" href=\"http://op.reminder.example/\">开启打卡提醒</a></p>")
                        .append("<script>function setAlert(){document.getElementById('alert').innerText='开启打卡提醒';}")
                        .append("function cancelAlert(){document.getElementById('alert').innerText='关闭打卡提醒';}</script>");
            }
            body.append("<ul>");
            for (Map<String, Object> goods : data.list("mallgoods")) {
                body.append("<li><a href=\"/talrevex/goods?id=").append(DataStore.text(goods.get("id"))).append("\">")
                        .append(html(goods.get("title"))).append("</a> ").append(DataStore.text(goods.get("credits")))
                        .append("金币</li>");
            }
        }
        return page("金币商城", body.append("</ul>").toString());
    }

    static Reply mallGoods(Request request, DataStore data) {
        synchronized (data.lock()) {
            Map<String, Object> goods = data.find("mallgoods", "id", request.param("id", ""));
            if (goods == null) {
                return page("金币商城", "<p>商品不存在</p>");
            }
            return page(DataStore.text(goods.get("title")), "<p><img src=\"" + html(goods.get("small_image")) + "\"></p><h3>"
                    + html(goods.get("title")) + "</h3><p>" + DataStore.text(goods.get("credits")) + "金币，剩余"
                    + DataStore.text(goods.get("stock")) + "件</p><form method=\"post\" action=\"/talrevex/exchange\">"
                    + "<input type=\"hidden\" name=\"id\" value=\"" + DataStore.text(goods.get("id"))
                    + "\"><button type=\"submit\">立即兑换</button></form>");
        }
    }

    static Reply exchange(Request request, DataStore data) {
        String userid = mallUser(request);
        if (userid == null) {
            return page("金币商城", "<p>请先<a href=\"javascript:talrevex_app.login()\">登录</a></p>");
        }
        synchronized (data.lock()) {
            Map<String, Object> goods = data.find("mallgoods", "id", request.param("id", ""));
            Map<String, Object> account = account(data, userid);
            long credits = goods == null ? 0 : DataStore.number(goods.get("credits"), 0);
            long stock = goods == null ? 0 : DataStore.number(goods.get("stock"), 0);
            String message;
            if (goods == null || stock <= 0) {
                message = "商品已兑完";
            } else if (DataStore.number(account.get("coins"), 0) < credits) {
                message = "金币不足，<a href=\"/talrevex/dbtastlist\">去赚金币</a>";
            } else {
                addCoins(account, -credits);
                goods.put("stock", stock - 1);
                Map<String, Object> order = new LinkedHashMap<String, Object>();
                order.put("title", goods.get("title"));
                order.put("credits", credits);
                order.put("time", LocalDateTime.now().withNano(0).toString().replace('T', ' '));
                List<Object> orders = part(account, "orders");
                orders.add(order);
                message = "兑换成功，<a href=\"/talrevex/record\">查看兑换记录</a>";
            }
            return page("金币商城", "<p>" + message + "</p>");
        }
    }

    static Reply orders(Request request, DataStore data) {
        String userid = mallUser(request);
        StringBuilder body = new StringBuilder("<ul>");
        synchronized (data.lock()) {
            if (userid != null) {
                List<Map<String, Object>> orders = part(account(data, userid), "orders");
                for (int i = orders.size() - 1; i >= 0; i--) {
                    body.append("<li>").append(html(orders.get(i).get("time"))).append(" ").append(html(orders.get(i).get("title")))
                            .append(" -").append(DataStore.text(orders.get(i).get("credits"))).append("金币</li>");
                }
            }
        }
        return page("兑换记录", body.append("</ul>").toString());
    }

    static Reply strategy(Request request, DataStore data) {
        StringBuilder body = new StringBuilder("<p>完成任务赚金币，金币可在金币商城兑换礼品。</p><ul>");
        synchronized (data.lock()) {
            for (Map<String, Object> task : data.list("cointasks")) {
                body.append("<li>").append(html(task.get("title"))).append(Boolean.TRUE.equals(task.get("daily")) ? "（每日）" : "")
                        .append("：").append(DataStore.text(task.get("coin"))).append("金币</li>");
            }
        }
        return page("金币攻略", body.append("</ul><p><a href=\"/op/coin/dbtastlist\">去做任务</a></p>").toString());
    }

    // ------------------------------------------------------------------ helpers

    static String base(Request request) {
        return "http://" + request.headers.getOrDefault("host", "localhost:" + StubServer.DEFAULT_PORT) + "/";
    }

    static String html(Object value) {
        return DataStore.text(value).replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
    }

    static Reply page(String title, String body) {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + html(title) + "</title></head><body>"
                + body + "</body></html>";
        return Reply.file(html.getBytes(StandardCharsets.UTF_8), "text/html; charset=UTF-8");
    }
}
