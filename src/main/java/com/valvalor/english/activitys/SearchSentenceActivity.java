/*
 * Live search over the sentence database: each change to the input text runs two LIKE queries, one
 * in the language chosen in preferences and one in the study language, and lists the first result
 * set that has rows. The database is opened in onResume and closed in onPause, so queries only run
 * while the screen is in front. Rows use DetailCursorAdapter, and their button taps come back
 * through click, which copies text, toggles a favorite or plays audio in the same way as the
 * category detail screen. Audio is downloaded on a worker thread, and failures reach the UI thread
 * through mhandler as a toast.
 */
package com.valvalor.english.activitys;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.valvalor.english.R;
import com.valvalor.english.ui.adapter.DetailCursorAdapter;
import com.valvalor.english.utils.PreferencesUtils;
import com.valvalor.english.utils.Utils;

public class SearchSentenceActivity extends AppCompatActivity implements TextWatcher, View.OnClickListener,
        DetailCursorAdapter.CallBack {

    private EditText mSearchWord;
    private ListView mSearchList;
    private ImageView mBackButton;

    private DetailCursorAdapter cursorAdapter;
    private Context mContext;
    private Activity mActivity;

    private SQLiteDatabase db;
    /**
     * Language index read from preferences at the start of each non-empty query.
     */
    private int select = 0;
    private PreferencesUtils sharedPreferencesHelper;
    /**
     * Matches in the chosen language and in the study language; both are replaced together on each
     * query, so when one is non-null so is the other.
     */
    private Cursor mCursor, mCursorTarget;
    private static final int VOICE_NOT_SUPPORT = 404;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search);

        mContext = this;

        mActivity = this;

        mSearchWord = findViewById(R.id.input);
        mSearchList = findViewById(R.id.list_words);
        mBackButton = findViewById(R.id.btn_back);
        mSearchWord.addTextChangedListener(this);
        mBackButton.setOnClickListener(this);

        sharedPreferencesHelper = new PreferencesUtils(mContext, "datas");

    }


    @Override
    protected void onPause() {
        super.onPause();
        if (db != null) {
            db.close();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        db = Utils.openSQLiteDatabase(mContext);
        // Reruns the query for the text already typed, so the list is rebuilt against the newly
        // opened database after a pause.
        queryData(mSearchWord.getText().toString());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs a new query on every change of the text, once per keystroke.
        queryData(s.toString());
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            hideInput(this, mSearchWord);
            finish();
        }
    }

    /**
     * Hides the soft keyboard of the window that holds the given view; flag 0 requests no special
     * hiding behaviour.
     */
    public static void hideInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }


    private void queryData(String search) {

        // Empty text runs no query, so the list keeps the last results shown.
        if (search.length() != 0) {
            select = sharedPreferencesHelper.getInt("defaultlanguage", 0);
            String sql = Utils.getSelectLanguageSql(select);
            String sqlTarget = Utils.getStudyLanguageSql();

            // The cursors of the previous query, shown or not, are closed before new ones are made.
            if (mCursor != null) {
                mCursor.close();
                mCursorTarget.close();
            }
            // The search text is a bound argument wrapped in wildcards, so typing "cat" matches
            // rows containing "cat" anywhere.
            mCursor = db.rawQuery(sql, new String[]{"%" + search + "%"});
            mCursorTarget = db.rawQuery(sqlTarget, new String[]{"%" + search + "%"});

            // Matches in the chosen language come first; study-language matches are used only when
            // there are none. When both are empty, the empty mCursor is set so the list shows no
            // rows.
            if (mCursor.getCount() > 0) {
                cursorAdapter = new DetailCursorAdapter(this, mCursor, this);
                mSearchList.setAdapter(cursorAdapter);
            }else if(mCursorTarget.getCount()>0){
                cursorAdapter = new DetailCursorAdapter(this, mCursorTarget, this);
                mSearchList.setAdapter(cursorAdapter);
            }
            else{
                cursorAdapter = new DetailCursorAdapter(this, mCursor, this);
                mSearchList.setAdapter(cursorAdapter);
            }

        }
    }

    @Override
    public void click(View view) {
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
                    // sound1 is spoken in the voice of the language chosen in preferences, the
                    // other buttons in the study language.
                    playTTS(view.getTag(R.id.sound1).toString(), Utils.getSetLanguageVoice(sharedPreferencesHelper.getInt("defaultlanguage", 0)));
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

    private void playTTS(String fileName, String lang) {
        // Download and playback run off the UI thread; "voicespeed" defaults to 2.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (Utils.downLoadVoiceFile(fileName, lang, mActivity)) {
                    Utils.playDownLoadAudio(mActivity, sharedPreferencesHelper.getInt("voicespeed", 2));
                } else {
                    Message message = Message.obtain();
                    message.what = VOICE_NOT_SUPPORT;
                    mhandler.sendMessage(message);
                }

            }
        }).start();
    }

    //主线程Handler
    private Handler mhandler = new Handler() {
        // Bound to the main looper when the activity is built, so the toast is shown on the UI
        // thread.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == VOICE_NOT_SUPPORT) {
                Toast.makeText(mActivity, mActivity.getResources().getString(R.string.voice_not_support), Toast.LENGTH_SHORT).show();
            }
        }
    };
}
