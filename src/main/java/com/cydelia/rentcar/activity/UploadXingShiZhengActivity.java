/*
 * Lets the user replace the two pictures held on a CarRequest; the previews start from its drive
 * picture fields. Each side's button opens a photo dialog and stores the side in the static type.
 * A camera result (request 7) or gallery result (request 8) is cropped square (request 9), saved
 * under the app's files directory and uploaded by an UploadImageThread. The thread hands the JSON
 * reply to handler tagged with its side, and handler keeps data.filePath and reloads that preview.
 * btnSave returns both server paths only after both sides have been uploaded here.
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
import com.cydelia.rentcar.view.CacheView;
import com.cydelia.rentcar.view.CustomPhotoDialog;
import com.cydelia.rentcar.view.Helper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

/**
 * 上传行驶证
 */
public class UploadXingShiZhengActivity extends BaseActivity {

    /**
     * Side the next crop is for: 0 means the ZhengMian view, 1 the BeiMian view. It is static, so
     * all instances of this activity share it; setPicToView reads it when the crop comes back, and
     * each UploadImageThread keeps its own copy for the reply.
     */
    static int type = 0;

    /**
     * Each is emptied after cropping, then holds the server filePath once the upload
     * reply is parsed. btnSave needs both to be non-null.
     */
    String imageZhengMian = null;
    String imageBeiMian = null;

    private CacheView cvZhengMian = null;
    private CacheView cvBeiMian = null;

    CarRequest carRequest = null;
    ProgressBar progressBar = null;

    private String cutnameString;

