package il.co.pribelix.zoogzoogproject.model;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Asks a server for a URL with one HTTP GET on a background thread. The XML reply is parsed on the
 * main thread, and the text of its last text node is passed to the callback. A text containing
 * "Error", or any network or parse failure, is reported as false with a null string.
 * SplashActivity chains two of these before starting a NumbersReader.
 */
public class UrlReader extends AsyncTask<String, Void, String> {
	private static final String GET = "GET";
	private String URL;
	private GetUrlCallback getUrlCallback;

	public UrlReader(String uRL, GetUrlCallback getUrlCallback) {
		super();
		this.URL = uRL;
		this.getUrlCallback = getUrlCallback;
	}

	public interface GetUrlCallback {
		public abstract void callBack(Boolean state, String string);
	}

	@Override
	protected String doInBackground(String... params) {

		// Any params passed to execute are not used.
		return sendRequestAndGetTheResponse();
	}

	private String sendRequestAndGetTheResponse() {
		URL url;
		HttpURLConnection urlConnection = null;
		String result = null;
		try {
			// A malformed URL throws here and is caught, giving a null result.
			url = new URL(URL);
			urlConnection = (HttpURLConnection) url.openConnection();
			urlConnection.setRequestMethod(GET);
			// getInputStream throws for HTTP error statuses, so those replies also become null.
			InputStream response = urlConnection.getInputStream();
			result = readIt(response);
		} catch (Exception e) {
			result = null;
		} finally {
			if (urlConnection != null)
				urlConnection.disconnect();
		}
		return result;
	}

	@Override
	protected void onPostExecute(String result) {

		Log.e("network - get numbers", "request: " + URL + "\n");
		Log.d("network - get numbers", "response: " + result + "\n");
		try {
			String numbersUrl = parseResponse(result);
			getUrlCallback.callBack(true, numbersUrl);
		} catch (Exception | Error e) {
			getUrlCallback.callBack(false, null);
		} 
	}

	private String readIt(InputStream stream) throws IOException,
			UnsupportedEncodingException {

		StringBuilder result = new StringBuilder();
		BufferedReader reader = new BufferedReader(new InputStreamReader(
				stream));
		String line;
		while ((line = reader.readLine()) != null) {
			// Line breaks are dropped, so the XML is parsed as a single line.
			result.append(line);
		}
		return result.toString();
	}

	private String parseResponse(String response) throws Exception {
		String resultUrl = parseXml(response);
		// A plain case-sensitive substring check: a text such as "Error 12", or a URL containing
		// "Error" anywhere, is rejected.
		if (resultUrl.contains("Error")) {
			throw new Exception();
		}
		return resultUrl;

	}

	// returns the text of the last text node in the document
	private String parseXml(String xml) throws XmlPullParserException,
			IOException {
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		factory.setNamespaceAware(true);
		XmlPullParser xpp = factory.newPullParser();
		String result = "";
		xpp.setInput(new StringReader(xml));
		int eventType = xpp.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			if (eventType == XmlPullParser.START_DOCUMENT) {
			} else if (eventType == XmlPullParser.START_TAG) {
			} else if (eventType == XmlPullParser.END_TAG) {
			} else if (eventType == XmlPullParser.TEXT) {
				result = xpp.getText();
			}
			eventType = xpp.next();
		}
		return result;
	}

}
