package com.cydelia.rentcar.entity;

import java.io.Serializable;

/**
 * One car picture as sent: upload path and slot type (0-5).
 */
public class CarInfoPicRequest implements Serializable {
	private static final long serialVersionUID = 1L;
	private String picUrl;
	private int type;
	public String getPicUrl() {
		return picUrl;
	}
	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}
	public void setType(int type) {
		this.type = type;
	}
}
