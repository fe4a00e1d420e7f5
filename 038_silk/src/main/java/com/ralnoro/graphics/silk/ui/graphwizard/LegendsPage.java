/*
 * Wizard page for showing or hiding the current graph's X, Y and Z axes and its legend, and for
 * choosing which side the legend sits on. display() rebuilds the whole page from the graph's
 * current state each time it runs. actionPerformed writes each user change straight back to the
 * graph. Check boxes are told apart by their action command, and the four radio buttons by event
 * source. hasNext() returns false, so no page follows this one.
 */
package com.ralnoro.graphics.silk.ui.graphwizard;

import com.ralnoro.graphics.silk.interfaces.AxisInterface;
import com.ralnoro.graphics.silk.interfaces.GraphInterface;
import com.ralnoro.graphics.silk.interfaces.LegendInterface;
import com.ralnoro.graphics.silk.interfaces.RenderInterface;
import com.ralnoro.graphics.silk.util.ResourceLoader;
import com.ralnoro.graphics.tools.wizard.WizardPage;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSplitPane;

public class LegendsPage extends WizardPage implements ActionListener
{
	private static final long serialVersionUID = -1426117159526339598L;
	
	/**
	 * Kept as fields so actionPerformed can compare the event source against them and enable them
	 * together; display() replaces all four on every call.
	 */
	JRadioButton	left, right, top, bottom;
	ResourceBundle		rb = ResourceLoader.loadBundle("com.ralnoro.graphics.silk.ui.graphwizard.silk_graphwizard_NLS");
	
	/**
	 * Resolves the graph again on every call through the wizard's current entry, so it follows
	 * entry changes; returns null when that component does not implement GraphInterface.
	 */
	public GraphInterface getGraph()
	{
		JComponent c = SILKWizardUtil.getInternalGraph(wizard);
		if(c instanceof GraphInterface) return (GraphInterface)c;
		return null;
	}

	public void display()
	{
		// Clearing first stops repeated display() calls from stacking old components; with no
		// graph the page is left empty.
		removeAll();
		if (getGraph() == null)
			return;
		
		setLayout(new BorderLayout());
		
		JSplitPane split = new JSplitPane();
		
		// The null layout means each child is placed only by its setBounds call; rows sit 25
		// pixels apart.
		JPanel axes = new JPanel(null);
		JLabel label = new JLabel(ResourceLoader.getResourceString(rb,"LegendsPage.Axes.txt","Axes"));
		label.setBounds(25, 25, 100, 25);
		label.setForeground(Color.black);
		axes.add(label);
				
		JCheckBox check = new JCheckBox(ResourceLoader.getResourceString(rb,"LegendsPage.Horizontal.txt","Horizontal"));
		check.setBounds(50, 50, 250, 25);
		axes.add(check);
		AxisInterface ai = getGraph().getAxis("X");
		// A missing axis leaves its box disabled and unwired. An axis that is not a
		// RenderInterface gets a wired but unchecked box.
		if(ai == null)
		{
			check.setEnabled(false);
		}
		else
		{
			if(ai instanceof RenderInterface)
			{
				check.setSelected(((RenderInterface)ai).isVisible());
			}
		
			check.addActionListener(this);
			// actionPerformed matches this command to find the axis to toggle; the Y and Z boxes
			// follow the same pattern.
			check.setActionCommand("X");
		}
				
		// Reusing the variable is harmless because the previous box is already held by the panel.
		check = new JCheckBox(ResourceLoader.getResourceString(rb,"LegendsPage.Vertical.txt","Vertical"));
		check.setBounds(50, 75, 250, 25);
		axes.add(check);
		
		ai = getGraph().getAxis("Y");
		if(ai == null)
		{
			check.setEnabled(false);
		}
		else
		{
			if(ai instanceof RenderInterface)
			{
				check.setSelected(((RenderInterface)ai).isVisible());
			}
			
			check.addActionListener(this);
			check.setActionCommand("Y");
		}
		
		check = new JCheckBox(ResourceLoader.getResourceString(rb,"LegendsPage.Depth.txt","Depth"));
		check.setBounds(50, 100, 250, 25);
		axes.add(check);
		
		ai = getGraph().getAxis("Z");
		if(ai == null)
		{
			check.setEnabled(false);
		}
		else
		{
			if(ai instanceof RenderInterface)
			{
				check.setSelected(((RenderInterface)ai).isVisible());
			}
		
			check.addActionListener(this);
			check.setActionCommand("Z");
		}

		
		split.setRightComponent(axes);
		
		JPanel legend = new JPanel(null);
		
		check = new JCheckBox(ResourceLoader.getResourceString(rb,"LegendsPage.Legend.txt","Legend"));
		check.setBounds(25, 25, 250, 25);
		check.addActionListener(this);
		check.setActionCommand("Legend");
		legend.add(check);
						
		top = new JRadioButton(ResourceLoader.getResourceString(rb,"LegendsPage.Top.txt","Top"));
		top.setBounds(50, 50, 200, 25);
		legend.add(top);
		
		bottom = new JRadioButton(ResourceLoader.getResourceString(rb,"LegendsPage.Bottom.txt","Bottom"));
		bottom.setBounds(50, 75, 200, 25);
		legend.add(bottom);

		
		left = new JRadioButton(ResourceLoader.getResourceString(rb,"LegendsPage.Left.txt","Left"));
		left.setBounds(50, 100, 200, 25);
		legend.add(left);
		
		right = new JRadioButton(ResourceLoader.getResourceString(rb,"LegendsPage.Right.txt","Right"));
		right.setBounds(50, 125, 200, 25);
		legend.add(right);
		
		// The group makes the four sides mutually exclusive; none is selected until the graph's
		// position is read below.
		ButtonGroup bg = new ButtonGroup();
		bg.add(left);
		bg.add(right);
		bg.add(top);
		bg.add(bottom);
		
		// Listeners go on before the setSelected calls below, but Swing fires no ActionEvent for
		// programmatic selection, so showing the current position does not write it back.
		left.addActionListener(this);
		right.addActionListener(this);
		top.addActionListener(this);
		bottom.addActionListener(this);
		
		LegendInterface li = getGraph().getLegend(null);
		if(li == null)
		{
			check.setEnabled(false);
			top.setEnabled(false);
			right.setEnabled(false);
			left.setEnabled(false);
			bottom.setEnabled(false);
		}
		else
		{
			if(li instanceof RenderInterface)
			{
				check.setSelected(((RenderInterface)li).isVisible());
			}
		
			// The side buttons stay usable only while the legend is shown, matching the Legend
			// branch of actionPerformed.
			if(!check.isSelected())
			{
				top.setEnabled(false);
				right.setEnabled(false);
				bottom.setEnabled(false);
				left.setEnabled(false);
			}
			
			// The position may come back as a String name or a Number code. For a String, an
			// unmatched name such as "Center" selects Left. For a Number, north-east and
			// north-west select Top, and any code not listed selects Bottom.
			Object o = getGraph().getLegendPosition(null);
			if(o instanceof String)
			{
				String s = o.toString();
				if(s.equalsIgnoreCase("North"))
				{
					top.setSelected(true);
				}
				else if(s.equalsIgnoreCase("South"))
				{
					bottom.setSelected(true);
				}
				else if(s.equalsIgnoreCase("East"))
				{
					right.setSelected(true);
				}
				else
				{
					left.setSelected(true);
				}
			}
			else if(o instanceof Number)
			{
				int i = ((Number)o).intValue();
				if(i == LegendInterface.LEGEND_POSITION_EAST)
				{
					right.setSelected(true);
				}
				else if(i == LegendInterface.LEGEND_POSITION_WEST)
				{
					left.setSelected(true);
				}
				else if(i == LegendInterface.LEGEND_POSITION_NORTH || i == LegendInterface.LEGEND_POSITION_NORTHEAST || i == LegendInterface.LEGEND_POSITION_NORTHWEST)
				{
					top.setSelected(true);
				}
				else
				{
					bottom.setSelected(true);
				}
			}
		}
		
		split.setLeftComponent(legend);
		// Legend controls sit in the left pane and axis controls in the right, split 250 pixels
		// from the left edge.
		split.setDividerLocation(250);
		split.setDividerSize(1);
		add("Center", split);
	}
	
