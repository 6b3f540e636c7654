/*
 * A serializable key/value pair of CarRequest objects. SendBidAdapter reads only the value side
 * for each row, and toString prints the value before the key.
 */
package com.cydelia.rentcar.entity;

import java.io.Serializable;

public class BideCarInfo implements Serializable {
	private CarRequest key;
	private CarRequest value;

	public CarRequest getValue() {
		return value;
	}

	public void setValue(CarRequest value) {
		this.value = value;
	}

	public CarRequest getKey() {
		return key;
	}

	public void setKey(CarRequest key) {
		this.key = key;
	}

	@Override
	public String toString() {
		return "BideCarInfo [value=" + value + ", key=" + key + "]";
	}
	

}
