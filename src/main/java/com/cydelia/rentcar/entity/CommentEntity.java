/*
 * Mutable holder for one comment as shown in a list. It carries the same nineteen named values as
 * OrderCommentDO, but every one of them is a String here, including id, starGrade, carStarGrade
 * and orderTotalMoney, which OrderCommentDO keeps as numbers. Every String starts as null and both
 * booleans start false, so an instance made with the default constructor shows nothing and is
 * unselected. Unlike most other entity classes here, it does not implement Serializable.
 */
package com.cydelia.rentcar.entity;

public class CommentEntity {
	
    private boolean checked = false; //CheckBox是否被选中
    /**
     * Second flag next to checked; it is plain state tied to no other field, so setting or
     * clearing it changes nothing else in the object.
     */
    private boolean delete = false;
	
	private String carImage = null;
	private String orderBackTime = null;
	private String expContent = null;
	private String rentName = null;
	private String carBrand = null;
	private String type = null;
	/**
	 * Star grades are kept as text, so a caller that needs a number must parse them and must also
	 * handle null, which is the value until a setter runs.
	 */
	private String carStarGrade = null;
	private String content = null;
	/**
	 * The id is text here while OrderCommentDO keeps it as a Long, so copying between the two
	 * classes always needs a conversion in each direction.
	 */
	private String id = null;
	private String expTime = null;
	private String carModel = null;
	private String carOwnerUserIcon = null;
	private String orderNo = null;
	private String orderTakingTime = null;
	private String commentTime = null;
	private String carOwnerName = null;
	private String rentUserIcon = null; 
	/**
	 * The amount is kept as text and no numeric check is made, so any string, including an empty
	 * one, is accepted and stored as given.
	 */
	private String orderTotalMoney = null;
	private String starGrade = null;
	
	public boolean isChecked() {
		return checked;
	}
	public void setChecked(boolean checked) {
		this.checked = checked;
	}
	public boolean isDelete() {
		return delete;
	}
	public void setDelete(boolean delete) {
		this.delete = delete;
	}
	public String getCarImage() {
		return carImage;
	}
	public void setCarImage(String carImage) {
		this.carImage = carImage;
	}
	public String getOrderBackTime() {
		return orderBackTime;
	}
	public void setOrderBackTime(String orderBackTime) {
		this.orderBackTime = orderBackTime;
	}
	public String getExpContent() {
		return expContent;
	}
	public void setExpContent(String expContent) {
		this.expContent = expContent;
	}
	public String getRentName() {
		return rentName;
	}
	public void setRentName(String rentName) {
		this.rentName = rentName;
	}
	public String getCarBrand() {
		return carBrand;
	}
	public void setCarBrand(String carBrand) {
		this.carBrand = carBrand;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getCarStarGrade() {
		return carStarGrade;
	}
	public void setCarStarGrade(String carStarGrade) {
		this.carStarGrade = carStarGrade;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getExpTime() {
		return expTime;
	}
	public void setExpTime(String expTime) {
		this.expTime = expTime;
	}
	public String getCarModel() {
		return carModel;
	}
	public void setCarModel(String carModel) {
		this.carModel = carModel;
	}
	public String getCarOwnerUserIcon() {
		return carOwnerUserIcon;
	}
	public void setCarOwnerUserIcon(String carOwnerUserIcon) {
		this.carOwnerUserIcon = carOwnerUserIcon;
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
	public String getCommentTime() {
		return commentTime;
	}
	public void setCommentTime(String commentTime) {
		this.commentTime = commentTime;
	}
	public String getCarOwnerName() {
		return carOwnerName;
	}
	public void setCarOwnerName(String carOwnerName) {
		this.carOwnerName = carOwnerName;
	}
	public String getRentUserIcon() {
		return rentUserIcon;
	}
	public void setRentUserIcon(String rentUserIcon) {
		this.rentUserIcon = rentUserIcon;
	}
	public String getOrderTotalMoney() {
		return orderTotalMoney;
	}
	public void setOrderTotalMoney(String orderTotalMoney) {
		this.orderTotalMoney = orderTotalMoney;
	}
	public String getStarGrade() {
		return starGrade;
	}
	public void setStarGrade(String starGrade) {
		this.starGrade = starGrade;
	}
	
}
