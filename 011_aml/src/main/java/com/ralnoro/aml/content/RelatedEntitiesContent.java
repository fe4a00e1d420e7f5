/*
 * Gathers one entity's single-valued details (name, number, tax id, employer, two address blocks
 * and three phones) with lists of RelatedEntitiesListContent rows and a list of ResultSetStats.
 * Setters fill every field and getters read them with no derivation, so the single values and the
 * matching lists are never reconciled here; for example, setting employer does not touch
 * employers. Lists stay null until set, so readers must check for null rather than expect an empty
 * list.
 */
package com.ralnoro.aml.content;

import java.util.ArrayList;

/**
 * The entities related to one customer: the accounts, households, associates and the parties sharing its details.
 */
public class RelatedEntitiesContent {
	/**
	 * A long key that defaults to 0, so an object whose setKey was never called cannot be told
	 * apart from one keyed 0.
	 */
	private long key;
	private String entityName;
	private String entityNumber;
	/**
	 * Held separately from the taxIds list; the class neither adds this value to that list nor
	 * checks that it appears there.
	 */
	private String entityTaxId;
	private String employer;
	/**
	 * Mailing and street addresses are two parallel sets of six Strings each. They are
	 * independent, so copying one set to the other must be done field by field by the caller.
	 */
	private String mailingAddress1;
	private String mailingAddress2;
	private String mailingCity;
	private String mailingState;
	private String mailingPostal;
	private String mailingCountry;
	private String streetAddress1;
	private String streetAddress2;
	private String streetCity;
	private String streetState;
	private String streetPostal;
	private String streetCountry;
	/**
	 * Three single phone Strings. The lists phones1, phones2 and phones3 are separate fields, and
	 * nothing here ties any of them to primaryPhone, secondaryPhone or otherPhone.
	 */
	private String primaryPhone;
	private String secondaryPhone;
	private String otherPhone;
	/**
	 * Each list holds RelatedEntitiesListContent rows of name, nmbr and entity Strings. The
	 * generic type lets the compiler reject other element types, unlike the raw lists in
	 * NorRRContent.
	 */
	private ArrayList<RelatedEntitiesListContent> taxIds;
	private ArrayList<RelatedEntitiesListContent> addressesMailing;
	private ArrayList<RelatedEntitiesListContent> addressesStreet;
	private ArrayList<RelatedEntitiesListContent> phones1;
	private ArrayList<RelatedEntitiesListContent> phones2;
	private ArrayList<RelatedEntitiesListContent> phones3;
	private ArrayList<RelatedEntitiesListContent> employers;
	private ArrayList<RelatedEntitiesListContent> names;
	/**
	 * A list of ResultSetStats, each with a label and row counts; nothing here links a stats entry
	 * to a particular list by position or label.
	 */
	private ArrayList<ResultSetStats> resultSetStats;


	public long getKey() {
		return key;
	}

	public void setKey(long key) {
		this.key = key;
	}

	public String getEntityName() {
		return entityName;
	}

	public void setEntityName(String entityName) {
		this.entityName = entityName;
	}

	public String getEntityNumber() {
		return entityNumber;
	}

	public void setEntityNumber(String entityNumber) {
		this.entityNumber = entityNumber;
	}

	public String getEntityTaxId() {
		return entityTaxId;
	}

	public void setEntityTaxId(String entityTaxId) {
		this.entityTaxId = entityTaxId;
	}

	public String getEmployer() {
		return employer;
	}

	public void setEmployer(String employer) {
		this.employer = employer;
	}

	public String getMailingAddress1() {
		return mailingAddress1;
	}

	public void setMailingAddress1(String mailingAddress1) {
		this.mailingAddress1 = mailingAddress1;
	}

	public String getMailingAddress2() {
		return mailingAddress2;
	}

	public void setMailingAddress2(String mailingAddress2) {
		this.mailingAddress2 = mailingAddress2;
	}

	public String getMailingCity() {
		return mailingCity;
	}

	public void setMailingCity(String mailingCity) {
		this.mailingCity = mailingCity;
	}

	public String getMailingState() {
		return mailingState;
	}

	public void setMailingState(String mailingState) {
		this.mailingState = mailingState;
	}

