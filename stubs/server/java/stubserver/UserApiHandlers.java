/*
 * Stands in for the app's backend: the "userapi" family (accounts and user profile,
 * CommonUtils2.getUserApiUrl), the coach sign-up of the "user" family and the community's user
 * sync. Accounts are the "users" records (userid, usercode, nickname, phone, password, sex, age,
 * face, name, usertype 0 student / 1 coach, jxname, jlid = the coach's own "schools" record,
 * openid, expire = session end in ms); SMS codes the "smscodes" records (phone, type, code,
 * time), which tests read. Calls marked signed carry
 * "sign" (Signatures); a wrong one answers 401. A code is good for 10 minutes, once, and only for
 * the type it was sent for.
 *   smscode, sendcode  signed phone, type -> {code,msg}: issues a 4-digit code (101: bad number).
 *   login      signed phone+code (type "login") or username+password -> ApiLoginUserInfo, a new
 *              session of 30 days. 102 no live code, 103 wrong code, 104 no such account, 105 wrong
 *              password. A proved number without an account answers 0 without a user: the app
 *              then sets a password (setnpwd), which creates it.
 *   oauth      signed openid, type (qq|weixin), access_token -> ApiLoginUserInfo of the account of
 *              that openid, created on first sign-in.
 *   findback   signed phone, code (type "findback") -> {code,msg}: proves the number (104 unknown).
 *   setnpwd    signed phone, newpwd, configpwd -> ApiLoginUserInfo: 109 number not proved,
 *              110 the entries differ, 111 not 4+ letters or digits; creates the account if needed.
 *   isexpire   signed usercode -> 0 while the session lasts, else 113.
 *   updateuserinfo  POST signed usercode, sex and one of nick, name, age, phone, jxname, img
 *              (base64 image, kept and served at face?userid=) -> ApiLoginUserInfo with the stored
 *              user; 107 unknown user. (A seeded user without a usercode goes by the userid.)
 *   updateMobile  signed phone, code (type "validate"), userid -> {code,msg}: binds the number;
 *              996 the account has a number already, 995 the number is another account's.
 *   saveuser   mobile=android, uid, realmobile, name, realname, age, sex, face, imei, cityid,
 *              proid, jxid -> {errorCode:"0"} (ApiServerInfo, no envelope): stores the profile
 *              in the "profiles" record of the user (uid), or of the device (imei) while no one
 *              is logged in (uid -1); "1" when neither is given.
 *   user/appCoach/addCoachBase  POST signed name, phone, code (type "register"), jxname ->
 *              ApiLoginUserInfo of the new coach (106: the number has an account).
 *   bbs/user/synch  imei, userid, productid, cityid, jxid -> {code,msg}: stores them on the user
 *              (100: unknown user).
 */
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

final class UserApiHandlers {

    private static final String[] PROFILE_FIELDS = {"realmobile", "name", "realname", "age", "sex", "face",
            "cityid", "proid", "jxid"};

    private static final long CODE_LIFE = 10 * 60 * 1000L;
    private static final long SESSION = 30L * 24 * 60 * 60 * 1000;
    private static final Random RANDOM = new Random();

    private UserApiHandlers() {
    }

