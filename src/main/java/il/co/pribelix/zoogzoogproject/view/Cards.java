/*
 * Builds cards from string-array resources, pairing each index with a fixed set of time-of-day
 * flags, then marks available the cards whose flag matches the current hour. All of this happens
 * once in the constructor, so availability reflects the clock only at construction time.
 */
package il.co.pribelix.zoogzoogproject.view;

import android.content.Context;

import com.lanreza.zoogzoog.R;

import java.util.ArrayList;
import java.util.Calendar;

public class Cards {
	
	public static final int MORNING = 1;
	public static final int NOON = 2;
	public static final int NIGHT = 3;
	
	private ArrayList<GirlCard> cards;
	private GirlCard.AvailableStates[] states;
	private Context context;
	
	public Cards(Context context) {
		cards = new ArrayList<GirlCard>();
		// Entry i holds the morning, noon and night flags for the card built from resource index
		// i; there are 30 entries, so at most 30 paths can be read.
		states = new GirlCard.AvailableStates[]{
				new GirlCard.AvailableStates(true, true, false),
				new GirlCard.AvailableStates(true, true, false),
				new GirlCard.AvailableStates(true, false, false),
				new GirlCard.AvailableStates(false, true, true),
				new GirlCard.AvailableStates(false, false, true),
				new GirlCard.AvailableStates(true, true, false),
				new GirlCard.AvailableStates(true, true, false),
				new GirlCard.AvailableStates(false, true, true),
				new GirlCard.AvailableStates(true, true, false),
				new GirlCard.AvailableStates(true, true, false),
				new GirlCard.AvailableStates(true, false, true),
				new GirlCard.AvailableStates(true, true, true),
				new GirlCard.AvailableStates(true, true, false),
				new GirlCard.AvailableStates(true, true, false),
				new GirlCard.AvailableStates(false, true, true),
				new GirlCard.AvailableStates(true, false, true),
				new GirlCard.AvailableStates(true, true, false),
				new GirlCard.AvailableStates(true, false, true),
				new GirlCard.AvailableStates(true, true, false),
				new GirlCard.AvailableStates(false, true, true),
				new GirlCard.AvailableStates(true, true, false),
				new GirlCard.AvailableStates(false, true, true),
				new GirlCard.AvailableStates(true, true, false),
				new GirlCard.AvailableStates(true, false, true),
				new GirlCard.AvailableStates(true, true, false),
				new GirlCard.AvailableStates(false, true, true),
				new GirlCard.AvailableStates(true, true, false),
				new GirlCard.AvailableStates(true, true, false),
				new GirlCard.AvailableStates(false, true, true),
				new GirlCard.AvailableStates(true, true, false),
		};
		this.context = context;
		// Must run after context is assigned, because the build reads resources through it.
		buildCardsList();
	}
	
	private void buildCardsList() {
		String[] girlNames = context.getResources().getStringArray(R.array.girl_names);
		String[] girlMotos = context.getResources().getStringArray(R.array.girl_motos);
		String[] girlPaths = context.getResources().getStringArray(R.array.girl_path);
		String[] girlRatings = context.getResources().getStringArray(R.array.girl_ratings);
		
		

		// girlPaths sets the count, so the names, mottos and ratings arrays each need at least as
		// many entries, or the index lookups throw.
		for (int i = 0; i < girlPaths.length; i++) {
			String girlNum;
			// Numbers are 1-based and padded to two digits: index 0 gives "01", index 9 gives
			// "10".
			if ((i+1) < 10)
				girlNum = "0" + (i+1);
			else
				girlNum = String.valueOf(i+1);
			cards.add(new GirlCard(girlNames[i], girlMotos[i], girlRatings[i], girlPaths[i],
					girlNum, states[i]));
		}

		// Runs after the loop because it walks the finished card list.
		setGirlsState();
		
	}
	
	/**
	 * Maps the current hour (0 to 23) to a period constant; for example hour 7 reaches the last
	 * branch and gives NIGHT, while hour 16 gives NOON.
	 */
	private int getTimeState() {
		int time = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		int state;
		// день от 8 до 16
		if(time >= 8 && time < 16) {
			state = MORNING;
			}
		// вечер от 16 до 23
		else if(time >= 16 && time <=23) {
		 state = NOON;
			}
		// ночь от 0 до 7
		else {
			state = NIGHT;
		}
		return state;
		
	}
	
	private void setGirlsState() {
		int timeState = getTimeState(), i = 0;
		// Cards are only ever set to true here; a card whose flag for the current period is false
		// keeps its default of not available.
		switch (timeState) {
		case MORNING:
			for ( i = 0; i < cards.size(); i++) {
				if(cards.get(i).getAvailableStates().isMorninig())
					cards.get(i).setAvailable(true);
			}
			break;
		case NOON:
			for ( i = 0; i < cards.size(); i++) {
				if(cards.get(i).getAvailableStates().isNoon())
					cards.get(i).setAvailable(true);
			}
			break;
		case NIGHT:
			for ( i = 0; i < cards.size(); i++) {
				if(cards.get(i).getAvailableStates().isNight())
					cards.get(i).setAvailable(true);
			}
			break;
		}
	}
	
	
	
	/**
	 * Returns the internal list itself, so changes made by the caller show up in this instance.
	 */
	public ArrayList<GirlCard> getCardsList() {
		return cards;
	}

}
