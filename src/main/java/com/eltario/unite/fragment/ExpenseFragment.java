/*
 * Shows the paid order history for a chosen date range, ten records a page, in a pull-to-refresh
 * list. Two date pickers fill the from and to fields. The search button turns these into btime and
 * etime parameters in the shared params object, which getPayHistoryData sends with the cookies
 * held in UserSession. Each history response then triggers a second request for the articles
 * behind those orders, and both lists go to a new ExpenseAdapter. Pull down reloads page 1, and
 * loading more appends the next page while the server count is larger than the adapter's.
 */
package com.eltario.unite.fragment;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.eltario.unite.R;
import com.eltario.unite.adapter.ExpenseAdapter;
import com.eltario.unite.api.ApiClient;
import com.eltario.unite.api.UserSession;
import com.eltario.unite.util.DateUtil;
import com.eltario.unite.meta.DataListResponse;
import com.eltario.unite.meta.DataModel;
import com.eltario.unite.meta.PayHistoryModel;
import com.eltario.unite.meta.PayHistoryResponse;
import com.eltario.unite.network.AuthCallback;
import com.eltario.unite.view.OnRefreshListener;
import com.eltario.unite.view.RefreshListView;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ExpenseFragment extends BaseFragment implements View.OnClickListener,
		OnRefreshListener {

	RefreshListView list_time_line;
	EditText editText_data_from;
	EditText editText_data_to;
	private ImageView imageView_time_search;
	HttpUtils httpUtils;
	PayHistoryResponse payHistoryResponse;
	/**
	 * Holds the accumulated history records. Loading more appends to it, while a fresh load or an
	 * empty count replaces the reference.
	 */
	List<PayHistoryModel> totallist = new ArrayList<PayHistoryModel>();
	DataListResponse dataListResponse;
	List<DataModel> dataList;
	ExpenseAdapter adapter;
	private TextView title;
	private String orderid;
	/**
	 * The date shown in the from picker; month is zero-based, as Calendar and DatePicker use it.
	 */
	int year;
	int month;
	int day;
	/**
	 * The same three values for the to picker.
	 */
	int nyear;
	int nmonth;
	int nday;
	String monthn;
	String dayn;
	private RequestParams params;
	private int page = 1;

	public ExpenseFragment() {
		super();
		httpUtils = new HttpUtils();
	}

	/**
	 * Stores the picked from-date in the fields so the dialog reopens on it, then writes it padded
	 * as year-MM-dd.
	 */
	private DatePickerDialog.OnDateSetListener Datelistenerfrom = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int pickedYear, int pickedMonth, int pickedDay) {
			year = pickedYear;
			month = pickedMonth;
			day = pickedDay;
			updateDate();
		}

		private void updateDate() {
			String monthText;
			String dayText;
			// Month is zero-based, so picked month 2 writes 03; single digits get a leading zero,
			// so day 5 writes 05.
			if (String.valueOf(month + 1).length() < 2) {
				monthText = "0" + String.valueOf(month + 1);
			} else
				monthText = String.valueOf(month + 1);
			if (String.valueOf(day).length() < 2) {
				dayText = "0" + day;
			} else
				dayText = String.valueOf(day);
			editText_data_from.setText(year + "-" + monthText + "-" + dayText);
		}
	};
	private DatePickerDialog.OnDateSetListener Datelistenerto = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int pickedYear, int pickedMonth, int pickedDay) {
			nyear = pickedYear;
			nmonth = pickedMonth;
			nday = pickedDay;
			updateDateto();
		}

		// Uses the same padding as the from field, but keeps the padded parts in the monthn and
		// dayn fields.
		private void updateDateto() {
			if (String.valueOf(nmonth + 1).length() < 2) {
				monthn = "0" + String.valueOf(nmonth + 1);
			} else
				monthn = String.valueOf(nmonth + 1);
			if (String.valueOf(nday).length() < 2) {
				dayn = "0" + nday;
			} else
				dayn = String.valueOf(nday);
			editText_data_to.setText(nyear + "-" + monthn + "-" + dayn);
		}
	};

	/**
	 * With ifall true, the page's records are appended to totallist; with false, they replace it.
	 * The dialog is shown up front, and each branch of the callback closes it along with the
	 * refresh indicator.
	 */
	private void getPayHistoryData(final boolean ifall) {
		showDialog(getActivity(), "正在加载");
		// These are added to the params built by onCreateView or the search click, so any btime
		// and etime from a search go out with them.
		params.addQueryStringParameter("page", String.valueOf(page));
		params.addQueryStringParameter("pagesize", "10");
		params.addQueryStringParameter("orderid", orderid);
		params.addQueryStringParameter("paystatus", "1");
		// Attaches the UserSession cookie store so the cookies it holds go out with the request.
		httpUtils.configCookieStore(UserSession.cookieStore);
		ApiClient.getInstance().requestPayHistory(httpUtils, params, new AuthCallback() {

			@Override
			public void getIOAuthCallBack(String jsonstr) {
				try {
					payHistoryResponse.jsonparser(new JSONObject(jsonstr));
				} catch (JSONException e) {
					e.printStackTrace();
					list_time_line.onRefreshComplete();
					dismissDialog();
					return;
				}
				// An empty or "0" count shows an empty list and closes the refresh indicator and
				// dialog.
				if (!TextUtils
						.isEmpty(payHistoryResponse.getData().getCount())
						&& !"0".equals(payHistoryResponse.getData().getCount())) {
					if (ifall)
						totallist.addAll(payHistoryResponse.getData()
								.getModels());
					else
						totallist = payHistoryResponse.getData().getModels();
					// A local parameter set for the second request, separate from the paging
					// params field.
					RequestParams params = new RequestParams();
					StringBuilder sb = new StringBuilder();
					// With records present, the article ids are joined in record order, for
					// example 12,15,20.
					if (totallist.size() > 0) {
						// fetch the articles behind the paid orders, comma separated
						for (int i = 0; i < totallist.size(); i++) {
							if (i > 0) {
								sb.append(',');
							}
							sb.append(totallist.get(i).getArticle_id());
						}
						params.addQueryStringParameter("ids", sb.toString());
						ApiClient.getInstance().requestDataByIds(httpUtils, params,
								new AuthCallback() {

									@Override
									public void getIOAuthCallBack(String jsonstr) {
										// A parse failure is only logged, and the adapter is then
										// built from what dataListResponse already held.
										try {
											dataListResponse
													.jsonparser(new JSONObject(
															jsonstr));
										} catch (JSONException e) {
											e.printStackTrace();
										}
										dataList = dataListResponse.getData()
												.getModels();
										// Both lists go to the adapter: the history records and
										// the article models fetched for them.
										adapter = new ExpenseAdapter(
												getActivity(), totallist,
												dataList, 2);
										list_time_line.setAdapter(adapter);
										list_time_line.onRefreshComplete();
										dismissDialog();
									}

								});
					} else {
						list_time_line.onRefreshComplete();
						dismissDialog();
					}

				} else {
					// A fresh empty list, shown with the dataList from the previous load.
					totallist = new ArrayList<PayHistoryModel>();
					adapter = new ExpenseAdapter(getActivity(), totallist, dataList, 2);
					list_time_line.setAdapter(adapter);
					list_time_line.onRefreshComplete();
					dismissDialog();
				}

			}
		});
	}

	@Override
	public void OnPullDownRefresh() {
		// The page resets to 1, but params keep the range of the last search.
		page = 1;
		this.getPayHistoryData(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.editText_data_from:
			// The dialog opens on the last picked from-date, or on today before any pick.
			new DatePickerDialog(this.getActivity(), Datelistenerfrom, year,
					month, day).show();
			break;
		case R.id.editText_data_to:
			new DatePickerDialog(this.getActivity(), Datelistenerto, nyear,
					nmonth, nday).show();
			break;
		case R.id.imageView_time_search:
			// A search starts from fresh values and the first page, which drops any range from the
			// previous search.
			params = new RequestParams();
			page = 1;
			// first ten digits of the timestamp
			try {
				params.addQueryStringParameter("btime", String.valueOf(DateUtil
						.toTimestamp(editText_data_from.getText().toString()))
						.substring(0, 10));
			} catch (ParseException e1) {
				e1.printStackTrace();
			}
			try {
				// The same for etime, taken from the to field.
				params.addQueryStringParameter("etime", String.valueOf(
						DateUtil.toTimestamp(editText_data_to.getText().toString()))
						.substring(0, 10));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			this.getPayHistoryData(false);
			break;
		default:
			break;
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle bundle) {
		payHistoryResponse = new PayHistoryResponse();
		dataListResponse = new DataListResponse();
		dataList = new ArrayList<DataModel>();
		View v = inflater.inflate(R.layout.fragment_expense, null);
		list_time_line = (RefreshListView) v.findViewById(R.id.listView_time_line);
		list_time_line.setOnRefreshListener(this);
		title = (TextView) v.findViewById(R.id.tv_title_bar_title);

		editText_data_from = (EditText) v.findViewById(R.id.editText_data_from);
		editText_data_to = (EditText) v.findViewById(R.id.editText_data_to);
		imageView_time_search = (ImageView) v
				.findViewById(R.id.imageView_time_search);
		editText_data_from.setOnClickListener(this);
		editText_data_to.setOnClickListener(this);
		imageView_time_search.setOnClickListener(this);

		title.setText("消费明细");
		this.callBack(v);
		// Both ranges start at today in a China-locale calendar. The fields show today unpadded,
		// so month index 2 and day 5 give 3 and 5.
		final Calendar c = Calendar.getInstance(Locale.CHINA);
		c.setTime(new Date());
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);
		nyear = year;
		nmonth = month;
		nday = day;
		editText_data_from.setText(year + "-" + (month + 1) + "-" + day);
		editText_data_to.setText(year + "-" + (month + 1) + "-" + day);
		// The first load runs with no date range, since params is empty here.
		params = new RequestParams();
		this.getPayHistoryData(false);
		return v;
	}

	@Override
	public void onLoadingMore() {
		// The next page loads only while the server count exceeds the adapter's count. Every
		// completed load creates the adapter, an empty one included; before the first one there
		// is none, and an empty count has nothing more.
		if (adapter != null && !TextUtils.isEmpty(payHistoryResponse.getData().getCount())
				&& (Integer.valueOf(payHistoryResponse.getData().getCount())) > adapter
				.getCount()) {
			// The page is advanced before the request, and passing true makes the response append
			// to totallist.
			page += 1;
			this.getPayHistoryData(true);
		} else {
			list_time_line.onRefreshComplete();
		}
	}

}
