/*
 * Shows the girl cards on five swiped pages with six cards each, plus an info button and a
 * contact-by-email button. A FragmentStatePagerAdapter makes one girlCardsFragment per page and
 * passes the page index as an argument. The fragment turns that index into a slice of the Cards
 * list and inflates one card view per entry. Each card view's id is its list index, so a click can
 * find its GirlCard again. An available girl opens CallTypeActivity with that card; an unavailable
 * one gets an alert. A PagerIndicator is updated on each page change, so its dots follow the
 * current page.
 */
package il.co.pribelix.zoogzoogproject;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.lanreza.zoogzoog.R;

import il.co.pribelix.zoogzoogproject.view.Cards;
import il.co.pribelix.zoogzoogproject.view.GirlCard;
import il.co.pribelix.zoogzoogproject.view.PagerIndicator;

import java.util.ArrayList;

public class GirlCardsActivity extends FragmentActivity implements View.OnClickListener {
	
	private DemoCollectionPagerAdapter mDemoCollectionPagerAdapter;
	private ViewPager mViewPager;
	private PagerIndicator indicator;
	private LinearLayout indicateContainer;
	private Button contacBtn , infoBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_girl_cards);
		
		infoBtn = (Button) findViewById(R.id.info_btn);
		contacBtn = (Button) findViewById(R.id.contac_btn);
		indicateContainer = (LinearLayout) findViewById(R.id.indicate_container);
		
		infoBtn.setOnClickListener(this);
		contacBtn.setOnClickListener(this);
		configureViewPager();
	}
	
	@Override
	   protected void onStart()
	   {
		  super.onStart();
		  EasyTracker.getInstance(this).activityStart(this);
	   }
	   @Override
	   protected void onStop()
	   {
		  super.onStop();
		  EasyTracker.getInstance(this).activityStop(this);
	   }
	
	
	private void configureViewPager(){
		mDemoCollectionPagerAdapter = new DemoCollectionPagerAdapter(getSupportFragmentManager());
		mViewPager = (ViewPager) findViewById(R.id.pager);
		mViewPager.setAdapter(mDemoCollectionPagerAdapter);
		// The indicator is given five dots to match the adapter's getCount; it is told the first
		// page at once, and after that on each page change.
		indicator = new PagerIndicator(this, mViewPager,indicateContainer,5);
		indicator.setIndicatorRecourse(R.drawable.blue_circle_indicator, R.drawable.grey_circle_indicator);
		indicator.notifyDataChanged(mViewPager.getCurrentItem());
		mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){
		@Override
		public void onPageSelected(int position){
			indicator.notifyDataChanged(position);
		}
		});

	}
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.info_btn){
			Intent intent = new Intent(this, AbuotMenuActivity.class);
            startActivity(intent);
			overridePendingTransition(R.anim.from_middle, R.anim.to_middle); 
		}else if(v.getId() == R.id.contac_btn){
			// Opens an email app through the generic send intent; the rfc822 type limits the
			// chooser to mail clients, with address, subject and body taken from string resources.
			Intent i = new Intent(Intent.ACTION_SEND);
			i.setType("message/rfc822");
			i.putExtra(Intent.EXTRA_EMAIL  , new String[]{getString(R.string.system_email)});
			i.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.email_subject));
			i.putExtra(Intent.EXTRA_TEXT   , getString(R.string.email_content));
			startActivity(i);
		}
	}

	public class  DemoCollectionPagerAdapter extends FragmentStatePagerAdapter{
		
		public DemoCollectionPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment = new girlCardsFragment();
			Bundle args = new Bundle();
			args.putInt(girlCardsFragment.ARG_OBJECT, position);
			fragment.setArguments(args);
			return fragment;
		}

		@Override
		public int getCount() {
			// Fixed page count; with six cards per page this needs at least 30 entries in the
			// Cards list.
			return 5;
		}
	}

	// Fragment showing one page of girl cards.
   public static class girlCardsFragment extends Fragment implements View.OnClickListener {
       public static final String ARG_OBJECT = "object";
       
       /**
        * Cards per page; it must match the six item containers that buildFragment looks up.
        */
       private final int ITEMS_COUNT = 6;
       private int start;
       private int end;
       private ArrayList<LinearLayout> viewItems = new ArrayList<LinearLayout>();
       private ArrayList<GirlCard> cards;
       private Activity activity;
       
       public girlCardsFragment(){
    	   
       }

       @Override
       public View onCreateView(LayoutInflater inflater,
               ViewGroup container, Bundle savedInstanceState) {
   
           View rootView = inflater.inflate(R.layout.fragment_girl_cards, container, false);
           activity = getActivity();
           cards = new Cards(getActivity()).getCardsList();
 
           Bundle args = getArguments();
           int currentPosition = args.getInt(ARG_OBJECT);
           
           // Page p covers list indices 6p up to but not including 6p+6, e.g. page 4 shows cards
           // 24 to 29.
           start = currentPosition * ITEMS_COUNT;
           end = start + ITEMS_COUNT;
           buildFragment(rootView);
           
           return rootView;
       }
       
       /**
        * Fills the six fixed slots in order, with counter 0..5 as the slot and i as the card's
        * index in the cards list.
        */
       private void buildFragment(View rootView){
    	   viewItems.add((LinearLayout)rootView.findViewById(R.id.item_1));
    	   viewItems.add((LinearLayout)rootView.findViewById(R.id.item_2));
    	   viewItems.add((LinearLayout)rootView.findViewById(R.id.item_3));
    	   viewItems.add((LinearLayout)rootView.findViewById(R.id.item_4));
    	   viewItems.add((LinearLayout)rootView.findViewById(R.id.item_5));
    	   viewItems.add((LinearLayout)rootView.findViewById(R.id.item_6));
    	   int counter = 0;
    	   for(int i = start ; i < end ; ++i){
    		   View temp = activity.getLayoutInflater().inflate(R.layout.card_item,
                   null);
    		   LinearLayout card = ((LinearLayout)temp.findViewById(R.id.card));
    		   // The view id is set to the card's list index so onClick can find the GirlCard with
    		   // cards.get(v.getId()).
    		   card.setId(i);
    		   card.setOnClickListener(this);
    		   setDataIntoViewItem(card,i);
    		   viewItems.get(counter).addView(temp);
    		   ++counter;
    	   }
       }
       
       private void setDataIntoViewItem(View view  , int position){
    	   TextView girlName = ((TextView)view.findViewById(R.id.name));
    	   TextView girlMoto = ((TextView)view.findViewById(R.id.moto));
    	   TextView ratings = ((TextView)view.findViewById(R.id.ratings));
           TextView state = ((TextView)view.findViewById(R.id.state));
           ImageView stateImage = ((ImageView)view.findViewById(R.id.state_image));
           
           // The custom font is loaded from assets once for each card and applied to the name and
           // motto only.
           Typeface typeface = Typeface.createFromAsset(activity.getAssets(), "font_16.ttf");
           girlName.setTypeface(typeface);
           girlMoto.setTypeface(typeface);
           
    	   GirlCard currentCard = cards.get(position);
    	   
    	   girlName.setText(currentCard.getGirlName());
    	   girlMoto.setText(currentCard.getMoto());
    	   ratings.setText(currentCard.getRatings()+"");
    	   
    	   // Availability sets the label text, its color and the status image together: green for
    	   // connect, red for not available.
    	   if(currentCard.isIsavailable()){
    		   state.setText(activity.getResources().getString(R.string.state_connect));
    		   state.setTextColor(Color.GREEN);
    		   stateImage.setImageResource(R.drawable.green_light);
     	   }else{
     		   state.setText(activity.getResources().getString(R.string.state_Not_available));
     		   state.setTextColor(Color.RED);
     		   stateImage.setImageResource(R.drawable.not_available);
     	   }
    	   
       }

		@Override
		public void onClick(View v) {
			// The clicked view's id is the list index set in buildFragment.
			GirlCard girlSelected = cards.get(v.getId());
			if(girlSelected.isIsavailable()){
			Intent intent = new Intent(activity, CallTypeActivity.class);
			// The GirlCard goes into the extras under GIRL_KEY; DialerActivity reads it back from
			// its own intent under the same key.
			intent.putExtra(GirlCard.GIRL_KEY, girlSelected);
			activity.startActivity(intent);
			}else{
				showAlertDialog();
			}
		}
		/**
		 * Dismiss-only alert for unavailable girls; the cancel button has no action of its own and
		 * just closes it.
		 */
		private void showAlertDialog(){
			AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
			dialog.setMessage(activity.getResources().getString(R.string.not_avialable_message));
			dialog.setCancelable(true);
			dialog.setNegativeButton(activity.getResources().getString(R.string.cancel),new DialogInterface.OnClickListener() { 
				   public void onClick(DialogInterface dialog, int id) {
				   }
			});
			dialog.create().show();
		}
   }
}
