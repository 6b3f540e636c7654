/*
 * Binds each comment to a recycled row through a Holder, taking the comment out of its key/value
 * wrapper. The list passed in is kept by reference, so changes to it show after
 * notifyDataSetChanged.
 */
package com.cydelia.rentcar.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cydelia.rentcar.activity.R;
import com.cydelia.rentcar.entity.CommentEntity;
import com.cydelia.rentcar.entity.CommentKeyValue;
import com.cydelia.rentcar.view.AppraiseStars;
import com.cydelia.rentcar.view.CacheView;

import java.util.ArrayList;

/**
 * Lists the comments on a car, read only: the renter's picture and name, the time, the stars given
 * and the text.
 */
public class CarCommetsListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * Read live by getCount and getView; the adapter never changes it.
	 */
	private ArrayList<CommentKeyValue> datas;

	public CarCommetsListAdapter(Activity activity, ArrayList<CommentKeyValue> datas) {
		inflater = LayoutInflater.from(activity);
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
			convertView = inflater.inflate(R.layout.car_comments_list_item, null);
			holder.cvRenterIcon = (CacheView) convertView.findViewById(R.id.cvCar);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.rbGrade = (AppraiseStars) convertView.findViewById(R.id.rb1);
			holder.comment = (TextView) convertView.findViewById(R.id.comment);
			// The Holder stored as the tag spares the findViewById calls when the row is reused.
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		CommentEntity commentEntity = datas.get(position).getCommentEntity();
		// The stored icon path is relative and gets a fixed image base prefixed.
		holder.cvRenterIcon.setImageUrl("https://pic.carhire.example/" + commentEntity.getRentUserIcon(),
				R.drawable.ic_renter_no_order);
		holder.name.setText(commentEntity.getRentName());
		holder.time.setText("时间：" + commentEntity.getCommentTime());
		// The grade is text and may be missing; no grade shows no stars.
		String grade = commentEntity.getStarGrade();
		// Grade "4" selects four stars; a non-numeric grade throws NumberFormatException here.
		holder.rbGrade.setSelectedStars(grade == null ? 0 : Integer.parseInt(grade));
		holder.comment.setText(commentEntity.getContent());
		return convertView;
	}

	/**
	 * Caches one row's views, one Holder for each row view that gets recycled.
	 */
	static class Holder {
		CacheView cvRenterIcon;
		TextView name;
		TextView time;
		AppraiseStars rbGrade;
		TextView comment;
	}
}
