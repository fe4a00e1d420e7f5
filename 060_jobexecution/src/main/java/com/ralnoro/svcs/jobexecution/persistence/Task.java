package com.ralnoro.svcs.jobexecution.persistence;

import com.ralnoro.prompts.PromptUtil;
import com.ralnoro.svcs.saslog.client.types.LogLineItemList;
import com.ralnoro.util.log.log4j.Log4JFactory;
import com.ralnoro.util.xmlpersist.PromptsReadingContext;
import com.ralnoro.util.xmlpersist.PromptsWritingContext;
import com.ralnoro.util.xmlpersist.impl.AbstractPersistence;
import com.ralnoro.util.xmlpersist.impl.PersistenceFactory;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * The <code>Task</code> persistent entity.
 * 
 * @hibernate.class  table="TASK"
 */
public class Task implements Serializable {

   // Identifer 
   private String _id;

   // Ids
   private String _jobId;
   private String _name;
   private String _desc;
   private String _type;
   private String _stpPath;
   private String[] _sasCode;
   private String _executionState;
   private String _completionCode;
   private String _exceptionMsg;
   private String _serverContextName;
   private long _maxQueuedTime;
   private long _maxExecutionTime;
   private Date _submittedTime;
   private Date _queuedTime;
   private Date _startedTime;
   private Date _completedTime;
   private int _completedExecutions;
   private boolean _runAsClientIdentityOnServer;
   private boolean _persistingResultPackage;
   private List<TaskResult> _taskResults; // one-to-many
   private Map<String, String[]> _inputParms; // one-to-many
   private String _promptValues;
   private List<String> _outputParms; // one-to-many
   private String[] _resources;
   private LogLineItemList _summaryLogEntries;

   /**
    * Sets the id of the job from which the task was submitted.
    *
    * @param jobId the id of the job
    * @hibernate.id  generator-class="assigned"
    *                type="java.lang.String"
    *                not-null="true"
    */
   public void setJobId(String jobId) {
      // Every String setter in this class except setPromptValues trims like this. Null stays null,
      // " JOB1 " becomes "JOB1", and an all-blank value becomes the empty string, not null.
      this._jobId = (jobId != null) ? jobId.trim() : jobId;
   }
   
   /**
    * Gets the id of the job from which the task was submitted.
    *
    * @return the id of the job
    */
   public String getJobId() {
      return this._jobId;
   }
   
   /**
    * Sets the id of the task.
    *
    * @param id the id of the task
    * @hibernate.id  generator-class="assigned"
    *                type="java.lang.String"
    *                not-null="true"
    */
   public void setId(String id) {
      // Trimmed the same way as the job id, so a stored id never carries outer whitespace.
      this._id = (id != null) ? id.trim() : id;
   }
   
   /**
    * Gets the id of the task.
    *
    * @return the id of the task
    */
   public String getId() {
      return this._id;
   }
   
   /**
    * Sets the name of the task.
    *
    * @param name the name of the task
    * @hibernate.property length="255"
    */
   public void setName(String name) {
      // Trimming only drops outer whitespace. A name longer than the mapped 255 characters is kept
      // here unshortened.
      this._name = (name != null) ? name.trim() : name;
   }
   
   /**
    * Gets the name of the task.
    *
    * @return the name of the task
    */
   public String getName() {
      return this._name;
   }
   
   /**
    * Sets the description of the task.
    *
    * @param desc the description of the task
    * @hibernate.property length="1024"
    */
   public void setDesc(String desc) {
      this._desc = (desc != null) ? desc.trim() : desc;
   }
   
   /**
    * Gets the description of the task.
    *
    * @return the description of the task
    */
   public String getDesc() {
      return this._desc;
   }
   
   /**
    * Sets the type of the task.
    *
    * @param type the type of the task
    * @hibernate.property length="64"
    */
   public void setType(String type) {
      this._type = (type != null) ? type.trim() : type;
   }
   
   /**
    * Gets the type of the task.
    *
    * @return the type of the task
    */
   public String getType() {
      return this._type;
   }

