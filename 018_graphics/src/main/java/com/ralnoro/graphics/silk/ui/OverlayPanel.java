/*
 * A Swing panel that shows the charts of an overlay component in a list and lets the user reorder
 * them, rename them and mark one as primary through a popup menu. initFromSource copies the
 * overlay's charts into the working arrays charts and chartIds and the string primaryChart; the
 * menu actions edit only these, and applyChanges writes them back to the overlay, while
 * cancelChanges reloads them. The panel is its own list cell renderer and reuses one renderer
 * panel for every row. A mouse press on the icon area at a row's lower right opens the popup for
 * the selected row.
 */
package com.ralnoro.graphics.silk.ui;

import com.ralnoro.graphics.silk.base.BaseElement;
import com.ralnoro.graphics.silk.base.BaseElementComponent;
import com.ralnoro.graphics.silk.info.SILKChartInfo;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.util.MenuUtilities;
import com.ralnoro.graphics.silk.util.ResourceLoader;

import java.awt.Rectangle;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.ListCellRenderer;

public class OverlayPanel extends JPanel implements TabPanelInterface, ListCellRenderer 
{

	private static final long serialVersionUID = 3032115623961488780L;
	private JList jList = null;
	private BaseElementComponent overlay = null;
	private JPanel renderer = new JPanel();
	private JLabel jLabel = null;
	private JPanel jPanel = null;
	private JButton jButton = null;
	private JSeparator jSeparator = null;
	private JPopupMenu jPopupMenu = null;
	private JMenuItem jMenuItem = null;
	private JMenuItem jMenuItem1 = null;
	private JSeparator jSeparator1 = null;
	private JMenuItem jMenuItem2 = null;
	private JMenuItem jMenuItem3 = null;
	private JSeparator jSeparator2 = null;
	private JCheckBoxMenuItem jCheckBoxMenuItem = null;
	private ImageIcon imageIcon = null;
	private JMenuItem jMenuItem4 = null;
	/**
	 * Id string of the pending primary chart, or null when none is marked; it is compared against
	 * the charts' ids as they stood before any rename.
	 */
	private String primaryChart = null;
	/**
	 * Parallel to charts: chartIds[i] is the pending id of charts[i], so every reorder moves both
	 * arrays together.
	 */
	private String[] chartIds = null;
	private BaseElement[] charts = null;
	
	/**
	 * Supplies the menu and dialog texts; each lookup passes a default text to use if the key
	 * yields none.
	 */
	ResourceBundle rb = ResourceLoader.loadBundle("com.ralnoro.graphics.silk.ui.silk_ui_NLS");

	/**
     * The <code>addPropertyListener</code> method does not register property listeners on this panel.
     *
     * @param  prop The {@link com.ralnoro.graphics.silk.interfaces.PropertyInterface} that would listen for property changes
     * @return always false
     */
	public boolean addPropertyListener(PropertyInterface prop) 
	{
		return false;
	}

	/**
     * The <code>applyChanges</code> method applies changes
     */
	public boolean applyChanges() 
	{
		// Each chart is checked against the old primary id before it is renamed, so the primary
		// follows its chart to the new id. Example: ids A, B, primary B, B renamed to C in
		// chartIds: at i=1 getId() is still B, so primary becomes C, then setId("C").
		String primary = primaryChart;
		for(int i  = 0;i < charts.length;i++)
		{
			if(charts[i].getId().toString().equals(primaryChart))
				primary = chartIds[i];
			charts[i].setId(chartIds[i]);
		}
		primaryChart = primary;
		// The overlay receives the primary id and the order as id strings, after the charts
		// already carry their new ids.
		overlay.setPrimary(primaryChart);
		overlay.setChartOrder(chartIds);
		
		return true;
	}

	/**
     * The <code>cancelChanges</code> method cancels the changes to overlays
     */
	public boolean cancelChanges() 
	{
		// Discards pending reorders, renames and primary changes by rebuilding the working arrays
		// from the overlay.
		initFromSource();
		return true;
	}

