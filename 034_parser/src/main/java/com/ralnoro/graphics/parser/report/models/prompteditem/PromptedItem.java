package com.ralnoro.graphics.parser.report.models.prompteditem;

import com.ralnoro.prompts.PromptValuesInterface;
import com.ralnoro.prompts.definitions.PromptDefinitionInterface;
import com.ralnoro.prompts.groups.PromptGroupInterface;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Wraps one value store. The id stays null until the accumulator sets it. equals is not
 * overridden, so equality is identity; the accumulator's duplicate check relies on this.
 */
public class PromptedItem
{

  /**
   * Create a new PromptedItem 
   * and bind it to the supplied PromptValuesInterface object 
   */
  PromptedItem(PromptValuesInterface valueStore ) {
    // The store may be null. getGroup, getPromptDefinitionById and hasPrompt then return null or
    // false.
    _valueStore = valueStore;
  }

  /**
   * Retrieve the prompt values associated with this PromptedItem.
   * 
   * @return a PromptValuesInterface
   */
  public PromptValuesInterface getValueStore() {
    return _valueStore;
  }
  
  /**
   * Retrieve the prompt group that describes the prompts in this PromptedItem.
   * 
   * This is provided as convenience, it is equivalent to getValueStore().getPromptGroup()
   * 
   * @return a prompt group
   */
  public PromptGroupInterface getGroup() {
    PromptValuesInterface valueStore = getValueStore();
    if (valueStore == null) return null;
    return valueStore.getPromptGroup();
  }
  
  public String getId() {
    return _id;
  }
  private String _id = null;
  
  void setId(String id) {
    this._id = id;
  }
  private PromptValuesInterface _valueStore;
  
  /**
   * Retrieve the first prompt definition within this group of values that matches
   * the specified prompt definition identifier.
   * 
   * @param aPDId the prompt definition identifier
   * 
   * @return the prompt definition if found, null otherwise
   */
  PromptDefinitionInterface getPromptDefinitionById(final String aPDId) {
    PromptValuesInterface valueStore = getValueStore();
    if (valueStore == null) return null;
    return getPromptDefinitionById(aPDId, valueStore);
  }
  
  /**
   * Retrieve the first prompt definition within the prompt group of the value store
   * that matches the specified prompt definition identifier.
   * 
   * @param aPDId the prompt definition identifier
   * @param aValueStore the valuestore
   * 
   * @return the prompt definition if found, null otherwise
   */
  private static PromptDefinitionInterface getPromptDefinitionById(final String aPDId, PromptValuesInterface aValueStore) {
    PromptGroupInterface group = aValueStore.getPromptGroup();
    if (group != null) {
      // The flags match those of Utils.containsPromptDefinitions with subgroups included. The
      // search therefore covers the same prompts that hasPrompt checks for.
      List containedPrompts = group.getPromptDefinitionsAndSubgroups(new ArrayList(), true, true, false);
      // The first match in the returned order wins, so a repeated prompt id resolves to the
      // earliest definition.
      PromptDefinitionInterface match = _lookupPromptDefinitionById(aPDId, containedPrompts);
      if (match != null) return match;
    }
    return null;
  }
  /**
   * Find the prompt definition within the provided definitions having the prompt id equal to the search target.
   * @param aPDId the prompt definition identifier
   * @param promptDefinitions collection of prompt definitions
   * @return the prompt definition having the prompt id equal to the search target, null if none are found among the provided prompt definitions.
   */
  private static PromptDefinitionInterface _lookupPromptDefinitionById(final String aPDId, final Collection promptDefinitions) {
    if (Utils.isEmpty(promptDefinitions)) return null;
    for (Iterator pdItor = promptDefinitions.iterator(); pdItor.hasNext();) {
      final PromptDefinitionInterface pd = (PromptDefinitionInterface)pdItor.next();
      // A null search id matches a definition whose prompt id is null.
      if (Utils.equalsConsiderNull(pd.getPromptID(), aPDId)) {
        return pd;
      }
    }
    return null;
  }
  
  /**
   * Does this prompted item have any prompts?
   * @return true if this prompted items has prompts
   */
  boolean hasPrompt() {
    PromptValuesInterface valueStore = getValueStore();
    if (valueStore == null) return false;
    return hasPrompt(valueStore);
  }
  /**
   * Does this prompted item have any prompts?
   * @param valueStore
   * @return true if this prompted items has prompts
   */
  private static boolean hasPrompt(PromptValuesInterface valueStore) {
    // Subgroups are included, so a group whose prompts all live in subgroups still counts as
    // having prompts.
    return Utils.containsPromptDefinitions(valueStore.getPromptGroup(), true);
  }
  
}
