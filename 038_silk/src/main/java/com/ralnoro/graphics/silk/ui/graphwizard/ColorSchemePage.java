/*
 * Wizard page that lists the color schemes named in ColorSchemes.config, applies the chosen one to
 * the wizard's graph and draws a preview of its colors. init builds the list and the preview
 * panel. display then selects the graph's current scheme. Each selection change goes through
 * valueChanged, which sets the scheme on the graph and hands the graph's resulting scheme to the
 * preview before repainting. The page and the preview share the preview's scheme field, which
 * paint reads.
 */
package com.ralnoro.graphics.silk.ui.graphwizard;

import com.ralnoro.graphics.silk.interfaces.ColorSchemeInterface;
import com.ralnoro.graphics.silk.interfaces.ComponentInterface;
import com.ralnoro.graphics.silk.ui.TabbedPropertiesDialog;
import com.ralnoro.graphics.silk.util.ColorScheme;
import com.ralnoro.graphics.silk.util.ResourceLoader;
import com.ralnoro.graphics.tools.wizard.WizardPage;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ColorSchemePage extends WizardPage implements
		ListSelectionListener {

	private static final long serialVersionUID = -5971407179694107198L;
	/**
	 * Stays null until init runs, and display and valueChanged use it, so init must be called
	 * first.
	 */
	JList list = null;
	/**
	 * Starts with the "Default" scheme and is replaced on every selection change.
	 */
	SchemePreview preview = new SchemePreview();
	ResourceBundle rb = ResourceLoader.loadBundle("com.ralnoro.graphics.silk.ui.graphwizard.silk_graphwizard_NLS");

	/**
	 * Selects the graph's current color scheme in the list.
	 */
	@Override
	public void display() {
		String name;
		if (getGraph() != null) {
			ColorSchemeInterface cs = getGraph().getColorScheme();
			if (cs != null) {
				// The list is matched by display name, so the selection is left unchanged when no
				// entry has that name.
				name = getGraph().getColorScheme().getSchemeDisplayName();
				list.setSelectedValue(name, true);
			}
		}
	}

	public void init() {
		// Clearing the children and making a new preview lets init run again without piling up
		// duplicate components.
		removeAll();
		preview = new SchemePreview();
		setLayout(new BorderLayout());
		list = new JList();
		String[] scheme;
		Properties props = ResourceLoader
				.loadProperties("ColorSchemes.config");
		scheme = ResourceLoader
				.getResourceList(props, "Number_Color_Schemes", "ColorScheme");
		Vector schemes = new Vector();
		ColorScheme cs;
		// When the config yields no scheme names, the list is shown empty.
		if(scheme != null){
			for (int i = 0; i < scheme.length; i++) {
				if ((cs = new ColorScheme(scheme[i])) != null)
					schemes.addElement(cs);
			}
		}
		list.setListData(schemes);
		JScrollPane scrollPane = new JScrollPane(list);
		scrollPane.setPreferredSize(new Dimension(100, 250));
		// The listener is attached before the first selection is made, so that selection can
		// already reach valueChanged and the graph.
		list.addListSelectionListener(this);

		list.setSelectedValue(preview.scheme.getSchemeName(), true);
		add("West", scrollPane);
		add("Center", preview);
		invalidate();
	}

	public ComponentInterface getGraph() {
			// Returns null when the wizard's internal graph is not a ComponentInterface, and
			// callers then skip their work.
			JComponent g = SILKWizardUtil.getInternalGraph(wizard);
			if (g instanceof ComponentInterface)
    		return ((ComponentInterface) g);
    	return null;
    }

	@Override
	public void valueChanged(ListSelectionEvent evt) {
    	ComponentInterface graph = getGraph();
    	if (graph == null)
    		return;
    	graph.setColorScheme(list.getSelectedValue());
		// The preview takes the scheme back from the graph rather than from the list, so it shows
		// what the graph actually holds.
		preview.scheme = graph.getColorScheme();
		this.repaint();
	}

	public String getTitle() {
		return ResourceLoader.getResourceString(rb,"ColorSchemePage.Pick_a_Color_Scheme.txt","Pick a Color Scheme");
	}

	class SchemePreview extends JPanel {

		private static final long serialVersionUID = -821967428504401875L;
		ColorSchemeInterface scheme = new ColorScheme("Default");

		/**
		 * With no scheme, every item color falls back to white.
		 */
		public Color getColor(int color) {
			if (scheme == null) {
				return Color.white;
			} else
				return scheme.getColorSchemeItemColor(color);
		}

		@Override
		public void paint(Graphics g) {
			Rectangle bounds = this.getBounds();

			// just paint background if no scheme
			if (scheme == null) {
				g.setColor(Color.white);
				// Fills start at x=10, so a 10-pixel strip at the left is never painted.
				g.fillRect(10, 0, bounds.width, bounds.height);
				return;
			}

			// paint background with background color

			g.setColor(getColor(ColorSchemeInterface.BACKGROUND_COLOR));
			g.fillRect(10, 0, bounds.width, bounds.height);

			// paint titles footnotes

			g.setColor(getColor(ColorSchemeInterface.TITLES_COLOR));
			g.setFont(TabbedPropertiesDialog.dialogFont);
			g.drawString(ResourceLoader.getResourceString(rb,"ColorSchemePage.Titles_Footnotes.txt","Titles / Footnotes"), 30, 30);

			// paint Labels

			g.setColor(getColor(ColorSchemeInterface.TEXT_LABELS_COLOR));
			g.setFont(TabbedPropertiesDialog.dialogFont);
			g.drawString(ResourceLoader.getResourceString(rb,"ColorSchemePage.Labels.txt","Labels"), 30, 55);

			// paint values

			g.setColor(getColor(ColorSchemeInterface.TEXT_VALUES_COLOR));
			g.setFont(TabbedPropertiesDialog.dialogFont);
			g.drawString(ResourceLoader.getResourceString(rb,"ColorSchemePage.Values.txt","Values"), 30, 80);

			// paint plot area background

			g.setColor(getColor(ColorSchemeInterface.WALL_COLOR));
			// The plot area is a 90-pixel-high band at y=110, inset 30 pixels on each side and
			// outlined in the outline color.
			g.fillRect(30, 110, bounds.width - 60, 90);
			g.setColor(getColor(ColorSchemeInterface.OUTLINES_COLOR));
			g.drawRect(30, 110, bounds.width - 60, 90);

			// paint the data colors

			int x = 40;
			int y = 120;
			Color[] clr = scheme.getDataColors(false);
			// The data swatches share the width minus 80 evenly, and at least one data color is
			// needed. For example, a width of 400 with 8 colors gives 40-pixel swatches starting
			// at x=40. Integer division drops any remainder.
			int width = (bounds.width - 80) / clr.length;
			int height = 30;

			for (int i = 0; i < clr.length; i++) {
				g.setColor(clr[i]);
				g.fillRect(x, y, width, height);
				x += width;
			}

			// paint ramp

			Color[] ramp = scheme.getRampColors(false);

			((Graphics2D) g).setPaint(new GradientPaint(40, 160, ramp[0], bounds.width - 80, 30, ramp[1]));
			// Needs at least two ramp colors and fills a 30-pixel band below the swatches with a
			// gradient from the first to the second.
			g.fillRect(40, 160, bounds.width - 80, 30);


		}
	}

	public boolean canProceed() {
		// True only when the current wizard entry defines a page after this page's ID. hasNext
		// gives the same answer.
		return (wizard.getCurrentEntry().getNextPage(getID()) != null);
	}

	public boolean hasNext() {
		return canProceed();
	}

}
