/*
 * Declares tip customization keyed by String role: per-role formats and labels, each with its own
 * clear method, and display roles added one at a time and emptied together.
 */
package com.ralnoro.graphics.silk.interfaces;

public interface CustomTipInterface {
    public void setTipFormat(String role, Object format);

    public Object getTipFormat(String role);

    public void clearTipFormats();

    public void setTipLabel(String role, String label);

    public String getTipLabel(String role);

    public void clearTipLabels();

    public void addTipDisplayRole(String role);

    public void clearTipDisplayRoles();
}
