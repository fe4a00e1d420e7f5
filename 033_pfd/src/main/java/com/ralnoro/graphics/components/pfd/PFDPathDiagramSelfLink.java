package com.ralnoro.graphics.components.pfd;

import com.ralnoro.graphics.interfaces.PathDiagramLinkLayoutInterface;

/**
 * A self link of a path diagram that carries the direction and priority a layout uses.
 */
public class PFDPathDiagramSelfLink extends PFDSelfLink implements PathDiagramLinkLayoutInterface {
	private static final long serialVersionUID = 1L;

	private int linkDirection = 1;
	private int linkPriority = 1;

	public PFDPathDiagramSelfLink(PFDPort port, int relativeLocation) {
		super(port, relativeLocation);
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
