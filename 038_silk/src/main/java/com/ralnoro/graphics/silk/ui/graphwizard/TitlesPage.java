/*
 * Builds a wizard page of five text fields that edit a graph's first title, first footnote, legend
 * title and X and Y axis labels, writing each keystroke straight back to the graph. Each display
 * call rebuilds the whole form from the graph fetched through the wizard. Each field's key
 * listener fetches the graph again on every key release instead of keeping the one read at build
 * time. Fields whose legend or axis is absent are disabled, greyed and get no listener.
 */
package com.ralnoro.graphics.silk.ui.graphwizard;

import com.ralnoro.graphics.silk.interfaces.AxisInterface;
import com.ralnoro.graphics.silk.interfaces.GraphInterface;
import com.ralnoro.graphics.silk.interfaces.LegendInterface;
import com.ralnoro.graphics.silk.interfaces.RenderInterface;
import com.ralnoro.graphics.silk.interfaces.TextStyleInterface;
import com.ralnoro.graphics.silk.util.ResourceLoader;
import com.ralnoro.graphics.tools.wizard.WizardPage;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ResourceBundle;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class TitlesPage extends WizardPage {
	private static final long serialVersionUID = -886139561573676767L;

	JTextField title;
	JTextField footnote; 
	JTextField legendLabel; 
	JTextField xAxisLabel;
	JTextField yAxisLabel;

	ResourceBundle rb = ResourceLoader.loadBundle("com.ralnoro.graphics.silk.ui.graphwizard.silk_graphwizard_NLS");


	/**
	 * Returns the wizard's internal graph only when it implements GraphInterface; any other
	 * component, or none, yields null, which display treats as nothing to show.
	 */
	public GraphInterface getGraph() {
		JComponent graph = SILKWizardUtil.getInternalGraph(wizard);
		if (graph instanceof GraphInterface)
			return (GraphInterface) graph;
		else
			return null;
	}


	public void display() {
		// Clears the components of a previous call so repeated display calls do not stack forms.
		removeAll();
		final GraphInterface graph = getGraph();
		// Without a graph the page is left empty after removeAll.
		if (graph == null)
			return;

		// title
		title = new JTextField();
		// Only index 0 of the titles is read and edited; the footnote below uses index 0 the same
		// way.
		TextStyleInterface t = graph.getTitle(0);  
		if (t != null)
			title.setText((String) t.getText());
		title.addKeyListener(new KeyAdapter() {
			// Listening on release means the field already holds the edited text when it is copied
			// into the graph.
			public void keyReleased(KeyEvent ke) {
				getGraph().setTitle(0, title.getText());
				((JComponent)getGraph()).repaint();
			}
		});

		// footnote 
		footnote = new JTextField();
		t = graph.getFootnote(0); 
		if (t != null)
			footnote.setText((String) t.getText());
		footnote.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent ke) {
				getGraph().setFootnote(0, footnote.getText());
				((JComponent)getGraph()).repaint();
			}
		});

		// legend label
		legendLabel = new JTextField();
		// A null legend disables the field; the listener repeats the same getLegend(null) lookup
		// each time.
		LegendInterface leg = graph.getLegend(null);
		if (leg == null){
			legendLabel.setEnabled(false);
			legendLabel.setBackground(Color.lightGray);
		}
		else {
			if ((leg.getTitle() != null) && (leg.getTitle().getText() != null))
				legendLabel.setText((leg.getTitle()).getTextString());
			legendLabel.addKeyListener(new KeyAdapter() {
				public void keyReleased(KeyEvent ke) {
					// Setting a legend title also makes the title visible, and the legend itself
					// when it is a RenderInterface, so typing a label reveals a hidden legend.
					getGraph().getLegend(null).setTitle(legendLabel.getText()); 
					getGraph().getLegend(null).getTitle().setVisible(true); 
					if (getGraph().getLegend(null) instanceof RenderInterface)
						((RenderInterface)getGraph().getLegend(null)).setVisible(true); 

					((JComponent)getGraph()).repaint();
				}
			});
		}


		// x axis label
		xAxisLabel = new JTextField();
		// Axes are looked up by the names "X" and "Y"; a missing axis disables its field.
		AxisInterface ai = graph.getAxis("X"); 
		if (ai == null){
			xAxisLabel.setEnabled(false);
			xAxisLabel.setBackground(Color.lightGray);
		}
		else {
			if ((ai.getLabel() != null) && (ai.getLabel().getText() != null))
				xAxisLabel.setText((String) (ai.getLabel()).getText());
			xAxisLabel.addKeyListener(new KeyAdapter() {
				public void keyReleased(KeyEvent ke) {
					getGraph().getAxis("X").getLabel().setText(xAxisLabel.getText());
					((JComponent)getGraph()).repaint();
				}
			});
		}

		// Same pattern as the X axis, keyed by "Y".
		yAxisLabel = new JTextField();
		ai = graph.getAxis("Y"); 
		if (ai == null){
			yAxisLabel.setEnabled(false);
			yAxisLabel.setBackground(Color.lightGray);
		}
		else {
			if ((ai.getLabel() != null) && (ai.getLabel().getText() != null))
				yAxisLabel.setText((String) (ai.getLabel()).getText());
			yAxisLabel.addKeyListener(new KeyAdapter() {
				public void keyReleased(KeyEvent ke) {
					getGraph().getAxis("Y").getLabel().setText(yAxisLabel.getText());
					((JComponent)getGraph()).repaint();
				}
			});
		}



		setLayout(new BorderLayout());
		// Five rows of label and field pairs, with a 5 pixel horizontal and a 12 pixel vertical
		// gap, filled row by row in the order added.
		JPanel p = new JPanel(new GridLayout(5,2,5,12));

		// Each label looks up its key in the bundle and falls back to the given English text.
		p.add(new JLabel(ResourceLoader.getResourceString(rb, "TitlesPage.Title.txt", "Title")));
		p.add(title);

		p.add(new JLabel(ResourceLoader.getResourceString(rb, "TitlesPage.Footnote.txt", "Footnote")));
		p.add(footnote);

		p.add(new JLabel(ResourceLoader.getResourceString(rb, "TitlesPage.Legend_Label.txt", "Legend Label")));
		p.add(legendLabel);

		p.add(new JLabel(ResourceLoader.getResourceString(rb, "TitlesPage.X_Axis_Label.txt", "X Axis Label")));
		p.add(xAxisLabel);

		p.add(new JLabel(ResourceLoader.getResourceString(rb, "TitlesPage.Y_Axis_Label.txt", "Y Axis Label")));
		p.add(yAxisLabel);

		add("Center", p);

		// Empty panels pad the form: BorderLayout uses their preferred width of 105 at west and
		// east and their preferred height of 50 at north and south.
		p = new JPanel();
		p.setPreferredSize(new Dimension(105,50));
		add("West",p);
		p = new JPanel();
		p.setPreferredSize(new Dimension(105,50));
		add("East",p);
		p = new JPanel();
		p.setPreferredSize(new Dimension(50,50));
		add("North",p);
		p = new JPanel();
		p.setPreferredSize(new Dimension(50,50));
		add("South",p);
	}


	/**
	 * Page title comes from the bundle, falling back to "Chart Titles".
	 */
	public String getTitle() {
		return ResourceLoader.getResourceString(rb, "TitlesPage.Chart_Titles.txt", "Chart Titles");			
	}
}
