package com.quameto.bean.api;

/**
 * The server's reply envelope {code, msg, result}. code 0 means success; msg is the text to show
 * otherwise. Parsed as the raw ApiBase.class, result is whatever Gson makes of the JSON.
 */
public class ApiBase<T> {

    private int code;
    private String msg;
    private T result;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getResult() {
        return result;
    }
}
