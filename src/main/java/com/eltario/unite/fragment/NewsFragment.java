/*
 * Builds the news tab's pages from the category list. Offline it goes straight to the stored
 * names, ids and position ids. Online it requests the categories and falls back to the stored ones
 * on failure or a false status. Both paths end in showCategories, which sets a pager adapter with
 * one NewsListFragment per category and binds the indicator.
 */
package com.eltario.unite.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.eltario.unite.R;
import com.eltario.unite.meta.NewsClassifyData;
import com.eltario.unite.meta.NewsClassifyResponse;
import com.eltario.unite.network.ApiUrls;
import com.eltario.unite.util.NetworkUtil;
import com.eltario.unite.widget.UserSessionStore;
import com.viewpagerindicator.NoLineTabPageIndicator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新闻: 服务器的新闻分类作为标签页, 每个分类一个 NewsListFragment; 无网络时用保存的分类
 */
public class NewsFragment extends BaseFragment {
	private NoLineTabPageIndicator indicator;
	private ViewPager pager;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.news_fragment, null);
		pager = (ViewPager) view.findViewById(R.id.pager);
		indicator = (NoLineTabPageIndicator) view.findViewById(R.id.noline_indicator);
		// Returns without a request. Pages appear only if stored categories exist.
		if (!NetworkUtil.isNetworkAvailable(getActivity())) {
			showStoredCategories();
			return view;
		}
		// A new HttpUtils with no parameters. Its callbacks can arrive after the fragment has left
		// its activity, which showCategories checks.
		new HttpUtils().send(HttpRequest.HttpMethod.GET, ApiUrls.NEWS_CATEGORY_URL,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						showStoredCategories();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// jsonParser 在 status 为 true 时保存分类, 供离线和离线下载使用
						NewsClassifyResponse response = new NewsClassifyResponse();
						try {
							// A parse error is only printed. The status then holds whatever
							// jsonParser set before failing, and a false status falls back to the
							// stored categories.
							response.jsonParser(new JSONObject(responseInfo.result));
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (!response.isStatus()) {
							showStoredCategories();
							return;
						}
						// The three arrays run in parallel: index i holds the name, catid and
						// posid of the i-th category in reply order. Two categories give three
						// arrays of length 2.
						int size = response.getData().size();
						String[] names = new String[size];
						int[] ids = new int[size];
						int[] posIds = new int[size];
						for (int i = 0; i < size; i++) {
							NewsClassifyData data = response.getData().get(i);
							names[i] = data.getCatname();
							ids[i] = data.getCatid();
							posIds[i] = data.getPosid();
						}
						showCategories(names, ids, posIds);
					}
				});
		return view;
	}

	private void showStoredCategories() {
		String[] names = UserSessionStore.getNewsClassifyNames();
		int[] ids = UserSessionStore.getNewsClassifyIds();
		int[] posIds = UserSessionStore.getNewsClassifyPosIds();
		// All three stored arrays are needed, and if any is null nothing is shown. Their lengths
		// must match, because getCount uses names.length while getItem indexes ids and posIds.
		if (names != null && ids != null && posIds != null) {
			showCategories(names, ids, posIds);
		}
	}

	/**
	 * 每个分类一页, 参数 titleId/posid 在页面加入之前设置
	 */
	private void showCategories(final String[] names, final int[] ids, final int[] posIds) {
		// Skips the pager when the fragment isn't attached, since late callbacks can arrive after
		// it has left its activity.
		if (!isAdded()) {
			return;
		}
		pager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {

			@Override
			public Fragment getItem(int position) {
				NewsListFragment fragment = new NewsListFragment();
				Bundle args = new Bundle();
				// titleId carries the catid and posid the position id. Both are set before the
				// page is returned, so they exist when it is added.
				args.putInt("titleId", ids[position]);
				args.putInt("posid", posIds[position]);
				fragment.setArguments(args);
				return fragment;
			}

			@Override
			public int getCount() {
				return names.length;
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return names[position];
			}
		});
		indicator.setVisibility(View.VISIBLE);
		indicator.setViewPager(pager);
	}
}
