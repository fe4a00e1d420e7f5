package com.ralnoro.graphics.parser.report.models;

import com.ralnoro.entities.AggregateEntity;
import com.ralnoro.entities.AttributeSetException;
import com.ralnoro.entities.EntityInterface;
import com.ralnoro.entities.persist.EntityFactory;
import com.ralnoro.graphics.parser.report.models.actions.Actions;
import com.ralnoro.graphics.parser.report.models.conditions.Conditions;
import com.ralnoro.graphics.parser.report.models.data.Data;
import com.ralnoro.graphics.parser.report.models.data.EmbeddedData;
import com.ralnoro.graphics.parser.report.models.data.IQData;
import com.ralnoro.graphics.parser.report.models.formats.Formats;
import com.ralnoro.graphics.parser.report.models.promptoverride.DatePromptInterface;
import com.ralnoro.graphics.parser.report.models.promptoverride.Log;
import com.ralnoro.graphics.parser.report.models.promptoverride.PromptException;
import com.ralnoro.graphics.parser.report.models.promptoverride.PromptInterface;
import com.ralnoro.graphics.parser.report.models.promptoverride.PromptUtil;
import com.ralnoro.graphics.parser.report.models.promptoverride.SessionScopeManagerStub;
import com.ralnoro.graphics.parser.report.models.promptoverride.rom.RomBasedPromptFactory;
import com.ralnoro.graphics.parser.report.models.valuestyles.ValueStylesList;
import com.ralnoro.graphics.parser.report.models.xml.XML;
import com.ralnoro.graphics.parser.report.models.xml.XMLDateUtil;
import com.ralnoro.iquery.metadata.business.BusinessQuery;
import com.ralnoro.iquery.metadata.business.DataSelection;
import com.ralnoro.iquery.metadata.business.LookThroughDataSelection;
import com.ralnoro.prompts.PromptDefinitionReference;
import com.ralnoro.prompts.PromptValuesInterface;
import com.ralnoro.prompts.definitions.IntegerDefinition;
import com.ralnoro.prompts.definitions.PromptDefinitionInterface;
import com.ralnoro.prompts.groups.PromptGroupInterface;
import com.ralnoro.services.logging.LoggerInterface;
import com.ralnoro.services.session.SessionContextInterface;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.io.InputStream;
import java.rmi.RemoteException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * This is the main part (root or top node) of the SAS report model.
 */
public class SASReport extends ReportElement {
    /**
     * Constant to indicate viewing only of the report.
     * 
     * 
     */
    public final static int   USAGE_VIEWING_ONLY = 0;
    /**
     * Constant to indicate that entire report model is in use.
     * 
     * 
     */
    public final static int   USAGE_FULL_EDITING = 1;
    /**
     * Constant to indicate that only those styles used in the report should be loaded.
     */
    public final static int   USAGE_NO_STYLES_CHANGED = 3;
    /**
     * Constant to indicate that all styles in effect on the server should be loaded.
     */
    public final static int   USAGE_STYLES_CHANGED = 4;

    private Actions             _actions;
    private Comments            _comments;
    private Conditions          _conditions;
    private Data                _data;
    private Formats             _formats;

