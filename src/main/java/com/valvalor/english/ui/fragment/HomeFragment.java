/*
 * Shows the phrase categories from the local SQLite file data.db3 in a grid, with a search button
 * and an ad banner. On every resume it closes the previous cursor and database, reopens the file,
 * queries the title table and installs a new HomeGridViewAdapter; onDestroy closes them the same
 * way. Tapping a cell opens DetailActivity with the category id and title read from the cell's
 * tags, and the search icon opens SearchSentenceActivity.
 */
package com.valvalor.english.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.valvalor.english.R;
import com.valvalor.english.activitys.DetailActivity;
import com.valvalor.english.activitys.SearchSentenceActivity;
import com.valvalor.english.ui.adapter.HomeGridViewAdapter;
import com.valvalor.english.ui.home.HomeViewModel;

public class HomeFragment extends Fragment implements AdapterView.OnItemClickListener,View.OnClickListener{

    private HomeViewModel homeViewModel;
    private GridView mTypeList;
    private HomeGridViewAdapter mHomeGridViewAdapter;
    private Context mContext;
    private ImageView mSearch;
    private AdView mAdView;
    private Activity mActivity;
    /**
     * Non-null once onResume has opened the database; it serves as the sign that a cursor and
     * adapter exist to close.
     */
    private SQLiteDatabase db;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        homeViewModel = ViewModelProviders.of(this).get(HomeViewModel.class);
        // 装载布局
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        mSearch = view.findViewById(R.id.search);
        mTypeList = view.findViewById(R.id.type_list);
        mSearch.setOnClickListener(this);
        mSearch.setActivated(false);

        MobileAds.initialize(mActivity, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        mAdView = view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        return view;
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public void onResume(){
        super.onResume();
        // mContext is assigned only here, so openDB and both click handlers depend on onResume
        // having run first.
        mContext =  mActivity;
        // The cursor and database of the previous resume are closed before new ones are opened.
        if (db != null) {
            mHomeGridViewAdapter.getCursor().close();
            db.close();
        }
        // openDB has to run after mContext is set above, since it builds the database path from
        // it.
        mHomeGridViewAdapter = new HomeGridViewAdapter(openDB(),mContext);
        mTypeList.setAdapter(mHomeGridViewAdapter);
        mTypeList.setOnItemClickListener(this);

    }

    private Cursor openDB() {
        /*
         * Open the database in the app's files directory, or create a new one if not present
         */
        db = SQLiteDatabase.openOrCreateDatabase(mContext.getApplicationContext().getFilesDir().
                        getAbsolutePath() + "/data.db3",
                null);
        // Selects every column so the adapter can read _id and the title column for whichever
        // language is chosen.
        Cursor cursor = db.rawQuery("select * from  title", null);
        /*
         * A Cursor object, which is positioned before the first entry. Note
         * that Cursors are not synchronized, see the documentation for more
         * details.
         */
        return cursor;
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // Same cleanup as in onResume; db is not reset to null after closing, so this check only
        // skips the case where no resume ever opened it.
        if (db != null) {
            mHomeGridViewAdapter.getCursor().close();
            db.close();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Intent intent  = new Intent(mContext, DetailActivity.class);
        // Reads the tags keyed R.id.title_id and R.id.title, the keys HomeGridViewAdapter.bindView
        // uses; the id tag holds an Integer, which the cast unboxes.
        int titleId = (int) view.getTag(R.id.title_id);
        intent.putExtra("id",titleId );
        intent.putExtra("title", view.getTag(R.id.title).toString());
        startActivity(intent);
    }


    @Override
    public void onClick(View view) {
        // Only the search icon registers this fragment as its click listener, so the default
        // branch is never reached from this layout.
        switch (view.getId()) {
            case R.id.search:
                Intent intent = new Intent(mContext, SearchSentenceActivity.class);
                mContext.startActivity(intent);
                break;
            default:
                break;
        }
    }
}
