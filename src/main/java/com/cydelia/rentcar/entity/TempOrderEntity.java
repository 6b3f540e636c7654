/*
 * Serializable pair of TempOrderResponse objects held as key and value, with plain getters and
 * setters and no logic.
 */
package com.cydelia.rentcar.entity;

import java.io.Serializable;

public class TempOrderEntity implements Serializable{
	
	
	private TempOrderResponse key;
	private TempOrderResponse value;
	public TempOrderResponse getValue() {
		return value;
	}
	public void setValue(TempOrderResponse value) {
		this.value = value;
	}
	public TempOrderResponse getKey() {
		return key;
	}
	public void setKey(TempOrderResponse key) {
		this.key = key;
	}
	

}
