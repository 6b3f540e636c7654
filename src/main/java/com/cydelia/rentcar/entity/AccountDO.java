package com.cydelia.rentcar.entity;

import java.io.Serializable;

/**
 * The logged-in account as the server sends it (login data.account). rentInfo and carOwnerInfo are
 * null until the server has them.
 */
public class AccountDO implements Serializable {
	private static final long serialVersionUID = 1L;
	private long id;
	private String name;
	private String firstName;
	private String lastName;
	private String mobilePhone;
	private String email;
	private String birthday;
	private String userIcon;
	private RentInfoDO rentInfo;
	private CarOwnerInfoDO carOwnerInfo;

	public long getId() {
		return id;
	}
	public String getName() {
		return name;
	}
	public String getFirstName() {
		return firstName;
	}
	public String getLastName() {
		return lastName;
	}
	public String getMobilePhone() {
		return mobilePhone;
	}
	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getBirthday() {
		return birthday;
	}
	public String getUserIcon() {
		return userIcon;
	}
	public void setUserIcon(String userIcon) {
		this.userIcon = userIcon;
	}
	public RentInfoDO getRentInfo() {
		return rentInfo;
	}
	public CarOwnerInfoDO getCarOwnerInfo() {
		return carOwnerInfo;
	}
}
