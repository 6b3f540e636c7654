/*
 * Screen for supplying one insurance document image for a car record. The current picture from
 * carInfo is shown first. A tap opens a camera-or-gallery dialog, and the chosen image goes
 * through a 400x400 crop. The cropped bitmap is saved to the cache directory and uploaded on a
 * background thread. The handler receives the reply on the main thread, stores the returned file
 * path in imageZhengMian and shows it; btnSave hands that path back as the result. Request codes
 * 7, 8 and 9 link the camera, gallery and crop steps in onActivityResult.
 */
package com.cydelia.rentcar.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ProgressBar;

import com.cydelia.rentcar.entity.CarRequest;
import com.cydelia.rentcar.http.NetworkTool;
import com.cydelia.rentcar.util.MyToast;
import com.cydelia.rentcar.util.Utils;
import com.cydelia.rentcar.view.CacheView;
import com.cydelia.rentcar.view.CustomPhotoDialog;
import com.cydelia.rentcar.view.Helper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

//上传保险资料
public class UploadJIaoBaoXianActivity extends BaseActivity {
	/**
	 * Static, so it is shared by all instances; the two button handlers set it, and each
	 * UploadImageThread copies it into the message's what.
	 */
	static int type=0;
	/**
	 * Server path of the uploaded image; null until an upload reply is parsed, and btnSave refuses
	 * to finish while it is null.
	 */
	String imageZhengMian = null;
	private CacheView cvZhengMian = null;
	
	CarRequest carInfo = null;
	
