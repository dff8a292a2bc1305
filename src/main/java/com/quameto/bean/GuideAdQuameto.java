/*
 * A response wrapper holding a message, a numeric code, and a result with ad type, version and an
 * ordered list of ad items.
 */
package com.quameto.bean;

import java.util.LinkedList;

public class GuideAdQuameto {
	
	public String msg;
	public long code;
	public AdQuameto result;
	
	public static class AdQuameto {
		public String type;
		public String adtype;
		public String version;
		public LinkedList<GuideAdQuametoAdItem> quameto_ads;
	}
}
