/*
 * Creates a ModelLoader by reflection, calling the given class's constructor that takes a single
 * Context; on any failure the stack trace is printed and null is returned.
 */
package com.quameto.mvp.model;

import android.content.Context;

import java.lang.reflect.Constructor;

public class ModelFactory {
    public static <T,P> ModelLoader<T,P> createModel(Context context,
                                                                   Class<? extends ModelLoader<T,P>> clazz){
        ModelLoader<T,P> result = null;
        try {
            Constructor c = clazz.getDeclaredConstructor(Context.class);
            result = (ModelLoader<T,P>) c.newInstance(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