    /**
     * Constructs a report.
     */
    public SASReport() {
        // All four effective-style caches start empty. Both dates start at construction time, and
        // the application stays "Unknown" until registerApplication is called.
        _effectiveStyleMap = new HashMap();
        _elementEffectiveStyleMap = new HashMap();
        _effectiveNamedStyleMap = new HashMap();
        _effectiveStyleSchemeMap = new HashMap();
        _usageFlag = USAGE_FULL_EDITING;
        _applicationName = "Unknown";
        _applicationVersion = "Unknown";
        _dateCreated = new Date();
        _dateModified = new Date();
        _locale = ReportConstants.XML_SERIALIZATION_LOCALE;
    }
    /**
    * Returns the usage flag that will indicate whether styles will
    * actually be loaded and used. Possible values are USAGE_VIEWING_ONLY,
    * USAGE_FULL_EDITING, USAGE_NO_STYLES_CHANGED or USAGE_STYLES_CHANGED.
    * @return the usage flag
    */
    public int getUsage()
    {
        return _usageFlag;
    }
    /**
    * Sets the usage flag.
    * Unless the new value is USAGE_NO_STYLES_CHANGED, all cached
    * effective styles are cleared.
    * @param usageFlag - the new usage flag for report
    */
    public void setUsage(int usageFlag)
    {
        // USAGE_NO_STYLES_CHANGED is the only value that keeps the cached effective styles. Any
        // other value, even the current one, clears all four maps. The flag is not range-checked.
        if(usageFlag !=USAGE_NO_STYLES_CHANGED)
            clearEffectiveStyleCache();
        _usageFlag = usageFlag;
    }
    /**
    * Clears any effective styles for report, element, named style, or style scheme.
    */
    public void clearEffectiveStyleCache()
    {
        _effectiveStyleMap.clear();
        _elementEffectiveStyleMap.clear();
        _effectiveNamedStyleMap.clear();
        _effectiveStyleSchemeMap.clear();
    }
    /**
    * Sets the view of this report.
    *
    * @param view the new view of this report
    */
    public void setView(View view) {
        // If the current view is still held here but its parent is another report, that report's
        // view is cleared first so the view is not referenced by two reports. The old view's
        // parent is always reset before the new view is attached.
        if (_view!=null) {
            if( _view.getParent()!=this && _view.getParent()!=null) {
                SASReport oldParent = (SASReport)_view.getParent();
                _view.setParent(null);
                oldParent.setView(null);
            }
            _view.setParent(null);
        }
        _view = view;
        if (_view!=null)
            _view.setParent(this);
    }
    /**
    * Returns the view of this report.
    *
    * @return the view of this report
    * @see #setView(View)
    */
    public View getView() {
        return _view;
    }

    /**
     * Gets the schemes for this report.
     * @return the scheme list
     */
    public List getSchemes() { 
        // Returns the live scheme list, so inserting through add(int, Object) reparents the scheme
        // to this report.
        return _schemes;
    }
    
