/*
 * Lists one expert's news in a pull-to-refresh ListView, ten items per page, loaded from the
 * news-list API through ApiClient, with LatestTrendsCallback receiving the response. onCreate
 * reads expert_id from the extras and sends the first request. Pulling the header resets page to
 * 1, and pulling the footer advances it by one, before each new request. ProfessorNewsAdapter
 * reads expertId, imageLoader and imageOptions directly from this activity. initListView is never
 * called inside this class and expects newsList to be filled before it runs.
 */
package com.eltario.unite.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltario.unite.R;
import com.eltario.unite.api.ApiClient;
import com.eltario.unite.meta.ProfessorLatestNewsAll;
import com.eltario.unite.network.ApiUrls;
import com.eltario.unite.view.OnFooterRefreshListener;
import com.eltario.unite.view.OnHeaderRefreshListener;
import com.eltario.unite.view.PullToRefreshView;

import java.util.List;

@SuppressLint("CutPasteId")
public class ProfessorLatestTrendsActivity extends BaseActivity implements
		View.OnClickListener, OnFooterRefreshListener, OnHeaderRefreshListener {

	protected ImageLoader imageLoader = ImageLoader.getInstance();
	PullToRefreshView pullToRefreshView;
	List<ProfessorLatestNewsAll.ProfessorLatestNewsmodels> newsList;
	DisplayImageOptions imageOptions;
	String expertId;
	ProfessorLatestNewsAll newsBean;
	private HttpUtils requestHelper = new HttpUtils();
	/**
	 * This flag is true after a footer pull, and false at start or after a header pull.
	 */
	boolean isRefreshing;
	/**
	 * Pages are counted from 1, and the current value is sent as the page query parameter.
	 */
	private int page = 1;

	/**
	 * Both branches send the same request; which page is fetched depends only on the page field
	 * the caller set.
	 */
	private void refresh(boolean refreshing) {
		if (refreshing) {
			requestNews();
		} else if (!refreshing) {
			requestNews();
		}

	}

	/**
	 * The query has four parameters: the current page, a fixed page size of 10, a fixed category
	 * of -1 and the expert id.
	 */
	private void requestNews() {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("page", String.valueOf(page));
		params.addQueryStringParameter("pagesize", "10");
		params.addQueryStringParameter("category", "-1");
		params.addQueryStringParameter("expert_id", expertId);
		ApiClient.getInstance().get(requestHelper, ApiUrls.newsListUrl, params,
				new LatestTrendsCallback(this));
	}

	private void initImageOptions() {
		imageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.loading)
				.showImageForEmptyUri(R.drawable.loading)
				.showImageOnFail(R.drawable.loading).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true).build();
	}

	/**
	 * Each call creates a new adapter over the current newsList and attaches the header and footer
	 * pull listeners.
	 */
	public void initListView() {

		// 获取Listview
		ListView listview = (ListView) findViewById(R.id.lv_more_dongtai);
		// 获取适配器
		ProfessorNewsAdapter adapter = new ProfessorNewsAdapter(
				ProfessorLatestTrendsActivity.this, newsList, this);
		// 上拉下拉刷新监听
		this.pullToRefreshView.setOnHeaderRefreshListener(this);
		this.pullToRefreshView.setOnFooterRefreshListener(this);
		// 将适配器与Listview进行绑定
		listview.setAdapter(adapter);
		// listview条目点击监听
		listview.setOnItemClickListener(new LatestTrendsItemClickListener(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 获取Activity传递过来的值
		Bundle bundle = this.getIntent().getExtras();
		expertId = bundle.getString("expert_id");
		// The options are built before the first request goes out, so they exist before any row
		// can be drawn.
		initImageOptions();
		setContentView(R.layout.activity_professor_trends);
		// callBack and setTitle look up views, so they must come after setContentView.
		callBack();
		setTitle("动态");
		// 上拉刷新控件
		pullToRefreshView = (PullToRefreshView) findViewById(R.id.pulltorefresh_lv_more_dongtai);
		// isRefreshing is still false and page is 1 here, so the first load asks for page 1.
		refresh(isRefreshing);

	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		isRefreshing = true;
		// For example, from page 2 a footer pull requests page 3.
		page = page + 1;
		refresh(isRefreshing);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		isRefreshing = false;
		// A header pull always goes back to page 1, however many footer pulls came before it.
		page = 1;
		refresh(isRefreshing);
	}
}
