/*
 * Turns a list of one-entry maps, each from a section label to its city records, into a flat run
 * of items: a header item followed by one item per city. The list view pins header rows while
 * their section scrolls. Every row uses the same layout, and getView shows either its header text
 * or its city row. Subclasses can hook into the building step through prepareSections and
 * onSectionAdded.
 */
package com.cydelia.rentcar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cydelia.rentcar.activity.ChoiceCityActivity;
import com.cydelia.rentcar.activity.R;
import com.cydelia.rentcar.view.PinnedSectionListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class PlaceAdapter extends ArrayAdapter<ChoiceCityActivity.Item>
		implements PinnedSectionListView.PinnedSectionListAdapter {
	private LayoutInflater layoutInflater;
	private int resourceId;
	/**
	 * Builds the items at once through dataChange, so the hooks run during construction.
	 */
	public PlaceAdapter(Context context, int resource,
			ArrayList<HashMap<String, ArrayList<HashMap<String, Object>>>> array) {
		super(context, resource);
		layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		resourceId = resource;
		dataChange(array);
	}

	// Item type 1 is a section header, type 0 is a city entry
	public void dataChange(ArrayList<HashMap<String, ArrayList<HashMap<String, Object>>>> array) {
		// Each map must have at least one entry, since it.next() on an empty map throws
		// NoSuchElementException; only the first entry of each map is read.
		int sectionsNumber = array.size();
		prepareSections(sectionsNumber);
		// sectionPosition counts headers and listPosition counts every item. Sections with two
		// cities and one city give header 0 at list position 0, its cities at 1 and 2, header 1 at
		// 3 and its city at 4, each tagged with its section's index.
		int sectionPosition = 0, listPosition = 0;
		for (int i = 0; i <sectionsNumber; i++) {
			HashMap<String, ArrayList<HashMap<String, Object>>> map = array.get(i);
			Set<Map.Entry<String, ArrayList<HashMap<String, Object>>>> set = map.entrySet();
			Iterator<Map.Entry<String, ArrayList<HashMap<String, Object>>>> it = set.iterator();
			Map.Entry<String, ArrayList<HashMap<String, Object>>> entry = it.next();
			String key = entry.getKey();
			ArrayList<HashMap<String, Object>> values = entry.getValue();
			ChoiceCityActivity.Item section = new ChoiceCityActivity.Item(ChoiceCityActivity.Item.SECTION, key);
			section.sectionPosition = sectionPosition;
			section.listPosition = listPosition++;
			onSectionAdded(section, sectionPosition);
			// add appends, so calling dataChange again adds after the existing items without
			// clearing them.
			add(section);

			for (int j = 0; j < values.size(); j++) {
				HashMap<String, Object> item = values.get(j);
				// City items carry an empty text and keep their record in map, which getView reads
				// for the name.
				ChoiceCityActivity.Item cityItem=new ChoiceCityActivity.Item(ChoiceCityActivity.Item.ITEM, "");
				cityItem.map=item;
				cityItem.sectionPosition = sectionPosition;
				cityItem.listPosition = listPosition++;
				add(cityItem);
			}

			sectionPosition++;
		}
	}

	/**
	 * Empty by default; called once with the section count before any item is added.
	 */
	protected void prepareSections(int sectionsNumber) {
	}

	/**
	 * Empty by default; called for each header, with its section index, just before the header is
	 * added.
	 */
	protected void onSectionAdded(ChoiceCityActivity.Item section, int sectionPosition) {
		
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = layoutInflater.inflate(resourceId, null);
		}
		// Header text and city row share one layout, and each bind hides one of them, since a
		// recycled row may have shown the other kind.
		TextView txSection = (TextView) convertView.findViewById(R.id.txSection);
		TextView txCity = (TextView) convertView.findViewById(R.id.txCity);
		View cityRow = convertView.findViewById(R.id.cityItem);
		ChoiceCityActivity.Item item = getItem(position);	
		if (item.type == ChoiceCityActivity.Item.SECTION) {
			txSection.setVisibility(View.VISIBLE);
			cityRow.setVisibility(View.GONE);
			txSection.setText(item.text);
		} else if (item.type == ChoiceCityActivity.Item.ITEM) {	
				HashMap<String, Object> map=item.map;
				txSection.setVisibility(View.GONE);
				cityRow.setVisibility(View.VISIBLE);
				// The record's "value" entry must be present and non-null, or toString throws
				// NullPointerException.
				txCity.setText(map.get("value").toString());
		}
		return convertView;
	}

	@Override
	public int getViewTypeCount() {
		// getItemViewType returns item.type directly, so every type must be 0 or 1 to fit this
		// count.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return getItem(position).type;
	}

	@Override
	public boolean isItemViewTypePinned(int viewType) {
		return viewType == ChoiceCityActivity.Item.SECTION;
	}

}
