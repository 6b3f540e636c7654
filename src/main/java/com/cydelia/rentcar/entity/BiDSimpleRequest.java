/*
 * A serializable container that bundles a DeviceDO with a BideRequest. Both fields start null and
 * change only through their plain accessors.
 */
package com.cydelia.rentcar.entity;

import java.io.Serializable;

public class BiDSimpleRequest implements Serializable {

	private DeviceDO deviceData;
	private BideRequest request;


	public DeviceDO getDeviceData(){
		return deviceData;
	}
	public void setDeviceData(DeviceDO deviceData) {
		this.deviceData = deviceData;
	}
	public BideRequest getRequest(){
		return request;
	}

	public void setRequest(BideRequest request){
		this.request = request;
	}

}
