/*
 * A plain serializable record of one assisted household: helper, organisation, household head, ID
 * card, income, ownership, contact, photo, title, detail, reason and attachment. Every field is a
 * String with a matching getter and setter. Nothing is converted or checked, so counts and amounts
 * arrive and leave as text.
 */
package com.jaldaria.community.entity;

import java.io.Serializable;

public class PovertyDetailInfo implements Serializable{

	
	private String  helpPrincipalName;
	private String organizationInfo;
	private String helpPrincipalPositionInfo;
	/**
	 * Stored as text even though it holds a head count, so callers must parse it before doing
	 * arithmetic, and must expect null until it is set.
	 */
	private String housePeopleNum;
	private String houseHoldernName;
	/**
	 * Kept as a String, so leading zeros or a trailing letter in the number survive untouched.
	 */
	private String idCardNum;
	private String housePhoto;
	/**
	 * Income is text as well; no currency or number format is enforced here.
	 */
	private String averageIncom;
	private String farPoorMarkName;
	private String linkPhone;
	private String identifyISOInfo;
	private String homeOwnership;
	/**
	 * Null until a caller sets it; nothing here generates or checks it.
	 */
	private String id;
	private String title;
	private String povertydetail;
	private String reason;
	/**
	 * The odd spelling is the real property name, so bean-style mapping by name must use
	 * attchment.
	 */
	private String attchment;

	
	
	public String getHelpPrincipalName() {
		return helpPrincipalName;
	}
	/**
	 * Like every setter here, it stores the given reference as is, with no trimming or null check.
	 */
	public void setHelpPrincipalName(String helpPrincipalName) {
		this.helpPrincipalName = helpPrincipalName;
	}
	public String getOrganizationInfo() {
		return organizationInfo;
	}
	public void setOrganizationInfo(String organizationInfo) {
		this.organizationInfo = organizationInfo;
	}
	public String getHelpPrincipalPositionInfo() {
		return helpPrincipalPositionInfo;
	}
	public void setHelpPrincipalPositionInfo(String helpPrincipalPositionInfo) {
		this.helpPrincipalPositionInfo = helpPrincipalPositionInfo;
	}
	public String getHousePeopleNum() {
		return housePeopleNum;
	}
	public void setHousePeopleNum(String housePeopleNum) {
		this.housePeopleNum = housePeopleNum;
	}
	public String getHouseHoldernName() {
		return houseHoldernName;
	}
	public void setHouseHoldernName(String houseHoldernName) {
		this.houseHoldernName = houseHoldernName;
	}
	public String getIdCardNum() {
		return idCardNum;
	}
	public void setIdCardNum(String idCardNum) {
		this.idCardNum = idCardNum;
	}
	public String getHousePhoto() {
		return housePhoto;
	}
	public void setHousePhoto(String housePhoto) {
		this.housePhoto = housePhoto;
	}
	public String getAverageIncom() {
		return averageIncom;
	}
	public void setAverageIncom(String averageIncom) {
		this.averageIncom = averageIncom;
	}
	public String getFarPoorMarkName() {
		return farPoorMarkName;
	}
	public void setFarPoorMarkName(String farPoorMarkName) {
		this.farPoorMarkName = farPoorMarkName;
	}
	public String getLinkPhone() {
		return linkPhone;
	}
	public void setLinkPhone(String linkPhone) {
		this.linkPhone = linkPhone;
	}
	public String getIdentifyISOInfo() {
		return identifyISOInfo;
	}
	public void setIdentifyISOInfo(String identifyISOInfo) {
		this.identifyISOInfo = identifyISOInfo;
	}
	public String getHomeOwnership() {
		return homeOwnership;
	}
	public void setHomeOwnership(String homeOwnership) {
		this.homeOwnership = homeOwnership;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getPovertydetail() {
		return povertydetail;
	}
	public void setPovertydetail(String povertydetail) {
		this.povertydetail = povertydetail;
	}


	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public String getAttchment() {
		return attchment;
	}

	/**
	 * The setter name keeps the field's spelling, so the getter/setter pair still maps to one
	 * property.
	 */
	public void setAttchment(String attchment) {
		this.attchment = attchment;
	}


}