   /**
    * Sets the STP path for the task.
    *
    * @param stpPath the STP path for the task
    * @hibernate.property length="512"
    */
   public void setStoredProcessPath(String stpPath) {
      this._stpPath = (stpPath != null) ? stpPath.trim() : stpPath;
   }

   /**
    * Gets the STP path for the task.
    *
    * @return the STP path for the task
    */
   public String getStoredProcessPath() {
      return this._stpPath;
   }
   
   /**
    * Sets the SAS code for the task.
    *
    * @param sasCode the SAS code for the task
    * @hibernate.property type="java.lang.Object"
    */
   public void setSASCode(String[] sasCode) {
	  // The caller's array is kept as is, neither copied nor trimmed, so later changes to its
	  // elements show through here.
	  this._sasCode = sasCode;
   }

   /**
    * Gets the SAS code for the task.
    *
    * @return the SAS code for the task
    */
   public String[] getSASCode() {
      // Returns the stored array itself, so writing into it changes this task's code.
      return this._sasCode;
   }

   /**
    * Sets the execution state of the task.
    *
    * @param executionState the execution state of the task
    * @hibernate.property length="64"
    */
   public void setExecutionState(String executionState) {
      this._executionState = (executionState != null) ? executionState.trim() : executionState;
   }

   /**
    * Gets the execution state of the task.
    *
    * @return the execution state of the task
    */
   public String getExecutionState() {
      return this._executionState;
   }

   /**
    * Sets the completion code of the task.
    *
    * @param completionCode the completion code of the task
    * @hibernate.property length="64"
    */
   public void setCompletionCode(String completionCode) {
      this._completionCode = (completionCode != null) ? completionCode.trim() : completionCode;
   }

   /**
    * Gets the completion code of the task.
    *
    * @return the completion code of the task
    */
   public String getCompletionCode() {
      return this._completionCode;
   }

   /**
    * Sets the exception message for the task.
    *
    * @param exceptionMsg the exception message for the task
    * @hibernate.property length="1024"
    */
   public void setExceptionMsg(String exceptionMsg) {
      this._exceptionMsg = (exceptionMsg != null) ? exceptionMsg.trim() : exceptionMsg;
   }

   /**
    * Gets the exception message for the task.
    *
    * @return the exception message for the task
    */
   public String getExceptionMsg() {
      return this._exceptionMsg;
   }
   
   /**
    * Sets the server context name of the task.
    *
    * @param serverContextName the server context name of the task
    * @hibernate.property length="64"
    */
   public void setServerContextName(String serverContextName) {
      this._serverContextName = (serverContextName != null) ? serverContextName.trim() : serverContextName;
   }
   
   /**
    * Gets the server context name of the task.
    *
    * @return the server context name of the task
    */
   public String getServerContextName() {
      return this._serverContextName;
   }

   /**
    * Sets the maximum amount of time that this task will wait in
    * the queued state.
    * 
    * @param maxQueuedTime the maximum amount of time that this task will wait
    *                      in the queued state
    * @hibernate.property
    */
   public void setMaxQueuedTime(long maxQueuedTime) {
      // No range check is made, so zero or negative limits are stored unchanged.
      this._maxQueuedTime = maxQueuedTime;
   }

   /**
    * Gets the maximum amount of time that this task will wait in
    * the queued state.
    *  
    * @return the maximum amount of time that this task will wait in
    *         the queued state
    */
   public long getMaxQueuedTime() {
      return this._maxQueuedTime;
   }
   
   /**
    * Sets the maximum amount of time that this task will execute.
    * 
    * @param maxExecutionTime the maximum amount of time that this task will
    *                         execute
    * @hibernate.property
    */
   public void setMaxExecutionTime(long maxExecutionTime) {
      // As with the queued limit, any long value is accepted without a check.
      this._maxExecutionTime = maxExecutionTime;
   }

   /**
    * Gets the maximum amount of time that this task will execute.
    *  
    * @return the maximum amount of time that this task will execute
    */
   public long getMaxExecutionTime() {
      return this._maxExecutionTime;
   }
   
