package com.ralnoro.graphics.silk.util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;

/**
* This class is used to load values from resources.
* It contains routines for loading resources from resource bundles, and
* property files, as well as converting values from the string representation
* to integer, boolean, double, and color representation.
* <P>
* There is also a method for returning lists of string resources.
* <P>
* Property files are first loaded as resources from the classpath. If the
* static variable readFromFiles is true, a file with the same name is read
* as well and its values override the packaged ones.
* <P>
* If a resource is not found, or its value can not be converted, then
* the default value passed in by the caller is returned.
* <P>
* Boolean resources should be specfied as 't', 'T', 'true' , 'TRUE','y','Y', 'yes','YES',
* 'on' and 'ON' for true, 
* 'f', 'F', 'false', 'FALSE', 'n', 'N', 'no', 'NO', 'off', and 'OFF' for false.
* <P>
* Double resources should be specified as numeric value in Double format (ex. 1.3e5).
*<P>
* Color values are converted by ColorParse. The value "NONE" yields no color.
* <P>
*The format of a property file is:
* <P><blockquote>
* <CODE>
* key1 = value1
* <P>key2=value2
* <p># comment line
* </CODE>
* </blockquote><P>
* The two methods getPropertyString and getPropertyBoolean have been added to
* this class to allow for the loading of property files.
* <P> 
* By default it will cache resources after it has read them in the first time.
* This can be turned off by setting the variable cacheResources to false.
*<h4>Instructions</h4>
* This class is not intended to be directly instanciated.
* It is made up of a set of static methods and variables for implementing
* this functionality.
*/

public class ResourceLoader {
	/*
	* variable to determine if property files should also be read from the
	* file system, overriding the values packaged as resources. By default
	* files are read.
	*/
	public static boolean readFromFiles = true;
	
	/*variable to only print the SILKInfo information once.*/
	private static boolean ranDebugInfo = false;
	/*
	* Object array used for placing values into the English string message.
	* There are only 5 slots.
	*/
	protected static Object[] msgArgs = new Object[5];
	/*
	* Image file extensions
	*/
	protected static String [] imageExts = { ".bmp", ".gif", ".jpg", ".jpeg", ".png" };
	/*
	* Default strings for English errors
	*/
	protected static String resOpenEngErr  = "Can not open resource {0}";
	protected static String resNFEngErr    = "Resource {0} not found. Using default value.";
	protected static String loadErrorEngMsg = "Error loading configuration information from {0}";

	/*
	* Hashtable used to cache values already loaded. This 
	* helps manage memory and speed up the process of loading 
	* things multiple times
	*/
	protected static Hashtable cache = new Hashtable();
	/*
	* Variable to determine if resource should be stored after first 
	* accessing them, or if they should be read in everytime they
	* are needed.
	*
	* Values default to true
	*/
	protected static boolean cacheResources = getPropertyBoolean("SILK.config", "ResourceLoader.CacheResources", true);
	/*
	* Variable to turn on the output of debugging messages
	* 
	* Values default to true
	*/
	protected static boolean showDebugInfo = getPropertyBoolean("SILK.config", "ResourceLoader.ShowDebugInfo", true);
	/*
	* Internal Strings for errors
	*/
	protected static String resOpenErr = getResourceString("com.ralnoro.graphics.silk.util.silk_util_NLS",
							"ResourceLoader.ResourceOpenError.txt",
							"Can not open resource {0}");
	/**
	 * These localized messages are still null while the configuration lookups above run.
	 */
	protected static String resNFErr   = getResourceString("com.ralnoro.graphics.silk.util.silk_util_NLS",
							"ResourceLoader.ResourceNotFoundError.txt",
							"Resource {0} not found. Using default value.");
	protected static String loadErrorMsg = getResourceString("com.ralnoro.graphics.silk.util.silk_util_NLS",
							"ResourceLoader.ConfigLoadError.txt",
							"Error loading configuration information from {0}");
	/*
	* This method is used to display error messages on screen.
	* It formats the English string message, then prints out a base error 
	* message and possibly the exception stack track how the error occured.
	* The international version prints the international string.
	*/
	protected static void printError(String mess1, String eng_mess1, Object info1, 
									Object info2, Object info3, Exception ex){
		//internationalize the message
		String mess = mess1;
		// The localized message fields are null during class initialization, including while their
		// own bundle is loading, so the English text is used then.
		if (mess == null)
			mess = eng_mess1;

		//get the string values
		msgArgs[0] = info1;
		// Only slots 0 to 2 are filled, so {3} or {4} in a message would format as null.
		msgArgs[1] = info2;
		msgArgs[2] = info3;

		//print out the messages
		System.err.println(MessageFormat.format(mess, msgArgs));
		System.err.flush();

		//if there is an exception, print this out
		if(ex!=null){
			ex.printStackTrace();
		}
	}

