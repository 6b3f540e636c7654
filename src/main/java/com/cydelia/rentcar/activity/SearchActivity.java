/*
 * Collects car-rental search criteria on one screen and hands them to a results screen as a map of
 * strings. The pickup place, the brand and the list-based filters each open another screen with
 * its own request code, and onActivityResult writes the returned label to a TextView and the
 * returned key to a parameter field. The pickup place name is geocoded asynchronously by a Baidu
 * GeoCoder, whose callback fills the longitude and latitude parameters. Rental times are chosen
 * with a date dialog followed by a time dialog that share the selectYmd and selecthm fields. The
 * search button checks the time and price inputs, then packs all twelve parameters into a map and
 * passes it to jump2.
 */
package com.cydelia.rentcar.activity;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.cydelia.rentcar.util.LogUtil;
import com.cydelia.rentcar.util.MyToast;
import com.cydelia.rentcar.util.TimeUtil;
import com.cydelia.rentcar.util.Utils;

import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Implements the Baidu geocoder listener so the place name returned from the pickup picker can be
 * turned into coordinates on this same screen; the Volley hooks below only pass through to
 * BaseActivity.
 */
public class SearchActivity extends BaseActivity implements OnGetGeoCoderResultListener {
    private TextView bsx;
    private EditText edMax;
    private EditText edMin;
    private TextView carType;
    private TextView czsb;
    private TextView kezairenshu;
    private TextView txStartTime;
    private TextView txEndTime;

    private TextView searchBtnCarPinPai;
    // 搜索参数
    private String gearboxParam = "";
    /**
     * Each parameter keeps its last value until it is replaced, and all are read only when the
     * search button is pressed; a filter the user never picks is sent with its initial value, ""
     * here or "0" for the two prices.
     */
    private String longitudeParam = "";
    private String latitudeParma = "";
    private String priceMinParam = "0";
    private String priceMaxParam = "0";
    private String brandParam = "";
    private String modelParam = "";
    private String shapeParam = "";
    private String carDevicesParam = "";
    private String loadUsersParam = "";
    private String getCarTimeParam = "";
    private String backCarTimeParam = "";
    private View loadingView;// 定位的时候加载item
    private TextView searchQuChe;// 取车信息的item

