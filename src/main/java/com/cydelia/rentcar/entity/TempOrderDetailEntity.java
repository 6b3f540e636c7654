/*
 * Serializable data holder whose fields are public and also wrapped by getters and setters, so
 * code may read or write them either way with the same effect. It holds no logic or validation.
 * Prices, money amounts, id and status are primitive ints that read 0 until set, while carInfo and
 * offer point to other entity objects held by reference.
 */
package com.cydelia.rentcar.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape and any change to
 * its members alters it, making older serialized forms unreadable.
 */
public class TempOrderDetailEntity implements Serializable{
	
	  /**
	   * Money and price fields are int: no fractional part, and 0 cannot be told apart from a
	   * value never set.
	   */
	  public int breakRuleMoney;
	  public String carFisrtDescp;
	  /**
	   * Serializing an instance with a non-null carInfo or offer requires those objects' classes
	   * to be serializable, or writeObject throws NotSerializableException.
	   */
	  public CarInfoEntity carInfo;
	  public String carOwnerName;
	  public String carOwnerUserIcon;
	  public String carSecDescp;
	  public int carSecMoney;
	  public int carSecPrice;
	  public String carThirdDescp;
	  public int carThirdPrice;
	  public int id;
	  public OfferResponseKV offer;
	  public int oldRent;
	  /**
	   * Boolean, read through isPrice and written through setPrice, unlike the int fields whose
	   * names end in Price.
	   */
	  public boolean price;
	  public String rentFirstDescp;
	  public int rentFirstPrice;
	  public String rentName;
	  public String rentSecDescp;
	  public int rentSecPrice;
	  public String rentThirdDescp;
	  public int rentThirdPrice;
	  public String rentUserIcon;
	  public int status;
	  
	/**
	 * Setters store the passed reference without copying, so later changes to that offer or
	 * carInfo object show through this entity.
	 */
	public OfferResponseKV getOffer() {
		return offer;
	}
	public void setOffer(OfferResponseKV offer) {
		this.offer = offer;
	}
	public CarInfoEntity getCarInfo() {
		return carInfo;
	}
	public void setCarInfo(CarInfoEntity carInfo) {
		this.carInfo = carInfo;
	}
	public String getRentFirstDescp() {
		return rentFirstDescp;
	}
	public void setRentFirstDescp(String rentFirstDescp) {
		this.rentFirstDescp = rentFirstDescp;
	}
	public int getOldRent() {
		return oldRent;
	}
	public void setOldRent(int oldRent) {
		this.oldRent = oldRent;
	}
	public int getRentThirdPrice() {
		return rentThirdPrice;
	}
	public void setRentThirdPrice(int rentThirdPrice) {
		this.rentThirdPrice = rentThirdPrice;
	}
	public String getRentSecDescp() {
		return rentSecDescp;
	}
	public void setRentSecDescp(String rentSecDescp) {
		this.rentSecDescp = rentSecDescp;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public boolean isPrice() {
		return price;
	}
	public void setPrice(boolean price) {
		this.price = price;
	}
	public String getCarOwnerUserIcon() {
		return carOwnerUserIcon;
	}
	public void setCarOwnerUserIcon(String carOwnerUserIcon) {
		this.carOwnerUserIcon = carOwnerUserIcon;
	}
	public int getRentFirstPrice() {
		return rentFirstPrice;
	}
	public void setRentFirstPrice(int rentFirstPrice) {
		this.rentFirstPrice = rentFirstPrice;
	}
	public String getCarOwnerName() {
		return carOwnerName;
	}
	public void setCarOwnerName(String carOwnerName) {
		this.carOwnerName = carOwnerName;
	}
	public int getRentSecPrice() {
		return rentSecPrice;
	}
	public void setRentSecPrice(int rentSecPrice) {
		this.rentSecPrice = rentSecPrice;
	}
	public String getRentUserIcon() {
		return rentUserIcon;
	}
	public void setRentUserIcon(String rentUserIcon) {
		this.rentUserIcon = rentUserIcon;
	}
	public int getCarThirdPrice() {
		return carThirdPrice;
	}
	public void setCarThirdPrice(int carThirdPrice) {
		this.carThirdPrice = carThirdPrice;
	}
	public int getBreakRuleMoney() {
		return breakRuleMoney;
	}
	public void setBreakRuleMoney(int breakRuleMoney) {
		this.breakRuleMoney = breakRuleMoney;
	}
	public int getCarSecMoney() {
		return carSecMoney;
	}
	public void setCarSecMoney(int carSecMoney) {
		this.carSecMoney = carSecMoney;
	}
	public String getRentName() {
		return rentName;
	}
	public void setRentName(String rentName) {
		this.rentName = rentName;
	}
	public String getRentThirdDescp() {
		return rentThirdDescp;
	}
	public void setRentThirdDescp(String rentThirdDescp) {
		this.rentThirdDescp = rentThirdDescp;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public String getCarSecDescp() {
		return carSecDescp;
	}
	public void setCarSecDescp(String carSecDescp) {
		this.carSecDescp = carSecDescp;
	}
	public int getCarSecPrice() {
		return carSecPrice;
	}
	public void setCarSecPrice(int carSecPrice) {
		this.carSecPrice = carSecPrice;
	}
	public String getCarFisrtDescp() {
		return carFisrtDescp;
	}
	public void setCarFisrtDescp(String carFisrtDescp) {
		this.carFisrtDescp = carFisrtDescp;
	}
	public String getCarThirdDescp() {
		return carThirdDescp;
	}
	public void setCarThirdDescp(String carThirdDescp) {
		this.carThirdDescp = carThirdDescp;
	}

}
