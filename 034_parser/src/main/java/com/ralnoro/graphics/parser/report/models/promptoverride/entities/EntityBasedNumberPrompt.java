/*
 * Numeric prompt over one entity attribute. It parses user responses with the session locale into
 * a wrapper type chosen by the attribute's SQL type, checks responses against an optional minimum
 * and maximum, and formats stored values back into response strings. The range is read from the
 * attribute configuration on the first call to any range getter or setter and then cached in
 * _responseRange. Integer prompts read it from the integer range map; all others read it from the
 * numeric range settings. The value setters write to both the cache and the configuration, while
 * the inclusive setters only change the cache.
 */
package com.ralnoro.graphics.parser.report.models.promptoverride.entities;

import com.ralnoro.entities.AttributeDescriptorInterface;
import com.ralnoro.entities.EntityInterface;
import com.ralnoro.entities.persist.ParsedConfigurationXMLObject;
import com.ralnoro.graphics.parser.report.models.promptoverride.CommonUtils;
import com.ralnoro.graphics.parser.report.models.promptoverride.Log;
import com.ralnoro.graphics.parser.report.models.promptoverride.NumberPromptInterface;
import com.ralnoro.graphics.parser.report.models.promptoverride.PromptException;
import com.ralnoro.graphics.parser.report.models.promptoverride.RB;
import com.ralnoro.graphics.parser.report.models.promptoverride.SessionScopeManagerStub;
import com.ralnoro.graphics.parser.report.models.promptoverride.constraints.NumberRange;

import java.sql.Types;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Built by EntityBasedPromptFactory for BIGINT, INTEGER, SMALLINT, DOUBLE and FLOAT attributes,
 * and for attributes whose object type is numeric.
 */
