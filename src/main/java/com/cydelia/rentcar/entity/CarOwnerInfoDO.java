/*
 * Holds one car owner's record: two driving pictures, two policy pictures, a count of successful
 * rentals, an average response time, a status string with auditAdvice text, and a last-update time
 * string. Each accessor only returns or assigns its field, with no checks or copies. toString
 * lists all ten fields in declaration order.
 */
package com.cydelia.rentcar.entity;

import java.io.Serializable;

public class CarOwnerInfoDO implements Serializable{

	/**
	 * Declared explicitly, so Java serialization keeps this value when fields are added instead of
	 * computing a new one from the class shape.
	 */
	private static final long serialVersionUID = 9174167494812087276L;
	private Long id;
	private String carDrivingPic1;
	private String carDrivingPic2;
	private String policyPic1;
	private String policyPic2;
    /**
     * Long, so a missing count can be null, while averageRespTime is a primitive int that reads 0
     * when unset; no time unit is fixed here.
     */
    private Long succRentCount;
    private int averageRespTime;
    private String status;
    private String auditAdvice;
    private String lastUpdateTime;
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public String getCarDrivingPic1() {
		return carDrivingPic1;
	}
	public void setCarDrivingPic1(String carDrivingPic1) {
		this.carDrivingPic1 = carDrivingPic1;
	}
	public String getCarDrivingPic2() {
		return carDrivingPic2;
	}
	public void setCarDrivingPic2(String carDrivingPic2) {
		this.carDrivingPic2 = carDrivingPic2;
	}
	public String getPolicyPic1() {
		return policyPic1;
	}
	public void setPolicyPic1(String policyPic1) {
		this.policyPic1 = policyPic1;
	}
	public String getPolicyPic2() {
		return policyPic2;
	}
	public void setPolicyPic2(String policyPic2) {
		this.policyPic2 = policyPic2;
	}
	public Long getSuccRentCount() {
		return succRentCount;
	}
	public void setSuccRentCount(Long succRentCount) {
		this.succRentCount = succRentCount;
	}
	
	public int getAverageRespTime() {
		return averageRespTime;
	}
	public void setAverageRespTime(int averageRespTime) {
		this.averageRespTime = averageRespTime;
	}
	
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getAuditAdvice() {
		return auditAdvice;
	}
	public void setAuditAdvice(String auditAdvice) {
		this.auditAdvice = auditAdvice;
	}
	
	public String getLastUpdateTime() {
		return lastUpdateTime;
	}
	public void setLastUpdateTime(String lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}
	/**
	 * Null references print as null, and the boxed succRentCount prints as its number or as null.
	 */
	@Override
	public String toString() {
		return "CarOwnerInfoDO [id=" + id + ", carDrivingPic1=" + carDrivingPic1 + ", carDrivingPic2=" + carDrivingPic2
				+ ", policyPic1=" + policyPic1 + ", policyPic2=" + policyPic2 + ", succRentCount=" + succRentCount
				+ ", averageRespTime=" + averageRespTime + ", status=" + status + ", auditAdvice=" + auditAdvice
				+ ", lastUpdateTime=" + lastUpdateTime + "]";
	}

	
}
