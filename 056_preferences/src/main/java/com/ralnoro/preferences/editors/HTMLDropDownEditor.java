package com.ralnoro.preferences.editors;

import com.ralnoro.preferences.ConfigurationPropertiesException;
import com.ralnoro.preferences.Logger;
import com.ralnoro.preferences.OMRGuiDefValidValueItem;
import com.ralnoro.preferences.SASProfileInterface;
import com.ralnoro.preferences.data.GuiDefDataInterface;
import com.ralnoro.preferences.res.RB;
import com.ralnoro.preferences.res.RBLookup;
import com.ralnoro.webapp.input.screening.InputScreener;

import java.rmi.RemoteException;
import java.text.MessageFormat;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

/**
 * Draws a drop down box with the Java runtime's best guess
 * for the value that is currently set in the profile selected as
 * the initial menu item.
 */

public class HTMLDropDownEditor implements CustomEditor
{

	static final long serialVersionUID = -8021366437841961669L;


	// this sets up the logger context to be the class name
	private String _loggingContext = this.getClass().getName();

	/////////////////////////////////////////////////////
	// member variables
	/////////////////////////////////////////////////////

	protected SASProfileInterface m_profile = null;


	/////////////////////////////////////////////////////
	// public methods
	/////////////////////////////////////////////////////

	public void setProfile( SASProfileInterface profile ) throws RemoteException
	{
  		m_profile = profile;
	}

	public SASProfileInterface getProfile() throws RemoteException
	{
  		return m_profile;
	}

	public String getDisplayPromptOutputString( GuiDefDataInterface data )
	throws RemoteException
	{
		// set this in case we don't have a locale and just blow through
		// Locale.getDefault
		String promptToUse = data.getPrompt();
		Locale userLocale = Locale.getDefault();
		try {
			// test to see if this is being called in the user context
			// (which it will be if we get this far)

			if (m_profile != null) {
				userLocale = m_profile.getLocale();
			}
		} catch (ConfigurationPropertiesException cpe) {
			// don't do anything, we'll just use the default locale as a best guess
			Logger.warn(cpe.getMessage(), _loggingContext);
		}

		Logger.info("Locale to use is "+userLocale, _loggingContext);

		// The prompt is used as a resource key; a missing translation is logged and the raw prompt
		// is shown.
		promptToUse =
		  RBLookup.GetStringResource(data.getPrompt(), userLocale);
		if (promptToUse == null) {
			String infoMsg = MessageFormat.format(
			   RB.getStringResource("no_resource_translation_for_key.fmt.txt"),
			   data.getPrompt());
			// we want to log a message, but continue on with the
			// untranslated prompt
			Logger.warn(infoMsg, _loggingContext);
			promptToUse = data.getPrompt();
		}
		return promptToUse;
	}


