/*
 * Collects two ratings for the OrderDO passed under "orderDo", one for the car and one for its
 * owner, each with stars and text. Both ratings are posted together as a JSON array under
 * "request" through BaseActivity.getJSON. Each star bar has its own callback that updates its
 * score label. The outcome arrives through the onResponse and onErrorResponse overrides, which run
 * the base handling first and close the screen only on status "1".
 */
package com.cydelia.rentcar.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.cydelia.rentcar.entity.OrderCommentRequest;
import com.cydelia.rentcar.entity.OrderDO;
import com.cydelia.rentcar.util.MyToast;
import com.cydelia.rentcar.view.AppraiseStars;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SentCommentRenterActivity extends BaseActivity {


    List<OrderCommentRequest> orderCommentRequests = new ArrayList<OrderCommentRequest>();

    private OrderDO orderDO = null;

    private AppraiseStars rbCar = null;

    private AppraiseStars rbOwner = null;

    private TextView tvCarStar = null;

    private TextView tvOwnerStar = null;

    private EditText etCar = null;

    private TextView etOwner = null;


    private ProgressBar psb = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sent_comment_renter_activity);
        setTitle(this, "评价");
        orderDO = (OrderDO) this.getIntent().getExtras().get("orderDo");
        rbCar = (AppraiseStars) findViewById(R.id.rbCar);
        rbOwner = (AppraiseStars) findViewById(R.id.rbOwner);
        tvCarStar = (TextView) findViewById(R.id.tvCarStar);
        tvOwnerStar = (TextView) findViewById(R.id.tvOwnerStar);
        etCar = (EditText) findViewById(R.id.etCar);
        etOwner = (EditText) findViewById(R.id.etOwner);
        psb = (ProgressBar) findViewById(R.id.psb);
        // Each callback writes only its own label, so the two ratings update independently.
        rbCar.setCallBack(new AppraiseStars.CustomerCallBack() {
            @Override
            public void callBack(int numStars) {
                tvCarStar.setText(numStars + "分");
            }
        });
        rbOwner.setCallBack(new AppraiseStars.CustomerCallBack() {
            @Override
            public void callBack(int numStars) {
                tvOwnerStar.setText(numStars + "分");
            }
        });
    }

    public void btnComment(View v) {
        // The checks run in the order car stars, car text, owner stars, owner text; the first
        // failing check shows its toast and nothing is sent.
        if (rbCar.getSelectedStars() == 0) {
            MyToast.showToast(this, "请点击车子的评价星星哟");
        } else if (etCar.getText().toString().trim().equals("")) {
            MyToast.showToast(this, "请输入对车子的评价");
        } else if (rbOwner.getSelectedStars() == 0) {
            MyToast.showToast(this, "请点击车主的评价星星哟");
        } else if (etOwner.getText().toString().trim().equals("")) {
            MyToast.showToast(this, "请输入对车主的评价");
        } else {
            try {
                OrderCommentRequest carCommentRequest = new OrderCommentRequest();
                carCommentRequest.setContent(etCar.getText().toString().trim());
                carCommentRequest.setOrder(orderDO.getOrderNo());
                carCommentRequest.setStarGrade(rbCar.getSelectedStars());
                // Type "1" marks the car comment and "0" the owner comment; both carry the same
                // order number.
                carCommentRequest.setType("1");

                OrderCommentRequest ownerCommentRequest = new OrderCommentRequest();
                ownerCommentRequest.setContent(etOwner.getText().toString().trim());
                ownerCommentRequest.setOrder(orderDO.getOrderNo());
                ownerCommentRequest.setStarGrade(rbOwner.getSelectedStars());
                ownerCommentRequest.setType("0");

                // drop comments left from an earlier, failed attempt
                orderCommentRequests.clear();
                // Car comment first and owner second, which fixes their order in the posted array.
                orderCommentRequests.add(carCommentRequest);
                orderCommentRequests.add(ownerCommentRequest);

                Gson gson = new Gson();

                HashMap<String, Object> map = new HashMap<String, Object>();
                // Gson yields a JSON string, which is re-parsed as a JSONArray so it nests under
                // "request" as an array and not as a quoted string.
                map.put("request", new JSONArray(gson.toJson(orderCommentRequests)));
                getJSON(map, "https://www.carhire.example/api/v1/app/comments/add", this, psb, "添加评论");
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    public void btnCancel(View v) {
        this.finish();
    }

    @Override
    public void onResponse(JSONObject jsonResult) {
        super.onResponse(jsonResult);
        try {
            // getString also returns "1" when status is a number, so either form counts as
            // success.
            if (jsonResult.getString("status").equals("1")) {
                MyToast.showToast(this, "评价成功");
                this.finish();
            } else {
                // The suffixes tell the failures apart: -0 for a rejected status, -1 for an
                // unreadable reply, -2 for a failed request.
                MyToast.showToast(this, "评价失败-0");
            }
        } catch (Exception e) {
            MyToast.showToast(this, "评价失败-1");

        }
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        super.onErrorResponse(volleyError);
        MyToast.showToast(this, "评价失败-2");

    }
}