    /**
    * Returns the data of this report.
    *
    * @return the data of this report
    * @see #setData(Data)
    */
    public Data getData() {
        return _data;
    }
    /**
    * Sets the data of this report.
    *
    * @param data the new report data
    */
    public void setData(Data data) {
        // Same detach-then-attach rule as setView.
        if (_data!=null) {
            if( _data.getParent()!=this && _data.getParent()!=null) {
                SASReport oldParent = (SASReport)_data.getParent();
                _data.setParent(null);
                oldParent.setData(null);
            }
            _data.setParent(null);
        }
        _data = data;
        if (_data!=null)
            _data.setParent(this);
    }
    /**
    * Sets the conditions for this report.
    *
    * @param conditions the new conditions
    */
    public void setConditions(Conditions conditions) {
        // Same detach-then-attach rule as setView.
        if (_conditions!=null) {
            if( _conditions.getParent()!=this && _conditions.getParent()!=null) {
                SASReport oldParent = (SASReport)_conditions.getParent();
                _conditions.setParent(null);
                oldParent.setConditions(null);
            }
            _conditions.setParent(null);
        }
        _conditions = conditions;
        if (_conditions!=null)
            _conditions.setParent(this);
    }
    /**
    * Returns the conditions for this report.
    *
    * @return the conditions
    * @see #setConditions(Conditions)
    */
    public Conditions getConditions() {
        return _conditions;
    }
    /**
    * Sets the prompts for this report. (only used if report contains prompts)
    *
    * @param prompts the new Prompts object that will be used for this report
    */
    public void setPrompts(Prompts prompts) {
        // Same detach-then-attach rule as setView.
        if (_prompts!=null) {
            if( _prompts.getParent()!=this && _prompts.getParent()!=null) {
                SASReport oldParent = (SASReport)_prompts.getParent();
                _prompts.setParent(null);
                oldParent.setPrompts(null);
            }
            _prompts.setParent(null);
        }
        _prompts = prompts;
        if (_prompts!=null)
            _prompts.setParent(this);
    }
    /**
    * Returns the prompts for this report. (only used if report contains prompts)
    *
    * @return the prompts
    * @see #setPrompts(Prompts)
    */
    public Prompts getPrompts() {
        return _prompts;
    }
    /**
    * Sets the value styles list for this report.
    *
    * @param valueStylesList the new value styles list
    */
    public void setValueStylesList(ValueStylesList valueStylesList) {
        // Same detach-then-attach rule as setView.
        if (_valueStylesList!=null) {
            if( _valueStylesList.getParent()!=this && _valueStylesList.getParent()!=null) {
                SASReport oldParent = (SASReport)_valueStylesList.getParent(); 
                _valueStylesList.setParent(null);
                oldParent.setValueStylesList(null);
            }
            _valueStylesList.setParent(null);
        }
        _valueStylesList = valueStylesList;
        if (_valueStylesList != null)
            _valueStylesList.setParent(this);
    }
    /**
    * Returns the value styles list for this report.
    *
    * @return the value styles list
    * @see #setValueStylesList(ValueStylesList)
    */
    public ValueStylesList getValueStylesList() {
        return _valueStylesList;
    }
    /**
    * Defines a list that makes this report the parent of every scheme added to it.
    */
    private final class SchemeList extends ReportElementList
    {
        public void add(int index,Object element)
        {
            // An element owned by another report is removed from that report's scheme list before
            // being adopted. An element whose parent is some other kind of element is only
            // reparented.
            ReportElement currentElement=(ReportElement)element;
            ReportElement re=currentElement.getParent(); 
            //If element is owned by a differnet report, adopt it first from
            //the its parent. 
            if(re!= null && re!=SASReport.this && re instanceof SASReport )
            {
                SASReport sasReport= (SASReport) re;
                currentElement.setParent(null);
                List tempList=sasReport.getSchemes();
                tempList.remove(element);
            }
            ((Scheme)element).setParent(SASReport.this);
            super.add(index,element);
        }
    }

    
    private final class IncludeList extends ReportElementList
    {
        public void add(int index,Object element)
        {
            // Same adoption rule as the scheme list, applied to the other report's include list.
            ReportElement currentElement=(ReportElement)element;
            ReportElement re=currentElement.getParent(); 
            //If element is owned by a differnet report, adopt it first from
            //the its parent. 
            if(re!= null && re!=SASReport.this && re instanceof SASReport )
            {
                SASReport sasReport= (SASReport) re;
                currentElement.setParent(null);
                List tempList=sasReport.getIncludeList();
                tempList.remove(element);
            }
            ((Include)element).setParent(SASReport.this);
            super.add(index,element);
        }
    }
    /**
     * Gets the modification status for the report.
     * @return true a change has be made to the state of this report model; false otherwise
     */
    public boolean isModified()
    {
        // Only setModified changes this flag; none of the setters in this class mark the report as
        // modified.
        return _modified;
    }
    /**
     * Sets the modification status for this report.
     * @param modified a change has be made to the state of this report model; false otherwise
     */
    public void setModified(boolean modified)
    {
        _modified=modified;
    }
    /**
     * Returns the includes for this report.
     * @return the include list
     */
    public List getIncludeList()
    {
        // Returns the live include list, so inserting through add(int, Object) reparents the
        // include to this report.
        return _includeList;
    }
    /**
     * Gets the current session information for this report.
     * @return the session
     */
     public SessionContextInterface getSession()
     {
         return _sessionContext; 
     }
     /**
     * Sets the current session information for this report.
     * @param sc the session for this report
     */
     public void setSession(SessionContextInterface sc)
     {
         _sessionContext = sc;
     }
     /**
     * Returns the aggregated entity for this report.
     * @return the aggregated entity
     * @throws AttributeSetException if can not set an attribute in the aggregated entity
     */
     public AggregateEntity getAggregateEntity() throws AttributeSetException, RemoteException
     {
         // Entities are named "Entity0", "Entity1" and so on, with one counter shared across IQ
         // data, prompts, SAS process sections and containers, in that order. For example, two IQ
         // data entities and one prompt give Entity0 and Entity1 for the data and Entity2 for the
         // prompt.
         AggregateEntity ae = new AggregateEntity();
         int entityNumber = 0;
         //---------- First iterate through IQ Data elements
         Data reportData = getData();
         if (reportData != null)
         {
            List iqDataList = reportData.getIQDataList();
            int size = iqDataList.size();
            for (int i=0; i<size; i++)
            {
                IQData iqData = (IQData)iqDataList.get(i); 
                try
                {
                    // Only the first business query of each IQ data is used. Any exception while
                    // reading it skips that IQ data without using up an entity number.
                    BusinessQuery bq = iqData.getBusinessQuery(0);
                    EntityInterface entityInterface = null;
                    // The look-through test comes first, so a selection that is both kinds
                    // contributes its non-inherited entity.
                    if (bq instanceof LookThroughDataSelection)
                        entityInterface = ((LookThroughDataSelection)bq).getNonInheritedEntity();
                    else if (bq instanceof DataSelection)
                        entityInterface = ((DataSelection)bq).getEntity();
                    if (entityInterface != null)
                        ae.addEntity(entityInterface, "Entity" + entityNumber++);
                }
                catch (Exception e)
                {
                    continue;
                }
            }
         } 
         //----------- next, if report has prompts, those need to be examined.
         if (_prompts != null)
         {
             List list = _prompts.getPrompts();
             EntityFactory ef = new EntityFactory();
             int size = list.size();
             for(int i =0; i<size; i++)
             {
                 Prompt prompt = (Prompt) list.get(i);
                 if (prompt != null)
                 {
                     // The prompt's value becomes the attribute name, with a null starting value.
                     String value = prompt.getValue();
                     EntityInterface e = ef.createEntity();
                     e.setAttribute(value, null);
                     EntityListener el = new EntityListener();
                     e.addAttributeValidator(value, el);
                     ae.addEntity(e, "Entity" + entityNumber++);
                 }
             }
         }
         //------------ If report has SAS process section or container, entitIes from those need to be added.
         List sasProcessSections = _view != null ? _view.getSASProcessSections() : null;
         if (sasProcessSections != null)
         {
             int size = sasProcessSections.size();
             for (int i=0; i<size; i++)
             {
                 SASProcessSection sp =(SASProcessSection)sasProcessSections.get(i);
                 if (sp != null)
                 {
                     EntityInterface entityInterface = sp.getEntity();
                     ae.addEntity(entityInterface, "Entity" + entityNumber++);
                 } 
             }
         }
         List sasProcessContainers = _view != null ? _view.getSASProcessContainers() : null;
         if (sasProcessContainers != null)
         {
             int size = sasProcessContainers.size();
             for (int i=0; i<size; i++)
             {
                 SASProcessContainer sp =(SASProcessContainer)sasProcessContainers.get(i);
                 if (sp != null)
                 {
                     EntityInterface entityInterface = sp.getEntity();
                     ae.addEntity(entityInterface, "Entity" + entityNumber++);
                 } 
             }
         }
         
         return ae;
     }
     /**
      * Returns the action list for this report.
      * @return the action list
      */
     public Actions getActions() 
     {
         return _actions;
     }
     /**
     * Sets the action list for this report
     * 
     * @param actions the new action list
     */
     public void setActions(Actions actions)
     {
       // Same detach-then-attach rule as setView.
       if (_actions!=null) 
       {
          if( _actions.getParent()!=this && _actions.getParent()!=null)
          {
             SASReport oldParent = (SASReport)_actions.getParent();
             _actions.setParent(null);
             oldParent.setActions(null);
          }
          _actions.setParent(null);
       }
       _actions = actions;
       if (_actions!=null)
          _actions.setParent(this);
     }
     /**
      * Returns the list of properties for this report.
      * @return the property list
      */
     public Properties getProperties() 
     {
         return _properties;
     }
     /**
     * Sets the list of properties for this report
     *
     * @param properties the new property list for this report
     */
    public void setProperties(Properties properties)
    {
      // Same detach-then-attach rule as setView.
      if (_properties!=null) 
      {
         if( _properties.getParent()!=this && _properties.getParent()!=null)
         {
            SASReport oldParent = (SASReport)_properties.getParent();
            _properties.setParent(null);
            oldParent.setProperties(null);
         }
         _properties.setParent(null);
      }
      _properties = properties;
      if (_properties!=null)
         _properties.setParent(this);
    }
    /**
    * Returns the comments for this report.
    *
    * @return the comments
    * @see #setComments(Comments)
    */
   public Comments getComments() 
   {
       return _comments;
   }
   /**
   * Sets the comments for this report
   *
   * @param comments the new comments to assign to this report
   */
  public void setComments(Comments comments)
  {
    // Same detach-then-attach rule as setView.
    if (_comments!=null) 
    {
       if( _comments.getParent()!=this && _comments.getParent()!=null)
       {
          SASReport oldParent = (SASReport)_comments.getParent();
          _comments.setParent(null);
          oldParent.setComments(null);
       }
       _comments.setParent(null);
    }
    _comments = comments;
    if (_comments!=null)
       _comments.setParent(this);
  }
  /**
    * Returns the format list for this report.
    *
    * @return the format list
    * @see #setFormats(Formats)
    */
   public Formats getFormats() 
   {
       return _formats;
   }
   /**
   * Sets the format list for this report.  
   *
   * @param formats the new format list
   * @see #getFormats()
   */
  public void setFormats(Formats formats)
  {
    // Same detach-then-attach rule as setView.
    if (_formats!=null) 
    {
       if( _formats.getParent()!=this && _formats.getParent()!=null)
       {
          SASReport oldParent = (SASReport)_formats.getParent();
          _formats.setParent(null);
          oldParent.setFormats(null);
       }
       _formats.setParent(null);
    }
    _formats = formats;
    if (_formats!=null)
       _formats.setParent(this);
  }
  /**
   * Notifies the report of the current ODS application registering this report.
   *
   * @param applicationName e.g. "SAS Report Viewer", "My New Report Editor", etc.
   * @param applicationVersion e.g. "0.1", "9.12", etc.
   */
  public void registerApplication(String applicationName, String applicationVersion) {
     // Only the most recent registration is kept, and the getters below return it.
     _applicationName = applicationName;
     _applicationVersion = applicationVersion;
  }
  public String getLastRegisteredApplicationName() {
     return _applicationName;
  }
  public String getLastRegisteredApplicationVersion() {
     return _applicationVersion;
  }

