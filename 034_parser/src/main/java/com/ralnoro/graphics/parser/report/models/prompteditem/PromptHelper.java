package com.ralnoro.graphics.parser.report.models.prompteditem;

import com.ralnoro.graphics.parser.report.models.PromptIdReference;
import com.ralnoro.graphics.parser.report.models.ReportElement;
import com.ralnoro.graphics.parser.report.models.ReportParameter;
import com.ralnoro.graphics.parser.report.models.ReportParameters;
import com.ralnoro.graphics.parser.report.models.ReportUtils;
import com.ralnoro.graphics.parser.report.models.SASProcessContainer;
import com.ralnoro.graphics.parser.report.models.SASReport;
import com.ralnoro.graphics.parser.report.models.Section;
import com.ralnoro.graphics.parser.report.models.VisualElement;
import com.ralnoro.graphics.parser.report.models.xml.XML;
import com.ralnoro.prompts.DynamicValueProviderInterface;
import com.ralnoro.prompts.InvalidPromptValueException;
import com.ralnoro.prompts.PromptValuesInterface;
import com.ralnoro.prompts.definitions.MutableValueProviderDefinitionInterface;
import com.ralnoro.prompts.definitions.PromptDefinitionInterface;
import com.ralnoro.prompts.definitions.ValueProviderDefinitionInterface;
import com.ralnoro.prompts.groups.PromptGroupInterface;
import com.ralnoro.storage.valueprovider.StaticValueProvider;
import com.ralnoro.storage.valueprovider.ValueProviderException;
import com.ralnoro.storage.valueprovider.ValueProviderInterface;
import com.ralnoro.storage.valueprovider.ValueType;
import com.ralnoro.util.ValueItem;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Utility methods for performing common operations that involve prompt information.
 * This class provides assistance to the calling thread when there's a need to
 * analyze prompt information or when there's a need to change prompt values.
 */
public class PromptHelper {
  
  /**
   * Private constructor to prevent direct instantiation by clients.
   */
  private PromptHelper () { }
  
  /**
   * Retrieve a String representation of the prompt information in the SAS Report.
   * 
   * @param sasReport
   * 
   * @return a string containing the prompt information in XML format
   */
  public static String retrievePromptInfoAsString(SASReport sasReport) {
    
    // Get the prompt information for the supplied sasReport.
    ReportParameters parms = new ReportParameters();
    // retrievePromptInfo returns an empty array rather than null when no section has prompts, so
    // this loop needs no null check.
    SectionPromptInfo[] allPromptInfo = retrievePromptInfo(sasReport);
    for (int i = 0, numSections = allPromptInfo.length; i < numSections; i++) {
      SectionPromptInfo currPromptInfo = allPromptInfo[i];
      PromptedItem[] allPromptedItems = currPromptInfo.getPromptedItems();
      for (int j = 0, numPromptedItems = allPromptedItems.length; j < numPromptedItems; j++) {
        PromptedItem currPromptedItem = allPromptedItems[j];
        boolean isSTP = false;
        
        // The lookup only decides whether the item sits in a SASProcessContainer. If it fails for
        // any reason, isSTP stays false and the group is converted to static values below.
        try {
          PromptIdReference refId = new PromptIdReference(currPromptedItem.getId()); 
          VisualElement ve = ReportUtils.resolvePromptRefToReportElement(sasReport, refId);
          if (ve instanceof SASProcessContainer) { // its an STP with may have dynamic provider
            isSTP = true;
          }
        }
        catch (Exception e) {
          e.printStackTrace();
        }
        // Create a parameter for each prompted item.
        PromptValuesInterface prompts = currPromptedItem.getValueStore();
        // This writes into the item's own value store, so the serialized parameter carries the
        // prompted item's reference string under "PromptID".
        prompts.getMutableUserInfo().put("PromptID", currPromptedItem.getId());
        ReportParameter parm = new ReportParameter();
        parm.setPromptValue(prompts);
        
        // Conversion returns this same group object with providers replaced on its definitions.
        // This method therefore changes the prompted item's group, not a copy of it.
        PromptGroupInterface group = currPromptedItem.getGroup();
        if (!isSTP) {
          // Non STP parameters get their values converted to a static list
          group = convertToStaticValueProvider(group, Locale.getDefault());
        }
        
        parm.setPromptGroup(group);
        // Every parameter is marked visible, whether or not it came from a SASProcessContainer.
        parm.setVisible(true);
        parms.getParameterList().add(parm);
      }
    }
    
    // One XML document holds the parameters of all sections, in section order and then item order.
    String result = XML.getXMLAsString(parms); 
    return result;
  }
  
