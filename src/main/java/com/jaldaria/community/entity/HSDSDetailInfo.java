/*
 * Serializable bean of twelve string fields; audit has only a setter, and every other field has
 * both a getter and a setter.
 */
package com.jaldaria.community.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so changing the fields breaks deserializing objects stored
 * before the change.
 */
public class HSDSDetailInfo implements Serializable{

	private String id;
	private String title;
	private String contactName;
	private String linkPhone;
	/**
	 * unitPrice and number are stored as text, so no rounding or number format is applied here;
	 * any arithmetic on them must parse them first.
	 */
	private String unitPrice;
	private String number;
	private String type;
	private String audit;
	private String productDescription;
	private String attachment;
	private String specifications;
	private String unit;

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

	public String getContactName() {
		return contactName;
	}

	public void setContactName(String contactName) {
		this.contactName = contactName;
	}

	public String getLinkPhone() {
		return linkPhone;
	}

	public void setLinkPhone(String linkPhone) {
		this.linkPhone = linkPhone;
	}

	public String getUnitPrice() {
		return unitPrice;
	}

	public void setUnitPrice(String unitPrice) {
		this.unitPrice = unitPrice;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setAudit(String audit) {
		this.audit = audit;
	}

	public String getProductDescription() {
		return productDescription;
	}

	public void setProductDescription(String productDescription) {
		this.productDescription = productDescription;
	}

	public String getAttachment() {
		return attachment;
	}

	public void setAttachment(String attachment) {
		this.attachment = attachment;
	}

	public String getSpecifications() {
		return specifications;
	}

	public void setSpecifications(String specifications) {
		this.specifications = specifications;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}
}
