/*
 * Collects the prompted items in a report-element subtree by serving as the visitor for a
 * depth-first pre-order walk. retrievePromptedItems clears earlier results, walks from the root
 * given at construction, and returns the collected items, or a new empty list if nothing was ever
 * added. For each element that carries prompt values, visit expands its value store and every
 * nested delegate store into items. It keeps only items with prompt definitions, stamps each with
 * the element's reference string, and adds it unless it is already present.
 */
package com.ralnoro.graphics.parser.report.models.prompteditem;

import com.ralnoro.graphics.parser.report.models.PromptIdReference;
import com.ralnoro.graphics.parser.report.models.PromptedElementInterface;
import com.ralnoro.graphics.parser.report.models.ReportElement;
import com.ralnoro.graphics.parser.report.models.ReportUtils;
import com.ralnoro.prompts.PromptValuesInterface;
import com.ralnoro.prompts.definitions.PromptDefinitionInterface;
import com.ralnoro.util.ListFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

class PromptedItemAccumulator implements ReportElementVisitor {
  
  PromptedItemAccumulator(ReportElement rootReportElement) {
    _rootReportElement = rootReportElement;
  }
  private ReportElement _rootReportElement;
  private ReportElement getRootReportElement() {
    return this._rootReportElement;
  }
  
  /**
   * The result is the accumulator's own collection, so a later call clears and refills the same
   * object an earlier caller still holds.
   */
  Collection retrievePromptedItems() {
    clearPromptedItems();
    Utils.traversePreOrder(getRootReportElement(), this);
    if (_promptedItems == null) return ListFactory.newList(0);
    return _promptedItems;
  }
  
  private Collection _promptedItems = null;
  private Collection _getPromptedItemsNonNull() {
    if (_promptedItems == null) _promptedItems = ListFactory.newList();
    return _promptedItems;
  }
  void addPromptedItem(PromptedItem promptedItem) {
    Collection promptedItems = _getPromptedItemsNonNull();
    // The membership check keeps one item from being added twice to the same result.
    if (promptedItems.contains(promptedItem)) return;
    promptedItems.add(promptedItem);
  }
  void clearPromptedItems() {
    if (_promptedItems == null) return; // nothing to do
    _getPromptedItemsNonNull().clear();
  }

  public void visit(ReportElement reportElement) {
    if (reportElement instanceof PromptedElementInterface) {
      PromptedItem[] promptedItems = _toPromptedItems((PromptedElementInterface)reportElement);
      for (int i = 0; i<promptedItems.length; i++) {
        PromptedItem promptedItem = promptedItems[i];
        if (promptedItem.hasPrompt()) {
          // the prompted item is identified by the reference string of its report element
          PromptIdReference promptViewIdRef = ReportUtils.getPromptIdReference(reportElement, (PromptDefinitionInterface)null);
          promptedItem.setId(promptViewIdRef.getIdRefString());
          addPromptedItem(promptedItem);
        }
      }
    }
  }
  
  private PromptedItem[] _toPromptedItems(PromptedElementInterface promptedReportElement) {
    List promptedItems = new ArrayList(1);
    _toPromptedItems(promptedReportElement.getPromptValues(), promptedItems);
    PromptedItem[] outItems = new PromptedItem[promptedItems.size()];
    promptedItems.toArray(outItems);
    return outItems;
  }
  
  /**
   * The store is added before its delegates, recursively. For example, store A with delegates B
   * and C, where B has delegate D, yields A, B, D, C. A null store adds nothing.
   */
  private static void _toPromptedItems(PromptValuesInterface valueStore, List promptedItems) {
    if (valueStore == null) return;
    PromptedItem promptedItem = new PromptedItem(valueStore);
    promptedItems.add(promptedItem);
    Collection delegateValueStores = valueStore.getPromptValuesDelegates();
    if (!Utils.isEmpty(delegateValueStores)) {
      for (Iterator dItor = delegateValueStores.iterator(); dItor.hasNext();) {
        PromptValuesInterface delegate = (PromptValuesInterface)dItor.next();
        _toPromptedItems(delegate, promptedItems);
      }
    }
  }
}