	/*
	* This method will turn an integer represented as a string into
	* and int. If the string is null, or can not convert
	* it into an int then the defValue is used.
	*/
	protected static int getIntegerValue(String strvalue, int defValue) {
		Integer value = null;
		String s = strvalue;
		if(strvalue!=null)
			s=strvalue.trim();
		// Surrounding blanks are trimmed, so " 42 " gives 42. An empty or blank string gives
		// defValue, as does "4.2".
		if (s != null && s.length() > 0) {
			//if it is a bad string it might not return anything
			//if it is not a string this will still fail.
			try {
					value = Integer.valueOf(s);
				if (value == null)
					return defValue;
			}
			catch (NumberFormatException e) {
				return defValue;
			}
			//return the value
			return value.intValue();
		}
		return defValue;
	}
	
	/*
	* This method will turn an numeric value represented as a string into
	* a double. If the string is null, or can not convert
	* it into a double then the defValue is used.
	*/
	protected static double getNumericValue(String strvalue, double defValue) {
		Double value = null;
		String s = strvalue;
		if(strvalue!=null)
			s=strvalue.trim();
		// Same trimming as getIntegerValue: "1.3e5" gives 130000.0 and "abc" gives defValue.
		if (s != null && s.length() > 0) {
			//if it is a bad string it might not return anything
			//if it is not a string this will still fail.
			try {
					value = Double.valueOf(s);
				if (value == null)
					return defValue;
			}
			catch (NumberFormatException e) {
				return defValue;
			}
			//return the value
			return value.doubleValue();
		}
		return defValue;
	}

	/*
	* This is a simple procedure to get a string from an object.
	* It should be an instance of Properties or ResourceBundle.
	* Any other value returns the default value.
	* 
	*/
	protected static String GRS(Object o, String id, String defValue){
		String value = null;
		if(id==null)
			return defValue;
		// For an absent key, a ResourceBundle throws MissingResourceException while Properties
		// returns null. Both end in defValue, but only the bundle case prints a message. Any other
		// object type yields defValue.
		try{
			if(o!=null){
				if(o instanceof ResourceBundle){
					ResourceBundle bundle = (ResourceBundle)o;
					value = bundle.getString(id);
					
				}
				else if(o instanceof Properties){
					Properties props = (Properties)o;
					value = props.getProperty(id);
				}
			}
		}
		catch(MissingResourceException e){
			printError(resNFErr, resNFEngErr, id, null, null, null);
			value = null;
		}
		if(value==null)
			value = defValue;
		return value;
	}

	/*
	* This method just wraps the search for a resource value up.  
	* It first loads a property file and then grabs the resource
	* out of it.
	* A value returned from this should be a string
	* value. Other methods should be called to test and convert the
	* value into a different type.
	* If no property or key is found, the defValue is returned.
	*/
	protected static String getPropertyString(String propertyName, String key, String defValue){
		String value = defValue;
		//if no property file could be loaded then 
		//the default value is returned
		Properties cfig_info = loadProperties(propertyName, false);
		if (cfig_info == null)
			return defValue;
		value = getResourceString(cfig_info, key, defValue);
		return value;
	}

	/*
	* This method just wraps the search for a resource value up.  
	* It first loads a property file and then grabs the resource
	* out of it. The method is trying to return some boolean value
	* represented as a string.
	*
	* If no property or key is found, the defValue is returned.
	*/
	protected static boolean getPropertyBoolean(String propertyName, String key, boolean defValue){
		boolean value = defValue;
		//if no property file could be loaded then 
		//the default value is returned
		Properties cfig_info = loadProperties(propertyName, false);
		if (cfig_info == null)
			return defValue;
		value = getResourceBoolean(cfig_info, key, defValue);
		//if the cacheResources variable was set, then
		//we should load that value
		if(key != null && key.equalsIgnoreCase("ResourceLoader.CacheResources")){
			// During class initialization cacheResources is still false, so loadProperties above
			// did not cache the configuration. Once the flag is known, the configuration is cached
			// here. This relies on cache being declared before cacheResources.
			cacheResources = value;
			cacheResource(propertyName, cfig_info);
		}
		// SILKInfo output happens at most once per class load, on the first true lookup of
		// ShowDebugInfo.
		if(!ranDebugInfo && key != null && key.equalsIgnoreCase("ResourceLoader.ShowDebugInfo") && value){
			SILKInfo.printSILKAllInfo();
			ranDebugInfo = true;
		}
		return value;
	}
	