	/**
	 *
	 * Note that the current set system value is an INTERNAL value (set
	 * with setProfileCurrentValue, which translates it with translateUserVal)
	 * and here we need to translate it to a USER value if we're to present it
	 * as a body output string.  For the valid values, we do this by calling
	 * translateInternalVal.
	 *
	 */
	public String getBodyOutputString( GuiDefDataInterface data )
	throws RemoteException
	{

		// the locale preference gets special handling if this is set to true
		boolean isLocale = false;

		// whether to select what's in profile as the default item
		boolean selectMatchIfFound = true;


		StringBuffer sbuf = new StringBuffer();
		String profileCurrentValue =  data.getProfileCurrentValue();

		Locale userLocale = Locale.getDefault();
		try {
			// test to see if this is being called in the user context
			// (which it will be if we get this far)

			if (m_profile != null) {
				userLocale = m_profile.getLocale();
			}
		} catch (ConfigurationPropertiesException cpe) {
			// don't do anything, we'll just use the default locale as a best guess
			Logger.warn(cpe.getMessage(), _loggingContext);
		}

		// Only this key gets the locale handling: a browser-default first entry and matching on
		// the part before "_".
		if ( data.getPrefKey().equals("Locale.DefaultLocale") )
		{
			isLocale = true;

			// we will not always have matches, for example the value may be null
			// for a brand new user who has no values yet

			// only select items if the value was set as an override
			if (!data.isSetAsOverride())
				selectMatchIfFound = false;



			boolean foundIt = false;
			// go through the valid values and see if we can match up the value in the
			// profile
			Iterator validIt = data.getValidValues().iterator();

			// The first pass looks for an exact match; items that are not Strings are skipped.
			while (validIt.hasNext())
			{
				Object obj = validIt.next();
				if ( !(obj instanceof String) )
				{
					continue;
				}
				String internalVal = (String)obj;

				if (internalVal.equals(profileCurrentValue))
				{
					foundIt=true;
					break;
				}
			} // while more valid values


			// The stored value may carry a part after the first "_" that is
			// not among the valid values; try matching on the part before it
			if (!foundIt && profileCurrentValue != null && profileCurrentValue.indexOf("_") > 0)
			{

				// copy the value into a temp variable and truncate at the "_"
				// marker.  This is so we don't flash the setting to default and
				// then users could accidently set it to default inadvertently.
				// The value is only used for display here, it is not persisted.

				String tmpProfileCurrentValue =
					profileCurrentValue.substring(0,profileCurrentValue.indexOf("_"));

				validIt = data.getValidValues().iterator();
				while (validIt.hasNext())
				{

					Object obj = validIt.next();
					if ( !(obj instanceof String) )
					{
						continue;
					}
					String internalVal = (String)obj;

					if (internalVal.equals(tmpProfileCurrentValue))
					{
						foundIt=true;
						break;
					}
				} // while more valid values

				if (foundIt)
				// we found a match, so we'll break off that first part
				// as the profileCurrentValue
				{
					// This replaces the value only for rendering here; the profile keeps its
					// stored value.
					profileCurrentValue = tmpProfileCurrentValue;
				} // a match has been found

			} // right side of a potential variant

		} // if the key is "Locale.DefaultLocale"


		sbuf.append(
			"<SELECT NAME=\"" + data.getPrefKey() + "\">"
			+ "\n");

		// this is the internal value
		String defaultVal = data.getDefaultValue();
		// this gets set in the if within the while loop below
		String userDefaultVal = null;



		Iterator valueIt = data.getValidValues().iterator();
		boolean firstTimeThrough = true;
		while ( valueIt.hasNext() )
		{

			Object obj = valueIt.next();

			// A valid value is either a straight up string (as for locales)
			// or an OMRGuiDefValidValueItem.  For locales the first item
			// gets the value "" so that it stands for the browser default.

			String internalVal = null;
			// Plain strings are translated from the value itself, while items are translated from
			// their description.
			String internalToTranslate = null;

			if ( obj instanceof String )
			{
				internalVal = (String)obj;
				internalToTranslate = (String)obj;
			}
			else if ( obj instanceof OMRGuiDefValidValueItem )
			{
				internalVal = ((OMRGuiDefValidValueItem)obj).getValue();
				internalToTranslate =	((OMRGuiDefValidValueItem)obj).getDesc();
			}

			String userVal = internalVal;
			try
			{
				userVal = data.translateInternalVal( userLocale, internalToTranslate);
			}
			catch (Exception e)
			{
				// A failed translation is logged, and the option falls back to its internal value.
				Logger.warn( e.getMessage(), _loggingContext );
			}

			if (userVal == null)
				userVal = internalVal;

			// This check runs before the first locale value is blanked, so a default equal to that
			// entry is still recognised.
			if (internalVal.equals(defaultVal))
				userDefaultVal = userVal;

			if (firstTimeThrough && isLocale)
			{
				// The browser default option posts an empty value. It can be SELECTED only when
				// the profile value is also "".
				internalVal = "";
			}

			sbuf.append(
				"<OPTION VALUE=\"" +
				internalVal +
				"\"");


			// The comparison uses the value after any truncation above and after the first option
			// was blanked.
			if ( ( profileCurrentValue != null ) &&
			   ( internalVal.equals(profileCurrentValue) ) &&
			   (selectMatchIfFound)
			)
				sbuf.append(" SELECTED ");


			sbuf.append(
					">" +
					userVal  + "\n");

			firstTimeThrough = false;
		} // while the value iterator has more elements

		// Used when the default is not among the valid values.
		if (userDefaultVal == null)
			userDefaultVal = data.translateInternalVal(userLocale, defaultVal);

		// A null or blank translation leaves the internal default shown.
		if (userDefaultVal != null && userDefaultVal.trim().length()>0)
			defaultVal = userDefaultVal;

		sbuf.append(
			"</SELECT>"
			+"   "+RBLookup.GetStringResource("Default.Label.txt", userLocale)+" "+defaultVal + "\n"
			);
		return sbuf.toString();
	}



