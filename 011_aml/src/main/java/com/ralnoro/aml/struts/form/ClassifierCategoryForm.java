/*
 * Carries the fields of a classifier category and of a risk classifier between the pages and
 * actions that edit them. Every field is a plain String as posted, and the accessors only read and
 * write them. Some fields are reachable under two property spellings. reset blanks all fields to
 * empty strings.
 */
package com.ralnoro.aml.struts.form;

import org.apache.struts.action.ActionForm;

public class ClassifierCategoryForm extends ActionForm {

	/**
	 * Fields are protected, so subclasses can read them directly without going through the
	 * accessors.
	 */
	protected String categorykey; //CARD Category ID
	protected String clcategory;
	protected String categoryname; //CARD Category Name
	protected String categorydescription; //CARD Category description

	protected String classifierkey; //CARD RISK Classifier ID
	protected String classifier;
	protected String classifiername;
	protected String classifiershortdesc;
	protected String classifierdesc;
	protected String classifiertype;
	protected String classifiercat;
	protected String classifierlist; // List of values for static values
	                                 // List Manager ID
	protected String classifierentity;
	protected String classifiercolumn;
	protected String classifierrccolumn;
	/**
	 * Threshold, weight and version are kept as text; any number conversion or range check is left
	 * to the code that reads the form.
	 */
	protected String classifierthreshold;
	protected String classifieroperator;
	protected String classifierind;
	protected String classifierweight;
	protected String classifieractive;
	protected String classifierversion;

	/**
	 * This camel-case pair and the lower-case pair further down both use categorydescription, so a
	 * page may bind either categoryDescription or categorydescription and sees the same value.
	 */
	public String getCategoryDescription() {
		return categorydescription;
	}
	public void setCategoryDescription(String categorydescription) {
		this.categorydescription = categorydescription;
	}
	/**
	 * Same field as getCategoryname and setCategoryname below, exposed here as the property
	 * categoryName.
	 */
	public String getCategoryName() {
		return categoryname;
	}
	public void setCategoryName(String categoryname) {
		this.categoryname = categoryname;
	}
	/**
	 * Setters store the value exactly as given, with no trimming or null check, so a null argument
	 * is kept as null.
	 */
	public String getClassifieractive() {
		return classifieractive;
	}
	public void setClassifieractive(String classifieractive) {
		this.classifieractive = classifieractive;
	}
	public String getClassifiercat() {
		return classifiercat;
	}
	public void setClassifiercat(String classifiercat) {
		this.classifiercat = classifiercat;
	}
	public String getClassifiercolumn() {
		return classifiercolumn;
	}
	public void setClassifiercolumn(String classifiercolumn) {
		this.classifiercolumn = classifiercolumn;
	}
	public String getClassifiershortdesc() {
	    return classifiershortdesc;
	}
	public void setClassifiershortdesc(String classifiershortdesc) {
		this.classifiershortdesc = classifiershortdesc;
	}
	public String getClassifierdesc() {
		return classifierdesc;
	}
	public void setClassifierdesc(String classifierdesc) {
		this.classifierdesc = classifierdesc;
	}
	public String getClassifierentity() {
		return classifierentity;
	}
	public void setClassifierentity(String classifierentity) {
		this.classifierentity = classifierentity;
	}
	public String getClassifierind() {
		return classifierind;
	}
	public void setClassifierind(String classifierind) {
		this.classifierind = classifierind;
	}
	public String getClassifierlist() {
		return classifierlist;
	}
	public void setClassifierlist(String classifierlist) {
		this.classifierlist = classifierlist;
	}
	public String getClassifiername() {
		return classifiername;
	}
	public void setClassifiername(String classifiername) {
		this.classifiername = classifiername;
	}
	public String getClassifieroperator() {
		return classifieroperator;
	}
	public void setClassifieroperator(String classifieroperator) {
		this.classifieroperator = classifieroperator;
	}
	public String getClassifierrccolumn() {
		return classifierrccolumn;
	}
	public void setClassifierrccolumn(String classifierrccolumn) {
		this.classifierrccolumn = classifierrccolumn;
	}
	public String getClassifierthreshold() {
		return classifierthreshold;
	}
	public void setClassifierthreshold(String classifierthreshold) {
		this.classifierthreshold = classifierthreshold;
	}
	public String getClassifiertype() {
		return classifiertype;
	}
	public void setClassifiertype(String classifiertype) {
		this.classifiertype = classifiertype;
	}
	public String getClassifierweight() {
		return classifierweight;
	}
	public void setClassifierweight(String classifierweight) {
		this.classifierweight = classifierweight;
	}



	public String getClassifier() {
		return classifier;
	}
	public void setClassifier(String classifier) {
		this.classifier = classifier;
	}

	/**
	 * Lower-case twin of getCategoryDescription, reading and writing the same field.
	 */
	public String getCategorydescription() {
		return categorydescription;
	}
	public void setCategorydescription(String categorydescription) {
		this.categorydescription = categorydescription;
	}
	public String getCategoryname() {
		return categoryname;
	}
	public void setCategoryname(String categoryname) {
		this.categoryname = categoryname;
	}

	/**
	 * clcategory is stored apart from categorykey and categoryname; the form only holds and
	 * returns it.
	 */
	public String getClcategory() {
		return clcategory;
	}
	public void setClcategory(String clcategory) {
		this.clcategory = clcategory;
	}



	/**
	 * Keys are held as strings, so after reset a key is the empty string, while on a new form that
	 * was never reset it is null.
	 */
	public String getCategorykey() {
		return categorykey;
	}
	public void setCategorykey(String categorykey) {
		this.categorykey = categorykey;
	}

	public String getClassifierkey() {
		return classifierkey;
	}
	public void setClassifierkey(String classifierkey) {
		this.classifierkey = classifierkey;
	}

	public String getClassifierversion() {
		return classifierversion;
	}
	public void setClassifierversion(String classifierversion) {
		this.classifierversion = classifierversion;
	}

	/**
	 * Takes no arguments, so it does not override the reset(mapping, request) that Struts calls
	 * before populating a form; code must call it directly. Every field becomes an empty string
	 * rather than null, so reads right after it return "".
	 */
	public void reset() {
		categorykey = "";
		clcategory = "";
		categoryname = "";
		categorydescription = "";
		classifierkey = "";
		classifier = "";
		classifiername = "";
		classifiershortdesc = "";
		classifierdesc = "";
		classifiertype = "";
		classifiercat = "";
		classifierlist = "";
		classifierentity = "";
		classifiercolumn = "";
		classifierrccolumn = "";
		classifierthreshold = "";
		classifieroperator = "";
		classifierind = "";
		classifierweight = "";
		classifieractive = "";
		classifierversion = "";
	}
}
