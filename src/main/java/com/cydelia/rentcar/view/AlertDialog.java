/*
 * Builds one of three dialog layouts on a Dialog and reports the user's choice through
 * CustomListener callbacks. builder and builder2 fill a list of reason rows from the
 * OFFER_OWNER_DISCUSS or OFFER_RENT_DISCUSS array in mabiao.json, keep the checkmark on the tapped
 * row, and record that row's index and text in map; builder2 also has an amount field. builder3
 * shows a given title and message with buttons that only close the dialog. One builder must run
 * after construction and before any setter or show, because the builders create dialog and assign
 * the button fields those methods use.
 */
package com.cydelia.rentcar.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydelia.rentcar.activity.R;
import com.cydelia.rentcar.util.MyToast;
import com.cydelia.rentcar.util.Utils;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义Dialog
 */
public class AlertDialog {

    private Context context;
    private Dialog dialog;
    private LinearLayout lLayout_bg;
    private TextView txt_title;
    private Button btn_pos;
    private Button btn_neg;
    /**
     * Screen display read once in the constructor; each builder sizes the dialog from its width.
     */
    private Display display;

    /**
     * Amount input, assigned only by builder2 and read by the positive button when its text is
     * "议价".
     */
    EditText edJine;
    private boolean showTitle = false;
    private boolean showMsg = false;
    private boolean showPosBtn = false;
    private boolean showNegBtn = false;

    /**
     * Shared result passed to every CustomListener: "checked" holds the selected row index as a
     * string, "reason" holds its text, and "price" holds the amount entered under "议价". builder
     * and builder2 clear it first so one build's choice does not carry into the next.
     */
    HashMap<String, String> map = new HashMap<String, String>(4);

