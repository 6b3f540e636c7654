/*
 * Holds a key and a value, both CarResponse and null by default; unlike the OfferResponse pairs,
 * it is not Serializable.
 */
package com.cydelia.rentcar.entity;

public class MyCarListEntity {
	private CarResponse value = null;
	private CarResponse key = null;
	
	public CarResponse getValue() {
		return value;
	}
	public void setValue(CarResponse value) {
		this.value = value;
	}
	public CarResponse getKey() {
		return key;
	}
	public void setKey(CarResponse key) {
		this.key = key;
	}

}
