/*
 * First registration step: the user enters a phone number and an SMS code. Getting a code runs a
 * chain. The number is checked locally with the current country code in front, then the server is
 * asked whether it is taken. Only a reply with status "0" and no "message" lets getSmsData request
 * the code. A status "1" reply to that request starts a 60-second countdown that blocks new
 * requests until it ends. The overseas entry opens a picker whose result sets countrycode and the
 * prefix display. Next passes the code, phone and country code to RegisterActivity.
 */
package com.eltario.unite.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import com.lidroid.xutils.http.client.entity.BodyParamsEntity;
import com.eltario.unite.R;
import com.eltario.unite.activity.RegisterActivity;
import com.eltario.unite.api.ApiClient;
import com.eltario.unite.meta.SmsCodeResponse;
import com.eltario.unite.network.AuthCallback;
import com.eltario.unite.oversearegister.OverSeaRegisterActivity;
import com.eltario.unite.util.PhoneNumberValidator;
import com.eltario.unite.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 验证用户信息
 */
public class VerifyFragment extends BaseFragment implements View.OnClickListener {

	private EditText editText_user_phone; // 用户手机号
	private EditText editText_auth_code; // 验证码
	private Button button_register_next; // 下一步

	private TextView title;
	private String phoneNum;
	private ImageView iv_prefix;
	private TextView tv_prefix;
	private TextView tv_outsea; // 海外手机入口
	private String rpText;
	/**
	 * Also shows the countdown numbers and, when it ends, the retry text.
	 */
	TextView btn_get_verify_code;

