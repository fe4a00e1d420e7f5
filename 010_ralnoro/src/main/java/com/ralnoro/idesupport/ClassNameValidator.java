package com.ralnoro.idesupport;

import com.ralnoro.GlobalInfoTable;
import com.ralnoro.text.Message;
import com.ralnoro.util.validators.Validator;

/**
 * ClassNameValidator - This is a Validator that checks to see whether
 * the input String names a Java class that can be loaded.
 * Empty or blank Strings are accepted.
 */

public class ClassNameValidator extends Validator
{

  /**
   * Message codes. INVALID_CLASS and ONLY_STRING index the messages list, so they must follow the
   * order used in createValidationMessages.
   */
  protected static final String invalidClass = "ClassNameValidator.invalidClass";

  protected static final String onlyString = "ClassNameValidator.onlyString";

  protected static final int INVALID_CLASS = 0;

  protected static final int ONLY_STRING = 1;

  /**
   * Validate the specified Object.
   * Returns true iff the specified Object is a String that is blank
   * or names a class that can be loaded.
   */
  public boolean validateValue( Object component, Object value )
  {
    if ( value instanceof String )
    {
      // Names that are empty or all whitespace are accepted without trying to load anything.
      if ( ( (String) value ).trim().equals( "" ) )
      {
        return true;
      }
      else
      {
        try
        {
          // Only ClassNotFoundException becomes a validation message. Any other error raised while
          // loading propagates to the caller.
          GlobalInfoTable.loadClass( ( (String) value ) );
          return true;
        }
        catch ( ClassNotFoundException ex )
        {
          setValidationMessage( (Message) messages.get( INVALID_CLASS ) );
          setValidationMessageCode( invalidClass );
        }
      }
    }
    else
    {
      setValidationMessage( (Message) messages.get( ONLY_STRING ) );
      setValidationMessageCode( onlyString );
    }
    return false;
  }

  /**
   * Order matters: index 0 is INVALID_CLASS and index 1 is ONLY_STRING.
   */
  public void createValidationMessages()
  {
    messages.add( newValidationMessage( "Invalid Java class or package name" ) );
    messages.add( newValidationMessage( "ClassNameValidator can only validate Strings" ) );
  }
}
