/*
 * Runs MainActivity once under Robolectric with native graphics and reports its first screen. The
 * test prints the non-empty text of every visible TextView, found by walking the window's decor
 * view. It then draws that decor view into a bitmap and saves it as a PNG. main runs this single
 * test through JUnitCore, so it can be launched as a plain program whose exit status carries the
 * outcome.
 */
package com.eltario.unite.example;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eltario.unite.AppTestBase;
import com.eltario.unite.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app in its host, Robolectric: the stub server behind the proxy setting, then
 * MainActivity; prints the texts the first screen shows and writes target/start.png.
 * Run: mvn -q -o test-compile exec:java (see README).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {

	/**
	 * Prints each failure's stack trace. The exit code is 0 only when every test passed and 1
	 * otherwise, so a calling script can tell the outcome.
	 */
	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(StartApp.class);
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() throws Exception {
		// setup() drives the activity through create, start, resume and visible, so its window is
		// attached before settle() and drawing.
		Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		settle();
		View decor = activity.getWindow().getDecorView();
		System.out.println("First screen of " + activity.getClass().getSimpleName() + ":");
		print(decor);
		// The bitmap takes the decor view's current size, and ARGB_8888 keeps full colour and
		// alpha. A zero width or height makes createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		// The path is relative to the working directory the program was started in.
		File png = new File("target/start.png");
		FileOutputStream out = new FileOutputStream(png);
		// PNG is lossless, so the quality argument of 100 has no effect on the output.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Screenshot: " + png.getAbsolutePath());
	}

	private static void print(View view) {
		// Skips a view and its whole subtree when it or an ancestor isn't shown, or when
		// getGlobalVisibleRect reports that no part of it is on screen.
		if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
