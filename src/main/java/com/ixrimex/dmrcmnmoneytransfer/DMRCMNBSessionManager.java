/*
 * Keeps the current money-transfer sender's details in one private SharedPreferences file and
 * reads them back by key. One call to setSenderDetail writes all eight values together, and the
 * typed getters read any single value with a caller-supplied default. Every preference key, and
 * the file name too, is prefixed with ResponseString.getAppName(), so each app name gets its own
 * set of entries. The Context constructor must be used for reads and writes to work.
 */
package com.ixrimex.dmrcmnmoneytransfer;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixrimex.Beans.ResponseString;

public class DMRCMNBSessionManager {


    // Preference file name
    private static final String PREFS_NAME = ResponseString.getAppName() +"_isSendToken";

    /**
     * Each key is the app name plus a fixed suffix, so the key holding a given value is the same
     * on every launch. Only the mobile-number key is public; the others are private or
     * package-private, so most reads go through this package.
     */
    private static final String PREFS_Sender_No_KEY = ResponseString.getAppName() + "_Sender_No_KEY";
    public static final String PREFS_Sender_Mob_No_KEY = ResponseString.getAppName() + "_Sender_Mob_No_KEY";
    private static final String PREFS_Sender_Name_KEY = ResponseString.getAppName() + "_Sender_Name_KEY";
    private static final String PREFS_Sender_Limit_KEY = ResponseString.getAppName() + "_Sender_Limit_KEY";
    static final String PREFS_Verify_Charge_KEY = ResponseString.getAppName() + "_Verify_Charge_KEY";
    static final String PREFS_IMPS_Status_KEY = ResponseString.getAppName() + "_IMPS_Status_KEY";
    static final String PREFS_NEFT_Status_KEY = ResponseString.getAppName() + "_NEFT_Status_KEY";
    static final String PREFS_LOCATION_Enable_KEY = ResponseString.getAppName() + "_LOCATION_Enable_KEY";

    /**
     * Set only by the Context constructor. With the no-argument constructor it stays null, so
     * every read and write depends on the Context constructor having been used.
     */
    private SharedPreferences settings;
    private SharedPreferences.Editor editor;

    public DMRCMNBSessionManager() {

    }

    public DMRCMNBSessionManager(Context context) {
        settings = context.getSharedPreferences(PREFS_NAME,Context.MODE_PRIVATE);
    }



    /**
     * Puts all eight sender values into one editor and commits them with a single apply(), so they
     * are saved together. apply() writes to disk in the background, while reads through this same
     * SharedPreferences object see the new values at once.
     */
    public void setSenderDetail(int valueSenderNo,String valueSenderMobNo,String valueSenderName,String valueSenderLimit,
                                String valueVerifyCharge,int valueIMPSStatus,int valueNEFTStatus,int valueLocEnable){

        editor = settings.edit();
        editor.putInt(PREFS_Sender_No_KEY,valueSenderNo);
        editor.putString(PREFS_Sender_Mob_No_KEY,valueSenderMobNo);
        editor.putString(PREFS_Sender_Name_KEY,valueSenderName);
        editor.putString(PREFS_Sender_Limit_KEY,valueSenderLimit);
        editor.putString(PREFS_Verify_Charge_KEY,valueVerifyCharge);
        editor.putInt(PREFS_IMPS_Status_KEY,valueIMPSStatus);
        editor.putInt(PREFS_NEFT_Status_KEY,valueNEFTStatus);
        editor.putInt(PREFS_LOCATION_Enable_KEY,valueLocEnable);
        editor.apply();

    }


    public boolean getBoolean(String key, boolean defValue){
        return settings.getBoolean(key, defValue);
    }

    public String getString(String key, String defValue){
        return settings.getString(key, defValue);
    }

    int getInt(String key, int defValue){
        return settings.getInt(key, defValue);
    }

}
