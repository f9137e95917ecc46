/*
 * Shows a paged list of data items for the category passed in the fragment arguments, loading ten
 * rows a page. The pull view's header refresh reloads page 1 and replaces the list. Its footer
 * refresh asks for the next page and appends it while the server reports more rows. Both go
 * through loadData, whose callback reads the shared page, isaddmore and dataList fields when the
 * response arrives, and steps page back if an appended page fails. Tapping a row opens the detail
 * screen for that row's article id.
 */
package com.eltario.unite.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltario.unite.R;
import com.eltario.unite.activity.DatadetailActivity;
import com.eltario.unite.api.ApiClient;
import com.eltario.unite.meta.DataListResponse;
import com.eltario.unite.meta.DataModel;
import com.eltario.unite.network.ApiUrls;
import com.eltario.unite.network.AuthCallback;
import com.eltario.unite.view.OnFooterRefreshListener;
import com.eltario.unite.view.OnHeaderRefreshListener;
import com.eltario.unite.view.PullToRefreshView;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DataListFragment extends BaseFragment implements
		AdapterView.OnItemClickListener, OnFooterRefreshListener, OnHeaderRefreshListener {

	private ListView listView_fragment_datalist;
	private HttpUtils httpUtils;
	private RequestParams paramsBuilder;
	/**
	 * Package-visible, as is options, so DataListAdapter can load row images.
	 */
	ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;
	private DataListAdapter adapter;
	private String category;
	private int page;
	DataListResponse dataListResponse;
	PullToRefreshView datalistpulltofresh;
	List<DataModel> dataList;
	/**
	 * Set by the refresh handlers and read by the load callback to choose between appending and
	 * replacing; it starts false, so the first load replaces.
	 */
	boolean isaddmore;

	public DataListFragment() {
		super();
		httpUtils = new HttpUtils();
	}

	/**
	 * Both flags load the current page; whether to append or replace is decided later, from
	 * isaddmore, in the response callback.
	 */
	private void initLatestListInfo(boolean isfresh) {
		if (isfresh) {
			loadData(page);
		} else if (!isfresh) {
			loadData(page);
		}

	}

	private void initView(View v) {
		listView_fragment_datalist = (ListView) v
				.findViewById(R.id.listView_fragment_datalist);
		listView_fragment_datalist.setOnItemClickListener(this);

		listView_fragment_datalist.setDivider(new ColorDrawable(Color.rgb(231,
				231, 231)));
		listView_fragment_datalist.setDividerHeight(1);
		listView_fragment_datalist.setCacheColorHint(Color.TRANSPARENT);
		listView_fragment_datalist.setSelector(android.R.color.transparent);
		datalistpulltofresh = (PullToRefreshView) v
				.findViewById(R.id.pulltorefresh_lv_data_list);
		datalistpulltofresh.setOnHeaderRefreshListener(this);
		datalistpulltofresh.setOnFooterRefreshListener(this);

	}

	private void loadData(int page) {
		// Each request gets a new parameter set, so parameters from an earlier page don't carry
		// over.
		paramsBuilder = new RequestParams();
		paramsBuilder.addQueryStringParameter("page", String.valueOf(page));
		paramsBuilder.addQueryStringParameter("pagesize", "10");
		paramsBuilder.addQueryStringParameter("xk", category);
		ApiClient.getInstance().requestDataList(httpUtils, ApiUrls.DATA_LIST, paramsBuilder, new AuthCallback() {

			@Override
			public void getIOAuthCallBack(String jsonstr) {
				// The refresh indicator is closed first, whatever the response holds.
				datalistpulltofresh.onRefreshComplete();
				try {
					dataListResponse.jsonparser(new JSONObject(jsonstr));

					// Any status other than "1" leaves the current list as it is, and the page a
					// failed load more asked for, but the last-updated time is still stamped.
					if ("1".equals(dataListResponse.getStatus())) {
						// When appending, rows are added to the existing list and its adapter is
						// told, so the list keeps its place. Otherwise the list reference is swapped
						// for the response's models, and a new adapter is bound to that list.
						if (isaddmore) {
							dataList.addAll(dataListResponse.getData()
									.getModels());
							adapter.notifyDataSetChanged();
						} else {
							dataList = dataListResponse.getData().getModels();
							setAdapter();
						}
					} else if (isaddmore) {
						// Undoes the increment made in onFooterRefresh, so the next footer refresh
						// asks for the same page again.
						DataListFragment.this.page -= 1;
					}
					SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
					datalistpulltofresh.setLastUpdated("最后一次更新:"
							+ format.format(new Date()));
				} catch (JSONException e) {
					e.printStackTrace();
					if (isaddmore) {
						DataListFragment.this.page -= 1;
					}
				}

			}
		});
	}

	final void setAdapter() {
		// The adapter holds the dataList reference itself, so later addAll calls show up after
		// notifyDataSetChanged.
		adapter = new DataListAdapter(this, getActivity(), dataList);

		listView_fragment_datalist.setAdapter(adapter);
		
	}

	private void setUpDepend() {
		// The same drawable stands in while loading, for an empty URL and on failure; images are
		// cached in memory and on disc.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.docs).showImageForEmptyUri(R.drawable.docs).showImageOnFail(R.drawable.docs)
				.cacheInMemory(true).cacheOnDisc(true).build();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle bundle) {
		setUpDepend();
		View v = inflater.inflate(R.layout.fragment_datalist, null);
		// Read before loadData, which sends it as the xk parameter; the fragment needs arguments
		// that carry this key.
		category = getArguments().getString("category");
		this.initView(v);
		dataList = new ArrayList<DataModel>();
		// Created before the first load because the callback parses into this one shared response
		// object.
		dataListResponse = new DataListResponse();
		page = 1;
		loadData(page);

		return v;
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {

		// More pages exist while the server's total count is above the number of rows shown. For
		// example, a count of 25 with 20 rows shown loads page 3. Until a load has created the
		// adapter and filled the count, nothing more is loaded.
		if (adapter != null && (Integer.valueOf(dataListResponse.getData().getCount())) > adapter
				.getCount()) {
			isaddmore = true;
			page += 1;
			this.initLatestListInfo(isaddmore);
		} else {
			datalistpulltofresh.onRefreshComplete();
		}

	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		isaddmore = false;
		// Back to page 1 with appending off, so the response replaces the list and a new adapter
		// is bound.
		page = 1;
		this.initLatestListInfo(isaddmore);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int postion,
			long id) {
		Intent intent = new Intent(this.getActivity(), DatadetailActivity.class);
		Bundle bundel = new Bundle();
		// The clicked position indexes dataList directly, which is the same list the adapter
		// shows.
		bundel.putString("id", dataList.get(postion).getArticle_id());
		intent.putExtras(bundel);
		startActivity(intent);
	}

}
