package com.ralnoro.analytics.modelmanager.metadata.model;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.analytics.modelmanager.metadata.Variable;
import com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.IdentityInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PropertyGroupInterface;
import com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface;
import com.ralnoro.services.information.metadata.propertybag.PropertyBagInterface;
import com.ralnoro.services.information.publicobject.PublicObjectInterface;
import com.ralnoro.services.security.PermissionInterface;
import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteStub;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Client-side proxy for a classification model held in another JVM. Every interface method is
 * forwarded through the inherited remote reference, so no model state lives in this object and
 * each call is a separate network round trip. The class is final and keeps no instance fields of
 * its own.
 */
public final class ClassificationModel_Stub extends RemoteStub implements ClassificationModelInterface, PredictionModelInterface, AnalyticalModelInterface, MMFolderInterface, FolderInterface, PublicObjectInterface, MetadataInterface, Remote {
    /**
     * One reflected Method per remote operation, static and shared by every proxy of this class.
     * Each is passed to ref.invoke with the hash that belongs to the same method, so a field and
     * its hash must always be changed together.
     */
    private static Method $method_setFolderType_260;
    private static Method $method_setGUID_261;
    private static Method $method_setGeneralProperties_262;
    private static Method $method_setGroups_263;
    private static Method $method_setIndicatorDefined_264;
    private static Method $method_setKeywords_265;
    private static Method $method_setMMAttribute_266;
    private static Method $method_setMMAttributes_267;
    private static Method $method_setMMUserAttributes_268;
    private static Method $method_setModelAlgorithm_269;
    private static Method $method_setModelFunction_270;
    private static Method $method_setModelProjectVarMap_271;
    private static Method $method_setModelTool_272;
    private static Method $method_setName_273;
    private static Method $method_setObjectProperties_274;
    private static Method $method_setOwner_275;
    private static Method $method_setPermission_276;
    private static Method $method_setPrimaryPropertyGroup_277;
    private static Method $method_setPrompt_278;
    private static Method $method_setPrompts_279;
    private static Method $method_setProperties_280;
    private static Method $method_setPublishedDate_281;
    private static Method $method_setRemarksList_282;
    private static Method $method_setRepository_283;
    private static Method $method_setScorecode_284;
    private static Method $method_setUserProperties_285;
    private static Method $method_setUsingPrototype_286;
    private static Method $method_startTransaction_287;
    private static Method $method_toByteArray_288;
    private static Method $method_transactionEvent_289;
    private static Method $method_uncheckout_290;
    private static Method $method_update_291;
    private static Method $method_updateFromBag_292;
    private static Method $method_validateModelForProject_293;
    private static Method $method_verifyModelInputVar_294;
    private static Method $method_verifyModelMapping_295;
    private static Method $method_verifyModelOutput_296;
    private static Method $method_version_297;

    public void setFolderType(String folderType) throws ServiceException, RemoteException {
        try {
            // The long is the method hash the server uses to pick the target method. It follows
            // from the method's name and parameter types, so renaming or retyping the method on
            // one side only makes the call fail. The array holds the arguments in declaration
            // order.
            this.ref.invoke(this, $method_setFolderType_260, new Object[]{folderType}, -7787676360753664499L);
        } catch (RuntimeException e) {
            // Unchecked exceptions from the server or the transport pass through unchanged.
            throw e;
        } catch (RemoteException e) {
            // Caught before the general Exception clause so transport failures keep their own type
            // instead of being wrapped.
            throw e;
        } catch (ServiceException e) {
            // The one declared checked exception besides RemoteException, rethrown as is so
            // callers can handle it directly.
            throw e;
        } catch (Exception e) {
            // Any other checked exception cannot leave a method that does not declare it, so it is
            // wrapped. UnexpectedException is itself a RemoteException, so callers see it as a
            // remote failure with the original as its cause.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Declares IllegalStateException instead of ServiceException. Being unchecked, a server-side
     * IllegalStateException leaves through the RuntimeException clause, while a ServiceException
     * raised for this call would reach the caller only wrapped in UnexpectedException.
     */
    public void setGUID(String guid) throws IllegalStateException, RemoteException {
        try {
            this.ref.invoke(this, $method_setGUID_261, new Object[]{guid}, -8022097097633271269L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void setGeneralProperties(Map generalProperties) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_setGeneralProperties_262, new Object[]{generalProperties}, -2076829255794239846L);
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

    public void setGroups(List groups) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_setGroups_263, new Object[]{groups}, -9212897321217132214L);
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

    public void setIndicatorDefined(String indicatorDefined) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_setIndicatorDefined_264, new Object[]{indicatorDefined}, -7479003955409908987L);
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

    public void setKeywords(List keywords) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_setKeywords_265, new Object[]{keywords}, -1309350114524522354L);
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
     * Name and value are sent in that order. Both are Strings, so the hash cannot tell them apart
     * and a swapped pair reaches the server without any error.
     */
    public void setMMAttribute(String attributeName, String attributeValue) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_setMMAttribute_266, new Object[]{attributeName, attributeValue}, 1997335002187127042L);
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

