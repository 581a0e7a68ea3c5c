/*
 * Holds one favourite row as three strings in the id, soz, sahip column order of the favourites
 * query, stored as given and returned unchanged by the getters.
 */
package com.privirel.naturequotes;

/**
 * One favourite quote: its row id, text and author.
 */
public class DataObject {
    private String mText1;
    private String mText2;
    private String mText3;

    public DataObject(String id, String soz, String sahip) {
        mText1 = id;
        mText2 = soz;
        mText3 = sahip;
    }

    public String getmText1() {
        return mText1;
    }

    public String getmText2() {
        return mText2;
    }

    public String getmText3() {
        return mText3;
    }
}
