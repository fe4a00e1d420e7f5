/*
 * Provides a dialog entry field that mostly checks numbers against an inclusive range before
 * committing them, plus static helpers that parse and print numbers in both dot-decimal and locale
 * style. The flags commit and error tie the handlers together. commitEdit sets them. Focus gain
 * clears them. Focus loss uses them to skip or force validation, and an Enter action closes the
 * dialog only when error is clear.
 */
package com.ralnoro.graphics.sgdesigner;

import com.ralnoro.graphics.sg.ui.SGDialog;
import com.ralnoro.text.Message;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.Format;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JOptionPane;
import javax.swing.text.DateFormatter;
import javax.swing.text.DefaultFormatter;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.InternationalFormatter;
import javax.swing.text.NumberFormatter;

public class DesignerTextField extends JFormattedTextField implements ActionListener
{
   /**
    * When this is null, commitEdit treats the field as plain text; only the three-argument
    * constructor and setFormat set it.
    */
   Format format = null;
   protected boolean error = false;
   protected boolean commit = false;
   /**
    * Inclusive bounds used only on the formatted path; the other constructors leave both at 0.
    */
   double min,max;

   public DesignerTextField(Format f, double min, double max)
   {
      super(f);
      this.min = min;
      this.max = max;
      format = f;
      if (f instanceof NumberFormat)
      {
         NumberFormat nf = (NumberFormat) f;
         // Grouping is off so values are written without thousands separators.
         nf.setGroupingUsed(false);
      }
      addActionListener(this);
   }

   public DesignerTextField()
   {
      super();
      addActionListener(this);
   }

   public DesignerTextField(String text)
   {
      super(text);
      addActionListener(this);
   }

   public void setFormat(Format f)
   {
      format = f;
      if (f instanceof NumberFormat)
      {
         NumberFormat nf = (NumberFormat) f;
         nf.setGroupingUsed(false);
      }
      setFormatterFactory(getDefaultFormatterFactory(f));
   }

   /**
    * Shared locale-default number format without grouping, used by all static helpers.
    */
   static final NumberFormat nf;
   static
   {
      nf = NumberFormat.getInstance();
      nf.setGroupingUsed(false);
   }

   public static boolean isNumber(String value) {
      return !Double.isNaN(getDoubleValue(value));
   }

   /**
    * Dot-decimal text is tried first, then the locale format; e.g. where comma is the decimal
    * sign, "1,5" fails the first step and gives 1.5 from the second. Empty or unparseable text
    * gives NaN.
    */
   public static double getDoubleValue(String value) {
      value = value.trim();
      
      // return NaN if empty string
      if (value.length() == 0)
         return Double.NaN;

      // first try parsing as DOUBLE style
      try {
         return Double.parseDouble(value);
      } catch (NumberFormatException ex) {
      }

      // then try parsing as INTERNATIONAL style
      ParsePosition p = new ParsePosition(0); 
      Object num = nf.parse(value, p);
      // The locale parse must consume the whole string: "12abc" stops at index 2, and a failed
      // parse stays at 0, so both give NaN.
      if (p.getIndex() == value.length())
         return ((Number)num).doubleValue();
      return Double.NaN;
   }

   public static String getNLDoubleString(double val)
   {
      return nf.format(val);
   }
   
   /**
    * Returns null instead of a string when the text is not a number.
    */
   public static String getNLDoubleString(String value) {
      double dval = getDoubleValue(value);
      if (Double.isNaN(dval)) {
          return null;
      } else {
          return nf.format(dval);
      }
   }

   public static String getENDoubleString(String value) {
      double dval = getDoubleValue(value);
      return Double.toString(dval);
   }
   
   public static String getENIntegerString(String value) {
      double dval = getDoubleValue(value);
      if (Double.isNaN(dval)) {
         return "NaN";
      } else {
         // The cast truncates toward zero, e.g. "3.9" gives "3" and "-3.9" gives "-3".
         return Integer.toString((int)dval);
      }
   }

