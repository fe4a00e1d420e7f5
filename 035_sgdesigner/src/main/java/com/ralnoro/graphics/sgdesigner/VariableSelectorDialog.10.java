package com.ralnoro.graphics.sgdesigner;
import com.ralnoro.graphics.sg.ui.SGCustomizerPanel;
import com.ralnoro.graphics.sgdesigner.components.interfaces.ElementNames;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.WindowListener;
import java.util.HashMap;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeListener;


public class VariableSelectorDialog extends JDialog implements ElementNames, ActionListener 
{
    protected Workspace workspace;
    public JTabbedPane jt;
    public ClassSelectorPanel classPanel;
    public PlotVarSelectorPanel varPanel;
    public OverlayVariableSelectorPanel overlayVarPanel;
    public DataSelectionPanel dataPanel;
    public HashMap varCountMap = null;
	

    public class PlotVarSelectorPanel extends VariableSelectionPanel implements ActionListener 
	
	{
        public JPanel morePanel;
        public JPanel moreVarsPanel;
        public JButton more;
        public JComboBox position;
        protected String plotName;
        boolean innermarginAllowed = false;

        private void restoreMoreVarsState(HashMap roles) {
			// Plot type 0 restores the X and Y error roles and type 2 the plain error roles; any
			// other type restores nothing. A role missing from the map is passed on as null.
			switch (GraphDefinitionDocument.getPlotEnum(plotName)) {
				case 0 :
					setRoleVar("Y Error Upper",
							(String) roles.get("Y Error Upper"));
					setRoleVar("Y Error Lower",
							(String) roles.get("Y Error Lower"));
					setRoleVar("X Error Upper",
							(String) roles.get("X Error Upper"));
					setRoleVar("X Error Lower",
							(String) roles.get("X Error Lower"));

					break;
				case 2 :
					setRoleVar("Error Upper",
							(String) roles.get("Error Upper"));
					setRoleVar("Error Lower",
							(String) roles.get("Error Lower"));

					break;
			}
		}

        private JPanel createMorePanel() {
            morePanel = new JPanel();
            morePanel.setLayout(new BoxLayout(morePanel, BoxLayout.X_AXIS));
			more = new JButton(RB.getStringResource("MoreVariablesEllipsis.txt"));
            moreVarsPanel = createMoreVarsPanel();

            more.addActionListener(this);
            more.setActionCommand("More");

            // The empty label is registered in labels and followed by the usual label gap, so the
            // button lines up with the widgets of the other rows.
            JLabel label = new JLabel();
            labels.add(label);
			morePanel.add(label);
			
			morePanel.add(Box.createHorizontalStrut(GapSpecs.LABEL_GAP_HORZ));

            morePanel.add(more);

            morePanel.add(Box.createHorizontalGlue());

            return morePanel;
        }

        // Renders position entries; entries 1 and 2 are disabled when not allowed
        class PositionListCellRenderer extends DefaultListCellRenderer {

            public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                boolean isEnabled = true;

                // Entries 1 and 2 are enabled only when innermarginAllowed is set and the class
                // panel's required roles are not all filled; every other index is always enabled.
                switch (index) {
                    case 1 :
                    case 2 :
                        isEnabled = innermarginAllowed;

                        if ((classPanel != null) && (classPanel.requiredFilled()))
                            isEnabled = false;
                        break;
                }

                setEnabled(isEnabled);

                // Snapping the list back to the combo's current index keeps a disabled entry from
                // being chosen; it is still drawn with normal, unselected colours.
                if ((isSelected) && (!isEnabled)) {
                    list.setSelectedIndex(position.getSelectedIndex());
                }

                if ((isSelected) && (isEnabled)) {
                    setForeground(list.getSelectionForeground());
                    setBackground(list.getSelectionBackground());
                } else {
                    setForeground(list.getForeground());
                    setBackground(list.getBackground());
                }

                setText((String)value);
                return this;
            }
        }
    }

    class HorizontalPanel extends JPanel 
	
	{
        SGCustomizerPanel refPanel;

        public HorizontalPanel(SGCustomizerPanel refPanel) {
            setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
            this.refPanel = refPanel;
        }

        public Dimension getPreferredSize() {
            Dimension maxsize = super.getPreferredSize();
            Insets insets = getInsets();
            Dimension labelSize = refPanel.getLabelPreferredSize();
			Dimension widgetSize = refPanel.getWidgetPreferredSize();
			
            // The size comes from refPanel, not from this panel's children, so the row matches the
            // reference layout. For example, label 80 and widget 120 with zero insets give a width
            // of 200 plus the label gap.
            maxsize.width = labelSize.width + GapSpecs.LABEL_GAP_HORZ + widgetSize.width
                    + insets.left + insets.right;
            maxsize.height = widgetSize.height + insets.top + insets.bottom;
            return maxsize;
        }

        /**
         * Maximum and minimum equal preferred, so BoxLayout neither stretches nor shrinks this
         * row.
         */
        public Dimension getMaximumSize() {
            return getPreferredSize();
        }

		
        public Dimension getMinimumSize() 
		{
            return getPreferredSize();
        }
    }

    public void dispose() {
        // After the window is disposed, listeners and child references are dropped so the panels
        // no longer point back at this dialog.
        super.dispose();

        int i;
        WindowListener[] wl = getWindowListeners();

        for (i = 0; i < wl.length; i++) {
            removeWindowListener(wl[i]);
        }

        if (jt != null) {
            ChangeListener[] cl = jt.getChangeListeners();	            
            for (i = 0; i < cl.length; i++) {
                jt.removeChangeListener(cl[i]);
            }
			
			jt.removeAll();
			jt = null;
        }

        if (classPanel != null) {
            ((ClassSelectorPanel)classPanel).dataPanel = null;
            classPanel = null;
        }

        if (varPanel != null) {
            ((PlotVarSelectorPanel)varPanel).dataPanel = null;
            varPanel = null;
        }
            
        if (overlayVarPanel != null) {
            for (i = 0; i < overlayVarPanel.overlayPanels.length; i++) {
                if (overlayVarPanel.overlayPanels[i] instanceof PlotVarSelectorPanel) {
                    ((PlotVarSelectorPanel)overlayVarPanel.overlayPanels[i]).dataPanel = null;
                }
                // The slot is cleared even when it does not hold a PlotVarSelectorPanel.
                overlayVarPanel.overlayPanels[i] = null;
            }
            overlayVarPanel = null;
        }

        if (dataPanel != null) {
            // Only this dialog's listener is removed from the buttons; other listeners stay
            // attached.
            dataPanel.ok.removeActionListener(this);
            dataPanel.cancel.removeActionListener(this);
            dataPanel = null;
        }

        getContentPane().removeAll();

        if (varCountMap != null) {
            varCountMap.clear();
            varCountMap = null;
        }
	
        workspace = null;
    }
}
