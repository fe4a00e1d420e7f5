/*
 * Declares a control-mode flag with a setter and a boolean getter.
 */
package com.ralnoro.graphics.silk.interfaces;

public interface ControlInterface {
    public void setControlMode(boolean controlMode);

    public boolean isControlMode();
}
