package com.ralnoro.analytics.modelmanager.metadata.model;
import com.ralnoro.analytics.modelmanager.metadata.MMContentInterface;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.ResourceInterface;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.ContentInterface;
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
import java.net.URI;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteStub;
import java.util.Date;
import java.util.List;
import java.util.Map;

// RMI stub for the prediction model. It holds the remote method handles and the proxy
// methods that forward each call to the server object.
public final class PredictionModel_Stub extends RemoteStub implements PredictionModelInterface, AnalyticalModelInterface, MMFolderInterface, FolderInterface, PublicObjectInterface, MetadataInterface, Remote {

    /**
     * Each field holds the reflective handle passed to ref.invoke for one remote operation. The
     * numeric suffix keeps overloads apart: getPath has fields 150 and 151, and getPermissions has
     * 155 and 156. A field and the hash passed with it in the same call must describe the same
     * signature.
     */
    private static Method $method_getNoteAsString_143;
    private static Method $method_getObjectProperties_144;
    private static Method $method_getObjectURI_145;
    private static Method $method_getOwner_146;
    private static Method $method_getParent_147;
    private static Method $method_getParentPath_148;
    private static Method $method_getParents_149;
    private static Method $method_getPath_150;
    private static Method $method_getPath_151;
    private static Method $method_getPathUrl_152;
    private static Method $method_getPaths_153;
    private static Method $method_getPermission_154;
    private static Method $method_getPermissions_155;
    private static Method $method_getPermissions_156;
    private static Method $method_getPreviousVersionNames_157;
    private static Method $method_getPrimaryPropertyGroup_158;
    private static Method $method_getProcessorInterface_159;
    private static Method $method_getPrompt_160;
    private static Method $method_getPrompts_161;
    private static Method $method_getProperties_162;
    private static Method $method_getPropertyBag_163;
    private static Method $method_getPropertySets_164;
    private static Method $method_getPropertyTemplateName_165;
    private static Method $method_getPublishedDate_166;
    private static Method $method_getReadableUrl_167;
    private static Method $method_getRemarksList_168;
    private static Method $method_getReposId_169;
    private static Method $method_getReposKey_170;
    private static Method $method_getRepository_171;
    private static Method $method_getRepositoryEntity_172;
    private static Method $method_getRepositoryName_173;
    private static Method $method_getResourceFolder_174;
    private static Method $method_getResponsibleParties_175;
    private static Method $method_getScoreCode_176;
    private static Method $method_getScoreCodeType_177;
    private static Method $method_getScoringTaskInfo_178;
    private static Method $method_getSourceCodeAsString_179;
    private static Method $method_getStatbilityDataset_180;
    private static Method $method_getStatbilityDeviationDataset_181;
    
