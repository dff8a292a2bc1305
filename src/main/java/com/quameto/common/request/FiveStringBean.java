/*
 * Plain holder of five public string fields with no behaviour.
 */
package com.quameto.common.request;

public class FiveStringBean {
	public String first;
	public String second;
	public String third;
	public String fourth;
	public String fifth;
}
