/*
 * Pages through an expert's works, ten per page, with pull-to-refresh: header pulls reload page 1,
 * footer pulls fetch the next page. Requests go through ApiClient to the MASTERWORKS endpoint and
 * MasterworksCallback handles the reply; initList attaches the adapter over works.
 */
package com.eltario.unite.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltario.unite.R;
import com.eltario.unite.api.ApiClient;
import com.eltario.unite.meta.ProfessorMasterWorks.ProfessorMasterWorksList;
import com.eltario.unite.network.ApiUrls;
import com.eltario.unite.view.OnFooterRefreshListener;
import com.eltario.unite.view.OnHeaderRefreshListener;
import com.eltario.unite.view.PullToRefreshView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MasterworksActivity extends BaseActivity implements
		View.OnClickListener, OnFooterRefreshListener, OnHeaderRefreshListener {

	/**
	 * Taken from the launching intent's expert_id extra and sent with every request.
	 */
	private String expertId;
	public List<ProfessorMasterWorksList> works;
	private HttpUtils httpClient = new HttpUtils();
	/**
	 * false for a header refresh, true for a footer one; onCreate passes its initial false.
	 */
	public boolean loadMore;
	private PullToRefreshView refreshView;
	/**
	 * 1-based page number sent with each request; header pulls reset it to 1.
	 */
	private int page = 1;
	String expertName;
	DisplayImageOptions displayOptions;

	/**
	 * 数据加载
	 * 
	 */
	private void loadData() {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("expert_id", expertId);
		params.addQueryStringParameter("page", String.valueOf(page));
		params.addQueryStringParameter("pagesize", "10");
		ApiClient.getInstance().sendRequest(httpClient, ApiUrls.MASTERWORKS, params,
				new MasterworksCallback(this));
	}

	/**
	 * Sends the request, then closes the matching indicator; the header variant also stamps the
	 * current time as HH:mm:ss.
	 */
	private void refreshData(boolean loadMore) {
		if (loadMore) {
			loadData();
			refreshView.onFooterRefreshComplete();
		} else if (!loadMore) {
			loadData();
			refreshView.onHeaderRefreshComplete("最后一次更新:"
					+ new SimpleDateFormat("HH:mm:ss").format(new Date()));
		}
	}

	final void initList() {
		ListView listView = (ListView) findViewById(R.id.lv_professor_moredata);
		// The adapter is built over works as it stands when this runs.
		listView.setAdapter(new MasterworksAdapter(this, this, works));
		listView.setOnItemClickListener(new MasterworksItemClickListener(this));
	}

	protected ImageLoader imageLoader = ImageLoader.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle expertBundle = getIntent().getExtras();
		// getExtras must return a bundle carrying expert_name and expert_id.
		expertName = expertBundle.getString("expert_name");
		expertId = expertBundle.getString("expert_id");

		setContentView(R.layout.masterworks);
		refreshView = (PullToRefreshView) findViewById(R.id.pulltorefresh_lv_more_masterworks);
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterRefreshListener(this);
		callBack();
		setTitle("代表作品");
		// First load: loadMore is still false, so page 1 is requested and the header indicator is
		// closed.
		refreshData(loadMore);

	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		loadMore = false;
		page = 1;
		refreshData(loadMore);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		loadMore = true;
		// Example: after two footer pulls page is 3, sent as page=3 with pagesize=10; a header
		// pull returns it to 1.
		page += 1;
		refreshData(loadMore);
	}

}
