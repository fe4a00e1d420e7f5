/*
 * Plain, serializable preference whose fields are set one by one. A dirty flag links editing to
 * saving: setProfileCurrentValue raises it, persist writes the value and clears it, and
 * resetToDefaults clears it after removing the user's value. The override flag follows what was
 * last written or removed.
 */
package com.ralnoro.preferences.data;

import com.ralnoro.preferences.SASProfileInterface;
import com.ralnoro.preferences.res.RBLookup;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.user.UserContextInterface;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The plain preference definition, filled from the preferences definition file through its
 * setters. Values are translated through RBLookup; persist writes a changed value into the
 * profile with setAttributeValue, and resetToDefaults removes the user's value.
 */
public class OMRGuiDefData implements GuiDefDataInterface, java.io.Serializable {

  static final long serialVersionUID = 1L;

  /** The context of the user whose preferences these are, when known. */
  protected UserContextInterface m_userContext = null;

  private String prefKey;
  private String prompt;
  private String defaultValue;
  /**
   * Never null, because setValidValues turns null into an empty list. getValidValues returns this
   * list itself, so changes a caller makes to it change the definition.
   */
  private List validValues = new ArrayList();
  private String profileCurrentValue;
  private boolean setAsOverride;
  /**
   * True only from a setProfileCurrentValue call until the next persist, resetToDefaults or
   * setDirty(false).
   */
  private boolean dirty;

  public OMRGuiDefData() {
  }

  public void setUserContext(UserContextInterface userContext) {
    m_userContext = userContext;
  }

  public String getPrefKey() { return prefKey; }
  public void setPrefKey(String prefKey) { this.prefKey = prefKey; }

  public String getPrompt() { return prompt; }
  public void setPrompt(String prompt) { this.prompt = prompt; }

  public String getDefaultValue() { return defaultValue; }
  public void setDefaultValue(String defaultValue) { this.defaultValue = defaultValue; }

  public List getValidValues() throws RemoteException { return validValues; }
  public void setValidValues(List validValues) {
    this.validValues = (validValues == null) ? new ArrayList() : validValues;
  }

  public String getProfileCurrentValue() { return profileCurrentValue; }

  /** Sets the value to store and marks the preference changed. */
  public void setProfileCurrentValue(String value) {
    profileCurrentValue = value;
    // The flag is set even when the value equals the old one. Loading the stored value through
    // this setter therefore makes persist write it back, unless setDirty(false) follows.
    dirty = true;
  }

  public boolean isSetAsOverride() { return setAsOverride; }
  public void setSetAsOverride(boolean setAsOverride) { this.setAsOverride = setAsOverride; }

  public void setDirty(boolean dirty) { this.dirty = dirty; }

  public String translateInternalVal(Locale locale, String internalVal) {
    // Returns null when the bundle has no entry, so a caller can fall back to the internal value.
    return RBLookup.GetStringResource(internalVal, locale);
  }

  public void persist(SASProfileInterface profile) throws RemoteException {
    // An unchanged preference writes nothing, so it does not become a user override.
    if (!dirty)
      return;
    profile.setAttributeValue(prefKey, profileCurrentValue);
    // A written value is now the user's own, so it counts as an override. If setAttributeValue
    // throws, dirty stays true and a later persist tries again.
    setAsOverride = true;
    dirty = false;
  }

  public void resetToDefaults(SASProfileInterface profile) throws RemoteException {
    try {
      // The removal comes first, so a failure leaves the current value and both flags as they
      // were.
      profile.removeAttributeValue(prefKey);
    } catch (ServiceException e) {
      // The ServiceException is wrapped as a RemoteException to fit the interface's throws clause,
      // and is kept as the cause.
      throw new RemoteException("cannot reset " + prefKey + ": " + e.getMessage(), e);
    }
    profileCurrentValue = defaultValue;
    setAsOverride = false;
    dirty = false;
  }
}