  /**
  * Returns the latest modification date for the report model.
  *
  * @return the latest modification date
  */
  public Date getDateModified() {
     return _dateModified;
  }
  /**
   * Sets the latest modification date for this this.
   * 
   * @param date the new modification date for this report model
   */
  public void setDateModified(Date date){
    _dateModified = date;
  }
  /**
  * Returns the creation date .
  *
  * @return the create date
  */
  public Date getDateCreated() {
     return _dateCreated;
  }

  /**
  * Sets the creation date.
  *
  * @param dateCreated the creation date to set
  */
  public void setDateCreated(Date dateCreated) {
     _dateCreated = dateCreated;
  }

  /**
  * Returns a map of objects of effective styles for report
  *
    * @return the effective style map
  */
  HashMap getEffectiveStyleMap()
  {
    // This is the live cache map, which clearEffectiveStyleCache empties. The same holds for the
    // three getters below.
    return _effectiveStyleMap;
  }

  /**
  * Returns a map of the calculated element's effective style
  *
  * @return the element effective style
  */
  HashMap getElementEffectiveStyleMap()
  {
    return _elementEffectiveStyleMap;
  }

  /**
  * Returns a map of objects of effective named styles for report
  *
    * @return the effective named style map
  */
  HashMap getEffectiveNamedStyleMap()
  {
    return _effectiveNamedStyleMap;
  }

