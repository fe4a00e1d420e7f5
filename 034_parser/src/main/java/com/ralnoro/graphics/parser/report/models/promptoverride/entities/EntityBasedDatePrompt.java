/*
 * Handles date prompts by converting between user text and dates, using a locale-specific format
 * obtained from PromptUtil with a GMT time zone. Parsing tries that format first and falls back to
 * AttributeTypeUtility. Rendering accepts a Date directly, or a String that is first turned into a
 * Date by the attribute type conversion and then by the four standard DateFormat styles. The
 * locale comes from the session scope manager, and getHintText shows the expected pattern.
 */
package com.ralnoro.graphics.parser.report.models.promptoverride.entities;

import com.ralnoro.entities.AttributeDescriptorInterface;
import com.ralnoro.entities.AttributeTypeUtility;
import com.ralnoro.entities.EntityInterface;
import com.ralnoro.graphics.parser.report.models.promptoverride.CommonUtils;
import com.ralnoro.graphics.parser.report.models.promptoverride.DatePromptInterface;
import com.ralnoro.graphics.parser.report.models.promptoverride.Log;
import com.ralnoro.graphics.parser.report.models.promptoverride.PromptException;
import com.ralnoro.graphics.parser.report.models.promptoverride.PromptUtil;
import com.ralnoro.graphics.parser.report.models.promptoverride.RB;
import com.ralnoro.graphics.parser.report.models.promptoverride.SessionScopeManagerStub;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * A package-private implementation of the date prompt handler.
 */
