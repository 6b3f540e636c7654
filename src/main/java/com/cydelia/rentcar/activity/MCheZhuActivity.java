/*
 * Shows the car-owner home page with the stored user's icon and name, and routes its buttons. Each
 * click rereads the stored user. The vehicle and received-invitation entries open only when the
 * car-owner info status is "1"; otherwise they ask for verification and open FabuMainActivity. The
 * right title button logs out by clearing stored user info.
 */
package com.cydelia.rentcar.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cydelia.rentcar.entity.AccountDO;
import com.cydelia.rentcar.entity.CarOwnerInfoDO;
import com.cydelia.rentcar.util.MyToast;
import com.cydelia.rentcar.util.SPUtil;
import com.cydelia.rentcar.view.CacheView;

import java.util.HashMap;

public class MCheZhuActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m_chezhu);
        setRightText(MCheZhuActivity.this, "");

        setTitle(MCheZhuActivity.this, "我是车主");

        AccountDO user = SPUtil.getUserInfo(MCheZhuActivity.this);

        CacheView cvImage = (CacheView) findViewById(R.id.cvHead);
        // The icon path from the user record is appended to the picture host. With no user or no
        // icon, the view keeps its default.
        if (user != null && user.getUserIcon() != null) {
            cvImage.setImageUrl("https://pic.carhire.example/" + user.getUserIcon(), R.drawable.ic_renter_no_order, "1");
        }

        TextView nickname = (TextView) findViewById(R.id.nickname);
        if (user != null) {
            nickname.setText(user.getName());
        }
    }

    @Override
    public void btnClick(View view) {
        // The user is read on every click rather than once in onCreate, so each decision uses
        // whatever is stored at that moment.
        AccountDO user = SPUtil.getUserInfo(MCheZhuActivity.this);
        CarOwnerInfoDO carOwnerInfoDO = user == null ? null : user.getCarOwnerInfo();
        switch (view.getId()) {
            case R.id.btnRight:
                MyToast.showToast(MCheZhuActivity.this, "退出成功！");
                SPUtil.clearUserInfo(MCheZhuActivity.this);
                finishActivity(MCheZhuActivity.this);
                break;

            case R.id.wodecheliang:
                // A missing owner record and any status other than "1" are treated the same way:
                // the user is sent to verify.
                if (carOwnerInfoDO == null || !"1".equals(carOwnerInfoDO.getStatus())) {
                    MyToast.showToast(MCheZhuActivity.this, "请验证你的车主身份");
                    jump(MCheZhuActivity.this, FabuMainActivity.class);
                } else {
                    jump(MCheZhuActivity.this, MyCarActivity.class);
                }
                break;

            case R.id.yaoyue_receive:
                if (carOwnerInfoDO == null || !"1".equals(carOwnerInfoDO.getStatus())) {
                    MyToast.showToast(MCheZhuActivity.this, "请验证你的车主身份");
                    jump(MCheZhuActivity.this, FabuMainActivity.class);
                } else {
                    jump(MCheZhuActivity.this, YaoYueReceiveListActivity.class);
                }

                break;

            case R.id.help:
                HashMap<String, String> paramHashMap = new HashMap<String, String>();
                paramHashMap.put("title", "车主帮助");
                jump(MCheZhuActivity.this, HelpActivity.class, paramHashMap);
                break;
            case R.id.back:
                finishActivity(MCheZhuActivity.this);
                break;
        }

    }

    /**
     * Opens the owner's order list without any status check.
     */
    public void btnOrder(View view) {
        jump(MCheZhuActivity.this, OwnerOrderListActivity.class);
    }


}
