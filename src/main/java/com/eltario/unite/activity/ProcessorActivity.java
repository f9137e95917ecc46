/*
 * Shows an expert's profile page built from the expert_id and expert_name extras of the launching
 * intent. onCreate builds the views, then sends profile, latest news, representative works and
 * follow status requests through ApiClient, each with a callback object holding this activity.
 * Login is judged by whether UserSession.cookieStore is set, and the follow, unfollow, status and
 * message requests attach that cookie store to the shared requestHelper. Taps open the intro,
 * works, trends and news detail screens with bundle extras, and the message button opens a bottom
 * popup whose send link posts the typed text. A LoginStateReceiver listens on the local broadcast
 * manager from onCreate until onDestroy.
 */
package com.eltario.unite.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.eltario.unite.R;
import com.eltario.unite.api.ApiClient;
import com.eltario.unite.api.UserSession;
import com.eltario.unite.fragment.MineFragment;
import com.eltario.unite.util.DensityUtil;
import com.eltario.unite.util.ScreenUtil;
import com.eltario.unite.meta.ProfessorLatestNewsAll;
import com.eltario.unite.meta.ProfessorLatestNewsAll.ProfessorLatestNewsmodels;
import com.eltario.unite.network.ApiUrls;
import com.eltario.unite.widget.UserSessionStore;

import java.util.List;

