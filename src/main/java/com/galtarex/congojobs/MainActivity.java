/*
 * Shows the home list of job posts with banner ads mixed in. onCreate sets up a top banner and the
 * RecyclerView, then FetchJobPosts queues one Volley GET when a network is reported. The response
 * turns each "searchedresults" entry into a FinalMenuItem appended to finalRecyclerViewItems.
 * addBannerAds then inserts AdViews into that same list, AssignAdapter hands the list to a
 * RecyclerViewAdapter, and loadBannerAds loads the inserted ads one after another. A network or
 * parse failure opens getDialog, whose YES retries and whose NO ends the process.
 */
package com.galtarex.congojobs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity {
    /**
     * The base comes from the jobboard.server system property when it is set, otherwise from a
     * fixed fallback, and the path is appended to whichever is used. Being static, it is read once
     * when the class loads.
     */
    private static final String URL_GET_ALL_JOBS = System.getProperty("jobboard.server", "https://jobboard.example") + "/scripts/all_countries/congo/get_all_jobs.php";
    private static final String TAG_ADS = "MyActivity at Ads:";
     /**
      * Holds the last "searchedresults" array parsed by FetchJobPosts, and each response replaces
      * it.
      */
     JSONArray job_post = null;
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeLayout;
    private RequestQueue requestQueue;

    // The number of items per ads on recycler view, With wich every ads i append, between the items
    public static final int ITEMS_PER_AD = 8;

    // The list of banner ads and menu items.
    private final List<Object> finalRecyclerViewItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        //for top banner ad
        View adPlacement = findViewById(R.id.gAd_placement);

        // Create ad top
        AdView adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(getString(R.string.ad_top_banner_home_page));
        ((RelativeLayout) adPlacement).addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        mRecyclerView = findViewById(R.id.recyclerView);
        mSwipeLayout = findViewById(R.id.swipeRefreshLayout);


        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

       Button searchButton = findViewById(R.id.searchButton);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // open the job search screen
                Intent searchJobsIntent = new Intent(MainActivity.this,SearchJobs.class);
                startActivity(searchJobsIntent);
            }
        });
        // The spinner is switched on only for this first fetch, and the response and error
        // handlers switch it off.
        if ((isNetworkConnected())) {

            mSwipeLayout.setRefreshing(true);

            FetchJobPosts();


        } else {

            getDialog();
        }
        // A pull-to-refresh only hides the spinner and queues no request. The list changes only
        // through the first fetch or a dialog retry.
        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                mSwipeLayout.setRefreshing(false);
            }
        });



    }

    @Override
    protected void onDestroy() {
        for (Object item : finalRecyclerViewItems) {
            if (item instanceof AdView) {
                AdView ad = (AdView) item;
                ad.destroy();
            }
        }
        // FetchJobPosts creates requestQueue lazily, so it is still null if no request was ever
        // queued, for example when onCreate found no network.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    /**
     * Queues a GET for all jobs when a network is reported, otherwise opens the retry dialog at
     * once. Parsed rows are appended to finalRecyclerViewItems, which this method never clears.
     */
    private void FetchJobPosts() {

        if (isNetworkConnected()) {
            JsonObjectRequest stringRequest = new JsonObjectRequest(Request.Method.GET, URL_GET_ALL_JOBS, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {

                    int job_id;
                    String job_name, job_agency, job_location, job_short_description, job_type, job_salary, job_open_close;


                    try {

                        // There is no success-flag check here. A missing "searchedresults" key
                        // throws, and the retry dialog is shown.
                        job_post = response.getJSONArray("searchedresults");
                        for (int i = 0; i < job_post.length(); i++) {

                            JSONObject jsonObject = job_post.getJSONObject(i);

                            job_name = jsonObject.getString("job_name");
                            // getInt throws JSONException when "_ID" is missing or not a number,
                            // which ends the loop. Rows added before that entry stay in the list.
                            job_id = jsonObject.getInt("_ID");
                            job_agency = jsonObject.getString("job_agency");
                            job_location = jsonObject.getString("job_location");
                            // Only the read_more text is trimmed before it is joined with one
                            // space. With "Drivers wanted" and a resource of " More ", the row
                            // reads "Drivers wanted More".
                            job_short_description = jsonObject.getString("job_short_description") + " " + getString(R.string.read_more).trim();
                            job_type = jsonObject.getString("job_type");
                            job_salary = jsonObject.getString("job_salary");
                            job_open_close = jsonObject.getString("job_open_close");

                            FinalMenuItem finalrecyclerViewJobPost = new FinalMenuItem(job_name, job_id, job_agency, job_location, job_short_description, job_type, job_salary, job_open_close);

                            finalRecyclerViewItems.add(finalrecyclerViewJobPost);

                        }

                        // The ads must be in the list before the adapter receives it and before
                        // loadBannerAds runs. loadBannerAd throws ClassCastException if position
                        // ITEMS_PER_AD holds anything but an AdView.
                        addBannerAds();

                        AssignAdapter();

                       loadBannerAds();

                        mSwipeLayout.setRefreshing(false);




                    } catch (JSONException e) {
                        // Rows parsed before the failing entry stay in the list, but no ads are
                        // inserted and no adapter is assigned on this path.
                        e.printStackTrace();
                        mSwipeLayout.setRefreshing(false);
                        getDialog();
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Volley reports a missing reply, a timeout or an HTTP error status here, and
                    // each one stops the spinner and offers a retry.
                    mSwipeLayout.setRefreshing(false);
                    getDialog();
                }
            });

            // One queue serves every fetch of this screen, and onDestroy stops it.
            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(MainActivity.this);
            }
            requestQueue.add(stringRequest);

        } else {

            getDialog();
        }


    }

    /**
     * Adds banner ads to the items list.
     */
    private void addBannerAds() {
        // The bound uses the growing size, so inserted ads count toward it. With 20 job rows, an
        // ad goes in at 8 (size 21) and another at 16 (size 22), and then 24 > 22 stops the loop.
        // The result is 8 rows, an ad, 7 rows, an ad, then 5 rows. Exactly 8 rows give one
        // trailing ad, and fewer than 8 give none.
        for (int i = ITEMS_PER_AD; i <= finalRecyclerViewItems.size(); i += ITEMS_PER_AD) {
            AdView adView = new AdView(this);
            adView.setAdSize(AdSize.LARGE_BANNER);
            adView.setAdUnitId(getString(R.string.ad_recyclerview_large_banner_home_page));
            finalRecyclerViewItems.add(i, adView);
        }
        Log.d(TAG_ADS, Integer.toString(finalRecyclerViewItems.size()));
    }

    /**
     * Starts loading the banner ads, beginning with the first one in the items list.
     */
    private void loadBannerAds() {
        // Starts at ITEMS_PER_AD because addBannerAds puts the first ad there. Later ads sit every
        // ITEMS_PER_AD positions, which matches the step used in loadBannerAd.
        loadBannerAd(ITEMS_PER_AD);
    }

    /**
     * Loads the ad at index, then its listener loads the one ITEMS_PER_AD further on, so only one
     * ad request is in flight at a time. The chain ends once index reaches the list size. An
     * in-range index that holds no AdView throws.
     */
    private void loadBannerAd(final int index) {

        if (index >= finalRecyclerViewItems.size()) {
            return;
        }

        Object item = finalRecyclerViewItems.get(index);
        if (!(item instanceof AdView)) {
            throw new ClassCastException("Expected item at index " + index + " to be a banner ad.");
        }


        final AdView adView = (AdView) item;


        // Set an AdListener on the AdView to wait for the previous banner ad
        // to finish loading before loading the next ad in the items list.
        adView.setAdListener(new AdListener() {
            // Ads load one at a time; a failed ad moves on to the next one too.
            @Override
            public void onAdLoaded() {
                // The previous banner ad loaded successfully, call this method again for the
                // next banner ad in the items list.
                loadBannerAd(index + ITEMS_PER_AD);
            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdClosed() {
            }

            /**
             * Called when an ad request failed.
             */
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // The failed ad itself is not requested again.
                loadBannerAd(index + ITEMS_PER_AD);
            }

            @Override
            public void onAdOpened() {
            }
        });

        // Load the banner ad.
        adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Creates a new adapter on each call and passes it finalRecyclerViewItems itself, replacing
     * any adapter set earlier.
     */
    public void AssignAdapter() {

        RecyclerViewAdapter recyclerViewAdapter = new RecyclerViewAdapter(MainActivity.this, finalRecyclerViewItems);

        mRecyclerView.setAdapter(recyclerViewAdapter);
    }





    public void getDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle("Connection Problem");
        builder.setMessage("Try Again!");

        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                // loadBannerAds runs right after the request is queued, before any reply, so it
                // works on the list as it stands now. With ITEMS_PER_AD entries or fewer, it
                // returns at once.
                FetchJobPosts();
                loadBannerAds();
            }

        });
        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // NO leaves the app: the task moves to the background and the process is killed,
                // so no code after these calls can be relied on to run.
                moveTaskToBack(true);
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(1);
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }


    private boolean isNetworkConnected() {

        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Checks only that some active network is reported, not that it is connected or can reach
        // the server. A request that fails anyway still ends in the dialog through the error
        // listener.
        return cm.getActiveNetworkInfo() != null;
    }


}
