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
 * Client-side proxy for the remote model object. Every method forwards its call through ref and
 * returns or throws whatever comes back. All methods share one exception rule: RuntimeException
 * and each declared checked type are rethrown unchanged, and any other checked exception is
 * wrapped in UnexpectedException.
 */
public final class PredictionModel_Stub extends RemoteStub implements PredictionModelInterface, AnalyticalModelInterface, MMFolderInterface, FolderInterface, PublicObjectInterface, MetadataInterface, Remote
{
    // Remote method handles passed to ref.invoke
    private static Method $method_setFolderType_256;
    private static Method $method_setGUID_257;
    private static Method $method_setGeneralProperties_258;
    private static Method $method_setGroups_259;
    private static Method $method_setIndicatorDefined_260;
    private static Method $method_setKeywords_261;
    private static Method $method_setMMAttribute_262;
    private static Method $method_setMMAttributes_263;
    private static Method $method_setMMUserAttributes_264;
    private static Method $method_setModelAlgorithm_265;
    private static Method $method_setModelFunction_266;
    private static Method $method_setModelProjectVarMap_267;
    private static Method $method_setModelTool_268;
    private static Method $method_setName_269;
    private static Method $method_setObjectProperties_270;
    private static Method $method_setOwner_271;
    private static Method $method_setPermission_272;
    private static Method $method_setPrimaryPropertyGroup_273;
    private static Method $method_setPrompt_274;
    private static Method $method_setPrompts_275;
    private static Method $method_setProperties_276;
    private static Method $method_setPublishedDate_277;
    private static Method $method_setRemarksList_278;
    private static Method $method_setRepository_279;
    private static Method $method_setScorecode_280;
    private static Method $method_setUserProperties_281;
    private static Method $method_setUsingPrototype_282;
    private static Method $method_startTransaction_283;
    private static Method $method_toByteArray_284;
    private static Method $method_transactionEvent_285;
    private static Method $method_uncheckout_286;
    private static Method $method_update_287;
    private static Method $method_updateFromBag_288;
    private static Method $method_validateModelForProject_289;
    private static Method $method_verifyModelInputVar_290;
    private static Method $method_verifyModelMapping_291;
    private static Method $method_verifyModelOutput_292;
    private static Method $method_version_293;
  
  /**
   * The long passed last to ref.invoke is the hash that identifies this method to the server. It
   * must stay paired with the same Method handle and match the server's value, or the call is
   * rejected or dispatched to the wrong method.
   */
  public void setFolderType(String folderType) throws ServiceException, RemoteException { try { this.ref.invoke(this, $method_setFolderType_256, new Object[] { folderType }, -7787676360753664499L); return;
    } catch (RuntimeException e) { throw e; } catch (RemoteException e) { throw e; } catch (ServiceException e) { throw e; } catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
  }
  
  /**
   * IllegalStateException is unchecked and leaves through the RuntimeException branch.
   * ServiceException is not declared here, so a ServiceException raised by the server reaches the
   * caller wrapped in UnexpectedException.
   */
  public void setGUID(String guid) throws IllegalStateException, RemoteException {
    try { this.ref.invoke(this, $method_setGUID_257, new Object[] { guid }, -8022097097633271269L); return;
    } catch (RuntimeException e) { throw e; } catch (RemoteException e) { throw e; } catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
  }
  
  public void setGeneralProperties(Map properties) throws ServiceException, RemoteException {
    try { this.ref.invoke(this, $method_setGeneralProperties_258, new Object[] { properties }, -2076829255794239846L); return;
    } catch (RuntimeException e) { throw e; } catch (RemoteException e) { throw e; } catch (ServiceException e) { throw e; } catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
  }
  
  public void setGroups(List groups) throws ServiceException, RemoteException {
    try { this.ref.invoke(this, $method_setGroups_259, new Object[] { groups }, -9212897321217132214L); return;
    } catch (RuntimeException e) { throw e; } catch (RemoteException e) { throw e; } catch (ServiceException e) { throw e; } catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
  }
  
  /**
   * The single String travels as the only element of the argument array. A null value is still
   * sent as one argument, not as an empty list.
   */
  public void setIndicatorDefined(String indicatorDefined) throws ServiceException, RemoteException {
    try { this.ref.invoke(this, $method_setIndicatorDefined_260, new Object[] { indicatorDefined }, -7479003955409908987L); return;
    } catch (RuntimeException e) { throw e; } catch (RemoteException e) { throw e; } catch (ServiceException e) { throw e; } catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
  }
  
