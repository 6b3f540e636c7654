package com.cydelia.rentcar.entity;

import java.io.Serializable;

/**
 * One car picture as received: its upload path.
 */
public class CarInfoPicResponse implements Serializable {
	private static final long serialVersionUID = 1L;
	private String picUrl;
	public String getPicUrl() {
		return picUrl;
	}
}
