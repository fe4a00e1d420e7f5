/*
 * Decides whether a registered application may run by checking its product's license against the
 * setinit verifiers from the injected provider, and mails the administrator when the site has
 * expired, the product is unlicensed, or the product is inside its warning period. check() loads
 * the application's configuration, reads the site through getSiteInformation() and then the
 * product through getProductInformation(). Both of those scan every verifier and turn its answers
 * into SASSite or SASProduct objects. Positive results are cached per application key for a day in
 * a synchronized map that clear() empties. The three setters must run before check(), since
 * check() can reach all three collaborators.
 */
package com.ralnoro.svcs.validation.impl;

import com.ralnoro.framework.annotation.services.Publishable;
import com.ralnoro.framework.commons.util.LocaleUtil;
import com.ralnoro.svcs.config.client.Application;
import com.ralnoro.svcs.config.client.ApplicationConfiguration;
import com.ralnoro.svcs.config.client.ApplicationRegistration;
import com.ralnoro.svcs.config.client.ConfigurationServiceInterface;
import com.ralnoro.svcs.mail.client.Mail;
import com.ralnoro.svcs.mail.client.MailServiceInterface;
import com.ralnoro.svcs.validation.client.SASProduct;
import com.ralnoro.svcs.validation.client.SASSite;
import com.ralnoro.svcs.validation.client.SystemValidationServiceInterface;
import com.ralnoro.svcs.validation.i18n.RB;
import com.ralnoro.util.setinit.LeasableProduct;
import com.ralnoro.util.setinit.ProductLease;
import com.ralnoro.util.setinit.ProductSetinitException;
import com.ralnoro.util.setinit.SetinitProducts;
import com.ralnoro.util.setinit.SetinitVerifierInterface;

import java.lang.reflect.Field;
import java.text.DateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jmx.export.annotation.ManagedOperation;
import org.springframework.jmx.export.annotation.ManagedResource;
import org.springframework.stereotype.Service;

@Service
@Publishable
@ManagedResource
public class SystemValidationService implements SystemValidationServiceInterface {

	// Message keys
	private static final String RB_KEY = "SystemValidationService.";
	/**
	 * Prefixes for the per-case resource keys; each is completed with "message.fmt.txt" for the
	 * mail body and "subject.txt" for the subject, e.g.
	 * "SystemValidationService.warning.subject.txt".
	 */
	private static final String WARN_KEY = RB_KEY + "warning.";
	private static final String EXPIRE_KEY = RB_KEY + "expired.";
	private static final String NOLICENSE_KEY = RB_KEY + "nolicense.";
	
	class Check {
		private long expireMillis;
		private boolean checked;
		
		/**
		 * 86,400,000 ms, which fits in an int, so the int product is not truncated before it
		 * widens to long.
		 */
		private static final long MILLIS_IN_DAY = 1000 * 60 * 60 * 24;

		/**
		 * Constructor
		 * @param milliseconds	- time that is being checked
		 * @param checked	- result of check
		 */
		public Check(long milliseconds, boolean checked) {
			// Set the expiration time to be a day from now
			this.expireMillis = milliseconds + MILLIS_IN_DAY;
			this.checked = checked;
		}
		
		/** Returns true if we've checked within the past day, false otherwise */
		public boolean upToDate() {
			long nowMillis = System.currentTimeMillis();
			// Example: a check made at time t stays current until t + 86,400,000 ms; at exactly
			// that instant it is stale and check() recomputes it.
			return (nowMillis < this.expireMillis);
		}
		
		/** Returns the recorded result of the check */
		public boolean isValid() {
			return this.checked;
		}
	}

	/**
	 * Application key to its last valid Check; read and written by concurrent check() calls and
	 * emptied by clear().
	 */
	private Map<String,Check> map = Collections.synchronizedMap(new HashMap<String,Check>());
	private static final Logger logger = Logger.getLogger(SystemValidationService.class);

	private ConfigurationServiceInterface config;
	private MailServiceInterface mailService;
	private SetinitVerifierProviderInterface svpi;
	
