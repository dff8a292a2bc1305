/*
 * Stands in for the app's backend: the car-logo, car-model, car-insurance and driving-fund calls.
 *   api carbrand/countrylist  -> {result:{list:[{id, name, imageurl}]}}: the "countries" records.
 *   api carbrand/brandlist    countryid, pageindex (from 1), pagesize -> {result:{list:[{brandname,
 *                             imageurl}]}}: that page of the "carbrands" records of the country
 *                             (an empty list past the end).
 *   api thirdplat/loadcarmodels  pageSize, pageNum (from 1) -> {status:0, statusmsg, result:[{id,
 *                             time, title, titleimg, content}]}, content being the JSON text
 *                             {detail, imgurls:[{imgurl}]}; the "carmodels" records newest first.
 *                             A page past the end answers status 1, statusmsg "no data".
 *   mobile validate/mobileAuth  mobile -> {code:0}: issues a six-digit SMS code for the number and
 *                             keeps it in "insurance_sms" {mobile, code} (tests read it there).
 *   mobile user/baoxian/search  phone, code -> {result:[policy]}: the "policies" records of the
 *                             phone; code 1 when the code is not the last one issued to the phone.
 *   mobile baoxian/date       -> {result:[date]}: the start dates a renewal may take, the next
 *                             RENEWAL_DAYS days from tomorrow (yyyy-MM-dd).
 *   mobile baoxian/go2pay     policyno, phone, startdate -> {result:{url}}: stores an unpaid order
 *                             in "insurance_orders" and answers its pay page (payment never
 *                             succeeds); code 1 when the phone holds no such policy.
 *   user baoxian/getElecPolicy  policyno, phone -> {url} (no envelope): the electronic policy's
 *                             page, an empty url when the phone holds no such policy.
 *   op fund/index/{userid}    -> {result:{total_money, today_money, click_money}}: the "funds"
 *                             record of the user; code 1 when the user has none.
 */
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

final class CarHandlers {

    static final int RENEWAL_DAYS = 7;

    private static final Random RANDOM = new Random();

    private CarHandlers() {
    }

    static void register(StubServer server) {
        server.route("api", "carbrand/countrylist", CarHandlers::countries);
        server.route("api", "carbrand/brandlist", CarHandlers::brands);
        server.route("api", "thirdplat/loadcarmodels", CarHandlers::carModels);
        server.route("mobile", "validate/mobileAuth", CarHandlers::smsCode);
        server.route("mobile", "user/baoxian/search", CarHandlers::searchPolicy);
        server.route("mobile", "baoxian/date", CarHandlers::renewalDates);
        server.route("mobile", "baoxian/go2pay", CarHandlers::goToPay);
        server.route("user", "baoxian/getElecPolicy", CarHandlers::electronicPolicy);
        server.route("op", "fund/index", CarHandlers::fund);
    }

    static Reply countries(Request request, DataStore data) {
        List<Object> list = new ArrayList<Object>();
        synchronized (data.lock()) {
            list.addAll(data.list("countries"));
        }
        return Reply.ok(listResult(list));
    }

    static Reply brands(Request request, DataStore data) {
        String country = request.param("countryid", "");
        long size = Math.max(1, DataStore.number(request.param("pagesize"), 30));
        long skip = (Math.max(1, DataStore.number(request.param("pageindex"), 1)) - 1) * size;
        List<Object> list = new ArrayList<Object>();
        synchronized (data.lock()) {
            for (Map<String, Object> brand : data.list("carbrands")) {
                if (country.equals(DataStore.text(brand.get("countryid"))) && skip-- <= 0 && list.size() < size) {
                    Map<String, Object> cell = new LinkedHashMap<String, Object>();
                    cell.put("brandname", brand.get("brandName"));
                    cell.put("imageurl", brand.get("brandPicUrl"));
                    list.add(cell);
                }
            }
        }
        return Reply.ok(listResult(list));
    }

