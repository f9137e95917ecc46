/*
 * Searches for items by keyword and shows the results in a paged, pull-to-refresh list; tapping a
 * row opens its detail screen. The search button, the four sort tabs, the filter drawer's submit
 * button and both pull directions all work the same way: they set shared fields (keyword, orderby,
 * asc, page, the filter values), rebuild the request in para with initKeywordParams or
 * initFiltParams, and pass it to loadDatalist. The response callback then replaces or appends
 * totalList and refreshes the adapter. Filter choices arrive through onActivityResult from
 * SubjectActivity, which is opened with the category data fetched when the drawer is first
 * requested.
 */
package com.eltario.unite.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltario.unite.R;
import com.eltario.unite.activity.DatadetailActivity;
import com.eltario.unite.activity.SubjectActivity;
import com.eltario.unite.api.ApiClient;
import com.eltario.unite.util.ToastUtils;
import com.eltario.unite.meta.DataCategoryResponse;
import com.eltario.unite.meta.SearchDataModel;
import com.eltario.unite.meta.SearchListResponse;
import com.eltario.unite.network.ApiUrls;
import com.eltario.unite.network.AuthCallback;
import com.eltario.unite.view.OnFooterRefreshListener;
import com.eltario.unite.view.OnHeaderRefreshListener;
import com.eltario.unite.view.PullToRefreshView;
import com.eltario.unite.widget.ClearEditText;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The fragment is the listener for clicks, item clicks and both pull directions, so every handler
 * below reads and writes the same fields.
 */
