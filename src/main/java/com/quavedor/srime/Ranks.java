/*
 * Plain holder of three public string fields, with getters and an empty constructor for mapping by
 * name.
 */
package com.quavedor.srime;

public class Ranks {

    public String name,time,prize;

    public Ranks(){

    }

    public String getName() {
        return name;
    }

    public String getTime() {
        return time;
    }

    public String getPrize() {
        return prize;
    }
}
