/*
 * Stands in for the partner driving-school system behind the exam-progress check (Saibo).
 *   partner sendsmscode  phone, imei -> code 0 with msg: issues a new 6-digit code for the phone
 *                        (collection "partnersms": phone, code; a test reads it there); code 1
 *                        for a phone that is not 11 digits.
 *   partner validsmscode phone, code -> code 0 when it is the phone's last issued code (used up
 *                        then), else code 1 with msg.
 *   userapi getuser      realmobile, cityid -> result: the "saibostudents" records of that phone
 *                        and city (ApiSaiboStudentInfos).
 *   partner examdetail   schoolid, stuid -> result: the "saiboexams" rows (course, score, ispass)
 *                        of that student at that school.
 */
package stubserver;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class SaiboHandlers {

    private static final SecureRandom RANDOM = new SecureRandom();

    private SaiboHandlers() {
    }

    static void register(StubServer server) {
        server.route("partner", "sendsmscode", SaiboHandlers::sendCode);
        server.route("partner", "validsmscode", SaiboHandlers::checkCode);
        server.route("userapi", "getuser", SaiboHandlers::students);
        server.route("partner", "examdetail", SaiboHandlers::exams);
    }

    static Reply sendCode(Request request, DataStore data) {
        String phone = request.param("phone", "");
        if (!phone.matches("1\\d{10}")) {
            return Reply.fail(1, "手机号格式错误");
        }
        synchronized (data.lock()) {
            Map<String, Object> sms = data.find("partnersms", "phone", phone);
            if (sms == null) {
                sms = new LinkedHashMap<String, Object>();
                sms.put("phone", phone);
                data.add("partnersms", sms);
            }
            sms.put("code", String.format("%06d", RANDOM.nextInt(1000000)));
        }
        return Reply.fail(0, "验证码已发送");
    }

    static Reply checkCode(Request request, DataStore data) {
        synchronized (data.lock()) {
            Map<String, Object> sms = data.find("partnersms", "phone", request.param("phone", ""));
            if (sms == null || !request.param("code", "").equals(sms.get("code"))) {
                return Reply.fail(1, "验证码错误");
            }
            sms.remove("code");
        }
        return Reply.ok(null);
    }

    static Reply students(Request request, DataStore data) {
        return Reply.ok(matching(data, "saibostudents", "realmobile", request.param("realmobile", ""),
                "cityid", request.param("cityid", "")));
    }

    static Reply exams(Request request, DataStore data) {
        return Reply.ok(matching(data, "saiboexams", "schoolid", request.param("schoolid", ""),
                "stuid", request.param("stuid", "")));
    }

    private static List<Object> matching(DataStore data, String collection, String field1, String value1,
                                         String field2, String value2) {
        List<Object> rows = new ArrayList<Object>();
        synchronized (data.lock()) {
            for (Map<String, Object> record : data.list(collection)) {
                if (value1.equals(DataStore.text(record.get(field1))) && value2.equals(DataStore.text(record.get(field2)))) {
                    rows.add(DataStore.publicCopy(record, "cityid", "schoolid", "stuid"));
                }
            }
        }
        return rows;
    }
}