   /**
    * Sets the submitted time of the task.
    *
    * @param submittedTime the submitted time of the task
    * @hibernate.property
    */
   public void setSubmittedTime(Date submittedTime) {
      // The Date is kept by reference. Date is mutable, so a caller changing it afterwards changes
      // this task's time too. The same holds for the queued, started and completed times.
      this._submittedTime = submittedTime;
   }
   
   /**
    * Gets the submitted time of the task.
    *
    * @return the submitted time of the task
    */
   public Date getSubmittedTime() {
      return this._submittedTime;
   }
   
   /**
    * Sets the queued time of the task.
    *
    * @param queuedTime the queued time of the task
    * @hibernate.property
    */
   public void setQueuedTime(Date queuedTime) {
      this._queuedTime = queuedTime;
   }
   
   /**
    * Gets the queued time of the task.
    *
    * @return the queued time of the task
    */
   public Date getQueuedTime() {
      return this._queuedTime;
   }
   
   /**
    * Sets the started time of the task.
    *
    * @param startedTime the started time of the task
    * @hibernate.property
    */
   public void setStartedTime(Date startedTime) {
      this._startedTime = startedTime;
   }

   /**
    * Gets the started time of the task.
    *
    * @return the started time of the task
    */
   public Date getStartedTime() {
      return this._startedTime;
   }

   /**
    * Sets the completed time of the task.
    *
    * @param completedTime the completed time of the task
    * @hibernate.property
    */
   public void setCompletedTime(Date completedTime) {
      this._completedTime = completedTime;
   }

   /**
    * Gets the completed time of the task.
    *
    * @return the completed time of the task
    */
   public Date getCompletedTime() {
      return this._completedTime;
   }

   /**
    * Sets the number of times the task has completed its execution.
    *
    * @param completedExecutions the number of times the task has completed its
    *                            execution
    * @hibernate.property
    */
   public void setCompletedExecutions(int completedExecutions) {
      // No check against negatives is made; the count is stored as given.
      this._completedExecutions = completedExecutions;
   }

   /**
    * Gets the number of times the task has completed its execution.
    *
    * @return the number of times the task has completed its execution
    */
   public int getCompletedExecutions() {
      return this._completedExecutions;
   }

   /**
    * Sets the Run-as-Client flag of the task.
    *
    * @param runAsClientIdentityOnServer the Run-as-Client flag of the task
    * @hibernate.property
    */
   public void setRunAsClientIdentityOnServer(boolean runAsClientIdentityOnServer) {
      this._runAsClientIdentityOnServer = runAsClientIdentityOnServer;
   }

   /**
    * Gets the Run-as-Client flag of the task.
    *
    * @return the Run-as-Client flag of the task
    */
   public boolean isRunAsClientIdentityOnServer() {
      return this._runAsClientIdentityOnServer;
   }

   /**
    * Sets the Persist Result Package flag of the task.
    *
    * @param persistingResultPackage the Persist Result Package flag of the task
    * @hibernate.property
    */
   public void setPersistingResultPackage(boolean persistingResultPackage) {
      this._persistingResultPackage = persistingResultPackage;
   }

   /**
    * Gets the Persist Result Package flag of the task.
    *
    * @return the Persist Result Package flag of the task
    */
   public boolean isPersistingResultPackage() {
      return this._persistingResultPackage;
   }

   /**
    * Sets the results of the task.
    *
    * @param taskResults the results of the task
    * @hibernate.list  cascade="all" lazy="false"
    * @hibernate.collection-key  column="TaskId"
    * @hibernate.collection-index  column="RowIndex"
    * @hibernate.collection-one-to-many  class="com.ralnoro.svcs.jobexecution.persistence.TaskResult"
    */
   public void setTaskResults(List<TaskResult> taskResults) {
      // The list is held by reference, so entries the caller adds to it later become part of this
      // task.
      this._taskResults = taskResults;
   }
   
   /**
    * Gets the results of the task.
    *
    * @return the results of the task
    */
   public List<TaskResult> getTaskResults() {
      return this._taskResults;
   }
   
