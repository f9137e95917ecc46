/*
 * Runs the password-recovery flow: the user enters a phone number, optionally picks an overseas
 * dialing prefix, requests an SMS code and then moves to ResetActivity. The prefix picked in
 * OverSeaRegisterActivity is stored in rpText and turned into countrycode, which the code request
 * and the reset step both use. Requesting a code first checks that the number is registered, then
 * sends the SMS request; success starts a 60-second countdown that blocks further requests. The
 * next button only checks that both fields are filled before handing phone, code and country code
 * to ResetActivity.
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
import com.eltario.unite.activity.ResetActivity;
import com.eltario.unite.api.ApiClient;
import com.eltario.unite.util.PhoneNumberValidator;
import com.eltario.unite.util.ToastUtils;
import com.eltario.unite.meta.SmsCodeResponse;
import com.eltario.unite.network.AuthCallback;
import com.eltario.unite.oversearegister.OverSeaRegisterActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class FindFragment extends BaseFragment implements View.OnClickListener {


	TextView btn_get_verify_code;
	/**
	 * 用户手机号输入框
	 */
	private EditText editText_user_phone;
	private EditText editText_auth_code;


	private Button button_register_next;
	private String phoneNum;
	private HttpUtils httpUtils = new HttpUtils();
	/**
	 * Rebuilt for each SMS reply, so a failed parse leaves a fresh object whose status does not
	 * equal "1".
	 */
	SmsCodeResponse smsCodeResponse;
	/**
	 * 倒数计数
	 */
	int vailidCountdownIndex;
	/**
	 * Cleared when a code is sent successfully and set again when the countdown ends; while false,
	 * taps on the get-code button do nothing.
	 */
	boolean isVailidClickable=true;
	private TextView title;
	private ImageView iv_prefix;
	private TextView tv_prefix;
	private TextView tv_outsea;
	private String rpText;
	/**
     * 海外手机号的国家区号，+86时为空
     */
    String countrycode="";


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v=inflater.inflate(R.layout.fragment_register_verify, null);
		iv_prefix = (ImageView) v.findViewById(R.id.iv_prefix);
		tv_prefix = (TextView) v.findViewById(R.id.tv_prefix);
		tv_outsea = (TextView)v.findViewById(R.id.tv_outsea);
		title=(TextView) v.findViewById(R.id.tv_title_bar_title);
		title.setText("找回密码");
		callBack(v);
		button_register_next = (Button) v.findViewById(R.id.button_register_next);

		button_register_next.setOnClickListener(this);
		editText_user_phone=(EditText) v.findViewById(R.id.editText_user_phone);
		editText_auth_code=(EditText) v.findViewById(R.id.editText_auth_code);
		btn_get_verify_code = (TextView) v
				.findViewById(R.id.tv_getcode);
		tv_outsea.setOnClickListener(this);
		btn_get_verify_code.setOnClickListener(this);
		smsCodeResponse=new SmsCodeResponse();


		return v;

	}

	/**
	 * Same handling as getSmsData: status "1" starts the countdown, and the server message is
	 * shown either way.
	 */
	private void getSmsCode(RequestParams params) {
		
		ApiClient.getInstance().sendSmsCode(httpUtils, params,  new AuthCallback() {
			
			@Override
			public void getIOAuthCallBack(String result) {
				smsCodeResponse = new SmsCodeResponse();
				try {
					smsCodeResponse.jsonparser(new JSONObject(result));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if("1".equals(smsCodeResponse.getStatus())){
					startCountdown();
					ToastUtils.show(getActivity(),smsCodeResponse.getMessage(), 200);

				}else{
					ToastUtils.show(getActivity(),smsCodeResponse.getMessage(), 200);
				}
				
			}
		});
		
	}

	final void getSmsData(RequestParams params ) {
		ApiClient.getInstance().sendSmsCode(httpUtils, params,  new AuthCallback() {
			
			@Override
			public void getIOAuthCallBack(String result) {
				smsCodeResponse = new SmsCodeResponse();
				try {
					smsCodeResponse.jsonparser(new JSONObject(result));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if ("1".equals(smsCodeResponse.getStatus())) {
					startCountdown();
					ToastUtils.show(getActivity(),smsCodeResponse.getMessage(), 200);

				} else {
					ToastUtils.show(getActivity(),smsCodeResponse.getMessage(), 200);

				}

			}
		});
		

	}

	/**
	 * Each tick decrements before displaying, so starting from 60 the first tick shows 59;
	 * onFinish re-enables requests and changes the label.
	 */
	final void startCountdown() {
		isVailidClickable=false;
		vailidCountdownIndex = 60; // 倒计时时长，单位：秒
		new CountDownTimer(60 * 1000, 1000) {
			public void onFinish() {
				isVailidClickable=true;
				btn_get_verify_code.setText("重新获取");
			}

			public void onTick(long millisUntilFinished) {

				btn_get_verify_code.setText(String.valueOf(--vailidCountdownIndex));
			}
		}.start();
	}
	
    @Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a result from the prefix picker (request 100, result 99) updates rpText; the block
		// below reapplies the last chosen prefix on any later result.
		if (requestCode == 100 &&  resultCode == 99) {
			rpText = data.getStringExtra("rpText");
		}
		if(!TextUtils.isEmpty(rpText)) {
			// The leading character is dropped, so "+852" gives countrycode "852", while "+86"
			// clears it and the default prefix icon is shown instead.
			countrycode = rpText.equals("+86")? "" : rpText.substring(1, rpText.length());
			if (rpText.equals("+86")) {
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
		case R.id.tv_getcode:
			if(isVailidClickable){
				if (!TextUtils.isEmpty(editText_user_phone.getText().toString())) {

					phoneNum=editText_user_phone.getText().toString();
					// Validation runs on the country code joined to the number, so an overseas
					// number is checked with its prefix in front.
					if (PhoneNumberValidator.isValid(countrycode + phoneNum)) {
						RequestParams params = new RequestParams();
						BodyParamsEntity bodyParams= new BodyParamsEntity();
						bodyParams.addParameter("mobile", phoneNum);
						if (!TextUtils.isEmpty(countrycode)) {
							bodyParams.addParameter("countrycode",countrycode);
						}
						params.setBodyEntity(bodyParams);

						// A separate query-string request is built for the registration check;
						// params holds the form body used only for the SMS request.
						RequestParams yanzheng_params = new RequestParams();

						yanzheng_params.addQueryStringParameter("loginuser", phoneNum);
						yanzheng_params.addQueryStringParameter("type", "mobile");
						if (!TextUtils.isEmpty(countrycode)) {
							yanzheng_params.addQueryStringParameter("countrycode",countrycode);
						}

						// 先确认号码已注册，再请求短信验证码
						ApiClient.getInstance().checkRegistered(httpUtils, yanzheng_params, new AuthCallback() {

							@Override
							public void getIOAuthCallBack(String result) {
								JSONObject res_json = null;
								try {
									res_json = new JSONObject(result);
									// Only status "0" with no "message" key counts as
									// unregistered; any other reply, including "0" with a message,
									// goes on to request the SMS code, and unparsable JSON does
									// neither.
									if("0".equals(res_json.getString("status"))&&!res_json.has("message")){
										ToastUtils.show("此号码尚未注册，请去注册页面注册");
									}else{
										getSmsData(params);

									}
								} catch (JSONException e) {
									e.printStackTrace();
								} 
							}
						});
					}else {
						ToastUtils.show("输入手机号格式有误,中国大陆以外的手机号码请点击海外手机入口");
					}
				}else{
					ToastUtils.show("手机号不可为空");
				}
			}
			break;

		case R.id.button_register_next:
			// Values are trimmed here, unlike the get-code path; only emptiness is checked before
			// leaving this screen.
			String phone=editText_user_phone.getText().toString().trim();
			String code=editText_auth_code.getText().toString().trim();
			if(!TextUtils.isEmpty(code)&&!TextUtils.isEmpty(phone)){
								ResetActivity.start(getActivity(), code, phone, countrycode);

			}else{
				ToastUtils.show("手机号和验证码必须都填写！");

			}
			break;
		}

	}

}
