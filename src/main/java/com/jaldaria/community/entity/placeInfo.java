/*
 * A bare pair of public fields for a place name and its id, with no accessors.
 */
package com.jaldaria.community.entity;

public class placeInfo {
    public String place;
    public String id;
}
