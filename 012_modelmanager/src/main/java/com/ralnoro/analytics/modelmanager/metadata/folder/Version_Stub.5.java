package com.ralnoro.analytics.modelmanager.metadata.folder;

import com.ralnoro.analytics.modelmanager.core.template.FolderTemplate;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.analytics.modelmanager.metadata.Variable;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.publicobject.PublicObjectInterface;
import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteStub;
import java.util.Date;
import java.util.List;
import java.util.Map;

// Remote stub: forwards each metadata folder call to the server and casts the returned value.
public final class Version_Stub
  extends RemoteStub
  implements VersionInterface, MMFolderInterface, FolderInterface, PublicObjectInterface, MetadataInterface, Remote
{
  /**
   * Each Method handle tells the remote reference which remote method is being called. The two
   * getItemSublist overloads need separate handles because a name alone cannot tell them apart.
   * Each handle must stay paired with the long value passed next to it in the same invoke call.
   */
  private static Method $method_getCreateDate_70;
  private static Method $method_getDefaultIDS_71;
  private static Method $method_getDefaultNDS_72;
  private static Method $method_getDefaultODS_73;
  private static Method $method_getDefaultRDS_74;
  private static Method $method_getDefaultTDS_75;
  private static Method $method_getDescription_76;
  private static Method $method_getDocumentFolder_77;
  private static Method $method_getDocuments_78;
  private static Method $method_getEntityKey_79;
  private static Method $method_getEntityURL_80;
  private static Method $method_getExtensions_81;
  private static Method $method_getFolderTemplate_82;
  private static Method $method_getFolderType_83;
  private static Method $method_getFrozenDate_84;
  private static Method $method_getGUID_85;
  private static Method $method_getGeneralProperties_86;
  private static Method $method_getGroups_87;
  private static Method $method_getHistory_88;
  private static Method $method_getHistoryAsString_89;
  private static Method $method_getIdentifier_90;
  private static Method $method_getIdentities_91;
  private static Method $method_getImplementors_92;
  private static Method $method_getIndicatorDefined_93;
  private static Method $method_getInputVars_94;
  private static Method $method_getItem_95;
  private static Method $method_getItemByClass_96;
  private static Method $method_getItemByType_97;
  private static Method $method_getItemSublist_98;
  private static Method $method_getItemSublist_99;
  private static Method $method_getItems_100;
  private static Method $method_getItemsByClass_101;
  private static Method $method_getItemsByType_102;
  private static Method $method_getKeywords_103;
  private static Method $method_getLifecycles_104;
  private static Method $method_getLockedBy_105;
  private static Method $method_getMMAttribute_106;
  private static Method $method_getMMAttributes_107;

  /**
   * Every method in this class has the same shape: pack the arguments into an Object array,
   * forward them through the remote reference, then cast the returned Object to the declared
   * return type.
   */
  public Date getCreateDate() throws ServiceException, RemoteException
  {
    try
    {
      // A null argument array is how a call with no parameters is sent. The final long is the
      // method hash that identifies this exact signature. If the signature changes, the hash no
      // longer matches.
      Object result = this.ref.invoke(this, $method_getCreateDate_70, null, 8951706297049082161L);
      // A null result casts without error and is returned as null. A result of another type throws
      // ClassCastException, which the RuntimeException clause rethrows without wrapping.
      return (Date)result;
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      // Transport and remote failures pass through unchanged. This clause must stay above the
      // Exception clause, or they would be wrapped a second time.
      throw e;
    }
    catch (ServiceException e)
    {
      // ServiceException is in the throws clause, so it is rethrown as is rather than wrapped.
      throw e;
    }
    catch (Exception e)
    {
      // Any other checked exception is not allowed by the signature. UnexpectedException is a
      // RemoteException, so wrapping it keeps the throws clause valid and keeps the cause
      // attached.
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public String getDefaultIDS(boolean flag) throws ServiceException, RemoteException
  {
    try
    {
      // invoke takes an Object array, so the primitive flag is boxed into one of the two shared
      // Boolean constants.
      Object result = this.ref.invoke(this, $method_getDefaultIDS_71, new Object[] { flag ? Boolean.TRUE : Boolean.FALSE }, 4315464474546816352L);
      return ((String)result);
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public String getDefaultNDS(boolean flag) throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getDefaultNDS_72, new Object[] { flag ? Boolean.TRUE : Boolean.FALSE }, 5451536584651718574L);
      return ((String)result);
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public String getDefaultODS(boolean flag) throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getDefaultODS_73, new Object[] { flag ? Boolean.TRUE : Boolean.FALSE }, -5312152839544306976L);
      return ((String)result);
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public String getDefaultRDS(boolean flag) throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getDefaultRDS_74, new Object[] { flag ? Boolean.TRUE : Boolean.FALSE }, 1277505492321327789L);
      return ((String)result);
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public String getDefaultTDS(boolean flag) throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getDefaultTDS_75, new Object[] { flag ? Boolean.TRUE : Boolean.FALSE }, 7643688758117469507L);
      return ((String)result);
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * This method declares only RemoteException, so it has no ServiceException clause. A
   * ServiceException coming back from the call falls to the Exception clause and reaches the
   * caller as UnexpectedException.
   */
  public String getDescription() throws RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getDescription_76, null, 6422245352532609268L);
      return ((String)result);
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      // A ServiceException from this call ends up here as well, because it is not declared.
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public DocumentInterface getDocumentFolder() throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getDocumentFolder_77, null, 304758930941183959L);
      return ((DocumentInterface)result);
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public List getDocuments() throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getDocuments_78, null, 9220837545405194418L);
      return ((List)result);
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * IllegalStateException is unchecked. The RuntimeException clause lets it through unchanged, and
   * no separate clause is needed.
   */
  public String getEntityKey() throws ServiceException, IllegalStateException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getEntityKey_79, null, -4451258846044427579L);
      return ((String)result);
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public String getEntityURL() throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getEntityURL_80, null, -7922427105319074282L);
      return ((String)result);
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public List getExtensions() throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getExtensions_81, null, -6484744825045916060L);
      return ((List)result);
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public FolderTemplate getFolderTemplate() throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getFolderTemplate_82, null, 6119382647453025159L);
      return ((FolderTemplate)result);
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public String getFolderType() throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getFolderType_83, null, 82485119353721794L);
      return ((String)result);
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public Date getFrozenDate() throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getFrozenDate_84, null, 8779646529355138814L);
      return ((Date)result);
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Like getDescription, this method declares only RemoteException, so any other checked exception
   * is wrapped.
   */
  public String getGUID() throws RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getGUID_85, null, 3260985488095191836L);
      return ((String)result);
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public Map getGeneralProperties() throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getGeneralProperties_86, null, -7399677858684942998L);
      return ((Map)result);
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public List getGroups() throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getGroups_87, null, -563451600141922064L);
      return ((List)result);
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public List getHistory() throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getHistory_88, null, -4171200044995156183L);
      return ((List)result);
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public String getHistoryAsString() throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getHistoryAsString_89, null, 6644789292711526358L);
      return ((String)result);
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public String getIdentifier() throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getIdentifier_90, null, -8978735495292764410L);
      return ((String)result);
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public List getIdentities() throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getIdentities_91, null, 3284329200960785564L);
      return ((List)result);
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public List getImplementors() throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getImplementors_92, null, -1342738320897971246L);
      return ((List)result);
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Only RemoteException is declared here, so a ServiceException would reach the caller wrapped in
   * UnexpectedException.
   */
  public String getIndicatorDefined() throws RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getIndicatorDefined_93, null, 8773190400344571600L);
      return ((String)result);
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public Variable[] getInputVars() throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getInputVars_94, null, 5097097442624104066L);
      // The result is cast to an array type, so the returned object must be a Variable array or a
      // subtype array. An Object array holding Variable elements would fail this cast.
      return ((Variable[])result);
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public MetadataInterface getItem(String name) throws ServiceException, RemoteException
  {
    try
    {
      // The name is sent exactly as given, and a null name is sent as a null element. Any check on
      // the name happens on the receiving side.
      Object result = this.ref.invoke(this, $method_getItem_95, new Object[] { name }, 4163538316302492373L);
      return ((MetadataInterface)result);
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public MetadataInterface getItemByClass(String name, Class itemClass) throws ServiceException, RemoteException
  {
    try
    {
      // Argument order in the array must match the parameter order of the remote method: name
      // first, then class.
      Object result = this.ref.invoke(this, $method_getItemByClass_96, new Object[] { name, itemClass }, 1826641818706392452L);
      return ((MetadataInterface)result);
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public MetadataInterface getItemByType(String name, String type) throws ServiceException, RemoteException
  {
    try
    {
      // Both arguments are Strings, so swapping them would still compile but would send the type
      // as the name.
      Object result = this.ref.invoke(this, $method_getItemByType_97, new Object[] { name, type }, -3051022734743352874L);
      return ((MetadataInterface)result);
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * This overload and the one below use different Method handles and hashes. Mixing them up would
   * call the wrong overload on the remote side.
   */
  public List getItemSublist(int fromIndex, int toIndex) throws ServiceException, RemoteException
  {
    try
    {
      // The int bounds are boxed into Integer objects because invoke takes an Object array.
      // fromIndex must come before toIndex in that array.
      Object result = this.ref.invoke(this, $method_getItemSublist_98, new Object[] { new Integer(fromIndex), new Integer(toIndex) }, -7077934152128504106L);
      return ((List)result);
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public List getItemSublist(int fromIndex, int toIndex, String type) throws ServiceException, RemoteException
  {
    try
    {
      // The three elements follow the parameter order: fromIndex, toIndex, type. Changing either
      // the order or the element count breaks the match with the signature this hash identifies.
      Object result = this.ref.invoke(this, $method_getItemSublist_99, new Object[] { new Integer(fromIndex), new Integer(toIndex), type }, 2883209696978963991L);
      return ((List)result);
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public List getItems() throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getItems_100, null, -5479756850677035350L);
      return ((List)result);
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public List getItemsByClass(Class itemClass) throws ServiceException, RemoteException
  {
    try
    {
      // The Class object itself is sent as the argument.
      Object result = this.ref.invoke(this, $method_getItemsByClass_101, new Object[] { itemClass }, -8715157264329806954L);
      return ((List)result);
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public List getItemsByType(String type) throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getItemsByType_102, new Object[] { type }, 6864106479745156699L);
      return ((List)result);
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Only RemoteException is declared, so any other checked exception is wrapped before it reaches
   * the caller.
   */
  public List getKeywords() throws RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getKeywords_103, null, -232382517811083357L);
      return ((List)result);
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public List getLifecycles() throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getLifecycles_104, null, 1733397678668425516L);
      return ((List)result);
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public String getLockedBy() throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getLockedBy_105, null, 5286113507560349541L);
      return ((String)result);
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public String getMMAttribute(String name) throws ServiceException, RemoteException
  {
    try
    {
      // The attribute name is sent as given. A null result means the remote side returned null,
      // not that the call failed, since failures arrive as exceptions.
      Object result = this.ref.invoke(this, $method_getMMAttribute_106, new Object[] { name }, 8535787158898804190L);
      return ((String)result);
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public Map getMMAttributes() throws ServiceException, RemoteException
  {
    try
    {
      // The returned Map is used as received and is cast without checking its key or value types.
      Object result = this.ref.invoke(this, $method_getMMAttributes_107, null, 8995795646770976036L);
      return ((Map)result);
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }
}
