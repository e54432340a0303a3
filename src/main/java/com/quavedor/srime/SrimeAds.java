/*
 * Holds one ad record's owner uid, name, status, start and end, all as strings. The empty
 * constructor and the public getters and setters let Firebase Realtime Database build instances
 * from snapshots by matching key names to these properties.
 */
package com.quavedor.srime;

public class SrimeAds {

    /**
     * All five fields stay null after the empty constructor until they are set.
     */
    public String uid,adsname,adsstatus,adsstart,adsend;

    public SrimeAds(){

    }

    public SrimeAds(String uid, String adsname, String adsstatus, String adsstart, String adsend) {
        this.uid = uid;
        this.adsname = adsname;
        this.adsstatus = adsstatus;
        this.adsstart = adsstart;
        this.adsend = adsend;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAdsname() {
        return adsname;
    }

    public void setAdsname(String adsname) {
        this.adsname = adsname;
    }

    public String getAdsstatus() {
        return adsstatus;
    }

    public void setAdsstatus(String adsstatus) {
        this.adsstatus = adsstatus;
    }

    public String getAdsstart() {
        return adsstart;
    }

    public void setAdsstart(String adsstart) {
        this.adsstart = adsstart;
    }

    public String getAdsend() {
        return adsend;
    }

    public void setAdsend(String adsend) {
        this.adsend = adsend;
    }
}