	@Autowired
	public void setConfigurationService( ConfigurationServiceInterface c) {
		this.config = c;
	}
	
	@Autowired
	public void setMailService( MailServiceInterface msi ) {
		this.mailService = msi;
	}

	@Autowired
	public void setSetinitVerifierProvider( SetinitVerifierProviderInterface s ) {
		this.svpi = s;
	}

	@ManagedOperation
	public void clear() {
		// Drops every cached result, so the next check() of each key reruns the full license
		// lookup and may send mail again.
		this.map.clear();
	}

	/**
	 * Uses the cached result while it is under a day old, otherwise recomputes. An unknown
	 * application gives false, a blank product id counts as valid, an expired site or unlicensed
	 * product is invalid and mailed, and a licensed product stays valid even when a warning mail
	 * goes out. Only valid results are stored, so an invalid key is evaluated again, and the
	 * administrator mailed again, on every call.
	 */
	public boolean check(String key) {
		synchronized(key) {
			Check obj = this.map.get(key);
			if ( null == obj || ! obj.upToDate() ) {
				boolean valid = false;
				Application app = this.config.getApplication(key);
				// No cache entry is made, so the application is looked up again on the next call.
				if ( null == app ) {
					return false;
				}
				ApplicationConfiguration appConfig = app.getConfiguration();
				ApplicationRegistration appReg = app.getRegistration();
				String id = appConfig.getProductId();
				// A null, empty or all-whitespace product id skips the license lookup entirely.
				if ( null != id && id.trim().length() > 0 ) {
					String siteLocaleSetting = app.getSetting( "Locale.DefaultLocale" );
					// The site setting wins; the JVM default is used when the setting is absent or
					// LocaleUtil cannot parse it.
					Locale locale = Locale.getDefault();
					// use the site's locale to build the message
					if ( null != siteLocaleSetting ) {
						locale = LocaleUtil.getLocaleFromString(siteLocaleSetting);
						if ( null == locale ) {
							locale = Locale.getDefault();
						}
					}
					
					SASSite site = getSiteInformation();
					// An expired site fails the check without any lookup of the product itself.
					if ( site.isExpired() ) {
						valid = false;
						String message = RB.formatString(RB_KEY + "expired.message.fmt.txt", locale, key, appReg.getHost());
						// notify the administrator
						notify( message, EXPIRE_KEY, locale, app.getSettings() );
					} else {
						SASProduct product = getProductInformation( id );
						if ( !product.isLicensed() ) {
							valid = false;
							String messageKey = EXPIRE_KEY;
							// A product with no expiration date gets the no-license mail; one with
							// a date gets the expired mail.
							if ( null == product.getExpireDate() ) {
								messageKey = NOLICENSE_KEY;
							}
							String message = RB.formatString(messageKey + "message.fmt.txt", locale, key, appReg.getHost());
							// notify the administrator
							notify( message, messageKey, locale, app.getSettings() );
						} else {
							valid = true;
							int warning = product.getWarning();
							long daysTilExpiration = product.getDaysTilExpiration();
	
							// Example: a warning period of 30 with 10 days left sends the warning
							// mail while valid stays true; with 45 days left nothing is sent.
							if ( warning > daysTilExpiration ) {
								Date expire = product.getExpireDate();
								DateFormat formatter = DateFormat.getDateInstance(DateFormat.MEDIUM, locale);
								String message = RB.formatString(WARN_KEY + "message.fmt.txt", locale, key, formatter.format(expire), daysTilExpiration, (appReg!=null?appReg.getHost():""));
								// notify the administrator
								notify( message, WARN_KEY, locale, app.getSettings() );
							}
						}
					}
				} else {
					// If there isn't a product ID, then assume the server is valid.
					valid = true;
				}
	
				// The timestamp is taken after the lookup, so the entry stays current for a day
				// from the end of this check.
				obj = new Check( System.currentTimeMillis(), valid );
				if ( valid ) {
					this.map.put( key, obj );
				}
			}
	
			return obj.isValid();
		}
	}

