/*
 * Carries the values describing one car going out: most of CarRequest's fields, minus the card
 * pictures, recommendPath and ddsortScale. It adds owner name and icon, status, distance, two
 * integer money amounts, a comment list and two integer ordering fields. No String field has an
 * initializer, so unset strings read as null, and id is a primitive long that reads 0 when unset.
 * Fields are public except carSecMoney and breakRuleMoney, which are private and reachable only
 * through their accessors. The equipment flags and isPrice can be written through two setter names
 * that store into the same field.
 */
package com.cydelia.rentcar.entity;

import java.io.Serializable;
import java.util.List;

public class CarResponse implements Serializable{

	/**
	 * This class has its own stream version, separate from CarRequest's; changing it breaks
	 * deserialization of instances stored under the old value.
	 */
	public static final long serialVersionUID = -607491285796999610L;
	
	/**
	 * A primitive long, so an unset id reads 0 and cannot be told apart from a real id of 0.
	 */
	public long id;
	/**
	 * No String field in this class is initialized, so each reads null until a setter or direct
	 * assignment fills it.
	 */
	public String cardProvince;
	public String cardCity;
	public String cardNo;
	public String carOwnerName;
	public String carOwnerUserIcon;
	public String drivePic1;
	public String drivePic2;
	public String driveCard;
	public String driveRegDate;
	public double purchasePrice;
	public String engineNo;
	public String engineType;
	public String driveType;
	public String frameNo;
	public String carType;
	public String travelArea;
	public String brand;
	public String shape;
	public String model;
	public String gearbox;
	public String displacement;
	public String regYear;
	public String loadUsers;
	public String mileage;	
	public boolean isAir;
	public boolean isTc;
    public boolean isDcld;
    public boolean isDcyx;
    public boolean isBluetooth;
    public boolean isGps;
    public boolean isMp3;
    public boolean isSafeChair;
    /**
     * Boxed Short that stays null until set, so unboxing it unchecked throws a
     * NullPointerException.
     */
    public Short color;
	public String remark;
	public int rentDay;
	public String jqxPic;
	public String changePostion;
	public double longitude;
	public double latitude;
	public String takingCarMethod;
	/**
	 * Four accessors touch this one field. Under JavaBeans naming, isIsPrice/setIsPrice form
	 * property "isPrice" and isPrice/setPrice form property "price".
	 */
	public boolean isPrice=false;
	/**
	 * Free text; nothing here restricts which status values are allowed.
	 */
	public String status;
	public String lastUpdateTime;
	public String detailInfo;
	public String boast;
	public String nickname;
	public String oilType;
	public String areaProvice;
    public String areaPrefecture;
	public String areaRegion;
	public String auditAdvice;
	
	/**
	 * Starts at 0.0 and is only stored here; nothing in this class computes it from longitude and
	 * latitude.
	 */
	public double distance;
	
	/**
	 * The only private instance fields. Being int, they hold whole numbers only and read 0 until
	 * set.
	 */
	private int carSecMoney;
	private int breakRuleMoney;
	
	/**
	 * All three lists start null. Getters return the stored reference, so a caller changing a
	 * returned list changes this object's list.
	 */
	public List<CarInfoPicResponse> carInfoPics;
	public List<CarNoTimesResponse> carNoTimes;
	public List<OrderCommentDO> comments;
	
	/**
	 * Both default to 0 and are only stored here; this class does not sort by them.
	 */
	public int ddsort;
	public int pjsort;
	
	
	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getCardProvince() {
		return cardProvince;
	}

	public void setCardProvince(String cardProvince) {
		this.cardProvince = cardProvince;
	}

	public String getCardCity() {
		return cardCity;
	}

	public void setCardCity(String cardCity) {
		this.cardCity = cardCity;
	}

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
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

	public String getDrivePic1() {
		return drivePic1;
	}

	public void setDrivePic1(String drivePic1) {
		this.drivePic1 = drivePic1;
	}

	public String getDrivePic2() {
		return drivePic2;
	}

	public void setDrivePic2(String drivePic2) {
		this.drivePic2 = drivePic2;
	}

	public String getDriveCard() {
		return driveCard;
	}

