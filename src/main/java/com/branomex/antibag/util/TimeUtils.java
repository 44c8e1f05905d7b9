package com.branomex.antibag.util;

/*
 This class contains methods, which help us to retrieve string representation of different times in our
 app
 */
public class TimeUtils {
    /**
     * Negative input is shown as zero. Any format other than the two below yields "null:null", and
     * a null format throws.
     */
    public static String getFormat(long timeInMiliSeconds, String format){
        long temp = timeInMiliSeconds >= 0 ? timeInMiliSeconds :0;
        String hours = null;
        String minutes = null;
        if(format.equals("HH:mm")){
            // Hours do not wrap at 24: 90,000,000 ms gives "25:00".
            long h = temp/(1000*60*60);
            long m = (temp / (1000 * 60)) % 60;
            minutes = m < 10 ? "0"+m : String.valueOf(m);
            hours = (h < 10 ? "0"+h: String.valueOf(h));
        }

        if(format.equals("mm:ss")){
            // Minutes do not wrap at 60: 125,000 ms gives "02:05" and 3,725,000 ms gives "62:05".
            long sec = temp/60000;
            long mil = (temp / 1000) % 60;
            String mil2 = mil < 10 ? "0"+mil : String.valueOf(mil);
            String sec2 = (sec < 10 ? "0"+sec: String.valueOf(sec));
            return sec2+":"+mil2;
        }
        return hours+":"+minutes;
    }
}
