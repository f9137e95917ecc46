/*
 * Collects a nickname and a password typed twice, checks them, and registers the phone number
 * verified on the previous screen. The verification code, phone number and optional country code
 * arrive as launch extras in onCreateView. onClick validates the form in a fixed order and sends
 * the values as query string parameters through the shared ApiClient. The asynchronous callback
 * parses the JSON reply into the fragment's single RegisterResponse. Its status decides whether to
 * open login, close the flow or stay.
 */
package com.eltario.unite.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.eltario.unite.R;
import com.eltario.unite.activity.AgreementActivity;
import com.eltario.unite.activity.LoginActivity;
import com.eltario.unite.activity.VerifyActivity;
import com.eltario.unite.api.ApiClient;
import com.eltario.unite.util.ToastUtils;
import com.eltario.unite.meta.RegisterResponse;
import com.eltario.unite.network.AuthCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class RegisterFragment extends BaseFragment implements OnClickListener,
		OnCheckedChangeListener {

	/**
	 * 网络请求工具类
	 */
	private HttpUtils httpUtils = new HttpUtils();

	/**
	 * 标题
	 */
	private TextView title;


	/**
	 * Submission is refused with a notice while this is unchecked.
	 */
	private CheckBox checkBox_read;

	public static int REGISTERRESULTCODE = 15142;

	/**
	 * 同意协议
	 */
	private TextView textView_deal;

	/**
	 * 密码
	 */
	private EditText editText_password_set;

	/**
	 * 密码确认
	 */
	private EditText editText_password_twice;

	/**
	 * 手机号
	 */
	private String phoneNum;

	/**
	 * 验证码
	 */
	private String smscode;

	/**
	 * 注册
	 */
	private Button button_register_submit;

	/**
	 * 昵称
	 */
	private EditText editText_user_nikename;

	/**
	 * Replaced by the launch extra, which may be null; it is sent only when non-empty.
	 */
	private String countrycode = "";

	RegisterResponse registerResponse;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_register, null);
		initView(view);
		// All three values come from the launch bundle, so the activity must be started with
		// extras for getExtras to return one.
		smscode = getActivity().getIntent().getExtras().getString("smscode");
		phoneNum = getActivity().getIntent().getExtras().getString("phoneNum");
		countrycode = getActivity().getIntent().getExtras().getString("countrycode");
		registerResponse = new RegisterResponse();
		return view;
	}

	/**
	 * 初始化界面
	 */
	private void initView(View view) {
		title = (TextView) view.findViewById(R.id.tv_title_bar_title);
		title.setText("注册");
		textView_deal = (TextView) view.findViewById(R.id.textView_deal);
		button_register_submit = (Button) view
				.findViewById(R.id.button_register_submit);
		editText_user_nikename = (EditText) view
				.findViewById(R.id.editText_user_nikename);
		editText_password_set = (EditText) view
				.findViewById(R.id.editText_password_set);
		editText_password_twice = (EditText) view
				.findViewById(R.id.editText_password_twice);
		checkBox_read = (CheckBox) view.findViewById(R.id.checkBox_read);
		callBack(view);
		button_register_submit.setOnClickListener(this);
		textView_deal.setOnClickListener(this);
		checkBox_read.setOnCheckedChangeListener(this);
	}

	@Override
	public void onClick(View v) {
		String password, passwordtwice;
		switch (v.getId()) {
		case R.id.button_register_submit:// 确认提交
			// Checks run in this order and stop at the first failure: agreement ticked, code and
			// phone present, nickname, password, confirmation, then equality. Only a missing code
			// or phone fails without a message.
			if (checkBox_read.isChecked()) {// 已勾选协议
				String nikename = editText_user_nikename.getText().toString();
				password = editText_password_set.getText().toString();
				passwordtwice = editText_password_twice.getText().toString();
				if (TextUtils.isEmpty(smscode) || TextUtils.isEmpty(phoneNum)) {
					return;
				} else {
					if (TextUtils.isEmpty(nikename)) {
						ToastUtils.show(getActivity(), "昵称不可为空", 200);
						return;
					} else {
						// 对用户的密码进行判断
						if (!TextUtils.isEmpty(password)) {
							if (!TextUtils.isEmpty(passwordtwice)) {
								// Passwords are compared exactly, so abc and abc with a trailing
								// space differ and are rejected.
								if (password.equals(passwordtwice)) {

									RequestParams params = new RequestParams();
									List<NameValuePair> list = new ArrayList<NameValuePair>();
									list.add(new BasicNameValuePair("mobile",
											phoneNum));
									list.add(new BasicNameValuePair("code",
											smscode));
									list.add(new BasicNameValuePair("name",
											nikename));
									list.add(new BasicNameValuePair("pwd",
											password));
									// Country code is optional; with an empty value the request
									// carries only mobile, code, name and pwd.
									if (!TextUtils.isEmpty(countrycode)) {
										list.add(new BasicNameValuePair(
												"countrycode", countrycode));
									}
									// The four or five pairs go into the query string, not the
									// body.
									params.addQueryStringParameter(list);

									ApiClient.getInstance().register(httpUtils,
											params, new AuthCallback() {

												@Override
												public void getIOAuthCallBack(
														String t) {
													try {
														// A reply that is not JSON is only printed, and the
														// status check below then runs on whatever the
														// response object holds.
														registerResponse
																.jsonparser(new JSONObject(
																		t));
													} catch (JSONException e) {
														e.printStackTrace();
													}

													// Status "0" shows the server message and closes
													// both the verification screen and this screen
													// without opening login. Status "1" opens login. Any
													// other status, or none, leaves this screen open and
													// says registration failed.
													if ("0"
															.equals(registerResponse
																	.getStatus())) {
														ToastUtils.show(
																getActivity(),
																registerResponse.getMessage(),
																200);
														// The verification activity is reached through its
														// static reference, so it must still exist when the
														// reply arrives.
														VerifyActivity.activity
																.finish();
														getActivity().finish();// 关闭当前fragment的activity
													} else if ("1"
															.equals(registerResponse
																	.getStatus())) {
														ToastUtils.show(
																getActivity(),
																"注册成功", 2000);
														// Login is started before both activities finish, so
														// it is what remains on top after they close.
														LoginActivity
																.start(getActivity());
														VerifyActivity.activity
																.finish();
														getActivity().finish();// 关闭当前fragment的activity
													} else {
														ToastUtils.show(
																getActivity(),
																"注册失败", 200);
													}
												}
											});
								} else {
									ToastUtils
											.show(getActivity(),
													"两次输入密码不一致，请重新输入", 200);
								}
							} else {
								ToastUtils.show(getActivity(), "请再次输入密码", 200);
							}
						} else {
							ToastUtils.show(getActivity(), "密码不可为空", 200);
						}
					}
				}
			} else {
				ToastUtils.show(getActivity(), "请阅读样例平台服务使用协议", 200);
			}
			break;
		case R.id.textView_deal:// 协议
			// Opens the agreement screen; ticking the checkbox is still left to the user.
			AgreementActivity.start(getActivity());// 跳转协议界面
			break;

		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	}
}