	/**
	 * Takes the site description from the first verifier that is not expired; a verifier whose
	 * expiry test throws counts as expired. Among expired verifiers the one with the latest
	 * expiration date is kept, and a failure to read a date keeps the current choice. With no
	 * verifiers an empty SASSite is returned, so the result is never null.
	 */
	public SASSite getSiteInformation() {
		List<SetinitVerifierInterface> verifiers = this.svpi.getVerifiers();

		if ( logger.isDebugEnabled() ) {
			logger.debug("Checking " + verifiers.size() + " available setinit values for site information.");
		}
		SASSite site = null;
		SetinitVerifierInterface savedVerifier = null;
		for ( SetinitVerifierInterface verifier : verifiers ) {
			boolean expired = true;
			try {
				expired = verifier.isExpired();
			} catch (ProductSetinitException e) {
				logger.error(e.getMessage(), e);
			}
			if ( expired ) {
				if ( null == savedVerifier ) {
					savedVerifier = verifier;
				} else {
					try {
						Date savedDate = savedVerifier.getExpirationDate();
						Date newDate = verifier.getExpirationDate();
						// compareTo below zero means the saved date is earlier, so the
						// later-expiring verifier replaces it.
						if ( savedDate.compareTo(newDate) < 0 ) {
							savedVerifier = verifier;
						}
					} catch (ProductSetinitException e) {
						if ( logger.isDebugEnabled() ) {
							logger.debug("Received exception processing date comparison of expired setinits: "+e.getMessage());
						}
					}
				}
			} else {
				site = getSiteFromVerifier( verifier );
				break;
			}
		}
		
		if ( null == site ) {
			if ( logger.isInfoEnabled() ) {
				logger.info("Site is not licensed for any available setinits, using the first one to retrieve information.");
			}
			if ( null != savedVerifier ) {
				site = getSiteFromVerifier( savedVerifier );
			} else if ( !verifiers.isEmpty() ) {
				site = getSiteFromVerifier( verifiers.get(0) );
			}
		}
		
		return ((null==site)?new SASSite():site);
	}

	
	/**
	 * Helper method for extracting the site information from a SetinitVerifierInterface
	 * @param verifier	The verifier
	 * @return	The site information
	 */
	private SASSite getSiteFromVerifier( SetinitVerifierInterface verifier ) {
		// Any verifier failure is logged and yields an empty SASSite instead of null.
		SASSite site = null;
		try {
			String name = verifier.getSiteName();
			int number = verifier.getSiteNumber();	
			boolean expired = verifier.isExpired();
			String os = verifier.getOperatingSystem();
			Date expires = verifier.getExpirationDate();
			int warning = verifier.getWarningPeriod();
			int grace = verifier.getGracePeriod();
			site = new SASSite(name, number, expired, os, expires, warning, grace);
		} catch (ProductSetinitException e) {
			logger.error(e.getMessage(), e);
		}
		return ((null==site)?new SASSite():site);
	}

