package com.ralnoro.graphics.parser.report.models.text;

import com.ralnoro.graphics.parser.report.models.ReportElement;

/**
 * Represents a special character that has to be handled by the rich text style
 * renderer. The following special characters have been identified. new line
 * tab non-breaking space
 */
public class ControlCharacter extends ReportElement implements
		RichTextElementInterface {

	/**
	 * These are the type codes. The value 0 is left by the no-arg constructor and matches none of
	 * them.
	 */
	public static final int NEWLINE = 1;
	public static final int TAB = 2;
	public static final int NBSP = 3;

	/**
	 * Private no-arg constructor. Enforces creation using factory methods.
	 */
	private ControlCharacter() {
		;
	}

	/**
	 * Private constructor that will enforce usage of the public static factory
	 * methods.
	 * 
	 * @param charNumber
	 *            - The type of character to represent.
	 */
	private ControlCharacter(int charNumber) {
		// Stores the code without checking it. Only the factories below call this constructor,
		// each with one of the constants.
		_controlCharacter = charNumber;
	}

	/**
	 * Factory method to create a ControlCharacter representing a line break.
	 */
	public static ControlCharacter newLineBreak() {
		return new ControlCharacter(NEWLINE);
	}

	/**
	 * Factory Method to create a ControlCharacter representing a tab.
	 */
	public static ControlCharacter newTab() {
		return new ControlCharacter(TAB);
	}

	/**
	 * Factory Method to create a ControlCharacter representing a Non-breaking
	 * space.
	 */
	public static ControlCharacter newNBSP() {
		return new ControlCharacter(NBSP);
	}

	/**
	 * Returns the character representation of the specified control character
	 * type.
	 */
	public String toString() {
		// Maps the code to its character. An unknown code, including 0, yields an empty string
		// rather than null.
		if (_controlCharacter == NEWLINE)
			return "\n";
		else if (_controlCharacter == TAB)
			return "\t";
		else if (_controlCharacter == NBSP)
			return " ";
		else
			return "";
	}

	/**
	 * Public boolean test method to determine if a control character is a new
	 * line.
	 * 
	 * @return boolean
	 */
	public boolean isNewLine() {
		return (_controlCharacter == NEWLINE) ? true : false;
	}

	/**
	 * Public boolean test method to determine if a control character is a tab.
	 * 
	 * @return boolean
	 */
	public boolean isTab() {
		return (_controlCharacter == TAB) ? true : false;
	}

	/**
	 * Public boolean test method to determine if a control character is a
	 * non-breaking space.
	 * 
	 * @return boolean
	 */
	public boolean isNBSP() {
		return (_controlCharacter == NBSP) ? true : false;
	}

	private int _controlCharacter = 0;
}
