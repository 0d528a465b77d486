package com.galtarex.congojobs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Detail screen for one job, fetched by the id passed in the intent. It fills title, agency and
 * summary, and hands the apply link to WebpageViewLoader.
 */
public class Job_summary extends Activity {

    private TextView job_title;
    private TextView job_company_name;
    private TextView job_summary;
    private TextView job_requirement;
    private TextView job_responsibility;
    private TextView about_company;

    /**
     * This screen's job's apply link. It stays null until a response has been parsed, and Apply
     * does nothing until then.
     */
    private String apply_job_link_url;
    /**
     * The URL is kept so pull-to-refresh and the retry dialog can request the same job again.
     */
    private static String x_getUrls;
    private SwipeRefreshLayout mSwipeLayout;
    private AdView adView;
    private RequestQueue requestQueue;
    JSONArray job_post = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_summary);

        mSwipeLayout = findViewById(R.id.swipeRefreshLayout_jobSummary);
        job_title = findViewById(R.id.job_title);
        job_company_name = findViewById(R.id.job_company_name);
        job_summary = findViewById(R.id.job_summary);

        //for banner ad top
        View adPlacement = findViewById(R.id.gAd_placement);
        // Create ad
        adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(getString(R.string.ad_top_banner_job_summary));
        ((RelativeLayout) adPlacement).addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);




        // requested job id passed in the intent extras
        Bundle intentExtras = getIntent().getExtras();
        // The job id arrives under the key "webPageLink". If the key is absent, getInt returns 0
        // and that id is requested.
        int searchRequestedJobID = intentExtras.getInt("webPageLink");

        // parse requested job
        final String mURL_GET_REQUESTED_JOB = System.getProperty("jobboard.server", "https://jobboard.example") + "/scripts/all_countries/congo/get_requested_job.php?_ID=" + searchRequestedJobID;
        x_getUrls = mURL_GET_REQUESTED_JOB;
        FetchJobPosts(mURL_GET_REQUESTED_JOB);

        //apply now button details
        Button applyButton = findViewById(R.id.applyButton);
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (apply_job_link_url == null) {
                    return;
                }
                Intent webViewPage_Intent = new Intent(Job_summary.this, WebpageViewLoader.class);
                Bundle extras = new Bundle();
                // The link comes from this screen's most recent parsed response.
                extras.putString("webPageLink", apply_job_link_url);
                webViewPage_Intent.putExtras(extras);
                startActivity(webViewPage_Intent);

            }
        });

        if ((isNetworkConnected())) {

            // FetchJobPosts clears this again as soon as the request is queued, so the spinner
            // does not wait for the response.
            mSwipeLayout.setRefreshing(true);

            FetchJobPosts(mURL_GET_REQUESTED_JOB);

        } else {
            getDialog();
        }

        // Refresh refetches the stored URL rather than re-reading the intent.
        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // initiate refresh
                FetchJobPosts(x_getUrls);
                // stop refreshing
                mSwipeLayout.setRefreshing(false);
            }
        });

        // Add Ad on top middle
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Code to be executed when the user is about to return
                // to the app after tapping on an ad.
            }

            public void onAdFailedToLoad(int errorCode) {
            }

            public void onAdLeftApplication() {
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
            }

            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
            }

            @Override
            public void onAdClicked() {
                // Code to be executed when the user clicks on an ad.
            }
        });
// Start loading the ad in the background.
        adView.loadAd(adRequest);
    }


    @Override
    protected void onDestroy() {
        adView.destroy();
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    /**
     * Queues one GET for the given URL, or shows the retry dialog when no network is active.
     * Network errors show the retry dialog too, and the views keep their current text.
     */
    private void FetchJobPosts(String mURL_GET_REQUESTED_JOB) {


        if (isNetworkConnected()) {

            JsonObjectRequest stringRequest = new JsonObjectRequest(Request.Method.GET, mURL_GET_REQUESTED_JOB, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {

                    String job_name, job_agency, job_short_description;

                    try {
                        //getting the success flag from the response
                        int success = response.getInt("success");

                        // Only a success value of 1 updates the screen. A missing "success" key
                        // throws and is only logged.
                        if (success == 1) {
                            job_post = response.getJSONArray("searchedresults");

                            // Each element overwrites the same three views, so the last one wins.
                            // An empty array leaves them unchanged.
                            for (int i = 0; i < job_post.length(); i++) {

                                JSONObject jsonObject = job_post.getJSONObject(i);

                                job_name = jsonObject.getString("job_name");
                                job_title.setText(job_name);
                                apply_job_link_url = jsonObject.getString("apply_job_link");

                                job_agency = jsonObject.getString("job_agency");
                                job_company_name.setText(job_agency);

                                job_short_description = jsonObject.getString("job_summary");
                                job_summary.setText(job_short_description);

                            }

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    getDialog();
                }
            });
            // One queue serves every fetch of this screen, and onDestroy stops it.
            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(Job_summary.this);
            }
            requestQueue.add(stringRequest);

        } else {

            getDialog();
        }
        // This runs right after queuing, not when the response arrives.
        mSwipeLayout.setRefreshing(false);
    }


    /**
     * YES retries the stored URL, which re-checks connectivity and can show this dialog again. NO
     * backgrounds the task and ends the whole process.
     */
    public void getDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle("Connection Problem");
        builder.setMessage("Try Again!");

        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                FetchJobPosts(x_getUrls);

            }


        });
        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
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
        // Any active network counts, whether or not the server is reachable.
        return cm.getActiveNetworkInfo() != null;
    }
}
