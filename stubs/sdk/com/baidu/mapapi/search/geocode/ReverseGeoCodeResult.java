// Stand-in for the Baidu reverse-geocode result: the asked position, its formatted address and its city.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

/** Stand-in: the asked position, its address ("上海市黄浦区") and its address detail (city "上海市"). */
public class ReverseGeoCodeResult extends SearchResult {
	private final LatLng location;
	private final String address;
	private final AddressComponent detail = new AddressComponent();

	ReverseGeoCodeResult(ERRORNO error, LatLng location, String address, String city) {
		super(error);
		this.location = location;
		this.address = address;
		detail.city = city;
	}

	public LatLng getLocation() {
		return location;
	}

	public String getAddress() {
		return address;
	}

	public AddressComponent getAddressDetail() {
		return detail;
	}

	/** The parts of the address; only the city is given here. */
	public static class AddressComponent {
		public String city;
	}
}
