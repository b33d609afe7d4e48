/*
 * Runs one outgoing SIP voice call to the girl card passed in the launching intent, and shows its
 * status, elapsed time and the user's remaining credits. onCreate reads the card and shows a
 * blocking progress dialog, then intiSipManager builds the local and peer SipProfiles and dials.
 * The SipAudioCall.Listener callbacks then drive the screen: establishment starts audio and a
 * one-second timer thread, and ending or failure clears currentCall. Each timer tick repaints the
 * clock and charges credits through ZoogZoogApplication, closing the screen once credits reach
 * zero. The buttons redial, hang up, toggle the speaker or send DTMF digits, and each first checks
 * currentCall.
 */
package il.co.pribelix.zoogzoogproject;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.sip.SipAudioCall;
import android.net.sip.SipException;
import android.net.sip.SipManager;
import android.net.sip.SipProfile;
import android.net.sip.SipRegistrationListener;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.lanreza.zoogzoog.R;

import il.co.pribelix.zoogzoogproject.view.GirlCard;

public class DialerActivity extends Activity implements View.OnClickListener {
	
	/**
	 * Prefix joined to each status message by updateCallStatus, so the label reads like "status:
	 * in call".
	 */
	private final String STATUS = "status: ";
	private final String STATUS_IN_CALL = "in call";
	private final String STATUS_CALL_ENDED = "call ended";
	private final String STATUS_CALL_EROR = "can't make call";
	private final String STATUS_SIP_UNSUPPORTED = "device supported sip";
	
	private SipManager sipManager = null;
	/**
	 * Volatile because the SIP callbacks write it and the timer thread reads it, and each side
	 * must see the other's latest value.
	 */
	private volatile SipAudioCall currentCall;
	private GirlCard selectGirl;
	private ProgressDialog progressDialog;
	
	private ImageView homeBtn , speackAgain , stop , spicker;
	private ImageView [] numbers = new ImageView[10];
	private TextView callStatus , callTime , girlName , creditsTv;
	/**
	 * Mirrors the speaker state of the live call; onCallEstablished sets it true, and the speaker
	 * button flips it before passing it on.
	 */
	private boolean spickerMood;
	/**
	 * Makes sure the one-credit charge for the first minutes happens only once per screen.
	 */
	private boolean startMissingCredits;
	/**
	 * Highest minutes/8 quotient charged so far, so each quotient is charged only once.
	 */
	private int lastLesCredit;
	