    static Reply carModels(Request request, DataStore data) {
        long size = Math.max(1, DataStore.number(request.param("pageSize"), 10));
        long page = Math.max(1, DataStore.number(request.param("pageNum"), 1));
        List<Map<String, Object>> all = new ArrayList<Map<String, Object>>();
        synchronized (data.lock()) {
            all.addAll(data.list("carmodels"));
        }
        all.sort((a, b) -> Long.compare(DataStore.number(b.get("time"), 0), DataStore.number(a.get("time"), 0)));
        int from = (int) Math.min(all.size(), (page - 1) * size);
        if (from >= all.size()) {
            Map<String, Object> body = new LinkedHashMap<String, Object>();
            body.put("status", 1);
            body.put("statusmsg", "no data");
            return Reply.bare(body);
        }
        List<Object> result = new ArrayList<Object>();
        for (Map<String, Object> model : all.subList(from, (int) Math.min(all.size(), from + size))) {
            List<Object> images = new ArrayList<Object>();
            for (Object url : (List<?>) model.get("imgurls")) {
                Map<String, Object> image = new LinkedHashMap<String, Object>();
                image.put("imgurl", url);
                images.add(image);
            }
            Map<String, Object> content = new LinkedHashMap<String, Object>();
            content.put("detail", model.get("detail"));
            content.put("imgurls", images);
            Map<String, Object> item = new LinkedHashMap<String, Object>();
            item.put("id", DataStore.text(model.get("id")));
            item.put("time", model.get("time"));
            item.put("title", model.get("title"));
            item.put("titleimg", model.get("titleimg"));
            item.put("content", Reply.GSON.toJson(content));
            result.add(item);
        }
        Map<String, Object> body = new LinkedHashMap<String, Object>();
        body.put("status", 0);
        body.put("statusmsg", "");
        body.put("result", result);
        return Reply.bare(body);
    }

    static Reply smsCode(Request request, DataStore data) {
        String mobile = request.param("mobile", "");
        if (!mobile.matches("1\\d{10}")) {
            return Reply.fail(1, "手机号码不正确");
        }
        Map<String, Object> record = new LinkedHashMap<String, Object>();
        record.put("mobile", mobile);
        record.put("code", String.format(Locale.US, "%06d", RANDOM.nextInt(1000000)));
        synchronized (data.lock()) {
            Map<String, Object> old = data.find("insurance_sms", "mobile", mobile);
            if (old != null) {
                data.list("insurance_sms").remove(old);
            }
            data.add("insurance_sms", record);
        }
        return Reply.ok(null);
    }

    static Reply searchPolicy(Request request, DataStore data) {
        String phone = request.param("phone", "");
        List<Object> policies = new ArrayList<Object>();
        synchronized (data.lock()) {
            Map<String, Object> sms = data.find("insurance_sms", "mobile", phone);
            if (sms == null || !DataStore.text(sms.get("code")).equals(request.param("code"))) {
                return Reply.fail(1, "验证码错误");
            }
            for (Map<String, Object> policy : data.list("policies")) {
                if (phone.equals(DataStore.text(policy.get("phone")))) {
                    policies.add(DataStore.publicCopy(policy, "phone"));
                }
            }
        }
        return Reply.ok(policies);
    }

    static Reply renewalDates(Request request, DataStore data) {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Calendar date = Calendar.getInstance();
        List<Object> dates = new ArrayList<Object>();
        for (int i = 0; i < RENEWAL_DAYS; i++) {
            date.add(Calendar.DAY_OF_YEAR, 1);
            dates.add(day.format(date.getTime()));
        }
        return Reply.ok(dates);
    }

    static Reply goToPay(Request request, DataStore data) {
        synchronized (data.lock()) {
            if (policyOf(request, data) == null) {
                return Reply.fail(1, "未找到该保单");
            }
            Map<String, Object> order = new LinkedHashMap<String, Object>();
            String orderId = "BX" + (data.list("insurance_orders").size() + 1);
            order.put("orderid", orderId);
            order.put("policyno", request.param("policyno"));
            order.put("startdate", request.param("startdate", ""));
            order.put("paid", false);
            data.add("insurance_orders", order);
            Map<String, Object> result = new LinkedHashMap<String, Object>();
            result.put("url", pageUrl(request, "orderid=" + orderId));
            return Reply.ok(result);
        }
    }

    static Reply electronicPolicy(Request request, DataStore data) {
        Map<String, Object> body = new LinkedHashMap<String, Object>();
        synchronized (data.lock()) {
            Map<String, Object> policy = policyOf(request, data);
            body.put("url", policy == null ? "" : pageUrl(request, "policyno=" + policy.get("policyno")));
        }
        return Reply.bare(body);
    }

    static Reply fund(Request request, DataStore data) {
        String userId = request.path.substring(request.path.lastIndexOf('/') + 1);
        synchronized (data.lock()) {
            Map<String, Object> fund = data.find("funds", "userid", userId);
            return fund == null ? Reply.fail(1, "没有学车基金") : Reply.ok(DataStore.publicCopy(fund, "userid"));
        }
    }

    private static Map<String, Object> policyOf(Request request, DataStore data) {
        Map<String, Object> policy = data.find("policies", "policyno", request.param("policyno"));
        return policy != null && DataStore.text(policy.get("phone")).equals(request.param("phone")) ? policy : null;
    }

    private static String pageUrl(Request request, String query) {
        return "http://" + request.headers.get("host") + "/static/page.html?" + query;
    }

    private static Map<String, Object> listResult(Object list) {
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        result.put("list", list);
        return result;
    }
}
