/*
 * Shows the car-owner side of the rental app: a welcome panel for users who are not a verified car
 * owner, and for verified owners a three-page ViewPager listing received bids, the owner's orders
 * and the owner's cars. onCreate and onResume both go through updatePage, which reads the stored
 * account to pick a status. For a verified owner, the first pass builds the pages and list
 * adapters, and later passes only reload the selected tab. Each list is fed by a Volley JSON POST
 * whose callbacks fill a shared ArrayList and notify its adapter. A load mode (1 pull-down, 2
 * pull-up, 3 initial load) decides whether to replace or append and which spinner to stop. Row
 * actions from the order and car adapters come back through two Handlers that start an audit, a
 * delete or an edit.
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
import com.cydelia.rentcar.activity.R;
import com.cydelia.rentcar.adapter.MyAllCarAdapter;
import com.cydelia.rentcar.adapter.MyViewPagerAdapter;
import com.cydelia.rentcar.adapter.OwnerOrderAdapter;
import com.cydelia.rentcar.adapter.ReceiveBideAdapter;
import com.cydelia.rentcar.entity.AccountDO;
import com.cydelia.rentcar.entity.CarOwnerInfoDO;
import com.cydelia.rentcar.entity.MyCarListEntity;
import com.cydelia.rentcar.entity.OrderDO;
import com.cydelia.rentcar.entity.RentInfoDO;
import com.cydelia.rentcar.entity.TempOrderEntity;
import com.cydelia.rentcar.entity.TempOrderResponse;
import com.cydelia.rentcar.util.AnimationUtil;
import com.cydelia.rentcar.util.Constants;
import com.cydelia.rentcar.util.LogUtil;
import com.cydelia.rentcar.util.MyToast;
import com.cydelia.rentcar.util.SPUtil;
import com.cydelia.rentcar.view.CacheView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我要出租界面
 */
public class CheZhuActivity extends BaseActivity {
    /**
     * The three status codes that initCurrentUserStatus writes to currentUserStatus; only
     * ownerValidatePass unlocks the tab pages in updatePage.
     */
    private int noLogin = 1;
    private int ownerNotValidate = 2;
    private int ownerValidatePass = 3;
    private int currentUserStatus;// 当前用户认证状态
    private PullToRefreshListView bideListView; // 接单
    /**
     * One-based page numbers for the list requests. A pull-up raises the index before sending, and
     * the bid and car callbacks step it back when the page comes back empty or the request fails.
     */
    private int bidePageIndex = 1;
    private int orderPageIndex = 1;
    private int carPageIndex = 1;
    /**
     * Backing list shared with ReceiveBideAdapter. The request callbacks and onActivityResult
     * change it in place and then notify the adapter, so the adapter only sees updates while this
     * same list object is kept.
     */
    private ArrayList<TempOrderEntity> bideList = new ArrayList<TempOrderEntity>();
    private PullToRefreshListView orderListView = null;// 订单
    private OwnerOrderAdapter adapter = null;
    /**
     * Backing list of OwnerOrderAdapter; indexes into it are the positions used by the audit
     * callback and by the row click.
     */
    private List<OrderDO> orders = new ArrayList<OrderDO>();
    private ImageView imgBid;
    private ImageView imgOrder;
    private ImageView imgCar;
    private TextView tabTxBid;
    private TextView tabTxOrder;
    private TextView tabTxCar;

    /**
     * Inflated once by initCarOwnerView; each page holds one PullToRefreshListView taken from the
     * common list layout.
     */
    private View bidPage;
    private View orderPage;
    private View carPage;

    //    ViewPager对应的适配器
    MyViewPagerAdapter myViewPagerAdapter;
    /**
     * Created in initBidListView, so it stays null until the owner pages have been built for the
     * first time.
     */
    private ReceiveBideAdapter receiveAdapter;
    /**
     * Null until the first verified-owner pass through initCarOwnerView; later passes use its
     * non-null value to skip rebuilding the pages.
     */
    private ViewPager viewPager;
    MyAllCarAdapter mAdapter = null;
    /**
     * Backing list of MyAllCarAdapter, filled by sendGetMyCarRequest and shrunk by deleteCar.
     */
    List<MyCarListEntity> datas = new ArrayList<MyCarListEntity>();
    PullToRefreshListView myCarListView = null;
    /**
     * Full-screen progress overlay. It is shown for mode-3 loads and for audit and delete calls,
     * and each of their callbacks hides it.
     */
    private View loadingView;
    /**
     * viewStatus1 is the panel for users who are not verified owners, and viewStatus2 holds the
     * owner tabs; updatePage always shows exactly one of them.
     */
    private View viewStatus1;
    private View viewStatus2;
    /**
     * Index of the page last selected in the ViewPager, so that a resume reloads the tab the user
     * was on.
     */
    private int currentTab = 0;

