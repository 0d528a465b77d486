package com.galtarex.congojobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.NetworkDispatcher;

import java.io.IOException;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import jobboard.JobBoardServer;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Test helpers: the job board stand-in, the main looper, the lists and their links. */
final class TestSupport {
    private TestSupport() {
    }

    private static JobBoardServer board;
    private static int port;

    /** Starts the job board stand-in once, and points the app at it. */
    static void startJobBoard() throws IOException {
        if (board == null) {
            board = JobBoardServer.start(0, Paths.get("stubs/jobboard/jobs.tsv"));
            port = board.port();
            System.setProperty("jobboard.server", "http://127.0.0.1:" + port);
        }
    }

    /**
     * Opens a screen while the job board is down and waits for its retry dialog, and for the
     * errors of all its requests; then brings the board back at the same address.
     */
    static <T> T openWhileJobBoardIsDown(Supplier<T> open) throws IOException {
        board.stop();
        try {
            T screen = open.get();
            waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            long settled = System.currentTimeMillis() + 500;
            waitFor(() -> System.currentTimeMillis() > settled);
            return screen;
        } finally {
            board = JobBoardServer.start(port, Paths.get("stubs/jobboard/jobs.tsv"));
        }
    }

    /** The live Volley network threads: every request queue starts its own. */
    static long volleyThreads() {
        return Thread.getAllStackTraces().keySet().stream()
                .filter(thread -> thread instanceof NetworkDispatcher && thread.isAlive()).count();
    }

    /** Runs the main looper until the condition holds, while Volley talks to the stand-in. */
    static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                fail("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the list's adapter to hold the given number of items, then lays them all out. */
    static RecyclerView loadedList(RecyclerView list, int items) {
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == items);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 40000);
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    static View card(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    /** Taps the one link in a card's text view, as a user's tap on it would. */
    static ClickableSpan link(View card, int id) {
        TextView view = card.findViewById(id);
        ClickableSpan[] spans = ((Spanned) view.getText()).getSpans(0, view.length(), ClickableSpan.class);
        assertEquals(1, spans.length);
        return spans[0];
    }

    static void tap(View card, int id) {
        link(card, id).onClick(card.findViewById(id));
    }

    /** The job that a tap opened: at once, or after the interstitial that it showed is closed. */
    static int openedJobId(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next == null) {
            Dialog ad = ShadowDialog.getLatestDialog();
            assertNotNull("neither the job nor an ad opened", ad);
            ad.dismiss();
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(Job_summary.class.getName(), next.getComponent().getClassName());
        return next.getIntExtra("webPageLink", -1);
    }
}
