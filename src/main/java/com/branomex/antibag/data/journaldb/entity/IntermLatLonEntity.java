/*
 * Holds one intermediate GPS fix tied to a journal entry by journalEntryId: a position, an
 * optional speed, a time value and the country derived from the position. Only the five-argument
 * constructor looks up the country through GeocodeUtils. The no-argument constructor, the Parcel
 * constructor and the setters leave countryCode and countryName as given, so changing latitude or
 * longitude later does not refresh them. The object is Parcelable, and writeToParcel and the
 * private Parcel constructor share one field order.
 */
package com.branomex.antibag.data.journaldb.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.branomex.antibag.util.geocode.GeocodeUtils;

public class IntermLatLonEntity implements Parcelable {

    /**
     * Left at 0 by both public constructors; it is filled only by setIntermId or from a Parcel.
     */
    private int intermId;

    private int journalEntryId;

    /**
     * Boxed so a fix can lack a position; isLocationNull reports that case and setCurrentCountry
     * then skips the lookup.
     */
    private Double latitude;

    private Double longitude;

    private Integer speed;

    private long time;

    private String countryCode;

    private String countryName;


    public IntermLatLonEntity() {
    }

    /**
     * The primitive coordinates are boxed here, so a position built this way is never null and the
     * country lookup runs whenever GeocodeUtils.getReverseGeoCode() is non-null.
     */
    public IntermLatLonEntity(int journalEntryId,
                              double latitude,
                              double longitude,
                              long time,
                              Integer speed) {
        this.journalEntryId = journalEntryId;
        this.latitude = latitude;
        this.longitude = longitude;
        this.time = time;
        this.speed = speed;
        setCurrentCountry();
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; a new field must go at the same
     * position in both, or every later value is read from the wrong slot.
     */
    private IntermLatLonEntity(Parcel in) {
        intermId = in.readInt();
        journalEntryId = in.readInt();
        latitude = (Double) in.readSerializable();
        longitude = (Double) in.readSerializable();
        speed = (Integer) in.readSerializable();
        time = in.readLong();
        countryCode = in.readString();
        countryName = in.readString();
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public Integer getSpeed() {
        return speed;
    }

    public void setSpeed(Integer speed) {
        this.speed = speed;
    }

    public int getJournalEntryId() {
        return journalEntryId;
    }

    public int getIntermId() {
        return intermId;
    }

    public void setIntermId(int intermId) {
        this.intermId = intermId;
    }

    public void setJournalEntryId(int journalEntryId) {
        this.journalEntryId = journalEntryId;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(intermId);
        dest.writeInt(journalEntryId);
        // Serializable writes are used for the boxed values so that a null latitude, longitude or
        // speed survives the round trip, which writeDouble or writeInt could not carry.
        dest.writeSerializable(latitude);
        dest.writeSerializable(longitude);
        dest.writeSerializable(speed);
        dest.writeLong(time);
        dest.writeString(countryCode);
        dest.writeString(countryName);
    }

    public static final Creator<IntermLatLonEntity> CREATOR = new Creator<IntermLatLonEntity>() {
        @Override
        public IntermLatLonEntity createFromParcel(Parcel in) {
            return new IntermLatLonEntity(in);
        }

        @Override
        public IntermLatLonEntity[] newArray(int size) {
            return new IntermLatLonEntity[size];
        }
    };

    public boolean isLocationNull() {
        return latitude == null || longitude == null;
    }

    /**
     * The name is requested only after a code came back, so a failed code lookup leaves both
     * country fields null.
     */
    private void setCurrentCountry() {
        if (GeocodeUtils.getReverseGeoCode() != null && !isLocationNull()) {
            this.countryCode = GeocodeUtils.getCurrentPlaceCode(latitude, longitude);
            if (countryCode != null) {
                this.countryName = GeocodeUtils.getCurrentPlaceName(countryCode);
            }
        }
    }
}
