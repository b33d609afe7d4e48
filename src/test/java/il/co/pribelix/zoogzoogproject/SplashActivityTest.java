/*
 * Robolectric tests of the app's start, from the launcher through the splash screen to the main
 * menu, and of where the phone numbers come from. A NumbersServer on a fixed port serves numbers
 * for the whole class. The splash screen asks a newer system first and an older one next, by the
 * locale's country, and keeps the built-in string numbers when neither has any. Each number is
 * checked either by clicking a menu button and reading the tel: URI of the started call, or by
 * reading the static fields on the application.
 */
package il.co.pribelix.zoogzoogproject;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import com.lanreza.zoogzoog.R;

import host.AppHost;
import numbers.NumbersServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	/**
	 * Static because it is started once before all the tests and stopped after them.
	 */
	private static NumbersServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = new NumbersServer(NumbersServer.PORT, NumbersServer.DATA_FILE);
		server.start();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	private Activity startToMainMenu() throws Exception {
		AppHost.launch();
		// The splash screen starts the main menu by itself; follow waits for that, running
		// background work and the looper up to its time limit.
		Activity menu = AppHost.follow();
		assertEquals(MainMenuActivity.class, menu.getClass());
		return menu;
	}

	private String dialed(Activity activity, int button) throws Exception {
		activity.findViewById(button).performClick();
		// The dial button's started intent carries the number as a tel: URI in its data.
		return AppHost.nextStarted().getDataString();
	}

	// the locale's country is US: the new system has its numbers
	@Test
	public void onlineStartDialsTheServersNumbers() throws Exception {
		Activity menu = startToMainMenu();
		assertEquals("tel:0202000001", dialed(menu, R.id.free_entry));
		assertEquals("tel:0202000002", dialed(menu, R.id.random_call));
		assertEquals("0202000003", ZoogZoogApplication.DIRECT_CALL_PHOME_NUMBER);
		assertEquals("0202000004", ZoogZoogApplication.SPECIFIC_CALL_PHOME_NUMBER);
	}

	// the new system has an error for DE, the old one has its numbers
	@Test
	@Config(qualifiers = "de-rDE")
	public void fallsBackToTheOldSystem() throws Exception {
		Activity menu = startToMainMenu();
		assertEquals("tel:03012000001", dialed(menu, R.id.free_entry));
	}

	// neither system has FR: the built-in numbers stay
	@Test
	@Config(qualifiers = "fr-rFR")
	public void keepsTheBuiltInNumbersWhenBothSystemsFail() throws Exception {
		Activity menu = startToMainMenu();
		assertEquals("tel:" + menu.getString(R.string.random_call_number), dialed(menu, R.id.random_call));
	}

	@Test
	public void withoutNetworkShowsAToastAndOpensTheMainMenu() throws Exception {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network is what the connectivity check sees as having no network.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		startToMainMenu();
		assertEquals("network not avelable!", ShadowToast.getTextOfLatestToast());
		assertEquals("0770000001", ZoogZoogApplication.FREE_CALL_PHOME_NUMBER);
	}

}