	public void actionPerformed(ActionEvent ae)
	{
		String command = ae.getActionCommand();
		GraphInterface graph = getGraph();
		Object source = ae.getSource();
		if(command.equalsIgnoreCase("X"))
		{
			AxisInterface ai = graph.getAxis("X");
			if(ai instanceof RenderInterface)
			{
				((RenderInterface)ai).setVisible(((JCheckBox)source).isSelected());
			}
		}
		else if(command.equalsIgnoreCase("Y"))
		{
			AxisInterface ai = graph.getAxis("Y");
			if(ai instanceof RenderInterface)
			{
				((RenderInterface)ai).setVisible(((JCheckBox)source).isSelected());
			}
		}
		else if(command.equalsIgnoreCase("Z"))
		{
			AxisInterface ai = graph.getAxis("Z");
			if(ai instanceof RenderInterface)
			{
				((RenderInterface)ai).setVisible(((JCheckBox)source).isSelected());
			}
		}
		else if(command.equalsIgnoreCase("Legend"))
		{
			LegendInterface li = graph.getLegend(null);
			if(li instanceof RenderInterface)
			{
				((RenderInterface)li).setVisible(((JCheckBox)source).isSelected());
			}
			
			// The side buttons follow the Legend box so a position cannot be chosen for a hidden
			// legend.
			boolean b2 = ((JCheckBox)source).isSelected();
			top.setEnabled(b2);
			bottom.setEnabled(b2);
			right.setEnabled(b2);
			left.setEnabled(b2);
		}
		else if(source == top)
		{
			// Only the four plain sides are ever written, so a north-east position shown as Top
			// becomes north only if the user clicks Top.
			graph.setLegendPosition(null, new Integer(LegendInterface.LEGEND_POSITION_NORTH));		
		}
		else if(source == bottom)
		{
			graph.setLegendPosition(null, new Integer(LegendInterface.LEGEND_POSITION_SOUTH));
		}
		else if(source == left)
		{
			graph.setLegendPosition(null, new Integer(LegendInterface.LEGEND_POSITION_WEST));
		}
		else if(source == right)
		{
			graph.setLegendPosition(null, new Integer(LegendInterface.LEGEND_POSITION_EAST));
		}
	}
	
	public String getTitle()
	{
		return ResourceLoader.getResourceString(rb, "LegendsPage.Chart_Legends.txt", "Chart Legends");
	}
	
	public boolean hasNext()
	{
		return false;
	}
}
