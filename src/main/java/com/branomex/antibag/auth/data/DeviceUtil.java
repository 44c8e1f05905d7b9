/*
 * Builds a Device for this handset from the upper-cased Build manufacturer and model, the current
 * time as whole Unix seconds in a string, and a tablet flag read from the R.bool.isTablet
 * resource.
 */
package com.branomex.antibag.auth.data;

import android.content.res.Resources;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.branomex.antibag.R;

import java.util.Date;

public abstract class DeviceUtil {

    public static Device createDeviceModel(TelephonyManager pTelephonyManager,
                                           Resources pResources) throws SecurityException {

        Device device = new Device();
        device.setManufacturer(Build.MANUFACTURER.toUpperCase());
        device.setModel(Build.MODEL.toUpperCase());
        // creation time in seconds
        device.setDate(String.valueOf(new Date().getTime()/1000));
        device.setTablet(pResources.getBoolean(R.bool.isTablet));

        return device;
    }
}
