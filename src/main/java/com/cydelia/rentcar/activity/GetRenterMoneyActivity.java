/*
 * Lets a car owner submit the payout account that should receive an order's rent. On creation it
 * reads the order from the launching intent, binds the three input fields and fetches any
 * previously saved account, so the form usually opens prefilled. btnOk checks the fields locally
 * and hands the withdraw call to getJSON along with this activity and the loading overlay. The
 * onResponse and onErrorResponse overrides turn a reply into a toast, and close the screen only on
 * success.
 */
package com.cydelia.rentcar.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.JsonRequest;
import com.cydelia.rentcar.entity.OrderDO;
import com.cydelia.rentcar.util.Constants;
import com.cydelia.rentcar.util.LogUtil;
import com.cydelia.rentcar.util.MyToast;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetRenterMoneyActivity extends BaseActivity
{
	private EditText etAlipayNo;
	private EditText etAlipayNoAgain;
	private EditText etAlipayName;

	/**
	 * Order carried in the intent extras under "orderDo". Its order number forms part of the
	 * withdraw URL, so it must be set before btnOk runs.
	 */
	private OrderDO orderDo = null;
	/**
	 * Overlay shown while getAliPay's request is in flight. It is also passed to getJSON for the
	 * submit request.
	 */
	private RelativeLayout loading_layout = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.get_renter_money_activity);
		setTitle(this, "提取租金");
		setRightText(this, "");
		orderDo = (OrderDO) getIntent().getExtras().get("orderDo");
		etAlipayNo = (EditText) findViewById(R.id.et1);
		etAlipayNoAgain = (EditText) findViewById(R.id.et2);
		etAlipayName = (EditText) findViewById(R.id.et3);
		loading_layout = (RelativeLayout) findViewById(R.id.loading_layout);

		// Runs only after every field is bound, because its success callback writes into all three
		// EditTexts.
		getAliPay();
	}

	/**
	 * Click handler for the confirm button. Checks run in a fixed order and stop at the first
	 * failure, so only one toast appears: name, then account, then repeated account, then equality
	 * of the two trimmed accounts. For example, "x " and "x" count as equal.
	 */
	public void btnOk(View view)
	{
		String email = etAlipayNo.getText().toString().trim();
		String emailAgain = etAlipayNoAgain.getText().toString().trim();
		String buyerName = etAlipayName.getText().toString().trim();

		if (buyerName.equals(""))
		{
			MyToast.showToast(this, "请输入支付宝账户名称");
			return;
		}

		if (email.equals(""))
		{
			MyToast.showToast(this, "请输入支付宝账号");
			return;
		}

		if (emailAgain.equals(""))
		{
			MyToast.showToast(this, "请再次输入支付宝账号");
			return;
		}

		if (!email.equals(emailAgain))
		{
			MyToast.showToast(this, "两次支付宝账号输入不一致");
			return;
		}

		String url = "https://www.rentcar.example/api/v1/app/order/" + orderDo.getOrderNo() + "/withdraw";

		// Only the account and the name go in the body; the order is identified by the URL path.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("buyerEmail", email);
		params.put("buyerName", buyerName);

		getJSON(params, url, this, loading_layout, "发送车主收账的支付宝");

	}

	/* (non-Javadoc)
	 * @see com.cydelia.rentcar.activity.BaseActivity#onResponse(org.json.JSONObject)
	 */
	@Override
	public void onResponse(JSONObject result)
	{
		super.onResponse(result);
		// Any failure while reading the reply, such as a missing status, errorMsg or errorCode
		// key, falls to the catch and shows the generic "-0" toast. On a failure status, message
		// and code are joined with no separator, so "bad" and "12" give "bad12".
		try
		{
			// getString turns a numeric status into text, so both 1 and "1" from the server match
			// here.
			if (result.getString("status").equals("1"))
			{
				// success
				MyToast.showToast(this, "发送成功，等待系统付款");
				// Closes the screen only after a success status; on any other status the user
				// stays on the form.
				finish();
			}
			else
			{
				// fail
				MyToast.showToast(this, result.getString("errorMsg") + result.getString("errorCode"));
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
			MyToast.showToast(this, "服务器连接失败-0");
		}
	}

	/* (non-Javadoc)
	 * @see com.cydelia.rentcar.activity.BaseActivity#onErrorResponse(com.android.volley.VolleyError)
	 */
	@Override
	public void onErrorResponse(VolleyError error)
	{
		super.onErrorResponse(error);
		// The "-1" suffix tells a transport error apart from the "-0" shown when a reply arrives
		// but can't be read.
		MyToast.showToast(this, "服务器连接失败-1");
	}

	
	  /**
	   * Posts the device data as {"deviceData": {...}} to fetch the stored payout account. When
	   * status is 1, it writes the account into both account fields, so the equality check passes
	   * without retyping, and fills the name field. Any other status leaves the form as it was.
	   */
	  public void getAliPay()
	  {
	     loading_layout.setVisibility(View.VISIBLE);
	     RequestQueue requestQueue = BiDeApplication.getRequestQueue(getApplicationContext());

	     final Map<String, Object> params = new HashMap<String, Object>();

	     org.json.JSONObject jsonObjectDeviceData = new org.json.JSONObject(Constants.getDeviceData(this));
	     params.put("deviceData", jsonObjectDeviceData);

	     org.json.JSONObject jsonParam = new org.json.JSONObject(params);

	     JsonRequest<org.json.JSONObject> jsonRequest = new JsonObjectRequest(Method.POST,"https://www.rentcar.example/api/v1/app/account/getAlipay", jsonParam, 
	                                                     new Response.Listener<org.json.JSONObject>()
	                                                     {
	                                                         @Override
	                                                          public void onResponse(org.json.JSONObject response)
	                                                         {
	                                                          		LogUtil.e("result=="+response);
	                                                          		try {
										if (response.getInt("status")==1) {
											org.json.JSONObject obj=response.getJSONObject("data");
											String alipayNo=obj.getString("alipayNo");
											String alipayName=obj.getString("alipayName");
											etAlipayNo.setText(""+alipayNo);
											etAlipayNoAgain.setText(""+alipayNo);
											etAlipayName.setText(""+alipayName);
											
										}
										
									} catch (JSONException e) 
									{
										e.printStackTrace(); 
									}
	                                                         		// Placed after the try/catch so the overlay hides
	                                                         		// even when the reply lacks data or one of its keys.
	                                                         		// The error listener hides it for failed requests.
	                                                         		loading_layout.setVisibility(View.GONE);
	     		   			}

	                                                 }, 
	                                                  new Response.ErrorListener()
	                                                 {
	                                                     @Override
	                                                      public void onErrorResponse(VolleyError error)
	                                                     {
	                                                      		loading_layout.setVisibility(View.GONE);
	                                                     }
	                                                 })
		  		{

		  			 @Override
		  			 public Map<String, String> getHeaders() 
		  			 {
		  			      Map<String, String> headers = new HashMap<String, String>();
		  			      headers.put("Content-Type", "application/json;charset=UTF-8");
		  			      return headers;
		  			 }

		  	         
		  		};
	     requestQueue.add(jsonRequest);
	     
	  }
	
}
