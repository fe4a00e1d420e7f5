/*
 * Remote view of one preference that a page reads, edits through setProfileCurrentValue and then
 * writes back with persist or clears with resetToDefaults. Values pass in their internal form, and
 * translateInternalVal turns them into text for a locale.
 */
package com.ralnoro.preferences.data;

import com.ralnoro.preferences.SASProfileInterface;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Locale;

/**
 * One preference as shown on the preferences page: its key in the profile, its prompt (a resource
 * key), its default and valid values, and the value the profile currently holds for it.
 */
public interface GuiDefDataInterface extends java.rmi.Remote {

  /**
   * The key under which persist and resetToDefaults address this preference's value in the
   * profile.
   */
  public String getPrefKey() throws RemoteException;

  public String getPrompt() throws RemoteException;

  /** The internal default value. */
  public String getDefaultValue() throws RemoteException;

  /** The valid values: Strings, or OMRGuiDefValidValueItems. */
  public List getValidValues() throws RemoteException;

  /** The internal value the profile holds (or is to hold) for the key; null when none. */
  public String getProfileCurrentValue() throws RemoteException;

  public void setProfileCurrentValue(String value) throws RemoteException;

  /** True when the current value was set at the user's own level, not inherited. */
  public boolean isSetAsOverride() throws RemoteException;

  /**
   * Whether the current value counts as changed, which decides whether persist writes anything.
   */
  public void setDirty(boolean dirty) throws RemoteException;

  /**
   * The text shown to a user of the locale for an internal value (or value description);
   * null when there is no translation.
   */
  public String translateInternalVal(Locale locale, String internalVal) throws RemoteException;

  /** Writes the current value into the profile, if it was changed. */
  public void persist(SASProfileInterface profile) throws RemoteException;

  /** Removes the user's own value from the profile, so the default applies again. */
  public void resetToDefaults(SASProfileInterface profile) throws RemoteException;
}
