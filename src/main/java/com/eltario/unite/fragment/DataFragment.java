/*
 * Builds the data tab. The view is inflated at once, and a category request fills in one page per
 * subject when the reply arrives. The reply is parsed into dataCategoryResponse, and only status
 * "1" with the view still present leads to showSubjects. showSubjects sets a pager adapter and
 * binds the tab indicator to it, and the search button opens SearchActivity.
 */
package com.eltario.unite.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lidroid.xutils.HttpUtils;
import com.eltario.unite.R;
import com.eltario.unite.activity.SearchActivity;
import com.eltario.unite.api.ApiClient;
import com.eltario.unite.meta.CategoryModel;
import com.eltario.unite.meta.DataCategoryResponse;
import com.eltario.unite.network.ApiUrls;
import com.eltario.unite.network.AuthCallback;
import com.viewpagerindicator.NoLineTabPageIndicator;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * 数据: one DataListFragment per subject (学科) of the data categories, and the way into search.
 */
public class DataFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * This fragment's own client, created with the fragment and passed to its request.
	 */
	private HttpUtils httpUtils = new HttpUtils();
	private ViewPager pager;
	private NoLineTabPageIndicator indicator;
	/**
	 * Replaced on every onCreateView and filled by the reply callback.
	 */
	DataCategoryResponse dataCategoryResponse;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.data_fragment, null);
		pager = (ViewPager) view.findViewById(R.id.data_pager);
		indicator = (NoLineTabPageIndicator) view.findViewById(R.id.data_indicator);
		view.findViewById(R.id.button_data_search).setOnClickListener(this);
		dataCategoryResponse = new DataCategoryResponse();
		// Params are null because the category list needs none. The callback can run after the
		// view is gone, which is why the status check also tests getView().
		ApiClient.getInstance().getDataCategory(httpUtils,
				ApiUrls.DATA_CATEGORY, null, new AuthCallback() {

			@Override
			public void getIOAuthCallBack(String result) {
				try {
					dataCategoryResponse.jsonparser(new JSONObject(result));
					// A status other than "1", a destroyed view or a parse error (which is only
					// printed) leaves the pager without an adapter.
					if ("1".equals(dataCategoryResponse.getStatus()) && getView() != null)
						showSubjects(dataCategoryResponse.getData().getSubjects());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		return view;
	}

	/**
	 * One page per subject; its id goes to the page as the "category" argument.
	 */
	final void showSubjects(final List<CategoryModel> subjects) {
		// Uses the child fragment manager because the pages are nested in this fragment.
		// FragmentPagerAdapter keeps pages it has made and calls getItem only for positions it
		// hasn't created yet.
		pager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {

			@Override
			public Fragment getItem(int position) {
				DataListFragment fragment = new DataListFragment();
				Bundle args = new Bundle();
				// The subject id is passed as the String argument "category". A subject at
				// position 2 gives page 2 its own id.
				args.putString("category", subjects.get(position).getId());
				fragment.setArguments(args);
				return fragment;
			}

			@Override
			public int getCount() {
				return subjects.size();
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return subjects.get(position).getName();
			}
		});
		// The indicator is bound only after the pager has an adapter, which setViewPager requires.
		indicator.setVisibility(View.VISIBLE);
		indicator.setViewPager(pager);
	}

	@Override
	public void onClick(View v) {
		startActivity(new Intent(getActivity(), SearchActivity.class));
	}
}
