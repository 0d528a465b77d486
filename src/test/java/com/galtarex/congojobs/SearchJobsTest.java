package com.galtarex.congojobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {
    @BeforeClass
    public static void jobBoard() throws Exception {
        TestSupport.startJobBoard();
    }

    private static SearchJobs openSearch() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.searchButton).performClick();
        Intent search = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(SearchJobs.class, search).setup().get();
    }

    /** The search arguments that SearchResults is started with, or null when none is started. */
    private static String search(SearchJobs screen, String keyword, String location) {
        ((EditText) screen.findViewById(R.id.keyWordSearchText)).setText(keyword);
        ((EditText) screen.findViewById(R.id.locationSearchText)).setText(location);
        screen.findViewById(R.id.search_button).performClick();
        Intent results = shadowOf(screen).getNextStartedActivity();
        if (results == null) {
            return null;
        }
        assertEquals(SearchResults.class.getName(), results.getComponent().getClassName());
        return results.getStringExtra("searchArgs");
    }

    @Test
    public void searchesByKeywordLocationOrBothAndNotWithNeither() {
        SearchJobs screen = openSearch();
        assertEquals("key_words=data*entry,", search(screen, "data entry", ""));
        assertEquals("key_words=North*Kivu,", search(screen, "", "North Kivu"));
        assertEquals("key_words=nurse,Goma,", search(screen, "nurse", "Goma"));

        assertNull(search(screen, "", ""));
        assertEquals("You should search either by keyword only or location only or both keyword and"
                + " location, so you need to fill in", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void comingBackFromTheResultsOffersTheAdAgain() {
        ActivityController<SearchJobs> screen = Robolectric.buildActivity(SearchJobs.class).setup();
        assertEquals("key_words=nurse,", search(screen.get(), "nurse", ""));
        screen.pause().stop().restart().resume();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("no ad offered after coming back", offer);
        assertEquals(screen.get().getString(R.string.watch_rewarded_ad), shadowOf(offer).getMessage().toString());
    }

    @Test
    public void watchingTheOfferedAdShowsTheWriteCvButtonWhichOpensTheTips() {
        SearchJobs screen = openSearch();
        View writeCv = screen.findViewById(R.id.write_cv_button);
        assertEquals(View.GONE, writeCv.getVisibility());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(screen.getString(R.string.watch_rewarded_ad), shadowOf(offer).getMessage().toString());
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().dismiss();
        assertEquals(View.VISIBLE, writeCv.getVisibility());

        writeCv.performClick();
        Intent tips = shadowOf(screen).getNextStartedActivity();
        assertEquals(Tips_to_write_cv.class.getName(), tips.getComponent().getClassName());
        Tips_to_write_cv tipsScreen = Robolectric.buildActivity(Tips_to_write_cv.class, tips).setup().get();
        ViewGroup scroll = (ViewGroup) ((ViewGroup) tipsScreen.findViewById(android.R.id.content)).getChildAt(0);
        TextView firstTip = (TextView) ((ViewGroup) scroll.getChildAt(0)).getChildAt(0);
        assertEquals(tipsScreen.getString(R.string.cv_tip_1), firstTip.getText().toString());
    }
}
