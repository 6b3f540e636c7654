/*
 * Takes a prepared payment string from the launching intent, hands it to the Alipay SDK, and then
 * reports a successful payment to the server. btnPay runs PayTask.pay on a new thread because the
 * call blocks. The raw result is posted to mHandler, which runs on the main thread, parses it with
 * Result and, on the success code, calls renterPay. renterPay posts the payment type and device
 * data for orderId and closes the screen when the server answers status 1. The type, payInfo and
 * orderId fields are set once in onCreate and read by these later steps.
 */
package com.cydelia.rentcar.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.JsonRequest;
import com.cydelia.alipy.Result;
import com.cydelia.rentcar.util.Constants;
import com.cydelia.rentcar.util.LogUtil;
import com.cydelia.rentcar.util.MyToast;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PayActivity extends BaseActivity {
	private Button btnPay=null;
	private TextView tvInfo=null;
	private ProgressBar progressBar=null;
	/**
	 * Holds either "rent" or another value. It picks the prompt text and is sent back to the
	 * server as the payment type.
	 */
	String type=null;
	String payInfo=null;
	String orderId=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_activity);
		progressBar=(ProgressBar)findViewById(R.id.psb);
		tvInfo=(TextView)findViewById(R.id.tvInfo);
		btnPay=(Button)findViewById(R.id.btnPay);
		// All three extras are read with no defaults, so the launching intent must supply them.
		// Any type other than "rent" is treated as the violation-fee case.
		payInfo=this.getIntent().getExtras().getString("payInfo");
		type=this.getIntent().getExtras().getString("type");
		orderId=this.getIntent().getExtras().getString("orderId");
		if(type.equals("rent")){
			tvInfo.setText("请支付租金和押金");
			setTitle(this,"支付租金和押金");
		}else{
			tvInfo.setText("请支付违章金");
			setTitle(this,"支付违章金");
		}
	}

	@Override
	public void btnClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			finishActivity(this);
			break;
		}
	}
	public void btnPay(View view){
		try{
			// A final local copy lets the anonymous Runnable read the value captured at tap time.
			final String payInfo=this.payInfo;

			Runnable payRunnable = new Runnable() {

				@Override
				public void run() {
					// 构造PayTask 对象
					PayTask alipay = new PayTask(PayActivity.this);
					// 调用支付接口，获取支付结果
					String result = alipay.pay(payInfo);
					Log.e("支付的结果",result);
					// A fresh Message carries the raw result string to mHandler, which processes
					// it on the main thread instead of this payment thread.
					Message msg = new Message();  
					msg.what = SDK_PAY_FLAG;  
					msg.obj = result;  
					mHandler.sendMessage(msg); 
				}
			};

			// 必须异步调用
			Thread payThread = new Thread(payRunnable);
			// The catch covers only creating and starting the thread; anything thrown inside run
			// happens on the new thread.
			payThread.start();
		}catch(Exception e){
			MyToast.showToast(this,"支付失败，请稍后重试");	
		}
	}
	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_CHECK_FLAG = 2;
	/**
	 * Created on the main thread with the no-argument constructor, so it dispatches on that
	 * thread's looper and can show toasts and start renterPay.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				Result resultObj = new Result((String) msg.obj);
				String resultStatus = resultObj.resultStatus;
				// 判断resultStatus 为“9000”则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					// The server is notified before the local toast. renterPay shows its own
					// result toast and finishes the activity on success.
					renterPay(type,orderId);
					Toast.makeText(PayActivity.this, "支付成功", Toast.LENGTH_SHORT)
							.show();
				} else {
					// "8000"代表支付结果还在等待确认
					if (TextUtils.equals(resultStatus, "8000")) {
						// Neither the pending branch nor the failure branch contacts the server;
						// they only show a toast.
						Toast.makeText(PayActivity.this, "支付结果确认中",
								Toast.LENGTH_SHORT).show();

					} else {
						// 其他值判断为支付失败
						Toast.makeText(PayActivity.this, "支付失败", Toast.LENGTH_SHORT)
								.show();

					}
				}
				break;
			}
			case SDK_CHECK_FLAG: {
				Toast.makeText(PayActivity.this, "检查结果为：" + msg.obj,
						Toast.LENGTH_SHORT).show();
				break;
			}
			default:
				break;
			}
		};
	};

	/**
	 * The parameters shadow the fields of the same name, and mHandler passes exactly those fields.
	 */
	public void renterPay(String type,String orderId){
		// progressBar stays visible until one of the listeners hides it.
		progressBar.setVisibility(View.VISIBLE);
		RequestQueue rq=BiDeApplication.getRequestQueue(getApplicationContext());  
		HashMap<String,Object> params=new HashMap<String,Object>();
		JSONObject jsonObjectDeviceData=new JSONObject(Constants.getDeviceData(this));
		// The body is {deviceData, type}, while orderId goes in the URL path.
		params.put("deviceData", jsonObjectDeviceData);
		params.put("type", type);
		JSONObject jsonRequestParams = new JSONObject(params);  

		JsonRequest<JSONObject> jr = new JsonObjectRequest(Request.Method.POST, 
				"https://www.carhire.example/api/v1/app/order/"+orderId+"/alipaying", jsonRequestParams, new Response.Listener<JSONObject>() {  

					@Override  
					public void onResponse(JSONObject response) {  
						LogUtil.e("result=="+response);
						try {
							if(response.getInt("status")==1){//支付成功
								MyToast.showToast(PayActivity.this, "支付成功");
								// finishActivity is reached only on status 1. Other statuses keep
								// the screen open and show the server's message with its code
								// appended.
								finishActivity(PayActivity.this);
							}else{
								MyToast.showToast(PayActivity.this, "支付失败"+response.getString("errorMsg")+response.getString("errorCode"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
							MyToast.showToast(PayActivity.this, "异常错误");
						}

						progressBar.setVisibility(View.GONE);
					}  

				}, new Response.ErrorListener() {  

					@Override  
					public void onErrorResponse(VolleyError error) {  
						progressBar.setVisibility(View.GONE);
						MyToast.showToast(PayActivity.this, "服务器错误");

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
