/*
 * Edits the logged-in user's email, mobile number and head icon, and saves them to the server. The
 * mobile field is not typed in: clicking it runs ModifyPhone1Activity for a result, which returns
 * the new number and the verification codes kept in phoneCodes. A new icon goes through camera or
 * gallery, then crop, then a background upload whose returned path lands in serverReturnImagePath.
 * Saving validates the fields, asks for confirmation when the phone changed and posts everything.
 * onResponse then writes the same values into the stored user record before closing.
 */
package com.cydelia.rentcar.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.cydelia.rentcar.entity.AccountDO;
import com.cydelia.rentcar.http.NetworkTool;
import com.cydelia.rentcar.util.LogUtil;
import com.cydelia.rentcar.util.MyToast;
import com.cydelia.rentcar.util.SPUtil;
import com.cydelia.rentcar.util.ValidateUtil;
import com.cydelia.rentcar.view.CacheView;
import com.cydelia.rentcar.view.CustomAlertDialog;
import com.cydelia.rentcar.view.CustomPhotoDialog;
import com.cydelia.rentcar.view.Helper;
import com.google.gson.Gson;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

public class MPersonalInfoActivity extends BaseActivity {

    private EditText edNickname;
    private TextView edMobile;
    private EditText edEmail;
    private EditText edBirthday;
    private EditText edDrivingNo;// 驾照
    private View loadingView;
    CacheView cvImage;
    /**
     * Set by setPicToView to the local file that receives the cropped circular bitmap, and read by
     * the upload thread.
     */
    private String imageFileAbsolutePath = null;
    /**
     * Holds the MediaStore entry created just before the camera starts, and is read back when
     * request 7 returns.
     */
    private Uri cameraUri;
    /**
     * Icon path returned by the upload. It stays empty until an upload succeeds, and while it is
     * empty sendRequest falls back to localIconPath.
     */
    private String serverReturnImagePath = "";
    /**
     * Icon path from the stored user at startup, used when no new icon was uploaded.
     */
    private String localIconPath = "";
    /**
     * Starts as an empty Intent, so both code extras read as null until request 200 returns and
     * replaces it with that result intent.
     */
    private Intent phoneCodes = new Intent();// 修改手机号时新旧手机号的短信验证码

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m_personal_info);
        setTitle(MPersonalInfoActivity.this, "我的个人信息");
        setRightText(MPersonalInfoActivity.this, "保存");
        loadingView = findViewById(R.id.loadingView);
        edNickname = (EditText) findViewById(R.id.edNickname);// 姓名
        edMobile = (TextView) findViewById(R.id.edMobile);
        edEmail = (EditText) findViewById(R.id.edEmail);
        edBirthday = (EditText) findViewById(R.id.edBirthday);
        // The driving licence number is shown in the view with id edConstellation. It is
        // display-only and sendRequest never sends it.
        edDrivingNo = (EditText) findViewById(R.id.edConstellation);
        AccountDO user = SPUtil.getUserInfo(MPersonalInfoActivity.this);
        // The name is shown as last name followed by first name with no separator, and it is not
        // sent back.
        edNickname.setText(user.getLastName() + user.getFirstName());// 姓名
        edMobile.setText(user.getMobilePhone());
        edEmail.setText(user.getEmail());
        edBirthday.setText(user.getBirthday());
        if (user.getRentInfo() == null) {
            edDrivingNo.setText("暂无");
        } else {
            edDrivingNo.setText(user.getRentInfo().getDrivingNo());
        }

        cvImage = (CacheView) findViewById(R.id.cvHead);
        if (user != null && user.getUserIcon() != null) {
            localIconPath = user.getUserIcon();
            cvImage.setImageUrl("https://pic.carhire.example/" + user.getUserIcon(), R.drawable.ic_renter_no_order, "1");
        }

        edMobile.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Request code 200 routes the returned number and codes to onActivityResult.
                jumpForResult(MPersonalInfoActivity.this,
                        ModifyPhone1Activity.class,
                        200);
            }
        });

    }

    @Override
    public void btnClick(View view) {
        switch (view.getId()) {
            case R.id.btnRight:

                final String mobile = edMobile.getText().toString().trim();
                final String email = edEmail.getText().toString().trim();
                if (validateInfo(mobile, email)) {
                    // Compares against the stored mobile number. An unchanged number skips the
                    // confirmation dialog.
                    String localPhone = SPUtil.getUserInfo(
                            MPersonalInfoActivity.this).getMobilePhone();
                    if (!localPhone.equals(mobile)) {
                        // The dialog cannot be cancelled, so the user must choose, and only the
                        // positive button sends the request.
                        new CustomAlertDialog(MPersonalInfoActivity.this)
                                .builder()
                                .setCancelable(false)
                                .setTitle("友情提示")
                                .setMsg(
                                        "修改手机号后，登录账号将是您修改之后的手机号，确定要修改吗？？")
                                .setPositiveButton("确定", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        sendRequest(mobile, email);
                                    }
                                })
                                .setNegativeButton("取消", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                    }
                                }).show();
                    } else {
                        sendRequest(mobile, email);
                    }
                }

                break;

            case R.id.cvHead:
                showPickDialog();
                break;

            case R.id.back:
                finishActivity(MPersonalInfoActivity.this);
                break;
        }

    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        super.onResponse(jsonObject);
        try {
            if (jsonObject.getString("status").equals("1")) {

                // The stored user is updated from the form, not from the reply: email, mobile and
                // icon path, plus the "username" key that login also writes. The record is then
                // saved again as JSON.
                AccountDO localUser = SPUtil.getUserInfo(MPersonalInfoActivity.this);
                String phone = edMobile.getText().toString().trim();
                localUser.setEmail(edEmail.getText().toString());
                localUser.setMobilePhone(phone);
                // This path is never empty here, because sendRequest posts only after filling it
                // from localIconPath when needed.
                localUser.setUserIcon(serverReturnImagePath);
                SPUtil.setValue(MPersonalInfoActivity.this, "username", phone);


                Gson gson = new Gson();
                String value = gson.toJson(localUser);
                SPUtil.saveUser(MPersonalInfoActivity.this, value);
                LogUtil.e("新的user=" + SPUtil.getUserInfo(MPersonalInfoActivity.this));
                MyToast.showToast(MPersonalInfoActivity.this,
                        "修改个人信息成功");
                finish();

            } else {
                MyToast.showToast(MPersonalInfoActivity.this,
                        jsonObject.getString("errorMsg"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            MyToast.showToast(MPersonalInfoActivity.this, " 失败");
        }

    }

    @Override
    public void onErrorResponse(VolleyError error) {
        super.onErrorResponse(error);
    }

    public void sendRequest(String mobilePhone, String email) {
        // Example: with no new upload and a stored icon "a.jpg", the field becomes "a.jpg" and
        // that path is sent. With neither, nothing is posted and the user is asked to upload the
        // icon again.
        if ("".equals(serverReturnImagePath)) {
            serverReturnImagePath = localIconPath;
        }

        if ("".equals(serverReturnImagePath)) {
            MyToast.showToast(MPersonalInfoActivity.this,
                    "头像上传失败,请重新上传头像");
        } else {
            String url = "https://www.carhire.example/api/v1/app/account/updatebaseinfo";
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("mobilePhone", mobilePhone);
            map.put("email", email);
            map.put("userIcon", serverReturnImagePath);
            // Both codes come from the phone-change screen. If the phone was not changed, these
            // extras are null.
            map.put("vaildCode", phoneCodes.getStringExtra("vaildCode"));
            map.put("oldVaildCode", phoneCodes.getStringExtra("oldVaildCode"));
            getJSON2(map, url, MPersonalInfoActivity.this,
                    getViewList(MPersonalInfoActivity.this, 1));
        }
    }

    /**
     * Checks in order: mobile not empty, mobile format, email not empty, email format. The first
     * failure shows its message and returns false, so only one message appears per attempt.
     */
    public boolean validateInfo(String mobile, String email) {
        boolean isOK = false;

        if ("".equals(mobile)) {
            MyToast.showToast(MPersonalInfoActivity.this, "手机号不能为空");
        } else if (!ValidateUtil.isMobileNO(mobile)) {
            MyToast.showToast(MPersonalInfoActivity.this, "手机号格式不正确");
        } else if ("".equals(email)) {
            MyToast.showToast(MPersonalInfoActivity.this, "邮箱不能为空");
        } else if (!("".equals(email))) {
            if (!ValidateUtil.isEmail(email)) {
                MyToast.showToast(MPersonalInfoActivity.this, "邮箱格式不正确");
            } else
                isOK = true;
        } else
            isOK = true;

        return isOK;
    }

    private String cutnameString;

    /**
     * Creates DCIM/Camera on external storage only when storage is mounted. The camera is given a
     * MediaStore entry as its output, not a path in this folder.
     */
    public void createSDCardDir() {
        if ((Environment.MEDIA_MOUNTED).equals(Environment
                .getExternalStorageState())) {
            // 获取SD卡的目录
            File sdcardDir = Environment.getExternalStorageDirectory();
            String pathname = sdcardDir.getPath() + "/DCIM/Camera";
            File cameraDir = new File(pathname);
            if (!cameraDir.exists()) {

                cameraDir.mkdirs();

            }
        }
    }

    private void showPickDialog() {

        CustomPhotoDialog customPhotoDialog = new CustomPhotoDialog(this);
        customPhotoDialog.show();
        customPhotoDialog
                .setCustomOnClickListener(new CustomPhotoDialog.CustomPhotoDialogListener() {

                    @Override
                    public void onClick(int index) {
                        // Index 0 takes a photo with request 7 and index 1 picks from the gallery
                        // with request 8. Both results go on to the crop step.
                        switch (index) {
                            case 0:// 拍照

                                createSDCardDir();
                                Intent intent = new Intent(
                                        MediaStore.ACTION_IMAGE_CAPTURE);
                                // Inserting an empty ContentValues creates a new image entry. Its
                                // Uri is kept in cameraUri and given to the camera as the output
                                // target.
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues()));

                                startActivityForResult(intent, 7);

                                break;
                            case 1:
                                try {
                                    Intent pickIntent = new Intent(Intent.ACTION_PICK, null);
                                    pickIntent.setDataAndType(
                                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                            "image/*");
                                    MPersonalInfoActivity.this.startActivityForResult(pickIntent, 8);
                                } catch (Exception e) {
                                    MyToast.showToast(MPersonalInfoActivity.this, "错误");

                                }
                                break;
                            default:
                                break;
                        }
                    }
                });

    }

    /**
     * Asks the system crop activity for a square 240 by 240 image returned inline as a bitmap.
     * Request 9 delivers it to setPicToView.
     */
    public void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 240);
        intent.putExtra("outputY", 240);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 9);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The camera writes its picture to cameraUri and may give no intent back.
        if (requestCode == 7) data = resultCode == RESULT_OK ? new Intent().setData(cameraUri) : null;
        // For the other request codes the result code is not checked; only a missing intent is
        // skipped.
        if (data != null) {

            switch (requestCode) {
                case 7:
                    startPhotoZoom(data.getData());
                    break;

                case 8:
                    startPhotoZoom(data.getData());
                    break;

                case 9:
                    setPicToView(data);
                    break;
                case 200:

                    // Request 200 returns the new number in the "value" extra. The whole intent is
                    // kept so sendRequest can read both codes from it.
                    edMobile.setText(data.getSerializableExtra("value").toString());
                    phoneCodes = data;
                    break;
            }
        }
    }

    /**
     * Shows the loading view, writes the cropped bitmap as a circular image to a timestamped file,
     * then uploads that file on a new thread.
     */
    private void setPicToView(Intent picdata) {
        loadingView.setVisibility(View.VISIBLE);
        Bundle extras = picdata.getExtras();
        LogUtil.e("setPicToView---------xxxxx");
        if (extras != null) {
            LogUtil.e("setPicToView---------yyyy");
            Bitmap photo = extras.getParcelable("data");
            Date date = new Date(System.currentTimeMillis());

            // The quoted IMG stays literal, so names are IMG_ followed by 14 digits running from
            // year to second. Two crops within the same second therefore share a file name.
            SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMddHHmmss");
            cutnameString = dateFormat.format(date);

            imageFileAbsolutePath = "/sdcard/bidzc" + File.separator + cutnameString + ".jpg";

            // The circular bitmap is kept so that the head view shows it only after the upload
            // succeeds.
            final Bitmap circlePic = Helper
                    .saveCacheCircleFile(MPersonalInfoActivity.this, photo,
                            imageFileAbsolutePath, true);
            LogUtil.e("imageFileAbsolutePath---------" + imageFileAbsolutePath);

            new Thread(new Runnable() {
                @Override
                public void run() {
                    NetworkTool.uploadImage2(MPersonalInfoActivity.this,
                            "", "ACCOUNT", imageFileAbsolutePath,
                            new NetworkTool.CustomListener() {

                                @Override
                                public void onReturn(final String result) {
                                    LogUtil.e("result=" + result);

                                    // Field and view updates are posted to the UI thread, because
                                    // this callback runs from the upload thread's work.
                                    runOnUiThread(new Runnable() {

                                        @Override
                                        public void run() {
                                            // An empty result means the upload failed: the old
                                            // icon and the previous serverReturnImagePath stay.
                                            // The loading view is hidden either way.
                                            if (!"".equals(result)) {
                                                serverReturnImagePath = result;
                                                cvImage.setImageBitmap(circlePic);

                                            } else {
                                                MyToast.showToast(MPersonalInfoActivity.this, "上传图片失败");
                                            }
                                            loadingView.setVisibility(View.GONE);
                                        }
                                    });

                                }
                            });
                }
            }).start();
        }
    }
}
