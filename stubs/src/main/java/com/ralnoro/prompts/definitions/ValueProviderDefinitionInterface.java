package com.ralnoro.prompts.definitions;

import com.ralnoro.storage.valueprovider.ValueProviderInterface;

/**
 * Stand-in for the prompt library's definition with a value provider (not available): a prompt
 * whose allowed values come from a provider.
 */
public interface ValueProviderDefinitionInterface extends PromptDefinitionInterface {
  public ValueProviderInterface getValueProvider();
}
