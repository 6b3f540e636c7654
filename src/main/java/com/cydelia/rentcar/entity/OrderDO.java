/*
 * Holds one rental order's data as a serializable JavaBean: private fields with paired getters and
 * setters and no other behavior, so whatever code fills it decides every value. Identifiers and
 * amounts use boxed Long and Double, which stay null until set, while the flags and rentDays are
 * primitives that start as false or 0. Times, addresses and picture values are plain Strings with
 * no parsing or checking here. Equality is Object identity, since equals and hashCode are not
 * overridden.
 */
package com.cydelia.rentcar.entity;

import java.io.Serializable;

public class OrderDO implements Serializable{

	/**
	 * Fixed so that serialized instances still deserialize after compatible changes such as adding
	 * a field; removing a field or changing a field's type can still break reading older data.
	 */
	private static final long serialVersionUID = 4110571620434779251L;

	private boolean addCushion;
	private boolean addDrive;
	private String backAddr;
	private String backPic;
	/**
	 * Times are stored as Strings exactly as given; any format, or any ordering between backTime,
	 * readyBackTime, takingTime and the real times, is left to the callers.
	 */
	private String backTime;
	/**
	 * Double rather than double, so null means no amount has been set; unboxing a null amount into
	 * a primitive throws NullPointerException.
	 */
	private Double breakMoney;

	private Double breakRuleMoney;
	private String carAddr;
	private Long carId;
	private String carNo;

	private Long carOwnerId;
	private String carPic;
	private Double carSecMoney;
	private boolean carownerComment;
	/**
	 * The contcat fields are kept as given; renaming a field and its accessors changes the bean
	 * property name seen by any reflection-based mapping.
	 */
	private String contcatAddr;
	private String contcatEmail;
	private String contcatName;

	private String contcatSex;
	private String contcatTelephone;
	private String createTime;
	private String dayType;
	private Double dealMoney;

	private Double deductSecMoney;
	private String deductSecRemark;
	private boolean freeGps;
	private String gearbox;
	/**
	 * Its accessors are isBreakRule and setBreakRule, so JavaBeans introspection exposes this as
	 * property breakRule, not isBreakRule; likewise isSec is exposed as property sec.
	 */
	private boolean isBreakRule;
	private boolean isSec;
	private String model;
	private String orderNo;
	private String readyBackTime;
	private String realBackAddr;
	private Long realRentLength;
	private Double realSecMoney;
	private String realTakingAddr;
	private String realTakingTime;
	private boolean rentComment;
	/**
	 * The only int field: primitive, so it reads 0 until set and cannot represent absence, unlike
	 * the boxed realRentLength.
	 */
	private int rentDays;
	private Long rentId;
	private Double rentMoney;
	private Double rentTotalMoney;
	private String responseTime;
	private boolean safe;
	private String safeNo;
	private String status;
	private String takingAddr;
	private boolean takingDoor;
	private String takingPic;
	private String takingTime;

	private String tranType;
	private String useOil;

	/**
	 * These three flags are set to false explicitly, which matches the default every other boolean
	 * field gets anyway.
	 */
	private boolean getRent = false;
	private boolean cashPledge = false;
	private boolean backBreakRule = false;


	

	/**
	 * Accessors are plain reads and writes with no validation, copying or change notification; a
	 * setter stores exactly what it is passed, including null for boxed and String fields.
	 */
	public boolean isRentComment() {
		return rentComment;
	}

	public void setRentComment(boolean rentComment) {
		this.rentComment = rentComment;
	}

	public boolean isCarownerComment() {
		return carownerComment;
	}

	public void setCarownerComment(boolean carownerComment) {
		this.carownerComment = carownerComment;
	}

	public boolean isGetRent() {
		return getRent;
	}

	public void setGetRent(boolean getRent) {
		this.getRent = getRent;
	}

	public boolean isCashPledge() {
		return cashPledge;
	}

	public void setCashPledge(boolean cashPledge) {
		this.cashPledge = cashPledge;
	}
	
	
	

	public boolean isBackBreakRule() {
		return backBreakRule;
	}

	public void setBackBreakRule(boolean backBreakRule) {
		this.backBreakRule = backBreakRule;
	}

	public Long getCarId() {
		return carId;
	}

	public void setCarId(Long carId) {
		this.carId = carId;
	}

	public Long getRentId() {
		return rentId;
	}

	public void setRentId(Long rentId) {
		this.rentId = rentId;
	}

	public Long getCarOwnerId() {
		return carOwnerId;
	}

