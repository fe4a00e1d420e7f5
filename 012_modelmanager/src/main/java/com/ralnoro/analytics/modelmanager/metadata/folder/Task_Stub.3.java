package com.ralnoro.analytics.modelmanager.metadata.folder;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.io.ReaderAdapter;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.ItemAlreadyExistsException;
import com.ralnoro.services.information.metadata.AccessControlEntryInterface;
import com.ralnoro.services.information.metadata.ContentInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.GroupInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PropertyInterface;
import com.ralnoro.services.information.metadata.PropertySetInterface;
import com.ralnoro.services.information.metadata.RemarksInterface;
import com.ralnoro.services.information.metadata.SoftwareComponentInterface;
import com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface;
import com.ralnoro.services.information.publicobject.ProcessorInterface;
import com.ralnoro.services.information.publicobject.PublicObjectInterface;
import com.ralnoro.services.information.publicobject.Responsibility;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;
import java.util.List;
import java.util.Map;

// RMI stub that forwards each call to the remote object through its RemoteRef.
public final class Task_Stub extends RemoteStub
implements TaskInterface, MMFolderInterface, FolderInterface, PublicObjectInterface, MetadataInterface, Remote
{
/**
 * Each Method field names the remote operation passed to ref.invoke, and the numeric suffix only
 * numbers the fields. The two addObjectProperty overloads each get their own field and hash
 * because only the Method and hash tell them apart on the wire.
 */
private static Method $method_add_0;
private static Method $method_addAccessControl_1;
private static Method $method_addAssociation_2;
private static Method $method_addAttribute_3;
private static Method $method_addAttributes_4;
private static Method $method_addBinaryAttachment_5;
private static Method $method_addBinaryFile_6;
private static Method $method_addChild_7;
private static Method $method_addDocument_8;
private static Method $method_addExtension_9;
private static Method $method_addGroup_10;
private static Method $method_addHistory_11;
private static Method $method_addImplementor_12;
private static Method $method_addItem_13;
private static Method $method_addKeyword_14;
private static Method $method_addNewItem_15;
private static Method $method_addNote_16;
private static Method $method_addObjectProperty_17;
private static Method $method_addObjectProperty_18;
private static Method $method_addPermissions_19;
private static Method $method_addProcessorInterface_20;
private static Method $method_addPrompt_21;
private static Method $method_addPropertySet_22;
private static Method $method_addRemark_23;
private static Method $method_addResponsibleParty_24;
private static Method $method_addSubfolder_25;
private static Method $method_addTextAttachment_26;
private static Method $method_addTextFile_27;
private static Method $method_addTransactionListener_28;
private static Method $method_addUsedByPrototype_29;
private static Method $method_checkin_30;
private static Method $method_checkout_31;
private static Method $method_commit_32;

/**
 * The RemoteRef is kept by the RemoteStub superclass and is read back through the inherited ref
 * field in every call below. All remote traffic goes through this one reference.
 */
public Task_Stub(RemoteRef ref)
{
super(ref);
}

public void add()
  throws ServiceException
  , RemoteException
{
  // This catch sequence repeats in every method, and its order matters. Unchecked exceptions and
  // the declared RemoteException and ServiceException pass through unchanged. Only leftover
  // checked exceptions reach the final Exception clause. If Exception were caught first, it would
  // wrap the declared types too.
  try {
    // A no-argument call passes null rather than an empty array. The last argument is the method
    // hash, which RemoteRef.invoke sends so the server can choose the method. It is computed from
    // the method's name and signature, so it must change whenever the signature changes on both
    // sides.
    ref.invoke(this, $method_add_0, null, 7442693827464960371L);
  } catch (RuntimeException e) {
    throw e;
  } catch (RemoteException e) {
    throw e;
  } catch (ServiceException e) {
    throw e;
  } catch (Exception e) {
    // UnexpectedException is a RemoteException, so a checked exception the interface does not
    // declare still reaches the caller as a declared type. The original exception is kept as the
    // cause.
    throw new UnexpectedException("undeclared checked exception", e);
  }

}

  public void addAccessControl(AccessControlEntryInterface paramAccessControlEntryInterface)
  throws ServiceException
  , RemoteException
{
  try {
    ref.invoke(this, $method_addAccessControl_1, new Object[] {paramAccessControlEntryInterface}, -1959013048160515739L);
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

  public void addAssociation(MetadataInterface paramMetadataInterface)
  throws ServiceException
  , RemoteException
{
  try {
    ref.invoke(this, $method_addAssociation_2, new Object[] {paramMetadataInterface}, 2885151860097553276L);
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

  public void addAttribute(String paramString1, String paramString2)
  throws ServiceException
  , RemoteException
{
  try {
    ref.invoke(this, $method_addAttribute_3, new Object[] {paramString1, paramString2}, 761079132610767109L);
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

  public void addAttributes(Map paramMap)
  throws ServiceException
  , RemoteException
{
  try {
    ref.invoke(this, $method_addAttributes_4, new Object[] {paramMap}, 7593328259419364732L);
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

  public ContentInterface addBinaryAttachment(InputStream paramInputStream, String paramString, Map paramMap)
  throws ServiceException
  , ItemAlreadyExistsException
  , RemoteException
{
  try {
    // invoke returns an Object. The cast below sits inside the try, so a ClassCastException from a
    // result of the wrong type leaves through the RuntimeException clause unchanged.
    // ItemAlreadyExistsException has no clause of its own here. It passes through only if it
    // matches one of the rethrown types; otherwise it is wrapped as an UnexpectedException.
    Object localObject = ref.invoke(this, $method_addBinaryAttachment_5, new Object[] {paramInputStream, paramString, paramMap}, 4499547475465171979L);
    return (ContentInterface)localObject;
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

  public ContentInterface addBinaryFile(InputStream paramInputStream, String paramString, boolean paramBoolean)
  throws ServiceException
  , ItemAlreadyExistsException
  , RemoteException
{
  try {
    // The arguments travel as an Object array, so the primitive flag is boxed into the shared
    // Boolean constants. Passing a raw boolean is not possible here.
    Object localObject = ref.invoke(this, $method_addBinaryFile_6, new Object[] {paramInputStream, paramString, paramBoolean ? Boolean.TRUE : Boolean.FALSE}, 8776158346438676333L);
    return (ContentInterface)localObject;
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

  public void addChild(PublicObjectInterface paramPublicObjectInterface)
  throws ServiceException
  , RemoteException
{
  try {
    ref.invoke(this, $method_addChild_7, new Object[] {paramPublicObjectInterface}, 8733002581666919890L);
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

  public void addDocument(com.ralnoro.services.information.metadata.DocumentInterface paramDocumentInterface)
  throws ServiceException
  , RemoteException
{
  try {
    ref.invoke(this, $method_addDocument_8, new Object[] {paramDocumentInterface}, -8602279291696268165L);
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

  public void addExtension(String paramString1, String paramString2, String paramString3)
  throws ServiceException
  , RemoteException
{
  try {
    ref.invoke(this, $method_addExtension_9, new Object[] {paramString1, paramString2, paramString3}, -8576251689251054743L);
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

  public void addGroup(GroupInterface paramGroupInterface)
  throws ServiceException
  , RemoteException
{
  try {
    ref.invoke(this, $method_addGroup_10, new Object[] {paramGroupInterface}, -4510615404322099249L);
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

  public void addHistory(String paramString1, String paramString2)
  throws ServiceException
  , RemoteException
{
  try {
    ref.invoke(this, $method_addHistory_11, new Object[] {paramString1, paramString2}, 1291587196713431389L);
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

  public void addImplementor(SoftwareComponentInterface paramSoftwareComponentInterface)
  throws ServiceException
  , RemoteException
{
  try {
    ref.invoke(this, $method_addImplementor_12, new Object[] {paramSoftwareComponentInterface}, 3671917689200591261L);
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

  public void addItem(MetadataInterface paramMetadataInterface)
  throws ServiceException
  , RemoteException
{
  try {
    ref.invoke(this, $method_addItem_13, new Object[] {paramMetadataInterface}, 1318004444555907147L);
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

  public void addKeyword(String paramString)
  throws ServiceException
  , RemoteException
{
  try {
    ref.invoke(this, $method_addKeyword_14, new Object[] {paramString}, 4441610229541387665L);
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

  public MetadataInterface addNewItem(String paramString1, String paramString2)
  throws ServiceException
  , RemoteException
{
  try {
    // The result is whatever the remote side returns, cast to MetadataInterface. A null result
    // passes the cast and is returned as null.
    Object localObject = ref.invoke(this, $method_addNewItem_15, new Object[] {paramString1, paramString2}, -4082275052932016335L);
    return (MetadataInterface)localObject;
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

  public void addNote(String paramString)
  throws ServiceException
  , RemoteException
{
  try {
    ref.invoke(this, $method_addNote_16, new Object[] {paramString}, 7712534430750563219L);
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

  public void addObjectProperty(PropertyInterface paramPropertyInterface)
  throws ServiceException
  , RemoteException
{
  try {
    ref.invoke(this, $method_addObjectProperty_17, new Object[] {paramPropertyInterface}, -201275909706460916L);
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

  public void addObjectProperty(String paramString1, String paramString2, String paramString3, String paramString4)
  throws ServiceException
  , RemoteException
{
  try {
    ref.invoke(this, $method_addObjectProperty_18, new Object[] {paramString1, paramString2, paramString3, paramString4}, -623876053988348648L);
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
   * The two lists are marshalled as they are, in this order. Their element types are not checked
   * on this side.
   */
  public void addPermissions(List paramList1, List paramList2)
  throws ServiceException
  , RemoteException
{
  try {
    ref.invoke(this, $method_addPermissions_19, new Object[] {paramList1, paramList2}, 4266949707165814556L);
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

  public void addProcessorInterface(String paramString, ProcessorInterface paramProcessorInterface)
  throws ServiceException
  , RemoteException
{
  try {
    ref.invoke(this, $method_addProcessorInterface_20, new Object[] {paramString, paramProcessorInterface}, 765618523448401727L);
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

  public void addPrompt(BaseOMRPromptInterface paramBaseOMRPromptInterface)
  throws ServiceException
  , RemoteException
{
  try {
    ref.invoke(this, $method_addPrompt_21, new Object[] {paramBaseOMRPromptInterface}, 2387313239210872053L);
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

  public void addPropertySet(PropertySetInterface paramPropertySetInterface)
  throws ServiceException
  , RemoteException
{
  try {
    ref.invoke(this, $method_addPropertySet_22, new Object[] {paramPropertySetInterface}, -5307732752993837446L);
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

  public void addRemark(RemarksInterface paramRemarksInterface)
  throws ServiceException
  , RemoteException
{
  try {
    ref.invoke(this, $method_addRemark_23, new Object[] {paramRemarksInterface}, 1300461909816599354L);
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

  public void addResponsibleParty(Responsibility paramResponsibility)
  throws ServiceException
  , RemoteException
{
  try {
    ref.invoke(this, $method_addResponsibleParty_24, new Object[] {paramResponsibility}, -4792776271873261033L);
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

  public void addSubfolder(FolderInterface paramFolderInterface)
  throws ServiceException
  , RemoteException
{
  try {
    ref.invoke(this, $method_addSubfolder_25, new Object[] {paramFolderInterface}, -2299804324852573816L);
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

  public ContentInterface addTextAttachment(ReaderAdapter paramReaderAdapter, String paramString, Map paramMap)
  throws ServiceException
  , ItemAlreadyExistsException
  , RemoteException
{
  try {
    Object localObject = ref.invoke(this, $method_addTextAttachment_26, new Object[] {paramReaderAdapter, paramString, paramMap}, 7153395595760515994L);
    return (ContentInterface)localObject;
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

  public ContentInterface addTextFile(ReaderAdapter paramReaderAdapter, String paramString, boolean paramBoolean)
  throws ServiceException
  , ItemAlreadyExistsException
  , RemoteException
{
  try {
    // This call boxes its flag the same way addBinaryFile does. ItemAlreadyExistsException gets
    // the same treatment as in that method.
    Object localObject = ref.invoke(this, $method_addTextFile_27, new Object[] {paramReaderAdapter, paramString, paramBoolean ? Boolean.TRUE : Boolean.FALSE}, 6254390870076034583L);
    return (ContentInterface)localObject;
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
   * This method declares only RemoteException, so there is no ServiceException clause. Any
   * ServiceException raised remotely is wrapped as an UnexpectedException instead of being
   * rethrown as itself.
   */
  public void addTransactionListener(MetadataInterface paramMetadataInterface)
  throws RemoteException
{
  // With no ServiceException clause, every checked exception other than RemoteException falls to
  // the wrapping clause below.
  try {
    ref.invoke(this, $method_addTransactionListener_28, new Object[] {paramMetadataInterface}, -6511777332369908940L);
  } catch (RuntimeException e) {
    throw e;
  } catch (RemoteException e) {
    throw e;
  } catch (Exception e) {
    throw new UnexpectedException("undeclared checked exception", e);
  }

}

  public void addUsedByPrototype(MetadataInterface paramMetadataInterface)
  throws ServiceException
  , RemoteException
{
  try {
    ref.invoke(this, $method_addUsedByPrototype_29, new Object[] {paramMetadataInterface}, -56984416780417172L);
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

  public void checkin()
  throws ServiceException
  , RemoteException
{
  try {
    // checkin, checkout and commit send no arguments, so null is passed as the parameter array.
    // Each is a separate remote round trip; nothing here groups them or orders them.
    ref.invoke(this, $method_checkin_30, null, -8833240841754761330L);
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

  public void checkout()
  throws ServiceException
  , RemoteException
{
  try {
    ref.invoke(this, $method_checkout_31, null, 6153307880765361497L);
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
   * This looks up a class by name. A missing class becomes NoClassDefFoundError, which is
   * unchecked, so callers need not declare a checked exception. Only the message is kept; the
   * original ClassNotFoundException is not attached as the cause.
   */
  static Class class$(String paramString)
{
  try {
    return Class.forName(paramString);
  } catch (ClassNotFoundException localClassNotFoundException) {
    throw new NoClassDefFoundError(localClassNotFoundException.getMessage());
  }
}

  public void commit()
  throws ServiceException
  , RemoteException
{
  try {
    // commit uses the same catch sequence as the other calls, so a ServiceException raised
    // remotely reaches the caller as itself rather than wrapped.
    ref.invoke(this, $method_commit_32, null, 8461082169793485964L);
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
