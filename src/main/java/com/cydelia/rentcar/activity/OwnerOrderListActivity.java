/*
 * Shows a car owner the orders placed on their cars and lets them accept or refuse each one.
 * onCreate wires the views and starts the order fetch, and the reply lands in onResponse, which
 * parses the list into orders and builds the adapter with handler. The adapter reports a decision
 * back through handler. carOwnerCheckOrder then posts that decision and, on success, rewrites the
 * order's status in the shared orders list so the row redraws without a refetch. orders stays null
 * until the first successful reply, and item taps index into it.
 */
package com.cydelia.rentcar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.JsonRequest;
import com.cydelia.rentcar.adapter.OwnerOrderAdapter;
import com.cydelia.rentcar.entity.OrderDO;
import com.cydelia.rentcar.util.Constants;
import com.cydelia.rentcar.util.LogUtil;
import com.cydelia.rentcar.util.MyToast;
import com.cydelia.rentcar.util.SPUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OwnerOrderListActivity extends BaseActivity{
	private ListView listview=null;
	private View loadingView=null;
	private OwnerOrderAdapter adapter=null;
	/**
	 * Filled only by onResponse. Item taps and audit replies both look entries up by list
	 * position, so this list must match what the adapter displays.
	 */
	private List<OrderDO> orders=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.renter_order_activity);
		setTitle(this,"车主订单");
		listview=(ListView)findViewById(R.id.listview);
		loadingView=findViewById(R.id.loadingView);
		// The fetch is asynchronous, so registering the click listener afterwards still happens
		// before any reply arrives.
		getOrder();
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent=new Intent();
				intent.setClass(OwnerOrderListActivity.this, OrderDetailActivity.class);
				// The whole OrderDO travels in the intent through a Serializable cast, and the
				// type extra is fixed at 1 for this list.
				intent.putExtra("orderDO", (Serializable) orders.get(position));
				intent.putExtra("type", 1);
				startActivity(intent);
			}
		});
	}

	public void getOrder(){
		// Every filter except carOwnerId is sent as an empty string. The query string asks for up
		// to 100 rows starting at offset 0.
		HashMap<String,Object> map=new HashMap<String,Object>();
		map.put("orderId", "");
		map.put("rentId","");
		map.put("carOwnerId", SPUtil.getUserInfo(this).getCarOwnerInfo().getId());
		map.put("carId","");
		map.put("beginDate", "");
		map.put("endDate", "");
		map.put("status", "");
		// getJSON receives this activity, whose onResponse and onErrorResponse overrides below
		// handle the reply, along with loadingView.
		getJSON(map,"https://www.carhire.example/api/v1/app/getorders?start=0&max_size=100",this,loadingView,"获取租客的订单列表");	
	}
	
	@Override
	public void onResponse(JSONObject response) {
		super.onResponse(response);
		try {
			// Status is compared as the string "1", and any other value shows the server's
			// errorMsg followed by errorCode. Missing keys, or a data field Gson cannot parse,
			// fall into the catch and show a generic error toast.
			if(response.getString("status").equals("1")){
				Gson gson=new Gson();
				String data=response.getString("data");
				// The data field is read as a string and parsed by Gson through a TypeToken,
				// because List<OrderDO> loses its element type at runtime.
				orders=gson.fromJson(data, new TypeToken<List<OrderDO>>(){}.getType());
				// Each successful reply replaces any previous adapter. handler is handed over so
				// rows can report accept or refuse actions.
				adapter=new OwnerOrderAdapter(this, orders,handler);
				listview.setAdapter(adapter);

			}else{
				MyToast.showToast(this, response.getString("errorMsg")+response.getString("errorCode"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			MyToast.showToast(this, "获取数据错误");
		}
	}
	
	@Override
	public void onErrorResponse(VolleyError error) {
		super.onErrorResponse(error);
		MyToast.showToast(this, "获取数据错误");
	}
	/**
	 * Expects messages whose obj is the OrderDO, arg1 its position in orders, and what 1 or 2.
	 * Each of those maps straight to the audit status string of the same digit, and any other what
	 * is ignored.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			OrderDO orderDO=(OrderDO)msg.obj;
			int clickPosition=msg.arg1;
			switch(msg.what){
			case 1:
				carOwnerCheckOrder(orderDO.getOrderNo(), "1",clickPosition);
				break;
			case 2:
				carOwnerCheckOrder(orderDO.getOrderNo(), "2",clickPosition);
				break;
			}
		}
	};
	
	public void carOwnerCheckOrder(final String orderId,final String status,final int clickPosition){
		// loadingView is hidden again by both the success listener and the error listener.
		loadingView.setVisibility(View.VISIBLE);

		RequestQueue rq=BiDeApplication.getRequestQueue(getApplicationContext());  
		HashMap<String,Object> params=new HashMap<String,Object>();
		params.put("status",status);
		// Device data from Constants is nested as a JSON object, so the body is {status,
		// deviceData}, while the order number goes into the URL path.
		JSONObject jsonObjectDeviceData=new JSONObject(Constants.getDeviceData(this));
		params.put("deviceData", jsonObjectDeviceData);
		
		JSONObject jsonRequestParams = new JSONObject(params);  
		
		LogUtil.e("jsonRequestParams="+jsonRequestParams.toString());
		LogUtil.e("url=https://www.carhire.example/api/v1/app/order/id/"+orderId+"/audit");
		
		JsonRequest<JSONObject> jr = new JsonObjectRequest(Request.Method.POST, 
				"https://www.carhire.example/api/v1/app/order/id/"+orderId+"/audit", jsonRequestParams, new Response.Listener<JSONObject>() {  

					@Override  
					public void onResponse(JSONObject response) {  
						LogUtil.e("result=="+response);
						try {
							if(response.getInt("status")==1){//操作成功
								MyToast.showToast(OwnerOrderListActivity.this, "操作成功");
								// Only the local copy changes: the order at clickPosition takes
								// the submitted status, and notifyDataSetChanged redraws the list.
								orders.get(clickPosition).setStatus(status);
								adapter.notifyDataSetChanged();
							}else{
								MyToast.showToast(OwnerOrderListActivity.this, "操作失败"+response.getString("errorMsg")+response.getString("errorCode"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
							MyToast.showToast(OwnerOrderListActivity.this, "异常错误");
						}

						loadingView.setVisibility(View.GONE);
					}  

				}, new Response.ErrorListener() {  

					@Override  
					public void onErrorResponse(VolleyError error) {  
						loadingView.setVisibility(View.GONE);

					}  

				}) { 

			//下面的方法解决传递中文的乱码  

			@Override
			public Map<String, String> getHeaders() {  
				HashMap<String, String> headers = new HashMap<String, String>();  
				headers.put("Content-Type", "application/json;charset=UTF-8");  
				return headers;  
			}  
		};  
		rq.add(jr); 
	}
}
