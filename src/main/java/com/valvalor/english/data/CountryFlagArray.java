/*
 * Builds the fixed list of eight country name and flag resource pairs for language selection; the
 * list order is the position index that the country adapter compares with the stored language
 * setting.
 */
package com.valvalor.english.data;

import android.content.Context;

import com.valvalor.english.R;

import java.util.ArrayList;
import java.util.List;

public class CountryFlagArray {
    private static List<CountryFlag> mDatas;

    /**
     * Each call builds a new list and replaces the static field, so lists returned by earlier
     * calls are not altered; the context argument is not read.
     */
    public static List<CountryFlag> getCountryFlagArray(Context context){
        mDatas = new ArrayList<>();
        mDatas.add(new CountryFlag(R.string.China,R.drawable.china));
        mDatas.add(new CountryFlag(R.string.taiwan,R.drawable.taiwan));
        mDatas.add(new CountryFlag(R.string.japan,R.drawable.japan));
        mDatas.add(new CountryFlag(R.string.korea,R.drawable.korea));
        mDatas.add(new CountryFlag(R.string.france,R.drawable.france));
        mDatas.add(new CountryFlag(R.string.german,R.drawable.german));
        mDatas.add(new CountryFlag(R.string.italy,R.drawable.italy));
        mDatas.add(new CountryFlag(R.string.spain,R.drawable.spain));
        return mDatas;
    }


}