	/**
     * The <code>removePropertyListener</code> method does not unregister property listeners on this panel.
     *
     * @param  prop The {@link com.ralnoro.graphics.silk.interfaces.PropertyInterface} that would stop listening for property changes
     * @return always false
     */
	public boolean removePropertyListener(PropertyInterface prop) 
	{
		return false;
	}

	/**
     * Constructor for the OverlayPanel
     * See initiailize method for layout
     *
     * @param overlay BaseElementComponent
     */
	public OverlayPanel(BaseElementComponent overlay) 
	{
		this.overlay = overlay;
		// The components must exist before initFromSource, which fills the list and relies on the
		// renderer's label.
		initialize();
		initFromSource();
	}

	/**
     * This initializes the list-cell custom renderer 
     *
     */
	private void initialize() 
	{
		jLabel = new JLabel();
		jLabel.setText("JLabel");
		renderer.setLayout(new java.awt.BorderLayout());
		renderer.setSize(173, 47);
		renderer.setBackground(java.awt.Color.white);
		renderer.add(jLabel, java.awt.BorderLayout.CENTER);
		setLayout(new java.awt.BorderLayout());
		setSize(413, 335);
		// getJList creates the list and installs this panel as its renderer and mouse handler.
		add(this.getJList(), java.awt.BorderLayout.CENTER);
		// Building the button panel also loads imageIcon, whose size the mouse handler uses for
		// its hit box.
		renderer.add(getJPanel(), java.awt.BorderLayout.EAST);
		renderer.add(getJSeparator(), java.awt.BorderLayout.SOUTH);
	}

	/**
     * This initializes the list 
     *
     */
	private void initFromSource() 
	{
		// With no overlay, charts, chartIds and primaryChart keep their current values.
		if(overlay == null)
			return;
		
		charts = overlay.getCharts();	
		getJList().setListData(charts);
		// When the overlay has no primary, primaryChart is cleared.
		if(overlay != null && overlay.getPrimary() != null)
			primaryChart = overlay.getPrimary().getId().toString();
		else
			primaryChart = null;
		
		// Ids are taken as strings so that renames can be held here without touching the charts
		// until applyChanges.
		chartIds = new String[charts.length];
		for(int i = 0;i < charts.length;i++)  
			chartIds[i] = charts[i].getId().toString();
	}

	/**
     * This method initializes jList	
     * 	
     * @return javax.swing.JList	
     */
	private JList getJList() 
	{
		if (jList == null) 
		{
			jList = new JList();
			jList.setCellRenderer(this);
			jList.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
			jList.addMouseListener(new java.awt.event.MouseAdapter() 
			{   
				public void mousePressed(java.awt.event.MouseEvent e) 
				{    
					int selectedCell = jList.getSelectedIndex();
					if(selectedCell < 0)
						return;
					// The hit box sits at the list's right edge and the bottom of the selected
					// cell, where the renderer draws the button. Example: list width 300, button
					// 26x26, cell y 47 and height 47, icon 16x16 give the box x 274 to 290, y 68
					// to 84.
					Rectangle cellBounds = jList.getCellBounds(selectedCell,selectedCell);
					int x = jList.getWidth()-jButton.getWidth();
					int w = imageIcon.getIconWidth();
					int y = cellBounds.y+cellBounds.height-jButton.getHeight();
					int h = imageIcon.getIconHeight();
					int mx = e.getX();
					int my = e.getY();
					Rectangle bounds = new Rectangle(x,y,w,h);
					if(bounds.contains(mx,my))
					{
						BaseElement element = (BaseElement) jList.getModel().getElementAt(selectedCell);
						getJCheckBoxMenuItem().setSelected(element.getId().equals(primaryChart));
						// The popup opens just under the hit box, at the icon's lower left corner.
						getJPopupMenu().show(jList,x,y+h);
					}
					super.mousePressed(e);
				}
			});
		}
		return jList;
	}

