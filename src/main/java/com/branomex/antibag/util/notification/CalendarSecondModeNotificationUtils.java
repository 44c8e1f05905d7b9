package com.branomex.antibag.util.notification;

/**
 * The calendar in the two-driver mode. The driver screen hosts the same calendar in both modes,
 * storing under CALENDAR_SYNC, so this shows the same marks.
 */
public class CalendarSecondModeNotificationUtils extends CalendarNotificationUtils {
}
