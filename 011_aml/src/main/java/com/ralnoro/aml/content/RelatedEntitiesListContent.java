/*
 * Three String properties, name, nmbr and entity, each null until set and returned as stored;
 * RelatedEntitiesContent keeps lists of these rows.
 */
package com.ralnoro.aml.content;

/**
 * One entity related to a customer, as a row of the related-entities lists.
 */
public class RelatedEntitiesListContent {
	private String name;
	private String nmbr;
	private String entity;


	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNmbr() {
		return nmbr;
	}

	public void setNmbr(String nmbr) {
		this.nmbr = nmbr;
	}

	public String getEntity() {
		return entity;
	}

	public void setEntity(String entity) {
		this.entity = entity;
	}
}
