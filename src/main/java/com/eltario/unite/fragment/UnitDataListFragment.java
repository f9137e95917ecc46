/*
 * Shows the experts of one category in a paged grid, 24 per request, and opens an expert's page
 * when a cell is tapped. The first load and header refresh request page 1, replace the shown list
 * and build a new adapter. Footer refresh requests the next page and appends it to the list the
 * adapter already holds. professorListModel keeps the last reply that carried data; its total
 * count decides whether another page exists. The grid, the adapter and the tap handler all index
 * the same models list.
 */
package com.eltario.unite.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltario.unite.R;
import com.eltario.unite.activity.ProcessorActivity;
import com.eltario.unite.api.ApiClient;
import com.eltario.unite.meta.Model;
import com.eltario.unite.meta.ProfessorListModel;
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

public class UnitDataListFragment extends BaseFragment implements OnFooterRefreshListener, OnHeaderRefreshListener {

	/**
	 * The page of the next request, starting at 1. Footer refresh increments it and header refresh
	 * resets it.
	 */
	private int page = 1;
	Model model;
	StringBuilder imgBuilder;
	private String category_id;
	PullToRefreshView unit_pull_refresh_view;
	ProfessorListModel professorListModel;
	String expert_id, expert_name;
	private HttpUtils httpUtils = new HttpUtils();
	GrideAdapter adapter;
	ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;
	GridView gv = null;
	int flagposition;
	/**
	 * The adapter keeps a reference to this list. Appends must go into it rather than replace it,
	 * or the grid and tap positions would no longer match.
	 */
	List<Model> models;
	boolean isaddmore;
	private final int pagecount = 24;

