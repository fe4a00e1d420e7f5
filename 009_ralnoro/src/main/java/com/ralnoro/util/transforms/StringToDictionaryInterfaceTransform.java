package com.ralnoro.util.transforms;

import com.ralnoro.collection.Dictionary;
import com.ralnoro.collection.DictionaryInterface;
import com.ralnoro.io.ObjectTokenizer;
import com.ralnoro.util.EventGateInterface;
import com.ralnoro.util.Util;

import java.io.IOException;
import java.io.StringReader;

/**
 * Turns a String containing comma or other delimiter separated key/value pairs into a DictionaryInterface
 * of those pairs.
 */
public class StringToDictionaryInterfaceTransform implements TransformInputOutputInterface
{
	static final long serialVersionUID = 5919455578835003294L;

	private char delimiter;
	private char separator;

	protected static char defaultDelimiterChar()
	{
		return Util.getListDelimiterChar();
	}

	public final static StringToDictionaryInterfaceTransform defaultInstance =
		new StringToDictionaryInterfaceTransform();

	/**
	 * When null, a Dictionary is created. Otherwise it must name a DictionaryInterface with a
	 * no-argument constructor, and failures become IllegalStateException.
	 */
	public Class dictionaryClass;
        
	public StringToDictionaryInterfaceTransform()
	{
          this(defaultDelimiterChar(),'=');
	}

	public StringToDictionaryInterfaceTransform(char delim)
	{
          this(delim,'=');
	}

	public StringToDictionaryInterfaceTransform(char delim,char sep)
	{
		delimiter = delim;
		separator = sep;
	}

	public Object transform(Object obj) throws TransformException
	{
		String str = (String)obj;
		// Every call fills a freshly created dictionary.
		return transform(newDictionary(), str);
	}
	
        
        protected DictionaryInterface newDictionary()
        {
          try
          {
            if(dictionaryClass == null)
               return new Dictionary();
            
            return (DictionaryInterface)dictionaryClass.newInstance();
          }
          catch(Exception ex)
          {
            throw new IllegalStateException(ex.getMessage());
          }          
        }
        

	public DictionaryInterface transform(DictionaryInterface d,String str) throws TransformException
	{
		// A null dictionary or string returns d as given, with its contents untouched.
		if(d == null || str == null) return d;

		ObjectTokenizer tok = new ObjectTokenizer(new StringReader(str));
		int token = 0;
		// the delimiter and separator chars as a string for the tokenizer
		String delim = new StringBuffer().append("").append(delimiter).append(separator).toString();

		EventGateInterface ng = (d instanceof EventGateInterface) ? (EventGateInterface)d : null;
		try
		{
			// Events stay disabled while the dictionary is cleared and refilled, and the finally
			// block re-enables them.
			if(ng != null) ng.disableEvents(); // batch the removeAll and adds
			d.removeAll();

			// -1 is end of input, -600 an object token
			while (token != -1)
			{
				token = tok.nextObject(delim,true);
				if(token == -1) break;
				// Each entry must start with a key object, so a leading delimiter or separator is
				// rejected.
				if(token != -600) throw new IllegalArgumentException();

				Object key = tok.getLastObject();
				Object value = null;

				token = tok.nextToken();

				// a separator means a value follows the key
				if(token == separator)
				{
					token = tok.nextObject(delim,true); // get value token

					// A separator with nothing after it, as in "a=,b", stores key a with a null
					// value.
					if(token == -600)
					{
						value = tok.getLastObject();
						token = tok.nextToken(); // flush delim
					}

					if(token != -1 && token != delimiter) throw new IllegalArgumentException();
					d.set(key,value);
				}
				else
				{
					// A key with no separator, as in "a,b", maps to null.
					d.set(key,value);
					if(token != -1 && token != delimiter) throw new IllegalArgumentException();
				}
			}
			return d;
		}
		catch(IOException ex)
		{
			System.out.println(ex);
			ex.printStackTrace();
			throw new TransformException(ex.getMessage());
		}
		catch(Exception ex) { System.out.println(ex); ex.printStackTrace(); throw new TransformException(ex.getMessage()); }
		finally
		{
			if(ng != null) ng.enableEvents();
		}
	}

	static Class stringClass,dictionaryInterfaceClass;

	/**
	 * Get the class of objects which this transform accepts as input
	 */
	public Class getInputClass()
	{
		return (stringClass == null) ? stringClass = loadClass("java.lang.String") : stringClass;
	}

	/**
	 * Get the class of objects which this transform returns which are compatible with the value returned by transform
	 */
	public Class getOutputClass()
	{
		return (dictionaryInterfaceClass == null) ? dictionaryInterfaceClass = loadClass("com.ralnoro.collection.DictionaryInterface") : dictionaryInterfaceClass;
	}

  /** loadClass - uses Class.forName to load a class given its name.
    */
   static Class loadClass( String className )
   {
      try
      {
         return Class.forName( className );
      }
      catch( ClassNotFoundException e )
      {
         throw new NoClassDefFoundError( e.getMessage() );
      }
   }
}
