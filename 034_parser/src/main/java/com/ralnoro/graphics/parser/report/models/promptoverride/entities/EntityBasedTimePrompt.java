package com.ralnoro.graphics.parser.report.models.promptoverride.entities;

import com.ralnoro.entities.AttributeDescriptorInterface;
import com.ralnoro.entities.EntityInterface;
import com.ralnoro.graphics.parser.report.models.promptoverride.CommonUtils;
import com.ralnoro.graphics.parser.report.models.promptoverride.Log;
import com.ralnoro.graphics.parser.report.models.promptoverride.PromptException;
import com.ralnoro.graphics.parser.report.models.promptoverride.PromptUtil;
import com.ralnoro.graphics.parser.report.models.promptoverride.RB;
import com.ralnoro.graphics.parser.report.models.promptoverride.SessionScopeManagerStub;
import com.ralnoro.graphics.parser.report.models.promptoverride.TimePromptInterface;

import java.sql.Time;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Time prompt implementation.
 * 
 */
class EntityBasedTimePrompt extends EntityBasedPromptImpl implements TimePromptInterface {
	/**
	 * Shared template zone. Formats only ever get clones of it, because TimeZone is mutable.
	 */
	private static final TimeZone NORMALIZATION_TZ = TimeZone.getTimeZone("GMT"); //$NON-NLS-1$

	/**
	 * Creates a time prompt backed by the given attribute descriptor.
	 */
	EntityBasedTimePrompt(AttributeDescriptorInterface prompt, EntityInterface parentEntity, SessionScopeManagerStub smgr) {
		super(prompt, parentEntity, smgr);
	}

	/**
	 * @see EntityBasedPromptImpl#getNativeValueType()
	 */
	protected Class getNativeValueType() {
		// Values built from responses are java.sql.Time, a Date subclass, so they still match this
		// type.
		return Date.class;
	}

	/**
	 * Convert the string representation of the value into the time local to
	 * <tt>Time</tt>.
	 */
	protected Object convertResponseIntoValue(String response) throws PromptException {
		// Blank input gives no value, while validateResponse rejects blank input.
		if (CommonUtils.isEmptyOrWhiteSpace(response)) {
			return null;
		}

		SessionScopeManagerStub smgr = this.getSessionScopeManager();
		// Needs a session scope manager here; there is no fallback to the default locale on this
		// path.
		DateFormat df = _getConversionFormat(smgr.getLocale());

		try {
			Date javaDate = df.parse(response);
			return new Time(javaDate.getTime());
		} catch (ParseException exc) {
			throw new PromptException(4, exc);
		}
	}

	/**
	 * Parse the response with a <tt>DateFormat</tt> representation.
	 * 
	 * @see DateFormat#parse(String)
	 */
	public void validateResponse(String response) throws PromptException {
		if (CommonUtils.isEmptyOrWhiteSpace(response)) {
			// Unlike convertResponseIntoValue, blank input is an error here.
			throw new PromptException(0, RB.getStringResource("report.services.prompts.excNoDateValue.txt")); //$NON-NLS-1$
		}

		SessionScopeManagerStub smgr = this.getSessionScopeManager();
		DateFormat df = _getConversionFormat(smgr.getLocale());

		try {
			// The parsed result is discarded; only whether parsing succeeds matters.
			df.parse(response);
		} catch (ParseException exc) {
			throw new PromptException(4, exc);
		}
	}

