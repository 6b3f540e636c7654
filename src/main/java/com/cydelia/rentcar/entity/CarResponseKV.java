/*
 * Holds two CarResponse objects as a key and a value. Both start null, and each is set
 * independently.
 */
package com.cydelia.rentcar.entity;

import java.io.Serializable;

public class CarResponseKV  implements Serializable {
	private CarResponse key;
	private CarResponse value;
	public CarResponse getKey() {
		return key;
	}
	public void setKey(CarResponse key) {
		this.key = key;
	}
	public CarResponse getValue() {
		return value;
	}
	public void setValue(CarResponse value) {
		this.value = value;
	}
	
}
