package com.cydelia.rentcar.entity;

import java.io.Serializable;

/**
 * One comment sent for an order: type "0" on the owner, "1" on the car, "2" on the renter.
 */
public class OrderCommentRequest implements Serializable {
	private static final long serialVersionUID = 1L;
	private String content;
	private String order;
	private int starGrade;
	private String type;
	public void setContent(String content) {
		this.content = content;
	}
	public void setOrder(String order) {
		this.order = order;
	}
	public void setStarGrade(int starGrade) {
		this.starGrade = starGrade;
	}
	public void setType(String type) {
		this.type = type;
	}
}
