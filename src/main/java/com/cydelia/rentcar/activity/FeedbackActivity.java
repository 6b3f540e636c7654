/*
 * Sends a feedback title and content to the server and closes the screen on success. btnClick
 * trims both fields and refuses to send if either is empty, naming the empty one in a toast.
 * onResponse then checks for status "1" to close the screen, or otherwise shows the server's
 * errorMsg.
 */
package com.cydelia.rentcar.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.cydelia.rentcar.util.MyToast;

import java.util.HashMap;

import org.json.JSONObject;

public class FeedbackActivity extends BaseActivity
{

	/**
	 * 意见反馈标题
	 */
	private EditText etFeedbackTitle;
	/**
	 * 意见反馈内容
	 */
	private EditText etFeedbackContent;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback);
		setTitle(this, "意见反馈");

		etFeedbackTitle = (EditText) findViewById(R.id.etFeedbackTitle);
		etFeedbackContent = (EditText) findViewById(R.id.etFeedback);

	}

	@Override
	public void btnClick(View view)
	{
		switch (view.getId())
		{
			case R.id.submit:
				String title = etFeedbackTitle.getText().toString().trim();
				// The title is checked first, so with both fields empty only the title message
				// appears; break leaves the switch without sending.
				if (TextUtils.isEmpty(title))
				{
					MyToast.showToast(this, "意见反馈标题不能为空");
					break;
				}
				String content = etFeedbackContent.getText().toString().trim();
				if (TextUtils.isEmpty(content))
				{
					MyToast.showToast(this, "意见反馈内容不能为空");
					break;
				}

				String url = "https://www.carapp.example/rent/api/v1/app/feedback";
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("title", title);
				map.put("content", content);
				getJSON2(map, url, this, getViewList(this, 1));
				break;
			case R.id.back:
				finishActivity(this);
				break;

			default:
				break;
		}
	}

	@Override
	public void onResponse(JSONObject response)
	{
		super.onResponse(response);
		try
		{
			// A missing status or errorMsg field throws and shows the generic failure toast.
			if (response.getString("status").equals("1"))
			{
				MyToast.showToast(this, "提交成功");
				finishActivity(this);
			}
			else
			{
				MyToast.showToast(this, response.getString("errorMsg"));
			}
		} catch (Exception e)
		{
			MyToast.showToast(this, "提交失败");
			e.printStackTrace();
		}
	}
	
	@Override
	public void onErrorResponse(VolleyError error)
	{
		// Only the base handling runs on a network error; this screen shows no toast of its own.
		super.onErrorResponse(error);
		
	}
}