public class SearchFragment extends BaseFragment implements
		View.OnClickListener, AdapterView.OnItemClickListener, OnFooterRefreshListener, OnHeaderRefreshListener {

	private LinearLayout llayout_search_sort_bar;

	private RelativeLayout rl_sort_filtrate;
	private TextView textView_filtrate;
	private TextView textView_xueke;
	private TextView textView_fenlei;
	private TextView textView_geshi;
	private RelativeLayout rl_sort_sales;
	private TextView textView_sales;
	private RelativeLayout rl_sort_price;
	private TextView textView_price;
	private RelativeLayout rl_sort_newest;
	private TextView textView_newest;
	private RelativeLayout rl_sort_popularity;
	private TextView textView_popularity;
	
	private RelativeLayout rlayout_xueke;
	private RelativeLayout rlayout_fenlei;
	private RelativeLayout rlayout_geshi;
	
	private Button btn_sort_submit;
	private Button btn_sort_reset;
	
	private Button button_search;
	private ClearEditText et_search;
	
	private ListView listView_fragment_search;
    private SearchListAdapter adapter;
    private HttpUtils httpUtils = new HttpUtils();
    DrawerLayout drawerLayout;
    
	/**
	 * Built by initKeywordParams or initFiltParams and read only when loadDatalist is called right
	 * after.
	 */
	private RequestParams para;
	DisplayImageOptions options;
	ImageLoader imageLoader = ImageLoader.getInstance();
	
	private PullToRefreshView datasearchlistpulltofresh;
	/**
	 * True only during a footer (load more) refresh; every click resets it to false, so a click
	 * always replaces the list.
	 */
	private boolean isaddmore;
	/**
	 * One-based page index. onFooterRefresh raises it before the request, and loadDatalist lowers
	 * it again if that page fails.
	 */
	private int page=1;
	
	private String keyword;
	private String pagesize;
	private String orderby;
	private String asc;
	private String subject;
	private String dataclassify;
	private String filetype;
	private String category;
	private String df;
	private String xk;
	
	/**
	 * Direction toggles for the four sort tabs. Tapping one tab flips its own flag and sets the
	 * other three back to true, so a tab always starts over when it is reselected.
	 */
	private boolean ispopasc=true;
	private boolean issalesasc=true;
	private boolean ispriceasc=true;
	private boolean isnewsasc=true;
	/**
	 * Filled when the filter tab is tapped, then passed whole to SubjectActivity as the "category"
	 * extra.
	 */
	DataCategoryResponse dataCategoryResponse;
	SearchListResponse searchListResponse;
	/**
	 * Rows shown by the adapter. It is replaced on a fresh load and appended to on load more.
	 */
	List<SearchDataModel> totalList;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		// Must run before any row is drawn, because getView passes options to the image loader.
		setUpDepend();
		
		View view = inflater.inflate(R.layout.fragment_search, null);
		callBack(view);
		
		dataCategoryResponse = new DataCategoryResponse();
		
		initView(view);
		
		searchListResponse = new SearchListResponse();
		// Created empty here so that onItemClick and the load-more append have a list before the
		// first response.
		totalList = new ArrayList<SearchDataModel>();
		
		return view;
	}

	private void initView(View view) {
		
		drawerLayout = (DrawerLayout) view.findViewById(R.id.drawer_layout);
		// Locking it closed stops swipe gestures from opening the drawer. It opens only through
		// openDrawer after the category data loads.
		drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		//默认初始化时,排序栏要隐藏,当数据列表不为空时才显示出来
		llayout_search_sort_bar = (LinearLayout) view.findViewById(R.id.llayout_search_sort_bar);
		
		rl_sort_filtrate = (RelativeLayout) view.findViewById(R.id.rl_sort_filtrate);
		rl_sort_sales = (RelativeLayout) view.findViewById(R.id.rl_sort_sales);
		rl_sort_price = (RelativeLayout) view.findViewById(R.id.rl_sort_price);
		rl_sort_newest = (RelativeLayout) view.findViewById(R.id.rl_sort_newest);
		rl_sort_popularity = (RelativeLayout) view.findViewById(R.id.rl_sort_popularity);
		
		rlayout_xueke = (RelativeLayout) view.findViewById(R.id.rlayout_xueke);//学科
		rlayout_fenlei = (RelativeLayout) view.findViewById(R.id.rlayout_fenlei);//分类
		rlayout_geshi = (RelativeLayout) view.findViewById(R.id.rlayout_geshi);//格式
		
		textView_popularity = (TextView) view.findViewById(R.id.textView_popularity);
		textView_sales = (TextView) view.findViewById(R.id.textView_sales);
		textView_price = (TextView) view.findViewById(R.id.textView_price);
		textView_newest = (TextView) view.findViewById(R.id.textView_newest);
		textView_filtrate = (TextView) view.findViewById(R.id.textView_filtrate);
		
		textView_xueke = (TextView) view.findViewById(R.id.textView_xueke);
		textView_fenlei = (TextView) view.findViewById(R.id.textView_fenlei);
		textView_geshi = (TextView) view.findViewById(R.id.textView_geshi);
		
		listView_fragment_search = (ListView) view.findViewById(R.id.listView_fragment_search);
		
		btn_sort_submit = (Button) view.findViewById(R.id.btn_sort_submit);
		btn_sort_reset = (Button) view.findViewById(R.id.btn_sort_reset);
		
		button_search = (Button) view.findViewById(R.id.button_search);
		et_search = (ClearEditText) view.findViewById(R.id.et_search);
		
		llayout_search_sort_bar.setVisibility(View.GONE);
		
		// Matches orderby "1", which a new keyword search always uses.
		textView_popularity.setSelected(true);
		
		rl_sort_filtrate.setOnClickListener(this);
		rl_sort_sales.setOnClickListener(this);
		rl_sort_price.setOnClickListener(this);
		rl_sort_newest.setOnClickListener(this);
		rl_sort_popularity.setOnClickListener(this);

		rlayout_fenlei.setOnClickListener(this);
		rlayout_xueke.setOnClickListener(this);
		rlayout_geshi.setOnClickListener(this);
		
		
		btn_sort_reset.setOnClickListener(this);
		btn_sort_submit.setOnClickListener(this);
		listView_fragment_search.setOnItemClickListener(this);
		button_search.setOnClickListener(this);
		
		datasearchlistpulltofresh = (PullToRefreshView) view.findViewById(R.id.pulltorefresh_lv_data_search_list);
		datasearchlistpulltofresh.setOnHeaderRefreshListener(this);
		datasearchlistpulltofresh.setOnFooterRefreshListener(this);
	}

	//列表图片的显示选项
	private void setUpDepend() {
		// The same placeholder is shown while loading, for an empty URI and on failure; images are
		// cached in memory and on disc.
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.professor_face_bg)
		.showImageForEmptyUri(R.drawable.professor_face_bg)
		.showImageOnFail(R.drawable.professor_face_bg)
		.cacheInMemory(true).cacheOnDisc(true).build();
	}
	
    /**
     * Rebuilds the request from scratch with page 1 (the next page when loading more) and
     * pagesize "10", keeping the current keyword, orderby and asc.
     */
    private void initFiltParams() {
    	// Closes the filter drawer, so submitting filters, sorting or refreshing all hide it.
    	drawerLayout.closeDrawer(Gravity.RIGHT);
    	// During load more, page keeps the value onFooterRefresh gave it. For example, page 2
    	// becomes page=2 in the request.
    	if(!isaddmore) page=1;
        pagesize="10";
        // The drawer's choices are copied here, so a choice made in SubjectActivity takes effect
        // only when this method next builds the request.
        xk = subject;
        category = dataclassify;
        df = filetype;
        para=new RequestParams();
        para.addQueryStringParameter("page",String.valueOf(page));
        para.addQueryStringParameter("pagesize",pagesize);
        para.addQueryStringParameter("orderby",orderby);
        para.addQueryStringParameter("keyword",keyword);
        para.addQueryStringParameter("asc",asc);
        para.addQueryStringParameter("page",String.valueOf(page));
        // Empty or null filters are left out of the request rather than sent as blank values.
        if(!TextUtils.isEmpty(xk)) {
            para.addQueryStringParameter("xk",xk);
        }
        if(!TextUtils.isEmpty(category)) {
            para.addQueryStringParameter("category",category);
        }
        if(!TextUtils.isEmpty(df)) {
            para.addQueryStringParameter("df",df);
        }
    }

    /**
     * Starts a fresh keyword search: the popularity tab is selected and all three filters are
     * cleared, both the labels and the values. The request therefore carries only page, pagesize,
     * orderby, keyword and asc.
     */
    private void initKeywordParams() {
        textView_popularity.setSelected(true);
    	textView_sales.setSelected(false);
		textView_price.setSelected(false);
		textView_newest.setSelected(false);
		textView_xueke.setText(null);
		textView_fenlei.setText(null);
		textView_geshi.setText(null);
		textView_xueke.setVisibility(View.GONE);
		textView_fenlei.setVisibility(View.GONE);
		textView_geshi.setVisibility(View.GONE);
        orderby="1";
        asc="asc";
        subject = null;
        dataclassify = null;
        filetype = null;
        para=new RequestParams();
        para.addQueryStringParameter("page",String.valueOf(page));
        para.addQueryStringParameter("pagesize",pagesize);
        para.addQueryStringParameter("orderby",orderby);
        para.addQueryStringParameter("keyword",keyword);
        para.addQueryStringParameter("asc",asc);
    }

    private void loadDatalist(RequestParams para) {
    	// The dialog is dismissed at the start of the callback, whether or not the response
    	// parses.
    	showDialog(getActivity(), "正在加载");
    	ApiClient.getInstance().getSearchList(httpUtils, ApiUrls.SEARCH_LIST, para, new AuthCallback() {
			
			@Override
			public void getIOAuthCallBack(String result) {
				dismissDialog();
				try {
					JSONObject json=new JSONObject(result);
					searchListResponse.jsonparser(json);
					// A failed status or a count of "0" yields an empty list, which makes
					// setAdapter hide the sort bar; a failed load more keeps the list shown and
					// puts the page back.
					if("1".equals(searchListResponse.getStatus())
							&& !"0".equals(searchListResponse.getData().getCount())){
						// Loading more appends the page just fetched; any other load replaces the list.
						if(isaddmore) totalList.addAll(searchListResponse.getData().getModels());
						else totalList= searchListResponse.getData().getModels();
					}else if(!isaddmore){
						totalList=new ArrayList<SearchDataModel>();
					}else{
						// Example: a footer pull moves page from 1 to 2; if page 2 fails, page
						// goes back to 1, so the next pull asks for 2 again.
						page--;
					}
					// Loading more tells the adapter, so the list keeps its place.
					if(isaddmore&&adapter!=null) adapter.notifyDataSetChanged();
					else setAdapter();
				} catch (JSONException e) {
					e.printStackTrace();
					// A parse failure leaves totalList and the adapter untouched; only a load more
					// gets its page put back.
					if(isaddmore) page--;
				}
				
			}
		});
	}

	@Override
	public void onClick(View v) {
		
		// Cleared first because loadDatalist's callback chooses between replacing and appending by
		// this flag.
		isaddmore=false;
		switch (v.getId()) {
		
		case R.id.rlayout_xueke://学科

			// The three picker cases differ only in the "title" value (0, 1, 2) and the request
			// code.
			Intent intent_xueke = new Intent(getActivity(), SubjectActivity.class);
			Bundle bundle_xueke = new Bundle();
			bundle_xueke.putInt("title", 0);
			bundle_xueke.putSerializable("category", dataCategoryResponse);
			intent_xueke.putExtras(bundle_xueke);
			startActivityForResult(intent_xueke, SUBJECTREQUESTCODE);
			
			break;
			
		case R.id.rlayout_fenlei://分类

			Intent intent_fenlei = new Intent(getActivity(), SubjectActivity.class);
			Bundle bundle_fenlei = new Bundle();
			bundle_fenlei.putInt("title", 1);
			bundle_fenlei.putSerializable("category", dataCategoryResponse);
			intent_fenlei.putExtras(bundle_fenlei);
			startActivityForResult(intent_fenlei, CLASSIFYREQUESTCODE);
			
			break;
			
		case R.id.rlayout_geshi://格式

			Intent intent_geshi = new Intent(getActivity(), SubjectActivity.class);
			Bundle bundle_geshi = new Bundle();
			bundle_geshi.putInt("title", 2);
			bundle_geshi.putSerializable("category", dataCategoryResponse);
			intent_geshi.putExtras(bundle_geshi);
			startActivityForResult(intent_geshi, FILETYPEREQUESTCODE);
			
			break;
			
		case R.id.button_search:
			keyword=et_search.getText().toString();
			if(!TextUtils.isEmpty(keyword)){
				// page and pagesize are set here because initKeywordParams writes them into the
				// request as they stand. Without this, pagesize is still null before the first
				// filtered load.
				page=1;
				pagesize="10";
				orderby="1";
				asc="asc";
				initKeywordParams();
				loadDatalist(para);
			} else {
				ToastUtils.show(getActivity(), "搜索条件为空", 200);
			}
			break;
		case R.id.rl_sort_popularity:
            textView_popularity.setSelected(true);
			textView_sales.setSelected(false);
			textView_price.setSelected(false);
			textView_newest.setSelected(false);
            orderby="1";
            // Example: the first tap on popularity sends asc "1" and clears the flag; a second tap
            // sends "0"; tapping another tab and coming back sends "1" again.
            if(ispopasc){
            	ispopasc=false;
            	asc="1";
            }else{
            	ispopasc=true;
            	asc="0";
            }
            isnewsasc=true;
            ispriceasc=true;
            issalesasc=true;
            initFiltParams();
            loadDatalist(para);
			break;
			
		case R.id.rl_sort_sales:
            textView_sales.setSelected(true);
			textView_popularity.setSelected(false);
			textView_price.setSelected(false);
			textView_newest.setSelected(false);
            orderby="2";
            if(issalesasc){
            	issalesasc=false;
            	asc="1";
            }else{
            	issalesasc=true;
            	asc="0";
            }
            isnewsasc=true;
            ispriceasc=true;
            ispopasc=true;
            initFiltParams();
            loadDatalist(para);
			break;
			
		case R.id.rl_sort_price:
			textView_sales.setSelected(false);
			textView_popularity.setSelected(false);
			textView_price.setSelected(true);
			textView_newest.setSelected(false);
            orderby="3";
            // Unlike the other three tabs, the first tap on price sends asc "0" and the second
            // sends "1".
            if(ispriceasc){
            	ispriceasc=false;
            	asc="0";
            }else{
            	ispriceasc=true;
            	asc="1";
            }
            isnewsasc=true;
            ispopasc=true;
            issalesasc=true;
            initFiltParams();
            loadDatalist(para);
			break;
			
		case R.id.rl_sort_newest:
			textView_sales.setSelected(false);
			textView_popularity.setSelected(false);
			textView_price.setSelected(false);
			textView_newest.setSelected(true);
            orderby="4";
            if(isnewsasc){
            	isnewsasc=false;
            	asc="1";
            }else{
            	isnewsasc=true;
            	asc="0";
            }
            ispopasc=true;
            ispriceasc=true;
            issalesasc=true;
            initFiltParams();
            loadDatalist(para);
			break;

		case R.id.rl_sort_filtrate:
			
			// The category list is fetched on every tap of the filter tab. The drawer opens only
			// when the status is "1"; otherwise nothing visible happens.
			ApiClient.getInstance().getDataCategory(httpUtils,
					ApiUrls.DATA_CATEGORY, null, new AuthCallback() {
				
				@Override
				public void getIOAuthCallBack(String result) {
					try {
						JSONObject json=new JSONObject(result);
						dataCategoryResponse.jsonparser(json);
						
        				if("1".equals(dataCategoryResponse.getStatus()))
        					drawerLayout.openDrawer(Gravity.RIGHT);
        				
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
			
			break;
		case R.id.btn_sort_submit://筛选提交
			// Submitting filters resets the order to orderby "1" with asc "asc", whatever sort tab
			// was last chosen.
			orderby="1";
            asc="asc";
			initFiltParams();
			loadDatalist(para);
			
			break;
		case R.id.btn_sort_reset:
			// Clears the chosen filters without reloading; the list changes only on the next
			// submit, sort or refresh.
			reSet();
			break;
		}
	}
	
	//重设
	private void reSet() {
		
		textView_xueke.setVisibility(View.GONE);
		textView_fenlei.setVisibility(View.GONE);
		textView_geshi.setVisibility(View.GONE);
		this.subject = null;
		this.dataclassify = null;
		this.filetype = null;
		textView_xueke.setText(null);
		textView_fenlei.setText(null);
		textView_geshi.setText(null);
	}
	
	/**
	 * Request codes for the three pickers. onActivityResult branches on the result code instead.
	 */
	public static final int SUBJECTREQUESTCODE = 20141;
	public static final int CLASSIFYREQUESTCODE = 20142;
	public static final int FILETYPEREQUESTCODE = 20143;
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// With no data, for example when the picker is left with back, the filters stay as they
		// were.
		if (data != null) {
			
			// The branch is picked by the result code that SubjectActivity returns, using the
			// ClassifyFragment constants.
			switch (resultCode) {
			
				case ClassifyFragment.SUBJECT_RESULT_CODE:
					subject = data.getExtras().getString("id");
					textView_xueke.setVisibility(View.VISIBLE);
					textView_xueke.setText(data.getExtras().getString("name"));
					break;
					
				case ClassifyFragment.CLASSIFY_RESULT_CODE:
					dataclassify = data.getExtras().getString("id");
					textView_fenlei.setVisibility(View.VISIBLE);
					textView_fenlei.setText(data.getExtras().getString("name"));
					break;
					
				case ClassifyFragment.FORMAT_RESULT_CODE:
					// The format filter stores the chosen name as its value, while subject and
					// classify store the id.
					filetype = data.getExtras().getString("name");
					textView_geshi.setVisibility(View.VISIBLE);
					textView_geshi.setText(data.getExtras().getString("name"));
					break;

				default:
					break;
			}
		}
	}
	
	/**
	 * A new adapter is built on every load but a load more. The sort bar is visible only while
	 * there are results.
	 */
	final void setAdapter() {
		// totalList is the list object the adapter reads, so the later addAll calls show up
		// through notifyDataSetChanged.
		adapter = new SearchListAdapter(getActivity(), totalList);
		if(totalList!=null&&totalList.size()!=0){
			//排序栏要显示出来,当数据列表不为空时才显示出来
			llayout_search_sort_bar.setVisibility(View.VISIBLE);
		} else {
			//排序栏要隐藏,当数据列表不为空时才显示出来
			llayout_search_sort_bar.setVisibility(View.GONE);
		}
		listView_fragment_search.setAdapter(adapter);
	}
	
	class SearchListAdapter extends BaseAdapter {
		private Context context;  
		private List<SearchDataModel> list; 
		
		public SearchListAdapter(Context context,List list){  
            this.context = context;  
            this.list = list;  
        }  
		
		@Override
		public int getCount() {
			// Throws if totalList is null; loadDatalist always assigns a list.
			return list.size();
		}
		
		class ViewHolder {
			
			 ImageView imageView_item_datalist;
             TextView textView_item_datalist_title;
             TextView textView_item_datalist_from;
             TextView textView_item_datalist_sale;
		}
		
		@Override
		public Object getItem(int position) {
			return list.get(position);
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SearchDataModel dtls=list.get(position);
			ViewHolder vh = null;
			// Recycled rows keep their ViewHolder in the tag, so findViewById runs only when a row
			// is first inflated.
			if (convertView == null) {
				vh = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.item_fragment_datalist, null, false);
				
				vh.imageView_item_datalist = (ImageView) convertView.findViewById(R.id.imageView_item_datalist);
				vh.textView_item_datalist_title = (TextView) convertView.findViewById(R.id.textView_item_datalist_title);
				vh.textView_item_datalist_from = (TextView) convertView.findViewById(R.id.textView_item_datalist_from);
				vh.textView_item_datalist_sale = (TextView) convertView.findViewById(R.id.textView_sale);
				convertView.setTag(vh);
			}  else {
				vh = (ViewHolder) convertView.getTag();
			}
			// The placeholder from setUpDepend covers the row until the image loads, so a recycled
			// row does not keep the previous row's picture.
			imageLoader.displayImage(dtls.getImg_url(), vh.imageView_item_datalist, options);
			
			vh.textView_item_datalist_from.setText(dtls.getExpert_name());
			vh.textView_item_datalist_title.setText(dtls.getArticle_title());
			// Price is treated as a whole number of hundredths. For example, "1250" becomes 12.5.
			// A price that is not a number makes parseFloat throw.
			vh.textView_item_datalist_sale.setText(String.valueOf(Float.parseFloat(dtls.getPrice())*1.0f/100f));
			
			return convertView;
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// A header pull always reloads from page 1 and replaces the list, keeping the current sort
		// and filters.
		isaddmore=false;
		page=1;
		initLatestListInfo(isaddmore);
	}
	
	/**
	 *初始化数据
	 */
	private void initLatestListInfo(boolean isaddmore2) {
		if (isaddmore2) {
				initFiltParams();
	        	loadDatalist(para);
	        	// The footer spinner is stopped as soon as the request is sent, before the
	        	// response arrives.
	        	datasearchlistpulltofresh.onFooterRefreshComplete();
        	
		} else if (!isaddmore2) {
				initFiltParams();
	        	loadDatalist(para);
	            datasearchlistpulltofresh
	            .onHeaderRefreshComplete("最后一次更新:"
	            + new SimpleDateFormat("HH:mm:ss").format(new Date()));
        }
	}
	
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		isaddmore=true;
		// Raised before the request so initFiltParams sends the next page.
		page++;
		
		initLatestListInfo(isaddmore);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(getActivity(),DatadetailActivity.class);
		Bundle bundle = new Bundle();
		// position indexes totalList directly, the same list the adapter draws, and the row's
		// article id is passed to the detail screen as "id".
		bundle.putString("id",totalList.get(position).getArticle_id());
		intent.putExtras(bundle);
		startActivity(intent);
	}
}
