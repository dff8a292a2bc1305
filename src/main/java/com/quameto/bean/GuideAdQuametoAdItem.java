/*
 * One guide ad: image, title, url or html, deeplink, notice urls, display time window and a
 * weight.
 */
package com.quameto.bean;

public class GuideAdQuametoAdItem {

	public String notice_web;
	public String[] notice_url;
	public String[] click_notice_url;
	public String notice_calljs;
	public String deeplink;
	public String image;
	public String title;
	public String url;
	public String html;
	public String start_time;
	public String end_time;
	public int weight;
}
