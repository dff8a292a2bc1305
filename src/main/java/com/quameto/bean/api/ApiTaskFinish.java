package com.quameto.bean.api;

/**
 * Reply of the op coin/finishtask call. poptype picks the dialog that shows the coins earned
 * (1 task-finished dialog, 2 coin dialog, other none); coinnum is the number of coins.
 */
public class ApiTaskFinish extends ApiBase<ApiTaskFinish.FinishEntity> {

    public static class FinishEntity {
        public int poptype;
        public int coinnum;
    }
}
