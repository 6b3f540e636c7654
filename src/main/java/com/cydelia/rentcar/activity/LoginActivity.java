/*
 * Collects a phone number and password, posts them to the login endpoint and interprets the reply.
 * btnLogin checks that neither field is blank before sending. onResponse reads status, then
 * data.code. On code 0 it stores the returned account and the typed credentials, registers a push
 * alias and closes the screen. Other codes each show a fixed message, and a status other than "1"
 * shows the server's errorMsg.
 */
package com.cydelia.rentcar.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.android.volley.VolleyError;
import com.cydelia.rentcar.util.MyToast;
import com.cydelia.rentcar.util.SPUtil;
import com.cydelia.rentcar.util.Utils;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Set;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity {

    private EditText etPhone = null;
    private EditText etPassword = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);

        etPassword = (EditText) findViewById(R.id.etPassword);
        etPhone = (EditText) findViewById(R.id.etPhone);
    }

    @Override
    public void btnClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finishActivity(LoginActivity.this);
                break;
        }
    }

    /**
     * Both inputs are trimmed, so input made only of spaces counts as empty and shows the matching
     * prompt instead of sending.
     */
    public void btnLogin(View view) {

        String phone = etPhone.getText().toString().trim();
        String password = etPassword.getText().toString().trim();
        if (phone.equals("")) {
            MyToast.showToast(LoginActivity.this, "请输入手机号码");
        } else if (password.equals("")) {
            MyToast.showToast(LoginActivity.this, "请输入密码");
        } else {
            String url = "https://www.carhire.example/api/v1/app/account/login";
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("phone", phone);
            map.put("password", password);

            // The map becomes the request body and the reply is handled in onResponse, which reads
            // the phone and password fields again when the reply arrives.
            getJSON2(map, url, LoginActivity.this, getViewList(LoginActivity.this, 1));
        }
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        super.onResponse(jsonObject);
        try {
            // Only status "1" means the request was handled. data.code then picks the outcome, and
            // a non-numeric code throws NumberFormatException, which ends in the generic failure
            // toast below.
            if (jsonObject.getString("status").equals("1")) {
                Gson gson = new Gson();
                JSONObject data = jsonObject.getJSONObject("data");
                String code = data.getString("code");

                switch (Integer.parseInt(code)) {

                    case 0:// 0正确
                        String account = data.getString("account");

                        String phone = etPhone.getText().toString().trim();

                        // The account string from the reply is stored as the user record, together
                        // with the typed phone and password under the "username" and "password"
                        // keys.
                        SPUtil.saveUser(LoginActivity.this, account);
                        SPUtil.setValue(LoginActivity.this, "username", phone);
                        SPUtil.setValue(LoginActivity.this, "password", etPassword.getText().toString().trim());
                        MyToast.showToast(LoginActivity.this, "登录成功");

                        // The push alias comes from Utils.getUUID. The callback ignores its
                        // result, so a failed registration does not block login.
                        JPushInterface.setAlias(LoginActivity.this,
                                Utils.getUUID(LoginActivity.this),
                                new TagAliasCallback() {

                                    @Override
                                    public void gotResult(int code, String alias,
                                                          Set<String> tags)
                                    {
                                    }
                                });

                        // The screen closes right after the alias request, without waiting for its
                        // callback.
                        finishActivity(LoginActivity.this);
                        break;
                    case 1:// 1手机号格式错误
                        MyToast.showToast(LoginActivity.this, "手机号格式错误");
                        break;
                    case 2:// 2手机号或密码为空
                        MyToast.showToast(LoginActivity.this, "手机号或密码为空");
                        break;
                    case 3:// 3用户未注册
                        MyToast.showToast(LoginActivity.this, "用户未注册");
                        break;
                    case 4:// 当日登录错误登录超出5次
                        MyToast.showToast(LoginActivity.this, "当日登录错误登录超出5次");
                        break;
                    case 5:// 5用户名或密码错误-当日还可登录n次
                        // Code 5 also reads data.laveCount, the remaining attempts for the day. If
                        // that field is missing, the catch below shows the generic failure message
                        // instead.
                        MyToast.showToast(LoginActivity.this, "用户名或密码错误" + "\n" + "当日还可登录" + data.getString("laveCount") + "次");
                        break;
                    case 6:// 6用户被后台管理员停用
                        MyToast.showToast(LoginActivity.this, "用户被后台管理员停用");
                        break;

                }
            } else {// 登录失败
                MyToast.showToast(LoginActivity.this, jsonObject.getString("errorMsg"));

            }
        } catch (Exception e) {
            // JSON errors and the number parse above both land here, so every malformed reply ends
            // in the same toast.
            e.printStackTrace();
            MyToast.showToast(LoginActivity.this, "登录失败");
        }
    }


    @Override
    public void onErrorResponse(VolleyError error) {
        super.onErrorResponse(error);
    }


    /**
     * Changing the password requires stored user info, while btnForgetPassword always opens its
     * screen.
     */
    public void btnNewPassword(View view) {
        // 未登录先提示登录
        if (SPUtil.getUserInfo(this) == null) {
            MyToast.showToast(this, "请先登录");
            return;
        }
        jump(LoginActivity.this, NewPasswordActivity.class);
    }

    public void btnForgetPassword(View view) {
        jump(LoginActivity.this, ForgetPasswordActivity.class);
    }


}
