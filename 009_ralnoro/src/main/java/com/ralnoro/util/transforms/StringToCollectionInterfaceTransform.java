package com.ralnoro.util.transforms;

import com.ralnoro.collection.Collection;
import com.ralnoro.collection.CollectionInterface;
import com.ralnoro.io.ObjectTokenizer;
import com.ralnoro.util.EventGateInterface;
import com.ralnoro.util.Util;

import java.io.IOException;
import java.io.StringReader;

/**
 * Turns a String containing comma or other delimiter separated values into a CollectionInterface
 * of those values.
 */
public class StringToCollectionInterfaceTransform implements TransformInterface
{
	static final long serialVersionUID = 5919455578835003294L;
	private char delimiter;
	/**
	 * When set, every call empties and refills this same instance and returns it, so results of
	 * earlier calls change.
	 */
	private CollectionInterface collection = null;
	protected static char defaultDelimiterChar()
	{
		return Util.getListDelimiterChar();
	}


	public final static StringToCollectionInterfaceTransform defaultInstance =
		new StringToCollectionInterfaceTransform();
        
        /**
         * The type of CollectionInterface to create for the transformer to populate
         * when no collection was given. When null, a Collection is created.
         */
        public Class collectionClass;
        
	public StringToCollectionInterfaceTransform()
	{
		this(defaultDelimiterChar(),null);
	}

	public StringToCollectionInterfaceTransform(char delim)
	{
		this(delim,null);
	}

	public StringToCollectionInterfaceTransform(char delim,CollectionInterface ci)
	{
          super();
          this.delimiter = delim;
          this.collection = ci;
        }

	public Object transform(Object obj) throws TransformException
	{
		// fill the given collection if there is one, otherwise a new one
		if(collection == null)
                {
                  CollectionInterface ci =  newCollection();
                  return transform(ci, (String)obj);
                }
		else
                {
                  return transform(collection,(String)obj);
                }
		
	}
        
        protected CollectionInterface newCollection()
        {
          try
          {
            // collectionClass must name a CollectionInterface with a no-argument constructor. Any
            // failure, including a wrong type, becomes IllegalStateException.
            if(collectionClass == null)
               return new Collection();
            
            return (CollectionInterface)collectionClass.newInstance();
          }
          catch(Exception ex)
          {
            throw new IllegalStateException(ex.getMessage());
          }          
        }
        

	public CollectionInterface transform(CollectionInterface c,String inString) throws TransformException
	{
		// need to convert the delimiter char to a string for the tokenizer
		String delim = new StringBuffer().append("").append(delimiter).toString();
		boolean more_tokens = true;

		// Events are disabled for the whole rebuild, and the finally block re-enables them even
		// when parsing throws.
		EventGateInterface ng = (c instanceof EventGateInterface) ? (EventGateInterface)c : null;
		try
		{
			ObjectTokenizer tok = new ObjectTokenizer(new StringReader(inString));
			int token = 0;
			if(ng != null) ng.disableEvents(); 			// batch the removeAll and adds
			// Earlier contents are dropped, so the result holds only the parsed values.
			c.removeAll();

			// -1 is end of input, -600 an object token
			while (more_tokens && token != -1)
			{
				token = tok.nextObject(delim,true);

				// A delimiter with no object before it adds null. For example, "a,,b" with a comma
				// delimiter gives a, null, b. A trailing delimiter adds nothing.
				boolean is_string = (token != delimiter) && (token == -600); // we won't get in here if token == -1
				boolean is_comma = (token == delimiter);
				if (is_string || is_comma)
				{
					Object obj = (is_string) ? tok.getLastObject() : null;
					c.add(obj);
					if(is_string) token = tok.nextToken();
					// After a value, only the end of input or the delimiter may follow. This
					// IllegalArgumentException is not wrapped, because only IOException becomes
					// TransformException.
					if(token != -1 && token != delimiter) throw new IllegalArgumentException("token = "+(token)+", "+tok.nval+", "+tok.sval+", delimiter = "+((int)delimiter));
				}
				else
				{
					more_tokens = false;
				}
			}
			return c;
		}
		catch(IOException ioe) { throw new TransformException(ioe.getMessage()); }
		finally
		{
			if(ng != null) ng.enableEvents();
		}
	}
}
