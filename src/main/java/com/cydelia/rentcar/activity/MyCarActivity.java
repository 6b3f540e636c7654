/*
 * Shows the signed-in owner's cars in a pull-to-refresh list, loading them ten per page from the
 * ownerList2 endpoint. onCreate builds the list and the adapter over the shared datas list, then
 * issues the first load. Pulling down or up calls sendRequest again with a mode that decides
 * whether results replace or extend datas and which indicator to stop. The page field is the
 * shared cursor: every successful load advances it and a pull-down resets it to 1. The handler is
 * given to the adapter, and its messages either call deleteCar, which removes the car from datas
 * once the server confirms, or open EditCarInfoActivity.
 */
package com.cydelia.rentcar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.JsonRequest;
import com.cydelia.rentcar.adapter.MyAllCarAdapter;
import com.cydelia.rentcar.entity.MyCarListEntity;
import com.cydelia.rentcar.util.Constants;
import com.cydelia.rentcar.util.LogUtil;
import com.cydelia.rentcar.util.MyToast;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyCarActivity extends BaseActivity
{
	/**
	 * Next page number to request; starts at 1, is advanced after each successful load and is
	 * reset only by a pull-down.
	 */
	int page=1;
	private ProgressBar progressBar=null;
	MyAllCarAdapter mAdapter=null;
	/**
	 * Backing list shared by reference with the adapter, so it is changed in place and followed by
	 * notifyDataSetChanged rather than replaced.
	 */
	List<MyCarListEntity>datas=new ArrayList<MyCarListEntity>();
	PullToRefreshListView listView=null;
	/**
	 * Load modes passed to sendRequest; they choose how results merge and whether the pull
	 * indicator or the progress bar is stopped.
	 */
	private final static int refresh=1;
	private final static int loadMore=2;
	private final static int defaultLoad=3;
	
	/**
	 * Runs on the main thread for messages from the adapter it is given to; msg.obj must be the
	 * MyCarListEntity the action applies to.
	 */
	Handler handler=new Handler(){
		@Override
		public void handleMessage(android.os.Message msg)
		{
			switch (msg.what)
			{
			case 1:	//删除
				MyCarListEntity carDO=(MyCarListEntity) msg.obj;
				// The bar is shown before the request; deleteCar hides it on every outcome.
				progressBar.setVisibility(View.VISIBLE);
				deleteCar(""+carDO.getValue().getId(),carDO);
				break;
			case 2: //编辑
				Intent intent=new Intent();	
				intent.setClass(MyCarActivity.this, EditCarInfoActivity.class);
				// Only the car id is passed; the edit screen gets nothing else from this list.
				intent.putExtra("id", ((MyCarListEntity)msg.obj).getValue().getId());
				startActivity(intent);
				break;
			default:
				break;
			}
		};
	};
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_car_activity);
		progressBar=(ProgressBar) findViewById(R.id.progressBar);
		listView=(PullToRefreshListView) findViewById(R.id.listview);
		// BOTH enables the pull-down (refresh) and pull-up (load more) gestures.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		mAdapter=new MyAllCarAdapter(this, datas, handler);
		listView.setAdapter(mAdapter);
		setTitle(this, "我的车辆");
		// The first load uses the progress bar rather than the pull indicator, so the defaultLoad
		// branch is what hides that bar.
		sendRequest(defaultLoad);
		
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2()
		{

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView)
			{
				
				String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				Log.e("xxx", "label==" + label);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// Reset before sending so the request asks for the first page again; the refresh
				// branch then clears datas before adding the results.
				page=1;
				sendRequest(refresh);
				
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView)
			{
				// Uses the current page, which the previous successful load already advanced past
				// the last page it fetched.
				sendRequest(loadMore);
			}
		});
	}
	@Override
	public void btnClick(View view)
	{
		switch (view.getId())
		{
		case R.id.back:
			finishActivity(this);
			break;
		}
	}
	/**
	 * Posts page, a fixed page size of 10 and the device data as JSON, then on status 1 parses
	 * data.rows into entities with Gson and merges them according to loadMode. Any other status,
	 * or a network error, stops whichever indicator loadMode started and shows a toast; a JSON
	 * parse failure only shows a toast and leaves the indicator running.
	 */
	public void sendRequest(final int loadMode)
	{
		RequestQueue requestQueue=BiDeApplication.getRequestQueue(getApplicationContext());
		Map <String, Object> params=new HashMap<String, Object>();
		params.put("page", page);
		params.put("rows", 10);
		JSONObject jsonObjectDeviceData=new JSONObject(Constants.getDeviceData(this));
		params.put("deviceData", jsonObjectDeviceData);
		JSONObject jsonRequestParams=new JSONObject(params);
		LogUtil.e("jsonRequestParams="+jsonRequestParams.toString());
		LogUtil.e("url=https://www.rentcar.example/api/v1/app/car/ownerList2");
		JsonRequest<JSONObject> jsonRequest=new JsonObjectRequest(Request.Method.POST, "https://www.rentcar.example/api/v1/app/car/ownerList2", jsonRequestParams, new Response.Listener<JSONObject>()
		{

			@Override
			public void onResponse(JSONObject response)
			{
				LogUtil.e("result=="+response);
				try
				{
					int statusCode=response.getInt("status");
					if (statusCode==1)
					{ 
						JSONObject dataJson=response.getJSONObject("data");	
						String rowsString=dataJson.getString("rows");
						Gson gson = new Gson();
						ArrayList<MyCarListEntity> tempList = gson.fromJson(rowsString, new TypeToken<List<MyCarListEntity>>()
						{
						}.getType());
						int tempSize=tempList.size();
						// Advances on every status-1 reply, even an empty one; for example the
						// first load requests page 1 and leaves page at 2, so the first pull-up
						// asks for page 2.
						page++;
						switch (loadMode)
						{
						case refresh:
							datas.clear();
							datas.addAll(tempList);
							mAdapter.notifyDataSetChanged();
							listView.onRefreshComplete();
							break;
						case loadMore:
							datas.addAll(tempList);
							mAdapter.notifyDataSetChanged();
							listView.onRefreshComplete();
							break;
						case defaultLoad:
							progressBar.setVisibility(View.GONE);
							datas.addAll(tempList);
							mAdapter.notifyDataSetChanged();
							break;
						default:
							break;
						}
						// An empty list overall means the owner has no cars; otherwise an empty
						// batch means paging has reached the end.
						if (datas.size() == 0)
						{
							MyToast.showToast(MyCarActivity.this, "暂时没有数据");
						}
						else if (tempSize == 0)
						{
							MyToast.showToast(MyCarActivity.this, "没有更多数据了");
						}
					}
					else
					{
						if (loadMode==refresh||loadMode==loadMore)
						{
							listView.onRefreshComplete();
						}
						else
						{
							progressBar.setVisibility(View.GONE);
						}
						String errorMsg=response.getString("errorMsg");
						MyToast.showToast(MyCarActivity.this, "加载失败");
					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
					MyToast.showToast(MyCarActivity.this, "异常错误");
				}
				
			}
		}, new Response.ErrorListener()
		{

			@Override
			public void onErrorResponse(VolleyError error)
			{
				Log.e("sss", error.getMessage(), error);
				if (loadMode==refresh||loadMode==loadMore)
				{
					listView.onRefreshComplete();
				}
				else
				{
					progressBar.setVisibility(View.GONE);
				}
				MyToast.showToast(MyCarActivity.this, "错误" + error.getMessage());
			}
		}
		)
		{

			// Sends a JSON content type with the POST body.
			@Override
			public Map<String, String> getHeaders()
			{
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("Content-Type","application/json;charset=UTF-8");
				return headers;
			}

		};
		requestQueue.add(jsonRequest);
		
	}
	/**
	 * Posts the car id with the device data; on status 1 the given entity is removed from datas
	 * and the list is redrawn. The progress bar shown by the handler is hidden after every
	 * response path and on a network error.
	 */
	public void deleteCar(String id,final MyCarListEntity carDO)
	{
		RequestQueue requestQueue=BiDeApplication.getRequestQueue(getApplicationContext());
		Map <String, Object> params=new HashMap<String, Object>();
		params.put("id", id);
		JSONObject jsonObjectDeviceData=new JSONObject(Constants.getDeviceData(this));
		params.put("deviceData", jsonObjectDeviceData);
		JSONObject jsonRequestParams=new JSONObject(params);
		LogUtil.e("jsonRequestParams="+jsonRequestParams.toString());
		LogUtil.e("url=https://www.rentcar.example/api/v1/app/car/delete");
		JsonRequest<JSONObject> jsonRequest=new JsonObjectRequest(Request.Method.POST, "https://www.rentcar.example/api/v1/app/car/delete", jsonRequestParams, new Response.Listener<JSONObject>()
		{

			@Override
			public void onResponse(JSONObject response)
			{
				LogUtil.e("result=="+response);
				try
				{
				    int statusCode=response.getInt("status");
					if (statusCode==1)
					{  
						//首先向集合中移除数据
						if (datas.remove(carDO))
						{
							// The row is removed only after the server confirms; if datas no
							// longer holds carDO, the failure toast is shown instead.
							mAdapter.notifyDataSetChanged();
							MyToast.showToast(MyCarActivity.this, "删除车辆成功");
						}else{
							MyToast.showToast(MyCarActivity.this, "删除车辆失败");
						}
					}
					else
					{		
						String errorMsg=response.getString("errorMsg");
						MyToast.showToast(MyCarActivity.this, "删除车辆失败"+errorMsg);
					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
					MyToast.showToast(MyCarActivity.this, "异常错误");
				}
				progressBar.setVisibility(View.GONE);
			}
		}, new Response.ErrorListener()
		{

			@Override
			public void onErrorResponse(VolleyError error)
			{
				progressBar.setVisibility(View.GONE);
			}
		}
		)
		{

			@Override
			public Map<String, String> getHeaders()
			{
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("Content-Type","application/json;charset=UTF-8");
				return headers;
			}

		};
		requestQueue.add(jsonRequest);
		
	}
}
