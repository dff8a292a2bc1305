/*
 * Hands out one SchoolListModel, created as SchoolListModelImpl with the context of the first get
 * call and returned unchanged afterwards.
 */
package com.quameto.common.provider;

import android.content.Context;

import com.quameto.common.data.SchoolListModel;
import com.quameto.common.data.impl.SchoolListModelImpl;

public class SchoolListModelProvider {
    static private SchoolListModel instance;

    static public SchoolListModel get(Context context) {
        if (instance == null) {
            instance = new SchoolListModelImpl(context);
        }
        return instance;
    }
}
