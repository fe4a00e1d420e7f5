/*
 * Getters and setters for the direction and priority codes that the layered layouts read when they
 * choose ranking edges.
 */
package com.ralnoro.graphics.interfaces;

/**
 * A link that a path diagram layout can route. Direction: 1 to, 2 from, 3 both.
 * Priority: 1 for the links the layout ranks nodes by; others are drawn curved.
 */
public interface PathDiagramLinkLayoutInterface {
	int getLinkDirection();

	void setLinkDirection(int linkDirection);

	int getLinkPriority();

	void setLinkPriority(int priority);
}
