package com.ralnoro.graphics.components.pfd;

import com.ralnoro.graphics.interfaces.PathDiagramLinkLayoutInterface;

/**
 * A straight link of a path diagram that carries the direction and priority a layout uses.
 */
public class PFDPathDiagramLink extends PFDLink implements PathDiagramLinkLayoutInterface {
	private static final long serialVersionUID = 1L;

	private int linkDirection = 1;
	private int linkPriority = 1;

	public PFDPathDiagramLink(PFDPort from, PFDPort to) {
		super(from, to);
	}

	@Override
	public int getLinkDirection() {
		return linkDirection;
	}

	@Override
	public void setLinkDirection(int linkDirection) {
		this.linkDirection = linkDirection;
	}

	@Override
	public int getLinkPriority() {
		return linkPriority;
	}

	@Override
	public void setLinkPriority(int priority) {
		linkPriority = priority;
	}
}
