package com.quameto.bean;

/**
 * A web page's request to be loaded again.
 */
public class PageReload {
}
