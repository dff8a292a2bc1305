/*
 * Lazily creates one EmojiHelper and keeps it for the process. Only the first call's context
 * reaches its constructor; later calls return the same object.
 */
package com.quameto.common.data;

import android.content.Context;

import com.quameto.common.data.impl.EmojiHelper;

public class LoaderHolder {
    private static EmojiHelper instance;
    public static EmojiHelper getInstance(Context context){
        if(instance == null){
            instance = new EmojiHelper(context);
        }
        return instance;
    }
}