	public void setCarOwnerId(Long carOwnerId) {
		this.carOwnerId = carOwnerId;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getResponseTime() {
		return responseTime;
	}

	public void setResponseTime(String responseTime) {
		this.responseTime = responseTime;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getTranType() {
		return tranType;
	}

	public void setTranType(String tranType) {
		this.tranType = tranType;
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

	/**
	 * rentMoney, rentDays and rentTotalMoney are stored independently; nothing here computes the
	 * total from the other two or checks that they agree.
	 */
	public Double getRentMoney() {
		return rentMoney;
	}

	public void setRentMoney(Double rentMoney) {
		this.rentMoney = rentMoney;
	}

	public int getRentDays() {
		return rentDays;
	}

	public void setRentDays(int rentDays) {
		this.rentDays = rentDays;
	}

	public Double getRentTotalMoney() {
		return rentTotalMoney;
	}

	public void setRentTotalMoney(Double rentTotalMoney) {
		this.rentTotalMoney = rentTotalMoney;
	}

	public Double getCarSecMoney() {
		return carSecMoney;
	}

	public void setCarSecMoney(Double carSecMoney) {
		this.carSecMoney = carSecMoney;
	}

	public Double getBreakRuleMoney() {
		return breakRuleMoney;
	}

	public void setBreakRuleMoney(Double breakRuleMoney) {
		this.breakRuleMoney = breakRuleMoney;
	}

	public String getContcatSex() {
		return contcatSex;
	}

	public void setContcatSex(String contcatSex) {
		this.contcatSex = contcatSex;
	}

	public String getContcatName() {
		return contcatName;
	}

	public void setContcatName(String contcatName) {
		this.contcatName = contcatName;
	}

	public String getContcatAddr() {
		return contcatAddr;
	}

	public void setContcatAddr(String contcatAddr) {
		this.contcatAddr = contcatAddr;
	}

	public String getContcatTelephone() {
		return contcatTelephone;
	}

	public void setContcatTelephone(String contcatTelephone) {
		this.contcatTelephone = contcatTelephone;
	}

	public String getContcatEmail() {
		return contcatEmail;
	}

	public void setContcatEmail(String contcatEmail) {
		this.contcatEmail = contcatEmail;
	}

	public boolean isSafe() {
		return safe;
	}

	public void setSafe(boolean safe) {
		this.safe = safe;
	}

	public boolean isTakingDoor() {
		return takingDoor;
	}

	public void setTakingDoor(boolean takingDoor) {
		this.takingDoor = takingDoor;
	}

	public boolean isAddDrive() {
		return addDrive;
	}

	public void setAddDrive(boolean addDrive) {
		this.addDrive = addDrive;
	}

	public boolean isFreeGps() {
		return freeGps;
	}

	public void setFreeGps(boolean freeGps) {
		this.freeGps = freeGps;
	}

	public boolean isAddCushion() {
		return addCushion;
	}

	public void setAddCushion(boolean addCushion) {
		this.addCushion = addCushion;
	}

	public String getUseOil() {
		return useOil;
	}

	public void setUseOil(String useOil) {
		this.useOil = useOil;
	}

	public String getRealTakingAddr() {
		return realTakingAddr;
	}

	public void setRealTakingAddr(String realTakingAddr) {
		this.realTakingAddr = realTakingAddr;
	}

	public String getRealTakingTime() {
		return realTakingTime;
	}

	public void setRealTakingTime(String realTakingTime) {
		this.realTakingTime = realTakingTime;
	}

	public String getRealBackAddr() {
		return realBackAddr;
	}

	public void setRealBackAddr(String realBackAddr) {
		this.realBackAddr = realBackAddr;
	}

	public String getReadyBackTime() {
		return readyBackTime;
	}

	public void setReadyBackTime(String readyBackTime) {
		this.readyBackTime = readyBackTime;
	}

	public String getDayType() {
		return dayType;
	}

	public void setDayType(String dayType) {
		this.dayType = dayType;
	}

	public Long getRealRentLength() {
		return realRentLength;
	}

	public void setRealRentLength(Long realRentLength) {
		this.realRentLength = realRentLength;
	}

	public Double getDealMoney() {
		return dealMoney;
	}

	public void setDealMoney(Double dealMoney) {
		this.dealMoney = dealMoney;
	}

	public boolean isSec() {
		return isSec;
	}

	public void setSec(boolean isSec) {
		this.isSec = isSec;
	}

	public String getDeductSecRemark() {
		return deductSecRemark;
	}

	public void setDeductSecRemark(String deductSecRemark) {
		this.deductSecRemark = deductSecRemark;
	}

	/**
	 * deductSecMoney and realSecMoney are independent fields; no relation to carSecMoney is
	 * computed or enforced here.
	 */
	public Double getDeductSecMoney() {
		return deductSecMoney;
	}

	public void setDeductSecMoney(Double deductSecMoney) {
		this.deductSecMoney = deductSecMoney;
	}

	public boolean isBreakRule() {
		return isBreakRule;
	}

	public void setBreakRule(boolean isBreakRule) {
		this.isBreakRule = isBreakRule;
	}

	public Double getBreakMoney() {
		return breakMoney;
	}

	public void setBreakMoney(Double breakMoney) {
		this.breakMoney = breakMoney;
	}

	public Double getRealSecMoney() {
		return realSecMoney;
	}

	public void setRealSecMoney(Double realSecMoney) {
		this.realSecMoney = realSecMoney;
	}

	public String getSafeNo() {
		return safeNo;
	}

	public void setSafeNo(String safeNo) {
		this.safeNo = safeNo;
	}

	public String getTakingPic() {
		return takingPic;
	}

	public void setTakingPic(String takingPic) {
		this.takingPic = takingPic;
	}

	public String getBackPic() {
		return backPic;
	}

	public void setBackPic(String backPic) {
		this.backPic = backPic;
	}

	public String getCarNo() {
		return carNo;
	}

	public void setCarNo(String carNo) {
		this.carNo = carNo;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getGearbox() {
		return gearbox;
	}

	public void setGearbox(String gearbox) {
		this.gearbox = gearbox;
	}

	public String getCarAddr() {
		return carAddr;
	}

	public void setCarAddr(String carAddr) {
		this.carAddr = carAddr;
	}

	public String getCarPic() {
		return carPic;
	}

	public void setCarPic(String carPic) {
		this.carPic = carPic;
	}

	
}
