package com.google.android.vending.licensing;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.text.format.DateUtils;
import android.util.Log;

/**
 * Policy that allows access for one day after a LICENSED response while a network is available.
 * Without a network, access follows the last stored response.
 */
public class DailyPolicy implements Policy {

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
     * The millis in one day.
     */
    private static final long DAY_IN_MILLIS = 24 * 60 * 60 * 1000;

    public DailyPolicy() {
        // Set default policy. This will force the application to check
        // the policy on launch.
        mLastResponse = Policy.RETRY;
    }

    /**
     * @param context The context for the current application
     * @param obfuscator An obfuscator to be used with {@link SharedPreferences}. Must not be null.
     */
    public DailyPolicy(Context context, Obfuscator obfuscator) {

        mContext = context;

        // Open the preference file
        SharedPreferences sp = mContext.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);

        // Wrap the preferences with the obfuscator
        mPreferences = new PreferenceObfuscator(sp, obfuscator);

        // Read the last response stored as a String
        // Default is always RETRY
        mLastResponse =
                Integer.parseInt(mPreferences.getString(PREF_LAST_RESPONSE, Integer.toString(Policy.RETRY)));

        // Read the timestamp stored as a String
        mValidityTimestamp = Long.parseLong(mPreferences.getString(PREF_VALIDITY_TIMESTAMP, String.valueOf(DAY_IN_MILLIS)));
    }

    @Override
    public void processServerResponse(int response, ResponseData rawData) {
        // Store the last response from the server
        setLastResponse(response);

        if (response == Policy.LICENSED) {
            // Update the time stamp to one day
            setValidityTimestamp(DAY_IN_MILLIS);

        } else if (response == Policy.NOT_LICENSED) {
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
        Log.d("allowAccess", "allowAccess");
        long ts = System.currentTimeMillis();

        if (isNetworkAvailable(mContext)) {
            // If the last response was LICENSED and the app is currently within
            // the validity response stored, allow access

            boolean result = (mLastResponse == Policy.LICENSED)
                    && ts <= mValidityTimestamp;
            Log.d("allowAccess", "result: " + result
                    + " validityTimestamp" + DateUtils.formatElapsedTime(mValidityTimestamp - ts));

            return result;
        } else {
            // Without a network, allow access if the last response was LICENSED

            return mLastResponse == Policy.LICENSED;
        }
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
