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
 * RMI client stub: each method forwards the call to the remote object through its remote reference.
 */
public final class UserDefined_Stub extends RemoteStub
  implements UserDefinedInterface, MMFolderInterface, FolderInterface, PublicObjectInterface, MetadataInterface, Remote
{
  /**
   * Each Method field names one remote operation for ref.invoke. It must be set before any call on
   * this stub. A null field reaches invoke unchecked, and the call cannot be dispatched.
   */
  private static Method $method_removeUsedByPrototype_184;
  private static Method $method_removeUserAttribute_185;
  private static Method $method_rollback_186;
  private static Method $method_setAttribute_187;
  private static Method $method_setAttributes_188;
  private static Method $method_setContentCreateDate_189;
  private static Method $method_setContentModifyDate_190;
  private static Method $method_setDeleted_191;
  private static Method $method_setDescription_192;
  private static Method $method_setDocuments_193;
  private static Method $method_setExtensions_194;
  private static Method $method_setFolderType_195;
  private static Method $method_setGUID_196;
  private static Method $method_setGeneralProperties_197;
  private static Method $method_setGroups_198;
  private static Method $method_setIndicatorDefined_199;
  private static Method $method_setKeywords_200;
  private static Method $method_setMMAttribute_201;
  private static Method $method_setMMAttributes_202;
  private static Method $method_setMMUserAttributes_203;
  private static Method $method_setName_204;
  private static Method $method_setObjectProperties_205;
  private static Method $method_setOwner_206;
  private static Method $method_setPermission_207;
  private static Method $method_setPrimaryPropertyGroup_208;
  private static Method $method_setPrompt_209;
  private static Method $method_setPrompts_210;
  private static Method $method_setProperties_211;
  private static Method $method_setRemarksList_212;
  private static Method $method_setRepository_213;
  private static Method $method_setUserProperties_214;
  private static Method $method_setUsingPrototype_215;
  private static Method $method_startTransaction_216;
  private static Method $method_toByteArray_217;
  private static Method $method_transactionEvent_218;
  private static Method $method_uncheckout_219;
  private static Method $method_update_220;
  private static Method $method_updateFromBag_221;
  private static Method $method_version_222;

  /**
   * Forwards to the remote object. The paramArg1 argument is serialized for the call, so it must
   * be serializable or a remote object.
   */
  public void removeUsedByPrototype(MetadataInterface paramArg1)
    throws ServiceException, RemoteException
  {
    // The catch order below matters. RuntimeException and the declared checked types are rethrown
    // unchanged, and only the remaining checked exceptions reach the final wrap.
    try
    {
      // The long value is the method hash that RMI uses to pick the target method on the server.
      // It must match the server's hash for this exact signature. If the parameter types change
      // without a matching hash, the server cannot resolve the call.
      this.ref.invoke(this, $method_removeUsedByPrototype_184, new Object[] { paramArg1 }, -4720865520760467769L);
    } catch (RuntimeException e) {
      // This must stay ahead of the Exception catch. Otherwise unchecked server exceptions would
      // come back wrapped in UnexpectedException instead of as themselves.
      throw e;
    } catch (RemoteException e) {
      // Transport and marshalling failures already are RemoteException, so they pass through
      // unwrapped.
      throw e;
    } catch (ServiceException e) {
      throw e;
    } catch (Exception e) {
      // UnexpectedException is itself a RemoteException. Callers therefore see only the types in
      // the throws clause, with the original cause attached.
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void removeUserAttribute(String paramArg1) throws ServiceException, RemoteException
  {
    try {
      this.ref.invoke(this, $method_removeUserAttribute_185, new Object[] { paramArg1 }, 8882137528149707820L);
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

  public void rollback() throws ServiceException, RemoteException
  {
    try {
      // A null argument array is how a no-argument call is made, so nothing is marshalled.
      this.ref.invoke(this, $method_rollback_186, null, -2202008398766919932L);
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

  public void setAttribute(String paramArg1, String paramArg2) throws ServiceException, RemoteException
  {
    try {
      this.ref.invoke(this, $method_setAttribute_187, new Object[] { paramArg1, paramArg2 }, -2458388572954640062L);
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
   * The Map is serialized with the call, so every key and value must be serializable or remote. A
   * null map is sent as null.
   */
  public void setAttributes(Map paramArg1) throws ServiceException, RemoteException
  {
    try {
      this.ref.invoke(this, $method_setAttributes_188, new Object[] { paramArg1 }, 8200640145628384533L);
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

  public void setContentCreateDate(Date paramArg1) throws ServiceException, RemoteException
  {
    try {
      this.ref.invoke(this, $method_setContentCreateDate_189, new Object[] { paramArg1 }, -3026614709938785542L);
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

  public void setContentModifyDate(Date paramArg1) throws ServiceException, RemoteException
  {
    try {
      this.ref.invoke(this, $method_setContentModifyDate_190, new Object[] { paramArg1 }, -5147168707197780719L);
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
   * This method has no ServiceException in its throws clause. A ServiceException raised on the
   * server arrives here as a plain checked exception and is wrapped in UnexpectedException by the
   * last catch.
   */
  public void setDeleted() throws RemoteException
  {
    try {
      this.ref.invoke(this, $method_setDeleted_191, null, -5004225688189518098L);
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Like setDeleted, a server-side ServiceException surfaces here as UnexpectedException, not as
   * ServiceException.
   */
  public void setDescription(String paramArg1) throws RemoteException
  {
    try {
      this.ref.invoke(this, $method_setDescription_192, new Object[] { paramArg1 }, 1187524813690193809L);
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void setDocuments(List paramArg1) throws ServiceException, RemoteException
  {
    try {
      this.ref.invoke(this, $method_setDocuments_193, new Object[] { paramArg1 }, 4887713659993296414L);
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

  public void setExtensions(List paramArg1) throws ServiceException, RemoteException
  {
    try {
      this.ref.invoke(this, $method_setExtensions_194, new Object[] { paramArg1 }, -8569115626697169622L);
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

  public void setFolderType(String paramArg1) throws ServiceException, RemoteException
  {
    try {
      this.ref.invoke(this, $method_setFolderType_195, new Object[] { paramArg1 }, -7787676360753664499L);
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
   * IllegalStateException is unchecked. The first catch rethrows it as is, so it needs no catch of
   * its own.
   */
  public void setGUID(String paramArg1) throws IllegalStateException, RemoteException
  {
    try {
      // The GUID string is sent as given; null is marshalled as null and no check is made on this
      // side.
      this.ref.invoke(this, $method_setGUID_196, new Object[] { paramArg1 }, -8022097097633271269L);
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void setGeneralProperties(Map paramArg1) throws ServiceException, RemoteException
  {
    try {
      this.ref.invoke(this, $method_setGeneralProperties_197, new Object[] { paramArg1 }, -2076829255794239846L);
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

  public void setGroups(List paramArg1) throws ServiceException, RemoteException
  {
    try {
      this.ref.invoke(this, $method_setGroups_198, new Object[] { paramArg1 }, -9212897321217132214L);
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

  public void setIndicatorDefined(String paramArg1) throws ServiceException, RemoteException
  {
    try {
      this.ref.invoke(this, $method_setIndicatorDefined_199, new Object[] { paramArg1 }, -7479003955409908987L);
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

  public void setKeywords(List paramArg1) throws ServiceException, RemoteException
  {
    try {
      this.ref.invoke(this, $method_setKeywords_200, new Object[] { paramArg1 }, -1309350114524522354L);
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
   * Both strings go in one argument array, in declaration order. The server binds them by
   * position, so the order must match the signature.
   */
  public void setMMAttribute(String paramArg1, String paramArg2)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setMMAttribute_201, new Object[] { paramArg1, paramArg2 }, 1997335002187127042L);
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

  public void setMMAttributes(Map paramArg1)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setMMAttributes_202, new Object[] { paramArg1 }, -3453512166758049412L);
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

  public void setMMUserAttributes(Map paramArg1)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setMMUserAttributes_203, new Object[] { paramArg1 }, -6103154828678073158L);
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
   * As with setDescription, a ServiceException from the server reaches the caller wrapped in
   * UnexpectedException.
   */
  public void setName(String paramArg1) throws RemoteException
  {
    try {
      this.ref.invoke(this, $method_setName_204, new Object[] { paramArg1 }, 1344297395548290975L);
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void setObjectProperties(List paramArg1) throws ServiceException, RemoteException
  {
    try {
      this.ref.invoke(this, $method_setObjectProperties_205, new Object[] { paramArg1 }, 1537039905971296981L);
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

  public void setOwner(String paramArg1) throws ServiceException, RemoteException
  {
    try {
      this.ref.invoke(this, $method_setOwner_206, new Object[] { paramArg1 }, -5252102759142200383L);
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
   * The identity and permission objects are marshalled with the call, so each must be serializable
   * or remote.
   */
  public void setPermission(IdentityInterface paramArg1, PermissionInterface paramArg2) throws ServiceException, RemoteException
  {
    try {
      this.ref.invoke(this, $method_setPermission_207, new Object[] { paramArg1, paramArg2 }, 3407969378909405818L);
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

  public void setPrimaryPropertyGroup(PropertyGroupInterface paramArg1) throws ServiceException, RemoteException
  {
    try {
      this.ref.invoke(this, $method_setPrimaryPropertyGroup_208, new Object[] { paramArg1 }, 6416565585152718577L);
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

  public void setPrompt(BaseOMRPromptInterface paramArg1)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setPrompt_209, new Object[] { paramArg1 }, -3546965409003434592L);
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

  public void setPrompts(List paramArg1)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setPrompts_210, new Object[] { paramArg1 }, -2684518266735598211L);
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
   * The throws clause lists RemoteException first, but the catch order still has to keep
   * RuntimeException ahead of Exception.
   */
  public void setProperties(Map paramArg1) throws RemoteException, ServiceException
  {
    try {
      this.ref.invoke(this, $method_setProperties_211, new Object[] { paramArg1 }, -4406590306618415332L);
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

  public void setRemarksList(List paramArg1) throws ServiceException, RemoteException
  {
    try {
      this.ref.invoke(this, $method_setRemarksList_212, new Object[] { paramArg1 }, 3751382643998809091L);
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
   * Same exception shape as setGUID. IllegalStateException passes through the RuntimeException
   * catch, and any other checked exception is wrapped.
   */
  public void setRepository(RepositoryInterface paramArg1) throws IllegalStateException, RemoteException
  {
    try {
      this.ref.invoke(this, $method_setRepository_213, new Object[] { paramArg1 }, -590793409437549854L);
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void setUserProperties(Map paramArg1) throws ServiceException, RemoteException
  {
    try {
      this.ref.invoke(this, $method_setUserProperties_214, new Object[] { paramArg1 }, -2239297007928827940L);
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

  public void setUsingPrototype(MetadataInterface paramArg1) throws ServiceException, RemoteException
  {
    try {
      this.ref.invoke(this, $method_setUsingPrototype_215, new Object[] { paramArg1 }, -8365965686737243589L);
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
   * Returns whatever object the server sends back for the transaction, typed as MetadataInterface.
   */
  public MetadataInterface startTransaction() throws ServiceException, RemoteException
  {
    try {
      // invoke returns the unmarshalled result as Object; a null result stays null.
      Object $result = this.ref.invoke(this, $method_startTransaction_216, null, -689457942801763159L);
      // If the server returns something that is not a MetadataInterface, the ClassCastException
      // thrown here is unchecked. It is rethrown by the next catch.
      return (MetadataInterface)$result; } catch (RuntimeException e) {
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
   * Only RemoteException is declared. Any other checked exception from the server is wrapped in
   * UnexpectedException.
   */
  public byte[] toByteArray() throws RemoteException
  {
    try {
      // The result comes back as an Object holding the serialized array, or null.
      Object $result = this.ref.invoke(this, $method_toByteArray_217, null, 8118768722891900725L);
      // The cast to byte[] fails with an unchecked ClassCastException if the server returns
      // another type. A null result is returned as null.
      return (byte[])$result; } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Only RemoteException is declared, so a ServiceException from the server reaches the caller as
   * UnexpectedException.
   */
  public void transactionEvent(MetadataInterface paramArg1) throws RemoteException
  {
    try {
      this.ref.invoke(this, $method_transactionEvent_218, new Object[] { paramArg1 }, 8887735454357848532L);
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * No arguments are sent; the server decides what state is reverted.
   */
  public void uncheckout() throws ServiceException, RemoteException
  {
    try {
      this.ref.invoke(this, $method_uncheckout_219, null, -5716341387863267811L);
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

  public void update() throws ServiceException, RemoteException
  {
    try {
      this.ref.invoke(this, $method_update_220, null, 1280084423979775606L);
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
   * The property bag is marshalled with the call, so it must be serializable or remote.
   */
  public void updateFromBag(PropertyBagInterface paramArg1) throws ServiceException, RemoteException
  {
    try {
      this.ref.invoke(this, $method_updateFromBag_221, new Object[] { paramArg1 }, 662849026219986492L);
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
   * Nothing is returned to the caller; only exceptions report the outcome.
   */
  public void version() throws ServiceException, RemoteException
  {
    try {
      this.ref.invoke(this, $method_version_222, null, 8832550225779068552L);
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
