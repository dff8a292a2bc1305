package com.quameto.common;

import java.util.concurrent.atomic.AtomicInteger;

public class IdGenerator {
    private static final AtomicInteger idCounter = new AtomicInteger(2000);

    /**
     * get different id.
     *
     * @return unique id.
     */
    public static int nextId() {
        // Retries until no other thread has changed the counter in between. Ids start at 2000;
        // after 0xFFFFFF the next id is 1.
        for (; ; ) {
            final int result = idCounter.get();
            // Keep ids within the lower 24 bits.
            int newValue = result + 1;
            if (newValue > 0x00FFFFFF) newValue = 0x00000001; // Roll over to 1, not 0.
            if (idCounter.compareAndSet(result, newValue)) {
                return result;
            }
        }
    }
}
