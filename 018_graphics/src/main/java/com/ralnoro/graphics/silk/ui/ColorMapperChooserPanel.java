/*
 * Lets the user pick a named color mapper from a combo box and stores it as
 * GRAPH_CURRENT_COLOR_MAPPER in a listener Vector through PropertyUtils. initFromSource reads that
 * property back into the combo, and itemStateChanged writes the user's choices out. The "..."
 * button opens a shared ColorMapperPanel, then rebuilds the list and stores the mapper it reports.
 * The panel is also the combo's cell renderer, which draws each mapper name above a gradient
 * preview painted by GradientRenderer.
 */
package com.ralnoro.graphics.silk.ui;

import com.ralnoro.graphics.silk.interfaces.GraphPropertyInterface;
import com.ralnoro.graphics.silk.util.ColorMapper;
import com.ralnoro.graphics.silk.util.PropertyUtils;
import com.ralnoro.graphics.silk.util.ResourceLoader;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.border.TitledBorder;

/**
 * 
 * A panel for selecting and editing a ColorMapper for this chart
 * 
 */
public class ColorMapperChooserPanel extends JPanel implements ListCellRenderer, ItemListener {

	private static final long serialVersionUID = 7744125215317926129L;
	private JPanel jPanel = null;
	private JComboBox jComboBox = null;
	private JButton jButton = null;
	/**
	 * Static, so a single ColorMapperPanel is created lazily by the first button press and reused
	 * by every chooser instance.
	 */
	private static ColorMapperPanel colorMapperPanel = null;
	/**
	 * Property listeners that supply and receive GRAPH_CURRENT_COLOR_MAPPER; while null,
	 * initFromSource returns at once and itemStateChanged writes nothing.
	 */
	private Vector charts = null;
	/**
	 * Set while code changes the combo, so that itemStateChanged does not take those changes for
	 * user choices.
	 */
	private boolean ignoreItemEvents = false;
	
	/**
	 * These renderer parts are reused for every list cell: the default label sits above the
	 * gradient inside rendererPanel.
	 */
	private DefaultListCellRenderer defaultRenderer = new DefaultListCellRenderer() ;
	private JPanel rendererPanel = new JPanel(new BorderLayout());
	private GradientRenderer gradientRenderer = new GradientRenderer();
	
	
	public ColorMapperChooserPanel() {
		this(null);
	}
	
	public ColorMapperChooserPanel(Vector propetyListeners) {
		super() ;
		charts = propetyListeners;
		initialize();
		initFromSource();
	}
	
	public void setListeners(Vector listeners){
		charts = listeners;
		initFromSource();
	}
	
	private void disableListeners() {
		getJComboBox().removeItemListener(this);
	}
	
	private void enableListeners() {
		getJComboBox().addItemListener(this);
	}
	
	/**
	 * Syncs the combo from the listeners without writing back, because this panel is removed as
	 * item listener for the duration. With no value, both controls are disabled and the combo
	 * shows ThreeColorRamp as a placeholder.
	 */
	public void initFromSource() {
		if (charts == null) {
			return;
		}
		disableListeners();
		Object obj = PropertyUtils.getPropertyValue(charts, GraphPropertyInterface.GRAPH_CURRENT_COLOR_MAPPER);
		getJComboBox().setEnabled(obj != null);
		getJButton().setEnabled(obj != null);
		if (obj != null) {
			getJComboBox().setSelectedItem(obj.toString());
		} else {
			ignoreItemEvents = true;
			getJComboBox().setSelectedItem("ThreeColorRamp");
			ignoreItemEvents = false;
		}
		enableListeners();
		
	}
	
