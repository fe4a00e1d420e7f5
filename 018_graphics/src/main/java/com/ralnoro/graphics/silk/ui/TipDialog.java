/*
 * Builds a modal dialog for a chart's tooltip settings and keeps its widgets in step with a
 * PropertyInterface. initFromSource copies font, text color, border color, background color and
 * opacity from the graph into the widgets. Each edit is written back with setPropertyValue and
 * stays pending until OK or Apply calls applyPropertyChanges. Cancel or closing the window calls
 * cancelPropertyChanges and reloads the widgets. When the graph supplies a background object, the
 * background button opens BackgroundDialog instead of a color chooser, and this class forwards
 * that dialog's calls while redrawing the jPanel4 swatch.
 */
package com.ralnoro.graphics.silk.ui;

import com.ralnoro.graphics.silk.interfaces.GraphBackgroundInterface;
import com.ralnoro.graphics.silk.interfaces.GraphPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.util.BackgroundDialog;
import com.ralnoro.graphics.silk.util.GradientPreviewButton;
import com.ralnoro.graphics.silk.util.ImagePreviewButton;
import com.ralnoro.graphics.silk.util.ResourceLoader;
import com.ralnoro.graphics.silk.util.Text;
import com.ralnoro.graphics.util.FontManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GradientPaint;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;

/**
 * Implements GraphBackgroundInterface so it can be passed as the second argument to bDialog.show;
 * each method forwards to background and then refreshes the jPanel4 preview.
 */
public class TipDialog extends JDialog implements ActionListener, GraphBackgroundInterface {

	private static final long serialVersionUID = 4057858856632528165L;
	/**
	 * Receives every edit; may be null, in which case the dialog only shows defaults.
	 */
	PropertyInterface graph = null;
	/**
	 * Holds the tip's font and text color for TextDialog; effects, justification and formatting
	 * are switched off, so only those values are edited.
	 */
	Text tipText = null;
	TextDialog textDialog = null;
	/**
	 * Stays null unless the graph's tip background property holds a GraphBackgroundInterface; this
	 * choice decides which path the background button takes.
	 */
	GraphBackgroundInterface background = null;
	BackgroundDialog bDialog = null;
	
	/**
	 * Instance initializers run before the constructor body, so rb is loaded before initGUI reads
	 * labels from it.
	 */
	ResourceBundle rb = ResourceLoader.loadBundle("com.ralnoro.graphics.silk.ui.silk_ui_NLS");

	public TipDialog(Frame parent, PropertyInterface p) {
		super(parent);

		setModal(true);
		setResizable(false);
		tipText = new Text();
		tipText.setEffectsSupported(false);
		tipText.setJustifySupported(false);
		tipText.setFormatSupported(false);
		// Runs while graph is still null; it only lays out widgets and reads no properties.
		initGUI();
		graph = p;
		textDialog = new TextDialog(parent, null);

		// Replaces the size that pack() computed in initGUI with a fixed size that fits the
		// absolute layout.
		setSize(275, 180);

		// Must come after graph is assigned; otherwise it returns at once and the widgets keep
		// their defaults.
		initFromSource();
		// With a null graph the constructor returns before any listener is added, so no button
		// responds and bDialog is never created.
		if (p == null) 
			return;
		Object o = p.getPropertyValue(GraphPropertyInterface.GRAPH_CHART_TIP_BACKGROUND_OBJECT);
		if (o instanceof GraphBackgroundInterface) {
			background = (GraphBackgroundInterface)o;
			bDialog = new BackgroundDialog(parent);
		}

		// Closing the window discards pending changes; JDialog's default close operation then
		// hides it.
		addWindowListener(new WindowAdapter(){
			public void windowClosing(WindowEvent e){
				cancel();
			}                        
		});
		
		jButton1.addActionListener(this);
		jButton2.addActionListener(this);
		jButton3.addActionListener(this);
		
		jButton5.addActionListener(this);
		jButton6.addActionListener(this);
		jButton7.addActionListener(this);
		
	}

