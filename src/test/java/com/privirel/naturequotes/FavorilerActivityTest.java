/*
 * Robolectric tests of the favourites screen. The open helper marks rows as favourites in the
 * copied database and starts the screen. The tests then read card text, tap card buttons, and
 * check the empty-list text, the favori column and log lines. Quote strings and the database,
 * clipboard, share and ad helpers come from MainActivityTest.
 */
package com.privirel.naturequotes;

import static com.privirel.naturequotes.MainActivityTest.FIRST;
import static com.privirel.naturequotes.MainActivityTest.SECOND;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class FavorilerActivityTest {
    private FavorilerActivity activity;
    private RecyclerView list;

    /**
     * Each call copies the database if it is absent and sets favori to 1 for the given row ids. It
     * then builds a fresh activity through setup, so onCreate queries after the update. A call
     * with no ids marks nothing new.
     */
    private void open(int... favouriteIds) throws Exception {
        DatabaseHelper dbHelper = new DatabaseHelper(RuntimeEnvironment.getApplication());
        dbHelper.CreateDataBase();
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        for (int id : favouriteIds)
            db.execSQL("UPDATE quotes SET favori=1 WHERE id=?", new Object[]{id});
        db.close();
        activity = Robolectric.buildActivity(FavorilerActivity.class).setup().get();
        list = (RecyclerView) activity.findViewById(R.id.recyclerView);
    }

    private String card(int position) {
        return ((TextView) list.getChildAt(position).findViewById(R.id.textView)).getText().toString();
    }

    /**
     * Runs the work posted to the main looper after the click, so list changes show before the
     * assertions.
     */
    private void tap(int position, int id) {
        list.getChildAt(position).findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean emptyTextShows() {
        return activity.findViewById(R.id.txtBos).getVisibility() == View.VISIBLE;
    }

    @Test
    public void listsFavouritesMarkedOnMainScreenAsCards() throws Exception {
        open();
        assertTrue(emptyTextShows());
        // Favourite, Next, Favourite on the main screen marks the first two quotes, rows 1 and 2,
        // which the reopened screen lists in that order.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_favori).performClick();
        main.findViewById(R.id.tab_ileri).performClick();
        main.findViewById(R.id.tab_favori).performClick();
        open();
        assertEquals(2, list.getChildCount());
        assertEquals(FIRST, card(0));
        assertEquals(SECOND, card(1));
        assertEquals(View.GONE, activity.findViewById(R.id.txtBos).getVisibility());
    }

    @Test
    public void copyAndShareTakeTheQuoteTextAlone() throws Exception {
        open(2);
        // The expected copy and share text is the quote up to its newline, so the author line is
        // dropped.
        String text = SECOND.substring(0, SECOND.indexOf('\n'));
        tap(0, R.id.iVKopyala);
        assertEquals(text, MainActivityTest.clipboard());
        tap(0, R.id.iVPaylas);
        assertEquals(text, MainActivityTest.sharedText(shadowOf(activity).getNextStartedActivity()));
    }

    @Test
    public void removeClearsFavouriteAndShowsEmptyTextAfterTheLast() throws Exception {
        open(1, 2);
        tap(0, R.id.iVKapat);
        assertEquals(0, MainActivityTest.favori(1));
        assertEquals(1, MainActivityTest.favori(2));
        assertEquals(1, list.getChildCount());
        assertEquals(SECOND, card(0));
        assertEquals(View.GONE, activity.findViewById(R.id.txtBos).getVisibility());
        tap(0, R.id.iVKapat);
        assertEquals(0, list.getChildCount());
        assertTrue(emptyTextShows());

        // Reopening proves the removals were written to the database, not just taken off the list.
        open();
        assertEquals(0, list.getChildCount());
        assertTrue(emptyTextShows());
    }

    @Test
    public void cardTapReachesTheScreensListener() throws Exception {
        open(1);
        list.getChildAt(0).performClick();
        // The message ends with the position, as built by the screen's click listener.
        assertTrue(ShadowLog.getLogsForTag("FavorilerActivity").stream().anyMatch(l -> l.msg.endsWith("card 0")));
    }

    @Test
    public void interstitialOnEveryTenthCountedCardAction() throws Exception {
        open(1);
        // Four copies request no interstitial, and the fifth requests the first one.
        for (int i = 0; i < 4; i++)
            tap(0, R.id.iVKopyala);
        assertEquals(0, MainActivityTest.interstitialRequests());
        tap(0, R.id.iVKopyala);
        assertEquals(1, MainActivityTest.interstitialRequests());
    }
}
