/*
 * Wraps one private SharedPreferences file for reading and writing single string and int values by
 * key, plus a bulk write of the money-transfer sender's details. Each write goes through apply(),
 * which updates memory at once and saves to disk in the background.
 */
package com.ixrimex.data.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferencesHelper {

    private static final String PREFS_NAME = "Paymatrix_pref";

    private final SharedPreferences settings;

    public AppPreferencesHelper(Context context) {
        settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public String getStrValue(String key) {
        // A key that was never stored yields an empty string instead of null, so callers can call
        // string methods on the result without a null check.
        return settings.getString(key, "");
    }

    public void setStrValue(String key, String value) {
        settings.edit().putString(key, value).apply();
    }

    /**
     * SharedPreferences throws ClassCastException if the key was saved as a String, so the
     * sender's number, IMPS, NEFT and location keys must be read here and not through getStrValue.
     */
    public int getInt(String key, int defValue) {
        return settings.getInt(key, defValue);
    }

    // the money transfer screens read these keys by their literal names
    public void setSenderDetail(int valueSenderNo, String valueSenderMobNo, String valueSenderName, String valueSenderLimit,
                                String valueVerifyCharge, int valueIMPSStatus, int valueNEFTStatus, int valueLocEnable) {
        // All eight values go into one editor, so a reader never sees a new sender name alongside
        // an old mobile number or limit.
        settings.edit()
                .putInt("Paymatrix_Sender_No_KEY", valueSenderNo)
                .putString("Paymatrix_Sender_Mob_No_KEY", valueSenderMobNo)
                .putString("Paymatrix_Sender_Name_KEY", valueSenderName)
                .putString("Paymatrix_Sender_Limit_KEY", valueSenderLimit)
                .putString("Paymatrix_Verify_Charge_KEY", valueVerifyCharge)
                .putInt("Paymatrix_IMPS_Status_KEY", valueIMPSStatus)
                .putInt("Paymatrix_NEFT_Status_KEY", valueNEFTStatus)
                .putInt("Paymatrix_LOCATION_Enable_KEY", valueLocEnable)
                .apply();
    }
}
