/*
 * Response-side twin of CarNoTimesRequest with the same four fields, but id and carInfo are
 * primitive long, so they default to 0 and never hold null.
 */
package com.cydelia.rentcar.entity;

import java.io.Serializable;

public class CarNoTimesResponse implements Serializable{
	private static final long serialVersionUID = 4958444557514087410L;
	/**
	 * Passing a request's null Long id to setId throws NullPointerException on unboxing; an int
	 * carInfo widens to long without loss.
	 */
	private long id;
	private long carInfo;
	private String noDate;
	private boolean byOwner;
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public long getCarInfo() {
		return carInfo;
	}
	public void setCarInfo(long carInfo) {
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
