/*
 * Handles color prompts by converting between user text and java.awt.Color. Responses are decoded
 * with Color.decode, which takes decimal, "0x" or "#" hex forms. Blank text converts to a null
 * value, but validateResponse decodes blank text as well, so a blank response fails validation.
 * Values are rendered back as "0x" followed by upper-case hex digits.
 */
package com.ralnoro.graphics.parser.report.models.promptoverride.entities;

import com.ralnoro.entities.AttributeDescriptorInterface;
import com.ralnoro.entities.EntityInterface;
import com.ralnoro.graphics.parser.report.models.promptoverride.ColorPromptInterface;
import com.ralnoro.graphics.parser.report.models.promptoverride.CommonUtils;
import com.ralnoro.graphics.parser.report.models.promptoverride.PromptException;
import com.ralnoro.graphics.parser.report.models.promptoverride.SessionScopeManagerStub;

import java.awt.Color;

/**
 * A package-private implementation of the color prompt handler.
 */
class EntityBasedColorPrompt extends EntityBasedPromptImpl implements
		ColorPromptInterface {

	EntityBasedColorPrompt(AttributeDescriptorInterface prompt,
			EntityInterface parentEntity, SessionScopeManagerStub smgr) {
		super(prompt, parentEntity, smgr);
	}

	protected Class getNativeValueType() {
		return Color.class;
	}

	protected Object convertResponseIntoValue(String response)
			throws PromptException {
		return CommonUtils.isEmptyOrWhiteSpace(response) ? null
				: _colorToEntityValue(_decodeResponse(response));
	}

	public void validateResponse(String response) throws PromptException {
		_decodeResponse(response);
	}

	/**
	 * A NumberFormatException from a malformed string is wrapped in a PromptException, so callers
	 * see one exception type for bad input.
	 */
	private Color _decodeResponse(String response) throws PromptException {
		try {
			return Color.decode(response);
		} catch (NumberFormatException nfExc) {
			throw new PromptException(4, nfExc);
		}

	}

	protected String convertValueIntoUserResponse(Object value)
			throws PromptException {
		try {
			// Any failure here, such as a value that is not a Color, surfaces as a
			// PromptException. For example, new Color(255, 0, 0) yields "0xFF0000".
			return new StringBuffer("0x").append(_colorToHex((Color) value))
					.toString();
		} catch (Exception exc) {
			throw new PromptException(9, exc);
		}
	}

	// Keeps only the RGB part of the hex string, dropping the alpha digits
	private static String _colorToHex(Color color) {
		// getRGB packs alpha into the top byte, so opaque red gives "ffff0000". Keeping the last
		// six characters leaves "ff0000", which is upper-cased to "FF0000".
		String hex = Integer.toHexString(color.getRGB());
		int initHexLen = hex.length();
		if (initHexLen > 6)
			hex = hex.substring(initHexLen - 6);
		return hex.toUpperCase();
	}

	/**
	 * Returns the Color unchanged, so the stored entity value is the Color object itself.
	 */
	private static Object _colorToEntityValue(Color color) {
		return color;
	}
}
