/*
 * Robolectric tests of the main menu and the about screens reached from it. Helpers chain the real
 * clicks: the main menu's info button opens the about menu, and one of that menu's four buttons
 * opens a content screen. AppHost follows each step. The four content screens are told apart by an
 * int extra under AbuotMenuActivity.ABOUT_KEY, and the tests check the header, text, question list
 * and developer frame each one shows.
 */
package il.co.pribelix.zoogzoogproject;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanreza.zoogzoog.R;

import host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {

	private Activity menu() throws Exception {
		return AppHost.open(new Intent().setClassName("com.lanreza.zoogzoog", MainMenuActivity.class.getName()));
	}

	// the about menu as the main menu's info button opens it
	private Activity aboutMenu() throws Exception {
		menu().findViewById(R.id.info_btn).performClick();
		return AppHost.follow();
	}

	// the about content behind one of the about menu's buttons
	private Activity content(int button) throws Exception {
		aboutMenu().findViewById(button).performClick();
		return AppHost.follow();
	}

	private String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void mainMenuOpensTheCardsAndTheAboutMenu() throws Exception {
		Activity menu = menu();
		menu.findViewById(R.id.live_call).performClick();
		// Only the started intent is checked here; the cards screen itself is not opened.
		assertEquals(GirlCardsActivity.class.getName(), AppHost.nextStarted().getComponent().getClassName());
		menu.findViewById(R.id.info_btn).performClick();
		assertEquals(AbuotMenuActivity.class, AppHost.follow().getClass());
		// Both halves of the transition are checked on the menu: from_middle on enter and
		// to_middle on exit.
		assertEquals(R.anim.from_middle, shadowOf(menu).getPendingTransitionEnterAnimationResourceId());
		assertEquals(R.anim.to_middle, shadowOf(menu).getPendingTransitionExitAnimationResourceId());
	}

	@Test
	public void aboutMenuButtonsOpenTheirScreensAndBackCloses() throws Exception {
		Activity about = aboutMenu();
		int[] buttons = { R.id.team_of_use, R.id.quetions, R.id.about_service_provider, R.id.application_develop };
		int[] types = new int[4];
		for (int i = 0; i < 4; i++) {
			about.findViewById(buttons[i]).performClick();
			// Each click's intent is taken in turn, so the four extras come back in button order;
			// 0 is returned if the extra is missing.
			types[i] = AppHost.nextStarted().getIntExtra(AbuotMenuActivity.ABOUT_KEY, 0);
		}
		assertArrayEquals(new int[] { AbuotMenuActivity.TERMS_OF_USE, AbuotMenuActivity.FAQ,
				AbuotMenuActivity.ABOUT, AbuotMenuActivity.ABOUT_DEVELOP }, types);
		about.findViewById(R.id.back).performClick();
		assertTrue(about.isFinishing());
		// Closing the about menu also sets the from-middle enter animation.
		assertEquals(R.anim.from_middle, shadowOf(about).getPendingTransitionEnterAnimationResourceId());
	}

	@Test
	public void aboutAndTermsShowTheirHeaderAndText() throws Exception {
		Activity about = content(R.id.about_service_provider);
		assertEquals(about.getString(R.string.about_screen_header), text(about, R.id.header));
		assertTrue(text(about, R.id.content).startsWith("ZoogZoog connects you"));
		// The developer frame is hidden on the about page; the last test shows it is visible on
		// the developer page.
		assertEquals(View.GONE, about.findViewById(R.id.blue_ii_fargment).getVisibility());
		Activity terms = content(R.id.team_of_use);
		assertEquals(terms.getString(R.string.terms_of_use_screen_header), text(terms, R.id.header));
		assertTrue(text(terms, R.id.content).startsWith("The service is for adults only."));
	}

	@Test
	public void faqShowsEachQuestionInBoldOverItsAnswer() throws Exception {
		Activity faq = content(R.id.quetions);
		String[] questions = faq.getResources().getStringArray(R.array.questions);
		String[] answers = faq.getResources().getStringArray(R.array.answers);
		LinearLayout container = (LinearLayout) faq.findViewById(R.id.container);
		// Other views sit in the container before the question and answer pairs, so the first
		// question's position is counted back from the end. For example, 9 children and 3 answers
		// put the first question at index 3.
		int first = container.getChildCount() - 2 * answers.length;
		for (int i = 0; i < answers.length; i++) {
			TextView question = (TextView) container.getChildAt(first + 2 * i);
			assertEquals(questions[i], question.getText().toString());
			// Questions must be bold; answers are compared only by their text.
			assertEquals(Typeface.BOLD, question.getTypeface().getStyle());
			assertEquals(answers[i], ((TextView) container.getChildAt(first + 2 * i + 1)).getText().toString());
		}
		assertEquals(faq.getString(R.string.faq_screen_header), text(faq, R.id.header));
		// The FAQ hides the plain content text and shows its entries in the container instead.
		assertEquals(View.GONE, faq.findViewById(R.id.content).getVisibility());
	}

	@Test
	public void developerFrameVisitsTheSiteAndSendsMail() throws Exception {
		Activity develop = content(R.id.application_develop);
		assertEquals(develop.getString(R.string.about_develop_screen_header), text(develop, R.id.header));
		assertEquals(View.VISIBLE, develop.findViewById(R.id.blue_ii_fargment).getVisibility());
		develop.findViewById(R.id.visit_as).performClick();
		Activity site = AppHost.follow();
		// The site screen's only view is its web view, which is the first child of the content
		// frame.
		WebView webView = (WebView) ((ViewGroup) site.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(develop.getString(R.string.blue_ii_site), shadowOf(webView).getLastLoadedUrl());
		develop.findViewById(R.id.contact_as).performClick();
		Intent mail = AppHost.nextStarted();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("message/rfc822", mail.getType());
		assertArrayEquals(new String[] { develop.getString(R.string.blue_ii_email) }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals(develop.getString(R.string.blue_ii_email_subject), mail.getStringExtra(Intent.EXTRA_SUBJECT));
	}

}
