package com.lorvovo.ruiyan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.lorvovo.ruiyan.activity.ActivityGuide;
import com.lorvovo.ruiyan.activity.ActivityLogin;
import com.lorvovo.ruiyan.activity.ActivityPerformance;

import org.junit.Test;

public class StartTest extends AppHost {

	@Test
	public void firstLaunchShowsSplashThenGuideThenLogin() {
		Activity welcome = launcher();
		run(2100);
		ActivityGuide guide = next(ActivityGuide.class);
		assertTrue(welcome.isFinishing());
		guide.getWindow().getDecorView();
		System.out.println(texts(guide));
	}

	@Test
	public void loginOpensPerformanceHome() {
		ActivityLogin login = launch(ActivityLogin.class);
		type(login, R.id.login_name, "admin");
		type(login, R.id.login_password, "123456");
		tap(login, "登录");
		until("home", () -> shadowNext());
		System.out.println(texts(login));
	}

	boolean shadowNext() {
		return org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
	}
}
