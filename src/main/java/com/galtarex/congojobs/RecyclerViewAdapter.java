/*
 * Feeds a RecyclerView a mixed list of job entries and banner AdViews, and draws each job as a
 * card whose title, and the last twelve characters of its description, are tappable links.
 * getItemViewType picks the layout from the position alone. onCreateViewHolder inflates that
 * layout and also starts an interstitial ad load. onBindViewHolder either moves the item's AdView
 * into the card or fills in the job fields and attaches the click spans. Taps pass through click
 * counters kept in static fields shared by every adapter instance: the first three open the job at
 * once, and later ones may show the interstitial first. Every path ends in displayJobDetails,
 * which starts Job_summary with the job id.
 */
package com.galtarex.congojobs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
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

public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static int x_jobId; // We use x_jobId just to pass job_ID to the ad dismissed callback from a click event counter
    /**
     * Counts job-link taps across all adapter instances in the process and is never reset here, so
     * once it passes 3 every later tap goes through the interstitial logic.
     */
    private static int limit_ad_shown;
    /**
     * Starts at 0, so the first gated tap drops it to -1 and shows a loaded ad at once.
     * onAdDismissedFullScreenContent resets it to 5, and each later gated tap lowers it: 4, 3, 2,
     * 1, then 0 on the fifth tap, which shows the next ad. While no ad is loaded it keeps falling
     * below zero, so the first tap after a load succeeds shows the ad.
     */
    private static int x_times_ad_shown;
    /**
     * Holds FinalMenuItem objects at menu positions and AdView objects at banner positions; the
     * casts in onBindViewHolder depend on this layout.
     */
    private final List<Object> finalRecyclerViewItems;
    private final Context context;
    private static final int MENU_ITEM_VIEW_TYPE = 0;
    private static final int BANNER_AD_VIEW_TYPE = 1;
    /**
     * Written from the asynchronous load callback and cleared when an ad shows or fails to load.
     * The click handlers read null as "no ad ready" and open the job directly.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * Set only when the context passed in is an Activity; mInterstitialAd.show receives this
     * reference.
     */
    private Activity activity;

    public static class MenuItemViewHolder extends RecyclerView.ViewHolder {
        private final TextView menuItemJob_name;
        private final TextView menuItemJob_agency;
        private final TextView menuItemJob_location;
        private final TextView menuItemJob_short_description;
        private final TextView menuItemJob_Type;
        private final TextView menuItemJob_Salary;
        private final TextView menuItemJob_Open_Close;
        private final ImageView instituteImage;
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

    /**
     * The {@link AdViewHolder} class.
     */
    public static class AdViewHolder extends RecyclerView.ViewHolder {
        AdViewHolder(View view) {
            super(view);
        }
    }

    /**
     * List items in the RecyclerView.
     *
     * @param context               the context of the application
     * @param finalRecyclerViewItems the RecyclerView items
     */
    public RecyclerViewAdapter(@NonNull Context context, @NonNull List<Object> finalRecyclerViewItems) {
        this.context = context;
        this.finalRecyclerViewItems = finalRecyclerViewItems;
        // An interstitial ad needs an Activity to be shown in, so the context is kept as one here
        // when it allows it.
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
    }

    @Override
    public int getItemCount() {
        return finalRecyclerViewItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is always a menu item; after that every position divisible by ITEMS_PER_AD
        // (8, 16, 24...) is treated as a banner slot, so the item list must hold an AdView at
        // exactly those indices or the casts in onBindViewHolder fail.
        return (position == 0) ? MENU_ITEM_VIEW_TYPE : ((position % MainActivity.ITEMS_PER_AD == 0) ? BANNER_AD_VIEW_TYPE : MENU_ITEM_VIEW_TYPE);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        AdRequest adRequest = new AdRequest.Builder().build();
        // Each holder creation starts a new asynchronous load. Its callback runs later and stores
        // the ad in the shared field, so a load that finishes later replaces an ad stored by an
        // earlier one.
        InterstitialAd.load(context,"ca-app-pub-0000000000000000/0000000000", adRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        mInterstitialAd = interstitialAd;
                        // The callback is attached before the ad is shown, so dismissal can open
                        // the job saved in x_jobId.
                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when fullscreen content is dismissed.
                                displayJobDetails(x_jobId); // after ad dismissed, display the job.
                                x_times_ad_shown = 5;  // after showing Ad once, after 5 clicks we show Ad again!
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when fullscreen content is shown.
                                // Make sure to set your reference to null so you don't
                                // show it a second time.
                                mInterstitialAd = null;
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // The ad could not show: the job opens at once.
                                displayJobDetails(x_jobId);
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        Log.i("ContentValues", loadAdError.getMessage());
                        // Clearing the field makes every gated tap fall back to opening the job
                        // directly.
                        mInterstitialAd = null;

                    }
                });
        RecyclerView.ViewHolder viewHolder;
        // Any type other than MENU_ITEM_VIEW_TYPE gets the banner container layout.
        if (viewType != MENU_ITEM_VIEW_TYPE) {
            View bannerLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.banner_ad_container, parent, false);
            viewHolder = new AdViewHolder(bannerLayoutView);
        } else {
            View menuItemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.job_card, parent, false);
            viewHolder = new MenuItemViewHolder(menuItemLayoutView);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The type is worked out again from the position, so it matches the one used in
        // onCreateViewHolder only while the list keeps AdViews at the banner indices.
        int viewType = getItemViewType(position);
        if (viewType != MENU_ITEM_VIEW_TYPE) {
            AdViewHolder bannerHolder = (AdViewHolder) holder;
            AdView adView = (AdView) finalRecyclerViewItems.get(position);
            ViewGroup adCardView = (ViewGroup) bannerHolder.itemView;
            // A recycled banner holder may still contain the AdView of another position, so it is
            // emptied before the new one is added.
            if (adCardView.getChildCount() > 0) {
                adCardView.removeAllViews();
            }
            // A View can have only one parent, and addView throws IllegalStateException if the
            // AdView is still attached to the card it was bound to before.
            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            adCardView.addView(adView);
        } else {
            final MenuItemViewHolder menuItemHolder = (MenuItemViewHolder) holder;
            // getJob_agency, getJob_name and getJob_short_description are called on their results
            // below, so each must return a non-null string.
            final FinalMenuItem menuItem = (FinalMenuItem) finalRecyclerViewItems.get(position);
            menuItemHolder.menuItemJob_name.setText(menuItem.getJob_name());
            menuItemHolder.menuItemJob_agency.setText(menuItem.getJob_agency());
            menuItemHolder.menuItemJob_location.setText(menuItem.getJob_location());
            menuItemHolder.menuItemJob_short_description.setText(menuItem.getJob_short_description());
            menuItemHolder.menuItemJob_Type.setText(menuItem.getJob_type());
            menuItemHolder.menuItemJob_Salary.setText(menuItem.getJob_salary());
            menuItemHolder.menuItemJob_Open_Close.setText(menuItem.getJob_open_close());
            // Takes the first character of the agency name; an empty name, or a first character
            // outside a-z, matches no case and the image view is cleared.
            String icon_source = menuItem.getJob_agency().substring(0, Math.min(1, menuItem.getJob_agency().length())).toLowerCase() + "_x";
            switch (icon_source) {
                case "a_x":
                    menuItemHolder.instituteImage.setImageResource(R.drawable.a_x);
                    break;
                case "b_x":
                    menuItemHolder.instituteImage.setImageResource(R.drawable.b_x);
                    break;
                case "c_x":
                    menuItemHolder.instituteImage.setImageResource(R.drawable.c_x);
                    break;
                case "d_x":
                    menuItemHolder.instituteImage.setImageResource(R.drawable.d_x);
                    break;
                case "e_x":
                    menuItemHolder.instituteImage.setImageResource(R.drawable.e_x);
                    break;
                case "f_x":
                    menuItemHolder.instituteImage.setImageResource(R.drawable.f_x);
                    break;
                case "g_x":
                    menuItemHolder.instituteImage.setImageResource(R.drawable.g_x);
                    break;
                case "h_x":
                    menuItemHolder.instituteImage.setImageResource(R.drawable.h_x);
                    break;
                case "i_x":
                    menuItemHolder.instituteImage.setImageResource(R.drawable.i_x);
                    break;
                case "j_x":
                    menuItemHolder.instituteImage.setImageResource(R.drawable.j_x);
                    break;
                case "k_x":
                    menuItemHolder.instituteImage.setImageResource(R.drawable.k_x);
                    break;
                case "l_x":
                    menuItemHolder.instituteImage.setImageResource(R.drawable.l_x);
                    break;
                case "m_x":
                    menuItemHolder.instituteImage.setImageResource(R.drawable.m_x);
                    break;
                case "n_x":
                    menuItemHolder.instituteImage.setImageResource(R.drawable.n_x);
                    break;
                case "o_x":
                    menuItemHolder.instituteImage.setImageResource(R.drawable.o_x);
                    break;
                case "p_x":
                    menuItemHolder.instituteImage.setImageResource(R.drawable.p_x);
                    break;
                case "q_x":
                    menuItemHolder.instituteImage.setImageResource(R.drawable.q_x);
                    break;
                case "r_x":
                    menuItemHolder.instituteImage.setImageResource(R.drawable.r_x);
                    break;
                case "s_x":
                    menuItemHolder.instituteImage.setImageResource(R.drawable.s_x);
                    break;
                case "t_x":
                    menuItemHolder.instituteImage.setImageResource(R.drawable.t_x);
                    break;
                case "u_x":
                    menuItemHolder.instituteImage.setImageResource(R.drawable.u_x);
                    break;
                case "v_x":
                    menuItemHolder.instituteImage.setImageResource(R.drawable.v_x);
                    break;
                case "w_x":
                    menuItemHolder.instituteImage.setImageResource(R.drawable.w_x);
                    break;
                case "x_x":
                    menuItemHolder.instituteImage.setImageResource(R.drawable.x_x);
                    break;
                case "y_x":
                    menuItemHolder.instituteImage.setImageResource(R.drawable.y_x);
                    break;
                case "z_x":
                    menuItemHolder.instituteImage.setImageResource(R.drawable.z_x);
                    break;
                default:
                    // Clearing the image matters for recycled cards, which would otherwise keep
                    // the previous job's icon.
                    menuItemHolder.instituteImage.setImageDrawable(null);
                    break;
            }
            // The span below covers the whole name, from 0 to this length.
            int jobNameLength = menuItem.getJob_name().length();
            // Each bind creates new spans that capture this row's menuItem and holder, so a tap
            // opens the job bound when the span was made.
            ClickableSpan jobName_Link = new ClickableSpan() {
                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    // Draws the link dark gray while its TextView is pressed and blue otherwise,
                    // then asks the view to redraw so the color follows the press state.
                    if (menuItemHolder.menuItemJob_name.isPressed()) {
                        ds.setColor(Color.DKGRAY);
                    } else {
                        ds.setColor(Color.BLUE);
                    }
                    menuItemHolder.menuItemJob_name.invalidate();
                }

                @Override
                public void onClick(View widget) {
                    // The tap is counted before the check, so taps 1 to 3 open the job directly
                    // and the gate first applies on tap 4.
                    limit_ad_shown+=1;
                    if(limit_ad_shown > 3)
                    {
                        x_times_ad_shown-=1; // we reduce x_times_ad_shown by 1 after each click
                        /* i.e. if x_times_ad_shown > 0 , load Job summary Page after each click, else if x_times_ad_shown ==0
                      ,load an InterstitialAd, then when ad is closed, then load the job summary Page.
                      */
                        if(mInterstitialAd ==null)
                        {
                            displayJobDetails(menuItem.getJob_id());
                        }
                        else{
                            if (x_times_ad_shown <=0) {
                                x_jobId = menuItem.getJob_id();  // we save job_ID in a temporary static variable as x_jobId so that we can pass to the adDismissed method
                                // The job is not opened here. It opens from
                                // onAdDismissedFullScreenContent, or from
                                // onAdFailedToShowFullScreenContent if showing fails.
                                mInterstitialAd.show(activity);
                            } else {
                                displayJobDetails(menuItem.getJob_id());
                            } // end of else of X_times_ad_shown <=0
                        }// end of else of mInterstitialAd
                    } // end of if limit_ad_shown > 3
                    else{
                        displayJobDetails(menuItem.getJob_id());
                    }
                } // end of onClick.
            };
            Spannable jobName_Text = new SpannableString(menuItem.getJob_name());
            jobName_Text.setSpan(jobName_Link, 0, jobNameLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            menuItemHolder.menuItemJob_name.setText(jobName_Text, TextView.BufferType.SPANNABLE);
            // Without LinkMovementMethod the TextView does not pass touches to the ClickableSpan,
            // so onClick would never run.
            menuItemHolder.menuItemJob_name.setMovementMethod(LinkMovementMethod.getInstance());

            int jobDescriptionLength = menuItem.getJob_short_description().length();
            // Works the same way as the title link and updates the same static counters, so taps
            // on titles and descriptions add up together.
            ClickableSpan jobDescription_Link = new ClickableSpan() {
                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    if (menuItemHolder.menuItemJob_short_description.isPressed()) {
                        ds.setColor(Color.DKGRAY);
                    } else {
                        ds.setColor(Color.BLUE);
                    }
                    menuItemHolder.menuItemJob_short_description.invalidate();
                }

                @Override
                public void onClick(View widget) {
                    limit_ad_shown+=1;
                    if(limit_ad_shown >3)
                    {
                        x_times_ad_shown-=1; // we reduce x_times_ad_shown by 1 after each click
                        /* i.e. if x_times_ad_shown > 0 , load Job summary Page after each click, else if x_times_ad_shown ==0
                      ,load an InterstitialAd, then when ad is closed, then load the job summary Page.
                      */
                        if(mInterstitialAd ==null)
                        {
                            displayJobDetails(menuItem.getJob_id());
                        }
                        else{
                            if (x_times_ad_shown <=0) {
                                x_jobId = menuItem.getJob_id();  // we save job_ID in a temporary static variable as x_jobId so that we can pass to the adDismissed method
                                mInterstitialAd.show(activity);
                            } else {
                                displayJobDetails(menuItem.getJob_id());
                            }
                        } // end of else of mInterstitialAd
                    } // end of if limit_ad_shown > 3
                    else {
                        displayJobDetails(menuItem.getJob_id());
                    }
                }
            };
            Spannable jobDescription_Text = new SpannableString(menuItem.getJob_short_description());
            // The link covers only the last 12 characters of the description. For a 40-character
            // text the span runs from 28 to 40. The description must be at least 12 characters
            // long, because a negative start makes setSpan throw.
            jobDescription_Text.setSpan(jobDescription_Link, jobDescriptionLength - 12, jobDescriptionLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            menuItemHolder.menuItemJob_short_description.setText(jobDescription_Text, TextView.BufferType.SPANNABLE);
            menuItemHolder.menuItemJob_short_description.setMovementMethod(LinkMovementMethod.getInstance());

        } // end of else of MENU Viewholder
    }// end of onBindViewHolder

    /**
     * Stores the job id as an int under the key "webPageLink" and starts Job_summary from the
     * adapter's context. The tap handlers and both ad callbacks call this.
     */
    private void displayJobDetails(int jobId) {
        Intent newIntent = new Intent(context, Job_summary.class);
        Bundle bundle = new Bundle();
        bundle.putInt("webPageLink", jobId);
        newIntent.putExtras(bundle);
        context.startActivity(newIntent);
    }
}