    static void register(StubServer server) {
        server.route("userapi", "saveuser", UserApiHandlers::saveUser);
        server.route("userapi", "smscode", UserApiHandlers::sendCode);
        server.route("userapi", "sendcode", UserApiHandlers::sendCode);
        server.route("userapi", "login", UserApiHandlers::login);
        server.route("userapi", "oauth", UserApiHandlers::oauth);
        server.route("userapi", "findback", UserApiHandlers::findBack);
        server.route("userapi", "setnpwd", UserApiHandlers::setPassword);
        server.route("userapi", "isexpire", UserApiHandlers::isExpire);
        server.route("userapi", "updateuserinfo", UserApiHandlers::updateUserInfo);
        server.route("userapi", "updateMobile", UserApiHandlers::updateMobile);
        server.route("userapi", "face", (request, data) -> {
            Object face = data.records().get("face:" + request.param("userid", ""));
            return face == null ? Reply.error(404, "no face") : Reply.file((byte[]) face, "image/jpeg");
        });
        server.route("user", "appCoach/addCoachBase", UserApiHandlers::addCoach);
        server.route("bbs", "user/synch", UserApiHandlers::synch);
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

    static Reply sendCode(Request request, DataStore data) {
        if (!Signatures.check(request.params())) {
            return badSign();
        }
        String phone = request.param("phone", "");
        if (!phone.matches("1\\d{10}")) {
            return Reply.fail(101, "手机号码格式不正确");
        }
        synchronized (data.lock()) {
            data.list("smscodes").removeIf(c -> phone.equals(c.get("phone")));
            Map<String, Object> code = new LinkedHashMap<String, Object>();
            code.put("phone", phone);
            code.put("type", request.param("type", ""));
            code.put("code", String.format("%04d", RANDOM.nextInt(10000)));
            code.put("time", System.currentTimeMillis());
            data.add("smscodes", code);
        }
        return Reply.fail(0, "验证码已发送");
    }

    static Reply login(Request request, DataStore data) {
        if (!Signatures.check(request.params())) {
            return badSign();
        }
        synchronized (data.lock()) {
            String username = request.param("username", "");
            if (!username.isEmpty()) {
                Map<String, Object> user = data.find("users", "phone", username);
                if (user == null) {
                    return Reply.fail(104, "该账号不存在");
                }
                String password = DataStore.text(user.get("password"));
                if (password.isEmpty() || !password.equals(request.param("password", ""))) {
                    return Reply.fail(105, "密码错误");
                }
                return Reply.ok(session(user));
            }
            String phone = request.param("phone", "");
            int check = takeCode(data, phone, "login", request.param("code", ""));
            if (check != 0) {
                return codeFailure(check);
            }
            Map<String, Object> user = data.find("users", "phone", phone);
            if (user == null) {
                prove(data, phone);
                return Reply.fail(0, "请设置登录密码");
            }
            return Reply.ok(session(user));
        }
    }

    static Reply oauth(Request request, DataStore data) {
        if (!Signatures.check(request.params())) {
            return badSign();
        }
        String type = request.param("type", "");
        String openid = request.param("openid", "");
        if (openid.isEmpty() || request.param("access_token", "").isEmpty()
                || !("qq".equals(type) || "weixin".equals(type))) {
            return Reply.fail(108, "授权失败");
        }
        synchronized (data.lock()) {
            Map<String, Object> user = data.find("users", "openid", type + ":" + openid);
            if (user == null) {
                user = newUser(data, "");
                user.put("openid", type + ":" + openid);
            }
            return Reply.ok(session(user));
        }
    }

    static Reply findBack(Request request, DataStore data) {
        if (!Signatures.check(request.params())) {
            return badSign();
        }
        String phone = request.param("phone", "");
        synchronized (data.lock()) {
            if (data.find("users", "phone", phone) == null) {
                return Reply.fail(104, "该账号不存在");
            }
            int check = takeCode(data, phone, "findback", request.param("code", ""));
            if (check != 0) {
                return codeFailure(check);
            }
            prove(data, phone);
        }
        return Reply.fail(0, "");
    }

    static Reply setPassword(Request request, DataStore data) {
        if (!Signatures.check(request.params())) {
            return badSign();
        }
        String phone = request.param("phone", "");
        String password = request.param("newpwd", "");
        synchronized (data.lock()) {
            Map<String, Object> proof = data.find("proofs", "phone", phone);
            if (proof == null || System.currentTimeMillis() - DataStore.number(proof.get("time"), 0) > CODE_LIFE) {
                return Reply.fail(109, "请先验证手机号码");
            }
            if (!password.equals(request.param("configpwd", ""))) {
                return Reply.fail(110, "两次输入的密码不一致");
            }
            if (!password.matches("[A-Za-z0-9]{4,}")) {
                return Reply.fail(111, "密码须为4位以上字母或数字");
            }
            data.list("proofs").remove(proof);
            Map<String, Object> user = data.find("users", "phone", phone);
            if (user == null) {
                user = newUser(data, phone);
            }
            user.put("password", password);
            return Reply.ok(session(user));
        }
    }

    static Reply isExpire(Request request, DataStore data) {
        if (!Signatures.check(request.params())) {
            return badSign();
        }
        synchronized (data.lock()) {
            Map<String, Object> user = byCode(data, request.param("usercode", ""));
            if (user == null || DataStore.number(user.get("expire"), 0) <= System.currentTimeMillis()) {
                return Reply.fail(113, "登录已过期，请重新登录");
            }
        }
        return Reply.fail(0, "");
    }

    static Reply updateUserInfo(Request request, DataStore data) {
        if (!Signatures.check(request.params())) {
            return badSign();
        }
        synchronized (data.lock()) {
            Map<String, Object> user = byCode(data, request.param("usercode", ""));
            if (user == null) {
                return Reply.fail(107, "用户不存在");
            }
            String[][] fields = {{"nick", "nickname"}, {"name", "name"}, {"sex", "sex"}, {"age", "age"},
                    {"phone", "phone"}, {"jxname", "jxname"}};
            for (String[] field : fields) {
                String value = request.param(field[0]);
                if (value != null) {
                    user.put(field[1], value);
                }
            }
            String image = request.param("img");
            if (image != null) {
                byte[] face;
                try {
                    face = java.util.Base64.getMimeDecoder().decode(image);
                } catch (IllegalArgumentException e) {
                    face = new byte[0];
                }
                if (face.length == 0) {
                    return Reply.fail(107, "头像上传失败");
                }
                data.records().put("face:" + user.get("userid"), face);
                user.put("face", "http://" + request.headers.get("host") + "/userapi/face?userid=" + user.get("userid")
                        + "&size=" + face.length);
            }
            return Reply.ok(loginInfo(user));
        }
    }

    static Reply updateMobile(Request request, DataStore data) {
        if (!Signatures.check(request.params())) {
            return badSign();
        }
        String phone = request.param("phone", "");
        synchronized (data.lock()) {
            Map<String, Object> user = data.find("users", "userid", request.param("userid", ""));
            if (user == null) {
                return Reply.fail(107, "用户不存在");
            }
            if (!DataStore.text(user.get("phone")).isEmpty()) {
                return Reply.fail(996, "该账号已绑定手机号");
            }
            if (data.find("users", "phone", phone) != null) {
                return Reply.fail(995, "该号码已被其他账号绑定");
            }
            int check = takeCode(data, phone, "validate", request.param("code", ""));
            if (check != 0) {
                return codeFailure(check);
            }
            user.put("phone", phone);
        }
        return Reply.fail(0, "");
    }

    static Reply addCoach(Request request, DataStore data) {
        if (!Signatures.check(request.params())) {
            return badSign();
        }
        String phone = request.param("phone", "");
        synchronized (data.lock()) {
            if (data.find("users", "phone", phone) != null) {
                return Reply.fail(106, "该手机号已注册");
            }
            int check = takeCode(data, phone, "register", request.param("code", ""));
            if (check != 0) {
                return codeFailure(check);
            }
            Map<String, Object> coach = newUser(data, phone);
            coach.put("usertype", 1L);
            coach.put("name", request.param("name", ""));
            coach.put("jxname", request.param("jxname", ""));
            return Reply.ok(session(coach));
        }
    }

    static Reply synch(Request request, DataStore data) {
        synchronized (data.lock()) {
            Map<String, Object> user = data.find("users", "userid", request.param("userid", ""));
            if (user == null) {
                return Reply.fail(100, "用户不存在");
            }
            for (String name : new String[] {"imei", "productid", "cityid", "jxid"}) {
                user.put(name, request.param(name, ""));
            }
        }
        return Reply.fail(0, "");
    }

    /** The user of the usercode; a seeded user without one goes by the userid. */
    private static Map<String, Object> byCode(DataStore data, String code) {
        for (Map<String, Object> user : data.list("users")) {
            if (code.equals(DataStore.text(user.get(user.containsKey("usercode") ? "usercode" : "userid")))) {
                return user;
            }
        }
        return null;
    }

    /** 0 when the number's live code of this type is the given one (it is used up), else 102 or 103. */
    private static int takeCode(DataStore data, String phone, String type, String code) {
        Map<String, Object> issued = data.find("smscodes", "phone", phone);
        if (issued == null || !type.equals(issued.get("type"))
                || System.currentTimeMillis() - DataStore.number(issued.get("time"), 0) > CODE_LIFE) {
            return 102;
        }
        if (!code.equals(issued.get("code"))) {
            return 103;
        }
        data.list("smscodes").remove(issued);
        return 0;
    }

    private static Reply codeFailure(int check) {
        return Reply.fail(check, check == 102 ? "验证码已失效，请重新获取" : "验证码错误");
    }

    private static Reply badSign() {
        return Reply.fail(401, "签名错误");
    }

    private static void prove(DataStore data, String phone) {
        data.list("proofs").removeIf(p -> phone.equals(p.get("phone")));
        Map<String, Object> proof = new LinkedHashMap<String, Object>();
        proof.put("phone", phone);
        proof.put("time", System.currentTimeMillis());
        data.add("proofs", proof);
    }

    private static Map<String, Object> newUser(DataStore data, String phone) {
        long number = 2001 + data.list("users").size();
        Map<String, Object> user = new LinkedHashMap<String, Object>();
        user.put("userid", "u" + number);
        user.put("usercode", "c" + number);
        user.put("nickname", phone.length() == 11 ? "学员" + phone.substring(7) : "学员" + number);
        user.put("phone", phone);
        user.put("sex", "0");
        data.add("users", user);
        return user;
    }

    /** Starts a session of the user and answers the user as LoginUserInfo. */
    private static Map<String, Object> session(Map<String, Object> user) {
        user.put("expire", System.currentTimeMillis() + SESSION);
        return loginInfo(user);
    }

    private static Map<String, Object> loginInfo(Map<String, Object> user) {
        Map<String, Object> info = new LinkedHashMap<String, Object>();
        info.put("usertype", DataStore.number(user.get("usertype"), 0));
        info.put("usercode", DataStore.text(user.get(user.containsKey("usercode") ? "usercode" : "userid")));
        info.put("realUserCode", DataStore.text(user.get("userid")));
        info.put("nickname", DataStore.text(user.get("nickname")));
        info.put("phone", DataStore.text(user.get("phone")));
        info.put("sex", user.get("sex") == null ? "0" : DataStore.text(user.get("sex")));
        info.put("face", DataStore.text(user.get("face")));
        info.put("age", DataStore.number(user.get("age"), 0));
        info.put("name", DataStore.text(user.get("name")));
        info.put("expireTime", DataStore.number(user.get("expire"), 0));
        info.put("isfabu", DataStore.number(user.get("isfabu"), 0));
        info.put("jlid", DataStore.number(user.get("jlid"), 0));
        info.put("pincode", DataStore.text(user.get("pincode")));
        return info;
    }
}