	// 发送验证码 倒计时
	boolean isVailidClickable = true;
	// 倒计时 60s
	int vailidCountdownIndex;
	/**
	 * Replaced by a new object on each SMS reply in getSmsData.
	 */
	SmsCodeResponse smsCodeResponse;
	/**
	 * One HttpUtils is used for both the availability check and the SMS request.
	 */
	private HttpUtils httpUtils = new HttpUtils();
	// 区号
	String countrycode = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_register_verify, null);
		title = (TextView) view.findViewById(R.id.tv_title_bar_title);
		iv_prefix = (ImageView) view.findViewById(R.id.iv_prefix);
		tv_prefix = (TextView) view.findViewById(R.id.tv_prefix);
		tv_outsea = (TextView) view.findViewById(R.id.tv_outsea);
		button_register_next = (Button) view
				.findViewById(R.id.button_register_next);
		editText_user_phone = (EditText) view
				.findViewById(R.id.editText_user_phone);
		editText_auth_code = (EditText) view
				.findViewById(R.id.editText_auth_code);
		btn_get_verify_code = (TextView) view.findViewById(R.id.tv_getcode);

		title.setText("注册");
		callBack(view);

		tv_outsea.setOnClickListener(this);
		button_register_next.setOnClickListener(this);
		btn_get_verify_code.setOnClickListener(this);
		// Set here so the field is not null before any SMS reply arrives.
		smsCodeResponse = new SmsCodeResponse();

		return view;
	}

	public void onClick(View v) {

		switch (v.getId()) {

		// 海外手机入口，选择区号
		case R.id.tv_outsea:
			// Request code 100 is matched in onActivityResult, together with result code 99.
			startActivityForResult(new Intent(getActivity(),
					OverSeaRegisterActivity.class), 100);
			break;

		case R.id.button_register_next:

			// Next proceeds only when the trimmed code is non-empty; otherwise the click does
			// nothing. The phone text is passed as typed.
			String smsCode = editText_auth_code.getText().toString().trim();
			phoneNum = editText_user_phone.getText().toString();

			// 跳转到注册页面
			if (!TextUtils.isEmpty(smsCode))
				RegisterActivity.start(getActivity(), smsCode, phoneNum,
						countrycode);
			break;

		// 获取验证码
		case R.id.tv_getcode:
			// While the countdown runs this flag is false and clicks are ignored.
			if (isVailidClickable) {

				if (!TextUtils.isEmpty(editText_user_phone.getText()
						.toString())) {

					phoneNum = editText_user_phone.getText().toString();
					// The country code is prepended: picking "+44" and typing 7123 validates
					// "447123". With "+86" or no pick, countrycode is empty and only the number is
					// checked.
					if (PhoneNumberValidator.isPhoneNumber(countrycode + phoneNum)) {
						// Built now but sent only if the availability check passes. It is final so
						// the callback below can capture it.
						final RequestParams smsParams = new RequestParams();

						// 获取短信验证码 参数
						BodyParamsEntity smsParamsWrapper = new BodyParamsEntity();
						// The SMS body carries mobile, plus countrycode when one is set. The check
						// request carries the phone as loginuser with type "mobile".
						smsParamsWrapper.addParameter("mobile", phoneNum);
						if (!TextUtils.isEmpty(countrycode))
							smsParamsWrapper.addParameter("countrycode", countrycode);
						smsParams.setBodyEntity(smsParamsWrapper);
						RequestParams params = new RequestParams();
						params.addQueryStringParameter("loginuser", phoneNum);
						params.addQueryStringParameter("type", "mobile");
						if (!TextUtils.isEmpty(countrycode))
							params.addQueryStringParameter("countrycode", countrycode);

						// 检测手机号是否可用
						ApiClient.getInstance().checkLoginUser(httpUtils, params,
								new AuthCallback() {

									@Override
									public void getIOAuthCallBack(String result) {

										try {
											JSONObject jsonObject = new JSONObject(
													result);
											String status = jsonObject
													.getString("status");

											// Any other status, or a reply that has a "message",
											// shows the already-registered toast. A reply that
											// fails to parse only prints the stack trace and shows
											// nothing.
											if ("0".equals(status)
													&& !jsonObject.has("message"))
												getSmsData(smsParams);
											else
												ToastUtils
														.show("此号码已注册过");

										} catch (JSONException e) {
											e.printStackTrace();
										}

									}
								});
					} else
						ToastUtils
								.show("输入手机号格式有误,中国大陆以外的手机号码请点击海外手机入口");

				} else
					ToastUtils.show("手机号不可为空");

			}

		}
	}

	final void getSmsData(final RequestParams smsParams) {
		ApiClient.getInstance().sendSmsCode(httpUtils, smsParams, new AuthCallback() {

			@Override
			public void getIOAuthCallBack(String result) {

				// If the reply is not JSON, jsonparser is never called, and the checks below read
				// a fresh smsCodeResponse with no status.
				smsCodeResponse = new SmsCodeResponse();
				try {
					smsCodeResponse.jsonparser(new JSONObject(result));
				} catch (JSONException e1) {
					e1.printStackTrace();
				}

				String message = smsCodeResponse.getMessage();
				// An empty message falls back to the success text when the status is "1", else to
				// the failure text. Only status "1" starts the countdown.
				if (TextUtils.isEmpty(message))
					message = "1".equals(smsCodeResponse.getStatus()) ? "验证码发送成功" : "验证码发送失败";
				else
					message = smsCodeResponse.getMessage();
				if ("1".equals(smsCodeResponse.getStatus())) {

					startCountdown();
					ToastUtils.show(getActivity(), message, 200);

				} else
					ToastUtils.show(getActivity(), message, 200);

			}
		});
	}

	// 启动倒计时
	final void startCountdown() {
		// Cleared here and set again only in onFinish, so code requests stay blocked for the whole
		// countdown.
		isVailidClickable = false;
		vailidCountdownIndex = 60;
		// The timer runs 60000 ms with ticks of 1000 ms. Each tick pre-decrements the index, so
		// the first label shows 59.
		new CountDownTimer(60000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				btn_get_verify_code.setText("" + --vailidCountdownIndex);
			}

			@Override
			public void onFinish() {
				isVailidClickable = true;
				btn_get_verify_code.setText("重新获取");
			}

		}.start();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// rpText changes only for a picker result with codes 100 and 99. Any other result leaves
		// the previous value, so the block below reapplies the last choice.
		if (requestCode == 100 && resultCode == 99) {
			rpText = data.getStringExtra("rpText");
		}
		if (!TextUtils.isEmpty(rpText)) {
			// "+86" clears countrycode. Any other value drops its first character: "+44" becomes
			// "44".
			if ("+86".equals(rpText))
				countrycode = "";
			// 截取+号之后的区号
			else
				countrycode = rpText.substring(1, rpText.length());
			// 若选择的是中国地区号显示 图标
			if ("+86".equals(rpText)) {
				// For "+86" the text prefix is hidden and the icon shown; any other prefix is
				// shown as text instead of the icon.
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
}
