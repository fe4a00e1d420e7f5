/*
 * Single callback that receives a RoleEvent; listeners register through
 * RoleInterface.addRoleListener.
 */
package com.ralnoro.graphics.silk.interfaces;

public abstract interface RoleListenerInterface
{
  public abstract void roleChanged(RoleEvent event);
}
