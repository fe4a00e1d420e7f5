package com.ralnoro.graphics.silk.util;

import java.net.URL;

/**
 * This class gets information about the SILK libraries at run time.
 * In particular, it retrieves the build dates of each jar file.
 * All get and print methods should only be called when we know there is at least one SILK jar file on classpath.
 */
public class SILKInfo {
	protected static String[] jars = { "sas.graph.silk.jar", "sas.graph.silkext.jar", "sas.graph.core.jar",
		"sas.text.jar", "sas.sg.dataimpl.jar", "sas.sg.datadef.jar", "sas.core.jar", "sas.ads.core.jar",
		"nld.jar", "j2d.jar" };
	protected static String[] classes = { "com.ralnoro.graphics.silk.pie.Slice", "com.ralnoro.graphics.silk.dtree.PolyLine",
		"com.ralnoro.graphics.util.Markers", "com.ralnoro.text.SASNumericFormat", "com.ralnoro.sg.datamodel.impl.SgDataModel",
		"com.ralnoro.sg.datamodel.DataModelEvent", "com.ralnoro.MissingValues", "com.ralnoro.table.TableException",
		"com.ralnoro.graphics.util.nld.NLDBase", "com.ralnoro.graphics.util.j2d.Point3" };

	/**
	 * Gets the package holding the build date and other attributes of the specified jar file.
	 * A null jar is treated as sas.graph.silk.jar.
	 * The attributes come from the Package of a class known to be in the jar.
	 *
	 * The jar names it understands are:
	 * <ul>
	 *	<li/>	sas.graph.silk.jar
	 *	<li/>	sas.graph.silkext.jar
	 *  <li/>	sas.graph.core.jar
	 *  <li/>	sas.text.jar
	 *  <li/>	sas.sg.dataimpl.jar
	 *  <li/>	sas.sg.datadef.jar
	 *  <li/>	sas.core.jar
	 *  <li/>	sas.ads.core.jar
	 *  <li/>	nld.jar
	 *  <li/>	j2d.jar
	 * </ul>
	 *
	 * @param jar the jar whose project info is to be retrieved.
	 * @return the Package of a class in the specified jar, or null if the jar is unknown or not found.
	 */
	public static Package GetJARBuildDate(String jar) {
		Class classObj = null;
		// jars and classes are parallel, and jars[i] is recognised by loading classes[i]. Using
		// the shorter length keeps a length mismatch in bounds.
		int n = Math.min(jars.length, classes.length);
		int i;
		// A null jar name means index 0, the first jar.
		if (jar == null)
			i = 0;

		else {
			// The match ignores case; with no match, i ends at n.
			for (i = 0; (i < n) && (!jar.equalsIgnoreCase(jars[i])); ++i);
		}
		if (i >= n)
			return(null);

		try {
			if ((classObj = Class.forName(classes[i])) == null)
				return(null);
		} catch (ClassNotFoundException e) {
			// A jar that is not on the classpath yields null rather than an exception.
			return(null);
		}
		// The attributes come from the manifest of the package that holds the class.
		return(classObj.getPackage());
	}


	/**
	 * Print a jar's build information to standard output.
	 * @param p a Package containing the jar meta information.
	 */
	public static void printSILKInfo(Package p, String jarfileName) {
		if (p != null) {
			System.out.println(getSILKInfo(p, jarfileName));
			System.out.flush();
		}
	}


	/**
	 * Return a jar's build information as a String.
	 * @param p a Package containing the jar meta information.
	 */
	public static String getSILKInfo(Package p, String jarfileName) {
		// p must be non-null. Attributes missing from the manifest print as "null".
		return(
			p.getImplementationTitle() + " - " + jarfileName + "\n" +
			"Version:    " + p.getSpecificationVersion() + "\n" +
			"Build Date: " + p.getImplementationVersion() + "\n" +
			"--------------------------------------------\n"
		);
	}


	/**
	 * Print all the SILK jars' build information to standard output.
	 */
	public static void printSILKAllInfo() {
		System.out.println(getSILKAllInfo());
		System.out.flush();
	}


	/**
	 * Return all the SILK jars' build information as a String.
	 */
	public static String getSILKAllInfo() {
		String rc = "";
		Package p;
		int n = Math.min(jars.length, classes.length);
		for (int i = 0; i < n; ++i) {
			// Jars that are not found are skipped, and an empty string means none were found.
			if ((p = GetJARBuildDate(jars[i])) != null)
				rc += getSILKInfo(p, jars[i]);
		}
		return(rc);
	}


	protected static String getClassName(String fullClassName) {
		if (fullClassName == null)
			return(null);

		String s = fullClassName.trim();
		// ".class" is removed before dots become slashes, so "com.ralnoro.Foo.class" gives
		// "com/ralnoro/Foo".
		if (s.endsWith(".class"))
			s = s.substring(0, s.length() - 6);
		s = s.replace('\\','/');
		s = s.replace('.','/');
		return(s);
	}


	/**
	 * Returns the URL to the specified class.
	 * The URL normally starts with jar: and follows with the jar path and then the path to the class within the jar.
	 * Also remember that class path names are case-sensitive.
	 */
	public static URL findClass(Object fullClassName) {
		String s = null;
		Class classObj = null;

		if (fullClassName == null)
			return(null);

		// A non-String argument is looked up by its runtime class.
		if (!(fullClassName instanceof String)) {
			if ((classObj = fullClassName.getClass()) == null)
				return(null);
			s = getClassName(classObj.getName());
		}

		else
			s = getClassName((String)fullClassName);
		if (s == null)
			return(null);
		s += ".class";
		// The leading "/" makes getResource resolve from the classpath root, not from this
		// package.
		if (!s.startsWith("/"))
			s = "/" + s;
		return(SILKInfo.class.getResource(s));
	}
}
