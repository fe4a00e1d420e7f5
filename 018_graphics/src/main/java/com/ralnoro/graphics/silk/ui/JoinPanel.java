/*
 * Provides a property tab with one check box that mirrors a boolean property of the
 * PropertyInterface sources held in listeners. initfromSource loads the value into the box when a
 * source is added, when the panel is shown, and after changes are applied or cancelled.
 * actionPerformed writes each user click back through PropertyUtils. The nested renderer paints a
 * sample line in a chosen stroke style over its normal label.
 */
package com.ralnoro.graphics.silk.ui;

import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.util.PropertyUtils;
import com.ralnoro.graphics.silk.util.ResourceLoader;
import com.ralnoro.graphics.util.SASLinePatterns;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

public class JoinPanel extends JPanel implements TabPanelInterface, ActionListener {

    private static final long serialVersionUID = -5572013982742071762L;
    /**
     * Passed whole to every PropertyUtils call here, so reads, writes, apply and cancel all act on
     * the same set of sources.
     */
    Vector listeners = new Vector();

    ResourceBundle rb = ResourceLoader.loadBundle("com.ralnoro.graphics.silk.ui.silk_ui_NLS");

    private JCheckBox jCheckBox = null;
    private JPanel jPanel = null;

    /**
     * Commits pending edits, then reloads the box so it shows what the sources hold after the
     * commit. The return value is the commit result; the reload does not affect it.
     */
    public boolean applyChanges()
    {
        boolean rc = PropertyUtils.applyChanges(listeners);
        initfromSource();
        return rc;
    }
    /**
     * Discards pending edits, then reloads the box so the screen falls back to the sources'
     * values.
     */
    public boolean cancelChanges()
    {
        boolean rc = PropertyUtils.cancelChanges(listeners);
        initfromSource();
        return rc;
    }

    /**
     * Only non-null sources are accepted. Vector.addElement does not check for duplicates, so
     * adding the same object twice stores it twice. Each successful add refreshes the box from the
     * larger set.
     */
    public boolean addPropertyListener(PropertyInterface prop)
    {
        if(prop != null && listeners!=null) {
            listeners.addElement(prop);
            initfromSource();
            return true;
        }
        return false;
    }
    public boolean removePropertyListener(PropertyInterface prop)
    {
        // Vector.remove(Object) removes one occurrence and reports whether it found one, so the
        // contains check only shortens the null and missing cases.
        if(prop != null && listeners!=null && listeners.contains(prop))
            return listeners.remove(prop);
            else
                return false;
    }

    private void initfromSource()
    {
        // Detaching first and re-attaching at the end keeps this panel registered exactly once,
        // however often the reload runs.
        jCheckBox.removeActionListener(this);

        Object obj = null;
        // 18506: skip missing values property
        obj = PropertyUtils.getPropertyValue(listeners,18506);
        // The instanceof test also rejects null. A missing or non-Boolean value leaves the box's
        // current state unchanged.
        if(obj!= null && obj instanceof Boolean)
            jCheckBox.setSelected(((Boolean)obj).booleanValue());
        jCheckBox.addActionListener(this);
    }

    public void actionPerformed(ActionEvent e)
    {
        Object source = e.getSource();
        // Only events from the check box are handled. The new selection is wrapped as a Boolean
        // and sent to the registered sources.
        if(source == jCheckBox)
            PropertyUtils.setPropertyValue(listeners,18506,new Boolean(jCheckBox.isSelected()));
    }
    public void setVisible(boolean aFlag) {
        super.setVisible(aFlag);
        // Reloading each time the panel becomes visible puts the box back in step with the sources
        // before the user sees it.
        if(aFlag)
            initfromSource();
    }

    /**
     * This is the default constructor
     */
    public JoinPanel() {
        super();
        initialize();
    }

    /**
     * This method initializes this
     *
     * @return void
     */
    private void initialize() {
        setLayout(new BorderLayout());
        setBounds(0, 0, 277, 410);

        setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

        // The check box sits NORTH in an inner BorderLayout panel, so it keeps its preferred
        // height instead of stretching to fill the tab.
        add(getJPanel(), BorderLayout.CENTER);
    }

    /**
     * Combo-box renderer that first paints the standard label, then draws a horizontal sample line
     * in the current style over it.
     */
    class PatternCellRenderer extends BasicComboBoxRenderer {
        private static final long serialVersionUID = -5981634323776579505L;
        int style = 0;
        public void setStyle(int i)
        {
            style = i;
        }
        protected void paintComponent(Graphics g) {
            super.paintComponent(g);
            if (!(g instanceof Graphics2D)) {
                return;
            }

            Graphics2D g2 = (Graphics2D) g;
            g.setColor(getForeground());
            // Styles above 1 take a 2-pixel stroke from SASLinePatterns. Styles 0 and 1 get a
            // plain solid 2-pixel stroke with round caps and joins.
            if (style > 1) {
                g2.setStroke(SASLinePatterns.getStroke(style, 2));
            } else {
                Stroke stroke = new BasicStroke(2, BasicStroke.CAP_ROUND, 1);
                g2.setStroke(stroke);
            }
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            // Centres the line vertically and insets it from both sides. For a 20-pixel-high cell,
            // y = 20/2 - 1 = 9, and the line runs from x=2 to width-4.
            int y = getBounds().height / 2 - 1;
            g2.drawLine(2, y, getBounds().width - 4, y);
        }
    }

    /**
  * This method initializes jCheckBox
  *
  * @return javax.swing.JCheckBox
  */
    private JCheckBox getJCheckBox() {
        // Created on first call and reused afterwards. The constructor reaches it through
        // initialize and getJPanel, so the field is already set before initfromSource dereferences
        // it.
        if (jCheckBox == null) {
            jCheckBox = new JCheckBox();
            jCheckBox.setFont(TabbedPropertiesDialog.dialogFont);
            jCheckBox.setText(ResourceLoader.getResourceString(rb,"JoinPanel.Skip_Missing_Values.txt","Skip missing values"));
        }
        return jCheckBox;
    }
    /**
  * This method initializes jPanel
  *
  * @return javax.swing.JPanel
  */
    private JPanel getJPanel() {
        if (jPanel == null) {
            jPanel = new JPanel();
            jPanel.setLayout(new BorderLayout());
            jPanel.setBorder(BorderFactory.createEmptyBorder(5, 0, 0, 0));
            jPanel.add(getJCheckBox(), BorderLayout.NORTH);
        }
        return jPanel;
    }
}