	/**
     * This method initializes the list
	 *
	 * @param jList javax.swing.JList
	 * @param value java.lang.Object
	 * @param index int
	 * @param isSelected boolean
	 * @param cellHasFocus boolean
     *
     * @return java.awt.Component
     */
	public java.awt.Component getListCellRendererComponent(JList jList, Object value, int index, boolean isSelected, boolean cellHasFocus) 
	{
		SILKChartInfo info = SILKChartInfo.getInstance(value);
		// The text comes from chartIds rather than the element, so pending renames show before
		// they are applied.
		jLabel.setText(chartIds[index]);
		if(info != null)
			jLabel.setIcon(new ImageIcon(info.getImage()));
		return renderer;
	}

	/**
     * This method initializes jPanel	
     * 	
     * @return javax.swing.JPanel	
     */
	private JPanel getJPanel() 
	{
		if (jPanel == null) 
		{
			jPanel = new JPanel();
			jPanel.setLayout(new java.awt.BorderLayout());
			jPanel.setBackground(java.awt.Color.white);
			jPanel.add(getJButton(), java.awt.BorderLayout.SOUTH);
		}
		return jPanel;
	}

	/**
     * This method initializes jButton	
     * 	
     * @return javax.swing.JButton	
     */
	private JButton getJButton() 
	{
		if (jButton == null) 
		{
			jButton = new JButton();
			// The icon is loaded from the classpath root; imageIcon is kept so the mouse handler
			// can size its hit box.
			imageIcon = new ImageIcon(getClass().getResource("/icons/button_View.gif"));
			jButton.setIcon(imageIcon);
			jButton.setContentAreaFilled(false);
			// Empty padding on the bottom and right only, which moves the icon in from the cell's
			// corner.
			jButton.setBorder(BorderFactory.createEmptyBorder(0,0,10,10));
			jButton.setOpaque(false);
		}
		return jButton;
	}

	/**
     * This method initializes jSeparator	
     * 	
     * @return javax.swing.JSeparator	
     */
	private JSeparator getJSeparator() 
	{
		if (jSeparator == null) 
		{
			jSeparator = new JSeparator();
		}
		return jSeparator;
	}

	/**
     * This method initializes jPopupMenu	
     * 	
     * @return javax.swing.JPopupMenu	
     */
	private JPopupMenu getJPopupMenu() 
	{
		if (jPopupMenu == null) 
		{
			jPopupMenu = new JPopupMenu();
			jPopupMenu.setSize(136, 158);
			jPopupMenu.add(getJMenuItem());
			jPopupMenu.add(getJMenuItem1());
			jPopupMenu.add(getJSeparator1());
			jPopupMenu.add(getJMenuItem2());
			jPopupMenu.add(getJMenuItem3());
			jPopupMenu.add(getJSeparator2());
			jPopupMenu.add(getJMenuItem4());
			jPopupMenu.add(getJCheckBoxMenuItem());
			// The font is set after all items are added so that it reaches each of them.
			MenuUtilities.setFontOnMenu(jPopupMenu,UIUtilities.getSILKDialogFont());
		}
		return jPopupMenu;
	}

	/**
     * This method initializes jMenuItem	
     * 	
     * @return javax.swing.JMenuItem	
     */
	private JMenuItem getJMenuItem() 
	{
		if (jMenuItem == null) 
		{
			jMenuItem = new JMenuItem();
			jMenuItem.setText(com.ralnoro.graphics.silk.util.ResourceLoader.getResourceString(rb,"OverlayPanel.MoveUp.txt","Move up"));
			jMenuItem.addActionListener(new java.awt.event.ActionListener() 
			{ 
				public void actionPerformed(java.awt.event.ActionEvent e) 
				{    
					int selected = jList.getSelectedIndex();
					// The first row cannot move up; with no selection the index is -1 and swap
					// leaves both arrays unchanged.
					if(selected == 0)
						return;
					// Swapping both arrays keeps each id beside its chart; setListData then
					// redraws the new order.
					swap(charts,selected,selected-1);
					swap(chartIds,selected,selected-1);
					getJList().setListData(charts);
				}
			});
		}
		return jMenuItem;
	}

