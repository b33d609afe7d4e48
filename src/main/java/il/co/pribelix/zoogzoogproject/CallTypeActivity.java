/*
 * Offers two ways to reach the card the screen is started with: a direct phone call to the app's
 * fixed number, or an in-app call that needs credits. On creation the card is stored and made the
 * application's last card, so a later start of the app can read it back. Each click then either
 * hands a tel: URI to the application or forwards the same card to the dialer or to the buy
 * screen.
 */
package il.co.pribelix.zoogzoogproject;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanreza.zoogzoog.R;

import il.co.pribelix.zoogzoogproject.view.GirlCard;

// the choice of call for the card under "girl": a phone call or an app call
public class CallTypeActivity extends Activity implements View.OnClickListener {

	private String TEL = "tel:";
	private GirlCard selectedGirl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_call_type);

		// The starting intent must carry a card under this key; without one, the next line fails
		// on null.
		selectedGirl = (GirlCard) getIntent().getSerializableExtra(GirlCard.GIRL_KEY);
		// the chosen card is kept as the last one
		selectedGirl.writeGirlToStorage(this);
		ZoogZoogApplication.LAST_GIRL = selectedGirl;

		((TextView) findViewById(R.id.name)).setText(selectedGirl.getGirlName());
		((Button) findViewById(R.id.phone_call)).setOnClickListener(this);
		((Button) findViewById(R.id.app_call)).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.phone_call:
			ZoogZoogApplication.callToSystem(this,
					TEL + ZoogZoogApplication.DIRECT_CALL_PHOME_NUMBER);
			break;
		case R.id.app_call:
			Intent intent;
			// With zero or fewer credits the user goes to the buy screen. The card still travels
			// in the intent so that a purchase there can open the dialer with it.
			if (ZoogZoogApplication.getCredits() > 0)
				intent = new Intent(this, DialerActivity.class);
			else
				intent = new Intent(this, BuyCreditsActivity.class);
			intent.putExtra(GirlCard.GIRL_KEY, selectedGirl);
			startActivity(intent);
			break;
		}
	}

}
