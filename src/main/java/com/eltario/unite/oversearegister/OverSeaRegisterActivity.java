/*
 * Shows the resource country list in a plain list; tapping a row finishes the screen and hands
 * back the row's dialling code as the extra.
 */
package com.eltario.unite.oversearegister;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.eltario.unite.R;
import com.eltario.unite.activity.BaseActivity;

/**
 * 海外手机入口: the user picks a country from a list; the screen answers result 99 with its
 * dialling code as "rpText", such as "+852".
 */
public class OverSeaRegisterActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_oversea);
		setTitle("选择国家和地区");
		callBack();
		ListView listView = (ListView) findViewById(R.id.lv_country);
		// Rows come straight from R.array.country_codes; the list is fixed and not filtered.
		listView.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, getResources()
						.getStringArray(R.array.country_codes)));
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		String item = (String) parent.getItemAtPosition(position);
		Intent data = new Intent();
		// Takes the text from the last '+' to the end, so every row must end with its code: "Hong
		// Kong +852" gives "+852". A row with no '+' makes lastIndexOf return -1, and substring
		// then throws.
		data.putExtra("rpText", item.substring(item.lastIndexOf('+')));
		// Result code 99 rather than RESULT_OK, so the caller must match 99.
		setResult(99, data);
		finish();
	}
}