  /*
   * Utility method to persist all available dynamic values in the supplied prompt group
   * as a static list.
   */
  private static PromptGroupInterface convertToStaticValueProvider(final PromptGroupInterface group, final Locale locale) {
    List definitions = group.getPromptDefinitions(true);
    Iterator defIter = definitions.iterator();
    while (defIter.hasNext()) {
      PromptDefinitionInterface definition = (PromptDefinitionInterface)defIter.next();
      // Only definitions that carry a value provider are touched. All others keep their state.
      if (definition instanceof ValueProviderDefinitionInterface) {
        ValueProviderInterface valueProvider = ((ValueProviderDefinitionInterface)definition).getValueProvider();
        if (valueProvider != null) {
          try {
            List values = null;
            // Dynamic providers are asked with null as their second argument. Their values are
            // coerced to the prompt's data type using Locale.US rather than the locale parameter,
            // so parsing does not vary with the display locale.
            if (valueProvider instanceof DynamicValueProviderInterface) {
              DynamicValueProviderInterface dynamicValueProvider = (DynamicValueProviderInterface) valueProvider;
              // The cast relies on ValueType.LIST producing a List.
              values = (List) dynamicValueProvider.getValues(locale, null, ValueType.LIST);
              Iterator valuesIterator = values.iterator(); 
              while (valuesIterator.hasNext()) {
                ValueItem item = (ValueItem) valuesIterator.next();
                // coerce each dynamic value to the prompt's data type
                item.setValue(definition.getPromptDataType().coerceValue(item.getValue(), Locale.US));
              }
            }
            else {
              values = (List) valueProvider.getValues(locale, ValueType.LIST);
            }
            
            // A null or empty result leaves the original provider in place, so a provider that
            // returns no values stays as it was.
            if (values != null && values.size() > 0) {
              StaticValueProvider staticProvider = new StaticValueProvider(values, locale);
              staticProvider.setDataType(definition.getPromptDataType());
              // Only mutable definitions can take the static provider. Other definitions keep
              // their current one.
              if (definition instanceof MutableValueProviderDefinitionInterface) {
                ((MutableValueProviderDefinitionInterface)definition).setValueProvider(staticProvider);
              }
              staticProvider = null;
            }
          } catch (ValueProviderException vpe) {
          }
        }
      }
    }
    // The same instance that was passed in is returned.
    return group;
  }

  /**
   * Retrieve prompt information from the passed SASReport.
   * <p>
   * The returned prompts are organized by their respective section. Only sections
   * that contain prompts will be returned. If there are no sections, an empty array is returned.
   * <p>
   * Each element in the returned array contains the index of the SASReport section,
   * and contains only the prompts that are within that section.
   * <p>
   * A prompt value can be changed like this:
   * <pre>
   * SectionPromptInfo[] allPromptInfo = retrievePromptInfo(sasReport);
   * PromptedItem myPromptedItem = allPromptInfo[0].getPromptedItems()[0];
   * setPromptValue("DROP-DOWN_PROMPT Value",
   *                myPromptedItem.getId(),
   *                "DROP-DOWN_PROMPT",
   *                allPromptInfo);
   * </pre>
   * 
   * @param sasReport
   * 
   * @return all the prompts found broken down by section. If no prompts are found,
   *         an empty array is returned 
   */
  public static SectionPromptInfo[] retrievePromptInfo(SASReport sasReport) {
    // Sections are indexed 0..count-1 in view order. A report without a view has a count of 0 and
    // gets the shared empty array.
    int sectionCount = Utils.getSectionCount(sasReport);
    List/*<SectionPromptInfo>*/ sectionInfos = null;
    for (int sectionIndex = 0; sectionIndex<sectionCount; sectionIndex++) {
      Section section = Utils.getSection(sasReport, sectionIndex);
      PromptedItem[] promptedItemsInSection = retrievePromptedItems(section);
      // Sections with no prompted items are skipped, so section indexes in the result can have
      // gaps (for example 0 and 2).
      if (!Utils.isEmpty(promptedItemsInSection)) {
        SectionPromptInfo sectionInfo = new SectionPromptInfo();
        sectionInfo.setSectionIndex(sectionIndex);
        sectionInfo.setSectionLabel(section.getLabel());
        sectionInfo.setPromptedItems(promptedItemsInSection);
        // The list is created only when the first section with prompts is found.
        sectionInfos = Utils.nonNull(sectionInfos);
        sectionInfos.add(sectionInfo);
      }
    }
    // The shared empty array has length zero, so callers cannot alter its contents.
    if (Utils.isEmpty(sectionInfos)) return _EMPTY_SECTION_PROMPT_INFOS;
    SectionPromptInfo[] outInfos = new SectionPromptInfo[sectionInfos.size()];
    sectionInfos.toArray(outInfos);
    return outInfos;
  }
  
