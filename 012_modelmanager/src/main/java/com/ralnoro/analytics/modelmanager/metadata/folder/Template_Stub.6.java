package com.ralnoro.analytics.modelmanager.metadata.folder;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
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
 * Client-side proxy for a remote template folder. Every method sends its call through the
 * inherited remote reference and passes back whatever comes back, so validation, state and side
 * effects all live on the server. The stub holds no data of its own besides that reference and the
 * shared Method handles.
 */
public final class Template_Stub extends RemoteStub
  implements TemplateInterface, MMFolderInterface, FolderInterface, PublicObjectInterface, MetadataInterface, Remote
{
  /**
   * Reflective handles for the interface methods, one per forwarded call, handed to ref.invoke to
   * name the method being called. They are static, so all instances of the stub share them.
   */
  private static Method $method_removeUsedByPrototype_185;
  private static Method $method_removeUserAttribute_186;
  private static Method $method_rollback_187;
  private static Method $method_setAttribute_188;
  private static Method $method_setAttributes_189;
  private static Method $method_setContentCreateDate_190;
  private static Method $method_setContentModifyDate_191;
  private static Method $method_setDeleted_192;
  private static Method $method_setDescription_193;
  private static Method $method_setDocuments_194;
  private static Method $method_setExtensions_195;
  private static Method $method_setFolderType_196;
  private static Method $method_setGUID_197;
  private static Method $method_setGeneralProperties_198;
  private static Method $method_setGroups_199;
  private static Method $method_setIndicatorDefined_200;
  private static Method $method_setKeywords_201;
  private static Method $method_setMMAttribute_202;
  private static Method $method_setMMAttributes_203;
  private static Method $method_setMMUserAttributes_204;
  private static Method $method_setName_205;
  private static Method $method_setObjectProperties_206;
  private static Method $method_setOwner_207;
  private static Method $method_setPermission_208;
  private static Method $method_setPrimaryPropertyGroup_209;
  private static Method $method_setPrompt_210;
  private static Method $method_setPrompts_211;
  private static Method $method_setProperties_212;
  private static Method $method_setRemarksList_213;
  private static Method $method_setRepository_214;
  private static Method $method_setUserProperties_215;
  private static Method $method_setUsingPrototype_216;
  private static Method $method_startTransaction_217;
  private static Method $method_toByteArray_218;
  private static Method $method_transactionEvent_219;
  private static Method $method_uncheckout_220;
  private static Method $method_update_221;
  private static Method $method_updateFromBag_222;
  private static Method $method_version_223;

  public void removeUsedByPrototype(MetadataInterface $param_MetadataInterface_1)
    throws ServiceException, RemoteException
  {
    try
    {
      // The long literal is the method hash the server uses to find the target method. It is
      // computed from the method name and parameter types, so if this signature changes the
      // literal must change with it, or the server will not recognise the call.
      this.ref.invoke(this, $method_removeUsedByPrototype_185, new Object[] { $param_MetadataInterface_1 }, -4720865520760467769L);
    }
    catch (RuntimeException localRuntimeException)
    {
      // RuntimeException is caught first so unchecked failures, including ones raised on the
      // server and sent back, reach the caller unchanged. Without this catch, the Exception catch
      // below would wrap them.
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      // Transport and marshalling failures are already declared, so they pass through as they are.
      throw localRemoteException;
    }
    catch (ServiceException localServiceException)
    {
      // ServiceException is in this method's throws clause, so it is rethrown as is. It has to be
      // caught before the general Exception catch.
      throw localServiceException;
    }
    catch (Exception localException)
    {
      // Any other checked exception is not allowed by the throws clause, so it is wrapped here.
      // UnexpectedException is a RemoteException, so callers handle it as a remote failure and can
      // still read the original from its cause.
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  public void removeUserAttribute(String $param_String_1)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_removeUserAttribute_186, new Object[] { $param_String_1 }, 8882137528149707820L);
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (ServiceException localServiceException)
    {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  public void rollback()
    throws ServiceException, RemoteException
  {
    try
    {
      // Methods with no parameters pass null instead of an empty argument array.
      this.ref.invoke(this, $method_rollback_187, null, -2202008398766919932L);
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (ServiceException localServiceException)
    {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  public void setAttribute(String $param_String_1, String $param_String_2)
    throws ServiceException, RemoteException
  {
    try
    {
      // Arguments are packed in parameter order. Swapping the two strings here would swap them on
      // the server too.
      this.ref.invoke(this, $method_setAttribute_188, new Object[] { $param_String_1, $param_String_2 }, -2458388572954640062L);
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (ServiceException localServiceException)
    {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  public void setAttributes(Map $param_Map_1)
    throws ServiceException, RemoteException
  {
    try
    {
      // Every key and value in the map has to be serializable for the call to be sent. If one is
      // not, the failure surfaces as a RemoteException before the server sees the call.
      this.ref.invoke(this, $method_setAttributes_189, new Object[] { $param_Map_1 }, 8200640145628384533L);
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (ServiceException localServiceException)
    {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  public void setContentCreateDate(Date $param_Date_1)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setContentCreateDate_190, new Object[] { $param_Date_1 }, -3026614709938785542L);
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (ServiceException localServiceException)
    {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  public void setContentModifyDate(Date $param_Date_1)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setContentModifyDate_191, new Object[] { $param_Date_1 }, -5147168707197780719L);
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (ServiceException localServiceException)
    {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  /**
   * This method declares only RemoteException. A ServiceException raised on the server therefore
   * reaches the caller wrapped in UnexpectedException, not as itself. The same holds for
   * setDescription, setName, setGUID, setRepository, toByteArray and transactionEvent.
   */
  public void setDeleted()
    throws RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setDeleted_192, null, -5004225688189518098L);
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  public void setDescription(String $param_String_1)
    throws RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setDescription_193, new Object[] { $param_String_1 }, 1187524813690193809L);
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  public void setDocuments(List $param_List_1)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setDocuments_194, new Object[] { $param_List_1 }, 4887713659993296414L);
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (ServiceException localServiceException)
    {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  public void setExtensions(List $param_List_1)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setExtensions_195, new Object[] { $param_List_1 }, -8569115626697169622L);
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (ServiceException localServiceException)
    {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  public void setFolderType(String $param_String_1)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setFolderType_196, new Object[] { $param_String_1 }, -7787676360753664499L);
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (ServiceException localServiceException)
    {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  /**
   * IllegalStateException is unchecked, so the RuntimeException catch below already passes it
   * through unchanged. Listing it in the throws clause only documents it.
   */
  public void setGUID(String $param_String_1)
    throws IllegalStateException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setGUID_197, new Object[] { $param_String_1 }, -8022097097633271269L);
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  public void setGeneralProperties(Map $param_Map_1)
    throws ServiceException, RemoteException
  {
    try
    {
      // Like the other map setters, this sends the whole map in one call. An empty map is still
      // sent, and the server decides what it means.
      this.ref.invoke(this, $method_setGeneralProperties_198, new Object[] { $param_Map_1 }, -2076829255794239846L);
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (ServiceException localServiceException)
    {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  public void setGroups(List $param_List_1)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setGroups_199, new Object[] { $param_List_1 }, -9212897321217132214L);
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (ServiceException localServiceException)
    {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  public void setIndicatorDefined(String $param_String_1)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setIndicatorDefined_200, new Object[] { $param_String_1 }, -7479003955409908987L);
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (ServiceException localServiceException)
    {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  public void setKeywords(List $param_List_1)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setKeywords_201, new Object[] { $param_List_1 }, -1309350114524522354L);
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (ServiceException localServiceException)
    {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  public void setMMAttribute(String $param_String_1, String $param_String_2)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setMMAttribute_202, new Object[] { $param_String_1, $param_String_2 }, 1997335002187127042L);
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (ServiceException localServiceException)
    {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  public void setMMAttributes(Map $param_Map_1)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setMMAttributes_203, new Object[] { $param_Map_1 }, -3453512166758049412L);
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (ServiceException localServiceException)
    {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  public void setMMUserAttributes(Map $param_Map_1)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setMMUserAttributes_204, new Object[] { $param_Map_1 }, -6103154828678073158L);
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (ServiceException localServiceException)
    {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  public void setName(String $param_String_1)
    throws RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setName_205, new Object[] { $param_String_1 }, 1344297395548290975L);
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  public void setObjectProperties(List $param_List_1)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setObjectProperties_206, new Object[] { $param_List_1 }, 1537039905971296981L);
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (ServiceException localServiceException)
    {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  public void setOwner(String $param_String_1)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setOwner_207, new Object[] { $param_String_1 }, -5252102759142200383L);
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (ServiceException localServiceException)
    {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  public void setPermission(IdentityInterface $param_IdentityInterface_1, PermissionInterface $param_PermissionInterface_2)
    throws ServiceException, RemoteException
  {
    try
    {
      // Identity and permission go in this order. Both must be serializable or exported remote
      // objects for the call to be sent.
      this.ref.invoke(this, $method_setPermission_208, new Object[] { $param_IdentityInterface_1, $param_PermissionInterface_2 }, 3407969378909405818L);
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (ServiceException localServiceException)
    {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  public void setPrimaryPropertyGroup(PropertyGroupInterface $param_PropertyGroupInterface_1)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setPrimaryPropertyGroup_209, new Object[] { $param_PropertyGroupInterface_1 }, 6416565585152718577L);
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (ServiceException localServiceException)
    {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  public void setPrompt(BaseOMRPromptInterface $param_BaseOMRPromptInterface_1)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setPrompt_210, new Object[] { $param_BaseOMRPromptInterface_1 }, -3546965409003434592L);
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (ServiceException localServiceException)
    {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  public void setPrompts(List $param_List_1)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setPrompts_211, new Object[] { $param_List_1 }, -2684518266735598211L);
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (ServiceException localServiceException)
    {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  public void setProperties(Map $param_Map_1)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setProperties_212, new Object[] { $param_Map_1 }, -4406590306618415332L);
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (ServiceException localServiceException)
    {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  public void setRemarksList(List $param_List_1)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setRemarksList_213, new Object[] { $param_List_1 }, 3751382643998809091L);
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (ServiceException localServiceException)
    {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  /**
   * As with setGUID, IllegalStateException here is unchecked and comes through the
   * RuntimeException catch unwrapped.
   */
  public void setRepository(RepositoryInterface $param_RepositoryInterface_1)
    throws IllegalStateException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setRepository_214, new Object[] { $param_RepositoryInterface_1 }, -590793409437549854L);
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  public void setUserProperties(Map $param_Map_1)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setUserProperties_215, new Object[] { $param_Map_1 }, -2239297007928827940L);
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (ServiceException localServiceException)
    {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  public void setUsingPrototype(MetadataInterface $param_MetadataInterface_1)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setUsingPrototype_216, new Object[] { $param_MetadataInterface_1 }, -8365965686737243589L);
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (ServiceException localServiceException)
    {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  public MetadataInterface startTransaction()
    throws ServiceException, RemoteException
  {
    try
    {
      // The reply arrives as a plain Object and is cast to the declared type. A null reply is
      // returned as null. A reply of another type raises ClassCastException inside the try, and
      // the RuntimeException catch passes it on unchanged.
      Object result = this.ref.invoke(this, $method_startTransaction_217, null, -689457942801763159L);
      return ((MetadataInterface)result);
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (ServiceException localServiceException)
    {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  public byte[] toByteArray()
    throws RemoteException
  {
    try
    {
      // The array is transferred by value, so the caller gets its own copy. Changing its bytes has
      // no effect on the server object.
      Object result = this.ref.invoke(this, $method_toByteArray_218, null, 8118768722891900725L);
      return ((byte[])result);
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  public void transactionEvent(MetadataInterface $param_MetadataInterface_1)
    throws RemoteException
  {
    try
    {
      // This method declares no ServiceException. Any checked failure other than a RemoteException
      // comes back wrapped in UnexpectedException.
      this.ref.invoke(this, $method_transactionEvent_219, new Object[] { $param_MetadataInterface_1 }, 8887735454357848532L);
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  public void uncheckout()
    throws ServiceException, RemoteException
  {
    try
    {
      // Takes no arguments, so null is passed as the argument list. Whatever checkout state is
      // undone lives only on the server.
      this.ref.invoke(this, $method_uncheckout_220, null, -5716341387863267811L);
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (ServiceException localServiceException)
    {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  public void update()
    throws ServiceException, RemoteException
  {
    try
    {
      // Sends no arguments: the server acts on its own state, not on anything held in this stub.
      // Changes made through the setters above are applied by the server as each call arrives, not
      // collected here first.
      this.ref.invoke(this, $method_update_221, null, 1280084423979775606L);
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (ServiceException localServiceException)
    {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  public void updateFromBag(PropertyBagInterface $param_PropertyBagInterface_1)
    throws ServiceException, RemoteException
  {
    try
    {
      // The bag is sent as a single argument. Whether it is copied or called back remotely depends
      // on whether it is an exported remote object.
      this.ref.invoke(this, $method_updateFromBag_222, new Object[] { $param_PropertyBagInterface_1 }, 662849026219986492L);
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (ServiceException localServiceException)
    {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  public void version()
    throws ServiceException, RemoteException
  {
    try
    {
      // Like rollback, uncheckout and update, this takes no arguments and returns nothing. Its
      // only visible result on the client is whether it throws.
      this.ref.invoke(this, $method_version_223, null, 8832550225779068552L);
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (ServiceException localServiceException)
    {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }
}
