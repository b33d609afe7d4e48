/*
 * Offers a menu of four buttons, each of which opens AboutContentActivity with an int extra under
 * ABOUT_KEY that selects the screen to build. A fifth button closes the menu with a custom
 * transition. Analytics tracking starts in onStart and stops in onStop.
 */
package il.co.pribelix.zoogzoogproject;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.google.analytics.tracking.android.EasyTracker;
import com.lanreza.zoogzoog.R;

public class AbuotMenuActivity extends Activity implements OnClickListener {
	/**
	 * AboutContentActivity.buildScreen switches on these values, so they must stay distinct and
	 * match its cases.
	 */
	public static final int ABOUT = 1;
	public static final int ABOUT_DEVELOP = 2;
	public static final int FAQ = 3;
	public static final int TERMS_OF_USE = 4;

	/**
	 * Both activities use this key, one to write the screen type and the other to read it.
	 */
	public static final String ABOUT_KEY = "about_screen_type";
	private Button back;
	private Button teamOfUse;
	private Button quetions;
	private Button aboutServiceProvider;
	private Button applicationDevelop;

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_abuot_menu);

		back = (Button) findViewById(R.id.back);
		teamOfUse = (Button) findViewById(R.id.team_of_use);
		quetions = (Button) findViewById(R.id.quetions);
		aboutServiceProvider = (Button) findViewById(R.id.about_service_provider);
		applicationDevelop = (Button) findViewById(R.id.application_develop);

		back.setOnClickListener(this);
		teamOfUse.setOnClickListener(this);
		quetions.setOnClickListener(this);
		aboutServiceProvider.setOnClickListener(this);
		applicationDevelop.setOnClickListener(this);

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
		// The intent is built before the switch, and the back case returns early, so that intent
		// is never started for it.
		Intent intent = new Intent(this, AboutContentActivity.class);
		switch (v.getId()) {
		case R.id.team_of_use:
			intent.putExtra(ABOUT_KEY, TERMS_OF_USE);
			break;
		case R.id.quetions:
			intent.putExtra(ABOUT_KEY, FAQ);
			break;
		case R.id.about_service_provider:
			intent.putExtra(ABOUT_KEY, ABOUT);
			break;
		case R.id.application_develop:
			intent.putExtra(ABOUT_KEY, ABOUT_DEVELOP);
			break;
		case R.id.back:
			finish();
			// Calling this right after finish replaces the default exit animation.
			overridePendingTransition(R.anim.from_middle, R.anim.to_middle);
			return;
		default:
			// An unmatched id still starts the content screen, but with no extra set, so it reads
			// 0 and shows its default layout.
			break;
		}
		startActivity(intent);
	}

}
