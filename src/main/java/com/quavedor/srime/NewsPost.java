/*
 * Plain holder with four public string fields, matching getters and a no-argument constructor, so
 * it can be filled by field name.
 */
package com.quavedor.srime;

public class NewsPost {

    public String title,fist,time,uid;

    public NewsPost(){

    }

    public String getTitle() {
        return title;
    }

    public String getFist() {
        return fist;
    }

    public String getTime() {
        return time;
    }

    public String getUid() {
        return uid;
    }
}
