/*
 * Shows a paged, pull-to-refresh list of paid pay-history records, optionally bounded by a start
 * and end date picked in two date dialogs. Each load chains three requests on one HttpUtils: the
 * pay-history page, then the articles whose ids appear in the accumulated records, then base user
 * info for their user ids. Real names from the last response are copied onto the records before a
 * new ExpenseAdapter is built over records and articles. The page counter and the shared params
 * object carry state between pull-down refresh, load-more and the search button. Search replaces
 * params with date bounds and resets the page to 1.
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
import android.widget.RelativeLayout;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.eltario.unite.R;
import com.eltario.unite.adapter.ExpenseAdapter;
import com.eltario.unite.api.UserSession;
import com.eltario.unite.api.ApiClient;
import com.eltario.unite.meta.DataListResponse;
import com.eltario.unite.meta.DataModel;
import com.eltario.unite.meta.PayHistoryModel;
import com.eltario.unite.meta.PayHistoryResponse;
import com.eltario.unite.meta.UserInfoBetchResponse;
import com.eltario.unite.network.AuthCallback;
import com.eltario.unite.util.DateUtil;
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

/**
 * 收入明细页面
 * 
 */
public class IncomeFragment extends BaseFragment implements View.OnClickListener,OnRefreshListener {

	/**
	 * One client serves all three chained requests; each load points it at UserSession's cookie
	 * store before the first call.
	 */
	HttpUtils httpUtils = new HttpUtils();
    RefreshListView listView_date_line;
    EditText editText_date_from,editText_date_to;
	private RelativeLayout imageView_date_search;
	/**
	 * year/month/day back the start-date field and nyear/nmonth/nday the end-date field; months
	 * are zero-based as Calendar and DatePicker give them, so every display adds 1.
	 */
	int year,month,day,nyear,nmonth,nday;
	String monthn,dayn;// 选择的输入时间的月和日
	private String orderid;

    PayHistoryResponse payHistoryResponse;
	UserInfoBetchResponse userInfoBetchResponse;
    DataListResponse dataListResponse;

    /**
     * Records accumulated across pages: a fresh load replaces the list, load-more appends to it,
     * and the user-info step later writes names into its elements.
     */
    List<PayHistoryModel> totallist = new ArrayList<PayHistoryModel>();
    List<DataModel> dataList;
	ExpenseAdapter adapter;
	/**
	 * Page number sent with each request, starting at 1.
	 */
	private int page = 1;
	/**
	 * Shared query parameters, reused by every load until the search button replaces them, so date
	 * bounds from a search stay in effect for later refreshes and page loads.
	 */
	private RequestParams params;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        payHistoryResponse = new PayHistoryResponse();
        params = new RequestParams();
        userInfoBetchResponse = new UserInfoBetchResponse();
        dataListResponse = new DataListResponse();
        dataList = new ArrayList<DataModel>();
        View view = inflater.inflate(R.layout.fragment_income, null);
        callBack(view);
        setTitle(view, "收入明细");
        listView_date_line = (RefreshListView) view
                .findViewById(R.id.listView_date_line);
        editText_date_from = (EditText) view
                .findViewById(R.id.editText_date_from);
        editText_date_to = (EditText) view
                .findViewById(R.id.editText_date_to);
        imageView_date_search = (RelativeLayout) view
                .findViewById(R.id.imageView_date_search);

        listView_date_line.setOnRefreshListener(this);
        editText_date_from.setOnClickListener(this);
        editText_date_to.setOnClickListener(this);
        imageView_date_search.setOnClickListener(this);

