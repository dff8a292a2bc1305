/*
 * Unsubscribes an RxJava subscription only when it is non-null and still subscribed.
 */
package com.quameto.common;

import rx.Subscription;

public class SubscriptionUtils {

    public static void unsubscribe(Subscription subscription) {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
