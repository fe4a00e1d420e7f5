/*
 * Contract for an editor that is given a profile through setProfile and writes the prompt and body
 * HTML for a preference's data. Later, pullInfoOutOfDisplayAndSetInData copies the posted form
 * value back into that same data, which persist can then save. Editors are Serializable, so they
 * can be kept with the page state that holds them.
 */
package com.ralnoro.preferences.editors;

import com.ralnoro.preferences.SASProfileInterface;
import com.ralnoro.preferences.data.GuiDefDataInterface;

import java.rmi.RemoteException;
import java.util.Map;

/**
 * Renders one preference as HTML on the preferences page (its prompt and its input control) and
 * reads the value posted back, for the profile it is given.
 */
public interface CustomEditor extends java.io.Serializable {

  public void setProfile(SASProfileInterface profile) throws RemoteException;

  public SASProfileInterface getProfile() throws RemoteException;

  public String getDisplayPromptOutputString(GuiDefDataInterface data) throws RemoteException;

  public String getBodyOutputString(GuiDefDataInterface data) throws RemoteException;

  /** The class to build imported data of this editor's preferences with. */
  public String getDataClassName();

  /** Takes the posted value of the preference (a String or String[]) and sets it in the data. */
  public void pullInfoOutOfDisplayAndSetInData(Map displayAttributes, GuiDefDataInterface data)
      throws RemoteException;

  public String toStringGivenData(GuiDefDataInterface data);
}
