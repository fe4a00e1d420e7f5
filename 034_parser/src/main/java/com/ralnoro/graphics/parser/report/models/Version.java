package com.ralnoro.graphics.parser.report.models;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * Static accessors for the library's version parts, build date, build number and extra info. Every
 * value is fixed in code.
 */
public class
Version
{
	/**
	 * Prints each version part to standard output. The arguments are ignored.
	 */
	static public void
	main( String [] args ){
		System.out.println( "Copyright (c) 1998-2001 by Example Software Inc., Anytown, ZZ 00000" );
		System.out.println( "webEIS Class Library Version Info" );
		System.out.println( "   Major Version: " + getMajorVersion() );
		System.out.println( "   Minor Version: " + getMinorVersion() );
		System.out.println( "   Micro Version: " + getMicroVersion() );
		System.out.println( "   Build Date: " + getBuildDate() );
		System.out.println( "   Build Number: " + getBuildNumber() );
		System.out.println( "   Extra Information: " + getExtraInfo() );
	}
	
	/**
	 * Returns a string representation of the version:
	 * <i>majorVersion.minorVersion.buildDate.buildNumber</i>
	 *
	 * @return String representation of version.
	 */ 
	static public String 
	getVersion(){
		NumberFormat numberFormatter = NumberFormat.getNumberInstance( Locale.US );
		// Pads the build number to at least three digits, so build 1 formats as "001" and this
		// returns "1.0.<buildDate>.001". The micro version is left out here. Grouping stays on, so
		// 1000 would format as "1,000".
		numberFormatter.setMinimumIntegerDigits( 3 );

		return getMajorVersion() + "." + getMinorVersion() 
			+ "." + getBuildDate() + "." 
			+ numberFormatter.format( getBuildNumber() );
	}

	/**
	 * Returns a string representation of the version:
	 * <i>majorVersion.minorVersion.microVersion.buildDate.buildNumber
	 * .optionalExtraInfo</i>
	 *
	 * @return String representation of version.
	 */ 
	static public String 
	getFullVersion(){
		NumberFormat numberFormatter = NumberFormat.getNumberInstance( Locale.US );
		// Same padding as getVersion(), with the micro version added, e.g.
		// "1.0.0.<buildDate>.001".
		numberFormatter.setMinimumIntegerDigits( 3 );

		StringBuffer buffer = new StringBuffer();
		buffer.append( getMajorVersion() + "." );
		buffer.append( getMinorVersion() + "." );
		buffer.append( getMicroVersion() + "." );
		buffer.append( getBuildDate() + "." );
		buffer.append( numberFormatter.format( getBuildNumber() ) );
		String extraInfo = getExtraInfo();
		// A null or empty extra info adds no trailing "." separator.
		if( extraInfo != null && extraInfo.length() > 0 ){
		    buffer.append( "." );
		    buffer.append( extraInfo );
		}

		return buffer.toString();
	}

	/**
	 * Returns the Major Version number.
	 *
	 * @return Major Version number.
	 */ 
	static public int 
	getMajorVersion(){
		return 1;
	}

	/**
	 * Returns the Minor Version number.
	 *
	 * @return Minor Version number.
	 */ 
	static public int 
	getMinorVersion(){
		return 0;
	}

	/**
	 * Returns the Micro Version number.
	 *
	 * @return Micro Version number.
	 */ 
	static public int 
	getMicroVersion(){
		return 0;
	}

	/**
	 * Returns the Build Number.
	 *
	 * @return Build Number.
	 */
	static public int 
	getBuildNumber(){
		return PUBLIC_RELEASE_BUILD_NUMBER;
	}

	/**
	 * Returns the Date of the Build.
	 *
	 * @return String representation of build date.
	 */ 
	static public String 
	getBuildDate(){
		return "20020116";
	}

	/**
	 * Returns the Extra Information included in the Build Of the library.
	 *
	 * @return String Extra Information.
	 */
	static public String 
	getExtraInfo(){
		return "";
	}

// Constants
	// Build number of the library
	static final private int PUBLIC_RELEASE_BUILD_NUMBER = 1;

} // Version Class
