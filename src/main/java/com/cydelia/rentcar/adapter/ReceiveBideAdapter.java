package com.cydelia.rentcar.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cydelia.rentcar.activity.R;
import com.cydelia.rentcar.entity.CarRequest;
import com.cydelia.rentcar.entity.OfferResponse;
import com.cydelia.rentcar.entity.TempOrderEntity;
import com.cydelia.rentcar.entity.TempOrderResponse;
import com.cydelia.rentcar.view.CacheView;

import java.util.ArrayList;

/**
 * Lists the bids an owner received (the value of each TempOrderEntity): the car, the renter's
 * times and expected price, and the answer's status. Rows of a closed offer are grey.
 */
public class ReceiveBideAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<TempOrderEntity> datas;

	/** loadingView is taken for the callers' form; rows send no requests. */
	public ReceiveBideAdapter(Activity context, ArrayList<TempOrderEntity> datas, View loadingView) {
		inflater = LayoutInflater.from(context);
		this.datas = datas;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.yao_yue_receive_item, null);
			holder.cvCar = (CacheView) convertView.findViewById(R.id.cvCar);
			holder.tvCarName = (TextView) convertView.findViewById(R.id.t1);
			holder.tvCarNo = (TextView) convertView.findViewById(R.id.t2);
			holder.tvAddress = (TextView) convertView.findViewById(R.id.t3);
			holder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
			holder.tvPrice = (TextView) convertView.findViewById(R.id.tvPrice);
			holder.tvStatus = (TextView) convertView.findViewById(R.id.t5);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		TempOrderResponse bideEntity = datas.get(position).getValue();
		CarRequest car = bideEntity.getCarInfo().getValue();
		OfferResponse offer = bideEntity.getOffer().getValue();
		if (car.getCarInfoPics() != null && car.getCarInfoPics().size() > 0) {
			holder.cvCar.setImageUrl("https://pic.carhire.example/" + car.getCarInfoPics().get(0).getPicUrl(),
					R.drawable.default_car);
		} else {
			holder.cvCar.setImageResource(R.drawable.default_car);
		}
		holder.tvCarName.setText("车型:" + car.getBrand());
		holder.tvCarNo.setText(car.cardProvince + car.getCardCity() + car.getCardNo());
		holder.tvAddress.setText("交车地址:" + car.getChangePostion());
		holder.tvTime.setText("时段:" + offer.getTakingTime() + "至" + offer.getBackTime());
		holder.tvPrice.setText("期望价格:" + offer.getExpectedPrice() + "元-" + offer.getExpectedPrice2() + "元");
		holder.tvStatus.setText(statusLabel(bideEntity.getStatus()));
		if (offer.getStatus() == 1) {
			convertView.setBackgroundResource(R.color.item_gray_press);
		} else {
			convertView.setBackgroundResource(R.drawable.main_item_selector);
		}
		return convertView;
	}

	/** Temp-order status labels 0-6, as SendBidAdapter shows them. */
	private static final String[] STATUS = { "待接单", "已接单", "租客议价中", "车主同意议价", "车主拒绝议价",
			"车主拒绝接单", "结束" };

	/** The answer's status 0-6 as a label; other codes give "". */
	public static String statusLabel(int status) {
		return status >= 0 && status < STATUS.length ? STATUS[status] : "";
	}

	static class Holder {
		CacheView cvCar;
		TextView tvCarName, tvCarNo, tvAddress, tvTime, tvPrice, tvStatus;
	}
}
