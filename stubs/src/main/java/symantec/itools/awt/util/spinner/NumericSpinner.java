/*
 * Keeps current inside min..max and copies it into the text field after every change. The arrow
 * buttons repeat while held, step by one and silently ignore any step past a bound. Enter parses
 * the field and restores the old text on bad or out-of-range input. Moving a bound past current
 * clamps current without firing an event; only steps and an accepted Enter fire one.
 */
package symantec.itools.awt.util.spinner;

import java.awt.AWTEventMulticaster;
import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;

import symantec.itools.awt.DirectionButton;

/**
 * Stand-in for the old Symantec Visual Cafe AWT number spinner (no Maven artifact): a text field
 * with up and down arrow buttons that step an integer between a minimum and a maximum. Each step
 * (or Enter in the field) sends an ActionEvent. Setting a bound or value that breaks
 * min <= current <= max is vetoed with PropertyVetoException.
 */
public class NumericSpinner extends Panel {

  static final long serialVersionUID = 1L;

  private int min = 0;
  private int max = 10;
  private int current = 0;
  private final TextField field = new TextField("0", 4);
  private final DirectionButton up = new DirectionButton(DirectionButton.UP);
  private final DirectionButton down = new DirectionButton(DirectionButton.DOWN);
  private transient ActionListener actionListener;

  public NumericSpinner() {
    super(new BorderLayout());
    Panel arrows = new Panel(new GridLayout(2, 1));
    arrows.add(up);
    arrows.add(down);
    add(field, BorderLayout.CENTER);
    add(arrows, BorderLayout.EAST);
    up.setNotifyWhilePressed(true);
    down.setNotifyWhilePressed(true);
    up.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) { step(1); }
    });
    down.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) { step(-1); }
    });
    field.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        try {
          setCurrent(Integer.parseInt(field.getText().trim()));
        } catch (NumberFormatException ex) {
          field.setText(String.valueOf(current));
          return;
        } catch (PropertyVetoException ex) {
          field.setText(String.valueOf(current));
          return;
        }
        fireAction();
      }
    });
  }

  private void step(int by) {
    int next = current + by;
    if (next < min || next > max)
      return;
    current = next;
    field.setText(String.valueOf(current));
    fireAction();
  }

  private void veto(String property, int value, String why) throws PropertyVetoException {
    throw new PropertyVetoException(why,
        new PropertyChangeEvent(this, property, null, Integer.valueOf(value)));
  }

  public void setMin(int min) throws PropertyVetoException {
    if (min > max)
      veto("min", min, "minimum " + min + " above maximum " + max);
    this.min = min;
    if (current < min) {
      current = min;
      field.setText(String.valueOf(current));
    }
  }

  public void setMax(int max) throws PropertyVetoException {
    if (max < min)
      veto("max", max, "maximum " + max + " below minimum " + min);
    this.max = max;
    if (current > max) {
      current = max;
      field.setText(String.valueOf(current));
    }
  }

  public void setCurrent(int value) throws PropertyVetoException {
    if (value < min || value > max)
      veto("current", value, value + " outside " + min + ".." + max);
    current = value;
    field.setText(String.valueOf(current));
  }

  public int getCurrent() {
    return current;
  }

  public String getCurrentText() {
    return field.getText();
  }

  public void setEnabled(boolean enabled) {
    super.setEnabled(enabled);
    field.setEnabled(enabled);
    up.setEnabled(enabled);
    down.setEnabled(enabled);
  }

  public synchronized void addActionListener(ActionListener l) {
    actionListener = AWTEventMulticaster.add(actionListener, l);
  }

  private void fireAction() {
    ActionListener l = actionListener;
    if (l != null)
      l.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, String.valueOf(current)));
  }
}
