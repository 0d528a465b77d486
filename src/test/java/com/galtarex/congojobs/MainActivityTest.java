package com.galtarex.congojobs;

import static com.galtarex.congojobs.TestSupport.card;
import static com.galtarex.congojobs.TestSupport.link;
import static com.galtarex.congojobs.TestSupport.loadedList;
import static com.galtarex.congojobs.TestSupport.openedJobId;
import static com.galtarex.congojobs.TestSupport.tap;
import static com.galtarex.congojobs.TestSupport.text;
import static com.galtarex.congojobs.TestSupport.volleyThreads;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.AdView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @BeforeClass
    public static void jobBoard() throws Exception {
        TestSupport.startJobBoard();
    }

    private static RecyclerView homeList(MainActivity home) {
        // 12 jobs in the data file, and a large banner after the first 8.
        return loadedList(home.findViewById(R.id.recyclerView), 13);
    }

    @Test
    public void homeListsEveryJobAsACardWithBanners() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = homeList(home);

        View first = card(list, 0);
        assertEquals("Accountant", text(first, R.id.titleText));
        assertEquals("Banque Centrale du Congo", text(first, R.id.institutionText));
        assertEquals("Kinshasa", text(first, R.id.stateText));
        assertEquals("Full time", text(first, R.id.jobTypeText));
        assertEquals("1,200 USD", text(first, R.id.salaryText));
        assertEquals("Open", text(first, R.id.open_closeText));
        String description = text(first, R.id.descriptionText);
        assertEquals("Keeps the ledgers and prepares the monthly accounts. Read more...", description);
        Spanned linked = (Spanned) ((TextView) first.findViewById(R.id.descriptionText)).getText();
        assertEquals("Read more...", description.substring(linked.getSpanStart(link(first, R.id.descriptionText))));
        ImageView logo = first.findViewById(R.id.institute_image);
        assertEquals(R.drawable.b_x, shadowOf(logo.getDrawable()).getCreatedFromResId());
        ImageView otherLogo = card(list, 1).findViewById(R.id.institute_image);
        assertEquals(R.drawable.v_x, shadowOf(otherLogo.getDrawable()).getCreatedFromResId());

        // The top banner, and the large banner in its slot after 8 jobs; every other slot a job.
        assertTrue(((ViewGroup) home.findViewById(R.id.gAd_placement)).getChildAt(0) instanceof AdView);
        for (int position = 0; position < 13; position++) {
            View item = card(list, position);
            if (position == 8) {
                assertTrue(((ViewGroup) item).getChildAt(0) instanceof AdView);
            } else {
                assertNotNull("job card at " + position, item.findViewById(R.id.titleText));
            }
        }
        assertEquals("Logistics Assistant", text(card(list, 9), R.id.titleText));
        assertEquals("Project Manager", text(card(list, 12), R.id.titleText));
    }

    @Test
    public void tappingATitleOrReadMoreOpensThatJob() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = homeList(home);

        tap(card(list, 0), R.id.titleText);
        assertEquals(1, openedJobId(home));
        tap(card(list, 9), R.id.descriptionText);
        assertEquals(9, openedJobId(home));
    }

    @Test
    public void pastTheFreeClicksTheInterstitialShowsOverHomeThenOpensTheJob() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        View card = card(homeList(home), 2);

        Dialog ad = null;
        for (int click = 0; click < 10 && ad == null; click++) {
            tap(card, R.id.titleText);
            Intent opened = shadowOf(home).getNextStartedActivity();
            if (opened == null) {
                ad = ShadowDialog.getLatestDialog();
            } else {
                assertEquals(3, opened.getIntExtra("webPageLink", -1));
            }
        }
        assertNotNull("no interstitial shown", ad);
        assertSame(home, ad.getOwnerActivity());
        assertTrue(ad.isShowing());

        ad.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(Job_summary.class.getName(), opened.getComponent().getClassName());
        assertEquals(3, opened.getIntExtra("webPageLink", -1));
    }

    @Test
    public void anUnreachableJobBoardStopsTheSpinnerAndTryAgainLoadsOnTheSameQueue() throws Exception {
        MainActivity home = TestSupport.openWhileJobBoardIsDown(
                () -> Robolectric.buildActivity(MainActivity.class).setup().get());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Connection Problem", shadowOf(dialog).getTitle());
        assertFalse(((SwipeRefreshLayout) home.findViewById(R.id.swipeRefreshLayout)).isRefreshing());

        long threads = volleyThreads();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("Accountant", text(card(homeList(home), 0), R.id.titleText));
        assertEquals(threads, volleyThreads());
    }

    @Test
    public void withNoConnectionEachScreenAsksToTryAgain() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);

        Robolectric.buildActivity(Job_summary.class, new Intent().putExtra("webPageLink", 1)).setup();
        assertEquals("Connection Problem", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        Robolectric.buildActivity(SearchResults.class, new Intent().putExtra("searchArgs", "key_words=Goma,")).setup();
        assertEquals("Connection Problem", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());

        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Connection Problem", shadowOf(dialog).getTitle());
        assertNull(((RecyclerView) home.findViewById(R.id.recyclerView)).getAdapter());

        shadowOf(cm).setActiveNetworkInfo(network);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("Accountant", text(card(homeList(home), 0), R.id.titleText));
    }
}
