package com.eltario.unite.activity;

import com.google.gson.Gson;
import com.eltario.unite.meta.ProfessorMasterWorks;
import com.eltario.unite.meta.ProfessorMasterWorks.ProfessorMasterWorksList;
import com.eltario.unite.network.AuthCallback;

import java.util.ArrayList;

class MasterworksCallback implements AuthCallback {
	final MasterworksActivity activity;

	MasterworksCallback(MasterworksActivity professormorework) {
		activity = professormorework;
	}

	/**
	 * A refresh replaces the works list before the status check, so a failed reply reaches
	 * initList with an empty list. With loadMore set, models are appended to the works shown.
	 */
	@Override
	public void getIOAuthCallBack(String json) {
		ProfessorMasterWorks reply = new Gson().fromJson(json, ProfessorMasterWorks.class);
		if (!activity.loadMore) {
			activity.works = new ArrayList<ProfessorMasterWorksList>();
		}
		if ("1".equals(reply.getStatus())) {
			if (reply.data.models != null) {
				if (activity.loadMore) {
					activity.works.addAll(reply.data.models);
				} else {
					activity.works = reply.data.models;
					activity.loadMore = false;
				}

			}
		}
		activity.initList();
	}
}
