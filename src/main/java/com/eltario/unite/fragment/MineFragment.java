/*
 * Runs the "mine" page: a menu of rows that open account screens, plus login and register buttons
 * that swap with the user's name once a session exists. onCreateView builds the rows and registers
 * a local broadcast receiver. A refresh broadcast makes getUserData fetch the profile, save it in
 * UserSessionStore and then call getisexpert to store the expert flag. A logout broadcast shows
 * the login buttons again. onClick reads the session cookie store and the stored expert flag to
 * pick which screen opens.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.eltario.unite.R;
import com.eltario.unite.activity.AttentionActivity;
import com.eltario.unite.activity.ExpenseActivity;
import com.eltario.unite.activity.FavorateActivity;
import com.eltario.unite.activity.IncomeActivity;
import com.eltario.unite.activity.LoginActivity;
import com.eltario.unite.activity.MyDownLoadActivity;
import com.eltario.unite.activity.MyMessageActivity;
import com.eltario.unite.activity.MyWorkersActivity;
import com.eltario.unite.activity.SettingActivity;
import com.eltario.unite.activity.VerifyActivity;
import com.eltario.unite.api.ApiClient;
import com.eltario.unite.api.UserSession;
import com.eltario.unite.util.ToastUtils;
import com.eltario.unite.meta.LoginInfoResponse;
import com.eltario.unite.network.AuthCallback;
import com.eltario.unite.widget.UserSessionStore;

import org.json.JSONException;
import org.json.JSONObject;

public class MineFragment extends BaseFragment implements OnClickListener {

	private RelativeLayout purchase_history, income, my_download,
			my_production, my_message, my_favorate, my_attention, setting;
	private TextView tv_history, tv_income, tv_my_download, tv_my_production,
			tv_my_message, tv_my_favorate, tv_setting, tv_my_attention;
	private ImageView iv_pay, iv_income, iv_download, iv_production,
			iv_message, iv_collection, iv_attention, iv_setting;
	private LocalBroadcastManager broadcastManager;
	private MineReceiver mineReceiver;
	/**
	 * Public so other screens can broadcast it to make this page reload the user's profile.
	 */
	public static final String ACTION = "MineFragment_action";
	/**
	 * One client serves both requests. getUserData sets its cookie store, and getisexpert, called
	 * only from that request's callback, reuses it.
	 */
	private HttpUtils httpUtils = new HttpUtils();
	TextView user_name;
	LinearLayout llayout_login_btn;
	private Button login_enter, register_enter;
	/**
	 * Callers pass a new response and empty params on each refresh. The callback parses the reply
	 * into the response, then always chains into getisexpert.
	 */
	final void getUserData(final LoginInfoResponse response, final RequestParams params) {
		
		// Attaches the current session cookies before the request, so the call runs as the
		// logged-in user.
		httpUtils.configCookieStore(UserSession.cookieStore);
		ApiClient.getInstance().getUserInfo(httpUtils, params,new AuthCallback() {
			@Override
			public void getIOAuthCallBack(String paramString) {
				try {
					response.jsonparser(new JSONObject(paramString));
					// Only status "1" counts as success. Any other status leaves the view and
					// stored data as they were.
					if("1".equals(response.getStatus())){
						llayout_login_btn.setVisibility(View.GONE);
						user_name.setVisibility(View.VISIBLE);
						// The real name is stored before the label reads it back, so the label and
						// the store hold the same value.
						UserSessionStore.setUserName(response.getLoginData().getBase().getRealname());
						user_name.setText(UserSessionStore.getUserName());
						
						// Saved here because getisexpert reads the user id from this stored login
						// data.
						UserSessionStore.saveLoginData(response.getLoginData());
					}else{
						// Shows the server's own message text.
						ToastUtils.show(
								getActivity(),
								response.getMessage(), 200);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Outside the try, so it also runs after a failed status or a parse error. It then
				// uses whatever login data was saved last.
				getisexpert();
			}
			
		});
	}
	
	/**
	 * Asks the server whether the saved user is an expert. onClick reads that flag for the income
	 * and production rows.
	 */
	final void getisexpert(){
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("user_id", UserSessionStore.loadLoginData().getLogin().getUserid());
		ApiClient.getInstance().getExpert(httpUtils, params, new AuthCallback() {
			
			@Override
			public void getIOAuthCallBack(String paramString) {
				JSONObject json;
				try {
					
					
					json = new JSONObject(paramString);
					if("1".equals(json.getString("status"))){
						// Updated only on status "1". Any other reply keeps the previous flag.
						UserSessionStore.setUserExpert(json.getBoolean("data"));
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The row and button lookups in initView must finish before the receiver or the session
		// check below touch user_name and llayout_login_btn.
		View view = inflater.inflate(R.layout.mine_fragment, null);
		initView(view);
		
		broadcastManager = LocalBroadcastManager.getInstance(getActivity());
		// 生成一个广播接收器
		IntentFilter dynamicFilter = new IntentFilter();
		dynamicFilter.addAction(MineFragment.ACTION);
		dynamicFilter.addAction(SettingFragment.LOGOUT_ACTION);
		// Registered every time the view is created. onDestroyView removes it, so a destroyed view
		// never receives broadcasts.
		broadcastManager.registerReceiver(mineReceiver = new MineReceiver()  , dynamicFilter);
		
		// A non-null cookie store counts as logged in, here and in onClick. The name shown is the
		// one UserSessionStore kept from the last profile fetch.
		if (UserSession.cookieStore != null) {
			llayout_login_btn.setVisibility(View.GONE);
			user_name.setVisibility(View.VISIBLE);
			user_name.setText(UserSessionStore.getUserName());
		}
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Pairs with the registration in onCreateView. Without it, each new view would add another
		// receiver still tied to old widgets.
		broadcastManager.unregisterReceiver(mineReceiver);
	}
	
	class MineReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Each refresh starts from a fresh response and empty parameters, so no data carries
			// over from an earlier fetch.
			if (intent.getAction() == ACTION) {
				LoginInfoResponse response = new LoginInfoResponse();
				RequestParams params = new RequestParams();
				getUserData(response,params);
			}
			// On logout only the visibility flips. This page leaves the stored name and login data
			// alone.
			if(intent.getAction() == SettingFragment.LOGOUT_ACTION)
			{
				llayout_login_btn.setVisibility(View.VISIBLE);
				user_name.setVisibility(View.GONE);
				
			}
		}
	}

	/**
	 * Every row layout has children with the same ids. Looking up text and icon from each row, not
	 * the whole view, gets that row's own children.
	 */
	private void initView(View view) {
		purchase_history = (RelativeLayout) view
				.findViewById(R.id.purchase_history);
		income = (RelativeLayout) view.findViewById(R.id.income);
		my_download = (RelativeLayout) view.findViewById(R.id.my_download);
		my_production = (RelativeLayout) view.findViewById(R.id.my_production);
		my_message = (RelativeLayout) view.findViewById(R.id.my_message);
		my_favorate = (RelativeLayout) view.findViewById(R.id.my_favorate);
		my_attention = (RelativeLayout) view.findViewById(R.id.my_attention);
		setting = (RelativeLayout) view.findViewById(R.id.setting);

		tv_history = (TextView) purchase_history
				.findViewById(R.id.textView_mine_item);
		tv_income = (TextView) income.findViewById(R.id.textView_mine_item);
		tv_my_download = (TextView) my_download
				.findViewById(R.id.textView_mine_item);
		tv_my_production = (TextView) my_production
				.findViewById(R.id.textView_mine_item);
		tv_my_message = (TextView) my_message
				.findViewById(R.id.textView_mine_item);
		tv_my_favorate = (TextView) my_favorate
				.findViewById(R.id.textView_mine_item);
		tv_my_attention = (TextView) my_attention
				.findViewById(R.id.textView_mine_item);
		tv_setting = (TextView) setting.findViewById(R.id.textView_mine_item);
		iv_pay = (ImageView) purchase_history.findViewById(R.id.imageView_mine_icon);
		iv_income = (ImageView) income.findViewById(R.id.imageView_mine_icon);
		iv_download = (ImageView) my_download.findViewById(R.id.imageView_mine_icon);
		iv_production = (ImageView) my_production.findViewById(R.id.imageView_mine_icon);
		iv_message = (ImageView) my_message.findViewById(R.id.imageView_mine_icon);
		iv_collection = (ImageView) my_favorate.findViewById(R.id.imageView_mine_icon);
		iv_attention = (ImageView) my_attention.findViewById(R.id.imageView_mine_icon);
		iv_setting = (ImageView) setting.findViewById(R.id.imageView_mine_icon);
		
		// Each icon gets a selector drawable, which changes its look by the icon's state.
		iv_pay.setBackgroundResource(R.drawable.mine_pay_selector);
		iv_income.setBackgroundResource(R.drawable.mine_income_selector);
		iv_download.setBackgroundResource(R.drawable.mine_download_selector);
		iv_production.setBackgroundResource(R.drawable.mine_production_selector);
		iv_message.setBackgroundResource(R.drawable.mine_message_selector);
		iv_collection.setBackgroundResource(R.drawable.mine_conlection_selector);
		iv_attention.setBackgroundResource(R.drawable.mine_attetion_selector);
		iv_setting.setBackgroundResource(R.drawable.mine_setting_selector);
		login_enter = (Button) view.findViewById(R.id.login_enter);
		register_enter = (Button) view.findViewById(R.id.register_enter);
		user_name = (TextView) view.findViewById(R.id.user_name);
		llayout_login_btn = (LinearLayout)view.findViewById(R.id.llayout_login_button);
		// Row labels come from string resources, so they follow the app's locale.
		tv_history.setText(getResources().getString(R.string.button_mine_xiaofeimingxi));
		tv_income.setText(getResources().getString(R.string.button_mine_shourumingxi));
		tv_my_download.setText(getResources().getString(R.string.button_mine_wodexiazai));
		tv_my_production.setText(getResources().getString(R.string.button_mine_wodezuopin));
		tv_my_message.setText(getResources().getString(R.string.button_mine_wodeliuyan));
		tv_my_favorate.setText(getResources().getString(R.string.button_mine_wodeshoucang));
		tv_setting.setText(getResources().getString(R.string.button_mine_shezhi));
		tv_my_attention.setText(getResources().getString(R.string.button_mine_wodeguanzhu));
		purchase_history.setOnClickListener(this);
		income.setOnClickListener(this);
		my_download.setOnClickListener(this);
		my_production.setOnClickListener(this);
		my_favorate.setOnClickListener(this);
		my_message.setOnClickListener(this);
		my_attention.setOnClickListener(this);
		setting.setOnClickListener(this);
		// The login and register buttons share this click handler with the menu rows.
		login_enter.setOnClickListener(this);
		register_enter.setOnClickListener(this);
		
	}

	/**
	 * Most entries need UserSession.cookieStore and open the login screen when it is null. Income only
	 * checks the expert flag and does nothing for non-experts. My message does nothing while
	 * logged out. My production needs both a login and the expert flag, so a logged-in non-expert
	 * gets no response. Settings always opens.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_enter:
			/** 登录 **/
			LoginActivity.start(getActivity());
			break;
		case R.id.register_enter:
			/** 注册 **/
			VerifyActivity.start(getActivity());
			break;
		case R.id.purchase_history:
			if (UserSession.cookieStore == null) {
				LoginActivity.start(getActivity());
			} else {
				ExpenseActivity.start(getActivity());
			}
			break;
		case R.id.income:
			if (UserSessionStore.isUserExpert()){
				IncomeActivity.start(getActivity());
			}
			break;
		case R.id.my_download:
			if (UserSession.cookieStore == null) {
				LoginActivity.start(getActivity());
			} else {
				Intent intent_down = new Intent(getActivity(), MyDownLoadActivity.class);
				startActivity(intent_down);
			}

			break;
		case R.id.my_production:
			if (UserSession.cookieStore == null) {
				LoginActivity.start(getActivity());
			} else if (UserSessionStore.isUserExpert()){
					Intent intent_pro = new Intent(getActivity(), MyWorkersActivity.class);
					startActivity(intent_pro);
			}
			break;
		case R.id.my_message:
			if (UserSession.cookieStore != null) {
				MyMessageActivity.start(getActivity(), 0, 0);
			}
			break;
		case R.id.my_favorate:
			if (UserSession.cookieStore == null) {
				LoginActivity.start(getActivity());
			} else {
				Intent intent_fav = new Intent(getActivity(), FavorateActivity.class);
				startActivity(intent_fav);
			}
			break;
		case R.id.my_attention:
			if (UserSession.cookieStore == null) {
				LoginActivity.start(getActivity());
			} else {
				AttentionActivity.start(getActivity());
			}
			break;
		case R.id.setting:
			Intent intent_set = new Intent(getActivity(), SettingActivity.class);
			startActivity(intent_set);

			break;

		default:
			break;
		}
	}

}