  /**
  * Returns a map of objects of effective style schemes for report
  *
    * @return the effective style scheme map
  */
  HashMap getEffectiveStyleSchemeMap()
  {
    return _effectiveStyleSchemeMap;
  }

  public Object getResultPackage() {
     return _resultPackage;
  }
    public void setResultPackage(Object obj) {
        _resultPackage=obj;
    }
    
    public ReportParameters getParameters()
    {
        return _parameters;
    }
    
    public void setParameters(ReportParameters value)
    {
      // Same detach-then-attach rule as setView.
      if (_parameters!=null) 
      {
         if( _parameters.getParent()!=this && _parameters.getParent()!=null)
         {
            SASReport oldParent = (SASReport)_parameters.getParent();
            _parameters.setParent(null);
            oldParent.setParameters(null);
         }
         _parameters.setParent(null);
      }
      _parameters = value;
      if (_parameters!=null)
         _parameters.setParent(this);        
    }
    
    /**
     * Registered in getAggregateEntity as the validator for each prompt-backed attribute, so
     * changes to that attribute are copied back into the matching prompt's response.
     */
    class EntityListener implements VetoableChangeListener
    {
    
    public void vetoableChange(PropertyChangeEvent evt) throws PropertyVetoException
    {
        if (_prompts != null)
        {
            List list = _prompts.getPrompts();
            int nPrompts = list.size();
            for(int index =0; index<nPrompts; index++ )
            {
                Prompt p = (Prompt) list.get(index);
                String value = p.getValue();
                // Every prompt whose value equals the changed attribute name gets the new
                // response, so prompts with duplicate values all update together. The event is
                // never vetoed, and the new value must be a String or the cast fails.
                if (value.equals(evt.getPropertyName()))
                {
                    //value is same as property name so set the response
                    p.setResponse((String)evt.getNewValue());
                }
            }
         }
    }
    }
    public  ReportInfoInterface getReportInfo()
    {
        return _reportInfo;
    }
    
