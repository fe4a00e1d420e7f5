package com.ralnoro.util.transforms;

import com.ralnoro.util.CharBuffer;

/**
 * A transform that echoes each character of an input <code>String</code> as a different character in
 * an output <code>String</code>.
 * For example, convert an entered password into a string of asterisks.
 * <br>When an <code>echoChar</code> is not specified, an asterisk is used as the
 * echo character.
 * <p>Example:
 * <ol><code>
 * JTextField textField = new JTextField("password");<br>
 * TransformedLabelUI transformedLabelUI = new TransformedLabelUI();<br>
 * transformedLabelUI.setTransform(EchoCharacterTransform.defaultInstance);<br>
 * textField.setUI(transformedLabelUI);
 * </code></ol>
 * @see com.ralnoro.util.transforms.TransformInterface
 */
public class EchoCharacterTransform implements TransformInterface{


 /**
  * May be changed after construction, even on the shared defaultInstance, and the change then
  * affects every user of that instance.
  */
 char _echoChar;

 /** Global access to a default instance of this use of this class. */
 public static final EchoCharacterTransform defaultInstance = new EchoCharacterTransform();

 /** Constructs a transform to echo the character, '*', for every input character.
 */
 public EchoCharacterTransform(){ this('*'); }

 /** Constructs a transform to echo the specified character for every input character.
 @param echoChar The character to echo.
 */
 public EchoCharacterTransform(char echoChar){ setEchoChar(echoChar); }

 /** Returns the echo character. */
 public char getEchoChar(){ return _echoChar; }

 /** Sets the echo character.
 @param echoChar The echo character.
 */
 public void setEchoChar(char echoChar){ _echoChar = echoChar; }

 /**
 * Each character of the input is echoed in the output.
 * <p>This is an inexpensive way to hide String objects such as passwords.
 * @param value A <code>String</code>.
 * @return A <code>String</code> having an equivalent number of the echo characters.
 */
 public Object transform(final Object value)
   throws TransformException{
   // Null passes through as null rather than becoming an empty string.
   if (value == null) return null;
   // Only Strings are accepted; any other type raises TransformException naming its actual class.
   if (! (value instanceof String))
	  throw new TransformException(
	"Input value is not of type String: "+value.getClass());
   final String val = (String)value;
   final char echoChar = getEchoChar();
   final CharBuffer cb = new CharBuffer();

   // The output length equals the input's char count: "secret" gives "******" with the default
   // '*'. A surrogate pair counts as two chars and so yields two echo characters.
   for (int i = 0, ii=val.length(); i<ii; i++){
	  cb.append(echoChar);
   }
   return cb.toString();
 }
}
