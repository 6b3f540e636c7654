/*
 * Pairs two OfferResponse objects as key and value, both null until set; it has the same shape as
 * KeyValueEntity but is a separate type.
 */
package com.cydelia.rentcar.entity;

import java.io.Serializable;

public class OfferResponseKV implements Serializable {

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
