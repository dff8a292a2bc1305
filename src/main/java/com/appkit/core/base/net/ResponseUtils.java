package com.appkit.core.base.net;

import org.apache.http.HttpEntity;
import org.apache.http.util.EntityUtils;

import java.io.IOException;

/**
 * Reads response bodies of the Apache client.
 */
public final class ResponseUtils {

    private ResponseUtils() {
    }

    /** The body as text (charset from the entity, else ISO-8859-1); "" for a missing entity. */
    public static String entityToString(HttpEntity entity) throws IOException {
        if (entity == null) {
            return "";
        }
        return EntityUtils.toString(entity);
    }
}
