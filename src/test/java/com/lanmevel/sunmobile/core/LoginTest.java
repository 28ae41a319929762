package com.lanmevel.sunmobile.core;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.lanmevel.sunmobile.Host;
import com.lanmevel.sunmobile.LoginActivity;
import com.lanmevel.sunmobile.MainActivity;
import com.lanmevel.sunmobile.R;
import com.lanmevel.sunmobile.RetrievePassword;
import com.lanmevel.sunmobile.UserRegister;
import com.lanmevel.sunmobile.util.GameURL;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import portal.Portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The login, the register and retrieve-password screens, the forced re-login. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	Portal portal;

	@Before
	public void start() throws Exception {
		portal = Host.startPortal();
	}

	@After
	public void stop() throws Exception {
		Host.stopPortal(portal);
	}

	@Test
	public void loginStoresTokenUserAndProjects() throws Exception {
		assertEquals("MainActivity", Steps.screen(Host.login()));
		String token = Steps.pref("tokens", "token1");
		assertEquals(Integer.valueOf(1), portal.tokens.get(token));
		String[] user = GameURL.UserLog(org.robolectric.RuntimeEnvironment.getApplication());
		assertEquals("1", user[0]);
		assertEquals(Host.USER, user[1]);
		assertEquals("张三", user[5]);
		// the password is kept nowhere on the device
		assertEquals("", user[2]);
		assertEquals("", Steps.pref("sunUser", LoginActivity.PASSWORD));
		// nor in any address the app asked for: it goes in the request's body
		assertTrue(portal.requested.stream().noneMatch(a -> a.contains("userPwd")));
		assertEquals(7, GameURL.List(org.robolectric.RuntimeEnvironment.getApplication()).size());
		// logged in: the login screen goes straight on
		LoginActivity again = Host.launch(LoginActivity.class, new Intent());
		assertEquals("MainActivity", Steps.screen(Host.nextStarted(again)));
	}

	@Test
	public void refusedLogins() throws Exception {
		// the portal compares the MD5 the app sends: a wrong password gets its codeDesc, the fields are emptied
		LoginActivity login = Host.launch(LoginActivity.class, new Intent());
		assertNull(type(login, Host.USER, "654321"));
		assertEquals("用户名或密码错误", Steps.toast());
		assertEquals("", ((EditText) login.findViewById(R.id.username)).getText().toString());

		// an empty field never reaches the portal
		assertNull(type(login, Host.USER, " "));
		assertEquals("用户名或密码不能为空", Steps.toast());

		// a disabled account: its codeDesc, and nothing stored
		JsonObject off = portal.user(1).deepCopy();
		off.addProperty("id", 90);
		off.addProperty("loginName", "13800000090");
		off.addProperty("destroyind", "1");
		portal.table("users").add(off);
		assertNull(type(login, "13800000090", Host.PASSWORD));
		assertEquals("该账号已注销", Steps.toast());
		assertEquals("", Steps.pref("sunUser", "sun"));
		assertEquals("", Steps.pref("tokens", "token1"));
	}

	@Test
	public void registeredUserLogsIn() throws Exception {
		LoginActivity login = Host.launch(LoginActivity.class, new Intent());
		login.findViewById(R.id.registerbuttonss).performClick();
		UserRegister reg = (UserRegister) Host.launch(Host.nextStarted(login));
		fill(reg, R.id.username, "13900000009");
		fill(reg, R.id.email, "广东");
		fill(reg, R.id.userpwssword, "abc123");
		fill(reg, R.id.userpasswords, "abc124");
		reg.findViewById(R.id.bt_submit).performClick();
		assertEquals("2次输入的密码不一致", Steps.toast());
		fill(reg, R.id.userpasswords, "abc123");
		reg.findViewById(R.id.bt_submit).performClick();
		assertTrue(Host.waitFor(reg::isFinishing));
		assertEquals("注册成功", Steps.toast());
		assertEquals("广东", portal.find("users", "loginName", "13900000009").get("province").getAsString());
		assertTrue(portal.requested.stream().noneMatch(a -> a.contains("abc123")));

		assertEquals("MainActivity", Steps.screen(Host.login("13900000009", "abc123")));
		assertEquals("13900000009", GameURL.UserLog(reg)[1]);
	}

	@Test
	public void retrievePasswordChecksItsFieldsAndAsksThePortal() throws Exception {
		LoginActivity login = Host.launch(LoginActivity.class, new Intent());
		login.findViewById(R.id.notpassword).performClick();
		RetrievePassword rp = (RetrievePassword) Host.launch(Host.nextStarted(login));
		rp.findViewById(R.id.ok).performClick();
		assertEquals("用户名不能为空", Steps.toast());
		fill(rp, R.id.userlogin, Host.USER);
		fill(rp, R.id.emailpassword, "zhangsan");
		rp.findViewById(R.id.ok).performClick();
		assertEquals("邮箱格式不正确", Steps.toast());
		fill(rp, R.id.userlogin, "13900000000");
		fill(rp, R.id.emailpassword, "zhangsan@example.com");
		rp.findViewById(R.id.ok).performClick();
		assertTrue(Host.waitFor(() -> "该用户不存在".equals(Steps.toast())));
		assertFalse(rp.isFinishing());
		fill(rp, R.id.userlogin, Host.USER);
		rp.findViewById(R.id.ok).performClick();
		assertTrue(Host.waitFor(rp::isFinishing));
		assertEquals("新密码已发送到zhangsan@example.com", Steps.toast());
		login.findViewById(R.id.notpassword).performClick();
		RetrievePassword again = (RetrievePassword) Host.launch(Host.nextStarted(login));
		again.findViewById(R.id.brack).performClick();
		assertTrue(again.isFinishing());
	}

	/** An expired token: every local login state is cleared and the login screen opens once, showing the portal's reason. */
	@Test
	public void expiredTokenForcesOneNewLogin() throws Exception {
		MainActivity main = Steps.main();
		Activity wode = main.getLocalActivityManager().getActivity("wode");
		assertTrue(Host.waitFor(() -> wode.findViewById(R.id.forum_title) != null));
		Steps.started(wode);
		portal.tokens.clear();
		wode.findViewById(R.id.forum_title).performClick(); // the header asks the portal for the projects
		assertTrue(Host.waitFor(() -> Steps.pref("sunUser", "sun").isEmpty()));
		ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
		List<Intent> started = Steps.started(wode);
		assertEquals(1, started.size());
		Intent relogin = started.get(0);
		assertEquals("LoginActivity", Steps.screen(relogin));
		assertEquals("", Steps.pref("sunlist", "sunlists"));
		LoginActivity login = (LoginActivity) Host.launch(relogin);
		assertEquals("登录已过期，请重新登录", Steps.toast());
		assertTrue(!login.isFinishing());
	}

	/** Types the user name and password, taps login; returns the screen it opens, null when it stays. */
	static Intent type(LoginActivity login, String user, String password) throws Exception {
		org.robolectric.shadows.ShadowToast.reset();
		fill(login, R.id.username, user);
		fill(login, R.id.password, password);
		login.findViewById(R.id.loginButton).performClick();
		Host.waitFor(() -> org.robolectric.shadows.ShadowToast.shownToastCount() > 0);
		ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);
		return org.robolectric.Shadows.shadowOf(login).getNextStartedActivity();
	}

	static void fill(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}
}
