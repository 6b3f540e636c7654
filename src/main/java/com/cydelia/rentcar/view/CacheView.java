package com.cydelia.rentcar.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;

/**
 * An ImageView that shows a default drawable, then the picture at a URL loaded by a shared Volley
 * queue (whose disk cache keeps the downloads on file). A blank path or a failed load leaves the
 * default.
 */
public class CacheView extends ImageView {
	private static RequestQueue queue;
	private static Context queueContext;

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
		getQueue(getContext()).add(request);
	}

	/** One queue per application context. */
	private static synchronized RequestQueue getQueue(Context context) {
		Context app = context.getApplicationContext();
		if (queue == null || queueContext != app) {
			if (queue != null) {
				queue.stop();
			}
			queue = Volley.newRequestQueue(app);
			queueContext = app;
		}
		return queue;
	}
}
