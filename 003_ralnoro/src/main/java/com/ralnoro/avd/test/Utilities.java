package com.ralnoro.avd.test;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.io.File;
import java.util.Properties;

/**
 * Contains a set of utility methods to help with various Java development tasks.
 */
public class Utilities {

    /**
    * Adds a property to the system properties.
    * 
    * @param key -- key value for property
    * @param value -- value associated with the key
    * 
    */
    public static void addProperty(String key, String value) {
	// Current properties become defaults of the new set, so getProperty still finds them while key
	// overrides any earlier value.
	Properties p = new Properties(System.getProperties());
	p.put(key, value);
	System.setProperties(p);
    }
    
    
    /**
     * Adds classPath to the front of the CLASSPATH property.  Makes sure that the classPath is 
     * terminated with a java path separator (";" for Windows, ":" for UNIXes.)
     * 
     * @param classPath -- Java paths to add to the CLASSPATH, separated by java path
	 * separators.
     */
    public static void appendCLASSPATH(String classPath) {
        if (classPath == null) return;

        String  sCLASSPATH = "java.class.path";

        String currentPath = System.getProperty(sCLASSPATH);

        // Plain substring test: the text found anywhere, even inside a longer entry, leaves the
        // path unchanged.
        if (currentPath.indexOf(classPath) >= 0) return;

        if (!classPath.endsWith(File.pathSeparator))
            classPath = classPath + File.pathSeparator;

        // New entries go in front, e.g. "lib.jar" with "a.jar" becomes "lib.jar:a.jar" where the
        // separator is ':'.
        addProperty(sCLASSPATH, classPath + currentPath);
    }



	/**
	 * Centers a given component on the screen.
	 */
	public static boolean centerComponent(Component c) {
	
	    // Returns false only for null; every other call returns true.
	    if (c == null) return false;
	
	    Dimension d = c.getSize();
	    Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
	
	   // Applies only when both sides are unset; the top-left corner then sits at the screen
	   // centre.
	   if (d.width <= 0 && d.height <= 0) {
		  c.setLocation(screen.width/2, screen.height/2);
	   }
	   else {
		  // A 400x300 component on a 1024x768 screen lands at (312, 234); one larger than the
		  // screen gets negative coordinates.
		  int x = (screen.width/2) - (d.width/2);
		  int y = (screen.height/2) - (d.height/2);
	
		  c.setLocation(x,y);
	   }
	
	   return true;
	}

	/**
	* Converts a filename to class filename, converting "HOME:Folder:Folder:Unit.class" to
	* "HOME.Folder.Folder.Unit"
	*/
	public static String convertFile2Class(String file) {
       return StringUtil.convertFile2Class(file);
	}


	/**
	 * Walks the parent chain until it can return a Frame at the topmost level.
	 * 
	 * @return null If no Frame is found
	 */
	public static Frame getFrame(Component c) {
		if (c == null) return null;
		if (c instanceof Frame) 
			return (Frame) c;
		// Stops at the nearest Frame ancestor, not necessarily the outermost one.
		Component check = c.getParent();
		while (check != null && !(check instanceof Frame))
			check = check.getParent();
		if (check instanceof Frame)
			return (Frame)check;
		return null;
	}


	/**
	 * Attempts to gather some basic System information, e.g., user name, OS name, CPU, Java API
	 * version, etc.
	 *
	 * Returns a status report.
	 */
	public static String getSystemInfo() {
		String msg = "";
		String property = "";

		// Each read has its own try, so a refused property drops only its line; an unset one
		// prints "null".
		try {
			property = System.getProperty("user.name");
			msg = msg + "Current User: " + property + "\n";
		}
		catch (SecurityException se) {
		}

		try {
			property = System.getProperty("os.name");
			msg = msg + "OS: " + property + "\n";
		}
		catch (SecurityException se) {
		}

		try {
			property = System.getProperty("os.version");
			msg= msg + "OS Version: " + property + "\n";
		}
		catch (SecurityException se) {
		}

		try {
			property = System.getProperty("os.arch");
			msg = msg + "CPU: " + property + "\n";
		}
		catch (SecurityException se) {
		}

		msg += "\n";

		try {
			property = System.getProperty("java.class.version");
			msg = msg + "Java API: " + property + "\n";
		}
		catch (SecurityException se) {
		}

		try {
			property = System.getProperty("java.vendor");
			msg = msg + "Interpreter: " + property + "\n";
		}
		catch (SecurityException se) {
		}

		try {
			property = System.getProperty("java.version");

			msg = msg + "Interpreter Version: " + property + "\n";
		}
		catch (SecurityException se) {
		}

		try {
			property = System.getProperty("java.compiler");

			msg = msg + "JIT Compiler: " + property + "\n";
		}
		catch (SecurityException se) {
		}

		msg += "\n";

		try {
			property = System.getProperty("java.class.path");

			msg = msg + "Current CLASSPATH: " + property + "\n";
		}
		catch(SecurityException se) {
		}

		return msg;
	}
}
