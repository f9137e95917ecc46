/*
 * Shows a message-board menu with three rows: all messages, those awaiting a reply, and those
 * already replied to. Each row click sets tag to 0, 1 or 2 and opens MyMessageActivity with that
 * tag and 1.
 */
package com.eltario.unite.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltario.unite.R;
import com.eltario.unite.activity.MyMessageActivity;

public class GuestbookFragment extends BaseFragment implements View.OnClickListener{

	private RelativeLayout rl_item_all_message;
	private RelativeLayout rl_item_all_message_wait;
	private RelativeLayout rl_item_all_message_back;
	private TextView title;
	private TextView textView_item_all_message_num;
	private TextView textView_item_all_message_wait_num;
	private TextView textView_item_all_message_back_num;
	/**
	 * Kept as a field, so a click that matches no case launches with the previous value, 0 before
	 * any row is tapped.
	 */
	int tag;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View v=inflater.inflate(R.layout.fragment_guestbook, null);
		title=(TextView) v.findViewById(R.id.tv_title_bar_title);
		title.setText("留言板");
		callBack(v);
		rl_item_all_message=(RelativeLayout) v.findViewById(R.id.rl_item_all_message);
		rl_item_all_message_wait=(RelativeLayout) v.findViewById(R.id.rl_item_all_message_wait);
		rl_item_all_message_back=(RelativeLayout) v.findViewById(R.id.rl_item_all_message_back);
		textView_item_all_message_num=(TextView) v.findViewById(R.id.textView_item_all_message_num);

		textView_item_all_message_wait_num=(TextView) v.findViewById(R.id.textView_item_all_message_wait_num);
		textView_item_all_message_back_num=(TextView) v.findViewById(R.id.textView_item_all_message_back_num);

		rl_item_all_message.setOnClickListener(this);
		rl_item_all_message_wait.setOnClickListener(this);
		rl_item_all_message_back.setOnClickListener(this);
		return v;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//全部留言
		case R.id.rl_item_all_message:
			tag=0;

			break;
			
			//等待回复
		case R.id.rl_item_all_message_wait:
			tag=1;

			break;
			
			//已回复
		case R.id.rl_item_all_message_back:
			tag=2;
			break;

		default:
			break;
		}
		// Runs after the switch for every click, including the default case.
		MyMessageActivity.start(getActivity(), tag, 1);

	}

}