	/**
     * The <code>swap</code> swaps the two objects in the array
	 *
	 * @param array Object[]
	 * @param index1 int
	 * @param index2 int
     */
	private void swap(Object[] array,int index1,int index2)
	{
		// Out-of-range or negative indexes leave the array untouched, which makes Move down on the
		// last row a no-op: with length 4 and selected 3, index 4 fails the check.
		if(array == null || index1 < 0 || index2 < 0 || index1 >= array.length || index2 >= array.length)
			return;
		
		Object temp = array[index1];
		array[index1] = array[index2];
		array[index2] = temp;
	}

	/**
     * This method initializes jMenuItem1	
     * 	
     * @return javax.swing.JMenuItem	
     */
	private JMenuItem getJMenuItem1() 
	{
		if (jMenuItem1 == null) 
		{
			jMenuItem1 = new JMenuItem();
			jMenuItem1.setText(com.ralnoro.graphics.silk.util.ResourceLoader.getResourceString(rb,"OverlayPanel.MoveDown.txt","Move down"));
			jMenuItem1.addActionListener(new java.awt.event.ActionListener() 
			{ 
				public void actionPerformed(java.awt.event.ActionEvent e) 
				{    
					int selected = jList.getSelectedIndex();
					// No bounds check here: the guard in swap absorbs the last row and the
					// no-selection case.
					swap(charts,selected,selected+1);
					swap(chartIds,selected,selected+1);
					getJList().setListData(charts);
				}
			});
		}
		return jMenuItem1;
	}

	/**
     * This method initializes jSeparator1	
     * 	
     * @return javax.swing.JSeparator	
     */
	private JSeparator getJSeparator1() 
	{
		if (jSeparator1 == null) 
		{
			jSeparator1 = new JSeparator();
		}
		return jSeparator1;
	}

	/**
     * This method initializes jMenuItem2	
     * 	
     * @return javax.swing.JMenuItem	
     */
	private JMenuItem getJMenuItem2() 
	{
		if (jMenuItem2 == null) 
		{
			jMenuItem2 = new JMenuItem();
			jMenuItem2.setText(com.ralnoro.graphics.silk.util.ResourceLoader.getResourceString(rb,"OverlayPanel.MoveToTop.txt","Move to top"));
			jMenuItem2.addActionListener(new java.awt.event.ActionListener() 
			{ 
				public void actionPerformed(java.awt.event.ActionEvent e) 
				{    
					int selected = jList.getSelectedIndex();
					String id = chartIds[selected];
					BaseElement chart = charts[selected];
					
					// Shifts every entry above the selected row down by one, then puts the saved
					// chart first. Example: [A,B,C,D] with C selected: i=2 takes B, i=1 takes A,
					// then index 0 gets C, giving [C,A,B,D].
					for(int i = selected;i >= 1;--i)
					{
						charts[i] = charts[i-1];
						chartIds[i] = chartIds[i-1];
					}
					charts[0] = chart;
					chartIds[0] = id;
					getJList().setListData(charts);
				}
			});
		}
		return jMenuItem2;
	}