	public static final long CONFIG_CACHE_MOBILE_TIMEOUT = (60 * 60 * 1000);
	public static final long CONFIG_CACHE_WIFI_TIMEOUT = (60 * 1000);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
		models = new ArrayList<Model>();
		professorListModel = new ProfessorListModel();
		// Requires an arguments bundle holding "category"; it is sent with each request.
		category_id = getArguments().getString("category");
		View viewRoot = inflater.inflate(R.layout.gaoxiaomingshi_fragment_layout, null);
		setUpDepend();
		unit_pull_refresh_view = (PullToRefreshView) viewRoot.findViewById(R.id.unit_pull_refresh_view);
		gv = (GridView) viewRoot.findViewById(R.id.gridview);
		unit_pull_refresh_view.setOnHeaderRefreshListener(this);
		unit_pull_refresh_view.setOnFooterRefreshListener(this);
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getActivity(), ProcessorActivity.class);
				flagposition = position;
				// Positions match models because the adapter shows this same list.
				intent.putExtra("expert_id", models.get(flagposition).expert_id);
				intent.putExtra("expert_name", models.get(flagposition).expert_name);
				startActivity(intent);
			}
		});
		// The first load replaces the list and builds the adapter, because isaddmore starts false.
		processdata(false, 0);
		return viewRoot;
	}

	private void setUpDepend() {
		// A placeholder face is shown when the URL is empty or loading fails. Images are cached in
		// memory and on disk.
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.professor_face_bg).showImageOnFail(R.drawable.professor_face_bg).cacheInMemory(true).cacheOnDisc(true).build();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Compares the server's total with the rows already shown. For example, a count of "50"
		// with 48 rows shown (two pages) fetches page 3; before a load has built the grid, nothing
		// is fetched. Integer.valueOf throws NumberFormatException if count is not numeric.
		if (adapter != null && Integer.valueOf(professorListModel.getPdatas().getCount()) > adapter.getCount()) {
			// Incremented before the request. A reply without data rolls it back, so a failed page
			// is asked for again on the next pull.
			page = page + 1;
			isaddmore = true;
			processdata(true, 0);
		} else {
			unit_pull_refresh_view.onRefreshComplete();
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Clearing isaddmore makes the reply build a fresh adapter over the replaced list.
		isaddmore = false;
		page = 1;
		processdata(false, 0);
	}

	public void processdata(final boolean isAddAll, int nextPage) {
		// Only nextPage 1 resets to the first page and builds the grid afresh. Any other value,
		// including the 0 passed by every caller here, keeps the current page.
		if (nextPage == 1) {
			page = 1;
			isaddmore = false;
		}
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("page", String.valueOf(page));
		// Matches the 24 rows per page that the footer check's arithmetic assumes.
		params.addQueryStringParameter("pagesize", "24");
		params.addQueryStringParameter("category", category_id);
		ApiClient.getInstance().request(httpUtils, ApiUrls.PROFESSOR_LIST, params, new AuthCallback() {
			@Override
			public void getIOAuthCallBack(String content) {
				// The pull indicator is stopped on every reply, including replies that fail to
				// parse.
				unit_pull_refresh_view.onRefreshComplete();
				ProfessorListModel parsed = new ProfessorListModel();
				try {
					JSONObject jsonObject = new JSONObject(content);
					parsed.jsonparser(jsonObject);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// A reply without its data leaves the grid, the count and the page as they were.
				if (parsed.getPdatas() == null) {
					if (isAddAll) page = page - 1;
					return;
				}
				professorListModel = parsed;

				// A count of "0" leaves models as it was and only updates the refresh header.
				if (!"0".equals(professorListModel.getPdatas().getCount())) {
					if (professorListModel.getPdatas().getModels() != null) {
						if (isAddAll) {
							models.addAll(professorListModel.getPdatas().getModels());
							unit_pull_refresh_view.onRefreshComplete();
						} else {
							// Replaces the list reference. The adapter built below then uses the
							// new list.
							models = professorListModel.getPdatas().getModels();
							// The time is formatted as hours, minutes and seconds, for example
							// 14:05:09.
							unit_pull_refresh_view.setLastUpdated("最后一次更新:" + new SimpleDateFormat("HH:mm:ss").format(new Date()));
						}
					} else {
						unit_pull_refresh_view.onRefreshComplete();
						unit_pull_refresh_view.setLastUpdated("最后一次更新:" + new SimpleDateFormat("HH:mm:ss").format(new Date()));
					}
				} else {
					unit_pull_refresh_view.onRefreshComplete();
					unit_pull_refresh_view.setLastUpdated("最后一次更新:" + new SimpleDateFormat("HH:mm:ss").format(new Date()));
				}
				// isaddmore decides between building a new adapter and notifying the existing one.
				// Header refresh and a reload of page 1 clear it; footer refresh sets it.
				if (!isaddmore) {
					adapter = new GrideAdapter(getActivity(), models);
					gv.setAdapter(adapter);
				} else {
					// the appended page is shown by the existing adapter
					adapter.notifyDataSetChanged();
				}
			}
		});
	}

	/**
	 * Adapts the list it is given without copying it, so changes made by the fragment show after
	 * notifyDataSetChanged.
	 */
	public class GrideAdapter extends BaseAdapter {
		private Context context;
		private List<Model> models;

		public GrideAdapter(Context context, List models) {
			super();
			this.context = context;
			this.models = models;
		}

		@Override
		public int getCount() {
			return models.size();
		}

		@Override
		public Object getItem(int position) {
			return models.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Writes to fragment fields on every row drawn. The tap handler sets flagposition
			// itself, so it does not rely on this value.
			flagposition = position;
			model = models.get(position);
			ViewHolder holder;
			View myview;
			// Inflates a row only when no recycled view is supplied. Otherwise it reuses the
			// holder kept in the view's tag.
			if (null == convertView) {
				holder = new ViewHolder();
				myview = LayoutInflater.from(context).inflate(R.layout.line, null);
				holder.professorname = (TextView) myview.findViewById(R.id.tv_eventname);
				holder.img_eventimg = (ImageView) myview.findViewById(R.id.img_eventimg);
				myview.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
				myview = convertView;
			}
			expert_id = model.getExpert_id();
			imgBuilder = new StringBuilder();
			// The image URL is the base followed by the expert id and "/width/500". For example,
			// id "17" gives base + "17/width/500".
			imgBuilder.append(ApiUrls.IMAGE_BASE_URL);
			imgBuilder.append(expert_id);
			imgBuilder.append("/width/");
			imgBuilder.append("500");
			expert_name = model.getExpert_name();
			holder.professorname.setText(expert_name);
			// Recycled rows are given the new URL, so the loader replaces the image that row
			// showed before.
			imageLoader.displayImage(imgBuilder.toString(), holder.img_eventimg, options);
			return myview;

		}

		class ViewHolder {
			TextView professorname;
			ImageView img_eventimg;
		}
	}
}
