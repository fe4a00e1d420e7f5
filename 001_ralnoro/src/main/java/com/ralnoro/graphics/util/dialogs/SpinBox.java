package com.ralnoro.graphics.util.dialogs;

import com.ralnoro.graphics.util.ods.ResourceLoader;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.ResourceBundle;
import java.util.Vector;

import symantec.itools.awt.DirectionButton;

/** Spin box component. Registered action listeners are notified when the value
  * of this spin box changes. */
   public class SpinBox extends Container
{
   DirectionButton upButton;
   DirectionButton downButton;
   TextField input;

   Dimension oldSize = null;
   int minValue = 0;
   int maxValue = 100;
   int currentValue = 0;
   boolean setupComplete = false;

      /** Spin box resource bundle for internationalization */
   protected ResourceBundle rb = null;
   
   /** Construct a spin box with a starting value.  Adds a text box and two buttons on top of each
     * other.
     * @param currentVal Starting value of the spin box
     * @param resource Resource bundle to use for internationalization */
      public SpinBox(int currentVal, ResourceBundle resource)
   {
      rb = resource;

         // use a border layout and have input text field in the center and
         // the buttons on the EAST
      setLayout(new BorderLayout());

      input = new TextField();
      input.addActionListener(new SpinBoxTextListener());

      upButton = new DirectionButton(2);
      downButton = new DirectionButton(3);

         // add the text field in the center and the buttons to the east
         // buttons are added to a panel so they will have a grid layout and
         // be the same size
      add(input);
      Panel p = new Panel(new GridLayout(2,1));
      p.add(upButton);
      p.add(downButton);
      add(p, BorderLayout.EAST);

         // set the initial value
      currentValue = currentVal;
      // Widen the range so the starting value always lies inside it, e.g. a start of 150 raises
      // the maximum to 150 and a start of -5 lowers the minimum to -5.
      maxValue = Math.max(currentValue,maxValue);
      minValue = Math.min(currentValue,minValue);
      input.setText(currentValue + "");
      setupControls();

         // add action listeners for buttons
      upButton.addActionListener(new DirectionButtonListener());
      downButton.addActionListener(new DirectionButtonListener());
   }

      /** Initialize the control sizes and states */
      private void setupControls()
   {
      oldSize = getSize();

         // set the background color of the text field to white
      input.setBackground(Color.white);

         // make the buttons half the height of the spin box (square)
      int halfHeight = (int)((double)oldSize.height/2.0);

      // Both buttons get a square side of half the current height, truncated, e.g. a height of 25
      // gives 12 x 12.
      upButton.setSize(halfHeight,halfHeight);
      downButton.setSize(halfHeight,halfHeight);

         // enable or disable the appropriate buttons
      if (currentValue == maxValue) upButton.setEnabled(false);
      else if (currentValue == minValue) downButton.setEnabled(false);

         // set the buttons to report while they are held down
      try
      {
         // Any exception from these calls is ignored and the buttons keep their defaults. Only the
         // up button is given the 400 delay.
         upButton.setNotifyWhilePressed(true);
         downButton.setNotifyWhilePressed(true);
         upButton.setNotifyDelay(400);
      }
      catch (Exception e) {/*do nothing*/}

   }

      /** Returns this spin box's preferred size
        * @return Spin box's preferred size */
      public Dimension getPreferredSize()
   {
      // The preferred size is whatever size has already been set on the spin box.
      return getSize();
   }

      /** Enables or disables the spin box (text field and buttons)
        * @param isIt is the spin box to be enabled? */
      public void setEnabled(boolean isIt)
   {
      super.setEnabled(isIt);
      upButton.setEnabled(isIt);
      downButton.setEnabled(isIt);
      input.setEnabled(isIt);

         // if the component is being enabled -- check the current
         // value to prevent the value from being set outside of bounds
      if (isIt)
      {
         // These use <= and >= rather than equality, so a value already past a bound still
         // disables the button that would move it further out.
         if (currentValue <= minValue)
         {
            downButton.setEnabled(false);
         }

         if (currentValue >= maxValue)
         {
            upButton.setEnabled(false);
         }
      }
   }

      /** Paint the component onto the given graphics context.
        * This is overridden to set up the controls again before painting. */
   public void paint(Graphics g)
   {
      // This compares Dimension references, not widths and heights, so setupControls runs whenever
      // getSize returns a different object.
      if (oldSize != getSize())
      {
         setupControls();
      }

      super.paint(g);
   }

      /** Sets the minimum allowed in the spin box.
        * @param min The allowed minimum value */
      public void setMinimum(int min)
   {
      // This does not check currentValue against the new bound or change the button states. That
      // happens on the next setEnabled(true), text entry or button step.
      minValue = min;
   }

      /** Returns the minimum allowed value
        * @return The allowed minimum value of the box */
      public int getMinimum()
   {
      return minValue;
   }

      /** Sets the maximum allowed in the spin box.
        * @param max The allowed maximum value */
      public void setMaximum(int max)
   {
      maxValue = max;
   }

      /** Returns the maximum allowed value
        * @return The allowed maximum value of the box */
      public int getMaximum()
   {
      return maxValue;
   }

