/*
 * Carries the values describing one car as it comes in: plate and card details, picture
 * references, engine and frame data, equipment flags, rental terms, position, area codes and lists
 * of picture and time entries. Each instance field is public and also has a getter and setter, so
 * direct access and accessor calls reach the same storage. Most String fields start as "", so a
 * fresh instance returns an empty string rather than null for them. id, color, the two lists,
 * recommendPath and ddsortScale start as null. Instances only store values and are Serializable.
 */
package com.cydelia.rentcar.entity;

import java.io.Serializable;
import java.util.List;

public class CarRequest implements Serializable {

	/**
	 * Stream version used by Java serialization; changing it makes data serialized under the old
	 * value fail to deserialize with an InvalidClassException. It is final, so the static getter
	 * below is its only accessor.
	 */
	public static final long serialVersionUID = 2838409724837989068L;
	
	/**
	 * Boxed Long, so an unset id reads as null and can be told apart from 0; CarResponse uses a
	 * primitive long instead.
	 */
	public Long id;
	/**
	 * The "" initializers hold only until a setter runs. No setter checks its argument, so null
	 * can still be stored afterwards.
	 */
	public String cardProvince = "";
	public String cardCity = "";
	public String cardNo = "";
	public String drivePic1 = "";
	public String drivePic2 = "";
	public String driveCard = "";
	public String driveRegDate = "";
	/**
	 * Starts at 0.0, and the setter accepts any double, including negative values.
	 */
	public double purchasePrice;
	public String engineNo = "";
	public String engineType = "";
	public String driveType = "";
	public String frameNo = "";
	public String carType = "";
	public String travelArea = "";
	public String brand = "";
	public String shape = "";
	public String model = "";
	public String gearbox = "";
	public String displacement = "";
	public String regYear = "";
	public String loadUsers = "";
	/**
	 * mileage, displacement, regYear and loadUsers are kept as text; nothing here parses or
	 * range-checks them.
	 */
	public String mileage = "";	
	/**
	 * Equipment flags start false. Each can be written by two setters, for example setAir and
	 * setIsAir, which store into the same field; whichever runs last wins.
	 */
	public boolean isAir;
	public boolean isTc;
    public boolean isDcld;
    public boolean isDcyx;
    public boolean isBluetooth;
    public boolean isGps;
    public boolean isMp3;
    public boolean isSafeChair;
    /**
     * Boxed Short that stays null until set, so a caller unboxing getColor() to short gets a
     * NullPointerException on an unset instance.
     */
    public Short color;
	public String remark = "";
	/**
	 * Starts at 0 and is not range-checked.
	 */
	public int rentDay;
	public String jqxPic = "";
	public String changePostion = "";
	/**
	 * Both coordinates default to 0.0, so an unset position cannot be told apart from a real 0,0
	 * point.
	 */
	public double longitude;
	public double latitude;
	public String takingCarMethod = "";
	/**
	 * The explicit false matches the default. setPrice and setIsPrice both write this field.
	 */
	public boolean isPrice=false;
	/**
	 * Kept as a string with no date parsing or format check.
	 */
	public String lastUpdateTime = "";
	public String detailInfo = "";
	public String boast = "";
	public String nickname = "";
	public String oilType = "";
	public String areaProvice = "";
    /**
     * Unlike areaProvice and areaRegion, this starts as "1002" rather than "", so a request that
     * never sets it still carries that code.
     */
    public String areaPrefecture = "1002";
	public String areaRegion = "";
	public String auditAdvice = "";
	/**
	 * Both lists start null. The setters keep the caller's reference and the getters hand it back,
	 * so edits made to the list through either side show up in this object.
	 */
	public List<CarInfoPicRequest> carInfoPics;
	public List<CarNoTimesRequest> carNoTimes;
	public String cardPic1 = "";
	public String cardPic2 = "";
	/**
	 * These two have no initializer, so they read null until set, unlike most other String fields
	 * here.
	 */
	public String recommendPath;
	public String ddsortScale;
	
	public String getDdsortScale() {
		return ddsortScale;
	}

	public void setDdsortScale(String ddsortScale) {
		this.ddsortScale = ddsortScale;
	}

	public String getRecommendPath() {
		return recommendPath;
	}

	public void setRecommendPath(String recommendPath) {
		this.recommendPath = recommendPath;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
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

	/**
	 * Static accessor for the serialization constant; there is no setter because the field is
	 * final.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	/**
	 * These short-named setters duplicate setIsAir through setIsSafeChair further down. Under
	 * JavaBeans naming, setAir forms a write-only property "air", while getIsAir/setIsAir form the
	 * property "isAir".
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

	/**
	 * Writes the same field as setIsPrice.
	 */
	public void setPrice(boolean isPrice) {
		this.isPrice = isPrice;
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
	 * The boolean getters use the get prefix, so bean introspection sees properties named isAir,
	 * isTc and so on rather than air or tc.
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

	/**
	 * Returns null when no color has been set.
	 */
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
	 * Pairs with setIsPrice to form the bean property "isPrice"; setPrice writes the same field
	 * under the property name "price".
	 */
	public boolean getIsPrice() {
		return isPrice;
	}

	public void setIsPrice(boolean isPrice) {
		this.isPrice = isPrice;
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

	/**
	 * Replaces the "1002" default. Passing null leaves null, and the default is not restored.
	 */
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

	/**
	 * Returns the stored list itself, not a copy, and null if none was set.
	 */
	public List<CarInfoPicRequest> getCarInfoPics() {
		return carInfoPics;
	}

	public void setCarInfoPics(List<CarInfoPicRequest> carInfoPics) {
		this.carInfoPics = carInfoPics;
	}

	public List<CarNoTimesRequest> getCarNoTimes() {
		return carNoTimes;
	}

	/**
	 * Stores the given reference without copying it.
	 */
	public void setCarNoTimes(List<CarNoTimesRequest> carNoTimes) {
		this.carNoTimes = carNoTimes;
	}

	public String getCardPic1() {
		return cardPic1;
	}

	public void setCardPic1(String cardPic1) {
		this.cardPic1 = cardPic1;
	}

	public String getCardPic2() {
		return cardPic2;
	}

	public void setCardPic2(String cardPic2) {
		this.cardPic2 = cardPic2;
	}
	
}