  public void setKeywords(List keywords) throws ServiceException, RemoteException {
    try { this.ref.invoke(this, $method_setKeywords_261, new Object[] { keywords }, -1309350114524522354L); return;
    } catch (RuntimeException e) { throw e; } catch (RemoteException e) { throw e; } catch (ServiceException e) { throw e; } catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
  }
  
  /**
   * Arguments are packed in declared parameter order, name first and value second. The server
   * reads them by position, so swapping them would silently exchange name and value.
   */
  public void setMMAttribute(String name, String value) throws ServiceException, RemoteException {
    try { this.ref.invoke(this, $method_setMMAttribute_262, new Object[] { name, value }, 1997335002187127042L); return;
    } catch (RuntimeException e) { throw e; } catch (RemoteException e) { throw e; } catch (ServiceException e) { throw e; } catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
  }
  
  public void setMMAttributes(Map attributes) throws ServiceException, RemoteException {
    try { this.ref.invoke(this, $method_setMMAttributes_263, new Object[] { attributes }, -3453512166758049412L); return;
    } catch (RuntimeException e) { throw e; } catch (RemoteException e) { throw e; } catch (ServiceException e) { throw e; } catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
  }
  
  public void setMMUserAttributes(Map userAttributes) throws ServiceException, RemoteException {
    try { this.ref.invoke(this, $method_setMMUserAttributes_264, new Object[] { userAttributes }, -6103154828678073158L); return;
    } catch (RuntimeException e) { throw e; } catch (RemoteException e) { throw e; } catch (ServiceException e) { throw e; } catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
  }
  
  public void setModelAlgorithm(String algorithm) throws RemoteException, ServiceException {
    try { this.ref.invoke(this, $method_setModelAlgorithm_265, new Object[] { algorithm }, -7458125299325738408L); return;
    } catch (RuntimeException e) { throw e; } catch (RemoteException e) { throw e; } catch (ServiceException e) { throw e; } catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
  }
  
  public void setModelFunction(String function) throws RemoteException, ServiceException {
    try { this.ref.invoke(this, $method_setModelFunction_266, new Object[] { function }, -808264258430679601L); return;
    } catch (RuntimeException e) { throw e; } catch (RemoteException e) { throw e; } catch (ServiceException e) { throw e; } catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
  }
  
  public void setModelProjectVarMap(Map varMap) throws RemoteException, ServiceException {
    try { this.ref.invoke(this, $method_setModelProjectVarMap_267, new Object[] { varMap }, 3578100104315615462L); return;
    } catch (RuntimeException e) { throw e; } catch (RemoteException e) { throw e; } catch (ServiceException e) { throw e; } catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
  }
  
  public void setModelTool(String tool) throws RemoteException, ServiceException {
    try { this.ref.invoke(this, $method_setModelTool_268, new Object[] { tool }, 835629781681201917L); return;
    } catch (RuntimeException e) { throw e; } catch (RemoteException e) { throw e; } catch (ServiceException e) { throw e; } catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
  }
  
  /**
   * Only RemoteException is declared, so any checked exception the server throws, ServiceException
   * included, arrives wrapped in UnexpectedException.
   */
  public void setName(String name) throws RemoteException {
    try { this.ref.invoke(this, $method_setName_269, new Object[] { name }, 1344297395548290975L); return;
    } catch (RuntimeException e) { throw e; } catch (RemoteException e) { throw e; } catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
  }
  
  public void setObjectProperties(List objectProperties) throws ServiceException, RemoteException {
    try { this.ref.invoke(this, $method_setObjectProperties_270, new Object[] { objectProperties }, 1537039905971296981L); return;
    } catch (RuntimeException e) { throw e; } catch (RemoteException e) { throw e; } catch (ServiceException e) { throw e; } catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
  }
  
  public void setOwner(String owner) throws ServiceException, RemoteException {
    try { this.ref.invoke(this, $method_setOwner_271, new Object[] { owner }, -5252102759142200383L); return;
    } catch (RuntimeException e) { throw e; } catch (RemoteException e) { throw e; } catch (ServiceException e) { throw e; } catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
  }
  
  /**
   * Identity must come before permission in the argument array to match the remote method's
   * parameter order.
   */
  public void setPermission(IdentityInterface identity, PermissionInterface permission) throws ServiceException, RemoteException {
    try { this.ref.invoke(this, $method_setPermission_272, new Object[] { identity, permission }, 3407969378909405818L); return;
    } catch (RuntimeException e) { throw e; } catch (RemoteException e) { throw e; } catch (ServiceException e) { throw e; } catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
  }
  
