package com.ralnoro.preferences.data;

import com.ralnoro.preferences.ConfigurationPropertiesException;
import com.ralnoro.preferences.SASProfileInterface;
import com.ralnoro.preferences.res.RB;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * We need to have a limited list of locales that we want to present to the user.
 * The reason we don't just pull the valid values from Locale by calling Locale.getAvailableLocales
 * is because we're going to provide a richer translation than the JDK does, so only
 * listing locales that we actually have translations for makes sense in this context.
 * This guy implements getValidValues such that it deliver such a list (since that method
 * just returns from the prefs xml file in the default case).
 *
 *@see Locale
 *
 */
public class LocaleGuiDefData extends OMRGuiDefData implements GuiDefDataInterface
{
	static final long serialVersionUID = 1678239409524844303L;

	private static final String BROWSER_DEFAULT_STR = "Browser.Default.txt";

	// this sets up the logger context to be the class name
	private String _loggingContext = this.getClass().getName();

	/**
	 * Cached for the life of this object and rebuilt only while null or empty, so the browser
	 * default label keeps the locale found on the first build.
	 */
	private List m_listOfValidValues = null;

	/**
	 * We're overriding this so that we can check to make sure we're setting this to
	 * a valid value, since the import process does not do those checks on our behalf.
	 *<p>
	 * We are overriding OMRGuiDefData. We need to do this in order to check to make
	 * sure that the Java runtime that the web request is running on knows
	 * about the locale that we are trying to persist. If it does not, we need
	 * to have the default locale set to the preference kit default.
	 * 
	 *@see OMRGuiDefData
	 */
	public void persist( SASProfileInterface sasProfile ) throws RemoteException
	{
		
		// Fallback used when the profile cannot report its locale.
		Locale userLocale = Locale.getDefault();

		try {
			// If this yields null, no available locale equals it, so the loop finds no match and
			// the preference is reset.
			userLocale = sasProfile.getLocale();
		} catch (ConfigurationPropertiesException cpe) {
			// don't do anything, we'll just use the default locale as a best guess
		}



		String prefKitdefaultLocaleString = RB.getStringResource(BROWSER_DEFAULT_STR, userLocale);
		String prefKitSystemDefaultString = 	RB.getStringResource(BROWSER_DEFAULT_STR);		

		boolean foundMatch = false;
		// Matching is by Locale.equals, so language, country and variant must all agree with a
		// locale the running JDK knows.
		Locale [] listOfAvailLocales = Locale.getAvailableLocales();


		for ( int i=0; i<listOfAvailLocales.length; i++ )
		{
			Locale availLocale = listOfAvailLocales[i];
			
			if ( availLocale.equals(userLocale) )
			{
				foundMatch = true;
				break;
			}
		}

		// A locale the runtime does not know is never stored; the preference goes back to its
		// defaults instead.
		if (!foundMatch)
			// only update the locale if we support the locale they picked
			super.resetToDefaults( sasProfile );
		else
			super.persist(sasProfile);
	}


	/**
	 * We are overriding this in order to limit the user in their choice of
	 * locales.
	 * <p>We're going to provide our own set of locales, preceded by the
	 * browser default entry.
	 *@return a list of strings: the browser default label followed by
	 *        locale codes; the valid values need to be used in the
	 *        getBodyOutputString method and we know how getBodyOutputString
	 *        should format the output in order to provide a string that will
	 *        be appropriate to give to the setProfileCurrentValue method
	 */
	public List getValidValues() throws RemoteException
	{
		// only build it if it doesn't currently exist
		if (m_listOfValidValues == null || m_listOfValidValues.size() == 0)
		{
			m_listOfValidValues = new ArrayList();



			// The untranslated label is kept when the profile or its locale cannot be obtained.
			String browserDefault = RB.getStringResource(BROWSER_DEFAULT_STR);

			// We will use the browser default label in the profile's locale
			// if we can determine what that is

			try
			{
				// Any exception here, including a missing user context or profile, falls through
				// with the untranslated label.
				Locale tmpLocale = null;
				// test to see if this is being called in the user context
				// (which it will be if we get this far)

				SASProfileInterface sasProfile = (SASProfileInterface)
												 m_userContext.getProfile().getProfile("SAS");
				tmpLocale = sasProfile.getLocale();
				if (tmpLocale != null)
				{
					browserDefault =
							   RB.getStringResource(BROWSER_DEFAULT_STR, tmpLocale);

				}
			}
			catch (Exception e)
			{
				// Ok, just don't worry for now, fall through and keep
				// the untranslated label
			}

			

			// The browser default entry comes first in the list
			m_listOfValidValues.add( browserDefault );
			
			// Codes are language_COUNTRY strings. HTMLDropDownEditor matches the stored value
			// against them exactly, then against the part before the first "_". Their order is the
			// order shown to the user.
			m_listOfValidValues.add( "en_US" );
			m_listOfValidValues.add( "da_DK" );
			m_listOfValidValues.add( "de_DE" );
			m_listOfValidValues.add( "de_AT" );
			m_listOfValidValues.add( "de_LU" );
			m_listOfValidValues.add( "de_CH" );
			m_listOfValidValues.add( "es_ES" );
		 	m_listOfValidValues.add( "es_AR" );
		 	m_listOfValidValues.add( "es_BO" );
		 	m_listOfValidValues.add( "es_CL" );
		 	m_listOfValidValues.add( "es_CO" );
		 	m_listOfValidValues.add( "es_CR" );
		 	m_listOfValidValues.add( "es_DO" );
		 	m_listOfValidValues.add( "es_EC" );
		 	m_listOfValidValues.add( "es_SV" );
		 	m_listOfValidValues.add( "es_GT" );
		 	m_listOfValidValues.add( "es_HN" );
		 	m_listOfValidValues.add( "es_MX" );
		 	m_listOfValidValues.add( "es_NI" );
		 	m_listOfValidValues.add( "es_PA" );
		 	m_listOfValidValues.add( "es_PY" );
		 	m_listOfValidValues.add( "es_PE" );
		 	m_listOfValidValues.add( "es_PR" );
		 	m_listOfValidValues.add( "es_UY" );
		 	m_listOfValidValues.add( "es_VE" );
			m_listOfValidValues.add( "fr_FR" );
			m_listOfValidValues.add( "fr_CA" );
			m_listOfValidValues.add( "fr_BE" );
			m_listOfValidValues.add( "fr_LU" );
			m_listOfValidValues.add( "fr_CH" );
			m_listOfValidValues.add( "it_IT" );
			m_listOfValidValues.add( "it_CH" );
		 	m_listOfValidValues.add( "ja_JP" );
		 	m_listOfValidValues.add( "ko_KR" );
		 	m_listOfValidValues.add( "pl_PL" );
		 	m_listOfValidValues.add( "ru_RU" );
		 	m_listOfValidValues.add( "sv_SE" );
		 	m_listOfValidValues.add( "zh_CN" );
		 	m_listOfValidValues.add( "zh_TW" );
		}
		// The same list instance is returned each time, so callers share it.
		return m_listOfValidValues;
	}


} // of class LocaleGuiDefData
