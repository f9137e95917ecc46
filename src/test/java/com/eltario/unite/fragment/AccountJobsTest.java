/*
 * Robolectric tests that walk the account jobs (register, log in, find password, log out) through
 * real screens by tapping and typing, and check toasts, view text and which activity is started
 * next. Each following screen is built by next() from the intent the previous activity started, so
 * a chain of calls mirrors the user's navigation. Login state lives in the static
 * UserSession.cookieStore and in UserSessionStore, which tests either set directly or assert on.
 * SMS codes and accounts come from the server and registerUser that the class inherits from
 * AppTestBase.
 */
package com.eltario.unite.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.eltario.unite.AppTestBase;
import com.eltario.unite.R;
import com.eltario.unite.activity.AgreementActivity;
import com.eltario.unite.activity.ExpenseActivity;
import com.eltario.unite.activity.FindActivity;
import com.eltario.unite.activity.IncomeActivity;
import com.eltario.unite.activity.LoginActivity;
import com.eltario.unite.activity.MainActivity;
import com.eltario.unite.activity.MyMessageActivity;
import com.eltario.unite.activity.MyWorkersActivity;
import com.eltario.unite.activity.RegisterActivity;
import com.eltario.unite.activity.ResetActivity;
import com.eltario.unite.activity.SettingActivity;
import com.eltario.unite.activity.VerifyActivity;
import com.eltario.unite.api.UserSession;
import com.eltario.unite.meta.LoginResponse;
import com.eltario.unite.oversearegister.OverSeaRegisterActivity;
import com.eltario.unite.widget.UserSessionStore;

