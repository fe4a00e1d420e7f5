package com.ralnoro.graphics.components.treetable;

import com.ralnoro.text.SASFormat;

import javax.swing.table.TableCellRenderer;

/**
 * Date cell renderer; adds nothing to the parent class, whose
 * functionality covers date values as well.
 * 
 */
public class SasDateCellRenderer
		extends SasCellRenderer
{
	/**
	 * Creates a date cell Renderer
	 */
	public SasDateCellRenderer()
	{
		super();
	}

	/**
	 * Creates a date cell Renderer
	 */
	public SasDateCellRenderer(SASFormat fmt)
	{
		// All formatting and alignment rules come from SasCellRenderer.
		super(fmt);
	}

	/**
	 * Creates a date cell Renderer
	 */
	public SasDateCellRenderer(TableCellRenderer inner)
	{
		super(inner);
	}
}
