/*
 * Adds to the prompt contract the operations for an entity-attribute prompt: matching it to a
 * descriptor, setting its id and toggling whether its definition may be changed.
 */
package com.ralnoro.graphics.parser.report.models.promptoverride.entities;

import com.ralnoro.entities.AttributeDescriptorInterface;
import com.ralnoro.graphics.parser.report.models.promptoverride.PromptInterface;

public interface EntityBasedPromptInterface extends PromptInterface {
	public boolean isBasedUpon(AttributeDescriptorInterface adi);

	public void setId(String id);

	public void setDefinitionModifiable(boolean isModifiable);
}
