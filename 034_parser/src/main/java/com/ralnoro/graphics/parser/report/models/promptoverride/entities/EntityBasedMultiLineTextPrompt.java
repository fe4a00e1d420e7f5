/*
 * Handles multi-line text prompts. It adds no behavior of its own: the constructor passes the
 * descriptor, parent entity and session manager to EntityBasedTextPrompt, so validation and
 * conversion are whatever that class does, while the type also implements
 * MultiLineTextPromptInterface.
 */
package com.ralnoro.graphics.parser.report.models.promptoverride.entities;

import com.ralnoro.entities.AttributeDescriptorInterface;
import com.ralnoro.entities.EntityInterface;
import com.ralnoro.graphics.parser.report.models.promptoverride.MultiLineTextPromptInterface;
import com.ralnoro.graphics.parser.report.models.promptoverride.SessionScopeManagerStub;

/**
 * A package-private implementation of the multi-line text prompt handler.
 */
class EntityBasedMultiLineTextPrompt extends EntityBasedTextPrompt implements
		MultiLineTextPromptInterface {

	EntityBasedMultiLineTextPrompt(AttributeDescriptorInterface prompt,
			EntityInterface parentEntity, SessionScopeManagerStub smgr) {

		super(prompt, parentEntity, smgr);
	}
}
