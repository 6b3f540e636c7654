/*
 * Serializable, mutable record of one rental offer. It holds the request details (times, places,
 * car wishes, price range and contact data) along with the list of responses received and a
 * separate responseCount. The count and the list are independent fields, so setting one never
 * updates the other. Setters store their arguments as given, with no validation, and toString
 * prints most of the scalar fields.
 */
package com.cydelia.rentcar.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 租车要约(OfferResponse)
 */
public class OfferResponse implements Serializable {
	/**
	 * Fixed version id for Java serialization; if this value changes, streams written with the old
	 * value fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = -2971502549741486918L;
	private long id;
	/**
	 * setResponses keeps the list passed in and getResponses hands back that same list, so changes
	 * made through either reference show up in this object; the field is null until set.
	 */
	private ArrayList<TempOrderResponse> responses;  // 应答列表
	private long total;
	private long rent;
	private String takingTime;
	private String takingAddr;
	private String backTime;
	private String backAddr;
	private String carMode;  // 车系
	private String perNeed; // 个人要求
	/**
	 * Both expected prices are int, start at 0, and have no ordering enforced between them, while
	 * id, total and rent are long.
	 */
	private int expectedPrice;
	private int expectedPrice2;
	private String descp;
	private int timeLength;
	private String endDate;
	private String email;
	private String telephone;
	private String sendTime;
	private String brand;
	private String gearbox;
	/**
	 * Not derived from responses: with three responses in the list, this still reads 0 unless
	 * setResponseCount(3) is called.
	 */
	private int responseCount; // 应答数
	/**
	 * The status is a short and is 0 until set; this class gives no meaning to its individual
	 * values.
	 */
	private short status;
	
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public ArrayList<TempOrderResponse> getResponses() {
		return responses;
	}
	public void setResponses(ArrayList<TempOrderResponse> responses) {
		this.responses = responses;
	}
	public long getTotal() {
		return total;
	}
	public void setTotal(long total) {
		this.total = total;
	}
	public long getRent() {
		return rent;
	}
	public void setRent(long rent) {
		this.rent = rent;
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
	public short getStatus() {
		return status;
	}
	public void setStatus(short status) {
		this.status = status;
	}
	public String getGearbox() {
		return gearbox;
	}
	public void setGearbox(String gearbox) {
		this.gearbox = gearbox;
	}
	public int getResponseCount() {
		return responseCount;
	}
	public void setResponseCount(int responseCount) {
		this.responseCount = responseCount;
	}
	/**
	 * Leaves out responses, total and responseCount, so the printed text never includes the
	 * response list; null String fields print as the word null.
	 */
	@Override
	public String toString() {
		return "OfferResponse [id=" + id + ", rent=" + rent + ", takingTime="
				+ takingTime + ", takingAddr=" + takingAddr + ", backTime="
				+ backTime + ", backAddr=" + backAddr + ", carMode=" + carMode
				+ ", perNeed=" + perNeed + ", expectedPrice=" + expectedPrice
				+ ", expectedPrice2=" + expectedPrice2 + ", descp=" + descp
				+ ", timeLength=" + timeLength + ", endDate=" + endDate
				+ ", email=" + email + ", telephone=" + telephone
				+ ", sendTime=" + sendTime + ", brand=" + brand + ", status="
				+ status + ", gearbox=" + gearbox + "]";
	}
	

}