    public void setMMAttributes(Map attributes) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_setMMAttributes_267, new Object[]{attributes}, -3453512166758049412L);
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

    public void setMMUserAttributes(Map userAttributes) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_setMMUserAttributes_268, new Object[]{userAttributes}, -6103154828678073158L);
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

    public void setModelAlgorithm(String algorithm) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_setModelAlgorithm_269, new Object[]{algorithm}, -7458125299325738408L);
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

    public void setModelFunction(String function) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_setModelFunction_270, new Object[]{function}, -808264258430679601L);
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
     * The map is sent as the single argument; what the server does with a null or empty map is
     * decided there, not in this proxy.
     */
    public void setModelProjectVarMap(Map varMap) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_setModelProjectVarMap_271, new Object[]{varMap}, 3578100104315615462L);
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

    public void setModelTool(String tool) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_setModelTool_272, new Object[]{tool}, 835629781681201917L);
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
     * No ServiceException is declared here, so one raised remotely arrives only as the cause of an
     * UnexpectedException.
     */
    public void setName(String name) throws RemoteException {
        try {
            this.ref.invoke(this, $method_setName_273, new Object[]{name}, 1344297395548290975L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void setObjectProperties(List objectProperties) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_setObjectProperties_274, new Object[]{objectProperties}, 1537039905971296981L);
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

    public void setOwner(String owner) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_setOwner_275, new Object[]{owner}, -5252102759142200383L);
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

    public void setPermission(IdentityInterface identity, PermissionInterface permission) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_setPermission_276, new Object[]{identity, permission}, 3407969378909405818L);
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

    public void setPrimaryPropertyGroup(PropertyGroupInterface propertyGroup) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_setPrimaryPropertyGroup_277, new Object[]{propertyGroup}, 6416565585152718577L);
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

    public void setPrompt(BaseOMRPromptInterface prompt) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_setPrompt_278, new Object[]{prompt}, -3546965409003434592L);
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

    public void setPrompts(List prompts) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_setPrompts_279, new Object[]{prompts}, -2684518266735598211L);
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
     * The throws clause lists RemoteException first, but the catch order is the same as in the
     * other setters, and that order is what matters at run time.
     */
    public void setProperties(Map properties) throws RemoteException, ServiceException {
        try {
            this.ref.invoke(this, $method_setProperties_280, new Object[]{properties}, -4406590306618415332L);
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

    public void setPublishedDate(Date publishedDate) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_setPublishedDate_281, new Object[]{publishedDate}, 2217682910737367650L);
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

    public void setRemarksList(List remarks) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_setRemarksList_282, new Object[]{remarks}, 3751382643998809091L);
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
     * Same exception shape as setGUID: IllegalStateException passes through unchanged and any
     * other checked exception is wrapped.
     */
    public void setRepository(RepositoryInterface repository) throws IllegalStateException, RemoteException {
        try {
            this.ref.invoke(this, $method_setRepository_283, new Object[]{repository}, -590793409437549854L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void setScorecode(String scorecode) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_setScorecode_284, new Object[]{scorecode}, 3309530902329721816L);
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

    public void setUserProperties(Map userProperties) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_setUserProperties_285, new Object[]{userProperties}, -2239297007928827940L);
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

    public void setUsingPrototype(MetadataInterface prototype) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_setUsingPrototype_286, new Object[]{prototype}, -8365965686737243589L);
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
     * Whatever the server returns is cast to MetadataInterface. A reply of another type fails here
     * with ClassCastException, after the remote call has already run.
     */
    public MetadataInterface startTransaction() throws ServiceException, RemoteException {
        try {
            // Operations without arguments pass a null array instead of an empty one.
            Object result = this.ref.invoke(this, $method_startTransaction_287, (Object[])null, -689457942801763159L);
            return (MetadataInterface)result;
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
     * Only RemoteException is declared. The bytes are produced remotely and sent back on every
     * call, so repeated calls repeat the whole transfer.
     */
    public byte[] toByteArray() throws RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_toByteArray_288, (Object[])null, 8118768722891900725L);
            return (byte[])result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Only RemoteException is declared, so a ServiceException from the server is wrapped like any
     * other undeclared checked exception.
     */
    public void transactionEvent(MetadataInterface transaction) throws RemoteException {
        try {
            this.ref.invoke(this, $method_transactionEvent_289, new Object[]{transaction}, 8887735454357848532L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Takes no arguments and returns nothing. Success is shown only by the absence of an
     * exception.
     */
    public void uncheckout() throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_uncheckout_290, (Object[])null, -5716341387863267811L);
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
     * Carries no data of its own. Earlier setter calls were already applied on the server one at a
     * time, and this call acts on whatever state they left there.
     */
    public void update() throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_update_291, (Object[])null, 1280084423979775606L);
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

    public void updateFromBag(PropertyBagInterface bag) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_updateFromBag_292, new Object[]{bag}, 662849026219986492L);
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
     * The reply is cast to Boolean and unboxed into the primitive result. A null reply therefore
     * throws NullPointerException here and does not read as false.
     */
    public boolean validateModelForProject(ProjectInterface project) throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_validateModelForProject_293, new Object[]{project}, 1195319193485884770L);
            return (Boolean)result;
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
     * The whole array is sent as one argument. It is wrapped inside the Object array, not spread
     * into it, so the server receives a single Variable[] parameter.
     */
    public boolean verifyModelInputVar(Variable[] variables) throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_verifyModelInputVar_294, new Object[]{variables}, 7966484684411519407L);
            return (Boolean)result;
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
     * The mapping goes first and the variables second, matching the parameter order the hash was
     * computed for. The result is unboxed the same way as in validateModelForProject.
     */
    public boolean verifyModelMapping(Map mapping, Variable[] variables) throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_verifyModelMapping_295, new Object[]{mapping, variables}, 8457447379306813099L);
            return (Boolean)result;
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
     * Same calling shape as verifyModelInputVar: one Variable[] argument and an unboxed Boolean
     * reply.
     */
    public boolean verifyModelOutput(Variable[] variables) throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_verifyModelOutput_296, new Object[]{variables}, 5962490190670396840L);
            return (Boolean)result;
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
     * Any value the remote call returns is ignored, because the method is void. Only exceptions
     * report failure.
     */
    public void version() throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_version_297, (Object[])null, 8832550225779068552L);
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
}
