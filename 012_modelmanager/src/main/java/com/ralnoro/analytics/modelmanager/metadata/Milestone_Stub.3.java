package com.ralnoro.analytics.modelmanager.metadata;
import com.ralnoro.io.ReaderAdapter;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.ItemAlreadyExistsException;
import com.ralnoro.services.information.metadata.AccessControlEntryInterface;
import com.ralnoro.services.information.metadata.ContentInterface;
import com.ralnoro.services.information.metadata.DocumentInterface;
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

/**
 * Client-side proxy whose methods each forward one call through the inherited remote reference and
 * return or rethrow what comes back. It holds no state of its own, so every call is a round trip,
 * and nothing done here changes the remote object without that call.
 */
public final class Milestone_Stub extends RemoteStub implements MilestoneInterface, MMFolderInterface, FolderInterface, PublicObjectInterface, MetadataInterface, Remote
{
  /**
   * The given reference carries every call made through this proxy; the stub adds no connection
   * handling of its own.
   */
  public Milestone_Stub(RemoteRef remoteRef)
  {
    super(remoteRef);
  }
  public void add()
  throws ServiceException, RemoteException
{
  try
  {
    // The long is the method hash that RMI's stub protocol sends to pick the target method on the
    // server. It must match the hash computed there for the same signature, so editing it or
    // pairing it with a different Method field makes the call fail to dispatch. Calls with no
    // parameters pass null rather than an empty array.
    this.ref.invoke(this, $method_add_0, null, 7442693827464960371L);
  }
  catch (RuntimeException e)
  {
    // Unchecked exceptions are rethrown unchanged, ahead of the catch-all below, so callers see
    // the server's runtime failures as they are.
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
    // RemoteRef.invoke is declared to throw Exception. Anything not declared by this method is
    // wrapped in UnexpectedException, a RemoteException subtype, so callers only ever see the
    // declared exception types.
    throw new UnexpectedException("undeclared checked exception", e);
  }
}