  public void setPrimaryPropertyGroup(PropertyGroupInterface propertyGroup) throws ServiceException, RemoteException {
    try { this.ref.invoke(this, $method_setPrimaryPropertyGroup_273, new Object[] { propertyGroup }, 6416565585152718577L); return;
    } catch (RuntimeException e) { throw e; } catch (RemoteException e) { throw e; } catch (ServiceException e) { throw e; } catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
  }
  
  public void setPrompt(BaseOMRPromptInterface prompt) throws ServiceException, RemoteException {
    try { this.ref.invoke(this, $method_setPrompt_274, new Object[] { prompt }, -3546965409003434592L); return;
    } catch (RuntimeException e) { throw e; } catch (RemoteException e) { throw e; } catch (ServiceException e) { throw e; } catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
  }
  
  public void setPrompts(List prompts) throws ServiceException, RemoteException {
    try { this.ref.invoke(this, $method_setPrompts_275, new Object[] { prompts }, -2684518266735598211L); return;
    } catch (RuntimeException e) { throw e; } catch (RemoteException e) { throw e; } catch (ServiceException e) { throw e; } catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
  }
  
  public void setProperties(Map properties) throws RemoteException, ServiceException {
    try { this.ref.invoke(this, $method_setProperties_276, new Object[] { properties }, -4406590306618415332L); return;
    } catch (RuntimeException e) { throw e; } catch (RemoteException e) { throw e; } catch (ServiceException e) { throw e; } catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
  }
  
  public void setPublishedDate(Date publishedDate) throws RemoteException, ServiceException {
    try { this.ref.invoke(this, $method_setPublishedDate_277, new Object[] { publishedDate }, 2217682910737367650L); return;
    } catch (RuntimeException e) { throw e; } catch (RemoteException e) { throw e; } catch (ServiceException e) { throw e; } catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
  }
  
  public void setRemarksList(List remarks) throws ServiceException, RemoteException {
    try { this.ref.invoke(this, $method_setRemarksList_278, new Object[] { remarks }, 3751382643998809091L); return;
    } catch (RuntimeException e) { throw e; } catch (RemoteException e) { throw e; } catch (ServiceException e) { throw e; } catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
  }
  
  /**
   * Same exception shape as setGUID: IllegalStateException passes through unchanged, and a
   * ServiceException from the server arrives wrapped in UnexpectedException.
   */
  public void setRepository(RepositoryInterface repository) throws IllegalStateException, RemoteException {
    try { this.ref.invoke(this, $method_setRepository_279, new Object[] { repository }, -590793409437549854L); return;
    } catch (RuntimeException e) { throw e; } catch (RemoteException e) { throw e; } catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
  }
  
  public void setScorecode(String scorecode) throws RemoteException, ServiceException {
    try { this.ref.invoke(this, $method_setScorecode_280, new Object[] { scorecode }, 3309530902329721816L); return;
    } catch (RuntimeException e) { throw e; } catch (RemoteException e) { throw e; } catch (ServiceException e) { throw e; } catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
  }
  
  public void setUserProperties(Map userProperties) throws ServiceException, RemoteException {
    try { this.ref.invoke(this, $method_setUserProperties_281, new Object[] { userProperties }, -2239297007928827940L); return;
    } catch (RuntimeException e) { throw e; } catch (RemoteException e) { throw e; } catch (ServiceException e) { throw e; } catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
  }
  
  public void setUsingPrototype(MetadataInterface prototype) throws ServiceException, RemoteException {
    try { this.ref.invoke(this, $method_setUsingPrototype_282, new Object[] { prototype }, -8365965686737243589L); return;
    } catch (RuntimeException e) { throw e; } catch (RemoteException e) { throw e; } catch (ServiceException e) { throw e; } catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
  }
  
  /**
   * A null argument array stands for a call with no parameters. The result is cast to
   * MetadataInterface, so a null result passes through as null. A result of another type throws
   * ClassCastException, which the RuntimeException branch rethrows unwrapped.
   */
  public MetadataInterface startTransaction() throws ServiceException, RemoteException {
    try { Object result = this.ref.invoke(this, $method_startTransaction_283, null, -689457942801763159L);
      return (MetadataInterface)result;
    } catch (RuntimeException e) { throw e; } catch (RemoteException e) { throw e; } catch (ServiceException e) { throw e; } catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
  }
  
  /**
   * The result is cast straight to byte[]. Because only RemoteException is declared, every checked
   * server-side exception is wrapped in UnexpectedException.
   */
  public byte[] toByteArray() throws RemoteException { try { Object result = this.ref.invoke(this, $method_toByteArray_284, null, 8118768722891900725L);
      return (byte[])result; } catch (RuntimeException e) { throw e; } catch (RemoteException e) { throw e; } catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
  }
  
