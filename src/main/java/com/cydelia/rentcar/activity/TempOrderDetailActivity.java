/*
 * Shows a temp order, meaning an owner's answer to a bid, and drives its bargaining between owner
 * and renter. One onResponse serves two kinds of request, the detail load and an agree or discuss
 * post. loadingDetail picks the branch, and send stores the status and toast to use once the post
 * succeeds. showDetail draws the car, up to three bargaining rounds as chat rows, and the buttons
 * allowed for the viewer's role and the status. Booking builds a CarResponse at the agreed price
 * and opens SetOrderActivity.
 */
package com.cydelia.rentcar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydelia.rentcar.adapter.ReceiveBideAdapter;
import com.cydelia.rentcar.entity.CarInfoEntity;
import com.cydelia.rentcar.entity.CarResponse;
import com.cydelia.rentcar.entity.OfferResponse;
import com.cydelia.rentcar.entity.TempOrderDetailEntity;
import com.cydelia.rentcar.util.Constants;
import com.cydelia.rentcar.util.MyToast;
import com.cydelia.rentcar.view.AlertDialog;
import com.cydelia.rentcar.view.CacheView;
import com.google.gson.Gson;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * One owner's answer to a renter's bid and its bargaining, for extra "value" = {id, position,
 * status, flag "车主"|"租客"}. The owner takes or refuses it (and a bargain); the renter bargains
 * or books. A change of status finishes with result 200 and "value" = "newStatus,position".
 */
public class TempOrderDetailActivity extends BaseActivity {

	private int id;
	private String position;
	/**
	 * Only the flag "车主" makes the viewer the owner; anything else, including null, is treated as
	 * the renter.
	 */
	private boolean isOwner;
	private TempOrderDetailEntity detail;
	/** true while the reply awaited is temporder/detail2; otherwise an agree or discuss. */
	private boolean loadingDetail;
	/** Status and toast for the agree or discuss awaited. */
	private int newStatus;
	private String okText;

