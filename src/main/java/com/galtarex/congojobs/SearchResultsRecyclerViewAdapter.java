/*
 * Fills a RecyclerView from a shared list that mixes JobPost objects with AdView banners, deciding
 * each row's type purely from its position modulo SearchResults.ITEMS_PER_AD. Each
 * onCreateViewHolder call also starts loading an interstitial ad into mInterstitialAd. Binding a
 * job row fills its text fields, picks a logo drawable from the agency's first letter, and makes
 * the title and the trailing "read more" part of the description clickable. A click opens
 * Job_summary through displayJobDetails, or first shows the loaded interstitial when static click
 * counters, shared by every adapter instance, allow it.
 */
package com.galtarex.congojobs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.List;

public class SearchResultsRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    /**
     * Stored by reference, not copied, so it is the list the caller filled; it must hold an AdView
     * at every positive multiple of ITEMS_PER_AD and a JobPost everywhere else, or the casts in
     * onBindViewHolder fail.
     */
    private final List<Object> finalRecyclerViewItems;
    private static final int MENU_ITEM_VIEW_TYPE = 0;
    private static final int BANNER_AD_VIEW_TYPE = 1;
    /**
     * Set only when the context is an Activity; otherwise it stays null, and that null is what
     * mInterstitialAd.show receives.
     */
    private Activity activity;

    private InterstitialAd mInterstitialAd;
    /**
     * Job id of the row whose click triggered the interstitial; the full-screen callback reads it
     * after the ad closes to open that job.
     */
    private static int x_jobId;
    /**
     * Counts every title or description click across all instances for the life of the process;
     * only after the sixth click can an interstitial be shown.
     */
    private static int limit_ad_shown;
    /**
     * Countdown between interstitials: it starts at 0, drops by one per click once limit_ad_shown
     * exceeds 6, and is reset to 5 when an ad is dismissed.
     */
    private static int x_times_ad_shown;

    public SearchResultsRecyclerViewAdapter(Context context,
                                     List<Object> finalRecyclerViewItems) {
        this.context = context;
        this.finalRecyclerViewItems = finalRecyclerViewItems;
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
    }

    /**
     * The view holder that shows a banner ad.
     */
    public static class AdViewHolder extends RecyclerView.ViewHolder {
        AdViewHolder(View view) {
            super(view);
        }
    }

    /**
     * The menu item view holder to display menu items.
     */
    public static class MenuItemViewHolder extends RecyclerView.ViewHolder {
        /**
         * Looks up the row's views once per holder so that binding a recycled row only sets their
         * contents.
         */
        private final TextView menuItemJob_name;
        private final TextView menuItemJob_agency;
        private final TextView menuItemJob_location;
        private final ImageView instituteImage;
        private final TextView menuItemJob_short_description;
        private final TextView menuItemJob_Type;
        private final TextView menuItemJob_Salary;
        private final TextView menuItemJob_Open_Close;

        MenuItemViewHolder(View view) {
            super(view);
            menuItemJob_name = view.findViewById(R.id.titleText);
            menuItemJob_agency = view.findViewById(R.id.institutionText);
            menuItemJob_location = view.findViewById(R.id.stateText);
            instituteImage = view.findViewById(R.id.institute_image);
            menuItemJob_short_description = view.findViewById(R.id.descriptionText);
            menuItemJob_Type = view.findViewById(R.id.jobTypeText);
            menuItemJob_Salary = view.findViewById(R.id.salaryText);
            menuItemJob_Open_Close = view.findViewById(R.id.open_closeText);

        }
    }

    @Override
    public int getItemCount() {
        return finalRecyclerViewItems.size();
    }

    /**
     * The modulo test must match where the banners were inserted: with ITEMS_PER_AD 8 and 20 jobs,
     * the AdViews sit at positions 8 and 16, and those positions return BANNER_AD_VIEW_TYPE here.
     */
    @Override
    public int getItemViewType(int position) {
        // Position 0 is always a menu item.
        if (position == 0) {
            return MENU_ITEM_VIEW_TYPE;
        } else {
            // Every ITEMS_PER_AD-th item is a banner ad.
            return (position % SearchResults.ITEMS_PER_AD == 0) ? BANNER_AD_VIEW_TYPE : MENU_ITEM_VIEW_TYPE;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        /** -------------------- Inter-stitial ads ---------------------**/
        AdRequest adRequest = new AdRequest.Builder().build();

        // A new load starts on every holder creation, so each ad that loads replaces
        // mInterstitialAd, which ends up holding the last ad to finish loading.
        InterstitialAd.load(context,"ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        mInterstitialAd = interstitialAd;

                        // Assigned before any click can show the ad, so dismissal or a failure to
                        // show still leads to the job that was clicked.
                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback(){
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when fullscreen content is dismissed.
                                displayJobDetails(x_jobId);
                                // Resets the countdown so that the next four clicks open jobs
                                // directly and the fifth can show an ad again; when an ad fails to
                                // show, the count is not reset.
                                x_times_ad_shown = 5;
                            }
                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when fullscreen content failed to show: the job opens.
                                displayJobDetails(x_jobId);
                            }
                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when fullscreen content is shown.
                                // Make sure to set your reference to null so you don't
                                // show it a second time.
                                mInterstitialAd = null;

                            }
                        });
                    }
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // Handle the error
                        Log.i("ContentValues", loadAdError.getMessage());
                        // With no ad loaded, clicks skip the interstitial branch and open the job
                        // directly.
                        mInterstitialAd = null;

                    }
                });

        /** ---------------------------------------------------------------**/

        // Initialize a variable for the RecyclerView DataObject arrays.
        RecyclerView.ViewHolder recyclerViewHolder;
        // Choose the layout by view type.
        switch (viewType) {
            case MENU_ITEM_VIEW_TYPE:
                // Create an menu item view holder for the RecyclerView.
                View menuItemLayoutView = LayoutInflater.from(viewGroup.getContext()).inflate(
                        R.layout.job_card, viewGroup, false);
                recyclerViewHolder = new MenuItemViewHolder(menuItemLayoutView);
                break;

            case BANNER_AD_VIEW_TYPE:
            // Any type other than MENU_ITEM_VIEW_TYPE gets the banner container.
            default:
                // Create a banner ad view holder for the RecyclerView.
                View bannerLayoutView = LayoutInflater.from(
                        viewGroup.getContext()).inflate(R.layout.banner_ad_container, viewGroup, false);
                recyclerViewHolder = new AdViewHolder(bannerLayoutView);
                break;
        }
        return recyclerViewHolder;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the position rather than read from the holder; because it
        // uses the same rule as onCreateViewHolder, the holder always matches the case taken.
        int viewType = getItemViewType(position);
        switch (viewType) {
            // Banner positions run the default block below; job rows are matched by the
            // MENU_ITEM_VIEW_TYPE label even though it comes after default.
            case BANNER_AD_VIEW_TYPE:
                // Fall through.
            default:
                // This cast and the next one require the holder and the list item at this position
                // to agree with the position rule of getItemViewType.
                AdViewHolder bannerHolder = (AdViewHolder) holder;
                AdView adView = (AdView) finalRecyclerViewItems.get(position);
                ViewGroup adCardView = (ViewGroup) bannerHolder.itemView;

                // A recycled container may still hold the banner of another position, so it is
                // emptied first.
                if (adCardView.getChildCount() > 0) {
                    adCardView.removeAllViews();
                }
                // A View can have only one parent, and addView throws if the AdView is still
                // attached to a container it was bound to earlier.
                if (adView.getParent() != null) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }

                // Add the banner ad to the ad view.
                adCardView.addView(adView);
                break;
            case MENU_ITEM_VIEW_TYPE:

                MenuItemViewHolder menuItemHolder = (MenuItemViewHolder) holder;
                // Declared final because both click spans read it later when a tap occurs.
                final JobPost menuItem = (JobPost) finalRecyclerViewItems.get(position);

                menuItemHolder.menuItemJob_name.setText(menuItem.getJob_name());
                menuItemHolder.menuItemJob_agency.setText(menuItem.getJob_agency());
                menuItemHolder.menuItemJob_location.setText(menuItem.getJob_location());

                menuItemHolder.menuItemJob_short_description.setText(menuItem.getJob_short_description());
                menuItemHolder.menuItemJob_Type.setText(menuItem.getJob_type());
                menuItemHolder.menuItemJob_Salary.setText(menuItem.getJob_salary());
                menuItemHolder.menuItemJob_Open_Close.setText(menuItem.getJob_open_close());

                /** agency logo **/
                String letter = menuItem.getJob_agency().substring(0, Math.min(1, menuItem.getJob_agency().length())).toLowerCase();
                // The first character is lowercased and "_x" is appended to form the case label,
                // so an agency "Mbote" gives "m_x" and R.drawable.m_x; an empty name gives just
                // "_x".
                switch(letter+"_x") {
                    case "a_x":
                        // letter A code
                        menuItemHolder.instituteImage.setImageResource(R.drawable.a_x);
                        break;
                    case "b_x":
                        // letter B code
                        menuItemHolder.instituteImage.setImageResource(R.drawable.b_x);
                        break;
                    case "c_x":
                        // letter C code
                        menuItemHolder.instituteImage.setImageResource(R.drawable.c_x);
                        break;
                    case "d_x":
                        // letter D code
                        menuItemHolder.instituteImage.setImageResource(R.drawable.d_x);
                        break;
                    case "e_x":
                        // letter E code
                        menuItemHolder.instituteImage.setImageResource(R.drawable.e_x);
                        break;
                    case "f_x":
                        // letter F code
                        menuItemHolder.instituteImage.setImageResource(R.drawable.f_x);
                        break;
                    case "g_x":
                        // letter G code
                        menuItemHolder.instituteImage.setImageResource(R.drawable.g_x);
                        break;
                    case "h_x":
                        // letter H code
                        menuItemHolder.instituteImage.setImageResource(R.drawable.h_x);
                        break;
                    case "i_x":
                        // letter I code
                        menuItemHolder.instituteImage.setImageResource(R.drawable.i_x);
                        break;
                    case "j_x":
                        // letter J code
                        menuItemHolder.instituteImage.setImageResource(R.drawable.j_x);
                        break;
                    case "k_x":
                        // letter K code
                        menuItemHolder.instituteImage.setImageResource(R.drawable.k_x);
                        break;
                    case "l_x":
                        // letter L code
                        menuItemHolder.instituteImage.setImageResource(R.drawable.l_x);
                        break;
                    case "m_x":
                        // letter M code
                        menuItemHolder.instituteImage.setImageResource(R.drawable.m_x);
                        break;
                    case "n_x":
                        // letter N code
                        menuItemHolder.instituteImage.setImageResource(R.drawable.n_x);
                        break;
                    case "o_x":
                        // letter O code
                        menuItemHolder.instituteImage.setImageResource(R.drawable.o_x);
                        break;
                    case "p_x":
                        // letter P code
                        menuItemHolder.instituteImage.setImageResource(R.drawable.p_x);
                        break;
                    case "q_x":
                        // letter Q code
                        menuItemHolder.instituteImage.setImageResource(R.drawable.q_x);
                        break;
                    case "r_x":
                        // letter R code
                        menuItemHolder.instituteImage.setImageResource(R.drawable.r_x);
                        break;
                    case "s_x":
                        // letter S code
                        menuItemHolder.instituteImage.setImageResource(R.drawable.s_x);
                        break;
                    case "t_x":
                        // letter T code
                        menuItemHolder.instituteImage.setImageResource(R.drawable.t_x);
                        break;
                    case "u_x":
                        // letter U code
                        menuItemHolder.instituteImage.setImageResource(R.drawable.u_x);
                        break;
                    case "v_x":
                        // letter V code
                        menuItemHolder.instituteImage.setImageResource(R.drawable.v_x);
                        break;
                    case "w_x":
                        // letter W code
                        menuItemHolder.instituteImage.setImageResource(R.drawable.w_x);
                        break;
                    case "x_x":
                        // letter X code
                        menuItemHolder.instituteImage.setImageResource(R.drawable.x_x);
                        break;
                    case "y_x":
                        // letter Y code
                        menuItemHolder.instituteImage.setImageResource(R.drawable.y_x);
                        break;
                    case "z_x":
                        // letter Z code
                        menuItemHolder.instituteImage.setImageResource(R.drawable.z_x);
                        break;
                    // Clearing the image keeps a recycled holder from showing the logo of a row
                    // bound earlier.
                    default:
                        // No logo for a name that is empty or starts with another character.
                        menuItemHolder.instituteImage.setImageDrawable(null);
                        break;
                }

                // Six clicks in total open jobs directly; on the seventh, the countdown goes from
                // 0 to -1, so a loaded ad is shown and the job opens only after the ad is
                // dismissed or fails to show.
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View textView) {
                        limit_ad_shown++;
                        if (limit_ad_shown > 6) {
                            x_times_ad_shown--;

                            if (mInterstitialAd == null){
                                displayJobDetails(menuItem.getJob_id());

                            }else {
                                // A shown ad sets mInterstitialAd to null in
                                // onAdShowedFullScreenContent, so later clicks open jobs directly
                                // until another holder creation loads a new ad.
                                if (x_times_ad_shown <= 0) {
                                    /** inter-stitial ad **/
                                    x_jobId = menuItem.getJob_id();
                                    mInterstitialAd.show(activity);
                                }else {
                                    displayJobDetails(menuItem.getJob_id());
                                }
                            }
                        } else {
                            displayJobDetails(menuItem.getJob_id());
                        }
                    }
                    // Does not call the superclass method, so the link gets no default underline
                    // or link colour; it is dark gray while pressed and blue otherwise, and
                    // invalidate redraws the view with that colour.
                    public void updateDrawState(@NonNull TextPaint ds) {// override updateDrawState
                        if (menuItemHolder.menuItemJob_name.isPressed()){
                            ds.setColor(Color.DKGRAY);
                        }else {
                            ds.setColor(Color.BLUE);
                        }
                        menuItemHolder.menuItemJob_name.invalidate();
                    }
                };

                Spannable job_title = new SpannableString(menuItem.getJob_name());
                int length_job_title = menuItem.getJob_name().length();
                // The span covers the whole title; an empty title gives a zero-length span that
                // cannot be tapped.
                job_title.setSpan(clickableSpan, 0, length_job_title, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                menuItemHolder.menuItemJob_name.setText(job_title, TextView.BufferType.SPANNABLE);
                // LinkMovementMethod routes taps on the text to the ClickableSpan; without it
                // onClick never runs.
                menuItemHolder.menuItemJob_name.setMovementMethod(LinkMovementMethod.getInstance());


                // Same click rules and shared counters as the title span, so clicks on either span
                // count together.
                ClickableSpan clickableSpan_description = new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View textView) {
                        limit_ad_shown++;
                        if (limit_ad_shown > 6) {
                            x_times_ad_shown--;

                            if (mInterstitialAd == null){
                                displayJobDetails(menuItem.getJob_id());

                            }else {
                                if (x_times_ad_shown <= 0) {
                                    /** inter-stitial ad **/
                                    x_jobId = menuItem.getJob_id();
                                    mInterstitialAd.show(activity);
                                }else {
                                    displayJobDetails(menuItem.getJob_id());
                                }
                            }
                        } else {
                            displayJobDetails(menuItem.getJob_id());
                        }
                    }
                    public void updateDrawState(@NonNull TextPaint ds) {// override updateDrawState
                        if (menuItemHolder.menuItemJob_short_description.isPressed()){
                            ds.setColor(Color.DKGRAY);
                        }else {
                            ds.setColor(Color.BLUE);
                        }
                        menuItemHolder.menuItemJob_short_description.invalidate();
                    }
                };

                // Only the trailing "read more" part of the description is clickable.
                Spannable job_description = new SpannableString(menuItem.getJob_short_description());
                int length_job_description = menuItem.getJob_short_description().length();
                // Spans only the last 12 characters, the end of the description built by
                // SearchResults with the read_more string appended after a space; the description
                // must be at least 12 characters long, or the start index goes negative.
                job_description.setSpan(clickableSpan_description, length_job_description - 12, length_job_description, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                menuItemHolder.menuItemJob_short_description.setText(job_description, TextView.BufferType.SPANNABLE);
                menuItemHolder.menuItemJob_short_description.setMovementMethod(LinkMovementMethod.getInstance());

                break;
        }

    }
    /** --- If inter-stitial not loaded or not activated --- **/
    private void displayJobDetails(int jobId) {
        // Passes the job id as an int under the key "webPageLink" and starts Job_summary from the
        // stored context.
        Intent singleProductDetailsActivity = new Intent(context, Job_summary.class);

        //create a bundle object
        Bundle b = new Bundle();
        // for the job id
        b.putInt("webPageLink", jobId);

        //add the bundle to the intent
        singleProductDetailsActivity.putExtras(b);

        // start the activity
        context.startActivity(singleProductDetailsActivity);
    }
}
