/*
 * Binds the owner's MyCarListEntity rows to my_all_car_item views that have delete and edit
 * buttons, and passes the user's choices back to the activity through a Handler. Edit posts
 * message what 2 with the row's entity straight away. Delete first asks for confirmation in a
 * CustomAlertDialog and posts what 1 with the entity only when the positive button is pressed.
 * Every displayed field comes from the entity's getValue object.
 */
package com.cydelia.rentcar.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.cydelia.rentcar.activity.R;
import com.cydelia.rentcar.entity.MyCarListEntity;
import com.cydelia.rentcar.view.CacheView;
import com.cydelia.rentcar.view.CustomAlertDialog;

import java.util.List;

public class MyAllCarAdapter extends BaseAdapter {
	public LayoutInflater inflater = null;
	public List<MyCarListEntity> list;
	/**
	 * Receives what 1 for a confirmed delete and what 2 for an edit, each carrying the
	 * MyCarListEntity itself.
	 */
	public Handler handler;
	/**
	 * Used only as the context for the delete confirmation dialog.
	 */
	private Activity activity;

	public MyAllCarAdapter(Activity activity, List<MyCarListEntity> list,
			Handler handler) {
		this.inflater = LayoutInflater.from(activity);
		this.list = list;
		this.handler = handler;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;

		// Child views are looked up once per inflated view and kept in a Holder on its tag, so
		// recycled rows skip the findViewById calls.
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.my_all_car_item, null);
			holder.cvCar = (CacheView) convertView.findViewById(R.id.cvCar);
			holder.tvCarName = (TextView) convertView
					.findViewById(R.id.tvCarName);
			holder.tvDangWei = (TextView) convertView
					.findViewById(R.id.tvDangWei);
			holder.tvDiZhi = (TextView) convertView.findViewById(R.id.tvDiZhi);
			holder.tvLiCheng = (TextView) convertView
					.findViewById(R.id.tvLiCheng);
			holder.tvZuoWeiShu = (TextView) convertView
					.findViewById(R.id.tvZuoWeiShu);
			holder.tvRentDay = (TextView) convertView
					.findViewById(R.id.tvRentDay);
			holder.tvShenHe = (TextView) convertView.findViewById(R.id.tvShenHe);
			holder.btnDeleteCar = (Button) convertView
					.findViewById(R.id.btnDeleteCar);
			holder.btnEditCar = (Button) convertView
					.findViewById(R.id.btnEditCar);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		final MyCarListEntity carinfo = list.get(position);
		// Listeners are set again on every bind, so a recycled view's buttons act on the entity
		// now at this position rather than the one it showed before.
		holder.btnDeleteCar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new CustomAlertDialog(activity)
						.builder()
						.setTitle("是否删除")
						.setMsg("确定删除车辆？")
						.setPositiveButton("确定删除",
								new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										Message msg = new Message();
										msg.what = 1;
										msg.obj = carinfo;
										handler.sendMessage(msg);
									}
								})
						.setNegativeButton("取消", new View.OnClickListener() {
							// Cancelling posts no message, so the handler never hears of the car.
							@Override
							public void onClick(View v) {

							}
						}).show();

			}
		});

		holder.btnEditCar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Message msg = new Message();
				msg.what = 2;
				msg.obj = carinfo;
				handler.sendMessage(msg);

			}
		});
		
		// Adding an empty string turns each value into text; a null field is shown as the word
		// null.
		holder.tvCarName.setText(""+carinfo.getValue().getBrand());
		
		holder.tvRentDay.setText(carinfo.getValue().getRentDay()+"元/天");
		
		holder.tvDangWei.setText(""+carinfo.getValue().getGearbox());
		
		holder.tvDiZhi.setText(""+carinfo.getValue().getChangePostion());
		
		holder.tvLiCheng.setText("排量："+carinfo.getValue().getDisplacement());
		
		holder.tvZuoWeiShu.setText("座位数："+carinfo.getValue().getLoadUsers());
		
		// getStatus is shown as its raw value, with no mapping to a label.
		holder.tvShenHe.setText(""+carinfo.getValue().getStatus());
		
		// A car without pictures shows the default picture.
		holder.cvCar.setImageUrl(carinfo.getValue().getCarInfoPics() == null || carinfo.getValue().getCarInfoPics().isEmpty() ? "" :
				"https://pic.carhire.example/" + carinfo.getValue().getCarInfoPics().get(0).getPicUrl(),
				R.drawable.default_car);
		
		return convertView;
	}

	static class Holder {
		CacheView cvCar;
		TextView tvCarName;
		TextView tvDangWei;
		TextView tvDiZhi;
		TextView tvLiCheng;
		TextView tvZuoWeiShu;
		TextView tvRentDay;
		TextView tvShenHe;// 审核状态

		Button btnDeleteCar;
		Button btnEditCar;
	}
}