	/*
	 * Will store a resource in the hashtable cache for resources associated
	 * with this class.  If the name is null or cacheResources is false,
	 * a resource should not be stored, so return.  If the cache is null,
	 * this cannot store anything else in it so it should be disregarded.
	 * 
	 * @param name Identifier for the resource
	 * @param o Resource to be stored into the cache
	 */
	static void cacheResource(String name, Object o){
		if(!cacheResources || name == null || o == null || cache == null)
			return;
		// The first object stored under a name stays; a later one with the same name is not
		// stored.
		if(cache.get(name)!=null)
			return;
		cache.put(name,o);
	}

	/*
	 * Used to get a resource associated with name out of the cache.
	 * If cacheResources is false, name is null, or cache is null, no
	 * resource associated with name can be returned,
	 * so return null;
	 * 
	 * @param name Identification for object request from cache
	 */
	protected static Object getFromCache(String name){
		// Turning cacheResources off also hides entries already stored.
		if(!cacheResources || name == null || cache == null)
			return null;
		return cache.get(name);
	}

	/*
	 * Returns a ResourceBundle from the cache with the associated name.
	 * if the object associated with that identifier is not a ResourceBundle,
	 * then it should return null.
	 */
	protected static ResourceBundle getBundleFromCache(String name){
		Object o = getFromCache(name);
		if(o != null && o instanceof ResourceBundle)
			return (ResourceBundle)o;
		return null;
	}

	/*
	 * Returns a Properties from the cache with the associated name.
	 * if the object associated with that identifier is not a Properties,
	 * then it should return null.
	 */
	protected static Properties getPropertiesFromCache(String name){
		Object o = getFromCache(name);
		if(o != null && o instanceof Properties)
			return (Properties)o;
		return null;
	}

	/*
	* This method returned an integer value from the property
	* object. If no property is found, or it can not convert it
	* into an int then the defValue is used.
	*/
	public static int getResourceInteger(Object o, String id, int defValue){
		String s = getResourceString(o, id, null);
		if(s==null){
			return defValue;
		}
		return getIntegerValue(s, defValue);
	}
	
	/*
	* This method returned a double value from the property
	* object. If no property is found, or it can not convert it
	* into a double then the defValue is used.
	*/
	public static double getResourceDouble(Object o, String id, double defValue){
		String s = getResourceString(o, id, null);
		if(s==null){
			return defValue;
		}
		return getNumericValue(s, defValue);
	}
	
	/*
	* This method returned a boolean value from a resource
	* object. If no property is found, or it can not convert it
	* into a boolean then the defValue is used.
	*/
	public static boolean getResourceBoolean(Object o, String id, boolean defValue){
		String s = getResourceString(o, id, null);
		boolean value = defValue;
		if(s==null){
			return value;
		}
		// Matching ignores case and surrounding blanks. An unrecognized word such as "maybe" keeps
		// defValue.
		s = s.trim().toUpperCase();
		if(s.equals("TRUE") || s.equals("T") || s.equals("ON") || s.equals("YES") || s.equals("Y")){
			value = true;
		}
		else if(s.equals("FALSE") || s.equals("F") || s.equals("OFF") || s.equals("NO") || s.equals("N")){
			value = false;
		}
		return value;
	}

	/*
	* This method returned a String value from a resource
	* object. If no property is found then the defValue is used.
	*/
	public static String getResourceString(Object o, String id, String defValue){

		//If an Object is not passed in, or a key is not passed
		//in, then return the defValue
		if(o==null || id==null){
			return defValue;
		}
		//The object could either be a String 
		//or a Properties, such as ResourceBundle.
		//The method first checks if this is a String
		if (!(o instanceof String)){
			//if it is not a String, try loading a value from it
			return GRS(o, id, defValue);
		}
		//Since this is a String, this is the name of a resource bundle
		//that needs to be loaded.
		ResourceBundle bundle;
		// A String o is taken as a bundle base name, not as a source of values.
		try{
			//first if it exists in the cache, then it should be returned
			bundle = getBundleFromCache((String)o);
			//if it does not exist, then we should create it
			if(bundle == null){
				bundle = ResourceBundle.getBundle((String)o);
				cacheResource((String)o, bundle);
			}
		}
		//If not found then print out an error and return the defValue
		catch(MissingResourceException e){
			printError(resOpenErr, resOpenEngErr, o, null, null, null);
			return defValue;
		}
		//get the string out of it
		return GRS(bundle, id, defValue);

	}

