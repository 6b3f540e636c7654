/*
 * Collects four identity images for renter verification (ID card front and back, driving licence
 * original and copy) and submits their server paths. Each upload button records a slot number in
 * type and opens a picker dialog. The camera or gallery result goes to a square crop, the cropped
 * bitmap is saved to a timestamped JPEG, and a worker thread uploads it. The worker posts the
 * server reply to handler with the slot as msg.what, and handler stores the returned filePath in
 * the matching field and shows the image. btnSubmit sends the four stored paths only once all of
 * them are non-null.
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
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import com.android.volley.VolleyError;
import com.cydelia.rentcar.http.NetworkTool;
import com.cydelia.rentcar.util.MyToast;
import com.cydelia.rentcar.util.SPUtil;
import com.cydelia.rentcar.view.CacheView;
import com.cydelia.rentcar.view.CustomPhotoDialog;
import com.cydelia.rentcar.view.Helper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 碧得出租：认证租客
 */
public class UploadZuKeInfoActivity extends BaseActivity {
	
	/**
	 * Slot being filled, 1 to 4 as listed in UploadImageThread. It is static, so one value is
	 * shared by every instance of this activity, and it is read when the crop returns, not when
	 * the dialog opens.
	 */
	static int type = 0;
	private ProgressBar progressBar=null;
	private CacheView cvIDZheng,cvIDFan,cvJiashizhengZheng,cvJiashizhengFan;
	/**
	 * Overwritten in setPicToView with each saved crop's path before that path is handed to the
	 * upload thread.
	 */
	String imageFile="/sdcard/jiushui.png";
	/**
	 * Server-side paths returned by the upload, one per slot. Null means the slot has no finished
	 * upload, which btnSubmit rejects.
	 */
	String filePathIDZheng=null;
	String filePathIDFan=null;
	String filePathJiashizhengZheng=null;
	String filePathJiashizhengFan=null;
	