class EntityBasedDatePrompt extends EntityBasedPromptImpl implements
		DatePromptInterface {

	EntityBasedDatePrompt(AttributeDescriptorInterface prompt,
			EntityInterface parentEntity, SessionScopeManagerStub smgr) {
		super(prompt, parentEntity, smgr);
	}

	protected Class getNativeValueType() {
		return Date.class;
	}

	protected Object convertResponseIntoValue(String response)
			throws PromptException {
		// Blank text means no value, so this returns null rather than failing.
		if (CommonUtils.isEmptyOrWhiteSpace(response))
			return null;
		SessionScopeManagerStub smgr = getSessionScopeManager();
		DateFormat df = _getConversionFormat(smgr.getLocale());
		try {
			Date javaDate = df.parse(response);
			// The parsed millisecond time is wrapped in java.sql.Date, so callers receive that
			// subtype rather than a plain java.util.Date.
			return new java.sql.Date(javaDate.getTime());
		} catch (ParseException exc) {
			// fall back to the attribute type conversion
			try {
				// Only a ParseException from the locale format reaches this fallback. Any failure
				// here is wrapped in a PromptException.
				return AttributeTypeUtility.convertToDate(response);
			} catch (Exception atuExc) {
				throw new PromptException(4, atuExc);
			}
		}
	}

	public void validateResponse(String response) throws PromptException {
		// Unlike conversion, a blank response is an error here. Only the locale format is tried,
		// so text that conversion accepts through the fallback can still fail validation.
		if (CommonUtils.isEmptyOrWhiteSpace(response))
			throw new PromptException(0, RB
					.getStringResource("report.services.prompts.excNoDateValue.txt"));
		SessionScopeManagerStub smgr = getSessionScopeManager();
		DateFormat df = _getConversionFormat(smgr.getLocale());
		try {
			df.parse(response);
		} catch (ParseException exc) {
			throw new PromptException(4, exc);
		}
	}

	protected String convertValueIntoUserResponse(Object value)
			throws PromptException {
		String retval = null;
		if (value instanceof Date) {
			Date valAsDate = (Date) value;
			SessionScopeManagerStub smgr = getSessionScopeManager();
			DateFormat df = _getConversionFormat(smgr.getLocale());
			retval = df.format(valAsDate);
		} else if (value instanceof String) {
			String dateStr = (String) value;
			Date dateToFmt = null;
			try {
				// The String is first converted according to the attribute type in the prompt
				// descriptor.
				dateToFmt = (Date) AttributeTypeUtility.transformDefaultValue(
						dateStr, getPromptDescriptor().getType());
			} catch (Exception exc) {
				// try our luck in the weird string values out there...
				Locale lcl = getBestFitLocale();
				int[] dfStyles = new int[] { DateFormat.SHORT,
						DateFormat.MEDIUM, DateFormat.LONG,
						DateFormat.FULL };
				// Styles are tried from SHORT to FULL, and the loop stops at the first one that
				// parses. Each format gets its own GMT zone, so parsed instants line up with the
				// conversion format.
				for (int i = 0; (i < dfStyles.length) && (dateToFmt == null); i++) {
					DateFormat df = DateFormat.getDateInstance(dfStyles[i],
							lcl);
					df.setTimeZone(_newNormalizationTimeZone());
					try {
						dateToFmt = df.parse(dateStr);
					} catch (Exception parseExc) {
						df = null;
					}
				}
			}
			SessionScopeManagerStub smgr = getSessionScopeManager();
			// In this branch, a missing session manager falls back to the JVM default locale.
			Locale locale = (smgr == null) ? Locale.getDefault() : smgr
					.getLocale();
			// Reached when neither the attribute conversion nor any style parsed the string. A
			// warning naming the value's class is logged and then thrown.
			if (dateToFmt == null) {
				String msg = RB
						.getStringResource("report.services.prompts.warnDateConvertFromString.txt");
				PromptException pe = new PromptException(9, msg);
				SessionScopeManagerStub
						.getLog()
						.log(
								Log.WARN,
								msg,
								CommonUtils
										.processFormat(
												"report.services.prompts.warnPromptTypeListing.fmt.txt",
												value.getClass()
														.getName(), locale),
								pe);
				throw pe;
			}
			retval = _getConversionFormat(locale).format(dateToFmt);
		} else {
			SessionScopeManagerStub smgr = getSessionScopeManager();
			Locale locale = (smgr == null) ? Locale.getDefault() : smgr
					.getLocale();
			String msg = RB
					.getStringResource("report.services.prompts.warnDateConvert.txt");
			PromptException pe = new PromptException(9, msg);
			SessionScopeManagerStub
					.getLog()
					.log(
							Log.WARN,
							msg,
							CommonUtils
									.processFormat(
											"report.services.prompts.warnPromptTypeListing.fmt.txt",
											((value != null) ? value
													.getClass().getName()
													: "null"), locale), pe);
			throw pe;
		}
		return retval;
	}

	private String _getDatePattern(Locale locale) {
		String retval = "";
		DateFormat df = _getConversionFormat(locale);
		// Only a SimpleDateFormat exposes a pattern, so for any other format the pattern stays
		// empty.
		if (df instanceof SimpleDateFormat) {
			retval = ((SimpleDateFormat) df).toLocalizedPattern();
		}
		return retval;
	}

	private static DateFormat _getConversionFormat(Locale locale) {
		return PromptUtil.getDateFormat(locale, _newNormalizationTimeZone());
	}

	private static final TimeZone NORMALIZATION_TZ;

	/**
	 * Each caller gets a clone, so changes made through one format's zone cannot reach the shared
	 * static instance or other formats.
	 */
	private static TimeZone _newNormalizationTimeZone() {
		return (TimeZone) NORMALIZATION_TZ.clone();
	}

	static {
		NORMALIZATION_TZ = TimeZone.getTimeZone("GMT");
	}

	/**
	 * The pattern comes from the given locale rather than the session locale and is inserted into
	 * the hint format resource.
	 */
	public String getHintText(Locale locale) {
		String datePattern = _getDatePattern(locale);
		String retval = CommonUtils.processFormat(
				"prompts.type.date.expected.format.hint.fmt.txt",
				datePattern, locale);
		return retval;
	}

	public DateFormat getDateFormat() {
		// A new format is built on each call from the session locale, so the returned object is
		// not shared with other callers.
		return _getConversionFormat(getSessionScopeManager().getLocale());
	}

}
