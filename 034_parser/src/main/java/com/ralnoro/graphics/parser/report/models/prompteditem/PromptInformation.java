package com.ralnoro.graphics.parser.report.models.prompteditem;

import com.ralnoro.graphics.parser.report.models.PromptIdReference;
import com.ralnoro.prompts.definitions.PromptDefinitionInterface;

import java.util.Locale;

/**
 * Information about a prompt.
 * This is a wrapper for both the reference to a prompt in a report-model
 * instance, and for its definition.
 */
public class PromptInformation {
   
  PromptIdReference _idRef = null;
  PromptDefinitionInterface _def = null;
  
  /**
   * Either argument may be null. getIDString then returns null and getLabel returns "" instead of
   * failing.
   */
  public PromptInformation(PromptIdReference idRef, PromptDefinitionInterface def) {
    _idRef = idRef;
    _def = def;
  }
  
  /**
   * Retrieve the prompt-definition.
   * 
   * @return the prompt-definition associated to the reference
   */
  public PromptDefinitionInterface getPromptDefinition() {
    return _def;
  }
  
  /**
   * getIDString
   * 
   * @return the string representation of the prompt-reference, null if there is none
   */
  public String getIDString() {
    if (_idRef != null) {
      return _idRef.getIdRefString();
    }
    return null;
  }
  
  /**
   * Get a prompt reference.
   * 
   * @return a prompt reference.
   */
  public PromptIdReference getID() {
    return _idRef;
  }
  
  /**
   * getLabel
   * 
   * @return the locale-specific label for the prompt.
   * 
   * Functionally equivalent to getLabel(Locale.getDefault()).
   */
  public String getLabel() {
    // The default locale is read on every call, so the result follows later changes to the JVM
    // default.
    return getLabel(Locale.getDefault());
  }
  
  /**
   * getLabel
   * 
   * @param locale the locale with which the label of the prompt shall be retrieved. 
   * @return the locale-specific label for the prompt, or an empty string if there is no definition.
   *  
   * Functionally equivalent to getPromptDefinition().getPromptLabel(locale).
   */
  public String getLabel(Locale locale) {
    // With no definition the label is "" rather than null, unlike getIDString.
    if (_def != null) {
      return _def.getPromptLabel(locale);
    }
    return "";
  }

}