	/* CUSTOM CODE FOR HANDLING IMPORT */


	public String getDataClassName()
	{
		// Imported data is built as the base OMRGuiDefData class. This holds even for the locale
		// key.
		return "com.ralnoro.preferences.data.OMRGuiDefData";
	}


	/**
	 * Assume that it is a single value that is passed in which will be used
	 * to set this object's ProfileCurrentValue
	 */
	public void pullInfoOutOfDisplayAndSetInData( Map displayAttributes,
												  GuiDefDataInterface data )
	throws RemoteException
	{

		String valToSet = null;

		// When the key is absent, nothing is set and only a warning is logged.
		if (displayAttributes.containsKey( data.getPrefKey() ))
		{
			Object obj = displayAttributes.get(data.getPrefKey());
			if ( obj instanceof String )
			{
				valToSet = (String)obj;
			}
			else
			if ( obj instanceof String [] )
			{
				// If we have a string array, we only want the 0th
				String [] valueList = (String [])obj;
				// For a String array, such as a request parameter array, only the first element is
				// taken.
				valToSet = valueList[0];
			}
			else
			{
				// someone did something that we aren't going to be able to handle
				// generate a warning and skip right over
				String errorMsg = MessageFormat.format(
					RB.getStringResource(
					   "got_an_internal_map_with_contents_other_than_string_or_string_array.fmt.txt"),
					obj.getClass().getName());
				// we want to log a message, but continue on
				Logger.warn(errorMsg, _loggingContext);
			}


			String screenedValToSet = InputScreener.screen(valToSet);
			data.setProfileCurrentValue(screenedValToSet);

			// Only the locale key is marked dirty here; other keys rely on setProfileCurrentValue
			// alone.
			if (data.getPrefKey().equals("Locale.DefaultLocale"))
				data.setDirty(true);

		} // the key was found in the hashmap/props

		else
		{

			String errorMsg = MessageFormat.format(
				RB.getStringResource("no_key_in_map_for_preference_key_provided.fmt.txt"),
				data.getPrefKey());
			// we want to log a message, but continue on
			Logger.warn(errorMsg, _loggingContext);

		}

		return;

	}


	/* DEBUGGING CODE */

	/**
	 * Builds a debugging description of the given data as rendered by this editor.
	 */
	public String toStringGivenData( GuiDefDataInterface data )
	{
		StringBuffer sbuf = new StringBuffer();

		try
		{
			// If reading the locale throws, the catch below swallows it, and the text built so far
			// is returned.
			sbuf.append( "Locale = "+ ( m_profile!=null ? m_profile.getLocale().toString() : "unknown" ) + "\n" );

			sbuf.append( "Profile current value = "+data.getProfileCurrentValue() + "\n" );

			sbuf.append("getDisplayPromptOutputString: " +
				getDisplayPromptOutputString(data) + "\n");

			sbuf.append("getBodyOutputString: " + getBodyOutputString(data) + "\n");

		} catch (RemoteException e) {
			// do nothing
		} catch (ConfigurationPropertiesException cpe) {
			// do nothing
		}

		return sbuf.toString();
	} // of toStringGivenData

}// class HTMLDropDownEditor