	/**
	 * Reads each tip property and updates only the matching widget. A missing or wrongly typed
	 * value leaves that widget as it was, except the font.
	 */
	private void initFromSource() {
		if (graph == null)
			return;
		Object o = null;
		o = graph.getPropertyValue(GraphPropertyInterface.GRAPH_CHART_TIP_FONT);
		// A non-null value that is not a Font is ignored. A null value falls back to plain
		// 12-point SansSerif.
		if ((o!=null) && (o instanceof Font))
			tipText.setFont(o);
		if (o==null)
			tipText.setFont(FontManager.getFont("SansSerif", Font.PLAIN, 12));
			

		Color c = null;
		o = graph.getPropertyValue(GraphPropertyInterface.GRAPH_CHART_TIP_TEXT_COLOR);
		if ((o!=null) && (o instanceof Color)) {
			c = (Color) o;
		}
		if (c!=null)
			tipText.setColor(c);

		c = null;
		o = graph.getPropertyValue(GraphPropertyInterface.GRAPH_CHART_TIP_BORDER_COLOR);
		if ((o!=null) && (o instanceof Color)) {
			c = (Color) o;
		}
		if (c!=null)
			jPanel2.setBackground(c);

		c = null;
		o = graph.getPropertyValue(GraphPropertyInterface.GRAPH_CHART_TIP_BACKGROUND_COLOR);
		if ((o!=null) && (o instanceof Color)) {
			c = (Color) o;
		}
		if (c!=null)
			jPanel4.setBackground(c);

		Number n = null;
		o = graph.getPropertyValue(GraphPropertyInterface.GRAPH_CHART_TIP_OPACITY);
		if ((o!=null) && (o instanceof Number)) {
			n = (Number) o;
		}
		// Opacity is a fraction and the slider an int percent, so 0.75 becomes 75; the cast drops
		// any fraction of a percent.
		if (n!=null)
			jSlider1.setValue((int)(100.0*n.doubleValue()));
	}

