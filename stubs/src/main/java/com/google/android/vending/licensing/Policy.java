// Stand-in for the Google Play Licensing library (not served by any registry here): the policy
// interface that the app's DailyPolicy and MonthlyStrictPolicy implement.
package com.google.android.vending.licensing;

public interface Policy {

    int LICENSED = 0x0100;

    int NOT_LICENSED = 0x0231;

    int RETRY = 0x0123;

    /**
     * Takes the licence server's answer (one of the codes above) and stores what the policy needs.
     */
    void processServerResponse(int response, ResponseData rawData);

    boolean allowAccess();
}