    /**
     * Resolved once in onCreate and used to colour the selected tab label and the others.
     */
    int red;
    int black;

    /**
     * Sends the owner's decision on an order. On success it writes the new status into the local
     * order at clickPosition instead of reloading the list. Example: agreeing on the third row
     * calls this with status "1" and position 2, so orders.get(2) gets status "1" and the adapter
     * is then notified. The overlay is hidden on every callback path.
     */
    public void carOwnerCheckOrder(final String orderId, final String status, final int clickPosition) {
//        status-1：车主同意（请求用车）
//        status-2：车主拒绝（取消用车）

        loadingView.setVisibility(View.VISIBLE);
        RequestQueue requestQueue = BiDeApplication.getRequestQueue(this
                .getApplicationContext());
        // The order id goes into the path; only status and device data travel in the body.
        String url = "https://www.carshare.example/api/v1/app/order/id/" + orderId + "/audit";
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("status", status);
        // Every request in this class attaches the same device data object built from
        // Constants.getDeviceData.
        JSONObject jsonObjectDeviceData = new JSONObject(Constants.getDeviceData(this));
        params.put("deviceData", jsonObjectDeviceData);
        JSONObject jsonParam = new JSONObject(params);
        LogUtil.e("jsonRequestParams=" + jsonParam.toString());
        LogUtil.e("url=" + url);

        JsonRequest<JSONObject> jsonRequest = new JsonObjectRequest(
                Request.Method.POST, url, jsonParam,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        LogUtil.e("result==" + response);
                        try {
                            // A status of 1 means success in the responses handled here; any other
                            // value is expected to carry errorMsg and errorCode.
                            if (response.getInt("status") == 1) {
                                MyToast.showToast(CheZhuActivity.this, "操作成功");
                                // clickPosition indexes orders as the list stands when the
                                // response arrives, not as it stood when the row was tapped.
                                OrderDO orderDO = orders.get(clickPosition);
                                orderDO.setStatus(status);
                                adapter.notifyDataSetChanged();
                            } else {
                                String errorMsg = response.getString("errorMsg");
                                String errorCode = response.getString("errorCode");
                                MyToast.showToast(CheZhuActivity.this,
                                        "操作失败" + errorMsg + errorCode);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            MyToast.showToast(CheZhuActivity.this, "异常错误");
                        }
                        // This runs after the try block, so the overlay clears both on success and
                        // when parsing throws.
                        loadingView.setVisibility(View.GONE);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingView.setVisibility(View.GONE);
                MyToast.showToast(CheZhuActivity.this, "加载失败,请稍后再试");
            }
        }) {
            // Overrides the request headers to declare the body as UTF-8 JSON; every request below
            // repeats the same override.
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json;charset=UTF-8");
                return headers;
            }
        };
        // Volley runs the request off the main thread and calls both listeners on the main thread,
        // so they can touch views and lists directly.
        requestQueue.add(jsonRequest);
    }

    /**
     * Receives row actions from OwnerOrderAdapter, which is given this handler when it is built.
     * what selects agree (1) or refuse (2), obj carries the OrderDO and arg1 its index in orders;
     * other what values are ignored.
     */
    Handler orderHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            OrderDO tempEntity = (OrderDO) msg.obj;
            final int cliclkPosition = msg.arg1;
            switch (msg.what) {
                case 1:// 车主同意
                    carOwnerCheckOrder(tempEntity.getOrderNo(), "1", cliclkPosition);
                    break;
                case 2:// 车主拒绝
                    carOwnerCheckOrder(tempEntity.getOrderNo(), "2", cliclkPosition);
                    break;
            }
        }
    };
    /**
     * Receives row actions from MyAllCarAdapter. what 1 shows the overlay and deletes the car in
     * obj, and what 2 opens EditCarInfoActivity with the car id; obj must be a MyCarListEntity.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            MyCarListEntity entity = null;
            switch (msg.what) {
                case 1:// 删除
                    MyToast.showToast(CheZhuActivity.this, "删除车辆");
                    entity = (MyCarListEntity) msg.obj;
                    loadingView.setVisibility(View.VISIBLE);
                    // The id is turned into a String here, and the entity itself is passed along
                    // so the success callback can remove that same object from datas.
                    deleteCar(entity.getValue().getId() + "", entity);
                    break;
                case 2:// 编辑
                    MyToast.showToast(CheZhuActivity.this, "编辑车辆");
                    entity = (MyCarListEntity) msg.obj;
                    // When this screen comes back after the edit, onResume goes through
                    // updatePage, which reloads the current tab.
                    Intent intent = new Intent();
                    intent.setClass(CheZhuActivity.this, EditCarInfoActivity.class);
                    intent.putExtra("id", entity.getValue().getId());
                    startActivity(intent);
                    break;
            }
        }
    };

    /**
     * Asks the server to delete the car with the given id, and removes carDO from datas only when
     * the server reports success. The caller has already shown the loading overlay, so every
     * callback path hides it.
     */
    public void deleteCar(String id, final MyCarListEntity carDO) {
        RequestQueue requestQueue = BiDeApplication.getRequestQueue(this
                .getApplicationContext());
        String url = "https://www.carshare.example/api/v1/app/car/delete";
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("id", id);
        JSONObject jsonObjectDeviceData = new JSONObject(Constants.getDeviceData(this));
        params.put("deviceData", jsonObjectDeviceData);
        JSONObject jsonParam = new JSONObject(params);
        LogUtil.e("jsonRequestParams=" + jsonParam.toString());
        LogUtil.e("url=" + url);

        JsonRequest<JSONObject> jsonRequest = new JsonObjectRequest(
                Request.Method.POST, url, jsonParam,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        LogUtil.e("result==" + response);
                        try {
                            int status = response.getInt("status");
                            if (status == 1) {
                                // List.remove returns false when carDO is no longer found in
                                // datas, for example after a refresh has replaced the list's
                                // contents; that case shows the failure toast.
                                boolean result = datas.remove(carDO);
                                if (result) {
                                    mAdapter.notifyDataSetChanged();
                                    MyToast.showToast(CheZhuActivity.this,
                                            "删除车辆成功");
                                } else {
                                    MyToast.showToast(CheZhuActivity.this, "删除车辆失败");
                                }
                            } else {
                                String errorMsg = response.getString("errorMsg");
                                MyToast.showToast(CheZhuActivity.this,
                                        "删除车辆失败" + errorMsg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            MyToast.showToast(CheZhuActivity.this, "异常错误");
                        }
                        loadingView.setVisibility(View.GONE);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingView.setVisibility(View.GONE);
                MyToast.showToast(CheZhuActivity.this, "加载失败,请稍后再试");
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

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.e("车主onPause");
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtil.e("车主onStop");
    }

    /**
     * Runs on every return to the screen, so a login or owner verification done elsewhere is
     * picked up and the current tab's data is reloaded.
     */
    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.e("车主onResume");
        updatePage();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        LogUtil.e("车主onRestart");

    }

    /**
     * Re-reads the stored account. It shows and builds or refreshes the owner area only for
     * verified owners; everyone else sees the other panel and no list request is sent. Because
     * onCreate and onResume both call this, a verified owner's first display runs it twice: once
     * to build the pages, once to reload the current tab.
     */
    public void updatePage() {
        initCurrentUserStatus();
        if (currentUserStatus == ownerValidatePass) {
            viewStatus2.setVisibility(View.VISIBLE);
            viewStatus1.setVisibility(View.GONE);
            initCarOwnerView();
        } else {
            viewStatus1.setVisibility(View.VISIBLE);
            viewStatus2.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.e("车主onDestroy");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // updatePage uses the views looked up here, so these lookups must come before it.
        setContentView(R.layout.rent_out_car);
        LogUtil.e("车主onCreate");
        loadingView = findViewById(R.id.loadingView);
        viewStatus1 = findViewById(R.id.viewStatus1);
        viewStatus2 = findViewById(R.id.viewStatus2);
        red = getResources().getColor(R.color.red);
        black = getResources().getColor(R.color.black);
        updatePage();
    }

    /**
     * Derives the status only from the account kept by SPUtil. No account means noLogin, an owner
     * record whose status is "1" means verified, and anything else, including a missing owner
     * record, means not verified.
     */
    public void initCurrentUserStatus() {
        AccountDO loginUser = SPUtil.getUserInfo(this);
        if (loginUser == null) {
            currentUserStatus = noLogin;
        } else {
            CarOwnerInfoDO ownerInfo = loginUser.getCarOwnerInfo();
            if (ownerInfo != null && "1".equals(ownerInfo.getStatus())) {
                currentUserStatus = ownerValidatePass;
            } else {
                currentUserStatus = ownerNotValidate;
            }
        }
    }

    /**
     * Handles the result of TempOrderDetailActivity, which a bid row starts with request code 200.
     * The "value" extra is read as status,position, so "2,4" sets the status of bideList[4] to 2.
     * Other request or result codes are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null && requestCode == 200 && resultCode == 200) {
            String result = data.getSerializableExtra("value").toString();
            int cheZhuStatus = Integer.parseInt(result.split(",")[0]);
            int position = Integer.parseInt(result.split(",")[1]);
            bideList.get(position).getValue().setStatus(cheZhuStatus);
            receiveAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Attaches ReceiveBideAdapter to the bid list and wires row clicks and pull refresh. It loads
     * no data itself; the first request comes from initCarOwnerView.
     */
    public void initBidListView() {
        bideListView.setMode(PullToRefreshBase.Mode.BOTH);
        receiveAdapter = new ReceiveBideAdapter(this, bideList, loadingView);
        bideListView.setAdapter(receiveAdapter);
        // 接单点击事件
        bideListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                HashMap<String, String> paramHashMap = new HashMap<String, String>();
                // Positions from the pull-to-refresh list are one greater than indexes into
                // bideList, so position - 1 picks the tapped entry; the order list uses the same
                // offset.
                TempOrderResponse bideEntity = bideList.get(position - 1).getValue();
                // An offer status of 1 opens the car's detail page by car id. Any other status
                // opens the temporary order detail for a result and passes the list index, which
                // onActivityResult uses to update that row.
                if (bideEntity.getOffer().getValue().getStatus() == 1) {
                    paramHashMap.put("id", bideEntity.getCarInfo().getValue().getId() + "");
                    jump(CheZhuActivity.this, DetailActivity.class, paramHashMap);
                } else {
                    paramHashMap.put("id", bideEntity.getId() + "");
                    paramHashMap.put("position", (position - 1) + "");
                    paramHashMap.put("status", bideEntity.getStatus() + "");
                    paramHashMap.put("flag", "车主");
                    jumpForResultAndSetData(CheZhuActivity.this, TempOrderDetailActivity.class, paramHashMap, 200);
                }
            }
        });
        // 设置下拉事件监听
        bideListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // 更新最后刷新时间
                String label = DateUtils.formatDateTime(
                        getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_ABBREV_ALL
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_SHOW_TIME);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // Pull-down starts again from page 1 and replaces the list (mode 1).
                bidePageIndex = 1;
                receiveBideRequest(1);
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // Pull-up asks for the next page and appends it (mode 2); the callbacks step the
                // index back if nothing new arrives.
                bidePageIndex++;
                receiveBideRequest(2);
            }
        });
    }

    /**
     * Builds the order list around orders and passes orderHandler to the adapter, so agree and
     * refuse actions on a row come back to carOwnerCheckOrder.
     */
    public void initOrderListView() {
        orderListView.setMode(PullToRefreshBase.Mode.BOTH);
        adapter = new OwnerOrderAdapter(this, orders, orderHandler);
        orderListView.setAdapter(adapter);
        orderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent();
                intent.setClass(CheZhuActivity.this, OrderDetailActivity.class);
                // The order is passed as a Serializable extra with type 1; the cast needs OrderDO
                // to be Serializable at run time.
                intent.putExtra("orderDO", (Serializable) orders.get(position - 1));
                intent.putExtra("type", 1);
                startActivity(intent);
            }
        });
        // 设置下拉事件监听
        orderListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // 更新最后刷新时间
                String label = DateUtils.formatDateTime(
                        getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_ABBREV_ALL
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_SHOW_TIME);
                Log.e("xxx", "label==" + label);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // The order request always replaces the whole list, so both pull directions simply
                // reload it.
                orderPageIndex = 1;
                sendOrderListRequest(1);
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                orderPageIndex++;
                sendOrderListRequest(2);
            }
        });
    }

    /*
 * 获取我的所有车 type:1 下拉 type:2上拉 type:3loading
 */
    public void sendGetMyCarRequest(final int loadMode) {
        // Loads a page of up to ten of the owner's cars for carPageIndex. Mode 3 shows the overlay
        // and replaces datas, mode 1 replaces datas and stops the pull spinner, and mode 2
        // appends. After an empty pull-up, a failed status or a network error in mode 2, the index
        // is stepped back: if page 3 returns nothing, the index returns to 2 and the next pull-up
        // asks for page 3 again.
        if (loadMode == 3) {
            loadingView.setVisibility(View.VISIBLE);
        }
        String url = "https://www.carshare.example/api/v1/app/car/ownerList2";
        RequestQueue requestQueue = BiDeApplication.getRequestQueue(this
                .getApplicationContext());
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("page", carPageIndex);
        params.put("rows", 10);
        JSONObject jsonObjectDeviceData = new JSONObject(Constants.getDeviceData(this));
        params.put("deviceData", jsonObjectDeviceData);
        JSONObject jsonParam = new JSONObject(params);
        LogUtil.e("jsonRequestParams=" + jsonParam.toString());
        LogUtil.e("url=" + url);
        JsonRequest<JSONObject> jsonRequest = new JsonObjectRequest(
                Request.Method.POST, url, jsonParam,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        LogUtil.e("result==" + response);
                        try {
                            int status = response.getInt("status");
                            if (status == 1) {
                                // data.rows is read as a string and parsed by Gson into the entity
                                // list; a missing key throws JSONException and ends in the catch
                                // block.
                                String rows = response.getJSONObject("data").getString("rows");
                                Gson gson = new Gson();
                                ArrayList<MyCarListEntity> tempList = gson.fromJson(rows, new TypeToken<List<MyCarListEntity>>() {
                                }.getType());
                                // size counts only this page's rows and is used below to detect
                                // the end of the list.
                                int size = tempList.size();
                                switch (loadMode) {
                                    case 3://初始加载
                                        datas.clear();
                                        loadingView.setVisibility(View.GONE);
                                        datas.addAll(tempList);
                                        mAdapter.notifyDataSetChanged();
                                        break;
                                    case 1://下拉操作
                                        datas.clear();
                                        datas.addAll(tempList);
                                        mAdapter.notifyDataSetChanged();
                                        myCarListView.onRefreshComplete();
                                        break;
                                    case 2://上拉操作
                                        // An empty page on pull-up means the previous page was the
                                        // last one, so the index goes back to it.
                                        if (size == 0) {
                                            carPageIndex--;
                                        }
                                        datas.addAll(tempList);
                                        mAdapter.notifyDataSetChanged();
                                        myCarListView.onRefreshComplete();
                                        break;
                                }
                                // An empty list after the update shows the no-data toast.
                                // Otherwise, a zero-size page shows the end-of-list toast, and a
                                // non-empty page shows nothing.
                                if (datas.size() == 0) {
                                    MyToast.showToast(CheZhuActivity.this, "暂时没有数据");
                                } else {
                                    if (size == 0) {
                                        MyToast.showToast(CheZhuActivity.this,
                                                "没有更多数据了");
                                    }
                                }
                            } else {
                                // A pull gesture must be closed with onRefreshComplete, while a
                                // mode-3 load only has the overlay to hide.
                                if (loadMode == 1
                                        || loadMode == 2) {
                                    myCarListView.onRefreshComplete();
                                } else {
                                    loadingView.setVisibility(View.GONE);
                                }
                                if (loadMode == 2) {
                                    carPageIndex--;
                                }
                                response.getString("errorMsg");
                                MyToast.showToast(CheZhuActivity.this, "加载失败");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            MyToast.showToast(CheZhuActivity.this, "异常错误");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (loadMode == 1
                        || loadMode == 2) {
                    myCarListView.onRefreshComplete();
                } else {
                    loadingView.setVisibility(View.GONE);
                }
                if (loadMode == 2) {
                    carPageIndex--;
                }
                MyToast.showToast(CheZhuActivity.this, "加载失败,请稍后再试");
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

    /**
     * Sets up the car list and starts its first load in mode 3 at once, so a verified owner's
     * first display also fetches cars along with bids.
     */
    public void initMyCarListView() {
        // 设置外层ListView 拉动模式
        myCarListView.setMode(PullToRefreshBase.Mode.BOTH);
        mAdapter = new MyAllCarAdapter(CheZhuActivity.this, datas, handler);
        myCarListView.setAdapter(mAdapter);
        sendGetMyCarRequest(3);
        myCarListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // 更新最后刷新时间
                String label = DateUtils.formatDateTime(
                        getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_ABBREV_ALL
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_SHOW_TIME);
                Log.e("xxx", "label==" + label);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // Follows the same paging rules as the bid list, driving sendGetMyCarRequest.
                carPageIndex = 1;
                sendGetMyCarRequest(1);
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                carPageIndex++;
                sendGetMyCarRequest(2);
            }
        });
    }

    /**
     * On the first verified-owner pass, this shows the avatar and name, then builds the three list
     * pages, the pager and the tab clicks, and loads the bid tab. Later passes refresh the header
     * and the current tab only.
     */
    public void initCarOwnerView() {
        AccountDO user = SPUtil.getUserInfo(this);
        CacheView cvImage = (CacheView) findViewById(R.id.cvHead);
        // The avatar is loaded only when a stored icon path exists; otherwise the view keeps what
        // it already shows.
        if (user != null && user.getUserIcon() != null) {
            cvImage.setImageUrl("https://pic.carshare.example/" + user.getUserIcon(), R.drawable.ic_renter_no_order, "1");
        }
        TextView nickname = (TextView) findViewById(R.id.nickname);
        nickname.setText("欢迎:" + user.getName());

        // An existing pager means the pages are already built, so setup is skipped and only the
        // selected tab's data is reloaded.
        if (viewPager != null) {
            getDataListByTab(currentTab);
            return;
        }
        imgBid = (ImageView) findViewById(R.id.img1);
        imgOrder = (ImageView) findViewById(R.id.img2);
        imgCar = (ImageView) findViewById(R.id.img3);
        tabTxBid = (TextView) findViewById(R.id.tabTx1);
        tabTxOrder = (TextView) findViewById(R.id.tabTx2);
        tabTxCar = (TextView) findViewById(R.id.tabTx3);

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        //将要分页显示的View装入数组中
        ArrayList<View> mListViews = new ArrayList<View>(3);
        // All three pages inflate the same list layout. Each list view must be looked up before
        // its init method runs, because that method uses it at once.
        bidPage = LayoutInflater.from(this).inflate(R.layout.common_listview, null);
        bideListView = (PullToRefreshListView) bidPage
                .findViewById(R.id.listview);
        initBidListView();

        orderPage = LayoutInflater.from(this).inflate(R.layout.common_listview, null);
        orderListView = (PullToRefreshListView) orderPage
                .findViewById(R.id.listview);
        initOrderListView();

        carPage = LayoutInflater.from(this).inflate(R.layout.common_listview, null);
        myCarListView = (PullToRefreshListView) carPage
                .findViewById(R.id.listview);
        initMyCarListView();

        mListViews.add(bidPage);
        mListViews.add(orderPage);//添加要分页显示的View
        mListViews.add(carPage);//添加要分页显示的View
        // The page order in mListViews (bids, orders, cars) fixes the indexes used by
        // getDataListByTab and the tab click handlers.
        myViewPagerAdapter = new MyViewPagerAdapter(mListViews);
        viewPager.setAdapter(myViewPagerAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {

                // Remembering the tab lets updatePage reload it after a resume.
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
        // Each tab label moves the pager to its page with a smooth scroll, and the resulting page
        // change does the reload.
        tabTxBid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager.setCurrentItem(0, true);
            }
        });
        tabTxOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager.setCurrentItem(1, true);
            }
        });
        tabTxCar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager.setCurrentItem(2, true);
            }
        });
        // Page 0 is loaded directly here; the page-change listener above handles the selections
        // that come later.
        receiveBideRequest(3);
    }

    /**
     * Highlights the chosen tab's label and icon, resets that tab's page index to 1 and reloads it
     * with the overlay. Indexes outside 0 to 2 do nothing.
     */
    public void getDataListByTab(int position) {
        switch (position) {
            case 0:
                tabTxBid.setTextColor(red);
                tabTxOrder.setTextColor(black);
                tabTxCar.setTextColor(black);
                imgBid.setImageResource(R.drawable.bpress);
                imgOrder.setImageResource(R.drawable.order_normal);
                imgCar.setImageResource(R.drawable.wdgrxx);
                bidePageIndex = 1;
                receiveBideRequest(3);
                break;
            case 1:
                tabTxBid.setTextColor(black);
                tabTxOrder.setTextColor(red);
                tabTxCar.setTextColor(black);
                imgBid.setImageResource(R.drawable.bnormal);
                imgOrder.setImageResource(R.drawable.order_press);
                imgCar.setImageResource(R.drawable.wdgrxx);
                orderPageIndex = 1;
                sendOrderListRequest(3);
                break;
            case 2:
                tabTxBid.setTextColor(black);
                tabTxOrder.setTextColor(black);
                tabTxCar.setTextColor(red);
                imgBid.setImageResource(R.drawable.bnormal);
                imgOrder.setImageResource(R.drawable.order_normal);
                imgCar.setImageResource(R.drawable.wdgrxx_press);
                carPageIndex = 1;
                sendGetMyCarRequest(3);
                break;
        }
    }

    /**
     * Dispatches clicks by view id. home finishes the screen, btnRight opens the publish screen,
     * phone opens the dialer with the number from resources, and czlc opens the flow screen.
     */
    @Override
    public void btnClick(View v) {
        switch (v.getId()) {
            case R.id.icon_home:
                finishActivity(this);
                break;
            case R.id.btnRight:
                AnimationUtil.jump(this, FabuMainActivity.class);
                break;
            case R.id.phone:
                // A dial intent only fills in the dialer; the user still has to place the call.
                Intent intent = new Intent("android.intent.action.DIAL"
                        , Uri.parse("tel://"
                        + getResources().getString(R.string.phone_num)));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case R.id.czlc:
                AnimationUtil.jump(this, FlowActivity.class);
                break;
            case R.id.rentCar:
                // rentCar first checks for a login, then checks owner verification with the same
                // rule as initCurrentUserStatus; a verified owner gets no action from this button.
                AccountDO loginUser = SPUtil.getUserInfo(this);
                if (loginUser == null) {
                    AnimationUtil.jump(this, LoginActivity.class);
                    return;
                }
                CarOwnerInfoDO info = loginUser.getCarOwnerInfo();
                if (info == null || !"1".equals(info.getStatus())) {
                    MyToast.showToast(this, "请进行车主认证");
                    AnimationUtil.jump(this, FabuMainActivity.class);
                }
                break;
        }
    }

    /*
 * 接单 type:1 下拉 type:2上拉 type:3loading
 */
    public void receiveBideRequest(final int loadMode) {
        // Loads a page of received bids for bidePageIndex. It follows the same three load modes,
        // paging rollback and toasts as sendGetMyCarRequest, but works on bideList and
        // bideListView. Here rows is sent as the string "10", while the car request sends a
        // number.
        if (loadMode == 3) {
            loadingView.setVisibility(View.VISIBLE);
        }
        String url = "https://www.carshare.example/api/v1/app/offer/receive2";
        RequestQueue requestQueue = BiDeApplication.getRequestQueue(this
                .getApplicationContext());
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("page", bidePageIndex);
        params.put("rows", "10");
        JSONObject jsonObjectDeviceData = new JSONObject(Constants.getDeviceData(this));
        params.put("deviceData", jsonObjectDeviceData);
        JSONObject jsonParam = new JSONObject(params);
        LogUtil.e("jsonRequestParams=" + jsonParam.toString());
        LogUtil.e("url=" + url);
        JsonRequest<JSONObject> jsonRequest = new JsonObjectRequest(
                Request.Method.POST, url, jsonParam,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        LogUtil.e("result==" + response);
                        try {
                            int status = response.getInt("status");
                            if (status == 1) {
                                // rows is read as a JSONArray and turned back into text for Gson;
                                // a missing data or rows key ends in the catch block.
                                JSONArray rowsJsonArray = response.getJSONObject("data").getJSONArray("rows");
                                Gson gson = new Gson();
                                ArrayList<TempOrderEntity> tempList = gson.fromJson(rowsJsonArray.toString(), new TypeToken<List<TempOrderEntity>>() {
                                }.getType());
                                int size = tempList.size();
                                switch (loadMode) {
                                    case 3:
                                        bideList.clear();
                                        loadingView.setVisibility(View.GONE);
                                        bideList.addAll(tempList);
                                        receiveAdapter.notifyDataSetChanged();
                                        break;
                                    case 1:
                                        bideList.clear();
                                        bideList.addAll(tempList);
                                        receiveAdapter.notifyDataSetChanged();
                                        bideListView.onRefreshComplete();
                                        break;
                                    case 2:
                                        if (size == 0) {
                                            bidePageIndex--;
                                        }
                                        bideList.addAll(tempList);
                                        receiveAdapter.notifyDataSetChanged();
                                        bideListView.onRefreshComplete();
                                        break;
                                }
                                if (bideList.size() == 0) {
                                    MyToast.showToast(CheZhuActivity.this, "暂时没有数据");
                                } else if (size == 0) {
                                    MyToast.showToast(CheZhuActivity.this,
                                            "没有更多数据了");
                                }
                            } else {
                                if (loadMode == 1
                                        || loadMode == 2) {
                                    bideListView.onRefreshComplete();
                                } else {
                                    loadingView.setVisibility(View.GONE);
                                }
                                if (loadMode == 2) {
                                    bidePageIndex--;
                                }
                                response.getString("errorMsg");
                                MyToast.showToast(CheZhuActivity.this, "加载失败");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            MyToast.showToast(CheZhuActivity.this, "异常错误");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("sss", error.getMessage(), error);
                if (loadMode == 1
                        || loadMode == 2) {
                    bideListView.onRefreshComplete();
                } else {
                    loadingView.setVisibility(View.GONE);
                }
                if (loadMode == 2) {
                    bidePageIndex--;
                }
                MyToast.showToast(CheZhuActivity.this, "加载失败,请稍后再试");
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

    /*
 * 订单从服务器获取 type:1 下拉 type:2上拉 type:3loading
 */
    public void sendOrderListRequest(final int loadMode) {
        // Fetches the owner's orders in a single request and replaces orders on success. The body
        // always carries the stored owner id, so this must run only for a logged-in user with an
        // owner record; updatePage only builds the order tab for such users.
        if (loadMode == 3) {
            loadingView.setVisibility(View.VISIBLE);
        }
        String url = "https://www.carshare.example/api/v1/app/getorders?start=0&max_size=100";
        RequestQueue requestQueue = BiDeApplication.getRequestQueue(this
                .getApplicationContext());
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("orderId", "");
        map.put("rentId", "");
        map.put("carOwnerId", SPUtil.getUserInfo(this).getCarOwnerInfo().getId());
        map.put("carId", "");
        map.put("beginDate", "");
        map.put("endDate", "");
        map.put("status", "");
        map.put("deviceData", new JSONObject(Constants.getDeviceData(this)));
        JSONObject jsonParam = new JSONObject(map);
        LogUtil.e("url=" + url);
        JsonRequest<JSONObject> jsonRequest = new JsonObjectRequest(
                Request.Method.POST, url, jsonParam,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // status is read as a string here, so both a numeric 1 and a "1" in
                            // the response compare equal to "1".
                            String status = response.getString("status");
                            if (status.equals("1")) {
                                Gson gson = new Gson();
                                String data = response.getString("data");
                                // data is expected to be a JSON array of orders; the broad
                                // Exception handler below catches any parse failure.
                                List<OrderDO> tempList = gson.fromJson(data, new TypeToken<List<OrderDO>>() {
                                }.getType());
                                orders.clear();
                                orders.addAll(tempList);
                                adapter.notifyDataSetChanged();
                            } else {
                                String msg = response.getString("errorMsg");
                                msg += response.getString("errorCode");
                                MyToast.showToast(CheZhuActivity.this, msg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            MyToast.showToast(CheZhuActivity.this, "获取数据错误");
                        }
                        // Unlike the other loaders, this closes the spinner or overlay after the
                        // try block, so it ends the same way on success, on a failed status and on
                        // a parse error.
                        if (loadMode == 1
                                || loadMode == 2) {
                            orderListView.onRefreshComplete();
                        } else {
                            loadingView.setVisibility(View.GONE);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("sss", error.getMessage(), error);
                if (loadMode == 1
                        || loadMode == 2) {
                    orderListView.onRefreshComplete();
                } else {
                    loadingView.setVisibility(View.GONE);
                }
                MyToast.showToast(CheZhuActivity.this, "加载失败,请稍后再试");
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
