/*
 * First-run screen where the user picks a language from a list of countries, stored by row
 * position as "defaultlanguage". The start button opens HomeActivity and sets the "firsttime"
 * flag, and once the flag is set later launches go straight on from onCreate. Each resume also
 * copies the bundled data.db asset into the app's files directory as data.db3 when that file is
 * not there yet.
 */
package com.valvalor.english.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.valvalor.english.R;
import com.valvalor.english.data.CountryFlagArray;
import com.valvalor.english.ui.adapter.CountrySelectAdapter;
import com.valvalor.english.utils.PreferencesUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Welcome extends AppCompatActivity implements AdapterView.OnItemClickListener {

    private Button mStartButton;
    private Context mContext;
    private ListView mCountryList;
    private CountrySelectAdapter mCountrySelectAdapter;
    private PreferencesUtils mPreferencesUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        mContext = this;


        mPreferencesUtils = new PreferencesUtils(mContext, "datas");

        mCountryList = findViewById(R.id.country_list);

        mStartButton = findViewById(R.id.start);
        mStartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goMainActivity();
                // The flag is still written after goMainActivity, since finish does not end this
                // click handler.
                mPreferencesUtils.putBoolean("firsttime", true);
            }
        });
        // When the flag is already true the list is never used; the activity moves on at once.
        if (mPreferencesUtils.getBoolean("firsttime",false)) {
            goMainActivity();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The adapter and listener are set again on each resume.
        mCountrySelectAdapter = new CountrySelectAdapter(mContext, R.layout.select_language_item
                , CountryFlagArray.getCountryFlagArray(mContext));
        mCountryList.setAdapter(mCountrySelectAdapter);
        mCountryList.setOnItemClickListener(this);
        copyDataBases();
    }

    /**
     * 单击列表子项目响应事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Stores the row index, so tapping the third row stores 2, then redraws the rows.
        mPreferencesUtils.putInt("defaultlanguage", position);
        mCountrySelectAdapter.notifyDataSetChanged();
    }


    private void goMainActivity() {
        Intent intent = new Intent(this, HomeActivity.class);
        startActivity(intent);
        // Finishing removes this screen from the back stack, so back does not return to it.
        finish();


    }

    private void copyDataBases() {


        String databaseFilename = getApplicationContext().getFilesDir().getAbsolutePath() + "/data.db3";
        File dbf = new File(databaseFilename);
        // The copy happens only when the file is missing, so an existing data.db3 is never
        // overwritten.
        if (!dbf.exists()){
        FileOutputStream fos = null;
        InputStream is = null;

        try {
            is = getAssets().open("data.db");
            fos = new FileOutputStream(dbf);
            // Copies in 1024-byte chunks until read returns -1 at the end of the asset.
            byte[] buffer = new byte[1024];
            int byteCount = 0;
            while ((byteCount = is.read(buffer)) != -1) {
                fos.write(buffer, 0, byteCount);
            }
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
            // A partial copy is removed, so the next resume copies the asset again.
            dbf.delete();
        } finally {
            // Each stream is closed on its own, so a failure closing one still lets the other
            // close.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
       }

    }




}
