/*
 * Displays paged car search results. onCreate reads the search criteria from the intent's "value"
 * map. sendRequest posts those criteria, together with the current page, area, sort and price
 * filters, as a JSON body to the car search endpoint. Pull-down, pull-up and the three filter
 * dropdowns all go through sendRequest and differ only in the page they set beforehand and the
 * load mode they pass. The response listener parses the returned rows with Gson into the shared
 * datas list that FindCarAdapter renders, then closes whichever progress indicator that mode
 * opened. Tapping a row opens DetailActivity with that car's id.
 */
package com.cydelia.rentcar.activity;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.JsonRequest;
import com.cydelia.rentcar.adapter.FindCarAdapter;
import com.cydelia.rentcar.entity.BideCarInfo;
import com.cydelia.rentcar.util.Constants;
import com.cydelia.rentcar.util.LogUtil;
import com.cydelia.rentcar.util.MyToast;
import com.cydelia.rentcar.view.CityAllDialog;
import com.cydelia.rentcar.view.PriceDialog;
import com.cydelia.rentcar.view.SortDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchResultActivity extends BaseActivity implements View.OnClickListener {
    private View loadingView;
    private PullToRefreshListView listView;
    private TextView txprice, txcityall, txsort;
    /**
     * Backing list shared by reference with mAdapter; it is only ever cleared or appended in place
     * and followed by notifyDataSetChanged, so the adapter never has to be replaced.
     */
    private ArrayList<BideCarInfo> datas = new ArrayList<BideCarInfo>();
    private FindCarAdapter mAdapter;
    /**
     * Sort and area filters as sent to the server; both start at "0", sort becomes the chosen
     * SortDialog index as a string and around takes the value CityAllDialog reports.
     */
    private String sort = "0";
    private String around = "0";
    /**
     * Last selected row of each dropdown, handed back to the dialog constructor so a reopened
     * dropdown starts on the current choice.
     */
    private int sortIndex = 0, cityIndex = 0, priceIndex = 0;
    /**
     * The "0" defaults are replaced in onCreate by the intent values, which are null when those
     * keys are absent, and later by PriceDialog selections.
     */
    private String priceMin = "0", priceMax = "0";
    /**
     * Load modes for sendRequest: refresh replaces datas and ends the pull animation, loadMore
     * appends and ends it, and defaultLoad shows the full-screen loadingView and appends, so
     * defaultLoad callers clear datas first when they want a fresh list.
     */
    private static final int refresh = 1;
    private static final int loadMore = 2;
    private static final int defaultLoad = 3;
    private HashMap<String, String> paramsMap;
    /**
     * One-based page number sent as "page"; pull-down and every filter change reset it to 1, and
     * pull-up increments it before requesting.
     */
    private int pageIndex = 1;
    private String getCarTime, backCarTime, gearbox, longitude, latitude, brand, model, shape, carDevices, loadUsers;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_result);
        setTitle(this, "搜索结果");
        // The caller must put a HashMap of search criteria under "value"; without it
        // getSerializableExtra returns null and the next line throws.
        paramsMap = (HashMap<String, String>) this.getIntent().getSerializableExtra("value");
        getCarTime = paramsMap.get("getCarTime");
        backCarTime = paramsMap.get("backCarTime");
        gearbox = paramsMap.get("gearbox");
        longitude = paramsMap.get("longitude");
        latitude = paramsMap.get("latitude");
        priceMin = paramsMap.get("priceMin");
        priceMax = paramsMap.get("priceMax");
        brand = paramsMap.get("brand");
        model = paramsMap.get("model");
        shape = paramsMap.get("shape");
        carDevices = paramsMap.get("carDevices");
        loadUsers = paramsMap.get("loadUsers");

        loadingView = this.findViewById(R.id.loadingView);
        txprice = (TextView) this.findViewById(R.id.txprice);
        txcityall = (TextView) this.findViewById(R.id.txcityall);
        txsort = (TextView) this.findViewById(R.id.txsort);
        listView = (PullToRefreshListView) this.findViewById(R.id.listview);
        // BOTH enables the pull-down (refresh) and pull-up (next page) gestures handled by the
        // listener below.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        mAdapter = new FindCarAdapter(this, datas);
        listView.setAdapter(mAdapter);
        // The first page is fetched with defaultLoad while datas is still empty, so the appended
        // rows form the whole list.
        sendRequest(defaultLoad);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                HashMap<String, String> paramHashMap = new HashMap<String, String>(1);
                // The list reports positions one higher than the index into datas, so position 1
                // maps to datas.get(0); the id is passed to DetailActivity as a string.
                paramHashMap.put("id", datas.get(position - 1).getValue().getId() + "");
                jump(SearchResultActivity.this, DetailActivity.class, paramHashMap);
            }
        });
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // Current date and time in abbreviated form, shown in the pull header as the last
                // update time.
                String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                Log.e("xxx", "label==" + label);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // Back to the first page; the refresh mode then swaps datas for the returned rows
                // instead of appending.
                pageIndex = 1;
                sendRequest(refresh);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // Advance before the request so the server is asked for the following page, which
                // loadMore appends.
                pageIndex++;
                sendRequest(loadMore);
            }
        });
    }

    /**
     * Marks a filter tab red while its dropdown is open; each dropdown's dismiss listener turns
     * the tab black again.
     */
    public void setTextColor(TextView textView, boolean isRed) {
        if (isRed) {
            textView.setTextColor(getResources().getColor(R.color.red));
        } else {

            textView.setTextColor(getResources().getColor(R.color.black));
        }

    }

    /**
     * Handles the back button and the three filter tabs; each tab shows its dropdown below itself,
     * and a selection stores the new filter, clears the list, resets to page 1 and reloads with
     * defaultLoad.
     */
    @Override
    public void btnClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finishActivity(this);
                break;
            case R.id.viewCityAll:
                CityAllDialog cityAll = new CityAllDialog(this, new CityAllDialog.CustomListener() {
                    @Override
                    public void customClick(String aroundValue, int index) {
                        cityIndex = index;
                        loadingView.setVisibility(View.VISIBLE);
                        // Clearing and notifying before the request empties the visible list at
                        // once and keeps defaultLoad's append from mixing old and new filter
                        // results.
                        datas.clear();
                        mAdapter.notifyDataSetChanged();
                        pageIndex = 1;
                        around = aroundValue;
                        sendRequest(SearchResultActivity.defaultLoad);
                    }
                }, cityIndex);
                cityAll.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    public void onDismiss() {
                        setTextColor(txcityall, false);
                    }
                });
                cityAll.showAsDropDown(v);
                setTextColor(txcityall, true);
                break;
            case R.id.viewPrice:
                PriceDialog priceDialog = new PriceDialog(this, new PriceDialog.CustomListener() {
                    @Override
                    public void customClick(String minPrice, String maxPrice, int index) {
                        priceIndex = index;
                        priceMin = minPrice;
                        priceMax = maxPrice;
                        loadingView.setVisibility(View.VISIBLE);
                        datas.clear();
                        mAdapter.notifyDataSetChanged();
                        pageIndex = 1;
                        sendRequest(defaultLoad);
                    }
                }, priceIndex);
                priceDialog.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    public void onDismiss() {
                        setTextColor(txprice, false);
                    }
                });
                priceDialog.showAsDropDown(v);
                setTextColor(txprice, true);
                break;
            case R.id.viewSort:
                SortDialog sortDialog = new SortDialog(this, new SortDialog.CustomListener() {
                    @Override
                    public void customClick(int index) {
                        // The chosen index doubles as the sort value sent to the server.
                        sort = index + "";
                        sortIndex = index;
                        loadingView.setVisibility(View.VISIBLE);
                        pageIndex = 1;
                        datas.clear();
                        mAdapter.notifyDataSetChanged();
                        sendRequest(SearchResultActivity.defaultLoad);
                    }
                }, sortIndex);
                sortDialog.showAsDropDown(v);
                sortDialog.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    public void onDismiss() {
                        setTextColor(txsort, false);
                    }
                });

                setTextColor(txsort, true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        }
    }

    /**
     * Builds the request body from field values at call time, so filters and pageIndex must be set
     * before calling; loadMode decides which progress indicator is shown and how the returned rows
     * merge into datas.
     */
    public void sendRequest(final int loadMode) {
        if (loadMode == defaultLoad) {
            loadingView.setVisibility(View.VISIBLE);
        }
        RequestQueue mQueue = BiDeApplication.getRequestQueue(this.getApplicationContext());
        HashMap<String, Object> params = new HashMap<String, Object>();
        // page goes out as a JSON number and rows as the string "10", fixing the page size at ten.
        params.put("page", pageIndex);
        params.put("rows", "10");
        params.put("around", around);
        params.put("sort", sort);
        params.put("getCarTime", getCarTime);
        params.put("backCarTime", backCarTime);
        params.put("gearbox", gearbox);
        params.put("longitude", longitude);
        params.put("latitude", latitude);
        params.put("priceMin", priceMin);
        params.put("priceMax", priceMax);
        params.put("brand", brand);
        params.put("model", model);
        params.put("carDevices", carDevices);
        params.put("loadUsers", loadUsers);
        params.put("shape", shape);

        // Device details from Constants.getDeviceData are nested as an object under "deviceData".
        JSONObject jsonObjectDeviceData = new JSONObject(Constants.getDeviceData(this));
        params.put("deviceData", jsonObjectDeviceData);
        JSONObject jsonRequestParams = new JSONObject(params);
        LogUtil.e("jsonRequestParams=" + jsonRequestParams.toString());
        String url = "https://www.carhire.example/api/v1/app/car/carSearch";
        LogUtil.e("url=" + url);
        JsonRequest<JSONObject> jsonRequest = new JsonObjectRequest(Request.Method.POST, url, jsonRequestParams,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject result) {
                        LogUtil.e("result==" + result);
                        try {
                            // Only status 1 counts as success; any other value takes the failure
                            // branch, and a missing field or malformed body throws JSONException
                            // into the catch below.
                            int status = result.getInt("status");
                            if (status == 1) {
                                JSONArray rowsJsonArray = result.getJSONObject("data").getJSONArray("rows");
                                Gson gson = new Gson();
                                // Gson maps each element of data.rows onto BideCarInfo; TypeToken
                                // supplies the generic list type that erasure would otherwise
                                // lose.
                                ArrayList<BideCarInfo> tempList = gson.fromJson(rowsJsonArray.toString(),
                                        new TypeToken<List<BideCarInfo>>() {
                                        }.getType());
                                // Size of this page alone, kept so an empty search can be told
                                // apart from reaching the last page.
                                int size = tempList.size();
                                switch (loadMode) {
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
                                        loadingView.setVisibility(View.GONE);
                                        datas.addAll(tempList);
                                        mAdapter.notifyDataSetChanged();
                                        break;
                                    default:
                                        break;
                                }
                                // An empty datas means nothing matched at all; otherwise an empty
                                // page means the end was reached, e.g. a pull-up to page 3 that
                                // returns 0 rows while datas holds 20 shows the no-more-data
                                // toast.
                                if (datas.size() == 0) {
                                    MyToast.showToast(SearchResultActivity.this, "暂时没有数据");
                                } else {
                                    if (size == 0) {
                                        MyToast.showToast(SearchResultActivity.this, "没有更多数据了");
                                    }
                                }
                            } else {
                                // Closes only the indicator this mode opened: the pull animation
                                // for refresh and loadMore, loadingView for defaultLoad.
                                if (loadMode == refresh || loadMode == loadMore) {
                                    listView.onRefreshComplete();
                                } else {
                                    loadingView.setVisibility(View.GONE);
                                }
                                String errorMsg = result.getString("errorMsg");
                                MyToast.showToast(SearchResultActivity.this, "加载失败");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            MyToast.showToast(SearchResultActivity.this, "异常错误");
                        }
                    }
                }

                , new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or HTTP failures land here and get the same indicator cleanup as a
                // rejected status, with the Volley message appended to the toast.
                Log.e("sss", error.getMessage(), error);
                if (loadMode == refresh || loadMode == loadMore) {
                    listView.onRefreshComplete();
                } else {
                    loadingView.setVisibility(View.GONE);
                }
                MyToast.showToast(SearchResultActivity.this, "错误" + error.getMessage());
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json;charset=UTF-8");
                return headers;
            }
        };
        // Queued asynchronously; the listeners above run later, so sendRequest returns before
        // datas changes.
        mQueue.add(jsonRequest);

    }

}
