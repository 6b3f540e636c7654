/*
 * Shows the renter home page with the stored user's icon and name, and routes its buttons. The
 * sent-invitation entry opens only when the user's rent info has status "1"; otherwise it asks for
 * renter verification and opens UploadZuKeInfoActivity. The right title button logs out by
 * clearing stored user info, and btnOrder opens the renter order list.
 */
package com.cydelia.rentcar.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cydelia.rentcar.entity.AccountDO;
import com.cydelia.rentcar.entity.RentInfoDO;
import com.cydelia.rentcar.util.MyToast;
import com.cydelia.rentcar.util.SPUtil;
import com.cydelia.rentcar.view.CacheView;

import java.util.HashMap;

public class MRenterActivity extends BaseActivity {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m_renter);
        setRightText(MRenterActivity.this, "");

        setTitle(MRenterActivity.this, "我是租客");

        AccountDO user = SPUtil.getUserInfo(MRenterActivity.this);

        CacheView cvImage = (CacheView) findViewById(R.id.cvHead);
        // The icon path is appended to the picture host. With no user or no icon, the default
        // image stays.
        if (user != null && user.getUserIcon() != null) {
            cvImage.setImageUrl("https://pic.carhire.example/" + user.getUserIcon(), R.drawable.ic_renter_no_order, "1");
        }

        TextView nickname = (TextView) findViewById(R.id.nickname);
        nickname.setText(user.getName());
    }

    @Override
    public void btnClick(View view) {


        // Rent info is read from the stored user on every click, so each check uses whatever is
        // currently stored.
        RentInfoDO rentInfoDO = SPUtil.getUserInfo(MRenterActivity.this).getRentInfo();

        SPUtil.getUserInfo(MRenterActivity.this).getCarOwnerInfo();
        switch (view.getId()) {
            case R.id.back:
                finishActivity(MRenterActivity.this);
                break;

            case R.id.help:
                HashMap<String, String> paramHashMap = new HashMap<String, String>();
                paramHashMap.put("title", "租车帮助");
                jump(MRenterActivity.this, HelpActivity.class, paramHashMap);
                break;
            case R.id.me_send_bid:
                // A missing rent record and any status other than "1" both send the user to upload
                // renter information.
                if (rentInfoDO == null || !"1".equals(rentInfoDO.getStatus())) {
                    MyToast.showToast(MRenterActivity.this, "请验证你的租客身份");
                    jump(MRenterActivity.this, UploadZuKeInfoActivity.class);
                } else {
                    jump(MRenterActivity.this, YaoYueSendListActivity.class);
                }

                break;

            case R.id.btnRight:
                // Logging out shows the toast, clears stored user info, then closes this screen.
                MyToast.showToast(MRenterActivity.this, "退出成功！");
                SPUtil.clearUserInfo(MRenterActivity.this);
                finishActivity(MRenterActivity.this);
                break;

        }

    }

    public void btnOrder(View view) {

        jump(MRenterActivity.this, RenterOrderListActivity.class);
    }


}
