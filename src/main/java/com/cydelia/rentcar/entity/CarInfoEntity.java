/*
 * Holds one rentable car's listing as a flat serializable bean. Equipment flags are booleans,
 * registration, licence and area data are mostly strings, the position is a float longitude and
 * latitude, and pictures are a list of CarInfoPicRequest. Every field is public and also has a
 * getter and setter that only return or assign it, with no checks or copies, so reading or
 * changing an instance through either route has the same effect. Only gearbox starts non-null;
 * other references start null, numbers at 0 and flags at false.
 */
package com.cydelia.rentcar.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * No serialVersionUID is declared, so Java serialization computes one from the class's structure.
 * Adding, removing or retyping a field changes that value, and a stream written with the earlier
 * shape then fails to deserialize with InvalidClassException.
 */
public class CarInfoEntity implements Serializable{
	
	public boolean isPrice;
	public String remark;//汽车描述信息
	public String travelArea;//出行区域
	public String areaProvice;//行驶区域 省
	public boolean isMp3;//MP3
	public String changePostion;//转向
	public String loadUsers;//核载人数
	public String carOwnerInfo;//车主信息
	public String carNoTimes;//禁租时间
	public boolean isBluetooth;//蓝牙
	/**
	 * Stored as float, which keeps about seven significant digits. Between 64 and 128 one float
	 * step is 2^-17 degrees, about 0.0000076, so a longitude near 116 is kept only to the nearest
	 * multiple of that step.
	 */
	public float longitude;//车所在位置坐标的经度
	public String cardProvince;//驾照所在省
	public boolean isTc;//天窗
	public String mileage;//行车里程
	public String driveCard;//行驶证类型
	/**
	 * Free-form string: the UP and DOWN values named beside it are not checked by the setter, so
	 * any string or null is accepted.
	 */
	public String status;//发车状态  UP 已上车  DOWN 已下车
	public String nickname;//名称
	public String shape;//车型  火车型  厢式型
	/**
	 * Primitive int, so an unset minimum rent period reads as 0.
	 */
	public int rentDay;//最短租期
	/**
	 * Unlike the boolean flags, this is a String meant to hold Y or N, and an unset value is null
	 * rather than N. Its accessors keep the prefix (getIsDcld/setIsDcld), so its bean property
	 * name is isDcld.
	 */
	public String isDcld;//蓄电池是否自带  Y  是  N 否
	public String driveType;//车辆驱动类型
	public String detailInfo;//详细地址
	public String driveRegDate;//行驶证登记日期
	public String cardCity;//驾照所在市
	public int pjsort;//评级
	/**
	 * Same float precision as longitude; between 32 and 64 one step is 2^-18 degrees.
	 */
	public float latitude;//车所在位置坐标的纬度
	public int purchasePrice;//购买价格
	public boolean isSafeChair;//儿童座椅
	/**
	 * The 1 and 2 codes are strings, so compare with equals("1") rather than as numbers; nothing
	 * rejects other values.
	 */
	public String model;//油电混合   1   纯电  2 
	public String boast;//免责声明
	public String lastUpdateTime;//最后更新时间
	/**
	 * A primitive int, unlike the Long and long ids of the other entities, so an unset id reads as
	 * 0 rather than null.
	 */
	public int id;
	public String carType;//车牌类型
	public String cardNo;//驾照号
	public String jqxPic;//交强险图片名称
	public String takingCarMethod;//收车方式
	public String displacement;//排量
	public String areaRegion;//行驶区域 区
	public String auditAdvice;//审核意见
	public boolean isGps;//gps
	public String drivePic1;//车辆驾驶图1
	public String drivePic2;//车辆驾驶图2
	public String areaPrefecture;//行驶区域 市
	/**
	 * The only field with a starting value. An instance whose gearbox was never set returns ""
	 * from getGearbox and prints gearbox= in toString, yet setGearbox(null) can still make it
	 * null.
	 */
	public String gearbox="";//变速箱  自动 手动
	public String oilType;//供油方式  化油器  电喷
	public String engineType;//发动机  增压
	public String engineNo;//发动机号
	public int ddsort;//拼车订单排序规则
	public String color;//车身颜色
	public String brand;//品牌
	public boolean isAir;//空调
	public String frameNo;//车架号
	public boolean isDcyx;//用车方式的单程
	public String regYear;//出厂时间
	/**车辆图片列表*/
	public ArrayList<CarInfoPicRequest> carInfoPics;
	/**
	 * Boolean accessors here follow the JavaBean isX()/setX() pattern, so this pair exposes a
	 * property named price while the public field is named isPrice. Binding by property name and
	 * binding by field name therefore see different keys. The same split applies to isMp3,
	 * isBluetooth, isTc, isSafeChair, isGps, isAir and isDcyx.
	 */
	public boolean isPrice() {
		return isPrice;
	}
	public void setPrice(boolean isPrice) {
		this.isPrice = isPrice;
	}
	
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getTravelArea() {
		return travelArea;
	}
	public void setTravelArea(String travelArea) {
		this.travelArea = travelArea;
	}
	public String getAreaProvice() {
		return areaProvice;
	}
	public void setAreaProvice(String areaProvice) {
		this.areaProvice = areaProvice;
	}
	public boolean isMp3() {
		return isMp3;
	}
	public void setMp3(boolean isMp3) {
		this.isMp3 = isMp3;
	}
	public String getChangePostion() {
		return changePostion;
	}
	public void setChangePostion(String changePostion) {
		this.changePostion = changePostion;
	}
	public String getLoadUsers() {
		return loadUsers;
	}
	public void setLoadUsers(String loadUsers) {
		this.loadUsers = loadUsers;
	}
	public String getCarOwnerInfo() {
		return carOwnerInfo;
	}
	public void setCarOwnerInfo(String carOwnerInfo) {
		this.carOwnerInfo = carOwnerInfo;
	}
	public String getCarNoTimes() {
		return carNoTimes;
	}
	public void setCarNoTimes(String carNoTimes) {
		this.carNoTimes = carNoTimes;
	}
	public boolean isBluetooth() {
		return isBluetooth;
	}
	public void setBluetooth(boolean isBluetooth) {
		this.isBluetooth = isBluetooth;
	}
	public float getLongitude() {
		return longitude;
	}
	public void setLongitude(float longitude) {
		this.longitude = longitude;
	}
	public String getCardProvince() {
		return cardProvince;
	}
	public void setCardProvince(String cardProvince) {
		this.cardProvince = cardProvince;
	}
	public boolean isTc() {
		return isTc;
	}
	public void setTc(boolean isTc) {
		this.isTc = isTc;
	}
	public String getMileage() {
		return mileage;
	}
	public void setMileage(String mileage) {
		this.mileage = mileage;
	}
	public String getDriveCard() {
		return driveCard;
	}
	public void setDriveCard(String driveCard) {
		this.driveCard = driveCard;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getShape() {
		return shape;
	}
	public void setShape(String shape) {
		this.shape = shape;
	}
	
	public int getRentDay() {
		return rentDay;
	}
	public void setRentDay(int rentDay) {
		this.rentDay = rentDay;
	}
	
	public String getIsDcld() {
		return isDcld;
	}
	public void setIsDcld(String isDcld) {
		this.isDcld = isDcld;
	}
	public String getDriveType() {
		return driveType;
	}
	public void setDriveType(String driveType) {
		this.driveType = driveType;
	}
	public String getDetailInfo() {
		return detailInfo;
	}
	public void setDetailInfo(String detailInfo) {
		this.detailInfo = detailInfo;
	}
	public String getDriveRegDate() {
		return driveRegDate;
	}
	public void setDriveRegDate(String driveRegDate) {
		this.driveRegDate = driveRegDate;
	}
	public String getCardCity() {
		return cardCity;
	}
	public void setCardCity(String cardCity) {
		this.cardCity = cardCity;
	}
	public int getPjsort() {
		return pjsort;
	}
	public void setPjsort(int pjsort) {
		this.pjsort = pjsort;
	}
	public float getLatitude() {
		return latitude;
	}
	public void setLatitude(float latitude) {
		this.latitude = latitude;
	}
	public int getPurchasePrice() {
		return purchasePrice;
	}
	public void setPurchasePrice(int purchasePrice) {
		this.purchasePrice = purchasePrice;
	}
	
	public boolean isSafeChair() {
		return isSafeChair;
	}
	public void setSafeChair(boolean isSafeChair) {
		this.isSafeChair = isSafeChair;
	}
	public String getModel() {
		return model;
	}
	public void setModel(String model) {
		this.model = model;
	}
	public String getBoast() {
		return boast;
	}
	public void setBoast(String boast) {
		this.boast = boast;
	}
	
	public String getLastUpdateTime() {
		return lastUpdateTime;
	}
	public void setLastUpdateTime(String lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getCarType() {
		return carType;
	}
	public void setCarType(String carType) {
		this.carType = carType;
	}
	public String getCardNo() {
		return cardNo;
	}
	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}
	public String getJqxPic() {
		return jqxPic;
	}
	public void setJqxPic(String jqxPic) {
		this.jqxPic = jqxPic;
	}
	public String getTakingCarMethod() {
		return takingCarMethod;
	}
	public void setTakingCarMethod(String takingCarMethod) {
		this.takingCarMethod = takingCarMethod;
	}
	public String getDisplacement() {
		return displacement;
	}
	public void setDisplacement(String displacement) {
		this.displacement = displacement;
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
	
	public boolean isGps() {
		return isGps;
	}
	public void setGps(boolean isGps) {
		this.isGps = isGps;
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
	public String getAreaPrefecture() {
		return areaPrefecture;
	}
	public void setAreaPrefecture(String areaPrefecture) {
		this.areaPrefecture = areaPrefecture;
	}
	public String getGearbox() {
		return gearbox;
	}
	public void setGearbox(String gearbox) {
		this.gearbox = gearbox;
	}
	
	public String getOilType() {
		return oilType;
	}
	public void setOilType(String oilType) {
		this.oilType = oilType;
	}
	public String getEngineType() {
		return engineType;
	}
	public void setEngineType(String engineType) {
		this.engineType = engineType;
	}
	public String getEngineNo() {
		return engineNo;
	}
	public void setEngineNo(String engineNo) {
		this.engineNo = engineNo;
	}
	
	public int getDdsort() {
		return ddsort;
	}
	public void setDdsort(int ddsort) {
		this.ddsort = ddsort;
	}
	public String getColor() {
		return color;
	}
	public void setColor(String color) {
		this.color = color;
	}
	public String getBrand() {
		return brand;
	}
	public void setBrand(String brand) {
		this.brand = brand;
	}
	public boolean isAir() {
		return isAir;
	}
	public void setAir(boolean isAir) {
		this.isAir = isAir;
	}
	public String getFrameNo() {
		return frameNo;
	}
	public void setFrameNo(String frameNo) {
		this.frameNo = frameNo;
	}
	public boolean isDcyx() {
		return isDcyx;
	}
	public void setDcyx(boolean isDcyx) {
		this.isDcyx = isDcyx;
	}
	public String getRegYear() {
		return regYear;
	}
	public void setRegYear(String regYear) {
		this.regYear = regYear;
	}
	

	/**
	 * Returns the stored list itself, so adding or removing pictures through the result changes
	 * this entity. On a new instance it is null until setCarInfoPics is called.
	 */
	public ArrayList<CarInfoPicRequest> getCarInfoPics() {
		return carInfoPics;
	}
	/**
	 * Keeps the caller's list reference rather than a copy, so later changes to that list show up
	 * here too.
	 */
	public void setCarInfoPics(ArrayList<CarInfoPicRequest> carInfoPics) {
		this.carInfoPics = carInfoPics;
	}
	
	

	/**
	 * Concatenates every field in declaration order. Null strings print as null, floats use
	 * Float.toString (0.0 when unset), and carInfoPics prints through ArrayList.toString, which
	 * calls toString on each picture. cardNo, engineNo and frameNo appear in full.
	 */
	@Override
	public String toString() {
		return "CarInfoEntity [isPrice=" + isPrice + ", remark=" + remark + ", travelArea=" + travelArea
				+ ", areaProvice=" + areaProvice + ", isMp3=" + isMp3 + ", changePostion=" + changePostion
				+ ", loadUsers=" + loadUsers + ", carOwnerInfo=" + carOwnerInfo + ", carNoTimes=" + carNoTimes
				+ ", isBluetooth=" + isBluetooth + ", longitude=" + longitude + ", cardProvince=" + cardProvince
				+ ", isTc=" + isTc + ", mileage=" + mileage + ", driveCard=" + driveCard + ", status=" + status
				+ ", nickname=" + nickname + ", shape=" + shape + ", rentDay=" + rentDay + ", isDcld=" + isDcld
				+ ", driveType=" + driveType + ", detailInfo=" + detailInfo + ", driveRegDate=" + driveRegDate
				+ ", cardCity=" + cardCity + ", pjsort=" + pjsort + ", latitude=" + latitude + ", purchasePrice="
				+ purchasePrice + ", isSafeChair=" + isSafeChair + ", model=" + model + ", boast=" + boast
				+ ", lastUpdateTime=" + lastUpdateTime + ", id=" + id + ", carType=" + carType + ", cardNo=" + cardNo
				+ ", jqxPic=" + jqxPic + ", takingCarMethod=" + takingCarMethod + ", displacement=" + displacement
				+ ", areaRegion=" + areaRegion + ", auditAdvice=" + auditAdvice + ", isGps=" + isGps + ", drivePic1="
				+ drivePic1 + ", drivePic2=" + drivePic2 + ", areaPrefecture=" + areaPrefecture + ", gearbox=" + gearbox
				+ ", oilType=" + oilType + ", engineType=" + engineType + ", engineNo=" + engineNo + ", ddsort="
				+ ddsort + ", color=" + color + ", brand=" + brand + ", isAir=" + isAir + ", frameNo=" + frameNo
				+ ", isDcyx=" + isDcyx + ", regYear=" + regYear + ", carInfoPics=" + carInfoPics + "]";
	}
	
}
