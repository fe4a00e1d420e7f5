/*
 * Handles boolean prompts for an entity attribute by turning user text into Boolean values and
 * back. validateResponse accepts only "TRUE" or "FALSE" in any letter case.
 * convertResponseIntoValue maps text to a Boolean, and convertValueIntoUserResponse renders a
 * Boolean as the upper-case word. Logging goes through SessionScopeManagerStub and messages come
 * from RB.
 */
package com.ralnoro.graphics.parser.report.models.promptoverride.entities;

import com.ralnoro.entities.AttributeDescriptorInterface;
import com.ralnoro.entities.EntityInterface;
import com.ralnoro.graphics.parser.report.models.promptoverride.BooleanPromptInterface;
import com.ralnoro.graphics.parser.report.models.promptoverride.CommonUtils;
import com.ralnoro.graphics.parser.report.models.promptoverride.Log;
import com.ralnoro.graphics.parser.report.models.promptoverride.PromptException;
import com.ralnoro.graphics.parser.report.models.promptoverride.RB;
import com.ralnoro.graphics.parser.report.models.promptoverride.SessionScopeManagerStub;

import java.util.Locale;

/**
 * A package-private implementation of the boolean prompt handler.
 */
class EntityBasedBooleanPrompt extends EntityBasedPromptImpl implements
		BooleanPromptInterface {

	EntityBasedBooleanPrompt(AttributeDescriptorInterface prompt,
			EntityInterface parentEntity, SessionScopeManagerStub smgr) {
		super(prompt, parentEntity, smgr);
	}

	protected Class getNativeValueType() {
		return Boolean.class;
	}

	protected Object convertResponseIntoValue(String response)
			throws PromptException {
		// Any text other than "true" in some letter case becomes FALSE here, including null or
		// "yes", so a caller that must reject such input has to call validateResponse first.
		Boolean retval = new Boolean("TRUE".equalsIgnoreCase(response));
		Log logger = SessionScopeManagerStub.getLog();
		// The debug message is built only when DEBUG logging is enabled, which avoids the string
		// work otherwise.
		if (logger.willLog(Log.DEBUG)) {
			StringBuffer msg = new StringBuffer().append("response := ")
					.append(response).append("; transformed response := ")
					.append(retval);
			logger.log(Log.DEBUG, msg);
		}
		return retval;
	}

	public void validateResponse(String response) throws PromptException {
		boolean isValid = ("FALSE".equalsIgnoreCase(response) || "TRUE"
				.equalsIgnoreCase(response));
		if (!isValid) {
			throw new PromptException(4,
					RB
							.getStringResource("report.services.prompts.excInvalidBooleanType.txt"));
		}

	}

	protected String convertValueIntoUserResponse(Object value, Locale locale)
			throws PromptException {
		String retval = null;
		// For example, Boolean.TRUE gives "TRUE". A null or non-Boolean value is logged as a
		// warning naming its class, or "null", and the same exception is then thrown.
		if (value instanceof Boolean) {
			retval = ((Boolean) value).booleanValue() ? "TRUE" : "FALSE";
		} else {
			String msg = RB
					.getStringResource("report.services.prompts.warnBooleanConvert.txt");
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
}
