package com.cydelia.rentcar.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydelia.rentcar.activity.R;

/**
 * Title, message and up to two buttons; each button runs its listener, then dismisses. Call
 * builder() before the setters.
 */
public class CustomAlertDialog {
	private Context context;
	private Dialog dialog;
	private LinearLayout lLayout_bg;
	private TextView txt_title;
	private TextView txt_msg;
	private Button btn_neg;
	private Button btn_pos;
	private ImageView img_line;
	private Display display;

	public CustomAlertDialog(Context context) {
		this.context = context;
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		display = windowManager.getDefaultDisplay();
	}

	public CustomAlertDialog builder() {
		View view = LayoutInflater.from(context).inflate(R.layout.custom_view_alertdialog, null);
		lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
		txt_title = (TextView) view.findViewById(R.id.txt_title);
		txt_title.setVisibility(View.GONE);
		txt_msg = (TextView) view.findViewById(R.id.txt_msg);
		txt_msg.setVisibility(View.GONE);
		btn_neg = (Button) view.findViewById(R.id.btn_neg);
		btn_neg.setVisibility(View.GONE);
		btn_pos = (Button) view.findViewById(R.id.btn_pos);
		btn_pos.setVisibility(View.GONE);
		img_line = (ImageView) view.findViewById(R.id.img_line);
		img_line.setVisibility(View.GONE);

		dialog = new Dialog(context, R.style.AlertDialogStyle);
		dialog.setContentView(view);
		// 85% of the display width, as view/AlertDialog does.
		lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams((int) (display.getWidth() * 0.85),
				FrameLayout.LayoutParams.WRAP_CONTENT));
		return this;
	}

	public CustomAlertDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	public CustomAlertDialog setTitle(String title) {
		txt_title.setText(title);
		txt_title.setVisibility(View.VISIBLE);
		return this;
	}

	public CustomAlertDialog setMsg(String msg) {
		txt_msg.setText(msg);
		txt_msg.setVisibility(View.VISIBLE);
		return this;
	}

	public CustomAlertDialog setPositiveButton(String text, View.OnClickListener listener) {
		return setButton(btn_pos, text, listener);
	}

	public CustomAlertDialog setNegativeButton(String text, View.OnClickListener listener) {
		return setButton(btn_neg, text, listener);
	}

	/** Shows the button, which runs its listener and then dismisses; the divider shows only between two. */
	private CustomAlertDialog setButton(Button button, String text, final View.OnClickListener listener) {
		button.setText(text);
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClick(v);
				dialog.dismiss();
			}
		});
		boolean both = btn_pos.getVisibility() == View.VISIBLE && btn_neg.getVisibility() == View.VISIBLE;
		img_line.setVisibility(both ? View.VISIBLE : View.GONE);
		return this;
	}

	public void show() {
		dialog.show();
	}
}
