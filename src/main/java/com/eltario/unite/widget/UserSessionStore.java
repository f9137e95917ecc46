/*
 * Keeps the app's per-user state in PreferenceStore under fixed key strings and holds nothing in
 * memory itself. The state covers login profile fields, the session name and id with the cookie's
 * domain, path, version and expiry, the news category lists, and assorted flags. Each save method
 * is paired with a loader: saveLoginData with loadLoginData, saveSession with getSessionResponse
 * and loadCookieStore, and saveNewsClassifyData with the getNewsClassify* readers. Passing null to
 * saveLoginData or saveSession clears a group by overwriting every key with an empty string
 * (version 0) rather than removing the keys.
 */
package com.eltario.unite.widget;

import android.text.TextUtils;
import android.util.Log;

import com.lidroid.xutils.HttpUtils;
import com.eltario.unite.meta.LoginData;
import com.eltario.unite.meta.LoginResponse;
import com.eltario.unite.meta.Loginbase;
import com.eltario.unite.meta.Loginlogin;
import com.eltario.unite.meta.NewsClassifyData;
import com.eltario.unite.util.DateUtil;
import com.eltario.unite.util.PreferenceStore;

import java.util.List;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.cookie.BasicClientCookie;

/**
 * <p>
 * 用户在app中需要保存的数据在这里统一管理
 * </p>
 * 
 */
public class UserSessionStore {

	// data区域
	private static String userNameKey = "user_name";
	private static String userPasswordKey = "user_password";
	private static String firstStartAppKey = "first_start_app";
	private static String rightCountKey = "right_count";
	private static String downloadIdKey = "download_id";
	/** 用户头像 **/
	private static String headerImageKey = "header_image";
	/** 用户昵称 **/
	private static String nicknameKey = "nickname";

	private static String dataKey = "data";

	/** 登录类型 **/
	private static String loginTypeKey = "login_type";
	// 用户session
	/** session name key */
	private static String sessionNameKey = "sessionname";
	/** session id key */
	private static String sessionIdKey = "sessionid";

	/** cookie version **/
	private static String cookieVersionKey = "cookieversion";
	/** cookie Domain **/
	private static String cookieDomainKey = "cookiedomain";
	/** cookie path **/
	private static String cookiePathKey = "cookiepath";
	/** cookie expiryDate **/
	private static String cookieExpiryKey = "cookieexpiry";

	/** 文章详情文字大小 **/
	private static String detailTextSizeKey = "detailtextsize";

	/** 登录用户信息 **/
	private static String userLoginUserIdKey = "userloginuserid";
	private static String userLoginEmailKey = "userloginemail";
	private static String userLoginMobileKey = "userloginmobile";
	private static String userLoginPasswordKey = "userloginpassword";
	private static String userLoginCreateTimeKey = "userlogincreatetime";
	private static String userLoginLastLoginTimeKey = "userloginlastlogintime";
	private static String userLoginLastLoginIpKey = "userloginlastloginip";

	private static String userBaseUserIdKey = "userbaseuserid";
	private static String userBaseRealNameKey = "userbaserealname";
	private static String userBaseNicknameKey = "userbasenickname";
	private static String userBaseAvatarKey = "userbaseavatar";
	private static String userBaseIdCardCodeKey = "userbaseidcardcode";
	private static String userBaseBirthdayKey = "userbasebirthday";
	private static String userBaseGenderKey = "userbasegender";

	private static String userExtKey = "userext";
	/** 用户ID **/
	private static String userIdKey = "userid";

	/** 是否有新的版本 **/
	private static String newVersionKey = "newversion";

	/** 离线下载列表是否选中 **/
	private static String offdownloadListCheckedKey = "offdownload_list_isChecked";
	/** 是否有离线的文章数据 **/
	private static String hasOffdownloadDataKey = "isHasOffdownloadData";

	/** 用户是否是专家 **/
	private static String userIsExpertKey = "userisexpert";

	private static String newsClassifyCatNameKey = "news_classify_catname";
	private static String newsClassifyCatIdKey = "news_classify_catid";
	private static String newsClassifyPosIdKey = "news_classify_posid";
	private static String newsClassifyRurlKey = "news_classify_rurl";

	/**
	 * Rebuilds a LoginResponse from the two values saveSession stored; only the session name and
	 * ID are set here.
	 */
	public static LoginResponse getSessionResponse() {
		LoginResponse response = new LoginResponse();
		response.setSessionName(PreferenceStore.getString(sessionNameKey));
		response.setSessionID(PreferenceStore.getString(sessionIdKey));
		return response;
	}

