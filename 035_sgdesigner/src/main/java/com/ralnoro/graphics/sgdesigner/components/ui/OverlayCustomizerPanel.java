/*
 * Extends the plot-area customizer for an overlay component. When the first tab is a
 * GraphCellCustomizerPanel, its inner panel is given a new border title. When the overlay has
 * internal axes, the inherited third tab is replaced by an axis editor over them, and that tab
 * opens if the current object is an axis. Switching to the second tab selects the overlay's first
 * plot. The two shorter constructors pass null for the plot panel and color grabber they do not
 * receive.
 */
package com.ralnoro.graphics.sgdesigner.components.ui;

import com.ralnoro.graphics.sg.interfaces.AxisInterface;
import com.ralnoro.graphics.sg.interfaces.OverlayContainerInterface;
import com.ralnoro.graphics.sg.ui.ColorGrabber;
import com.ralnoro.graphics.sg.ui.GraphCellCustomizerPanel;
import com.ralnoro.graphics.sg.ui.PlotAreaCustomizerPanel;
import com.ralnoro.graphics.sg.ui.PlotCustomizerPanel;
import com.ralnoro.graphics.sgdesigner.GapSpecs;
import com.ralnoro.graphics.sgdesigner.components.InternalAxis;
import com.ralnoro.graphics.sgdesigner.components.OverlayComponent;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class OverlayCustomizerPanel extends PlotAreaCustomizerPanel implements ChangeListener
{
	JPanel axisPanel;
	OverlayComponent oc;
	/**
	 * Runs on tab changes; when the second tab is showing and the overlay has at least one plot,
	 * plot 0 becomes the selected plot.
	 */
	public void stateChanged(ChangeEvent e)
	{
		if((tabbedPane.getSelectedIndex() == 1) && (oc.getPlotCount() > 0))
		{
			oc.setSelectedPlot(oc.getPlot(0));
		}
	}
	
	public OverlayCustomizerPanel(OverlayContainerInterface graph, Object curObject)
	{
		this(graph,curObject,null,null);
		oc = (OverlayComponent)graph;
		tabbedPane.addChangeListener(this);
	}
	
	public OverlayCustomizerPanel(OverlayContainerInterface graph, Object curObject, PlotCustomizerPanel plotPanel)
	{
		this(graph,curObject,plotPanel,null);
		oc = (OverlayComponent)graph;
		tabbedPane.addChangeListener(this);
	}
	
	public OverlayCustomizerPanel(OverlayContainerInterface graph, Object curObject, PlotCustomizerPanel plotPanel, ColorGrabber cg)
	{
		super(graph,curObject,plotPanel,cg);
		oc = (OverlayComponent)graph;
		tabbedPane.addChangeListener(this);
		Component gcc = tabbedPane.getComponentAt(0);
		if(gcc instanceof GraphCellCustomizerPanel)
		{
			// Assumes the first child of that panel is a JPanel and gives it a titled border.
			JPanel c = (JPanel)(((JPanel)gcc).getComponent(0));
			c.setBorder(BorderFactory.createTitledBorder(RB.getStringResource("Wall.txt")));
		}
		InternalAxis[] allAxes = oc.getAllInternalAxes();
		if(allAxes != null && allAxes.length > 0)
		{
			// The first axis is the default; if curObject is one of the axes, compared by
			// identity, its index is used, so the third axis gives 2.
			int curAxis = 0;
			if(curObject instanceof AxisInterface)
			{
				for(int i=0;i<allAxes.length;i++)
				{
					if(allAxes[i] == curObject)
					{
						curAxis = i;
						break;
					}
				}
			}
			axisPanel = new DesignerAxisCustomizerPanel(allAxes, curAxis);
			// Removes the inherited tab at index 2 and appends the axis editor; the calls below
			// refer to that tab by index 2.
			tabbedPane.removeTabAt(2);
			tabbedPane.addTab(RB.getStringResource("Axes.txt"), axisPanel);
			if(allAxes.length == 0)
			{
				tabbedPane.setEnabledAt(2, false);
			}
			tabbedPane.setMnemonicAt(2, KeyEvent.VK_3);
			if(curObject instanceof AxisInterface)
			{
				tabbedPane.setSelectedIndex(2);
			}
		}
	}

	/**
	 * Passes the call to the axis editor; axisPanel stays null when the overlay had no axes, and
	 * then nothing happens.
	 */
	public void discardInvalidValues()
	{
		if(axisPanel == null) 
			return;
		
		((DesignerAxisCustomizerPanel)axisPanel).discardInvalidValues();
	}	
	
	@Override
	public Dimension getPreferredSize()
	{
		// Clears any fixed preferred size so the superclass measures the content, then adds four
		// MARGINs to the width and two to the height; if MARGIN were 5, a 300 by 200 panel would
		// report 320 by 210.
		setPreferredSize(null);
		Dimension ps = super.getPreferredSize();
		return new Dimension(ps.width + (GapSpecs.MARGIN * 4), ps.height + (GapSpecs.MARGIN * 2));
	}
}
