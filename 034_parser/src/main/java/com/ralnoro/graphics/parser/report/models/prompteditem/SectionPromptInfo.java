/*
 * Holds one report section's prompted items together with that section's index and label. The
 * setters are package-private, so only this package fills it.
 */
package com.ralnoro.graphics.parser.report.models.prompteditem;

/**
 * Utility object for holding prompt information organized by section. 
 */
public class SectionPromptInfo {
  
  SectionPromptInfo() { }
  
  public int getSectionIndex() {
    return _sectionIndex;
  }
  /**
   * This is the position in the report view's section list, which can differ from the position
   * among returned infos because sections without prompts are skipped.
   */
  private int _sectionIndex;
  void setSectionIndex(int sectionIndex) {
    this._sectionIndex = sectionIndex;
  }
  
  public String getSectionLabel() {
    return _sectionLabel;
  }
  void setSectionLabel(String sectionLabel) {
    this._sectionLabel = sectionLabel;
  }
  private String _sectionLabel = null;
  
  public PromptedItem[] getPromptedItems() {
    return _promptedItems;
  }
  void setPromptedItems(PromptedItem[] promptedItems) {
    this._promptedItems = promptedItems;
  }
  private PromptedItem[] _promptedItems;
  
}
