/*
 * Stores and reads string and int values in one private SharedPreferences file, named by the same
 * fixed string in every method, so all callers share one key space. Writes use apply, which
 * updates the in-memory values at once and saves to disk in the background.
 */
package com.velvodor.fenster;

import android.content.Context;
import android.content.SharedPreferences;

public class LibPrefrences {

    public static void SetSharedPreference(Context _Context, String strKey, String strValue) {

        SharedPreferences usr_sp = _Context.getSharedPreferences("com.music.rockes", Context.MODE_PRIVATE);
        SharedPreferences.Editor mPrefsedit = usr_sp.edit();
        mPrefsedit.putString(strKey, strValue);
        mPrefsedit.apply();
    }


    /**
     * Returns null, not an empty string, when the key was never written, so callers can tell the
     * two apart.
     */
    public static String GetSharedPreference(Context _Context, String strKey) {

        SharedPreferences usr_sp = _Context.getSharedPreferences("com.music.rockes", Context.MODE_PRIVATE);
        if (usr_sp.contains(strKey))
            return usr_sp.getString(strKey, "");
        else
            return null;
    }

    /**
     * Behaves like GetSharedPreference, except that an absent key yields strDefaultValue instead
     * of null.
     */
    public static String GetSharedPreferenceWithDefaultValue(Context _Context, String strKey, String strDefaultValue) {

        SharedPreferences usr_sp = _Context.getSharedPreferences("com.music.rockes", Context.MODE_PRIVATE);
        if (usr_sp.contains(strKey))
            return usr_sp.getString(strKey, strDefaultValue);
        else
            return strDefaultValue;
    }


    public static void SetIntSharedPreference(Context _Context, String strKey, int iValue) {
        SharedPreferences usr_sp = _Context.getSharedPreferences("com.music.rockes", Context.MODE_PRIVATE);
        SharedPreferences.Editor mPrefsedit = usr_sp.edit();
        mPrefsedit.putInt(strKey, iValue);
        mPrefsedit.apply();
    }


    /**
     * Returns 1, not 0, when the key is absent, so a value that was never written reads as 1.
     */
    public static int GetIntSharedPreference(Context _Context, String strKey) {

        SharedPreferences usr_sp = _Context.getSharedPreferences("com.music.rockes", Context.MODE_PRIVATE);
        if (usr_sp.contains(strKey))
            return usr_sp.getInt(strKey, 1);
        else
            return 1;
    }

}
