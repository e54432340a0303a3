/*
 * Plain holder for a post: nine public string fields, each with a getter of matching name, and a
 * public no-argument constructor, so a mapper can create an empty instance and fill it by name.
 */
package com.quavedor.srime;

public class Posts {

    public String uid,date,privacy,share,sharedate,shareuid,description,postimage,sharedescription;

    public Posts(){

    }

    public String getUid() {
        return uid;
    }

    public String getDate() {
        return date;
    }

    public String getPrivacy() {
        return privacy;
    }

    public String getShare() {
        return share;
    }

    public String getSharedate() {
        return sharedate;
    }

    public String getShareuid() {
        return shareuid;
    }

    public String getDescription() {
        return description;
    }

    public String getPostimage() {
        return postimage;
    }

    public String getSharedescription() {
        return sharedescription;
    }
}
