/*
 * Plain holder of three public string fields, with getters and an empty constructor for filling by
 * name.
 */
package com.quavedor.srime;

public class Withdrawal {

    public String uid,status,date;

    public Withdrawal(){

    }

    public String getUid() {
        return uid;
    }

    public String getStatus() {
        return status;
    }

    public String getDate() {
        return date;
    }
}
