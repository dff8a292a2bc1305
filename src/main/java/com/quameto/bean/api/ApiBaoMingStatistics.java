package com.quameto.bean.api;

/**
 * Reply of the kaoshi/baoming call: sign-up figures of the city, read as plain fields. averaccount
 * is the average fee and count the number of sign-ups, both as text.
 */
public class ApiBaoMingStatistics {
    public int code;
    public String msg;
    public ResultEntity result;

    public static class ResultEntity {
        public String averaccount;
        public String count;
    }
}
