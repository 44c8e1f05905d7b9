/*
 * Start, stop and request-state contract that LocationManagerHelper implements.
 */
package com.branomex.antibag.util.location;

abstract public class LocationProviderAbstractClass {

    abstract public void enableLocationUpdates();

    abstract public void removeLocationUpdates();

    abstract public boolean isRequested();

}
