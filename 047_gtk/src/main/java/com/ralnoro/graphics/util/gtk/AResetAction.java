/*
 * Defines a reset pass over an element network: apply clears the visit marks and then starts the
 * node's own reset with this action. A companion action can be stored and read back.
 */
package com.ralnoro.graphics.util.gtk;

/**
 * This class represents the reset action. Reset actions cause an element
 * network to delete temporary persistent data computed by an init action.
 * 
 */
public abstract class AResetAction extends Action {
  /**
   * Only stored here; apply never runs the companion.
   */
  Action companion = null;

  protected AResetAction(Object opaqueArg) {
    super(opaqueArg);

  }

  public void apply(Element node) {
    // Visits are cleared first, as in the init action.
    clearVisits();
    node.reset(this);
  }

  public Action getCompanionAction() {
    return companion;
  }

  /**
   * Sets the reference to an action to be applied after this reset action.
   * 
   * @param a an action that will be applied after this reset action has
   *          successfullly completed.
   */
  public void setCompanionAction(Action a) {
    companion = a;
  }
}
