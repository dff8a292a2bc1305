/*
 * Stands in for the app's backend: the detail pages of schools, coaches and practice partners
 * ("api" family, detail/<id>/...). The subjects are the "schools" records (address, tel, intro,
 * courses = class types, places = training grounds); reviews the "reviews" records (target,
 * type, userid, name, time, comment, service, pay, field, teach, money, usetime, dptype 3 good /
 * 2 medium / 1 bad, likecount); questions the "schoolquestions" records (target, type, askname,
 * asktime, qusetion, answername, answertime, answer); sign-ups go to "signups". A user is the
 * userid the app sends (its login token; "-1" = nobody).
 *   detail/<id>             type, lat, lon -> {info:DetailInfo} (titlearea, baseinfoarea with the
 *                           map action, descarea, signuparea, the first two reviews and
 *                           questions, courselist, jxactivitylist of the courses with an offer);
 *                           with classid -> {info:...} of that class type (ApiClassTypeDetail)
 *   detail/<id>/comment/list    type, dptype (0 all), pageindex, pagesize (10), userid ->
 *                           {list:{lastpage, commentlist (newest first, ismy), commentcount, score
 *                           (mean star), service, pay, field, teach, dp1, dp2, dp3}}
 *   detail/<id>/comment/add     POST userid, service, pay, field, teach, money, usetime, content,
 *                           dptype, nickname -> {id}; 2 when nobody is logged in
 *   detail/<id>/comment/update  POST id + the same -> {id}; 3 unless it is the user's own review
 *   detail/<id>/comment/get     id, userid -> {service, pay, field, teach, money, usetime, dptype,
 *                           content} of the user's own review (3 otherwise)
 *   detail/<id>/comment/del     id, userid -> {code}; 3 unless it is the user's own review
 *   detail/<cid>/comment/addkexin, rmkexin  -> likecount of review cid one up / down (not below 0)
 *   detail/<id>/question/list   type, pageindex, pagesize (20) -> {list:{lastpage, questionlist}}
 *   detail/<id>/question/add    POST content, nickname -> {id}
 *   detail/<id>/question/ans    POST qaid, content -> {id}: the subject's answer
 *   detail/<id>/question/del    qaid -> {code}: takes the subject's answer back; -2000 when there
 *                           is no answer
 *   detail/<id>/signup/add      POST name, telephone, code, sort, licensetype, classid, remark,
 *                           cityid ... -> {id}: 1 no name, 101 bad number, 103 wrong or used code
 *                           (the "baoming" code of userapi/smscode, good for 10 minutes, once)
 *   detail/<id>/changdi/list    lat, lon -> {jxaddress, cdaddress:[{area, cdname, cdaddress,
 *                           distance}]} nearest first
 */
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

final class DetailHandlers {

    private static final Random RANDOM = new Random();

    private DetailHandlers() {
    }

    static void register(StubServer server) {
        server.route("api", "detail/*", DetailHandlers::detail);
        server.route("api", "detail/*/comment/list", DetailHandlers::comments);
        server.route("api", "detail/*/comment/add", (r, d) -> saveComment(r, d, false));
        server.route("api", "detail/*/comment/update", (r, d) -> saveComment(r, d, true));
        server.route("api", "detail/*/comment/get", DetailHandlers::getComment);
        server.route("api", "detail/*/comment/del", DetailHandlers::deleteComment);
        server.route("api", "detail/*/comment/addkexin", (r, d) -> like(r, d, 1));
        server.route("api", "detail/*/comment/rmkexin", (r, d) -> like(r, d, -1));
        server.route("api", "detail/*/question/list", DetailHandlers::questions);
        server.route("api", "detail/*/question/add", DetailHandlers::ask);
        server.route("api", "detail/*/question/ans", DetailHandlers::answer);
        server.route("api", "detail/*/question/del", DetailHandlers::deleteQuestion);
        server.route("api", "detail/*/signup/add", DetailHandlers::signup);
        server.route("api", "detail/*/changdi/list", DetailHandlers::places);
    }