	public String getMailingPostal() {
		return mailingPostal;
	}

	public void setMailingPostal(String mailingPostal) {
		this.mailingPostal = mailingPostal;
	}

	public String getMailingCountry() {
		return mailingCountry;
	}

	public void setMailingCountry(String mailingCountry) {
		this.mailingCountry = mailingCountry;
	}

	public String getStreetAddress1() {
		return streetAddress1;
	}

	public void setStreetAddress1(String streetAddress1) {
		this.streetAddress1 = streetAddress1;
	}

	public String getStreetAddress2() {
		return streetAddress2;
	}

	public void setStreetAddress2(String streetAddress2) {
		this.streetAddress2 = streetAddress2;
	}

	public String getStreetCity() {
		return streetCity;
	}

	public void setStreetCity(String streetCity) {
		this.streetCity = streetCity;
	}

	public String getStreetState() {
		return streetState;
	}

	public void setStreetState(String streetState) {
		this.streetState = streetState;
	}

	public String getStreetPostal() {
		return streetPostal;
	}

	public void setStreetPostal(String streetPostal) {
		this.streetPostal = streetPostal;
	}

	public String getStreetCountry() {
		return streetCountry;
	}

	public void setStreetCountry(String streetCountry) {
		this.streetCountry = streetCountry;
	}

	public String getPrimaryPhone() {
		return primaryPhone;
	}

	public void setPrimaryPhone(String primaryPhone) {
		this.primaryPhone = primaryPhone;
	}

	public String getSecondaryPhone() {
		return secondaryPhone;
	}

	public void setSecondaryPhone(String secondaryPhone) {
		this.secondaryPhone = secondaryPhone;
	}

	public String getOtherPhone() {
		return otherPhone;
	}

	public void setOtherPhone(String otherPhone) {
		this.otherPhone = otherPhone;
	}

	public ArrayList<RelatedEntitiesListContent> getTaxIds() {
		return taxIds;
	}

	/**
	 * Stores the caller's list reference, not a copy, so later changes to that list show through
	 * getTaxIds; the same holds for every list setter below.
	 */
	public void setTaxIds(ArrayList<RelatedEntitiesListContent> taxIds) {
		this.taxIds = taxIds;
	}

	public ArrayList<RelatedEntitiesListContent> getAddressesMailing() {
		return addressesMailing;
	}

	public void setAddressesMailing(ArrayList<RelatedEntitiesListContent> addressesMailing) {
		this.addressesMailing = addressesMailing;
	}

	public ArrayList<RelatedEntitiesListContent> getAddressesStreet() {
		return addressesStreet;
	}

	public void setAddressesStreet(ArrayList<RelatedEntitiesListContent> addressesStreet) {
		this.addressesStreet = addressesStreet;
	}

	public ArrayList<RelatedEntitiesListContent> getPhones1() {
		return phones1;
	}

	public void setPhones1(ArrayList<RelatedEntitiesListContent> phones1) {
		this.phones1 = phones1;
	}

	public ArrayList<RelatedEntitiesListContent> getPhones2() {
		return phones2;
	}

	public void setPhones2(ArrayList<RelatedEntitiesListContent> phones2) {
		this.phones2 = phones2;
	}

	public ArrayList<RelatedEntitiesListContent> getPhones3() {
		return phones3;
	}

	public void setPhones3(ArrayList<RelatedEntitiesListContent> phones3) {
		this.phones3 = phones3;
	}

	public ArrayList<RelatedEntitiesListContent> getEmployers() {
		return employers;
	}

	public void setEmployers(ArrayList<RelatedEntitiesListContent> employers) {
		this.employers = employers;
	}

	/**
	 * Returns the stored list itself, so a caller that adds to it changes this object's state.
	 */
	public ArrayList<RelatedEntitiesListContent> getNames() {
		return names;
	}

	public void setNames(ArrayList<RelatedEntitiesListContent> names) {
		this.names = names;
	}

	public ArrayList<ResultSetStats> getResultSetStats() {
		return resultSetStats;
	}

	/**
	 * Passing null clears the stats, and getResultSetStats then returns null.
	 */
	public void setResultSetStats(ArrayList<ResultSetStats> resultSetStats) {
		this.resultSetStats = resultSetStats;
	}
}
