package com.ralnoro.analytics.modelmanager.metadata.report;
import com.ralnoro.analytics.modelmanager.core.types.ReportType;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.IdentityInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.information.metadata.PropertyGroupInterface;
import com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface;
import com.ralnoro.services.information.metadata.propertybag.PropertyBagInterface;
import com.ralnoro.services.information.publicobject.ProcessorInterface;
import com.ralnoro.services.information.publicobject.PublicObjectInterface;
import com.ralnoro.services.security.PermissionInterface;
import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.server.RemoteStub;

// STUB

public final class AdHocReport_Stub extends RemoteStub implements AdHocReportingTaskInterface, ReportingTaskInterface,
		MMFolderInterface, FolderInterface, PublicObjectInterface, MetadataInterface, Remote {
	/**
	 * Client-side proxy for a remote report object. Every getter forwards through the inherited
	 * ref and blocks for one network round trip, so each call can fail with RemoteException even
	 * for simple values. Each field holds the reflective Method passed to ref.invoke for one
	 * remote operation. The numeric suffix keeps overloads apart, as with getPath_119 and
	 * getPath_120.
	 */
	private static Method $method_getModifyDate_109;
	private static Method $method_getName_110;
	private static Method $method_getNote_111;
	private static Method $method_getNoteAsString_112;
	private static Method $method_getObjectProperties_113;
	private static Method $method_getObjectURI_114;
	private static Method $method_getOwner_115;
	private static Method $method_getParent_116;
	private static Method $method_getParentPath_117;
	private static Method $method_getParents_118;
	private static Method $method_getPath_119;
	private static Method $method_getPath_120;
	private static Method $method_getPathUrl_121;
	private static Method $method_getPaths_122;
	private static Method $method_getPermission_123;
	private static Method $method_getPermissions_124;
	private static Method $method_getPermissions_125;
	private static Method $method_getPostCode_126;
	private static Method $method_getPreCode_127;
	private static Method $method_getPreviousVersionNames_128;
	private static Method $method_getPrimaryPropertyGroup_129;
	private static Method $method_getProcessorInterface_130;
	private static Method $method_getPrompt_131;
	private static Method $method_getPrompts_132;
	private static Method $method_getProperties_133;
	private static Method $method_getPropertyBag_134;
	private static Method $method_getPropertySets_135;
	private static Method $method_getPropertyTemplateName_136;
	private static Method $method_getReadableUrl_137;
	private static Method $method_getRemarksList_138;
	private static Method $method_getReportCodeDirectoryPath_139;
	private static Method $method_getReportTemplateDirectoryPath_140;
	private static Method $method_getReportType_141;
	private static Method $method_getReportURL_142;
	private static Method $method_getReposId_143;
	private static Method $method_getReposKey_144;
	private static Method $method_getRepository_145;
	private static Method $method_getRepositoryEntity_146;
	private static Method $method_getRepositoryName_147;

	
	public java.util.Date getModifyDate()
			throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
        try {
            // The long literal is the method hash that names getModifyDate() to the server. RMI
            // derives it from the method name and descriptor, so it must match the remote
            // interface exactly. A mismatch makes the server fail to find a method, or dispatch to
            // a different one. Passing null for the arguments is used only where the remote method
            // takes no parameters.
            Object result = ref.invoke(this, $method_getModifyDate_109, null, -6340275859991883193L);
            // A null reply casts to null. A reply of another type fails here with
            // ClassCastException, which the RuntimeException branch rethrows as is.
            return (java.util.Date) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
	}
	
	/**
	 * getName does not declare ServiceException. A ServiceException raised remotely therefore
	 * skips the rethrow branches and reaches the caller wrapped as UnexpectedException.
	 */
	public String getName() throws java.rmi.RemoteException {
        try {
            Object result = ref.invoke(this, $method_getName_110, null, 6317137956467216454L);
            return (String) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
	}
	
	public java.util.List getNote() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
        try {
            Object result = ref.invoke(this, $method_getNote_111, null, 5211786214878768372L);
            return (java.util.List) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }		
	}
	
	public String getNoteAsString() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
        try {
            Object result = ref.invoke(this, $method_getNoteAsString_112, null, -2232222822509168669L);
            return (String) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }	
	}

	public java.util.List getObjectProperties() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
        try {
            Object result = ref.invoke(this, $method_getObjectProperties_113, null, 3790727268128200946L);
            return (java.util.List) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }	
	}

	public java.net.URI getObjectURI() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
        try {
            Object result = ref.invoke(this, $method_getObjectURI_114, null, -3389451203774971578L);
            return (java.net.URI) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }	
	}

	/**
	 * As with getName, a remote ServiceException is not declared here and reaches the caller
	 * wrapped in UnexpectedException.
	 */
	public String getOwner() throws java.rmi.RemoteException {
        try {
            Object result = ref.invoke(this, $method_getOwner_115, null, 6336215406482676905L);
            return (String) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }	
	}
	
	public FolderInterface getParent() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
        try {
            Object result = ref.invoke(this, $method_getParent_116, null, -2900055588143422843L);
            return (FolderInterface) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }			
	}
	
	public String getParentPath(String name) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
        try {
            // Argument order in the array must follow the remote parameter list. A null name is
            // still sent as one element, so the argument count stays one.
            Object result = ref.invoke(this, $method_getParentPath_117, new Object[]{name}, 7561765735949755548L);
            return (String) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }			
	}
	
	public java.util.List getParents() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
        try {
            Object result = ref.invoke(this, $method_getParents_118, null, -571488120429575443L);
            return (java.util.List) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }				
	}
	
	/**
	 * No-argument overload of getPath; unlike getPath(String) it does not declare
	 * ServiceException.
	 */
	public String getPath() throws java.rmi.RemoteException {
        try {
            Object result = ref.invoke(this, $method_getPath_119, null, -5251162632552855607L);
            return (String) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }	
	}
	
	public String getPath(String name) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
        try {
        	// This overload has its own Method field and hash, separate from the no-argument
        	// getPath. Swapping _119 and _120 would send the call to the other overload.
        	Object result = ref.invoke(this, $method_getPath_120, new Object[]{ name }, -7796083542636641799L);
            return (String) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }					
	}

	/**
	 * IllegalStateException is unchecked, so listing it has no effect on callers' compile checks.
	 * If the server raises it, it arrives through the RuntimeException branch unchanged.
	 */
	public PathUrl getPathUrl() throws com.ralnoro.services.ServiceException, IllegalStateException, java.rmi.RemoteException {
        try {
            Object result = ref.invoke(this, $method_getPathUrl_121, null, -5852690016123371910L);
            return (PathUrl) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }							
	}

	/**
	 * Returns the list the server sends back; the stub does not check its element types.
	 */
	public java.util.List getPaths(String name) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
        try {
            Object result = ref.invoke(this, $method_getPaths_122, new Object[]{ name }, 4691299650759510396L);
            return (java.util.List) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }			
	}

	public PermissionInterface getPermission(IdentityInterface identity, PermissionInterface permission) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
        try {
            // identity goes first and permission second, matching the remote signature. Reversing
            // them would fail on the server side, not at compile time.
            Object result = ref.invoke(this, $method_getPermission_123, new Object[]{ identity, permission }, -3552837499407280324L);
            return (PermissionInterface) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }				
	}

	public java.util.List getPermissions(IdentityInterface identity) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
        try {
            // The two getPermissions overloads are kept apart only by fields _124 and _125 and
            // their hashes. Each pair must stay matched to its own parameter list.
            Object result = ref.invoke(this, $method_getPermissions_124, new Object[]{ identity }, -1111078348527248939L);
            return (java.util.List) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }		
	}

	public java.util.List getPermissions(IdentityInterface identity, String[] permissionNames) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
        try {
        	// permissionNames travels as a single element of the argument array, not spread across
        	// it. A null array is still sent as that one element.
        	Object result = ref.invoke(this, $method_getPermissions_125, new Object[]{identity, permissionNames}, 2644692351012011472L);
            return (java.util.List) result;
        }  catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        }  catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }		
	}

	public String getPostCode()	throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
        try {
            Object result = ref.invoke(this, $method_getPostCode_126, null, 1089231273290324608L);
            return (String) result;
        }  catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        }  catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }		
	}

	public String getPreCode() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
        try {
            Object result = ref.invoke(this, $method_getPreCode_127, null, 3704499144208852440L);
            return (String) result;
        }  catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        }  catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }		
	}

	public java.util.List getPreviousVersionNames() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
        try {
            Object result = ref.invoke(this, $method_getPreviousVersionNames_128, null, 7204703858847556635L);
            return (java.util.List) result;
        }  catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        }  catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }		
	}

	public PropertyGroupInterface getPrimaryPropertyGroup() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
        try {
            Object result = ref.invoke(this, $method_getPrimaryPropertyGroup_129, null, 2631389917080472673L);
            return (PropertyGroupInterface) result;
        }  catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        }  catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }		
	}

	/**
	 * The name is forwarded unchanged; any lookup by it happens on the server.
	 */
	public ProcessorInterface getProcessorInterface(String name) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
        try {
        	Object result = ref.invoke(this, $method_getProcessorInterface_130, new Object[]{ name }, -7455685152787409860L);
            return (ProcessorInterface) result;
        }  catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        }  catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }				
	}

	public BaseOMRPromptInterface getPrompt() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
        try {
            Object result = ref.invoke(this, $method_getPrompt_131, null, -8198014781657294358L);
            return (BaseOMRPromptInterface) result;
        }  catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        }  catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }			
	}

	public java.util.List getPrompts() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
        try {
            Object result = ref.invoke(this, $method_getPrompts_132, null, -1197915598759181214L);
            return (java.util.List) result;
        }  catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        }  catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }						
	}

	/**
	 * The throws clause lists ServiceException after RemoteException, but the catches still put
	 * RuntimeException first; declaration order does not affect which branch catches.
	 */
	public java.util.Map getProperties() throws java.rmi.RemoteException, com.ralnoro.services.ServiceException {
        try {
            Object result = ref.invoke(this, $method_getProperties_133, null, -1106738996309419255L);
            return (java.util.Map) result;
        }  catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        }  catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }		
	}

	public PropertyBagInterface getPropertyBag() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
        try {
            Object result = ref.invoke(this, $method_getPropertyBag_134, null, -8497447935041176273L);
            return (PropertyBagInterface) result;
        }  catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        }  catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }		
	}

	public java.util.List getPropertySets() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
        try {
            Object result = ref.invoke(this, $method_getPropertySets_135, null, -8924469251878218100L);
            return (java.util.List) result;
        }  catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        }  catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }				
	}

	/**
	 * Declares only RemoteException, so any checked exception other than RemoteException comes
	 * back wrapped.
	 */
	public String getPropertyTemplateName()	throws java.rmi.RemoteException {
        try {
        	Object result = ref.invoke(this, $method_getPropertyTemplateName_136, null, -362215203901184215L);
            return (String) result;
        }  catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }		
	}

	public String getReadableUrl() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
        try {
            Object result = ref.invoke(this, $method_getReadableUrl_137, null, -8380096090967485018L);
            return (String) result;
        }  catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        }  catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }			
	}

	public java.util.List getRemarksList() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
        try {
            Object result = ref.invoke(this, $method_getRemarksList_138, null, -2226885436011130726L);
            return (java.util.List) result;
        }  catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        }  catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }						
	}

	public String getReportCodeDirectoryPath() throws java.rmi.RemoteException {
        try {
        	Object result = ref.invoke(this, $method_getReportCodeDirectoryPath_139, null, 5466598642428954878L);
            return (String) result;
        }  catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }					
	}

	public String getReportTemplateDirectoryPath() throws java.rmi.RemoteException {
        try {
        	Object result = ref.invoke(this, $method_getReportTemplateDirectoryPath_140, null, 7484106769300522125L);
            return (String) result;
        }  catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }	
	}

	/**
	 * The ReportType value is whatever the server returns; a null reply comes back as null.
	 */
	public ReportType getReportType() throws java.rmi.RemoteException {
        try {
        	Object result = ref.invoke(this, $method_getReportType_141, null, 9106812286763131752L);
            return (ReportType) result;
        }  catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }	
	}
	
	public String getReportURL() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
        try {
            Object result = ref.invoke(this, $method_getReportURL_142, null, 2838875184862057052L);
            return (String) result;
        }  catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        }  catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }			
	}

	public String getReposId() throws java.rmi.RemoteException {
        try {
        	Object result = ref.invoke(this, $method_getReposId_143, null, -6821354962582609225L);
            return (String) result;
        }  catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }	
	}

	public String getReposKey() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
        try {
        	Object result = ref.invoke(this, $method_getReposKey_144, null, -129831054376263649L);
            return (String) result;
        }  catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }		
	}

	/**
	 * Declares only RemoteException; a failure on the server other than a RuntimeException or
	 * RemoteException is wrapped before it reaches the caller.
	 */
	public RepositoryInterface getRepository() throws java.rmi.RemoteException {
        try {
            Object result = ref.invoke(this, $method_getRepository_145, null, -111660984176700213L);
            return (RepositoryInterface) result;
        }  catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }				
	}

	public Object getRepositoryEntity() throws java.rmi.RemoteException {
        try {
        	Object result = ref.invoke(this, $method_getRepositoryEntity_146, null, 7600504658432399519L);
            // The declared return type is Object, so the reply is returned without a cast, null
            // included.
            return result;
        }  catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }	
	}
	/**
	 * Declares only RemoteException, so the same wrapping rule as getName applies.
	 */
	public String getRepositoryName() throws java.rmi.RemoteException {
        try {
        	Object result = ref.invoke(this, $method_getRepositoryName_147, null, -3871187540895422399L);
            return (String) result;
        }  catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }			
	}

}