	private SipProfile localProfile;
	private SipProfile peerProfile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dialer);
		
		homeBtn = (ImageView) findViewById(R.id.home_btn);
		speackAgain = (ImageView) findViewById(R.id.speack_again);
		stop = (ImageView) findViewById(R.id.stop);
		spicker = (ImageView) findViewById(R.id.spicker);
		callStatus = (TextView) findViewById(R.id.call_status_tv);
		callTime = (TextView) findViewById(R.id.call_time_tv);
		girlName = (TextView) findViewById(R.id.girl_name_tv);
		creditsTv = (TextView) findViewById(R.id.credits);
		
		homeBtn.setOnClickListener(this);
		speackAgain.setOnClickListener(this);
		stop.setOnClickListener(this);
		spicker.setOnClickListener(this);
		initNumnersButtons();
		
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		Bundle b = getIntent().getExtras();
		if(b != null)
			selectGirl = (GirlCard)b.getSerializable(GirlCard.GIRL_KEY);
	    if (selectGirl != null){
			girlName.setText(selectGirl.getGirlName());
	    }
		
		// Not cancelable, so it stays up until call setup succeeds or fails: onCallEstablished,
		// onError and the failure paths of intiSipManager dismiss it.
		progressDialog	= ProgressDialog.show(this, getResources().getString(R.string.loocking_for_girl),
				getResources().getString(R.string.please_vait), true);
		progressDialog.setCancelable(false);
		 intiSipManager();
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
	private void initNumnersButtons(){
		
		numbers[0] = (ImageView)findViewById(R.id.no0);
		numbers[1] = (ImageView)findViewById(R.id.no1);
		numbers[2] = (ImageView)findViewById(R.id.no2);
		numbers[3] = (ImageView)findViewById(R.id.no3);
		numbers[4] = (ImageView)findViewById(R.id.no4);
		numbers[5] = (ImageView)findViewById(R.id.no5);
		numbers[6] = (ImageView)findViewById(R.id.no6);
		numbers[7] = (ImageView)findViewById(R.id.no7);
		numbers[8] = (ImageView)findViewById(R.id.no8);
		numbers[9] = (ImageView)findViewById(R.id.no9);
		
		NumbersListener numbersListener = new NumbersListener();
		// One shared listener serves all ten digit buttons; it tells them apart by the view's tag.
		for(int i = 0 ; i < numbers.length ; ++i ){
			numbers[i].setOnClickListener(numbersListener);
		}
	}
	
	private void intiSipManager(){
		
		// The SIP stack needs both VoIP and SIP API support; otherwise no call is tried and only
		// an unsupported status is shown.
		if(SipManager.isVoipSupported(this) && SipManager.isApiSupported(this)){

			 // Makes the manager and the first call only once, so running this again does not dial
			 // a second time.
			 if (sipManager == null) {
			      sipManager = SipManager.newInstance(this);
			       try {
			    	   currentCall = makeCall();
				      } catch (Exception e) {
				         Log.i("SIP", "ex = " + e.getMessage());
				         progressDialog.dismiss();
						 updateCallStatus(STATUS_CALL_EROR);
				      }
			    }
			}else{
				 updateCallStatus(STATUS_SIP_UNSUPPORTED);
		         progressDialog.dismiss();
		        
			}
		
	}

   @Override
   protected void onDestroy() {
      super.onDestroy();
      // Hangs up a live call before the screen goes away, then closes the local profile so the SIP
      // manager lets it go.
      if (currentCall != null && currentCall.isInCall()) {
         try {
			currentCall.endCall();
		} catch (SipException e) {
			e.printStackTrace();
		}
      }
      closeLocalProfile();
      
   }
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.speack_again:
			// Only dials when there is no call object. onCallEnded and onError clear it, so redial
			// works only after the previous call has ended or failed.
			if(currentCall == null){
			try {
				
				currentCall = makeCall();
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			}
			break;
		case R.id.home_btn:
			Intent intent = new Intent(this, MainMenuActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		case R.id.stop:
			// Hang-up only acts on a live call; the ended state then comes back through
			// onCallEnded.
			if(currentCall != null && currentCall.isInCall()){
				try {
					currentCall.endCall();
				} catch (SipException e) {
					e.printStackTrace();
				}
				
			}
			break;
		case R.id.spicker:
			if(currentCall != null && currentCall.isInCall()){
				try{
				// Flips the stored speaker flag and applies it, so each tap switches between
				// speaker and earpiece.
				if(spickerMood){
					spickerMood = false;
				}else{
					spickerMood = true;
				}
				currentCall.setSpeakerMode(spickerMood);
				}
			catch (Exception e) {
				e.printStackTrace();
			}
			}
			break;
		}
	}
	/**
	 * Peer user name is a string resource followed by the selected girl's number; it needs
	 * selectGirl set from the intent.
	 */
	private String BuildGirlPath() {
		    StringBuilder girlPath = new StringBuilder();
			girlPath.append(getResources().getString(R.string.cuntry_time));
		    girlPath.append(selectGirl.getGirlNum());
		    loger("girl path builded  " + girlPath.toString());

		return girlPath.toString();
	}
	public void closeLocalProfile() {

	      // Nothing was opened if the manager was never made, so there is nothing to close.
	      if (sipManager != null) {
              Log.e("SIP", "close local profile");
	         try {
	            if (localProfile != null) {
	               sipManager.close(localProfile.getUriString());
	            }
	         } catch (Exception ee) {
	            Log.d("SIP", "Failed to close local profile." + ee.getMessage());
	         }
	      }

	   }
	 private void buildLocalProfile(){
		 if(sipManager == null){
			 loger("un build local profile. sip manger is null " );
		 }else{
			 try { 
				 // The local profile is built and opened once; later redials reuse it and its
				 // registration.
				 if(localProfile == null) {
			   SipProfile.Builder builder = new SipProfile.Builder(getString(R.string.server_user_name), getString(R.string.server_domain));
			   builder.setPassword(getString(R.string.server_password));
			   localProfile = builder.build();

			   Intent i = new Intent();
			   i.setAction("android.SipDemo.INCOMING_CALL");
			   // Broadcast PendingIntent the SIP manager fires for incoming calls on this profile.
			   PendingIntent pi = PendingIntent.getBroadcast(this, 0, i, Intent.FILL_IN_DATA);
			   sipManager.open(localProfile, pi, null);
			   loger("local profile opened. " + localProfile.getUriString());
			   // Registration events are only logged by sipRegistrationListener and do not change
			   // the screen.
			   sipManager.setRegistrationListener(localProfile.getUriString(), sipRegistrationListener);
				 }

			} catch (Exception e) {
				loger("local profile un build. " + e.getMessage());
			}
		 }
	 }
	 private void buildPeerProfile(){
		 
		 if(sipManager == null){
			 loger("un build peer profile. sip manger is null " );
		 }else{
			 try { 
				   // A new peer profile is built on each dial, so a redial takes the current
				   // selectGirl. Exceptions are logged and leave the old peerProfile in place.
				   SipProfile.Builder builder = new SipProfile.Builder(BuildGirlPath(), getString(R.string.server_domain));
				   builder.setPort(5133);
				   peerProfile = builder.build();

				   loger("peer profile opened. " + peerProfile.getUriString());
			
			} catch (Exception e) {
				loger("peer profile un build. " + e.getMessage());
			}
		 }
	 }
	 /**
	  * Builds the profiles in order (local, then peer) and dials; all later progress arrives
	  * through listener.
	  */
	 private SipAudioCall makeCall() throws SipException {
		 buildLocalProfile();
		 buildPeerProfile();
		 // The last argument is the timeout makeAudioCall uses while setting up the call.
		 return sipManager.makeAudioCall(localProfile.getUriString(), peerProfile.getUriString(), listener, 15000);
	}
	 private void startCallTimer(){
		  Log.i("zoogzoog" , "start call timer : ");
		 if(currentCall == null){
			 Log.i("zoogzoog" , "currentCall is null ? : " + (currentCall == null));
		 }else{
			  // Background loop that adds one second per tick while currentCall is live; it stops
			  // on its own once onCallEnded or onError sets currentCall to null.
			  new Thread(new Runnable() {
			     public void run() {
			    	long timeCount = 0;
			    	long secondNum = 1000;
			    	SipAudioCall call = currentCall;
			    	Log.i("zoogzoog" , "is in call ? " + (call != null && call.isInCall()));
			         while((call = currentCall) != null && call.isInCall()) {
			             try{
			                 // A tick still counts a full second even when the sleep is
			                 // interrupted.
			                 Thread.sleep(secondNum);
			             } catch(InterruptedException ie){
			             }
					     Log.i("zoogzoog" , "start call timer running " + timeCount);
			             timeCount = timeCount + secondNum;
			             // Posts to the UI thread, which also runs the credit check for this
			             // elapsed time.
			             updateCallTime(timeCount);
			         }
			     }
			 }).start();
		 }
	 }
	 private void loger(String log){
		 
		 Log.i("SIP", log);
	 }
	 /**
	  * Only logs registration progress, failure and success for the local profile.
	  */
	 SipRegistrationListener sipRegistrationListener = new SipRegistrationListener() {

		   @Override
		   public void onRegistrationFailed(String localProfileUri, int errorCode, String errorMessage) {
			   loger("on registration failed \n" + localProfileUri + " " + errorCode + " " + errorMessage);
		   }
		   @Override
		   public void onRegistrationDone(String localProfileUri, long expiryTime) {
			   loger("on registration done \n" + localProfileUri + " " + expiryTime);
		   }
		   @Override
		   public void onRegistering(String localProfileUri) {
			   loger("on registration \n" + localProfileUri);
		   }
		};
	 
	 /**
	  * Callbacks that move the screen through its call states; all UI changes go through
	  * runOnUiThread helpers or the dialog.
	  */
	 SipAudioCall.Listener listener = new SipAudioCall.Listener() {
		  
		   @Override
		   public void onCallEstablished(SipAudioCall call) {
			   loger("on call established \n" + call.isInCall());
			   // Audio starts on the speaker, and spickerMood is kept in step so the next speaker
			   // tap switches to the earpiece.
			   call.startAudio();
			   call.setSpeakerMode(true);
               spickerMood = true;
			   // Flips the call's mute state; onCallEnded flips it again.
			   call.toggleMute();
			   progressDialog.dismiss();
			   // The timer starts here because the loop only runs while currentCall reports
			   // isInCall.
			   startCallTimer();
			   updateCallStatus(STATUS_IN_CALL);  
		   }

		   @Override
		   public void onError(SipAudioCall call, int errorCode, String errorMessage) {
			   loger("on error call \n" + call.isInCall()+ " " + errorCode + " " + errorMessage);
			   // Clearing the failed call stops the timer loop and allows redial.
			   currentCall = null;
			   updateCallStatus(STATUS_CALL_EROR);
			   progressDialog.dismiss();
		   }
		   @Override
		   public void onReadyToCall(SipAudioCall call) {
			   loger("on ready to call \n" + call.isInCall());
		   }
		   @Override
		   public void onCallEnded(SipAudioCall call) {
			   loger("on call ended \n" + call.getState());
			   // Puts the speaker back off and flips mute again before the call object is dropped.
			   call.setSpeakerMode(false);
			   call.toggleMute();
			   // Clearing the call stops the timer loop and lets the redial button work;
			   // updateCallTime(0) then shows 00:00.
			   currentCall = null;
			   updateCallTime(0);
			   updateCallStatus(STATUS_CALL_ENDED);
			   
		   }
		};
	   private void updateCallStatus(final String status){
		   runOnUiThread(new Runnable() {
               public void run() {
		             Log.i("zoogzoog" , "update call status ");
		             callStatus.setText(STATUS + status);    
               }
		   });
	   }
	   /**
	    * Formats elapsed time as minutes:seconds, e.g. 75000 ms gives "01:15"; zero or no call
	    * shows "00:00" and charges nothing.
	    */
	   private void updateCallTime(final long milliseconds){
		   runOnUiThread(new Runnable() {
               public void run() {
		             Log.i("zoogzoog" , "updateCallTime : " + milliseconds);
		            String time = "00:00";
		             if(milliseconds != 0 && currentCall != null){
			              time = String.format("%02d:%02d", milliseconds / 60000, milliseconds / 1000 % 60);
			              // Runs once per timer tick, so the credit rules below are checked every
			              // second during a call.
			              checkCallTimeForManageCredits(milliseconds);
		              } 
			              callTime.setText(time);  
               }
		   });
	   }
	   /**
	    * Charges credits by whole minutes. Between minutes 1 and 7 one credit is charged once; at
	    * exactly 8 nothing is charged. Past 8, minutes/8 is charged each time that quotient goes
	    * up: at 9 minutes 1, at 16 minutes 2, at 24 minutes 3.
	    */
	   private void checkCallTimeForManageCredits(long millisSeconds){

		   int timePassed = 0;
		   if(millisSeconds > 0){
			   timePassed = (int) (millisSeconds / (1000*60));
		   }
		   int creditsToMissing = 0;
		   if(timePassed >= 1 && timePassed < 8 && !startMissingCredits){
			   creditsToMissing = 1 ;
			   startMissingCredits = true;
		   }
		   if(timePassed > 8){
			   creditsToMissing = timePassed / 8;
			   if(creditsToMissing > lastLesCredit){
				   lastLesCredit = creditsToMissing;
			   }else{
				   creditsToMissing = 0;
			   }
		   }
			   // Writes the new balance, even when the charge is zero, and then repaints the
			   // credits label.
			   ZoogZoogApplication.setCredits(ZoogZoogApplication.getCredits() - creditsToMissing);
			   updateCreditsUI();
			   // An empty balance ends the screen with a message; onDestroy then hangs up the
			   // call.
			   if(ZoogZoogApplication.getCredits() <= 0){
				   Toast.makeText(this, getString(R.string.no_credits_message), Toast.LENGTH_SHORT).show();
				   finish();
			   }
		   
	   }
	   private void updateCreditsUI(){
		   runOnUiThread(new Runnable() {
               public void run() {
		             creditsTv.setText(getString(R.string.credits) + ZoogZoogApplication.getCredits());    
               }
		   });
	   }
	   /**
	    * Sends the pressed digit as a DTMF tone, but only during a live call; otherwise it only
	    * logs.
	    */
	   class NumbersListener implements View.OnClickListener{
			public NumbersListener(){}
			@Override
			public void onClick(View v) {
			     if(currentCall != null){
			    	 if(currentCall.isInCall()){
			     // Each digit view's tag must be a numeric string; Integer.parseInt throws for
			     // anything else.
			     String tag =(String)v.getTag();
			     int no = Integer.parseInt(tag);
			     currentCall.sendDtmf(no);
			     loger("Dtmf sent - " + v.getTag() );

			    	 }else{
			    		 loger("Dtmf not sent. is not in call - " + v.getTag() );
			    	 }
			     }else{
			    	 loger("Dtmf not sent call is null - " + v.getTag() );
			     }
				
			}
			
		}

}
