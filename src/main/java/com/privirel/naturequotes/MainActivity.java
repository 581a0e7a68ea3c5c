/*
 * Shows one quote at a time from an SQLite table and lets the user step through, copy, share or
 * favourite it. Those actions are counted toward loading full-screen ads. onCreate reads every row
 * into sozler as soz and sahip joined by "\n-", and into map from that string back to the row id.
 * It then picks the starting position from preferences or from the launching intent. Next and
 * Previous go through setIndex, which wraps the position, may save it under "sozIndex" and redraws
 * through IndexChanged.
 */
package com.privirel.naturequotes;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.IdRes;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.roughike.bottombar.BottomBar;
import com.roughike.bottombar.BottomBarTab;
import com.roughike.bottombar.OnTabReselectListener;
import com.roughike.bottombar.OnTabSelectListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainActivity extends AppCompatActivity {

    /**
     * Position in sozler of the quote on screen. setIndex keeps it within 0..size-1, but onCreate
     * assigns it directly without that check.
     */
    public int Index = 0;
    TextView textView;
    BottomBar bottomBar;
    BottomBarTab bottomBarTabFavori, bottomBarTabIleri, bottomBarTabGeri;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    RelativeLayout rLSozler;
    DatabaseHelper dbHelper;
    SQLiteDatabase db;
    /**
     * One entry per table row, in query order. Each entry is soz and sahip joined by "\n-", and
     * this exact string is also the key into map.
     */
    List<String> sozler = new ArrayList<>();
    /**
     * Maps each displayed string to its row id, so Favorite can find the row for the quote on
     * screen. If two rows produce the same string, the later row's id replaces the earlier one.
     */
    Map<String, String> map = new HashMap<>();
    Bundle extras;
    /**
     * Counts actions since the last interstitial load; ReklamGosterim resets it to 0 at 15.
     */
    int reklamGosterim = 0;
    /**
     * Stays true until the first setIndex call finishes, and stops that first call from saving.
     */
    boolean ilkMi = true;
    ScrollView scrollView;
    InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        editor = preferences.edit();
        // "myChechBox" holds 1 when resuming from the last quote is on and 0 when off. -1 means it
        // was never stored, so first launch writes 1 and resuming starts enabled.
        int MyChecBox = preferences.getInt("myChechBox", -1);
        if (MyChecBox == -1) {
            editor.putInt("myChechBox", 1);
            editor.commit();
        }
        // Likewise seeds the saved position with 0 on first launch.
        int MyNum = preferences.getInt("sozIndex", -1);
        if (MyNum == -1) {
            editor.putInt("sozIndex", 0);
            editor.commit();
        }
        extras = getIntent().getExtras();

        MobileAds.initialize(this, getResources().getString(R.string.app_id));
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.tamEkran_ad_unit_id));
        // The listener shows the interstitial in onAdLoaded, so each successful reklamiYukle call
        // leads straight to a full-screen ad with no separate show step.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();

            }

            @Override
            public void onAdLoaded() {
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
            }
        });
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice("DAF3E162C8ECA9D1B4C4830DAAAF5F27")
                .build();


        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest1 = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice("DAF3E162C8ECA9D1B4C4830DAAAF5F27")
                .build();
        mAdView.loadAd(adRequest1);

        dbHelper = new DatabaseHelper(this);
        // A failure here is only logged; the query below still runs against whatever
        // getReadableDatabase opens.
        try {
            dbHelper.CreateDataBase();
        } catch (Exception e) {
            Log.w("hata", "Veritabanı oluşturulamadı ve kopyalanamadı!");
        }
        db = dbHelper.getReadableDatabase();
        // The single element goes into the SELECT column list unchanged, so its commas yield the
        // three columns id, soz and sahip.
        String getColumnName[] = new String[]{"id,soz,sahip"};
        Cursor imlec = db.query(getResources().getString(R.string.db_tablo), getColumnName, null, null, null, null, null);

        while (imlec.moveToNext()) {
            String id = imlec.getString(imlec.getColumnIndex("id"));
            String soz = imlec.getString(imlec.getColumnIndex("soz"));
            String sahip = imlec.getString(imlec.getColumnIndex("sahip"));
            // Both collections use the same joined string that GetActiveText returns. That is why
            // map.get(GetActiveText()) recovers the id of the quote on screen.
            sozler.add(soz + "\n-" + sahip);
            map.put(soz + "\n-" + sahip, id);
        }
        imlec.close();
        // Closed after loading; Favorite opens its own handle on each call.
        db.close();

        textView = (TextView) findViewById(R.id.txtSoz);
        // Requires at least one row, because sozler.get(0) throws on an empty table. This text is
        // replaced below once the start position is chosen.
        textView.setText(sozler.get(0));

        bottomBar = (BottomBar) findViewById(R.id.bottomBar);
        bottomBar.setDefaultTabPosition(4);
        bottomBarTabFavori = (BottomBarTab) findViewById(R.id.tab_favori);
        bottomBarTabIleri = (BottomBarTab) findViewById(R.id.tab_ileri);
        bottomBarTabGeri = (BottomBarTab) findViewById(R.id.tab_geri);
        bottomBar.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelected(@IdRes int tabId) {
                if (tabId == R.id.tab_ileri)
                    Next(null);
                if (tabId == R.id.tab_geri)
                    Previous(null);
                if (tabId == R.id.tab_kopyala)
                    Copy();
                if (tabId == R.id.tab_paylas)
                    Share();
                if (tabId == R.id.tab_favori)
                    Favorite(map.get(GetActiveText()));
            }
        });
        // Same dispatch as on selection, so tapping the already selected tab repeats its action;
        // pressing next again moves forward again.
        bottomBar.setOnTabReselectListener(new OnTabReselectListener() {
            @Override
            public void onTabReSelected(@IdRes int tabId) {
                if (tabId == R.id.tab_ileri)
                    Next(null);
                if (tabId == R.id.tab_geri)
                    Previous(null);
                if (tabId == R.id.tab_kopyala)
                    Copy();
                if (tabId == R.id.tab_paylas)
                    Share();
                if (tabId == R.id.tab_favori)
                    Favorite(map.get(GetActiveText()));
            }
        });

        rLSozler = (RelativeLayout) findViewById(R.id.rLSozler);
        // Swipes only change the bar's default tab position. No quote navigation happens here, and
        // vertical swipes do nothing.
        rLSozler.setOnTouchListener(new OnSwipeTouchListener(MainActivity.this) {
            public void onSwipeRight() {
                bottomBar.setDefaultTabPosition(0);
            }

            public void onSwipeLeft() {
                bottomBar.setDefaultTabPosition(4);
            }

            public void onSwipeBottom() {
            }

            @Override
            public void onSwipeTop() {
            }
        });

        if (preferences.getInt("myChechBox", -1) == 1) {
            try {
                // Resume on: show the saved position. It is assigned directly, so setIndex does
                // not wrap it and it is not written back.
                Index = preferences.getInt("sozIndex", -1);
                IndexChanged();
            } catch (NumberFormatException e) {
                Index = 0;
                IndexChanged();
            }
        } else {
            // Resume off: start at the first quote and overwrite the saved position with 0.
            Index = 0;
            editor.putInt("sozIndex", 0);
            editor.commit();
            IndexChanged();
        }
        if (extras != null) {
            int boyut = 0;
            // The intent's "id" extra is used only when resuming is off. With resuming on, the
            // saved position wins and the extras are ignored.
            if (preferences.getInt("myChechBox", -1) == 0) {
                // The value is used as a position in sozler, not looked up in map. For example,
                // "5" shows sozler.get(5), the sixth loaded quote.
                String s = (String) extras.get("id");

                try {
                    // Integer.parseInt throws NumberFormatException for null or non-numeric text,
                    // so a missing "id" lands in the catch below.
                    boyut = Integer.parseInt(s);
                    if (boyut != 0) {
                        Index = boyut;
                        IndexChanged();
                    } else {
                        // Zero means no override. This branch runs only with resuming off, where
                        // sozIndex was just set to 0, so the first quote is shown.
                        Index = preferences.getInt("sozIndex", -1);
                        IndexChanged();
                    }

                } catch (NumberFormatException e) {
                    // The failed parse never assigned boyut, so it is still 0 here and this always
                    // falls back to the saved position.
                    if (boyut != 0) {
                        Index = boyut;
                        IndexChanged();
                    } else {
                        Index = preferences.getInt("sozIndex", -1);
                        IndexChanged();
                    }
                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.favoriler:
                // Opening favourites counts as two actions toward the next interstitial.
                Intent myIntent = new Intent(this, FavorilerActivity.class);
                startActivity(myIntent);
                ReklamGosterim(2);
                break;
            case R.id.yildiz:
                // Tries the store app through a market: URI first. If no activity handles it, it
                // falls back to the store's web page for the same package name.
                Uri uri = Uri.parse("market://details?id=" + this.getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + this.getPackageName())));
                }
                break;
            case R.id.uygulamalarim:
                // Asks for confirmation before leaving the app for the developer's store listing;
                // CANCEL just dismisses.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.quit_dig_apps);
                builder.setMessage(R.string.quit_dig_apps_msg);
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("https://play.google.com/store/apps/developer?id=Example+Studio"));
                        startActivity(intent);
                    }
                });
                builder.setNegativeButton("CANCEL", null);
                builder.show();
                break;
            case R.id.ayarlar:
                final CharSequence[] items = {"Resume from last quote"};
                final boolean[] checkedItems = new boolean[1];

                // The checkbox starts checked only when the stored value is exactly 1.
                if (preferences.getInt("myChechBox", -1) == 1) {
                    checkedItems[0] = true;
                } else {
                    checkedItems[0] = false;
                }
                final ArrayList seletedItems = new ArrayList();

                AlertDialog dialog1 = new AlertDialog.Builder(this)
                        .setTitle("Settings")
                        .setMultiChoiceItems(items, checkedItems,
                                new DialogInterface.OnMultiChoiceClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int indexSelected, boolean isChecked) {
                                        // Toggling only stages the new value on editor. Nothing is
                                        // persisted until OK commits it, and Cancel commits
                                        // nothing.
                                        if (isChecked) {
                                            editor.putInt("myChechBox", 1);
                                            seletedItems.add(indexSelected);
                                        } else {
                                            editor.putInt("myChechBox", 0);
                                            seletedItems.remove(Integer.valueOf(indexSelected));
                                        }
                                    }
                                })
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                editor.commit();
                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {

                            }
                        })
                        .create();
                dialog1.show();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back asks for confirmation instead of leaving at once. On OK the activity finishes and
        // an interstitial is requested, which the listener shows once loaded.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.quit_dig_confirmation);
        builder.setMessage(R.string.quit_dig_confirmation_msg);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                finish();
                reklamiYukle();
            }
        });
        builder.setNegativeButton("CANCEL", null);
        builder.show();
    }


    private void reklamiYukle() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice("DAF3E162C8ECA9D1B4C4830DAAAF5F27")
                .build();

        mInterstitialAd.loadAd(adRequest);
    }

    // Counts user actions and loads an interstitial ad once 15 have accumulated
    public void ReklamGosterim(int deger) {
        // Counts one step at a time so the threshold is hit exactly. For example, a counter of 14
        // with deger 2 reaches 15, resets to 0 and loads an ad; the second step then leaves it at
        // 1.
        for (int l = 0; l < deger; l++) {
            reklamGosterim = reklamGosterim + 1;
            if (reklamGosterim >= 15) {
                reklamGosterim = 0;
                reklamiYukle();
            }
        }
    }

    public void setIndex(int index) {
        // Wraps at both ends. With 10 quotes, 10 becomes 0 and -1 becomes 9, so Next on the last
        // quote returns to the first.
        if (index >= getListCount())
            index = 0;
        if (index < 0)
            index = getListCount() - 1;
        this.Index = index;
        // The first call after creation only redraws. Later calls also persist the new position,
        // but only while resuming is on.
        if (ilkMi == false) {
            if (preferences.getInt("myChechBox", -1) == 1) {
                editor = preferences.edit();
                editor.putInt("sozIndex", index);
                editor.commit();
            }
        }
        IndexChanged();
        ilkMi = false;
    }

    int getListCount() {
        return this.sozler.size();
    }

    public void IndexChanged() {
        textView.setText(GetActiveText());
    }

    public String GetActiveText() {
        // Throws IndexOutOfBoundsException when Index is outside the list; only setIndex guards
        // against that.
        return sozler.get(getIndex());
    }

    public int getIndex() {
        return Index;
    }

    public void Next(View view) {
        // Each step counts as one action, while most other actions count two.
        setIndex(getIndex() + 1);
        ReklamGosterim(1);
    }

    public void Previous(View view) {
        setIndex(getIndex() - 1);
        ReklamGosterim(1);
    }

    public void Copy() {
        // Before Honeycomb the legacy text clipboard is used, with no toast and nothing counted.
        // Newer versions store a ClipData, show a centred toast and count two actions.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(GetActiveText());
        } else {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Copied", GetActiveText());
            clipboard.setPrimaryClip(clip);
            Toast toast = Toast.makeText(getApplicationContext(), "Copied to quote", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            ReklamGosterim(2);
        }
    }

    public void Share() {
        // Sends the on-screen string through the system chooser so the user picks the target app;
        // the subject is left empty.
        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        String shareBody = GetActiveText();
        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "");
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
        startActivity(Intent.createChooser(sharingIntent, "Share"));
        ReklamGosterim(2);
    }

    // Toggles the favourite flag of the quote with the given id
    public void Favorite(String id) {
        // Opens a fresh handle on each call, since onCreate closed its own.
        db = dbHelper.getReadableDatabase();
        String val = "";
        Cursor c = db.rawQuery("SELECT favori FROM " + getResources().getString(R.string.db_tablo) + " WHERE id=" + id, null);
        // With no matching row, val stays "" and neither branch below runs. Nothing changes and no
        // toast appears, but the action is still counted.
        if (c.moveToFirst()) {
            val = c.getString(0);
        }
        c.close();
        // Flips the flag: "1" becomes 0 and "0" becomes 1, and any other stored value is left as
        // it is.
        if (val.equals("1")) {
            db.execSQL("UPDATE " + getResources().getString(R.string.db_tablo) + " SET favori=0 WHERE id=" + id);
            Toast toast = Toast.makeText(getApplicationContext(), "Removed from favorites list", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else if (val.equals("0")) {
            db.execSQL("UPDATE " + getResources().getString(R.string.db_tablo) + " SET favori=1 WHERE id=" + id);
            Toast toast = Toast.makeText(getApplicationContext(), "Added to favorites list", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
        db.close();
        ReklamGosterim(2);
    }
}
