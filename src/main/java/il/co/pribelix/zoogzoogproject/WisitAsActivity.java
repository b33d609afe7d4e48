/*
 * Fills the whole screen with a web view created in code and loads the address held in a string
 * resource.
 */
package il.co.pribelix.zoogzoogproject;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.lanreza.zoogzoog.R;

// shows the developer's site
public class WisitAsActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		setContentView(webView);
		webView.loadUrl(getString(R.string.blue_ii_site));
	}

}
