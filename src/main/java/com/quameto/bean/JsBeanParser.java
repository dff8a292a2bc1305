package com.quameto.bean;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quameto.bean.video.JsShareInfo;
import com.quameto.bean.video.WebToNativeShareInfo;

/**
 * Reads what a web page passes to jsCallMethod. The JSON's keys tell the kind: "showShareButton"
 * a JsShareInfo, "actiontype" or "pagetype" an Action to route; otherwise "type" names it:
 * "pagereload" a PageReload, "clipboard" a WebClipboard, "share", "isUserlogin", "userLogin" and
 * "openSignRecord" a WebToNativeShareInfo. Anything else, or text that is not a JSON object, gives
 * null.
 */
public class JsBeanParser {

    private final Gson gson = new Gson();

    public Object parse(String json) {
        try {
            JsonElement element = JsonParser.parseString(json);
            if (element == null || !element.isJsonObject()) {
                return null;
            }
            JsonObject object = element.getAsJsonObject();
            if (object.has("showShareButton")) {
                return gson.fromJson(object, JsShareInfo.class);
            }
            if (object.has("actiontype") || object.has("pagetype")) {
                return gson.fromJson(object, Action.class);
            }
            String type = object.has("type") && object.get("type").isJsonPrimitive() ? object.get("type").getAsString() : null;
            if ("pagereload".equals(type)) {
                return new PageReload();
            }
            if ("clipboard".equals(type)) {
                return gson.fromJson(object, WebClipboard.class);
            }
            if ("share".equals(type) || "isUserlogin".equals(type) || "userLogin".equals(type)
                    || "openSignRecord".equals(type)) {
                return gson.fromJson(object, WebToNativeShareInfo.class);
            }
        } catch (RuntimeException e) {
            // Text that is not JSON, or not of the expected shape, is ignored.
        }
        return null;
    }
}
