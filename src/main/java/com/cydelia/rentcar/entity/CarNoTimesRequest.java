/*
 * Request-side record linking a noDate string to a car through its int carInfo id, plus a byOwner
 * flag and a nullable Long id.
 */
package com.cydelia.rentcar.entity;

import java.io.Serializable;

public class CarNoTimesRequest implements Serializable{
	/**
	 * Fixed UID, so adding fields later keeps earlier serialized forms readable;
	 * CarNoTimesResponse declares the same number.
	 */
	private static final long serialVersionUID = 4958444557514087410L;
	private Long id;
	private int carInfo;
	private String noDate;
	private boolean byOwner;
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public int getCarInfo() {
		return carInfo;
	}
	public void setCarInfo(int carInfo) {
		this.carInfo = carInfo;
	}
	public String getNoDate() {
		return noDate;
	}
	public void setNoDate(String noDate) {
		this.noDate = noDate;
	}

	public boolean isByOwner() {
		return byOwner;
	}
	public void setByOwner(boolean byOwner) {
		this.byOwner = byOwner;
	}
	
}
