/*
 * Binds BideCarInfo rows to find_car_item views. Each row shows the CarRequest's brand, gearbox
 * text with an icon, change position, daily rent, ddsortScale rate and first picture. The two
 * gearbox icons are loaded once in the constructor and shared by every row.
 */
package com.cydelia.rentcar.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cydelia.rentcar.activity.R;
import com.cydelia.rentcar.entity.BideCarInfo;
import com.cydelia.rentcar.entity.CarRequest;
import com.cydelia.rentcar.util.LogUtil;
import com.cydelia.rentcar.view.CacheView;

import java.util.ArrayList;

public class FindCarAdapter extends BaseAdapter {
	public LayoutInflater inflater = null;
	public ArrayList<BideCarInfo> datas;
	
	private Drawable zidongdang;
	private Drawable shoudongdang;

	public FindCarAdapter(Activity activity,ArrayList<BideCarInfo> datas) {
		inflater = LayoutInflater.from(activity);
		this.datas=datas;
		
		
		Resources res = activity.getResources();
		
		// setCompoundDrawables draws a drawable only within its bounds. So each icon is given
		// bounds of its minimum size here, once, rather than on every bind.
		zidongdang=res.getDrawable(R.drawable.search_zidongdang);
		shoudongdang=res.getDrawable(R.drawable.search_shoudongdang);
		
		zidongdang.setBounds(0, 0, zidongdang.getMinimumWidth(), zidongdang.getMinimumHeight());
		shoudongdang.setBounds(0, 0, shoudongdang.getMinimumWidth(), shoudongdang.getMinimumHeight());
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
		Holder holder = null;
		
		// Child views are looked up only for a newly inflated view and kept in a Holder on its
		// tag; recycled views get them back from the tag.
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.find_car_item, null);
			holder.cvCar = (CacheView) convertView.findViewById(R.id.cvCar);
			holder.txCarName= (TextView) convertView.findViewById(R.id.t1);
			holder.txGearbox= (TextView) convertView.findViewById(R.id.t2);
			holder.txAddress= (TextView) convertView.findViewById(R.id.t3);
			holder.txRentDay= (TextView) convertView.findViewById(R.id.t4);
			holder.txAcceptRate= (TextView) convertView.findViewById(R.id.t5);
			
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Each row's fields come from the CarRequest returned by getValue, not from BideCarInfo
		// directly.
		final CarRequest carInfo = datas.get(position).getValue();

		holder.txCarName.setText("车型:"+carInfo.getBrand());
		holder.txGearbox.setText(carInfo.getGearbox());
		// Gearbox text containing 自动 gets the zidongdang icon, and any other non-null text gets
		// shoudongdang. A null gearbox sets no icon on this bind.
		if (carInfo.getGearbox()!=null) {
			if (carInfo.getGearbox().contains("自动")) {
				holder.txGearbox.setCompoundDrawables(zidongdang, null, null, null);
			} else {
				holder.txGearbox.setCompoundDrawables(shoudongdang, null, null, null);
			}
		}
		
		holder.txAddress.setText(carInfo.getChangePostion());
		holder.txRentDay.setText(carInfo.getRentDay()+"元/天");
		// ddsortScale is shown exactly as the entity returns it, with only a text prefix added.
		holder.txAcceptRate.setText("接单率:"+carInfo.getDdsortScale());
		
		// Only the first picture is shown. With no pictures, the row shows the default picture.
		if (carInfo.getCarInfoPics()!=null&&carInfo.getCarInfoPics().size()>0) {
			LogUtil.e("url=https://pic.carhire.example/"+carInfo.getCarInfoPics().get(0).getPicUrl());
			holder.cvCar.setImageUrl("https://pic.carhire.example/"+carInfo.getCarInfoPics().get(0).getPicUrl(), R.drawable.default_car);
		} else {
			holder.cvCar.setImageUrl(null, R.drawable.default_car);
		}
		return convertView;
	}

	class Holder {
		CacheView cvCar;
		TextView txCarName,txGearbox,txAddress,txRentDay,txAcceptRate;
	}
	
	
}
