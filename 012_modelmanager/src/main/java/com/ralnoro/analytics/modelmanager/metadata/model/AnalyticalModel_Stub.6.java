package com.ralnoro.analytics.modelmanager.metadata.model;
import com.ralnoro.analytics.modelmanager.metadata.MMContentInterface;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.ResourceInterface;
import com.ralnoro.services.ServiceException;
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
import java.net.URI;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteStub;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Client-side proxy. Every method forwards one call through the inherited remote reference and
 * returns what the server sends back. Each call is therefore a network round trip, and even a
 * plain getter can fail with RemoteException.
 */
public final class AnalyticalModel_Stub extends RemoteStub implements AnalyticalModelInterface, MMFolderInterface, FolderInterface, PublicObjectInterface, MetadataInterface, Remote {
    /**
     * Each field is the reflective handle passed to invoke for one remote method. Overloaded
     * methods get separate fields, because the server tells them apart by signature.
     */
    private static Method $method_getNote_142;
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
    private static Method $method_getState_180;

    public List getNote() throws ServiceException, RemoteException {
        try {
            // The long passed with each call identifies the remote method to the server by its
            // full signature. It has to match the hash the server derives for that exact method,
            // or the call cannot be dispatched. Changing a method's name or parameter types means
            // changing this value too.
            Object $result = this.ref.invoke(this, $method_getNote_142, null, 5211786214878768372L);
            // The result is cast to the declared return type. A result of any other type throws
            // ClassCastException inside the try, and the RuntimeException clause passes it on as
            // is.
            List $list = (List)$result;
            return $list;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            // Any checked exception this method does not declare is wrapped in
            // UnexpectedException. That class is itself a RemoteException, so callers only ever
            // see the types in the throws clause.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public String getNoteAsString() throws ServiceException, RemoteException {
        try {
            Object $result = this.ref.invoke(this, $method_getNoteAsString_143, null, -2232222822509168669L);
            String $ret = (String)$result;
            return $ret;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public List getObjectProperties() throws ServiceException, RemoteException {
        try {
            Object $result = this.ref.invoke(this, $method_getObjectProperties_144, null, 3790727268128200946L);
            List $list = (List)$result;
            return $list;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public URI getObjectURI() throws ServiceException, RemoteException {
        try {
            Object $result = this.ref.invoke(this, $method_getObjectURI_145, null, -3389451203774971578L);
            URI $ret = (URI)$result;
            return $ret;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * getOwner declares no ServiceException. A ServiceException coming back from the server
     * therefore falls to the last clause and reaches the caller wrapped in UnexpectedException,
     * not as itself. The same holds for getPath(), getPropertyTemplateName, getReposId,
     * getRepository, getRepositoryEntity, getRepositoryName and getState.
     */
    public String getOwner() throws RemoteException {
        try {
            Object $result = this.ref.invoke(this, $method_getOwner_146, null, 6336215406482676905L);
            String $ret = (String)$result;
            return $ret;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public FolderInterface getParent() throws ServiceException, RemoteException {
        try {
            Object $result = this.ref.invoke(this, $method_getParent_147, null, -2900055588143422843L);
            FolderInterface $ret = (FolderInterface)$result;
            return $ret;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public String getParentPath(String pathType) throws ServiceException, RemoteException {
        try {
            // Arguments travel as an Object array in the declared parameter order. Methods without
            // parameters pass null instead of an empty array.
            Object $result = this.ref.invoke(this, $method_getParentPath_148, new Object[]{ pathType }, 7561765735949755548L);
            String $ret = (String)$result;
            return $ret;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public List getParents() throws ServiceException, RemoteException {
        try {
            Object $result = this.ref.invoke(this, $method_getParents_149, null, -571488120429575443L);
            List $list = (List)$result;
            return $list;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * getPath() and getPath(String) share a name but use separate Method fields and separate
     * hashes. The hash covers the parameter list, so an overload cannot reuse another's values.
     */
    public String getPath() throws RemoteException {
        try {
            Object $result = this.ref.invoke(this, $method_getPath_150, null, -5251162632552855607L);
            String $ret = (String)$result;
            return $ret;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The pathType string is sent as the only argument; any meaning it has is applied by the
     * server, not here.
     */
    public String getPath(String pathType) throws ServiceException, RemoteException {
        try {
            Object $result = this.ref.invoke(this, $method_getPath_151, new Object[]{ pathType }, -7796083542636641799L);
            String $ret = (String)$result;
            return $ret;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * IllegalStateException is unchecked, so listing it adds no handling. If thrown, it leaves
     * through the RuntimeException clause unchanged.
     */
    public PathUrl getPathUrl() throws ServiceException, IllegalStateException, RemoteException {
        try {
            Object $result = this.ref.invoke(this, $method_getPathUrl_152, null, -5852690016123371910L);
            PathUrl $ret = (PathUrl)$result;
            return $ret;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public List getPaths(String pathType) throws ServiceException, RemoteException {
        try {
            Object $result = this.ref.invoke(this, $method_getPaths_153, new Object[]{ pathType }, 4691299650759510396L);
            List $list = (List)$result;
            return $list;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public PermissionInterface getPermission(IdentityInterface identity, PermissionInterface permission) throws ServiceException, RemoteException {
        try {
            // identity goes first and permission second, matching the order of the remote method's
            // parameters. Swapping them would send each value in the other's slot.
            Object $result = this.ref.invoke(this, $method_getPermission_154, new Object[]{ identity, permission }, -3552837499407280324L);
            PermissionInterface $ret = (PermissionInterface)$result;
            return $ret;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * This overload and the two-argument one below are distinct remote methods with their own
     * Method fields and hashes.
     */
    public List getPermissions(IdentityInterface identity) throws ServiceException, RemoteException {
        try {
            Object $result = this.ref.invoke(this, $method_getPermissions_155, new Object[]{ identity }, -1111078348527248939L);
            List $list = (List)$result;
            return $list;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public List getPermissions(IdentityInterface identity, String[] permissionNames) throws ServiceException, RemoteException {
        try {
            // permissionNames travels as a single element of the argument array, not spread across
            // it. A two-name request is therefore an array of length two holding identity and the
            // String array.
            Object $result = this.ref.invoke(this, $method_getPermissions_156, new Object[]{ identity, permissionNames }, 2644692351012011472L);
            List $list = (List)$result;
            return $list;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public List getPreviousVersionNames() throws ServiceException, RemoteException {
        try {
            Object $result = this.ref.invoke(this, $method_getPreviousVersionNames_157, null, 7204703858847556635L);
            List $list = (List)$result;
            return $list;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public PropertyGroupInterface getPrimaryPropertyGroup() throws ServiceException, RemoteException {
        try {
            Object $result = this.ref.invoke(this, $method_getPrimaryPropertyGroup_158, null, 2631389917080472673L);
            PropertyGroupInterface $ret = (PropertyGroupInterface)$result;
            return $ret;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * processorType is the sole argument, sent as a one-element array.
     */
    public ProcessorInterface getProcessorInterface(String processorType) throws ServiceException, RemoteException {
        try {
            Object $result = this.ref.invoke(this, $method_getProcessorInterface_159, new Object[]{ processorType }, -7455685152787409860L);
            ProcessorInterface $ret = (ProcessorInterface)$result;
            return $ret;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public BaseOMRPromptInterface getPrompt() throws ServiceException, RemoteException {
        try {
            Object $result = this.ref.invoke(this, $method_getPrompt_160, null, -8198014781657294358L);
            BaseOMRPromptInterface $ret = (BaseOMRPromptInterface)$result;
            return $ret;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public List getPrompts() throws ServiceException, RemoteException {
        try {
            Object $result = this.ref.invoke(this, $method_getPrompts_161, null, -1197915598759181214L);
            List $list = (List)$result;
            return $list;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The throws clause lists RemoteException before ServiceException. That order has no effect;
     * both are rethrown unchanged by their own catch clauses.
     */
    public Map getProperties() throws RemoteException, ServiceException {
        try {
            Object $result = this.ref.invoke(this, $method_getProperties_162, null, -1106738996309419255L);
            Map $ret = (Map)$result;
            return $ret;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public PropertyBagInterface getPropertyBag() throws ServiceException, RemoteException {
        try {
            Object $result = this.ref.invoke(this, $method_getPropertyBag_163, null, -8497447935041176273L);
            PropertyBagInterface $ret = (PropertyBagInterface)$result;
            return $ret;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public List getPropertySets() throws ServiceException, RemoteException {
        try {
            Object $result = this.ref.invoke(this, $method_getPropertySets_164, null, -8924469251878218100L);
            List $list = (List)$result;
            return $list;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public String getPropertyTemplateName() throws RemoteException {
        try {
            Object $result = this.ref.invoke(this, $method_getPropertyTemplateName_165, null, -362215203901184215L);
            String $ret = (String)$result;
            return $ret;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public Date getPublishedDate() throws ServiceException, RemoteException {
        try {
            Object $result = this.ref.invoke(this, $method_getPublishedDate_166, null, 1005326632443990464L);
            Date $ret = (Date)$result;
            return $ret;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public String getReadableUrl() throws ServiceException, RemoteException {
        try {
            Object $result = this.ref.invoke(this, $method_getReadableUrl_167, null, -8380096090967485018L);
            String $ret = (String)$result;
            return $ret;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public List getRemarksList() throws ServiceException, RemoteException {
        try {
            Object $result = this.ref.invoke(this, $method_getRemarksList_168, null, -2226885436011130726L);
            List $list = (List)$result;
            return $list;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public String getReposId() throws RemoteException {
        try {
            Object $result = this.ref.invoke(this, $method_getReposId_169, null, -6821354962582609225L);
            String $ret = (String)$result;
            return $ret;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public String getReposKey() throws ServiceException, RemoteException {
        try {
            Object $result = this.ref.invoke(this, $method_getReposKey_170, null, -129831054376263649L);
            String $ret = (String)$result;
            return $ret;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public RepositoryInterface getRepository() throws RemoteException {
        try {
            Object $result = this.ref.invoke(this, $method_getRepository_171, null, -111660984176700213L);
            RepositoryInterface $ret = (RepositoryInterface)$result;
            return $ret;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public Object getRepositoryEntity() throws RemoteException {
        try {
            Object $result = this.ref.invoke(this, $method_getRepositoryEntity_172, null, 7600504658432399519L);
            // No cast here: the declared result is Object, so whatever type the server returns is
            // handed on as is.
            Object $ret = $result;
            return $ret;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public String getRepositoryName() throws RemoteException {
        try {
            Object $result = this.ref.invoke(this, $method_getRepositoryName_173, null, -3871187540895422399L);
            String $ret = (String)$result;
            return $ret;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public ResourceInterface getResourceFolder() throws ServiceException, RemoteException {
        try {
            Object $result = this.ref.invoke(this, $method_getResourceFolder_174, null, -1093216812260779546L);
            ResourceInterface $ret = (ResourceInterface)$result;
            return $ret;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public List getResponsibleParties() throws ServiceException, RemoteException {
        try {
            Object $result = this.ref.invoke(this, $method_getResponsibleParties_175, null, -2103850685834747036L);
            List $list = (List)$result;
            return $list;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Score code comes back as an MMContentInterface rather than text; getSourceCodeAsString below
     * is a separate remote call with its own round trip.
     */
    public MMContentInterface getScoreCode() throws ServiceException, RemoteException {
        try {
            Object $result = this.ref.invoke(this, $method_getScoreCode_176, null, 7973309541448555528L);
            MMContentInterface $ret = (MMContentInterface)$result;
            return $ret;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public String getScoreCodeType() throws ServiceException, RemoteException {
        try {
            Object $result = this.ref.invoke(this, $method_getScoreCodeType_177, null, 144727739726982940L);
            String $ret = (String)$result;
            return $ret;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public List getScoringTaskInfo() throws ServiceException, RemoteException {
        try {
            Object $result = this.ref.invoke(this, $method_getScoringTaskInfo_178, null, -3514951048467773580L);
            List $list = (List)$result;
            return $list;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public String getSourceCodeAsString() throws ServiceException, RemoteException {
        try {
            Object $result = this.ref.invoke(this, $method_getSourceCodeAsString_179, null, -3197128203461736306L);
            String $ret = (String)$result;
            return $ret;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public int getState() throws RemoteException {
        try {
            Object $result = this.ref.invoke(this, $method_getState_180, null, 905183520575560769L);
            // An int result comes back boxed as Integer and is unboxed on return. A null result
            // would throw NullPointerException at intValue, which the RuntimeException clause
            // passes on.
            Integer $ret = (Integer)$result;
            return $ret.intValue();
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
}
