/*
 * Renders each CountryFlag as a row with a flag image, a country name and a check mark, reusing
 * row views through a ViewHolder stored as the view tag. The check mark goes on the row whose
 * position equals the "defaultlanguage" integer in the "datas" preferences, so with nothing stored
 * the first entry, position 0, is checked.
 */
package com.valvalor.english.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvalor.english.R;
import com.valvalor.english.data.CountryFlag;
import com.valvalor.english.utils.PreferencesUtils;

import java.util.List;

public class CountrySelectAdapter extends ArrayAdapter<CountryFlag> {

    private int resourceId;

    private Context mContext;

    private PreferencesUtils mPreferencesUtils;

    public CountrySelectAdapter(Context context, int textViewResourceId,
                         List<CountryFlag> objects){
        super(context,textViewResourceId,objects);
        resourceId = textViewResourceId;
        mContext = context;
        mPreferencesUtils = new PreferencesUtils(context,"datas");
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final CountryFlag countryFlag = getItem(position); // 获取当前项的实例
        View view;
        ViewHolder viewHolder;
        if (convertView == null){
            view = LayoutInflater.from(getContext()).inflate(R.layout.select_language_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.countryFlag = view.findViewById(R.id.country_flag);
            viewHolder.selectFlag = view.findViewById(R.id.select_flag);
            viewHolder.countryName = view.findViewById(R.id.country_name);
            view.setTag(viewHolder); // 将ViewHolder存储在View中
        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag(); // 重新获取ViewHolder
        }
        // The long ids are narrowed to int because the image and text setters take int resource
        // ids, and the values came from int R constants.
        viewHolder.countryFlag.setImageResource((int) countryFlag.getCountryFlagResource());
        viewHolder.countryName.setText((int) countryFlag.getCountryName());
        // The preference is read on every bind, so a changed selection shows once the list is
        // redrawn. Both branches set an image, which matters because a recycled row would
        // otherwise keep the previous row's check state.
        if (position == mPreferencesUtils.getInt("defaultlanguage",0)) {
            viewHolder.selectFlag.setImageResource(R.drawable.checked);
        }else {
            viewHolder.selectFlag.setImageResource(R.drawable.uncheck);
        }
        return view;
    }

    class ViewHolder {
        ImageView countryFlag;
        ImageView selectFlag;
        TextView countryName;
    }

}
