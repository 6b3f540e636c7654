/*
 * Binds CommentKeyValue rows to comments_list_item views, showing each comment's time, text, order
 * number and car picture. A row's checkbox is visible only when its CommentEntity reports
 * isDelete. Ticks are stored on the entity and reported to the owner's Handler: what 1 with the
 * comment id when ticked, what 2 when unticked.
 */
package com.cydelia.rentcar.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.cydelia.rentcar.activity.R;
import com.cydelia.rentcar.entity.CommentEntity;
import com.cydelia.rentcar.entity.CommentKeyValue;
import com.cydelia.rentcar.view.CacheView;

import java.util.ArrayList;

public class CommetsListAdapter extends BaseAdapter {
	public LayoutInflater inflater = null;
	public ArrayList<CommentKeyValue> datas;
	/**
	 * Receives the tick messages; every checkbox change is sent here, so it must be set before any
	 * box is ticked.
	 */
	public Handler handler;

	public CommetsListAdapter(Activity activity,ArrayList<CommentKeyValue> datas, Handler handler) {
		inflater = LayoutInflater.from(activity);
		this.datas=datas;
		this.handler=handler;
		activity.getResources();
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
		
		// A view is inflated only when none is recycled, and its children are cached in a Holder
		// on the tag. A reused view arrives with the previous row's box state and listener, which
		// the code below overwrites.
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.comments_list_item, null);
			holder.cvCar = (CacheView) convertView.findViewById(R.id.cvCar);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.comment= (TextView) convertView.findViewById(R.id.comment);
			holder.orderNo= (TextView) convertView.findViewById(R.id.orderNo);
			holder.cb = (CheckBox) convertView.findViewById(R.id.cb);
			
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		final CommentEntity commentEntity = datas.get(position).getCommentEntity();
		
		// isDelete controls only whether the box is visible. Its checked state still follows
		// isChecked either way.
		if (commentEntity.isDelete()) {
			holder.cb.setVisibility(View.VISIBLE);
		} else {
			holder.cb.setVisibility(View.GONE);
		}
		
		// The previous row's listener goes before the box takes this entity's state, so that
		// state is not posted as a tick of the previous row's comment.
		holder.cb.setOnCheckedChangeListener(null);
		holder.cb.setChecked(commentEntity.isChecked());

		// The listener is replaced on each bind, so the posted id belongs to the row currently
		// shown; the entity keeps the ticked state for the next bind.
		holder.cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				commentEntity.setChecked(isChecked);
				if (isChecked) {
					Message msg = new Message();
					msg.obj = commentEntity.getId();
					msg.what = 1;
					handler.sendMessage(msg);
				} else {
					Message msg = new Message();
					msg.obj = commentEntity.getId();
					msg.what = 2;
					handler.sendMessage(msg);
				}
			}
		});

		holder.time.setText("时间："+commentEntity.getCommentTime());
		holder.comment.setText(commentEntity.getContent());
		holder.orderNo.setText("订单号："+commentEntity.getOrderNo());
		// getCarImage is a path that is appended to the picture host.
		holder.cvCar.setImageUrl("https://pic.carhire.example/"+commentEntity.getCarImage(), R.drawable.default_car);
		return convertView;
	}
	
	static class Holder {
		CacheView cvCar;
		TextView time;
		TextView comment;
		TextView orderNo;
		CheckBox cb;
	}
	
}
