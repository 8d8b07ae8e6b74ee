/*
 * Serializable bean of six string fields, each with a getter and a setter.
 */
package com.jaldaria.community.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class and a field change breaks
 * reading older serialized copies.
 */
public class Login implements Serializable{

	private String userId;
	private String userName;
	private String roleId;
	private String organizationId;
	private String ishaveViewAllHelpPoorDetailed;
	/**
	 * No default is given, so result stays null until setResult is called.
	 */
	private String result;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getOrganizationId() {
		return organizationId;
	}

	public void setOrganizationId(String organizationId) {
		this.organizationId = organizationId;
	}

	public String getIshaveViewAllHelpPoorDetailed() {
		return ishaveViewAllHelpPoorDetailed;
	}

	public void setIshaveViewAllHelpPoorDetailed(String ishaveViewAllHelpPoorDetailed) {
		this.ishaveViewAllHelpPoorDetailed = ishaveViewAllHelpPoorDetailed;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}
}
