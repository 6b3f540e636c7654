/*
 * Shows the renter's screen. It displays either a prompt view or a three-page ViewPager, chosen
 * from the stored login account. onResume resets both page counters and calls updatePage, which
 * re-reads the account. The first time the renter qualifies, initRenterView builds the bid, order
 * and driving-licence pages with their adapters and listeners; later calls only reload the current
 * tab. Bid pages are fetched by sendBideRequest with its own Volley callbacks. Order lists go
 * through getJSON and come back through the overridden onResponse and onErrorResponse, which use
 * currentLoadMode to finish any pull gesture. Messages posted to handler trigger
 * carOwnerCheckOrder.
 */
package com.cydelia.rentcar.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.JsonRequest;
import com.cydelia.rentcar.adapter.MyViewPagerAdapter;
import com.cydelia.rentcar.adapter.RenterOrderAdapter;
import com.cydelia.rentcar.adapter.SendBidAdapter;
import com.cydelia.rentcar.entity.AccountDO;
import com.cydelia.rentcar.entity.OfferResponse;
import com.cydelia.rentcar.entity.OrderDO;
import com.cydelia.rentcar.entity.RentInfoDO;
import com.cydelia.rentcar.entity.TempOrderResponse;
import com.cydelia.rentcar.util.AnimationUtil;
import com.cydelia.rentcar.util.Constants;
import com.cydelia.rentcar.util.LogUtil;
import com.cydelia.rentcar.util.MyToast;
import com.cydelia.rentcar.util.SPUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RentCarActivity extends BaseActivity {

	/**
	 * Set by initCurrentUserStatus to one of noLogin, renterNotValidate or renterValidatePass (1,
	 * 2, 3); only renterValidatePass is compared against.
	 */
	private int currentUserStatus;
	private int noLogin = 1;
	private int renterNotValidate = 2;
	private int renterValidatePass = 3;
	/**
	 * Holds the loadMode of the most recent sendOrderListRequest. The order callbacks are shared
	 * activity methods with no per-request closure, so they read this to learn whether a pull
	 * gesture (1 or 2) must be completed.
	 */
	private int currentLoadMode;

	MyViewPagerAdapter myViewPagerAdapter;
	private PullToRefreshListView bideListView;
	private PullToRefreshListView orderListView;

	/**
	 * 1-based page sent as "page". It is reset to 1 on resume, pull-down and tab selection. A
	 * pull-up increments it before sending, and it is decremented when that page fails or comes
	 * back empty, so the next pull-up asks for the same page again.
	 */
	private int bidePageIndex = 1;
	private int orderPageIndex = 1;
	private SendBidAdapter bideAdapter;
	/**
	 * Backing list handed to bideAdapter and mutated in place, so the adapter sees changes after
	 * notifyDataSetChanged; onActivityResult updates rows by their index here.
	 */
	private ArrayList<TempOrderResponse> bideList = new ArrayList<TempOrderResponse>();
	private RenterOrderAdapter adapter = null;
	private List<OrderDO> orders = new ArrayList<OrderDO>();
	private ViewPager viewPager;
	private TextView tabTxBid;
	private TextView tabTxOrder;
	private TextView tabTxDrive;
	private ImageView imgBid;
	private ImageView imgOrder;
	private ImageView imgDrive;
	private View loadingView;
	private View viewStatus1;
	private View viewStatus2;
	private View bidPage;
	private View orderPage;
	private View drivePage;
	private View topView;
	TextView tip;
	TextView tvSerialNo;
	TextView tvPeriod;
	TextView tvExpectedPrice;
	TextView tvDescp;
	TextView tvTotal;
	/**
	 * Page index of the ViewPager (0 bids, 1 orders, 2 driving info). onPageSelected updates it,
	 * and updatePage reloads this tab when the screen returns.
	 */
	private int currentTab = 0;

	// 消息处理队列
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// msg.obj is cast before the switch, so every message must carry an OrderDO. what 1
			// sends audit status "1", what 2 sends "2", and other values do nothing.
			OrderDO orderDO = (OrderDO) msg.obj;
			switch (msg.what) {
			case 1:
				carOwnerCheckOrder(orderDO.getOrderNo(), "1");
				break;
			case 2:
				carOwnerCheckOrder(orderDO.getOrderNo(), "2");
				break;

			}

		};
	};

	@Override
	protected void onPause() {
		super.onPause();
		LogUtil.e("租客onPause");
	}

	@Override
	protected void onStop() {
		super.onStop();
		LogUtil.e("租客onStop");
	}

	@Override
	protected void onResume() {
		super.onResume();
		LogUtil.e("租客onResume");
		// Resetting both counters before updatePage makes a return to this screen load page 1
		// instead of appending to an older page.
		bidePageIndex = 1;
		orderPageIndex = 1;
		updatePage();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		LogUtil.e("租客onRestart");
	}

	/**
	 * Re-reads the account on every call, so a login or validation done on another screen takes
	 * effect here. loadingView is looked up before initRenterView because the request methods show
	 * and hide it.
	 */
	public void updatePage() {
		initCurrentUserStatus();
		if (currentUserStatus == renterValidatePass) {
			viewStatus2.setVisibility(View.VISIBLE);
			viewStatus1.setVisibility(View.GONE);
			loadingView = findViewById(R.id.loadingView);
			initRenterView();
		} else {
			viewStatus1.setVisibility(View.VISIBLE);
			viewStatus2.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LogUtil.e("租客onDestroy");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rent_car);
		LogUtil.e("租客onCreate");
		// Only the two status containers are bound here; the renter pages are built later by
		// initRenterView, which onResume reaches after onCreate.
		viewStatus1 = findViewById(R.id.viewStatus1);
		viewStatus2 = findViewById(R.id.viewStatus2);
	}

	/**
	 * A null account gives noLogin. An account whose rent info exists with status "1" gives
	 * renterValidatePass; anything else, including missing rent info, gives renterNotValidate.
	 */
	public void initCurrentUserStatus() {
		AccountDO loginUser = SPUtil.getUserInfo(this);
		if (loginUser == null) {
			currentUserStatus = noLogin;
		} else {
			RentInfoDO rentInfoDO = loginUser.getRentInfo();
			if (rentInfoDO != null && "1".equals(rentInfoDO.getStatus())) {
				currentUserStatus = renterValidatePass;
			} else {
				currentUserStatus = renterNotValidate;
			}
		}
	}

	// 返回页面更新数据
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data != null) {
			// 200 matches the request code passed in initBidListView. The extra "value" must read
			// "status,position": for example "3,4" sets the status of bideList row 4 to 3 and
			// redraws the list. A malformed value makes parseInt or split indexing throw.
			if (requestCode == 200 && resultCode == 200) {
				String result = data.getSerializableExtra("value").toString();
				int renterStatus = Integer.parseInt(result.split(",")[0]);
				int position = Integer.parseInt(result.split(",")[1]);
				bideList.get(position).setStatus(renterStatus);
				bideAdapter.notifyDataSetChanged();
			}
		}
	}

	public void initBidListView() {
		bideListView.setMode(PullToRefreshBase.Mode.BOTH);
		bideAdapter = new SendBidAdapter(this, bideList, loadingView);
		bideListView.setAdapter(bideAdapter);
		bideListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				HashMap<String, String> paramHashMap = new HashMap<String, String>();
				// position is reduced by 1 because the pull-to-refresh list counts its header as
				// row 0, so the first bid arrives as position 1.
				TempOrderResponse bideEntity = bideList.get(position - 1);
				// A row whose offer status is 1 opens the car detail by car id. Any other row
				// opens the temp-order detail for a result, passing its position so
				// onActivityResult can update that row.
				if (bideEntity.getOffer().getValue().getStatus() == 1) {
					paramHashMap.put("id", bideEntity.getCarInfo().getValue().getId() + "");
					jump(RentCarActivity.this, DetailActivity.class, paramHashMap);
				} else {
					paramHashMap.put("id", bideEntity.getId() + "");
					paramHashMap.put("position", (position - 1) + "");
					paramHashMap.put("status", bideEntity.getStatus() + "");
					paramHashMap.put("flag", "租客");
					jumpForResultAndSetData(RentCarActivity.this, TempOrderDetailActivity.class, paramHashMap,
							200);
				}
			}
		});
		bideListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// There is the Pull to Refresh event
				String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// Pull-down restarts at page 1, and mode 1 replaces the list contents.
				bidePageIndex = 1;
				sendBideRequest(1);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The index is raised before the request; the response or error handler lowers it
				// again if the page is empty or fails.
				++bidePageIndex;
				sendBideRequest(2);
			}
		});

	}

	public void initOrderListView() {
		orderListView.setMode(PullToRefreshBase.Mode.BOTH);
		adapter = new RenterOrderAdapter(this, orders, handler);
		orderListView.setAdapter(adapter);
		orderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				intent.setClass(RentCarActivity.this, OrderDetailActivity.class);
				// The tapped order is passed as a Serializable extra along with type 2; the same
				// position - 1 header offset applies.
				intent.putExtra("orderDO", (Serializable) orders.get(position - 1));
				intent.putExtra("type", 2);
				startActivity(intent);
			}
		});

		orderListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// There is the Pull to Refresh event
				String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				Log.e("xxx", "label==" + label);
				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				orderPageIndex = 1;
				sendOrderListRequest(1);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				++orderPageIndex;
				sendOrderListRequest(2);
			}
		});
	}

	/**
	 * Highlights the chosen tab's text in red and swaps the three icons. Tabs 0 and 1 also reload
	 * their list from page 1 in mode 3, which shows the loading overlay. Tab 2 only changes
	 * styling, because its fields are filled once in initRenterView.
	 */
	public void getDataListByTab(int tab) {
		switch (tab) {
		case 0:
			tabTxBid.setTextColor(getResources().getColor(R.color.red));
			tabTxOrder.setTextColor(getResources().getColor(R.color.black));
			tabTxDrive.setTextColor(getResources().getColor(R.color.black));
			imgBid.setImageResource(R.drawable.bpress);
			imgOrder.setImageResource(R.drawable.order_normal);
			imgDrive.setImageResource(R.drawable.wdgrxx);
			bidePageIndex = 1;
			sendBideRequest(3);
			break;
		case 1:
			tabTxBid.setTextColor(getResources().getColor(R.color.black));
			tabTxOrder.setTextColor(getResources().getColor(R.color.red));
			tabTxDrive.setTextColor(getResources().getColor(R.color.black));
			imgBid.setImageResource(R.drawable.bnormal);
			imgOrder.setImageResource(R.drawable.order_press);
			imgDrive.setImageResource(R.drawable.wdgrxx);
			orderPageIndex = 1;
			sendOrderListRequest(3);
			break;
		case 2:
			tabTxBid.setTextColor(getResources().getColor(R.color.black));
			tabTxOrder.setTextColor(getResources().getColor(R.color.black));
			tabTxDrive.setTextColor(getResources().getColor(R.color.red));
			imgBid.setImageResource(R.drawable.bnormal);
			imgOrder.setImageResource(R.drawable.order_normal);
			imgDrive.setImageResource(R.drawable.wdgrxx_press);
			break;
		}
	}

	/**
	 * A null viewPager marks the first build. Later calls only reload the current tab. This method
	 * is only reached when updatePage found renterValidatePass, so user and its rent info are
	 * non-null here.
	 */
	public void initRenterView() {
		AccountDO user = SPUtil.getUserInfo(this);
		LogUtil.e("viewPager==" + viewPager);
		if (viewPager != null) {
			getDataListByTab(currentTab);
		} else {
			tabTxBid = (TextView) findViewById(R.id.tabTx1);
			tabTxOrder = (TextView) findViewById(R.id.tabTx2);
			tabTxDrive = (TextView) findViewById(R.id.tabTx3);

			imgBid = (ImageView) findViewById(R.id.imgBid);
			imgOrder = (ImageView) findViewById(R.id.imgOrder);
			imgDrive = (ImageView) findViewById(R.id.imgDrive);

			viewPager = (ViewPager) findViewById(R.id.viewpager);
			ArrayList<View> mListViews = new ArrayList<View>(2);
			bidPage = LayoutInflater.from(this).inflate(R.layout.yaoyue_list, null);
			bidPage.findViewById(R.id.titleView).setVisibility(View.GONE);
			tip = (TextView) bidPage.findViewById(R.id.tip);
			this.tvSerialNo = (TextView) bidPage.findViewById(R.id.t1);
			this.tvPeriod = (TextView) bidPage.findViewById(R.id.t2);
			this.tvExpectedPrice = (TextView) bidPage.findViewById(R.id.t3);

			tvDescp = (TextView) bidPage.findViewById(R.id.t4);
			tvTotal = (TextView) bidPage.findViewById(R.id.t5);
			bideListView = (PullToRefreshListView) bidPage.findViewById(R.id.listview);
			topView = bidPage.findViewById(R.id.view1);
			initBidListView();

			orderPage = LayoutInflater.from(this).inflate(R.layout.common_listview, null);
			orderListView = (PullToRefreshListView) orderPage.findViewById(R.id.listview);
			initOrderListView();

			drivePage = LayoutInflater.from(this).inflate(R.layout.drive_info, null);
			TextView tvDrivingNo = (TextView) drivePage.findViewById(R.id.driving_licence_t1);
			TextView tvDrivingGrade = (TextView) drivePage.findViewById(R.id.driving_licence_t2);
			TextView tvDrivingIssueDate = (TextView) drivePage.findViewById(R.id.driving_licence_t3);
			// Licence fields are written only when the pages are first built, from the account
			// read at the top of this method.
			tvDrivingNo.setText(user.getRentInfo().getDrivingNo());
			tvDrivingGrade.setText(user.getRentInfo().getDrivingGrade());
			tvDrivingIssueDate.setText(user.getRentInfo().getDrivingIssueDate());

			mListViews.add(bidPage);
			mListViews.add(orderPage);
			mListViews.add(drivePage);
			myViewPagerAdapter = new MyViewPagerAdapter(mListViews);
			viewPager.setAdapter(myViewPagerAdapter);
			// The page listener both records the tab and reloads it. Tab-label clicks go through
			// setCurrentItem, so taps and swipes follow the same path.
			viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageSelected(int position) {
					currentTab = position;
					getDataListByTab(currentTab);
				}

				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				}

				@Override
				public void onPageScrollStateChanged(int state) {
				}
			});
			tabTxBid.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					viewPager.setCurrentItem(0, true);
				}
			});
			tabTxOrder.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					viewPager.setCurrentItem(1, true);
				}
			});
			tabTxDrive.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					viewPager.setCurrentItem(2, true);
				}
			});
			// The starting page is loaded directly, because the listener above only runs when the
			// page changes.
			sendBideRequest(3);
		}
	}

	@Override
	public void btnClick(View v) {
		switch (v.getId()) {
		case R.id.icon_home:
			finishActivity(this);
			break;
		case R.id.phone:
			// ACTION_DIAL only opens the dialer with the number from the string resource
			// prefilled; the user still places the call.
			Intent call = new Intent(Intent.ACTION_DIAL, Uri.parse("tel://" + getResources().getString(R.string.phone_num)));
			call.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(call);
			break;
		case R.id.czlc:
			// 流程页面
			AnimationUtil.jump(RentCarActivity.this, FlowActivity.class);
			break;
		case R.id.usecar:
			// 去用车
			AccountDO loginUser = SPUtil.getUserInfo(RentCarActivity.this);
			if (loginUser == null) {
				AnimationUtil.jump(RentCarActivity.this, LoginActivity.class);
			} else {
				RentInfoDO rentInfoDO = loginUser.getRentInfo();
				if (rentInfoDO != null && "1".equals(rentInfoDO.getStatus())) {
					MyToast.showToast(RentCarActivity.this, "到找车页面去租车吧");
				} else {
					MyToast.showToast(RentCarActivity.this, "请进行租客认证");
					AnimationUtil.jump(RentCarActivity.this, UploadZuKeInfoActivity.class);
				}
			}
			break;
		}

	}

	// loadMode: 1 下拉刷新, 2 上拉加载更多, 3 默认加载
	public void sendBideRequest(final int loadMode) {
		// Only mode 3 shows the full overlay; pull modes use the list's own indicator. Every exit
		// path below therefore ends the matching one: onRefreshComplete for modes 1 and 2, hiding
		// loadingView for mode 3.
		if (loadMode == 3)
			loadingView.setVisibility(View.VISIBLE);

		RequestQueue requestQueue = BiDeApplication.getRequestQueue(getApplicationContext());
		HashMap<String, Object> params = new HashMap<String, Object>();
		// The JSON body holds the page index, a fixed page size of "10", and the device data
		// object from Constants.getDeviceData.
		params.put("page", bidePageIndex);
		params.put("rows", "10");
		JSONObject jsonObjectDeviceData = new JSONObject(Constants.getDeviceData(this));
		params.put("deviceData", jsonObjectDeviceData);
		JSONObject jsonRequestParams = new JSONObject(params);
		LogUtil.e("jsonRequestParams=" + jsonRequestParams.toString());
		String url = "https://www.carrental.example/api/v1/app/offer/send3";
		LogUtil.e("url=" + url);
		JsonRequest<JSONObject> jsonRequest = new JsonObjectRequest(Request.Method.POST, url, jsonRequestParams,
				new Response.Listener<JSONObject>() {

					public void onResponse(JSONObject response) {
						LogUtil.e("result==" + response);

						try {
							if (response.getInt("status") == 1) {
								// An empty "data" string means there is no offer, so the summary
								// header is hidden and the list is left as it was.
								if ("".equals(response.getString("data"))) {
									topView.setVisibility(View.GONE);
									MyToast.showToast(getApplicationContext(), "暂时没有数据");
									if (loadMode == 1 || loadMode == 2)
										bideListView.onRefreshComplete();
									else
										loadingView.setVisibility(View.GONE);

								} else {
									topView.setVisibility(View.VISIBLE);
									JSONObject dataJson = response.getJSONObject("data");
									Gson gson = new Gson();
									// The offer header is filled from the parsed OfferResponse:
									// id, time range, the two expected prices, description ("无"
									// when null or empty) and the response total shown in tvTotal
									// and tip.
									OfferResponse offerResponse = gson.fromJson(dataJson.toString(), OfferResponse.class);
									tvSerialNo.setText("流水号:" + offerResponse.getId());
									tvPeriod.setText("时段:" + offerResponse.getTakingTime() + "至" + offerResponse.getBackTime());
									tvExpectedPrice.setText("期望价格:" + offerResponse.getExpectedPrice() + "元-" + offerResponse.getExpectedPrice2() + "元");
									String desc = offerResponse.getDescp();
									if (desc == null || "".equals(desc))
										tvDescp.setText("个性化需求:" + "无");
									else {
										tvDescp.setText("个性化需求:" + desc);
									}

									long count = offerResponse.getTotal();
									tvTotal.setText(count + "");
									if (count == 0) {
										tip.setText("当前已有" + 0 + "位车星人接受了您的bid需求哦,我们特别为您推荐以下车辆");
									} else {
										tip.setText("当前已有" + offerResponse.getTotal() + "位车星人接受了您的bid需求哦,我们特别为您推荐以下车辆");
									}

									ArrayList<TempOrderResponse> tempList = offerResponse.getResponses();
									int size = tempList.size();
									// Mode 1 replaces the list and ends the pull. Mode 2 appends
									// and, if the page was empty, steps bidePageIndex back. Mode 3
									// replaces the list under the overlay.
									switch (loadMode) {
									case 1:
										bideList.clear();
										bideList.addAll(tempList);
										bideAdapter.notifyDataSetChanged();
										bideListView.onRefreshComplete();
										break;
									case 2:
										if (size == 0) {
											bidePageIndex--;
										}
										bideList.addAll(tempList);
										bideAdapter.notifyDataSetChanged();
										bideListView.onRefreshComplete();
										break;
									case 3:
										bideList.clear();
										loadingView.setVisibility(View.GONE);
										bideList.addAll(tempList);
										bideAdapter.notifyDataSetChanged();
										break;

									}

									// An empty list overall gives the no-data toast. Otherwise an
									// empty page gives the no-more-data toast: for example, a
									// pull-up for page 3 that returns 0 rows while 20 are shown.
									if (bideList.size() == 0)
										MyToast.showToast(RentCarActivity.this, "暂时没有数据");
									else {
										if (size == 0)
											MyToast.showToast(RentCarActivity.this, "没有更多数据了");
									}
								}
							} else {
								// A non-1 status clears the list on pull-down, ends any pull,
								// steps the page back on pull-up, hides the header and shows the
								// server's errorMsg.
								if (loadMode == 1
										|| loadMode == 2) {
									if (loadMode == 1) {
										bideList.clear();
										bideAdapter.notifyDataSetChanged();
									}
									bideListView.onRefreshComplete();
								} else
									loadingView.setVisibility(View.GONE);
								if (loadMode == 2) {
									bidePageIndex--;
								}
								String errorMsg = response.getString("errorMsg");
								topView.setVisibility(View.GONE);
								MyToast.showToast(RentCarActivity.this, errorMsg);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							// A malformed reply hides the header and ends whichever indicator this
							// mode started.
							topView.setVisibility(View.GONE);
							MyToast.showToast(RentCarActivity.this, "异常错误");
							if (loadMode == 1
									|| loadMode == 2)
								bideListView.onRefreshComplete();
							else
								loadingView.setVisibility(View.GONE);
						}

					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// A network failure does the same cleanup as a server error, including the
						// pull-up rollback, but shows a generic retry message.
						topView.setVisibility(View.GONE);
						if (loadMode == 2) {
							bidePageIndex--;
						}
						if (loadMode == 1 || loadMode == 2)
							bideListView.onRefreshComplete();
						else
							loadingView.setVisibility(View.GONE);

						MyToast.showToast(RentCarActivity.this, "加载失败,请稍后再试");

					}
				}) {
			@Override
			public Map<String, String> getHeaders() {
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("Content-Type", "application/json;charset=UTF-8");
				return headers;
			}
		};
		requestQueue.add(jsonRequest);

	}

	// 请求服务端 获取租客的订单列表
	public void sendOrderListRequest(final int loadMode) {
		// Saved for onResponse and onErrorResponse, which cannot see this parameter.
		currentLoadMode = loadMode;
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("orderId", "");
		// Only the renter id from the stored account is filled; every other filter is an empty
		// string. The activity itself is passed to getJSON along with loadingView, and the
		// overrides below handle the order reply.
		map.put("rentId", SPUtil.getUserInfo(RentCarActivity.this).getRentInfo().getId());
		map.put("carOwnerId", "");
		map.put("carId", "");
		map.put("beginDate", "");
		map.put("endDate", "");
		map.put("status", "");
		String url = "https://www.carrental.example/api/v1/app/getorders?start=0&max_size=100";
		getJSON(map, url, this, loadingView, "获取租客的订单列表");
	}

	// 异步获取数据成功的回调函数
	@Override
	public void onResponse(JSONObject response) {
		super.onResponse(response);
		// 数据解析 加载 成功
		try {

			if (response.getString("status").equals("1")) {
				Gson gson = new Gson();
				String data = response.getString("data");
				List<OrderDO> tempList = gson.fromJson(data, new TypeToken<List<OrderDO>>() {
				}.getType());
				orders.clear();
				orders.addAll(tempList);
				adapter.notifyDataSetChanged();
			} else {
				MyToast.showToast(RentCarActivity.this, response.getString("errorMsg") + response.getString("errorCode"));
			}
			// Only pull gestures started the list's refresh indicator, so only modes 1 and 2 end
			// it.
			if (currentLoadMode == 1 || currentLoadMode == 2)
				orderListView.onRefreshComplete();
		} catch (Exception e) {
			e.printStackTrace();
			MyToast.showToast(this, "获取数据错误");
		}
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		super.onErrorResponse(error);
		// After the base handling, a pending pull gesture on the order list is ended.
		if (currentLoadMode == 1 || currentLoadMode == 2)
			orderListView.onRefreshComplete();
	}

	/**
	 * POSTs the given status with device data to the audit URL built from orderId. A reply with
	 * status 1 calls finishActivity on this screen; any other status shows errorMsg and errorCode.
	 * The overlay is shown for the whole request.
	 */
	public void carOwnerCheckOrder(String orderId, String status) {
		loadingView.setVisibility(View.VISIBLE);
		RequestQueue requestQueue = BiDeApplication.getRequestQueue(getApplicationContext());
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("status", status);
		JSONObject jsonObjectDeviceData = new JSONObject(Constants.getDeviceData(this));
		params.put("deviceData", jsonObjectDeviceData);
		JSONObject jsonRequestParams = new JSONObject(params);
		LogUtil.e("jsonRequestParams=" + jsonRequestParams.toString());
		String url = "https://www.carrental.example/api/v1/app/order/id/" + orderId + "/audit";
		LogUtil.e("url=" + url);
		JsonRequest<JSONObject> jsonRequest = new JsonObjectRequest(Request.Method.POST, url, jsonRequestParams,
				new Response.Listener<JSONObject>() {

					public void onResponse(JSONObject response) {
						LogUtil.e("result==" + response);
						try {
							if (response.getInt("status") == 1) {
								finishActivity(RentCarActivity.this);
							} else {
								MyToast.showToast(RentCarActivity.this, "操作失败" + response.getString("errorMsg")
										+ response.getString("errorCode"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
							MyToast.showToast(RentCarActivity.this, "异常错误");
						}
						// Placed after the try/catch so the overlay is hidden on both success and
						// parse failure.
						loadingView.setVisibility(View.GONE);
					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						loadingView.setVisibility(View.GONE);
						MyToast.showToast(RentCarActivity.this, "加载失败,请稍后再试");

					}
				}) {
			@Override
			public Map<String, String> getHeaders() {
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("Content-Type", "application/json;charset=UTF-8");
				return headers;
			}
		};
		requestQueue.add(jsonRequest);
	}

}
