/*
 * Binds a list of DataObject items to card views with copy, share and remove buttons. It keeps its
 * own interstitial and action counter, separate from MainActivity's. Each card shows getmText2()
 * and getmText3() joined by "\n-". Copy and share use getmText2() only, while remove passes
 * getmText1() to Kaldir as the row id and then drops the item. When the list is empty at
 * construction or after a removal, a new FavorilerActivity instance calls setVisible on the
 * supplied empty-state TextView.
 */
package com.privirel.naturequotes;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

public class MyRecyclerViewAdapter extends RecyclerView.Adapter<MyRecyclerViewAdapter.DataObjectHolder> {
    private static String LOG_TAG = "MyRecyclerViewAdapter";
    /**
     * Static, so one listener serves every adapter instance, and the latest setOnItemClickListener
     * call replaces it for all of them.
     */
    private static MyClickListener myClickListener;
    SQLiteDatabase db;
    DatabaseHelper dbHelper;
    /**
     * Starts at 0 for each new adapter and is never reset, so ReklamGosterim tests for multiples
     * of 10.
     */
    int reklamGosterim = 0;
    InterstitialAd mInterstitialAd;
    private ArrayList<DataObject> mDataset;
    private Activity mactivity;
    private TextView mTxtBos;

    public MyRecyclerViewAdapter(Activity myActivity, ArrayList<DataObject> myDataset, TextView myTxtBos) {
        mactivity = myActivity;
        mDataset = myDataset;
        mTxtBos = myTxtBos;
        mInterstitialAd = new InterstitialAd(mactivity);
        mInterstitialAd.setAdUnitId(mactivity.getResources().getString(R.string.tamEkran_ad_unit_id));
        // As in MainActivity, the ad is shown from onAdLoaded, so each reklamiYukle call ends in a
        // full-screen ad once one loads.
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
        if (mDataset.size() == 0) {
            FavorilerActivity favorilerActivity = new FavorilerActivity();
            favorilerActivity.setVisible(mTxtBos);
        }
    }

    public void setOnItemClickListener(MyClickListener myClickListener) {
        this.myClickListener = myClickListener;
    }

    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view_row, parent, false);
        DataObjectHolder dataObjectHolder = new DataObjectHolder(view);
        return dataObjectHolder;
    }

    @Override
    public void onBindViewHolder(DataObjectHolder holder, final int position) {

        // Each bind attaches fresh listeners that capture this bind's position. deleteItem's full
        // refresh rebinds the rows, so those captured positions follow the shrinking list.
        holder.txtSoz.setText(mDataset.get(position).getmText2() + "\n-" + mDataset.get(position).getmText3());
        holder.iVKopyala.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Copy(mDataset.get(position).getmText2());
                    }
                });
        holder.iVPaylas.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Share(mDataset.get(position).getmText2());
                    }
                });
        holder.iVKapat.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The database flag is cleared first, then the item leaves the list, and
                        // only then is the shrunk list checked for emptiness.
                        Kaldir(mDataset.get(position).getmText1());
                        deleteItem(position);
                        if (mDataset.size() == 0) {
                            FavorilerActivity favorilerActivity = new FavorilerActivity();
                            favorilerActivity.setVisible(mTxtBos);
                        }
                    }
                });
    }

    public void addItem(DataObject dataObj, int index) {
        // index must lie in 0..size, or ArrayList.add throws.
        mDataset.add(index, dataObj);
        notifyItemInserted(index);
    }

    public void deleteItem(int index) {
        // notifyItemRemoved animates the removal, and notifyDataSetChanged then rebinds every
        // remaining row so their click handlers get updated positions.
        mDataset.remove(index);
        notifyItemRemoved(index);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    public void Copy(String soz) {
        // Only the Honeycomb-and-later branch shows a toast and counts two actions.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) mactivity.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(soz);
        } else {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) mactivity.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Copied", soz);
            clipboard.setPrimaryClip(clip);
            Toast toast = Toast.makeText(mactivity.getApplicationContext(), "Copied to quote", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            ReklamGosterim(2);
        }
    }

    public void Share(String soz) {
        // Shares only the quote text through the system chooser and counts two actions.
        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        String shareBody = soz;
        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "");
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
        mactivity.startActivity(Intent.createChooser(sharingIntent, "Share"));
        ReklamGosterim(2);
    }

    // Clears the favourite flag of the quote with the given id
    public void Kaldir(String id) {
        // Creates a new helper and database handle on every call, and CreateDataBase failures are
        // only logged. If the id matches no row, the UPDATE changes nothing and the toast still
        // appears.
        dbHelper = new DatabaseHelper(mactivity);
        try {
            dbHelper.CreateDataBase();
        } catch (Exception e) {
            Log.w("hata", "Veritabanı oluşturulamadı ve kopyalanamadı!");
        }
        db = dbHelper.getReadableDatabase();
        db.execSQL("UPDATE " + mactivity.getResources().getString(R.string.db_tablo) + " SET favori=0 WHERE id=" + id);
        db.close();
        Toast toast = Toast.makeText(mactivity.getApplicationContext(), "Removed from favorites list", Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
        ReklamGosterim(2);
    }

    private void reklamiYukle() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice("DAF3E162C8ECA9D1B4C4830DAAAF5F27")
                .build();

        mInterstitialAd.loadAd(adRequest);
    }

    // Loads an interstitial ad on every tenth counted action
    public void ReklamGosterim(int deger) {
        // For example, a counter of 9 with deger 2 reaches 10, which loads an ad, and then 11; the
        // next load comes at 20.
        for (int l = 0; l < deger; l++) {
            reklamGosterim = reklamGosterim + 1;
            if (reklamGosterim % 10 == 0)
                reklamiYukle();
        }
    }

    /**
     * Callback for taps on a whole card, receiving the adapter position and the tapped view.
     */
    public interface MyClickListener {
        public void onItemClick(int position, View v);
    }

    public static class DataObjectHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        TextView txtSoz;
        ImageView iVKopyala, iVPaylas, iVKapat;

        public DataObjectHolder(final View itemView) {
            super(itemView);
            txtSoz = (TextView) itemView.findViewById(R.id.textView);
            iVKopyala = (ImageView) itemView.findViewById(R.id.iVKopyala);
            iVPaylas = (ImageView) itemView.findViewById(R.id.iVPaylas);
            iVKapat = (ImageView) itemView.findViewById(R.id.iVKapat);
            // The holder itself handles taps on the card root and forwards getAdapterPosition() to
            // the shared static listener.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            myClickListener.onItemClick(getAdapterPosition(), v);
        }
    }
}
