/*
 * Holds a single backgroundimage string, and its no-argument constructor and getter and setter fit
 * the bean shape that object mappers such as Firebase's require.
 */
package com.quavedor.srime;

public class Users {

    public  String backgroundimage;

    public Users(){

    }

    public Users(String backgroundimage) {
        this.backgroundimage = backgroundimage;
    }

    public String getBackgroundimage() {
        return backgroundimage;
    }

    public void setBackgroundimage(String backgroundimage) {
        this.backgroundimage = backgroundimage;
    }
}
