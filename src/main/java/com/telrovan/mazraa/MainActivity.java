/*
 * Hosts the libGDX game inside an Android activity and gives it platform services: localized
 * yes/no dialogs, URL opening, interstitial ads, scheduled notifications and the device language.
 * onCreate must run first, since it sets the language labels, the game view that confirm posts to,
 * the interstitial, and the ads object used by the pause, resume and destroy callbacks. Calls that
 * touch Android views are moved onto the UI thread through runOnUiThread or a post to the game
 * view.
 */
package com.telrovan.mazraa;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.example.util.AdsClass;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Calendar;
import java.util.Locale;

public class MainActivity extends AndroidApplication implements Communicator {
	
  /** Fields */

	RelativeLayout layout;
	AdsClass adsClass;
	private InterstitialAd interstitial;
	Context context;
	View gameView;
	String language = "";
	String str_yes, str_no;
	
  /** Methods */

	@Override
	public void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The labels are filled before the game is created below, so they are ready before the
		// game can ask for a dialog.
		language = Locale.getDefault().getLanguage();
		setLanguage();
		
		// Window features must be requested before setContentView or Android throws, so these
		// flags come before the layout is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); 
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		
		layout = new RelativeLayout(this);
		//create the game view
		gameView = initializeForView(new Game(this));
		//add gameView to the layout
		layout.addView(gameView);
		//set the content view to the layout
		setContentView(layout);
		    		    
		addAds(this);

	    context = getApplicationContext();
	    
	    // Create the interstitial
	    interstitial = new InterstitialAd(MainActivity.this);
	    interstitial.setAdUnitId("ca-app-pub-"); //Put interstitial unit id here
	 
	    // Create ad request
	    AdRequest adRequest = new AdRequest.Builder().build();
	    // One ad is loaded up front so showInterstitial has something to show, and the listener
	    // below loads the next one each time an ad is closed.
	    interstitial.loadAd(adRequest);
	 
	 // Create Listener
        interstitial.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {

                // Request for Interstitial Ad
                AdRequest adRequest = new AdRequest.Builder().build();
                interstitial.loadAd(adRequest);

            }
        });
	}
    
	public void addAds(Activity context) {	
		 adsClass = new AdsClass(context, "0", "1");
	}
	
    /**
     * Hands the URL to the system as a view intent, so whichever installed app handles that URI
     * opens it.
     */
    public void openURL(String url) {
    	Intent viewIntent = 
    		    new Intent(Intent.ACTION_VIEW, 
    		    		Uri.parse(url));
    		startActivity(viewIntent);
    }
    
    public void showInterstitial() {
    	
		try {
			// Ad views may only be touched on the UI thread, so the check and the show are posted
			// there. If no ad has loaded yet, the call does nothing.
			this.runOnUiThread(new Runnable() {
				     public void run() {
				         // Show interstitial ad if it's loaded
				         if ( interstitial.isLoaded() ) {
				        	 interstitial.show();
				         }
				     }
			});
		} catch (Exception e) {}

    }
    
    public String getPackage() {
    	return getApplicationContext().getPackageName();
    }
	
	/**
	 * Uses the same substring checks and order as Language, so the dialog buttons match its
	 * prompts. Any unmatched code gets English.
	 */
	public void setLanguage () {
		if (language.contains("pt")) {
			//Portuges
			str_yes = "Sim";
			str_no = "Não";
			
		} else if (language.contains("es")) {
			//Spanish
			str_yes = "Sí";
			str_no = "No";
			
		} else if (language.contains("ru")) {
			//Russian
			str_yes = "Да";
			str_no = "Нет";
			
		} else if (language.contains("pl")) {
			//Polish
			str_yes = "Tak";
			str_no = "Nie";
			
		} else if (language.contains("th")) {
			//Thai
			str_yes = "ใช่";
			str_no = "ไม่";
			
		} else if (language.contains("de")) {
			//German
			str_yes = "Ja";
			str_no = "Nicht";
		} else {
			//English
			str_yes = "Yes";
			str_no = "No";
		}
	}
	
	public String getLanguage() {
		return language;
	}
    
    public void setNotification(String title, String text, int mins, int type) {
    	Calendar cal = Calendar.getInstance();
    	// The alarm time is now plus mins minutes, so mins 30 at 10:00 gives 10:30 wall-clock
    	// time.
    	cal.add(Calendar.MINUTE, mins);
	    Intent intent = new Intent(this, AlarmReceiver.class);
	    intent.putExtra("title", title);
	    intent.putExtra("text", text);
	    intent.putExtra("type", type);
	    // The fixed request code with FLAG_UPDATE_CURRENT returns the same PendingIntent on every
	    // call, with its extras replaced. Scheduling again therefore replaces the earlier alarm,
	    // and only one notification is pending at a time.
	    PendingIntent sender = PendingIntent.getBroadcast(this, 192213, intent, PendingIntent.FLAG_UPDATE_CURRENT );
	    AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
	    // RTC_WAKEUP fires at wall-clock time and wakes the device, and AlarmReceiver gets the
	    // title, text and type extras.
	    am.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), sender);
    }
    
    public void confirm(final ConfirmInterface confirmInterface, final String question) {
        // Posting to the game view runs the dialog code on the UI thread, so the game may call
        // this from its render thread. The yes and no callbacks also run on the UI thread.
        gameView.post(new Runnable() {
            public void run() {
            	
       		 AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
         	builder.setMessage(question);
         	 
         	// Chain together various setter methods to set the dialog characteristics
         	builder.setPositiveButton(str_yes, new DialogInterface.OnClickListener() {
                   public void onClick(DialogInterface dialog, int id) {
                	   confirmInterface.yes();
                	   dialog.cancel();
                   }
               });
         	builder.setNegativeButton(str_no, new DialogInterface.OnClickListener() {
                 public void onClick(DialogInterface dialog, int id) {
              	   confirmInterface.no();
              	   dialog.cancel();
                 }
             });
         	builder.show();
   		 
            }
        });
    }

	@Override
	public void onDestroy() {
		super.onDestroy();
		// adsClass is only set in onCreate, so these three lifecycle hooks rely on it having run.
		adsClass.destroyAdmob();
	}

	@Override
	protected void onPause() {
		super.onPause();
		adsClass.pauseAdmob();
	}

	@Override
	protected void onResume() {
		super.onResume();
		adsClass.resumeAdmob();
	}
}
