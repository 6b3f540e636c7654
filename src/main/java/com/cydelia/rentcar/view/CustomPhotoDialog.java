package com.cydelia.rentcar.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.cydelia.rentcar.activity.R;

/**
 * Bottom dialog to take a photo (0) or pick one from the gallery (1). Dismisses itself on any
 * choice.
 */
public class CustomPhotoDialog extends Dialog implements View.OnClickListener {
	private CustomPhotoDialogListener listener;

	public interface CustomPhotoDialogListener {
		void onClick(int index);
	}

	public CustomPhotoDialog(Context context) {
		super(context, R.style.MyDialog);
		setContentView(R.layout.dialog_pic);
		getWindow().setGravity(Gravity.BOTTOM);
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		findViewById(R.id.photo).setOnClickListener(this);
		findViewById(R.id.choice_photo).setOnClickListener(this);
		findViewById(R.id.cancel).setOnClickListener(this);
	}

	/** Read at click time, so it may be set after show(). */
	public void setCustomOnClickListener(CustomPhotoDialogListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		dismiss();
		int id = v.getId();
		if (listener != null) {
			if (id == R.id.photo) {
				listener.onClick(0);
			} else if (id == R.id.choice_photo) {
				listener.onClick(1);
			}
		}
	}
}