class EntityBasedNumberPrompt extends EntityBasedPromptImpl
        implements
            NumberPromptInterface {

    /**
     * Null until the first range access fills it. After that, this class replaces the bounds only
     * through the setters and never re-reads the configuration.
     */
    private NumberRange _responseRange;

    EntityBasedNumberPrompt(AttributeDescriptorInterface prompt,
            EntityInterface parentEntity, SessionScopeManagerStub smgr) {
        super(prompt, parentEntity, smgr);
        // Left null so that the first range access loads the range from the configuration.
        this._responseRange = null;
    }

    /**
     * Only SQL INTEGER counts as an integer prompt. BIGINT, SMALLINT and TINYINT prompts take
     * their range from the numeric range settings and are formatted with the general number
     * format.
     */
    protected boolean isIntegerPrompt() {
        return (this.getPromptDescriptor().getType().getSQLType() == Types.INTEGER);
    }

    protected Class getNativeValueType() {
        // Integer for INTEGER prompts, and Number for every other type, even though
        // convertResponseIntoValue returns a Long, Short or Double for them.
        return isIntegerPrompt() ? Integer.class : Number.class;
    }

    /**
     * Returns null for an empty or whitespace-only response. Parsing stops at the first character
     * the format cannot use, so "12abc" is read as 12; only text with no readable number at its
     * start fails, with reason code 4.
     */
    protected Object convertResponseIntoValue(String response)
            throws PromptException {
        if (CommonUtils.isEmptyOrWhiteSpace(response)) {
            return null;
        }

        SessionScopeManagerStub smgr = this.getSessionScopeManager();
        int sqlType = this.getPromptDescriptor().getType().getSQLType();
        try {
            Object retval = null;
            // The response is parsed with the session locale and converted
            // to the wrapper type matching the SQL type of the prompt.
            NumberFormat nf = null;
            Number num = null;
            // NumberFormat.parse returns a Long or a Double. TINYINT, SMALLINT, INTEGER and BIGINT
            // values whose integer part is outside the range of the type are rejected; otherwise
            // the xxxValue calls narrow it, so "3.7" on a BIGINT prompt gives 3.
            switch (sqlType) {
                case Types.BIGINT :
                    nf = NumberFormat.getInstance(smgr.getLocale());
                    num = nf.parse(response);
                    // a value outside the long range parses as a Double of magnitude 2^63 or more
                    if (num instanceof Double
                            && Math.abs(num.doubleValue()) >= 0x1p63) {
                        // Reason code 3 marks a response that parsed but cannot be held by the
                        // prompt's type.
                        throw new PromptException(3);
                    }
                    retval = new Long(num.longValue());
                    break;
                case Types.DOUBLE :
                    nf = NumberFormat.getInstance(smgr.getLocale());
                    num = nf.parse(response);
                    // DOUBLE and FLOAT responses get no range check here; only validateResponse
                    // applies the configured bounds.
                    retval = new Double(num.doubleValue());
                    break;
                case Types.TINYINT :
                    nf = NumberFormat.getInstance(smgr.getLocale());
                    num = nf.parse(response);
                    // The check uses the truncated long value, so "127.9" passes and becomes 127,
                    // while "200" gives 200 > 127 and fails with code 3.
                    if (num.longValue() < Byte.MIN_VALUE
                            || num.longValue() > Byte.MAX_VALUE) {
                        throw new PromptException(3);
                    }
                    retval = new Byte(num.byteValue());
                    break;
                case Types.SMALLINT :
                    nf = NumberFormat.getInstance(smgr.getLocale());
                    num = nf.parse(response);
                    if (num.longValue() < Short.MIN_VALUE
                            || num.longValue() > Short.MAX_VALUE) {
                        throw new PromptException(3);
                    }
                    retval = new Short(num.shortValue());
                    break;
                case Types.INTEGER :
                    // The integer format stops parsing at the decimal separator, so "3.7" is read
                    // as 3.
                    nf = NumberFormat.getIntegerInstance(smgr.getLocale());
                    num = nf.parse(response);
                    // Compared as double so that Long results from huge inputs are tested without
                    // narrowing: "3000000000" gives 3.0E9 > 2147483647 and fails with code 3.
                    if (num.doubleValue() < Integer.MIN_VALUE
                            || num.doubleValue() > Integer.MAX_VALUE) {
                        throw new PromptException(3);
                    }
                    retval = new Integer(num.intValue());
                    break;
                case Types.FLOAT :
                    nf = NumberFormat.getInstance(smgr.getLocale());
                    num = nf.parse(response);
                    retval = new Float(num.floatValue());
                    break;
                default :
                    nf = NumberFormat.getInstance(smgr.getLocale());
                    // Other SQL types return the Long or Double from parse unchanged.
                    retval = nf.parse(response);
                    break;
            }

            return retval;
        } catch (ParseException exc) {
            throw new PromptException(4,
                    "The response is not in a valid format.");
        }
    }

    /**
     * Parses the response again and tests it against the cached bounds, in double, with the
     * inclusive flags. Unlike convertResponseIntoValue, a blank response is not accepted and fails
     * the parse. For example, a minimum of 0 that is exclusive rejects "0" because 0 > 0 is false,
     * which gives code 3.
     */
    public void validateResponse(String response) throws PromptException {
        SessionScopeManagerStub smgr = this.getSessionScopeManager();

        try {
            int sqlType = this.getPromptDescriptor().getType().getSQLType();
            NumberFormat nf = null;
            Number parsedNumber = null;
            switch (sqlType) {
                case Types.INTEGER :
                    nf = NumberFormat.getIntegerInstance(smgr.getLocale());
                    // Only the integer part is validated: with an inclusive maximum of 5, "5.9" is
                    // read as 5 and passes.
                    parsedNumber = nf.parse(response);
                    break;
                default :
                    nf = NumberFormat.getInstance(smgr.getLocale());
                    parsedNumber = nf.parse(response);
                    break;
            }

            double responseAsDouble = parsedNumber.doubleValue();
            Number minNumber = this.getMinimumResponseValue();
            Number maxNumber = this.getMaximumResponseValue();

            boolean minReqMet = false;
            // A null bound leaves that side unbounded.
            if (minNumber == null) {
                minReqMet = true;
            } else {
                minReqMet = this.isMinimumInclusive()
                        ? (responseAsDouble >= minNumber.doubleValue())
                                ? true
                                : false
                        : (responseAsDouble > minNumber.doubleValue())
                                ? true
                                : false;
            }
            if (!minReqMet) {
                throw new PromptException(3);
            }

            boolean maxReqMet = false;
            if (maxNumber == null) {
                maxReqMet = true;
            } else {
                maxReqMet = this.isMaximumInclusive()
                        ? (responseAsDouble <= maxNumber.doubleValue())
                                ? true
                                : false
                        : (responseAsDouble < maxNumber.doubleValue())
                                ? true
                                : false;
            }
            if (!maxReqMet) {
                throw new PromptException(3);
            }
        } catch (PromptException promptExc) {
            // Rethrown unchanged so that range failures keep code 3 instead of being wrapped by
            // the generic handler below.
            throw promptExc;
        } catch (Exception exc) {
            // Parse failures and any other errors become reason code 4.
            throw new PromptException(4, exc);
        }
    }

    /**
     * A Number is formatted in the session locale. A String is parsed with the best-fit locale and
     * reformatted in the session locale. Anything else, null included, is logged as a warning and
     * raised as code 9. In en-US, an INTEGER prompt formats 1234.5 as "1,234", because the integer
     * format rounds half-even.
     */
    protected String convertValueIntoUserResponse(Object value)
            throws PromptException {
        SessionScopeManagerStub smgr = this.getSessionScopeManager();
        String retval = null;
        if (value instanceof Number) {
            NumberFormat nf = this._getConversionFormat(smgr);
            retval = nf.format(value);
        } else if (value instanceof String) {
            // The string is parsed with the best-fit locale and then
            // formatted again with the session locale.
            Number numToFmt = null;
            String numStr = (String) value;

            NumberFormat nf_parser = this._getConversionFormat(
                    this.getBestFitLocale());
            try {
                numToFmt = nf_parser.parse(numStr);

                nf_parser = this._getConversionFormat(
                        this.getSessionScopeManager());
                retval = nf_parser.format(numToFmt);
            } catch (Exception parseExc) {
                // Falls back to the JVM default locale for the warning text when no session
                // manager is present.
                Locale locale = (smgr == null) ? Locale.getDefault() : smgr
                        .getLocale();
                String msg = RB.getStringResource(
                        "report.services.prompts.warnNumberConvertFromString.txt",
                        locale);
                String args = CommonUtils.processFormat(
                        "report.services.prompts.warnPromptTypeListing.fmt.txt",
                        value.getClass().getName(), locale);
                PromptException pe = new PromptException(
                        9, parseExc,
                        msg);
                // The warning is logged before the same exception is thrown to the caller.
                SessionScopeManagerStub.getLog().log(Log.WARN, msg,
                        args, pe);

                throw pe;
            }
        } else {
            Locale locale = (smgr == null) ? Locale.getDefault() : smgr
                    .getLocale();
            String msg = RB.getStringResource(
                    "report.services.prompts.warnNumberConvert.txt", locale);
            PromptException pe = new PromptException(
                    9, msg);
            String args = CommonUtils.processFormat(
                    "report.services.prompts.warnPromptTypeListing.fmt.txt",
                    (value == null) ? "null" : value.getClass().getName(),
                    locale);
            SessionScopeManagerStub.getLog().log(Log.WARN, msg, args,
                    pe);

            throw pe;
        }

        return retval;
    }

    private NumberFormat _getConversionFormat(SessionScopeManagerStub smgr) {
        return this._getConversionFormat(smgr.getLocale());
    }

    /**
     * INTEGER prompts use the integer format, so fractions are dropped when parsing and rounded
     * when formatting; other types keep their decimals. A new format is built on each call.
     */
    private NumberFormat _getConversionFormat(Locale locale) {
        int sqlType = this.getPromptDescriptor().getType().getSQLType();
        NumberFormat nf = null;
        switch (sqlType) {
            case Types.INTEGER :
                nf = NumberFormat.getIntegerInstance(locale);
                break;
            default :
                nf = NumberFormat.getInstance(locale);
                break;
        }

        return nf;
    }

    /**
     * Loads the range only once, so later changes to the configuration made outside the setters
     * are not picked up.
     */
    private void _ensureResponseRangeCacheExists() {
        if (this._responseRange != null) {
            return;
        }

        // The source is chosen by isIntegerPrompt, so INTEGER prompts read the "min"/"max" map and
        // all other types read the numeric range settings.
        this._responseRange = this.isIntegerPrompt()
                ? this._readNewIntegerResponseRange()
                : this._readNewNonIntegerResponseRange();
    }

    private NumberRange _readNewIntegerResponseRange() {
        NumberRange outRange = null;

        ParsedConfigurationXMLObject configObj = this.getAttributeConfiguration();
        if (configObj != null) {
            Map rangeMap = configObj.getIntegerRange();
            if (rangeMap != null) {
                Object minCandidate = rangeMap.get("min");
                Object maxCandidate = rangeMap.get("max");

                // A map entry that is not a Number, such as the string "10", counts as no bound.
                Number min = (minCandidate instanceof Number)
                        ? (Number) minCandidate
                        : null;
                Number max = (maxCandidate instanceof Number)
                        ? (Number) maxCandidate
                        : null;

                // The two-argument constructor gives no inclusive flags, so this path leaves
                // inclusivity to NumberRange's defaults.
                outRange = new NumberRange(min, max);
            }
        }

        if (outRange == null) {
            // Condition leads to this being returned
            // -> the configObj was null, or the rangeMap read from it was null.
            outRange = new NumberRange(null, null);
        }

        return outRange;
    }

    private NumberRange _readNewNonIntegerResponseRange() {
        NumberRange outRange = null;

        ParsedConfigurationXMLObject configObj = this.getAttributeConfiguration();
        if (configObj != null) {
            boolean minSet = configObj.isNumericRangeMinimumSet();
            Number min = minSet
                    ? configObj.getNumericRangeMinimum()
                    : null;
            // An unset bound is marked inclusive. A set bound is inclusive unless the
            // configuration flags it exclusive, so a minimum of 0 set as exclusive gives
            // NumberRange(0, false, ...).
            boolean minInclusive = !minSet || !configObj
                    .isNumericRangeMinimumExclusive();

            boolean maxSet = configObj.isNumericRangeMaximumSet();
            Number max = maxSet
                    ? configObj.getNumericRangeMaximum()
                    : null;
            boolean maxInclusive = !maxSet || !configObj
                    .isNumericRangeMaximumExclusive();

            outRange = new NumberRange(min, minInclusive, max, maxInclusive);
        } else {
            // Condition leads to this being returned when config is null.
            // This is a failsafe.
            outRange = new NumberRange(null, true, null, true);
        }

        return outRange;
    }

    /**
     * Null means there is no upper bound.
     */
    public Number getMaximumResponseValue() {
        this._ensureResponseRangeCacheExists();
        return this._responseRange.getMaxNumber();
    }

    /**
     * Reason code 7 is thrown when the definition cannot be modified. The cache is updated first,
     * then the same value is written where the range is read from: the numeric range maximum for
     * a non-integer prompt, or "max" in the integer range map, which is created with room for two
     * entries if it does not exist yet.
     */
    public void setMaximumResponseValue(Number value) throws PromptException {
        if (!this.isDefinitionModifiable()) {
            throw new PromptException(7);
        }

        this._ensureResponseRangeCacheExists();
        this._responseRange.setMaxNumber(value);

        ParsedConfigurationXMLObject configObj = this.getAttributeConfiguration();
        if (!this.isIntegerPrompt()) {
            // Passes the negation of the cached inclusive flag as the exclusive flag, so the
            // configuration also takes the inclusivity currently held in the cache.
            configObj.setNumericRangeMaximum(value, !this._responseRange.isMaxInclusive());
            return;
        }
        Map rangeMap = configObj.getIntegerRange();
        if (rangeMap == null) {
            rangeMap = new HashMap(2);
            configObj.setIntegerRange(rangeMap);
        }

        rangeMap.put("max", this._responseRange.getMaxNumber());
    }

    public boolean isMaximumInclusive() {
        this._ensureResponseRangeCacheExists();
        return this._responseRange.isMaxInclusive();
    }

    /**
     * Changes only the cached flag. For a non-integer prompt, the configuration records it only
     * when setMaximumResponseValue runs afterwards.
     */
    public void setMaximumInclusive(boolean maxInclusive)
            throws PromptException {
        if (!this.isDefinitionModifiable()) {
            throw new PromptException(7);
        }
        this._ensureResponseRangeCacheExists();
        this._responseRange.setMaxInclusive(maxInclusive);
    }

    public Number getMinimumResponseValue() {
        this._ensureResponseRangeCacheExists();
        return this._responseRange.getMinNumber();
    }

    /**
     * Mirrors setMaximumResponseValue for the lower bound, writing to the numeric range minimum or
     * to the "min" map entry.
     */
    public void setMinimumResponseValue(Number value) throws PromptException {
        if (!this.isDefinitionModifiable()) {
            throw new PromptException(7);
        }

        this._ensureResponseRangeCacheExists();
        this._responseRange.setMinNumber(value);

        ParsedConfigurationXMLObject configObj = this.getAttributeConfiguration();
        if (!this.isIntegerPrompt()) {
            configObj.setNumericRangeMinimum(value, !this._responseRange.isMinInclusive());
            return;
        }
        Map rangeMap = configObj.getIntegerRange();
        if (rangeMap == null) {
            rangeMap = new HashMap(2);
            configObj.setIntegerRange(rangeMap);
        }

        rangeMap.put("min", this._responseRange.getMinNumber());
    }

    /**
     * Read by validateResponse to choose between >= and >.
     */
    public boolean isMinimumInclusive() {
        this._ensureResponseRangeCacheExists();
        return this._responseRange.isMinInclusive();
    }

    /**
     * Changes only the cache. For a non-integer prompt, setMinimumResponseValue writes the flag to
     * the configuration when it runs afterwards.
     */
    public void setMinimumInclusive(boolean minInclusive)
            throws PromptException {
        if (!this.isDefinitionModifiable()) {
            throw new PromptException(7);
        }
        this._ensureResponseRangeCacheExists();
        this._responseRange.setMinInclusive(minInclusive);
    }
}
