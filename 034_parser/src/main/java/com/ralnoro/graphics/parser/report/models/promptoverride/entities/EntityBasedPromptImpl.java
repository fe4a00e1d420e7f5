package com.ralnoro.graphics.parser.report.models.promptoverride.entities;

import com.ralnoro.entities.AttributeDescriptorInterface;
import com.ralnoro.entities.AttributeSetException;
import com.ralnoro.entities.AttributeTypeInterface;
import com.ralnoro.entities.AttributeTypeUtility;
import com.ralnoro.entities.EntityInterface;
import com.ralnoro.entities.persist.ConfigurationXMLPersistenceUtility;
import com.ralnoro.entities.persist.EntityHelper;
import com.ralnoro.entities.persist.EnumerationItem;
import com.ralnoro.entities.persist.ParsedConfigurationXMLObject;
import com.ralnoro.graphics.parser.report.models.promptoverride.CommonUtils;
import com.ralnoro.graphics.parser.report.models.promptoverride.Log;
import com.ralnoro.graphics.parser.report.models.promptoverride.PromptException;
import com.ralnoro.graphics.parser.report.models.promptoverride.PromptValue;
import com.ralnoro.graphics.parser.report.models.promptoverride.RB;
import com.ralnoro.graphics.parser.report.models.promptoverride.SessionScopeManagerStub;
import com.ralnoro.graphics.parser.report.models.promptoverride.constraints.NumberRange;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class EntityBasedPromptImpl 
  implements EntityBasedPromptInterface {

    private String  _id          = null;
    /**
     * A transient field is null after deserialization until setSessionScopeManager is called
     * again. _getLocale() falls back to the JVM default locale in that case.
     */
    private transient SessionScopeManagerStub _smgr;
    
    private AttributeDescriptorInterface _prompt        = null;
    private EntityInterface              _valueStoreEntity = null;
    
    private ParsedConfigurationXMLObject _configObj          = null;
    private boolean                      _configXMLParseAttempted = false;
    
    /**
     * Null means the candidate cache has not been built yet.
     */
    private List                         _valueCandidates    = null;
    private String[]                     _userResponses      = null;
    private String[]                     _defaultResponses   = null;
    
    private boolean                      _isDefinitionModifiable = true;
    
    /**
     * Null until first read. Built from the configuration's selection range.
     */
    private NumberRange                  _responseCountRange     = null;
        
    /**
     * Keys into the configuration's selection-range map, holding Number bounds.
     */
    protected static final String RANGE_MIN_KEY = "min";
    protected static final String RANGE_MAX_KEY = "max";                    
            
    /**
     * All three arguments are required. _initialize() calls the overridable
     * convertValueIntoUserResponses, so a subclass override runs before the subclass's own fields
     * are assigned.
     */
    EntityBasedPromptImpl(
         AttributeDescriptorInterface prompt
        ,EntityInterface              valueStoreEntity
        ,SessionScopeManagerStub      smgr)
    {
        if (prompt == null)
            throw new IllegalArgumentException(
                "prompt parameter must be non-null");
        if (valueStoreEntity == null)
            throw new IllegalArgumentException(
                "valueStoreEntity parameter must be non-null");
        if (smgr == null)
            throw new IllegalArgumentException(
                "SessionScopeManagerStub parameter must be non-null");
                
        _prompt = prompt;
        _valueStoreEntity = valueStoreEntity;
        setSessionScopeManager(smgr);
        _initialize();
    }
    
    EntityInterface getValueStoreEntity() 
    {return _valueStoreEntity;}
            
    private void _initialize()
    {
        // Loads the entity's committed value as the starting responses. Any failure leaves the
        // responses empty rather than failing construction.
        try {
            Object currValue = _valueStoreEntity.getAttribute(
                _prompt.getName());
            setUserResponses(convertValueIntoUserResponses(currValue));
        }
        catch (Exception exc)
        {
            // if this fails then nothing to set
            SessionScopeManagerStub.getLog().
                log(
                     Log.INFO
                    ,"NOTE: Could not initialize user "
                        + "response value. Proceeding without an initial value"
                    ,exc);
            clearUserResponses();
        }
    }
    
    void setSessionScopeManager(SessionScopeManagerStub smgr) {
        _smgr = smgr;
    }
    protected SessionScopeManagerStub getSessionScopeManager(){
        return _smgr;
    }
    
    private Locale _getLocale()
    {return (_smgr!=null) ?_smgr.getLocale() : Locale.getDefault();}
    
    protected Class getNativeValueType()
    {return Object.class;}
    
    /**
    *   Returns the details text for the prompt for the 
    *   current executing locale.
    */
    public String getDetails()
    {
        AttributeDescriptorInterface prompt = getPromptDescriptor();
        Locale sessionLocale = _getLocale();
        String retval = "";
        try {
            Map descMap = prompt.getDescriptions();
            if (descMap != null)
                retval = _findBestFitText(sessionLocale,descMap);
        }
        catch (Exception exc) {
            SessionScopeManagerStub.getLog().log(Log.ERROR,exc);   
        }
        // Never returns null. When no description is found, the result is "".
        retval = (retval != null) ? retval : "";
        return retval;
    }
    
    /**
    *   Sets the details text for the prompt for the 
    *   current executing locale.
    */
    public void setDetails(String details)
        throws PromptException
    {
        // Every definition setter in this class throws code 7 while the definition is locked.
        if (isDefinitionModifiable() == false)
            throw new PromptException(7);

        AttributeDescriptorInterface prompt = getPromptDescriptor();
        Locale locale = _getLocale();
        
        prompt.setDescription
            (
                locale
               ,details
            );
        
        // update domain description, too            
        try {
            // Also stores the text under the null key. _findBestFitText never looks up null
            // directly, so this entry is reached only through its first-value fallback. A map that
            // rejects null keys throws here, and that is logged.
            Map descMap = prompt.getDescriptions();
            if (descMap != null)
                descMap.put(
                     null    // use null for locale of session default
                    ,details);
        }
        catch (Exception exc) {
            SessionScopeManagerStub.getLog().
                log(Log.INFO,exc);
        }
    }
    
    /**
    *   Gets the text label for the prompt for the 
    *   current executing locale.
    */
    public String getLabel()
    {
        AttributeDescriptorInterface prompt = getPromptDescriptor();
        Locale sessionLocale = _getLocale();
        String retval = "";
        
        try {
            Map labelMap = prompt.getLabels();
            if (labelMap != null) 
                retval = _findBestFitText(sessionLocale,labelMap);
        }
        catch (Exception exc) {
            SessionScopeManagerStub.getLog().log(Log.ERROR,exc);   
        }
        // Unlike getDetails(), which falls back to "", a missing label falls back to the prompt's
        // name.
        retval = (retval != null) 
            ? retval 
            : prompt.getName();
        return retval;
    }
    
    /**
    *   Sets the label text for the prompt for the 
    *   current executing locale.
    */
    public void setLabel(String label)
        throws PromptException
    {
        if (isDefinitionModifiable() == false)
            throw new PromptException(7);
        AttributeDescriptorInterface prompt = getPromptDescriptor();
        Locale locale = _getLocale();
        
        prompt.setLabel
            (
                locale
               ,label
            );
        
        // update domain description, too            
        try {
            // Also stores the text under the null key. _findBestFitText never looks up null
            // directly, so this entry is reached only through its first-value fallback. A map that
            // rejects null keys throws here, and that is logged.
            Map labelMap = prompt.getLabels();
            if (labelMap != null)
                labelMap.put(
                     null    // use null for locale of session default
                    ,label);
        }
        catch (Exception exc) {
            SessionScopeManagerStub.getLog().log(Log.INFO,exc);   
        }
    }
    
    /**
    * Given an input map of the form 
    *    Locale --> String mappings and a given, preferred locale,
    * this method returns the most appropriate entry:
    *   1) the entry for the exact locale, if present
    *   2) otherwise the entry for the default locale, if present
    *   3) otherwise the first entry (effectively an arbitrary selection)
    */
    private static String _findBestFitText
    (
        Locale     locale,
        Map        localeToTextMap
    )
    {
        String retval= null;
        
        // The map itself is the lock. When neither locale matches, the result depends on the map's
        // iteration order.
        synchronized (localeToTextMap)
        {
            // find exact match :
            retval = (String)localeToTextMap.get(locale);
            
            // find match with default locale
            if (retval == null)
            {
                retval= (String)localeToTextMap
                    .get(Locale.getDefault());
            }
            
            // find simplest fit :  
            if (retval == null)
           {
                Iterator textIter = localeToTextMap.values()
                    .iterator();
                if (textIter.hasNext() == true)
                    retval = (String)textIter.next();
               // else -> text remains null
              }
           }
        
        return retval;
     }                    
                        
    /**
    *   Returns the unique ID assigned to the prompt.
    */
    public String getId()
    {
      // Never returns null. An unset id reads as "".
      return (_id == null) 
            ? "" 
            : _id;
     }
        
    public void setId(String id)
    {_id = id;}
    
    /**
    *   Returns whether this prompt definition may be modified.
    */
    public boolean isDefinitionModifiable()
    {return _isDefinitionModifiable;}
    
    /**
    *   Sets the ability of the prompt to be modified.
    */
    public void setDefinitionModifiable(boolean isDefinitionModifiable)
        {_isDefinitionModifiable = isDefinitionModifiable;}
    
    AttributeDescriptorInterface getPromptDescriptor()
    {return _prompt;}
    
    /**
    *   Tests whether the prompt is based upon the given domain
    *   attribute descriptor object, attributeDescriptor
    */
    public boolean isBasedUpon(
        AttributeDescriptorInterface attributeDescriptor)
    {
        // Compares by reference, not equals(), so only the same descriptor object matches.
        return (getPromptDescriptor() == attributeDescriptor);
     }
        
    /**
    *   Clears any candidate user responses assigned to prompt.
    */
    public void clearUserResponses()
    {setUserResponses(null);}        
           
    /**
     *   Sets the user responses for the prompt.  A <code>null</code>
     *   value is stored as an empty response list.
     */
    public void setUserResponses(String[] value) {
        // Never stores null, so _userResponses is always an array after construction. The caller's
        // array is kept by reference and is returned as the same array by getUserResponses().
        _userResponses = (value!=null)?value:new String[0];
    }
    
    /**
    *   Retrieves the prompt's user response value for binding.
    */
    public String[] getUserResponses(){
        return _userResponses;
    }
    
    /**
     * Values and labels are paired by index. Both lists skip null-valued candidates, so they
     * normally line up. If labels run short, the remaining items keep no label.
     */
    public PromptValue[] getResponseValueCandidateItems()
    {
        List rVals   = getResponseValueCandidates();
        List rLabels = getResponseValueCandidateLabels();
        
        int valueCount = rVals.size();
        int labelCount = rLabels.size();
        PromptValue[] pvs = new PromptValue[valueCount];
        for (int i = 0; i < valueCount; i++)
        {
            PromptValue pv = new PromptValue();
            pv.setValue(rVals.get(i));
            if (i < labelCount)
                pv.setLabel((String)rLabels.get(i));
            pvs[i] = pv;
        }
        return pvs;
    }

    public void setResponseValueCandidateItems
        (PromptValue[] valueCandidates)
            throws PromptException
    {
        if (isDefinitionModifiable() == false)
            throw new PromptException(7);

        // Dropping the cache makes the next candidate read rebuild from the enumeration data set
        // below. Every array element must be non-null. A null array passes a null list to
        // setEnumerationData.
        _valueCandidates = null;
        List listToAssign = null;
        if (valueCandidates != null)
        {
            int valueCount = valueCandidates.length;
            listToAssign = new ArrayList(valueCount);
            for (int i = 0; i < valueCount; i++)
            {
                PromptValue pv = valueCandidates[i];
                EnumerationItem ei = new EnumerationItem();
                ei.setTextLabel(pv.getLabel());
                ei.setValue(pv.getValue());
                listToAssign.add(ei);
            }
        }
        // This changes only the parsed configuration object. It reaches the descriptor's XML only
        // when commitOutstandingChanges() runs.
        getAttributeConfiguration()
            .setEnumerationData(listToAssign);
    }
    
    /**
    *   Returns all value candidates for the prompt.
    */
    public List getResponseValueCandidates()
    {
        _ensureValueCandidatesInitialized();
        List internalValueCandidates = _getInternalValueCandidates();
        List retval = new ArrayList(internalValueCandidates.size());
        
        synchronized (internalValueCandidates)
        {
            Iterator valIter = internalValueCandidates.iterator();
            EnumerationItem valueItem = null;
            while (valIter.hasNext() == true)
            {
                valueItem = (EnumerationItem)valIter.next();
                Object val = valueItem.getValue();
                if (val != null)
                {
                    try {
                        String responseCandidate 
                            = convertValueIntoUserResponse(val);
                        retval.add(responseCandidate);
                    }
                    catch (PromptException pe)
                    {
                        // only add those value candidates 
                        // that can be converted
                    }
                }
            }
        }
        return retval;
    }
    
    /**
    *   Returns all value candidate labels for the prompt.
    */
    public List getResponseValueCandidateLabels()
    {
        _ensureValueCandidatesInitialized();
        List internalValueCandidates = _getInternalValueCandidates();
        List retval = new ArrayList(internalValueCandidates.size());
        
        synchronized (internalValueCandidates)
        {
            EnumerationItem valueItem = null;
            Iterator valIter = internalValueCandidates.iterator();
            while (valIter.hasNext() == true)
            {
                valueItem = (EnumerationItem)valIter.next();
                Object val = valueItem.getValue();
                if (val != null)
                {        
                    // Falls back to the label that is not tied to a locale when the session locale
                    // has none.
                    String label = valueItem.getTextLabel(_getLocale());
                    
                    // default to something reasonable if no locale label found
                    label = (label != null)
                        ? label 
                        : valueItem.getTextLabel();
                    retval.add(label);                    
                }
            }
        }
        return retval;
    }
    
    /**
    *   Populates the internal cache of value candidates by querying
    *   the prompt configuration XML data.
    */
    private void _ensureValueCandidatesInitialized()
    {
        // Built once and then reused. Only items whose value survives convertValueIntoUserResponse
        // are kept. A null value converts to "" in this class, so null-valued items stay in the
        // cache but are skipped by the getters.
        if (_valueCandidates == null)
        {
            ParsedConfigurationXMLObject configObj 
                = getAttributeConfiguration();
            if (configObj != null) 
            {
                List enumItems = configObj.getEnumerationItems();                    
                if (enumItems != null) 
                {
                    _valueCandidates = new ArrayList(enumItems.size());
    
                    synchronized (enumItems)
                    {
                        Iterator eiIter = enumItems.iterator();
                        while (eiIter.hasNext() == true)
                        {
                            EnumerationItem ei = (EnumerationItem)eiIter.next();
                            Object eiValue = ei.getValue();
                            try {
                                convertValueIntoUserResponse(eiValue);
                                _valueCandidates.add(ei);
                            }
                            catch (PromptException exc) {
                                SessionScopeManagerStub.getLog().log
                                    (
                                         Log.DEBUG
                                        ,"Predefined value candidate\n" 
                                            + " --->\n"
                                        ,eiValue
                                        ,"\n"
                                            + " <--- \n"
                                            + "could not be transformed into "  
                                            + "acceptable user response & was "
                                            + "not added to list of value candidates. "
                                    );
                            }    
                        }
                    }
                }
            }
            // The cache must be non-null after this method, because the getters synchronize on it
            // and synchronizing on null throws NullPointerException.
            if (_valueCandidates == null)
                _valueCandidates = new ArrayList(0);
        }
    }
        
    private List _getInternalValueCandidates()
    {return _valueCandidates;}
    
    /**
    *   Returns <code>true</code> if the selected responses must be one
    *   of the predefined value candidate choices; <code>false</code> if 
    *   responses may come from beyond value candidate domain.
    */
    public boolean isResponseValueCandidatesAllowedOnly()
    {
        ParsedConfigurationXMLObject configObj = getAttributeConfiguration();
        // True only when "others allowed" is explicitly set and false. When the setting is unset,
        // values outside the candidates are allowed.
        boolean retval = (configObj.isEnumerationOthersAllowedSet() == true)
            && (configObj.isEnumerationOthersAllowed() == false);
        
        return retval;
    }
    
    /**
    *   Retrieves the parsed configuration XML for the attribute 
    *   description represented by this prompt.
    */
    ParsedConfigurationXMLObject getAttributeConfiguration()
    {
        // Parses at most once. The flag is set even when the XML is blank or fails to parse, so a
        // bad definition is logged only once. Only RuntimeException from the parser is caught.
        if (_configXMLParseAttempted == false)
        {
            String configXML
                = getPromptDescriptor().getConfigurationXML();
            if (CommonUtils.isEmptyOrWhiteSpace(configXML) == false)
            {
                try {
                    _configObj = ConfigurationXMLPersistenceUtility
                        .createParsedConfigurationXMLObject(configXML);
                }
                catch (RuntimeException rtExc)
                {
                    SessionScopeManagerStub.getLog().
                        log(Log.WARN
                            ,CommonUtils.processFormat(
                              "report.services.prompts."
                              + "entities.couldNotParseConstraintsDefintion"
                              + ".fmt.txt"
                             ,getPromptDescriptor().getName()
                             ,_getLocale())
                            ,rtExc);
                }
            }
            // From here on getAttributeConfiguration() never returns null, which is why callers
            // such as isResponseValueCandidatesAllowedOnly() do not check it.
            if (_configObj == null)
                _configObj = new ParsedConfigurationXMLObject();
            
            _configXMLParseAttempted = true;
        }
        
        return _configObj;
    }
    
    /**
    *   Returns <code>true</code> if the prompt allows only a 
    *   single value; <code>false</code> otherwise.
    */
    public boolean isSingleValued()
    {
        // Single-valued unless the prompt is multi-value structured and its maximum is undefined
        // or at least 2. For example, max 1 gives true, max 3 gives false, and max -1 gives false.
        boolean retval = true;
        
        if (isMultiValueStructured() == true)
        {
            int maxResponseCount = getMaximumResponses();
            
            // if max responses is one or less then the prompt
            // is single valued
            retval = (maxResponseCount != -1) 
                ? (maxResponseCount < 2) 
                : false;
        }    
        return retval;
    }
    

    /**
    *   Returns <code>true</code> if the prompt allows for
    *   multiple values to bind
    */
    public boolean isMultiValueStructured()
    {
        return EntityHelper.isMultiValueStructured(
             getPromptDescriptor()
            ,getAttributeConfiguration()
            );
    }
    
    
    /**
    *   Returns <code>true</code> if the prompt allows for
    *   multiple values to bind; <code>false</code> otherwise.
    */
    public boolean isMultiValueStructureAllowed()
    {
        // attributes of SQL type 16 may not be multi-valued
        AttributeTypeInterface typeInfo 
            = getPromptDescriptor().getType();
        // Missing type info counts as not allowing a multi-value structure.
        return ((typeInfo != null) && (typeInfo.getSQLType() 
            != 16));        
    }
    
    
    
    /**
    *   Configures the prompt to allow binding of multiple values.
    */
    public void setMultiValueStructured(boolean isMultiValueStructured)
        throws PromptException
    {
        if (isDefinitionModifiable() == false)
            throw new PromptException(7);
        if (isMultiValueStructureAllowed() == false)
            throw new PromptException(
                 11
                ,"This prompt may not be modified to allow multiple values.");
                
        getPromptDescriptor().setSupplementalProperty(
            "multiValueStructured"
            ,(isMultiValueStructured == true) 
                ? Boolean.TRUE
                : Boolean.FALSE);
    }
    
    /**
    *   Returns <code>true</code> if the prompt allows for
    *   multiple values to bind; <code>false</code> otherwise.
    *
    *   This methods subsumes {@link #isSingleValued} and 
    *   {@link #isMultiValueStructured}.
    */
    public boolean isMultipleValuesAllowed()
    {
        return EntityHelper.isMultipleValuesAllowed(
             getPromptDescriptor()
            ,getAttributeConfiguration());
    }
    
    /**
    *   Returns <code>true</code> if the prompt requires
    *   a response; <code>false</code> otherwise.
    */
    public boolean isResponseRequired()
    {
        AttributeDescriptorInterface promptDescriptor
            = getPromptDescriptor();
        // Required if the descriptor says so, or if a minimum above zero is set. For example, min
        // 2 makes the prompt required even when the descriptor does not.
        boolean retval = promptDescriptor.isRequired();
        
        if (retval == false)
        {
            int minResponseCount = getMinimumResponses();
            retval = (minResponseCount != -1)
                ? (minResponseCount > 0)
                : retval;
        }
        
        return retval;
    }
    
    /**
    *   Stores the prompt responses in the prompt's internal value 
    *   store entity. 
    *   <p>
    *   <p/>
    *   <b>NOTE:</b> Like the binding methods on the attribute 
    *   editors, it is the responsibility 
    *   of the caller to insure that changes are committed to 
    *   underlying data store (e.g. persisted) & that any 
    *   locks/transactions are cleaned up
    *   appropriate to the underlying entity binding implementation.
    */
    public synchronized void commitResponses()
        throws PromptException
    {
        // Takes this prompt's monitor (the method is synchronized) and then the value store
        // entity's. Keep that order wherever both locks are taken. validateResponses() holds the
        // same prompt monitor, so it cannot run alongside a commit.
        SessionScopeManagerStub.getLog().log(Log.DEBUG
            ,"\n\nbindResponses()[START]....\n\n");
        synchronized (_valueStoreEntity)
        {
            String[] responses = getUserResponses();
            Exception commitExc = null;
            try {
                // A PromptException from conversion is rethrown unchanged. AttributeSetException
                // and RemoteException are wrapped below as code 11. Any other runtime exception
                // propagates unwrapped. The END log line is written on every path.
                Object convertedResponse 
                    = _convertResponsesToEntityValue(responses);

                // assign attribute value
                AttributeDescriptorInterface promptDescriptor 
                    = getPromptDescriptor();

                boolean clearEntityValue = false;
                // A null converted value becomes a cleared attribute only when the type is known
                // and rejects null. With no type info, null is passed to setAttribute as is.
                if (convertedResponse == null)
                {
                    // when the converted response is null and the
                    // attribute type does not accept null values,
                    // clear the committed value instead of setting it
                    AttributeTypeInterface typeInfo = getPromptDescriptor().getType();
                    if (     (typeInfo != null) 
                         && (AttributeTypeUtility.isNullValidForAttributeType
                             (typeInfo.getSQLType()) == false) )
                    {
                        clearEntityValue = true;
                    }
                }
                if (clearEntityValue == true)
                    _valueStoreEntity.clearAttribute(promptDescriptor.getName());
                else
                    _valueStoreEntity.setAttribute
                        (
                            promptDescriptor.getName(),
                            convertedResponse
                        );
                commitExc = null;
            }
            catch (AttributeSetException attrExc)
            {commitExc = attrExc;}
            catch (PromptException promptExc) {
                throw promptExc;
            }
            catch (RemoteException remoteExc)
            {commitExc = remoteExc;}
            finally {
                SessionScopeManagerStub.getLog().log
                    (Log.DEBUG
                     ,"\n\nbindResponses()[END]....\n\n");
                if (commitExc != null)
                {
                    String errMsg
                        = CommonUtils.processFormat
                        (
                             "report.services.prompts."
                                + "commitPromptResponsesFailed.fmt.txt"
                            ,_prompt.getName()
                            ,_getLocale()
                        );
                    throw new PromptException
                        (
                             11
                            ,commitExc
                            ,errMsg
                        );
                }
            }
        }
    }
    
    private Object _convertResponsesToEntityValue(String[] responses)
        throws PromptException
    {
        // responses must be non-null. For a multi-value prompt the result is always a List,
        // possibly empty. Otherwise only the first response is converted, extra entries are
        // ignored, and an empty array gives null.
        int responseCount = responses.length;
        Object convertedResponse = null;
        
        // check to see if multi-value structure expected for the attribute
        // based upon the prompt configuration
        if (isMultiValueStructured() == true)
            convertedResponse = convertResponsesIntoValue(responses);
        else
            convertedResponse = (responseCount > 0)
                ? convertResponseIntoValue(responses[0])
                : null;
        
        return convertedResponse;
    }
    
    /**
    *   Returns the hint text for the prompt for the given locale.
    */
    public String getHintText(Locale locale) {return "";}
  
    /**
     *  Provides implementation for sub-classes to transform responses
     *  into a value for the prompt's entity.
     */
     protected List convertResponsesIntoValue(String[] responses)
         throws PromptException
     {
         // A null array is treated as empty and gives an empty list.
         int responseCount = (responses!=null)?responses.length:0;
         ArrayList transformedResponses = new ArrayList(responseCount);
         for (int i = 0; i < responseCount; i++)
         {transformedResponses.add(convertResponseIntoValue(responses[i]));}
         return transformedResponses;
      }
 
    /**
     *   Provides implementation for subclasses to override
     */
     protected Object convertResponseIntoValue(String response)
         throws PromptException
     {return response;}
     
     
    /**
    *   Provides implementation for subclasses to convert a value
    *   into a list of explicitly user editable String elements.
    *   Order may be important.
    */
    protected String[] convertValueIntoUserResponses(Object value)
        throws PromptException
    {
        // Converts each element in order, and one failing element aborts the whole conversion.
        // Arrays are cast to Object[], so the value must be an object array. A List is read in
        // iteration order. Any other value becomes a one-element array.
        String[] outResponses = null;
        
        if (value == null)
            outResponses = new String[0];
        else if (value.getClass().isArray() == true)
        {
            Object[] valueArray = (Object[])value;
            synchronized (valueArray)
            {
                int valueCount = valueArray.length;
                outResponses = new String[valueCount];
                for (int i = 0; i < valueCount; i++) {
                    outResponses[i]
                        = convertValueIntoUserResponse(valueArray[i]);                  
                }
            }
        
        } 
        else if (value instanceof List)
        {
            List valueList = (List)value;
            synchronized (valueList)
            {
                outResponses = new String[valueList.size()];
                int i = 0;
                Iterator valIter = valueList.iterator();
                while (valIter.hasNext() == true)
                {
                    outResponses[i]
                        = convertValueIntoUserResponse(valIter.next());
                    i++;
                }
            }
        } 
        else
        {
            outResponses = new String[1];
            outResponses[0]
                = convertValueIntoUserResponse(value);
        }
        
        return outResponses;
    }
    
    /**
     * Never returns null. A null value becomes "".
     */
    protected String convertValueIntoUserResponse(Object value)
        throws PromptException
    {
        String outResponse = null;
        // at this level of implementation, the binding value
        // should be a String object 
        if (value != null)
            outResponse = value.toString();
        else
            outResponse = "";
            
        return outResponse;
    }        
    
    /**
    *   Sets the prompt back to its default value,
    *   or empty if there is no default value assigned.
    */
    public void reset() throws PromptException
    {
        SessionScopeManagerStub.getLog().
            log(Log.DEBUG
                ,"ENTERING RESET.....................................");
                
        // Reads the descriptor's default directly and does not use the _defaultResponses cache. A
        // non-null default always yields an array, so the else branch runs only when there is no
        // default.
        Object defaultValue = _prompt.getDefault();
        String[] defaultUserResponses = null;
        
        if (defaultValue != null)
        {
            try {
                defaultUserResponses = convertValueIntoUserResponses(defaultValue);
            }
            catch (PromptException pExc)
            {
                // Conversion failures of the default are rewrapped as code 9.
                throw new PromptException(
                     9
                    ,pExc
                    ,"Could not convert DEFAULT value into user response");
            }
        } 
        if (defaultUserResponses != null)
        {
            setUserResponses(defaultUserResponses);
            SessionScopeManagerStub.getLog().log(
                 Log.DEBUG
                ,"Prompt ",getPromptDescriptor().getName()
                ,"has been reset to default value.");
        }
        else
        {
            SessionScopeManagerStub.getLog().log(
                 Log.DEBUG
                ,"clearing attribute "
                ,getPromptDescriptor().getName());
            clearUserResponses();
        }
        
        SessionScopeManagerStub.getLog().log(
             Log.DEBUG
            ,"EXITING RESET.....................................");
    }
    
    /**
    *   Validates the prompt's response.
    *   If the response value satisfies the prompt's constraints,
    *   control will simply return to the caller.
    *   If the prompt's constraints are violated for some reason,
    *   then a <code>PromptException</code> object 
    *   will be thrown.
    *
    */
    public void validateResponses()
        throws PromptException
    {
        synchronized (this) {
            validateResponses(getUserResponses());
        }
    }
    
    /**
    *   Validates the given responses for the prompt.
    *   If the responses satisfy the prompt's constraints,
    *   control will simply return to the caller.
    *   If the prompt's constraints are violated for some reason,
    *   then a <code>PromptException</code> object 
    *   will be thrown.
    */
    public void validateResponses(String[] userResponses) 
        throws PromptException
    {
        // userResponses must be non-null. Blank entries count toward the min/max count but do not
        // count as a given response. For example, {"", " "} counts as 2 responses, yet fails a
        // required prompt.
        int responseCount = userResponses.length;
        
        // make sure required is satisfied 
        // first, ensure that if response is empty then 
        // response is required
        boolean userResponsesEmpty = CommonUtils.isEmpty(userResponses);
        
        // check that a response is in fact given.
        boolean isResponseSet = false;
        if (userResponsesEmpty == false) {
            for (int i = 0; i < responseCount; i++) {
                if (CommonUtils.isEmptyOrWhiteSpace(userResponses[i]) == false) {
                    isResponseSet = true;
                    break;
                }
            }
        }
        if ((isResponseRequired() == true) && (isResponseSet == false)) {
            throw new PromptException
                (
                     0
                    ,RB.getStringResource(
                        "error.prompt.attribute.response.required.txt")
                ); 
        }
        
        // now check response count
        {
            int minResponseCount = getMinimumResponses();
            // A prompt that is not multi-value structured accepts at most one response, whatever
            // maximum is configured.
            int maxResponseCount 
                = (isMultiValueStructured() == true)
                ? getMaximumResponses()
                : 1;
        
            if ((minResponseCount != -1) && (responseCount < minResponseCount))
            {
                throw new PromptException
                    (
                         1
                        ,CommonUtils.processFormat(
                            "error.prompt.attribute.response.count.too.few.fmt.txt"
                            ,new Integer(minResponseCount)
                            ,_getLocale())
                    );
            }
            if ((maxResponseCount != -1) && (responseCount > maxResponseCount))
            {
                throw new PromptException
                    (
                         1
                        ,CommonUtils.processFormat(
                            "error.prompt.attribute.response.count.too.many.fmt.txt"
                            ,new Integer(maxResponseCount)
                            ,_getLocale())
                    );
            }
        }
  
        // only check if responses are set...
        if (isResponseSet == true) {
            // Once any response is non-blank, every entry is validated, blank ones included.
            for (int i = 0; i < userResponses.length; i++) {validateResponse(userResponses[i]);}
        }
     }
     
     /**
     *   Validates a single response.
     *
     * @param response   The String response recieved.  Could be "".
     *
     */
     public void validateResponse(String response) 
         throws PromptException
     {
         // no validation at this level
     }
     
     
     /**
      * Picks the first locale found among the first candidate's labels, then among the
      * descriptor's labels, then the JVM default. "First" depends on each map's iteration order.
      */
     protected Locale getBestFitLocale()
     {
         Locale retval = null;
         
         AttributeDescriptorInterface pDesc = getPromptDescriptor();
         _ensureValueCandidatesInitialized();
         List internalValueCandidates = _getInternalValueCandidates();
         
         synchronized (internalValueCandidates)
         {
             if (internalValueCandidates.isEmpty() == false)
             {
                 EnumerationItem valueItem 
                    = (EnumerationItem)internalValueCandidates.get(0);
                 Map textLabelMap = valueItem.getTextLabels();
                 if (textLabelMap != null)
                 {
                     Iterator lclIter = textLabelMap.keySet().iterator();
                     if (lclIter.hasNext() == true)
                         retval = (Locale)lclIter.next();
                 }
             }
         }
         
         if (retval == null)
         {
             // try domain definition labels
             Map labelMap = pDesc.getLabels();
             if (labelMap != null)
             {
                 Iterator lclIter = labelMap.keySet().iterator();
                 if (lclIter.hasNext() == true)
                     retval = (Locale)lclIter.next();
             }
         }
         
         if (retval == null)
             retval = Locale.getDefault();
         
         return retval;
     } 
     
     /**
     *   Dumps diagnostic information about all the committed values for the prompt.
     */
     public String dumpCommittedValues()
     {
         StringBuffer buffer = new StringBuffer("\n\n\tEntity key -> ");
         EntityInterface entity = getValueStoreEntity();
         
         // A failure reading one attribute is logged and skipped, so the dump still lists the
         // rest.
         synchronized (entity)
         {
             String entityKey;
             try {
                 entityKey = entity.getEntityKey();
             }
             catch (Exception exc)
             {entityKey = "{UNKNOWN}";}
             
             buffer.append(entityKey);
             try {
                 AttributeDescriptorInterface[] descriptors 
                    = entity.getAttributeDescriptors();
                 for (int i = 0; i < descriptors.length; i++)
                 {
                     try {
                         Object attributeValue 
                            = entity.getAttribute(descriptors[i].getName());
                         buffer
                             .append("\n\t\tattribute name := ")
                             .append(descriptors[i].getName())
                             .append("\n\t\tattribute value := ")
                             .append(attributeValue);
                     }
                     catch (Exception valExc) {
                         SessionScopeManagerStub.getLog().
                            log(Log.INFO,valExc);
                     }
                 }    
             }
             catch (Exception descriptorsExc)
             {
                 SessionScopeManagerStub.getLog().
                                  log(Log.INFO,descriptorsExc);
             }
         }
         
         return buffer.toString();
     }
     
     /**
     *   Ensures that any changes to the prompt definition are persisted.
     */
     public void commitOutstandingChanges()
         throws PromptException
     {
         // Writes the parsed configuration, including candidate and selection-range changes, back
         // to the descriptor as XML. A runtime failure is logged and then wrapped as code 6. A
         // checked failure is wrapped as code 6 without logging.
         ParsedConfigurationXMLObject configObj = getAttributeConfiguration();
         
         try {
             String configXML 
                 = ConfigurationXMLPersistenceUtility.writeConfigurationXML(configObj);
             getPromptDescriptor().setConfigurationXML(configXML);
         } 
         catch (RuntimeException rtExc)
         {
             SessionScopeManagerStub.getLog()
                .log(Log.WARN,rtExc);
            throw new PromptException(
                 6
                ,rtExc);
         }
         catch (Exception exc)
         {
            throw new PromptException(
                 6
                ,exc);
         }
     }
     
     /**
     *   Returns the maximum number of responses that can be committed for the
     *   prompt response.  If the maximum is undefined then the value returned 
     *   will be -1.
     */
     public int getMaximumResponses()
     {
         _ensureResponseCountCacheExists();
         return _filterResponseLength(_responseCountRange.getMaxNumber());   
     }
    
    /**
    *   Sets the maximum number of responses that are required 
    *   for the prompt response.  If the maximum is undefined
    *   then the parameter value passed should be -1.
    */
    public void setMaximumResponses(int maxResponses)
        throws PromptException
    {
        if (isDefinitionModifiable() == false)
            throw new PromptException(7);
        _ensureResponseCountCacheExists();
        // A negative argument means undefined. It removes the "max" entry rather than storing a
        // negative value.
        Number maxObj = (maxResponses < 0) 
            ? null 
            : new Integer(maxResponses);
        _responseCountRange.setMaxNumber(maxObj);
        
        ParsedConfigurationXMLObject configObj
            = getAttributeConfiguration();
        Map rangeMap = configObj.getSelectionRange();
        if (rangeMap == null)
        {
            // Creates the range map on first use so the new bound can be stored in the
            // configuration.
            rangeMap = new HashMap(2);
            configObj.setSelectionRange(rangeMap);
        }
        
        
        if (maxObj == null)
            rangeMap.remove(RANGE_MAX_KEY);
        else
            rangeMap.put
            (
                 RANGE_MAX_KEY
                ,_responseCountRange.getMaxNumber());
    }
    
    /**
    *   Returns the minimum number of responses that are required 
    *   for the prompt response.  If the minimum is undefined then
    *   the value returned will be -1.
    */
    public int getMinimumResponses()
    {
        _ensureResponseCountCacheExists();
        return _filterResponseLength(_responseCountRange.getMinNumber());   
    }
 
    /**
    *   Sets the minimum number of responses that are required 
    *   for the prompt response.  If the minimum is undefined
    *   then the specified parameter value should be -1.
    */
    public void setMinimumResponses(int minResponses)
        throws PromptException
    {
        if (isDefinitionModifiable() == false)
            throw new PromptException(7);
        _ensureResponseCountCacheExists();
        // A negative argument means undefined. It removes the "min" entry rather than storing a
        // negative value.
        Number minObj = (minResponses < 0) 
            ? null 
            : new Integer(minResponses);
        _responseCountRange.setMinNumber(minObj);
        
        ParsedConfigurationXMLObject configObj
            = getAttributeConfiguration();
        Map rangeMap = configObj.getSelectionRange();
        if (rangeMap == null)
        {
            // Creates the range map on first use so the new bound can be stored in the
            // configuration.
            rangeMap = new HashMap(2);
            configObj.setSelectionRange(rangeMap);
        }
        
        if (minObj == null)
            rangeMap.remove(RANGE_MIN_KEY);
        else
            rangeMap.put
            (
                 RANGE_MIN_KEY
                ,_responseCountRange.getMinNumber());
    }
    
    /**
     * The range is read from the configuration only on first use. After that the min/max setters
     * keep this cache and the configuration's range map in step, so both must be updated together.
     * Entries that are not Numbers are treated as absent.
     */
    private void _ensureResponseCountCacheExists()
    {
        if (_responseCountRange != null)
            return;
        
        ParsedConfigurationXMLObject configObj 
            = getAttributeConfiguration();
        if (configObj != null)
        {
            Map rangeMap = configObj.getSelectionRange();
            if (rangeMap != null)
            {
                Object minCandidate = rangeMap.get(RANGE_MIN_KEY);
                Object maxCandidate = rangeMap.get(RANGE_MAX_KEY);
                
                Number min = (minCandidate instanceof Number)
                    ? (Number)minCandidate
                    : null;
                Number max = (maxCandidate instanceof Number)
                    ? (Number)maxCandidate
                    : null;
                    
                _responseCountRange = new NumberRange(min,max);
            }
        }
        
        if (_responseCountRange == null)
            _responseCountRange 
                = new NumberRange(null,true,null,true);
    }
    
    /**
     * Maps a null or negative bound to -1, meaning undefined. Other values are truncated by
     * intValue(). Examples: null gives -1, -5 gives -1, 3 gives 3, 2.7 gives 2.
     */
    private int _filterResponseLength(Number responseLength)
    {
        int retval = (responseLength != null)
            ? responseLength.intValue()
            : -1;
        retval = (retval < 0)
            ? -1
            : retval;
        return retval;        
    }
    
    /**
    *   Returns a string which represents the state of the prompt
    *   for diagnostic tracing and debugging
    */
    public String toString()
    {
        StringBuffer outStr = new StringBuffer(300);
        outStr
            .append("\n--------------------------------------")
            .append("\n")
            .append(getClass().getName())
            .append(" Content dump:")
            .append("\n\t")
            .append("promptName = ")
            .append(getPromptDescriptor().getName())
            .append("\n\t")
            .append("label = ")
            .append(getLabel())
            .append("\n\t")
            .append("details = ")
            .append(getDetails())
            .append("\n\t")
            .append("responses= ");
        String[] responses = getUserResponses();
        int responseCount = responses.length;    
        
        for (int i = 0; i < responseCount; i++)
            outStr
                .append("\n\t")
                .append(responses[i]);
        
        // append committed responses
        Object committedResponses = null;
        try {
            // A RemoteException shows up as null committed responses instead of failing the dump.
            committedResponses = _valueStoreEntity.getAttribute(
                _prompt.getName());
        }
        catch (RemoteException exc)
        {committedResponses = null;}
        
        outStr
            .append("\n\t")
            .append("committed responses= ")
            .append(committedResponses);
        outStr
            .append("\n\t")
            .append("committed response type = ")
            .append((committedResponses != null)
                ? committedResponses.getClass().getName()
                : "");
        outStr.append("\n--------------------------------------");
        return outStr.toString();
    }
    
     /**
     *   Returns the default response value assigned to the prompt.
     */
    public String[] getDefaultResponses()
    {
        // Returns the cached array itself. A failed conversion is not cached, so the next call
        // retries and this call returns an empty array.
        if (_defaultResponses != null)
            return _defaultResponses;
        
        String[] retval = null;
        try {
            retval = convertValueIntoUserResponses(
                getPromptDescriptor().getDefault());
            _defaultResponses = retval;
        }
        catch (Exception exc)
        {
            SessionScopeManagerStub.getLog().log(
                 Log.ERROR
                ,"Unexpected error encountered retrieving default value for prompt."
                ,exc);
        }
                
        return (retval == null)
            ? new String[0]
            : retval;
    }
    
    /**
     *   Sets the default response value assigned to the prompt.
     */
    public void setDefaultResponses(String[] responses)
        throws PromptException
    {
        if (isDefinitionModifiable() == false)
            throw new PromptException(7);
        // responses must be non-null. Only the maximum is enforced here, not the minimum or the
        // required flag. Each entry is then validated one by one.
        int responseCount = responses.length;
        int maxResponseCount 
            = (isMultiValueStructured() == true)
            ? getMaximumResponses()
            : 1;
        if ((maxResponseCount != -1) && (responseCount > maxResponseCount))
            throw new PromptException
                (
                     1
                    ,CommonUtils.processFormat(
                        "error.prompt.attribute.response.count.too.many.fmt.txt"
                        ,new Integer(maxResponseCount)
                        ,_getLocale())
                );
        
        // assert that all responses are valid
        for (int i = 0; i < responseCount; i++)
            validateResponse(responses[i]);
        
        Exception commitExc = null;
        try {
            // Converted with the same single/multi rules as commitResponses(). Unexpected failures
            // are wrapped as code 11.
            getPromptDescriptor().setDefault(
                _convertResponsesToEntityValue(responses));
        }
        catch (PromptException pe) 
        {throw pe;}
        catch (Exception exc)
        {
            String errMsg
                = CommonUtils.processFormat(
                     "wrs.view.model.prompt.entities."
                        + "set.default.responses."
                        + "failed.fmt.txt"
                    ,getPromptDescriptor().getName()
                    ,_getLocale());
            throw new PromptException
                (
                     11
                    ,exc
                    ,errMsg
                );
        }
        // The cache is updated only after the descriptor accepts the new default, and it keeps the
        // caller's array by reference.
        _defaultResponses = responses;
    }
     
}
