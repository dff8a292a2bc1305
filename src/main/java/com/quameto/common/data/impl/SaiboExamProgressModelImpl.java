/*
 * Loads the user's exam progress from the server using the third-party ids in the stored student
 * info. It reports the result and caches it to a file under "exam_progress_json_text".
 */
package com.quameto.common.data.impl;

import android.content.Context;

import com.quameto.bean.api.ApiSaiboExamProgressAll;
import com.quameto.bean.api.ApiSaiboStudentInfo;
import com.quameto.common.FileUtils;
import com.quameto.common.data.SaiboExamProgressModel;
import com.quameto.db.DatabaseManager;
import com.quameto.db.helper.UserPrefs;
import com.quameto.volley.VolleyUtil;

public class SaiboExamProgressModelImpl implements SaiboExamProgressModel {
    private Context context;

    public SaiboExamProgressModelImpl(Context context) {
        this.context = context;
    }

    @Override
    public void load(Void aVoid, final ResultCallback<ApiSaiboExamProgressAll> callback) {
        ApiSaiboStudentInfo studentInfo = UserPrefs.getSaiboStudentInfo(this.context);
        // Without stored student info no request is made, and the callback is never called.
        if (studentInfo != null) {
            String userid = studentInfo.getThirduserid();
            String studentid = studentInfo.getThirdinfoid();
            // studentid (from getThirdinfoid) is passed before userid (from getThirduserid).
            DatabaseManager.getInstance(this.context).requestExamProgress(studentid, userid, new VolleyUtil.ResultCallback<ApiSaiboExamProgressAll>() {
                public void onSuccess(ApiSaiboExamProgressAll examProgress) {
                    if (callback != null) {
                        // The callback runs before the cache write, and a null callback skips the
                        // write as well.
                        callback.finishUpdate(examProgress);
                        FileUtils.writeObject(SaiboExamProgressModelImpl.this.context, "exam_progress_json_text", examProgress);
                    }
                }

                public void onFail(com.android.volley.VolleyError requestError) {
                    if (callback != null) {
                        callback.onError(requestError);
                    }
                }
            });
        }
    }
}