import org.apache.http.impl.cookie.BasicClientCookie;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class AccountJobsTest extends AppTestBase {

	@Test
	public void registerFromMineTab() {
		Activity verify = next(click(mineTab(), R.id.register_enter), VerifyActivity.class);
		// Three presses of the get-code button: first with no number, then with a number already
		// registered, then with a new one that gets a code.
		assertEquals("手机号不可为空", toastAfter(verify, R.id.tv_getcode));
		type(verify, R.id.editText_user_phone, "13900000002");
		assertEquals("此号码已注册过", toastAfter(verify, R.id.tv_getcode));
		type(verify, R.id.editText_user_phone, "13912345678");
		assertEquals("验证码发送成功", toastAfter(verify, R.id.tv_getcode));
		// Right after a successful send, the button text reads 59, the start of a countdown.
		assertEquals("59", text(verify, R.id.tv_getcode));
		// The typed code is the one the test server issued for this number, so verification
		// passes.
		type(verify, R.id.editText_auth_code, server.smsCode("13912345678"));
		Activity register = next(click(verify, R.id.button_register_next), RegisterActivity.class);
		next(click(register, R.id.textView_deal), AgreementActivity.class);
		// Submitting before the agreement box is ticked is refused, even while the other fields
		// are still empty.
		assertEquals("请阅读样例平台服务使用协议", toastAfter(register, R.id.button_register_submit));
		((CheckBox) register.findViewById(R.id.checkBox_read)).setChecked(true);
		type(register, R.id.editText_user_nikename, "小红");
		type(register, R.id.editText_password_set, "secret1");
		type(register, R.id.editText_password_twice, "secret1");
		assertEquals("注册成功", toastAfter(register, R.id.button_register_submit));
		next(register, LoginActivity.class);
		// After a successful registration both the verify and register screens are finishing, so
		// back does not lead into the flow again.
		assertTrue(register.isFinishing() && verify.isFinishing());
	}

	@Test
	public void logInFromMineTab() {
		MainActivity main = mineTab();
		Activity login = next(click(main, R.id.login_enter), LoginActivity.class);
		type(login, R.id.editText_user_id, "12345");
		assertEquals("手机号或邮箱格式不正确", toastAfter(login, R.id.button_login_submit));
		// Position 1 in the country list gives the +852 prefix. The mainland number is then
		// refused under that prefix, and picking position 0 lets the same credentials succeed.
		pickCountry(login, 1);
		assertEquals("+852", text(login, R.id.tv_prefix));
		type(login, R.id.editText_user_id, "13800000001");
		type(login, R.id.editText_password, "expert2026");
		assertEquals("用户名或密码错误", toastAfter(login, R.id.button_login_submit));
		pickCountry(login, 0);
		assertEquals(View.VISIBLE, login.findViewById(R.id.iv_prefix).getVisibility());
		click(login, R.id.button_login_submit);
		assertTrue(login.isFinishing());
		// A successful login fills the static cookie store, the mine header and the expert flag.
		assertNotNull(UserSession.cookieStore);
		assertEquals("林文远", text(main, R.id.user_name));
		assertEquals(View.GONE, main.findViewById(R.id.llayout_login_button).getVisibility());
		assertTrue(UserSessionStore.isUserExpert());
	}

	@Test
	public void expiredSessionLogsInAgainAndRepeatsTheCall() {
		// Stored credentials as if from an earlier login. The planted stale session then forces
		// opening the messages screen to log in again with them and repeat its request.
		UserSessionStore.setUserId("13900000002");
		UserSessionStore.setUserPassword("reader2026");
		UserSessionStore.setLoginType("mobile");
		expireSession();
		Activity messages = next(click(mineTab(), R.id.my_message), MyMessageActivity.class);
		assertEquals("林老师您好，请问产业政策十讲有配套案例吗？", text(messages, R.id.textView_expert_content));
		// A cookie value other than "expired" shows that a new session replaced the stale one.
		// get(0) expects the store to hold at least one cookie.
		assertFalse("expired".equals(UserSession.cookieStore.getCookies().get(0).getValue()));
	}

	@Test
	public void anOverseasAccountsExpiredSessionLogsInAgain() {
		// The account uses 852, matching the +852 prefix that position 1 of the country list sets
		// below.
		registerUser("51234567", "hk2026pw", "852");
		MainActivity main = mineTab();
		Activity login = next(click(main, R.id.login_enter), LoginActivity.class);
		pickCountry(login, 1);
		type(login, R.id.editText_user_id, "51234567");
		type(login, R.id.editText_password, "hk2026pw");
		click(login, R.id.button_login_submit);
		// Leaves a message for the messages screen to list after the re-login.
		leaveMessage("2006", "请问有英文版吗？");
		// The session expires only after the overseas login, so the repeated login has to use the
		// overseas account.
		expireSession();
		Activity messages = next(click(main, R.id.my_message), MyMessageActivity.class);
		assertEquals("请问有英文版吗？", text(messages, R.id.textView_expert_content));
	}

	@Test
	public void findPasswordFromLogin() {
		registerUser("13700000009", "oldpass1");
		Activity login = next(click(mineTab(), R.id.login_enter), LoginActivity.class);
		Activity find = next(click(login, R.id.textView_find_back), FindActivity.class);
		// A number that was never registered cannot ask for a reset code.
		type(find, R.id.editText_user_phone, "13700000001");
		assertEquals("此号码尚未注册，请去注册页面注册", toastAfter(find, R.id.tv_getcode));
		type(find, R.id.editText_user_phone, "13700000009");
		assertEquals("验证码发送成功", toastAfter(find, R.id.tv_getcode));
		type(find, R.id.editText_auth_code, server.smsCode("13700000009"));
		Activity reset = next(click(find, R.id.button_register_next), ResetActivity.class);
		type(reset, R.id.editText_password_set, "newpass1");
		// Different second password, so the mismatch check fires before anything is sent.
		type(reset, R.id.editText_password_twice, "newpass2");
		assertEquals("两次输入密码不一致，请重新输入", toastAfter(reset, R.id.button_register_reset));
		type(reset, R.id.editText_password_twice, "newpass1");
		assertEquals("密码重置成功", toastAfter(reset, R.id.button_register_reset));
		Activity again = next(reset, LoginActivity.class);
		type(again, R.id.editText_user_id, "13700000009");
		type(again, R.id.editText_password, "newpass1");
		click(again, R.id.button_login_submit);
		assertTrue(again.isFinishing());
		assertNotNull(UserSession.cookieStore);
	}

	@Test
	public void mineEntriesNeedLoginAndExpert() {
		MainActivity main = mineTab();
		assertEquals(View.VISIBLE, main.findViewById(R.id.llayout_login_button).getVisibility());
		next(click(main, R.id.purchase_history), LoginActivity.class);
		click(main, R.id.my_message);
		// next() already took the login intent, so this null means my_message started nothing
		// while logged out.
		assertNull(shadowOf(main).getNextStartedActivity());
		logIn(main, "reader@campus.example", "reader2026");
		next(click(main, R.id.purchase_history), ExpenseActivity.class);
		// A non-expert account gets no screen for income or my_production.
		click(main, R.id.income);
		click(main, R.id.my_production);
		assertNull(shadowOf(main).getNextStartedActivity());
		// Logs in again, as the expert account, over the reader's session.
		logIn(main, "13800000001", "expert2026");
		next(click(main, R.id.income), IncomeActivity.class);
		next(click(main, R.id.my_production), MyWorkersActivity.class);
	}

	@Test
	public void logOutInSettings() {
		MainActivity main = mineTab();
		Activity settings = next(click(main, R.id.setting), SettingActivity.class);
		assertEquals(View.GONE, settings.findViewById(R.id.button_mine_logout).getVisibility());
		logIn(main, "13900000002", "reader2026");
		// Settings is opened again because the first instance was built before the login and shows
		// the logged-out state.
		settings = next(click(main, R.id.setting), SettingActivity.class);
		assertEquals(View.VISIBLE, settings.findViewById(R.id.button_mine_logout).getVisibility());
		click(settings, R.id.button_mine_logout);
		assertTrue(settings.isFinishing());
		// Logout clears the in-memory cookies and the stored user name, and the main screen goes
		// back to its logged-out header.
		assertNull(UserSession.cookieStore);
		assertNull(UserSessionStore.getUserName());
		assertEquals(View.VISIBLE, main.findViewById(R.id.llayout_login_button).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.user_name).getVisibility());
		next(click(main, R.id.my_favorate), LoginActivity.class);
	}

	// ---- the rules and error paths these jobs rest on ----

	@Test
	public void loginFromAnyGateFillsTheMineHeader() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		settle();
		// Login is started while the news tab is showing, yet the mine header shows the name once
		// that tab is opened.
		LoginActivity.start(main);
		Activity login = next(main, LoginActivity.class);
		// Empty fields are checked in order: the user id first, then the password.
		assertEquals("手机号或邮箱不能为空", toastAfter(login, R.id.button_login_submit));
		type(login, R.id.editText_user_id, "13900000002");
		assertEquals("请输入密码", toastAfter(login, R.id.button_login_submit));
		type(login, R.id.editText_password, "reader2026");
		click(login, R.id.button_login_submit);
		click(main, R.id.rb_mine);
		assertEquals("王小明", text(main, R.id.user_name));
		assertFalse(UserSessionStore.isUserExpert());
	}

	@Test
	public void registerChecksInOrderThenTheServerRefusesAWrongCode() {
		Activity verify = Robolectric.buildActivity(VerifyActivity.class).setup().get();
		type(verify, R.id.editText_user_phone, "2345");
		// "2345" fails the mainland format check, and the toast points to the overseas entry.
		assertEquals("输入手机号格式有误,中国大陆以外的手机号码请点击海外手机入口", toastAfter(verify, R.id.tv_getcode));
		click(verify, R.id.button_register_next);
		// With a bad number and no code, the next button starts no screen.
		assertNull(shadowOf(verify).getNextStartedActivity());
		// "000000" was never sent, so it passes every local check and only the server refuses it.
		RegisterActivity.start(verify, "000000", "13955555555", "");
		Activity register = next(verify, RegisterActivity.class);
		((CheckBox) register.findViewById(R.id.checkBox_read)).setChecked(true);
		assertEquals("昵称不可为空", toastAfter(register, R.id.button_register_submit));
		type(register, R.id.editText_user_nikename, "小红");
		assertEquals("密码不可为空", toastAfter(register, R.id.button_register_submit));
		type(register, R.id.editText_password_set, "secret1");
		assertEquals("请再次输入密码", toastAfter(register, R.id.button_register_submit));
		type(register, R.id.editText_password_twice, "secret2");
		assertEquals("两次输入密码不一致，请重新输入", toastAfter(register, R.id.button_register_submit));
		type(register, R.id.editText_password_twice, "secret1");
		assertEquals("验证码错误", toastAfter(register, R.id.button_register_submit));
		// Even with the code refused, both screens are finishing and no next screen is started.
		assertTrue(register.isFinishing() && verify.isFinishing());
		assertNull(shadowOf(register).getNextStartedActivity());
	}

	@Test
	public void findAndResetRefuseMissingFieldsAndAWrongCode() {
		Activity find = Robolectric.buildActivity(FindActivity.class).setup().get();
		type(find, R.id.editText_user_phone, "13900000002");
		// A phone number without a code is refused before any check of the number itself.
		assertEquals("手机号和验证码必须都填写！", toastAfter(find, R.id.button_register_next));
		// Reset is opened directly with a code that was never sent, so only the server check can
		// reject it.
		ResetActivity.start(find, "000000", "13900000002", "");
		Activity reset = next(find, ResetActivity.class);
		type(reset, R.id.editText_password_set, "newpass1");
		type(reset, R.id.editText_password_twice, "newpass1");
		assertEquals("验证码错误", toastAfter(reset, R.id.button_register_reset));
		assertNull(shadowOf(reset).getNextStartedActivity());
	}

	// ---- helpers: the user's taps and typing ----

	/** Replaces the stored session by one the server no longer knows. */
	private static void expireSession() {
		// The stale response and cookie share the session name UNITESID but carry the value
		// "expired".
		LoginResponse stale = new LoginResponse();
		stale.setSessionName("UNITESID");
		stale.setSessionID("expired");
		BasicClientCookie cookie = new BasicClientCookie("UNITESID", "expired");
		cookie.setDomain("campus.example");
		UserSessionStore.saveSession(stale, cookie);
		// Reloaded from the store so that the static cookie store holds the planted stale cookie
		// rather than an earlier value.
		UserSession.cookieStore = UserSessionStore.loadCookieStore();
	}

	private MainActivity mineTab() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		settle();
		return click(main, R.id.rb_mine);
	}

	private void logIn(MainActivity main, String user, String password) {
		Activity login = next(click(main, R.id.login_enter), LoginActivity.class);
		type(login, R.id.editText_user_id, user);
		type(login, R.id.editText_password, password);
		click(login, R.id.button_login_submit);
	}

	/** 海外手机入口: picks the country at the position and hands the answer back. */
	private void pickCountry(Activity screen, int position) {
		click(screen, R.id.tv_outsea);
		// peek leaves the request in place for next() to take, while keeping its intent for
		// receiveResult.
		Intent request = shadowOf(screen).peekNextStartedActivityForResult().intent;
		Activity oversea = next(screen, OverSeaRegisterActivity.class);
		((ListView) oversea.findViewById(R.id.lv_country)).performItemClick(null, position, position);
		assertTrue(oversea.isFinishing());
		// Hands the list screen's result code and data back to the opener, the way Android
		// delivers an activity result.
		shadowOf(screen).receiveResult(request, shadowOf(oversea).getResultCode(),
				shadowOf(oversea).getResultIntent());
	}

	private String toastAfter(Activity activity, int id) {
		click(activity, id);
		// Returns the latest toast, so if the click shows none, an earlier toast's text comes
		// back.
		return ShadowToast.getTextOfLatestToast();
	}

	private <A extends Activity> A click(A activity, int id) {
		activity.findViewById(id).performClick();
		settle();
		// Returns the same activity so calls can chain into next() or text().
		return activity;
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Opens the screen the given one started, as Android would. */
	private <A extends Activity> A next(Activity from, Class<A> screen) {
		// Taking the started intent removes it, so each started screen is opened once and later
		// null checks see only newer starts.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull(intent);
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		// Built with the same intent so the started screen gets its extras.
		A activity = Robolectric.buildActivity(screen, intent).setup().get();
		settle();
		return activity;
	}
}