    public AlertDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    /**
     * Builds the reason-list dialog with po as the row checked at start, e.g. po=1 checks the
     * second reason and stores "checked"="1" with its text, while a po outside the array leaves
     * the map empty until the user taps a row.
     */
    public AlertDialog builder(int po) {
        map.clear();
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(R.layout.view_alertdialog, null);
        LinearLayout parent = (LinearLayout) view.findViewById(R.id.view);
        // If the array key is missing, getJSONArray throws and the catch below leaves the list
        // empty, but the buttons and dialog are still built.
        JSONObject jsonObject = Utils.getLocalCodeData(context, "mabiao.json");
        try {
            JSONArray jsonArray = jsonObject.getJSONArray("OFFER_OWNER_DISCUSS");
            for (int i = 0; i < jsonArray.length(); i++) {
                View reasonItem = LayoutInflater.from(context).inflate(R.layout.reason_item, null);
                final ImageView img = (ImageView) reasonItem.findViewById(R.id.img);
                final TextView tx = (TextView) reasonItem.findViewById(R.id.tx);
                // Each row's handler rescans every row in parent instead of keeping a selected
                // reference, so only rows whose text equals the tapped text stay checked; if two
                // rows share a text, both show the mark and map keeps the later index.
                reasonItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TextView tappedTx = (TextView) v.findViewById(R.id.tx);
                        String tappedReason = tappedTx.getText().toString();
                        for (int j = 0; j < parent.getChildCount(); j++) {
                            View item = parent.getChildAt(j);
                            TextView itemTx = (TextView) item.findViewById(R.id.tx);
                            ImageView itemImg = (ImageView) item.findViewById(R.id.img);
                            String reason = itemTx.getText().toString();
                            if (tappedReason.equals(reason)) {
                                itemImg.setVisibility(View.VISIBLE);
                                map.put("checked", j + "");
                                map.put("reason", reason);
                            } else {
                                itemImg.setVisibility(View.GONE);
                            }
                        }

                    }
                });
                String value = jsonArray.getJSONObject(i).getString("value");
                tx.setText(value);
                if (po == i) {
                    img.setVisibility(View.VISIBLE);
                    map.put("checked", i + "");
                    map.put("reason", tx.getText().toString());
                } else {
                    img.setVisibility(View.GONE);
                }
                parent.addView(reasonItem);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 获取自定义Dialog布局中的控件
        lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
        txt_title = (TextView) view.findViewById(R.id.txt_title);
        btn_pos = (Button) view.findViewById(R.id.btn_pos);
        btn_neg = (Button) view.findViewById(R.id.btn_neg);

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);

        // 调整dialog背景大小
        lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams((int) (display.getWidth() * 0.85), FrameLayout.LayoutParams.WRAP_CONTENT));

        return this;
    }

    /**
     * Same flow as builder but over OFFER_RENT_DISCUSS and the view_alertdialog2 layout, which
     * also supplies the edJine amount field used by a "议价" positive button.
     */
    public AlertDialog builder2(int po) {
        map.clear();
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(R.layout.view_alertdialog2, null);
        LinearLayout parent = (LinearLayout) view.findViewById(R.id.view);
        JSONObject jsonObject = Utils.getLocalCodeData(context, "mabiao.json");
        try {
            JSONArray jsonArray = jsonObject.getJSONArray("OFFER_RENT_DISCUSS");
            for (int i = 0; i < jsonArray.length(); i++) {
                View reasonItem = LayoutInflater.from(context).inflate(R.layout.reason_item, null);
                final ImageView img = (ImageView) reasonItem.findViewById(R.id.img);
                final TextView tx = (TextView) reasonItem.findViewById(R.id.tx);
                reasonItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TextView tappedTx = (TextView) v.findViewById(R.id.tx);
                        String tappedReason = tappedTx.getText().toString();
                        for (int j = 0; j < parent.getChildCount(); j++) {
                            View item = parent.getChildAt(j);
                            TextView itemTx = (TextView) item.findViewById(R.id.tx);
                            ImageView itemImg = (ImageView) item.findViewById(R.id.img);
                            String reason = itemTx.getText().toString();
                            if (tappedReason.equals(reason)) {
                                itemImg.setVisibility(View.VISIBLE);
                                map.put("checked", j + "");
                                map.put("reason", reason);
                            } else {
                                itemImg.setVisibility(View.GONE);
                            }
                        }

                    }
                });
                String value = jsonArray.getJSONObject(i).getString("value");
                tx.setText(value);
                if (po == i) {
                    img.setVisibility(View.VISIBLE);
                    map.put("checked", i + "");
                    map.put("reason", tx.getText().toString());
                } else {
                    img.setVisibility(View.GONE);
                }
                parent.addView(reasonItem);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        edJine = (EditText) view.findViewById(R.id.edJine);

        // 获取自定义Dialog布局中的控件
        lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
        txt_title = (TextView) view.findViewById(R.id.txt_title);
        btn_pos = (Button) view.findViewById(R.id.btn_pos);
        btn_neg = (Button) view.findViewById(R.id.btn_neg);

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);

        // 调整dialog背景大小
        lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams((int) (display.getWidth() * 0.85), FrameLayout.LayoutParams.WRAP_CONTENT));

        return this;
    }

    /**
     * Runs the caller's listener first and then dismisses, whereas setNegListener installs its
     * listener as given and leaves dismissal to it.
     */
    public void setPosButton(final View.OnClickListener listener) {
        btn_pos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                dialog.dismiss();
            }
        });
    }

    public void setNegListener(View.OnClickListener onClickListener) {
        btn_neg.setOnClickListener(onClickListener);
    }

    /**
     * Title and message go straight onto this layout's own views; both button handlers only
     * dismiss, and a later setPositiveButton or setNegativeButton replaces them because a view
     * keeps one click listener.
     */
    public AlertDialog builder3(String title, String msg) {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(R.layout.view_alertdialog3, null);

        // 获取自定义Dialog布局中的控件
        lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
        TextView txTitle = (TextView) view.findViewById(R.id.txt_title);
        TextView txMsg = (TextView) view.findViewById(R.id.message);
        btn_pos = (Button) view.findViewById(R.id.btn_pos);
        btn_neg = (Button) view.findViewById(R.id.btn_neg);

        // 定制dialog
        txTitle.setText(title);
        txMsg.setText(msg);
        // These handlers read the dialog field when clicked, so they dismiss the Dialog created
        // below even though it does not exist yet when they are attached.
        btn_pos.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btn_neg.findViewById(R.id.btn_neg).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);

        // 调整dialog背景大小
        lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams((int) (display.getWidth() * 0.85), FrameLayout.LayoutParams.WRAP_CONTENT));

        return this;
    }

    public AlertDialog setTitle(String title) {
        showTitle = true;
        // An empty title is replaced with the placeholder "标题"; a null title skips this branch
        // because equals is called on the literal.
        if ("".equals(title)) {
            txt_title.setText("标题");
        } else {
            txt_title.setText(title);
        }
        return this;
    }

    public AlertDialog setMsg(String msg) {
        showMsg = true;
        return this;
    }

    /**
     * Works only after a builder has created dialog.
     */
    public AlertDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    /**
     * The text argument picks the behaviour: "议价" needs a non-empty trimmed amount, adds it under
     * "price" and calls the listener; "拒绝" calls the listener with the current map; any other text
     * calls no listener and just dismisses.
     */
    public AlertDialog setPositiveButton(final String text, final CustomListener listener) {
        showPosBtn = true;
        btn_pos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("议价".equals(text)) {
                    String price = edJine.getText().toString().trim();
                    // An empty amount shows a toast and returns before dismiss, so the dialog
                    // stays open for another try.
                    if ("".equals(price)) {
                        MyToast.showToast(context, "请输入议价金额");
                        return;
                    } else {
                        map.put("price", price);
                        listener.onClick(map);
                    }
                } else if ("拒绝".equals(text)) {
                    listener.onClick(map);
                }
                dialog.dismiss();
            }
        });
        return this;
    }

    /**
     * text is not read; every tap passes map to the listener and then dismisses.
     */
    public AlertDialog setNegativeButton(final String text, final CustomListener listener) {
        showNegBtn = true;
        btn_neg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(map);
                dialog.dismiss();
            }
        });
        return this;
    }

    /**
     * Receives the shared map itself, so changes the listener makes to it are visible to later
     * button taps on the same dialog.
     */
    public interface CustomListener {
        public void onClick(HashMap<String, String> map);
    }

    public void show() {
        dialog.show();
    }

}
