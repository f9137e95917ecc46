/*
 * Shows the logged-in user's favorites in a pull-to-refresh list that loads page by page from the
 * server. onCreateView builds the list, initializes the shared image loader once and loads page 1
 * if a user id is stored. getFavorateData sends the user id and the current page, parses the reply
 * into the shared favorateListResponse, and either replaces totallist or appends to it. Pull-down
 * refresh and a changed detail result reset page to 1 and replace the list; loading more
 * increments page and appends. Tapping a row opens DatadetailActivity, whose result can trigger
 * the reload.
 */
package com.eltario.unite.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.eltario.unite.R;
import com.eltario.unite.activity.DatadetailActivity;
import com.eltario.unite.api.ApiClient;
import com.eltario.unite.api.UserSession;
import com.eltario.unite.util.DateUtil;
import com.eltario.unite.util.ToastUtils;
import com.eltario.unite.meta.FavorateDataModel;
import com.eltario.unite.meta.FavorateListResponse;
import com.eltario.unite.network.ApiUrls;
import com.eltario.unite.network.AuthCallback;
import com.eltario.unite.view.OnRefreshListener;
import com.eltario.unite.view.RefreshListView;
import com.eltario.unite.widget.UserSessionStore;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class FavorateFragment extends BaseFragment implements AdapterView.OnItemClickListener,OnRefreshListener{

	RefreshListView lv_favorate;
	private HttpUtils httpUtils = new HttpUtils();
	private String userid;
	/**
	 * Reused for every reply, so onLoadingMore reads the server total from the most recent
	 * successful parse.
	 */
	FavorateListResponse favorateListResponse;
	/**
	 * Replaced by reference on a reload and extended on load-more; the adapter and onItemClick
	 * both index into it.
	 */
	List<FavorateDataModel> totallist;
	FavorateAdapter adapter;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * One-based page number sent as the "page" query parameter; callers set or increment it before
	 * calling getFavorateData.
	 */
	private int page=1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		favorateListResponse=new FavorateListResponse();
		totallist=new ArrayList<FavorateDataModel>();

		View v =inflater.inflate(R.layout.favorate_fragment, null);
		lv_favorate=(RefreshListView) v.findViewById(R.id.lv_favorate);
		lv_favorate.setOnItemClickListener(this);
		lv_favorate.setOnRefreshListener(this);
		setTitle(v,"我的收藏");
		callBack(v);
		// ImageLoader is a process-wide singleton, so it is configured only when no earlier screen
		// has done so.
		if (!imageLoader.isInited()) {  
			imageLoader.init(ImageLoaderConfiguration  
					.createDefault(getActivity()));  
			}   

		// With an empty user id no initial request is made and the list stays without an adapter.
		userid=UserSessionStore.loadLoginData().getLogin().getUserid();
		if(!TextUtils.isEmpty(userid)){
			getFavorateData(userid,false);

		}
		return v;

	}


	public void getFavorateData(String userid,final boolean isAddAll) {

		RequestParams params = new RequestParams();
		params.addQueryStringParameter("user_id", userid);
		params.addQueryStringParameter("page", page+"");
		// Attaches the session cookies kept in UserSession so the request is made as the logged-in
		// user.
		httpUtils.configCookieStore(UserSession.cookieStore);
		
		ApiClient.getInstance().requestUrl(httpUtils, ApiUrls.FAVORATE_LIST, params, new AuthCallback() {

			@Override
			public void getIOAuthCallBack(String result) {
				try {
					favorateListResponse.jsonparser(new JSONObject(result));
				} catch (JSONException e) {
					e.printStackTrace();
					// no status of this reply, so the earlier models are not added again
					favorateListResponse.setStatus(null);
				}
				// Status "1" is success; "0" also shows the server's message; any other status,
				// including null after a parse failure, only stops the refresh indicator.
				if("1".equals(favorateListResponse.getStatus())){
					if(isAddAll){
						totallist.addAll(favorateListResponse.getData().getModels());

					}else{
						totallist=favorateListResponse.getData().getModels();

					}
					// A fresh adapter is bound after every successful reload, so the list always
					// reflects the current totallist reference; loading more keeps the list's place.
					if(!isAddAll){
						adapter=new FavorateAdapter(getActivity(), totallist);
						lv_favorate.setAdapter(adapter);
					}
					adapter.notifyDataSetChanged();
				    lv_favorate.onRefreshComplete();

				}else{
					lv_favorate.onRefreshComplete();
					if("0".equals(favorateListResponse.getStatus())){
						ToastUtils.show(favorateListResponse.getMessage(),200);

					}
				}
			}
		});
		

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The clicked position is shifted down by one before indexing totallist, so position 1
		// maps to the first favorite.
		int position2=position-1;
		Intent intent=new Intent(getActivity(),DatadetailActivity.class);
		Bundle bundle=new Bundle();
		bundle.putString("id", totallist.get(position2).getObject_id());
		bundle.putString("fromTag", "2");
		bundle.putString("favorate_id", totallist.get(position2).getFavorite_id());
		intent.putExtras(bundle);

		// Request code 4351 is not checked on return; onActivityResult reacts to result code 5679
		// alone.
		startActivityForResult(intent, 4351);


	}


	/**
	 * Holds the list reference it is given, so appending to totallist followed by
	 * notifyDataSetChanged shows the new rows without rebuilding the adapter.
	 */
	class FavorateAdapter extends BaseAdapter{
		private Context context;
		private List<FavorateDataModel> list;

		public FavorateAdapter (Context context,List list){
			this.context=context;
			this.list=list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids are just positions, so they change whenever the list is replaced.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			FavorateDataModel favorateDataModel=list.get(position);
			ViewHolder holder=null; 
			// A row view is inflated and its children looked up only when no recycled view is
			// passed in; recycled views carry their ViewHolder in the tag.
			if(convertView==null){
				holder= new ViewHolder();
				convertView=LayoutInflater.from(context).inflate(R.layout.item_fragment_favoratelist, null);
				holder.imageView_favorate_img=(ImageView) convertView.findViewById(R.id.imageView_favorate_img);
				holder.textView_favorate_title=(TextView) convertView.findViewById(R.id.textView_favorate_title);
				holder.textView_favorate_author=(TextView) convertView.findViewById(R.id.textView_favorate_author);
				holder.textView_favorate_time=(TextView) convertView.findViewById(R.id.textView_favorate_time);
				convertView.setTag(holder);
			}else{
				holder=(ViewHolder) convertView.getTag();

			}
			// The image is fetched and set asynchronously by URL, so a recycled row may briefly
			// show its previous image.
			imageLoader.displayImage(favorateDataModel.getArticle_img(),holder.imageView_favorate_img);

			holder.textView_favorate_author.setText(favorateDataModel.getArticle_author());
			holder.textView_favorate_title.setText(favorateDataModel.getArticle_title());
			holder.textView_favorate_time.setText(DateUtil.format(favorateDataModel.getCreate_date()));
			return convertView;
		}

		class ViewHolder{
			ImageView imageView_favorate_img;
			TextView textView_favorate_title;
			TextView textView_favorate_author;
			TextView textView_favorate_time;
		}

	}


	//详情页返回且收藏有变化时，从第一页重新加载
		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			if (resultCode == 5679) {
				// Result 5679 must carry extras; a missing "isupdate" key reads as false and
				// nothing is reloaded.
				boolean isupdate=data.getExtras().getBoolean("isupdate");
				if(isupdate){
					page=1;
					getFavorateData(userid,false);
				}
			}
			
			
		}

		@Override
		public void onLoadingMore() {
			// count is the server's total. The next page is fetched only while fewer rows are
			// shown; for example, "25" with 20 shown requests the next page. Otherwise the loading
			// indicator is just stopped, as it is before any load has filled the list.
			if(adapter!=null&&Integer.valueOf(favorateListResponse.getData().getCount())>adapter.getCount()){
				// Incremented before the request, so the appended rows come from the page after
				// the last one loaded.
				page++;
				getFavorateData(userid,true);
			}else{
				lv_favorate.onRefreshComplete();

			}
		}

		@Override
		public void OnPullDownRefresh() {
			// Resetting to page 1 and passing false replaces totallist and binds a new adapter.
			page=1;
			getFavorateData(userid,false);

		}

}
