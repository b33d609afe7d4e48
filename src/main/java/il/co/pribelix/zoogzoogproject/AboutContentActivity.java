/*
 * Shows one of four information screens, chosen by an integer extra that AbuotMenuActivity puts
 * under ABOUT_KEY. onCreate binds the views, hides the developer panel and passes the screen type
 * to buildScreen. buildScreen sets the header and then either loads text through FileReader,
 * reveals the panel, or builds a list of question and answer rows. The two buttons open
 * WisitAsActivity or hand an email with a preset recipient and subject to another app. Analytics
 * tracking starts in onStart and stops in onStop.
 */
package il.co.pribelix.zoogzoogproject;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.lanreza.zoogzoog.R;

import il.co.pribelix.zoogzoogproject.model.FileReader;

public class AboutContentActivity extends Activity implements OnClickListener {
	private LinearLayout contentContainer;
	private TextView headerText;
	private TextView contentText;
	private Button visitAs;
	private Button contactAs;
	private FrameLayout blueIiFargment;
	private FileReader fileReader;

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_content);
		contentContainer = (LinearLayout) findViewById(R.id.container);
		headerText = (TextView) findViewById(R.id.header);
		contentText = (TextView) findViewById(R.id.content);
		visitAs = (Button) findViewById(R.id.visit_as);
		contactAs = (Button) findViewById(R.id.contact_as);
		blueIiFargment = (FrameLayout) findViewById(R.id.blue_ii_fargment);

		visitAs.setOnClickListener(this);
		contactAs.setOnClickListener(this);

		// The panel starts hidden, and only the ABOUT_DEVELOP case makes it visible again.
		blueIiFargment.setVisibility(View.GONE);
		fileReader = new FileReader(this);
		// If the extra is missing, Bundle.getInt returns 0, which matches no case, so buildScreen
		// takes its default branch.
		int currentScreenType = getIntent().getExtras().getInt(
				AbuotMenuActivity.ABOUT_KEY);
		buildScreen(currentScreenType);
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

	private void buildScreen(int type) {
		// The content view is shown by default, and only the FAQ case hides it, because that case
		// adds its own rows instead.
		contentText.setVisibility(View.VISIBLE);
		switch (type) {
		case AbuotMenuActivity.ABOUT:
			headerText.setText(getResources().getString(
					R.string.about_screen_header));
			contentText.setText(fileReader.getTextFromFile(FileReader.FILE_TYPE_ABOUT));
			break;
		case AbuotMenuActivity.ABOUT_DEVELOP:
			headerText.setText(getResources().getString(
					R.string.about_develop_screen_header));
			blueIiFargment.setVisibility(View.VISIBLE);
			break;
		case AbuotMenuActivity.FAQ:
			headerText.setText(getResources().getString(
					R.string.faq_screen_header));
			String[] questions = getResources()
					.getStringArray(R.array.questions);
			String[] answers = getResources().getStringArray(R.array.answers);
			contentText.setVisibility(View.GONE);
			// The loop is bounded by the answers array, and each pass appends a question row
			// followed by its answer. For example, two answers give four rows in the order Q1, A1,
			// Q2, A2.
			for (int i = 0; i < answers.length; i++) {
				contentContainer.addView(createTextViewByRowData(questions[i],
						1));
				contentContainer.addView(createTextViewByRowData(answers[i], 0));
			}
			break;
		case AbuotMenuActivity.TERMS_OF_USE:
			headerText.setText(getResources().getString(
					R.string.terms_of_use_screen_header));
			contentText.setText(fileReader.getTextFromFile(FileReader.FILE_TYPE_TOU));
			break;

		// An unknown type leaves the header and content exactly as the layout defines them.
		default:
			break;
		}
	}

	/**
	 * 
	 * @param data
	 * @param textType
	 *            : 0 - regular, 1 - question
	 * @return
	 */
	private TextView createTextViewByRowData(String data, int textType) {
		TextView textView = new TextView(this);
		textView.setTextColor(Color.WHITE);
		textView.setGravity(Gravity.CENTER);
		textView.setPadding(5, 5, 5, 5);
		// A textType of 1 gives 30-size bold text, and any other value gives 20-size regular text.
		if (textType == 1) {
			textView.setTextSize(30);
			textView.setTypeface(null, Typeface.BOLD);
		} else
			textView.setTextSize(20);
		// Each row fills the container's width, and its height wraps to its own text.
		LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		textView.setLayoutParams(params);
		textView.setText(data);
		return textView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.visit_as:
			Intent intent = new Intent(this, WisitAsActivity.class);
			startActivity(intent);
			break;
		case R.id.contact_as:
			// The recipient array and subject come from string resources, and no body is set.
			Intent i = new Intent(Intent.ACTION_SEND);
			i.setType("message/rfc822");
			i.putExtra(Intent.EXTRA_EMAIL, new String[] { getString(R.string.blue_ii_email) });
			i.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.blue_ii_email_subject));
			startActivity(i);
			break;

		default:
			break;
		}
	}

}
