package com.ralnoro.util;

import com.ralnoro.GlobalInfoTable;
import com.ralnoro.collection.Dictionary;
import com.ralnoro.collection.StringCollection;
import com.ralnoro.text.Message;

import java.text.Format;

/**
 * 
 *  A string template with replaceable markers. Each marker starts
 *  with the marker character (by default "%") followed by a key whose
 *  value is looked up in the attached DictionaryInterface model
 *  (like Dictionary) and substituted into the text.
 *
 *  For instance, with the template
 *  "A very fast %color fox" the value stored under the key color
 *  replaces "%color". With "A very fast %colorred fox" the key
 *  colorred is looked up instead.
 *  To keep the key from capturing more characters than you need,
 *  use the open and close characters --
 *  Template template = new Template("A very fast %color() fox.");
 *  where % is the Marker character.
 *
 *  Between the open and close characters comma separated fields may
 *  be given: the first is used when the key has a value, the second
 *  when it has none. The fields may contain markers of their own.
 *
 *  A doubled marker character yields a single marker character
 *  in the text.
 *
 *  The text property fires a property change event
 *  when it changes. And
 *  the template property fires a property change event
 *  when it changes.
 *
 */
public class Template extends com.ralnoro.Component 
    implements com.ralnoro.lang.StringDataInterface,
               com.ralnoro.collection.ContentsChangedListener {
    static final String RB_KEY = "Template.";
    static final long serialVersionUID = -7640300770674352320L;

    private String submit_string= "";
    private String template_string= "";
    private boolean formatException = false;
    private StringCollection temp_string_array;
    public boolean hasInitialized;

    private String vdelimiter = "%";
    private char openc = '(';
    private char closec = ')';

    private transient String ddelimiter = vdelimiter + vdelimiter;

    private transient String open = new String( new char[] {openc});
    private transient String close = new String( new char[] {closec});


    /**
     * Constructor for the Template.
     */

    public Template(){
	initializeComponent();
        temp_string_array= new StringCollection();
    }

    /**
      * A Template constructor that accepts a String that is the value
      * of the template property.
      * 
      * @param templ The String value of the template property.
      */
    public Template( String templ){
        // this() must run first because it creates temp_string_array, which setTemplate fills
        // through processText.
        this();
        setTemplate( templ);
    }

    /**
      * A Template constructor that accepts a String that is the value
      * of the template property. And also an instance of DictionaryInterface.
      * 
      * @param templ The String value of the template property.
      * @param dlist An instance of DictionaryInterface.
      */
    public Template( String templ, com.ralnoro.collection.DictionaryInterface dlist) 
        throws IllegalArgumentException {
        this(templ, dlist,'%','(', ')');
    }

    /**
      * A Template constructor that accepts a String that is the value
      * of the template property. And also an instance of DictionaryInterface.
      * 
      * @param templ The String value of the template property.
      * @param dlist An instance of DictionaryInterface.
      * @param marker The marker character.
      * @param open The open character.
      * @param close The close character.
      */
    public Template( String templ, com.ralnoro.collection.DictionaryInterface dlist,
                     char marker, char open, char close)
    {
        this();
        // Marker, open and close are set before the template, so the first tokenizing uses them.
        // The dictionary is attached last. getText recomputes on every call, so text read later
        // reflects the dictionary's entries.
        setMarker(marker);
        setOpen(open);
        setClose(close);
        setTemplate( templ);
	attachDictionary(dlist);
    }

    /**
     * A null dictionary leaves the model unattached. One that is not a ModelInterface is refused
     * with IllegalArgumentException.
     */
    private void attachDictionary(com.ralnoro.collection.DictionaryInterface dlist)
    {
	if (dlist != null) {
	    if (!(dlist instanceof com.ralnoro.ModelInterface)) {
		throw new IllegalArgumentException(Message.format(
		    com.ralnoro.RB.getStringResource("ViewInterfaceSupport.","notModelInterface.ex.txt"),
		    getClass().getName()));
	    }
	    attachModel((com.ralnoro.ModelInterface) dlist);
	}
    }

    /*
     * A Template constructor that accepts a DictionaryInterface model as
     * input
     *
     * @param dlist A DictionaryInterface model
     */
    public Template( com.ralnoro.collection.DictionaryInterface dlist) 
        throws IllegalArgumentException {
        this();
	attachDictionary(dlist);
    }

    /**
     * Attaches a ModelInterface model to a Template
     * and adds the Template as a ContentsChangedListener
     * if the model is a source of ContentsChangedEvents
     *
     * @param m The model you want to attach
     */
    public void attachModel(com.ralnoro.ModelInterface m)
    {
	// Registering as a listener means every change to the model's contents recomputes the text and
	// fires a text change in contentsChanged.
	if (m instanceof com.ralnoro.collection.ContentsChangedSource) {
	    com.ralnoro.collection.ContentsChangedSource src =
		(com.ralnoro.collection.ContentsChangedSource) m;
	    
	    src.addContentsChangedListener(this);
	}
	super.attachModel(m);
    }

    /*
     * Clone of this object.
     *
     * @return A cloned version of this object.
     */
    public Object clone() throws CloneNotSupportedException {
        return (Template) super.clone();
    }

    public void contentsChanged(com.ralnoro.collection.ContentsChangedEvent evt) {
 	String old= submit_string;
 	processText();
 	firePropertyChange("text", old, submit_string);
    }

    /**
     * Detaches a ModelInterface model from a Template
     * and removes the Template as a ContentsChangedListener
     * if the model is a source of ContentsChangedEvents
     *
     * @param m The model you want to detach
     */
    public void detachModel(com.ralnoro.ModelInterface m)
    {
	if (m instanceof com.ralnoro.collection.ContentsChangedSource) {
	    com.ralnoro.collection.ContentsChangedSource src =
		(com.ralnoro.collection.ContentsChangedSource) m;
	    
	    src.removeContentsChangedListener(this);
	}
	super.detachModel(m);
    }

    /**
     * Returns up to three fields for the text between open and close. Without a comma, the whole
     * text is the first field.
     */
    private String[] findVarDelimiter(String newfield) {
        String[] fld_items= new String[3];
        int comma[]= Strings.positions(newfield, 0, -1,',');
        if (comma.length> 0) {
            int i= 0;
            while (i< 3) {
                String tmpfld[]= parseFields(newfield);
                switch(i) {
                    case 0:
                        fld_items[0]= tmpfld[0];
                        break;
                    case 1:
                        fld_items[1]= tmpfld[0];
                        break;
                    case 2:
                        fld_items[2]= tmpfld[0];
                        break;
                    default:
                        break;
                }
                i++;
                if (tmpfld[1]== null)
                    break;
                newfield= tmpfld[1];
            }
        } else {
            fld_items[0]= newfield;
        }
        for (int j= 0; j< 3; j++) {
            if (fld_items[j]!=null) {
                // A field holding two or more double quotes keeps only what lies between the first
                // and last quote, so "\"x\"" becomes x.
                int z[]= Strings.positions(fld_items[j], 0, -1,'"');
                if (z.length>= 2)
                    fld_items[j]= fld_items[j].substring( 
                    z[0]+1, z[z.length-1]);
            }
        }
        return fld_items;
    }

    /**
     * Names of the interfaces a model must implement.
     */
    static String requiredInterfacesString [] =
            {"com.ralnoro.collection.StaticDictionaryInterface"};
    /**
     * Return a Vector containing the fully 
     * qualified name(s) of the required interfaces.
     * 
     *  @return   Vector        Containing the names of 
     *                          required Interfaces.
     */
    public java.util.Vector getRequiredInterfaces() {
        java.util.Vector retval= new java.util.Vector(1);
        // The whole array is added as a single element.
        retval.addElement( requiredInterfacesString );
        return retval;
    }

    /**
     * pr: template
     *
     * The template is the String property with %tags. The tags are replaceable
     * meta language that need a com.ralnoro.collection.DictionaryInterface to
     * access the data to do the replacement to the String. This is an
      * example:
      * <br><br>
     * template= "A very fast %color() fox"<br><br>
     * <tt>where color</tt> is a key of the DictionaryInterface model.<br><br>
     * If you are assigning a 
     * <tt>template</tt><br><br>
     * or calling 
     * <tt>template.setTemplate()</tt> from a different thread, 
      * then use the Synchronized methods setTemplate(String templ) & getTemplate().
     *
     * @return String The String template
     */
    public synchronized String getTemplate() {
        return template_string;
    }

    /**
     * pr: text
     *
     * The text is the submitted text. The text that has undergone the proccesing
     * of an active template. If you are calling <tt>template.getText()</tt> from a different thread, 
     * then use the synchronized getText() method.
     *
     * @return java.lang.String The text that has undergone the proccesing
     * of a template.
     */
    public synchronized String getText() {
        // Recomputed on each call, so the result follows the current model contents even without a
        // contents event.
        processText();
        return submit_string;
    }

    /**
     * Method for initializing a widget; attaches the default dictionary
     * when no model is attached and it is not empty, then fires a
     * property change event for the text property.
     * Components should call this method when 
     * all subcomponents are constructed and all properties have been set.
     */
    public void initialize()
    {
        // The default dictionary is attached only when no model is set yet, and only if it is not
        // empty.
        if (getModelInterface() == null) {
            if (dlist.count() > 0) {
                attachModel(dlist);
            }
            dlist.initialize();
        }
	// Carries no old or new value, so listeners read the text through getText.
	firePropertyChange("text", null, null);
        hasInitialized = true;
    }

    /**
     * Splits at the first comma that is outside quotes and outside parentheses, returning the text
     * before it and the text after it. "yes,no" gives {"yes","no"}, ",no" gives {null,"no"}, and
     * "yes," gives {"yes",null}.
     */
    private String[] parseFields(String newfield) {
        String[] fld_items= new String[2];
        String tmp= newfield;
        int sp= 0;
        int comma[]= Strings.positions(tmp, 0, -1,",", false);
        if (comma.length> 0) {
            for (int i= 0; i< comma.length; i++) {
                String newtmp= tmp.substring( sp, comma[i]);
                int z[]= Strings.positions(newtmp, 0, -1,'"');
                // A prefix holding exactly one double quote means the comma is inside quoted text,
                // so it does not split.
                if (z.length== 1)
                    continue;
                if (newtmp.length()> 0) {
                    int row[]= Strings.positions(newtmp, 0, -1, open, false);
                    int in[]= Strings.positions(newtmp, 0, -1, close, false);
                    // Unequal open and close counts mean the comma belongs to a nested marker's
                    // parentheses. In "%b(x,y),z" the split falls before z.
                    if (row.length== in.length) {
                        fld_items[0]= tmp.substring( sp, comma[i]);
                        if (comma[i]+ 1< tmp.length())
                            fld_items[1]= tmp.substring( comma[i]+1);
                        break;
                    } else 
                        fld_items[0]= tmp;
                } else {
                    if (comma[i]+ 1 < tmp.length()) {
                        fld_items[1]= tmp.substring( comma[i]+ 1);
                        break;
                    }
                }
            }
        } else {
            fld_items[0]= tmp;
        }
        return fld_items;
    }

    /**
     * Splits one chunk into tokens added to temp_string_array and returns true only when it added
     * something. Scanning starts at index 1, past the marker. Identifier characters extend the
     * key, and the first other character ends it. Text before the first marker also passes through
     * here and is split the same way. That split changes nothing, because parseToken returns
     * tokens without a marker unchanged.
     */
    private boolean parseStringTokens(String templ,
                                      StringCollection temp_string_array)
    {
        boolean retval= false;
        boolean newtoken= true;
        if (templ.length() <= 0)
            return retval;
        // A lone marker stays its own token. parseToken returns it unchanged because it is only
        // one character long.
        if (templ.equals( vdelimiter)) {
            temp_string_array.add( templ );
            retval= true;
            return retval;
        }
        String hold= templ;
        int i= 1;
        while (i< hold.length()) {
            char c= hold.charAt(i);
            if (i== 1 && Character.isJavaIdentifierStart(c)) {
                newtoken= true;
            } else if (i> 1 && Character.isJavaIdentifierPart(c)) {
                newtoken= true;
            } else {
                newtoken= false;
                if (hold.charAt(i)== openc) {
                    int tmp1[]= Strings.positions( hold, 0, -1, open, false);
                    int tmp2[]= Strings.positions( hold, 0, -1, close, false);
                    // With no close char in the chunk, nothing is added and false is returned, so
                    // the caller widens the chunk to the next marker.
                    if (tmp1.length> 0 && tmp2.length> 0) {
                        if (tmp1.length== 1 && tmp2.length== 1) {
                            // substring stops before the close char, so the close char is appended
                            // again. Anything after it becomes a separate token.
                            temp_string_array.add( hold.substring( 0, 
                                               tmp2[tmp2.length-1])+ close);
                            if (tmp2[tmp2.length-1]+ 1 <= hold.length()- 1)
                                temp_string_array.add(
                                   hold.substring( tmp2[tmp2.length-1]+ 1));
                            retval= true;
                            break;
                        } else if (tmp1.length> 1) {
                            // A second open after the first close means the key's group ended at
                            // the first close, as in "%a(x)(y)".
                            if (tmp1[1]> tmp2[0]) {
                                temp_string_array.add( hold.substring( 0, tmp2[0])+ 
                                            close);
                                if (tmp2[0]+ 1 <= hold.length()- 1)
                                    temp_string_array.add(
                                                    hold.substring( tmp2[0]+ 1));
                                retval= true;
                                break;
                            }
                            
                            // With equally many opens and closes, the group runs to the last close
                            // and takes nested groups along.
                            if (tmp1.length== tmp2.length) {
                                temp_string_array.add( 
                                    hold.substring( 0, tmp2[tmp2.length-1])+ close);
                                if (tmp2[tmp2.length-1]+ 1 <= hold.length()- 1)
                                    temp_string_array.add( hold.substring(
                                                      tmp2[tmp2.length-1]+ 1));
                                retval= true;
                            }
                        } else {
                            if (tmp1.length< tmp2.length) {
                                temp_string_array.add( 
                                     hold.substring( 0, tmp2[0])+ close);
                                if (tmp2[0]+ 1 <= hold.length()- 1)
                                    temp_string_array.add(
                                             hold.substring( tmp2[0]+ 1));
                                retval= true;
                            }
                        }
                    }
                    break;
                } else {
                    // Any other character ends the key: "%color fox" becomes "%color" and " fox".
                    temp_string_array.add(
                                hold.substring( 0, i));
                    temp_string_array.add(
                                hold.substring( i));
                    retval= true;
                    break;
                }
            }
            i++;
        }
        // The loop reached the end without a terminator, so the whole chunk is one key token.
        if (newtoken== true) {
            temp_string_array.add( hold );
            retval= true;
        }
        return retval;
    }

    /**
     * Resolves one token. Text that does not start with the marker comes back unchanged, and so
     * does the lone marker. A marker token returns its replacement, or null, which makes
     * processText drop the token. With no model attached, every marker token gives null.
     */
    private String parseToken(String tmp1) {
        String tmp2= null;
        boolean checkNull= false;
        boolean checkNull2= false;
        boolean checkNull3= false;
        String dvalue= null;
        if (tmp1.startsWith( vdelimiter) && tmp1.length()> 1) {
            if (getModelInterface() != null) {
                int tmp3= tmp1.indexOf( openc);
                // Plain "%key" gives the value's toString, or null when the key is absent or maps
                // to null.
                if (tmp3== -1) {
                    String key= tmp1.substring( 1);
                    if (((com.ralnoro.collection.DictionaryInterface) getModelInterface()).count() > 0 && 
                        ((com.ralnoro.collection.DictionaryInterface) getModelInterface()).containsKey( key )) {
                        Object o= ((com.ralnoro.collection.DictionaryInterface) getModelInterface()).get( key );
                        if (o!= null)
                            tmp2= o.toString();
                    } 
                } else {
                    String key= tmp1.substring( 1, tmp3);
                    if (((com.ralnoro.collection.DictionaryInterface) getModelInterface()).count() > 0
                        && ((com.ralnoro.collection.DictionaryInterface) getModelInterface()).containsKey(key)) {
                        Object o= ((com.ralnoro.collection.DictionaryInterface) getModelInterface()).get( key );
                        if (o!= null)
                            dvalue= o.toString();
                    }
                    // The field text runs from just after the first open to the last close, so the
                    // close chars of nested markers stay inside. For "%a(x, %b())" it is "x, %b()"
                    // after trimming.
                    tmp1= tmp1.substring( tmp3+1);
                    int rows[]= Strings.positions( tmp1, 0, -1, closec);
                    tmp1= tmp1.substring( 0, rows[rows.length-1]).trim();
                    // "%key()" with nothing inside behaves like plain "%key".
                    if (tmp1.length()== 0) {
                        tmp2= dvalue;
                    } else {
                        // Each field is tokenized and resolved by the same rules, so markers
                        // inside a field are replaced and unresolved ones disappear.
                        String[] newtmp1= findVarDelimiter(tmp1);
                        if (newtmp1[0]!=null) {
                            checkNull= true;
                            StringCollection tmp5= new StringCollection();
                            tokenizeField( newtmp1[0], tmp5);
                            tmp2= "";
                            StringBuffer newtmp= new StringBuffer( tmp2);
                            for (int i= 0; i< tmp5.count(); i++) {
                                // A doubled marker is kept as written, as in processText.
                                if (vdelimiter.equals( tmp5.getString( i)) && i+ 1< tmp5.count()
                                    && tmp5.getString( i+ 1).startsWith( vdelimiter)) {
                                    newtmp.append( vdelimiter).append( tmp5.getString( ++i));
                                    continue;
                                }
                                String newtmp3= parseToken( tmp5.getString( i));
                                if (newtmp3!=null)
                                    newtmp.append( newtmp3);
                            }
                            tmp2= newtmp.toString();
                            newtmp1[0] = tmp2;
                        } 
                        if (newtmp1[1]!=null) {
                            checkNull2= true;
                            StringCollection tmp5= new StringCollection();
                            tokenizeField( newtmp1[1], tmp5);
                            tmp2= "";
                            StringBuffer newtmp= new StringBuffer( tmp2);
                            for (int i= 0; i< tmp5.count(); i++) {
                                // A doubled marker is kept as written, as in processText.
                                if (vdelimiter.equals( tmp5.getString( i)) && i+ 1< tmp5.count()
                                    && tmp5.getString( i+ 1).startsWith( vdelimiter)) {
                                    newtmp.append( vdelimiter).append( tmp5.getString( ++i));
                                    continue;
                                }
                                String newtmp3= parseToken( tmp5.getString( i));
                                if (newtmp3!=null)
                                    newtmp.append( newtmp3);
                            }
                            tmp2= newtmp.toString();
                            newtmp1[1] = tmp2;
                        }
                        if (newtmp1[2]!=null) {
                            checkNull3= true;
                            StringCollection tmp5= new StringCollection();
                            tokenizeField( newtmp1[2], tmp5);
                            tmp2= "";
                            StringBuffer newtmp= new StringBuffer( tmp2);
                            for (int i= 0; i< tmp5.count(); i++) {
                                // A doubled marker is kept as written, as in processText.
                                if (vdelimiter.equals( tmp5.getString( i)) && i+ 1< tmp5.count()
                                    && tmp5.getString( i+ 1).startsWith( vdelimiter)) {
                                    newtmp.append( vdelimiter).append( tmp5.getString( ++i));
                                    continue;
                                }
                                String newtmp3= parseToken( tmp5.getString( i));
                                if (newtmp3!=null)
                                    newtmp.append( newtmp3);
                            }
                            tmp2= newtmp.toString();
                            newtmp1[2] = tmp2;
                        }
                        // A third field names a class that is loaded through GlobalInfoTable and
                        // instantiated as a java.text.Format. It formats the key's value, or the
                        // second field when the key has none. If the class cannot be loaded or
                        // instantiated, the result is null and the token is dropped.
                        if (newtmp1[2]!=null) {
                            try {
                                Class aClass= GlobalInfoTable.loadClass(
                                                    newtmp1[2]);
                                Format frmt= (Format) aClass.newInstance();
                                if (dvalue!= null)
                                     tmp2= frmt.format( dvalue);
                                else
                                     tmp2= frmt.format( newtmp1[1]);

                            } catch (InstantiationException cE) {
                                tmp2= null;
                            } catch (IllegalAccessException cE1) {
                                tmp2= null;
                            } catch (ClassNotFoundException cE2) {
                                tmp2= null;
                            }
                        } else {
                            // If the key has no value, the output is the resolved second field,
                            // which may be empty. With no second field the token is dropped. If
                            // the key has a value, the resolved first field replaces the marker
                            // instead of the value itself, so "%color(red)" gives "red" whenever
                            // color is set.
                            if (dvalue== null) {
                                if (newtmp1[1]!=null || checkNull2== true)
                                    tmp2= newtmp1[1];
                                else if ((newtmp1[1]== null && checkNull3== true) || newtmp1[2]== null)
                                    return null;
                            }
                            else {
                                if (newtmp1[0]!=null || checkNull== true)
                                   tmp2= newtmp1[0];
                                else if (newtmp1[0]== null || checkNull== true)
                                    return null;
                            }
                        }
                    }
                } 
            }
        } else 
            tmp2= tmp1;
        return tmp2;
    }


    /**
     * Rebuilds the token list from the template and replaces each token with its resolution in
     * place. Doubled markers collapse to one marker only after the tokens are joined.
     */
    private void processText() {
	tokenizeTemplate();

        npos= 0;
        while (npos< temp_string_array.count() ) {
            String tmp= temp_string_array.getString( npos);
            // A lone marker followed by a marker token is a doubled marker. The following token is
            // kept as written and collapses with it after joining.
            if (tmp.equals( vdelimiter) && npos+ 1< temp_string_array.count()
                && temp_string_array.getString( npos+ 1).startsWith( vdelimiter)) {
                npos+= 2;
                continue;
            }
            String tmp2= parseToken( tmp);
            if (tmp2!=null)
                temp_string_array.setString( npos, tmp2);
            else {
                temp_string_array.removeStringAt( npos);
                // The removed slot is now held by the next token, so the index steps back to visit
                // it.
                npos--;
            }
            npos++;
        }
 
        String tmp3= "";
        for (int j= 0; j< temp_string_array.count() ; j++) {
            tmp3= tmp3+ temp_string_array.getString( j );
        }

        // submit_string is reassigned only when the joined text differs from it.
        if (!tmp3.equals( submit_string)) {
            submit_string= tmp3;
            submit_string= Strings.replace( submit_string, 0, -1, 
                               ddelimiter, vdelimiter);
        }
    }
     
    /**
     *  This method updates the templated text, firing property change events as 
     * necessary.  
     *
     * @see #getText getText
     * @see #getTemplate getTemplate
     */
    public void refresh()
    {
        // Fires only when a model is attached and initialize or setDefaultValues has run.
        if (getModelInterface() != null && hasInitialized)
            firePropertyChange("text", null, null);
    }

    /**
     *  This method updates the templated text, firing property change events as necessary. 
     *
     * @param m     Specific model, ignored 
     * @see #getText getText
     * @see #getTemplate getTemplate
     */
    public void refresh(com.ralnoro.ModelInterface m)
    {
        if (getModelInterface() != null && hasInitialized)
            firePropertyChange("text", null, null);
    }

    /**
     * Sets the synchronized template property to the specified value.
     * If you are assigning a 
     * <tt>template</tt><br><br>
     * or calling 
     * <tt>template.setTemplate()</tt> from a different thread, 
     * then use the synchronized setTemplate(String templ) & getTemplate(). 
     * The template property is the String property with %tags. The tags are replaceable
     * meta language that need a com.ralnoro.collection.DictionaryInterface to access 
     * the data to do the 
     * replacement to the String. Property change events are fired for the
     * template and text properties when the template changes.
     * 
     * @param templ This is the new value of the template property.
     *
     * @see #getTemplate getTemplate
     */
    public synchronized void setTemplate( String templ) {
        // A null template is stored as the empty string, so the text becomes empty.
        if (templ == null)
            templ= "";
        if (!templ.equals( template_string)) {
            String old= getTemplate();
            template_string= templ;
            firePropertyChange("template", old, templ);
            old= submit_string;
            processText();
            firePropertyChange("text", old, submit_string);
        }
    }


    /**
     *  The text is the submitted text. 
     * You cannot set a text property in a template -- The text
     * property is read only and this method does nothing.
     * To change text use the template property.
     * 
     * @param txt Ignored.
     *
     * @see #getText getText
     */
    public void setText( String txt) {
    }

    /**
     *
     * This is a character marker property. The default value is a "%". 
     * The Marker character represents the delimeter for the template language.
     * 
     * @param newMarker The new marker character.
     *
     * @see #getMarker getMarker
     */
    public synchronized void setMarker( char newMarker) {
        char oldMarker = getMarker();
        if (oldMarker == newMarker)
            return;
        vdelimiter= new String( new char[] {newMarker});
        // The doubled marker must follow the marker, or processText would collapse pairs of the
        // old marker.
        ddelimiter= vdelimiter+ vdelimiter;
	String od = submit_string;
        // Tokenizing depends on the marker, so the text is recomputed. A text event fires only if
        // the text changed.
        processText();
        firePropertyChange("marker", new Character(oldMarker),
                                      new Character(getMarker()));
	if (com.ralnoro.util.Util.unequal(od, submit_string)) {
	    firePropertyChange("text", od, submit_string);
	}
    }

    /**
     * Method getMarker() returns the marker property
     *
     * @see #setMarker setMarker
     */
    public char getMarker() {
            return vdelimiter.charAt(0);
    }

    /**
     *
     * This is a property that represents 
     * the character marker that 
     * delimits the optional close nesting. 
     * The default is the ")" character.
     * 
     * @param closec The new close character.
     *
     * @see #getClose getClose
     */
    public synchronized void setClose( char closec) {
        char oldclose = getClose();
        if (oldclose == closec)
            return;
        this.closec= closec;
        close= new String( new char[] {closec});
	String od = submit_string;
        if (open!=null) {
            processText();
        }
	processText();
	firePropertyChange("close", new Character(oldclose), 
                                    new Character(getClose()));
	if (com.ralnoro.util.Util.unequal(od, submit_string)) {
	    firePropertyChange("text", od, submit_string);
	}
    }

     /**
      * Method getClose() returns the "closec" property
      *
      * @see #setClose setClose
      */
    public char getClose() {
	return closec;
    }

    /**
     *
     * This is a property that represents 
     * the character marker that 
     * delimits the optional open nesting. 
     * The default is the "(" character.
     * 
     * @param openc The new open character.
     *
     * @see #getOpen getOpen
     */
    public synchronized void setOpen( char openc) {
        char oldopen = getOpen();
        if (oldopen == openc)
            return;
        this.openc= openc;
        open= new String( new char[] {openc});
	String od = submit_string;
        // The open and close chars decide where a marker token ends, so changing either one
        // recomputes the text.
        if (close!=null) {
            processText();
        }
	firePropertyChange("open", new Character(oldopen), 
                                    new Character(getOpen()));
	if (com.ralnoro.util.Util.unequal(od, submit_string)) {
	    firePropertyChange("text", od, submit_string);
	}
    }

    /**
     * Method getOpen() returns the "openc" property
     *
     * @see #setOpen setOpen
     */
    public char getOpen() {
	return openc;
    }

    private void tokenizeField(String tmp1, StringCollection tmp5) {
        String templ= tmp1; 
        int sp= 0;
        int tmpspace0[]= Strings.positions(templ, 0, -1, vdelimiter, false);
        if (tmpspace0.length> 0 ) {
            int i= 0;
            for (i=0; i< tmpspace0.length; i++) {
                if (parseStringTokens( templ.substring( sp, tmpspace0[i]), tmp5)) 
                    sp= tmpspace0[i];
            }    
            parseStringTokens( templ.substring( sp, templ.length()), tmp5);
        } else 
           tmp5.add( tmp1);
    }

    private void tokenizeTemplate() {
        temp_string_array.removeAll();
        int sp= 0;
        String templ= template_string;
        int tmpspace0[]= Strings.positions(templ, 0, -1, vdelimiter, false);
        if (tmpspace0.length> 0 ) {
            int i= 0;
            for (i=0; i< tmpspace0.length; i++) {
                // A chunk that parseStringTokens does not consume leaves sp where it was, so the
                // next chunk starts at the same place and runs on through the following marker.
                // This keeps a marker nested inside parentheses in one token: for "%a(%b)" the
                // chunk "%a(" has an open but no close and is refused, and the final chunk
                // "%a(%b)" is taken whole.
                if (parseStringTokens( templ.substring( sp, tmpspace0[i]), temp_string_array)) 
                    sp= tmpspace0[i];
            }    
            parseStringTokens( templ.substring( sp, templ.length()), temp_string_array);
        } else 
           temp_string_array.add( template_string);
    }

    private void readObject(java.io.ObjectInputStream s)
        throws java.io.IOException, ClassNotFoundException {
        // open, close and ddelimiter are transient, so they are rebuilt here from the serialized
        // fields.
        s.defaultReadObject();
	char oc = openc;
	// A zero open char takes the default '('.
	if (oc == (char) 0) {
	    oc = '(';
	    openc = '(';
	}
	open = new String( new char[] {oc});
	char cc= closec;
	if (cc == (char) 0) {
	    cc = ')';
	    closec = ')';
	}
	close= new String( new char[] {cc});
        ddelimiter= vdelimiter+ vdelimiter;
    }

    /**
     * Creates a new default Dictionary, attaches it when no model is
     * attached and it is not empty, then fires a property change event
     * for the text property.
     */
    public void setDefaultValues() {
         dlist= new Dictionary();
         if (getModelInterface() == null) {
             if (dlist.count() > 0) {
                 attachModel(dlist);
             }
             dlist.initialize();
         }
         firePropertyChange("text", null, null);
         hasInitialized = true;
    }


    /**
     * The default Dictionary model this component attaches to.
     **/
    public Dictionary dlist;
    private int npos;

    public static com.ralnoro.beans.ExtendedBeanInfo getExtendedBeanInfo()
    {
	java.lang.String COMPONENT_NAME  = "Template.";
	java.lang.String pnames[][][] =
	  {{{"Name", "template"},
                {"Description", RB.getStringResource(COMPONENT_NAME,"template.pd.txt")}},
	    {{"Name", "text"},
	    {"Description", RB.getStringResource(COMPONENT_NAME,"text.pd.txt")}},
	    {{"Name", "marker"},
		{"Description", RB.getStringResource(COMPONENT_NAME,"marker.pd.txt")}},
	    {{"Name", "open"},
		{"Description", RB.getStringResource(COMPONENT_NAME,"open.pd.txt")}},
	    {{"Name", "close"},
		{"Description", RB.getStringResource(COMPONENT_NAME,"close.pd.txt")}}
	  } ;

	com.ralnoro.beans.ExtendedBeanInfo bi =
	    new com.ralnoro.beans.ExtendedBeanInfo();

	bi.defaultInputPropertyName = "template";
	bi.defaultOutputPropertyName = "text";
	bi.shortDescription =
	    RB.getStringResource(COMPONENT_NAME,"description.txt");
	bi.propertyMetadata = pnames;

	return bi;
    }
}