	public SASProduct getProductInformation(String product) {
		// The site is read first because its warning period decides whether a licensed product can
		// be returned at once.
		SASSite site = getSiteInformation();
		
		// Pads the id to three digits to form the constant name: "5" gives "PRODNUM005" and "42"
		// gives "PRODNUM042"; ids of three or more characters are used as given.
		if ( 1 == product.length() ) {
			product = "00" + product;
		} else if ( 2 == product.length() ) {
			product = "0" + product;
		}
		
		String productNumber = null;
		try {
			// Reads a public field with a null receiver, which works only for a static field; if
			// no such field exists the error is logged and productNumber stays null.
			Field productField = SetinitProducts.class.getField("PRODNUM" + product);
			productNumber = String.valueOf( productField.get(null) );

		} catch (IllegalArgumentException e) {
			logger.error(e.getMessage(), e);
		} catch (NoSuchFieldException e) {
			logger.error(e.getMessage(), e);
		} catch (IllegalAccessException e) {
			logger.error(e.getMessage(), e);
		}

		SASProduct dto = null;
		LeasableProduct leased = new LeasableProduct(productNumber);

		List<SetinitVerifierInterface> verifiers = this.svpi.getVerifiers();

		if ( logger.isDebugEnabled() ) {
			logger.debug("Checking " + verifiers.size() + " available setinit values for " + productNumber + ".");
		}
		SetinitVerifierInterface savedVerifier = null;
		SASProduct savedDto = null;
		for ( SetinitVerifierInterface verifier : verifiers ) {
			try {
				dto = getProductFromVerifier( verifier, leased, site );
				// Example: with a site warning period of 14, a licensed product with 30 days left
				// returns here, while one with 10 days left is kept as a candidate.
				if ( dto.isLicensed() && dto.getDaysTilExpiration() > 0 && dto.getDaysTilExpiration() > site.getWarning() ) {
					return dto;
				} else {
					// The last licensed result found near its expiry becomes the saved candidate.
					if ( dto.isLicensed() ) {
						savedVerifier = verifier;
						savedDto = dto;
					} else {
						// For unlicensed results the verifier with the later product expiration
						// date is kept; a null date on either side leaves the choice unchanged,
						// and a verifier that throws is skipped by the catch below.
						if ( null == savedVerifier ) {
							savedVerifier = verifier;
						} else {
							Date savedDate = savedVerifier.getProductExpirationDate(leased);
							Date newDate = verifier.getProductExpirationDate(leased);
							if ( null != savedDate && null != newDate ) {
								if ( savedDate.compareTo(newDate) < 0 ) {
									savedVerifier = verifier;
								}
							}
						}
					}
				}
			} catch (ProductSetinitException e) {
				if ( logger.isDebugEnabled() ) {
					logger.debug(e.getMessage(), e);
				}
			}
		}

		if ( null == dto && null != savedDto ) {
			dto = savedDto;
		}

		if ( null == dto ) {
			logger.error(productNumber + " is not licensed for any available setinits.");
			if ( null != savedVerifier ) {
				dto = getProductFromVerifier( savedVerifier, leased, site );
			} else if ( !verifiers.isEmpty() ) {
				dto = getProductFromVerifier( verifiers.get(0), leased, site );
			}
		}

		// With no verifiers the result is an empty SASProduct for the site, never null.
		return ((null==dto)?new SASProduct(site):dto);
	}

	/**
	 * Helper method for extracting the product information from a SetinitVerifierInterface
	 * @param verifier	The verifier
	 * @param leased	The product being checked
	 * @param site	The site information
	 * @return	The product information
	 */
	private SASProduct getProductFromVerifier( SetinitVerifierInterface verifier, LeasableProduct leased, SASSite site ) {
		SASProduct dto = null;
		try {
			boolean licensed = verifier.isProductLicensed(leased);
			Date expires = verifier.getProductExpirationDate(leased);
			String name = leased.getProductName();

			// -1 marks an unlicensed product; only a licensed product is leased to read how long
			// its lease has left.
			long daysTilExpiration = -1;
			if ( licensed ) {
				ProductLease lease = verifier.leaseProduct(leased, 0);
				daysTilExpiration = lease.getLeaseExpirationDuration();
			}

			dto = new SASProduct( site, name, licensed, expires, daysTilExpiration );
		} catch (ProductSetinitException e) {
			logger.error(e.getMessage(), e);
		}
		return ((null==dto)?new SASProduct(site):dto);
	}

	/**
	 * Sends one mail from Email.DefaultFrom to Email.AdminEmailAddress, with the message as both
	 * the HTML and the plain-text body. Any Throwable, including one from a null settings object,
	 * is logged and swallowed, so a mail failure never changes the result of check().
	 */
	protected void notify(String message, String msgKey, Locale locale, Properties settings)
	{
		try {
			Mail email = new Mail();
			email.setFrom(settings.getProperty("Email.DefaultFrom"));
			email.setSubject(RB.getString(msgKey + "subject.txt", locale));
			email.setTo(settings.getProperty("Email.AdminEmailAddress"));
			email.setHtmlMessage(message);
			email.setTextMessage(message);
			this.mailService.send(email);
		} catch ( Throwable t ) {
			logger.error("Unable to send mail to administrator for license check failure: "+message, t);
		}
	}
}