	/**
	 * Created on the thread that constructs the activity, so handleMessage runs there and can
	 * update views after the worker thread posts a reply.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// msg.obj is the raw response text from NetworkTool.uploadImage. A parse failure or a
			// missing data.filePath is caught below and leaves the slot null.
			String jsonString = (String)msg.obj;
			try {
				JSONObject jsonObject = new JSONObject(jsonString);
				JSONObject data = jsonObject.getJSONObject("data");
				String filePath = data.getString("filePath");
				// msg.what carries the slot number. Slot 0, the initial value of type, matches no
				// case, so the parsed path is dropped.
				switch (msg.what) {
				case 1:
					filePathIDZheng=filePath;
					// The stored path is relative; the view is given it prefixed with the image
					// host.
					cvIDZheng.setImageUrl("https://pic.rentapp.example/"+filePathIDZheng,
							R.drawable.ic_launcher);
					break;
				case 2:
					filePathIDFan=filePath;
					cvIDFan.setImageUrl("https://pic.rentapp.example/"+filePathIDFan,
							R.drawable.ic_launcher);
					break;
				case 3:
					filePathJiashizhengZheng=filePath;
					cvJiashizhengZheng.setImageUrl("https://pic.rentapp.example/"+filePathJiashizhengZheng,
							R.drawable.ic_launcher);
					break;
				case 4:
					filePathJiashizhengFan=filePath;
					cvJiashizhengFan.setImageUrl("https://pic.rentapp.example/"+filePathJiashizhengFan,
							R.drawable.ic_launcher);
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			Log.e("filePathIDZheng", filePathIDZheng+"");
			Log.e("filePathIDFan", filePathIDFan+"");
			Log.e("filePathJiashizhengZheng", filePathJiashizhengZheng+"");
			Log.e("filePathJiashizhengFan", filePathJiashizhengFan+"");
			// Runs after every reply, success or failure, ending the busy state set by the upload
			// button.
			progressBar.setVisibility(View.GONE);
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.upload_zuke_activity);
		setTitle(this, "认证租客");
	
		cvIDZheng=(CacheView) findViewById(R.id.cv1);
		cvIDFan=(CacheView) findViewById(R.id.cv2);
		cvJiashizhengZheng=(CacheView) findViewById(R.id.cv3);
		cvJiashizhengFan=(CacheView) findViewById(R.id.cv4);
		progressBar=(ProgressBar) findViewById(R.id.psb);
	}
	
	@Override
	public void btnClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finishActivity(this);
			break;
		}
	}
	
	//上传身份证正面
	public void btnUploadIDZheng(View v){
		// The spinner stays visible until the handler processes the upload reply.
		progressBar.setVisibility(View.VISIBLE);
		type=1;
		showPickDialog();
	}
	//上传身份证反面
	public void btnUploadIDFan(View v){
		// Clearing the old path first means btnSubmit refuses to send until the new upload
		// succeeds.
		filePathIDFan=null;
		progressBar.setVisibility(View.VISIBLE);
		showPickDialog();
		// type is set after the dialog is shown, which still comes before the crop result where
		// type is read.
		type=2;
	}
	//上传驾驶证正本
	public void btnUploadJiashizhengZheng(View v){
		progressBar.setVisibility(View.VISIBLE);
		filePathJiashizhengZheng=null;
		showPickDialog();
		type=3;
	}
	//上传驾驶证副本
	public void btnUploadJiashizhengFan(View v){
		progressBar.setVisibility(View.VISIBLE);
		filePathJiashizhengFan=null;
		showPickDialog();
		type=4;
	}
		
	/**
	 * Checks the slots in order and stops at the first missing one with a toast naming it; only
	 * when all four are set does it post them.
	 */
	public void btnSubmit(View v){
		if (this.filePathIDZheng == null) {
			MyToast.showToast(this, "请上传身份证正面");
			return;
		}
		if (this.filePathIDFan == null) {
			MyToast.showToast(this, "请上传身份证背面");
			return;
		}
		if (this.filePathJiashizhengZheng == null) {
			MyToast.showToast(this, "请上传驾驶证正本");
			return;
		}
		if (this.filePathJiashizhengFan == null) {
			MyToast.showToast(this, "请上传驾驶证副本");
			return;
		}
		HashMap<String, Object> map = new HashMap<String,Object>();
		map.put("status", "0");
		map.put("cardPic1",filePathIDZheng);
		map.put("cardPic2", filePathIDFan);
		map.put("drivingPic1",filePathJiashizhengZheng);
		map.put("drivingPic2", filePathJiashizhengFan);
		// The account id in the endpoint comes from the stored user info.
		long id = SPUtil.getUserInfo(this).getId();
		String url ="https://www.rentapp.example/bidzc/api/v1/app/account/id/"+id+"/authrent";
		getJSON(map, url,this,progressBar,"上传租客信息");
	}
	
	@Override
	public void onResponse(JSONObject response) {
		super.onResponse(response);
		try {
			// Only status 1 counts as accepted. Any other status shows the server's error message
			// followed by its error code, and a missing field lands in the catch.
			if (response.getString("status").equals("1")) {
				MyToast.showToast(this, "租客认证申请提交，等待系统审核");
			} else {
				MyToast.showToast(this, response.getString("errorMsg")+response.getString("errorCode"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			MyToast.showToast(this, "上传失败");
		}	
	}
	
	@Override
	public void onErrorResponse(VolleyError error) {
		super.onErrorResponse(error);
		MyToast.showToast(this, "服务器连接失败");
	}
	
	/** 上传图片的文件路径 */

	private String imageFileAbsolutePath = null;
	private Uri cameraUri;

	/**
	 * 上传方式的对话框
	 * 
	 */
	private void showPickDialog() {
		// Option 0 takes a photo and option 1 picks from the gallery; both results arrive in
		// onActivityResult.
		CustomPhotoDialog customPhotoDialog = new CustomPhotoDialog(this);
		customPhotoDialog.show();
		customPhotoDialog
				.setCustomOnClickListener(new CustomPhotoDialog.CustomPhotoDialogListener() {

					@Override
					public void onClick(int pos) {
						
						switch (pos) {
						// 拍照
						case 0:
							createSDCardDir();
							Intent intent = new Intent(
									MediaStore.ACTION_IMAGE_CAPTURE);
							// A new empty MediaStore image entry is inserted and its Uri is kept
							// in cameraUri, so the camera writes there and onActivityResult can
							// find the photo.
							intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues()));
							
							// Request codes: 7 for camera, 8 for gallery, 9 for crop.
							startActivityForResult(intent, 7);
							break;
						// 从相册上传
						case 1:
							try {
								Intent pickIntent = new Intent(Intent.ACTION_PICK,
										null);
								pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
												"image/*");
								startActivityForResult(pickIntent, 8);
							} catch (Exception e) {
								MyToast.showToast(UploadZuKeInfoActivity.this, "错误");
							}
							break;

						default:
							break;
						}

					}
				});
	}

