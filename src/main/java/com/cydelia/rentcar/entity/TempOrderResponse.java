/*
 * Serializable data holder for one response record: public fields, each with a getter and setter,
 * plus a toString for printing. No logic or validation runs here; the ints read 0 until set and
 * only rentThirdDescp starts non-null. carOwnerInfo and rentInfo are plain ints here, and carInfo
 * and offer hold other entity objects by reference, so setters share rather than copy them.
 */
package com.cydelia.rentcar.entity;

import java.io.Serializable;

/**
 * Declares no serialVersionUID, so the default one computed from the class changes with any edit
 * to its members.
 */
public class TempOrderResponse implements Serializable{
	public int carFirstPrice;
	public String carFisrtDescp;
	/**
	 * Serializing a non-null carInfo or offer needs their classes to be serializable too, or
	 * writeObject throws NotSerializableException.
	 */
	public BideCarInfo carInfo;
	public int carOwnerInfo;
	public String carSecDescp;
	public int carSecPrice;
	public String carThirdDescp;
	public int carThirdPrice;
	public int id;
	public OfferResponseKV offer;
	public int oldRent;
	/**
	 * Boolean read through isPrice, so bean introspection sees a boolean property named price.
	 */
	public boolean price;
	public String rentFirstDescp;
	public int rentFirstPrice;
	public int rentInfo;
	public String rentSecDescp;
	public int rentSecPrice;
	public int rentThirdPrice;
	public int status;
	/**
	 * The only field given an initializer, so a new instance returns a non-null rentThirdDescp
	 * while the other String fields start null.
	 */
	public String rentThirdDescp = "";
	
	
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
	public int getRentInfo() {
		return rentInfo;
	}
	public void setRentInfo(int rentInfo) {
		this.rentInfo = rentInfo;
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
	public int getCarOwnerInfo() {
		return carOwnerInfo;
	}
	public void setCarOwnerInfo(int carOwnerInfo) {
		this.carOwnerInfo = carOwnerInfo;
	}
	public int getRentFirstPrice() {
		return rentFirstPrice;
	}
	public void setRentFirstPrice(int rentFirstPrice) {
		this.rentFirstPrice = rentFirstPrice;
	}
	public int getRentSecPrice() {
		return rentSecPrice;
	}
	public void setRentSecPrice(int rentSecPrice) {
		this.rentSecPrice = rentSecPrice;
	}
	public int getCarThirdPrice() {
		return carThirdPrice;
	}
	public void setCarThirdPrice(int carThirdPrice) {
		this.carThirdPrice = carThirdPrice;
	}
	public int getCarFirstPrice() {
		return carFirstPrice;
	}
	public void setCarFirstPrice(int carFirstPrice) {
		this.carFirstPrice = carFirstPrice;
	}
	public BideCarInfo getCarInfo() {
		return carInfo;
	}
	public void setCarInfo(BideCarInfo carInfo) {
		this.carInfo = carInfo;
	}
	public OfferResponseKV getOffer() {
		return offer;
	}
	public void setOffer(OfferResponseKV offer) {
		this.offer = offer;
	}
	/**
	 * Concatenates every field; nested carInfo and offer print through their own toString, or as
	 * null when unset. A field added to the class must be added here by hand to appear in the
	 * output.
	 */
	@Override
	public String toString() {
		return "BideEntity [rentThirdDescp=" + rentThirdDescp + ", status=" + status + ", carSecDescp=" + carSecDescp
				+ ", carSecPrice=" + carSecPrice + ", carFisrtDescp=" + carFisrtDescp + ", carThirdDescp="
				+ carThirdDescp + ", rentInfo=" + rentInfo + ", offer=" + offer + ", rentFirstDescp=" + rentFirstDescp
				+ ", oldRent=" + oldRent + ", rentThirdPrice=" + rentThirdPrice + ", rentSecDescp=" + rentSecDescp
				+ ", id=" + id + ", price=" + price + ", carOwnerInfo=" + carOwnerInfo + ", rentFirstPrice="
				+ rentFirstPrice + ", rentSecPrice=" + rentSecPrice + ", carThirdPrice=" + carThirdPrice
				+ ", carFirstPrice=" + carFirstPrice + ", carInfo=" + carInfo + "]";
	}
	


}
