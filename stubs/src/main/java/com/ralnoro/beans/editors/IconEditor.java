package com.ralnoro.beans.editors;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyEditorSupport;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;

/**
 * Stand-in for the maker's bean library icon editor (not available): a property editor for an
 * Icon. As text the value is the image file name (an ImageIcon's description); setting a file
 * name loads the image. Its custom editor is a button that picks an image file.
 */
public class IconEditor extends PropertyEditorSupport {

  public String getAsText() {
    Object v = getValue();
    if (v instanceof ImageIcon)
      return ((ImageIcon) v).getDescription();
    return v == null ? "" : v.toString();
  }

  public void setAsText(String text) throws IllegalArgumentException {
    if (text == null || text.trim().length() == 0) {
      setValue(null);
      return;
    }
    File f = new File(text.trim());
    if (!f.isFile())
      throw new IllegalArgumentException("no image file " + text);
    setValue(new ImageIcon(f.getPath(), f.getPath()));
  }

  public boolean supportsCustomEditor() {
    return true;
  }

  public Component getCustomEditor() {
    final JButton button = new JButton("...");
    button.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        JFileChooser chooser = new JFileChooser();
        if (chooser.showOpenDialog(button) == JFileChooser.APPROVE_OPTION)
          setAsText(chooser.getSelectedFile().getPath());
      }
    });
    return button;
  }
}