    public  void setReportInfo(ReportInfoInterface info)
    {
        _reportInfo =info;    
    }    
    
    public void applyPromptValueOverridesForEG(InputStream isReportParameters) throws PromptException {
        // Delegates unchanged to applyPromptValueOverrides.
        applyPromptValueOverrides( isReportParameters);        
    }
    
    
    public void applyPromptValueOverrides(InputStream isReportParameters) throws PromptException {
        try {
       
          ReportParameters reportParameters = (ReportParameters) XML.readReport(isReportParameters);
          List parameterList = reportParameters.getParameterList();
          // An empty or missing parameter list returns quietly here, whereas applyPromptOverrides
          // throws code 12 in the same case.
          if(parameterList==null || parameterList.size() == 0){
            return;
          }
          // One flag covers all parameters, so a single match anywhere prevents the code 13
          // failure at the end.
          boolean matched=false;
          for(int pListIdx=0; pListIdx<parameterList.size(); pListIdx++){
            ReportParameter reportParameter= (ReportParameter) parameterList.get(pListIdx);
            Object promptValue= reportParameter.getPromptValue();
            PromptValuesInterface promptValues=null;
            if(promptValue instanceof PromptValuesInterface){
              promptValues = (PromptValuesInterface) reportParameter.getPromptValue();
            }
            PromptGroupInterface promptGroup = (PromptGroupInterface)reportParameter.getPromptGroup();            
            String parameterID = null;
            if (promptValues != null) {
                // first see if we can get the parameter ID from the prompt values
                Map valueUserInfoMap = promptValues.getMutableUserInfo();
                parameterID = (String) valueUserInfoMap.get("PromptID");
            }
            // The "PromptID" entry from the values' user info takes precedence. The parameter's
            // own ID is used only when that entry is null or empty.
            if (parameterID == null || parameterID.length() == 0) {            
                parameterID = reportParameter.getID();
            }
            List defList= null;
            // Each group definition is rebound into the values by prompt ID before the group is
            // attached. The loop below then walks those same definitions.
            if (promptGroup != null && promptValues != null) {
                defList = promptGroup.getPromptDefinitions(true);
                Iterator defIter = defList.iterator();
                while (defIter.hasNext()) {
                    PromptDefinitionInterface def = (PromptDefinitionInterface)defIter.next();
                    PromptDefinitionReference.replaceDefinitionByPromptID(promptValues, def, null);
                }
                promptValues.setPromptGroup(promptGroup, false);
            } else {
                // Without both a group and prompt values, one placeholder definition makes the
                // loop below run exactly once, applying the parameter's raw prompt value.
                IntegerDefinition def = new IntegerDefinition("");
                defList= new ArrayList();
                defList.add(def);
            }
            Iterator defIter = defList.iterator();
            while (defIter.hasNext()) {
                PromptDefinitionInterface def = (PromptDefinitionInterface)defIter.next();
                if (promptValues != null) {
                    // if a value is set for the definition, use it
                    if (promptValues.isPromptValueSet(def)) {
                        promptValue = promptValues.getPromptValue(def);
                    } else {
                        // A definition that has no value set and is not fixed has its value
                        // cleared. Because promptValue becomes null, nothing is applied for it.
                        if (!def.isFixed()) {
                            // value wasn't set -- remove any existing value
                            promptValues.clearPromptValue(def);
                            promptValue = null;
                        }
                    }
                }
                // A fixed definition counts as a match without any value being applied.
                if (def.isFixed()) {
                    matched = true;
                }
                else
                {                    
                  if (parameterID != null)
                  {
                    if (promptValue != null)
                    {                        
                      // Resolve the prompt id reference and apply the value to the
                      // resolved prompt definition.
                    
                        PromptIdReference promptIdRef = ReportUtils.resolvePromptIdReference(parameterID, def.getPromptName());
                        
                        // A reference that does not resolve to a report prompt is skipped silently
                        // and does not count as a match. A resolved value is set using the report
                        // locale.
                        ReportUtils.PromptDefinitionValues reportPromptDefValues
                             = ReportUtils.resolvePromptRefToPromptDefinition(this, promptIdRef);
                        if (reportPromptDefValues != null) {
                            matched = true;
                            PromptValuesInterface reportPromptValues = reportPromptDefValues.getPromptValues();
                            PromptDefinitionInterface promptDefinition = reportPromptDefValues.getPrompt();
                            reportPromptValues.setPromptValue(promptDefinition, promptValue, getLocale());
                        }
                    }
                  }
                }
            }
          }
            
          if (!matched) {
              throw new PromptException(13,
                    "No prompts were matched.");
          }          
        }
        catch (PromptException pe) {
            // A PromptException passes through unchanged. Any other exception is logged at debug
            // level and rethrown wrapped as code 11.
            throw pe;
        }
        catch (Exception sectionPromptExc) {
            SessionContextInterface session = getSession();
            // A null session makes getLogger fail, and the stack trace is printed instead. A null
            // logger skips logging. In both cases the wrapped exception is still thrown.
            try
            {
                LoggerInterface li = session.getLogger();
                if(li !=null)
                {
                    li.debug(sectionPromptExc);
                }
            }
            catch(Exception e)
            {
                //Even if logging fails prompts shouldn't fail in 
                //the same way 
                sectionPromptExc.printStackTrace();
            }
            throw new PromptException(11,
                   sectionPromptExc,"General failure while processing prompt XML.");
        }    
    }
    
