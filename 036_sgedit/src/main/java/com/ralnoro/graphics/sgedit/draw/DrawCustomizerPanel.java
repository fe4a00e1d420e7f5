package com.ralnoro.graphics.sgedit.draw;

import com.ralnoro.graphics.sg.ui.ColorGrabber;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.KeyEvent;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * Creates the GUI for editing a draw element
 */
public class DrawCustomizerPanel extends JPanel
{
  JPanel appPanel;
  DrawTextCustomizerPanel textPanel;
  PositionCustomizerPanel posPanel;
  SGDraw drawElement;

  /**
   * Given a draw element, create a tabbed customization panel for its
   * appearance, position and text, showing the given tab first.
   */
  public DrawCustomizerPanel(SGDraw ae, ColorGrabber cg, int tab)
  {
    // A 1x1 grid makes the single tabbed pane fill the panel.
    super(new GridLayout(1, 1));
    drawElement = ae;
    appPanel = new DrawAppearanceCustomizerPanel(ae, cg);
    posPanel = new PositionCustomizerPanel(drawElement);
    textPanel = new DrawTextCustomizerPanel(drawElement, cg);

    JTabbedPane tabbedPane = new JTabbedPane();
    tabbedPane.addTab(RB.getStringResource("appearance.txt"), appPanel);
    // Alt+1, Alt+2 and Alt+3 select tabs 0, 1 and 2.
    tabbedPane.setMnemonicAt(0, KeyEvent.VK_1);
    tabbedPane.addTab(RB.getStringResource("position.txt"), posPanel);
    tabbedPane.setMnemonicAt(1, KeyEvent.VK_2);
    tabbedPane.addTab(RB.getStringResource("text.txt"), textPanel);
    tabbedPane.setMnemonicAt(2, KeyEvent.VK_3);
    // tab must be 0 to 2, or the pane throws.
    tabbedPane.setSelectedIndex(tab);

    // Compound text disables the text tab and overrides the requested tab.
    if (drawElement.hasCompoundText())
    {
      tabbedPane.setEnabledAt(2, false);
      tabbedPane.setSelectedIndex(0);
    }

    int type = drawElement.getType();
    // The position tab is disabled for element types 8 and 7.
    if (type == 8 || type == 7)
    {
      tabbedPane.setEnabledAt(1, false);
    }

    add(tabbedPane);
    // The size is fixed only after all tabs exist, so it fits the largest one.
    Dimension sz = getPreferredSize();
    setMaximumSize(sz);
    setPreferredSize(sz);
    setSize(sz);
  }
}
