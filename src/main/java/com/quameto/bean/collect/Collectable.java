package com.quameto.bean.collect;

/**
 * Something the user can keep in the local favourites or footprints. getID identifies it among the
 * stored items of the same class.
 */
public interface Collectable {
    String getID();
}
