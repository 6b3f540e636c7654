/*
 * Serializable, mutable holder for a rental request: pickup and return times and places, the
 * wanted car, two expected prices, a description, a deadline, contact details, a send time and a
 * status. It shares most field names with OfferResponse, but keeps id as int and status as a
 * String, adds image and totalRent, and has no response list or response count. Every value starts
 * at null or zero, and each setter stores its argument without checks.
 */
package com.cydelia.rentcar.entity;

import java.io.Serializable;

public class InviteVO implements Serializable {
	private int id;
	
	/**
	 * The image field is public and has no getter or setter, so callers read and write it
	 * directly; it is the only field without accessors.
	 */
	public String image;
	private String takingTime;
	private String takingAddr;
	private String backTime;
	private String backAddr;
	private String carMode;
	private String perNeed;
	/**
	 * Both prices are int and both default to 0; nothing here requires expectedPrice to be at most
	 * expectedPrice2.
	 */
	private int expectedPrice;
	private int expectedPrice2;
	private String descp;
	private int timeLength;
	private String endDate; // 报名截止时间期限
	private String email;
	private String telephone;
	private String sendTime;
	private String brand;
	private String gearbox;
	/**
	 * Kept as its own value rather than computed from the prices or timeLength, so it stays 0
	 * until setTotalRent is called.
	 */
	private int totalRent; // 总价
	/**
	 * The status is free text here, whereas OfferResponse stores it as a short.
	 */
	private String status;
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getTakingTime() {
		return takingTime;
	}
	public void setTakingTime(String takingTime) {
		this.takingTime = takingTime;
	}
	public String getTakingAddr() {
		return takingAddr;
	}
	public void setTakingAddr(String takingAddr) {
		this.takingAddr = takingAddr;
	}
	public String getBackTime() {
		return backTime;
	}
	public void setBackTime(String backTime) {
		this.backTime = backTime;
	}
	public String getBackAddr() {
		return backAddr;
	}
	public void setBackAddr(String backAddr) {
		this.backAddr = backAddr;
	}
	public String getCarMode() {
		return carMode;
	}
	public void setCarMode(String carMode) {
		this.carMode = carMode;
	}
	public String getPerNeed() {
		return perNeed;
	}
	public void setPerNeed(String perNeed) {
		this.perNeed = perNeed;
	}
	public int getExpectedPrice() {
		return expectedPrice;
	}
	public void setExpectedPrice(int expectedPrice) {
		this.expectedPrice = expectedPrice;
	}
	public int getExpectedPrice2() {
		return expectedPrice2;
	}
	public void setExpectedPrice2(int expectedPrice2) {
		this.expectedPrice2 = expectedPrice2;
	}
	public String getDescp() {
		return descp;
	}
	public void setDescp(String descp) {
		this.descp = descp;
	}
	public int getTimeLength() {
		return timeLength;
	}
	public void setTimeLength(int timeLength) {
		this.timeLength = timeLength;
	}
	public String getEndDate() {
		return endDate;
	}
	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getTelephone() {
		return telephone;
	}
	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}
	public String getSendTime() {
		return sendTime;
	}
	public void setSendTime(String sendTime) {
		this.sendTime = sendTime;
	}
	public String getBrand() {
		return brand;
	}
	public void setBrand(String brand) {
		this.brand = brand;
	}
	public String getGearbox() {
		return gearbox;
	}
	public void setGearbox(String gearbox) {
		this.gearbox = gearbox;
	}
	public int getTotalRent() {
		return totalRent;
	}
	public void setTotalRent(int totalRent) {
		this.totalRent = totalRent;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	
}
