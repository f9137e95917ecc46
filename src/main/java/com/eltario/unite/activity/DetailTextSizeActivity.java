/*
 * Lets the user pick the detail text size from three options; one tap stores the choice through
 * UserSessionStore and closes the screen.
 */
package com.eltario.unite.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltario.unite.R;
import com.eltario.unite.widget.UserSessionStore;

public class DetailTextSizeActivity extends BaseActivity implements View.OnClickListener {
    private TextView titleView;
	private LinearLayout sizeBigLayout;
	private LinearLayout sizeNormalLayout;
	private LinearLayout sizeLittleLayout;
	/**
	 * Stored size code: 0 normal, 1 little, 2 big, as mapped in onClick; starts at 0.
	 */
	private int textSize;

	public static void start(Activity activity) {
		Intent intent = new Intent(activity, DetailTextSizeActivity.class);
		activity.startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_size_big:
			textSize = 2;
			break;
		case R.id.ll_size_normal:
			textSize = 0;
			break;
		case R.id.ll_size_little:
			textSize = 1;
			break;
		default:
			break;
		}
		UserSessionStore.setDetailTextSize(textSize);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detailtextsize);
		sizeBigLayout = (LinearLayout) findViewById(R.id.ll_size_big);
		sizeNormalLayout = (LinearLayout) findViewById(R.id.ll_size_normal);
		sizeLittleLayout = (LinearLayout) findViewById(R.id.ll_size_little);
		titleView = (TextView) findViewById(R.id.tv_title_bar_title);
		titleView.setText("正文字体");
		callBack();
		// Listeners are attached after the views are looked up; all three options share this
		// activity's onClick.
		sizeBigLayout.setOnClickListener(this);
		sizeNormalLayout.setOnClickListener(this);
		sizeLittleLayout.setOnClickListener(this);

	}
}
