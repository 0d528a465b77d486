package com.galtarex.congojobs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public class SearchJobs extends Activity {
	private EditText search_keyword, search_location;
	private String sArg;
	private final String TAG = SearchJobs.class.getSimpleName();
	private CountDownTimer mCountDownTimer;
	private RewardedAd mRewardedAd;
	private Button write_cv_scratch;
	private int reward_ads_count_down;
	private boolean buttonVisible;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.searchjobs);
		search_keyword = findViewById(R.id.keyWordSearchText);
		search_location = findViewById(R.id.locationSearchText);
		loadRewardAds();
		
		// 	This is for showing google Admobs banner for ads..
		View bannerContainer = findViewById(R.id.gAd_placement_banner);
		AdView adView = new AdView(this);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId(getString(R.string.ad_top_banner_searchJob));
		((RelativeLayout) bannerContainer).addView(adView);
		
		// 	This is for showing google Admobs Large banner for ads..
		View large_banner_Container = findViewById(R.id.gAd_placement_banner_big);
		AdView large_adView = new AdView(this);
		large_adView.setAdSize(AdSize.LARGE_BANNER);
		large_adView.setAdUnitId(getString(R.string.ad_bottom_large_banner_searchJob));
		((RelativeLayout) large_banner_Container).addView(large_adView);
		
		write_cv_scratch = findViewById(R.id.write_cv_button);
		write_cv_scratch.setVisibility(View.GONE);
		write_cv_scratch.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent newCV = new Intent(SearchJobs.this, Tips_to_write_cv.class);
				startActivity(newCV);
			}
		});
		
		Button srcButton = findViewById(R.id.search_button);
		srcButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
			String key_word = search_keyword.getText().toString();
			String LocationText = search_location.getText().toString();
			// Both fields empty: only a message is shown and no search starts.
			if (key_word.equals("") & LocationText.equals(""))
			{
				Toast.makeText(SearchJobs.this, "You should search either by keyword only or location only or both keyword and location, so you need to fill in", Toast.LENGTH_SHORT).show();
			}else if (key_word.matches("") | LocationText.matches("") ) // if one is empty, then we call it:one sided search
			{
				if(!key_word.matches(""))
				{
					sArg = "key_words=" + key_word + ","; // I put extra "," to ensure it will break when reads it to get cursor row width
					RunPostSearch(sArg);
				}
				else if(!LocationText.matches(""))
				{
					// A location-only search is sent under the same "key_words=" prefix as a
					// keyword search, so the results screen cannot tell the two apart.
					sArg = "key_words=" + LocationText + "," ; // I put extra "," to ensure it will break when reads it to get cursor row width
					RunPostSearch(sArg);
				}
			}
			else if (!key_word.matches("") & !LocationText.matches("")) // if both are filled in, search by key_word and location
			{
				// Example: keyword "driver" and location "Kinshasa" give
				// "key_words=driver,Kinshasa,".
				sArg = "key_words=" + key_word + "," + LocationText + ","; // I put extra "," to ensure it will break when reads it to get cursor row width
				RunPostSearch(sArg);
			}
			}		
		});
		
		adView.setAdListener(new AdListener() {
	        @Override
		public void onAdLoaded() {
	        	// Code to be executed when an ad finishes loading.
	        }

	        @Override
		public void onAdFailedToLoad(LoadAdError errorCode) {
	        	// Code to be executed when an ad request fails.
	        }

	        @Override
		public void onAdOpened() {
	        	// Code to be executed when an ad opens an overlay that
	        	// covers the screen.
	        }

	        @Override
		public void onAdClicked() {
	        	// Code to be executed when the user clicks on an ad.
	        }

	        @Override
		public void onAdClosed() {
	        	// Code to be executed when the user is about to return
	        	// to the app after tapping on an ad.
	        }
	    });
		AdRequest topAdRequest = new AdRequest.Builder().build();
		adView.loadAd(topAdRequest);

		large_adView.setAdListener(new AdListener() {
	        @Override
		public void onAdLoaded() {
	        	// Code to be executed when an ad finishes loading.
	        }

	        @Override
		public void onAdFailedToLoad(LoadAdError errorCode) {
	        	// Code to be executed when an ad request fails.
	        }

	        @Override
		public void onAdOpened() {
	        	// Code to be executed when an ad opens an overlay that
	        	// covers the screen.
	        }

	        @Override
		public void onAdClicked() {
	        	// Code to be executed when the user clicks on an ad.
	        }

	        @Override
		public void onAdClosed() {
	        	// Code to be executed when the user is about to return
	        	// to the app after tapping on an ad.
	        }
	    });
		AdRequest bigAdRequest = new AdRequest.Builder().build();
		large_adView.loadAd(bigAdRequest);
	};

	public void RunPostSearch(final String sArg)
	{
		// Example: "key_words=data entry," becomes "key_words=data*entry,".
		String searchArgs = StrReplace(sArg); // spaces are converted to '*'
		// We prepare an intent using Search_Jobs class as the calling activity
		Intent finalResults = new Intent(SearchJobs.this, SearchResults.class);
		Bundle extras = new Bundle();
		extras.putString("searchArgs", searchArgs);
		finalResults.putExtras(extras);
		startActivity(finalResults);
	}
	public String StrReplace(String strRp)
	{
		return strRp.replace(" ", "*"); // spaces are converted to '*'

	}
	private void loadRewardAds() {
		AdRequest adRequest = new AdRequest.Builder().build();

		RewardedAd.load(this, "ca-app-pub-0000000000000000/0000000000",
				adRequest, new RewardedAdLoadCallback() {
					@Override
					public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
						// Handle the error.
						Log.d(TAG, loadAdError.getMessage());
						mRewardedAd = null;
					}
					@Override
					public void onAdLoaded(@NonNull RewardedAd ad) {
						mRewardedAd = ad;
						mRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
							@Override
							public void onAdShowedFullScreenContent() {
								// Called when ad is shown.
								Log.d(TAG, "Ad was shown.");
								// Don't forget to set the ad reference to null so you
								// don't show the ad a second time.
								mRewardedAd = null;
							}

							@Override
							public void onAdFailedToShowFullScreenContent(AdError adError) {
								// Called when ad fails to show.
								// Don't forget to set the ad reference to null so you
								// don't show the ad a second time.
								mRewardedAd = null;
							}

							@Override
							public void onAdDismissedFullScreenContent() {
								// Called when ad is dismissed.
								Log.d(TAG, "Ad was dismissed.");
								Log.d("TAG", "The rewarded ad wasn't ready yet.");
								mRewardedAd = null;
							}
						});
					}
				});
	}
	private void showRewardAds() {
		// Once the reward has unlocked the CV button, no further rewarded ad is offered.
		if (!buttonVisible) {
			if (mRewardedAd != null) {
				mRewardedAd.show(this, new OnUserEarnedRewardListener() {
					@Override
					public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
						Log.d("TAG", "The user earned the reward.");
						write_cv_scratch.setVisibility(View.VISIBLE);
						buttonVisible = true;
					}
				});
				}
			else
			{
				// With no loaded ad, the CV button stays hidden.
				write_cv_scratch.setVisibility(View.GONE);
				buttonVisible =  false;
			}
		}
	}
	private void timeCountDown()
	{
		getDialog();
	}
	private void startTimer() {
		if (!buttonVisible)
		{
			// Twenty seconds after the activity starts, the reward dialog is offered if an ad has
			// loaded by then.
			mCountDownTimer = new CountDownTimer(20000, 1000) {
				@Override
				public void onTick(long ms_remaining) {
					Log.d(TAG, "seconds remaining: " + ms_remaining / 1000);
				}

				@Override
				public void onFinish() {
					timeCountDown();
				}
			}.start();
		}
	}
	private void resumeTimer()
	{
		if (!buttonVisible) {
			// On resume the wait is only two seconds. onResume also runs right after onStart, so
			// on first launch this replaces the 20-second timer reference without cancelling it,
			// and both timers fire.
			mCountDownTimer = new CountDownTimer(2000, 1000) {
				@Override
				public void onTick(long ms_remaining) {
					Log.d(TAG, "seconds remaining: " + ms_remaining / 1000);
				}

				@Override
				public void onFinish() {
					timeCountDown();
				}
			}.start();
		}
	}
	// Restarts the countdown when this activity becomes visible again
	@Override
	protected void onResume() {
		// The rewarded ad dropped in onPause is loaded again.
		if (mRewardedAd == null) {
			loadRewardAds();
		}
		resumeTimer();
		super.onResume();
	}
	private void pauseTimer()
	{
			// Throws if the timer was never created, which happens when buttonVisible was already
			// true at onStart.
			mCountDownTimer.cancel();
			// The rewarded ad is dropped on pause; onResume loads another.
			mRewardedAd= null;
	}
	@Override
	// Ensures that the timer has stopped running when the activity is no longer visible to user
	protected void onPause() {
		pauseTimer();
		super.onPause();
	}
	@Override
	protected void onStart() 
	{	
		startTimer();
		super.onStart();
	}
	public void getDialog()
	{
		// No dialog appears unless a rewarded ad is loaded, so a YES tap always has an ad to show
		// at that moment.
		if(mRewardedAd != null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("CV tips....");
			builder.setMessage("Watch this Video to receive 9 tips on writing CV from scratch");
			// This replaces the message set on the line above; only the string resource is
			// displayed.
			builder.setMessage(getString(R.string.watch_rewarded_ad));
			builder.setPositiveButton("YES",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							showRewardAds();
						}
					});
			builder.setNegativeButton("NO thanks",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					});
			builder.show();
		}
	}
}
