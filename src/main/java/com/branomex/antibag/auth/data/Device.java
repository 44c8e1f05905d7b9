package com.branomex.antibag.auth.data;

/**
 * The device description sent with sign-in (see DeviceUtil and FirebaseRepository). Nothing sets a
 * device id, so it goes out as null.
 */
public class Device {

    private String deviceId;
    private String manufacturer;
    private String model;
    private String date;
    private boolean tablet;

    public String getDeviceId() {
        return deviceId;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public boolean isTablet() {
        return tablet;
    }

    public void setTablet(boolean tablet) {
        this.tablet = tablet;
    }
}
