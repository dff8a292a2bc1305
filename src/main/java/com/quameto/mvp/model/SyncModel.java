/*
 * Fetches one chapter's questions through QuestionSync.fetchChapterQuestions and reports the
 * PhraseChapterResult to the LoadCallback. The string parameter is the chapter number in text
 * form. The user's car type is read from UserPrefs on each load. Failures are logged under the tag
 * SyncModel before they are reported.
 */
package com.quameto.mvp.model;

import android.content.Context;
import android.util.Log;

import com.android.volley.VolleyError;
import com.quameto.db.helper.UserPrefs;
import com.quameto.sync.QuestionSync;
import com.quameto.volley.VolleyUtil;

public class SyncModel implements ModelLoader<String, QuestionSync.PhraseChapterResult> {

    private Context context;

    public SyncModel(Context context) {
        this.context = context;
    }

    @Override
    public void load(String params, final LoadCallback<QuestionSync.PhraseChapterResult> callback) {
        // Read on every call, so a change to the stored car type affects the next load.
        int usertype = UserPrefs.getCarType(context);
        // Integer.parseInt throws NumberFormatException for a non-numeric parameter before any
        // request is made.
        QuestionSync.fetchChapterQuestions(context, 1, 0, usertype, Integer.parseInt(params), new VolleyUtil.ResultCallback() {
            @Override
            public void onSuccess(Object obj) {
                handleResult((QuestionSync.PhraseChapterResult) obj);
            }

            // A null chapter is logged and reported to the callback through onError.
            public void handleResult(QuestionSync.PhraseChapterResult chapter) {
                if (chapter != null) {
                    callback.onSuccess(chapter);
                } else {
                    Log.i("SyncModel", "sync from server fail");
                    callback.onError("sync from server fail");
                }
            }

            // Logs the same line as a null chapter, but passes the VolleyError's message to the
            // callback.
            @Override
            public void onFail(VolleyError error) {
                Log.i("SyncModel", "sync from server fail");
                callback.onError(error.getMessage());
            }
        });
    }
}
