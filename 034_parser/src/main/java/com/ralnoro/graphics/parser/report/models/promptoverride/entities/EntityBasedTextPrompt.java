package com.ralnoro.graphics.parser.report.models.promptoverride.entities;

import com.ralnoro.entities.AttributeDescriptorInterface;
import com.ralnoro.entities.EntityInterface;
import com.ralnoro.entities.persist.ParsedConfigurationXMLObject;
import com.ralnoro.graphics.parser.report.models.promptoverride.PromptException;
import com.ralnoro.graphics.parser.report.models.promptoverride.SessionScopeManagerStub;
import com.ralnoro.graphics.parser.report.models.promptoverride.TextPromptInterface;
import com.ralnoro.graphics.parser.report.models.promptoverride.constraints.NumberRange;

import java.util.HashMap;
import java.util.Map;

/**
 * Text prompt implementation.
 * 
 */
class EntityBasedTextPrompt extends EntityBasedPromptImpl implements TextPromptInterface {
	/**
	 * Filled lazily from the attribute configuration by _ensureResponseLengthCacheExists; null
	 * until the first length read or write.
	 */
	private NumberRange _responseLengthRange = null;

	/**
	 * Creates a text prompt backed by the given attribute descriptor.
	 */
	EntityBasedTextPrompt(AttributeDescriptorInterface prompt, EntityInterface parentEntity, SessionScopeManagerStub smgr) {
		super(prompt, parentEntity, smgr);
	}

	/**
	 * @see EntityBasedPromptImpl#getNativeValueType()
	 */
	protected Class getNativeValueType() {
		return String.class;
	}

	/**
	 * If the prompt is set up such that there is no value translation from the
	 * prompt response value to the data value, then this prompt is case
	 * sensitive. This is stored in supplemental properties of the associated
	 * entity. The presence of the key <em>promptValueUpperCased</em> and the
	 * associated value being <em>true</em> is how far down the value
	 * translation has to have been performed when getting the prompt value to
	 * be sent to the server, based off the current user input of case.
	 * 
	 * @see TextPromptInterface#isCaseSensitive()
	 */
	public boolean isCaseSensitive() {
		// Stays true when the property is missing or is not a Boolean.
		boolean retval = true;
		AttributeDescriptorInterface promptDescriptor = getPromptDescriptor();
		try {
			Object caseSensitiveProp = promptDescriptor.getSupplementalProperty("promptValueUpperCased"); //$NON-NLS-1$
			// Only a Boolean counts; a String such as "true" is ignored and the prompt stays case
			// sensitive.
			if (caseSensitiveProp instanceof Boolean) {
				retval = !(((Boolean) caseSensitiveProp).booleanValue());
				// If promptValueUpperCased is true, then the text prompt is converted to upper case (case
				// insensitive), thus return false... otherwise return true.
			}
		} catch (IllegalArgumentException e) {
			// absence of an associated value indicates
			// a case sensitive prompt.
		}
		return retval;
	}

	/**
	 * Set the prompt implementation's case sensitivity rule.
	 * 
	 * @see TextPromptInterface#setCaseSensitive(boolean)
	 */
	public void setCaseSensitive(boolean isCaseSensitive) throws PromptException {
		if (!isDefinitionModifiable()) {
			throw new PromptException(7);
		}

		AttributeDescriptorInterface promptDescriptor = getPromptDescriptor();
		// Stored inverted, so passing true writes FALSE and isCaseSensitive then reads back true.
		promptDescriptor.setSupplementalProperty("promptValueUpperCased", isCaseSensitive ? Boolean.FALSE : Boolean.TRUE); //$NON-NLS-1$ 
	}

	/**
	 * Get the prompt implementation's maximum response length.
	 * 
	 * @return <tt>-1</tt> if there is no maximum response length, or a number
	 *         not less than <tt>0</tt>.
	 * @see TextPromptInterface#getMaximumResponseLength()
	 */
	public int getMaximumResponseLength() {
		// The cache must exist before its bound is read.
		this._ensureResponseLengthCacheExists();
		return this._filterResponseLength(this._responseLengthRange.getMaxNumber());
	}

	/**
	 * Set the prompt implementation's maximum response length.
	 * 
	 * @param responseLength
	 *            A number less than <tt>0</tt> to indicate no maximum response
	 *            length, otherwise a number greater than <tt>0</tt>.
	 * @see TextPromptInterface#setMaximumResponseLength(int)
	 */
	public void setMaximumResponseLength(int responseLength) throws PromptException {
		if (!isDefinitionModifiable()) {
			throw new PromptException(7);
		}

		this._ensureResponseLengthCacheExists();
		// A negative length is stored as null, meaning no bound, so -5 reads back as -1. Zero is
		// kept as a real bound.
		Number maxObj = responseLength < 0 ? null : new Integer(responseLength);
		this._responseLengthRange.setMaxNumber(maxObj);
		ParsedConfigurationXMLObject configObj = this.getAttributeConfiguration();
		// The bound is also put under the "max" key of the configuration's string-length map, the
		// key the cache is first read from.
		Map rangeMap = configObj.getStringLengthRange();
		if (rangeMap == null) {
			rangeMap = new HashMap(2);
			configObj.setStringLengthRange(rangeMap);
		}
		rangeMap.put("max", this._responseLengthRange.getMaxNumber());
	}

