/*
 * Shows one data item's details from the server and controls access to its full content through
 * login, payment and a download. onCreateView reads the host activity's intent extras, builds the
 * views and a full-screen pay popup, then asks for the details and fills the title, expert name
 * and description when the reply comes. The full-detail button calls getArticle directly when the
 * price is "0"; otherwise getisPay asks the server whether the item is paid, and the answer either
 * shows the popup or calls getArticle, which opens the unpacked folder or downloads and unzips the
 * archive. The collect button adds or removes a favorite, depending on fromTag. Shared fields such
 * as dataDetailSimpleResponse, fileid, canclick and popupWindow connect these callbacks.
 */
package com.eltario.unite.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.eltario.unite.R;
import com.eltario.unite.activity.DataDetailAlreadyBuyActivity;
import com.eltario.unite.activity.DatadetailActivity;
import com.eltario.unite.activity.LoginActivity;
import com.eltario.unite.activity.MyDownLoadActivity;
import com.eltario.unite.activity.PayActivity;
import com.eltario.unite.api.ApiClient;
import com.eltario.unite.api.UserSession;
import com.eltario.unite.util.FileUtil;
import com.eltario.unite.util.ToastUtils;
import com.eltario.unite.util.ZipUtils;
import com.eltario.unite.meta.DataDetailSimpleResponse;
import com.eltario.unite.network.ApiUrls;
import com.eltario.unite.network.AuthCallback;
import com.lidroid.xutils.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class DataDetailFragment extends BaseFragment implements View.OnClickListener,View.OnTouchListener {
	/**
	 * One HttpUtils instance serves every request here; the favorite and payment calls attach
	 * UserSession.cookieStore to it before they send.
	 */
	private HttpUtils httpUtils = new HttpUtils();
	private RelativeLayout back;
	private ImageView lookfulldetail;
	private String id;
	private RelativeLayout btn_colection;
	private View view;
	private PopupWindow popupWindow;
	ImageView payforclose;
	View layout;
	LayoutInflater  inflaterv;
	TextView payforname;
	TextView payformoney;
	ImageView payforalipay;
	/**
	 * Request code given to startActivityForResult when PayActivity is launched from the pay
	 * button.
	 */
	static final int PAYREQUESTCODE = 9658;
	/**
	 * Screen height in pixels, set in onCreateView. onTouch uses it with measuredHeight to find
	 * the blank area above the popup's bottom panel.
	 */
	private int height;
	TextView textView_data_detail_title;
	TextView textView_data_detail_name;
	TextView textView_content_show;
	/**
	 * Set to false when a full-detail tap is handled, and back to true whenever the popup is
	 * closed by the close button, an outside touch or a second tap.
	 */
	private boolean canclick=true;
	RelativeLayout rlemptyLayout;
	/**
	 * Path of the downloaded archive under the SD card's UbtDOWNLOAD folder; upZip rebuilds it
	 * from the saved file's name.
	 */
	String SDpath;
	String UpZipPath;
	HttpHandler downloadHandler;
	private int measuredHeight;
	private String fromTag;

	
	/**
	 * Host activity's intent. deleteFavorate adds an isupdate flag to it and returns it as the
	 * activity result.
	 */
	Intent idIntent;
	
	/**
	 * Removes a favorite using the favorate_id extra. On status "1" it sets result code 5679 on
	 * DatadetailActivity.instance with isupdate true. The loading dialog is dismissed on success,
	 * on failure and after a JSON error.
	 */
	private void deleteFavorate(){
		showDialog(getActivity(), "正在从收藏中删除");
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("id",idIntent.getExtras().getString("favorate_id"));
		httpUtils.configCookieStore(UserSession.cookieStore);
		ApiClient.getInstance().deleteFavorite(httpUtils, ApiUrls.FAVORITE_DELETE,params, new AuthCallback() {
			@Override
			public void getIOAuthCallBack(String responseinfo) {
				try {
					JSONObject jsonObject = new JSONObject(responseinfo);
					String status=	jsonObject.getString("status");
					if("1".equals(status)){
						ToastUtils.showText("您已删除该条收藏数据！");
						Bundle bundle=new Bundle();
						bundle.putBoolean("isupdate", true);
						idIntent.putExtras(bundle);
						((Activity) DatadetailActivity.instance).setResult(5679, idIntent);
					}else{
						ToastUtils.showText("删除收藏失败");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				dismissDialog();
			}
		});
	}

	/**
	 * Starts a download only when the SD card is available; otherwise nothing happens and no
	 * dialog is shown. The archive is saved as UbtDOWNLOAD/<fileid>.zip, and the true argument
	 * asks xUtils to resume a partial file.
	 */
	private void download(){
		final  ProgressDialog dialog = new ProgressDialog(getActivity());
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);		
		if(FileUtil.isSdCardAvailable()){
			RequestParams params=new RequestParams();	
			SDpath=FileUtil.getSdCardPath()+"/UbtDOWNLOAD/"+fileid+".zip";
			params.addQueryStringParameter("id",fileid);
			 downloadHandler =httpUtils.download(HttpMethod.GET, ApiUrls.DATA_DOWNLOAD,SDpath, params, true, new RequestCallBack<File>() {
				@Override
				public void onStart() {
					super.onStart();
					LogUtils.i("开始下载");
					dialog.setTitle("正在下载...");
					dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);				 
					dialog.setProgress(100);
					dialog.setMessage("开始下载");
		           //设置取消按钮
					dialog.setButton("取消下载", new DialogInterface.OnClickListener() {			
						@Override
						public void onClick(DialogInterface dialog, int which) {
							LogUtils.i("取消下载");  
							dialog.cancel();
							// Stops the transfer itself, not just the dialog, so no onSuccess
							// unzip follows a cancel.
							downloadHandler.stop();
						}
					});
					dialog.show();
				}				
				@Override
				public void onFailure(HttpException e, String s) {
					dialog.dismiss();
				}
			
				@Override
				public void onSuccess(ResponseInfo<File> responseInfo) {
					LogUtils.i("下载成功："+responseInfo);
					dialog.dismiss();
					ToastUtils.showIconToast(getActivity(), 200, R.drawable.ok, "下载完成", 0);
					upZip(responseInfo);
				}
				@Override
				public void onLoading(long total, long current, boolean isUploading) {
					super.onLoading(total, current, isUploading);
					LogUtils.i("下载中："+total);
					LogUtils.i("下载中："+current);
					// Divides as double so the ratio does not truncate to 0; e.g. current 2500 of
					// total 10000 gives 0.25 * 100 = 25.
					int count=(int)((double) current /total * 100.0);
					dialog.setProgress(count);
				}
				
				private void upZip(ResponseInfo<File> responseInfo) {
					SDpath=FileUtil.getSdCardPath()+"/UbtDOWNLOAD/"+responseInfo.result.getName();
					// Unpack target is UbtFile/<fileid>, the same folder getArticle checks to
					// decide between opening and downloading.
					UpZipPath=FileUtil.getSdCardPath()+"/UbtFile/"+fileid;
					File f=new File(UpZipPath);
					if(!f.exists()){
						f.mkdirs();
					}
					try {
						// Must run before unzip. An IOException from either call removes the folder,
						// so getArticle downloads the item again.
						checkZipEntries(new File(SDpath), UpZipPath);
						ZipUtils.unzip(new File(SDpath), UpZipPath);
					} catch (IOException e) {
						e.printStackTrace();
						FileUtil.deleteDir(f);
					}
				}
				
				
			});
		}
	}
	
	String fileid;
	DataDetailSimpleResponse dataDetailSimpleResponse ;// 数据（商品）详情
	/**
	 * Takes the article id from the loaded details. If the unpack folder exists and has entries,
	 * it opens DataDetailAlreadyBuyActivity with that id. If the folder does not exist, it
	 * downloads. An existing empty folder leads to no action.
	 */
	final void  getArticle(){
		fileid=dataDetailSimpleResponse.getData().getArticle_id();
		File UbtFile=new File(FileUtil.getSdCardPath()+"/UbtFile/"+fileid);
		// Both the unpack folder and the archive path must resolve inside their base folders; e.g.
		// an id of "../x" resolves beside UbtFile rather than inside it, so the method returns
		// without doing anything.
		if(!isInside(new File(FileUtil.getSdCardPath()+"/UbtFile"), UbtFile)
				||!isInside(new File(FileUtil.getSdCardPath()+"/UbtDOWNLOAD"),
						new File(FileUtil.getSdCardPath()+"/UbtDOWNLOAD/"+fileid+".zip"))){
			return;
		}
		if(UbtFile.exists()&&UbtFile.isDirectory()){
			final int count= UbtFile.list().length;
			if(count>0){
				Intent mIntent=new Intent(getActivity(), DataDetailAlreadyBuyActivity.class);
				Bundle extras=new Bundle();
				extras.putString("fileid", fileid);
				mIntent.putExtras(extras);
				startActivity(mIntent);
			}
		}else{
			
			download();
		}
	
	
	}
	
	
	/**
	 * Compares canonical paths, so ".." segments are resolved before the test. The base itself
	 * counts as inside. Adding the separator keeps a sibling such as /sd/UbtFileX from matching
	 * base /sd/UbtFile. Any IOException while resolving is treated as outside.
	 */
	private static boolean isInside(File base, File target) {
		try {
			String basePath = base.getCanonicalPath();
			String targetPath = target.getCanonicalPath();
			return targetPath.equals(basePath) || targetPath.startsWith(basePath + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Resolves each entry name against dest and throws on the first one that lands outside it,
	 * before unzip writes any file. The ZipFile is closed in finally, whether or not an entry
	 * fails.
	 */
	private static void checkZipEntries(File zip, String dest) throws IOException {
		ZipFile zipFile = new ZipFile(zip);
		try {
			File base = new File(dest);
			Enumeration<? extends ZipEntry> entries = zipFile.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				if (!isInside(base, new File(base, entry.getName()))) {
					throw new IOException("Zip entry outside target folder: " + entry.getName());
				}
			}
		} finally {
			zipFile.close();
		}
	}

	/**
	 * intag 1 comes from the full-detail button: data "0" shows the pay popup, and any other value
	 * calls getArticle. intag 2 comes after the pay screen returns: data "1" opens
	 * MyDownLoadActivity and closes the host activity. Any status other than "1" opens login; a
	 * JSON error is only printed.
	 */
	private void getisPay(String articleid, final int intag) {
		RequestParams  params=new RequestParams();
		params.addQueryStringParameter("articleid",articleid);
		httpUtils.configCookieStore(UserSession.cookieStore);
		ApiClient.getInstance().checkPaid(httpUtils,params, new AuthCallback() {
			@Override
			public void getIOAuthCallBack(String responseinfo) {
				try {
					JSONObject jsonObject = new JSONObject(responseinfo);
					String status=	jsonObject.getString("status");
					if("1".equals(status)){
						if(intag==1){
							if("0".equals(jsonObject.getString("data"))||jsonObject.getString("data") == null){
								initPayfor();
							}else{
								getArticle();
							}
						}else{
							if("1".equals(jsonObject.getString("data"))){
								Intent mIntent=new Intent(getActivity(), MyDownLoadActivity.class);
								startActivity(mIntent);
								getActivity().finish();
							}
						}
														
						
					}
					else
					{	
						LoginActivity.start(getActivity());
					}					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	
		
	}

	final void  initPayfor(){
	
		payforname.setText(dataDetailSimpleResponse.getData().getArticle_title());
		// The price arrives as a string in hundredths; e.g. "1250" / 100 is shown as 12.5.
		Double price=Double.valueOf(dataDetailSimpleResponse.getData().getPrice())/100;
		payformoney.setText(price.toString());	
		//	让popupWindow获取焦点
		popupWindow.setFocusable(true);
		//设置弹出窗体的背景
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		//设置弹出窗体显示的位置
		popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
		//设置popupWindow外部可点击
		popupWindow.setOutsideTouchable(true);	
		payforclose.setOnClickListener(this);
		payforalipay.setOnClickListener(this);	
	}
	
	/**
	 * Must run after onCreateView has inflated view, since every lookup here goes through it.
	 */
	private void initVeiw() {
		back = (RelativeLayout) view.findViewById(R.id.back);
		lookfulldetail=(ImageView) view.findViewById(R.id.ib_look_full_detail);
		btn_colection=(RelativeLayout) view.findViewById(R.id.btn_colection);
		textView_data_detail_title=(TextView) view.findViewById(R.id.textView_data_detail_title);   //数据标题
		textView_data_detail_name=(TextView) view.findViewById(R.id.textView_data_detail_name);
		textView_content_show=(TextView) view.findViewById(R.id.textView_content_show);   //简介
		back.setOnClickListener(this);
		callBack(view);
		inflaterv = LayoutInflater.from(getActivity());
		//payfor 初始化
		layout=inflaterv.inflate(R.layout.fragment_payfor, null);
		payforclose=(ImageView) layout.findViewById(R.id.payfor_close);
		payforalipay=(ImageView) layout.findViewById(R.id.iv_alipay_payfor);
		payforname=(TextView) layout.findViewById(R.id.tv_name_content);         
		payformoney=(TextView) layout.findViewById(R.id.tv_price_content);
		rlemptyLayout=(RelativeLayout) layout.findViewById(R.id.rl_payfor_dialogbotom);
		// A spec of 0 is MeasureSpec.UNSPECIFIED with size 0, so the panel reports its natural
		// height even though it is not yet attached to a window.
		rlemptyLayout.measure(0, 0);
		 measuredHeight= rlemptyLayout.getMeasuredHeight();//底部layout的高度
		//创建一个PopuWidow对象
		popupWindow = new PopupWindow(layout, LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		//绑定触摸事件
		layout.setOnTouchListener(this);
		//设置点击事件
		lookfulldetail.setOnClickListener(this);
		btn_colection.setOnClickListener(this);
	
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			getActivity().finish();
			break;
		case R.id.payfor_close:
				if (popupWindow != null) {
					popupWindow.dismiss();//让pop消失
					canclick=true;
				}
				break;
			
		case R.id.iv_alipay_payfor:
			 // Passes the price string unchanged, not divided by 100, together with the article id
			 // and title; onActivityResult handles the return.
			 Intent mIntent=new Intent(getActivity(), PayActivity.class);
			 Bundle extras=new Bundle();
			 extras.putString("fee", dataDetailSimpleResponse.getData().getPrice());
			 extras.putString("articleid", dataDetailSimpleResponse.getData().getArticle_id());
			 extras.putString("subject", dataDetailSimpleResponse.getData().getArticle_title());
			 mIntent.putExtras(extras);
			 startActivityForResult(mIntent, PAYREQUESTCODE);
			break;
		case R.id.ib_look_full_detail: 
			// A tap while the pay popup is up dismisses it instead of starting another request.
			if(canclick||!popupWindow.isShowing()){
				canclick=false;
				// A null cookie store means no login session, so the user is sent to login
				// instead.
				if(UserSession.cookieStore == null){
					LoginActivity.start(getActivity());
				}else{			
					 	if(dataDetailSimpleResponse.getData() !=null){
					 				// Free items skip the server payment check.
					 				if("0".equals(dataDetailSimpleResponse.getData().getPrice())){
					 					getArticle();
					 				}else{
					 					getisPay(dataDetailSimpleResponse.getData().getArticle_id(),1);
					 				}
					 	}
				}
			}else{
				popupWindow.dismiss();
				canclick=true;
			}
			break;
		case R.id.btn_colection:
			if (UserSession.cookieStore == null) {
				LoginActivity.start(getActivity());
			}else{
				// When fromTag is "2", the button removes the favorite; for any other value,
				// including null, it adds one.
				if("2".equals(fromTag)){
					deleteFavorate();
				}else{
					saveDataDetail();
				}
			}
			break;
		default:
			break;
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// No intent comes back when the payment screen ends without its back button.
		if (data == null) return;
		// Rechecks payment in mode 2 for the article id the pay screen sent back.
		String articleid = data.getExtras().getString("articleid");
		getisPay(articleid,2);		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Needs an "id" extra. fromTag is copied only when non-empty, so otherwise it stays null.
		idIntent = getActivity().getIntent();
		id=idIntent.getExtras().getString("id");
		if(!TextUtils.isEmpty(idIntent.getExtras().getString("fromTag"))){
			fromTag=idIntent.getExtras().getString("fromTag");
		}
		// Empty holder that the details callback fills in place; the button handlers read this
		// same object.
		dataDetailSimpleResponse = new DataDetailSimpleResponse();
		view = inflater.inflate(R.layout.ubt_data_detail_fragment, null);
		callBack(view);
		setTitle(view, "数据");
		initVeiw();
		
		 WindowManager wm = (WindowManager) this.getActivity().getSystemService(Context.WINDOW_SERVICE); 
		 height = wm.getDefaultDisplay().getHeight();
		showDialog(getActivity(), "正在加载");
		RequestParams  params=new RequestParams();
		params.addQueryStringParameter("id",id);
		ApiClient.getInstance().getDataDetail(httpUtils, ApiUrls.DATA_DETAIL, params, new AuthCallback() {
			@Override
			public void getIOAuthCallBack(String responseinfo) {
				try {
					JSONObject jsonObject = new JSONObject(responseinfo);
					// On a JSON error the holder is left as it was, and the text views are still
					// set from it.
					dataDetailSimpleResponse.jsonparser(jsonObject);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				textView_data_detail_title.setText(dataDetailSimpleResponse.getData().getArticle_title());
				textView_data_detail_name.setText(dataDetailSimpleResponse.getData().getExpert_name());
				textView_content_show.setText(dataDetailSimpleResponse.getData().getDescription());
				
	
				dismissDialog();
			}
		});
		return view;
	}

	/**
	 * Returns true for every event, so the popup layout consumes all its touches. E.g. with height
	 * 1920 and a 600-pixel panel, a press at y 1000 (below 1320) closes the popup, while a press
	 * at y 1500 inside the panel keeps it open.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		  switch (event.getAction()) {
		    case MotionEvent.ACTION_DOWN:
		    	// 点击弹出窗体上方的空白区域时关闭
		    	if (popupWindow != null&&popupWindow.isShowing()) {
					if(event.getY()<(height-measuredHeight)){
						 popupWindow.dismiss();
						 canclick= true;
					}
		        	
				}
		        break;
			
		    }
		return true;
	}

	
	/**
	 * Sends the article id as object_id with object_type "0". The server's message is toasted with
	 * the same icon whatever the status, and the dialog is dismissed afterwards.
	 */
	private void saveDataDetail() {
		showDialog(getActivity(), "正在收藏");
		String id=dataDetailSimpleResponse.getData().getArticle_id();
		RequestParams  params=new RequestParams();
		params.addQueryStringParameter("object_id", id);
		params.addQueryStringParameter("object_type", "0");
		params.addQueryStringParameter("object_id", id);
		httpUtils.configCookieStore(UserSession.cookieStore);
		ApiClient.getInstance().addFavorite(httpUtils, ApiUrls.FAVORITE_ADD, params, new AuthCallback() {
			@Override
			public void getIOAuthCallBack(String responseinfo) {
				try {
					JSONObject jsonObject = new JSONObject(responseinfo);
					String status=	jsonObject.getString("status");
					if("1".equals(status)){
						ToastUtils.showIconToast(getActivity(), 200, R.drawable.ok,jsonObject.getString("message"), 0);
					}else{
						ToastUtils.showIconToast(getActivity(), 200, R.drawable.ok,jsonObject.getString("message"), 0);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}				
				dismissDialog();
			}
		});
	}	
}
