// Stand-in for the maker's help viewer client: hands out the help viewer. Topics are HTML pages
// on the class path at help/<helpSet>/<topic>.html; a missing page is reported as such.
package com.ralnoro.swing.util;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.net.URL;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;

public class SASHelpFactory {

    private static final SASHelp HELP = new SASHelp() {
        public void enableHelpOnClick(final JComponent component, final String helpSet, final String topic) {
            AbstractAction show = new AbstractAction() {
                public void actionPerformed(ActionEvent e) {
                    showTopic(component, helpSet, topic);
                }
            };
            if (component instanceof AbstractButton)
                ((AbstractButton) component).addActionListener(show);
            component.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
                .put(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0), "help");
            component.getActionMap().put("help", show);
        }
    };

    public static SASHelp getSASHelp() {
        return HELP;
    }

    static void showTopic(Component parent, String helpSet, String topic) {
        URL url = SASHelpFactory.class.getResource("/help/" + helpSet + "/" + topic + ".html");
        if (url == null) {
            JOptionPane.showMessageDialog(parent, "No help page for " + helpSet + "/" + topic + ".",
                                          "Help", JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        try {
            JEditorPane pane = new JEditorPane(url);
            pane.setEditable(false);
            JScrollPane sp = new JScrollPane(pane);
            sp.setPreferredSize(new java.awt.Dimension(480, 360));
            JOptionPane.showMessageDialog(parent, sp, "Help", JOptionPane.PLAIN_MESSAGE);
        } catch (java.io.IOException e) {
            JOptionPane.showMessageDialog(parent, e.getMessage(), "Help", JOptionPane.ERROR_MESSAGE);
        }
    }
}