	public static void setDetailTextSize(int size) {
		PreferenceStore.putInt(detailTextSizeKey, size);
	}

	/**
	 * A null argument clears every login, base and ext field to an empty string. A non-null
	 * argument must have non-null getLogin() and getBase(), because their getters are called
	 * without checks.
	 */
	public static void saveLoginData(LoginData data) {

		Loginlogin loginLogin = data != null ? data.getLogin() : null;
		Loginbase loginBase = data != null ? data.getBase() : null;
		String ext = data != null ? data.getExt() : null;
		if (data == null) {
			PreferenceStore.putString(userLoginUserIdKey, "");
			PreferenceStore.putString(userLoginPasswordKey, "");
			PreferenceStore.putString(userLoginMobileKey, "");
			PreferenceStore.putString(userLoginLastLoginTimeKey, "");
			PreferenceStore.putString(userLoginLastLoginIpKey, "");
			PreferenceStore.putString(userLoginEmailKey, "");
			PreferenceStore.putString(userLoginCreateTimeKey, "");

			PreferenceStore.putString(userBaseUserIdKey, "");
			PreferenceStore.putString(userBaseRealNameKey, "");
			PreferenceStore.putString(userBaseNicknameKey, "");
			PreferenceStore.putString(userBaseIdCardCodeKey, "");
			PreferenceStore.putString(userBaseGenderKey, "");
			PreferenceStore.putString(userBaseBirthdayKey, "");
			PreferenceStore.putString(userBaseAvatarKey, "");
			PreferenceStore.putString(userExtKey, "");
		} else {
			// Every value is written through as-is, so loadLoginData later returns exactly these
			// strings.
			PreferenceStore.putString(userLoginUserIdKey, loginLogin.getUserid());
			PreferenceStore.putString(userLoginPasswordKey, loginLogin.getPassword());
			PreferenceStore.putString(userLoginMobileKey, loginLogin.getMobile());
			PreferenceStore.putString(userLoginLastLoginTimeKey,
					loginLogin.getLastlogintime());
			PreferenceStore.putString(userLoginLastLoginIpKey,
					loginLogin.getLastloginip());
			PreferenceStore.putString(userLoginEmailKey, loginLogin.getEmail());
			PreferenceStore.putString(userLoginCreateTimeKey,
					loginLogin.getCreatetime());

			// The base block and ext are stored under their own keys, separate from the login
			// block, so the two user id fields may differ.
			PreferenceStore.putString(userBaseUserIdKey, loginBase.getUserid());
			PreferenceStore.putString(userBaseRealNameKey, loginBase.getRealname());
			PreferenceStore.putString(userBaseNicknameKey, loginBase.getNickname());
			PreferenceStore.putString(userBaseIdCardCodeKey, loginBase.getIdcardcode());
			PreferenceStore.putString(userBaseGenderKey, loginBase.getGender());
			PreferenceStore.putString(userBaseBirthdayKey, loginBase.getBirthday());
			PreferenceStore.putString(userBaseAvatarKey, loginBase.getAvatar());
			PreferenceStore.putString(userExtKey, ext);
		}

	}

	/**
	 * 存储session
	 * 
	 * @param body
	 * @param cookie
	 */
	public static void saveSession(LoginResponse body, Cookie cookie) {
		// Both arguments are needed to save. If either is null, all six session and cookie keys
		// are reset, which later makes loadCookieStore return null because the session name is
		// empty.
		if (body == null || cookie == null) {
			PreferenceStore.putString(sessionNameKey, "");
			PreferenceStore.putString(sessionIdKey, "");
			PreferenceStore.putString(cookieDomainKey, "");
			PreferenceStore.putString(cookiePathKey, "");
			PreferenceStore.putInt(cookieVersionKey, 0);
			PreferenceStore.putString(cookieExpiryKey, "");
		} else {
			// The cookie's own name and value are not stored; the session name and id from the
			// body later become the rebuilt cookie's name and value.
			PreferenceStore.putString(sessionNameKey, body.getSessionName());
			PreferenceStore.putString(sessionIdKey, body.getSessionID());
			PreferenceStore.putString(cookieDomainKey, cookie.getDomain());
			// The expiry is stored as text from DateUtil.formatDate and read back with
			// DateUtil.parseDate in loadCookieStore, so the two must use the same format.
			PreferenceStore.putString(cookieExpiryKey,
					DateUtil.formatDate(cookie.getExpiryDate()));
			PreferenceStore.putInt(cookieVersionKey, cookie.getVersion());
			PreferenceStore.putString(cookiePathKey, cookie.getPath());
		}
	}