	private void initGUI() {
		jButton7.setText(ResourceLoader.getResourceString(rb, "TipDialog.Apply.txt","Apply"));
         jButton7.setBounds(new Rectangle(184, 115, 80, 25));
         jButton7.setFont(TabbedPropertiesDialog.dialogFont);
         jButton6.setText(ResourceLoader.getResourceString(rb, "TipDialog.OK.txt","OK"));
        jButton6.setBounds(new Rectangle(14, 115, 80, 25));
        jButton6.setFont(TabbedPropertiesDialog.dialogFont);
        jButton3.setBounds(new Rectangle(231, 45, 21, 17));
        jButton2.setBounds(new Rectangle(231, 67, 21, 17));
        jButton2.setText(ResourceLoader.getResourceString(rb, "TipDialog.Elipsis.txt","..."));
        jButton3.setText(ResourceLoader.getResourceString(rb, "TipDialog.Elipsis.txt","..."));
        jPanel4.setBounds(new Rectangle(124, 67, 106, 17));
        jPanel4.setBackground(new Color(255, 255, 255));
        jLabel5.setText(ResourceLoader.getResourceString(rb, "TipDialog.Border.txt","Border"));
        jLabel5.setBounds(new Rectangle(26, 42, 75, 20));
        jLabel5.setForeground(new Color(51, 0, 51));
        jLabel5.setFont(TabbedPropertiesDialog.dialogFont);
        jLabel4.setText(ResourceLoader.getResourceString(rb, "TipDialog.Color.txt","Color"));
        jLabel4.setBounds(new Rectangle(17, 56, 53, 20));
        jLabel4.setForeground(new Color(51, 0, 51));
        jLabel4.setFont(TabbedPropertiesDialog.dialogFont);
        jLabel2.setText(ResourceLoader.getResourceString(rb, "TipDialog.Opacity.txt","Opacity"));
         jLabel2.setBounds(new Rectangle(26, 90, 75, 20));
         jLabel2.setForeground(new Color(51, 0, 51));
         jLabel2.setFont(TabbedPropertiesDialog.dialogFont);
         pack();
        setTitle(ResourceLoader.getResourceString(rb, "TipDialog.Chart_Tip_Options.txt","Chart Tip Options"));
        getContentPane().setLayout(null);
        getContentPane().add(jLabel1);
        getContentPane().add(jLabel2);
        getContentPane().add(jLabel5);
        
        getContentPane().add(jPanel2);
        getContentPane().add(jPanel4);
        getContentPane().add(jSlider1);
        getContentPane().add(jButton2);
        getContentPane().add(jButton3);
        
        getContentPane().add(jButton5);
        getContentPane().add(jButton6);
        getContentPane().add(jButton7);

        JLabel label = new JLabel(ResourceLoader.getResourceString(rb, "TipDialog.Text.txt","Text"));
        label.setFont(TabbedPropertiesDialog.dialogFont);
        label.setBounds(26, 10, 75, 25);
        getContentPane().add(label);
        
        jLabel1.setText(ResourceLoader.getResourceString(rb, "TipDialog.Background.txt","Background"));
        jLabel1.setBounds(new Rectangle(26, 67, 75, 17));
        jLabel1.setForeground(new Color(51, 0, 51));
        jLabel1.setFont(TabbedPropertiesDialog.dialogFont);
        jPanel2.setBounds(new Rectangle(124, 45, 106, 17));
        jPanel2.setBackground(new Color(255, 255, 255));
        jSlider1.setBounds(new Rectangle(124, 90, 129, 17));
        jButton1.setText(ResourceLoader.getResourceString(rb, "TipDialog.Font.txt","Font..."));
          jButton1.setBounds(new Rectangle(124, 13, 127, 22));
          getContentPane().add(jButton1);
          jButton1.setFont(TabbedPropertiesDialog.dialogFont);
          jButton5.setText(ResourceLoader.getResourceString(rb, "TipDialog.Cancel.txt","Cancel"));
           jButton5.setBounds(new Rectangle(100, 115, 80, 25));
           jButton5.setFont(TabbedPropertiesDialog.dialogFont);
           pack();
	}





    /**
     * These initializers run before the constructor body despite their position, so initGUI and
     * the constructor see built widgets.
     */
    private JLabel jLabel1 = new JLabel();
    private JLabel jLabel2 = new JLabel();
    private JLabel jLabel4 = new JLabel();
    private JLabel jLabel5 = new JLabel();
    private JPanel jPanel2 = new JPanel();
    private JPanel jPanel4 = new JPanel();
    private JSlider jSlider1 = new JSlider();
    private JButton jButton1 = new JButton();
    private JButton jButton2 = new JButton();
    private JButton jButton3 = new JButton();
    private JButton jButton5 = new JButton();
    private JButton jButton7 = new JButton();
    private JButton jButton6 = new JButton();



	/**
	 * Drops pending edits in the graph, then reloads the widgets so they match the graph's values
	 * again.
	 */
	private void cancel() {
		graph.cancelPropertyChanges();
		initFromSource();
	}

