/*
 * Shows the signed-in user's messages in a pull-to-refresh list, ten per page, and lets the user
 * reply to one through a popup input. A page request fills modelList and feedbackList. Two chained
 * requests then resolve names: an expert-name lookup by receiver ids, and after it a batch
 * user-info lookup by sender ids. Only that last reply builds the rows into totalList, appends
 * them to alltotalList and sets a new adapter. Pull-down refresh and a sent reply restart from
 * page 1, while loading more raises the page and shows every row gathered so far.
 */
package com.eltario.unite.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.eltario.unite.R;
import com.eltario.unite.api.ApiClient;
import com.eltario.unite.api.UserSession;
import com.eltario.unite.util.DateUtil;
import com.eltario.unite.util.IdEncoder;
import com.eltario.unite.util.ToastUtils;
import com.eltario.unite.meta.MessagFeedback;
import com.eltario.unite.meta.MessageResponse;
import com.eltario.unite.meta.Messagemodel;
import com.eltario.unite.meta.ProfessorLeaveMessageBean;
import com.eltario.unite.meta.UserInfoBetchResponse;
import com.eltario.unite.network.ApiUrls;
import com.eltario.unite.network.AuthCallback;
import com.eltario.unite.view.OnRefreshListener;
import com.eltario.unite.view.RefreshListView;
import com.eltario.unite.widget.UserSessionStore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyMessageFragment extends BaseFragment implements OnRefreshListener {
	public static String MESSAGE_ACTION = ".MyMessageFragment";
	/**
	 * Parsed reply of the latest page request. onLoadingMore reads its total count, so it must
	 * belong to the most recent page.
	 */
	MessageResponse messageResponse;
	RefreshListView listView_mymessage;
	
	/**
	 * Top-level messages of the current page only. getExpertMSG clears it, so it must be non-null
	 * before the first call.
	 */
	List<Messagemodel> modelList;
	/**
	 * Reply threads of the current page, matched to a model through its message id.
	 */
	List<MessagFeedback> feedbackList;	//留言信息


	/**
	 * One client shared by every request here. The session cookie store is set on it before each
	 * call.
	 */
	HttpUtils httpUtils =new HttpUtils();
	MessageAdapter adapter;
	/**
	 * A single instance reused by every user-info reply on every page.
	 */
	UserInfoBetchResponse userInfoBetchResponse=new UserInfoBetchResponse();
	/**
	 * One-based page number, sent with a fixed pagesize of 10.
	 */
	int page=1;//页数
	/**
	 * Comma-joined receiver ids of the current page's models, for example "3,7,9".
	 */
	StringBuilder topicreceveidParam;
	/**
	 * Comma-joined sender ids of the current page's models, in the same order as the receiver ids.
	 */
	StringBuilder topicsendidParam;
	
	/**
	 * Expert id to expert name, from the expert-name lookup. Later the user names are merged into
	 * it.
	 */
	Map<String,String> expertid_name;
	/**
	 * User id to real name, from the batch user-info lookup of sender ids.
	 */
	Map<String,String> normalid_name;
	/**
	 * Rows of the current page only, each a map with the key "models" and, if there are replies,
	 * the key "feedback".
	 */
	List<Map<String,Object>> totalList; // 最终的全部
	/**
	 * Rows of every page loaded since the last reset to page 1.
	 */
	List<Map<String,Object>> alltotalList; 
	Map<String,Object> lastMap;
	
	//PopupWindow----弹出键盘
	PopupWindow popupWindow;
	private Handler handler = new Handler();
	InputMethodManager imm;
	View popupwindowView;
	EditText editText_leavemessage;
	Editable messagecontent;
	int[] location ;
	/**
	 * Message id of the row whose reply button was tapped last, sent as "messageid" when a reply
	 * is posted.
	 */
	String messageidcontent;
	/**
	 * Read once in onCreateView. It decides whether a row's header name is the sender's user name
	 * or the receiver's expert name.
	 */
	boolean isExpert;
	private Button button_message_send;
	/**
	 * Size of alltotalList after the last load on the non-expert path, used to scroll to the first
	 * new row after more rows are added.
	 */
	int listTag;
	boolean isAddAll=false;	//记录是否是 添加全部数据、是否刷新所有数据（而不是再继续请求数据后，往下面添加数据）

	/**
	 * 查我的留言信息
	 */

	final void getExpertMSG(boolean isAddAll) {
		// Each call rebuilds the id maps, id strings and this page's list, so nothing from an
		// earlier request is reused. alltotalList is not reset here; it keeps rows across pages
		// until a pull-down refresh or a sent reply replaces it.
		this.isAddAll=isAddAll;
		expertid_name=new HashMap<String,String>();
		normalid_name=new HashMap<String,String>();
		topicreceveidParam=new StringBuilder();
		topicsendidParam=new StringBuilder();
		messageResponse=new MessageResponse();//数据模型
		modelList.clear();
		feedbackList.clear();
		totalList=new ArrayList<Map<String,Object>>();
		
		RequestParams params = new RequestParams();
		// Requests the current page with ten items per page.
		params.addQueryStringParameter("page", page+"");
		params.addQueryStringParameter("pagesize", "10");
		httpUtils.configCookieStore(UserSession.cookieStore);
		ApiClient.getInstance().getMyMessages(httpUtils, params, new AuthCallback() {

			@Override
			public void getIOAuthCallBack(String json) {
				try {
					// A parse error is only logged. The status test below then decides what
					// happens next.
					messageResponse.jsonparser(new JSONObject(json));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Goes on only if the status is "1" and the count is not the string "0". Both
				// values are compared as strings.
				if("1".equals(messageResponse.getStatus())&&!"0".equals(messageResponse.getData().getCount())){
					modelList= messageResponse.getData().getModels();
					feedbackList=messageResponse.getData().getFeedbacks();
					// Joins ids with commas: models with receivers 3 and 7 and senders 5 and 8
					// give "3,7" and "5,8".
					for (int i = 0; i < modelList.size(); i++) {
						Messagemodel messagemodel=modelList.get(i);
						if(i>0){
							topicreceveidParam.append(",");
							topicsendidParam.append(",");
						}
						topicreceveidParam.append(messagemodel.getReceive_userid());
						topicsendidParam.append(messagemodel.getSend_userid());
				}
			
				RequestParams params2 = new RequestParams();
				// Both branches send the receiver ids to the expert-name lookup. The sender ids go
				// in the user-info request that follows.
				params2.addQueryStringParameter("ids",IdEncoder.encode(topicreceveidParam.toString()));
				
				// An expert sees the sender's user name on each row, and any other user sees the
				// receiver's expert name.
				if(isExpert){//判断是否为专家
					getTopicnormalName(params2);
				}else{

					getTopicRseverrName(params2);
				}
					//拿到 相应的数据，获取发留言的人
			}else{
				// A failed or empty reply still closes the refresh indicator, and a first page
				// without rows shows an empty list.
				if(!isAddAll){
					adapter=new MessageAdapter(totalList, getActivity());
					listView_mymessage.setAdapter(adapter);
				}
				listView_mymessage.onRefreshComplete();
			}
				// Runs on both branches once the page reply is handled, before the name lookups
				// finish.
				dismissDialog();
			}});
	}
	
	/**
	 * 拿到 receiverid
	 * @param params2
	 */
	final void getTopicRseverrName(final RequestParams params2) {
		// Only a status of "1" here starts the user-info batch, and only that second reply builds
		// the rows and sets the adapter.
		ApiClient.getInstance().request(httpUtils, ApiUrls.EXPERT_NAMES, params2, new AuthCallback() {

			@Override
			public void getIOAuthCallBack(String json) {
					JSONObject reply;
				try {
					reply = new JSONObject(json);
					String status = reply.getString("status");
					if ("1".equals(status)) {
						JSONArray jsonArray = reply.getJSONObject("data").getJSONArray("models");
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObject = jsonArray.getJSONObject(i);
							// Each model's expert_id is mapped to its expert_name.
							expertid_name.put(jsonObject.getString("expert_id"), jsonObject.getString("expert_name"));
						}
						
						RequestParams userInfoParams = new RequestParams();
						userInfoParams.addQueryStringParameter("infoname","base");
						// Sender ids go to the batch user-info request, which asks for the "base"
						// info.
						userInfoParams.addQueryStringParameter("ids", IdEncoder.encode(topicsendidParam.toString()));
						httpUtils.configCookieStore(UserSession.cookieStore);
						ApiClient.getInstance().getUserInfoBatch(httpUtils, userInfoParams, new AuthCallback() {

						@Override
						public void getIOAuthCallBack(String json) {
							try {
								userInfoBetchResponse.jsonparser(new JSONObject(json));
							} catch (JSONException e1) {
								e1.printStackTrace();
							}
							

							for (int i = 0; i < userInfoBetchResponse.getData().size(); i++) {
								// Each returned user id is mapped to its real name.
								normalid_name.put(userInfoBetchResponse.getData().get(i).getUserid(), userInfoBetchResponse.getData().get(i).getRealname());

					}
							for (int i = 0; i < modelList.size(); i++) {
								Messagemodel messagemodel=modelList.get(i);
								lastMap = new HashMap<String , Object>();
								// The receiver's expert name is stored with setSend_username, so
								// the adapter reads a single field in both modes.
								messagemodel.setSend_username(expertid_name.get(messagemodel.getReceive_userid()));
								lastMap.put("models", messagemodel);
							
								// A model is paired with the feedback whose message id equals its
								// own. Exactly one map per model is added to totalList, holding
								// the key "models" and, when such a feedback exists, "feedback".
								for (int j = 0; j < feedbackList.size(); j++) {
									MessagFeedback feedback=feedbackList.get(j);
									if(feedback.getMessageid().equals(messagemodel.getMessage_id())){
										// After the merge, expertid_name holds both kinds of
										// names, and a user name replaces an expert name under the
										// same id. Each reply's sender is then found by one
										// lookup, and an id found in neither map gives null.
										expertid_name.putAll(normalid_name);
										for(int k=0;k<feedback.getMessages().size();k++){
											feedback.getMessages().get(k).setSend_username(expertid_name.get(feedback.getMessages().get(k).getSend_userid()));
										}
										lastMap.put("feedback", feedback);
										
									}
								}
								totalList.add(lastMap); 
							}
							// The page is added before the adapter is chosen, so alltotalList
							// already holds this page.
							alltotalList.addAll(totalList);
							// Loading more shows every page gathered so far, and a first load or
							// refresh shows only this page.
							if(isAddAll){
								adapter=new MessageAdapter(alltotalList, getActivity());

								listView_mymessage.setAdapter(adapter);
								listView_mymessage.onRefreshComplete();
								
								// listTag still holds the earlier size. With 10 rows from page 1,
								// page 2 scrolls to position 10, its first new row.
								listView_mymessage.setSelection(listTag);
							}else{
								adapter=new MessageAdapter(totalList, getActivity());
								listView_mymessage.setAdapter(adapter);
								listView_mymessage.onRefreshComplete();
						
							}				
								// Stored for the next load more, after it has been used for this
								// scroll.
								listTag=alltotalList.size();
						}});

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
		
		});
	
		
	}
	
	/**
	 * 拿到topic 送到人的 name
	 * @param params2
	 */
	final void getTopicnormalName(final RequestParams params2) {
		// Same chain as getTopicRseverrName, but each row's header name comes from the sender's
		// user info. listTag is not updated on this path.
		ApiClient.getInstance().request(httpUtils,ApiUrls.EXPERT_NAMES, params2, new AuthCallback() {

			@Override
			public void getIOAuthCallBack(String json) {
					JSONObject reply;
				try {
					reply = new JSONObject(json);
					String status = reply.getString("status");
					if ("1".equals(status)) {
						JSONArray jsonArray = reply.getJSONObject("data").getJSONArray("models");
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObject = jsonArray.getJSONObject(i);
							expertid_name.put(jsonObject.getString("expert_id"), jsonObject.getString("expert_name"));
						}
						
						RequestParams userInfoParams = new RequestParams();
						userInfoParams.addQueryStringParameter("infoname","base");
						userInfoParams.addQueryStringParameter("ids", IdEncoder.encode(topicsendidParam.toString()));
						httpUtils.configCookieStore(UserSession.cookieStore);
						ApiClient.getInstance().getUserInfoBatch(httpUtils, userInfoParams, new AuthCallback() {

						@Override
						public void getIOAuthCallBack(String json) {
							try {
								userInfoBetchResponse.jsonparser(new JSONObject(json));
							} catch (JSONException e1) {
								e1.printStackTrace();
							}
							

							for (int i = 0; i < userInfoBetchResponse.getData().size(); i++) {
								normalid_name.put(userInfoBetchResponse.getData().get(i).getUserid(), userInfoBetchResponse.getData().get(i).getRealname());

					}
							for (int i = 0; i < modelList.size(); i++) {
								Messagemodel messagemodel=modelList.get(i);
								lastMap = new HashMap<String , Object>();
								// An expert sees the real name of the user who sent the message.
								messagemodel.setSend_username(normalid_name.get(messagemodel.getSend_userid()));
								lastMap.put("models", messagemodel);
							
								for (int j = 0; j < feedbackList.size(); j++) {
									MessagFeedback feedback=feedbackList.get(j);
									if(feedback.getMessageid().equals(messagemodel.getMessage_id())){
										// The merge lets each reply's sender be found by one
										// lookup, whether it is an expert or a user.
										expertid_name.putAll(normalid_name);
										for(int k=0;k<feedback.getMessages().size();k++){
											feedback.getMessages().get(k).setSend_username(expertid_name.get(feedback.getMessages().get(k).getSend_userid()));
										}
										lastMap.put("feedback", feedback);
										
									}
								}
								totalList.add(lastMap); 
							}
							alltotalList.addAll(totalList);
							if(isAddAll){
								adapter=new MessageAdapter(alltotalList, getActivity());
							}else{
								adapter=new MessageAdapter(totalList, getActivity());
						
							}
							// Both modes set a new adapter and close the refresh indicator. This
							// path does not restore the scroll position.
							listView_mymessage.setAdapter(adapter);
							listView_mymessage.onRefreshComplete();
						
						}});

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
		
		});
	
	}
	
	
	/**
	 * 自动显示键盘
	 * 
	 * @param v
	 *            触发弹出的view
	 */
	final void popupInputMethodWindow(final View v) {

		// A zero delay still runs the toggle after the current click handling, once the popup has
		// been shown.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				imm = (InputMethodManager) v.getContext().getSystemService(
						Context.INPUT_METHOD_SERVICE);
				// toggleSoftInput flips the keyboard state, so it opens the keyboard only when it
				// is hidden.
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			}

		}, 0);
	}
	
	@Override
	public void OnPullDownRefresh() {
		// Resetting the page and starting a new alltotalList restarts accumulation from the first
		// page. The adapter keeps showing the old list until the reply sets a new one.
		page=1;
		alltotalList=new ArrayList<Map<String,Object>>();
		getExpertMSG(false);
		
	}
	
    @SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// isExpert must be set before the first getExpertMSG, since the page reply picks its path
		// from it.
		isExpert = UserSessionStore.isUserExpert();
		alltotalList = new ArrayList<Map<String,Object>>();
		View view = inflater.inflate(R.layout.fragment_mymessage, null);
		String title="我的留言";
		setTitle(view, title);
		callBack(view);
		listView_mymessage=(RefreshListView) view.findViewById(R.id.listView_mymessage);
		listView_mymessage.setHeaderEnabled(true);//头部
		listView_mymessage.setFooterEnabled(true);//底部
		listView_mymessage.setOnRefreshListener(this);//刷新监听器
		//弹出窗口的布局
		popupwindowView = inflater.inflate(R.layout.pop, null);
		editText_leavemessage = (EditText)popupwindowView.findViewById(R.id.editText_leavemessage);
		button_message_send = (Button) popupwindowView.findViewById(R.id.button_message_send);
		//弹出Popwindow的坐标
		location = new int[2];
		messageResponse=new MessageResponse();//数据模型
		// These lists must exist before getExpertMSG runs, because it clears them first.
		modelList= new ArrayList<Messagemodel>();
		feedbackList=new ArrayList<MessagFeedback>();
		getExpertMSG(false);
		button_message_send.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				messagecontent=editText_leavemessage.getText();
				RequestParams params2=new RequestParams();
				// Sends the id set by the last reply button tapped, along with the typed text.
				params2.addQueryStringParameter("messageid", messageidcontent);
				params2.addQueryStringParameter("message", messagecontent.toString());
				httpUtils.configCookieStore(UserSession.cookieStore);
				ApiClient.getInstance().send(httpUtils, ApiUrls.REPLY_MESSAGE, params2, new AuthCallback() {

					@Override
					public void getIOAuthCallBack(String json) {
						// Parsed with Gson, and only the status decides which toast is shown.
						ProfessorLeaveMessageBean professorLeaveMessageBean=new Gson().fromJson(json, ProfessorLeaveMessageBean.class);
						if("1".equals(professorLeaveMessageBean.getStatus())){
							ToastUtils.showCustomToast(getActivity(), 300, R.layout.toast_send_succeed,-100);
						}else{
							ToastUtils.showCustomToast(getActivity(), 300, R.layout.toast_send_failed,-100);
						}
						// After a send, successful or not, the input is cleared, the popup closes,
						// and the list restarts from the first page, as a pull-down refresh does.
						editText_leavemessage.setText("");
						popupWindow.dismiss();
						page=1;
						alltotalList=new ArrayList<Map<String,Object>>();
						getExpertMSG(false);
					}});
				
			}
		});
   
    	
    	
		return view;
	}

	
	class MessageAdapter extends BaseAdapter{
		private List<Map<String,Object>> list;
		private Context context;
		/**
		 * Takes a raw list. Each item must be a map with a Messagemodel under "models" and,
		 * optionally, a MessagFeedback under "feedback".
		 */
		public MessageAdapter(List list,Context context) {
			this.list=list;
			this.context=context;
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
			// The row position serves as its id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder=null;
			final Map<String,Object> map=list.get(position);
			final Messagemodel messagemodel=(Messagemodel) map.get("models");
			MessagFeedback feedback=(MessagFeedback) map.get("feedback");
			
			// A new row inflates its layout and keeps its views in a holder, and a recycled row
			// reads its holder from the tag.
			if(convertView==null){
				viewHolder=new ViewHolder();
				convertView= LayoutInflater.from(getActivity()).inflate(R.layout.item_fragment_mymessage,null);
				viewHolder.textView_expert_name=(TextView) convertView.findViewById(R.id.textView_expert_name);
				viewHolder.textView_expert_date=(TextView) convertView.findViewById(R.id.textView_expert_date);
				viewHolder.textView_expert_content=(TextView) convertView.findViewById(R.id.textView_expert_content);
				viewHolder.button_expert_replay=(Button) convertView.findViewById(R.id.button_expert_replay);
				viewHolder.llayout_expert_replay_list=(LinearLayout) convertView.findViewById(R.id.llayout_expert_replay_list);
				convertView.setTag(viewHolder);
			}else{
				viewHolder=(ViewHolder) convertView.getTag();
			}
			
			viewHolder.textView_expert_name.setText(messagemodel.getSend_username());
			viewHolder.textView_expert_date.setText(DateUtil.formatDate(messagemodel.getCreate_date()));
			viewHolder.textView_expert_content.setText(messagemodel.getContent());
			// The listener is set again on every bind, so a recycled row's button replies to the
			// message it now shows.
			viewHolder.button_expert_replay.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					v.getLocationInWindow(location);
					// A focusable popup can take text input, and the background drawable lets a
					// touch outside dismiss it.
					popupWindow = new PopupWindow(popupwindowView,LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
					popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
					popupWindow.setFocusable(true);
					popupWindow.setBackgroundDrawable(new BitmapDrawable());
					popupWindow.setOutsideTouchable(true);
					popupWindow.setClippingEnabled(true);
					// From the centre, the y offset moves the popup down by a full display height.
					// Clipping keeps the window inside the screen, so it rests at the bottom edge.
					popupWindow.showAtLocation(v, Gravity.CENTER, 0,getActivity().getWindowManager().getDefaultDisplay().getHeight());


					popupInputMethodWindow(v);
					// Records which message the reply is for, and the send button reads it later.
					messageidcontent=messagemodel.getMessage_id();
					

				}
			});
			
			if(feedback!=null){
				viewHolder.llayout_expert_replay_list.setVisibility(View.VISIBLE);
				// A recycled row still holds the replies of the row it showed before, so they are
				// removed first.
				if(viewHolder.llayout_expert_replay_list.getChildCount()>0){
					viewHolder.llayout_expert_replay_list.removeAllViews();
				}
				for (int i = 0; i < feedback.getMessages().size(); i++) {
					View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_item_fragment_mymessage, null);
					TextView textView_replay_name = (TextView)view.findViewById(R.id.textView_replay_name);
					TextView textView_replay_time = (TextView)view.findViewById(R.id.textView_replay_time);
					TextView textView_replay_content =(TextView)view.findViewById(R.id.textView_replay_content);
					textView_replay_name.setText(feedback.getMessages().get(i).getSend_username());
					textView_replay_time.setText(DateUtil.formatDate(feedback.getMessages().get(i).getCreate_date()));
					textView_replay_content.setText(feedback.getMessages().get(i).getContent());

					// The first reply gets its own background, and every later one gets the other.
					if(i==0){
						view.setBackgroundResource(R.drawable.message_bg);
					}else{
						
						view.setBackgroundResource(R.drawable.message_bgt);
					}
					
					// A spacer 10 pixels high goes before each reply, so n replies add 2n child
					// views.
					TextView textView_line=new TextView(getActivity());
					textView_line.setId(69696);
					textView_line.setWidth(LayoutParams.MATCH_PARENT);
					textView_line.setHeight(10);
					viewHolder.llayout_expert_replay_list.addView(textView_line);
					viewHolder.llayout_expert_replay_list.addView(view);
				}
				
			}else{
				// Hidden with GONE, so a row without replies takes up no space for the list.
				viewHolder.llayout_expert_replay_list.setVisibility(View.GONE);
			}
			
		
			return convertView;
		}
	
		class ViewHolder{
		TextView textView_expert_name;
		TextView textView_expert_date;
		TextView textView_expert_content;
		Button button_expert_replay;

		LinearLayout llayout_expert_replay_list;
		
		}
	}

	@Override
	public void onLoadingMore() {

		// The server's total is compared with the adapter's rows. For example, a total of 25 with
		// 20 rows shown requests the next page in add-all mode, and once the two are equal the
		// list stops loading and a toast is shown. With no message at all there is no adapter yet,
		// and while a request is on its way there is no reply yet.
		int count=messageResponse.getData()==null?0:Integer.valueOf(messageResponse.getData().getCount());
		int itemCount=adapter==null?0:adapter.getCount();
		if(count>itemCount){
			// The page is raised before the request, and getExpertMSG(true) then adds the new rows
			// to those already shown.
			page++;
			getExpertMSG(true);
		}else{
			listView_mymessage.onRefreshComplete();
			ToastUtils.showToast("没有更多留言");
			
			}
			
	}
}