   /**
    * Sets the input parameters of the task.
    *
    * @param inputParms the input parameters of the task
    * @hibernate.property  type="com.ralnoro.svcs.jobexecution.persistence.MapUserType"
    */
   public void setInputParameters(Map<String, String[]> inputParms) {
      // The map and the arrays inside it are held by reference, not copied.
      this._inputParms = inputParms;
   }

   /**
    * Gets the input parameters of the task.
    *
    * @return the input parameters of the task
    */
   public Map<String, String[]> getInputParameters() {
      return this._inputParms;
   }

   /**
    * Stores prompt values for this task. This method takes only a string
    * containing the prompt values, it does not parse that string. 
    *
    * @param promptValues the prompt values for this task
    * @hibernate.property column="promptValues" length="8192"
    */
   public void setPromptValues(String promptValues) {
	   // Stored as given, neither trimmed nor parsed. An ill-formed string only shows up later,
	   // when getPromptValuesInterface returns null.
	   this._promptValues = promptValues;
   }
   
   /**
    * Returns a string containing the prompt values for this task.
    * It does not convert the string to a hashmap or PromptValuesInterface object.
    * @return a string containing the prompt values for this task
    */
   public String getPromptValues() {
	   return _promptValues;
   }
   
   /**
    * Stores the prompt values for this task as an instance of PromptValuesInterface.
    * This method extracts an XML sequence from the PromptValuesInterface and 
    * stores the sequence.
    * @param promptValues a PromptValuesInterface object for this task
    */
   public void setPromptValuesInterface(com.ralnoro.prompts.PromptValuesInterface promptValues) {
	   // Shares the field with setPromptValues, so the last call wins. A null argument or a failed
	   // conversion stores null and wipes any earlier value.
	   this._promptValues = getXMLFromPromptValues(promptValues);
   }
   
   /**
    * Returns the prompt values for this task, represented as a PromptValuesInterface
    * parsed from the stored XML string, or null if none can be read.
    * 
    * @return the prompt values for this task, represented as a PromptValuesInterface
    */
   public com.ralnoro.prompts.PromptValuesInterface getPromptValuesInterface() {
	   // Parses the stored string on every call. Edits to the returned object reach the stored
	   // string only when they are passed back through setPromptValuesInterface.
	   return getPromptValuesFromXML(_promptValues);
   }
   
   /**
    * Sets the output parameters for the task.
    *
    * @param outputParms the output parameters for the task
    * @hibernate.property  type="com.ralnoro.svcs.jobexecution.persistence.ListUserType"
    */
   public void setOutputParameters(List<String> outputParms) {
      this._outputParms = outputParms;
   }

   /**
    * Gets the output parameters for the task.
    *
    * @return the output parameters for the task
    */
   public List<String> getOutputParameters() {
      return this._outputParms;
   }

   /**
    * Sets the resources to which this task has reserved share.
    *
    * @param resources the resources to which this task has reserved share
    * @hibernate.property  type="java.lang.Object"
    */
   public void setResources(String[] resources) {
      // Kept by reference like the SAS code array; it is not copied.
      this._resources = resources;
   }

   /**
    * Gets the resources to which this task has reserved share.
    *
    * @return the resources to which this task has reserved share
    */
   public String[] getResources() {
      return this._resources;
   }

   /**
    * Gets the summary log entries for the task.
    *
    * @return the summary log entries for the task
    */
   public LogLineItemList getSummaryLogEntries() {
      return this._summaryLogEntries;
   }

   /**
    * Sets the summary log entries for the task.
    *
    * @param summaryLogEntries the summary log entries for the task
    * @hibernate.property  type="com.ralnoro.svcs.jobexecution.persistence.LogLineItemListUserType"
    */
   public void setSummaryLogEntries(LogLineItemList summaryLogEntries) {
      this._summaryLogEntries = summaryLogEntries;
   }
   
   /**
    * Changing this stops instances serialized with the current value from being read back.
    */
   // keywords and earlier runs (history records) of the task
   private Set<String> _keywords;
   private List<TaskHistory> _taskHistory = new ArrayList<TaskHistory>();

