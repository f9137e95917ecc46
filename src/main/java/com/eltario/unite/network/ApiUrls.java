/*
 * Holds the server endpoints as string constants, most built by joining a path onto one of three
 * package-level roots: the JSON API, the CMS entry script and the image host. Constants are
 * grouped by feature. Several names are aliases assigned from another constant, so each alias
 * follows its target whenever that string changes. Some values are prefixes rather than full
 * addresses: callers append an id, a width path or a query string. The endpoints marked with the
 * session need the cookie that LoginRequest refreshes.
 */
package com.eltario.unite.network;

/**
 * The server's addresses. Parameters are query/form fields; replies are JSON with "status" ("1" ok)
 * and "errorcode" "00001" when the call needs a login the request lacks. "reply: X" names the meta
 * class (or code) that reads it. Several names of one endpoint point at the same string.
 */
public class ApiUrls {
	/**
	 * Root of the JSON API; the user, expert, follow, message, article, favorite and pay endpoints
	 * all append a path to it, so changing it moves all of them together.
	 */
	static final String API = "http://data.campus.example/api/";
	/**
	 * The CMS root is one script, so the news calls are told apart by the m, c and a query fields
	 * rather than by path; NEWS_CATEGORY_URL carries those fields inside its constant.
	 */
	static final String CMS = "http://www.service.example/index.php";
	/**
	 * Image root; only the face prefix builds on it, and callers complete that prefix with the
	 * user id and a width in pixels.
	 */
	static final String PIC = "http://u1.pic.example/";

	// ---- news (CMS) ----
	/** m=content, c=app_v2, a=lists_position (thumb_cat, catid, posid, page) or a=show (catid, id: article HTML page). reply: NewsListResponseModel */
	public static final String CONTENT_BASE_URL = CMS;
	/**
	 * Same string as CONTENT_BASE_URL, so code using either name reaches the same CMS entry.
	 */
	public static final String BASE_URL = CONTENT_BASE_URL;
	/**
	 * A third name for the CMS root; all three can be used interchangeably.
	 */
	public static final String CONTENT_API_URL = CONTENT_BASE_URL;
	/** "推荐" list: page. reply: NewsListResponseModel */
	public static final String NEWS_LIST_URL = "http://www.service.example/recommend/lists";
	/** + "/redirect/" + id: the recommended article's HTML page */
	public static final String RECOMMEND_BASE_URL = "http://www.service.example/recommend";
	/** news categories (NewsFragment's tabs). reply: NewsClassifyResponse {status:true, message, data:[{catname, catid, posid, requesturl}]} */
	public static final String NEWS_CATEGORY_URL = CMS + "?m=content&c=app_v2&a=category";

	// ---- user ----
	/** loginuser, pwd, type ("mobile"/"email"), countrycode; sets the session cookie. reply: LoginResponse */
	public static final String LOGIN = API + "user/login";
	/** (session) reply: LoginInfoResponse, the logged-in user */
	public static final String USER_INFO = API + "user/info";
	/** infoname ("base"), ids (comma list). reply: UserInfoBetchResponse */
	public static final String USER_INFO_BATCH = API + "user/infos";
	/** user_id. reply: {status, data: true/false is expert} */
	public static final String IS_EXPERT = API + "user/isExpert";
	/** loginuser, type, countrycode. reply: {status:"0"} without "message" when not registered, else {status, message} */
	public static final String CHECK_USER = API + "user/check";
	/** body mobile, countrycode; sends the SMS code. reply: SmsCodeResponse */
	public static final String SMS_CODE = API + "user/smsCode";
	/** mobile, code, name, pwd, countrycode. reply: RegisterResponse */
	public static final String REGISTER = API + "user/register";
	/** body mobile, code, pwd, countrycode. reply: ResetResponse */
	public static final String RESET_PASSWORD = API + "user/resetPwd";

