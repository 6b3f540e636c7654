/*
 * Home screen that plays an entry animation, loads recommended cars into a banner pager, and
 * routes the user into MainActivity or DetailActivity. sendRequest posts the device data and, on
 * success, inflates one banner page per car into viewList, which the adapter reads. The icon row
 * only records a tab in mCurTabId and highlights the chosen icon. The bottom button, search box
 * and bid view then call jumpMain, which passes that tab on. Tapping a car page sets
 * Constants.isJumpFromIndex, opens the detail screen and finishes this one.
 */
package com.cydelia.rentcar.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.JsonRequest;
import com.cydelia.rentcar.adapter.MyViewPagerAdapter;
import com.cydelia.rentcar.entity.BideCarInfo;
import com.cydelia.rentcar.entity.CarRequest;
import com.cydelia.rentcar.util.Constants;
import com.cydelia.rentcar.util.MyToast;
import com.cydelia.rentcar.util.SPUtil;
import com.cydelia.rentcar.view.AutoScrollViewPager;
import com.cydelia.rentcar.view.CacheView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class IndexActivity extends BaseActivity implements View.OnClickListener
{
	private View bid;
	private View whellView;
	private View loadingView;
	private ImageView imgBid;
	private ImageView imgRenter;
	private ImageView imgFindCar;
	private ImageView imgCheZhu;
	private ImageView imgMy;

	private AutoScrollViewPager viewPager;
	private MyViewPagerAdapter mAdapter;
	private Button txBottom;

	/**
	 * Shared by reference with mAdapter. sendRequest appends one page per recommended car and then
	 * notifies the adapter.
	 */
	private ArrayList<View> viewList = new ArrayList<View>();// 存放每个banner的view对象
	/**
	 * Tab that MainActivity should open, sent as the integer id in string form. It starts as
	 * channel1 and changes through the icon row and the search and bid clicks.
	 */
	int mCurTabId = R.id.channel1;
	private String latitude;
	private String longitude;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.index);
		bid = findViewById(R.id.bid);
		whellView = findViewById(R.id.whellView);
		// Must run after bid is bound, because the first animation's start callback animates bid.
		animTop();
		loadingView = findViewById(R.id.loadingView);
		viewPager = (AutoScrollViewPager) findViewById(R.id.viewPager);
		viewPager.setCycle(false);
		mAdapter = new MyViewPagerAdapter(viewList);
		viewPager.setAdapter(mAdapter);
		txBottom = (Button) findViewById(R.id.txBottom);
		imgBid = (ImageView) findViewById(R.id.imgBid);
		imgRenter = (ImageView) findViewById(R.id.imgRenter);
		imgFindCar = (ImageView) findViewById(R.id.imgFindCar);
		imgCheZhu = (ImageView) findViewById(R.id.imgCheZhu);
		imgMy = (ImageView) findViewById(R.id.imgMy);
		imgBid.setOnClickListener(this);
		imgRenter.setOnClickListener(this);
		imgFindCar.setOnClickListener(this);
		imgCheZhu.setOnClickListener(this);
		imgMy.setOnClickListener(this);

		TextView txCity = (TextView) findViewById(R.id.city);

		String locationCity = SPUtil.getValue(this, "locationCity");
		longitude = SPUtil.getValue(this, "longitude");
		latitude = SPUtil.getValue(this, "latitude");

		// Shows only the first two characters of the saved location city.
		txCity.setText(locationCity.substring(0, 2));

		findViewById(R.id.search).setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// The search box always opens channel1 and overwrites whatever the icon row had
				// selected.
				mCurTabId = R.id.channel1;
				jumpMain();
			}
		});

		findViewById(R.id.bid).setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// The bid view likewise always opens channel3.
				mCurTabId = R.id.channel3;
				jumpMain();
			}
		});
		sendRequest();
	}

	/**
	 * 跳转主页
	 */
	public void jumpMain()
	{
		// Sends the current mCurTabId as the "mCurTabId" extra, for example the id of channel4
		// after tapping the owner icon. Because the value is whatever was set last, a caller that
		// wants a fixed tab sets it first.
		HashMap<String, String> paramHashMap = new HashMap<String, String>(1);
		paramHashMap.put("mCurTabId", mCurTabId + "");
		jump(this, MainActivity.class, paramHashMap);
	}

	/* (non-Javadoc)
	 * @see com.cydelia.rentcar.activity.BaseActivity#btnClick(android.view.View)
	 */
	@Override
	public void btnClick(View v)
	{
		// The bottom button opens the tab chosen in the icon row, or channel1 if no icon was
		// tapped.
		switch (v.getId())
		{
		//分发
		case R.id.txBottom:
			jumpMain();
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View view)
	{
		// Each branch resets all five icons to their normal drawable before pressing one, so
		// exactly one icon looks selected. It also relabels the bottom button and records the tab:
		// find car is channel1, renter channel2, bid channel3, owner channel4, my channel5. A new
		// icon must be reset in every branch.
		switch (view.getId())
		{
		case R.id.imgFindCar:
			imgBid.setImageResource(R.drawable.index_bid_normal);
			imgRenter.setImageResource(R.drawable.index_renter_normal);
			imgFindCar.setImageResource(R.drawable.index_findcar_press);
			imgCheZhu.setImageResource(R.drawable.index_chezhu_normal);
			imgMy.setImageResource(R.drawable.index_my_normal);
			txBottom.setText("找车");
			mCurTabId = R.id.channel1;
			break;
		case R.id.imgRenter:
			imgBid.setImageResource(R.drawable.index_bid_normal);
			imgRenter.setImageResource(R.drawable.index_renter_press);
			imgFindCar.setImageResource(R.drawable.index_findcar_normal);
			imgCheZhu.setImageResource(R.drawable.index_chezhu_normal);
			imgMy.setImageResource(R.drawable.index_my_normal);
			txBottom.setText("租客");
			mCurTabId = R.id.channel2;
			break;
		case R.id.imgCheZhu:
			imgBid.setImageResource(R.drawable.index_bid_normal);
			imgRenter.setImageResource(R.drawable.index_renter_normal);
			imgFindCar.setImageResource(R.drawable.index_findcar_normal);
			imgCheZhu.setImageResource(R.drawable.index_chezhu_press);
			imgMy.setImageResource(R.drawable.index_my_normal);
			txBottom.setText("车主");
			mCurTabId = R.id.channel4;
			break;
		case R.id.imgBid:
			imgBid.setImageResource(R.drawable.index_bid_press);
			imgRenter.setImageResource(R.drawable.index_renter_normal);
			imgFindCar.setImageResource(R.drawable.index_findcar_normal);
			imgCheZhu.setImageResource(R.drawable.index_chezhu_normal);
			imgMy.setImageResource(R.drawable.index_my_normal);
			txBottom.setText("bid一下");
			mCurTabId = R.id.channel3;
			break;
		case R.id.imgMy:
			imgBid.setImageResource(R.drawable.index_bid_normal);
			imgRenter.setImageResource(R.drawable.index_renter_normal);
			imgFindCar.setImageResource(R.drawable.index_findcar_normal);
			imgCheZhu.setImageResource(R.drawable.index_chezhu_normal);
			imgMy.setImageResource(R.drawable.index_my_press);
			txBottom.setText("我的");
			mCurTabId = R.id.channel5;
			break;
		default:
			break;
		}
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	

	
	/**
	 * 加载数据
	 */
	public void sendRequest()
	{
		{
			// The overlay stays up until one of the two listeners hides it.
			loadingView.setVisibility(View.VISIBLE);
			RequestQueue requestQueue = BiDeApplication.getRequestQueue(getApplicationContext());

			final Map<String, Object> params = new HashMap<String, Object>();

			// The request body is only the device data, wrapped as {"deviceData": {...}}.
			org.json.JSONObject jsonObjectDeviceData = new org.json.JSONObject(Constants.getDeviceData(this));
			params.put("deviceData", jsonObjectDeviceData);

			org.json.JSONObject jsonParam = new org.json.JSONObject(params);

			JsonRequest<org.json.JSONObject> jsonRequest = new JsonObjectRequest(Method.POST,"https://www.rentcar.example/api/v1/app/car/recommend", jsonParam, 
	     		    new Response.Listener<org.json.JSONObject>()
					{
						@Override
						public void onResponse(org.json.JSONObject rs)
						{
							Log.e("", "1111");
							// Hidden before parsing, so the overlay goes away even when parsing
							// throws.
							loadingView.setVisibility(View.GONE);
							Log.e("", "2222");
							try
							{
								// getInt also accepts a numeric string, so "1" and 1 both count as
								// success.
								int status = rs.getInt("status");
								Log.e("", "3333");
								if (status == 1)
								{
									Log.e("", "4");
									org.json.JSONObject dataJson = rs.getJSONObject("data");
									Log.e("", "5");
									org.json.JSONArray rowsJsonArray = dataJson.getJSONArray("rows");
									Log.e("", "6");
									Gson gson = new Gson();

									java.lang.reflect.Type type = new TypeToken<java.util.List<BideCarInfo>>()
									{
									}.getType();
									// Gson maps the rows array to BideCarInfo objects, and each
									// one wraps the car fields reached through getValue().
									ArrayList<BideCarInfo> tempList = gson.fromJson(rowsJsonArray.toString(), type);

									Log.e("", "7");

									// 添加Banner列表项
									int size = tempList.size();
									// An empty rows list leaves the banner empty and only shows a
									// toast.
									if (size != 0)
									{
										for (int i = 0; i < size; i++)
										{
											// Declared final because the click listener below
											// captures it to read the car id.
											final CarRequest car = tempList.get(i).getValue();
											Log.e("", "8");
											View indexItemView = LayoutInflater.from(IndexActivity.this).inflate(
													R.layout.item_index, null);
											Log.e("", "9");
											if (indexItemView == null)
											{
												Log.e("null", "null 1");
											}

											ImageView index_img_bsx = (ImageView) indexItemView
													.findViewById(R.id.index_img_bsx);
											CacheView cvCar = (CacheView) indexItemView.findViewById(R.id.cvCar);
											TextView txCarName = (TextView) indexItemView.findViewById(R.id.index_car_name);
											TextView bsx = (TextView) indexItemView.findViewById(R.id.index_bsx);
											TextView price = (TextView) indexItemView.findViewById(R.id.index_price);

											Log.e("", "10");
											// A row without a value is skipped. Its inflated view
											// is dropped and never added to viewList.
											if (car == null)
											{
												Log.e("car", "null");
												continue;
											}
											else
											{
												Log.e("car", " 不是-null");
											}

											Log.e("car", "car = " + car.toString());

											Log.e("car", "car = " + gson.toJson(car));
											// 设置车信息
											txCarName.setText("" + car.getBrand());
											bsx.setText("" + car.getGearbox());
											// Daily rent with the per-day suffix appended, so 200
											// becomes "200元/天".
											price.setText(car.getRentDay() + "元/天");
											// Gearbox text containing "自动" picks the automatic
											// icon, and any other text picks the manual one. A
											// null gearbox leaves the icon untouched by this code.
											if (car.getGearbox() != null)
											{
												if (car.getGearbox().contains("自动"))
												{
													index_img_bsx.setImageResource(R.drawable.search_zidongdang);
												}
												else
												{
													index_img_bsx.setImageResource(R.drawable.search_shoudongdang);
												}
											}
											Log.e("", "11");

											// 设置车图片
											if (car.getCarInfoPics() != null && car.getCarInfoPics().size() > 0)
											{
												cvCar.setImageUrl("https://pic.rentcar.example/" + car.getRecommendPath(),
														R.drawable.default_car);
											}

											Log.e("", "12");

											// Pages are appended in row order, so banner positions
											// follow the server's order with skipped rows removed.
											viewList.add(indexItemView);
											Log.e("", "13");

											// 给每个车设置监听事件
											indexItemView.setOnClickListener(new View.OnClickListener()
											{
												@Override
												public void onClick(View view)
												{
													//来源指定为首页
													Constants.isJumpFromIndex = true;
													// The flag marks the detail screen as opened from
													// here, and the car id travels as a string extra.
													HashMap<String, String> paramHashMap = new HashMap<String, String>(1);
													paramHashMap.put("id", "" + car.getId());

													jump(IndexActivity.this, DetailActivity.class, paramHashMap);
													// Finishing after the jump removes this screen from
													// the back stack.
													finish();
												}
											});
										}
										// A single notify after the loop refreshes the pager with
										// all new pages at once.
										mAdapter.notifyDataSetChanged();
									}
									else
									{
										MyToast.showToast(IndexActivity.this, "banner暂时没有数据");
									}
								}
								else
								{
									// errorMsg is read but not shown. If the key is absent,
									// getString throws, and the catch shows the exception toast
									// instead of the load-failure one.
									rs.getString("errorMsg");
									MyToast.showToast(IndexActivity.this, "加载失败");
								}

							}
							catch (JSONException e)
							{
								e.printStackTrace();
								MyToast.showToast(IndexActivity.this, "异常错误");
							}
						}

					}, 
					 new Response.ErrorListener()
	         {
	             @Override
	              public void onErrorResponse(VolleyError error)
	             {
	              		// Hides the overlay and shows Volley's message. No pages are added, so the
	              		// banner stays empty.
	              		Log.e("sss",error.getMessage(),error);
	              	loadingView.setVisibility(View.GONE);
	         		   		MyToast.showToast(IndexActivity.this, "错误"+error.getMessage());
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

	/**
	 * whellView 的上移动画，开始时同时启动 bid 的动画
	 */
	public void animTop()
	{
		// Slides whellView from 500 pixels below its place up into it over 2.5 seconds. Its start
		// callback launches animBottom, so both views move at the same time.
		TranslateAnimation topAnimation = new TranslateAnimation(0, 0, 500, 0);
		topAnimation.setDuration(2500);
		topAnimation.setFillAfter(false);
		topAnimation.setRepeatMode(Animation.REVERSE);
		topAnimation.setAnimationListener(new Animation.AnimationListener()
		{

			@Override
			public void onAnimationStart(Animation animation)
			{
				animBottom();
			}

			@Override
			public void onAnimationRepeat(Animation animation)
			{
			}

			@Override
			public void onAnimationEnd(Animation animation)
			{
			}
		});

		whellView.startAnimation(topAnimation);
	}

	/**
	 * bid 的下移动画
	 */
	public void animBottom()
	{
		System.out.println(bid.getHeight());
		// Mirrors animTop: bid starts 500 pixels above its place and slides down over the same 2.5
		// seconds, so both views reach their layout positions together.
		TranslateAnimation bottomAnimation = new TranslateAnimation(0, 0, -500, 0);
		bottomAnimation.setDuration(2500);
		bottomAnimation.setFillAfter(false);
		bottomAnimation.setRepeatMode(Animation.REVERSE);
		bottomAnimation.setAnimationListener(new Animation.AnimationListener()
		{

			@Override
			public void onAnimationStart(Animation animation)
			{
			}

			@Override
			public void onAnimationRepeat(Animation animation)
			{
			}

			@Override
			public void onAnimationEnd(Animation animation)
			{
			}
		});

		bid.startAnimation(bottomAnimation);
	}

}
