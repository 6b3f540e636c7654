/*
 * A serializable pair of AccountDO objects stored as key and value, each read and written through
 * plain accessors.
 */
package com.cydelia.rentcar.entity;

import java.io.Serializable;

public class AccountKeyValueDO implements Serializable{
	private AccountDO key;
	private AccountDO value;
	public AccountDO getKey() {
		return key;
	}
	public void setKey(AccountDO key) {
		this.key = key;
	}
	public AccountDO getValue() {
		return value;
	}
	public void setValue(AccountDO value) {
		this.value = value;
	}
	
}
