package com.cydelia.rentcar.adapter;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.cydelia.rentcar.entity.OrderDO;

import java.util.List;

/**
 * Lists the renter's orders: the owner's rows without the accept/refuse buttons, which are the
 * owner's alone, so the handler is never posted to.
 */
public class RenterOrderAdapter extends OwnerOrderAdapter {

	public RenterOrderAdapter(Activity context, List<OrderDO> list, Handler handler) {
		super(context, list, handler);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		Holder holder = (Holder) view.getTag();
		holder.btnOk.setVisibility(View.GONE);
		holder.btnNo.setVisibility(View.GONE);
		return view;
	}
}
