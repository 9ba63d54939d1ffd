/*
 * Mutable holder for one location: an address plus latitude and longitude as doubles, each with a
 * getter and setter. Unset coordinates read as 0.0 and an unset address as null.
 */
package com.lansalix.video.bean;

/**
 * A location fix: address and coordinates.
 */
public class LocationEntity {
    private String address;
    private double lat;
    private double lon;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }
}
