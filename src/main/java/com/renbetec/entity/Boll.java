package com.renbetec.entity;

/**
 * One bar of the Bollinger bands: the middle line and the upper and lower bands.
 */
public class Boll {
    private float boll;
    private float uboll;
    private float lboll;

    public Boll() {
    }

    public Boll(float boll, float uboll, float lboll) {
        this.boll = boll;
        this.uboll = uboll;
        this.lboll = lboll;
    }

    public float getBoll() {
        return boll;
    }

    public void setBoll(float boll) {
        this.boll = boll;
    }

    public float getUboll() {
        return uboll;
    }

    public void setUboll(float uboll) {
        this.uboll = uboll;
    }

    public float getLboll() {
        return lboll;
    }

    public void setLboll(float lboll) {
        this.lboll = lboll;
    }
}