    /**
     * Path of the latest cropped JPEG under getFilesDir(), given to the upload thread.
     */
    private String imageFileAbsolutePath = null;
    /**
     * MediaStore Uri made just before the camera launches; onActivityResult wraps it in a fresh
     * intent for request 7.
     */
    private Uri cameraUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.xing_shi_zheng);

        this.setTitle(this, "上传行驶证");
        this.setRightText(this, "");

        // A CarRequest must arrive under carRequestKey; an intent with no extras makes getExtras()
        // null and this line throws.
        carRequest = (CarRequest) this.getIntent().getExtras().get("carRequestKey");

        cvZhengMian = (CacheView) findViewById(R.id.cvZhengMian);
        cvBeiMian = (CacheView) findViewById(R.id.cvBeiMian);

        progressBar = (ProgressBar) findViewById(R.id.psb);

        // The previews show the request's existing drive pictures, falling back to upload1, while
        // both path fields stay null. Saving therefore needs both sides uploaded again.
        cvZhengMian.setImageUrl("https://pic.upload.example/" + carRequest.getDrivePic1(), R.drawable.upload1);
        cvBeiMian.setImageUrl("https://pic.upload.example/" + carRequest.getDrivePic2(), R.drawable.upload1);
    }


    @Override
    public void btnClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finishActivity(this);
                break;
        }
    }


    /**
     * Setting type after show() is enough, because the dialog only reports a choice after a later
     * tap.
     */
    public void btnShenfenzhengZhengMian(View view) {
        showPickDialog();

        type = 0;
    }


    public void btnShenfenzhengBeiMian(View view) {
        showPickDialog();

        type = 1;
    }


    /**
     * Created during activity construction and so bound to the main looper, letting handleMessage
     * change fields and views directly.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);

            String JsonString = (String) msg.obj;

            try {
                JSONObject jObj = new JSONObject(JsonString);

                JSONObject dataObj = jObj.getJSONObject("data");

                // A non-JSON reply, or one missing data or filePath, throws here and lands in the
                // catch.
                String filePath = dataObj.getString("filePath");

                // The side comes from msg.what, set by the thread, not from the static type, which
                // may have changed since.
                switch (msg.what) {
                    case 0:
                        imageZhengMian = filePath;

                        cvZhengMian.setImageUrl("https://pic.upload.example/" + filePath, R.drawable.ic_launcher);

                        break;
                    case 1:
                        imageBeiMian = filePath;

                        cvBeiMian.setImageUrl("https://pic.upload.example/" + filePath, R.drawable.ic_launcher);

                        break;
                }
            } catch (Exception e) {
                // If the reply lacks data.filePath, the field stays empty and the preview
                // is left as it was.
                e.printStackTrace();
            }

            // Runs whether parsing worked or not, undoing the VISIBLE set in setPicToView.
            progressBar.setVisibility(View.GONE);
        }
    };


    public void createSDCardDir() {
        // DCIM/Camera is created only when external storage is mounted; the camera starts
        // regardless.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // 创建一个文件夹对象，赋值为外部存储器的目录
            File sdcardDir = Environment.getExternalStorageDirectory();
            // 得到一个路径，内容是sdcard的文件夹路径和名字
            String path = sdcardDir.getPath() + "/DCIM/Camera";
            File cameraDir = new File(path);
            if (!cameraDir.exists()) {
                // 若不存在，创建目录
                cameraDir.mkdirs();
            }
        }
    }


    private void showPickDialog() {
        CustomPhotoDialog customPhotoDialog = new CustomPhotoDialog(UploadXingShiZhengActivity.this);

        customPhotoDialog.show();

        customPhotoDialog.setCustomOnClickListener(new CustomPhotoDialog.CustomPhotoDialogListener() {
            @Override
            public void onClick(int choice) {
                // choice 0 starts the camera (request 7) and 1 starts the gallery (request 8). Both
                // outcomes are sent on to cropping.
                switch (choice) {
                    case 0:
                        createSDCardDir();
                        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                        // An empty ContentValues insert yields a MediaStore Uri for the camera to
                        // fill, and the same Uri is kept in cameraUri.
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues()));
                        startActivityForResult(intent, 7);
                        break;
                    case 1:
                        try {
                            Intent intent_photo = new Intent(Intent.ACTION_PICK, null);
                            intent_photo.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                            startActivityForResult(intent_photo, 8);
                        } catch (Exception e) {
                            MyToast.showToast(UploadXingShiZhengActivity.this, "错误");
                        }
                        break;
                }
            }
        });

    }


    /**
     * Requests a 1:1 crop scaled to 400 by 400 pixels and returned as a bitmap (return-data),
     * which setPicToView takes from the extras under data.
     */
    public void startPhotoZoom(Uri uri) {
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


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The camera writes its picture to cameraUri and may give no intent back.
        if (requestCode == 7) data = resultCode == RESULT_OK ? new Intent().setData(cameraUri) : null;
        // A cancelled camera, or a gallery or crop screen that gives back no intent, stops here
        // with both paths untouched.
        if (data == null)
            return;

        data.getStringExtra("result");

        // resultCode is checked for the camera only. The request code selects the step once an intent is
        // present.
        switch (requestCode) {

            case 7: // 如果是直接从相机获取
                startPhotoZoom(data.getData());
                break;
            case 8: // 如果是直接从本地获取
                startPhotoZoom(data.getData());
                break;
            case 9: // 裁剪完成
                setPicToView(data);
                break;
        }

    }


    /**
     * With no extras, nothing is saved or uploaded and the progress bar stays hidden.
     */
    private void setPicToView(Intent picdata) {
        Bundle extras = picdata.getExtras();

        if (extras != null) {
            Bitmap photo = extras.getParcelable("data");

            Date date = new Date(System.currentTimeMillis());

            SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMddHHmmss");

            // Produces IMG_ plus the year, month, day, hour, minute and second digits; crops made
            // in the same second get the same file name.
            cutnameString = dateFormat.format(date);

            imageFileAbsolutePath = getFilesDir().getPath() + File.separator + cutnameString + ".jpg";

            try {
                // Save errors are only logged, and the upload below still starts with this path.
                Helper.saveCacheCircleFile(this, photo, imageFileAbsolutePath, false);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Nulling the side first keeps btnSave blocked until this upload's reply fills it in.
            switch (type) {
                case 0:
                    imageZhengMian = null;
                    break;
                case 1:
                    imageBeiMian = null;
                    break;
            }

            progressBar.setVisibility(View.VISIBLE);

            // type is captured here, when the crop returns, and fixed for this upload.
            UploadImageThread uploadImageThread = new UploadImageThread(type, imageFileAbsolutePath);

            uploadImageThread.start();
        }
    }


    /**
     * Does the network call away from the main thread and passes the raw reply back through
     * handler, with no view access of its own.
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

            // Blocking upload of the saved JPEG; the reply is parsed later in handler.
            String JsonString = NetworkTool.uploadImage(UploadXingShiZhengActivity.this, "", "ACCOUNT", uploadedFileName);

            Message msg = new Message();
            msg.obj = JsonString;
            msg.what = type;

            handler.sendMessage(msg);
        }
    }


    public void btnSave(View v) {
        // The BeiMian side is checked first, so with nothing uploaded the prompt asks for that
        // side.
        if (imageBeiMian == null) {
            MyToast.showToast(this, "请上传行驶证副本");
            return;
        }

        if (imageZhengMian == null) {
            MyToast.showToast(this, "请上传行驶证正本");
            return;
        }

        Intent intent = new Intent();
        // For example, paths a.jpg and b.jpg come back as a.jpg&&&b.jpg under xingshizheng, with
        // the ZhengMian path first.
        intent.putExtra("xingshizheng", imageZhengMian + "&&&" + imageBeiMian);

        setResult(RESULT_OK, intent);

        finish();
    }
}
