/*
 * Parses the expert profile reply with Gson and copies its fields onto the ProcessorActivity. It
 * then fills the description, title and name views and closes the progress dialog.
 */
package com.eltario.unite.activity;

import com.eltario.unite.meta.ProfessorPersonalInfo;
import com.eltario.unite.network.AuthCallback;
import com.google.gson.Gson;

class ExpertInfoCallback implements AuthCallback {
	final ProcessorActivity activity;

	ExpertInfoCallback(ProcessorActivity processoractivity) {
		activity = processoractivity;
	}

	@Override
	public void getIOAuthCallBack(String json) {
		// Every field is read through data.models, so the reply must contain that nested object;
		// view_num and article_num become the view and article counts.
		ProfessorPersonalInfo personalinfo = new Gson().fromJson(json, ProfessorPersonalInfo.class);
		activity.expertNameInfo = personalinfo.data.models.expert_name;
		activity.country = personalinfo.data.models.country;
		activity.nation = personalinfo.data.models.nation;
		activity.birthland = personalinfo.data.models.birthland;
		activity.profession = personalinfo.data.models.profession;
		activity.school = personalinfo.data.models.school;
		activity.description = personalinfo.data.models.description;
		activity.viewCount = personalinfo.data.models.view_num;
		activity.articleCount = personalinfo.data.models.article_num;
		// The description goes to the achievements view, and the expert name goes to both the
		// title view and the name view.
		activity.achievementsText.setText(activity.description);
		activity.titleText.setText(activity.expertNameInfo);
		activity.professorNameText.setText(activity.expertNameInfo);
		// expertName mirrors expertNameInfo. The progress dialog closes only after every field is
		// set.
		activity.expertName = activity.expertNameInfo;
		activity.dismissDialog();
	}
}