        // Both fields start at today; with MONTH 2 and day 5 the text reads year-3-5, without the
        // zero padding the picker listeners add.
        Calendar c = Calendar.getInstance(Locale.CHINA);
        c.setTime(new Date());
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);
        // 结束日期的选择框默认显示今天
        nyear = year;
        nmonth = month;
        nday = day;

        editText_date_from.setText(new StringBuilder().append(year).append("-")
                .append((month + 1)).append("-").append(day));
        editText_date_to.setText(new StringBuilder().append(year).append("-")
                .append((month + 1)).append("-").append(day));
        // First load with no date bounds, replacing the list.
        getincomedata(false);
        return view;
    }

    /**
     * isAddAll true appends the fetched page to totallist (load-more); false replaces it (first
     * load, refresh, search).
     */
    private void getincomedata(final boolean isAddAll){
        showDialog(getActivity(), "正在加载");
        params.addQueryStringParameter("page",page+"");
        params.addQueryStringParameter("pagesize","10");
        // Fixed filter values are sent as given with every page request.
        params.addQueryStringParameter("isexpert","1");
        params.addQueryStringParameter("paystatus","1");
        params.addQueryStringParameter("orderid",orderid);
        httpUtils.configCookieStore(UserSession.cookieStore);
        ApiClient.getInstance().fetchPayHistory(httpUtils, params,
                new AuthCallback() {
                    @Override
                    public void getIOAuthCallBack(String message) {
                        try {
                            // A parse failure only stops the refresh indicator and the dialog and
                            // returns, leaving the current list and adapter untouched.
                            payHistoryResponse.jsonparser(new JSONObject(message));
                        } catch (JSONException e) {
                            e.printStackTrace();
                            listView_date_line.onRefreshComplete();
                            dismissDialog();
                            return;
                        }
                        // A non-empty count other than "0" means records exist; any other count
                        // takes the else branch and shows an empty list.
                        if(!TextUtils.isEmpty(payHistoryResponse.getData().getCount())&&!"0".equals(payHistoryResponse.getData().getCount()))
                        {
                            if(isAddAll)totallist.addAll(payHistoryResponse.getData().getModels());
                            else{
                                // On a fresh load totallist becomes the response's own list
                                // object, so later appends and name updates act on it.
                                totallist=payHistoryResponse.getData().getModels();
                            }
                            // This local params hides the field, so the article and user lookups
                            // never carry the page, filter or date parameters.
                            RequestParams params = new RequestParams();
                            final StringBuilder builder =new StringBuilder();
                            final StringBuilder builderuser =new StringBuilder();
                            if(totallist.size() > 0){
                                // Ids are joined with commas in list order, e.g. article ids 7, 9
                                // and 12 give "7,9,12"; the next loop builds the user-id string
                                // the same way, keeping duplicates.
                                for (int i = 0; i <totallist.size(); i++) {
                                    if(i>0)builder.append(",");
                                    builder.append(totallist.get(i).getArticle_id());
                                }
                                for (int j = 0; j <totallist.size(); j++) {
                                    if(j>0)builderuser.append(",");
                                    builderuser.append(totallist.get(j).getUser_id());
                                }

                                // The article lookup covers every accumulated record, not only the
                                // newest page, so after load-more the whole set is fetched again.
                                params.addQueryStringParameter("ids",builder.toString());
                                ApiClient.getInstance()
                                        .fetchArticles(
                                                httpUtils,
                                                params,
                                                new AuthCallback() {
                                                    @Override
                                                    public void getIOAuthCallBack(String message) {
                                                        try {
                                                            // A parse error here is only logged; dataList keeps
                                                            // its earlier value unless the parsed status is "1".
                                                            dataListResponse
                                                                    .jsonparser(new JSONObject(message));
                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }
                                                        if("1".equals(dataListResponse.getStatus())){
                                                            dataList = dataListResponse.getData().getModels();
                                                        }
                                                        RequestParams params = new RequestParams();
                                                        // Asks for "base" info for all user ids collected
                                                        // above.
                                                        params.addQueryStringParameter("infoname",
                                                                "base");
                                                        params.addQueryStringParameter("ids",
                                                                builderuser
                                                                        .toString());
                                                        ApiClient.getInstance()
                                                                .fetchUserInfo(
                                                                        httpUtils,
                                                                        params,
                                                                        new AuthCallback() {
                                                                            @Override
                                                                            public void getIOAuthCallBack(String message) {

                                                                                try {
                                                                                    userInfoBetchResponse.jsonparser(new JSONObject(
                                                                                            message));
                                                                                } catch (JSONException e) {
                                                                                    e.printStackTrace();
                                                                                }
                                                                                // Only with status "1": each record's user id is
                                                                                // compared with every returned user id and the
                                                                                // matching realname is copied in; a record with no
                                                                                // match keeps its current name, and the work grows
                                                                                // as records times users.
                                                                                if("1".equals(userInfoBetchResponse.getStatus())){
                                                                                    for (int j = 0; j < totallist
                                                                                            .size(); j++) {
                                                                                        for (int i = 0; i < userInfoBetchResponse
                                                                                                .getData().size(); i++) {
                                                                                            if(totallist.get(j).getUser_id()
                                                                                                    .equals(userInfoBetchResponse
                                                                                                            .getData().get(i)
                                                                                                            .getUserid())){
                                                                                                totallist
                                                                                                        .get(j)
                                                                                                        .setUser_name(
                                                                                                                userInfoBetchResponse
                                                                                                                        .getData().get(i)
                                                                                                                        .getRealname());
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                                // A new adapter is built on every load and set on
                                                                                // the list, which resets the list to its new
                                                                                // contents.
                                                                                adapter = new ExpenseAdapter(
                                                                                        getActivity(),
                                                                                        totallist,dataList,1);
                                                                                listView_date_line
                                                                                        .setAdapter(adapter);
                                                                                listView_date_line.onRefreshComplete();
                                                                                dismissDialog();
                                                                            }
                                                                        });
                                                    }
                                                });
                            }
                        }else {
                            // Empty result: totallist becomes a new empty list, while dataList
                            // from any earlier load is passed on unchanged.
                            totallist = new ArrayList<PayHistoryModel>();
                            adapter = new ExpenseAdapter(getActivity(), totallist, dataList, 1);
                            listView_date_line.setAdapter(adapter);
                            listView_date_line.onRefreshComplete();
                            dismissDialog();
                        }
                }});
    }

    @Override
    public void OnPullDownRefresh() {
        // Pull-down goes back to the first page and replaces the list.
        page = 1;
        getincomedata(false);
    }

    @Override
    public void onLoadingMore() {
        // More is loaded only while the server count, parsed from its string, exceeds the rows the
        // adapter holds; e.g. count "23" with 20 rows after pages 1 and 2 requests page 3 and
        // appends it, while "20" with 20 rows just stops the indicator.
        if (adapter!=null&&!TextUtils.isEmpty(payHistoryResponse.getData().getCount())&&Integer.valueOf(payHistoryResponse.getData().getCount())>adapter.getCount()){
            page++;
            getincomedata(true);
        }else {
            listView_date_line.onRefreshComplete();
        }
    }

    /**
     * Start-date picker listener: stores the chosen date in year/month/day, which also become the
     * picker's next starting values, and rewrites the start field zero-padded.
     */
    private DatePickerDialog.OnDateSetListener Datelistenerfrom = new DatePickerDialog.OnDateSetListener() {
        /**
         * params：view：该事件关联的组件 params：myyear：当前选择的年 params：monthOfYear：当前选择的月
         * params：dayOfMonth：当前选择的日
         */
        public void onDateSet(DatePicker view, int myyear, int monthOfYear,
                              int dayOfMonth) {
            year = myyear;
            month = monthOfYear;
            day = dayOfMonth;
            updateDate();
        }

        // 当DatePickerDialog关闭时，更新日期显示
        private void updateDate() {
            // 在TextView上显示日期
            String monthtext = null;
            String daytext = null;
            // Padding by string length: month 2 gives "3", length 1, so "03"; day 15 stays "15".
            if ((month + 1 + "").length() < 2) {
                monthtext = "0" + (month + 1);
            } else {
                monthtext = (month + 1) + "";
            }
            if ((day + "").length() < 2) {
                daytext = "0" + day;
            } else {
                daytext = day + "";
            }
            editText_date_from.setText(new StringBuilder().append(year)
                    .append("-").append(monthtext).append("-")
                    .append(daytext));
        }
    };

    /**
     * End-date listener, same steps on nyear/nmonth/nday, keeping the padded parts in the
     * monthn/dayn fields.
     */
    private DatePickerDialog.OnDateSetListener Datelistenerto = new DatePickerDialog.OnDateSetListener() {
        /**
         * params：view：该事件关联的组件 params：myyear：当前选择的年 params：monthOfYear：当前选择的月
         * params：dayOfMonth：当前选择的日
         */
        public void onDateSet(DatePicker view, int myyear, int monthOfYear,
                              int dayOfMonth) {
            nyear = myyear;
            nmonth = monthOfYear;
            nday = dayOfMonth;
            updateDateto();
        }

        // 当DatePickerDialog关闭时，更新日期显示
        private void updateDateto() {
            // 在TextView上显示日期
            if ((nmonth + 1 + "").length() < 2) {
                monthn = "0" + (nmonth + 1);
            } else {
                monthn = (nmonth + 1) + "";
            }
            if ((nday + "").length() < 2) {
                dayn = "0" + nday;
            } else {
                dayn = nday + "";
            }
            editText_date_to.setText(new StringBuilder().append(nyear)
                    .append("-").append(monthn).append("-").append(dayn));
        }
    };
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.editText_date_from:
                // Each picker opens on the last date chosen for its own field, or today at first.
                new DatePickerDialog(getActivity(),
                        Datelistenerfrom, year, month,
                        day).show();

                break;
            case R.id.editText_date_to:

                new DatePickerDialog(getActivity(),
                        Datelistenerto, nyear, nmonth,
                        nday).show();

                break;
            case R.id.imageView_date_search:
                // Fresh params drop earlier bounds and the paging parameters added by previous
                // loads; page restarts at 1.
                params = new RequestParams();
                page = 1;
                try {
                    // The field text goes through DateUtil.parse, the result is turned into a
                    // string and its first 10 characters sent as btime; a ParseException is logged
                    // and btime left out.
                    params.addQueryStringParameter("btime",(DateUtil.parse(editText_date_from.getText().toString())+"").substring(0,10));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                try {
                    // Same conversion for the end field as etime; a parse failure leaves etime out
                    // while btime may still be sent.
                    params.addQueryStringParameter("etime",(DateUtil.parse(editText_date_to.getText().toString())+"").substring(0,10));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Search replaces the list rather than appending.
                getincomedata(false);
                break;
            default:
                break;
        }
    }
}
