/*
 * Carries one promotional price reply: the original price and total discount as floats, a voucher
 * price, and three 0/1 int flags whose meanings the field comments give. It also keeps a begin
 * time, an end time and a description as unparsed strings. Every field has a plain getter and
 * setter with no checks, and the class is Serializable so instances can pass through Java
 * serialization.
 */
package com.quameto.bean.vip;

import java.io.Serializable;

/**
 * 获取促销价格接口
 */
public class VIPGetPrice implements Serializable {

	private float oriprice, //商品原价
			disvalue; //一共折扣的金额
	private int vouprice, //代金券价格
			voustatus, //代金券状态 0:未使用 1:使用
			isenable, //1:说明这种商品可以买 0:已经买过了不允许购买
			vipstatus; //会员卡状态 0:非会员 1:会员
	private String begintime, endtime, desc;

	public float getOriprice() {
		return oriprice;
	}

	public void setOriprice(float oriprice) {
		this.oriprice = oriprice;
	}

	public float getDisvalue() {
		return disvalue;
	}

	public void setDisvalue(float disvalue) {
		this.disvalue = disvalue;
	}

	public int getVouprice() {
		return vouprice;
	}

	public void setVouprice(int vouprice) {
		this.vouprice = vouprice;
	}

	public int getVoustatus() {
		return voustatus;
	}

	public void setVoustatus(int voustatus) {
		this.voustatus = voustatus;
	}

	public int getIsenable() {
		return isenable;
	}

	public void setIsenable(int isenable) {
		this.isenable = isenable;
	}

	public int getVipstatus() {
		return vipstatus;
	}

	public void setVipstatus(int vipstatus) {
		this.vipstatus = vipstatus;
	}

	public String getBegintime() {
		return begintime;
	}

	public void setBegintime(String begintime) {
		this.begintime = begintime;
	}

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	@Override
	public String toString() {
		// Lists all nine fields, though not in declaration order: desc comes right after
		// voustatus.
		return "oriprice=" + oriprice + ",disvalue=" + disvalue + ",vouprice=" + vouprice + ",voustatus=" + voustatus + ",desc=" + desc + ",isenable=" + isenable + ",vipstatus=" + vipstatus + ",begintime=" + begintime + ",endtime=" + endtime;
	}

}
