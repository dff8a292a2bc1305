package com.quameto.common.request;

import com.frame.lib.common.ui.AppVersionHelper;
import com.quameto.App;

import java.util.HashMap;
import java.util.Map;

/**
 * Request on path baoguo/getsurepass whose query sends the kemu type, the user id and the app's
 * version name. The version name is read through AppVersionHelper on every buildParams call.
 */
public class SurePassRequest extends BaseRequest {
    public int kemu_type;
    public String userid;
    public int pageindex;
    public int pagesize;

    public SurePassRequest(int kemu, String userid) {
        this.kemu_type = kemu;
        this.userid = userid;
        setTailUrl("baoguo/getsurepass");
    }

    @Override
    protected Map<String, String> buildParams() {
        Map<String, String> map = new HashMap<String, String>(2);
        map.put("kemu", "" + kemu_type);
        map.put("userid", userid);
        map.put("appVer", AppVersionHelper.getVersionName(App.getInstance()));
        return map;
    }
}
