/*
 * Signs in with a phone number or email plus password, adding a country code when a non-+86 prefix
 * was picked. The prefix comes back from OverSeaRegisterActivity through onActivityResult into
 * rpText, which the submit click reads to derive countrycode. On success the session cookie,
 * credentials and login type are stored, the shared cookie store is reloaded, two local broadcasts
 * tell other screens about the login, and the activity finishes.
 */
package com.eltario.unite.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.eltario.unite.R;
import com.eltario.unite.activity.FindActivity;
import com.eltario.unite.activity.VerifyActivity;
import com.eltario.unite.api.ApiClient;
import com.eltario.unite.api.UserSession;
import com.eltario.unite.meta.LoginResponse;
import com.eltario.unite.network.AuthCallback;
import com.eltario.unite.oversearegister.OverSeaRegisterActivity;
import com.eltario.unite.util.ToastUtils;
import com.eltario.unite.util.ValidateUtil;
import com.eltario.unite.widget.UserSessionStore;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录
 */
public class LoginFragment extends BaseFragment implements View.OnClickListener {
	private TextView btn_register;
	private TextView find_btn;
	private Button button_login_submit;
	private EditText editText_user_id;
	private EditText editText_password;

	String phoneNum;
	String password;
	private TextView title;
	private TextView tv_prefix;
	private ImageView iv_prefix;
	private String rpText;
	/**
	 * Stays "" when no prefix was picked or the prefix is "+86"; then no countrycode parameter is
	 * sent.
	 */
	private String countrycode = "";
	private TextView tv_outsea;
	LoginResponse loginResponse;
	/**
	 * "email" or "mobile" as sent in the request; stored as the login type only after success.
	 */
	String type;
	HttpUtils httpUtils = new HttpUtils();
	LocalBroadcastManager broadcastManager;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_login, null);
		title = (TextView) view.findViewById(R.id.tv_title_bar_title);
		title.setText("登录");
		iv_prefix = (ImageView) view
				.findViewById(R.id.iv_prefix);
		tv_prefix = (TextView) view.findViewById(R.id.tv_prefix);
		tv_outsea = (TextView) view.findViewById(R.id.tv_outsea);
		callBack(view);
		btn_register = (TextView) view.findViewById(R.id.textView_new_regist);
		find_btn = (TextView) view.findViewById(R.id.textView_find_back);
		editText_user_id = (EditText) view.findViewById(R.id.editText_user_id);
		editText_password = (EditText) view.findViewById(R.id.editText_password);
		button_login_submit = (Button) view
				.findViewById(R.id.button_login_submit);
		tv_outsea.setOnClickListener(this);
		btn_register.setOnClickListener(this);
		find_btn.setOnClickListener(this);
		button_login_submit.setOnClickListener(this);
		broadcastManager = LocalBroadcastManager.getInstance(getActivity());

		return view;
	}

	/**
	 * 获得登录数据
	 */
	private LoginResponse getLoginData(RequestParams params) {
		showDialog(getActivity(), "正在登录");
		// The request is asynchronous, so the loginResponse returned below is the object this
		// callback fills in later.
		ApiClient.getInstance().login(httpUtils, params,
				new AuthCallback() {
					@Override
					public void getIOAuthCallBack(String message) {
						try {
							loginResponse
									.jsonparser(new JSONObject(
											message));
							if ("1".equals(loginResponse.getStatus())) {
								// Looks for the cookie whose name equals the session name in the
								// response; only the first match is saved, and with no match none
								// is saved.
								List<Cookie> cookies = ((DefaultHttpClient) httpUtils.getHttpClient()).getCookieStore().getCookies();
								for (int i = 0; i < cookies.size(); i++) {
									if(loginResponse.getSessionName().equals(cookies.get(i).getName())){
										UserSessionStore.saveSession(loginResponse,cookies.get(i));
										break;
									}
								}
								UserSessionStore.setUserId(phoneNum);
								UserSessionStore.setUserPassword(password);
								UserSessionStore.setLoginType(type);
								// Reloading the shared store lets later requests that configure
								// UserSession.cookieStore send the new session.
								UserSession.cookieStore = UserSessionStore.loadCookieStore();
								Intent intent = new Intent();
								// Local broadcasts reach only receivers in this app, one for each
								// screen action.
								intent.setAction(MineFragment.ACTION);
								intent.putExtra("name", "aa");
								broadcastManager.sendBroadcast(intent);
								Intent attentiontent = new Intent();
								attentiontent.setAction(AttentionFragment.ATTENTIONLOGIN_ACTION);
								broadcastManager.sendBroadcast(attentiontent);
								getActivity().finish();
							} else {
								ToastUtils.show(getActivity(), loginResponse
										.getMessage(), 200);
							}
						} catch (JSONException e) {
							// dismissDialog runs here and again after the catch; the success and
							// failure paths reach only the later call.
							dismissDialog();
							e.printStackTrace();
							ToastUtils.show(getActivity(), "登录失败", 200);
						}
						dismissDialog();

					}
				});
		return loginResponse;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request 100 with result 99 updates rpText; otherwise the earlier prefix, if any,
		// stays in effect.
		if (requestCode == 100 && resultCode == 99) {
			rpText = data.getStringExtra("rpText");
		}
		if(!TextUtils.isEmpty(rpText)) {
			// "+86" shows the image and hides the text; any other prefix is shown as text.
			if ("+86".equals(rpText)) {
				tv_prefix.setVisibility(View.GONE);
				iv_prefix.setVisibility(View.VISIBLE);

			} else {
				tv_prefix.setText(rpText);
				tv_prefix.setVisibility(View.VISIBLE);
				iv_prefix.setVisibility(View.GONE);

			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_outsea:
				startActivityForResult(new Intent(getActivity(), OverSeaRegisterActivity.class), 100);
				break;
		case R.id.textView_new_regist:
			VerifyActivity.start(getActivity());
			break;
		case R.id.textView_find_back:
			FindActivity.start(getActivity());
			break;
		case R.id.button_login_submit:
			// A fresh response object per attempt, so fields from an earlier try don't carry over.
			loginResponse = new LoginResponse();
			phoneNum = editText_user_id.getText().toString();
			if(!TextUtils.isEmpty(rpText)) {
				if ("+86".equals(rpText)) {
					countrycode = "";
				} else {
					// Drops the first character, e.g. "+852" gives "852".
					countrycode = rpText.substring(1, rpText.length());
				}
			}
			if (!TextUtils.isEmpty(phoneNum)) {
				// Accepted if countrycode plus number passes the mobile check or the raw input
				// passes the email check; e.g. "852" and "91234567" are checked together as
				// "85291234567".
				if(!ValidateUtil.isMobile(countrycode+phoneNum)&&!ValidateUtil.isEmail(phoneNum)){
					ToastUtils.show("手机号或邮箱格式不正确");
					return;
				}
			}else{
				ToastUtils.show("手机号或邮箱不能为空");
				return;
			}

			password = editText_password.getText().toString();
			if (!TextUtils.isEmpty(password)) {

					RequestParams params = new RequestParams();
					List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
					nameValuePairs
							.add(new BasicNameValuePair("loginuser", phoneNum));
					nameValuePairs.add(new BasicNameValuePair("pwd", password));
					// Any "@" makes the request an email login; everything else is sent as mobile.
					if(phoneNum.contains("@")){
						type="email";
						nameValuePairs
								.add(new BasicNameValuePair("type", "email"));
					}else {
						type = "mobile";
						nameValuePairs
								.add(new BasicNameValuePair("type", "mobile"));
					}
					if(!TextUtils.isEmpty(countrycode)) {
						nameValuePairs.add(new BasicNameValuePair("countrycode", countrycode));
					}
					params.addBodyParameter(nameValuePairs);
					getLoginData(params);
			} else {
				ToastUtils.show(getActivity(), "请输入密码",
						200);
			}

			break;
		}

	}
}
