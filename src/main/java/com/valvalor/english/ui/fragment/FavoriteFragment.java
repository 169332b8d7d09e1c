/*
 * Shows the user's favorite phrases in a list with an ad banner, switching to an empty-state
 * layout when the favorites cursor has no rows. Each resume rebuilds the cursor from
 * Utils.getFavoriteCursor and makes a new DetailCursorAdapter, and onStop closes the cursor. Taps
 * on row controls come back through the adapter's callback: the favorite icon updates the entry
 * through Utils and reloads the list, copy puts text on the clipboard, and the row or speaker
 * icons download and play speech on a worker thread. A failed download is reported to the main
 * thread through a Handler.
 */
package com.valvalor.english.ui.fragment;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.valvalor.english.R;
import com.valvalor.english.ui.adapter.DetailCursorAdapter;
import com.valvalor.english.utils.PreferencesUtils;
import com.valvalor.english.utils.Utils;

public class FavoriteFragment extends Fragment implements DetailCursorAdapter.CallBack {

    /**
     * Message code the speech thread sends when the voice file cannot be downloaded.
     */
    private static final int VOICE_NOT_SUPPORT = 404;
    private Cursor mCursor;
    private DetailCursorAdapter mDetailCursorAdapter;
    private ListView mListView;
    private RelativeLayout mHistoryNull;
    private LinearLayout mListLayout;
    private AdView mAdView;
    private Activity mActivity;
    private PreferencesUtils mPreferencesUtils;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        // 装载布局
        View view = inflater.inflate(R.layout.activity_favorite, container, false);
        mListView = view.findViewById(R.id.list_words);
        mHistoryNull = view.findViewById(R.id.historyEmpty);
        mListLayout = view.findViewById(R.id.list_layout);
        // onAttach runs before onCreateView, so mActivity is already set here. The completion
        // listener ignores the result, and the ad request is sent without waiting for
        // initialization.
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
        // Same "datas" preferences file the adapters read, so "defaultlanguage" agrees between
        // list columns and voices.
        mPreferencesUtils = new PreferencesUtils(mActivity,"datas");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume makes the list reflect favorites changed while the fragment
        // was not shown.
        updateView();
    }

    @Override
    public void onStop() {
        super.onStop();
        // The adapter keeps this cursor, so it is closed on stop and updateView opens a fresh one
        // on the next resume.
        if ((mCursor != null) && (!mCursor.isClosed())) {
            mCursor.close();
        }
    }


    private void updateView() {
        // Closes the previous cursor before replacing it, including one that onStop already
        // closed.
        if (mCursor != null) {
            mCursor.close();
        }
        mCursor = Utils.getFavoriteCursor(mActivity);
        // A null cursor falls to the else branch and shows the list layout; only a cursor with
        // zero rows shows the empty view.
        if (mCursor!=null && mCursor.getCount() == 0) {
            mHistoryNull.setVisibility(View.VISIBLE);
            mListLayout.setVisibility(View.GONE);
        } else {
            mHistoryNull.setVisibility(View.GONE);
            mListLayout.setVisibility(View.VISIBLE);
        }
        // A new adapter is built each time because the previous one still refers to the cursor
        // closed above.
        mDetailCursorAdapter = new DetailCursorAdapter(mActivity, mCursor, this);
        mListView.setAdapter(mDetailCursorAdapter);
    }

    @Override
    public void click(View item) {
        switch (item.getId()) {
            case R.id.favrite:
                // The favorite tag holds the study-language text, which names the phrase for
                // Utils.updateFavorite; the list is reloaded afterwards so it matches the new
                // favorite state.
                Utils.updateFavorite((ImageView) item, item.getTag(R.id.favorite).toString(), mActivity);
                updateView();
                break;
            case R.id.copy:
                ClipboardManager clipboard =
                        (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                if (item.getTag(R.id.copy).toString() != null) {
                    clipboard.setText(item.getTag(R.id.copy).toString());
                }
                break;
            case R.id.list_item:
                // A tap on the row itself plays the study-language text with the study voice, the
                // same as the second speaker.
                String studySound = item.getTag(R.id.studysound).toString();
                    if (studySound != null) {
                        playTTS(studySound, Utils.getStudyLanguage());
                    }
                break;
            case R.id.sound1:
                String sourceString = item.getTag(R.id.sound1).toString();
                    if (sourceString != null) {
                        // The first speaker speaks the chosen-language text, with the voice found
                        // from the same "defaultlanguage" setting that picks the column.
                        playTTS(sourceString, Utils.getSetLanguageVoice(mPreferencesUtils.getInt("defaultlanguage",0)));
                    }
                break;
            case R.id.sound2:
                String targetString = item.getTag(R.id.sound2).toString();
                    if (targetString != null) {
                        playTTS(targetString, Utils.getStudyLanguage());
                    }
                break;
            default:
                break;
        }
    }

    /**
     * Download and playback run on a new thread so the network call stays off the main thread;
     * playback speed comes from the "voicespeed" preference, default 2.
     */
    private void playTTS(final String text, final String language) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (Utils.downLoadVoiceFile(text, language,mActivity)) {
                    Utils.playDownLoadAudio(mActivity,mPreferencesUtils.getInt("voicespeed",2));
                } else {
                    // Toasts are shown on the main thread, so the failure is posted to mhandler
                    // instead of being shown from this thread.
                    Message msg = Message.obtain();
                    msg.what = VOICE_NOT_SUPPORT;
                    mhandler.sendMessage(msg);
                }
            }
        }).start();
    }

    /**
     * Created with the no-argument constructor during field initialization, so it is bound to the
     * looper of the thread that constructs the fragment, normally the main thread.
     */
    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == VOICE_NOT_SUPPORT) {
                Toast.makeText(mActivity, mActivity.getResources().getString(R.string.voice_not_support),
                        Toast.LENGTH_SHORT).show();
            }
        };
    };
}