    static String id(Request request) {
        return request.path.split("/")[1];
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    static boolean loggedIn(String userid) {
        return !userid.isEmpty() && !"-1".equals(userid);
    }

    static Map<String, Object> action(String pagetype, Object extparam) {
        Map<String, Object> action = new LinkedHashMap<String, Object>();
        action.put("actiontype", "loadpage");
        action.put("pagetype", pagetype);
        if (extparam != null) {
            action.put("extparam", extparam);
        }
        return action;
    }

    static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> listOf(Map<String, Object> record, String key) {
        Object list = record.get(key);
        return list instanceof List ? (List<Map<String, Object>>) list : new ArrayList<Map<String, Object>>();
    }

    /** The records of a collection about the subject, newest first. */
    static List<Map<String, Object>> about(DataStore data, String collection, String target, String type, String time) {
        List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> record : data.list(collection)) {
            if (target.equals(record.get("target")) && (type.isEmpty() || type.equals(record.get("type")))) {
                found.add(record);
            }
        }
        found.sort(Comparator.comparing((Map<String, Object> r) -> DataStore.text(r.get(time)))
                .thenComparing(r -> DataStore.number(r.get("id"), 0)).reversed());
        return found;
    }

    static Reply detail(Request request, DataStore data) {
        synchronized (data.lock()) {
            Map<String, Object> subject = data.find("schools", "id", id(request));
            if (subject == null) {
                return Reply.fail(1, "没有找到");
            }
            String classid = request.param("classid", "");
            return Reply.ok(map("info", classid.isEmpty() ? info(subject, request, data) : classType(subject, classid)));
        }
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> info(Map<String, Object> subject, Request request, DataStore data) {
        String type = SchoolHandlers.kind(subject);
        Map<String, Object> row = SchoolHandlers.item(subject, type, request);
        Map<String, Object> info = new LinkedHashMap<String, Object>();
        info.put("titlearea", map("name", subject.get("name"), "amount", DataStore.text(subject.get("price")),
                "priceunit", "pl".equals(type) ? "元/小时" : "元起", "star", subject.get("score"),
                "attentionnum", row.get("attentionnum"), "ifauthen", row.get("ifauthen"), "imageurl", row.get("picurl"),
                "distance", row.get("distance"), "imagecount", 1));
        Map<String, Object> place = map("lat", DataStore.text(subject.get("lat")), "lon", DataStore.text(subject.get("lon")));
        info.put("baseinfoarea", map("id", row.get("infoid"), "tel", subject.get("tel"),
                "mapaddr", map("text", subject.get("address"), "action", action("detaillocation", place))));
        if (subject.get("intro") != null) {
            info.put("descarea", map("title", "简介", "content", subject.get("intro")));
        }
        info.put("signuparea", map("cansignup", true, "buttontext", "我要报名", "tips", "报名后客服将尽快与您联系"));
        List<Map<String, Object>> comments = about(data, "reviews", DataStore.text(subject.get("id")), type, "time");
        info.put("commentarea", map("commentcount", comments.size(), "score", stats(comments).get("score"),
                "commentlist", rows(comments.subList(0, Math.min(2, comments.size())), "")));
        List<Map<String, Object>> questions = about(data, "schoolquestions", DataStore.text(subject.get("id")), type, "asktime");
        info.put("questionarea", map("questioncount", questions.size(),
                "questionlist", publicRows(questions.subList(0, Math.min(2, questions.size())))));
        info.put("isyouhui", row.get("ifyouhui"));
        List<Object> courses = new ArrayList<Object>();
        List<Object> offers = new ArrayList<Object>();
        for (Map<String, Object> course : listOf(subject, "courses")) {
            Map<String, Object> ids = map("jxid", DataStore.text(subject.get("id")), "infoid", course.get("id"));
            Map<String, Object> activity = (Map<String, Object>) course.get("activity");
            courses.add(map("name", course.get("name"), "tags", course.get("tags"), "licensetype", course.get("licensetype"),
                    "normalprice", course.get("normalprice"), "yhuiprice", course.get("yhuiprice"),
                    "isyouhui", !DataStore.text(course.get("normalprice")).equals(DataStore.text(course.get("yhuiprice"))),
                    "activity", activity, "detialaction", action("classtypedetail", ids), "singupaction", action("tosignup", ids)));
            if (activity != null && DataStore.number(activity.get("type"), 0) > 0) {
                Map<String, Object> offer = new LinkedHashMap<String, Object>(activity);
                offer.put("imageurl", row.get("picurl"));
                offer.put("action", action("classtypedetail", ids));
                offers.add(offer);
            }
        }
        info.put("courselist", courses);
        info.put("jxactivitylist", offers);
        info.put("shareurl", "http://localhost:18080/api/detail/" + subject.get("id") + "?type=" + type);
        return info;
    }

    static Map<String, Object> classType(Map<String, Object> subject, String classid) {
        for (Map<String, Object> course : listOf(subject, "courses")) {
            if (classid.equals(course.get("id"))) {
                Map<String, Object> info = DataStore.publicCopy(course, "id", "yhuiprice");
                info.put("youhuiprice", course.get("yhuiprice"));
                info.put("isyouhui", !DataStore.text(course.get("normalprice")).equals(DataStore.text(course.get("yhuiprice"))));
                List<?> tel = (List<?>) subject.get("tel");
                info.put("jxinfo", map("name", subject.get("name"), "phone",
                        tel == null || tel.isEmpty() ? "" : String.valueOf(tel.get(0)).replaceAll("\\D", "")));
                info.put("shareinfo", map("sharetitle", subject.get("name") + " " + course.get("name"),
                        "sharetxt", course.get("tags"), "shareurl", "http://localhost:18080/api/detail/" + subject.get("id") + "?classid=" + classid));
                return info;
            }
        }
        return null;
    }

    /** Reviews as DetailCommentinfo: score is the sum of the stars, ismy 1 for the user's own. */
    static List<Object> rows(List<Map<String, Object>> comments, String userid) {
        List<Object> rows = new ArrayList<Object>();
        for (Map<String, Object> c : comments) {
            Map<String, Object> row = DataStore.publicCopy(c, "target", "type", "userid", "id", "service", "pay", "field", "teach");
            row.put("commentid", c.get("id"));
            row.put("score", stars(c));
            row.put("ismy", loggedIn(userid) && userid.equals(c.get("userid")) ? 1 : 0);
            rows.add(row);
        }
        return rows;
    }

    static List<Object> publicRows(List<Map<String, Object>> questions) {
        List<Object> rows = new ArrayList<Object>();
        for (Map<String, Object> q : questions) {
            rows.add(DataStore.publicCopy(q, "target", "type"));
        }
        return rows;
    }

    static double stars(Map<String, Object> c) {
        return SchoolHandlers.num(c.get("service")) + SchoolHandlers.num(c.get("pay"))
                + SchoolHandlers.num(c.get("field")) + SchoolHandlers.num(c.get("teach"));
    }

    static Map<String, Object> stats(List<Map<String, Object>> comments) {
        double[] sums = new double[4];
        double mean = 0;
        int[] kinds = new int[4];
        String[] keys = {"service", "pay", "field", "teach"};
        for (Map<String, Object> c : comments) {
            int parts = 0;
            for (int i = 0; i < keys.length; i++) {
                sums[i] += SchoolHandlers.num(c.get(keys[i]));
                parts += c.get(keys[i]) == null ? 0 : 1;
            }
            mean += parts == 0 ? 0 : stars(c) / parts;
            kinds[(int) Math.max(0, Math.min(3, DataStore.number(c.get("dptype"), 0)))]++;
        }
        int n = Math.max(1, comments.size());
        Map<String, Object> stats = map("score", round(mean / n));
        for (int i = 0; i < keys.length; i++) {
            stats.put(keys[i], round(sums[i] / n));
        }
        stats.put("dp1", kinds[1]);
        stats.put("dp2", kinds[2]);
        stats.put("dp3", kinds[3]);
        return stats;
    }

    static double round(double value) {
        return Math.round(value * 10) / 10.0;
    }

    static Reply comments(Request request, DataStore data) {
        String dptype = request.param("dptype", "0");
        synchronized (data.lock()) {
            List<Map<String, Object>> all = about(data, "reviews", id(request), request.param("type", ""), "time");
            List<Map<String, Object>> shown = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> c : all) {
                if ("0".equals(dptype) || dptype.equals(DataStore.text(c.get("dptype")))) {
                    shown.add(c);
                }
            }
            int index = (int) Math.max(1, DataStore.number(request.param("pageindex"), 1));
            int size = (int) Math.max(1, DataStore.number(request.param("pagesize"), 10));
            Map<String, Object> list = stats(all);
            list.put("commentcount", all.size());
            list.put("lastpage", index * size >= shown.size());
            list.put("commentlist", rows(shown.subList(Math.min(shown.size(), (index - 1) * size),
                    Math.min(shown.size(), index * size)), request.param("userid", "")));
            return Reply.ok(map("list", list));
        }
    }