	ProgressBar progressBar=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.jiao_bao_xian);
		this.setTitle(this,"上传保险资料");
		this.setRightText(this, "");
		
		// The launching intent must carry a CarRequest under carRequestKey; its getJqxPic value is
		// appended to the image host to show the current picture.
		carInfo = (CarRequest)this.getIntent().getExtras().get("carRequestKey");
		cvZhengMian = (CacheView)this.findViewById(R.id.cvZhengMian);
		progressBar=(ProgressBar)this.findViewById(R.id.psb);
		
		cvZhengMian.setImageUrl("https://pic.rentcar.example/"+carInfo.getJqxPic(), R.drawable.upload1);
		
	}
	
	//点击事件处理
	@Override
	public void btnClick(View view) {
		switch(view.getId()){
			case R.id.back:
				this.finishActivity(UploadJIaoBaoXianActivity.this);
				break;
		}
	}
	
	//身份证上传
	public void btnShenfenzhengZhengMian(View view) {
		showPickDialog();
		// type is set after the dialog is shown, but the dialog's callbacks run later, so the
		// value is in place before any result arrives.
		type = 0;
	}
		
	//身份证上传
	public void btnShenfenzhengBeiMian(View view) {
		showPickDialog();
		type = 1;
	}
	
	//创建目录
	public void createSDCardDir() {
		// The camera directory is only created when external storage is mounted; otherwise nothing
		// happens.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			File sdcardDir = Environment.getExternalStorageDirectory();
			String path = sdcardDir.getPath() + "/DCIM/Camera";
			File cameraDir = new File(path);
			if (!cameraDir.exists()) {
				cameraDir.mkdirs();
			}
		}
	}	
	
	private String cutnameString;
	private String imageFileAbsolutePath = null;
	private Uri cameraUri;
	private void showPickDialog() {
		CustomPhotoDialog photoDialog = new CustomPhotoDialog(UploadJIaoBaoXianActivity.this);
		photoDialog.show();
		photoDialog.setCustomOnClickListener(new CustomPhotoDialog.CustomPhotoDialogListener() {
			@Override
			public void onClick(int itemIndex) {
				switch (itemIndex) {
				case 0:
					createSDCardDir();
					// 拍照
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);// 启动照相
					// An empty MediaStore row is inserted to get a URI for the camera to write
					// into, and cameraUri keeps it for onActivityResult.
					intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues()));
					startActivityForResult(intent, 7);
					break;
				case 1:
					// 到相册
					try {
						Intent innerIntent = new Intent(Intent.ACTION_PICK,null);// 打开本地相册
						innerIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
						// The gallery returns the picked image URI as the result intent's data,
						// which case 8 passes to the crop step.
						startActivityForResult(innerIntent, 8);//选中后返回
					} catch (Exception e) {
						MyToast.showToast(UploadJIaoBaoXianActivity.this, "错误");
					}
					break;
				}
			}
		});
	}

	/* 裁剪 */
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 400);
		intent.putExtra("outputY", 400);
		// return-data makes the crop activity put the bitmap in the result extras under "data",
		// which is where setPicToView reads it.
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 9);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The camera writes its picture to cameraUri and may give no intent back.
		if (requestCode == 7) data = resultCode == RESULT_OK ? new Intent().setData(cameraUri) : null;
		// A cancelled camera capture, or any other result without an intent, is ignored here.
		if (data != null) {
			String result = data.getStringExtra("result");
			switch (requestCode) {
				case 7: // 拍照返回
					startPhotoZoom(data.getData());
					break;
				case 8://选择相片
					startPhotoZoom(data.getData());
					break;
				case 9: // 取得裁剪后的图片
					setPicToView(data);
					break;
			}
		}
	}
		
	private void setPicToView(Intent picdata) {
		Bundle extras = picdata.getExtras();
		if (extras != null) {
			Bitmap photo = extras.getParcelable("data");
			Date date = new Date(System.currentTimeMillis());
			SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMddHHmmss");
			// The file name is IMG_ followed by the time to the second, placed under
			// Utils.CACHE_IMG_DIR_PATH.
			cutnameString = dateFormat.format(date);
			imageFileAbsolutePath = Utils.CACHE_IMG_DIR_PATH + File.separator+ cutnameString + ".jpg";
			try {
				Helper.saveCacheCircleFile(UploadJIaoBaoXianActivity.this, photo,imageFileAbsolutePath, false);
			} catch (Exception e) {
				e.printStackTrace();
			}
			switch (type) {
			case 0:
				// 正面
				imageZhengMian = null;
				break;
			}
			progressBar.setVisibility(View.VISIBLE);
			//开启线程上传图片
			UploadImageThread uploadImageThread = new UploadImageThread(type, imageFileAbsolutePath);
			uploadImageThread.start();
		}
		
	}

	/**
	 * Created on the main thread during construction, so handleMessage runs there and may update
	 * views.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String JsonString = (String) msg.obj;
			try {
				// Any failure to parse the reply or find data.filePath is caught, and the progress
				// bar is hidden in every case.
				JSONObject jsonObject = new JSONObject(JsonString);
				String filePath = jsonObject.getJSONObject("data").getString("filePath");
				// Only what 0 stores and shows the path; other values only hide the progress bar.
				switch (msg.what) {
				case 0:
					//保险单
					imageZhengMian=filePath;
					cvZhengMian.setImageUrl("https://pic.rentcar.example/"+filePath, R.drawable.ic_launcher);
					break;
			}
			} catch (Exception e) {
				e.printStackTrace();
			}
			progressBar.setVisibility(View.GONE);
		}
	};
	
	//上传图片
	class UploadImageThread extends Thread{
		private String uploadedFileName = null;
		private int type = 0;
		
		public UploadImageThread(int type,String uploadedFileName){
			this.uploadedFileName = uploadedFileName;
			this.type = type;
		}
		@Override
		public void run() {
			super.run();
			String message = NetworkTool.uploadImage(UploadJIaoBaoXianActivity.this,"", "ACCOUNT", uploadedFileName);
			
			Message msg = new Message();
			msg.obj = message;
			// Uses the type captured at construction, so later changes to the static field do not
			// affect how this reply is handled.
			msg.what = type;
			handler.sendMessage(msg);
		}
	}

	public void btnSave(View v){
		// The path is returned to the caller under "jiaobaoxian" with RESULT_OK.
		if(imageZhengMian!=null){
			Intent intent =new Intent();
			intent.putExtra("jiaobaoxian", imageZhengMian);
			setResult(RESULT_OK, intent);
			finish();
		}else{
			MyToast.showToast(UploadJIaoBaoXianActivity.this, "请上传保险单");
		}
	}
}
