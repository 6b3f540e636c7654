/*
 * Serializable, mutable record of one order's comment. It holds the order number, pickup and
 * return times, total amount, car brand, model and image, the renter and car owner with their
 * icons, and the rating type. It also holds two star grades, the comment text and its time, and a
 * bad-experience note entered by the owner with its time. Numbers use numeric types here: id is a
 * Long that can be null, orderTotalMoney is a double, and both grades are int.
 */
package com.cydelia.rentcar.entity;

import java.io.Serializable;

/**
 * 订单评价
 */
public class OrderCommentDO implements Serializable {
	private static final long serialVersionUID = -3437312910562536917L;
	/**
	 * id
	 */
	private Long id;
	/**
	 * 订单编号
	 */
	private String orderNo;
	/**
	 * 取车时间
	 */
	private String orderTakingTime;
	/**
	 * 还车时间
	 */
	private String orderBackTime;
	/**
	 * 订单总金额
	 */
	private double orderTotalMoney;
	/**
	 * 品牌
	 */
	private String carBrand;
	/**
	 * 车型
	 */
	private String carModel;
	/**
	 * 用户名
	 */
	private String rentName;
	/**
	 * 用户图像
	 */
	private String rentUserIcon;
	/**
	 * 车主姓名
	 */
	private String carOwnerName;
	/**
	 * 车主图像
	 */
	private String carOwnerUserIcon;
	/**
	 * 评价类型
	 */
	private String type;
	/**
	 * 满意度 星级
	 */
	private int starGrade;
	/**
	 * 车辆评价星级
	 */
	private int carStarGrade;
	/**
	 * 评价内容
	 */
	private String content;
	/**
	 * 评价时间
	 */
	private String commentTime;
	/**
	 * 车主填写的不良体验
	 */
	private String expContent;
	/**
	 * 车主体验时间
	 */
	private String expTime;
	/**
	 * 车辆图像
	 */
	private String carImage;

	/**
	 * Returns the boxed Long, which is null until setId is called; unboxing that null into a long
	 * throws NullPointerException.
	 */
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getOrderTakingTime() {
		return orderTakingTime;
	}

	public void setOrderTakingTime(String orderTakingTime) {
		this.orderTakingTime = orderTakingTime;
	}

	public String getOrderBackTime() {
		return orderBackTime;
	}

	public void setOrderBackTime(String orderBackTime) {
		this.orderBackTime = orderBackTime;
	}

	/**
	 * The amount is a double, so arithmetic on it is binary floating point: adding 0.1 and 0.2
	 * gives 0.30000000000000004, not 0.3.
	 */
	public double getOrderTotalMoney() {
		return orderTotalMoney;
	}

	public void setOrderTotalMoney(double orderTotalMoney) {
		this.orderTotalMoney = orderTotalMoney;
	}

	public String getCarBrand() {
		return carBrand;
	}

	public void setCarBrand(String carBrand) {
		this.carBrand = carBrand;
	}

	public String getCarModel() {
		return carModel;
	}

	public void setCarModel(String carModel) {
		this.carModel = carModel;
	}

	public String getRentName() {
		return rentName;
	}

	public void setRentName(String rentName) {
		this.rentName = rentName;
	}

	public String getRentUserIcon() {
		return rentUserIcon;
	}

	public void setRentUserIcon(String rentUserIcon) {
		this.rentUserIcon = rentUserIcon;
	}

	public String getCarOwnerName() {
		return carOwnerName;
	}

	public void setCarOwnerName(String carOwnerName) {
		this.carOwnerName = carOwnerName;
	}

	public String getCarOwnerUserIcon() {
		return carOwnerUserIcon;
	}

	public void setCarOwnerUserIcon(String carOwnerUserIcon) {
		this.carOwnerUserIcon = carOwnerUserIcon;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * Starts at 0, so a comment never given a grade reads the same as one graded 0.
	 */
	public int getStarGrade() {
		return starGrade;
	}

	public void setStarGrade(int starGrade) {
		this.starGrade = starGrade;
	}

	public int getCarStarGrade() {
		return carStarGrade;
	}

	/**
	 * Stores any int unchanged, including negatives and values above any star scale, since the
	 * setter makes no range check.
	 */
	public void setCarStarGrade(int carStarGrade) {
		this.carStarGrade = carStarGrade;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * The comment time is plain text, so any date parsing or time ordering depends on the format
	 * the caller stored.
	 */
	public String getCommentTime() {
		return commentTime;
	}

	public void setCommentTime(String commentTime) {
		this.commentTime = commentTime;
	}

	public String getExpContent() {
		return expContent;
	}

	public void setExpContent(String expContent) {
		this.expContent = expContent;
	}

	public String getExpTime() {
		return expTime;
	}

	public void setExpTime(String expTime) {
		this.expTime = expTime;
	}

	public String getCarImage() {
		return carImage;
	}

	public void setCarImage(String carImage) {
		this.carImage = carImage;
	}

}
