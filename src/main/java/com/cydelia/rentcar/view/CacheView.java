package com.cydelia.rentcar.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.cydelia.rentcar.activity.BiDeApplication;

/**
 * An ImageView that shows a default drawable, then the picture at a URL loaded by the app's Volley
 * queue (whose disk cache keeps the downloads on file). A blank path or a failed load leaves the
 * default.
 */
public class CacheView extends ImageView {
	private Request<Bitmap> request;

	public CacheView(Context context) {
		super(context);
	}

	public CacheView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CacheView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setImageUrl(String url, int defaultResId) {
		setImageUrl(url, defaultResId, null);
	}

	/** flag "1" shows the picture as a round avatar. */
	public void setImageUrl(final String url, int defaultResId, String flag) {
		if (request != null) {
			request.cancel();
			request = null;
		}
		setImageResource(defaultResId);
		if (url == null || url.trim().length() == 0 || url.endsWith("/") || url.endsWith("/null")) {
			return;
		}
		final boolean round = "1".equals(flag);
		request = new ImageRequest(url, new Response.Listener<Bitmap>() {
			@Override
			public void onResponse(Bitmap bitmap) {
				request = null;
				setImageBitmap(round ? Helper.toCircle(bitmap) : bitmap);
			}
		}, 0, 0, ScaleType.CENTER_INSIDE, Bitmap.Config.ARGB_8888, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				request = null;
			}
		});
		BiDeApplication.getRequestQueue(getContext()).add(request);
	}
}
