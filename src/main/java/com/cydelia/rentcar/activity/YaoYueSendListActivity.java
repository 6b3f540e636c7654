/*
 * Shows the bid the user has sent and the responses to it, fetched from one endpoint ten rows per
 * page. onCreate wires a pull-to-refresh list to SendBidAdapter and makes the first load.
 * Pull-down, pull-up, the retry button and a result from TempOrderDetailActivity all go through
 * sendRequest. sendRequest records the load mode in currentLoadMode, and onResponse and
 * onErrorResponse read it to decide whether rows are replaced or appended and whether to stop the
 * pull indicator or hide loadingView. pageIndex is shared state: it is reset to 1 for a reload,
 * advanced for a pull-up, and taken back when a pull-up returns no rows, a failure status or a
 * network error.
 */
package com.cydelia.rentcar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.cydelia.rentcar.adapter.SendBidAdapter;
import com.cydelia.rentcar.entity.OfferResponse;
import com.cydelia.rentcar.entity.TempOrderResponse;
import com.cydelia.rentcar.util.MyToast;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class YaoYueSendListActivity extends BaseActivity{
	 private View loadingView;
	 /**
	  * Row data handed to SendBidAdapter. onResponse edits this list in place and then calls
	  * notifyDataSetChanged, so it must remain the same instance.
	  */
	 private ArrayList<TempOrderResponse> datas=new ArrayList<TempOrderResponse>();
	 private PullToRefreshListView listView;
	 private SendBidAdapter mAdapter;
	 /**
	  * A 1-based page number, sent as the page parameter.
	  */
	 private int pageIndex=1;
	 /**
	  * The mode of the latest request (see the switch in onResponse). It starts at 3, so the retry
	  * button repeats a first load.
	  */
	 private  int currentLoadMode=3;
	 private View topView;
	 TextView tvSerialNo,tvPeriod,tvExpectedPrice,tvDescp,tvTotal,tip;
	 @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yaoyue_list);
		topView=findViewById(R.id.view1);
		setTitle(this, "我发送的bid");
		
		tip=(TextView) findViewById(R.id.tip);
		tvSerialNo=(TextView) findViewById(R.id.t1);
		tvPeriod=(TextView) findViewById(R.id.t2);
		tvExpectedPrice=(TextView) findViewById(R.id.t3);
		tvDescp=(TextView) findViewById(R.id.t4);
		tvTotal=(TextView) findViewById(R.id.t5);
		
		loadingView = findViewById(R.id.loadingView);
		listView = (PullToRefreshListView) findViewById(R.id.listview);
		// BOTH enables pull-down to reload page 1 and pull-up to fetch the next page.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		mAdapter=new SendBidAdapter(this, datas, loadingView);
		listView.setAdapter(mAdapter);
		
		sendRequest(3);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				HashMap<String, String> paramHashMap=new HashMap<String, String>();
				// The click position is one more than the datas index, so position 1 opens
				// datas.get(0).
				TempOrderResponse bideEntity=datas.get(position-1);
				// An offer with status 1 opens DetailActivity with the car's id. Any other status
				// opens the temporary order with request code 200, which onActivityResult checks
				// for.
				if (bideEntity.getOffer().getValue().getStatus()==1) {
					paramHashMap.put("id", bideEntity.getCarInfo().getValue().getId()+"");
					jump(YaoYueSendListActivity.this, DetailActivity.class, paramHashMap);
				} else {
					paramHashMap.put("id", bideEntity.getId()+"");
					paramHashMap.put("position", position-1+"");
					paramHashMap.put("status", bideEntity.getStatus()+"");
					paramHashMap.put("flag", "租客");
					jumpForResultAndSetData(YaoYueSendListActivity.this, TempOrderDetailActivity.class, paramHashMap,200);
				}
				
				
				
			}
		});
		
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				String label = DateUtils.formatDateTime(
						getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				Log.e("xxx", "label=="+label);

				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

				// Reset before the request, so the reload fetches page 1 and mode 1 then replaces
				// every row.
				pageIndex=1;
				sendRequest(1);

			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				// The page is advanced before the request, and mode 2 appends whatever rows come
				// back; a failed or empty page takes it back.
				pageIndex++;
				sendRequest(2);
			}
		});
	 }
	 
	 @Override
		public void btnClick(View view) {
			switch (view.getId()) {
			case R.id.loadFail:
				// Repeats the last request's mode with whatever pageIndex currently holds.
				sendRequest(currentLoadMode);
				break;
			case R.id.back:
				finishActivity(this);
				break;
			
			default:
				break;
			}
		}
	 
	 @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A reload from page 1 happens only when request code 200 comes back with result code 200
		// and a non-null Intent.
		if (data!=null&&requestCode==200&&resultCode==200) {
			pageIndex=1;
			sendRequest(1);
		}
		
	}
	 
	 public void sendRequest(int loadMode){
		 currentLoadMode=loadMode;
		 String url="https://www.carhire.example/api/v1/app/offer/send3";
		 
		 HashMap<String, Object> params=new HashMap<String, Object>(4);
		 
		 params.put("page", pageIndex);
		 // Each request asks for ten rows of the page held in pageIndex.
		 params.put("rows", "10");
		 
		 // Only the first load passes getViewList(this,3) to getJSON2; refreshes pass null.
		 if (loadMode==3) {
				getJSON2(params, url, this,getViewList(this,3));
			}else{
				getJSON2(params, url, this,null);
			}
	 }

	 @Override
		public void onResponse(JSONObject response) {
			super.onResponse(response);
			try {
				if (response.getInt("status") == 1) {// 成功

					// An empty data string is treated as no data. The header is hidden and only
					// this mode's progress indicator is stopped, so rows already in datas stay.
					if ("".equals(response.getString("data"))) {
						topView.setVisibility(View.GONE);
						MyToast.showToast(getApplicationContext(), "暂时没有数据");
						
						if (currentLoadMode==1||currentLoadMode==2) {
							listView.onRefreshComplete();
						}else{
							loadingView.setVisibility(View.GONE);
						}

					
					}else{
						
						topView.setVisibility(View.VISIBLE);
						
						JSONObject jData = response.getJSONObject("data");
						 Gson gson = new Gson();
						// The one data object carries both the header fields and the page of
						// responses in getResponses.
						final OfferResponse offerResponse = gson.fromJson(jData.toString(), OfferResponse.class);
						
						tvSerialNo.setText("流水号:"+offerResponse.getId());
						tvPeriod.setText("时段:"+offerResponse.getTakingTime()+"至"+offerResponse.getBackTime());
						tvExpectedPrice.setText("期望价格:"+offerResponse.getExpectedPrice()+"元-"+offerResponse.getExpectedPrice2()+"元");
						String desc=offerResponse.getDescp();
						if (desc==null||"".equals(desc)) {
							tvDescp.setText("个性化需求:无");	
						}else{
							tvDescp.setText("个性化需求:"+desc);
						}
						
						// tvTotal shows the count on its own, and the tip sentence repeats it.
						long total=offerResponse.getTotal();
						tvTotal.setText(total+"");
						
						if (total==0) {
							tip.setText("当前已有0位车星人接受了您的bid需求哦,我们特别为您推荐以下车辆");
						}else{
							tip.setText("当前已有"+offerResponse.getTotal()+"位车星人接受了您的bid需求哦,我们特别为您推荐以下车辆");
						}
						
						
						 final ArrayList<TempOrderResponse> tempList=offerResponse.getResponses();
							int size=tempList.size();
							
							// 1: pull down, 2: pull up, 3: first load
							switch (currentLoadMode) {
							 
							// Mode 1 discards all shown rows and puts in the page-1 result.
							case 1:
								datas.clear();
								datas.addAll(tempList);
								mAdapter.notifyDataSetChanged();
								listView.onRefreshComplete();
								break;
							// Mode 2 appends. For example, with 20 rows shown and pageIndex at 3,
							// an empty page sets pageIndex back to 2, so the next pull-up asks for
							// page 3 again.
							case 2:
								if (size==0) {
									pageIndex--;
								}
								datas.addAll(tempList);
								mAdapter.notifyDataSetChanged();
								listView.onRefreshComplete();
								break;
							case 3:
								loadingView.setVisibility(View.GONE);
								datas.addAll(tempList);
								mAdapter.notifyDataSetChanged();
								break;

							}
							// This check runs on the merged list. An empty list gives the no-data
							// toast; otherwise an empty page gives the no-more-data toast.
							if (datas.size()==0) {
								MyToast.showToast(this, "暂时没有数据");
							}else{
								if (size==0) {
									MyToast.showToast(this, "没有更多数据了");
								}	
							}
						 
					}
				
				}else{
					
					// A failure status stops this mode's indicator, takes back a pull-up's page,
					// shows the server's errorMsg and hides the header.
					if (currentLoadMode==1||currentLoadMode==2) {
						listView.onRefreshComplete();
					}else{
						loadingView.setVisibility(View.GONE);
					}
					if (currentLoadMode==2) {
						pageIndex--;
					}
					String errorMsg=response.getString("errorMsg");
					MyToast.showToast(this, errorMsg);
					
					topView.setVisibility(View.GONE);
				}
			} catch (JSONException e) {
				// A missing or mistyped field in the response ends up here. The indicator is
				// stopped and the header hidden, but pageIndex is left as it is.
				e.printStackTrace();
				topView.setVisibility(View.GONE);
				MyToast.showToast(this, "异常错误");
				if (currentLoadMode==1||currentLoadMode==2) {
					listView.onRefreshComplete();
				}else{
					loadingView.setVisibility(View.GONE);
				}
			}
		}
	 
	 /**
	  * On a network failure the rows already shown stay in place; the indicator stops, the header
	  * hides and a pull-up's page is taken back.
	  */
	 @Override
		public void onErrorResponse(VolleyError error) {
			super.onErrorResponse(error);
			if (currentLoadMode==2) {
				pageIndex--;
			}
			if (currentLoadMode==1||currentLoadMode==2) {
				listView.onRefreshComplete();
			}else{
				loadingView.setVisibility(View.GONE);
			}
			topView.setVisibility(View.GONE);
		}
}
