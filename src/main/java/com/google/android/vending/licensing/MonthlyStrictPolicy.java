package com.google.android.vending.licensing;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.text.format.DateUtils;
import android.util.Log;

import java.util.concurrent.TimeUnit;

/**
 * Policy that denies access while online until the server has responded, and otherwise allows
 * access for 30 days after a LICENSED response.
 */
public class MonthlyStrictPolicy implements Policy {

    /**
     * Log tag.
     */
    private static final String TAG = "Policy";

    /**
     * The preference file to store information.
     */
    private static final String PREFS_FILE = "com.android.vending.licensing.DailyPolicy";

    /**
     * The handle to refer to the SharedPreferences instance.
     */
    private PreferenceObfuscator mPreferences;

    /**
     * The last response the Google Play licensing server sent.
     */
    private int mLastResponse;

    /**
     * The time stamp in millis that stores the appropriate time to allow the app to operate.
     */
    private long mValidityTimestamp;

    /**
     * true if the server has sent a response to this instance.
     */
    private boolean mServerResponse;

    /**
     * The context used to open preferences and check network state.
     */
    private Context mContext;

    /**
     * The key to retrieve the last response from the server.
     */
    private static final String PREF_LAST_RESPONSE = "lastResponse";

    /**
     * The key to retrieve the validity time stamp.
     */
    private static final String PREF_VALIDITY_TIMESTAMP = "validityTimestamp";

    /**
     * The millis in 30 days.
     */
    private static final long EXPIRED_TIME_IN_MILLIS = TimeUnit.DAYS.toMillis(30);


    public MonthlyStrictPolicy() {
        // Set default policy. This will force the application to check
        // the policy on launch.
        mLastResponse = RETRY;
    }

    /**
     * @param context The context for the current application
     * @param obfuscator An obfuscator to be used with {@link SharedPreferences}. Must not be null.
     */
    public MonthlyStrictPolicy(Context context, Obfuscator obfuscator) {

        mContext = context;

        // Open the preference file
        SharedPreferences sp = mContext.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);

        // Wrap the preferences with the obfuscator
        mPreferences = new PreferenceObfuscator(sp, obfuscator);

        // Read the last response stored as a String
        // Default is always RETRY
        mLastResponse = Integer.parseInt(
                mPreferences.getString(PREF_LAST_RESPONSE, Integer.toString(RETRY)));

        // Read the timestamp stored as a String
        mValidityTimestamp = Long.parseLong(mPreferences.getString(
                PREF_VALIDITY_TIMESTAMP, String.valueOf(0)));

        if (mValidityTimestamp == 0) {
            setValidityTimestamp(mLastResponse == Policy.LICENSED ? EXPIRED_TIME_IN_MILLIS : 0);
        }
    }

    @Override
    public void processServerResponse(int response, ResponseData rawData) {
        // Store that the server responded with a response
        mServerResponse = true;

        // Store the last response from the server
        setLastResponse(response);

        if (response == LICENSED) {
            // Redo the validity for another 30 days
            setValidityTimestamp(EXPIRED_TIME_IN_MILLIS);

        } else if (response == NOT_LICENSED) {
            // Set the time stamp to now (always force a server check)
            setValidityTimestamp(0);
        }
    }

    /**
     * Set the last response received from the server.
     *
     * @param lastResponse response from the server
     */
    public void setLastResponse(int lastResponse) {
        this.mLastResponse = lastResponse;
        mPreferences.putString(PREF_LAST_RESPONSE, Integer.toString(lastResponse));
        mPreferences.commit();
    }

    /**
     * Set the validity period for the response from the server.
     *
     * @param validityTimestamp time in millis from now until the response expires
     */
    public void setValidityTimestamp(long validityTimestamp) {
        // Update the timestamp from the current time
        this.mValidityTimestamp = System.currentTimeMillis() + validityTimestamp;
        mPreferences.putString(PREF_VALIDITY_TIMESTAMP, Long.toString(mValidityTimestamp));
        mPreferences.commit();
    }

    @Override
    public boolean allowAccess() {
        long ts = System.currentTimeMillis();

        if (isNetworkAvailable(mContext) && !mServerResponse) {
            // if the server never responded with a server response
            // and there is an available network
            // then check the server
            Log.e(TAG, "launch with internet "
                    + DateUtils.formatElapsedTime(mValidityTimestamp - System.currentTimeMillis()));
            return false;
        }

        // If the last response was not NOT_LICENSED and the app is currently within
        // the validity response stored, allow access

        boolean result = mLastResponse != NOT_LICENSED && ts <= mValidityTimestamp;

        Log.e(TAG, "launch with internet "
                + DateUtils.formatElapsedTime(mValidityTimestamp - System.currentTimeMillis()));
        Log.e(TAG, "allowAccess result " + result);

        return result;
    }

    private boolean isNetworkAvailable(Context context) {
        ConnectivityManager conMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        // if no network is available networkInfo will be null
        // otherwise check if we are connected
        return conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isConnected();

    }


}
