/*
 * Collects one star rating and a text comment for the OrderDO passed under "orderDo", then posts
 * them as a one-element JSON array under "request" through BaseActivity.getJSON. A star callback
 * keeps the score label in step with the selection. The reply comes back through the onResponse
 * and onErrorResponse overrides, which run the base handling first and close the screen only on
 * status "1".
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

public class SentCommentOwnerActivity extends BaseActivity {
    private OrderDO orderDO = null;

    /**
     * Serialized as a whole by Gson into the array sent under "request".
     */
    List<OrderCommentRequest> orderCommentRequests = new ArrayList<OrderCommentRequest>();

    private AppraiseStars rbRenter = null;

    private TextView tvRenterStar = null;

    private EditText etRenter = null;


    private ProgressBar psb = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sent_comment_owner_activity);
        setTitle(this, "评价");
        orderDO = (OrderDO) this.getIntent().getExtras().get("orderDo");
        rbRenter = (AppraiseStars) findViewById(R.id.rbCar);
        tvRenterStar = (TextView) findViewById(R.id.tvCarStar);
        etRenter = (EditText) findViewById(R.id.etCar);
        psb = (ProgressBar) findViewById(R.id.psb);
        rbRenter.setCallBack(new AppraiseStars.CustomerCallBack() {
            @Override
            public void callBack(int numStars) {
                // Shows the selected star count followed by the score suffix.
                tvRenterStar.setText(numStars + "分");
            }
        });
    }

    public void btnComment(View v) {
        // Stars are checked first, then text after trimming, so whitespace-only text is rejected;
        // each failed check shows one toast and nothing is sent.
        if (rbRenter.getSelectedStars() == 0) {
            MyToast.showToast(this, "请点击星星哟");
        } else if (etRenter.getText().toString().trim().equals("")) {
            MyToast.showToast(this, "请输入评价");
        } else {
            try {
                OrderCommentRequest orderCommentRequest = new OrderCommentRequest();
                orderCommentRequest.setContent(etRenter.getText().toString().trim());
                orderCommentRequest.setOrder(orderDO.getOrderNo());
                orderCommentRequest.setStarGrade(rbRenter.getSelectedStars());
                // Type "2" tags this comment for the server; the two-rating screen sends "1" and
                // "0" instead.
                orderCommentRequest.setType("2");

                // drop comments left from an earlier, failed attempt
                orderCommentRequests.clear();
                orderCommentRequests.add(orderCommentRequest);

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
