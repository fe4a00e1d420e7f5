package com.ralnoro.graphics.sgdesigner;

import com.ralnoro.graphics.sg.ui.SGDialog;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class DesignerDialog extends JDialog {

	/**
	 * Shows the panel in a dialog, showing it again as long as any of its
	 * DesignerTextFields reports an error.
	 */
	public static int showInputDialog(JFrame parent, String title, JPanel panel) {
		
		SGDialog dialog = new SGDialog( parent, title, panel, null );
		// Starts as CANCEL_OPTION, so this is returned unless the dialog sets another value.
		dialog.setValue( JOptionPane.CANCEL_OPTION );
		dialog.setVisible( true );
		
		ArrayList list = findChildComponents( dialog, DesignerTextField.class, null );
		// Shows the dialog again until no DesignerTextField has error set or the user does not
		// choose OK. A panel with no such fields is shown once. The fields are collected only once,
		// before the loop.
		while( list.size() > 0 ) {
			if( dialog.getValue() != JOptionPane.OK_OPTION ) {
				break;
			}
			boolean ok = true;
			for( int i=0; i<list.size(); i++ ) {
				DesignerTextField tf = (DesignerTextField)list.get(i);
				ok &= !tf.error;
			}
			if( ok ) {
				break;
			}
			dialog.setValue( JOptionPane.CANCEL_OPTION );
			dialog.setVisible( true );
		}
		
		int value = dialog.getValue();
		dialog.dispose();
		return value;
	}
	
    /**
     * Depth-first search. A matching component is collected and not searched inside. Pass null to
     * start a new list; the list used is returned.
     */
    public static ArrayList findChildComponents( Container container, Class cls, ArrayList list ) {
        if( list == null ) {
            list = new ArrayList();
        }
        int n = container.getComponentCount();
        for( int i=0; i<n; i++ ) {
            Component comp = container.getComponent(i);
            if( cls.isInstance(comp) ) {
                list.add(comp);
            }
            else if( comp instanceof Container ) {
                list = findChildComponents( (Container)comp, cls, list );
            }
        }
        
        return list;
    }
}
