/*
 * Named equalizer preset that holds five band values, a preset index and bass, presetVerb and
 * vertualizer values as shorts, plus a row id and a selection flag. The class has no constructor
 * that fills these, so each value is set one by one through its setter after default construction.
 */
package com.welvelix.musicplayer.models;

import java.io.Serializable;

public class EqualizerPreset implements Serializable {

    private long _id;
    private String name;
    /**
     * Every numeric setting starts at 0, and name starts at null, until its setter runs.
     */
    private short band1,band2,band3,band4,band5,preset;
    private short bass,presetVerb,vertualizer;
    /**
     * Public and mutable, unlike the private settings, which are reached only through getters and
     * setters.
     */
    public boolean isSelected=false;


    public short getBand1() {
        return band1;
    }

    public short getBand2() {
        return band2;
    }

    public short getBand3() {
        return band3;
    }

    public short getBand4() {
        return band4;
    }

    public short getBand5() {
        return band5;
    }

    public short getBass() {
        return bass;
    }

    public String getName() {
        return name;
    }

    public short getPreset() {
        return preset;
    }

    public short getPresetVerb() {
        return presetVerb;
    }

    public short getVertualizer() {
        return vertualizer;
    }

    public long get_id() {
        return _id;
    }

    /**
     * Every band setter takes a short, so a caller holding an int must cast it, and values outside
     * -32768 to 32767 wrap when cast.
     */
    public void setBand1(short band1) {
        this.band1 = band1;
    }

    public void setBand2(short band2) {
        this.band2 = band2;
    }

    public void setBand3(short band3) {
        this.band3 = band3;
    }

    public void setBand4(short band4) {
        this.band4 = band4;
    }

    public void setBand5(short band5) {
        this.band5 = band5;
    }

    public void setBass(short bass) {
        this.bass = bass;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPreset(short preset) {
        this.preset = preset;
    }

    public void setPresetVerb(short presetVerb) {
        this.presetVerb = presetVerb;
    }

    public void setVertualizer(short vertualizer) {
        this.vertualizer = vertualizer;
    }

    public void set_id(long _id) {
        this._id = _id;
    }

}
