/*
 * Fetches phone numbers with one HTTP GET on a background thread and hands them to a callback on
 * the main thread. doInBackground returns the raw body, or null on any request failure.
 * onPostExecute parses that body as JSON and reports success with three or four numbers, or
 * failure with null. The URL comes from the constructor, so callers start it with a bare
 * execute().
 */
package il.co.pribelix.zoogzoogproject.model;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

public class NumbersReader extends AsyncTask<String, Void, String> {
	private static final String GET="GET";
	private String URL;	
	private GetNumbersCallBack getNumbersCallBack;
	
	
	public NumbersReader(String uRL,GetNumbersCallBack getNumbersCallBack) {
		super();
		this.URL = uRL;		
		this.getNumbersCallBack = getNumbersCallBack;
	}


	public interface GetNumbersCallBack{
		public abstract void callBack(Boolean state, String[] phones);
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
			url = new URL(URL);
			urlConnection = (HttpURLConnection) url.openConnection();
			urlConnection.setRequestMethod(GET);
			// getInputStream throws for HTTP error statuses, so such replies end up as a null
			// result.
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
		
		Log.e("network - get numbers", "request: " + URL
				+ "\n");
		Log.d("network - get numbers", "response: " + result+ "\n");
		// A null or malformed body throws inside parseResponse and is reported as failure.
		try {
			String[] phonesArray = parseResponse(result);
			getNumbersCallBack.callBack(true, phonesArray);
		} catch (Exception e) {
			getNumbersCallBack.callBack(false, null);
			e.printStackTrace();
		} catch (Error e) {
			getNumbersCallBack.callBack(false, null);
		}
	}
	
	private String readIt(InputStream stream)
			throws IOException, UnsupportedEncodingException {

		StringBuilder result = new StringBuilder();
		BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
		String line;
		while ((line = reader.readLine()) != null) {
			// Line breaks are dropped, so the body arrives as a single line.
			result.append(line);
		}
		return result.toString();
	}
	
	// json parser
	private String[] parseResponse(String response) throws Exception {	
		// Expects an object whose "ApplicationPhones" array has the numbers in its first element
		// under Phone01 to Phone04. A missing array or element leaves null and throws, which is
		// reported as failure; missing keys read as "".
		JSONObject responseJO=new JSONObject(response);
		JSONArray jsonArray=responseJO.optJSONArray("ApplicationPhones");
		JSONObject phonseJA=jsonArray.optJSONObject(0);
		String phones[]=new String[]{phonseJA.optString("Phone01"), phonseJA.optString("Phone02"), phonseJA.optString("Phone03"), phonseJA.optString("Phone04")};
		Log.e("network - get numbers","phones - " + phones[0] + "," + phones[1] + "," + phones[2] + "," + phones[3]);
		// Without a fourth number the caller keeps its default specific-call number.
		if (phones[3].length() == 0)
			phones = Arrays.copyOf(phones, 3);
		
		return phones;
	}

}
