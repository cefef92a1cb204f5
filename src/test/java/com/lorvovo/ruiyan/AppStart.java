package com.lorvovo.ruiyan;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.lorvovo.ruiyan.activity.ActivityGuide;
import com.lorvovo.ruiyan.activity.ActivityLogin;
import com.lorvovo.ruiyan.activity.ActivityPerformance;
import com.lorvovo.ruiyan.server.RuiyanServer;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start: launches the app from its launcher against the server stand-in, lets the splash and the guide
 * pass as a user would, logs in (system property ruiyan.user, the boss by default) and prints each screen
 * reached, saving its picture as target/NAME.png. Run by {@code mvn -q test -Dtest=AppStart}.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppHost {

	@Test
	public void start() throws Exception {
		show(launcher());
		// 2100 ms of looper time for the first screen to move on; next() then waits up to 10 s
		// more.
		run(2100);
		ActivityGuide guide = next(ActivityGuide.class);
		show(guide);
		// Three swipes across the guide, each followed by 500 ms for the pager to settle.
		for (int i = 0; i < 3; i++) {
			drag(guide, 900, 1000, 100, 1000, 200);
			run(500);
		}
		ActivityLogin login = next(ActivityLogin.class);
		String name = System.getProperty("ruiyan.user", "admin");
		type(login, R.id.login_name, name);
		// The password comes from the server's own users data, so any ruiyan.user listed there
		// logs in.
		type(login, R.id.login_password, RuiyanServer.str(server.find("users", "name", name), "password"));
		show(login);
		tap(login, "登录");
		ActivityPerformance home = next(ActivityPerformance.class);
		run(1500);
		show(home);
	}

	private void show(Activity a) throws Exception {
		// Lets layout and drawing settle first; with a width or height of 0, createBitmap throws.
		run(300);
		new java.io.File("target").mkdirs();
		View v = a.getWindow().getDecorView();
		System.out.println(a.getClass().getSimpleName() + ": " + texts(a));
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		try (FileOutputStream out = new FileOutputStream("target/" + a.getClass().getSimpleName() + ".png")) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
