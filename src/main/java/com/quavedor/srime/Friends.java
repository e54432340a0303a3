/*
 * Empty holder with no fields, only a public no-argument constructor.
 */
package com.quavedor.srime;

public class Friends {

    public Friends(){

    }
}