	/*
	* This method returned a Color value from a resource
	* object. If no property is found, or it can not convert it
	* into a color then the defValue is used. "NONE" yields null.
	*/
	public static Color getResourceColor(Object o, String id, Color defValue){
		Color c = defValue;
		String value = getResourceString(o, id, null);
		if(value == null){
			return c;
		}
		value = value.trim();
		// "NONE" in any case gives null. This differs from an unparsable value, which returns
		// defValue.
		if (value.equalsIgnoreCase("NONE")) {
			c=null;
		}
		else {  
			c = ColorParse.getColorFromString(value);	
			if(c==null)
				return defValue;
		}
		return c;
	}

	/*
	* Loads a bundle based on the name and returns the resource object.
	* If that resource bundle has already been loaded and resources
	* are being cached, then it returns the cached instance stored
	* using the name value in the first parameter.
	*
	*@param name String to be used to get the resource.bundle
	*/
	/**
	 * Loads the bundle for the given locale (the default locale when null), cached per name and
	 * locale like loadBundle(String).
	 */
	public static ResourceBundle loadBundle(String name, Locale locale){
		if(locale == null)
			return loadBundle(name);
		if(name==null)
			return null;
		String key = name + "_" + locale.toString();
		ResourceBundle b;
		try{
			if ((b = getBundleFromCache(key)) == null){
				b = ResourceBundle.getBundle(name, locale);
				cacheResource(key, b);
			}
			return b;
		}
		catch(MissingResourceException mre){
			printError(resOpenErr, resOpenEngErr, name, null, null, null);
			return null;
		}
	}

	public static ResourceBundle loadBundle(String name){
		if(name==null)
			return null;
		ResourceBundle b;
		try{
			//see if it was already loaded.
			if ((b = getBundleFromCache(name)) == null){
				b = ResourceBundle.getBundle(name);
				cacheResource(name, b);
			}
			return b;
		}
		catch(MissingResourceException mre){
			printError(resOpenErr, resOpenEngErr, name, null, null, null);
			return null;
		}
	}
	
	/*
	* This method returns a list of strings into a string array.
	* The key is the property string to get the number of elements
	* in the list. The base is the base string used for each element
	* appended with the increment from zero to the number.
	*
	*/
	public static String[] getResourceList(Object o, String lookforKey, String base_id){
		Object props1 = null;
		Object props = o;

		//if invalid parms return null
		if (props == null || lookforKey == null || base_id == null)
			return null;

		//if key is a string then attempt to load a resource bundle first
		if (props instanceof String){
			//first if it exists in the cache, then it should be returned
			props1 = getBundleFromCache((String)o);
			//if it does not exist, then we should create it
			if(props1 == null){
				try{
					props1 = ResourceBundle.getBundle((String)o);
					cacheResource((String)o, props1);
				}
				catch(MissingResourceException mre){
					//props1 stays null and the error is reported below
				}
			}
		}
		else{
			props1 = o;
		}

		//If the resource object is null, then return null
		//this can also occur if a ResourceBundle could not be found matching
		//the key in the "o" object
		if (props1 == null){
			printError( resOpenErr, resOpenEngErr, o,
				null, null, null);
			return null;
		}

		//Find the number of list elements
		//If the number of elements returns -1 then that 
		//is an invalid list, otherwise continue
		int num = getIntegerValue(GRS(props1,lookforKey, null), -1);
		// With count=3 under lookforKey and base_id "item", the entries item0, item1 and item2 are
		// read, and an absent entry leaves null in its slot. A missing or non-numeric count gives
		// null; a count of 0 gives an empty array.
		if (num < 0)
			return null;
		
		//allocate memory for the string array list
		String[] ret = null;
		if ((ret = new String[num]) == null)
			return null;

		//walk through the list and get out the strings
		for (int i = 0; i < num; i++)
			ret[i] = GRS(props1, base_id + Integer.toString(i), null);

		return ret;
	}
	
