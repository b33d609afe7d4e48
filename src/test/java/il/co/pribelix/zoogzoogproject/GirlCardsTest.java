/*
 * Robolectric tests of the card browser and the screens it leads to: the paged card views, the
 * page indicator, the info and contact buttons, a tap on a card, the call-type screen and the
 * rules behind the card list. Expected values come from a fresh Cards list, and the pager's card
 * views are found by using their list index as the view id. Availability by time of day is tested
 * by shifting the default time zone so that the local time falls at a chosen half hour; the zone
 * is restored afterwards.
 */
package il.co.pribelix.zoogzoogproject;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanreza.zoogzoog.R;

import host.AppHost;
import il.co.pribelix.zoogzoogproject.view.Cards;
import il.co.pribelix.zoogzoogproject.view.GirlCard;

import java.util.Calendar;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class GirlCardsTest {

	private Activity cardsScreen() throws Exception {
		return AppHost.open(new Intent().setClassName("com.lanreza.zoogzoog", GirlCardsActivity.class.getName()));
	}

	private String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private int background(ViewGroup strip, int item) {
		View view = ((ViewGroup) strip.getChildAt(item)).getChildAt(0);
		// Reads, through the Robolectric shadow, which drawable resource the background of the
		// item's first child was created from.
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	// the card views of the loaded pages have their list index as id
	private View card(Activity activity, int index) {
		// Only pages the pager has created are searched, so the index must be on the current page
		// or on one the pager keeps loaded.
		return activity.findViewById(R.id.pager).findViewById(index);
	}

	// the first loaded card that is (or is not) available now
	private View cardWhere(Activity activity, boolean available) {
		List<GirlCard> cards = new Cards(activity).getCardsList();
		int i = 0;
		// The loop relies on at least one card having the wanted state; otherwise get runs past
		// the end of the list and throws.
		while (cards.get(i).isIsavailable() != available)
			i++;
		return card(activity, i);
	}

	@Test
	public void pagesShowSixCardsEachWithTheirState() throws Exception {
		Activity activity = cardsScreen();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		// Five pages of six cards cover all 30 cards, so page 4 holds indices 24 to 29.
		assertEquals(5, pager.getAdapter().getCount());
		pager.setCurrentItem(4);
		// Idling lets the pager build the views of the page that just became current.
		shadowOf(Looper.getMainLooper()).idle();
		List<GirlCard> cards = new Cards(activity).getCardsList();
		for (int i = 24; i < 30; i++) {
			View card = card(activity, i);
			GirlCard girl = cards.get(i);
			assertEquals(girl.getGirlName(), text(card, R.id.name));
			assertEquals(girl.getMoto(), text(card, R.id.moto));
			assertEquals(girl.getRatings(), text(card, R.id.ratings));
			TextView state = (TextView) card.findViewById(R.id.state);
			assertEquals(activity.getString(girl.isIsavailable() ? R.string.state_connect : R.string.state_Not_available),
					state.getText().toString());
			assertEquals(girl.isIsavailable() ? Color.GREEN : Color.RED, state.getCurrentTextColor());
			assertEquals(girl.isIsavailable() ? R.drawable.green_light : R.drawable.not_available,
					shadowOf(((android.widget.ImageView) card.findViewById(R.id.state_image)).getDrawable()).getCreatedFromResId());
		}
		// The motto font is checked on one card only, through the family name its typeface was
		// built from.
		assertEquals("font_16.ttf", shadowOf(((TextView) card(activity, 24).findViewById(R.id.moto)).getTypeface())
				.getFontDescription().getFamilyName());
	}

	@Test
	public void indicatorMarksTheCurrentPageAndMovesThePager() throws Exception {
		Activity activity = cardsScreen();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		// The indicator container's first child holds another group, and that group's children are
		// the items, one per page.
		ViewGroup strip = (ViewGroup) ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.indicate_container)).getChildAt(0)).getChildAt(0);
		assertEquals(5, strip.getChildCount());
		assertEquals("5", text(strip.getChildAt(4), R.id.textindicate));
		// At the start, page 0 is grey and page 2 is blue. After the pager moves to page 2 the two
		// swap, so grey marks the current page.
		assertEquals(R.drawable.grey_circle_indicator, background(strip, 0));
		assertEquals(R.drawable.blue_circle_indicator, background(strip, 2));
		pager.setCurrentItem(2);
		assertEquals(R.drawable.grey_circle_indicator, background(strip, 2));
		assertEquals(R.drawable.blue_circle_indicator, background(strip, 0));
		((ViewGroup) strip.getChildAt(4)).getChildAt(0).performClick();
		assertEquals(4, pager.getCurrentItem());
		assertEquals(R.drawable.grey_circle_indicator, background(strip, 4));
	}

	@Test
	public void infoOpensTheAboutMenuAndContactSendsMail() throws Exception {
		Activity activity = cardsScreen();
		activity.findViewById(R.id.info_btn).performClick();
		assertEquals(AbuotMenuActivity.class, AppHost.follow().getClass());
		// The enter animation is read back from the activity's pending transition.
		assertEquals(R.anim.from_middle, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
		activity.findViewById(R.id.contac_btn).performClick();
		Intent mail = AppHost.nextStarted();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("message/rfc822", mail.getType());
		// EXTRA_EMAIL is an array that holds the single address.
		assertArrayEquals(new String[] { activity.getString(R.string.system_email) }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals(activity.getString(R.string.email_subject), mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(activity.getString(R.string.email_content), mail.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void availableCardOpensTheCallTypeAndUnavailableShowsTheDialog() throws Exception {
		Activity activity = cardsScreen();
		View available = cardWhere(activity, true);
		// Tapping an available card starts the call-type screen with that card under the "girl"
		// extra; its name is matched against the card view's label.
		available.performClick();
		Intent intent = AppHost.nextStarted();
		assertEquals(CallTypeActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(text(available, R.id.name), ((GirlCard) intent.getSerializableExtra("girl")).getGirlName());
		// An unavailable card instead shows a dialog with the not-available message and a cancel
		// button.
		cardWhere(activity, false).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(activity.getString(R.string.not_avialable_message), shadowOf(dialog).getMessage().toString());
		assertEquals(activity.getString(R.string.cancel), dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
	}

	@Test
	public void callTypeCallsOrOpensTheDialerOrTheBuyScreenAndKeepsTheCard() throws Exception {
		Activity cards = cardsScreen();
		cardWhere(cards, true).performClick();
		Activity callType = AppHost.follow();
		GirlCard girl = (GirlCard) callType.getIntent().getSerializableExtra("girl");
		assertEquals(girl.getGirlName(), text(callType.getWindow().getDecorView(), R.id.name));
		callType.findViewById(R.id.phone_call).performClick();
		Intent call = AppHost.nextStarted();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The phone call goes out as ACTION_CALL to the number from the direct_number string
		// resource.
		assertEquals("tel:" + callType.getString(R.string.direct_number), call.getDataString());
		callType.findViewById(R.id.app_call).performClick();
		// No credits have been set yet in this test, so the app call opens the buy screen; after
		// one credit is set, the same button opens the dialer.
		assertEquals(BuyCreditsActivity.class.getName(), AppHost.nextStarted().getComponent().getClassName());
		ZoogZoogApplication.setCredits(1);
		callType.findViewById(R.id.app_call).performClick();
		Intent dialer = AppHost.nextStarted();
		assertEquals(DialerActivity.class.getName(), dialer.getComponent().getClassName());
		assertEquals(girl.getGirlNum(), ((GirlCard) dialer.getSerializableExtra("girl")).getGirlNum());
		// the next start of the app reads the last card back
		ZoogZoogApplication.LAST_GIRL = null;
		RuntimeEnvironment.getApplication().onCreate();
		assertEquals(girl.getGirlNum(), ZoogZoogApplication.LAST_GIRL.getGirlNum());
	}

	// cards 2, 3 and 4 are open in the morning only, at noon and night, and at night only
	@Test
	public void partOfTheDayFollowsTheHourAtItsEdges() {
		TimeZone zone = TimeZone.getDefault();
		int[] hours = { 0, 7, 8, 15, 16, 23 };
		// Each string lists cards 2, 3 and 4 in that order. The hours come in pairs on both sides
		// of the 8 and 16 edges.
		String[] open = { "FTT", "FTT", "TFF", "TFF", "FTF", "FTF" };
		try {
			for (int h = 0; h < hours.length; h++) {
				Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
				// The offset that puts the current UTC time at hours[h]:30 local time. For
				// example, at UTC 10:15 with hour 8: 8*60+30 - 615 = -105 minutes, a zone of
				// UTC-1:45 where it is 08:30.
				int minutes = hours[h] * 60 + 30 - utc.get(Calendar.HOUR_OF_DAY) * 60 - utc.get(Calendar.MINUTE);
				TimeZone.setDefault(new SimpleTimeZone(minutes * 60000, "test"));
				// The list is rebuilt after each zone change because availability is read when
				// Cards is constructed.
				List<GirlCard> cards = new Cards(RuntimeEnvironment.getApplication()).getCardsList();
				String got = "";
				for (int i = 2; i <= 4; i++)
					got += cards.get(i).isIsavailable() ? "T" : "F";
				assertEquals("hour " + hours[h], open[h], got);
			}
		} finally {
			// The default zone is process-wide, so it is restored even when an assertion fails.
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void cardNumbersHaveTwoDigits() {
		List<GirlCard> cards = new Cards(RuntimeEnvironment.getApplication()).getCardsList();
		assertEquals(30, cards.size());
		// Each number is the one-based position padded to two digits: index 8 gives "09" and index
		// 9 gives "10".
		assertEquals("01", cards.get(0).getGirlNum());
		assertEquals("09", cards.get(8).getGirlNum());
		assertEquals("10", cards.get(9).getGirlNum());
		assertEquals("30", cards.get(29).getGirlNum());
	}

}