  private static SectionPromptInfo[] _EMPTY_SECTION_PROMPT_INFOS = new SectionPromptInfo[0];
  
  /**
   * Retrieve the prompts that are within the passed-in report-model element.
   * Prompts in contained report-model elements are returned in the order 
   * of (depth-first) document order of the containing report-model elements.
   * 
   * @param reportElement
   * 
   * @return PromptedItems belonging to the provided report-model element. If no 
   *         prompts are found, an empty array is returned. 
   */
  public static PromptedItem[] retrievePromptedItems(ReportElement reportElement) {
    // Each call uses a new accumulator. Items come in pre-order of elements, with each value store
    // followed by its delegates.
    PromptedItemAccumulator accummulator = new PromptedItemAccumulator(reportElement);
    Collection/*<PromptedItem>*/ piCollection = accummulator.retrievePromptedItems();
    PromptedItem[] outItems = new PromptedItem[piCollection.size()];
    piCollection.toArray(outItems);
    return outItems;
  }
  
  /**
   * <p>Set the value for a prompt in a value store.</p>
   * <p>This method refers to the prompted item within sectionInfos
   * that has the identifier specified by promptedItemId. Then
   * this method uses the identifier (promptDefinitionId)
   * of a PromptDefinition within its prompt group, and sets the
   * value of the prompt definition to the value specified by value</p>
   * 
   * @param value
   *          the value to be set for the PromptDefinition of the prompt
   * @param promptedItemId
   *          the identifier for the prompted item
   * @param promptDefinitionId
   *          the identifier for the PromptDefinition within the prompt group
   * @param sectionInfos
   *          the section prompt information to search
   * 
   * @throws InvalidPromptValueException
   *           exception may be thrown if the value to be set is invalid
   */
  public static void setPromptValue(Object value, String promptedItemId, String promptDefinitionId, SectionPromptInfo[] sectionInfos)
  throws InvalidPromptValueException {
    // If no item has this id, the lookup returns null and the next line throws
    // NullPointerException. An unknown definition id is passed on to the value store as null.
    PromptedItem promptedItem = _lookupPromptedItem(promptedItemId, sectionInfos);
    PromptDefinitionInterface promptDefinition = promptedItem.getPromptDefinitionById(promptDefinitionId);
    promptedItem.getValueStore().setPromptValue(promptDefinition, value);
  }
  
  /**
   * Sections are searched in array order and the first match wins, so a repeated id resolves to
   * the earliest section.
   */
  static PromptedItem _lookupPromptedItem(String promptedItemId, SectionPromptInfo[] sectionPromptInfos) {
    if (Utils.isEmpty(sectionPromptInfos)) return null;
    for (int siIndex = 0; siIndex<sectionPromptInfos.length; siIndex++) {
      SectionPromptInfo sectionInfo = sectionPromptInfos[siIndex];
      PromptedItem rvalCandidate = _lookupPromptedItem(promptedItemId, sectionInfo.getPromptedItems());
      if (rvalCandidate != null) return rvalCandidate;
    }
    return null;
  }
  
  /**
   * The comparison uses equalsConsiderNull, so a null id matches an item whose id is null.
   */
  static PromptedItem _lookupPromptedItem(String promptedItemId, PromptedItem[] promptedItems) {
    if (Utils.isEmpty(promptedItems)) return null;
    for (int piIndex = 0, piSize = promptedItems.length; piIndex<piSize; piIndex++) {
      PromptedItem rvalCandidate = promptedItems[piIndex];
      if (Utils.equalsConsiderNull(rvalCandidate.getId(), promptedItemId)) {
        return rvalCandidate;
      }
    }
    return null;
  }

}
