/*
 * Loads localized about or terms-of-use text from the app's assets and returns it as one string.
 * The file is chosen from the requested type and the device's default language.
 */
package il.co.pribelix.zoogzoogproject.model;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Locale;

public class FileReader {

	public static final int FILE_TYPE_ABOUT=1;
	public static final int FILE_TYPE_TOU=2;
	/**
	 * Both name arrays share one index order: 0 Hebrew, 1 German, 2 Arabic, matching the index
	 * getFileName computes.
	 */
	private String[] aboutFileNames={"about_he.txt", "about_de.txt","about_ar.txt"};
	private String[] termOfUseFileNames={"terms_of_use_he.txt", "terms_of_use_de.txt","terms_of_use_ar.txt"};
	private Context context;
	
	
	public FileReader(Context context){
    	this.context=context;
    }
	
	/**
	 * Returns "" when the asset cannot be opened or read, since every error is swallowed. Each
	 * line gets a trailing newline, so a file holding lines "a" and "b" comes back as "a\nb\n".
	 */
	public String getTextFromFile(int fileType){
		String fileName=getFileName(fileType);		
		String resultString="";	
        BufferedReader reader = null;
        try {        
            reader = new BufferedReader(
                new InputStreamReader(context.getAssets().open(fileName), "UTF-8"));
    
            // read the file line by line until its end
            String mLine;
            StringBuilder sb=new StringBuilder();
            while ((mLine = reader.readLine()) != null) {
               sb.append(mLine);
               sb.append("\n");
            }
            
            resultString=sb.toString();
          
        } catch (Exception e) {
           
        } finally {
            // Closing the reader also closes the underlying asset stream.
            if (reader != null) {
                 try {
                     reader.close();
                 } catch (Exception e) {
                    
                 }
            }
        }
        return resultString;
	}
	
	private String getFileName(int fileType) {
		String fileName = "";
		// German and Arabic have their own files; any other language reads the Hebrew one.
		String language = Locale.getDefault().getLanguage();
		int index = language.equals("de") ? 1 : language.equals("ar") ? 2 : 0;

		// An unknown fileType leaves the name empty, so opening fails and getTextFromFile returns
		// "".
		if (fileType == FILE_TYPE_ABOUT) {
			fileName = aboutFileNames[index];
		} else if (fileType == FILE_TYPE_TOU) {
			fileName = termOfUseFileNames[index];
		}

		return fileName;
	}
	
}