public class ProcessorActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Profile strings forwarded as extras to the intro screen by two taps; onCreate leaves them
	 * null, and null values are passed along as they are.
	 */
	String description;
	String viewCount;
	String articleCount;
	String country;
	String nation;
	String birthland;
	String profession;
	String school;
	private RelativeLayout backLayout;
	TextView titleText;
	TextView professorNameText;
	TextView worksContentText;
	TextView achievementsText;
	LatestNewsAdapter expertAdapter;
	private TextView introMoreText;
	private TextView worksMoreText;
	private TextView latestTrendsMore;
	private ImageView faceImage;
	Button focusButton;
	private Button messageButton;
	private DisplayImageOptions faceOptions;
	private HorizontalScrollView horizontalScroll;
	private String newsImageUrl;
	int newsItemWidth;
	int columnCount;// 列数
	GridView newsGrid;
	List<ProfessorLatestNewsmodels> newsItems;
	int screenWidth;
	private int pageNumber = 1;
	private HttpUtils requestHelper = new HttpUtils();
	String expertLabel;
	String expertId;
	String expertName;
	private String faceUrl;
	/**
	 * Set once in onCreate from whether UserSession.cookieStore is non-null; it gates messaging,
	 * following and unfollowing.
	 */
	boolean loggedIn = false;
	/**
	 * Evaluated when the activity object is constructed, before onCreate, so the stored login data
	 * must already be loadable then; a null getLogin() result would throw during construction.
	 */
	private String loginUserId = UserSessionStore.loadLoginData().getLogin()
			.getUserid();
	/**
	 * Set true by a focus-button tap and back to false at the start of refreshFollowStatus.
	 */
	boolean focusPending = false;
	/**
	 * Chooses follow or unfollow on a focus tap; it starts false, so a tap follows until the value
	 * is updated.
	 */
	boolean following = false;
	PopupWindow messagePopup;
	private View messageView;
	private Intent intent;
	private LocalBroadcastManager localBroadcastManager;
	private LoginStateReceiver loginStateReceiver;
	private EditText messageInput;
	String expertNameInfo;
	ProfessorLatestNewsAll professorNews;
	ImageLoader imageLoader;

	@SuppressWarnings("unchecked")
	private void loadExpertInfo(String expertId) {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("expert_id", expertId);
		// expert_id is the only parameter; ExpertInfoCallback receives this activity to deliver
		// the result to.
		ApiClient.getInstance().postExpertRequest(requestHelper, ApiUrls.EXPERT_INFO_URL, params,new ExpertInfoCallback(ProcessorActivity.this));
	}

	 /**
	  * All three requests go through the same requestHelper, and each hands its result to its own
	  * callback object holding this activity.
	  */
	 final void loadExpertData() {
		// 加载专家信息
		loadExpertInfo(expertId);
		// 加载最新动态
		loadLatestNews(expertId);
		// 加载代表作品
		loadRepresentativeWorks(expertId);

	}

	@SuppressWarnings("unchecked")
	private void loadLatestNews(String expertId) {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("expert_id", expertId);
		params.addQueryStringParameter("page", String.valueOf(pageNumber));
		// Asks for three items from page pageNumber.
		params.addQueryStringParameter("pagesize", "3");
		ApiClient.getInstance().postNewsRequest(requestHelper, ApiUrls.LATEST_NEWS_URL, params,new LatestNewsCallback(ProcessorActivity.this));
	}

	private void initViews() {
		setContentView(R.layout.activity_processor_v22);
		titleText = (TextView) findViewById(R.id.tv_title_bar_title);
		faceImage = (ImageView) findViewById(R.id.iv_process_face);
		faceImage.setOnClickListener(this);
		imageLoader = ImageLoader.getInstance();
		// The options must be built before displayImage uses faceOptions, and faceUrl must already
		// be set by onCreate.
		buildDisplayOptions();
		imageLoader.displayImage(faceUrl, faceImage, faceOptions);
		backLayout = (RelativeLayout) findViewById(R.id.back);
		professorNameText = (TextView) findViewById(R.id.professor_name);
		achievementsText = (TextView) findViewById(R.id.professor_main_achievements);
		introMoreText = (TextView) findViewById(R.id.tv_more_jianjie);
		worksMoreText = (TextView) findViewById(R.id.tv_more_daibiaozuoping);
		worksContentText = (TextView) findViewById(R.id.tv_representative_works_content);
		latestTrendsMore = (TextView) findViewById(R.id.tv_more_zuixindongtai);
		newsGrid = (GridView) findViewById(R.id.gv_latest_professor_news);
		newsGrid.setOnItemClickListener(this);
		horizontalScroll = (HorizontalScrollView) findViewById(R.id.hsv_scrollView);
		focusButton = (Button) findViewById(R.id.bt_focus);
		// When logged in the focus button is made invisible, which still keeps its space in the
		// layout.
		if (loggedIn) {
			focusButton.setVisibility(View.INVISIBLE);
		}
		messageButton = (Button) findViewById(R.id.bt_message);
		backLayout.setOnClickListener(this);
		introMoreText.setOnClickListener(this);
		worksMoreText.setOnClickListener(this);
		latestTrendsMore.setOnClickListener(this);
		focusButton.setOnClickListener(this);
		messageButton.setOnClickListener(this);
		horizontalScroll.setHorizontalScrollBarEnabled(false);
		screenWidth = ScreenUtil.getInstance().getScreenWidth(this);
		// Screens up to 480 px wide get 2 columns, wider ones 3.
		columnCount = screenWidth <= 480 ? 2 : 3;
		// The converted margin is taken off the width before splitting it, e.g. a 1080-px screen
		// with a 120-px margin leaves 960 px, which gives 320 px per item over 3 columns.
		int width = DensityUtil.dip2px(getApplicationContext(), 40.0F);
		screenWidth = screenWidth - width;
		newsItemWidth = screenWidth / columnCount;
	}

	/**
	 * 加载代表作品
	 * 
	 * @param expertId 专家ID
	 */
	@SuppressWarnings("unchecked")
	private void loadRepresentativeWorks(String expertId) {

		RequestParams params = new RequestParams();
		params.addQueryStringParameter("page", String.valueOf(pageNumber));
		params.addQueryStringParameter("pagesize", "3");
		params.addQueryStringParameter("category", "-1");
		params.addQueryStringParameter("expert_id", expertId);
		// The parameters are page, a page size of 3, a category value and expert_id, and
		// MasterworksTitlesCallback takes the reply.
		ApiClient.getInstance().postExpertRequest(requestHelper, ApiUrls.REPRESENTATIVE_WORKS_URL, params,new MasterworksTitlesCallback(ProcessorActivity.this));
	}

	@SuppressWarnings("unchecked")
	private void followExpert() {

		RequestParams params = new RequestParams();
		params.addQueryStringParameter("fuid", expertId);
		params.addQueryStringParameter("fusername", expertName);
		// The cookie store is set on the shared requestHelper, so it stays in place for every
		// later request made through it; this method has no login check of its own and relies on
		// onClick.
		requestHelper.configCookieStore(UserSession.cookieStore);
		ApiClient.getInstance().postFollowRequest(requestHelper, ApiUrls.FOLLOW_URL, params,new FollowCallback(ProcessorActivity.this));
	}

	@SuppressWarnings("unchecked")
	final void unfollowExpert() {
		// Does nothing when not logged in.
		if (loggedIn) {
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("fuid", expertId);
			requestHelper.configCookieStore(UserSession.cookieStore);
			ApiClient.getInstance().postFollowRequest(requestHelper, ApiUrls.UNFOLLOW_URL, params,new UnfollowCallback(ProcessorActivity.this));
		}
	}

	private void showMessagePopup() {

		// Anchors the popup to the window's decor view at the bottom edge; messagePopup and
		// messageView are created in onCreate, so this needs onCreate to have finished.
		messagePopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
		TextView tv_send = (TextView) messageView
				.findViewById(R.id.tv_sendmessage);
		// The send link routes to onClick's tv_sendmessage branch; the listener is set again on
		// every show.
		tv_send.setOnClickListener(this);
		messageView.setOnTouchListener(new DismissPopupOnTouchListener(
				ProcessorActivity.this));
	}

	private void buildDisplayOptions() {
		faceOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.professor_face_bg)
		.showImageForEmptyUri(R.drawable.professor_face_bg)
		.showImageOnFail(R.drawable.professor_face_bg)
		.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
		.displayer(new RoundedBitmapDisplayer(180)).build();
	}

	public void refreshFollowStatus() {
		// Clears focusPending, then asks for the follow status with the cookie store attached;
		// FocusStatusCallback handles the reply.
		focusPending = false;
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("fuid", expertId);
		requestHelper.configCookieStore(UserSession.cookieStore);
		ApiClient.getInstance().postFollowRequest(requestHelper, ApiUrls.FOLLOW_STATUS_URL, params,new FocusStatusCallback(ProcessorActivity.this));
	}

	@Override
	public void onClick(View v) {
		Intent detailIntent;
		Bundle databundle;
		switch (v.getId()) {

		// The face image and the intro link send the same bundle to ProfessorIntroActivity, so a
		// key change must be made in both branches.
		case R.id.iv_process_face:
			detailIntent = new Intent(this.getApplicationContext(),ProfessorIntroActivity.class);
			databundle = new Bundle();
			databundle.putString("expert_name_info", expertNameInfo);
			databundle.putString("country_info", country);
			databundle.putString("nation_info", nation);
			databundle.putString("birthland_info", birthland);
			databundle.putString("profession_info", profession);
			databundle.putString("school_info", school);
			databundle.putString("description_info", description);
			databundle.putString("view_num_info", viewCount);
			databundle.putString("article_num_info", articleCount);
			databundle.putString("imageUrl", faceUrl);
			detailIntent.putExtras(databundle);
			this.startActivity(detailIntent);
			break;
		case R.id.tv_more_jianjie:
			detailIntent = new Intent(this.getApplicationContext(),ProfessorIntroActivity.class);
			databundle = new Bundle();
			databundle.putString("expert_name_info", expertNameInfo);
			databundle.putString("country_info", country);
			databundle.putString("nation_info", nation);
			databundle.putString("birthland_info", birthland);
			databundle.putString("profession_info", profession);
			databundle.putString("school_info", school);
			databundle.putString("description_info", description);
			databundle.putString("view_num_info", viewCount);
			databundle.putString("article_num_info", articleCount);
			databundle.putString("imageUrl", faceUrl);
			detailIntent.putExtras(databundle);
			this.startActivity(detailIntent);
			break;
		// The works and trends screens get only the expert's name and id and load their own data.
		case R.id.tv_more_daibiaozuoping:
			detailIntent = new Intent(getApplicationContext(),
					MasterworksActivity.class);
			detailIntent.putExtra("expert_name", expertName);
			detailIntent.putExtra("expert_id", expertId);
			startActivity(detailIntent);
			break;
		case R.id.tv_more_zuixindongtai:
			detailIntent = new Intent(getApplicationContext(),
					ProfessorLatestTrendsActivity.class);
			detailIntent.putExtra("expert_name", expertName);
			detailIntent.putExtra("expert_id", expertId);
			this.startActivity(detailIntent);
			break;
		case R.id.bt_message:
			if (loggedIn) {
				showMessagePopup();
			} else {
				// A signed-out user is sent to login instead of seeing the popup; loggedIn is not
				// re-read on return.
				LoginActivity.start(this);
			}
			break;
		case R.id.bt_focus:
			// following decides between follow and unfollow, so it has to match the server status
			// before the tap.
			focusPending = true;
			if (loggedIn) {
				if (!following) {
					followExpert();
				} else if (following) {
					unfollowExpert();
				} else {
					Toast.makeText(getApplicationContext(), "请稍后再试", 200)
							.show();
				}
			} else {
				LoginActivity.start(this);
			}
			break;
		case R.id.back:
			this.finish();
			break;
		case R.id.tv_sendmessage:
			// The typed text is sent unchanged, even when empty, with expertId as the recipient;
			// LeaveMessageCallback handles the reply.
			Editable editable = messageInput.getText();
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("message", editable.toString());
			params.addQueryStringParameter("recuserid", expertId);
			requestHelper.configCookieStore(UserSession.cookieStore);
			ApiClient.getInstance().postMessageRequest(requestHelper, ApiUrls.LEAVE_MESSAGE_URL, params,new LeaveMessageCallback(ProcessorActivity.this));
			break;
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Decided once here; a later change to the cookie store does not update loggedIn by
		// itself.
		if (UserSession.cookieStore == null) {
			loggedIn = false;
		} else {
			loggedIn = true;
		}
		localBroadcastManager = LocalBroadcastManager.getInstance(this);
		intent = this.getIntent();
		// The extras must be non-null and hold expert_id as a String, or these lines throw; a
		// missing expert_name gives null.
		Bundle bundle = intent.getExtras();
		expertId = (String) bundle.get("expert_id");

		expertName = bundle.getString("expert_name");
		// For expertId "42" this is EXPERT_FACE_URL followed by "42/width/1000".
		faceUrl = ApiUrls.EXPERT_FACE_URL
				+ expertId + "/width/1000";
		Log.i("ProcessorActivity", faceUrl);
		IntentFilter ifilter = new IntentFilter();
		ifilter.addAction(MineFragment.ACTION);
		loginStateReceiver = new LoginStateReceiver(this);
		// Listens for MineFragment.ACTION in-process only, through the local broadcast manager,
		// until onDestroy unregisters it.
		LocalBroadcastManager.getInstance(this).registerReceiver(loginStateReceiver,
				ifilter);
		// initViews needs faceUrl and expertId set above, and the requests after it deliver to the
		// views it creates.
		initViews();
		loadExpertData();
		refreshFollowStatus();
		messageView = getLayoutInflater().inflate(
				R.layout.professor_leavemessage,
				(ViewGroup) findViewById(R.id.rl_leavemessage_line));
		messageInput = (EditText) messageView.findViewById(R.id.et_content);
		// The popup fills the width and wraps its height; being focusable lets the EditText take
		// input, and the resize mode shrinks the window to make room for the keyboard.
		messagePopup = new PopupWindow(messageView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		messagePopup.setFocusable(true);
		messagePopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		messagePopup.setOutsideTouchable(true);
		messagePopup.setClippingEnabled(true);
		messagePopup.setTouchable(true);
		// A non-null background lets the popup handle outside touches on older platforms, where
		// setOutsideTouchable has no effect without one.
		messagePopup.setBackgroundDrawable(new BitmapDrawable());
	}

	@Override
	protected void onDestroy() {
		// Unregistered before super.onDestroy, matching the registration in onCreate.
		localBroadcastManager.unregisterReceiver(loginStateReceiver);
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent newsIntent = new Intent(getApplicationContext(),
				ProfessorLatestNewsDetailActivity.class);
		Bundle newsBundle = new Bundle();
		// newsItems must already hold an item at this position; the image URL joins expertId and
		// the item's img_url under a fixed host path, e.g. expertId 12 and a.jpg end in 12/a.jpg.
		newsBundle.putString("news_id", newsItems.get(position).news_id);
		newsBundle.putString("title", newsItems.get(position).title);
		String img_url = newsItems.get(position).img_url;
		newsImageUrl = "http://u1.pic.example/data/"
				+ expertId + "/" + img_url;
		newsBundle.putString("imageurlprofessornews", newsImageUrl);
		newsIntent.putExtras(newsBundle);
		startActivity(newsIntent);
	}
}
