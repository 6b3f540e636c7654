/*
 * Lets the user replace the two pictures held on a CarRequest; the previews start from its card
 * picture fields. Tapping a side's button opens a photo dialog and records that side in the static
 * type. A camera result (request 7) or gallery result (request 8) goes to a square cropper
 * (request 9), whose bitmap is saved under the app's files directory and uploaded on an
 * UploadImageThread. The thread posts the JSON reply to handler with the side in msg.what, and
 * handler stores data.filePath and refreshes that side's preview. btnSave returns both server
 * paths only after both sides have been uploaded in this session.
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
 * 上传身份证
 */
public class UploadShengFenZhengActivity extends BaseActivity {

    /**
     * Side the next cropped picture belongs to: 0 for the ZhengMian view, 1 for the BeiMian view.
     * Being static, it is shared by every instance of this activity; setPicToView reads it when
     * the crop returns, and UploadImageThread keeps its own copy, so a later tap cannot change
     * where a finished upload lands.
     */
    static int type = 0;

    /**
     * Each is emptied right after cropping, then holds the server filePath once the
     * upload reply is parsed. btnSave requires both to be non-null.
     */
    String imageZhengMian = null;
    String imageBeiMian = null;

    private CacheView cvZhengMian = null;
    private CacheView cvBeiMian = null;

    CarRequest carRequest = null;
    ProgressBar progressBar = null;

    private String cutnameString;

    /**
     * Path of the latest cropped JPEG under getFilesDir(), handed to the upload thread.
     */
    private String imageFileAbsolutePath = null;
    /**
     * MediaStore Uri created just before the camera starts; onActivityResult uses it to rebuild an
     * intent for request 7 when the camera returns none.
     */
    private Uri cameraUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.sheng_fen_zheng);

        this.setTitle(this, "上传身份证");
        this.setRightText(this, "");

        // The caller must pass a CarRequest under carRequestKey; if the intent has no extras,
        // getExtras() is null and this line throws.
        carRequest = (CarRequest) this.getIntent().getExtras().get("carRequestKey");

        cvZhengMian = (CacheView) findViewById(R.id.cvZhengMian);
        cvBeiMian = (CacheView) findViewById(R.id.cvBeiMian);

        progressBar = (ProgressBar) findViewById(R.id.psb);

        // Previews start from the pictures already on the request, with upload1 as the fallback
        // drawable, but both path fields stay null. Saving therefore needs both sides uploaded
        // again in this session.
        cvZhengMian.setImageUrl("https://pic.upload.example/" + carRequest.getCardPic1(), R.drawable.upload1);
        cvBeiMian.setImageUrl("https://pic.upload.example/" + carRequest.getCardPic2(), R.drawable.upload1);
    }


    @Override
    public void btnClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finishActivity(this);
                break;

            default:
                break;
        }
    }


    /**
     * type is set after show() returns, while the dialog still waits for a tap, so it is in place
     * before any picker result arrives.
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
     * Built while the activity is constructed, so it is bound to the main looper and handleMessage
     * can update the fields and views directly.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);

            String JsonString = (String) msg.obj;

            try {
                JSONObject jObj = new JSONObject(JsonString);

                JSONObject dataObj = jObj.getJSONObject("data");

                // A reply that is not JSON or lacks data or filePath throws here and goes to the
                // catch.
                String filePath = dataObj.getString("filePath");

                // msg.what is the side copied into UploadImageThread, not the current static type.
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
                // stays unchanged.
                e.printStackTrace();
            }

            // Hidden on success and on failure alike; setPicToView showed it before the upload
            // started.
            progressBar.setVisibility(View.GONE);
        }
    };


    public void createSDCardDir() {
        // The directory is made only when external storage is mounted; the camera is started in
        // either case.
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
        CustomPhotoDialog customPhotoDialog = new CustomPhotoDialog(UploadShengFenZhengActivity.this);

        customPhotoDialog.show();

        customPhotoDialog.setCustomOnClickListener(new CustomPhotoDialog.CustomPhotoDialogListener() {
            @Override
            public void onClick(int choice) {
                // choice 0 opens the camera (request 7) and 1 opens the gallery (request 8). Both
                // results are passed on to the cropper.
                switch (choice) {
                    case 0:
                        createSDCardDir();
                        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                        // Inserting an empty ContentValues row gives the camera a MediaStore Uri
                        // to write into, and the same Uri is kept in cameraUri.
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues()));
                        startActivityForResult(intent, 7);
                        break;
                    case 1:
                        try {
                            Intent intent_photo = new Intent(Intent.ACTION_PICK, null);
                            intent_photo.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                            startActivityForResult(intent_photo, 8);
                        } catch (Exception e) {
                            MyToast.showToast(UploadShengFenZhengActivity.this, "错误");
                        }
                        break;
                }
            }
        });

    }


    /**
     * Requests a 1:1 crop scaled to 400 by 400 pixels and returned inline (return-data), which is
     * why setPicToView reads the bitmap from the extras under data.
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

        // A cancelled camera, or a gallery or crop screen that returns no intent, ends here and
        // leaves both paths as they were.
        if (data == null)
            return;

        data.getStringExtra("result");

        // resultCode is checked for the camera only. Else the request code and a non-null intent drive the flow.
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
     * Without extras nothing happens: no file is written, no upload starts and the progress bar
     * stays hidden.
     */
    private void setPicToView(Intent picdata) {
        Bundle extras = picdata.getExtras();

        if (extras != null) {
            Bitmap photo = extras.getParcelable("data");

            Date date = new Date(System.currentTimeMillis());

            SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMddHHmmss");

            // Gives IMG_ followed by the year, month, day, hour, minute and second digits, so two
            // crops within the same second share one file name.
            cutnameString = dateFormat.format(date);

            imageFileAbsolutePath = getFilesDir().getPath() + File.separator + cutnameString + ".jpg";

            try {
                // A failed save is only logged; the upload below still starts with the same path.
                Helper.saveCacheCircleFile(this, photo, imageFileAbsolutePath, false);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Clearing the side first makes btnSave refuse until this upload's reply sets the path
            // again.
            switch (type) {
                case 0:
                    imageZhengMian = null;
                    break;
                case 1:
                    imageBeiMian = null;
                    break;
            }

            progressBar.setVisibility(View.VISIBLE);

            // type is read at crop time and frozen into the thread.
            UploadImageThread uploadImageThread = new UploadImageThread(type, imageFileAbsolutePath);

            uploadImageThread.start();
        }
    }


    /**
     * Runs the upload off the main thread and sends the raw reply back through handler; it touches
     * no views itself.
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

            // Blocking upload of the saved JPEG; the reply is parsed only in handler.
            String JsonString = NetworkTool.uploadImage(UploadShengFenZhengActivity.this, "", "ACCOUNT", uploadedFileName);

            Message msg = new Message();
            msg.obj = JsonString;
            msg.what = type;

            handler.sendMessage(msg);
        }
    }


    public void btnSave(View v) {
        // The BeiMian side is checked first, so when neither is uploaded the user is asked for
        // that one.
        if (imageBeiMian == null) {
            MyToast.showToast(this, "请上传身份证背面");
            return;
        }

        if (imageZhengMian == null) {
            MyToast.showToast(this, "请上传身份证正面");
            return;
        }


        Intent intent = new Intent();
        // For example, paths a.jpg and b.jpg are returned as a.jpg&&&b.jpg under shenfenzheng,
        // with the ZhengMian path first.
        intent.putExtra("shenfenzheng", imageZhengMian + "&&&" + imageBeiMian);

        setResult(RESULT_OK, intent);

        finish();
    }
}
