/*
 * Shows parallel arrays of titles and image resource ids as cells, one cell per title, reusing
 * cells through a ViewHolder kept in the view tag.
 */
package com.valvalor.english.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvalor.english.R;

public class SentenceTypeAdapter extends BaseAdapter {
    private String[] titles;
    /**
     * 存放图片资源的id数组
     */
    private int[] resIds;
    private LayoutInflater inflater;
    private Context mContext;

    @Override
    public int getCount() {
        // The count comes from titles only, so resIds must have at least as many entries or
        // getView throws an index error at the extra positions.
        return titles.length;
    }

    public SentenceTypeAdapter(int[] resId, String[] list, Context context) {
        super();
        titles = list;
        resIds = resId;
        //  加载布局管理器
        inflater = LayoutInflater.from(context);
        this.mContext = context;
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself rather than a data object, so callers get an Integer equal
        // to the index.
        return i;
    }


    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.sentence_type_item, parent, false);
            holder = new ViewHolder();
            holder.TypeImage = convertView.findViewById(R.id.imageCatalogue);
            holder.TypeName = convertView.findViewById(R.id.category_name);
            convertView.setTag(holder); // 将ViewHolder存储在View中
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The same index reads both arrays, pairing entry i of resIds with entry i of titles.
        holder.TypeImage.setImageResource(resIds[position]);
        holder.TypeName.setText(titles[position]);
        return convertView;
    }

    class ViewHolder {
        ImageView TypeImage;
        TextView TypeName;
    }
}
