/*
 * Helpers for tests that read the stub server's review records: the stored like count of one
 * review, and the sum of a review's four rating fields.
 */
package com.quameto.school;

import java.util.Map;

import stubserver.DataStore;
import stubserver.StubServer;

/** Reads the stand-in's review records. */
final class DetailHandlersAccess {

    private DetailHandlersAccess() {
    }

    static long likes(String commentId) {
        return DataStore.number(StubServer.data().find("reviews", "id", commentId).get("likecount"), 0);
    }

    static long stars(Map<String, Object> comment) {
        long sum = 0;
        // These are the four rating fields. A review given the same four-star rating in every
        // field sums to 16, which is what ReviewsTest expects.
        for (String key : new String[]{"service", "pay", "field", "teach"}) {
            sum += DataStore.number(comment.get(key), 0);
        }
        return sum;
    }
}
