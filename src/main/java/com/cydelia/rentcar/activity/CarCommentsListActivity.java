/*
 * Loads the first page of comments for the id passed in the intent extras and lists them. onCreate
 * sends the request through BaseActivity.getJSON with psb as the progress view. The reply comes
 * back to onResponse, which turns data.rows into CommentKeyValue items for CarCommetsListAdapter,
 * while failures end in a toast.
 */
package com.cydelia.rentcar.activity;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.android.volley.VolleyError;
import com.cydelia.rentcar.activity.R;
import com.cydelia.rentcar.adapter.CarCommetsListAdapter;
import com.cydelia.rentcar.entity.CommentKeyValue;
import com.cydelia.rentcar.util.MyToast;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 车辆订单的评论列表
 */
public class CarCommentsListActivity extends BaseActivity {
	private ListView listview=null;
	private ProgressBar psb=null;
	private ArrayList<CommentKeyValue> commentKeyValues=null;
	private CarCommetsListAdapter adapter=null;
	int id=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.car_commets_list_activity);
		setTitle(this, "车辆评价");
		Bundle bundle=getIntent().getExtras();
		id=bundle.getInt("id");
		listview=(ListView) findViewById(R.id.listview);
		psb=(ProgressBar) findViewById(R.id.psb);
		HashMap<String, Object>map=new HashMap<>();
		map.put("id", id);
		// Only page 1 with 20 rows is requested; no later pages are loaded here.
		map.put("rows", 20);
		map.put("page", 1);
		getJSON(map, "https://www.rentcar.example/api/v1/app/comments/orderComments", this, psb,"获取我收到的评论");
	}
	
	@Override
	public void onResponse(JSONObject response) {
		super.onResponse(response);
		try {
		// A status other than "1" shows the server's errorMsg followed by errorCode.
		if(response.getString("status").equals("1")){
			// rows is read as a JSON string and parsed by Gson through a TypeToken, which keeps
			// the List element type.
			String rows=response.getJSONObject("data").getString("rows");
			Gson gson=new Gson();
			commentKeyValues=gson.fromJson(rows, new TypeToken<List<CommentKeyValue>>(){}.getType());
			adapter=new CarCommetsListAdapter(this, commentKeyValues);
			listview.setAdapter(adapter);
			
		}else{
			MyToast.showToast(this, response.getString("errorMsg")+response.getString("errorCode"));
		}	
		} catch (Exception e) {
			e.printStackTrace();
			MyToast.showToast(this, "json解析失败");
		}
		
	}
	
	@Override
	public void onErrorResponse(VolleyError error) {
		super.onErrorResponse(error);
		// A network or server failure reported by Volley shows a connection-failure toast, and no
		// list is set.
		MyToast.showToast(this, "服务器连接失败");
	}

}