	/**
     * This method initializes jMenuItem3	
     * 	
     * @return javax.swing.JMenuItem	
     */
	private JMenuItem getJMenuItem3() 
	{
		if (jMenuItem3 == null) 
		{
			jMenuItem3 = new JMenuItem();
			jMenuItem3.setText(com.ralnoro.graphics.silk.util.ResourceLoader.getResourceString(rb,"OverlayPanel.MoveToBottom.txt","Move to bottom"));
			jMenuItem3.addActionListener(new java.awt.event.ActionListener() 
			{ 
				public void actionPerformed(java.awt.event.ActionEvent e) 
				{ 
					int selected = jList.getSelectedIndex();
					String id = chartIds[selected];
					BaseElement chart = charts[selected];
					
					// Shifts every entry below the selected row up by one, then puts the saved
					// chart last. Example: [A,B,C,D] with B selected: i=1 takes C, i=2 takes D,
					// then index 3 gets B, giving [A,C,D,B].
					for(int i = selected;i < charts.length-1;++i)
					{
						charts[i] = charts[i+1];
						chartIds[i] = chartIds[i+1];
					}
					charts[charts.length-1] = chart;
					chartIds[charts.length-1] = id;
					
					getJList().setListData(charts);
				}
			});
		}
		return jMenuItem3;
	}

	/**
     * This method initializes jSeparator2	
     * 	
     * @return javax.swing.JSeparator	
     */
	private JSeparator getJSeparator2() 
	{
		if (jSeparator2 == null) 
		{
			jSeparator2 = new JSeparator();
		}
		return jSeparator2;
	}

	/**
     * This method initializes jCheckBoxMenuItem	
     * 	
     * @return javax.swing.JCheckBoxMenuItem	
     */
	private JCheckBoxMenuItem getJCheckBoxMenuItem() 
	{
		if (jCheckBoxMenuItem == null) 
		{
			jCheckBoxMenuItem = new JCheckBoxMenuItem();
			jCheckBoxMenuItem.setText(com.ralnoro.graphics.silk.util.ResourceLoader.getResourceString(rb,"OverlayPanel.PrimaryChart.txt","Primary chart"));
			jCheckBoxMenuItem.addItemListener(new java.awt.event.ItemListener() 
			{    
				public void itemStateChanged(java.awt.event.ItemEvent e) 
				{    
					// Only primaryChart changes here; the overlay learns of it in applyChanges.
					BaseElement element = (BaseElement) getJList().getSelectedValue();
					// Checking records the selected chart as primary; clearing drops it if it is
					// the primary.
					String id = element.getId().toString();
					// Example: primary A, selected B: checking sets primary to B; unchecking B
					// then leaves A untouched, since only a matching id is cleared.
					if(e.getStateChange() == java.awt.event.ItemEvent.SELECTED)
						primaryChart = id;
					else if(id.equals(primaryChart))
						primaryChart = null;
				}
			});
		}
		return jCheckBoxMenuItem;
	}

	/**
     * This method initializes jMenuItem4	
     * 	
     * @return javax.swing.JMenuItem	
     */
	private JMenuItem getJMenuItem4() 
	{
		if (jMenuItem4 == null) 
		{
			jMenuItem4 = new JMenuItem();
			jMenuItem4.setText(com.ralnoro.graphics.silk.util.ResourceLoader.getResourceString(rb,"OverlayPanel.Rename.txt","Rename..."));
			jMenuItem4.addActionListener(new java.awt.event.ActionListener() 
			{ 
				public void actionPerformed(java.awt.event.ActionEvent e) 
				{    
					BaseElement element = (BaseElement) jList.getSelectedValue();
					// The dialog is prefilled with the chart's current id; cancelling returns null
					// and leaves the pending id as it was.
					Object result = JOptionPane.showInputDialog(jList,
                    		com.ralnoro.graphics.silk.util.ResourceLoader.getResourceString(rb,"OverlayPanel.RenameDialog.Message.txt","Enter a new chart ID"),
                    		com.ralnoro.graphics.silk.util.ResourceLoader.getResourceString(rb,"OverlayPanel.RenameDialog.Title.txt","Rename"),
                    		JOptionPane.QUESTION_MESSAGE,null,null,element.getId());
					if(result != null)
						chartIds[jList.getSelectedIndex()] = result.toString();
					// The repaint makes the renderer read the new text from chartIds.
					jList.repaint();
				}
			});
		}
		return jMenuItem4;
	}

}
