/*
 * Holds one report definition and the page state around it while a report is picked, edited or
 * added. The definition's settings are plain strings. A raw HashMap and a raw ArrayList hold
 * collections set through their setters, and thirty-two numbered strings, ncp0 to ncp31, hold
 * separate single values. Getters return the stored references themselves, so a caller that edits
 * the returned map or list changes the form. Nothing here validates the fields or links them to
 * one another.
 */
package com.ralnoro.aml.struts.form;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The report definition page: the report chosen and its fields.
 */
public class ReportForm extends org.apache.struts.action.ActionForm {
	/**
	 * All definition fields start null and stay null until their setters run, and nothing here
	 * gives them defaults.
	 */
	private String name;
	private String description;
	/**
	 * This is text, not a boolean, so any string is stored and nothing checks it against a fixed
	 * set of values. newWindowYN works the same way.
	 */
	private String activeYN;
	private String linkText;
	/**
	 * The URLs and the output directory are stored as given, with no parsing, normalising or
	 * existence checks.
	 */
	private String helpURL;
	private String outputURL;
	private String newWindowYN;
	/**
	 * The parent and the node are independent strings, and nothing here checks that the parent
	 * exists or differs from the node.
	 */
	private String parentTreeNode;
	private String treeNode;
	private String input;
	private String outputDirectory;
	private String outputBody;
	private String outputDevice;
	/**
	 * Holds a location string only, and no file is opened or checked here.
	 */
	private String sascodelocation;
	/**
	 * A raw HashMap that is null until set. Its keys and values are untyped, so readers must cast
	 * each entry.
	 */
	private HashMap nonCommonParms;
	/**
	 * newParm and newLabel are single strings for one entry, and nothing here adds them into
	 * nonCommonParms.
	 */
	private String newParm;
	private String newLabel;
	/**
	 * A raw ArrayList that is null until set, and its element type is not fixed here.
	 */
	private ArrayList reportList;
	/**
	 * reportSelection, submitType and reportMenuSelection are free text, and nothing in this class
	 * compares them to anything.
	 */
	private String reportSelection;
	private String submitType;
	private String reportMenuSelection;
	/**
	 * Thirty-two numbered slots, ncp0 to ncp31, are each their own property with their own getter
	 * and setter. Nothing indexes them as a group, so a thirty-third slot needs a new field and a
	 * new accessor pair.
	 */
	private String ncp0;
	private String ncp1;
	private String ncp2;
	private String ncp3;
	private String ncp4;
	private String ncp5;
	private String ncp6;
	private String ncp7;
	private String ncp8;
	private String ncp9;
	private String ncp10;
	private String ncp11;
	private String ncp12;
	private String ncp13;
	private String ncp14;
	private String ncp15;
	private String ncp16;
	private String ncp17;
	private String ncp18;
	private String ncp19;
	private String ncp20;
	private String ncp21;
	private String ncp22;
	private String ncp23;
	private String ncp24;
	private String ncp25;
	private String ncp26;
	private String ncp27;
	private String ncp28;
	private String ncp29;
	private String ncp30;
	/**
	 * This is the highest slot, and a page field numbered above 31 has no matching property here.
	 */
	private String ncp31;


	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getActiveYN() {
		return activeYN;
	}

	public void setActiveYN(String activeYN) {
		this.activeYN = activeYN;
	}

	public String getLinkText() {
		return linkText;
	}

	public void setLinkText(String linkText) {
		this.linkText = linkText;
	}

	public String getHelpURL() {
		return helpURL;
	}

	public void setHelpURL(String helpURL) {
		this.helpURL = helpURL;
	}

	public String getOutputURL() {
		return outputURL;
	}

	public void setOutputURL(String outputURL) {
		this.outputURL = outputURL;
	}

	public String getNewWindowYN() {
		return newWindowYN;
	}

	public void setNewWindowYN(String newWindowYN) {
		this.newWindowYN = newWindowYN;
	}

	public String getParentTreeNode() {
		return parentTreeNode;
	}

	public void setParentTreeNode(String parentTreeNode) {
		this.parentTreeNode = parentTreeNode;
	}

	public String getTreeNode() {
		return treeNode;
	}

	public void setTreeNode(String treeNode) {
		this.treeNode = treeNode;
	}

	public String getInput() {
		return input;
	}

	public void setInput(String input) {
		this.input = input;
	}

	public String getOutputDirectory() {
		return outputDirectory;
	}

	public void setOutputDirectory(String outputDirectory) {
		this.outputDirectory = outputDirectory;
	}

	public String getOutputBody() {
		return outputBody;
	}

	public void setOutputBody(String outputBody) {
		this.outputBody = outputBody;
	}

	public String getOutputDevice() {
		return outputDevice;
	}

	public void setOutputDevice(String outputDevice) {
		this.outputDevice = outputDevice;
	}

	public String getSascodelocation() {
		return sascodelocation;
	}

	public void setSascodelocation(String sascodelocation) {
		this.sascodelocation = sascodelocation;
	}

	/**
	 * Returns the map itself, not a copy, so changes made through it are seen by every later
	 * reader of the form.
	 */
	public HashMap getNonCommonParms() {
		return nonCommonParms;
	}

	/**
	 * Stores the caller's map reference, so later changes the caller makes to that map show up
	 * here too.
	 */
	public void setNonCommonParms(HashMap nonCommonParms) {
		this.nonCommonParms = nonCommonParms;
	}

	public String getNewParm() {
		return newParm;
	}

	public void setNewParm(String newParm) {
		this.newParm = newParm;
	}

	public String getNewLabel() {
		return newLabel;
	}

	public void setNewLabel(String newLabel) {
		this.newLabel = newLabel;
	}

