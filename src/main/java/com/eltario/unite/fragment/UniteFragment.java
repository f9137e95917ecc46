/*
 * Shows expert categories as tabs, each backed by its own list fragment. onCreateView starts a GET
 * for the category list, then inflates the layout and creates the pager, indicator and lists. The
 * reply arrives later through onSuccess, which hands the JSON to processData. processData depends
 * on those fields already being set. It fills titlelist and categoryList, which
 * TabPageIndicatorAdapter reads by position, creates one UnitDataListFragment per category, and
 * binds the adapter, pager and indicator. A failed request only prints its message.
 */
package com.eltario.unite.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.eltario.unite.R;
import com.eltario.unite.meta.ProfessorTitleModel;
import com.viewpagerindicator.NoLineTabPageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 按专家分类分页显示的页面
 */
public class UniteFragment extends BaseFragment {

	private NoLineTabPageIndicator indicator;
	private ViewPager pager;
	private List<BaseFragment> listFragments;

	private View view;
	List<UnitDataListFragment> updateData;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The request is sent before the view exists, so its reply must come after onCreateView
		// has returned and assigned the fields that processData uses.
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpMethod.GET,
				"http://data.campus.example/api/expert/categoryList",
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						System.out.println("error: " + msg);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						processData(responseInfo.result);
					}
				});
		view = inflater.inflate(R.layout.juhe_fragment, null);

		// Fresh lists on each view creation, so fragments from an earlier view are not carried
		// into the new adapter.
		listFragments = new ArrayList<BaseFragment>();
		updateData = new ArrayList<UnitDataListFragment>();
		pager = (ViewPager) view.findViewById(R.id.pager);
		indicator = (NoLineTabPageIndicator) view
				.findViewById(R.id.noline_indicator);

		return view;
	}

	/**
	 * Index i in titlelist and categoryList describes the same category: its name as tab title,
	 * its id as page argument.
	 */
	List titlelist = new ArrayList<String>();
	List categoryList = new ArrayList<String>();

	/**
	 * Called from the request's success callback and uses the view, pager, indicator and lists set
	 * in onCreateView. The title and category lists are cleared first, so they hold this reply's
	 * categories only, also when the view is created again.
	 */
	public void processData(String result) {
		ProfessorTitleModel data = new Gson().fromJson(result,
				ProfessorTitleModel.class);
		titlelist.clear();
		categoryList.clear();
			// Each entry of the reply adds one name and one id at matching indexes.
			for (int i = 0; i < data.data.size(); i++) {
				titlelist.add(data.data.get(i).category_name);
				categoryList.add(data.data.get(i).category_id);
			}
		
		// The same new fragment goes into updateData and listFragments at the same index, so a
		// selected pager position addresses the fragment shown on that page.
		for (int i = 0; i < titlelist.size(); i++) {
			UnitDataListFragment unitDataListFragment = new UnitDataListFragment();
			updateData.add(unitDataListFragment);
			listFragments.add(unitDataListFragment);
		}
		indicator.setVisibility(View.VISIBLE);
		TabPageIndicatorAdapter tabPageIndicatorAdapter = new TabPageIndicatorAdapter(
				this, listFragments, getChildFragmentManager());
		pager.setCurrentItem(0);
		pager.setAdapter(tabPageIndicatorAdapter);
		// 将指示器与ViewPager绑定
		indicator.setViewPager(pager);
		// 设置监听事件
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Selecting a page calls processdata(false, 1) on the fragment at that position.
				updateData.get(position).processdata(false, 1);// 页面初始化
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

	}
}
