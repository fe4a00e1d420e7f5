package com.ralnoro.prompts;

import com.ralnoro.storage.valueprovider.ValueProviderException;
import com.ralnoro.storage.valueprovider.ValueProviderInterface;
import com.ralnoro.storage.valueprovider.ValueType;

import java.util.Locale;

/**
 * Stand-in for the prompt library's dynamic value provider (not available): a provider whose
 * values depend on the values of other prompts.
 */
public interface DynamicValueProviderInterface extends ValueProviderInterface {
  /** The values given the other prompts' values (null for none). */
  public Object getValues(Locale locale, PromptValuesInterface promptValues, ValueType type) throws ValueProviderException;
}
