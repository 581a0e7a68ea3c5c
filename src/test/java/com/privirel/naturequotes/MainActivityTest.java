/*
 * Robolectric tests of the main screen. They start MainActivity and drive it through bar taps,
 * synthetic swipes, options menu items, dialog buttons and back. They then check the shown quote,
 * saved preferences, the favori column, the clipboard, started intents and the log lines under the
 * "Ads" tag. The static constants and helpers here are shared with FavorilerActivityTest.
 */
package com.privirel.naturequotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Each quote as the main screen shows it: the text, a newline, then a dash and the author.
     * FavorilerActivityTest cuts at the newline for copy and share.
     */
    static final String FIRST = "Look deep into nature, and then you will understand everything better.\n-Albert Einstein";
    static final String SECOND = "In every walk with nature one receives far more than he seeks.\n-John Muir";
    static final String FOURTH = "Nature does not hurry, yet everything is accomplished.\n-Lao Tzu";
    static final String LAST = "Those who contemplate the beauty of the earth find reserves of strength that will endure"
            + " as long as life lasts.\n-Rachel Carson";

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Preferences persist across the start calls within one test, which the restart test relies
     * on.
     */
    private final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(app);
    private MainActivity activity;

    /**
     * Builds a new activity through create, start and resume each time and keeps it in the field,
     * so later helpers act on the latest one.
     */
    private MainActivity start(Intent intent) {
        activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        return activity;
    }

    private String quote() {
        return ((TextView) activity.findViewById(R.id.txtSoz)).getText().toString();
    }

    private void tap(int id) {
        activity.findViewById(id).performClick();
    }

    /**
     * onCreateOptionsMenu fills the menu so that findItem returns the real item. Idling lets the
     * dialog or intent the item posts appear before the test checks.
     */
    private void pick(int itemId) {
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        activity.onOptionsItemSelected(menu.findItem(itemId));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Fails unless the newest dialog is showing, then clicks its button and idles so the click's
     * work completes.
     */
    private static AlertDialog press(int button) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    /**
     * Sends down, move and up at the centre of the quote area over 80 ms, in window coordinates
     * because the events go through the activity. With dx -120 and dy 0 the horizontal travel is
     * larger, so the swipe listener reads a left swipe.
     */
    private void swipe(float dx, float dy) {
        View view = activity.findViewById(R.id.rLSozler);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, x + dx / 2, y + dy / 2, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    static String clipboard() {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // Reads the first item of the primary clip, so a copy must have happened first.
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    /**
     * Checks that the chooser wraps a plain-text send intent, and returns its text.
     */
    static String sharedText(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        return send.getStringExtra(Intent.EXTRA_TEXT);
    }

    /**
     * Opens the database separately and reads the favori flag of the given row id. The row must
     * exist, as the result of moveToFirst is not checked.
     */
    static int favori(int id) {
        SQLiteDatabase db = new DatabaseHelper(RuntimeEnvironment.getApplication()).getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT favori FROM quotes WHERE id=?", new String[]{String.valueOf(id)});
        cursor.moveToFirst();
        int favori = cursor.getInt(0);
        cursor.close();
        db.close();
        return favori;
    }

    /**
     * Counts interstitial requests by their log line under the "Ads" tag, which is how the ad
     * classes report them.
     */
    static long interstitialRequests() {
        return ShadowLog.getLogsForTag("Ads").stream().filter(l -> l.msg.startsWith("interstitial requested")).count();
    }

    @Test
    public void startShowsFirstQuoteAndSetsFirstRunDefaults() {
        start(null);
        assertEquals(FIRST, quote());
        // A default of -1 separates a missing key from a stored 0.
        assertEquals(1, preferences.getInt("myChechBox", -1));
        assertEquals(0, preferences.getInt("sozIndex", -1));
    }

    @Test
    public void nextAndPreviousWrapAtBothEndsAndSaveThePosition() {
        start(null);
        // Back from position 0 wraps to LAST at position 11, so twelve quotes are expected; Next
        // from 11 wraps to 0.
        tap(R.id.tab_geri);
        assertEquals(LAST, quote());
        assertEquals(11, preferences.getInt("sozIndex", -1));
        tap(R.id.tab_ileri);
        assertEquals(FIRST, quote());
        tap(R.id.tab_ileri);
        tap(R.id.tab_ileri);
        assertEquals(2, preferences.getInt("sozIndex", -1));
        tap(R.id.tab_geri);
        assertEquals(SECOND, quote());
        assertEquals(1, preferences.getInt("sozIndex", -1));
    }

    @Test
    public void swipeLeftGoesNextSwipeRightPreviousAndVerticalSwipesDoNothing() {
        start(null);
        swipe(-120, 0);
        assertEquals(SECOND, quote());
        // Vertical travel dominates here, so these read as top and bottom swipes, and the quote
        // must stay the same.
        swipe(0, -120);
        swipe(0, 120);
        assertEquals(SECOND, quote());
        // Two right swipes from SECOND go back through FIRST to LAST.
        swipe(120, 0);
        swipe(120, 0);
        assertEquals(LAST, quote());
    }

    @Test
    public void copyPutsQuoteOnClipboard() {
        start(null);
        tap(R.id.tab_ileri);
        tap(R.id.tab_kopyala);
        assertEquals(SECOND, clipboard());
    }

    @Test
    public void shareStartsChooserWithQuote() {
        start(null);
        tap(R.id.tab_paylas);
        assertEquals(FIRST, sharedText(shadowOf(activity).getNextStartedActivity()));
    }

    @Test
    public void favoriteTogglesTheRowsFlag() {
        start(null);
        tap(R.id.tab_ileri);
        // After one Next the shown quote is at position 1, and its row id is 2.
        tap(R.id.tab_favori);
        assertEquals(1, favori(2));
        assertEquals(0, favori(1));
        tap(R.id.tab_favori);
        assertEquals(0, favori(2));
    }

    @Test
    public void menuFavoritesOpensFavoritesScreen() {
        start(null);
        pick(R.id.favoriler);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(FavorilerActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void menuRateOpensMarketOrElseTheWebPage() {
        start(null);
        pick(R.id.yildiz);
        assertEquals("market://details?id=com.privirel.naturequotes",
                shadowOf(activity).getNextStartedActivity().getDataString());

        String page = "http://play.google.com/store/apps/details?id=com.privirel.naturequotes";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Registering an activity for the web page and enabling activity checks makes starting an
        // intent that nothing handles fail. The market link therefore fails now, and the page must
        // open instead.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(page)), browser);
        shadowOf(app).checkActivities(true);
        pick(R.id.yildiz);
        assertEquals(page, shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void menuOtherAppsOkOpensDeveloperPageAndCancelDoesNothing() {
        start(null);
        pick(R.id.uygulamalarim);
        press(DialogInterface.BUTTON_NEGATIVE);
        assertNull(shadowOf(activity).getNextStartedActivity());
        pick(R.id.uygulamalarim);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("https://play.google.com/store/apps/developer?id=Example+Studio",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void menuSettingsOkSavesResumeAndCancelDoesNot() {
        start(null);
        pick(R.id.ayarlar);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Clicking item 0 toggles the resume choice, which Cancel must discard and OK must save.
        dialog.getListView().performItemClick(null, 0, 0);
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(1, preferences.getInt("myChechBox", -1));

        pick(R.id.ayarlar);
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The item still being checked shows that the cancelled toggle was not kept.
        assertTrue(dialog.getListView().isItemChecked(0));
        dialog.getListView().performItemClick(null, 0, 0);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, preferences.getInt("myChechBox", -1));
    }

    @Test
    public void backAsksThenFinishesAndRequestsAnAd() {
        start(null);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
        assertEquals(1, interstitialRequests());
    }

    @Test
    public void restartFollowsResumeSettingAndIdExtra() {
        start(null);
        tap(R.id.tab_ileri);
        // With myChechBox at 1, a restart resumes at the saved position 1.
        start(null);
        assertEquals(SECOND, quote());

        // commit writes at once, so the next start reads 0.
        preferences.edit().putInt("myChechBox", 0).commit();
        start(null);
        assertEquals(FIRST, quote());
        assertEquals(0, preferences.getInt("sozIndex", -1));

        // The extra "3" shows FOURTH at position 3, while rows count from id 1, as the favourite
        // test shows.
        start(new Intent(app, MainActivity.class).putExtra("id", "3"));
        assertEquals(FOURTH, quote());
        // An id that is not a number falls back to the saved position.
        start(new Intent(app, MainActivity.class).putExtra("id", "abc"));
        assertEquals(FIRST, quote());
    }

    @Test
    public void bannerAtStartAndInterstitialEachTimeWeightedCountReaches15() {
        start(null);
        assertTrue(ShadowLog.getLogsForTag("Ads").stream().anyMatch(l -> l.msg.startsWith("banner requested")));
        // The bar's first selection at start counts one Next, so seven Copies reach 15.
        for (int i = 0; i < 7; i++)
            tap(R.id.tab_kopyala);
        assertEquals(1, interstitialRequests());
        // Seven more Copies add 14, one short of the next 15, so only the Next after them makes
        // the second request.
        for (int i = 0; i < 7; i++)
            tap(R.id.tab_kopyala);
        assertEquals(1, interstitialRequests());
        tap(R.id.tab_ileri);
        assertEquals(2, interstitialRequests());
    }
}
