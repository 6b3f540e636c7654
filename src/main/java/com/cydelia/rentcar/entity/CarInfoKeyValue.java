/*
 * Pairs two CarInfoEntity objects under the names key and value; each is set and read
 * independently, and either may stay null.
 */
package com.cydelia.rentcar.entity;

import java.io.Serializable;

public class CarInfoKeyValue implements Serializable{

	private CarInfoEntity value;
	private CarInfoEntity key;
	public CarInfoEntity getValue() {
		return value;
	}
	public void setValue(CarInfoEntity value) {
		this.value = value;
	}
	public CarInfoEntity getKey() {
		return key;
	}
	public void setKey(CarInfoEntity key) {
		this.key = key;
	}
	
}
