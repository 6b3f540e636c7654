/*
 * Serializable bean of private fields with paired getters and setters and a toString that prints
 * them all; it holds no logic, so values come back exactly as callers set them. Boxed types let
 * id, drivingScore and succRentCarCount stay null until set.
 */
package com.cydelia.rentcar.entity;

import java.io.Serializable;

public class RentInfoDO implements Serializable{
	
	/**
	 * Fixed UID keeps serialized forms readable across compatible field additions.
	 */
	private static final long serialVersionUID = 3250387916274298883L;
	private Long id;
	private String drivingPic1;
	private String drivingPic2;
	private String drivingNo;
	private String drivingGrade;
	/**
	 * Dates and times are Strings with no parsing; their format is whatever the caller stores.
	 */
	private String drivingIssueDate;
	private Double drivingScore;
	/**
	 * Long, so a record never set shows null rather than 0; nothing here increments it.
	 */
	private Long succRentCarCount;
	private String status;
	private String auditAdvice;
	private String lastUpdateTime;
	
	
	
	
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public String getDrivingPic1() {
		return drivingPic1;
	}
	public void setDrivingPic1(String drivingPic1) {
		this.drivingPic1 = drivingPic1;
	}
	public String getDrivingPic2() {
		return drivingPic2;
	}
	public void setDrivingPic2(String drivingPic2) {
		this.drivingPic2 = drivingPic2;
	}
	public String getDrivingNo() {
		return drivingNo;
	}
	public void setDrivingNo(String drivingNo) {
		this.drivingNo = drivingNo;
	}
	public String getDrivingGrade() {
		return drivingGrade;
	}
	public void setDrivingGrade(String drivingGrade) {
		this.drivingGrade = drivingGrade;
	}
	public String getDrivingIssueDate() {
		return drivingIssueDate;
	}
	public void setDrivingIssueDate(String drivingIssueDate) {
		this.drivingIssueDate = drivingIssueDate;
	}
	public Double getDrivingScore() {
		return drivingScore;
	}
	public void setDrivingScore(Double drivingScore) {
		this.drivingScore = drivingScore;
	}
	public Long getSuccRentCarCount() {
		return succRentCarCount;
	}
	public void setSuccRentCarCount(Long succRentCarCount) {
		this.succRentCarCount = succRentCarCount;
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
	 * Builds the text by concatenation, so null fields print as the word null; a field added to
	 * the class must be added here by hand to appear in the output.
	 */
	@Override
	public String toString() {
		return "RentInfoDO [id=" + id + ", " +
				"drivingPic1=" + drivingPic1 + ", " +
				"drivingPic2=" + drivingPic2 + ", " +
				"drivingNo=" + drivingNo + ", " +
				"drivingGrade=" + drivingGrade + ", " +
				"drivingIssueDate=" + drivingIssueDate + ", " +
				"drivingScore=" + drivingScore + ", " +
				"succRentCarCount=" + succRentCarCount + ", " +
				"status=" + status + ", " +
				"auditAdvice=" + auditAdvice + ", " +
				"lastUpdateTime=" + lastUpdateTime + 
				"]";
	}
	
}
