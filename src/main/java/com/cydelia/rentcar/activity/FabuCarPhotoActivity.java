/*
 * Lets the user fill six car photo slots, each by taking a picture or picking one from the
 * gallery, then cropping it, uploading it and showing it. Two CarRequest objects arrive as intent
 * extras: the key request collects the server's relative picture paths, and the value request
 * collects full display URLs built by putting a fixed host prefix before each path. A tap records
 * the slot in the static type and opens the picker. Camera (request 7) and gallery (request 8)
 * results both go to the crop request 9, whose bitmap is cached to a file and uploaded on
 * UploadImageThread. The reply reaches handler on the main thread, which fills the slot named by
 * msg.what, and btnSave returns both requests once all six slots are set.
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

import com.cydelia.rentcar.entity.CarInfoPicRequest;
import com.cydelia.rentcar.entity.CarRequest;
import com.cydelia.rentcar.http.NetworkTool;
import com.cydelia.rentcar.util.MyToast;
import com.cydelia.rentcar.util.Utils;
import com.cydelia.rentcar.view.CacheView;
import com.cydelia.rentcar.view.CustomPhotoDialog;
import com.cydelia.rentcar.view.Helper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class FabuCarPhotoActivity extends BaseActivity {
	/**
	 * Slot number 1 to 6 of the photo being chosen. It is static, so every instance shares it, and
	 * it is read only when the crop result arrives. Setting it after the dialog opens still works
	 * because the dialog and the activity results are asynchronous.
	 */
	static int type = 0;
	/**
	 * Relative paths returned by the server, one per slot; null means the slot is empty, which
	 * btnSave rejects.
	 */
	private String image1 = null;
	private String image2 = null;
	private String image3 = null;
	private String image4 = null;
	private String image5 = null;
	private String image6 = null;
	
	/**
	 * Full display URLs, each the fixed host prefix followed by the matching imageN path.
	 */
	private String imageValue1 = null;
	private String imageValue2 = null;
	private String imageValue3 = null;
	private String imageValue4 = null;
	private String imageValue5 = null;
	private String imageValue6 = null;
	
	/**
	 * The value request receives the full URLs and the key request the relative paths; both come
	 * from the launching intent and are sent back by btnSave.
	 */
	CarRequest carRequestValue = null;
	CarRequest carRequestKey = null;
	
	private CacheView cv1;
	private CacheView cv2;
	private CacheView cv3;
	private CacheView cv4;
	private CacheView cv5;
	private CacheView cv6;
	ProgressBar progressBar = null;
	/**
	 * Cache file of the latest crop, replaced on each crop.
	 */
	private String imageFileAbsolutePath = null;
	/**
	 * MediaStore row created before the capture so the camera can write into it; onActivityResult
	 * reads it back for request 7.
	 */
	private Uri cameraUri;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fabu_car_photo);
		setTitle(this, "车辆照片");
		// Both extras must be present, or the casts and the later calls on these requests fail.
		carRequestKey = (CarRequest) getIntent().getExtras().get("carRequestKey");
		carRequestValue = (CarRequest) getIntent().getExtras().get("carRequestValue");

		cv1 = (CacheView) findViewById(R.id.cv1);
		cv2 = (CacheView) findViewById(R.id.cv2);
		cv3 = (CacheView) findViewById(R.id.cv3);
		cv4 = (CacheView) findViewById(R.id.cv4);
		cv5 = (CacheView) findViewById(R.id.cv5);
		cv6 = (CacheView) findViewById(R.id.cv6);
		progressBar = (ProgressBar) findViewById(R.id.psb);
		showInfo();
	}

	public void showInfo() {
		// Prefills only when the key request already holds at least six pictures: entries 0 to 5
		// go to slots 1 to 6 in order. With fewer, every slot stays null and nothing is shown.
		if(carRequestKey.getCarInfoPics()!=null&&carRequestKey.getCarInfoPics().size()>=6){
			image1 =  carRequestKey.getCarInfoPics().get(0).getPicUrl();
			image2 = carRequestKey.getCarInfoPics().get(1).getPicUrl();
			image3 = carRequestKey.getCarInfoPics().get(2).getPicUrl();
			image4 = carRequestKey.getCarInfoPics().get(3).getPicUrl();
			image5 = carRequestKey.getCarInfoPics().get(4).getPicUrl();
			image6 = carRequestKey.getCarInfoPics().get(5).getPicUrl();
			imageValue1 = "https://pic.carphotos.example/" + image1;
			imageValue2 = "https://pic.carphotos.example/" + image2;
			imageValue3 = "https://pic.carphotos.example/" + image3;
			imageValue4 = "https://pic.carphotos.example/" + image4;
			imageValue5 = "https://pic.carphotos.example/" + image5;
			imageValue6 = "https://pic.carphotos.example/" + image6;
			
			cv1.setImageUrl("https://pic.carphotos.example/" + image1,
					R.drawable.ic_launcher);
			cv2.setImageUrl("https://pic.carphotos.example/" + image2,
					R.drawable.ic_launcher);
			cv3.setImageUrl("https://pic.carphotos.example/" + image3,
					R.drawable.ic_launcher);
			cv4.setImageUrl("https://pic.carphotos.example/" + image4,
					R.drawable.ic_launcher);
			cv5.setImageUrl("https://pic.carphotos.example/" + image5,
					R.drawable.ic_launcher);
			cv6.setImageUrl("https://pic.carphotos.example/" + image6,
					R.drawable.ic_launcher);
		}
		
	}

	public void btnClick(View view) {
		switch (view.getId()) {
		case R.id.cv1:
			showPickDialog();
			type = 1;
			break;
		case R.id.cv2:
			showPickDialog();
			type = 2;
			break;
		case R.id.cv3:
			showPickDialog();
			type = 3;
			break;
			
		case R.id.cv4:
			showPickDialog();
			type = 4;
			break;
		case R.id.cv5:
			showPickDialog();
			type = 5;
			break;
		case R.id.cv6:
			showPickDialog();
			type = 6;
			break;
		case R.id.back:
			finishActivity(this);
			break;
		}

	}

	/**
	 * Creates DCIM/Camera on external storage, but only when that storage is mounted.
	 */
	public void createSDCardDir() {
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			File sdcardDir = Environment.getExternalStorageDirectory();
			String path = sdcardDir.getPath() + "/DCIM/Camera";
			File cameraDir = new File(path);
			if (!cameraDir.exists()) {
				cameraDir.mkdirs();
			}
		}
	}

	private void showPickDialog() {

		CustomPhotoDialog customPhotoDialog = new CustomPhotoDialog(
				FabuCarPhotoActivity.this);
		customPhotoDialog.show();
		customPhotoDialog
				.setCustomOnClickListener(new CustomPhotoDialog.CustomPhotoDialogListener() {

					@Override
					public void onClick(int choice) {
						// Choice 0 starts the camera as request 7, choice 1 the gallery as request
						// 8, and any other choice does nothing.
						switch (choice) {
						case 0:
							createSDCardDir();
							Intent takepicture = new Intent(
									MediaStore.ACTION_IMAGE_CAPTURE);
							// Inserting empty ContentValues creates a new image Uri, which is
							// stored in cameraUri within the same call so the result handler can
							// find the picture.
							takepicture.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues()));
							startActivityForResult(takepicture, 7);
							break;
						case 1:
							// startActivityForResult throws ActivityNotFoundException when no app
							// handles ACTION_PICK; the catch turns that into a toast.
							try {
								Intent intent = new Intent(Intent.ACTION_PICK,
										null);
								intent.setDataAndType(
										MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
										"image/*");
								startActivityForResult(intent, 8);
							} catch (Exception e) {
								MyToast.showToast(FabuCarPhotoActivity.this,
										"错误");
							}
							break;
						}
					}
				});
	}

	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 400);
		intent.putExtra("outputY", 400);
		// Makes the crop activity return the bitmap in the result extras under "data", which is
		// where setPicToView looks for it.
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 9);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The camera writes its picture to cameraUri and may give no intent back.
		if (requestCode == 7) data = resultCode == RESULT_OK ? new Intent().setData(cameraUri) : null;
		// Camera and gallery results both go to the crop step, and only the crop result is saved
		// and uploaded. For 8 and 9, a null intent ends handling here.
		switch (requestCode) {
		case 7:
			if (data == null)
				return;
			else {
				String filePath = data.getStringExtra("result");
			}
			startPhotoZoom(data.getData());
			break;

		case 8:
			// 从图库取
			if (data == null)
				return;
			else {
				String filePath = data.getStringExtra("result");
			}
			startPhotoZoom(data.getData());
			break;
		// 裁剪后的文件
		case 9:
			if (data == null)
				return;
			else {
				String filePath = data.getStringExtra("result");
			}
			setPicToView(data);
			break;

		default:
			break;
		}
	}

	/**
	 * Created on the main thread, so handleMessage runs there and may update views. Example: what
	 * 3 with data.filePath "a/b.jpg" sets image3 to "a/b.jpg", sets imageValue3 to the prefix plus
	 * "a/b.jpg", and loads that URL into cv3. A reply that fails to parse is logged and leaves the
	 * slot unchanged.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String JsonString = (String) msg.obj;
			try {
				JSONObject jsonObject = new JSONObject(JsonString)
						.getJSONObject("data");
				String filePath = jsonObject.getString("filePath");
				switch (msg.what) {
				case 1:
					image1 = filePath;
					imageValue1 = "https://pic.carphotos.example/" + filePath;
					cv1.setImageUrl("https://pic.carphotos.example/" + filePath,
							R.drawable.ic_launcher);
					break;
				case 2:
					image2 = filePath;
					imageValue2 = "https://pic.carphotos.example/" + filePath;
					cv2.setImageUrl("https://pic.carphotos.example/" + filePath,
							R.drawable.ic_launcher);
					break;
				case 3:
					image3 = filePath;
					imageValue3 = "https://pic.carphotos.example/" + filePath;
					cv3.setImageUrl("https://pic.carphotos.example/" + filePath,
							R.drawable.ic_launcher);
					break;
				case 4:
					image4 = filePath;
					imageValue4 = "https://pic.carphotos.example/" + filePath;
					cv4.setImageUrl("https://pic.carphotos.example/" + filePath,
							R.drawable.ic_launcher);
					break;
				case 5:
					image5 = filePath;
					imageValue5 = "https://pic.carphotos.example/" + filePath;
					cv5.setImageUrl("https://pic.carphotos.example/" + filePath,
							R.drawable.ic_launcher);
					break;
				case 6:
					image6 = filePath;
					imageValue6 = "https://pic.carphotos.example/" + filePath;
					cv6.setImageUrl("https://pic.carphotos.example/" + filePath,
							R.drawable.ic_launcher);
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Kept outside the try so the spinner is hidden even when parsing fails.
			progressBar.setVisibility(View.GONE);
		}
	};

	private String cutnameString;
	/**
	 * Names the file IMG_ followed by 14 digits, from year down to second, so two crops in the
	 * same second share a name and the later one overwrites the earlier. If saving fails, the
	 * stack trace is printed and the upload still starts.
	 */
	private void setPicToView(Intent picdata) {
		Bundle bundle = picdata.getExtras();
		if (bundle != null) {
			Bitmap photo = bundle.getParcelable("data");
			Date date = new Date(System.currentTimeMillis());
			SimpleDateFormat dateFormat = new SimpleDateFormat(
					"'IMG'_yyyyMMddHHmmss");
			cutnameString = dateFormat.format(date);
			imageFileAbsolutePath = Utils.CACHE_IMG_DIR_PATH + File.separator
					+ cutnameString + ".jpg";
			try {
				Helper.saveCacheCircleFile(FabuCarPhotoActivity.this, photo,
						imageFileAbsolutePath, false);
			} catch (Exception e) {
				e.printStackTrace();
			}
			progressBar.setVisibility(View.VISIBLE);
			// The slot is passed by value, so later taps that change the static type do not retag
			// this upload.
			UploadImageThread uploadImageThread = new UploadImageThread(type,
					imageFileAbsolutePath);
			uploadImageThread.start();
		}
	}

	/**
	 * Runs the blocking upload off the main thread and passes the raw reply to handler, with the
	 * slot number in what.
	 */
	class UploadImageThread extends Thread {
		private String uploadedFileName = null;
		private int type = 0;

		public UploadImageThread(int type, String uploadedFileName) {
			this.uploadedFileName = uploadedFileName;
			this.type = type;
		}

		@Override
		public void run() {
			super.run();
			String message = NetworkTool.uploadImage(
					FabuCarPhotoActivity.this, "", "CAR", uploadedFileName);
			Message msg = new Message();
			msg.obj = message;
			msg.what = type;
			handler.sendMessage(msg);
		}
	}

	public void btnSave(View v) {
		// Checks the slots in order 1 to 6 and stops with a toast at the first empty one.
		if (image1 == null) {
			MyToast.showToast(FabuCarPhotoActivity.this, "请上传座驾封面照");
			return;
		} else if (image2 == null) {
			MyToast.showToast(FabuCarPhotoActivity.this, "请上传座驾正面照");
			return;
		} else if (image3 == null) {
			MyToast.showToast(FabuCarPhotoActivity.this, "请上传座驾正侧面照");
			return;
		} else if (image4 == null) {
			MyToast.showToast(FabuCarPhotoActivity.this, "请上传座驾正背面照");
			return;
		} else if (image5 == null) {
			MyToast.showToast(FabuCarPhotoActivity.this, "请上传座驾中控台照");
			return;
		} else if (image6 == null) {
			MyToast.showToast(FabuCarPhotoActivity.this, "请上传座驾其他照片");
			return;
		}
		// Types are zero-based, so slot n gets type n-1. The list order matches the index order
		// that showInfo reads back.
		CarInfoPicRequest carInfoPic1 = new CarInfoPicRequest();
		carInfoPic1.setPicUrl(image1);
		carInfoPic1.setType(0);

		CarInfoPicRequest carInfoPic2 = new CarInfoPicRequest();
		carInfoPic2.setPicUrl(image2);
		carInfoPic2.setType(1);

		CarInfoPicRequest carInfoPic3 = new CarInfoPicRequest();
		carInfoPic3.setPicUrl(image3);
		carInfoPic3.setType(2);

		CarInfoPicRequest carInfoPic4 = new CarInfoPicRequest();
		carInfoPic4.setPicUrl(image4);
		carInfoPic4.setType(3);

		CarInfoPicRequest carInfoPic5 = new CarInfoPicRequest();
		carInfoPic5.setPicUrl(image5);
		carInfoPic5.setType(4);

		CarInfoPicRequest carInfoPic6 = new CarInfoPicRequest();
		carInfoPic6.setPicUrl(image6);
		carInfoPic6.setType(5);
		
		CarInfoPicRequest carInfoPicValue1 = new CarInfoPicRequest();
		carInfoPicValue1.setPicUrl(imageValue1);
		carInfoPicValue1.setType(0);

		CarInfoPicRequest carInfoPicValue2 = new CarInfoPicRequest();
		carInfoPicValue2.setPicUrl(imageValue2);
		carInfoPicValue2.setType(1);

		CarInfoPicRequest carInfoPicValue3 = new CarInfoPicRequest();
		carInfoPicValue3.setPicUrl(imageValue3);
		carInfoPicValue3.setType(2);

		CarInfoPicRequest carInfoPicValue4 = new CarInfoPicRequest();
		carInfoPicValue4.setPicUrl(imageValue4);
		carInfoPicValue4.setType(3);

		CarInfoPicRequest carInfoPicValue5 = new CarInfoPicRequest();
		carInfoPicValue5.setPicUrl(imageValue5);
		carInfoPicValue5.setType(4);

		CarInfoPicRequest carInfoPicValue6 = new CarInfoPicRequest();
		carInfoPicValue6.setPicUrl(imageValue6);
		carInfoPicValue6.setType(5);
		

		List<CarInfoPicRequest> listPicKey = new ArrayList<CarInfoPicRequest>();
		listPicKey.add(carInfoPic1);
		listPicKey.add(carInfoPic2);
		listPicKey.add(carInfoPic3);
		listPicKey.add(carInfoPic4);
		listPicKey.add(carInfoPic5);
		listPicKey.add(carInfoPic6);
		// The key request gets the relative paths and the value request, below, the full URLs,
		// each as a six-element list.
		carRequestKey.setCarInfoPics(listPicKey);

		List<CarInfoPicRequest> listPicValue = new ArrayList<CarInfoPicRequest>();
		listPicValue.add(carInfoPicValue1);
		listPicValue.add(carInfoPicValue2);
		listPicValue.add(carInfoPicValue3);
		listPicValue.add(carInfoPicValue4);
		listPicValue.add(carInfoPicValue5);
		listPicValue.add(carInfoPicValue6);
		carRequestValue.setCarInfoPics(listPicValue);
		
		Intent intent = new Intent();
		intent.putExtra("carRequestKey", carRequestKey);
		intent.putExtra("carRequestValue", carRequestValue);
		setResult(RESULT_OK, intent);
		finish();
	}
}