    /** The user's own review of the subject, or null. */
    static Map<String, Object> own(DataStore data, Request request) {
        Map<String, Object> c = data.find("reviews", "id", request.param("id", ""));
        String userid = request.param("userid", "");
        return c != null && id(request).equals(c.get("target")) && loggedIn(userid) && userid.equals(c.get("userid")) ? c : null;
    }

    static Reply saveComment(Request request, DataStore data, boolean update) {
        String userid = request.param("userid", "");
        if (!loggedIn(userid)) {
            return Reply.fail(2, "请先登录");
        }
        if (request.param("content", "").trim().isEmpty() || DataStore.number(request.param("dptype"), 0) < 1) {
            return Reply.fail(1, "请填写点评内容");
        }
        synchronized (data.lock()) {
            Map<String, Object> c = update ? own(data, request) : new LinkedHashMap<String, Object>();
            if (c == null) {
                return Reply.fail(3, "只能修改自己的点评");
            }
            if (!update) {
                c.put("id", String.valueOf(1000 + data.list("reviews").size() + RANDOM.nextInt(100000)));
                c.put("target", id(request));
                c.put("type", request.param("type", ""));
                c.put("userid", userid);
                c.put("name", request.param("nickname", "学员"));
                c.put("likecount", 0L);
                data.add("reviews", c);
            }
            c.put("time", today());
            c.put("comment", request.param("content"));
            c.put("dptype", DataStore.number(request.param("dptype"), 3));
            for (String key : new String[]{"service", "pay", "field", "teach"}) {
                if (request.param(key) != null) {
                    c.put(key, DataStore.number(request.param(key), 0));
                }
            }
            c.put("money", request.param("money", ""));
            c.put("usetime", request.param("usetime", ""));
            return Reply.ok(map("id", c.get("id")));
        }
    }

