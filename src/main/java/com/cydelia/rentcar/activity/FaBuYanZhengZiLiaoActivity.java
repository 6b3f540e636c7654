/*
 * Collects the verification documents for a car (ID card, driving licence and insurance) during
 * publishing or editing. Both CarRequest objects come in through the intent, and each button opens
 * an upload screen with its own request code. onActivityResult writes the returned picture strings
 * into both objects and updates that row's text. btnSave returns both objects with RESULT_OK so
 * the caller can replace its copies; the back button finishes without setting a result.
 */
package com.cydelia.rentcar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cydelia.rentcar.entity.CarRequest;

public class FaBuYanZhengZiLiaoActivity extends BaseActivity {

	private TextView tvJiaobaoxian;
	private TextView tvShenfenzheng;

	private TextView tvXingshizheng;

	// 租车发布提交的车辆信息
	CarRequest carRequestKey = null;
	/**
	 * Stay null until onCreate reads them; the starting intent must carry both extras, or the
	 * setters in onActivityResult fail.
	 */
	CarRequest carRequestValue = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.fabu_yanzhengziliao_activity);

		setTitle(this, "验证资料");
		setRightText(this, "");

		// 上一个界面传下来的数据
		carRequestKey = (CarRequest) getIntent().getExtras().get("carRequestKey");
		carRequestValue = (CarRequest) getIntent().getExtras().get("carRequestValue");

		// 交保险
		tvJiaobaoxian = (TextView) findViewById(R.id.tvJiaobaoxian);
		// 身份证
		tvShenfenzheng = (TextView) findViewById(R.id.tvShenfenzheng);
		// 行驶证
		tvXingshizheng = (TextView) findViewById(R.id.tvXingshizheng);

	}

	@Override
	public void btnClick(View view) {

		switch (view.getId()) {
		case R.id.back:
			finishActivity(FaBuYanZhengZiLiaoActivity.this);
			break;

		default:
			break;
		}

	}

	public void btnShenfenzheng(View v) {
		Intent shenfenzhengIntent = new Intent();
		shenfenzhengIntent.putExtra("carRequestKey", carRequestKey);
		shenfenzhengIntent.putExtra("carRequestValue", carRequestValue);
		shenfenzhengIntent.setClass(FaBuYanZhengZiLiaoActivity.this, UploadShengFenZhengActivity.class);
		// Request codes: 0 ID card, 1 driving licence, 2 insurance; each is handled in
		// onActivityResult.
		startActivityForResult(shenfenzhengIntent, 0);
	}

	public void btnXingshizheng(View v) {
		Intent xingshizhengIntent = new Intent();
		xingshizhengIntent.putExtra("carRequestKey", carRequestKey);
		xingshizhengIntent.putExtra("carRequestValue", carRequestValue);
		xingshizhengIntent.setClass(FaBuYanZhengZiLiaoActivity.this, UploadXingShiZhengActivity.class);
		startActivityForResult(xingshizhengIntent, 1);
	}

	public void btnBaoxian(View v) {
		Intent baoxianIntent = new Intent();
		baoxianIntent.putExtra("carRequestKey", carRequestKey);
		baoxianIntent.putExtra("carRequestValue", carRequestValue);
		baoxianIntent.setClass(FaBuYanZhengZiLiaoActivity.this, UploadJIaoBaoXianActivity.class);
		startActivityForResult(baoxianIntent, 2);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data != null) {

			// The superclass is called only for results that carry an intent.
			super.onActivityResult(requestCode, resultCode, data);

			String shenfenzhengZhengMian = null;
			String shenfenzhengBeiMian = null;
			String urlXingshizhengZhengBen = null;
			String urlXingshizhengFuBen = null;

			switch (requestCode) {
			case 0:
				String stringShenfenzheng = data.getExtras().getString("shenfenzheng");
				// 正面和背面以 "&&&" 连接返回
				String[] shenfenzhengParts = stringShenfenzheng.split("&&&");
				shenfenzhengZhengMian = shenfenzhengParts[0];
				shenfenzhengBeiMian = shenfenzhengParts.length > 1 ? shenfenzhengParts[1] : shenfenzhengParts[0];
				carRequestKey.setCardPic1(shenfenzhengZhengMian);
				carRequestKey.setCardPic2(shenfenzhengBeiMian);
				carRequestValue.setCardPic1(shenfenzhengZhengMian);
				carRequestValue.setCardPic2(shenfenzhengBeiMian);

				tvShenfenzheng.setText("用户身份证        " + "已上传验证");
				break;

			case 1:
				String stringXingshizheng = data.getExtras().getString("xingshizheng");
				// 正本和副本以 "&&&" 连接返回
				String[] xingshizhengParts = stringXingshizheng.split("&&&");
				urlXingshizhengZhengBen = xingshizhengParts[0];
				urlXingshizhengFuBen = xingshizhengParts.length > 1 ? xingshizhengParts[1] : xingshizhengParts[0];
				carRequestKey.setDrivePic1(urlXingshizhengZhengBen);
				carRequestKey.setDrivePic2(urlXingshizhengFuBen);
				carRequestValue.setDrivePic1(urlXingshizhengZhengBen);
				carRequestValue.setDrivePic2(urlXingshizhengFuBen);

				tvXingshizheng.setText("用户行驶证        " + "已上传验证");

				break;

			case 2:
				// Insurance is a single picture, so its string is stored as is with no split.
				String urlJiaobaoxianStr = data.getExtras().getString("jiaobaoxian");
				tvJiaobaoxian.setText("用户交保险        " + "已上传验证");
				carRequestKey.setJqxPic(urlJiaobaoxianStr);
				carRequestValue.setJqxPic(urlJiaobaoxianStr);
				break;

			default:
				break;
			}

		}

	}

	public void btnSave(View v) {
		Intent intent = new Intent();
		intent.putExtra("carRequestKey", carRequestKey);
		intent.putExtra("carRequestValue", carRequestValue);
		// Both objects go back under the keys the caller reads in its request-code-5 branch.
		setResult(RESULT_OK, intent);// 返回值
		finishActivity(FaBuYanZhengZiLiaoActivity.this);
	}

}