    public String getNoteAsString()
        throws com.ralnoro.services.ServiceException, RemoteException
    {
        // The call and the cast share one try block, so every failure from either one is sorted by
        // the catch chain below.
        try {
            // The long is the RMI method hash, and the server uses it to pick the operation. It is
            // derived from the method name and descriptor, so renaming the method or changing its
            // parameter or return types needs a new value here. Otherwise the server does not
            // recognise the hash and the call fails with a RemoteException.
            Object $result = ref.invoke(this, $method_getNoteAsString_143, null, -2232222822509168669L);
            // A null result passes the cast and comes back as null. A result of any other type
            // raises ClassCastException inside the try, and the RuntimeException branch passes it
            // through unchanged.
            return ((String) $result);
        } catch (RuntimeException e) {
            // Unchecked exceptions go to the caller as they are. This includes those the server
            // method threw, which ref.invoke raises again on this side.
            throw e;
        } catch (RemoteException e) {
            // Transport and marshalling failures arrive as RemoteException. It is caught before
            // the generic Exception branch so it is never wrapped.
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            // ServiceException is declared by this method, so it is rethrown as is. This catch has
            // to stay above catch (Exception), because Java rejects a catch that an earlier one
            // already covers.
            throw e;
        } catch (Exception e) {
            // Any other checked exception cannot leave under the declared throws clause, so it is
            // wrapped. UnexpectedException extends RemoteException, which keeps the wrapped form
            // within the declared types.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    public List getObjectProperties()
        throws com.ralnoro.services.ServiceException, RemoteException
    {
        try {
            // A null argument array means the operation takes no parameters. The hash alone tells
            // the server what to run.
            Object $result = ref.invoke(this, $method_getObjectProperties_144, null, 3790727268128200946L);
            return ((List) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    public URI getObjectURI()
        throws com.ralnoro.services.ServiceException, RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getObjectURI_145, null, -3389451203774971578L);
            return ((URI) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    /**
     * Only RemoteException is declared here. A ServiceException from the server therefore reaches
     * the caller wrapped in UnexpectedException, not as itself. Throws clauses are not part of the
     * method hash, so declaring more exceptions needs a matching catch here but no new hash.
     */
    public String getOwner()
        throws java.rmi.RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getOwner_146, null, 6336215406482676905L);
            return ((String) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    public FolderInterface getParent()
        throws com.ralnoro.services.ServiceException, RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getParent_147, null, -2900055588143422843L);
            return ((FolderInterface) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    public String getParentPath(String path)
        throws com.ralnoro.services.ServiceException, RemoteException
    {
        try {
            // Arguments are packed in declaration order, one element per parameter. A null path is
            // sent as a null element rather than rejected here.
            Object $result = ref.invoke(this, $method_getParentPath_148, new Object[]{path}, 7561765735949755548L);
            return ((String) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    public List getParents()
        throws com.ralnoro.services.ServiceException, RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getParents_149, null, -571488120429575443L);
            return ((List) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    /**
     * This is the no-argument overload. It uses field 150 and its own hash, distinct from
     * getPath(String) below. Like getOwner, it declares only RemoteException, so any
     * ServiceException is wrapped.
     */
    public String getPath()
        throws java.rmi.RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getPath_150, null, -5251162632552855607L);
            return ((String) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    /**
     * This overload takes a path and uses field 151. It has a hash different from the no-argument
     * getPath, even though the name is the same.
     */
    public String getPath(String path)
        throws com.ralnoro.services.ServiceException, RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getPath_151, new Object[]{path}, -7796083542636641799L);
            return ((String) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    /**
     * IllegalStateException is unchecked. Listing it in the throws clause has no effect on the
     * call: it leaves through the RuntimeException branch like any other runtime failure.
     */
    public PathUrl getPathUrl()
        throws com.ralnoro.services.ServiceException, java.lang.IllegalStateException, RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getPathUrl_152, null, -5852690016123371910L);
            return ((PathUrl) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    public List getPaths(String path)
        throws com.ralnoro.services.ServiceException, RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getPaths_153, new Object[]{path}, 4691299650759510396L);
            return ((List) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    /**
     * Both arguments travel in one array, owner first and then permission. Each must be
     * marshallable by RMI, otherwise ref.invoke fails with a RemoteException before the server
     * runs.
     */
    public PermissionInterface getPermission(IdentityInterface owner, PermissionInterface permission)
        throws com.ralnoro.services.ServiceException, RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getPermission_154, new Object[]{owner, permission}, -3552837499407280324L);
            return ((PermissionInterface) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    /**
     * This is the one-argument overload, with its own field 155 and hash. Calls meant for the
     * two-argument form must not reuse them.
     */
    public List getPermissions(IdentityInterface owner)
        throws com.ralnoro.services.ServiceException, RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getPermissions_155, new Object[]{owner}, -1111078348527248939L);
            return ((List) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    /**
     * The names array goes as a single element of the parameter array, not spread out, so the
     * server receives exactly two arguments. A null names array is sent as null.
     */
    public List getPermissions(IdentityInterface owner, String[] names)
        throws com.ralnoro.services.ServiceException, RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getPermissions_156, new Object[]{owner, names}, 2644692351012011472L);
            return ((List) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    public List getPreviousVersionNames()
        throws com.ralnoro.services.ServiceException, RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getPreviousVersionNames_157, null, 7204703858847556635L);
            return ((List) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    public PropertyGroupInterface getPrimaryPropertyGroup()
        throws com.ralnoro.services.ServiceException, RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getPrimaryPropertyGroup_158, null, 2631389917080472673L);
            return ((PropertyGroupInterface) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    public ProcessorInterface getProcessorInterface(String type)
        throws com.ralnoro.services.ServiceException, RemoteException
    {
        try {
            // The type string is forwarded without checks on this side. Any validation and the
            // choice of result happen on the server.
            Object $result = ref.invoke(this, $method_getProcessorInterface_159, new Object[]{type}, -7455685152787409860L);
            return ((ProcessorInterface) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    public BaseOMRPromptInterface getPrompt()
        throws com.ralnoro.services.ServiceException, RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getPrompt_160, null, -8198014781657294358L);
            return ((BaseOMRPromptInterface) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    public List getPrompts()
        throws com.ralnoro.services.ServiceException, RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getPrompts_161, null, -1197915598759181214L);
            return ((List) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    /**
     * The order of the throws clause does not matter. Only the order of the catch blocks decides
     * how exceptions are sorted.
     */
    public Map getProperties()
        throws java.rmi.RemoteException, com.ralnoro.services.ServiceException
    {
        try {
            Object $result = ref.invoke(this, $method_getProperties_162, null, -1106738996309419255L);
            return ((Map) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    public PropertyBagInterface getPropertyBag()
        throws com.ralnoro.services.ServiceException, RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getPropertyBag_163, null, -8497447935041176273L);
            return ((PropertyBagInterface) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    public List getPropertySets()
        throws com.ralnoro.services.ServiceException, RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getPropertySets_164, null, -8924469251878218100L);
            return ((List) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    /**
     * Only RemoteException is declared. Any checked exception other than RemoteException,
     * including ServiceException, reaches the caller wrapped in UnexpectedException.
     */
    public String getPropertyTemplateName()
        throws java.rmi.RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getPropertyTemplateName_165, null, -362215203901184215L);
            return ((String) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    public Date getPublishedDate()
        throws java.rmi.RemoteException, com.ralnoro.services.ServiceException
    {
        try {
            Object $result = ref.invoke(this, $method_getPublishedDate_166, null, 1005326632443990464L);
            return ((Date) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    public String getReadableUrl()
        throws com.ralnoro.services.ServiceException, RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getReadableUrl_167, null, -8380096090967485018L);
            return ((String) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    public List getRemarksList()
        throws com.ralnoro.services.ServiceException, RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getRemarksList_168, null, -2226885436011130726L);
            return ((List) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    /**
     * Only RemoteException is declared, so a ServiceException from the server is wrapped the same
     * way as in getOwner.
     */
    public String getReposId()
        throws java.rmi.RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getReposId_169, null, -6821354962582609225L);
            return ((String) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    public String getReposKey()
        throws com.ralnoro.services.ServiceException, RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getReposKey_170, null, -129831054376263649L);
            return ((String) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    /**
     * The result is cast to RepositoryInterface. A null from the server is returned as null, and
     * any other type surfaces as ClassCastException. Only RemoteException is declared, so other
     * checked exceptions are wrapped.
     */
    public RepositoryInterface getRepository()
        throws java.rmi.RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getRepository_171, null, -111660984176700213L);
            return ((RepositoryInterface) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    /**
     * The result is returned with no cast, so no ClassCastException can arise here. Callers
     * receive a plain Object and must check its type themselves.
     */
    public Object getRepositoryEntity()
        throws java.rmi.RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getRepositoryEntity_172, null, 7600504658432399519L);
            return ($result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    /**
     * Only RemoteException is declared, so a ServiceException from the server reaches the caller
     * as UnexpectedException.
     */
    public String getRepositoryName()
        throws java.rmi.RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getRepositoryName_173, null, -3871187540895422399L);
            return ((String) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    public ResourceInterface getResourceFolder()
        throws com.ralnoro.services.ServiceException, RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getResourceFolder_174, null, -1093216812260779546L);
            return ((ResourceInterface) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    public List getResponsibleParties()
        throws com.ralnoro.services.ServiceException, RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getResponsibleParties_175, null, -2103850685834747036L);
            return ((List) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    public MMContentInterface getScoreCode()
        throws java.rmi.RemoteException, com.ralnoro.services.ServiceException
    {
        try {
            Object $result = ref.invoke(this, $method_getScoreCode_176, null, 7973309541448555528L);
            return ((MMContentInterface) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    public String getScoreCodeType()
        throws java.rmi.RemoteException, com.ralnoro.services.ServiceException
    {
        try {
            Object $result = ref.invoke(this, $method_getScoreCodeType_177, null, 144727739726982940L);
            return ((String) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    public List getScoringTaskInfo()
        throws java.rmi.RemoteException, com.ralnoro.services.ServiceException
    {
        try {
            Object $result = ref.invoke(this, $method_getScoringTaskInfo_178, null, -3514951048467773580L);
            return ((List) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    public String getSourceCodeAsString()
        throws java.rmi.RemoteException, com.ralnoro.services.ServiceException
    {
        try {
            Object $result = ref.invoke(this, $method_getSourceCodeAsString_179, null, -3197128203461736306L);
            return ((String) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    public ContentInterface getStatbilityDataset()
        throws com.ralnoro.services.ServiceException, RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getStatbilityDataset_180, null, -1542825606362091367L);
            return ((ContentInterface) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    /**
     * As with the dataset getter above, the name, including its spelling, is part of what the hash
     * identifies on the server.
     */
    public ContentInterface getStatbilityDeviationDataset()
        throws com.ralnoro.services.ServiceException, RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getStatbilityDeviationDataset_181, null, 7314870586361215153L);
            return ((ContentInterface) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
}
