/*
 * Contract for any object that can report whether it is currently available.
 */
package com.quameto.common.data;

public interface Availability {
    public boolean isAvailable();
}
