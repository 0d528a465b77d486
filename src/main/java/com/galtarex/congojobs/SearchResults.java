package com.galtarex.congojobs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchResults extends Activity{
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeLayout;
    private RequestQueue queue;
    JSONArray job_post = null;
    /**
     * Kept so the retry button in the connection dialog can repeat the request after onCreate's
     * local has gone out of scope.
     */
    private static String x_getUrls;

    /**
     * Every eighth list slot from index 8 on holds a banner AdView; the adapter's position-modulo
     * test depends on this spacing, so change both together.
     */
    public static final int ITEMS_PER_AD = 8;
    private Button getMore_jobs_btn;
    /**
     * Holds JobPost and AdView objects mixed together; the adapter reads this same list instance,
     * so it must be filled before AssignAdapter runs.
     */
    private final List<Object> finalRecyclerViewItems = new ArrayList<>();

    private static final String TAG_ADS= "MyActivity at Ads:";

    private static final String TAG_SEARCH_URL= "HttpSearch_URL";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_results);

        /** Admob **/
        /** --Set up the ad --**/
        View view = findViewById(R.id.gAd_placement);
        AdView mAdView = new AdView(this);
        mAdView.setAdSize(AdSize.BANNER);
        mAdView.setAdUnitId(getString(R.string.ad_top_banner_searchResults));
        ((RelativeLayout) view).addView(mAdView);

        AdRequest adRequest = new AdRequest.Builder()
                .build();

        mAdView.loadAd(adRequest);

        mRecyclerView = findViewById(R.id.recyclerView_Search_results);
        mSwipeLayout = findViewById(R.id.swipeRefreshLayout);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        /** ---------receive search arguments--------**/
        Intent i = getIntent();
        // Throws if the intent was started without extras; the search arguments are appended raw
        // to the query string, so the caller must pass them already encoded.
        final String searchArgs =  i.getExtras().getString("searchArgs");
        String x_getUrl = System.getProperty("jobboard.server", "https://jobs-portal.example") + "/app_scripts/all_countries/congo/get_all_searched_jobs.php?"+searchArgs;
        x_getUrls = x_getUrl;
        /** Here is the url **/
        Log.d(TAG_SEARCH_URL,x_getUrl);

        /**Listener for refresh**/
        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Swipe-to-refresh only stops the spinner; it does not fetch the list again.
                mSwipeLayout.setRefreshing(false);
            }
        });

        // The spinner runs until a response or an error arrives; on the no-results path it is never
        // turned off.
        mSwipeLayout.setRefreshing(true);

        FetchJobPosts(x_getUrl);
    }

    //** ---------------------- connection checker --------------------------**/
    private boolean isNetworkConnected() {
        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Activity.CONNECTIVITY_SERVICE);
        NetworkInfo activeInfo = connMgr.getActiveNetworkInfo();
        if (activeInfo != null) { // connected to the internet
            return true;
        }
        return false;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (queue != null) {
            queue.stop();
        }
        super.onDestroy();
    }

    /**
     * All calls share one request queue; a failed request shows the dialog that offers a retry.
     */
    private void FetchJobPosts(String mURL_GET_ALL_JOBS){
        if (isNetworkConnected()) {

                /** --------- Fetch Job Posts --------- **/
                // Request a json response from the provided URL
                JsonObjectRequest jsonObjectRequest = new JsonObjectRequest
                        (Request.Method.GET, mURL_GET_ALL_JOBS, null,
                                new Response.Listener<JSONObject>() {
                                    @Override
                                    public void onResponse(JSONObject response) {
                                        try {
                                            int success = response.getInt("success");
                                            if (success == 1) {
                                                // posts found, parse the response
                                                // Getting Array of Jobposts
                                                job_post = response
                                                        .getJSONArray("searchedresults");

                                                // looping through All Posts
                                                for (int i = 0; i < job_post
                                                        .length(); i++) {
                                                    JSONObject c = job_post
                                                            .getJSONObject(i);

                                                    // Storing each json item in variable
                                                    String job_name = c
                                                            .getString("job_name");
                                                    int job_id = c
                                                            .getInt("_ID");
                                                    String job_agency = c
                                                            .getString("job_agency");
                                                    String job_location = c
                                                            .getString("job_location");
                                                    // The "read more" text is appended here, and the
                                                    // adapter makes exactly the last 12 characters
                                                    // clickable, so the trimmed resource string should
                                                    // be 12 characters long.
                                                    String job_short_description = c
                                                            .getString("job_short_description") + " " + getString(R.string.read_more).trim();
                                                    String job_type = c
                                                            .getString("job_type");
                                                    String job_salary = c
                                                            .getString("job_salary");

                                                    String job_open_close = c
                                                            .getString("job_open_close");

                                                    JobPost jobPost = new JobPost(job_name,job_id,job_agency,job_location,job_short_description,job_type,job_salary,job_open_close);
                                                    finalRecyclerViewItems.add(jobPost);
                                                }

                                                // Ads must be inserted before the adapter is built,
                                                // and loading starts only after the ad views are in
                                                // the list.
                                                addBannerAds();
                                                AssignAdapter();
                                                loadBannerAds();
                                                mSwipeLayout.setRefreshing(false);

                                            } else {
                                                // no posts found
                                                getDialog_SearchResults();
                                            }

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            mSwipeLayout.setRefreshing(false);
                                            getDialog();
                                        }
                                    }
                                }, new Response.ErrorListener() {

                            @Override
                            public void onErrorResponse(VolleyError error) {
                                mSwipeLayout.setRefreshing(false);
                                getDialog();
                            }
                        });

                // Add the request to the RequestQueue, which onDestroy stops.
                if (queue == null) {
                    queue = Volley.newRequestQueue(this);
                }
                queue.add(jsonObjectRequest);

            } else {
                // show a dialog for no internet connection
                getDialog();

        }
    }

    /**--------------------------------Banner ads------------------------------------------------**/
    /** Add banner ads to the list of items to be shown in the RecyclerView.*/
    private void addBannerAds() {
        // Loop through the items array and place a new banner ad in every ith position in the items List.
        for (int i = ITEMS_PER_AD; i <= finalRecyclerViewItems.size(); i += ITEMS_PER_AD) {
            final AdView adView = new AdView(this);
            adView.setAdSize(AdSize.LARGE_BANNER);
            adView.setAdUnitId(getString(R.string.ad_recyclerview_large_banner_search_results_page));
            finalRecyclerViewItems.add(i, adView);
        }
        Log.d(TAG_ADS,Integer.toString(finalRecyclerViewItems.size()));
    }

    /**
     * Sets up and loads the banner ads.
     * <p>
     * <p>The first banner ad is loaded and when it finishes loading it loads the next banner ad.
     * This is done until all ads have been loaded or have failed to load.
     */
    private void loadBannerAds() {
            // Load the first banner ad in the items list (subsequent ads will be loaded automatically in sequence).
            loadBannerAd(ITEMS_PER_AD);
    }

    /**
     * Loads the banner ads in the items list.
     */
    private void loadBannerAd(final int index){
        // This is how the chain ends once it moves past the last ad slot.
        if (index >= finalRecyclerViewItems.size()) {
            return;
        }

        Object item = finalRecyclerViewItems.get(index);
        // Every index in the chain must hold an AdView, so the spacing here must match
        // addBannerAds.
        if (!(item instanceof AdView)) {
            throw new ClassCastException("Expected item at index " + index + " to be a banner ad.");
        }

        final AdView adView = (AdView) item;

        // Set an AdListener on the AdView to wait for the previous banner ad
        // to finish loading before loading the next ad in the items list.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // The previous banner ad loaded successfully, call this method again to
                // load the next ad in the items list.
                loadBannerAd(index + ITEMS_PER_AD);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError errorCode) {
                // The remaining banner ads are still loaded after a failure.
                loadBannerAd(index + ITEMS_PER_AD);
            }
        });

        // Load the banner ad.
        adView.loadAd(new AdRequest.Builder().build());
    }

    /** ----------------- Data ------------------**/
    public void AssignAdapter(){
        SearchResultsRecyclerViewAdapter searchResultsRecyclerViewAdapter = new SearchResultsRecyclerViewAdapter(this,finalRecyclerViewItems);
        mRecyclerView.setAdapter(searchResultsRecyclerViewAdapter);
    }
    /** --------------------buttons for error--------------------------**/
    public void getDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Connection Problem");
        builder.setMessage("Try Again!");
        builder.setPositiveButton("YES", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                FetchJobPosts(x_getUrls);
            }
        });
        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Ends the whole process, not only this screen.
                moveTaskToBack(true);
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(1);
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }
    public void getDialog_SearchResults(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Your Search Results: No Results for such Criteria");
        builder.setMessage("Try Again!");
        builder.setPositiveButton("YES", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // "YES" closes this screen so the user can search again; it does not repeat the
                // request.
                finish();
            }
        });
        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                moveTaskToBack(true);
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(1);
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }
}
