/*
 * Formats a millisecond duration as zero-padded text, clamping negatives to 0 first.
 */
package com.branomex.antibag.util;

/*
 This class contains methods, which help us to retrieve string representation of different times in our
 app
 */
public class TimeUtils {
    public static String getFormat(long timeInMiliSeconds, String format){
        long time = timeInMiliSeconds >= 0 ? timeInMiliSeconds :0;
        String hours = null;
        String minutes = null;
        if(format.equals("HH:mm")){
            long h = time/(1000*60*60);
            // For example, 3,725,000 ms gives h=1 and m=2, so "01:02"; hours are not wrapped at
            // 24.
            long m = (time / (1000 * 60)) % 60;
            minutes = m < 10 ? "0"+m : String.valueOf(m);
            hours = (h < 10 ? "0"+h: String.valueOf(h));
        }

        if(format.equals("mm:ss")){
            // Minutes are not capped at 59: 3,725,000 ms gives min=62 and sec=5, so "62:05".
            long min = time/60000;
            long sec = (time / 1000) % 60;
            String secText = sec < 10 ? "0"+sec : String.valueOf(sec);
            String minText = (min < 10 ? "0"+min: String.valueOf(min));
            return minText+":"+secText;
        }
        return hours+":"+minutes;
    }
}
