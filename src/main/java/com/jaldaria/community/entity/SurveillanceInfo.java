/*
 * Declares a Serializable class with no fields or methods, so its instances carry no data.
 */
package com.jaldaria.community.entity;

import java.io.Serializable;

public class SurveillanceInfo implements Serializable{

}