    // 百度地址解析
    GeoCoder mSearch = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search);
        setTitle(this, "搜索");
        // 地址检索模块
        mSearch = GeoCoder.newInstance();
        // 注册监听函数
        mSearch.setOnGetGeoCodeResultListener(this);

        // 取车栏item
        searchQuChe = (TextView) findViewById(R.id.searchQuChe);
        // 车品牌
        searchBtnCarPinPai = (TextView) findViewById(R.id.searchBtnCarPinPai);
        // 可载人数
        kezairenshu = (TextView) findViewById(R.id.kezairenshu);
        // 车辆类型
        carType = (TextView) findViewById(R.id.carType);
        // 变速箱
        bsx = (TextView) findViewById(R.id.bsx);
        // 车载设备
        czsb = (TextView) findViewById(R.id.czsb);
        // 开始租车时间
        txStartTime = (TextView) findViewById(R.id.txStartTime);
        // 结束时间
        txEndTime = (TextView) findViewById(R.id.txEndTime);
        // loadingView is shown while a geocode request is pending and hidden again by
        // onGetGeoCodeResult.
        loadingView = findViewById(R.id.loadingView);
        edMin = (EditText) findViewById(R.id.edMin);
        edMax = (EditText) findViewById(R.id.edMax);
    }

    @Override
    public void btnClick(View view) {
        // Every clickable view routes here by id; the four list filters share CommonListActivity
        // and are told apart only by request code, which onActivityResult maps back: 3 seats, 4
        // car type, 5 gearbox, 6 devices.
        switch (view.getId()) {
            case R.id.startTime:
                // 开始租车时间：先选日期，日期框关闭后再选时间
                selectYmd = selecthm = null;
                Calendar startCal = Calendar.getInstance();
                int year = startCal.get(Calendar.YEAR);
                int month = startCal.get(Calendar.MONTH);
                final int day = startCal.get(Calendar.DAY_OF_MONTH);
                final int hourOfDay = startCal.get(Calendar.HOUR_OF_DAY);
                final int minute = startCal.get(Calendar.MINUTE);
                DatePickerDialog startDialog = new DatePickerDialog(SearchActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // DatePicker months count from zero, hence the +1: the first month, passed
                        // as 0, is stored as "1"; month and day are not zero-padded.
                        selectYmd = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                    }
                }, year, month, day);
                // A dismiss listener runs whether the date was set or the dialog was cancelled.
                // The time picker follows only a date set in this opening.
                startDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (selectYmd == null) {
                            return;
                        }
                        // timePickerDialog, selectYmd and selecthm are single fields shared by the start-time and
                        // end-time flows.
                        timePickerDialog = new TimePickerDialog(SearchActivity.this, new TimePickerDialog.OnTimeSetListener() {

                            @Override
                            public void onTimeSet(TimePicker picker, int h, int m) {
                                // selectYmd holds the date set in this opening. Hours and minutes
                                // are not padded, so 9:05 is stored as "9:5".
                                selecthm = h + ":" + m;
                            }
                        }, hourOfDay, minute, true);
                        // The dismiss listener is attached right after show(); the user can only
                        // close the dialog later on the UI thread, by which time it is in place.
                        timePickerDialog.show();
                        timePickerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                // The time dialog also fires this on cancel. The text is then
                                // kept as it was, as selecthm is still null.
                                if (selecthm != null) {
                                    // This text is what the search button later reads back and
                                    // passes to TimeUtil, so the form built here is the form that
                                    // call receives.
                                    txStartTime.setText(selectYmd + " " + selecthm);
                                }
                            }
                        });
                    }
                });
                startDialog.show();
                break;
            case R.id.endTime:
                // 结束时间
                Calendar endCal = Calendar.getInstance();
                int endYear = endCal.get(Calendar.YEAR);
                int endMonth = endCal.get(Calendar.MONTH);
                final int endDay = endCal.get(Calendar.DAY_OF_MONTH);
                final int endHourOfDay = endCal.get(Calendar.HOUR_OF_DAY);
                final int endMinute = endCal.get(Calendar.MINUTE);
                // Reset here as in the start flow, so only a date set in this opening leads on to
                // the time picker.
                selectYmd = selecthm = null;
                DatePickerDialog endDialog = new DatePickerDialog(SearchActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        selectYmd = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                    }
                }, endYear, endMonth, endDay);
                // Same two-step flow as the start time, writing to txEndTime instead; both flows
                // write the same selectYmd, selecthm and timePickerDialog fields.
                endDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (selectYmd == null) {
                            return;
                        }
                        timePickerDialog = new TimePickerDialog(SearchActivity.this, new TimePickerDialog.OnTimeSetListener() {

                            @Override
                            public void onTimeSet(TimePicker picker, int h, int m) {
                                selecthm = h + ":" + m;
                            }
                        }, endHourOfDay, endMinute, true);
                        timePickerDialog.show();
                        timePickerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                if (selecthm != null) {
                                    txEndTime.setText(selectYmd + " " + selecthm);
                                }
                            }
                        });
                    }
                });
                endDialog.show();
                break;
            case R.id.viewBsx:
                Intent intentBsx = new Intent(SearchActivity.this, CommonListActivity.class);
                // The option list comes from an asset picked by a Utils constant; onActivityResult
                // reads the chosen option back from the "key" and "value" extras under request
                // code 5.
                intentBsx.putExtra("list", Utils.getInstance().getDataFromAssets(SearchActivity.this, Utils.BianSuXiang));
                intentBsx.putExtra("title", "变速箱");
                startActivityForResult(intentBsx, 5);
                break;
            case R.id.viewQuChe:
                // 跳转取车界面
                jumpForResult(this, ChoiceCityActivity.class, 2);
                break;
            case R.id.viewPinPai:
                // Request code 1 returns a key from which onActivityResult derives both the brand
                // and the model parameter.
                jumpForResult(this, CarBrandActivity.class, 1);
                break;
            case R.id.search:// 点击搜索按钮
                // 获取租车时间，若为“不限”时传0
                String startTime = txStartTime.getText().toString().trim();
                String endTime = txEndTime.getText().toString().trim();
                // "不限" is the untouched placeholder text of the time fields; both untouched means
                // no time filter and sends "0" for each, while only one untouched stops the search
                // with a toast.
                if ("不限".equals(startTime) && "不限".equals(endTime)) {
                    getCarTimeParam = "0";
                    backCarTimeParam = "0";
                } else {
                    if ("不限".equals(startTime)) {
                        MyToast.showToast(SearchActivity.this, "取车时间不能为空");
                        return;
                    } else if ("不限".equals(endTime)) {
                        MyToast.showToast(SearchActivity.this, "还车时间不能为空");
                        return;
                    } else {
                        // Here both texts come from the pickers in the unpadded form
                        // year-month-day hour:minute, and each is passed to TimeUtil with the same
                        // pattern given as both input and output format.
                        getCarTimeParam = TimeUtil.getYmdByFormat(startTime, "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm");
                        backCarTimeParam = TimeUtil.getYmdByFormat(endTime, "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm");
                    }
                }

                // 价格

                String minString = edMin.getText().toString().trim();
                String maxString = edMax.getText().toString().trim();
                // Prices follow the same all-or-nothing rule as times: both boxes empty sends "0"
                // and "0", one empty stops the search.
                if ("".equals(minString) && "".equals(maxString)) {
                    priceMinParam = "0";
                    priceMaxParam = "0";
                } else {
                    if ("".equals(minString)) {
                        MyToast.showToast(SearchActivity.this, "最低价格不能为空");
                        return;
                    } else if ("".equals(maxString)) {
                        MyToast.showToast(SearchActivity.this, "最高价格不能为空");
                        return;
                    } else if (!minString.matches("\\d{1,9}") || !maxString.matches("\\d{1,9}")) {
                        MyToast.showToast(SearchActivity.this, "价格格式不正确");
                        return;
                    } else {
                        // Integer.parseInt throws NumberFormatException for text that is not an
                        // int, such as a value above 2147483647. Nothing in this method catches
                        // it, so the check above keeps such text out.
                        int min = Integer.parseInt(minString);
                        int max = Integer.parseInt(maxString);
                        // Equal prices are rejected too: min 100 with max 100 fails, while min 100
                        // with max 200 passes and both strings are kept as typed, so "0100" stays
                        // "0100".
                        if (min >= max) {
                            MyToast.showToast(SearchActivity.this, "最低价格必须小于最高价格");
                            return;
                        } else {
                            priceMinParam = minString;
                            priceMaxParam = maxString;
                        }
                    }
                }
                // The map is rebuilt from the current fields on every search, so all twelve keys
                // are present each time, with "" for filters never chosen.
                HashMap<String, String> param = new HashMap<String, String>();
                param.put("getCarTime", getCarTimeParam);
                param.put("backCarTime", backCarTimeParam);
                param.put("gearbox", gearboxParam);
                param.put("longitude", longitudeParam);
                param.put("latitude", latitudeParma);
                param.put("priceMin", priceMinParam);
                param.put("priceMax", priceMaxParam);
                param.put("brand", brandParam);
                param.put("model", modelParam);
                param.put("shape", shapeParam);
                param.put("carDevices", carDevicesParam);
                param.put("loadUsers", loadUsersParam);
                // 跳转搜索结果
                jump2(SearchActivity.this, SearchResultActivity.class, param);

                break;
            case R.id.viewCarType:
                Intent intent = new Intent(SearchActivity.this, CommonListActivity.class);
                intent.putExtra("list", Utils.getInstance().getDataFromAssets(SearchActivity.this, Utils.CheLiangLeiXing));
                intent.putExtra("title", "车辆类型");
                this.startActivityForResult(intent, 4);
                break;
            case R.id.viewCzsb:
                // 车载设备
                Intent intentCzsb = new Intent(SearchActivity.this, CommonListActivity.class);
                intentCzsb.putExtra("list", Utils.getInstance().getDataFromAssets(SearchActivity.this, Utils.CheLiangPeiZhi));
                intentCzsb.putExtra("title", "车载设备");
                this.startActivityForResult(intentCzsb, 6);
                break;
            case R.id.viewKzrs:
                // 可载人数
                Intent intentKzrs = new Intent(SearchActivity.this, CommonListActivity.class);
                intentKzrs.putExtra("list", Utils.getInstance().getDataFromAssets(SearchActivity.this, Utils.KeZaiRenShu));
                intentKzrs.putExtra("title", "可载人数");
                this.startActivityForResult(intentKzrs, 3);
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
        // Only requestCode picks the branch and resultCode is never read, so a screen that returns
        // no Intent leaves everything unchanged, and any returned data is applied whatever its
        // result code.
        if (null == data) {
            return;
        }
        String title, key, value;
        switch (requestCode) {
            case 1:// 车品牌
                key = data.getStringExtra("key");
                value = data.getStringExtra("value");
                title = data.getStringExtra("title");
                // The returned title and value are joined with no separator for display.
                searchBtnCarPinPai.setText(title + value);
                // The text before the first underscore becomes the brand and the whole key the
                // model, so key "a_b" gives brand "a" and model "a_b"; a key without an underscore
                // gives the same text for both.
                brandParam = key.split("_")[0];
                modelParam = key;
                LogUtil.e("brandParam==" + brandParam);
                break;
            case 2:// 取车栏的item

                key = data.getStringExtra("key");
                value = data.getStringExtra("value");
                // The loading view stays up until onGetGeoCodeResult runs; until then the
                // longitude and latitude parameters still hold their previous values, empty at
                // first.
                loadingView.setVisibility(View.VISIBLE);
                searchQuChe.setText(value);
                // 发起地址解析请求
                mSearch.geocode(new GeoCodeOption().city(value).address(value));
                break;
            case 3:// 可载人数
                key = data.getStringExtra("key");
                value = data.getStringExtra("value");
                kezairenshu.setText(value);
                // 参数
                loadUsersParam = key;
                break;
            case 4:// 车辆类型
                key = data.getStringExtra("key");
                value = data.getStringExtra("value");
                carType.setText(value);
                shapeParam = key;
                LogUtil.e("shapeParam==" + shapeParam);
                break;
            case 5:// 变速箱
                key = data.getStringExtra("key");
                value = data.getStringExtra("value");
                bsx.setText(value);
                // 参数
                gearboxParam = key;
                break;
            case 6:// 车载设备
                key = data.getStringExtra("key");
                value = data.getStringExtra("value");
                carDevicesParam = key;
                czsb.setText(value);
                break;
        }
    }

	/**
	 * Shared scratch state of the two time flows: selectYmd holds the picked date and selecthm the
	 * picked time, each null until set in the current opening.
	 */
	String selectYmd, selecthm;

    /**
     * Holds whichever time dialog was opened last; each date dismissal that has a date replaces
     * it.
     */
    TimePickerDialog timePickerDialog;

    public void getCarPinPaiList() {
		HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", "2");
    }

    @Override
    public void onResponse(JSONObject jo) {
        super.onResponse(jo);

    }

    @Override
    public void onErrorResponse(VolleyError error) {
        super.onErrorResponse(error);
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
        // Hidden before any check, so a failed lookup does not leave the loading view showing.
        loadingView.setVisibility(View.GONE);
        // On failure the coordinates are left untouched, so an earlier successful lookup still
        // applies to the next search.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(SearchActivity.this, "抱歉，未能找到结果", Toast.LENGTH_LONG).show();
            return;
        } else {
            String strInfo = String.format("纬度：%f 经度：%f", result.getLocation().latitude, result.getLocation().longitude);
            // Stored with Java's default double-to-string form rather than the six-decimal %f text
            // shown in the toast, so the search gets the unrounded values.
            longitudeParam = result.getLocation().longitude + "";
            latitudeParma = result.getLocation().latitude + "";
            Toast.makeText(SearchActivity.this, strInfo, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // Reverse lookups only report the address in a toast; unlike the forward lookup they
        // change no search parameter and leave the loading view as it is.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(SearchActivity.this, "抱歉，未能找到结果", Toast.LENGTH_LONG).show();
            return;
        }
        String address = result.getAddress();
        Toast.makeText(SearchActivity.this, "定位地址：" + address, Toast.LENGTH_LONG).show();
    }
}
