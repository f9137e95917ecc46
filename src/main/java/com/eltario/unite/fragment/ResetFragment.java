/*
 * Lets the user set a new password for a phone number verified earlier. onCreateView reads the
 * phone number, SMS code and optional country code from the launch extras. onClick checks the two
 * entries and builds form body parameters. getResetData posts them through ApiClient and reacts to
 * the parsed reply. On success login is opened while this screen stays open.
 */
package com.eltario.unite.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.eltario.unite.R;
import com.eltario.unite.activity.LoginActivity;
import com.eltario.unite.api.ApiClient;
import com.eltario.unite.util.ToastUtils;
import com.eltario.unite.meta.ResetResponse;
import com.eltario.unite.network.AuthCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * <p>
 * Title: ResetFragment.java
 * </p>
 * <p>
 * Description:重置密码
 * </p>
 */
public class ResetFragment extends BaseFragment implements OnClickListener {

	/**
	 * 标题
	 */
	private TextView title;

	/**
	 * 网络请求工具类
	 */
	private HttpUtils httpUtils = new HttpUtils();


	/**
	 * 提交
	 */
	private Button submit;

	/**
	 * 密码
	 */
	private EditText editText_password_set;
	/**
	 * 重复密码
	 */
	private EditText editText_password_twice;

	/**
	 * 手机号码
	 */
	private String phoneNum;

	/**
	 * 验证码
	 */
	private String smscode;

	private String countrycode = "";

	/**
	 * Set by onClick to the last entry submitted.
	 */
	private String password;

	private View view;

	ResetResponse resetResponse;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.fragment_reset, null);
		title = (TextView) view.findViewById(R.id.tv_title_bar_title);
		title.setText("重置密码");
		callBack(view);
		submit = (Button) view.findViewById(R.id.button_register_reset);
		editText_password_set = (EditText) view
				.findViewById(R.id.editText_password_set);
		editText_password_twice = (EditText) view
				.findViewById(R.id.editText_password_twice);
		Bundle bundle = getActivity().getIntent().getExtras();
		phoneNum = bundle.getString("phoneNum");
		smscode = bundle.getString("smscode");
		// Overrides the empty default and may be null when the extra is absent.
		countrycode = bundle.getString("countrycode");
		resetResponse = new ResetResponse();
		submit.setOnClickListener(this);
		return view;
	}

	/**
	 * 密码重置
	 * 
	 * @param params
	 */
	private void getResetData(RequestParams params) {

		ApiClient.getInstance().resetPassword(httpUtils, params, new AuthCallback() {
			@Override
			public void getIOAuthCallBack(String result) {

				// A fresh response object per reply, so a parse failure leaves no status from an
				// earlier attempt.
				resetResponse = new ResetResponse();
				try {
					resetResponse.jsonparser(new JSONObject(result));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Only status "1" counts as success. Every other status, including none after a
				// parse error, shows the server message.
				if ("1".equals(resetResponse.getStatus())) {
					ToastUtils.show(getActivity(), "密码重置成功", 200);
					// Login opens on top; this activity is not finished here.
					LoginActivity.start(getActivity());
				} else {
					ToastUtils.show(getActivity(), resetResponse.getMessage(),
							200);
				}

			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_register_reset:
			// 对用户的密码进行判断
			password = editText_password_set.getText().toString();
			String passwordtwice = editText_password_twice.getText().toString();
			// An empty password or confirmation is ignored with no message and no request, unlike
			// a mismatch.
			if (!TextUtils.isEmpty(password)) {
				if (!TextUtils.isEmpty(passwordtwice)) {
					if (password.equals(passwordtwice)) {
						// 密码填写完整，提交密码重置请求
						RequestParams params = new RequestParams();
						// Values go in the request body; phoneNum and smscode are sent as read
						// from the extras.
						params.addBodyParameter("mobile", phoneNum);
						params.addBodyParameter("code", smscode);
						params.addBodyParameter("pwd", password);
						// Country code is added only when non-empty, so a missing (null) extra
						// leaves it out.
						if (!TextUtils.isEmpty(countrycode)) {
							params.addBodyParameter("countrycode", countrycode);
						}
						getResetData(params);
					} else {
						ToastUtils.show(getActivity(), "两次输入密码不一致，请重新输入", 200);
					}
				}
			}
			break;

		default:
			break;
		}
	}

}