    static Reply getComment(Request request, DataStore data) {
        synchronized (data.lock()) {
            Map<String, Object> c = own(data, request);
            if (c == null) {
                return Reply.fail(3, "只能查看自己的点评");
            }
            return Reply.ok(map("service", c.get("service"), "pay", c.get("pay"), "field", c.get("field"),
                    "teach", c.get("teach"), "money", c.get("money"), "usetime", c.get("usetime"),
                    "dptype", c.get("dptype"), "content", c.get("comment")));
        }
    }

    static Reply deleteComment(Request request, DataStore data) {
        synchronized (data.lock()) {
            Map<String, Object> c = own(data, request);
            if (c == null) {
                return Reply.fail(3, "只能删除自己的点评");
            }
            data.list("reviews").remove(c);
            return Reply.envelope(0, "删除成功", null);
        }
    }

    static Reply like(Request request, DataStore data, int step) {
        synchronized (data.lock()) {
            Map<String, Object> c = data.find("reviews", "id", id(request));
            if (c == null) {
                return Reply.fail(1, "点评不存在");
            }
            c.put("likecount", Math.max(0, DataStore.number(c.get("likecount"), 0) + step));
            return Reply.ok(map("likecount", c.get("likecount")));
        }
    }

    static Reply questions(Request request, DataStore data) {
        synchronized (data.lock()) {
            List<Map<String, Object>> all = about(data, "schoolquestions", id(request), request.param("type", ""), "asktime");
            int index = (int) Math.max(1, DataStore.number(request.param("pageindex"), 1));
            int size = (int) Math.max(1, DataStore.number(request.param("pagesize"), 20));
            return Reply.ok(map("list", map("lastpage", index * size >= all.size(), "questionlist",
                    publicRows(all.subList(Math.min(all.size(), (index - 1) * size), Math.min(all.size(), index * size))))));
        }
    }

