/*
 * A serializable bean for the fields of a car rental request, such as times, addresses, car
 * details, contact data, rent, status and expected prices. Every field is public and also has a
 * getter and setter, so callers can use either way.
 */
package com.cydelia.rentcar.entity;

import java.io.Serializable;

public class BideRequest implements Serializable {

	/**
	 * id, rent and status are ints that stay 0 until set.
	 */
	public int id;
	/**
	 * Unlike most strings here, timeLength starts null, so its getter returns null until a value
	 * is set.
	 */
	public String timeLength;
	/**
	 * The strings that are initialised to "" return empty text rather than null until they are
	 * set.
	 */
	public String endDate = "";
	public String brand = "";
	/**
	 * The rent is a whole number, so it holds no fractional amount.
	 */
	public int rent;
	public String carMode = "";
	public String backTime = "";
	public String sendTime = "";
	public String takingTime = "";
	public String perNeed = "";
	/**
	 * No status code has a meaning inside this class; it just stores the int.
	 */
	public int status;

	public String backAddr = "";
	public String descp = "";
	public String email = "";
	public String gearbox = "";
	public String takingAddr = "";
	public String telephone = "";
	/**
	 * Both expected prices are kept as strings, start null and are never parsed here.
	 */
	public String expectedPrice;
	public String expectedPrice2;

	public String getBackAddr() {
		return backAddr;
	}

	public void setBackAddr(String backAddr) {
		this.backAddr = backAddr;
	}

	public String getBackTime() {
		return backTime;
	}

	public void setBackTime(String backTime) {
		this.backTime = backTime;
	}

	public String getBrand() {
		return brand;
	}

	/**
	 * Setters store any value as given, so setBrand(null) replaces the "" default with null.
	 */
	public void setBrand(String brand) {
		this.brand = brand;
	}

	public String getCarMode() {
		return carMode;
	}

	public void setCarMode(String carMode) {
		this.carMode = carMode;
	}

	public String getDescp() {
		return descp;
	}

	public void setDescp(String descp) {
		this.descp = descp;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getExpectedPrice() {
		return expectedPrice;
	}

	public void setExpectedPrice(String expectedPrice) {
		this.expectedPrice = expectedPrice;
	}

	public String getExpectedPrice2() {
		return expectedPrice2;
	}

	public void setExpectedPrice2(String expectedPrice2) {
		this.expectedPrice2 = expectedPrice2;
	}

	public String getGearbox() {
		return gearbox;
	}

	public void setGearbox(String gearbox) {
		this.gearbox = gearbox;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getPerNeed() {
		return perNeed;
	}

	public void setPerNeed(String perNeed) {
		this.perNeed = perNeed;
	}

	public int getRent() {
		return rent;
	}

	public void setRent(int rent) {
		this.rent = rent;
	}

	public String getSendTime() {
		return sendTime;
	}

	public void setSendTime(String sendTime) {
		this.sendTime = sendTime;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getTakingAddr() {
		return takingAddr;
	}

	public void setTakingAddr(String takingAddr) {
		this.takingAddr = takingAddr;
	}

	public String getTakingTime() {
		return takingTime;
	}

	public void setTakingTime(String takingTime) {
		this.takingTime = takingTime;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getTimeLength() {
		return timeLength;
	}

	public void setTimeLength(String timeLength) {
		this.timeLength = timeLength;
	}
}