	/**
	 * 创建相机照片目录
	 */

	public void createSDCardDir() {

		// The directory is only created when external storage is mounted; otherwise nothing
		// happens and the camera still gets cameraUri.
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {

			// 获取SD卡底层目录

			File sdcardDir = Environment.getExternalStorageDirectory();

			// 创建字符串

			String fileString = sdcardDir.getPath() + "/DCIM/Camera";

			// 获取一个File文件夹

			File file = new File(fileString);

			// 不存在则创建

			if (!file.exists()) {

				file.mkdirs();
			}
		}

	}
	
	/**
	 * 剪裁图片
	 */
	public void startPhotoZoom(Uri uri) {
		// Asks a crop activity for a 1:1 region scaled to 400 by 400. With return-data, the bitmap
		// itself comes back in the result extras under data, which setPicToView reads.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 400);
		intent.putExtra("outputY", 400);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 9);
	}

	private String cutnameString;

	/**
	 * 获取图片
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// The camera writes its picture to cameraUri and may give no intent back.
		if (requestCode == 7) data = resultCode == RESULT_OK ? new Intent().setData(cameraUri) : null;
		if (data != null) {
			data.getStringExtra("result");
			switch (requestCode) {
			// 拍照回调
			case 7:
				// Camera and gallery results both go to the crop step; only the crop result (code
				// 9) leads to an upload.
				startPhotoZoom(data.getData());
				break;
			// 图库回调
			case 8:
				startPhotoZoom(data.getData());
				break;
			// 剪裁返回
			case 9:
				setPicToView(data);
				break;
			}
		}
	}

	private void setPicToView(Intent picdata) {
		Bundle extras = picdata.getExtras();
		// Without extras, nothing is saved or uploaded.
		if (extras != null) {
			Bitmap photo = extras.getParcelable("data");
			Date date = new Date(System.currentTimeMillis());
			SimpleDateFormat dateFormat = new SimpleDateFormat(
					"'IMG'_yyyyMMddHHmmss");
			// The name is IMG_ plus 14 digits from year to second, so two crops in the same second
			// share one file.
			cutnameString = dateFormat.format(date);
			imageFileAbsolutePath = "/sdcard/bidzc" + File.separator + cutnameString + ".jpg";
			imageFile=imageFileAbsolutePath;
			// A failed save is only logged; the upload still starts with that path.
			try {
				Helper.saveCacheCircleFile(this, photo,
						imageFileAbsolutePath, false);
			} catch (Exception e) {
				e.printStackTrace();
			}
			 // Clears the slot's previous server path so submit is blocked until this upload's
			 // reply arrives.
			 switch (type) {
			case 1:
				filePathIDZheng=null;
				break;
			case 2:
				filePathIDFan=null;
				break;
			case 3:
				filePathJiashizhengZheng=null;
				break;
			case 4:
				filePathJiashizhengFan=null;
				break;
			}
			// type and the path are captured now, so a later change of either does not affect this
			// upload.
			UploadImageThread uploadImageThread=new UploadImageThread(type,imageFile);
			uploadImageThread.start();
		}
	}
	
	/**
	 * Uploads one saved image off the main thread and hands the reply, tagged with its slot, back
	 * to handler.
	 */
	class UploadImageThread extends Thread{
		private String uploadedFileName = null;
		// 上传图片类型 1：身份证正面，2：身份证反面，3：驾驶证正本，4：驾驶证副本
		private int type = 0;
		
		public UploadImageThread(int type,String uploadedFileName){
			this.uploadedFileName = uploadedFileName;
			this.type=type;
		}
		
		@Override
		public void run() {
			super.run();
			// Blocking upload of the file at uploadedFileName; the returned text is what the
			// handler parses.
			String responseString = NetworkTool.uploadImage(UploadZuKeInfoActivity.this, "", "ACCOUNT", uploadedFileName);//上传图片
			Message msg = new Message();
			msg.obj=responseString;
			msg.what=type;
			handler.sendMessage(msg);
		}
	}
	
}