    static Reply ask(Request request, DataStore data) {
        String content = request.param("content", "").trim();
        if (content.isEmpty()) {
            return Reply.fail(1, "请填写问题");
        }
        synchronized (data.lock()) {
            Map<String, Object> q = map("id", String.valueOf(2000 + data.list("schoolquestions").size() + RANDOM.nextInt(100000)),
                    "target", id(request), "type", request.param("type", ""), "askname", request.param("nickname", "网友"),
                    "asktime", today(), "qusetion", content, "answername", "", "answertime", "", "answer", "");
            data.add("schoolquestions", q);
            return Reply.ok(map("id", q.get("id")));
        }
    }

    static Map<String, Object> question(DataStore data, Request request) {
        Map<String, Object> q = data.find("schoolquestions", "id", request.param("qaid", ""));
        return q != null && id(request).equals(q.get("target")) ? q : null;
    }

    static Reply answer(Request request, DataStore data) {
        String content = request.param("content", "").trim();
        synchronized (data.lock()) {
            Map<String, Object> q = question(data, request);
            if (q == null || content.isEmpty()) {
                return Reply.fail(1, q == null ? "问题不存在" : "请填写回答");
            }
            Map<String, Object> subject = data.find("schools", "id", id(request));
            q.put("answer", content);
            q.put("answername", subject == null ? request.param("nickname", "") : subject.get("name"));
            q.put("answertime", today());
            return Reply.ok(map("id", q.get("id")));
        }
    }

    static Reply deleteQuestion(Request request, DataStore data) {
        synchronized (data.lock()) {
            Map<String, Object> q = question(data, request);
            if (q == null || DataStore.text(q.get("answer")).isEmpty()) {
                return Reply.fail(-2000, "删除失败");
            }
            q.put("answer", "");
            q.put("answername", "");
            q.put("answertime", "");
            return Reply.envelope(0, "删除成功", null);
        }
    }

    static Reply signup(Request request, DataStore data) {
        String phone = request.param("telephone", "");
        if (request.param("name", "").trim().isEmpty()) {
            return Reply.fail(1, "请填写姓名");
        }
        if (!phone.matches("1\\d{10}")) {
            return Reply.fail(101, "手机号码格式不正确");
        }
        synchronized (data.lock()) {
            Iterator<Map<String, Object>> codes = data.list("smscodes").iterator();
            boolean proved = false;
            while (codes.hasNext() && !proved) {
                Map<String, Object> code = codes.next();
                if (phone.equals(code.get("phone")) && "baoming".equals(code.get("type"))
                        && request.param("code", "").equals(code.get("code"))
                        && System.currentTimeMillis() - DataStore.number(code.get("time"), 0) < 10 * 60 * 1000) {
                    codes.remove();
                    proved = true;
                }
            }
            if (!proved) {
                return Reply.fail(103, "验证码错误");
            }
            Map<String, Object> signup = new LinkedHashMap<String, Object>(request.form);
            signup.put("id", String.valueOf(data.list("signups").size() + 1));
            signup.put("target", id(request));
            signup.put("type", request.param("type", ""));
            data.add("signups", signup);
            return Reply.ok(map("id", signup.get("id")));
        }
    }

    static Reply places(Request request, DataStore data) {
        synchronized (data.lock()) {
            Map<String, Object> school = data.find("schools", "id", id(request));
            if (school == null) {
                return Reply.fail(1, "没有找到");
            }
            List<Map<String, Object>> places = new ArrayList<Map<String, Object>>(listOf(school, "places"));
            places.sort(Comparator.comparingDouble(p -> SchoolHandlers.distance(p, request.param("lat"), request.param("lon"))));
            List<Object> rows = new ArrayList<Object>();
            for (Map<String, Object> place : places) {
                double km = SchoolHandlers.distance(place, request.param("lat"), request.param("lon"));
                Map<String, Object> row = DataStore.publicCopy(place, "lat", "lon");
                row.put("distance", km < 0 ? "" : String.format(Locale.US, "%.1fkm", km));
                rows.add(row);
            }
            return Reply.ok(map("jxaddress", school.get("address"), "cdaddress", rows));
        }
    }
}
