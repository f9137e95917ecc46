/*
 * Shows the signed-in user's followed people as a grid of avatars and names. The list is fetched
 * with the stored user id and the shared session cookies. onCreateView builds the image options,
 * shows a loading dialog and starts the first fetch; onResume and any local broadcast with
 * ATTENTIONLOGIN_ACTION fetch it again. A response with status "1" replaces the grid's adapter,
 * and any other status opens the login screen. Tapping a cell opens ProcessorActivity with that
 * person's id.
 */
package com.eltario.unite.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltario.unite.R;
import com.eltario.unite.activity.LoginActivity;
import com.eltario.unite.activity.ProcessorActivity;
import com.eltario.unite.api.ApiClient;
import com.eltario.unite.api.UserSession;
import com.eltario.unite.meta.AttentionListRequest;
import com.eltario.unite.meta.AttentionModel;
import com.eltario.unite.network.ApiUrls;
import com.eltario.unite.network.AuthCallback;
import com.eltario.unite.widget.UserSessionStore;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AttentionFragment extends BaseFragment implements OnItemClickListener {
	GridView gridView_attention_person;
	AttentionAdapter adapter;
	private HttpUtils httpUtils = new HttpUtils();
	AttentionListRequest attentionListRequest;
	List<AttentionModel> totallist;
	ImageLoader imageLoader = ImageLoader.getInstance();
	private LocalBroadcastManager mLocalBroadcastManager;
	private AttentionLoginReciver attentionLoginReciver;
	/**
	 * Action the receiver is registered for; any local broadcast sent with this action reloads the
	 * list.
	 */
	public static String ATTENTIONLOGIN_ACTION = "DDDFS";
	private TextView title;
	DisplayImageOptions options;

	/**
	 * Sends the uid from the saved login data with page "-1". The parsed result lands in
	 * attentionListRequest, which onItemClick later reads by position.
	 */
	final void getAttentionData() {
		RequestParams params = new RequestParams();
		String uid = UserSessionStore.loadLoginData().getLogin().getUserid();
		params.addQueryStringParameter("uid", uid);
		params.addQueryStringParameter("page", "-1");
		// Uses the cookie store held in UserSession, so this request shares cookies with the app's
		// other requests.
		httpUtils.configCookieStore(UserSession.cookieStore);
		ApiClient.getInstance().getAttentionList(httpUtils, params,
				new AuthCallback() {
					@Override
					public void getIOAuthCallBack(String jsonResult) {
						try {
							attentionListRequest.jsonparser(new JSONObject(
									jsonResult));
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// The literal-first equals also handles a null status. Status "1" builds a
						// new adapter over the returned models; any other status opens
						// LoginActivity.
						if ("1".equals(attentionListRequest.getStatus())) {
							totallist = attentionListRequest.getData()
									.getModels();
							adapter = new AttentionAdapter(getActivity(),
									totallist);
							gridView_attention_person.setAdapter(adapter);
						}else {
							Intent intent = new Intent(getActivity(),LoginActivity.class);
							startActivity(intent);
						}
						// Closes the loading dialog on both branches; dismissDialog does nothing
						// if no dialog was ever shown.
						dismissDialog();
					}
				});
	}

	private void initLatestListInfo(boolean isFirst) {
		if (isFirst) {
			getAttentionData();
		} else if (!isFirst) {
			getAttentionData();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads the list each time the fragment resumes.
		getAttentionData();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// Must exist before the first fetch, because the callback parses into this object.
		attentionListRequest = new AttentionListRequest();
		totallist = new ArrayList<AttentionModel>();
		// The options must be built before any cell calls displayImage with them.
		setUpDepend();

		View view = inflater
				.inflate(R.layout.fragment_attention, null);
		gridView_attention_person = (GridView) view
				.findViewById(R.id.gridView_attention_person);
		gridView_attention_person.setOnItemClickListener(this);
		title = (TextView) view.findViewById(R.id.tv_title_bar_title);
		title.setText("我的关注");
		callBack(view);
		// Shown before the request starts, so the callback's dismissDialog has a dialog to close.
		showDialog(getActivity(), "正在加载");
		getAttentionData();
		IntentFilter filter = new IntentFilter();
		filter.addAction(ATTENTIONLOGIN_ACTION); // 只有持有相同的action的接受者才能接收此广播
		mLocalBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
		attentionLoginReciver = new AttentionLoginReciver();
		mLocalBroadcastManager.registerReceiver(attentionLoginReciver, filter); // 注册自定义动态广播消息
		return view;

	}

	@Override
	public void onDestroyView() {
		// Pairs with the registration in onCreateView, so broadcasts no longer trigger reloads
		// once the view is gone.
		mLocalBroadcastManager.unregisterReceiver(attentionLoginReciver);
		super.onDestroyView();
	}

	class AttentionAdapter extends BaseAdapter {
		private Context context;

		private List<AttentionModel> list;

		/**
		 * Keeps the reference it is given, so the adapter reads the same list instance that the
		 * callback stored in totallist.
		 */
		public AttentionAdapter(Context context, List list) {
			super();
			this.context = context;
			this.list = list;
		}

		@Override
		public int getCount() {
			return this.list.size();
		}

		@Override
		public Object getItem(int position) {
			return this.list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are recycled through the ViewHolder tag, so findViewById runs only when a new
			// cell is inflated.
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.item_fragment_attention, null);
				holder = new ViewHolder();
				holder.iv_specialist_pic = (ImageView) convertView
						.findViewById(R.id.imageView_specialist_pic);
				holder.textView_specialist_name = (TextView) convertView
						.findViewById(R.id.textView_specialist_name);
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Builds the avatar URL from the base, the followed user's id and "/width/1000"; for
			// example, fuid "42" gives AVATAR_BASE_URL + "42/width/1000".
			final String url = ApiUrls.AVATAR_BASE_URL + list.get(position).getFuid() + "/width/1000";
			imageLoader.displayImage(url, holder.iv_specialist_pic, options);
			holder.textView_specialist_name.setText(list.get(position)
					.getFusername());
			return convertView;
		}

		class ViewHolder {
			ImageView iv_specialist_pic;
			TextView textView_specialist_name;
		}

	}

	/* (non-Javadoc)
	 * 
	 * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android
	 * .widget.AdapterView, android.view.View, int, long) */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(getActivity(), ProcessorActivity.class);
		Bundle bundle = new Bundle();
		// Reads the id from the last parsed response, which is the list the adapter shows after a
		// status "1" reply.
		bundle.putString("expert_id", attentionListRequest.getData().getModels().get(position).getFuid());
		intent.putExtras(bundle);
		startActivity(intent);
	}

	private void setUpDepend() {
		// Uses the same placeholder drawable while loading, for an empty URL and on failure;
		// loaded images are cached both in memory and on disk.
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.professor_face_bg)
		.showImageForEmptyUri(R.drawable.professor_face_bg) 
		.showImageOnFail(R.drawable.professor_face_bg)
		.cacheInMemory(true) 
		.cacheOnDisc(true) 
		.build();
}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	class AttentionLoginReciver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			// Delivered on the main thread by LocalBroadcastManager; this reload shows no loading
			// dialog.
			getAttentionData();
		}
	}
}
