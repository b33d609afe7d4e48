/*
 * The start: runs the numbers stand-in, then the app from SplashActivity under Robolectric,
 * following each activity the app starts until the main menu shows; prints the texts on that
 * screen and saves a picture of it as target/main_menu.png. Not a test.
 * Run: mvn -q test-compile exec:exec@start
 */
package host;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.OutputStream;

import numbers.NumbersServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

public class AppStart {

	public static void main(String[] args) throws Exception {
		NumbersServer server = new NumbersServer(NumbersServer.PORT, NumbersServer.DATA_FILE);
		server.start();
		Result result = JUnitCore.runClasses(Run.class);
		server.stop();
		if (!result.wasSuccessful())
			System.out.println(result.getFailures());
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@RunWith(RobolectricTestRunner.class)
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public static class Run {

		@Test
		public void run() throws Exception {
			Activity activity = AppHost.launch();
			while (!activity.getClass().getSimpleName().equals("MainMenuActivity")) {
				System.out.println("opened " + activity.getClass().getSimpleName());
				activity = AppHost.follow();
			}
			System.out.println("main menu:");
			View root = activity.getWindow().getDecorView();
			printTexts(root);
			Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			OutputStream out = new FileOutputStream("target/main_menu.png");
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			System.out.println("picture: target/main_menu.png");
		}

		private void printTexts(View view) {
			if (view instanceof TextView && view.isShown())
				System.out.println("  " + ((TextView) view).getText());
			if (view instanceof ViewGroup)
				for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
					printTexts(((ViewGroup) view).getChildAt(i));
		}
	}

}