    public void applyPromptOverrides( InputStream isReportParameters)
        throws PromptException
    {
        SessionScopeManagerStub smgr = new SessionScopeManagerStub();

        try{
             // The XML is read with Locale.US here, while applyPromptValueOverrides uses the
             // single-argument read.
             ReportParameters reportParameters = (ReportParameters) XML.readReport(isReportParameters, Locale.US);
             List parameterList= reportParameters.getParameterList();
             if(parameterList==null || parameterList.size() ==0)
             {
                 throw new PromptException(12,
                            "No prompts were found to apply.");
             }      
             // The prompts are built from this report through a scope manager created for this
             // call. The same manager supplies the locale for date conversion.
             PromptInterface [] sectionPrompts = RomBasedPromptFactory.getPrompts(this,smgr);
         
             boolean atLeastOneMatch = false;
             for(int promptIndex = 0; promptIndex < sectionPrompts.length; ++promptIndex)
             {
                PromptInterface prompt = sectionPrompts[promptIndex];                   
                String[] promptValues = null;            
                // Every parameter is scanned, so when several share the prompt's ID the last one's
                // values win. Parameters with a null ID never match.
                for(int pListIdx=0; pListIdx<parameterList.size(); pListIdx++){
                  ReportParameter reportParameter= (ReportParameter) parameterList.get(pListIdx);
                  if( reportParameter.getID()!=null               &&
                      reportParameter.getID().equals(prompt.getId()))
                  {
                      // A matching parameter counts as a match even if its value list is empty.
                      // Such a prompt is then left alone by the length check below.
                      atLeastOneMatch = true;
                      List valueList=reportParameter.getValueList();
                      promptValues = new String[valueList.size()];               
                      for(int vlIdx=0; vlIdx<valueList.size(); vlIdx++)
                      {              
                            Value value = (Value)valueList.get(vlIdx);
                            promptValues[vlIdx] = value.getValue(); 
                            
                      }
                  }
                  
                }
        
                if(promptValues!=null && promptValues.length>0)
                {       
                  try
                  {
                      // **** Need to do a conversion for values from XML
                      if ( prompt instanceof DatePromptInterface) {
                        // need to convert to human-readable format
                        for(int pvIdx=0; pvIdx<promptValues.length; pvIdx++) {
                            // An XML date string that does not parse becomes a null entry in the
                            // responses.
                            promptValues[pvIdx] = _convertROMStringToJavaDateString(smgr, promptValues[pvIdx]);
                        }
                      }
                      // commitResponses is reached only if setting and validating did not throw. A
                      // failure here affects only this prompt.
                      prompt.setUserResponses(promptValues);
                      prompt.validateResponses();
                      prompt.commitResponses();
                  }
                  catch(PromptException pe)
                  {
                      //fail silently. Other prompts should get a chance along with this one.
                  }
                }
            }
            if (atLeastOneMatch == false)
            {
                throw new PromptException(13,
                        "No prompts were matched.");
            }
         }
         catch(PromptException pe)
         {
            throw pe;
         }
         catch(Exception sectionPromptExc)
         {
            // Any other failure is logged and swallowed. Unlike applyPromptValueOverrides, this
            // method then returns normally after an XML or factory error.
            SessionScopeManagerStub.getLog().log(Log.WARN, sectionPromptExc); 
         }                    
    }

