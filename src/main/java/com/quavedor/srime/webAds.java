/*
 * Holds one web listing's uploader uid, date, image, name, link and description as public strings.
 * It has an empty constructor and matching getter/setter pairs, the shape bean-style mappers such
 * as Firebase's getValue(Class) need to fill it by field name.
 */
package com.quavedor.srime;

public class webAds {
    public String uid;
    public String date;
    public String webimage;
    public String webname;
    public String weblink;
    public String webdescription;

    /**
     * Lets a mapper create the object first and then fill its fields.
     */
    public webAds() {
    }

    /**
     * Argument order differs from field order: the description comes third and the name last, so
     * callers must follow this constructor's order.
     */
    public webAds(String uid, String date, String webdescription, String webimage, String weblink, String webname) {
        this.uid = uid;
        this.date = date;
        this.webdescription = webdescription;
        this.webimage = webimage;
        this.weblink = weblink;
        this.webname = webname;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getWebdescription() {
        return webdescription;
    }

    public void setWebdescription(String webdescription) {
        this.webdescription = webdescription;
    }

    public String getWebimage() {
        return webimage;
    }

    public void setWebimage(String webimage) {
        this.webimage = webimage;
    }

    public String getWeblink() {
        return weblink;
    }

    public void setWeblink(String weblink) {
        this.weblink = weblink;
    }

    public String getWebname() {
        return webname;
    }

    public void setWebname(String webname) {
        this.webname = webname;
    }
}