	/**
	 * Returns the held list itself, and it is null until setReportList runs.
	 */
	public ArrayList getReportList() {
		return reportList;
	}

	/**
	 * Stores the caller's list as it is. Null is accepted, and later reads then return null.
	 */
	public void setReportList(ArrayList reportList) {
		this.reportList = reportList;
	}

	public String getReportSelection() {
		return reportSelection;
	}

	public void setReportSelection(String reportSelection) {
		this.reportSelection = reportSelection;
	}

	public String getSubmitType() {
		return submitType;
	}

	public void setSubmitType(String submitType) {
		this.submitType = submitType;
	}

	public String getReportMenuSelection() {
		return reportMenuSelection;
	}

	public void setReportMenuSelection(String reportMenuSelection) {
		this.reportMenuSelection = reportMenuSelection;
	}

	/**
	 * Each numbered accessor reads or writes only its own slot, so getNcp0 never falls back to
	 * nonCommonParms.
	 */
	public String getNcp0() {
		return ncp0;
	}

	public void setNcp0(String ncp0) {
		this.ncp0 = ncp0;
	}

	public String getNcp1() {
		return ncp1;
	}

	public void setNcp1(String ncp1) {
		this.ncp1 = ncp1;
	}

	public String getNcp2() {
		return ncp2;
	}

	public void setNcp2(String ncp2) {
		this.ncp2 = ncp2;
	}

	public String getNcp3() {
		return ncp3;
	}

	public void setNcp3(String ncp3) {
		this.ncp3 = ncp3;
	}

	public String getNcp4() {
		return ncp4;
	}

	public void setNcp4(String ncp4) {
		this.ncp4 = ncp4;
	}

	public String getNcp5() {
		return ncp5;
	}

	public void setNcp5(String ncp5) {
		this.ncp5 = ncp5;
	}

	public String getNcp6() {
		return ncp6;
	}

	public void setNcp6(String ncp6) {
		this.ncp6 = ncp6;
	}

	public String getNcp7() {
		return ncp7;
	}

	public void setNcp7(String ncp7) {
		this.ncp7 = ncp7;
	}

	public String getNcp8() {
		return ncp8;
	}

	public void setNcp8(String ncp8) {
		this.ncp8 = ncp8;
	}

	public String getNcp9() {
		return ncp9;
	}

	public void setNcp9(String ncp9) {
		this.ncp9 = ncp9;
	}

	public String getNcp10() {
		return ncp10;
	}

	public void setNcp10(String ncp10) {
		this.ncp10 = ncp10;
	}

	public String getNcp11() {
		return ncp11;
	}

	public void setNcp11(String ncp11) {
		this.ncp11 = ncp11;
	}

	public String getNcp12() {
		return ncp12;
	}

	public void setNcp12(String ncp12) {
		this.ncp12 = ncp12;
	}

	public String getNcp13() {
		return ncp13;
	}

	public void setNcp13(String ncp13) {
		this.ncp13 = ncp13;
	}

	public String getNcp14() {
		return ncp14;
	}

	public void setNcp14(String ncp14) {
		this.ncp14 = ncp14;
	}

	public String getNcp15() {
		return ncp15;
	}

	public void setNcp15(String ncp15) {
		this.ncp15 = ncp15;
	}

	public String getNcp16() {
		return ncp16;
	}

	public void setNcp16(String ncp16) {
		this.ncp16 = ncp16;
	}

	public String getNcp17() {
		return ncp17;
	}

	public void setNcp17(String ncp17) {
		this.ncp17 = ncp17;
	}

	public String getNcp18() {
		return ncp18;
	}

	public void setNcp18(String ncp18) {
		this.ncp18 = ncp18;
	}

	public String getNcp19() {
		return ncp19;
	}

	public void setNcp19(String ncp19) {
		this.ncp19 = ncp19;
	}

	public String getNcp20() {
		return ncp20;
	}

	public void setNcp20(String ncp20) {
		this.ncp20 = ncp20;
	}

	public String getNcp21() {
		return ncp21;
	}

	public void setNcp21(String ncp21) {
		this.ncp21 = ncp21;
	}

	public String getNcp22() {
		return ncp22;
	}

	public void setNcp22(String ncp22) {
		this.ncp22 = ncp22;
	}

	public String getNcp23() {
		return ncp23;
	}

	public void setNcp23(String ncp23) {
		this.ncp23 = ncp23;
	}

	public String getNcp24() {
		return ncp24;
	}

	public void setNcp24(String ncp24) {
		this.ncp24 = ncp24;
	}

	public String getNcp25() {
		return ncp25;
	}

	public void setNcp25(String ncp25) {
		this.ncp25 = ncp25;
	}

	public String getNcp26() {
		return ncp26;
	}

	public void setNcp26(String ncp26) {
		this.ncp26 = ncp26;
	}

	public String getNcp27() {
		return ncp27;
	}

	public void setNcp27(String ncp27) {
		this.ncp27 = ncp27;
	}

	public String getNcp28() {
		return ncp28;
	}

	public void setNcp28(String ncp28) {
		this.ncp28 = ncp28;
	}

	public String getNcp29() {
		return ncp29;
	}

	public void setNcp29(String ncp29) {
		this.ncp29 = ncp29;
	}

	public String getNcp30() {
		return ncp30;
	}

	public void setNcp30(String ncp30) {
		this.ncp30 = ncp30;
	}

	public String getNcp31() {
		return ncp31;
	}

	/**
	 * This is the last accessor pair, so adding slots means extending the field list and these
	 * accessors together.
	 */
	public void setNcp31(String ncp31) {
		this.ncp31 = ncp31;
	}
}
