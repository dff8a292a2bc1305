/*
 * Stands in for the app's backend: questions, mock exams and their cloud copies, the exam sprint
 * class, the score ranking and the practice banner (coins: WelfareHandlers; partner examdetail: SaiboHandlers).
 *   api exam/analysis     id (national number), pageindex (from 1), pagesize -> {code,msg,result:
 *                         {others:{errdesc, pmintro}, list:{pageindex, pagesize, totalcount,
 *                         lastpage, infolist:[{id, uid, username, face, time, content, count}]}}}:
 *                         the "analyses" of that question, newest first;
 *                         errdesc counts the answers posted to cloud/examresult for it.
 *   api exam/addanalysis  id, content (1..100 chars), userid (login required), nickname -> stored.
 *   api exam/dolike       id (analysis), type add|reduce -> the device's (cookie pl_imei) like of it
 *                         is stored or dropped. The count an analysis answers with leaves out the
 *                         asking device's own like, which the app adds from its own list.
 *   api cloud/examresult  examData=[{id, result 0|1}] -> each answer stored in "answers".
 *   api cloud/question    query userid, time, imei, os, productid, version; body data, sign
 *                         (SignUtils over data_imei_os_productid_time_userid_version_cloudquestion)
 *                         -> the data's collect/error add and del lists are applied to the user's
 *                         cloud lists; {collect:{timestamp, list:[{id,cartype,kemutype}]}, error:..}.
 *                         One timestamp for both lists, new with every change of them; a bad
 *                         sign is refused (code 2).
 *   api exam/save         scores=[ApiScore] -> stored per userid (one per addtime, score and time).
 *   api cloud/exam/get    query userid -> {list:[ApiScore]} of that user.
 *   api exam/sprint       cityid, kemu -> {after_stus_count:[{exam_date, stus_count}]}: the
 *                         "sprints" dates of the city and subject from today on, earliest first.
 *   api rank              kemutype, cartype, provinceid, userid, nickname, face, examscore, examtime
 *                         -> {rank:[{userid, nickname, headphoto, time, score, isvip}]}: the user's
 *                         best score is stored, then the "ranks" of that subject, licence and
 *                         province, best score first (the shorter time first on a tie).
 *   richman ad            type=practopbanad -> {practopbanad:{interval, data:[{imageurl, action}]}}
 *                         from the "practiceads" record.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class ExamHandlers {

    private static final Gson GSON = new Gson();

    private ExamHandlers() {
    }

    static void register(StubServer server) {
        server.route("api", "exam/analysis", ExamHandlers::analysis);
        server.route("api", "exam/addanalysis", ExamHandlers::addAnalysis);
        server.route("api", "exam/dolike", ExamHandlers::like);
        server.route("api", "cloud/examresult", ExamHandlers::examResult);
        server.route("api", "cloud/question", ExamHandlers::cloudQuestion);
        server.route("api", "exam/save", ExamHandlers::saveScores);
        server.route("api", "cloud/exam/get", ExamHandlers::getScores);
        server.route("api", "exam/sprint", ExamHandlers::sprint);
        server.route("api", "rank", ExamHandlers::rank);
        server.route("richman", "ad", ExamHandlers::practiceAd);
    }

    static Reply analysis(Request request, DataStore data) {
        String id = request.param("id", "");
        int page = (int) Math.max(1, DataStore.number(request.param("pageindex"), 1));
        int size = (int) Math.max(1, DataStore.number(request.param("pagesize"), 10));
        List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
        int answered = 0;
        int wrong = 0;
        synchronized (data.lock()) {
            for (Map<String, Object> record : data.list("analyses")) {
                if (id.equals(DataStore.text(record.get("question")))) {
                    Map<String, Object> copy = DataStore.publicCopy(record, "question");
                    for (Map<String, Object> like : data.list("likes")) {
                        if (DataStore.text(record.get("id")).equals(DataStore.text(like.get("analysis")))) {
                            copy.put("count", DataStore.number(copy.get("count"), 0)
                                    + (device(request).equals(like.get("device")) ? 0 : 1));
                        }
                    }
                    found.add(copy);
                }
            }
            for (Map<String, Object> answer : data.list("answers")) {
                if (id.equals(DataStore.text(answer.get("id")))) {
                    answered++;
                    wrong += DataStore.number(answer.get("result"), 0) == 1 ? 0 : 1;
                }
            }
        }
        Collections.sort(found, (a, b) -> Long.compare(DataStore.number(b.get("id"), 0), DataStore.number(a.get("id"), 0)));
        int from = Math.min(found.size(), (page - 1) * size);
        int to = Math.min(found.size(), from + size);
        Map<String, Object> list = new LinkedHashMap<String, Object>();
        list.put("pageindex", page);
        list.put("pagesize", size);
        list.put("totalcount", found.size());
        list.put("lastpage", to >= found.size());
        list.put("infolist", new ArrayList<Map<String, Object>>(found.subList(from, to)));
        Map<String, Object> others = new LinkedHashMap<String, Object>();
        others.put("errdesc", answered == 0 ? "" : "本题共作答" + answered + "次，错误率" + (wrong * 100 / answered) + "%");
        others.put("pmintro", "");
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        result.put("others", others);
        result.put("list", list);
        return Reply.ok(result);
    }

    static Reply addAnalysis(Request request, DataStore data) {
        String userid = request.param("userid", "");
        String content = request.param("content", "").trim();
        if (userid.isEmpty()) {
            return Reply.fail(1, "请先登录");
        }
        if (content.isEmpty() || content.length() > 100) {
            return Reply.fail(1, "评论字数应在1到100之间");
        }
        Map<String, Object> record = new LinkedHashMap<String, Object>();
        synchronized (data.lock()) {
            long next = 1;
            for (Map<String, Object> other : data.list("analyses")) {
                next = Math.max(next, DataStore.number(other.get("id"), 0) + 1);
            }
            record.put("id", next);
            record.put("question", request.param("id", ""));
            record.put("uid", userid);
            record.put("username", request.param("nickname", ""));
            record.put("face", "");
            record.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date()));
            record.put("content", content);
            record.put("count", 0L);
            data.add("analyses", record);
        }
        return Reply.ok(null);
    }

    static Reply like(Request request, DataStore data) {
        String id = request.param("id", "");
        synchronized (data.lock()) {
            if (data.find("analyses", "id", id) == null) {
                return Reply.fail(1, "没有这条分析");
            }
            Map<String, Object> own = null;
            for (Map<String, Object> like : data.list("likes")) {
                if (id.equals(DataStore.text(like.get("analysis"))) && device(request).equals(like.get("device"))) {
                    own = like;
                }
            }
            if ("reduce".equals(request.param("type"))) {
                data.list("likes").remove(own);
            } else if (own == null) {
                Map<String, Object> like = new LinkedHashMap<String, Object>();
                like.put("analysis", id);
                like.put("device", device(request));
                data.add("likes", like);
            }
        }
        return Reply.ok(null);
    }

    private static String device(Request request) {
        String imei = request.cookies.get("pl_imei");
        return imei == null ? "" : imei;
    }

    static Reply examResult(Request request, DataStore data) {
        List<Map<String, Object>> answers = parse(request.param("examData"));
        if (answers == null) {
            return Reply.fail(1, "examData格式错误");
        }
        synchronized (data.lock()) {
            for (Map<String, Object> answer : answers) {
                data.add("answers", answer);
            }
        }
        return Reply.ok(null);
    }

    @SuppressWarnings("unchecked")
    static Reply cloudQuestion(Request request, DataStore data) {
        String body = request.param("data", "");
        String signed = body + "_" + request.param("imei", "") + "_" + request.param("os", "") + "_"
                + request.param("productid", "") + "_" + request.param("time", "") + "_"
                + request.param("userid", "") + "_" + request.param("version", "") + "_cloudquestion";
        if (!Signatures.sign(signed).equals(request.form.get("sign"))) {
            return Reply.fail(2, "签名错误");
        }
        String userid = request.param("userid", "");
        Map<String, Object> upload;
        try {
            upload = GSON.fromJson(body, new TypeToken<Map<String, Object>>() { }.getType());
        } catch (JsonSyntaxException e) {
            upload = null;
        }
        if (userid.isEmpty() || upload == null) {
            return Reply.fail(1, "参数错误");
        }
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        synchronized (data.lock()) {
            Map<String, Object> cloud = data.find("cloudquestions", "userid", userid);
            if (cloud == null) {
                cloud = new LinkedHashMap<String, Object>();
                cloud.put("userid", userid);
                data.add("cloudquestions", cloud);
            }
            boolean changed = cloud.get("time") == null;
            for (String kind : new String[]{"collect", "error"}) {
                List<Map<String, Object>> list = (List<Map<String, Object>>) cloud.get(kind);
                if (list == null) {
                    list = new ArrayList<Map<String, Object>>();
                    cloud.put(kind, list);
                }
                Object sent = upload.get(kind) instanceof Map ? ((Map<String, Object>) upload.get(kind)).get("list") : null;
                if (sent instanceof Map) {
                    for (Object entry : listOf(((Map<String, Object>) sent).get("del"))) {
                        changed |= list.remove(find(list, (Map<String, Object>) entry));
                    }
                    for (Object entry : listOf(((Map<String, Object>) sent).get("add"))) {
                        if (find(list, (Map<String, Object>) entry) == null) {
                            Map<String, Object> item = new LinkedHashMap<String, Object>();
                            for (String key : new String[]{"id", "cartype", "kemutype"}) {
                                item.put(key, DataStore.number(((Map<String, Object>) entry).get(key), 0));
                            }
                            list.add(item);
                            changed = true;
                        }
                    }
                }
            }
            if (changed) {
                cloud.put("time", String.valueOf(System.nanoTime()));
            }
            for (String kind : new String[]{"collect", "error"}) {
                Map<String, Object> type = new LinkedHashMap<String, Object>();
                type.put("timestamp", cloud.get("time"));
                type.put("list", new ArrayList<Map<String, Object>>((List<Map<String, Object>>) cloud.get(kind)));
                result.put(kind, type);
            }
        }
        return Reply.ok(result);
    }

    static Reply saveScores(Request request, DataStore data) {
        List<Map<String, Object>> scores = parse(request.param("scores"));
        if (scores == null) {
            return Reply.fail(1, "scores格式错误");
        }
        synchronized (data.lock()) {
            for (Map<String, Object> score : scores) {
                boolean known = false;
                for (Map<String, Object> stored : data.list("scores")) {
                    known |= DataStore.text(stored.get("userid")).equals(DataStore.text(score.get("userid")))
                            && DataStore.text(stored.get("addtime")).equals(DataStore.text(score.get("addtime")))
                            && DataStore.text(stored.get("score")).equals(DataStore.text(score.get("score")))
                            && DataStore.text(stored.get("time")).equals(DataStore.text(score.get("time")));
                }
                if (!known) {
                    data.add("scores", score);
                }
            }
        }
        return Reply.ok(null);
    }

    static Reply getScores(Request request, DataStore data) {
        String userid = request.param("userid", "");
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        synchronized (data.lock()) {
            for (Map<String, Object> score : data.list("scores")) {
                if (!userid.isEmpty() && userid.equals(DataStore.text(score.get("userid")))) {
                    list.add(new LinkedHashMap<String, Object>(score));
                }
            }
        }
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        result.put("list", list);
        return Reply.ok(result);
    }

    static Reply sprint(Request request, DataStore data) {
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        List<Map<String, Object>> dates = new ArrayList<Map<String, Object>>();
        synchronized (data.lock()) {
            for (Map<String, Object> record : data.list("sprints")) {
                if (request.param("cityid", "").equals(DataStore.text(record.get("cityid")))
                        && request.param("kemu", "1").equals(DataStore.text(record.get("kemu")))
                        && DataStore.text(record.get("exam_date")).compareTo(today) >= 0) {
                    dates.add(DataStore.publicCopy(record, "cityid", "kemu"));
                }
            }
        }
        Collections.sort(dates, (a, b) -> DataStore.text(a.get("exam_date")).compareTo(DataStore.text(b.get("exam_date"))));
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        result.put("after_stus_count", dates);
        return Reply.ok(result);
    }

    static Reply rank(Request request, DataStore data) {
        String kemu = request.param("kemutype", "1");
        String car = request.param("cartype", "");
        String province = request.param("provinceid", "");
        String userid = request.param("userid", "");
        long score = DataStore.number(request.param("examscore"), -1);
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        synchronized (data.lock()) {
            Map<String, Object> own = null;
            for (Map<String, Object> record : data.list("ranks")) {
                if (kemu.equals(DataStore.text(record.get("kemutype"))) && car.equals(DataStore.text(record.get("cartype")))
                        && province.equals(DataStore.text(record.get("provinceid")))) {
                    if (!userid.isEmpty() && userid.equals(DataStore.text(record.get("userid")))) {
                        own = record;
                    }
                    rows.add(record);
                }
            }
            if (!userid.isEmpty() && !"-1".equals(userid) && score >= 0) {
                if (own == null) {
                    own = new LinkedHashMap<String, Object>();
                    own.put("userid", userid);
                    own.put("kemutype", kemu);
                    own.put("cartype", car);
                    own.put("provinceid", province);
                    data.add("ranks", own);
                    rows.add(own);
                }
                long time = DataStore.number(request.param("examtime"), 0);
                long best = DataStore.number(own.get("score"), -1);
                if (score > best || score == best && time < DataStore.number(own.get("seconds"), Long.MAX_VALUE)) {
                    own.put("score", score);
                    own.put("seconds", time);
                    own.put("time", (time / 60) + "分" + (time % 60) + "秒");
                }
                own.put("nickname", request.param("nickname", ""));
                own.put("headphoto", request.param("face", ""));
                own.put("isvip", data.vipStatus(userid) == 1);
            }
            Collections.sort(rows, (x, y) -> {
                int byScore = Long.compare(DataStore.number(y.get("score"), 0), DataStore.number(x.get("score"), 0));
                return byScore != 0 ? byScore : Long.compare(DataStore.number(x.get("seconds"), 0), DataStore.number(y.get("seconds"), 0));
            });
            List<Map<String, Object>> copies = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> row : rows) {
                Map<String, Object> copy = DataStore.publicCopy(row, "kemutype", "cartype", "provinceid", "seconds");
                copy.put("userid", DataStore.number(row.get("userid"), 0));
                copies.add(copy);
            }
            rows = copies;
        }
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        result.put("rank", rows);
        return Reply.ok(result);
    }

    static Reply practiceAd(Request request, DataStore data) {
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        synchronized (data.lock()) {
            for (Map<String, Object> record : data.list("practiceads")) {
                if (request.param("type", "").equals(record.get("slot")) && DataStore.applies(record, request)) {
                    result.put(DataStore.text(record.get("slot")), DataStore.publicCopy(record, "slot"));
                    break;
                }
            }
        }
        return Reply.ok(result);
    }

    private static List<Map<String, Object>> parse(String json) {
        try {
            return json == null ? null : GSON.fromJson(json, new TypeToken<List<Map<String, Object>>>() { }.getType());
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    private static List<?> listOf(Object value) {
        return value instanceof List ? (List<?>) value : Collections.emptyList();
    }

    private static Map<String, Object> find(List<Map<String, Object>> list, Map<String, Object> entry) {
        for (Map<String, Object> item : list) {
            boolean same = true;
            for (String key : new String[]{"id", "cartype", "kemutype"}) {
                same &= DataStore.number(item.get(key), 0) == DataStore.number(entry.get(key), -1);
            }
            if (same) {
                return item;
            }
        }
        return null;
    }
}
