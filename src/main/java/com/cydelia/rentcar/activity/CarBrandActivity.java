/*
 * A two-step car picker. It loads the brand list from the server, shows the brand names, and on a
 * tap hands that brand's models to CommonListActivity for the second choice. The brands array
 * received in onResponse is the source for both the name list and the tap handler, so positions in
 * names and brands line up. The chosen model comes back in onActivityResult, which adds the brand
 * name and finishes with it.
 */
package com.cydelia.rentcar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.cydelia.rentcar.util.Constants;
import com.cydelia.rentcar.util.MyToast;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Brand, then model (in CommonListActivity). Returns "key" (model key "brandKey_modelKey"),
 * "value" (model name) and "title" (brand name); back returns no data.
 */
public class CarBrandActivity extends BaseActivity {

	/** Brands from businessParam: {key, value, children [{key, value}]}. */
	private JSONArray brands = new JSONArray();
	private ArrayList<String> names = new ArrayList<String>();
	private ArrayAdapter<String> adapter;
	/** Name of the brand whose models are open. */
	private String brandName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		setTitle(this, "选择品牌");
		ListView listView = (ListView) findViewById(R.id.country_lvcountry);
		// The adapter wraps the names list itself, so onResponse refills that list and notifies
		// the adapter instead of building a new one.
		adapter = new ArrayAdapter<String>(this, R.layout.item, names);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				try {
					// The list position indexes brands directly because names was filled from
					// brands in the same order.
					JSONObject brand = brands.getJSONObject(position);
					JSONArray children = brand.getJSONArray("children");
					ArrayList<HashMap<String, String>> models = new ArrayList<HashMap<String, String>>();
					for (int i = 0; i < children.length(); i++) {
						HashMap<String, String> model = new HashMap<String, String>(2);
						model.put("key", children.getJSONObject(i).getString("key"));
						model.put("value", children.getJSONObject(i).getString("value"));
						models.add(model);
					}
					// Kept for onActivityResult, which attaches it as "title" to the chosen model.
					brandName = brand.getString("value");
					Intent intent = new Intent(CarBrandActivity.this, CommonListActivity.class);
					intent.putExtra("list", models);
					intent.putExtra("title", brandName);
					// Request code 1 is the one onActivityResult checks for.
					startActivityForResult(intent, 1);
					overridePendingTransition(R.anim.in, R.anim.animation);
				} catch (JSONException e) {
					e.printStackTrace();
					MyToast.showToast(CarBrandActivity.this, "服务器数据错误");
				}
			}
		});
		loadBrands();
	}

	private void loadBrands() {
		// The brand request sends no parameters; its reply arrives in onResponse.
		getJSON2(new HashMap<String, Object>(), Constants.CAR_PINPAI, this, getViewList(this, 3));
	}

	@Override
	public void onResponse(JSONObject response) {
		super.onResponse(response);
		try {
			if (response.getString("status").equals("1")) {
				// A successful reply replaces brands wholesale and rebuilds names from each
				// "value", so both stay index-aligned.
				brands = response.getJSONArray("data");
				names.clear();
				for (int i = 0; i < brands.length(); i++) {
					names.add(brands.getJSONObject(i).getString("value"));
				}
				adapter.notifyDataSetChanged();
			} else {
				MyToast.showToast(this, response.getString("errorMsg") + response.getString("errorCode"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			MyToast.showToast(this, "服务器数据错误");
		}
	}

	/** The model picked in CommonListActivity goes back to the caller with the brand name added. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Null data means the model list was left with back, so this screen stays open for another
		// brand.
		if (data != null && requestCode == 1) {
			data.putExtra("title", brandName);
			// Result code 1 is sent whatever the child's code was. The caller reads key, value and
			// title from data.
			setResult(1, data);
			finishActivity(this);
		}
	}

	@Override
	public void btnClick(View v) {
		switch (v.getId()) {
		// loadFail is the retry control; a tap repeats the brand request.
		case R.id.loadFail:
			loadBrands();
			break;
		default:
			super.btnClick(v);
			break;
		}
	}
}
