/*
 * Binds each row of a category cursor to a grid cell showing the category name in the user's
 * chosen language and an image picked by Utils from the row's position. The row's _id and title
 * are stored as tags on the cell's layout, so a click handler can read them without touching the
 * cursor.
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

public class HomeGridViewAdapter extends CursorAdapter{

    private LayoutInflater inflater;
    private String[] titles;
    private Context mContext;
    private PreferencesUtils mPreferencesUtils;

    public HomeGridViewAdapter(Cursor cursor,Context context) {
        super(context,cursor);
        //  加载布局管理器
        inflater = LayoutInflater.from(context);
        this.mContext = context;
        mPreferencesUtils = new PreferencesUtils(mContext,"datas");

    }


    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return inflater.inflate(R.layout.gridview_type_item,parent,false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        if (view==null){
            view = inflater.inflate(R.layout.gridview_type_item,null);
        }
        LinearLayout linearLayout = view.findViewById(R.id.mLinearLayout);
        ImageView typeImage = view.findViewById(R.id.imageCatalogue);
        TextView typeName = view.findViewById(R.id.category_name);
        int language = mPreferencesUtils.getInt("defaultlanguage",0);
        String languagName = Utils.getSetLanguage(language);
        // The title column name is resolved from the "defaultlanguage" preference on every bind,
        // so the same cursor shows names in whichever language is set when the cell is drawn.
        String title  = cursor.getString(cursor.getColumnIndex(languagName));
        int id = cursor.getInt(cursor.getColumnIndex("_id"));
        typeName.setText(cursor.getString(cursor.getColumnIndex(languagName)));
        // Tag keys R.id.title_id and R.id.title are the keys HomeFragment reads when a cell is
        // tapped.
        linearLayout.setTag(R.id.title_id,id);
        linearLayout.setTag(R.id.title,title);
        // The image depends on the row position, not on _id, so a different row order in the query
        // result changes which image a category gets.
        Utils.setImageViewImage(typeImage,cursor.getPosition());

    }

    class ViewHolder {
        ImageView TypeImage;
        TextView TypeName;
    }
}
