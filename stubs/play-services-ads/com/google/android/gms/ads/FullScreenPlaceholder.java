/* Stand-in for Google Mobile Ads (play-services-ads, not served here): a plain placeholder that lets the app run. */
package com.google.android.gms.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Shows a full-screen ad as a dialog with the word Ad over the given Activity; closing it
 * dismisses the ad. Shared by InterstitialAd and RewardedAd; not part of the real SDK.
 */
public final class FullScreenPlaceholder {
    private FullScreenPlaceholder() {
    }

    /** With no Activity the ad can't show; onShown runs once it shows, before any dismissal. */
    public static void show(Activity activity, final FullScreenContentCallback callback, Runnable onShown) {
        if (activity == null) {
            callback.onAdFailedToShowFullScreenContent(new AdError("No Activity to show the ad over."));
            return;
        }
        TextView ad = new TextView(activity);
        ad.setText("Ad");
        ad.setGravity(Gravity.CENTER);
        ad.setTextColor(Color.BLACK);
        ad.setBackgroundColor(Color.LTGRAY);
        Dialog dialog = new Dialog(activity, android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
        dialog.setOwnerActivity(activity);
        dialog.setContentView(ad);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                callback.onAdDismissedFullScreenContent();
            }
        });
        dialog.show();
        callback.onAdShowedFullScreenContent();
        if (onShown != null) {
            onShown.run();
        }
    }
}
