package com.ralnoro.prompts.definitions;

import com.ralnoro.storage.valueprovider.ValueProviderInterface;

/**
 * Stand-in for the prompt library's changeable definition with a value provider (not available).
 */
public interface MutableValueProviderDefinitionInterface extends ValueProviderDefinitionInterface {
  public void setValueProvider(ValueProviderInterface valueProvider);
}
