/*
 * Serializable bean describing an item for the collect feature, built from plain getters and
 * setters. Its Collectable identity comes from getID, which prefers infoid and falls back to
 * title, so two items with the same infoid count as the same entry regardless of their other
 * fields.
 */
package com.quameto.common.data;

import android.text.TextUtils;

import com.quameto.bean.collect.Collectable;

import java.io.Serializable;

public class CollectItem implements Collectable,Serializable {

	private String articleid;

	private String type;

	private String infoid;

	private String title;
	
	private String url;

	private String catetype;
	
	private boolean mShowInput;
	
	private boolean bHomeEnter;
	
	private boolean wenDaEnter;
	
	private int actionType;
	
	public String getArticleid() {
		return articleid;
	}

	public void setArticleid(String articleid) {
		this.articleid = articleid;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setCatetype(String catetype) {
		this.catetype = catetype;
	}
	
	public String getCatetype() {
		return catetype;
	}

	public boolean isShowInput() {
		return mShowInput;
	}

	public void setShowInput(boolean mShowInput) {
		this.mShowInput = mShowInput;
	}

	public String getInfoid() {
		return infoid;
	}

	public void setInfoid(String infoid) {
		this.infoid = infoid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setHomeEnter(boolean bHomeEnter) {
		this.bHomeEnter = bHomeEnter;
	}
	
	public int getActionType() {
		return actionType;
	}

	public void setActionType(int actionType) {
		this.actionType = actionType;
	}

	/**
	 * TextUtils.isEmpty treats both null and an empty string as empty, so such an infoid makes the
	 * title the ID. When both fields are unset, the result is the title as stored, possibly null.
	 */
	@Override
	public String getID() {
		return TextUtils.isEmpty(infoid) ? title : infoid;
	}
	
}
