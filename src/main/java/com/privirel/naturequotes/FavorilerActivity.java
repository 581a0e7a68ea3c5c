/*
 * Builds the favourites screen. It copies the bundled database when it is missing, reads every row
 * whose favori column is 1 into DataObject items, and closes the database. It then hands the list,
 * with the empty-list TextView, to MyRecyclerViewAdapter. Card taps only log their position under
 * LOG_TAG.
 */
package com.privirel.naturequotes;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Lists the favourite quotes as cards. With none, the empty-list text shows.
 */
public class FavorilerActivity extends AppCompatActivity {

    /**
     * FavorilerActivityTest looks up card taps by this tag's value, so renaming it breaks that
     * test.
     */
    private static String LOG_TAG = "FavorilerActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favoriler);

        DatabaseHelper dbHelper = new DatabaseHelper(this);
        // A failed copy is only logged, and the open below then works on whatever database file
        // exists.
        try {
            dbHelper.CreateDataBase();
        } catch (Exception e) {
            Log.w("hata", "Veritabanı oluşturulamadı ve kopyalanamadı!");
        }
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // Columns are asked for in id, soz, sahip order because the loop reads them by index 0 to
        // 2 straight into the DataObject constructor.
        Cursor imlec = db.query(getResources().getString(R.string.db_tablo), new String[]{"id", "soz", "sahip"},
                "favori=?", new String[]{"1"}, null, null, null);
        ArrayList<DataObject> favoriler = new ArrayList<>();
        while (imlec.moveToNext()) {
            favoriler.add(new DataObject(imlec.getString(0), imlec.getString(1), imlec.getString(2)));
        }
        // Both are closed before the adapter is built, so the cards show the in-memory list.
        imlec.close();
        db.close();

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        MyRecyclerViewAdapter adapter = new MyRecyclerViewAdapter(this, favoriler, (TextView) findViewById(R.id.txtBos));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new MyRecyclerViewAdapter.MyClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                Log.i(LOG_TAG, "Clicked on card " + position);
            }
        });
    }

    /**
     * Shows the empty-list text. It touches nothing of the activity, as the adapter calls it on an
     * instance made with new.
     */
    public void setVisible(TextView textView) {
        textView.setVisibility(View.VISIBLE);
    }
}
