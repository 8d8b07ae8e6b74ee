/*
 * Serializable bean of seven string fields; id and sex can be set but have no getter, so their
 * values leave the object only through serialization.
 */
package com.jaldaria.community.entity;

import java.io.Serializable;

/**
 * The serialVersionUID is derived by Java, because none is declared.
 */
public class HSDSPersonInfo implements Serializable{

	private String id;
	private String email;
	private String mobile;
	private String name;
	private String number;
	private String sex;
	private String organization;

	public void setId(String id) {
		this.id = id;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getOrganization() {
		return organization;
	}

	public void setOrganization(String organization) {
		this.organization = organization;
	}
}
