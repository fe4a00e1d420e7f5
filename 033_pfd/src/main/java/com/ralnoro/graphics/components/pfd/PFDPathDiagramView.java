package com.ralnoro.graphics.components.pfd;

/**
 * The view of a path diagram: transparent, scaled to fit, with tooltips naming nodes and
 * links.
 */
public class PFDPathDiagramView extends PFDView {
	private static final long serialVersionUID = 1L;

	public PFDPathDiagramView() {
		super(new PFDModel());
		setOpaque(false);
		setScaleToFit(true);
	}
}
