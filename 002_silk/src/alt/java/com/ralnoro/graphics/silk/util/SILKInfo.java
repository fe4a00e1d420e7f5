package com.ralnoro.graphics.silk.util;

import java.net.URL;

/**
 * The SILKInfo class is used to gather class level information package information about the SILK Java classes.
 */
public class SILKInfo
{
	/**
	 * jars and classes are parallel arrays. The class at index i is loaded to find the package of
	 * the jar at index i, so a new jar needs its class at the same index.
	 */
	protected static String[] jars =
	{
		"sas.graph.silk.jar",		// com.ralnoro.graphics.silk.pie.Slice
		"sas.graph.silkext.jar",	// com.ralnoro.graphics.silk.dtree.PolyLine
		"sas.graph.core.jar",		// com.ralnoro.graphics.util.Markers
		"sas.text.jar",				// com.ralnoro.text.SASNumericFormat
		"sas.sg.dataimpl.jar",		// com.ralnoro.sg.datamodel.impl.SgDataModel
		"sas.sg.datadef.jar",		// com.ralnoro.sg.datamodel.DataModelEvent
		"sas.core.jar",				// com.ralnoro.MissingValues
		"sas.ads.core.jar",			// com.ralnoro.table.TableException
		"nld.jar",					// com.ralnoro.graphics.util.nld.NLDBase
		"j2d.jar"					// com.ralnoro.graphics.util.j2d.Point3
	};
	
	protected static String [] classes =
	{
		"com.ralnoro.graphics.silk.pie.Slice",
		"com.ralnoro.graphics.silk.dtree.PolyLine",
		"com.ralnoro.graphics.util.Markers",
		"com.ralnoro.text.SASNumericFormat",
		"com.ralnoro.sg.datamodel.impl.SgDataModel",
		"com.ralnoro.sg.datamodel.DataModelEvent",
		"com.ralnoro.MissingValues",
		"com.ralnoro.table.TableException",
		"com.ralnoro.graphics.util.nld.NLDBase",
		"com.ralnoro.graphics.util.j2d.Point3"
	};

	/**
	 * Retrieve the package information for the given SILK jar file.
	 *
	 * @param name The name of the SILK jar file.
	 *
	 * @return The package of a class in the archive, or null if not found.
	 */
	public static Package GetJARBuildDate(String name)
	{
		int i = -1;
		Package pkg = null;

		// Stopping at the shorter array keeps every index valid for both arrays if their lengths
		// ever differ.
		int length = Math.min(jars.length, classes.length); 

		if (name != null)
		{
		    for (i = 0; i < length; i++)
		    {
		        // Jar names match ignoring case. When no name matches, the loop ends with i ==
		        // length.
		        if (! name.equalsIgnoreCase(jars[i]))
		        {
		            continue;
		        }
		        break;
		    }
		}
		else
		{
		    // A null name selects the first entry.
		    i = 0;
		}
		
		// if i >= length then the jar name is unknown; return null
		if(i >= length)
		{
		    pkg = null;
		}
		else
		{
		    Class classObj;
		    try
		    {
		        // Loading the class runs its static initializer. A class that cannot be found
		        // gives null rather than an exception.
		        classObj = Class.forName(classes[i]);
		        if (classObj != null)
		        {
		            pkg = classObj.getPackage();
		        }
		        else
		        {
		            pkg = null;
		        }
		    }
		    catch (ClassNotFoundException err)
		    {
		        pkg = null;
		    }
		}
		return pkg;
	}

	/**
	 * Prints the SILK build information for a specified JAR.
	 *
	 * @param pkg JAVA package object containing the JAR info.
	 *
	 * @param jarname The name of the JAR file.
	 */
	public static void printSILKInfo(Package pkg, String jarname)
	{
	    if (pkg == null)
	    {
	        return;
	    }

	    System.out.println(getSILKInfo(pkg, jarname));
	    System.out.flush();
	}

	/**
	 * Returns the SILK build information for a specified JAR.
	 *
	 * @param pkg JAVA package object containing the JAR info.
	 *
	 * @param jarname The name of the JAR file.
	 */
	public static String getSILKInfo(Package pkg, String jarname)
	{
		// pkg must not be null here; printSILKInfo checks this, other callers must. Manifest
		// attributes that are absent print as "null".
		String result = pkg.getImplementationTitle() + " - " + jarname + "\nVersion:    " + pkg.getSpecificationVersion() + "\nBuild Date: " + pkg.getImplementationVersion() + "\n--------------------------------------------\n";
		return result;
	}

	/**
	 * Prints all the SILK JAR's build information.
	 */
	public static void printSILKAllInfo()
	{
	    System.out.println(getSILKAllInfo());
	    System.out.flush();
	}

	/**
	 * Returns all the SILK JAR's build information.
	 */
	public static String getSILKAllInfo()
	{
	    Package pkg;
		String result = "";
		int length = Math.min(jars.length, classes.length);

	    for (int i = 0; i < length; i++)
	    {
	        // Jars whose class cannot be loaded are left out of the result.
	        pkg = GetJARBuildDate(jars[i]);
	        if (pkg != null)
	        {
	            result += getSILKInfo(pkg, jars[i]);
	        }
	    }	    
		return result;
	}
	/**
	 * Cleans up a string token. Strips off the ".class" extension and replaces the
	 * '\' character with a forward slash '/' and replaces '.' with a forward slash.
	 *
	 * @param token String
	 * @return String
	 */
	protected static String getClassName(String token)
	{
		if (token == null)
		{
			return null;
		}

		token = token.trim();

		if (token.endsWith(".class"))
		{
			// 6 is the length of ".class", so "a.b.C.class" becomes "a.b.C", then "a/b/C" after
			// the replacements.
			token = token.substring(0, (token.length() - 6));
		}
		token = token.replace('\\', '/');
		token = token.replace('.', '/');

		return token;
	}

	/**
	 * Finds a class file on the system.
	 * @param obj Object
	 * @return URL
	 */
	public static URL findClass(Object obj)
	{
		Class classObj = null;
		String name = "";
		if (obj == null) return null;
		// A String is taken as a class name. Any other object stands for its own class.
		if(!(obj instanceof String)){
			classObj = obj.getClass();
			if (classObj == null) return null;
			name = getClassName(classObj.getName());	
		}else{
			name = getClassName((String)obj);
		}
		if (name == null) return null;
		name += ".class";
		// The leading slash makes getResource resolve from the classpath root rather than from
		// this class's package. For example, "java.lang.String" becomes "/java/lang/String.class".
		if (!name.startsWith("/")) name = "/" + name;
		return (silkInfoClass == null ? (silkInfoClass = classForName("com.ralnoro.graphics.silk.util.SILKInfo")):silkInfoClass).getResource(name);
	}

	static Class silkInfoClass;
	static Class classForName(String name)
	{
		try
		{
			return Class.forName(name); 
		}
		catch (ClassNotFoundException ce)
		{
			throw new NoClassDefFoundError(ce.getMessage());
		}
	}

}
