/*
 * Shows the sentences of one category in a list, read from the local SQLite database by the
 * category id passed in the launching intent, with a banner ad below. DetailCursorAdapter draws
 * the rows and reports taps on their buttons back through click, which copies text, toggles a
 * favorite or plays audio. Audio is fetched and played on a worker thread by playTTS, and a failed
 * download is turned into a toast by mhandler on the UI thread. The database and cursor fields are
 * shared by onResume, DisplaySentenceById and onDestroy, and the query needs the database to be
 * opened first.
 */
package com.valvalor.english.activitys;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.valvalor.english.R;
import com.valvalor.english.ui.adapter.DetailCursorAdapter;
import com.valvalor.english.utils.PreferencesUtils;
import com.valvalor.english.utils.Utils;

public class DetailActivity extends AppCompatActivity implements View.OnClickListener,
        DetailCursorAdapter.CallBack {

    private ImageView mBackImage, mSearchImage;
    private TextView mTitle;
    private ListView mListView;
    private Context mContext;
    private Activity mActivity;
    private PreferencesUtils mPreferencesUtils;
    private int id;
    private SQLiteDatabase database;
    private Cursor mCursor;
    private DetailCursorAdapter mDetailCursorAdapter;
    private AdView mAdView;
    /**
     * Message code that the worker thread sends when a voice file cannot be downloaded; it is the
     * only code mhandler acts on.
     */
    private static final int VOICE_NOT_SUPPORT = 404;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_view);
        Intent intent = getIntent();
        mContext = this;
        mActivity = this;
        // Falls back to category 2 when the intent carries no "id" extra.
        id = intent.getIntExtra("id", 2);
        // Same "datas" preferences file as the other screens, so the language chosen on the
        // welcome screen is read here as "defaultlanguage".
        mPreferencesUtils = new PreferencesUtils(mContext, "datas");
        mBackImage = findViewById(R.id.back);
        mSearchImage = findViewById(R.id.search);
        mTitle = findViewById(R.id.title);
        mListView = findViewById(R.id.type_list);

        String title = intent.getStringExtra("title");
        mTitle.setText(title);

        mBackImage.setOnClickListener(this);
        mSearchImage.setOnClickListener(this);

        // The completion listener is empty and the ad request below does not wait for it.
        MobileAds.initialize(mActivity, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

    }




    @Override
    protected void onResume() {
        super.onResume();
        // The database and cursor are opened here rather than in onCreate. Those of the previous
        // resume are closed first, and onDestroy closes the last ones.
        if (database != null) {
            // mCursor is set in the same pass as database, so it is non-null whenever database is.
            mCursor.close();
            database.close();
        }
        database = Utils.openSQLiteDatabase(mContext);
        mCursor = DisplaySentenceById(id);
        // A new adapter is built on each resume to replace the one whose cursor was just closed.
        mDetailCursorAdapter = new DetailCursorAdapter(mContext, mCursor
                , this);
        mListView.setAdapter(mDetailCursorAdapter);
    }

    /**
     * 按钮点击事件
     */
    @Override
    public void onClick(View view) {
        // Two separate checks, but a view has one id, so at most one branch runs.
        if (view.getId() == R.id.back) {
            finish();
        }
        if (view.getId() == R.id.search) {
            Intent intent = new Intent(mContext, SearchSentenceActivity.class);
            mContext.startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCursor != null && !mCursor.isClosed()) {
            mCursor.close();
        }
        if (database != null) {
            database.close();
        }
    }

    /**
     * 从数据库按词条ID查询数据
     */
    private Cursor DisplaySentenceById(int id) {
        // The category id is joined into the SQL text; for id 2 this gives "select * from  data
        // WHERE  cid =2".
        String sql = "select * from  data  WHERE  cid =" + id;
        return database.rawQuery(sql, null);
    }

    /**
     * 列表子元素内部按钮点击事件，根据id区分按钮
     */
    @Override
    public void click(View view) {

        // Each row button carries the text it acts on as a tag keyed by a resource id. The whole
        // row and sound2 are spoken in the study language, and sound1 in the voice of the language
        // chosen in preferences.
        switch (view.getId()) {
            case R.id.copy:
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                if (view.getTag(R.id.copy).toString() != null) {
                    cm.setText(view.getTag(R.id.copy).toString());
                }
                break;
            case R.id.favrite:
                ImageView favrite = (ImageView) view;
                Utils.updateFavorite(favrite, view.getTag(R.id.favorite).toString(), mContext);
                break;
            case R.id.list_item:
                if (view.getTag(R.id.studysound).toString() != null) {
                    playTTS(view.getTag(R.id.studysound).toString(), Utils.getStudyLanguage());
                }
                break;
            case R.id.sound1:
                if (view.getTag(R.id.sound1).toString() != null) {
                    // The language index comes from "defaultlanguage", 0 when it was never set.
                    playTTS(view.getTag(R.id.sound1).toString(), Utils.getSetLanguageVoice(mPreferencesUtils.getInt("defaultlanguage", 0)));
                }
                break;
            case R.id.sound2:
                if (view.getTag(R.id.sound2).toString() != null) {
                    playTTS(view.getTag(R.id.sound2).toString(), Utils.getStudyLanguage());
                }
                break;
            default:
                break;

        }

    }

    /**
     * 下载播放声音文件
     */
    private void playTTS(String fileName, String lang) {
        // The download runs off the UI thread, and playback is started from the same worker thread
        // after the file arrives.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (Utils.downLoadVoiceFile(fileName, lang, mActivity)) {
                    // Playback speed comes from "voicespeed", 2 when it was never set.
                    Utils.playDownLoadAudio(mActivity, mPreferencesUtils.getInt("voicespeed", 2));
                } else {
                    // A toast cannot be shown from the worker thread, so the failure is posted to
                    // mhandler instead.
                    Message message = Message.obtain();
                    message.what = VOICE_NOT_SUPPORT;
                    mhandler.sendMessage(message);
                }

            }
        }).start();

    }

    //主线程Handler
    // 当从子线程把消息发送到UI线程后,UI线程能接收到消息,并且对UI进行操作
    private Handler mhandler = new Handler() {
        // The no-argument Handler binds to the looper of the thread that builds the activity, so
        // this runs on the main thread, where the toast can be shown.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == VOICE_NOT_SUPPORT) {
                Toast.makeText(mActivity, mActivity.getResources().getString(R.string.voice_not_support), Toast.LENGTH_SHORT).show();
            }
        }
    };

}
