/*
 * Stands in for the app's backend: the pass guarantee ("api" baoguo/*). Each user has one card per
 * subject (collection "baoguo": userid, kemu, status, scores, orderid, phone, zfb, applytime),
 * created at status 1 on the first look. Status: 0 not logged in, 1 taking the five mock exams
 * (scores holds the scores of the guarantee exams taken), 2 sharing, 4 guarantee held (asks
 * whether the real exam was passed), 5 passed, 6 claiming the payout, 7 claim under review, 8
 * approved, 9 refused, 10 paid (8-10 are set by the backend's staff: tests set them).
 *   baoguo/getsurepass       kemu, userid -> the card (BaoGuoRenList) with kemu1/kemu4 (1 while
 *                            the guarantee of that subject is held) and olist, the holders of
 *                            the subject's guarantee (image, name, phone, kumu), newest first.
 *   baoguo/setsharestate     userid, type=exam, kemu -> the card: 1 -> 2 once five scores stand.
 *   baoguo/savesurepass      userid, kemu, cartype, imei -> the card: 2 -> 4, with an order id.
 *   baoguo/updatesurepassstatus userid, orderid, kemu, status 5|6 -> the card: 4 -> 5 or 6 (6
 *                            again while claiming).
 *   baoguo/askforpayment     POST multipart userid, kemu, orderid, phone, zfb, imei, file1..file3
 *                            -> code only: 6 -> 7 with the phone, account and time of the claim;
 *                            refused without the three photos, a phone or an account.
 *   baoguo/getsurepassstatus userid -> {kemu1, kemu4}.
 * A step asked out of order answers code 1 and leaves the card as it is.
 */
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class BaoguoHandlers {

    private static final String CARDS = "baoguo";

    private BaoguoHandlers() {
    }

    static void register(StubServer server) {
        server.route("api", "baoguo/getsurepass", BaoguoHandlers::card);
        server.route("api", "baoguo/setsharestate", (request, data) -> step(request, data, 1, 2));
        server.route("api", "baoguo/savesurepass", (request, data) -> step(request, data, 2, 4));
        server.route("api", "baoguo/updatesurepassstatus", BaoguoHandlers::result);
        server.route("api", "baoguo/askforpayment", BaoguoHandlers::claim);
        server.route("api", "baoguo/getsurepassstatus", BaoguoHandlers::held);
    }

    private static boolean loggedIn(String userid) {
        return !userid.isEmpty() && !"-1".equals(userid) && !"null".equals(userid);
    }

    /** The user's card of the subject, created at status 1. */
    private static Map<String, Object> cardOf(DataStore data, String userid, String kemu) {
        for (Map<String, Object> card : data.list(CARDS)) {
            if (userid.equals(card.get("userid")) && kemu.equals(DataStore.text(card.get("kemu")))) {
                return card;
            }
        }
        Map<String, Object> card = new LinkedHashMap<String, Object>();
        card.put("userid", userid);
        card.put("kemu", Long.parseLong(kemu));
        card.put("status", 1L);
        card.put("scores", new ArrayList<Object>());
        data.add(CARDS, card);
        return card;
    }

    private static long status(Map<String, Object> card) {
        return DataStore.number(card.get("status"), 1);
    }

    private static int holds(DataStore data, String userid, String kemu) {
        for (Map<String, Object> card : data.list(CARDS)) {
            if (userid.equals(card.get("userid")) && kemu.equals(DataStore.text(card.get("kemu"))) && status(card) >= 4) {
                return 1;
            }
        }
        return 0;
    }

    private static Map<String, Object> answer(DataStore data, String userid, String kemu, Map<String, Object> card) {
        Map<String, Object> result = card == null ? new LinkedHashMap<String, Object>() : DataStore.publicCopy(card, "userid", "kemu", "scores", "files");
        result.put("status", card == null ? 0L : status(card));
        result.put("scorelist", card == null ? new ArrayList<Object>() : card.get("scores"));
        result.put("kemu1", holds(data, userid, "1"));
        result.put("kemu4", holds(data, userid, "4"));
        List<Object> holders = new ArrayList<Object>();
        for (Map<String, Object> other : data.list(CARDS)) {
            if (kemu.equals(DataStore.text(other.get("kemu"))) && status(other) >= 4) {
                Map<String, Object> user = data.find("users", "userid", DataStore.text(other.get("userid")));
                Map<String, Object> holder = new LinkedHashMap<String, Object>();
                holder.put("image", user == null ? "" : DataStore.text(user.get("face")));
                holder.put("name", user == null ? "" : user.get("nickname"));
                holder.put("phone", DataStore.text(other.get("phone")));
                holder.put("kumu", DataStore.number(other.get("kemu"), 1));
                holders.add(0, holder);
            }
        }
        result.put("olist", holders);
        return result;
    }

    static Reply card(Request request, DataStore data) {
        String userid = request.param("userid", "");
        String kemu = request.param("kemu", "1");
        synchronized (data.lock()) {
            return Reply.ok(answer(data, userid, kemu, loggedIn(userid) ? cardOf(data, userid, kemu) : null));
        }
    }

    /** Moves the card from one status to the next; setsharestate needs the five scores. */
    static Reply step(Request request, DataStore data, long from, long to) {
        String userid = request.param("userid", "");
        String kemu = request.param("kemu", "1");
        if (!loggedIn(userid)) {
            return Reply.fail(2, "请先登录");
        }
        synchronized (data.lock()) {
            Map<String, Object> card = cardOf(data, userid, kemu);
            if (status(card) != from || (from == 1 && ((List<?>) card.get("scores")).size() < 5)) {
                return Reply.fail(1, "当前状态不能进行此操作");
            }
            card.put("status", to);
            if (to == 4) {
                card.put("orderid", "bg" + data.list(CARDS).size() + "-" + userid + "-" + kemu);
            }
            return Reply.ok(answer(data, userid, kemu, card));
        }
    }

    static Reply result(Request request, DataStore data) {
        String userid = request.param("userid", "");
        String kemu = request.param("kemu", "1");
        long to = DataStore.number(request.param("status"), 0);
        synchronized (data.lock()) {
            Map<String, Object> card = loggedIn(userid) ? cardOf(data, userid, kemu) : null;
            boolean allowed = card != null && request.param("orderid", "").equals(DataStore.text(card.get("orderid")))
                    && ((to == 5 && status(card) == 4) || (to == 6 && (status(card) == 4 || status(card) == 6)));
            if (!allowed) {
                return Reply.fail(1, "当前状态不能进行此操作");
            }
            card.put("status", to);
            return Reply.ok(answer(data, userid, kemu, card));
        }
    }

    static Reply claim(Request request, DataStore data) {
        String userid = request.param("userid", "");
        String kemu = request.param("kemu", "1");
        synchronized (data.lock()) {
            Map<String, Object> card = loggedIn(userid) ? cardOf(data, userid, kemu) : null;
            if (card == null || status(card) != 6 || !request.param("orderid", "").equals(DataStore.text(card.get("orderid")))) {
                return Reply.fail(1, "当前状态不能申请赔付");
            }
            for (String file : new String[]{"file1", "file2", "file3"}) {
                if (request.files.get(file) == null || request.files.get(file).length == 0) {
                    return Reply.fail(3, "请上传三张照片");
                }
            }
            if (request.param("phone", "").isEmpty() || request.param("zfb", "").isEmpty()) {
                return Reply.fail(4, "请填写手机号和支付宝账号");
            }
            card.put("status", 7L);
            card.put("phone", request.param("phone"));
            card.put("zfb", request.param("zfb"));
            card.put("applytime", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date()));
            List<Object> sizes = new ArrayList<Object>();
            for (String file : new String[]{"file1", "file2", "file3"}) {
                sizes.add((long) request.files.get(file).length);
            }
            card.put("files", sizes);
            return Reply.ok(null);
        }
    }

    static Reply held(Request request, DataStore data) {
        String userid = request.param("userid", "");
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        synchronized (data.lock()) {
            result.put("kemu1", holds(data, userid, "1"));
            result.put("kemu4", holds(data, userid, "4"));
        }
        return Reply.ok(result);
    }
}
