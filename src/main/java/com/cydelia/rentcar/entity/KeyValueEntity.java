/*
 * Serializable pair of two OfferResponse objects, key and value, each null until its setter runs
 * and stored by reference.
 */
package com.cydelia.rentcar.entity;

import java.io.Serializable;

public class KeyValueEntity implements Serializable{

	private OfferResponse key;
	private OfferResponse value;
	public OfferResponse getKey() {
		return key;
	}
	public void setKey(OfferResponse key) {
		this.key = key;
	}
	public OfferResponse getValue() {
		return value;
	}
	public void setValue(OfferResponse value) {
		this.value = value;
	}

}
