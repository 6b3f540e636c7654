package com.cydelia.rentcar.entity;

import java.io.Serializable;

/**
 * The deviceData part of a request; userId is "" when logged out.
 */
public class DeviceDO implements Serializable {
	private static final long serialVersionUID = 1L;
	public String model;
	public String terminalType;
	public String uuid;
	public String sysVersion;
	public String userId;
}
