package com.ralnoro.graphics.applets.statgraph.sgchart.composite;

/*
 * The base container of overlay composites: a CompositeComponent that may also be used
 * only as a plain holder of other components (noComposite).
 */
public class BaseOverlayContainer extends CompositeComponent
{
	protected boolean noComposite = false;

	public BaseOverlayContainer(boolean view2D, boolean softwareBuffered, boolean interactive, boolean noComposite)
	{
		super(view2D, softwareBuffered, interactive);
		this.noComposite = noComposite;
	}

	public boolean isNoComposite()
	{
		return noComposite;
	}
}
