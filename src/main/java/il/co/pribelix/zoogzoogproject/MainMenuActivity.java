/*
 * Main menu screen whose four tappable views share one click handler. Each click either dials one
 * of the shared numbers held in ZoogZoogApplication or opens another screen. The numbers are read
 * at click time, so whatever SplashActivity stored before opening this screen is what gets dialed.
 * Analytics tracking starts and stops with the activity's visible lifetime.
 */
package il.co.pribelix.zoogzoogproject;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.analytics.tracking.android.EasyTracker;
import com.lanreza.zoogzoog.R;

public class MainMenuActivity extends Activity implements View.OnClickListener {

	private FrameLayout randomCall;
	private FrameLayout freeEntry;
	private FrameLayout liveCall;
	private ImageView infoBtn;

	/**
	 * Prefix that turns a bare number into a tel: URI string for callToSystem, e.g. TEL + "123"
	 * gives "tel:123".
	 */
	private String TEL = "tel:";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_main_menu);

		freeEntry = (FrameLayout) findViewById(R.id.free_entry);
		randomCall = (FrameLayout) findViewById(R.id.random_call);
		liveCall = (FrameLayout) findViewById(R.id.live_call);
		infoBtn = (ImageView) findViewById(R.id.info_btn);

		// All four views use this activity as their listener; onClick tells them apart by view id.
		freeEntry.setOnClickListener(this);
		randomCall.setOnClickListener(this);
		liveCall.setOnClickListener(this);
		infoBtn.setOnClickListener(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	@Override
	public void onClick(View v) {
		// An id not listed here matches no case and does nothing.
		switch (v.getId()) {
		case R.id.free_entry:
			ZoogZoogApplication.callToSystem(this,
					TEL + ZoogZoogApplication.FREE_CALL_PHOME_NUMBER);
			break;
		case R.id.random_call:
			ZoogZoogApplication.callToSystem(this, TEL
					+ ZoogZoogApplication.RANDOM_CALL_PHOME_NUMBER);
			break;
		case R.id.live_call:
			openGirlCardsScreen();
			break;
		case R.id.info_btn:
			openAboutMenuScreen();
			break;
		}
	}

	private void openAboutMenuScreen() {
		final Intent intent = new Intent(this, AbuotMenuActivity.class);
		startActivity(intent);
		// The custom enter and exit animations apply only to the about screen; the card screen
		// below opens with the default transition.
		overridePendingTransition(R.anim.from_middle, R.anim.to_middle);
	}

	private void openGirlCardsScreen() {
		final Intent intent = new Intent(this, GirlCardsActivity.class);
		startActivity(intent);
	}
}
