/*
 * Posts the feedback form parameters to the feedback endpoint on a background thread. Back on the
 * main thread, it closes the progress display, reads status and message from the JSON reply and
 * shows the message in a toast. A status of "1" also finishes the FeedbackActivity.
 */
package com.eltario.unite.activity;

import android.os.AsyncTask;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import com.eltario.unite.meta.Result;
import com.eltario.unite.network.HttpPoster;

class FeedbackSubmitTask extends AsyncTask {
	final FeedbackActivity activity;
	List<NameValuePair> postParams;

	public FeedbackSubmitTask(FeedbackActivity feedbackactivity,
			List<NameValuePair> postParams) {
		activity = feedbackactivity;
		this.postParams = postParams;
	}

	/**
	 * Sends postParams and decodes the reply bytes as UTF-8; args is not read. An encoding failure
	 * leaves the result null.
	 */
	protected String postFeedback(String args[]) {
		String result = null;
		try {
			result = new String(HttpPoster.post("http://www.service.example/feedBack/appSubmit",
					postParams), "UTF-8");
			System.out.print(result);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return result;
	}

	protected void onFeedbackResult(String str) {
		super.onPostExecute(str);
		activity.dismissProgress();
		Result m = new Result();
		try {
			// A parse failure stops at the first bad field, so the fields after it are never set;
			// the message then says that sending failed.
			JSONObject json = new JSONObject(str);
			m.setStatus(json.getString("status"));
			m.setMessage(json.getString("message"));
		} catch (JSONException e) {
			e.printStackTrace();
			m.setMessage("反馈提交失败");
		}
		// Any status other than "1", including no status after a parse failure, shows the message
		// but keeps the activity open.
		if ("1".equals(m.getStatus())) {
			Toast.makeText(activity.getApplicationContext(), m.getMessage(),
					1000).show();
			activity.finish();
		} else {
			Toast.makeText(activity.getApplicationContext(), m.getMessage(),
					1000).show();
		}
	}

	@Override
	protected Object doInBackground(Object params[]) {
		// Runs the post off the main thread; the returned String reaches onPostExecute, which
		// casts it back.
		return postFeedback(null);
	}

	@Override
	protected void onPostExecute(Object obj) {
		onFeedbackResult((String) obj);
	}
}
