/*
 * A generic single-choice list. It shows the "value" of each map in the passed list and returns
 * the tapped map's key and value with RESULT_OK. CarBrandActivity uses it for the model step.
 */
package com.cydelia.rentcar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lists the {key,value} entries of extra "list" under extra "title"; a tap returns that entry's
 * "key" and "value". Back returns no data.
 */
public class CommonListActivity extends BaseActivity {

	private ArrayList<HashMap<String, String>> list;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mabiao_list_activity);
		setTitle(this, getIntent().getStringExtra("title"));
		list = (ArrayList<HashMap<String, String>>) getIntent().getSerializableExtra("list");
		// The code table may have failed to load.
		if (list == null) {
			list = new ArrayList<HashMap<String, String>>();
		}
		ListView listView = (ListView) findViewById(R.id.listView);
		// Only "value" is bound to the row; "key" travels only in the result.
		listView.setAdapter(new SimpleAdapter(this, list, R.layout.mabiao_item,
				new String[] { "value" }, new int[] { R.id.tvValue }));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent data = new Intent();
				// The position indexes list directly, since the adapter shows the same list in
				// order. An empty list gives no rows, so no result is ever set.
				data.putExtra("key", list.get(position).get("key"));
				data.putExtra("value", list.get(position).get("value"));
				setResult(RESULT_OK, data);
				finishActivity(CommonListActivity.this);
			}
		});
	}
}
