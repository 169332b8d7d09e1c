/*
 * Holds a pair of Android resource ids, a string id for a country name and a drawable id for its
 * flag; the setters are private, so only the constructor assigns them from outside.
 */
package com.valvalor.english.data;

public class CountryFlag {

    /**
     * Both ids are kept as long, so callers narrow them back to int before passing them to
     * resource APIs.
     */
    private long mCountryName;
    private long mCountryFlagResource;


    public CountryFlag(long name,long flag){
        mCountryName = name;
        mCountryFlagResource = flag;
    }



    private void setCountryName(long countryName) {
        mCountryName = countryName;
    }
    public long getCountryName() {
        return mCountryName;
    }


    private void setCountryFlagResource(long countryFlagResource) {

        mCountryFlagResource = countryFlagResource;
    }

    public long getCountryFlagResource() {
        return mCountryFlagResource;
    }

}