	public void setDriveCard(String driveCard) {
		this.driveCard = driveCard;
	}

	public String getDriveRegDate() {
		return driveRegDate;
	}

	public void setDriveRegDate(String driveRegDate) {
		this.driveRegDate = driveRegDate;
	}

	public double getPurchasePrice() {
		return purchasePrice;
	}

	public void setPurchasePrice(double purchasePrice) {
		this.purchasePrice = purchasePrice;
	}

	public String getEngineNo() {
		return engineNo;
	}

	public void setEngineNo(String engineNo) {
		this.engineNo = engineNo;
	}

	public String getEngineType() {
		return engineType;
	}

	public void setEngineType(String engineType) {
		this.engineType = engineType;
	}

	public String getDriveType() {
		return driveType;
	}

	public void setDriveType(String driveType) {
		this.driveType = driveType;
	}

	public String getFrameNo() {
		return frameNo;
	}

	public void setFrameNo(String frameNo) {
		this.frameNo = frameNo;
	}

	public String getCarType() {
		return carType;
	}

	public void setCarType(String carType) {
		this.carType = carType;
	}

	public String getTravelArea() {
		return travelArea;
	}

	public void setTravelArea(String travelArea) {
		this.travelArea = travelArea;
	}

	public String getBrand() {
		return brand;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public String getShape() {
		return shape;
	}

	public void setShape(String shape) {
		this.shape = shape;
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

	public String getDisplacement() {
		return displacement;
	}

	public void setDisplacement(String displacement) {
		this.displacement = displacement;
	}

	public String getRegYear() {
		return regYear;
	}

	public void setRegYear(String regYear) {
		this.regYear = regYear;
	}

	public String getLoadUsers() {
		return loadUsers;
	}

	public void setLoadUsers(String loadUsers) {
		this.loadUsers = loadUsers;
	}

	public String getMileage() {
		return mileage;
	}

	public void setMileage(String mileage) {
		this.mileage = mileage;
	}

	/**
	 * Boolean getters with the get prefix give bean properties named isAir, isTc and so on. The
	 * setAir-style setters near the end form separate write-only properties such as "air".
	 */
	public boolean getIsAir() {
		return isAir;
	}

	public void setIsAir(boolean isAir) {
		this.isAir = isAir;
	}

	public boolean getIsTc() {
		return isTc;
	}

	public void setIsTc(boolean isTc) {
		this.isTc = isTc;
	}

	public boolean getIsDcld() {
		return isDcld;
	}

	public void setIsDcld(boolean isDcld) {
		this.isDcld = isDcld;
	}

	public boolean getIsDcyx() {
		return isDcyx;
	}

	public void setIsDcyx(boolean isDcyx) {
		this.isDcyx = isDcyx;
	}

	public boolean getIsBluetooth() {
		return isBluetooth;
	}

	public void setIsBluetooth(boolean isBluetooth) {
		this.isBluetooth = isBluetooth;
	}

	public boolean getIsGps() {
		return isGps;
	}

	public void setIsGps(boolean isGps) {
		this.isGps = isGps;
	}

	public boolean getIsMp3() {
		return isMp3;
	}

	public void setIsMp3(boolean isMp3) {
		this.isMp3 = isMp3;
	}

	public boolean getIsSafeChair() {
		return isSafeChair;
	}

	public void setIsSafeChair(boolean isSafeChair) {
		this.isSafeChair = isSafeChair;
	}

	public Short getColor() {
		return color;
	}

	public void setColor(Short color) {
		this.color = color;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public int getRentDay() {
		return rentDay;
	}

	public void setRentDay(int rentDay) {
		this.rentDay = rentDay;
	}

	public String getJqxPic() {
		return jqxPic;
	}

	public void setJqxPic(String jqxPic) {
		this.jqxPic = jqxPic;
	}

	public String getChangePostion() {
		return changePostion;
	}

	public void setChangePostion(String changePostion) {
		this.changePostion = changePostion;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public String getTakingCarMethod() {
		return takingCarMethod;
	}
	public void setTakingCarMethod(String takingCarMethod) {
		this.takingCarMethod = takingCarMethod;
	}
	/**
	 * Reads the same field as isPrice() near the end of the class.
	 */
	public boolean isIsPrice() {
		return isPrice;
	}

	public void setIsPrice(boolean isPrice) {
		this.isPrice = isPrice;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getLastUpdateTime() {
		return lastUpdateTime;
	}

	public void setLastUpdateTime(String lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}

	public String getDetailInfo() {
		return detailInfo;
	}

	public void setDetailInfo(String detailInfo) {
		this.detailInfo = detailInfo;
	}
	
	public String getBoast() {
		return boast;
	}

	public void setBoast(String boast) {
		this.boast = boast;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getOilType() {
		return oilType;
	}

	public void setOilType(String oilType) {
		this.oilType = oilType;
	}

	public String getAreaProvice() {
		return areaProvice;
	}

	public void setAreaProvice(String areaProvice) {
		this.areaProvice = areaProvice;
	}

	public String getAreaPrefecture() {
		return areaPrefecture;
	}

	public void setAreaPrefecture(String areaPrefecture) {
		this.areaPrefecture = areaPrefecture;
	}

	public String getAreaRegion() {
		return areaRegion;
	}

	public void setAreaRegion(String areaRegion) {
		this.areaRegion = areaRegion;
	}

	public String getAuditAdvice() {
		return auditAdvice;
	}

	public void setAuditAdvice(String auditAdvice) {
		this.auditAdvice = auditAdvice;
	}

	public List<CarInfoPicResponse> getCarInfoPics() {
		return carInfoPics;
	}

	public void setCarInfoPics(List<CarInfoPicResponse> carInfoPics) {
		this.carInfoPics = carInfoPics;
	}

	public List<CarNoTimesResponse> getCarNoTimes() {
		return carNoTimes;
	}

	public void setCarNoTimes(List<CarNoTimesResponse> carNoTimes) {
		this.carNoTimes = carNoTimes;
	}

	public int getDdsort() {
		return ddsort;
	}

	public void setDdsort(int ddsort) {
		this.ddsort = ddsort;
	}

	public int getPjsort() {
		return pjsort;
	}

	public void setPjsort(int pjsort) {
		this.pjsort = pjsort;
	}

	/**
	 * Returns 0.0 when no distance has been set.
	 */
	public double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	/**
	 * Returns null until setComments has stored a list.
	 */
	public List<OrderCommentDO> getComments() {
		return comments;
	}

	public void setComments(List<OrderCommentDO> comments) {
		this.comments = comments;
	}

	/**
	 * The only read path for this private field, as getBreakRuleMoney is for breakRuleMoney.
	 */
	public int getCarSecMoney() {
		return carSecMoney;
	}

	public void setCarSecMoney(int carSecMoney) {
		this.carSecMoney = carSecMoney;
	}

	public int getBreakRuleMoney() {
		return breakRuleMoney;
	}

	public void setBreakRuleMoney(int breakRuleMoney) {
		this.breakRuleMoney = breakRuleMoney;
	}

	/**
	 * Duplicate reader of isPrice. Together with setPrice it gives the bean property "price".
	 */
	public boolean isPrice() {
		return isPrice;
	}

	public void setPrice(boolean isPrice) {
		this.isPrice = isPrice;
	}

	/**
	 * Static accessor for the serialization constant; there is no setter because the field is
	 * final.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	/**
	 * These duplicate setIsAir through setIsSafeChair and write the same fields; the later call
	 * wins.
	 */
	public void setAir(boolean isAir) {
		this.isAir = isAir;
	}

	public void setTc(boolean isTc) {
		this.isTc = isTc;
	}

	public void setDcld(boolean isDcld) {
		this.isDcld = isDcld;
	}

	public void setDcyx(boolean isDcyx) {
		this.isDcyx = isDcyx;
	}

	public void setBluetooth(boolean isBluetooth) {
		this.isBluetooth = isBluetooth;
	}

	public void setGps(boolean isGps) {
		this.isGps = isGps;
	}

	public void setMp3(boolean isMp3) {
		this.isMp3 = isMp3;
	}

	public void setSafeChair(boolean isSafeChair) {
		this.isSafeChair = isSafeChair;
	}
	
}
