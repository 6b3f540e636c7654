/*
 * A serializable pair of TempOrderResponse objects stored as key and value. Both start null and
 * are set only through their accessors.
 */
package com.cydelia.rentcar.entity;

import java.io.Serializable;

public class BdEntity implements Serializable{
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
