/*
 * Shows a panel for writing a message to an expert, or for replying to one, and posts it with the
 * session cookies. The fromwhich extra picks the mode: 1 sends a message to expert_id, and 2
 * replies to messageid. A touch that reaches the activity starts the hide animation, and its
 * listener then finishes the activity. SendMessageCallback reads layout and hideAnimation to close
 * the panel the same way after a successful send.
 */
package com.eltario.unite.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.eltario.unite.R;
import com.eltario.unite.api.ApiClient;
import com.eltario.unite.api.UserSession;
import com.eltario.unite.network.ApiUrls;

public class ProfessorLeaveMessageActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView sendButton;
	private EditText contentEdit;
	View layout;
	private int screenHeight;
	TranslateAnimation hideAnimation;
	private String expertId;
	private Intent intent;
	private String messageId;
	private int fromWhich;
	private HttpUtils requestHelper = new HttpUtils();
	/**
	 * url keeps its previous value, null at first, when fromwhich is neither 1 nor 2.
	 */
	String url;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_sendmessage:
			Editable content = contentEdit.getText();
			RequestParams params = new RequestParams();
			
			// In mode 1, the message text and recuserid (set to expert_id) are posted to the send
			// URL. In mode 2, messageid and the text are posted to the reply URL.
			if (fromWhich == 1) {// 给专家留言
				params.addQueryStringParameter("message", content.toString());
				params.addQueryStringParameter("recuserid", this.expertId);
				url= ApiUrls.sendMessageUrl;
				
			} else if (fromWhich == 2) {// 回复专家留言

				params.addQueryStringParameter("messageid", messageId);
				params.addQueryStringParameter("message", content.toString());
				
				url = ApiUrls.replyMessageUrl;
			}
			// Attaches UserSession's cookie store to this HttpUtils before posting, so the request
			// carries the session cookies.
			requestHelper.configCookieStore(UserSession.cookieStore);
			ApiClient.getInstance().post(requestHelper, url, params,
					new SendMessageCallback(this));
			break;

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		intent = getIntent();
		Bundle bundle = intent.getExtras();
		// If a key is absent, the cast get returns null. getInt returns 0 when fromwhich is
		// missing, which matches neither mode.
		expertId = (String) bundle.get("expert_id");
		messageId = (String) bundle.get("messageid");
		fromWhich = bundle.getInt("fromwhich");
		
		// Keeps the keyboard hidden on entry, and pans the window instead of resizing it when the
		// keyboard opens.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.professor_leavemessage);
		sendButton = (TextView) findViewById(R.id.tv_sendmessage);
		sendButton.setOnClickListener(this);

		contentEdit = (EditText) findViewById(R.id.et_content);
		layout = findViewById(R.id.rl_leavemessage);
		// Screen height in pixels, used as the vertical distance of both animations.
		screenHeight = getWindowManager().getDefaultDisplay().getHeight();

		// The panel moves from one screen height below to 1 pixel with zero duration, so it
		// appears at once.
		TranslateAnimation showAnimation = new TranslateAnimation(0, 0,
				screenHeight, 1);
		showAnimation.setDuration(0);
		// The hide animation reverses the show animation. fillAfter keeps the panel off screen
		// until the listener finishes the activity.
		hideAnimation = new TranslateAnimation(0, 0, 1, screenHeight);
		hideAnimation.setDuration(0);
		hideAnimation.setFillAfter(true);
		hideAnimation.setAnimationListener(new LeaveMessageAnimationListener(
				this));
		layout.startAnimation(showAnimation);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// The activity receives only touches that no view has consumed, so a tap that no view
			// handles closes the screen.
			layout.startAnimation(hideAnimation);
			break;
		}
		return super.onTouchEvent(event);
	}

}