   public void setKeywordsSet(Set<String> keywords) {
      this._keywords = keywords;
   }

   public Set<String> getKeywordsSet() {
      return this._keywords;
   }

   public void setTaskHistory(List<TaskHistory> taskHistory) {
      this._taskHistory = taskHistory;
   }

   public List<TaskHistory> getTaskHistory() {
      return this._taskHistory;
   }

   public void insertTaskHistory(TaskHistory taskHistory) {
      if (this._taskHistory == null) {
         this._taskHistory = new ArrayList<TaskHistory>();
      }
      this._taskHistory.add(taskHistory);
   }

   public void removeTaskHistory(String taskHistoryId) {
      if (this._taskHistory != null) {
         this._taskHistory.removeIf(h -> taskHistoryId.equals(h.getId()));
      }
   }

   private static final long serialVersionUID = 1L;

    /**
    * Extracts an XML namespace representation of a set of prompt values and returns the prompt
    * values as an instance of {@link com.ralnoro.prompts.PromptValuesInterface}.
    * 
    * @param xml
    *        XML namespace representation of prompt values to process.
    * @return {@link com.ralnoro.prompts.PromptValuesInterface} containing the prompt values.
    */
   public static com.ralnoro.prompts.PromptValuesInterface getPromptValuesFromXML(String xml) {
       // Stays null for null input, for a parse error, or for XML that reads as some other type.
       com.ralnoro.prompts.PromptValuesInterface prompts = null;
       
       if(xml != null) {
	        // Only parser setup, I/O and SAX errors are caught here, and they turn into null.
	        // Unchecked exceptions from the parse reach the caller.
	        try {
	            PromptsReadingContext readingContext =
	                PersistenceFactory.newReadingContext(new Log4JFactory());	
	    		java.io.StringReader rdr = new java.io.StringReader(xml);
	    		Object o = PromptUtil.newObjectFromXML(rdr, null, readingContext);
	    		if(o instanceof com.ralnoro.prompts.PromptValuesInterface) {
	   				prompts = (com.ralnoro.prompts.PromptValuesInterface)o;
	    		}
	        }
	        catch (javax.xml.parsers.ParserConfigurationException pce) {
	            // return null
	        }
	    	catch(IOException ioe) {
	    	} catch (SAXException e) {
			}
       }
       return prompts;
   }
   
   /**
    * Extracts an XML string representation from the given {@link com.ralnoro.prompts.PromptValuesInterface} and
    * returns it as a String.
    * 
    * @param promptValues
    *        prompt values to convert.
    * @return XML string representation of the prompt values, or null.
    */
   public static String getXMLFromPromptValues(com.ralnoro.prompts.PromptValuesInterface promptValues) {
       String xml = null;
       
       // Null prompt values give null XML, and setPromptValuesInterface then stores that null.
       if(promptValues != null) {
	        // Only parser setup and preference-store errors are caught here, and they give null.
	        // Other failures, including a failed cast below, reach the caller.
	        try {
	        	// Get the DOM for the prompt values
	    		javax.xml.parsers.DocumentBuilderFactory factory = javax.xml.parsers.DocumentBuilderFactory.newInstance();
	    		javax.xml.parsers.DocumentBuilder bldr = factory.newDocumentBuilder();
	    		// This empty document serves as the owner for the element written below.
	    		org.w3c.dom.Document document = bldr.newDocument();
	            // The argument must be both a PromptValues and an AbstractPersistence. Any other
	            // implementation fails these casts with ClassCastException.
	            PromptsWritingContext writingContext =
                    PersistenceFactory.newWritingContext((com.ralnoro.prompts.PromptValues)promptValues, new Log4JFactory());
	            Element element = ((AbstractPersistence)promptValues).write(document, writingContext);
	            xml = com.ralnoro.util.xmlpersist.XmlUtil.documentToString(element);
	        }
	        catch (javax.xml.parsers.ParserConfigurationException pce) {
	            // return null
	        } catch (java.util.prefs.BackingStoreException e) {
			}
       }
       return xml;
   }
}
