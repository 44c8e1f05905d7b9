package com.branomex.antibag;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The driver screen with the timers. Its screen and jobs come with issue 3 and the issues after it.
 */
public class DriverActivity extends AppCompatActivity {

    public static boolean isSoundDisabled;

    public static void setIsSBTimerActive(boolean isActive) {
    }

    public static void setActiveTimersCount(boolean isActive) {
    }
}
