package com.galtarex.congojobs;

import static com.galtarex.congojobs.TestSupport.card;
import static com.galtarex.congojobs.TestSupport.loadedList;
import static com.galtarex.congojobs.TestSupport.openedJobId;
import static com.galtarex.congojobs.TestSupport.tap;
import static com.galtarex.congojobs.TestSupport.text;
import static com.galtarex.congojobs.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.AdView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SearchResultsTest {
    @BeforeClass
    public static void jobBoard() throws Exception {
        TestSupport.startJobBoard();
    }

    private static SearchResults results(String searchArgs) {
        return Robolectric.buildActivity(SearchResults.class,
                new Intent().putExtra("searchArgs", searchArgs)).setup().get();
    }

    @Test
    public void listsTheMatchingJobsAsOnHome() {
        RecyclerView list = loadedList(results("key_words=Kinshasa,").findViewById(R.id.recyclerView_Search_results), 5);

        String[] titles = {"Accountant", "Data Entry Clerk", "Sales Representative", "IT Support Technician", "Security Guard"};
        for (int position = 0; position < titles.length; position++) {
            assertEquals(titles[position], text(card(list, position), R.id.titleText));
        }
        View clerk = card(list, 1);
        assertEquals("Vodacom Congo", text(clerk, R.id.institutionText));
        assertEquals("Kinshasa", text(clerk, R.id.stateText));
        assertEquals("Enters customer records into the billing system. Read more...", text(clerk, R.id.descriptionText));
        assertEquals("Contract", text(clerk, R.id.jobTypeText));
        assertEquals("450 USD", text(clerk, R.id.salaryText));
        assertEquals("Open", text(clerk, R.id.open_closeText));
        ImageView logo = clerk.findViewById(R.id.institute_image);
        assertEquals(R.drawable.v_x, shadowOf(logo.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void moreThanEightMatchesGetABannerAfterTheEighth() {
        SearchResults screen = results("key_words=e,");
        RecyclerView list = loadedList(screen.findViewById(R.id.recyclerView_Search_results), 13);

        assertTrue(((ViewGroup) screen.findViewById(R.id.gAd_placement)).getChildAt(0) instanceof AdView);
        for (int position = 0; position < 13; position++) {
            View item = card(list, position);
            assertEquals("banner at " + position, position == 8, ((ViewGroup) item).getChildAt(0) instanceof AdView);
        }
    }

    @Test
    public void tappingATitleOrReadMoreOpensThatJob() {
        SearchResults screen = results("key_words=Goma,");
        RecyclerView list = loadedList(screen.findViewById(R.id.recyclerView_Search_results), 2);

        tap(card(list, 0), R.id.titleText);
        assertEquals(4, openedJobId(screen));
        tap(card(list, 1), R.id.descriptionText);
        assertEquals(6, openedJobId(screen));
    }

    @Test
    public void anUnreachableJobBoardStopsTheSpinnerAndTryAgainSearchesAgain() throws Exception {
        SearchResults screen = TestSupport.openWhileJobBoardIsDown(() -> results("key_words=Goma,"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Connection Problem", shadowOf(dialog).getTitle());
        assertFalse(((SwipeRefreshLayout) screen.findViewById(R.id.swipeRefreshLayout)).isRefreshing());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        RecyclerView list = loadedList(screen.findViewById(R.id.recyclerView_Search_results), 2);
        assertEquals("Nurse", text(card(list, 0), R.id.titleText));
    }

    @Test
    public void noMatchShowsNoResultsAndYesClosesTheScreen() {
        SearchResults screen = results("key_words=astronaut,");
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Your Search Results: No Results for such Criteria", shadowOf(dialog).getTitle());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }
}