	/**
	 * Dispatches on the clicked button. Font and color edits reach the graph at once as pending
	 * values; opacity is written only by OK and Apply.
	 */
	public void actionPerformed(ActionEvent ae) {
		Object source = ae.getSource();

		if (source==jButton1) {
			// After showDialog returns, the text color and font are written back even if the user
			// changed nothing.
			textDialog.showDialog(tipText, ResourceLoader.getResourceString(rb, "TipDialog.Tip_Text_Options.txt",""));
			graph.setPropertyValue(GraphPropertyInterface.GRAPH_CHART_TIP_TEXT_COLOR,tipText.getColor());
			graph.setPropertyValue(GraphPropertyInterface.GRAPH_CHART_TIP_FONT, tipText.getFont());
		}
		else if (source==jButton2) {
			// With a background object, BackgroundDialog edits it through this dialog's
			// GraphBackgroundInterface methods; otherwise only a solid color can be chosen.
			if (background != null) {
				bDialog.show(jPanel4,this);
			}
			else {
			Color c = JColorChooser.showDialog(this, ResourceLoader.getResourceString(rb, "TipDialog.Pick_a_Color.txt","Pick a Color"), jPanel4.getBackground());
			// A null result means the chooser was cancelled, so the swatch and the graph stay
			// unchanged.
			if (c!=null) {
				jPanel4.setBackground(c);
				graph.setPropertyValue(GraphPropertyInterface.GRAPH_CHART_TIP_BACKGROUND_COLOR, jPanel4.getBackground());
			}
			}
		}
		else if (source==jButton3) {
			Color c = JColorChooser.showDialog(this, ResourceLoader.getResourceString(rb, "TipDialog.Pick_a_Color.txt","Pick a Color"), jPanel2.getBackground());
			if (c!=null) {
				jPanel2.setBackground(c);
				graph.setPropertyValue(GraphPropertyInterface.GRAPH_CHART_TIP_BORDER_COLOR,jPanel2.getBackground());
			}
		}
		else if (source==jButton5){
			cancel();
			setVisible(false);
		}
		else if (source==jButton6){	
			// Converts the slider percent back to a fraction, so 75 becomes 0.75, then applies all
			// pending edits and hides the dialog.
			graph.setPropertyValue(GraphPropertyInterface.GRAPH_CHART_TIP_OPACITY, new Double(jSlider1.getValue()/100.0));
			graph.applyPropertyChanges();
			setVisible(false);
		}
		else if (source==jButton7){
			// Same as OK but leaves the dialog open for further edits.
			graph.setPropertyValue(GraphPropertyInterface.GRAPH_CHART_TIP_OPACITY, new Double(jSlider1.getValue()/100.0));
			graph.applyPropertyChanges();
		}
	}

	/**
	 * Relies on background being set, which the constructor does only when the graph supplied a
	 * background object.
	 */
	public Object[] getGraphBackground() {
		return background.getGraphBackground();
	}

	public boolean supportsGradientBackground() {
		return background.supportsGradientBackground();
	}

	/**
	 * startColor and endColor must be Color, or the casts throw ClassCastException. The swatch is
	 * replaced by a preview button filling jPanel4; the gradient runs from (0,0) to (1,1). Returns
	 * true whatever the delegate returned.
	 */
	public boolean setGradientBackground(Object startColor,	Object endColor, Object orientation) {
		background.setGradientBackground(startColor, endColor, orientation);
		GradientPreviewButton g = new GradientPreviewButton();
		jPanel4.removeAll();
		jPanel4.setLayout(new BorderLayout());
		jPanel4.add("Center",g);
		g.setGradientBackground(new GradientPaint(0.0f,0.0f,(Color) startColor,1.0f,1.0f,(Color)endColor));
		return true;
	}

	public boolean supportsImageBackground() {
		return background.supportsImageBackground();
	}

	/**
	 * Forwards the image settings, then replaces the swatch with an image preview; only img is
	 * shown, and fit style, offset and blend affect only the delegate.
	 */
	public boolean setImageBackground(Image img, Object fitStyle, int x, int y, double blend) {
		background.setImageBackground(img, fitStyle, x, y, blend);
		ImagePreviewButton b = new ImagePreviewButton();
		jPanel4.removeAll();
		jPanel4.setLayout(new BorderLayout());
		jPanel4.add("Center",b);
		b.setImage(img);
		return true;
	}

	public Color getSolidBackground() {
		return background.getSolidBackground();
	}

	/**
	 * Clears any gradient or image preview first, so the panel's own background color shows; a
	 * non-Color value reaches the delegate but leaves the swatch color unchanged.
	 */
	public boolean setSolidBackground(Object c) {
		background.setSolidBackground(c);
		jPanel4.removeAll();
		if (c instanceof Color)
			jPanel4.setBackground((Color)c);
		return true;
	}

	public void redrawGraphBackground(Component c) {
		background.redrawGraphBackground(c);
	}
}
