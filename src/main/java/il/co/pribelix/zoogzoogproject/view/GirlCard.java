/*
 * Holds one card's display strings, its number, its time-of-day flags and an availability flag,
 * and can save itself to app storage through Java serialization. The nested AvailableStates also
 * implements Serializable, which writeObject needs in order to write the whole card.
 */
package il.co.pribelix.zoogzoogproject.view;

import android.content.Context;

import il.co.pribelix.zoogzoogproject.ZoogZoogApplication;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class GirlCard implements Serializable {
	
	public static final String GIRL_KEY = "girl";
	
	private static final long serialVersionUID = 1L;
	private String girlName, moto, ratings, girlPath, girlNumber;
	/**
	 * Starts false; only setAvailable changes it.
	 */
	private boolean isavailable;
	private AvailableStates availableStates;
	
	public GirlCard(String girlName, String moto, String ratings, String girlPath,String girlNum,
			AvailableStates availableStates) {
		
		this.girlName = girlName;
		this.moto = moto;
		this.ratings = ratings;
		this.girlPath = girlPath;
		this.girlNumber = girlNum;
		this.availableStates = availableStates;

	}

	/**
	 * Writes this card, flags included, into the app's private file named by LAST_GIRL_KEY,
	 * replacing any earlier contents. Any exception is swallowed, so the caller gets no sign that
	 * the save failed.
	 */
	public void writeGirlToStorage(Context context) {
		
		ObjectOutputStream oos = null;
		FileOutputStream fos = null;
		
		try {
			fos = context.openFileOutput(ZoogZoogApplication.LAST_GIRL_KEY,
					Context.MODE_PRIVATE);
			
			oos = new ObjectOutputStream(fos);
			
			oos.writeObject(this);
			// Flushing pushes the object stream's buffered bytes into fos, because only fos is
			// closed below.
			oos.flush();
			
		} catch (Exception e) {

		} finally {
			
			if(fos != null) {
			
				try {
					fos.close();
				} catch (IOException e) {

				}
			}
		}
		
	}
	
	public String getGirlName() {
		return girlName;
	}

	public String getMoto() {
		return moto;
	}

	public String getRatings() {
		return ratings;
	}

	public boolean isIsavailable() {
		return isavailable;
	}
	
	public String getGirlPath() {
		return girlPath;
	}
	
	public String getGirlNum() {
		return girlNumber;
	}

	public void setAvailable(boolean isavailable) {
		this.isavailable = isavailable;
	}
	
	public AvailableStates getAvailableStates() {
		return availableStates;
	}

	public static class AvailableStates implements Serializable {
		private static final long serialVersionUID = 1L;
		private boolean morninig, noon, night;
		

		

		public AvailableStates(boolean morninig, boolean noon, boolean night) {
			this.morninig = morninig;
			this.noon = noon;
			this.night = night;
			
		}
		
		public boolean isMorninig() {
			return morninig;
		}

		public boolean isNoon() {
			return noon;
		}

		public boolean isNight() {
			return night;
		}


	}

}