    /**
     * Frees the styles of all view elements in the report and its embedded data,
     * and resets the style caches for the current usage.
     */
    public void clearLoadedStyles()
    { 
        // Clear the view        
        traverseAndClearStylesFromChildren(this);                         
        // This resets the caches for the current usage
        setUsage(_usageFlag);
        
        // The embedded data under each IQ data is walked separately, after the report tree has
        // been cleared and the caches reset.
        Data data = getData();
        if(data!=null)
        {
            List iqDataList = data.getIQDataList();
            if(iqDataList!=null)
            {
                for(int i=iqDataList.size()-1; i >= 0; --i)
                {
                    IQData iqData = (IQData)iqDataList.get(i);
                    for(int j=iqData.getEmbeddedDataCount()-1; j >= 0; --j) {
                        EmbeddedData ed = iqData.getEmbeddedData(j);
                        traverseAndClearStylesFromChildren(ed);                                 
                    }
                }
            }
        }  
    }
    
    /**
     * This is a depth-first walk over getChildren. Only ViewElement nodes free a style, and
     * children that are not report elements are skipped. Children are visited last to first.
     */
    private void traverseAndClearStylesFromChildren(ReportElement re) {
        if(re instanceof ViewElement) {
            ViewElement ve = (ViewElement)re;
            ve.freeStyle();
        }        
        List childrenList = re.getChildren();
        for(int i=childrenList.size()-1; i >= 0; --i)
        {
            Object child = childrenList.get(i);
            if(child instanceof ReportElement)
                traverseAndClearStylesFromChildren((ReportElement)child);                        
        }        
    }

    private String _convertROMStringToJavaDateString(SessionScopeManagerStub smgr, String romString) {
        Date date = XMLDateUtil.stringToJavaDate(romString);
        if(date == null) {
            return null;
        }
        // Use GMT to make this deterministic
        TimeZone normalizedTimeZone = TimeZone.getTimeZone("GMT");
        // The session locale chooses the date pattern, and the fixed time zone keeps the text
        // independent of the server default.
        DateFormat df = PromptUtil.getDateFormat(smgr.getLocale(), normalizedTimeZone);

        return df.format(date);
    }
    
    public Locale getLocale() {
        return _locale;
    }
    
    public void setLocale(Locale _locale) {
        this._locale = _locale;
    }
    
    public boolean getCSSStyles() {
        return _cssStyles;
    }
    
    public void setCSSStyles(boolean cc) {
        _cssStyles=cc;
    }
    
    /**
     * Report-level children follow the inherited ones in this fixed order, and clearLoadedStyles
     * visits them from the end.
     */
    public List getChildren()
    {
        List children=super.getChildren();
        appendToList(children,_actions);
        appendToList(children,_comments);
        appendToList(children,_conditions);
        appendToList(children,_data);
        appendToList(children,_formats);
        appendToList(children,_includeList);
        appendToList(children,_parameters);
        appendToList(children,_prompts);
        appendToList(children,_properties);
        appendToList(children,_schemes);
        appendToList(children,_view);
        appendToList(children,_valueStylesList);
        return children;
    }    
    
    /**
     * This method returns a list of all brief map names that this report requires, as
     * reported by the report data.
     * @return A list of brief map names that this report references. This list may be empty. It will not
     *         be null.
     */
    public List getBriefMapsReferenced()
    {
        // A fresh list is built on every call. It is empty when the report has no data and is
        // never null.
        List out=new ArrayList();
        if(_data!=null)
        {
            out.addAll(_data.getBriefMapsReferenced());
        }
        return out;
    }
    
    private List                _includeList = new IncludeList();
    
    private ReportParameters    _parameters = null;
    private Prompts             _prompts;
    private Properties          _properties;
    private View                _view;
    private List                _schemes= new SchemeList();
    private ValueStylesList     _valueStylesList;    
    
    private boolean             _modified;
    
    private SessionContextInterface _sessionContext;
    
    private int                 _usageFlag;
    
    private String              _applicationName;
    private String              _applicationVersion;
    
    private Date                _dateModified;
    private Date                _dateCreated;
    
    private HashMap             _effectiveStyleMap;
    private HashMap             _elementEffectiveStyleMap;
   
    private HashMap             _effectiveNamedStyleMap;
    private HashMap             _effectiveStyleSchemeMap;
    
    private Object              _resultPackage;
    private ReportInfoInterface _reportInfo;
    
    private Locale             _locale;
    private boolean _cssStyles=false;
    
}