	public static void setOffdownloadListChecked(String ischecked) {
		PreferenceStore.putString(offdownloadListCheckedKey, ischecked);
	}

	/**
	 * Flattens the list into four parallel comma-joined strings, where position i in each string
	 * belongs to the same category. The list must be non-null. Values containing a comma would
	 * split into extra entries when read back.
	 */
	public static void saveNewsClassifyData(List<NewsClassifyData> classifyDatas) {

		int size = classifyDatas.size();
		
		StringBuffer classifyNames = new StringBuffer();
		StringBuffer classifyIds = new StringBuffer();
		StringBuffer classifyPosIds = new StringBuffer();
		StringBuffer classifyRurls = new StringBuffer();
		
		for (int i = 0; i < size; i++) {
			classifyNames.append(classifyDatas.get(i).getCatname());
			classifyIds.append(classifyDatas.get(i).getCatid());
			classifyPosIds.append(classifyDatas.get(i).getPosid());
			classifyRurls.append(classifyDatas.get(i).getRequesturl());
			
			// The comma is added only between items, so two entries with catid 3 and 7 give "3,7"
			// with no trailing comma. An empty list stores four empty strings.
			if(i<size-1){
				classifyNames.append(",");
				classifyIds.append(",");
				classifyPosIds.append(",");
				classifyRurls.append(",");
			}
			
		}
		
		PreferenceStore.putString(newsClassifyCatNameKey, classifyNames.toString());
		PreferenceStore.putString(newsClassifyCatIdKey, classifyIds.toString());
		PreferenceStore.putString(newsClassifyPosIdKey, classifyPosIds.toString());
		PreferenceStore.putString(newsClassifyRurlKey, classifyRurls.toString());
		
		Log.i("wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww", classifyIds.toString());
	}

	/**
	 * A display text is stored instead of a boolean, and getNewVersion returns that text
	 * unchanged.
	 */
	public static void setNewVersionStatus(boolean isNew) {
		if (isNew) {
			PreferenceStore.putString(newVersionKey, "有新版本");
		} else {
			PreferenceStore.putString(newVersionKey, "当前是最新版本");
		}
	}

	/**
	 * Each call creates a new HttpUtils and adds a cookie rebuilt from the stored session fields
	 * to that client's cookie store. The store is returned only when a session name was saved.
	 */
	public static CookieStore loadCookieStore() {
		HttpUtils httpUtils = new HttpUtils();

		DefaultHttpClient httpClient = (DefaultHttpClient) httpUtils.getHttpClient();
		CookieStore cookieStore = httpClient.getCookieStore();

		// This keeps the cookie name non-null when the stored session name is null or empty.
		String cookieName = "";
		if (!TextUtils.isEmpty(PreferenceStore.getString(sessionNameKey))) {
			cookieName = PreferenceStore.getString(sessionNameKey);
		}

		BasicClientCookie cookie = new BasicClientCookie(cookieName,
				PreferenceStore.getString(sessionIdKey));
		cookie.setVersion(PreferenceStore.getInt(cookieVersionKey));

		cookie.setPath(PreferenceStore.getString(cookiePathKey));
		// The expiry is set only when a stored string exists; otherwise the cookie keeps no expiry
		// date.
		if (PreferenceStore.getString(cookieExpiryKey) != null) {
			cookie.setExpiryDate(DateUtil.parseDate(PreferenceStore
					.getString(cookieExpiryKey)));
		}
		cookie.setDomain(PreferenceStore.getString(cookieDomainKey));

		cookieStore.addCookie(cookie);

		// The cookie has already been added, but the caller gets null when the name is empty, for
		// example after saveSession(null, ...).
		if (!TextUtils.isEmpty(cookie.getName())) {
			return cookieStore;
		} else {
			return null;
		}
	}

	public static void setUserName(String name) {
		PreferenceStore.putString(userNameKey, name);
	}

	public static void setUserExpert(boolean isExpert) {
		PreferenceStore.putBoolean(userIsExpertKey, isExpert);
	}

	public static String getOffdownloadListChecked() {
		return PreferenceStore.getString(offdownloadListCheckedKey);
	}

	public static void setUserId(String id) {
		PreferenceStore.putString(userIdKey, id);
	}

	public static String getUserName() {
		return PreferenceStore.getString(userNameKey);
	}

	public static void setUserPassword(String pwd) {
		PreferenceStore.putString(userPasswordKey, pwd);
	}