	private void initialize() {
		setLayout(new BorderLayout());
		setSize(259, 85);
		setBorder(BorderFactory.createTitledBorder(null, ResourceLoader.getResourceString("com.ralnoro.graphics.silk.ui.silk_ui_NLS", "ColorMapperChooserPanel.Gradient.txt", "Gradient"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, TabbedPropertiesDialog.dialogFont, null));
		add(getJPanel(), BorderLayout.CENTER);
	}
	
	private JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setLayout(new BorderLayout());
			jPanel.setBorder(BorderFactory.createEmptyBorder(15, 15, 15, 15));
			jPanel.add(getJComboBox(), BorderLayout.CENTER);
			jPanel.add(getJButton(), BorderLayout.EAST);
		}
		return jPanel;
	}

	private JComboBox getJComboBox() {
		if (jComboBox == null) {
			jComboBox = new JComboBox();
			jComboBox.setBackground(Color.white);
			jComboBox.setFont(TabbedPropertiesDialog.dialogFont);
			jComboBox.setRenderer(this);
			jComboBox.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 5));
			
			String[] arr = ColorMapper.getDefinedColorMappers();
			for (int i = 0; i < arr.length; i++){
				getJComboBox().addItem(arr[i]);
			}

			jComboBox.addItemListener(this);
		}
		return jComboBox;
	}

	/**
	 * The event's state is not checked; the combo's current selection is written each time an item
	 * event arrives.
	 */
	public void itemStateChanged(ItemEvent e) {
		if (charts != null && !ignoreItemEvents) {
			PropertyUtils.setPropertyValue(charts, GraphPropertyInterface.GRAPH_CURRENT_COLOR_MAPPER, getJComboBox().getSelectedItem());
		}
	}
	
	private JButton getJButton() {
		if (jButton == null) {
			jButton = new JButton();
			jButton.setText("..."); //$NON-NLS-1$
			jButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if (colorMapperPanel == null) {
						colorMapperPanel = new ColorMapperPanel();
					}
					// The editor opens on the selected mapper and is owned by the enclosing dialog
					// if there is one, otherwise by the enclosing frame.
					colorMapperPanel.setCurrentMapper(getJComboBox().getSelectedItem().toString());
					
					if (UIUtilities.getParentDialog(jButton) != null){
						colorMapperPanel.showDialog(UIUtilities.getParentDialog(jButton));
					} else {
						colorMapperPanel.showDialog(UIUtilities.getParentFrame(jButton));
					}
					
					// reset the color mapper choices
					String[] mappers = ColorMapper.getDefinedColorMappers();
					
					// Definitions may have changed in the editor, so the list is rebuilt, and the
					// intermediate selections during removeAllItems and addItem are kept out of
					// the property.
					ignoreItemEvents = true;
					getJComboBox().removeAllItems();
					for (int i = 0; i < mappers.length; i++){
						getJComboBox().addItem(mappers[i]);
					}
					ignoreItemEvents = false;
					// select the current mapper
					getJComboBox().setSelectedItem(colorMapperPanel.getCurrentMapperId());
					
					// set the property to the current mapper
					PropertyUtils.setPropertyValue(charts, GraphPropertyInterface.GRAPH_CURRENT_COLOR_MAPPER, getJComboBox().getSelectedItem());
				}
			});
			jButton.setFont(TabbedPropertiesDialog.dialogFont);
		}
		return jButton;
	}

	public Component getListCellRendererComponent(JList list, Object value, 
            int index, boolean isSelected, 
            boolean cellHasFocus 
            ) 
	{
		 // index is -1 when the combo paints its closed display area, so only the plain label is
		 // returned and the gradient shows only in the drop-down list.
		 Component c = defaultRenderer.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus) ;
		 if (index < 0)
			 return c;
		 
		 rendererPanel.add(c, BorderLayout.NORTH);
		 
		 gradientRenderer.setBackground(c.getBackground());
		 // A null value keeps the previous mapperName, because the renderer objects are shared
		 // across cells.
		 if (value != null)
			 gradientRenderer.mapperName = value.toString();

		 rendererPanel.add(gradientRenderer, BorderLayout.CENTER); 
		 
		 return rendererPanel; 
	}

	/**
	 * Paints the named mapper as a bar with a black outline, inset 10 pixels left and right and 5
	 * pixels top and bottom. Only the background is drawn when ColorMapper.getInstance returns
	 * null.
	 */
	class GradientRenderer extends JComponent {
		
		private static final long serialVersionUID = -8223046284483549626L;
		Dimension prefSize = new Dimension(100, 25);
		String mapperName = null;
		
		public GradientRenderer() {
			setOpaque(true);
		}
		
		protected void paintComponent(Graphics g) {
			g.setColor(getBackground());
			g.fillRect(0, 0, getWidth(), getHeight());
			
			ColorMapper mapper = ColorMapper.getInstance(mapperName);
			if (mapper == null) return;
			
			int h = getHeight() - 10;
			// With a neutral color and a numeric neutral value, the bar is split into two
			// gradients, min to neutral and neutral to max, that meet at the neutral value's
			// position.
			if (mapper.getNeutralColor() != null && !Double.isNaN(mapper.getNeutralValue())){
				
				double d1 = mapper.getNeutralValue() - mapper.getMinValue();
				double d2 = mapper.getMaxValue() - mapper.getMinValue();
				// Example: min 0, neutral 50, max 100 and width 120 give ratio 0.5, x1 10, x2 60
				// and x3 110.
				double ratio = d1 / d2;
				
				int x1 = 10;
				int x2 = (int) (x1 + (ratio * (getWidth() - 20)));
				int x3 = x1 + getWidth() - 20;
				
				GradientPaint gp = new GradientPaint(x1, 0, mapper.getMinColor(), x2, 0, mapper.getNeutralColor());
				((Graphics2D) g).setPaint(gp);
				g.fillRect(x1, 5, x2 - x1, h);
				
				gp = new GradientPaint(x2, 0, mapper.getNeutralColor(), x3, 0, mapper.getMaxColor());
				((Graphics2D) g).setPaint(gp);
				g.fillRect(x2, 5, x3 - x2, h);
				g.setColor (Color.BLACK) ;
				g.drawRect(x1, 5, x3 - x1, h);
				
			} else {
				// Otherwise a single gradient runs across the inset bar from the min color to the
				// max color.
				int x1 = 10;
				int x3 = x1 + getWidth() - 20;
				GradientPaint gp = new GradientPaint(x1, 0, mapper.getMinColor(), x3, 0, mapper.getMaxColor());
				((Graphics2D) g).setPaint(gp);
				g.fillRect(x1, 5, x3 - x1, h);
				g.setColor (Color.BLACK) ;
				g.drawRect(x1, 5, x3 - x1, h);
			} 
			

			
		}
		
		public Dimension getPreferredSize(){
			return prefSize;
		}
	}
	
}
