package com.ralnoro.graphics.parser.report.models;

import com.ralnoro.prompts.PromptValuesInterface;

/*
 * This interface when implemented lets other agents know that this
 * element has the ability to provide a prompts value set for the
 * properties of this element. 
 */
public interface PromptedElementInterface {

	public PromptValuesInterface getPromptValues();

}
