package com.eltario.unite.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.a.a.j;
import com.b.a.b_2;
import com.b.a.b.b;
import com.b.a.c.h;
import com.b.a.c.b.d;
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
		b_2 httpUtils = new b_2();
		httpUtils.a(d.GET,
				"http://data.campus.example/api/expert/categoryList",
				new com.b.a.c.a.d<String>() {

					@Override
					public void onFailure(b error, String msg) {
						System.out.println("error: " + msg);
					}

					@Override
					public void onSuccess(h<String> responseInfo) {
						processData(responseInfo.a);
					}
				});
		view = inflater.inflate(R.layout.juhe_fragment, null);

		// These lists are created fresh on every onCreateView, while titlelist and categoryList
		// are field-initialised once per fragment instance.
		listFragments = new ArrayList<BaseFragment>();
		updateData = new ArrayList<UnitDataListFragment>();
		pager = (ViewPager) view.findViewById(R.id.pager);
		indicator = (NoLineTabPageIndicator) view
				.findViewById(R.id.noline_indicator);

		return view;
	}

	List titlelist = new ArrayList<String>();
	List categoryList = new ArrayList<String>();
	b_2 httpUtils = new b_2();

	/**
	 * Called from the request's success callback and uses the view, pager, indicator and lists set
	 * in onCreateView. The title and category lists are only appended to here, so each call adds
	 * to what earlier calls added.
	 */
	public void processData(String result) {
		j jsonParser = new j();
		ProfessorTitleModel data = jsonParser.a(result,
				ProfessorTitleModel.class);
			for (int i = 0; i < data.data.size(); i++) {
				titlelist.add(data.data.get(i).category_name);
				categoryList.add(data.data.get(i).category_id);
			}
		
		// One child page per title, so title i, category i and page i all refer to the same
		// category.
		for (int i = 0; i < titlelist.size(); i++) {
			UnitDataListFragment unitDataListFragment = new UnitDataListFragment();
			updateData.add(unitDataListFragment);
			listFragments.add(unitDataListFragment);
		}
		indicator.setVisibility(View.VISIBLE);
		TabPageIndicatorAdapter tabPageIndicatorAdapter = new TabPageIndicatorAdapter(
				this, listFragments, getFragmentManager());
		pager.b(0);
		pager.setAdapter(tabPageIndicatorAdapter);
		// 将指示器与ViewPager绑定
		indicator.a(pager);
		// 设置监听事件
		indicator.a(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// updateData holds the same children in the same order as listFragments, so the
				// tab position indexes both.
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
