// Stand-in for the Baidu geocode request: a city and an address (place name) to look up.
package com.baidu.mapapi.search.geocode;

/** Stand-in: what to geocode. */
public class GeoCodeOption {
	String city;
	String address;

	public GeoCodeOption city(String city) {
		this.city = city;
		return this;
	}

	public GeoCodeOption address(String address) {
		this.address = address;
		return this;
	}
}
