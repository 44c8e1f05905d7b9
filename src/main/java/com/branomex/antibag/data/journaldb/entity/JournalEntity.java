/*
 * Describes one journal entry: start and end times, positions, speeds and countries, plus a screen
 * path, an ended flag, a new-country flag and a distance. Three constructors fill a start-only
 * record, an end-only record or a complete record, and each then runs setCurrentCountry. That
 * method fills the start and end country code and name through GeocodeUtils for whichever position
 * has both coordinates. The no-argument constructor and all setters skip that lookup, so their
 * country fields do not follow later coordinate changes. isStartLocationNull and isEndLocationNull
 * treat a position as missing when either coordinate is null.
 */
package com.branomex.antibag.data.journaldb.entity;

import com.branomex.antibag.util.geocode.GeocodeUtils;

public class JournalEntity {

    private int id;

    private long startTime;

    private long endTime;

    private String screenPath;

    private Double startLatitude;

    private Double startLongitude;

    private Double endLatitude;

    private Double endLongitude;

    private boolean isEnded;

    private Integer startSpeed;

    private Integer endSpeed;

    private boolean isNewCountry;

    /**
     * Not set by any constructor; it stays null until setDistance is called.
     */
    private Integer distance;

    private String startCountryCode;

    private String startCountryName;

    private String endCountryCode;

    private String endCountryName;

    public JournalEntity() {
    }

    /**
     * Start-only record: the end fields stay null and isEnded stays false, so only the start
     * country is looked up.
     */
    public JournalEntity(long startTime,
                         Double startLatitude,
                         Double startLongitude,
                         Integer startSpeed) {
        this.startTime = startTime;
        this.startLatitude = startLatitude;
        this.startLongitude = startLongitude;
        this.startSpeed = startSpeed;
        setCurrentCountry();
    }

    /**
     * Only its parameter order (long, Integer, Double, Double) tells it apart from the start-only
     * constructor's (long, Double, Double, Integer), so swapped argument types pick the other
     * overload. It marks the entry ended and a new country. Its start coordinates stay null, so
     * only the end country is resolved.
     */
    public JournalEntity(long endTime,
                         Integer endSpeed,
                         Double endLatitude,
                         Double endLongitude) {
        this.isEnded = true;
        this.isNewCountry = true;
        this.endTime = endTime;
        this.endSpeed = endSpeed;
        this.endLatitude = endLatitude;
        this.endLongitude = endLongitude;
        setCurrentCountry();
    }

    /**
     * Leaves isNewCountry false and distance null; each country is resolved only if its position
     * is complete.
     */
    public JournalEntity(long startTime,
                         long endTime,
                         String screenPath,
                         Integer startSpeed,
                         Double startLatitude,
                         Double startLongitude,
                         Integer endSpeed,
                         Double endLatitude,
                         Double endLongitude,
                         boolean isEnded) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.startSpeed = startSpeed;
        this.endSpeed = endSpeed;
        this.screenPath = screenPath;
        this.startLatitude = startLatitude;
        this.startLongitude = startLongitude;
        this.endLatitude = endLatitude;
        this.endLongitude = endLongitude;
        this.isEnded = isEnded;
        setCurrentCountry();
    }

    public long getStartTime() {
        return startTime;
    }

    public String getScreenPath() {
        return screenPath;
    }

    public Double getStartLatitude() {
        return startLatitude;
    }

    public Double getStartLongitude() {
        return startLongitude;
    }

    public Double getEndLatitude() {
        return endLatitude;
    }

    public Double getEndLongitude() {
        return endLongitude;
    }

    public int getId() {
        return id;
    }

    public boolean isEnded() {
        return isEnded;
    }

    public long getEndTime() {
        return endTime;
    }

    /**
     * Only the flag changes; the end time and position must be set separately.
     */
    public void setEnded(boolean ended) {
        isEnded = ended;
    }

    public void setEndLatitude(Double endLatitude) {
        this.endLatitude = endLatitude;
    }

    public void setEndLongitude(Double endLongitude) {
        this.endLongitude = endLongitude;
    }

    public void setScreenPath(String screenPath) {
        this.screenPath = screenPath;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setStartLatitude(Double startLatitude) {
        this.startLatitude = startLatitude;
    }

    public void setStartLongitude(Double startLongitude) {
        this.startLongitude = startLongitude;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Integer getStartSpeed() {
        return startSpeed;
    }

    public void setStartSpeed(Integer startSpeed) {
        this.startSpeed = startSpeed;
    }

    public Integer getEndSpeed() {
        return endSpeed;
    }

    public void setEndSpeed(Integer endSpeed) {
        this.endSpeed = endSpeed;
    }

    public boolean isNewCountry() {
        return isNewCountry;
    }

    public void setNewCountry(boolean newCountry) {
        isNewCountry = newCountry;
    }

    /**
     * Example: startLatitude 52.1 with startLongitude null counts as missing, so setCurrentCountry
     * leaves the start country fields untouched.
     */
    public boolean isStartLocationNull() {
        return getStartLatitude() == null || getStartLongitude() == null;
    }

    public boolean isEndLocationNull() {
        return getEndLatitude() == null || getEndLongitude() == null;
    }

    public Integer getDistance() {
        return distance;
    }

    public void setDistance(Integer distance) {
        this.distance = distance;
    }

    public String getStartCountryCode() {
        return startCountryCode;
    }

    public void setStartCountryCode(String startCountryCode) {
        this.startCountryCode = startCountryCode;
    }

    public String getStartCountryName() {
        return startCountryName;
    }

    public void setStartCountryName(String startCountryName) {
        this.startCountryName = startCountryName;
    }

    public String getEndCountryCode() {
        return endCountryCode;
    }

    public void setEndCountryCode(String endCountryCode) {
        this.endCountryCode = endCountryCode;
    }

    public String getEndCountryName() {
        return endCountryName;
    }

    public void setEndCountryName(String endCountryName) {
        this.endCountryName = endCountryName;
    }

    /**
     * Does nothing when GeocodeUtils.getReverseGeoCode() is null, which leaves all four country
     * fields as they were. Each side's name is requested only after its code is non-null, so a
     * failed code lookup also leaves that side's name unset.
     */
    private void setCurrentCountry() {
        if (GeocodeUtils.getReverseGeoCode() != null) {
            if (!isStartLocationNull()) {
                this.startCountryCode = GeocodeUtils.getCurrentPlaceCode(startLatitude, startLongitude);
                if (startCountryCode != null) {
                    this.startCountryName = GeocodeUtils.getCurrentPlaceName(startCountryCode);
                }
            }
            if (!isEndLocationNull()) {
                this.endCountryCode = GeocodeUtils.getCurrentPlaceCode(endLatitude, endLongitude);
                if (endCountryCode != null) {
                    this.endCountryName = GeocodeUtils.getCurrentPlaceName(endCountryCode);
                }
            }
        }
    }
}