	// ---- experts ----
	/** page, pagesize, category. reply: ProfessorListModel */
	public static final String PROFESSOR_LIST = API + "expert/list";
	/** expert_id. reply: ProfessorPersonalInfo */
	public static final String EXPERT_INFO_URL = API + "expert/info";
	/** ids (IdEncoder). reply: {status, data:{models:[{expert_id, expert_name}]}} */
	public static final String EXPERT_NAMES = API + "expert/names";
	/** expert_id, page, pagesize, category. reply: ProfessorLatestNewsAll */
	public static final String LATEST_NEWS_URL = API + "expert/newsList";
	/**
	 * Lower-case alias of LATEST_NEWS_URL, with the same fields and reply type.
	 */
	public static final String newsListUrl = LATEST_NEWS_URL;
	/** + news_id: the expert news HTML page */
	public static final String NEWS_DETAIL_URL = API + "expert/newsDetail/id/";
	/** expert_id, page, pagesize, category. reply: ProfessorMasterWorks */
	public static final String REPRESENTATIVE_WORKS_URL = API + "expert/works";
	/**
	 * Alias of REPRESENTATIVE_WORKS_URL, with the same fields and reply.
	 */
	public static final String MASTERWORKS = REPRESENTATIVE_WORKS_URL;
	/** (session) expert_id = own user id. reply: MyWorkersResponse */
	public static final String MY_WORKS = API + "expert/myWorks";
	/** + uid + "/width/" + px: the face image */
	public static final String EXPERT_FACE_URL = PIC + "face/";
	/**
	 * AVATAR_BASE_URL and IMAGE_BASE_URL both equal the face prefix, so an address built from
	 * either still needs the uid and the "/width/" part appended.
	 */
	public static final String AVATAR_BASE_URL = EXPERT_FACE_URL;
	public static final String IMAGE_BASE_URL = EXPERT_FACE_URL;

	// ---- follow ----
	/** (session) fuid, fusername. reply: FocusBean */
	public static final String FOLLOW_URL = API + "follow/add";
	/** (session) fuid. reply: FocusBean */
	public static final String UNFOLLOW_URL = API + "follow/cancel";
	/** (session) fuid. reply: isFocusBean */
	public static final String FOLLOW_STATUS_URL = API + "follow/status";
	/** (session) uid, page (-1 all). reply: AttentionListRequest */
	public static final String ATTENTION_LIST = API + "follow/list";

	// ---- messages ----
	/** (session) message, recuserid. reply: ProfessorLeaveMessageBean */
	public static final String LEAVE_MESSAGE_URL = API + "message/send";
	/**
	 * Lower-case alias of LEAVE_MESSAGE_URL; sending a message takes a recuserid.
	 */
	public static final String sendMessageUrl = LEAVE_MESSAGE_URL;
	/** (session) messageid, message. reply: ProfessorLeaveMessageBean */
	public static final String REPLY_MESSAGE = API + "message/reply";
	/**
	 * Alias of REPLY_MESSAGE, which takes a messageid in place of the recipient.
	 */
	public static final String replyMessageUrl = REPLY_MESSAGE;
	/** (session) page, pagesize. reply: MessageResponse */
	public static final String MY_MESSAGES = API + "message/list";

	// ---- data documents ----
	/** page, pagesize, xk. reply: DataListResponse */
	public static final String DATA_LIST = API + "article/list";
	/** ids (comma list of article ids). reply: DataListResponse */
	public static final String DATA_BY_IDS = API + "article/listByIds";
	/** page, pagesize, orderby, keyword, asc, xk, category, df. reply: SearchListResponse */
	public static final String SEARCH_LIST = API + "article/search";
	/** no parameters. reply: DataCategoryResponse */
	public static final String DATA_CATEGORY = API + "article/category";
	/** id. reply: DataDetailSimpleResponse */
	public static final String DATA_DETAIL = API + "article/detail";
	/** (session) id: the article's zip file */
	public static final String DATA_DOWNLOAD = API + "article/download";
	/**
	 * Same endpoint as DATA_DOWNLOAD, so it also needs the session cookie.
	 */
	public static final String DOWNLOAD = DATA_DOWNLOAD;
	/** (session) object_id, object_type ("0"). reply: {status, message} */
	public static final String FAVORITE_ADD = API + "favorite/add";
	/** (session) id. reply: {status, message} */
	public static final String FAVORITE_DELETE = API + "favorite/delete";
	/** (session) user_id, page. reply: FavorateListResponse */
	public static final String FAVORATE_LIST = API + "favorite/list";

	// ---- payment ----
	/** (session) page, pagesize, orderid, paystatus, isexpert, btime, etime. reply: PayHistoryResponse */
	public static final String PAY_HISTORY = API + "pay/history";
	/** (session) articleid. reply: {status, data:"1" paid / "0" not} */
	public static final String CHECK_PAID = API + "pay/checkPaid";
	/** (session cookie) + "?fee=&articleid=&subject=": the payment HTML page */
	public static final String PAY_URL = API + "pay/page";

	/** type ("andriod"). reply: {status, data:{forceupdate, version, info}} */
	public static final String APP_UPDATE = "http://www.appvendor.example/app/update";
}