	/**
	 * Convert this prompt's value into an equivalent string representation. If
	 * the value cannot be converted into the string representation, an error
	 * will be recorded to the log as well as thrown as an exception.
	 */
	protected String convertValueIntoUserResponse(Object value) throws PromptException {
		String retval = null;
		if (value instanceof Date) {
			Date valAsDate = (Date) value;

			SessionScopeManagerStub smgr = this.getSessionScopeManager();
			DateFormat df = _getConversionFormat(smgr.getLocale());

			retval = df.format(valAsDate);
		} else if (value instanceof String) {
			SessionScopeManagerStub smgr = this.getSessionScopeManager();
			// Falls back to the JVM default locale when there is no session scope manager.
			Locale locale = smgr == null ? Locale.getDefault() : smgr.getLocale();
			String dateStr = (String) value;
			Date dateToFmt = null;

			try {
				// A failure is ignored; the style loop in the finally block runs only if this
				// parse gave no result.
				dateToFmt = _getConversionFormat(locale).parse(dateStr);
			} catch (Exception exc) {
				// ignored
			} finally {
				// Otherwise the string is parsed with the locale's standard time styles.
				Locale lcl = this.getBestFitLocale();
				// Styles are tried from shortest to longest, and the first successful parse wins.
				// These formats are set to GMT, like the conversion format.
				final int[] dfStyles = { DateFormat.SHORT, DateFormat.MEDIUM, DateFormat.LONG, DateFormat.FULL };

				for (int i = 0; i < dfStyles.length && dateToFmt == null; i++) {
					DateFormat tf = DateFormat.getTimeInstance(dfStyles[i], lcl);
					tf.setTimeZone(_newNormalizationTimeZone());
					try {
						dateToFmt = tf.parse(dateStr);
					} catch (Exception parseExc) {
						// suppress
					}
				}
			}

			if (dateToFmt == null) {
				String msg = RB.getStringResource("report.services.prompts.warnDateConvertFromString.txt");
				PromptException pe = new PromptException(9, msg);

				SessionScopeManagerStub.getLog().log(	Log.WARN,
														msg,
														CommonUtils.processFormat(	"report.services.prompts.warnPromptTypeListing.fmt.txt",
																					value.getClass().getName(),
																					locale),
														pe);
				throw pe;
			}

			// The output is always in the GMT conversion format, whichever style parsed the input.
			retval = _getConversionFormat(locale).format(dateToFmt);
		} else {
			// A null value also lands here and is logged with the type name "null".
			String msg = RB.getStringResource("report.services.prompts.warnDateConvert.txt");
			PromptException pe = new PromptException(9, msg);
			SessionScopeManagerStub smgr = this.getSessionScopeManager();
			SessionScopeManagerStub.getLog().log(	Log.WARN,
													msg,
													CommonUtils.processFormat(	"report.services.prompts.warnPromptTypeListing.fmt.txt",
																				value != null ? value.getClass().getName()
																								: "null",
																				smgr.getLocale()),
													pe);
			throw pe;
		}

		return retval;
	}

	private String _getDatePattern(Locale locale) {
		String retval = ""; //$NON-NLS-1$
		DateFormat df = _getConversionFormat(locale);
		// Any other DateFormat leaves the hint pattern empty.
		if (df instanceof SimpleDateFormat) {
			retval = ((SimpleDateFormat) df).toLocalizedPattern();
		}
		return retval;
	}

	/**
	 * Retrieve a newly generated time format for the provided locale,
	 * normalized to GMT.
	 * 
	 * @param locale
	 *            The locale to get the format of.
	 * @return The time format.
	 */
	private static DateFormat _getConversionFormat(Locale locale) {
		return PromptUtil.getTimeFormat(locale, _newNormalizationTimeZone());
	}

	private static TimeZone _newNormalizationTimeZone() {
		// A fresh clone each time, so no format can change the shared constant.
		return (TimeZone) NORMALIZATION_TZ.clone();
	}

	/**
	 * The hint text should contain the translated format pattern for the
	 * pattern supported by the locale.
	 */
	public String getHintText(Locale locale) {
		String datePattern = _getDatePattern(locale);
		String retval = CommonUtils.processFormat("prompts.type.time.expected.format.hint.fmt.txt", datePattern, locale); //$NON-NLS-1$
		return retval;
	}

	/**
	 * @see TimePromptInterface#getTimeFormat()
	 */
	public DateFormat getTimeFormat() {
		// Falls back to the JVM default locale when there is no session scope manager.
		Locale locale = this.getSessionScopeManager() == null ? Locale.getDefault() : this.getSessionScopeManager().getLocale();
		return _getConversionFormat(locale);
	}

}
