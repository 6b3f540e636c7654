/*
 * Binds each order in a list to a reusable row that shows its car picture, order number, rent,
 * deposit, total price, date span and a status text chosen from the order's numeric status. A
 * Holder cached in each row's tag keeps the looked-up child views, so a recycled row skips the
 * findViewById calls. The two buttons do no work themselves. A press posts a Message to the
 * Handler passed in, carrying the order and its position, and the code that owns that Handler acts
 * on it.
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
import com.cydelia.rentcar.entity.OrderDO;
import com.cydelia.rentcar.view.CacheView;

import java.util.List;

public class OwnerOrderAdapter extends BaseAdapter {
	public LayoutInflater inflater = null;
	public List<OrderDO> list;
	public Handler handler;
    /**
     * The list is assigned, not copied, so getCount and getView read whatever it holds when the
     * list view asks; after changing it, notifyDataSetChanged is needed to redraw.
     */
    public OwnerOrderAdapter(Activity context, List<OrderDO> list,Handler handler) {
       this.inflater = LayoutInflater.from(context);
      this.list=list;
      this.handler=handler;
    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    /**
     * Row ids are just positions, so an id names a slot rather than a particular order.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
    	Holder holder = null;
        if (convertView == null) {
        	holder = new Holder();
            convertView = inflater.inflate(R.layout.renter_order_item, null);
            holder.tvBackBreakRule=(TextView) convertView.findViewById(R.id.tvBackBreakRule);
            holder.tvCashPledge =(TextView) convertView.findViewById(R.id.tvCashPledge);
            holder.tvOrderNum=(TextView) convertView.findViewById(R.id.tvOrderNum);
            holder.tvStatus=(TextView) convertView.findViewById(R.id.tvStatus);
            holder.tvZongjia=(TextView) convertView.findViewById(R.id.tvZongjia);
            holder.tvYajin=(TextView) convertView.findViewById(R.id.tvYajin);
            holder.tvZujin=(TextView) convertView.findViewById(R.id.tvZujin);
            holder.tvTime=(TextView) convertView.findViewById(R.id.tvTime);
            holder.btnOk=(Button) convertView.findViewById(R.id.btnOk);
            holder.btnNo=(Button) convertView.findViewById(R.id.btnNo);
            holder.cvCar=(CacheView) convertView.findViewById(R.id.cvCar);
            convertView.setTag(holder);
        } else {
        	holder = (Holder) convertView.getTag();
        }
        final OrderDO orderDO = list.get(position);
        // Listeners are set on every bind, not only when the row is created, so a recycled row's
        // buttons report the order and position it now shows rather than the ones it showed
        // before.
        holder.btnOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// what 1 marks a btnOk press and what 2 a btnNo press; obj carries the order and
				// arg1 its position, so the receiver can act on that order and redraw that row.
				Message message=new Message();
				message.what=1;
				message.obj=orderDO;
				message.arg1=position;
				handler.sendMessage(message);
			}
		});
        holder.btnNo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Message message=new Message();
				message.what=2;
				message.obj=orderDO;
				message.arg1=position;
				handler.sendMessage(message);
			}
		});
        // getStatus must hold a decimal integer, or parseInt throws NumberFormatException; values
        // outside 0 to 13 reach default and leave the status text empty.
        int status=Integer.parseInt(orderDO.getStatus());
        String statusText="";
		holder.cvCar.setImageUrl("https://pic.rentals.example/"+orderDO.getCarPic(), R.drawable.default_car);
		// Both buttons are hidden before the switch because a recycled row keeps the visibility
		// its previous order set; only status 0 shows them again.
		holder.btnNo.setVisibility(View.GONE);
		holder.btnOk.setVisibility(View.GONE);
		// The refund texts likewise show only for statuses 8, 9 and 12.
		holder.tvBackBreakRule.setVisibility(View.GONE);
		holder.tvCashPledge.setVisibility(View.GONE);
		switch (status) {
		case 0:
			statusText="待车主回复";
			holder.btnNo.setVisibility(View.VISIBLE);
			holder.btnOk.setVisibility(View.VISIBLE);
			break;
		case 1:
			statusText="已接受，等待支付";
			break;
		case 2:
			statusText="已拒绝";
			break;
		case 3:
			statusText="租金、押金已支付";
			break;
		case 4:
			statusText="租金、押金付款失败";
			break;
		case 5:
			statusText="待取车";
			break;
		case 6:
			statusText="违章金付款失败";
			break;
		case 7:
			statusText="租客已接车";
			break;
		case 8:
			statusText="车主已收车";
			holder.tvBackBreakRule.setVisibility(View.VISIBLE);
			holder.tvCashPledge.setVisibility(View.VISIBLE);
			if (orderDO.isBackBreakRule()) {
				holder.tvBackBreakRule.setText("已退违章金");
			}else {
				holder.tvBackBreakRule.setText("未退违章金");
			}
			if (orderDO.isCashPledge()) {
				holder.tvCashPledge.setText("已退租金");
			}else {
				holder.tvCashPledge.setText("未退租金");
			}
			break;
		case 9:
			statusText="交易成功";
			holder.tvBackBreakRule.setVisibility(View.VISIBLE);
			holder.tvCashPledge.setVisibility(View.VISIBLE);
			if (orderDO.isBackBreakRule()) {
				holder.tvBackBreakRule.setText("已退违章金");
			}else {
				holder.tvBackBreakRule.setText("未退违章金");
			}
			if (orderDO.isCashPledge()) {
				holder.tvCashPledge.setText("已退租金");
			}else {
				holder.tvCashPledge.setText("未退租金");
			}
			break;
		// Statuses 10 and 11 fall through to the same text.
		case 10:
		case 11:
			statusText="交易失败";
			break;
		case 12:
			statusText="车主提现中";
			// For status 12 the text switches to its second form when isGetRent is true.
			if (orderDO.isGetRent()) {
				statusText="车主已提现";
			}
			holder.tvBackBreakRule.setVisibility(View.VISIBLE);
			holder.tvCashPledge.setVisibility(View.VISIBLE);
			if (orderDO.isBackBreakRule()) {
				holder.tvBackBreakRule.setText("已退违章金");
			}else {
				holder.tvBackBreakRule.setText("未退违章金");
			}
			if (orderDO.isCashPledge()) {
				holder.tvCashPledge.setText("已退租金");
			}else {
				holder.tvCashPledge.setText("未退租金");
			}
			break;
		case 13:
			statusText="支付宝处理中";
			break;
		default:
			break;
		}
		holder.tvStatus.setText(statusText);
		holder.tvOrderNum.setText("订单号："+orderDO.getOrderNo());
		// The int cast truncates rent and deposit to whole units, and the total is the sum of the
		// truncated parts: 199.9 and 500.5 show as 199, 500 and a total of 699. Adding 0.0 leaves
		// the double unchanged.
		int zujin=(int) (orderDO.getRentTotalMoney().doubleValue()+0.0);
		int yajin=(int) (orderDO.getCarSecMoney().doubleValue()+0.0);
		holder.tvZongjia.setText("总价："+(zujin+yajin)+"元");
		holder.tvYajin.setText("押金："+yajin+"元");
		holder.tvZujin.setText("租金"+zujin+"元");
		// Each time keeps only the text before its first space, so "X Y" shows as "X"; a time with
		// no space is shown whole.
		holder.tvTime.setText("时段："+orderDO.getTakingTime().split(" ")[0]+"  "+orderDO.getBackTime().split(" ")[0]);
        return convertView;
    }
   /**
    * Static, so a holder keeps no reference to the adapter; one is created per inflated row and
    * reused with it.
    */
   static class Holder{
    	TextView tvBackBreakRule,tvCashPledge,tvOrderNum,tvStatus,tvZongjia,tvYajin,tvZujin,tvTime;
    	Button btnOk,btnNo;
    	CacheView cvCar;
    }
}
