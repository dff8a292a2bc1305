/*
 * Plain public-field holder for a url, a long delay and an int round count, with no behavior.
 */
package com.quameto.bean.api;

public class ApiWsqAD {

    public String url ;
    public long delay ;
    public int round ;
}
