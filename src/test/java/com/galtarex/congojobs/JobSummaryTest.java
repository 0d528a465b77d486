package com.galtarex.congojobs;

import static com.galtarex.congojobs.TestSupport.volleyThreads;
import static com.galtarex.congojobs.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.lang.reflect.Field;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class JobSummaryTest {
    @BeforeClass
    public static void jobBoard() throws Exception {
        TestSupport.startJobBoard();
    }

    private static Job_summary showJob(int id) {
        Job_summary details = Robolectric.buildActivity(Job_summary.class,
                new Intent().putExtra("webPageLink", id)).setup().get();
        TextView title = details.findViewById(R.id.job_title);
        waitFor(() -> title.length() > 0);
        // onCreate asks for the job twice: the second answer lands too before the test goes on.
        long settled = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > settled);
        return details;
    }

    /**
     * A pull-to-refresh: SwipeRefreshLayout calls its listener when its spinner animation ends,
     * which Robolectric's views never draw, so the test calls the listener that the screen set.
     */
    private static void pullToRefresh(SwipeRefreshLayout layout) throws ReflectiveOperationException {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    @Test
    public void showsTheRequestedJobAndFetchesItAgainOnPull() throws Exception {
        Job_summary details = showJob(3);
        TextView title = details.findViewById(R.id.job_title);
        assertEquals("Truck Driver", title.getText().toString());
        assertEquals("Transco", ((TextView) details.findViewById(R.id.job_company_name)).getText().toString());
        assertEquals("Transco hires a truck driver with a heavy vehicle licence for the Lubumbashi to"
                        + " Kolwezi route. Five years of driving experience are required.",
                ((TextView) details.findViewById(R.id.job_summary)).getText().toString());

        long threads = volleyThreads();
        title.setText("");
        pullToRefresh(details.findViewById(R.id.swipeRefreshLayout_jobSummary));
        waitFor(() -> title.getText().toString().equals("Truck Driver"));
        assertEquals("each fetch reuses the screen's request queue", threads, volleyThreads());
    }

    @Test
    public void applyOpensTheJobsApplyLinkInTheWebPageScreen() {
        Job_summary details = showJob(7);
        details.findViewById(R.id.applyButton).performClick();

        Intent apply = shadowOf(details).getNextStartedActivity();
        assertEquals(WebpageViewLoader.class.getName(), apply.getComponent().getClassName());
        WebpageViewLoader page = Robolectric.buildActivity(WebpageViewLoader.class, apply).setup().get();
        WebView webView = page.findViewById(R.id.webView);
        assertEquals("https://jobs.example/apply/7", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void anUnreachableJobBoardAsksToTryAgainAndApplyWaitsForThisJobsLink() throws Exception {
        showJob(7);
        Job_summary details = TestSupport.openWhileJobBoardIsDown(() -> Robolectric.buildActivity(
                Job_summary.class, new Intent().putExtra("webPageLink", 3)).setup().get());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Connection Problem", shadowOf(dialog).getTitle());
        details.findViewById(R.id.applyButton).performClick();
        assertNull("Apply before this job's link came", shadowOf(details).getNextStartedActivity());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TextView title = details.findViewById(R.id.job_title);
        waitFor(() -> title.length() > 0);
        assertEquals("Truck Driver", title.getText().toString());
        details.findViewById(R.id.applyButton).performClick();
        assertEquals("https://jobs.example/apply/3",
                shadowOf(details).getNextStartedActivity().getStringExtra("webPageLink"));
    }
}
