/*
 * Robolectric tests of the credit purchase screen as it is reached from the call-type screen with
 * no credits. Each test opens that screen through AppHost and clicks a pack button. It then idles
 * the main looper so the purchase callbacks run, and checks the toast, the credit count and
 * whether the dialer was started. The Google Play path refuses a purchase unless allowOnePurchase
 * is called first. Setting a test user on PurchasingService sends purchases through Amazon, and
 * the @After hook clears that user so it cannot leak into later tests.
 */
package il.co.pribelix.zoogzoogproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.UserData;
import com.example.android.trivialdrivesample.util.IabHelper;
import com.lanreza.zoogzoog.R;

import host.AppHost;
import il.co.pribelix.zoogzoogproject.view.Cards;
import il.co.pribelix.zoogzoogproject.view.GirlCard;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BuyCreditsTest {

	private GirlCard girl;

	@After
	public void noAmazonUser() {
		PurchasingService.setUserForTest(null);
	}

	// the buy screen as the call type's "app call" opens it with no credits
	private Activity buyScreen() throws Exception {
		// Index 5 of the card list; the tests later compare its number with the one the dialer
		// intent carries.
		girl = new Cards(RuntimeEnvironment.getApplication()).getCardsList().get(5);
		// The app call reaches the buy screen only while the credit count is zero or less, and the
		// assertion below depends on that.
		Activity callType = AppHost.open(new Intent().setClassName("com.lanreza.zoogzoog", CallTypeActivity.class.getName())
				.putExtra("girl", girl));
		callType.findViewById(R.id.app_call).performClick();
		Activity buy = AppHost.follow();
		assertEquals(BuyCreditsActivity.class, buy.getClass());
		return buy;
	}

	private void buy(Activity buy, int pack) {
		buy.findViewById(pack).performClick();
		// Idling the main looper lets the callbacks that the purchase flow posted run before the
		// assertions.
		shadowOf(Looper.getMainLooper()).idle();
	}

	// the pack's credits come in, the dialer opens with the card and one credit is taken
	private void assertBoughtAndDialerOpened(Activity buy, int credits) throws Exception {
		Intent dialer = AppHost.nextStarted();
		assertEquals(DialerActivity.class.getName(), dialer.getComponent().getClassName());
		assertEquals(girl.getGirlNum(), ((GirlCard) dialer.getSerializableExtra("girl")).getGirlNum());
		// One credit below the pack size; for example, the 25-credit pack leaves 24.
		assertEquals(credits - 1, ZoogZoogApplication.getCredits());
		assertTrue(buy.isFinishing());
	}

	@Test
	public void showsFourPacksAndCancelCloses() throws Exception {
		Activity buy = buyScreen();
		// Labels are compared pairwise by index, so both arrays must stay in the same order.
		int[] packs = { R.id.credits_89, R.id.credits_3, R.id.credis_9, R.id.credis_29 };
		String[] words = { "1 credit", "3 credits", "25 credits", "29 credits" };
		for (int i = 0; i < packs.length; i++)
			assertEquals(words[i], ((Button) buy.findViewById(packs[i])).getText().toString());
		buy.findViewById(R.id.cancel).performClick();
		assertTrue(buy.isFinishing());
	}

	@Test
	public void googlePlayPurchaseIsUnpaid() throws Exception {
		Activity buy = buyScreen();
		buy(buy, R.id.credits_3);
		// An unpaid purchase leaves the screen open and the count at zero, so the user can pick
		// another pack.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error purchasing: "));
		assertEquals(0, ZoogZoogApplication.getCredits());
		assertTrue(!buy.isFinishing());
	}

	@Test
	public void paidGooglePlayPurchaseAddsCreditsThatPersist() throws Exception {
		Activity buy = buyScreen();
		// Lets the helper's next purchase succeed instead of failing as in the unpaid test.
		IabHelper.allowOnePurchase();
		buy(buy, R.id.credis_9);
		assertBoughtAndDialerOpened(buy, 25);
		// the next start of the app reads the same count from its preferences
		RuntimeEnvironment.getApplication().onCreate();
		assertEquals(24, ZoogZoogApplication.getCredits());
		assertEquals(24, RuntimeEnvironment.getApplication()
				.getSharedPreferences(ZoogZoogApplication.PREFERENCE, Context.MODE_PRIVATE).getInt(ZoogZoogApplication.CREDITS, 0));
	}

	@Test
	public void amazonPurchaseFailsUnlessPaid() throws Exception {
		// A test user makes the screen buy through Amazon's purchasing service instead of Google
		// Play.
		PurchasingService.setUserForTest(new UserData("user", "US"));
		Activity buy = buyScreen();
		buy(buy, R.id.credits_3);
		assertEquals("failed", ShadowToast.getTextOfLatestToast());
		assertEquals(0, ZoogZoogApplication.getCredits());
		// The failed attempt left the screen open, so the paid attempt uses the same screen: 29
		// credits minus one leaves 28.
		PurchasingService.allowOnePurchaseForTest();
		buy(buy, R.id.credis_29);
		assertBoughtAndDialerOpened(buy, 29);
	}

}