      /** Returns the integer value currently in the text field of the spin box
        * @return Integer value currently typed in text field */
      public int getValue()
   {
      // If the text cannot be parsed, the last stored value is returned and the exception is
      // printed to standard output. No range check is made, and the parsed value replaces
      // currentValue.
      Integer tempValue = new Integer(currentValue);
      try
      {
         tempValue = new Integer(input.getText());
      }
      catch (Exception e)
      {
         System.out.println(e);
      }

      currentValue = tempValue.intValue();
      return currentValue;
   }

      /** Sets the value of text field in the spin box
        * @param val Value to set the spin box text field */
      public void setValue(int val)
   {
      // There is no range check and no action event here; the buttons follow the new value.
      currentValue = val;
      input.setText(currentValue+"");
      upButton.setEnabled(isEnabled() && currentValue < maxValue);
      downButton.setEnabled(isEnabled() && currentValue > minValue);
   }

   protected Vector actionListeners = new Vector();


      /** Add the given listener to this spin box's action listener list.
        * @param l Object listening for action events from this component */
      public void addActionListener (ActionListener l)
   {
      // A listener is added only once; contains compares with equals.
      if (!actionListeners.contains (l)) actionListeners.addElement (l);
   }


      /** Remove ActionListener from this object's ActionListener list
        * @param l Action listener to remove from this object's list */
      public void removeActionListener (ActionListener l)
   {
      actionListeners.removeElement (l);
   }


      /** Fire appropriate event when the components state is changed */
      protected void fireActionEvent ()
   {
      // Each listener gets its own ActionEvent with id 0 and a null command.
      for (int i = 0; i < actionListeners.size (); i++)
      {
         ((ActionListener) actionListeners.elementAt (i)).actionPerformed (new ActionEvent (this, 0, null));
      }
   }

      /** Inner class which handles actions for the text field of the spin box */
      class SpinBoxTextListener implements ActionListener
   {
         /** Text field action event. Validates the typed value against the allowed range.
           * @param evt Parameter passed from the text field */
      public void actionPerformed(ActionEvent evt)
      {
         // Unparsable text falls back to the current value, so the range checks below still see a
         // valid number.
         int value = currentValue;
         try
         {
            value = (new Integer(input.getText())).intValue();
         }
         catch (NumberFormatException e)
         {
            String format = ResourceLoader.getResourceString(rb,
                  "SpinBox.invalidIntegerError.fmt.txt",
                  "{0} is an invalid integer.");
            MessageFormat message = new MessageFormat(format);
            System.err.println(message.format(new Object[] { input.getText() }));
         }
         // Out-of-range input reverts to the previous value, e.g. with a maximum of 100, typing
         // 150 restores the old number.
         if (value > maxValue)
         {
            String format = ResourceLoader.getResourceString(rb,
                  "SpinBox.MaxValueError.fmt.txt",
                  "{0} is greater than the maximum allowed value of {1, number, integer}.");
            MessageFormat message = new MessageFormat(format);
            System.err.println(message.format(new Object[] { input.getText(),
                  new Integer(maxValue) }));
            value = currentValue;
         }
         else if (value < minValue)
         {
            String format = ResourceLoader.getResourceString(rb,
                  "SpinBox.MinValueError.fmt.txt",
                  "{0} is less than the minimum allowed value of {1, number, integer}.");
            MessageFormat message = new MessageFormat(format);
            System.err.println(message.format(new Object[] { input.getText(),
                  new Integer(minValue) }));
            value = currentValue;
         }

         // Disable only the button that points past a reached bound and re-enable the other one.
         if (value == minValue)
         {
            downButton.setEnabled(false);
            if (!upButton.isEnabled())
               upButton.setEnabled(true);
         }
         else if (value == maxValue)
         {
            upButton.setEnabled(false);
            if (!downButton.isEnabled())
               downButton.setEnabled(true);
         }
         else
         {
            if (!upButton.isEnabled())
               upButton.setEnabled(true);
            if (!downButton.isEnabled())
               downButton.setEnabled(true);
         }
         // Rewrite the text in normal form, e.g. "07" becomes "7", and restore the old number
         // after rejected input.
         input.setText(value+"");
         // The event fires only on a real change. The text is already set, so listeners calling
         // getValue see the new value.
         if (currentValue != value)
         {
            fireActionEvent();
         }
         currentValue = value;
      }
   }

      /** Inner class which handles actions automatically for the buttons of the spin box */
      class DirectionButtonListener implements ActionListener
   {
         /** Component button pressed event. First determines which button was pressed, then
           * increases or decreases as the case may be. Also enables and disables buttons as necessary.
           * Sets the value of the text field to this new value.
           * @param evt Parameter passed from the pressed button */
      public void actionPerformed(ActionEvent evt)
      {
         // The cast assumes only DirectionButtons are registered with this listener.
         DirectionButton source = (DirectionButton)evt.getSource();

         if (source == upButton)
         {
            // No bound check is made before stepping. The step relies on the up button being
            // disabled once currentValue equals maxValue.
            currentValue++;
            if (currentValue == maxValue)
            {
               upButton.setEnabled(false);
            }
            if (!downButton.isEnabled())
            {
               downButton.setEnabled(true);
            }
         }
         else if (source == downButton)
         {
            currentValue--;
            if (currentValue == minValue)
            {
               downButton.setEnabled(false);
            }

            if (!upButton.isEnabled())
            {
               upButton.setEnabled(true);
            }
         }
         input.setText(currentValue+"");
         // This fires on every step, including repeats while a button is held.
         fireActionEvent();
      }
   }
}
