/*
 * Binds each cursor row to a list item showing a phrase in the user's chosen language and in the
 * study language, with two speaker icons, a favorite icon and a copy icon. The chosen language's
 * column name comes from the "defaultlanguage" preference through Utils.getSetLanguage, and the
 * study column from Utils.getStudyLanguage. Each clickable child gets this adapter as its listener
 * and forwards the tapped view to the CallBack, which tells the control by its id and reads the
 * phrase text from the view's tags.
 */
package com.valvalor.english.ui.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvalor.english.R;
import com.valvalor.english.utils.PreferencesUtils;
import com.valvalor.english.utils.Utils;

public class DetailCursorAdapter extends CursorAdapter implements View.OnClickListener {
    private LayoutInflater mInflater;
    private Context mContext;
    private CallBack mCallBack;
    private PreferencesUtils sharedPreferencesHelper;

    /**
     * Receives the clicked child view; the receiver reads the phrase from the tag keyed by the
     * control's id, except the favorite icon (R.id.favorite) and the row (R.id.studysound).
     */
    public interface CallBack {
        void click(View item);
    }

    public DetailCursorAdapter(Context context, Cursor cursor,CallBack callBack) {
        super(context, cursor);
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mCallBack = callBack;
        sharedPreferencesHelper = new PreferencesUtils(context,"datas");
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        if(view==null) {
            view = mInflater.inflate(R.layout.subtitle_lisitem, null);
        }
        TextView setLanguageTextView = view.findViewById(R.id.text1);
        TextView studyTextView = view.findViewById(R.id.text2);
        ImageView setLanguageSound = view.findViewById(R.id.sound1);
        ImageView studyLanguageSound = view.findViewById(R.id.sound2);
        ImageView favoriteView = view.findViewById(R.id.favrite);
        ImageView copyView = view.findViewById(R.id.copy);
        LinearLayout listLayout = view.findViewById(R.id.list_item);
        String languageName1;
        String languageName2;
        setLanguageSound.setOnClickListener(this);
        studyLanguageSound.setOnClickListener(this);
        favoriteView.setOnClickListener(this);
        copyView.setOnClickListener(this);
        listLayout.setOnClickListener(this);
        // Read on every bind, so a language change shows as soon as rows are rebound.
        int language = sharedPreferencesHelper.getInt("defaultlanguage",0);
        languageName1 = Utils.getSetLanguage(language);
        String favriteString = "0";
        // The favorite column holds "1" for a favorited phrase; any other value, "0" included,
        // shows the unfavorited icon.
        if (cursor.getString(cursor.getColumnIndex("favorite")).equals("1")) {
            favriteString = "1";
        }
        if (favriteString.equals("1")) {
            favoriteView.setImageResource(R.drawable.menu_favorited);
        } else {
            favoriteView.setImageResource(R.drawable.menu_favorate);
        }
        languageName2 = Utils.getStudyLanguage();
        setLanguageTextView.setText(cursor.getString(cursor.getColumnIndex(languageName1)));
        studyTextView.setText(cursor.getString(cursor.getColumnIndex(languageName2)));
        // The tags carry phrase text to the click handler: the first speaker gets the
        // chosen-language text, while the second speaker, the favorite icon, the copy icon and the
        // whole row all get the study-language text.
        setLanguageSound.setTag(R.id.sound1,cursor.getString(cursor.getColumnIndex(languageName1)));
        studyLanguageSound.setTag(R.id.sound2,cursor.getString(cursor.getColumnIndex(languageName2)));
        favoriteView.setTag(R.id.favorite,cursor.getString(cursor.getColumnIndex(languageName2)));
        copyView.setTag(R.id.copy,cursor.getString(cursor.getColumnIndex(languageName2)));
        listLayout.setTag(R.id.studysound,cursor.getString(cursor.getColumnIndex(languageName2)));
    }


    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return mInflater.inflate(R.layout.subtitle_lisitem,parent,false);
    }

    /**
     * One listener serves all five controls; the callback separates them by view id.
     */
    @Override
    public void onClick(View view){
        mCallBack.click(view);
    }
}
