/*
 * Collects a feedback title, body and email, validates them in a fixed order, and hands them to
 * FeedbackSubmitTask while a progress dialog shows. The back control only closes the screen.
 */
package com.eltario.unite.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.http.RequestParams;
import com.eltario.unite.R;
import com.eltario.unite.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener {
	private EditText contentEdit;
	private EditText titleEdit;
	private TextView titleBarTitle;

	private RelativeLayout backLayout;

	private Button submitButton;

	private RequestParams params;
	private EditText emailEdit;

	@SuppressWarnings("deprecation")
	private void submitFeedback(String title, String content, String email) {
		params = new RequestParams();
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("title", title));
		list.add(new BasicNameValuePair("content", content));
		list.add(new BasicNameValuePair("email", email));
		list.add(new BasicNameValuePair("source", "AndroidApp"));
		params.addQueryStringParameter(list);
		new FeedbackSubmitTask(this, list).execute("");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.bt_submit:
			// Network availability is checked first, so with no connection none of the fields are
			// validated.
			if (!NetworkUtil.isNetworkAvailable(FeedbackActivity.this)) {
				Toast.makeText(FeedbackActivity.this,
						getResources().getString(R.string.net_err),
						1000).show();
			} else {
				// Checks stop at the first failure, each with its own toast: title present, title
				// at most 20 characters, content present, content at most 100, email present. A
				// 21-character title is rejected before the content is looked at.
				if (titleEdit.getText().length() == 0
						|| TextUtils.isEmpty(titleEdit.getText())) {
					Toast.makeText(FeedbackActivity.this, "请输入标题",
							1000).show();
					return;
				}
				if (titleEdit.getText().length() > 20) {
					Toast.makeText(FeedbackActivity.this, "标题不能超过20字",
							1000).show();
					return;
				}
				if (contentEdit.getText().length() == 0
						|| TextUtils.isEmpty(contentEdit.getText())) {
					Toast.makeText(FeedbackActivity.this, "内容不能为空",
							1000).show();
					return;
				}
				if (contentEdit.getText().length() > 100) {
					Toast.makeText(FeedbackActivity.this, "内容不能超过100字",
							1000).show();
					return;
				}

				// The email only has to be non-empty; its format is not checked.
				if (emailEdit.getText().length() <= 0) {
					Toast.makeText(FeedbackActivity.this, "请添加邮箱",
							1000).show();
					return;
				}

				// The dialog is shown before the task starts; this method never dismisses it.
				showProgress(FeedbackActivity.this, "正在发送");
				submitFeedback(titleEdit.getText().toString(), contentEdit
						.getText().toString(), emailEdit.getText().toString());
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		titleEdit = (EditText) findViewById(R.id.edt_title);
		contentEdit = (EditText) findViewById(R.id.edt_content);
		titleBarTitle = (TextView) findViewById(R.id.tv_title_bar_title);
		titleBarTitle.setText("意见反馈");
		backLayout = (RelativeLayout) findViewById(R.id.back);
		backLayout.setOnClickListener(this);
		emailEdit = (EditText) findViewById(R.id.edt_email);
		submitButton = (Button) findViewById(R.id.bt_submit);
		submitButton.setOnClickListener(this);
	}

}