  /**
   * Declares no ServiceException, so checked server failures are wrapped in UnexpectedException,
   * as in toByteArray.
   */
  public void transactionEvent(MetadataInterface metadata) throws RemoteException {
    try { this.ref.invoke(this, $method_transactionEvent_285, new Object[] { metadata }, 8887735454357848532L); return;
    } catch (RuntimeException e) { throw e; } catch (RemoteException e) { throw e; } catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
  }
  
  /**
   * Takes no arguments, so null is passed in place of an empty argument array.
   */
  public void uncheckout() throws ServiceException, RemoteException {
    try { this.ref.invoke(this, $method_uncheckout_286, null, -5716341387863267811L); return;
    } catch (RuntimeException e) { throw e; } catch (RemoteException e) { throw e; } catch (ServiceException e) { throw e; } catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
  }
  
  /**
   * Same no-argument form as uncheckout. Nothing is returned, so the invoke result is ignored.
   */
  public void update() throws ServiceException, RemoteException {
    try { this.ref.invoke(this, $method_update_287, null, 1280084423979775606L); return;
    } catch (RuntimeException e) { throw e; } catch (RemoteException e) { throw e; } catch (ServiceException e) { throw e; } catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
  }
  
  public void updateFromBag(PropertyBagInterface propertyBag) throws ServiceException, RemoteException {
    try { this.ref.invoke(this, $method_updateFromBag_288, new Object[] { propertyBag }, 662849026219986492L); return;
    } catch (RuntimeException e) { throw e; } catch (RemoteException e) { throw e; } catch (ServiceException e) { throw e; } catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
  }
  
  /**
   * The remote boolean comes back boxed and is unboxed here. A null result would throw
   * NullPointerException, and that exception leaves through the RuntimeException branch rather
   * than as UnexpectedException.
   */
  public boolean validateModelForProject(ProjectInterface project) throws RemoteException, ServiceException {
    try { Object result = this.ref.invoke(this, $method_validateModelForProject_289, new Object[] { project }, 1195319193485884770L);
      return ((Boolean)result).booleanValue();
    } catch (RuntimeException e) { throw e; } catch (RemoteException e) { throw e; } catch (ServiceException e) { throw e; } catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
  }
  
  /**
   * The Variable array is wrapped as the single element of a new Object[]. Passing inputVariables
   * itself would also compile, because Variable[] is an Object[], but each Variable would then be
   * sent as a separate argument.
   */
  public boolean verifyModelInputVar(Variable[] inputVariables) throws RemoteException, ServiceException {
    try { Object result = this.ref.invoke(this, $method_verifyModelInputVar_290, new Object[] { inputVariables }, 7966484684411519407L);
      return ((Boolean)result).booleanValue();
    } catch (RuntimeException e) { throw e; } catch (RemoteException e) { throw e; } catch (ServiceException e) { throw e; } catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
  }
  
  /**
   * The map goes first and the Variable array second, each as one argument. As in
   * verifyModelInputVar, the array must stay wrapped so it is not spread into separate arguments.
   */
  public boolean verifyModelMapping(Map mapping, Variable[] variables) throws RemoteException, ServiceException {
    try { Object result = this.ref.invoke(this, $method_verifyModelMapping_291, new Object[] { mapping, variables }, 8457447379306813099L);
      return ((Boolean)result).booleanValue();
    } catch (RuntimeException e) { throw e; } catch (RemoteException e) { throw e; } catch (ServiceException e) { throw e; } catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
  }
  
  /**
   * The output array is wrapped as one argument, and the boxed Boolean result is unboxed as in
   * verifyModelInputVar.
   */
  public boolean verifyModelOutput(Variable[] outputVariables) throws RemoteException, ServiceException {
    try { Object result = this.ref.invoke(this, $method_verifyModelOutput_292, new Object[] { outputVariables }, 5962490190670396840L);
      return ((Boolean)result).booleanValue();
    } catch (RuntimeException e) { throw e; } catch (RemoteException e) { throw e; } catch (ServiceException e) { throw e; } catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
  }
  
  /**
   * A no-argument remote call with no result. ServiceException is rethrown unchanged, and any
   * other checked exception is wrapped.
   */
  public void version() throws ServiceException, RemoteException {
    try { this.ref.invoke(this, $method_version_293, null, 8832550225779068552L); return;
    } catch (RuntimeException e) { throw e; } catch (RemoteException e) { throw e; } catch (ServiceException e) { throw e; } catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
  }
  
}