	public static String getNewVersion() {
		return PreferenceStore.getString(newVersionKey);
	}

	public static void setLoginType(String type) {
		PreferenceStore.putString(loginTypeKey, type);
	}

	public static String getUserId() {
		return PreferenceStore.getString(userIdKey);
	}

	public static String getUserPassword() {
		return PreferenceStore.getString(userPasswordKey);
	}

	public static String getLoginType() {
		return PreferenceStore.getString(loginTypeKey);
	}

	/**
	 * This is false when the flag has never been written.
	 */
	public static boolean isUserExpert() {
		return PreferenceStore.getBoolean(userIsExpertKey, false);
	}

	public static int getDetailTextSize() {
		return PreferenceStore.getInt(detailTextSizeKey);
	}

	/**
	 * Always returns new, non-null LoginData, Loginlogin and Loginbase objects, even after
	 * saveLoginData(null); the fields then hold empty strings.
	 */
	public static LoginData loadLoginData() {
		LoginData loginData = new LoginData();
		Loginlogin loginlogin = new Loginlogin();
		Loginbase loginbase = new Loginbase();

		loginlogin.setUserid(PreferenceStore.getString(userLoginUserIdKey));
		loginlogin.setPassword(PreferenceStore.getString(userLoginPasswordKey));
		loginlogin.setMobile(PreferenceStore.getString(userLoginMobileKey));
		loginlogin.setLastlogintime(PreferenceStore
				.getString(userLoginLastLoginTimeKey));
		loginlogin.setLastloginip(PreferenceStore.getString(userLoginLastLoginIpKey));
		loginlogin.setEmail(PreferenceStore.getString(userLoginEmailKey));
		loginlogin.setCreatetime(PreferenceStore.getString(userLoginCreateTimeKey));

		loginbase.setUserid(PreferenceStore.getString(userBaseUserIdKey));
		loginbase.setRealname(PreferenceStore.getString(userBaseRealNameKey));
		loginbase.setNickname(PreferenceStore.getString(userBaseNicknameKey));
		loginbase.setIdcardcode(PreferenceStore.getString(userBaseIdCardCodeKey));
		loginbase.setGender(PreferenceStore.getString(userBaseGenderKey));
		loginbase.setBirthday(PreferenceStore.getString(userBaseBirthdayKey));
		loginbase.setAvatar(PreferenceStore.getString(userBaseAvatarKey));

		loginData.setLogin(loginlogin);
		loginData.setBase(loginbase);
		loginData.setExt(PreferenceStore.getString(userExtKey));
		return loginData;
	}

	/**
	 * 获取列表标题数组
	 * 
	 * @return 标题StringArray
	 */
	public static String[] getNewsClassifyNames() {
		// Unlike the id readers, this only checks for null. A stored empty string splits into a
		// one-element array holding "", so an empty category list gives names length 1 but ids
		// null.
		String[] names = null ;
		if(PreferenceStore.getString(newsClassifyCatNameKey) != null){
			names = PreferenceStore.getString(newsClassifyCatNameKey).split(",");
		}
		return names;
	}

	/**
	 * 获取列表的catid数组
	 * 
	 * @return CatID 数组
	 */
	public static int[] getNewsClassifyIds() {
		int[] ids = null;
		// The emptiness check returns null instead of parsing "". Each piece goes through
		// Integer.valueOf, so "3,7" becomes {3, 7}, and any non-numeric piece throws
		// NumberFormatException.
		if(!TextUtils.isEmpty(PreferenceStore.getString(newsClassifyCatIdKey))){

			String[] strings = PreferenceStore.getString(newsClassifyCatIdKey).split(",");
			ids = new int[strings.length];
			for (int i = 0; i < strings.length; i++) {
				ids[i] = Integer.valueOf(strings[i]);
			}
		}
		return ids;
	}

	/**
	 * 获取列表的posID的数组
	 * 
	 * @return PosID 数组
	 */
	public static int[] getNewsClassifyPosIds() {
		int[] ids = null;
		// This follows the same rules as getNewsClassifyIds: null when empty, otherwise each comma
		// piece is parsed as an int.
		if(!TextUtils.isEmpty(PreferenceStore.getString(newsClassifyPosIdKey))){

			String[] strings =PreferenceStore.getString(newsClassifyPosIdKey).split(",");
			ids = new int[strings.length];
			for (int i = 0; i < strings.length; i++) {
				ids[i] = Integer.valueOf(strings[i]);
			}
		}
		return ids;
	}

}
