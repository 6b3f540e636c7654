/*
 * Lists pending car orders and sends a counter-price for one of them. getView fills each row from
 * a TempOrderResponse: the first car picture, brand, plate, hand-over address, old rent and a
 * status label. It greys the row when the nested offer's status is 1. sendYiJiaRequest posts the
 * price, reason and device data as JSON through the app's Volley queue and shows loadingView while
 * the request is pending. On success it sets the item at the given position to status 2 and
 * refreshes the list, so the row then shows the status 2 label. The datas list is shared with the
 * caller by reference.
 */
package com.cydelia.rentcar.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.JsonRequest;
import com.cydelia.rentcar.activity.BiDeApplication;
import com.cydelia.rentcar.activity.R;
import com.cydelia.rentcar.entity.BideCarInfo;
import com.cydelia.rentcar.entity.CarRequest;
import com.cydelia.rentcar.entity.TempOrderResponse;
import com.cydelia.rentcar.util.Constants;
import com.cydelia.rentcar.util.LogUtil;
import com.cydelia.rentcar.util.MyToast;
import com.cydelia.rentcar.view.CacheView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SendBidAdapter extends BaseAdapter {
	public LayoutInflater inflater = null;
	/**
	 * Held by reference: getCount and getItem read it directly, and the request callback changes
	 * an element of it in place.
	 */
	public ArrayList<TempOrderResponse> datas;
	private Activity activity;
	/**
	 * Shown when a request starts, and hidden on a response or on a network error.
	 */
	private View loadingView;
	public SendBidAdapter(Activity context,ArrayList<TempOrderResponse> datas,View loadingView) {
		inflater = LayoutInflater.from(context);
		this.datas = datas;
		this.activity=context;
		this.loadingView = loadingView;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids change whenever the list contents shift.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		// The child views are looked up only when a row is first inflated; a recycled row gets its
		// views back from the tag.
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.temp_order_item, null);
			holder.cvCar =(CacheView) convertView.findViewById(R.id.cvCar);
			holder.tvCarName=(TextView) convertView.findViewById(R.id.t1);
			holder.tvCarNo=(TextView) convertView.findViewById(R.id.t2);
			holder.tvAddress=(TextView) convertView.findViewById(R.id.t3);
			holder.tvRent=(TextView) convertView.findViewById(R.id.t4);
			holder.tvStatus=(TextView) convertView.findViewById(R.id.t5);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// The car comes from the value side of the key/value pair; a null at any step of this
		// chain throws here.
		TempOrderResponse bideEntity=datas.get(position);
		BideCarInfo bideCarInfo=bideEntity.getCarInfo();
		CarRequest car=bideCarInfo.getValue();
		// Only the first picture is shown. With no pictures, the default stays, not a recycled row's picture.
		holder.cvCar.setImageUrl(null, R.drawable.default_car);
		if(car.getCarInfoPics().size()>0){
			holder.cvCar.setImageUrl("https://pic.carhire.example/"+car.getCarInfoPics().get(0).getPicUrl(),R.drawable.default_car);
		}
		holder.tvCarName.setText("车型:"+car.getBrand());
		// The parts are joined with no separator, so "A", "B" and "12345" give "AB12345".
		holder.tvCarNo.setText(car.cardProvince+car.getCardCity()+car.getCardNo());
		holder.tvAddress.setText("交车地址:"+car.getChangePostion());
		holder.tvRent.setText(bideEntity.getOldRent()+"元");
		// Status codes 0 to 6 each map to a label. Any other code sets no text on tvStatus.
		if(bideEntity.getStatus()==0){
			holder.tvStatus.setText("待接单");
		}else if(bideEntity.getStatus()==1){
			holder.tvStatus.setText("已接单");
		}else if(bideEntity.getStatus()==2){
			holder.tvStatus.setText("租客议价中");
		}else if(bideEntity.getStatus()==3){
			holder.tvStatus.setText("车主同意议价");
		}else if(bideEntity.getStatus()==4){
			holder.tvStatus.setText("车主拒绝议价");
		}else if(bideEntity.getStatus()==5){
			holder.tvStatus.setText("车主拒绝接单");
		}else if(bideEntity.getStatus()==6){
			holder.tvStatus.setText("结束");
		}
		
		// Both branches set a background, so a recycled row never keeps the background of the item
		// it showed before.
		if(bideEntity.getOffer().getValue().getStatus()==1){
			convertView.setBackgroundResource(R.color.item_gray_press);
		}else{
			convertView.setBackgroundResource(R.drawable.main_item_selector);
		}
		return convertView;
	}

	class Holder {
		CacheView cvCar;
		TextView tvCarName;
		TextView tvCarNo;
		TextView tvAddress;
		TextView tvRent;
		TextView tvStatus;
	}
	
	
	private int yijiacheckedPositon = 1;


	/**
	 * The position must still point at the same order when the reply arrives, because the callback
	 * indexes datas only then.
	 */
	public void sendYiJiaRequest(int orderId, int price,String reason, final int position) {
		loadingView.setVisibility(View.VISIBLE);
		// A transparent background lets the list show through while the loading view is visible.
		loadingView.setBackgroundResource(android.R.color.transparent);
		RequestQueue requestQueue = BiDeApplication.getRequestQueue(activity);
		String url = "https://www.carhire.example/api/v1/app/temporder/discuss";
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("id", orderId);
		params.put("price", price);
		params.put("reason",reason);
		// The device data is nested as its own JSON object under the deviceData key, not flattened
		// into the body.
		JSONObject jsonObjectDeviceData =  new JSONObject(Constants.getDeviceData(activity));
		params.put("deviceData", jsonObjectDeviceData);
		// The ids and price go into the body as JSON numbers and the reason as a string.
		JSONObject jsonParam = new JSONObject(params);
		LogUtil.e("jsonRequestParams=" + jsonParam.toString());
		LogUtil.e("url=" + url);
		JsonRequest<JSONObject> jsonRequest = new JsonObjectRequest(Request.Method.POST, url, jsonParam, 
			new Response.Listener<JSONObject>() {
					public void onResponse(JSONObject response) {
						try {
							// getString coerces the value to a string, so both "1" and the number
							// 1 count as success; a missing key throws and is caught below.
							if(response.getString("status").equals("1")){
								MyToast.showToast(activity, "发送议价成功,请等待车主回应");
								// Status 2 makes getView show its label for this row on the next
								// redraw.
								datas.get(position).setStatus(2);
								notifyDataSetChanged();
							}else{
								MyToast.showToast(activity,response.getString("errorMsg"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
				// Placed after the try block, so the loading view is hidden even when parsing
				// throws.
				loadingView.setVisibility(View.GONE);
					}
				}, 
			new Response.ErrorListener() {
					public void onErrorResponse(VolleyError error) {
						Log.e("sss", error.getMessage(), error);
						// On a network error only the loading view is hidden; no message is shown
						// to the user.
						loadingView.setVisibility(View.GONE);
					}
				}) {
					// The JSON content type is set explicitly as a header on the request.
					public Map<String, String> getHeaders() {
						HashMap<String, String> headers = new HashMap<String, String>();
						headers.put("Content-Type", "application/json;charset=UTF-8");
						return headers;
					}
				};
		// The request runs asynchronously, so this method returns before any callback fires;
		// Volley delivers the callbacks on the main thread.
		requestQueue.add(jsonRequest);
	}

}