	/*
	Method to load images which are designed to be in the same package as caller.
	Will get resource as in stream and read bytes into image.  Had to provide this
	since Toolkit only supports Images being in File, URL or by byte array.
	
	@see java.awt.Toolkit
	*/
	public static Image getImage(Component caller, String imageFile){
		if(caller==null || imageFile==null)
			return null;
		String res = imageFile;
		// A leading slash makes Class.getResourceAsStream resolve from the classpath root rather
		// than the caller's package. Names beginning with http: or file: are left as given.
		if(!res.startsWith("/") && !res.startsWith("http:") && !res.startsWith("file:"))
			res = "/" + res;
		//just in case directions was done with the data file paths
		res = res.replace('\\','/');
		//get input stream for the resource (s)
		InputStream is = caller.getClass().getResourceAsStream(res);
		
		if(is==null)
			return null;
		//load in bytes from stream
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		if(baos==null)
			return null;
		int datum; 
		//transfer bytes from inputstream to outputstream
		try{
			// The whole resource is buffered because the Toolkit is handed a byte array, not a
			// stream.
			while((datum= is.read())>=0)
				baos.write(datum);
			//get toolkit for caller
			Toolkit kit = caller.getToolkit();
			if(kit==null)
				return null;
			return kit.createImage(baos.toByteArray());
		}
		catch (IOException e){
			e.printStackTrace();
			return null;
		}
	}

	/**
	* Load the named property file by calling loadProperties.
	* Whether or not creating a property object is successful, the resource
	* will be cached ONLY if the cacheResources variable is set*/
	public static Properties loadProperties(String fname){
		// The two-argument overload ignores its flag, so this behaves the same as
		// loadProperties(fname, false).
		return loadProperties( fname, cacheResources );
	}
	/**
	This translates a properties file to an instance of Properties.		If the
	properties file name passed in has already been loaded and the
	cacheResources = true, then the same properties object is returned.
	It can both load data as a resource and as a file. The resource is loaded
	first; if a file exists, its values override those of the resource.

	@param fname Path to the property file name
	@param checkCache not used
	*/
	public static Properties loadProperties(String fname, boolean checkCache){
		InputStream is = null;
		String url_extern_url = null;
		// Stays null when neither the resource nor the file is found, and null is then returned.
		Properties prop = null;
		Properties fprop = null;
		FileInputStream fis = null;
		File fi = null;
		URL url = null;
		//if no file name is passed in, then return
		if(fname==null)
			return null;

		//see if it was already loaded.
		if ((prop = getPropertiesFromCache(fname)) != null)
			return prop;

		//Load in the resource
		try {
				//Check to see if the URL has a local path.
			if((is = ResourceLoader.class.getResourceAsStream("/" + fname))!=null){
				// The URL is recorded only when the resource opened; it is stored later as a
				// source key.
				if((url = ResourceLoader.class.getResource("/" + fname))!=null)
					url_extern_url = url.toExternalForm();	//get the path as a URL string
			}
			if (is != null){
				//base properties holds the resource as it is packaged
				prop = new Properties();
				if (prop == null) {
					return null;
				}
				prop.load(is);
			}
		}//end try main
		catch (IOException err){
			err.printStackTrace();
		}
		try{
			//if the property files can be loaded from files
			//then try to open that file
			if(readFromFiles){
				// A relative name is resolved against the working directory.
				if ((fi = new File(fname)) != null){
					fis = new FileInputStream(fi);
				}
			}
		}
		catch(FileNotFoundException e){
			//it will be null and try to use the resource set
		}
		catch(SecurityException e){
			printError(loadErrorMsg, loadErrorEngMsg, fname, null, null, e);
		}

		//see if a file resource was created
		if(fis != null){
			try{
				//fprop will hold the changes made to the properties file
				//if they are made, and it uses the values from the
				//property file as default values.
				fprop = new Properties(prop);
				if (fprop == null)
					return null;
				fprop.load(fis);
				//put the path for the file resource into the properties (if it exists)
				prop = fprop;
				if(url_extern_url != null)	//put the resource's URL
					prop.setProperty("_Property_Source_Secondary_", url_extern_url);
				// With a file present, Primary is the file's absolute path and Secondary is the
				// resource URL. Without a file, Primary is the resource URL.
				url_extern_url = fi.getAbsolutePath();	//get the absolute path
				if(url_extern_url != null)	//put the primary file's path
					prop.setProperty("_Property_Source_Primary_", url_extern_url);
				// Cleared so that the block below does not overwrite Primary with the resource
				// URL.
				url_extern_url = null;	//reset the url_external value since we're handling the key elsewhere
			}
			catch (IOException err){
				err.printStackTrace();
			}
			finally{
				try{
					fis.close();
				}
				catch (IOException err){
					err.printStackTrace();
				}
			}
		}
		//If no file was loaded, the packaged resource is the primary source
		if(url_extern_url != null)	//put the primary file's URL
			prop.setProperty("_Property_Source_Primary_", url_extern_url);
		//cache the resource
		cacheResource(fname, prop);
		//return the properties
		return prop;
	}
}
