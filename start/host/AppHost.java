/*
 * The host's part of a run under Robolectric, as Android does it for the app: it starts the
 * app's activities from their intents, runs the main looper and lets the app's background work
 * finish. Used by the start (AppStart) and by the tests.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public final class AppHost {

	private static final long WAIT_MS = 10000;

	private AppHost() {
	}

	// the launcher's start of the app
	public static Activity launch() throws Exception {
		return open(new Intent(Intent.ACTION_MAIN).setClassName(RuntimeEnvironment.getApplication(),
				"il.co.pribelix.zoogzoogproject.SplashActivity"));
	}

	// creates, starts and resumes the activity that the intent names
	public static Activity open(Intent intent) throws Exception {
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	// runs the main looper and background work until the app starts an activity; its intent
	public static Intent nextStarted() throws InterruptedException {
		long end = System.currentTimeMillis() + WAIT_MS;
		Intent intent;
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) == null
				&& System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		return intent;
	}

	// opens the next activity that the app starts
	public static Activity follow() throws Exception {
		Intent intent = nextStarted();
		if (intent == null)
			throw new IllegalStateException("the app started no activity");
		return open(intent);
	}

}