  public void addAccessControl(AccessControlEntryInterface accessControl)
  throws ServiceException, RemoteException
{
  try
  {
    // The ref marshals each argument, so it must be serializable or a remote object. A marshalling
    // failure comes back as a RemoteException before the server method runs.
    this.ref.invoke(this, $method_addAccessControl_1, new Object[] { accessControl }, -1959013048160515739L);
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

  public void addAssociation(MetadataInterface associatedObject)
  throws ServiceException, RemoteException
{
  try
  {
    this.ref.invoke(this, $method_addAssociation_2, new Object[] { associatedObject }, 2885151860097553276L);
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

  public void addAttribute(String name, String value)
  throws ServiceException, RemoteException
{
  try
  {
    // Arguments go in declaration order; swapping name and value here would reach the server
    // swapped, because nothing checks them on this side.
    this.ref.invoke(this, $method_addAttribute_3, new Object[] { name, value }, 761079132610767109L);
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

  public void addAttributes(Map attributes)
  throws ServiceException, RemoteException
{
  try
  {
    this.ref.invoke(this, $method_addAttributes_4, new Object[] { attributes }, 7593328259419364732L);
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

  public ContentInterface addBinaryAttachment(InputStream stream, String name, Map properties)
  throws ServiceException, ItemAlreadyExistsException, RemoteException
{
  try
  {
    // The stream is an argument like any other and must survive marshalling. Its content is
    // whatever the ref can send, not a live stream the server reads from later.
    Object result = this.ref.invoke(this, $method_addBinaryAttachment_5, new Object[] { stream, name, properties }, 4499547475465171979L);
    // The cast trusts the server's declared return type. A result of another type fails here with
    // ClassCastException, which is unchecked and not wrapped.
    return (ContentInterface)result;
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
  public ContentInterface addBinaryFile(InputStream stream, String name, boolean flag)
  throws ServiceException, ItemAlreadyExistsException, RemoteException
{
  try
  {
    // The argument array holds objects, so the primitive flag is boxed. The shared Boolean
    // constants avoid allocating a new wrapper per call.
    Object result = this.ref.invoke(this, $method_addBinaryFile_6, new Object[] { stream, name, flag ? Boolean.TRUE:Boolean.FALSE }, 8776158346438676333L);
    return (ContentInterface)result;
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
  public void addChild(PublicObjectInterface child)
  throws ServiceException, RemoteException
{
  try
  {
    this.ref.invoke(this, $method_addChild_7, new Object[] { child }, 8733002581666919890L);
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


  public void addDocument(DocumentInterface document)
  throws ServiceException, RemoteException
{
  try
  {
    this.ref.invoke(this, $method_addDocument_8, new Object[] { document }, -8602279291696268165L);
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

  public void addExtension(String name, String value, String type)
  throws ServiceException, RemoteException
{
  try
  {
    this.ref.invoke(this, $method_addExtension_9, new Object[] { name, value, type }, -8576251689251054743L);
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

  public void addGroup(GroupInterface group)
  throws ServiceException, RemoteException
{
  try
  {
    this.ref.invoke(this, $method_addGroup_10, new Object[] { group }, -4510615404322099249L);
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

  public void addHistory(String name, String description)
  throws ServiceException, RemoteException
{
  try
  {
    this.ref.invoke(this, $method_addHistory_11, new Object[] { name, description }, 1291587196713431389L);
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

  public void addImplementor(SoftwareComponentInterface implementor)
  throws ServiceException, RemoteException
{
  try
  {
    this.ref.invoke(this, $method_addImplementor_12, new Object[] { implementor }, 3671917689200591261L);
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

  public void addItem(MetadataInterface item)
  throws ServiceException, RemoteException
{
  try
  {
    this.ref.invoke(this, $method_addItem_13, new Object[] { item }, 1318004444555907147L);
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

  public void addKeyword(String keyword)
  throws ServiceException, RemoteException
{
  try
  {
    this.ref.invoke(this, $method_addKeyword_14, new Object[] { keyword }, 4441610229541387665L);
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

  public MetadataInterface addNewItem(String name, String type)
  throws ServiceException, RemoteException
{
  try
  {
    Object result = this.ref.invoke(this, $method_addNewItem_15, new Object[] { name, type }, -4082275052932016335L);
    return (MetadataInterface)result;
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

  public void addNote(String note)
  throws ServiceException, RemoteException
{
  try
  {
    this.ref.invoke(this, $method_addNote_16, new Object[] { note }, 7712534430750563219L);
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

  public void addObjectProperty(PropertyInterface property)
  throws ServiceException, RemoteException
{
  try
  {
    this.ref.invoke(this, $method_addObjectProperty_17, new Object[] { property }, -201275909706460916L);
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

  public void addObjectProperty(String name, String value, String type, String description)
  throws ServiceException, RemoteException
{
  try
  {
    this.ref.invoke(this, $method_addObjectProperty_18, new Object[] { name, value, type, description }, -623876053988348648L);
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

  public void addPermissions(List identities, List permissions)
  throws ServiceException, RemoteException
{
  try
  {
    this.ref.invoke(this, $method_addPermissions_19, new Object[] { identities, permissions }, 4266949707165814556L);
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

  public void addProcessorInterface(String name, ProcessorInterface processor)
  throws ServiceException, RemoteException
{
  try
  {
    this.ref.invoke(this, $method_addProcessorInterface_20, new Object[] { name, processor }, 765618523448401727L);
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

  public void addPrompt(BaseOMRPromptInterface prompt)
  throws ServiceException, RemoteException
{
  try
  {
    this.ref.invoke(this, $method_addPrompt_21, new Object[] { prompt }, 2387313239210872053L);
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

  public void addPropertySet(PropertySetInterface propertySet)
  throws ServiceException, RemoteException
{
  try
  {
    this.ref.invoke(this, $method_addPropertySet_22, new Object[] { propertySet }, -5307732752993837446L);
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

  public void addRemark(RemarksInterface remark)
  throws ServiceException, RemoteException
{
  try
  {
    this.ref.invoke(this, $method_addRemark_23, new Object[] { remark }, 1300461909816599354L);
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

  public void addResponsibleParty(Responsibility responsibility)
  throws ServiceException, RemoteException
{
  try
  {
    this.ref.invoke(this, $method_addResponsibleParty_24, new Object[] { responsibility }, -4792776271873261033L);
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

  public void addSubfolder(FolderInterface folder)
  throws ServiceException, RemoteException
{
  try
  {
    this.ref.invoke(this, $method_addSubfolder_25, new Object[] { folder }, -2299804324852573816L);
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

  public ContentInterface addTextAttachment(ReaderAdapter reader, String name, Map properties)
  throws ServiceException, ItemAlreadyExistsException, RemoteException
{
  try
  {
    Object result = this.ref.invoke(this, $method_addTextAttachment_26, new Object[] { reader, name, properties }, 7153395595760515994L);
    return (ContentInterface)result;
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

  public ContentInterface addTextFile(ReaderAdapter reader, String name, boolean flag)
  throws ServiceException, ItemAlreadyExistsException, RemoteException
{
  try
  {
    Object result = this.ref.invoke(this, $method_addTextFile_27, new Object[] { reader, name, flag ? Boolean.TRUE:Boolean.FALSE }, 6254390870076034583L);
    return (ContentInterface)result;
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
   * This method declares only RemoteException, so its catch list has no ServiceException branch. A
   * ServiceException raised by the server here is wrapped as UnexpectedException by the catch-all.
   */
  public void addTransactionListener(MetadataInterface listener)
  throws RemoteException
{
  try
  {
    this.ref.invoke(this, $method_addTransactionListener_28, new Object[] { listener }, -6511777332369908940L);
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

  public void addUsedByPrototype(MetadataInterface prototype)
  throws ServiceException, RemoteException
{
  try
  {
    this.ref.invoke(this, $method_addUsedByPrototype_29, new Object[] { prototype }, -56984416780417172L);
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

  public void checkin()
  throws ServiceException, RemoteException
{
  try
  {
    // Like the other calls, checkin has no local effect. Ordering against checkout and commit is
    // kept only by the caller's sequence of remote calls.
    this.ref.invoke(this, $method_checkin_30, null, -8833240841754761330L);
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

  public void checkout()
  throws ServiceException, RemoteException
{
  try
  {
    this.ref.invoke(this, $method_checkout_31, null, 6153307880765361497L);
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
   * Resolves a class by name for the static Method lookups. ClassNotFoundException is checked, so
   * it is turned into an Error, which can escape a static context that cannot declare checked
   * exceptions.
   */
  static Class class$(String className)
{
  try
  {
    return Class.forName(className);
  }
  catch (ClassNotFoundException e)
  {
    // Only the message is carried over; the original exception is not attached as the cause.
    throw new NoClassDefFoundError(e.getMessage());
  }
}

  public void commit()
  throws ServiceException, RemoteException
{
  try
  {
    this.ref.invoke(this, $method_commit_32, null, 8461082169793485964L);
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

  public MetadataInterface copyTo(FolderInterface folder, String name)
  throws ServiceException, RemoteException
{
  try
  {
    // The copy's result is returned as the server sent it and cast to MetadataInterface; the name
    // and target folder travel as plain arguments.
    Object result = this.ref.invoke(this, $method_copyTo_33, new Object[] { folder, name }, -8693026299199155888L);
    return (MetadataInterface)result;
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

  public int countAssociatedObjects(String association)
  throws ServiceException, RemoteException
{
  try
  {
    Object result = this.ref.invoke(this, $method_countAssociatedObjects_34, new Object[] { association }, -8632884651968850056L);
    // The server's int comes back boxed as an Integer and is unboxed here; the cast fixes the
    // result type to Integer.
    return ((Integer)result).intValue();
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
   * One reflective handle per remote method, passed to ref.invoke alongside that method's hash.
   * Each field and hash pair must name the same signature, or calls reach the wrong method or fail
   * to dispatch.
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
  /**
   * The two addObjectProperty overloads share a name, so only the numeric suffix tells their
   * handles apart. They also carry different hashes, because the hash covers the parameter types.
   */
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
  private static Method $method_copyTo_33;
  private static Method $method_countAssociatedObjects_34;
}