   /**
    * Picks a formatter matching the kind of format or value; for a Number the edit formatter shows
    * at most one fraction digit.
    */
   private AbstractFormatterFactory getDefaultFormatterFactory(Object type)
   {
      if (type instanceof DateFormat) {
         return new DefaultFormatterFactory(new DateFormatter((DateFormat) type));
      } else if (type instanceof NumberFormat) {
         return new DefaultFormatterFactory(new NumberFormatter((NumberFormat) type));
      } else if (type instanceof Format) {
         return new DefaultFormatterFactory(new InternationalFormatter((Format) type));
      } else if (type instanceof Date) {
         return new DefaultFormatterFactory(new DateFormatter());
      } else if (type instanceof Number) {
         AbstractFormatter displayFormatter = new NumberFormatter();
         ((NumberFormatter)displayFormatter).setValueClass(type.getClass());
         AbstractFormatter editFormatter = new NumberFormatter(new DecimalFormat("#.#"));
         ((NumberFormatter)editFormatter).setValueClass(type.getClass());
         return new DefaultFormatterFactory(displayFormatter, displayFormatter, editFormatter);
      } else {
         return new DefaultFormatterFactory(new DefaultFormatter());
      }
   }

   public void commitEdit()
   {
      // Once a commit or an error has been handled, further calls do nothing until focus is gained
      // again.
      if (commit)
         return;

      if (format != null)    // numeric formatted text field
      {
         double d = 0;
         String str = getText();
         try
         {
            // Unparseable text gives NaN rather than an exception; NaN fails both range tests
            // below, so it is reported as an error.
            d = getDoubleValue(str);
            // Single-character text such as "5" is rewritten as "5.0" before committing.
            if (str.length() == 1)
            {
               str = Double.toString(d);
               setText(str);
            }
            // The superclass commit parses with the installed formatter and can throw
            // ParseException.
            if ((d >= min) && (d <= max))
               super.commitEdit();
            else
               error = true;
         }
         catch (NumberFormatException nfe) {
            error = true;
         }
         catch (ParseException pe) {
            error = true;
         }

         if (error)
         {
            // Restores the display of the last committed value.
            setText(format.format((Number) getValue()));
            // Set before the modal message appears, so the focus loss that the message causes
            // returns early in processFocusEvent.
            commit = true;
            String rbKey1 = RB.getStringResource("Valuemustbe.fmt.txt");
            String m1 = Message.format(rbKey1,
                    new Object [] {Character.valueOf('\u2265'),
                        format.format(Double.valueOf(min)),
                        Character.valueOf('\u2264'),
                        format.format(Double.valueOf(max))});
            String item = RB.getStringResource("InvalidValueErrorMSGTITLE.txt");
            JOptionPane.showMessageDialog(this, m1, item, JOptionPane.ERROR_MESSAGE);
            return;
         }
         // The committed value is replaced by a Double of the parsed text.
         setValue(new Double(d)) ;
      }
      else
         setValue(getText());   // string formatted text field.

      commit = true;
   }

   public void processFocusEvent(FocusEvent fe)
   {
      Component nextComponent = fe.getOppositeComponent();
      int id = fe.getID();

      // On focus gain the caret moves to the end, both flags are cleared so the next edit is
      // checked again, and insert mode is turned on.
      if (id == FocusEvent.FOCUS_GAINED)
      {
         super.processFocusEvent(fe);
         getCaret().setDot(getText().length());
         commit = false;
         error = false;
         
         // edit in insert mode
         if (getFormatter() != null) {
            ((DefaultFormatter) getFormatter()).setOverwriteMode(false);
         }
         return;   
      }

      // After a commit or error has been handled, focus loss skips all processing.
      if (commit)
         return;

      // Focus moving to anything but a button gets normal processing, which can commit the edit.
      if (!(nextComponent instanceof JButton))
         super.processFocusEvent(fe);
      else
      {
         String cmd = ((JButton)nextComponent).getActionCommand();
         // Moving to a Cancel button returns without superclass processing, so the edit is not
         // committed and no error is shown.
         if (cmd.equalsIgnoreCase("cancel"))
            return;

         super.processFocusEvent(fe);

         // If the processing above flagged an error, focus is taken back.
         if (error)
            requestFocus();
      }
   }

   public void actionPerformed(ActionEvent e)
   {
      // Enter closes the enclosing dialog only when no error is pending; an SGDialog first gets
      // its value set to 0.
      if (!error)
      {
         Container f = getTopLevelAncestor();
         if (f instanceof SGDialog)
         {
            ((SGDialog)f).setValue(0);
         }
         if (f != null)
         {
            JDialog dlg = (JDialog) f;
            dlg.dispose();
         }
      }
      else
         requestFocus();
   }
}
