/*
 * Callback contract for a request: the reply text, a Volley error, and the form parameters.
 */
package com.cydelia.rentcar.util;

import com.android.volley.VolleyError;

import java.util.HashMap;

public interface VolleyListener {

	public void onResponse(String result);
	public void onErrorResponse(VolleyError error);
	public void setMap(HashMap<String, String> params);
}