	/**
	 * Get the prompt implementation's minimum response length.
	 * 
	 * @return <tt>-1</tt> if there is no minimum response length, or a number
	 *         not less than <tt>0</tt>.
	 * @see TextPromptInterface#getMinimumResponseLength()
	 */
	public int getMinimumResponseLength() {
		this._ensureResponseLengthCacheExists();
		return this._filterResponseLength(this._responseLengthRange.getMinNumber());
	}

	/**
	 * Set the prompt implementation's minimum response length.
	 * 
	 * @param responseLength
	 *            A number less than <tt>0</tt> to indicate no minimum response
	 *            length, otherwise a number greater than <tt>0</tt>.
	 * @see TextPromptInterface#setMinimumResponseLength(int)
	 */
	public void setMinimumResponseLength(int responseLength) throws PromptException {
		if (!isDefinitionModifiable()) {
			throw new PromptException(7);
		}

		this._ensureResponseLengthCacheExists();
		// Same rule as the maximum: a negative length becomes null, meaning no bound.
		Number minObj = responseLength < 0 ? null : new Integer(responseLength);
		this._responseLengthRange.setMinNumber(minObj);
		ParsedConfigurationXMLObject configObj = this.getAttributeConfiguration();
		Map rangeMap = configObj.getStringLengthRange();
		if (rangeMap == null) {
			rangeMap = new HashMap(2);
			configObj.setStringLengthRange(rangeMap);
		}
		rangeMap.put("min", this._responseLengthRange.getMinNumber());
	}

	/**
	 * Instantiate a cached range of the allowable response length if there is
	 * not one already.
	 */
	private void _ensureResponseLengthCacheExists() {
		// Once built, the cache is never rebuilt, so later changes to the configuration's range
		// map do not reach the getters.
		if (this._responseLengthRange != null) {
			return;
		}

		ParsedConfigurationXMLObject configObj = this.getAttributeConfiguration();
		if (configObj != null) {
			Map rangeMap = configObj.getStringLengthRange();
			if (rangeMap != null) {
				Object minCandidate = rangeMap.get("min");
				Object maxCandidate = rangeMap.get("max");
				// A missing or non-Number entry leaves that end of the range unbounded.
				Number min = minCandidate instanceof Number ? (Number) minCandidate : null;
				Number max = maxCandidate instanceof Number ? (Number) maxCandidate : null;
				this._responseLengthRange = new NumberRange(min, max);
			}
		}
		if (this._responseLengthRange == null) {
			// Fallback when there is no configuration or no range map; both bounds are null.
			this._responseLengthRange = new NumberRange(null, true, null, true);
		}
	}

	/**
	 * Convert the provided response length into a more acceptable
	 * representation, increasing data integrity.
	 * 
	 * @param responseLength
	 *            The response length to convert.
	 * @return The converted response length.
	 */
	private int _filterResponseLength(Number responseLength) {
		// A null bound and any negative bound both become -1. intValue truncates fractions, so 7.9
		// gives 7 and -0.5 gives 0, not -1.
		int retval = responseLength != null ? responseLength.intValue() : -1;
		return retval < 0 ? -1 : retval;
	}

	/**
	 * Validate that the prompt's response conforms to the maximum/minimum
	 * response length requirements.
	 * 
	 * @see #getMinimumResponseLength()
	 * @see #getMaximumResponseLength()
	 * 
	 * @see TextPromptInterface#validateResponse(java.lang.String)
	 */
	public void validateResponse(String response) throws PromptException {
		// Validate length range.
		int responseLength = response != null ? response.length() : 0;
		// A null response counts as length 0, so it fails any minimum of 1 or more.
		int minLength = this.getMinimumResponseLength();
		int maxLength = this.getMaximumResponseLength();

		// -1 means unbounded, and both bounds are inclusive: min 2 and max 5 accept lengths 2
		// through 5. Both failures raise code 2.
		boolean minReqMet = minLength == -1 ? true : responseLength >= minLength;
		if (!minReqMet) {
			PromptException pe = new PromptException(2);
			throw pe;
		}
		boolean maxReqMet = maxLength == -1 ? true : responseLength <= maxLength;
		if (!maxReqMet) {
			PromptException pe = new PromptException(2);
			throw pe;
		}
	}
}
