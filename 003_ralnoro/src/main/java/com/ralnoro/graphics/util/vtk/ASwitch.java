/*
 * Holds an ordered list of child elements and builds only the one chosen by whichChoice at the
 * action's current value index; init and reset are passed on to every non-null child in list
 * order.
 */
package com.ralnoro.graphics.util.vtk;

import java.util.Vector;

public abstract class ASwitch extends Element {
  private Vector choices = new Vector();
  public final NumericProperty whichChoice = new NumericProperty(this, true);

  public ASwitch(ATransform parentTransform) {
    super(parentTransform);
  }

  public void addChoice(Element element) {
    choices.addElement(element);
  }

  boolean canHaveSelectDetails() {
    return false;
  }

  /**
   * Contributes nothing to the bounding box.
   */
  protected void getBoundingBox(AComputeBoundingBoxAction action)
      throws MissingValueException {
  }

  /**
   * Indices past the end clamp to the last choice. Returns null when there are no choices or the index is negative.
   */
  public Element getChoice(int index) {
    Element element = null;
    int size = choices.size();
    if (size != 0 && index >= 0) {
      if (index > (size - 1)) index = size - 1;
      element = (Element) choices.elementAt(index);
    }
    return element;
  }

  public int getChoiceCount() {
    return choices.size();
  }

  public void init(AInitAction action) {
    int n = choices.size();
    Element element;
    super.init(action);
    // Children are initialized after the switch itself, including those not currently selected.
    for (int i = 0; i < n; i++) {
      element = (Element) choices.elementAt(i);
      if (element != null) element.init(action);
    }
  }

  public void removeAllChoices() {
    choices.removeAllElements();
  }

  public boolean removeChoice(Element element) {
    return choices.removeElement(element);
  }

  public void render(ABuildAction action) {
    try {
      // The int cast truncates the choice value, so 2.7 selects index 2; a missing value is
      // swallowed and nothing is built.
      Element element = getChoice((int) whichChoice.getValue(action.
          getValueIndex()));
      if (element != null) {
        element.buildOne(action);
      }
    } catch (MissingValueException e) {}
  }

  public void reset(AResetAction action) {
    int n = choices.size();
    Element element;
    super.reset(action);
    for (int i = 0; i < n; i++) {
      element = (Element) choices.elementAt(i);
      if (element != null) element.reset(action);
    }
  }
}
