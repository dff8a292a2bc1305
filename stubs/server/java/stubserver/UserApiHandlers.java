/*
 * Stands in for the app's backend: the "userapi" family (user profile,
 * CommonUtils2.getUserApiUrl).
 *   saveuser  mobile=android, uid, realmobile, name, realname, age, sex, face, imei, cityid,
 *             proid, jxid -> {errorCode:"0"} (ApiServerInfo, no envelope): stores the profile
 *             in the "profiles" record of the user (uid), or of the device (imei) while no one
 *             is logged in (uid -1); "1" when neither is given.
 */
package stubserver;

import java.util.LinkedHashMap;
import java.util.Map;

final class UserApiHandlers {

    private static final String[] PROFILE_FIELDS = {"realmobile", "name", "realname", "age", "sex", "face",
            "cityid", "proid", "jxid"};

    private UserApiHandlers() {
    }

    static void register(StubServer server) {
        server.route("userapi", "saveuser", UserApiHandlers::saveUser);
    }

    static Reply saveUser(Request request, DataStore data) {
        String uid = request.param("uid", "");
        String owner = uid.isEmpty() || "-1".equals(uid) ? request.param("imei", "") : uid;
        Map<String, Object> answer = new LinkedHashMap<String, Object>();
        if (owner.isEmpty()) {
            answer.put("errorCode", "1");
            return Reply.bare(answer);
        }
        String field = owner.equals(uid) ? "uid" : "imei";
        synchronized (data.lock()) {
            Map<String, Object> profile = data.find("profiles", field, owner);
            if (profile == null) {
                profile = new LinkedHashMap<String, Object>();
                profile.put(field, owner);
                data.add("profiles", profile);
            }
            for (String name : PROFILE_FIELDS) {
                profile.put(name, request.param(name, ""));
            }
        }
        answer.put("errorCode", "0");
        return Reply.bare(answer);
    }
}
