/*
 * Splits a date informat string into its letters and its digits and checks the pair against a
 * fixed set of supported type and width combinations. Parsing happens in the constructor, so any
 * instance that exists holds a text part that has passed validation.
 */
package com.ralnoro.graphics.util.cell;

import com.ralnoro.text.Message;

/**
 *  This class parses the informat passed in and determines it's text part and numeric part.
 */

public class DateInformatParser
{
	private String informat;

	private int numberPart;

	private String textPart;

	private String message;
	
	/**
	 * A null informat gives IllegalArgumentException. Strings without digits, or with an
	 * unsupported type and width, make the constructor throw IllegalStateException.
	 */
	public DateInformatParser(String inf) throws IllegalArgumentException
	{
		
		numberPart = 0;
	    textPart = null;
		message = null;
		    
		if (inf == null)
	    	throw new IllegalArgumentException(message);

	    informat = inf;

	    _init();
	}
	
	private void _init() throws IllegalStateException
	{
		//
		// Parse informat to get the text and number parts.
		//
		
		int i, length;
	    char c;
	    StringBuffer tmpCharBuffer = new StringBuffer();
	    StringBuffer tmpNbrBuffer = new StringBuffer();
	    String tmpInformat = null;
	    
	    int decimalIndex = informat.indexOf('.');
	    tmpInformat = informat.trim();
	    
	    tmpCharBuffer.setLength(0);
		tmpNbrBuffer.setLength(0);
		length = tmpInformat.length();
		// Digits and letters are collected separately wherever they occur; dots, spaces and other
		// characters are dropped. For example, "DATETIME20." gives text "DATETIME" and number 20.
		for (i=0; i<length; i++)
		{
			c = tmpInformat.charAt(i);
			if (Character.isDigit(c))
			    tmpNbrBuffer.append(c);
			if (Character.isLetter(c))
			    tmpCharBuffer.append(c);
		}

		textPart = tmpCharBuffer.toString();

		try
		{
			// With no digits the buffer is empty, so the Double constructor throws
			// NumberFormatException, which is reported as a data mismatch.
			numberPart = (new Double(tmpNbrBuffer.toString())).intValue();
		}
		catch (NumberFormatException e)
		{
			message = Message.format(RB.getStringResource("informatDataMismatch.fmt.txt"), informat.trim());
	        throw new IllegalStateException(message);		
		}
		
		int wFormat = numberPart;
		
	    boolean validInformat = false;
	    
		// Accepted pairs: DATETIME with width 13, 16, 18, 20 or 22; TIME with 5, 8 or 12; DATE
		// with 5, 7 or 9. Case is ignored, so "date9." passes.
		if ( (textPart.equalsIgnoreCase("DATETIME")) &&
			 ((wFormat==13) || (wFormat==16) || (wFormat==18) || (wFormat==20) || (wFormat==22)) ){
			validInformat = true;
		}
		else if ( (textPart.equalsIgnoreCase("TIME")) &&
				  ((wFormat==5) || (wFormat==8) || (wFormat==12)) ) {
		    validInformat = true;
		}
		else if ( (textPart.equalsIgnoreCase("DATE")) &&
				 ((wFormat==5) || (wFormat==7) || (wFormat==9)) ) {
		    validInformat = true;
		}
		    
		// Throw IllegalStateException if it is an unsupported informat. 
	    if (!validInformat){
	        message = Message.format(RB.getStringResource("inFormatNotSupported.fmt.txt"), informat.trim());			
			throw new IllegalStateException(message);
	    }
	}

	/**
	 * Returns the letters exactly as written, without case folding.
	 */
	public String getTextPart() {
		return textPart;
	}
}
