/*
 * Holds a report definition as plain properties: flags and text as Strings, indent as an int,
 * lastModified as a long and a raw HashMap of nonCommonParms. Nothing here is derived or
 * validated, so each getter returns whatever its setter last stored, or null or 0 if no setter was
 * called.
 */
package com.ralnoro.aml.content;

import java.util.HashMap;

public class ReportDefinitionContent {

	/**
	 * activeYN and newWindowYN are free Strings; the class does not restrict them to any set of
	 * values, so code that compares them against a flag must handle null and unexpected text.
	 */
	private String activeYN;
	private String description;
	private String helpURL;
	/**
	 * Defaults to 0; there is no range check, so negative indents are stored as given.
	 */
	private int indent;
	private String input;
	/**
	 * A long defaulting to 0; this class does not fix its unit or epoch.
	 */
	private long lastModified;
	private String linkText;
	private String name;
	private String newWindowYN;
	/**
	 * Raw HashMap, so key and value types are unchecked and readers must cast. setNonCommonParms
	 * keeps the caller's map itself, so later changes to it show through getNonCommonParms.
	 */
	private HashMap nonCommonParms;
	private String outputBody;
	private String outputDevice;
	private String outputDirectory;
	private String outputURL;
	private String owner;
	/**
	 * treeNode and parentTreeNode are separate Strings; nothing checks that a parent node exists
	 * or that a node is not its own parent.
	 */
	private String parentTreeNode;
	private String sascodelocation;
	private String treeNode;

	public String getActiveYN() {
		return activeYN;
	}

	public void setActiveYN(String activeYN) {
		this.activeYN = activeYN;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getHelpURL() {
		return helpURL;
	}

	public void setHelpURL(String helpURL) {
		this.helpURL = helpURL;
	}

	public int getIndent() {
		return indent;
	}

	public void setIndent(int indent) {
		this.indent = indent;
	}

	public String getInput() {
		return input;
	}

	public void setInput(String input) {
		this.input = input;
	}

	public long getLastModified() {
		return lastModified;
	}

	public void setLastModified(long lastModified) {
		this.lastModified = lastModified;
	}

	public String getLinkText() {
		return linkText;
	}

	public void setLinkText(String linkText) {
		this.linkText = linkText;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNewWindowYN() {
		return newWindowYN;
	}

	public void setNewWindowYN(String newWindowYN) {
		this.newWindowYN = newWindowYN;
	}

	public HashMap getNonCommonParms() {
		return nonCommonParms;
	}

	public void setNonCommonParms(HashMap nonCommonParms) {
		this.nonCommonParms = nonCommonParms;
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

	public String getOutputDirectory() {
		return outputDirectory;
	}

	public void setOutputDirectory(String outputDirectory) {
		this.outputDirectory = outputDirectory;
	}

	public String getOutputURL() {
		return outputURL;
	}

	public void setOutputURL(String outputURL) {
		this.outputURL = outputURL;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public String getParentTreeNode() {
		return parentTreeNode;
	}

	public void setParentTreeNode(String parentTreeNode) {
		this.parentTreeNode = parentTreeNode;
	}

	public String getSascodelocation() {
		return sascodelocation;
	}

	public void setSascodelocation(String sascodelocation) {
		this.sascodelocation = sascodelocation;
	}

	public String getTreeNode() {
		return treeNode;
	}

	public void setTreeNode(String treeNode) {
		this.treeNode = treeNode;
	}
}
