/*
 * Builds a preview of an expert's works by putting every article title on its own line and showing
 * the result in the works text view.
 */
package com.eltario.unite.activity;

import com.google.gson.Gson;
import com.eltario.unite.meta.ProfessorMasterWorks;
import com.eltario.unite.network.AuthCallback;

class MasterworksTitlesCallback implements AuthCallback {
	final ProcessorActivity activity;

	MasterworksTitlesCallback(ProcessorActivity processoractivity) {
		activity = processoractivity;
	}

	@Override
	public void getIOAuthCallBack(String json) {
		ProfessorMasterWorks reply = new Gson().fromJson(json, ProfessorMasterWorks.class);
		if ("1".equals(reply.getStatus())) {
			StringBuilder sb = new StringBuilder();
			if (reply.data.models != null) {
				for (int i = 0; i < reply.data.models.size(); i++) {
					String articleTitle = reply.data.models.get(i).article_title;
					// Each title ends with a newline, so two titles give "A\nB\n"; a null title
					// appears as the text null.
					sb.append((new StringBuilder(String.valueOf(articleTitle)))
							.append("\n").toString());
				}

				// With a failed status or no models, the label and the view keep their earlier
				// text.
				activity.expertLabel = sb.toString();
				activity.worksContentText.setText(activity.expertLabel);
			}
		}
	}
}
