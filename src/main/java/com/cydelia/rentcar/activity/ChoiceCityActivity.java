/*
 * Loads a province, city and district tree from the bundled area.json asset, flattens it into the
 * list the pinned-section adapter shows, and passes a district choice back to the caller. onCreate
 * parses the JSON into provinceList before it calls init, so the adapter is built on the filled
 * list. Tapping a city row opens CommonListActivity with that city's districts and name. When that
 * screen returns data under request code 1, this activity hands the same Intent back as its own
 * result with code 1 and finishes.
 */
package com.cydelia.rentcar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.cydelia.rentcar.activity.R;
import com.cydelia.rentcar.adapter.PlaceAdapter;
import com.cydelia.rentcar.view.PinnedSectionListView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChoiceCityActivity extends BaseActivity {

	private PinnedSectionListView listView;
	private PlaceAdapter placeAdapter;

	/**
	 * One entry per province, in file order. Each element is a map holding a single pair from the
	 * province name to its list of city maps. Each city map holds key, value and childList, a list
	 * of district maps with key and value.
	 */
	ArrayList<HashMap<String, ArrayList<HashMap<String, Object>>>> provinceList = new ArrayList<HashMap<String, ArrayList<HashMap<String, Object>>>>();

	/**
	 * Row model for the pinned-section list: type is ITEM for a selectable city row or SECTION for
	 * a header. For ITEM rows the click handler reads key, value and childList from map, the same
	 * keys onCreate puts in each city map.
	 */
	public static class Item {
		public HashMap<String, Object> map;
		public static final int ITEM = 0;
		public static final int SECTION = 1;
		public final int type;
		public final String text;
		public String sectionName;

		public int sectionPosition;

		public int listPosition;

		public Item(int type, String text) {
			this.type = type;
			this.text = text;
		}

		@Override
		public String toString() {
			return text;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_place);
		String cityJson = getFromAssets();
		// A JSONException stops parsing at that point. Provinces already added stay in
		// provinceList and init still runs, so the list shows whatever was read.
		try {
			JSONObject jsonObject = new JSONObject(cityJson);// 转换成JSONObject对象

			JSONArray jsonArray = jsonObject.getJSONArray("AREA");// 取出省级别的json数组
																	// "AREA":

			int len = jsonArray.length();// 数组长度

			for (int j = 0; j < len; j++)// 循环遍历
			{
				HashMap<String, ArrayList<HashMap<String, Object>>> provinceMap = new HashMap<String, ArrayList<HashMap<String, Object>>>(
						2);

				ArrayList<HashMap<String, Object>> cityList = new ArrayList<HashMap<String, Object>>();

				JSONObject json = jsonArray.getJSONObject(j);
				String province = json.getString("value");// 取省名字
				Log.e("省", j + province);
				// 是否存在城市数组标签
				if (json.has("children")) {
					JSONArray childrenArray = json.getJSONArray("children");// 取出城市数组
					int length = childrenArray.length();
					for (int l = 0; l < length; l++) {
						JSONObject childJson = childrenArray.getJSONObject(l);
						String value = childJson.getString("value");// 市名字
						String key = childJson.getString("key");
						// 是否存在区县数组标签
						if (childJson.has("children")) {
							// A city with no children array is never added to cityList, so it does
							// not appear in the list.
							JSONArray childchildArray = childJson
									.getJSONArray("children");// 取出区县数组
							ArrayList<HashMap<String, String>> districtList = new ArrayList<HashMap<String, String>>();
							int klength = childchildArray.length();
							for (int k = 0; k < klength; k++) {
								JSONObject childchildJson = childchildArray
										.getJSONObject(k);
								String districtValue = childchildJson.getString("value");// 取片区名字
								String districtKey = childchildJson.getString("key");// 取片区ID
								HashMap<String, String> districtMap = new HashMap<String, String>(
										2);
								districtMap.put("key", districtKey);
								districtMap.put("value", districtValue);
								districtList.add(districtMap);
							}
							HashMap<String, Object> map = new HashMap<String, Object>(
									3);
							map.put("key", key);// 城市ID
							map.put("value", value);// 市名字
							map.put("childList", districtList);// 所有片区信息
							cityList.add(map);
						}
					}
				}
				// The province is added even when cityList is empty, for example when it has no
				// children array.
				provinceMap.put(province, cityList);
				provinceList.add(provinceMap);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		init();
	}

	/** 读取assets下的城市JSON文件 **/
	public String getFromAssets() {
		// Reads the asset as UTF-8 and joins its lines without separators, which keeps valid JSON
		// intact because line breaks are only whitespace between tokens. Any failure is printed
		// and the method returns null.
		try {
			InputStreamReader inputReader = new InputStreamReader(
					getResources().getAssets().open("area.json"), "utf-8");
			BufferedReader bufReader = new BufferedReader(inputReader);
			String line = "";
			StringBuilder stringBuilder = new StringBuilder();
			while ((line = bufReader.readLine()) != null) {
				stringBuilder.append(line);
			}
			bufReader.close();
			return stringBuilder.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	private void init() {
		setTitle(this, "城市");
		listView = (PinnedSectionListView) findViewById(R.id.listView1);
		placeAdapter = new PlaceAdapter(this, R.layout.place_item, provinceList);
		listView.setAdapter(placeAdapter);
		listView.setShadowVisible(true);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Item item = (Item) listView.getAdapter().getItem(position);
				// Section header rows are ignored; only city rows open the district screen.
				if (item.type == Item.ITEM) {
					@SuppressWarnings("unused")
					String key = item.map.get("key").toString();// 城市ID
					String value = item.map.get("value").toString();// 城市名称
					@SuppressWarnings("unchecked")
					ArrayList<HashMap<String, String>> childList = (ArrayList<HashMap<String, String>>) item.map
							.get("childList");// 片区信息
					Intent intent = new Intent(ChoiceCityActivity.this,
							CommonListActivity.class);
					intent.putExtra("list", childList);
					intent.putExtra("title", value);
					// Request code 1 is the one onActivityResult passes back.
					startActivityForResult(intent, 1);
					overridePendingTransition(R.anim.in, R.anim.animation);
				}
			}
		});
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A null Intent, as when the district screen closes without setting data, leaves this
		// screen open. The child's result code is not checked.
		if (data != null) {
			switch (requestCode) {
			case 1:
				setResult(1, data);
				finish();
				break;

			default:
				break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	public void btnClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			finishActivity(this);
			break;
		default:
			break;
		}
	}

}