	private CacheView cvCar;
	private TextView tvCarName, tvCarNo, tvAddress, tvRent, tvStatus, tvTime;
	private LinearLayout viewYiJiaRecordList;
	private View btnOk, btnNo, btnYiJia, btnConfirm;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.temp_order_detail);
		setTitle(this, "报价详情");
		HashMap<String, String> value = (HashMap<String, String>) getIntent().getSerializableExtra("value");
		// The id arrives as text and is parsed once; a missing or non-numeric id throws here.
		id = Integer.parseInt(value.get("id"));
		position = value.get("position");
		isOwner = "车主".equals(value.get("flag"));
		cvCar = (CacheView) findViewById(R.id.cvCar);
		tvCarName = (TextView) findViewById(R.id.t1);
		tvCarNo = (TextView) findViewById(R.id.t2);
		tvAddress = (TextView) findViewById(R.id.t3);
		tvRent = (TextView) findViewById(R.id.t4);
		tvStatus = (TextView) findViewById(R.id.t5);
		tvTime = (TextView) findViewById(R.id.text);
		viewYiJiaRecordList = (LinearLayout) findViewById(R.id.viewYiJiaRecordList);
		btnOk = findViewById(R.id.btnOk);
		btnNo = findViewById(R.id.btnNo);
		btnYiJia = findViewById(R.id.btnYiJia);
		btnConfirm = findViewById(R.id.btnConfirm);
		loadDetail();
	}

	private void loadDetail() {
		// Set before posting so the reply is parsed as the detail.
		loadingDetail = true;
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("id", id);
		getJSON2(map, Constants.TEMP_ORDER_DETAIL, this, getViewList(this, 3));
	}

	/** Posts an agree or discuss; on success the temp order has status, and ok is shown. */
	private void send(String url, HashMap<String, Object> map, int status, String ok) {
		// Cleared so that the reply to this post finishes the screen instead of being parsed as
		// the detail.
		loadingDetail = false;
		newStatus = status;
		okText = ok;
		// The temp order id is added to whatever fields the caller already put in map.
		map.put("id", id);
		getJSON2(map, url, this, getViewList(this, 1));
	}

	/** temporder/discuss: the renter's bargain or the owner's refusal. */
	private void discuss(int price, String reason, int status, String ok) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("price", price);
		map.put("reason", reason);
		send(Constants.DISCUSS, map, status, ok);
	}

	@Override
	public void onResponse(JSONObject response) {
		super.onResponse(response);
		try {
			if (response.getString("status").equals("1")) {
				if (loadingDetail) {
					detail = new Gson().fromJson(response.getString("data"), TempOrderDetailEntity.class);
					showDetail();
				} else {
					MyToast.showToast(this, okText);
					// The caller gets "newStatus,position" with result code 200. For example,
					// agreeing to a bargain on row 2 sends "3,2".
					finishAndSetData(this, newStatus + "," + position, 200);
				}
			} else {
				MyToast.showToast(this, response.getString("errorMsg") + response.getString("errorCode"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			MyToast.showToast(this, "服务器数据错误");
		}
	}

	private void showDetail() {
		CarInfoEntity car = detail.carInfo;
		// Only the first picture is shown, and none when the list is empty.
		if (car.carInfoPics != null && car.carInfoPics.size() > 0) {
			cvCar.setImageUrl(Constants.IMAGE_BASE_URL + car.carInfoPics.get(0).getPicUrl(), R.drawable.default_car);
		}
		tvCarName.setText("车型:" + car.brand);
		tvCarNo.setText(car.cardProvince + car.cardCity + car.cardNo);
		tvAddress.setText("交车地址:" + car.changePostion);
		tvRent.setText(detail.oldRent + "元");
		int status = detail.status;
		tvStatus.setText(ReceiveBideAdapter.statusLabel(status));
		// The offer is also a key/value wrapper; its value holds the use times.
		OfferResponse offer = detail.offer.getValue();
		tvTime.setText("用车时间:" + offer.getTakingTime() + " 至 " + offer.getBackTime());

		viewYiJiaRecordList.removeAllViews();
		// The rounds alternate between a renter offer and an owner refusal, three times over.
		// addRecord skips empty ones, so only the rounds that happened appear.
		addRecord(false, detail.rentFirstPrice, detail.rentFirstDescp);
		addRecord(true, 0, detail.carFisrtDescp);
		addRecord(false, detail.rentSecPrice, detail.rentSecDescp);
		addRecord(true, 0, detail.carSecDescp);
		addRecord(false, detail.rentThirdPrice, detail.rentThirdDescp);
		addRecord(true, 0, detail.carThirdDescp);

		// Owner: take (0) or agree to a bargain (2), or refuse either. Renter: bargain after
		// 已接单 or 车主拒绝议价, book after 已接单 or 车主同意议价.
		boolean ownerAnswers = isOwner && (status == 0 || status == 2);
		btnOk.setVisibility(ownerAnswers ? View.VISIBLE : View.GONE);
		btnNo.setVisibility(ownerAnswers ? View.VISIBLE : View.GONE);
		((TextView) btnOk).setText(status == 0 ? "接单" : "同意议价");
		((TextView) btnNo).setText(status == 0 ? "拒绝接单" : "拒绝议价");
		btnYiJia.setVisibility(!isOwner && (status == 1 || status == 4) ? View.VISIBLE : View.GONE);
		btnConfirm.setVisibility(!isOwner && (status == 1 || status == 3) ? View.VISIBLE : View.GONE);
	}

	/** One bargaining message, the viewer's own on the right; nothing when the round is empty. */
	private void addRecord(boolean fromOwner, int price, String descp) {
		// Price 0 with no text means the round never happened. Owner rows always pass price 0, so
		// they show only when their text is set.
		if (price == 0 && (descp == null || descp.length() == 0)) {
			return;
		}
		// Owner rows show only the refusal text. Renter rows show the price and, when there is
		// one, the reason after a colon.
		String message = fromOwner ? "拒绝：" + descp : "出价" + price + "元" + (descp == null ? "" : "：" + descp);
		// A row is the viewer's own when its side matches the viewer's role. For an owner, owner
		// rows go on the right and renter rows on the left.
		boolean mine = fromOwner == isOwner;
		View row = LayoutInflater.from(this).inflate(mine ? R.layout.record_right : R.layout.record_left,
				viewYiJiaRecordList, false);
		((CacheView) row.findViewById(mine ? R.id.rightImage : R.id.leftImage)).setImageUrl(Constants.IMAGE_BASE_URL
				+ (fromOwner ? detail.carOwnerUserIcon : detail.rentUserIcon), R.drawable.ic_renter_no_order, "1");
		((TextView) row.findViewById(mine ? R.id.rightNickname : R.id.leftNickname))
				.setText(fromOwner ? detail.carOwnerName : detail.rentName);
		((TextView) row.findViewById(mine ? R.id.rightMessage : R.id.leftMessage)).setText(message);
		viewYiJiaRecordList.addView(row);
	}

	/** The rent agreed: the owner's quote, or after 车主同意议价 the renter's last offer. */
	private int agreedPrice() {
		// Status 3 takes the latest nonzero renter offer: a third offer of 0, a second of 280 and
		// a first of 300 give 280.
		if (detail.status == 3) {
			if (detail.rentThirdPrice > 0) {
				return detail.rentThirdPrice;
			}
			if (detail.rentSecPrice > 0) {
				return detail.rentSecPrice;
			}
			return detail.rentFirstPrice;
		}
		// Any other status books at the owner's original rent.
		return detail.oldRent;
	}

	@Override
	public void btnClick(View v) {
		// A do-nothing listener shared by the cancel buttons of both dialogs.
		AlertDialog.CustomListener cancel = new AlertDialog.CustomListener() {
			@Override
			public void onClick(HashMap<String, String> map) {
			}
		};
		switch (v.getId()) {
		case R.id.loadFail:
			loadDetail();
			break;
		case R.id.btnOk:
			// Taking from status 0 moves the order to 1, and agreeing from status 2 moves it to 3.
			// Both post to the same accept URL.
			send(Constants.ACCEPT, new HashMap<String, Object>(), detail.status == 0 ? 1 : 3,
					detail.status == 0 ? "接单成功" : "已同意议价");
			break;
		case R.id.btnNo:
			new AlertDialog(this).builder(0).setPositiveButton("拒绝", new AlertDialog.CustomListener() {
				@Override
				public void onClick(HashMap<String, String> map) {
					// Refusing sends price 0 and the dialog's reason. The new status is 5 when
					// refusing the bid (status 0) and 4 when refusing a bargain.
					discuss(0, map.get("reason"), detail.status == 0 ? 5 : 4, "已拒绝");
				}
			}).setNegativeButton("取消", cancel).show();
			break;
		case R.id.btnYiJia:
			new AlertDialog(this).builder2(0).setPositiveButton("议价", new AlertDialog.CustomListener() {
				@Override
				public void onClick(HashMap<String, String> map) {
					try {
						// A non-numeric price is caught and reported, and nothing is sent.
						discuss(Integer.parseInt(map.get("price")), map.get("reason"), 2, "发送议价成功,请等待车主回应");
					} catch (NumberFormatException e) {
						MyToast.showToast(TempOrderDetailActivity.this, "议价金额不正确");
					}
				}
			}).setNegativeButton("取消", cancel).show();
			break;
		case R.id.btnConfirm:
			CarInfoEntity info = detail.carInfo;
			CarResponse car = new CarResponse();
			car.setId(info.id);
			// The car passed on is built from the detail, with the agreed price as rentDay.
			car.setRentDay(agreedPrice());
			car.setCarSecMoney(detail.carSecMoney);
			car.setBreakRuleMoney(detail.breakRuleMoney);
			car.setChangePostion(info.changePostion);
			car.setIsSafeChair(info.isSafeChair);
			Intent intent = new Intent(this, SetOrderActivity.class);
			intent.putExtra("car", car);
			// The temp order id and the offer's take and back times go along with the car as
			// extras.
			intent.putExtra("tmpOrderId", "" + detail.id);
			intent.putExtra("bidTakeTime", detail.offer.getValue().getTakingTime());
			intent.putExtra("bidBackTime", detail.offer.getValue().getBackTime());
			startActivity(intent);
			overridePendingTransition(R.anim.in, R.anim.animation);
			break;
		default:
			super.btnClick(v);
			break;
		}
	}
}
