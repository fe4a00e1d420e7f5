package com.ralnoro.analytics.modelmanager.metadata.model;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.analytics.modelmanager.metadata.Variable;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.ContentInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.publicobject.PublicObjectInterface;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteStub;

/**
 * RMI stub for the prediction model. Each method forwards the call through the
 * inherited remote reference, using the cached Method handle and the method hash.
 */
public final class PredictionModel_Stub
    extends RemoteStub
    implements PredictionModelInterface, AnalyticalModelInterface, MMFolderInterface, FolderInterface, PublicObjectInterface, MetadataInterface, Remote
{
    /**
     * Remote getter. Every method below follows the same steps: invoke through the remote
     * reference, cast the result to the declared type, rethrow declared exceptions, and wrap any
     * other checked exception.
     */
    public String getHistoryAsString()
        throws ServiceException, RemoteException {
        try {
            // The long argument is the operation hash the server uses to pick the method to run.
            // It must stay paired with this Method handle and match the server's hash for the same
            // signature, or the call fails on the server and never reaches getHistoryAsString. A
            // null parameter array means the remote method takes no arguments.
            Object result = ref.invoke(this, $method_getHistoryAsString_103, null, 6644789292711526358L);
            // A null result casts to null and is returned as null. A result of any other type
            // throws ClassCastException here, and the RuntimeException clause rethrows it
            // unchanged.
            return ((String) result);
        }
        catch (RuntimeException e) {
            // Unchecked exceptions pass through unwrapped, including a ClassCastException from the
            // cast above. This clause must stay ahead of the Exception clause, or they would be
            // wrapped as well.
            throw e;
        }
        catch (RemoteException e) {
            // RemoteException is rethrown as is, so transport failures keep their own type. Java
            // rejects a subclass clause placed after the Exception clause, so this order cannot be
            // changed.
            throw e;
        }
        catch (ServiceException e) {
            // ServiceException is caught ahead of Exception so it reaches the caller under its
            // declared type rather than wrapped. It is rethrown after RemoteException, which it
            // does not extend.
            throw e;
        }
        catch (Exception e) {
            // A checked exception from the remote method that the signature does not declare is
            // wrapped here. UnexpectedException extends RemoteException, so callers still receive
            // it through the RemoteException in the throws list.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Same steps as getHistoryAsString. Only the Method handle, the hash and the cast type differ.
     */
    public String getIdentifier()
        throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getIdentifier_104, null, -8978735495292764410L);
            return ((String) result);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The list is cast to the raw List type only. The type of its elements is not checked here, so
     * a wrong element type shows up later, where the caller reads it.
     */
    public java.util.List getIdentities()
        throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getIdentities_105, null, 3284329200960785564L);
            return ((java.util.List) result);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public java.util.List getImplementors()
        throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getImplementors_106, null, -1342738320897971246L);
            return ((java.util.List) result);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * This method declares only RemoteException, so it has no ServiceException clause. A
     * ServiceException thrown on the server arrives here wrapped in UnexpectedException.
     */
    public String getIndicatorDefined()
        throws RemoteException {
        try {
            Object result = ref.invoke(this, $method_getIndicatorDefined_107, null, 8773190400344571600L);
            return ((String) result);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public MetadataInterface getItem(String arg0)
        throws ServiceException, RemoteException {
        try {
            // A single argument still travels as a one-element array. Its position must match the
            // method's only parameter.
            Object result = ref.invoke(this, $method_getItem_108, new java.lang.Object[] {
                    arg0
                } , 4163538316302492373L);
            return ((MetadataInterface) result);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public MetadataInterface getItemByClass(String arg0, Class arg1)
        throws ServiceException, RemoteException {
        try {
            // The name and the Class go in parameter order. A Class value is passed like any other
            // argument.
            Object result = ref.invoke(this, $method_getItemByClass_109, new java.lang.Object[] {
                    arg0, 
                    arg1
                } , 1826641818706392452L);
            return ((MetadataInterface) result);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public MetadataInterface getItemByType(String arg0, String arg1)
        throws ServiceException, RemoteException {
        try {
            // Both String arguments go in parameter order. Swapping them would swap their meaning
            // on the server, with no error raised here.
            Object result = ref.invoke(this, $method_getItemByType_110, new java.lang.Object[] {
                    arg0, 
                    arg1
                } , -3051022734743352874L);
            return ((MetadataInterface) result);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public java.util.List getItemSublist(int arg0, int arg1)
        throws ServiceException, RemoteException {
        try {
            // The int arguments are boxed because invoke takes an Object array. The server
            // receives them in array order, so the order here must match the parameter order of
            // getItemSublist.
            Object result = ref.invoke(this, $method_getItemSublist_111, new java.lang.Object[] {
                    new Integer(arg0), 
                    new Integer(arg1)
                } , -7077934152128504106L);
            return ((java.util.List) result);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * This three-argument overload has its own Method handle and hash, separate from the
     * two-argument getItemSublist, and the server picks the overload by hash. Reusing the other
     * overload's handle or hash would run the wrong method.
     */
    public java.util.List getItemSublist(int arg0, int arg1, String arg2)
        throws ServiceException, RemoteException {
        try {
            // Boxed ints come first, then the String, matching the parameter order of this
            // overload. Reordering the array would bind the values to the wrong parameters on the
            // server.
            Object result = ref.invoke(this, $method_getItemSublist_112, new java.lang.Object[] {
                    new Integer(arg0), 
                    new Integer(arg1), 
                    arg2
                } , 2883209696978963991L);
            return ((java.util.List) result);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public java.util.List getItems()
        throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getItems_113, null, -5479756850677035350L);
            return ((java.util.List) result);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public java.util.List getItemsByClass(Class arg0)
        throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getItemsByClass_114, new java.lang.Object[] {
                    arg0
                } , -8715157264329806954L);
            return ((java.util.List) result);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public java.util.List getItemsByType(String arg0)
        throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getItemsByType_115, new java.lang.Object[] {
                    arg0
                } , 6864106479745156699L);
            return ((java.util.List) result);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Declares only RemoteException, so a ServiceException from the server reaches the caller as
     * an UnexpectedException.
     */
    public java.util.List getKeywords()
        throws RemoteException {
        try {
            Object result = ref.invoke(this, $method_getKeywords_116, null, -232382517811083357L);
            return ((java.util.List) result);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public String getLibRef()
        throws RemoteException, ServiceException {
        try {
            Object result = ref.invoke(this, $method_getLibRef_117, null, 3449589805752783367L);
            return ((String) result);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public String getLockedBy()
        throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getLockedBy_118, null, 5286113507560349541L);
            return ((String) result);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public String getMMAttribute(String arg0)
        throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getMMAttribute_119, new java.lang.Object[] {
                    arg0
                } , 8535787158898804190L);
            return ((String) result);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Only the Map type is checked here, not the types of its keys or values.
     */
    public java.util.Map getMMAttributes()
        throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getMMAttributes_120, null, 8995795646770976036L);
            return ((java.util.Map) result);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public String getMMPath()
        throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getMMPath_121, null, 7160793460500681065L);
            return ((String) result);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * This overload of getMMPath has its own Method handle and hash, separate from the no-argument
     * form. The hash, not the name, tells the server which overload to run. It declares only
     * RemoteException, so a ServiceException arrives wrapped in UnexpectedException.
     */
    public String getMMPath(String arg0)
        throws RemoteException {
        try {
            Object result = ref.invoke(this, $method_getMMPath_122, new java.lang.Object[] {
                    arg0
                } , 2975879766245060420L);
            return ((String) result);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public java.util.Map getMMUserAttributes()
        throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getMMUserAttributes_123, null, 7167995970191445370L);
            return ((java.util.Map) result);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public String getModelAlgorithm()
        throws RemoteException, ServiceException {
        try {
            Object result = ref.invoke(this, $method_getModelAlgorithm_124, null, -823008012224967346L);
            return ((String) result);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public ContentInterface getModelDocument(String arg0)
        throws RemoteException, ServiceException {
        try {
            // The document argument is sent as the only parameter, and the ContentInterface result
            // is returned unchecked beyond the cast.
            Object result = ref.invoke(this, $method_getModelDocument_125, new java.lang.Object[] {
                    arg0
                } , -3178513794015771472L);
            return ((ContentInterface) result);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public String getModelFunction()
        throws RemoteException, ServiceException {
        try {
            Object result = ref.invoke(this, $method_getModelFunction_126, null, -1769092503041683747L);
            return ((String) result);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The server's value must be a Variable array. Any other array type fails the cast and
     * surfaces as ClassCastException.
     */
    public Variable[] getModelInput()
        throws RemoteException, ServiceException {
        try {
            Object result = ref.invoke(this, $method_getModelInput_127, null, 5872510977844201076L);
            return ((Variable[]) result);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public ContentInterface getModelInputAsStream()
        throws RemoteException, ServiceException {
        try {
            Object result = ref.invoke(this, $method_getModelInputAsStream_128, null, -6710061827015141304L);
            return ((ContentInterface) result);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public String getModelLabel()
        throws RemoteException, ServiceException {
        try {
            Object result = ref.invoke(this, $method_getModelLabel_129, null, -3274188449698550854L);
            return ((String) result);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public Variable[] getModelOutput()
        throws RemoteException, ServiceException {
        try {
            Object result = ref.invoke(this, $method_getModelOutput_130, null, -4056775558926285443L);
            return ((Variable[]) result);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public ContentInterface getModelOutputAsStream()
        throws RemoteException, ServiceException {
        try {
            Object result = ref.invoke(this, $method_getModelOutputAsStream_131, null, 7783446306815510533L);
            return ((ContentInterface) result);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public ContentInterface getModelPostCodeAsStream()
        throws RemoteException, ServiceException {
        try {
            Object result = ref.invoke(this, $method_getModelPostCodeAsStream_132, null, -7147865230098065376L);
            return ((ContentInterface) result);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public java.util.Map getModelProjectVarMap()
        throws RemoteException, ServiceException {
        try {
            Object result = ref.invoke(this, $method_getModelProjectVarMap_133, null, -6197808757791968332L);
            return ((java.util.Map) result);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public Variable[] getModelTarget()
        throws RemoteException, ServiceException {
        try {
            Object result = ref.invoke(this, $method_getModelTarget_134, null, -5480018002530428221L);
            return ((Variable[]) result);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public ContentInterface getModelTargetAsStream()
        throws RemoteException, ServiceException {
        try {
            Object result = ref.invoke(this, $method_getModelTargetAsStream_135, null, 2079298310300108234L);
            return ((ContentInterface) result);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public String getModelTemplateName()
        throws RemoteException, ServiceException {
        try {
            Object result = ref.invoke(this, $method_getModelTemplateName_136, null, 1407803963507238139L);
            return ((String) result);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public String getModelTool()
        throws RemoteException, ServiceException {
        try {
            Object result = ref.invoke(this, $method_getModelTool_137, null, 4430262513379038140L);
            return ((String) result);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public String getModelTypeDisplayName()
        throws RemoteException, ServiceException {
        try {
            Object result = ref.invoke(this, $method_getModelTypeDisplayName_138, null, -632906224797770008L);
            return ((String) result);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public String getModeler()
        throws RemoteException, ServiceException {
        try {
            Object result = ref.invoke(this, $method_getModeler_139, null, 4420399015583848720L);
            return ((String) result);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * A non-null result must be a java.util.Date, and null is returned as null.
     */
    public java.util.Date getModifyDate()
        throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getModifyDate_140, null, -6340275859991883193L);
            return ((java.util.Date) result);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Declares only RemoteException, so a ServiceException from the server reaches the caller as
     * an UnexpectedException rather than under its own type.
     */
    public String getName()
        throws RemoteException {
        try {
            Object result = ref.invoke(this, $method_getName_141, null, 6317137956467216454L);
            return ((String) result);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public java.util.List getNote()
        throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getNote_142, null, 5211786214878768372L);
            return ((java.util.List) result);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Each field holds the reflected interface method that is passed to invoke. It must refer to
     * the same method whose hash is passed alongside it in the matching stub method.
     */
    private static java.lang.reflect.Method $method_getHistoryAsString_103;

    private static java.lang.reflect.Method $method_getIdentifier_104;

    private static java.lang.reflect.Method $method_getIdentities_105;

    private static java.lang.reflect.Method $method_getImplementors_106;

    private static java.lang.reflect.Method $method_getIndicatorDefined_107;

    private static java.lang.reflect.Method $method_getItem_108;

    private static java.lang.reflect.Method $method_getItemByClass_109;

    private static java.lang.reflect.Method $method_getItemByType_110;

    /**
     * The two getItemSublist overloads need distinct handles because invoke uses the handle to
     * identify the parameter types.
     */
    private static java.lang.reflect.Method $method_getItemSublist_111;

    private static java.lang.reflect.Method $method_getItemSublist_112;

    private static java.lang.reflect.Method $method_getItems_113;

    private static java.lang.reflect.Method $method_getItemsByClass_114;

    private static java.lang.reflect.Method $method_getItemsByType_115;

    private static java.lang.reflect.Method $method_getKeywords_116;

    private static java.lang.reflect.Method $method_getLibRef_117;

    private static java.lang.reflect.Method $method_getLockedBy_118;

    private static java.lang.reflect.Method $method_getMMAttribute_119;

    private static java.lang.reflect.Method $method_getMMAttributes_120;

    /**
     * The two getMMPath overloads need distinct handles for the same reason as the getItemSublist
     * pair.
     */
    private static java.lang.reflect.Method $method_getMMPath_121;

    private static java.lang.reflect.Method $method_getMMPath_122;

    private static java.lang.reflect.Method $method_getMMUserAttributes_123;

    private static java.lang.reflect.Method $method_getModelAlgorithm_124;

    private static java.lang.reflect.Method $method_getModelDocument_125;

    private static java.lang.reflect.Method $method_getModelFunction_126;

    private static java.lang.reflect.Method $method_getModelInput_127;

    private static java.lang.reflect.Method $method_getModelInputAsStream_128;

    private static java.lang.reflect.Method $method_getModelLabel_129;

    private static java.lang.reflect.Method $method_getModelOutput_130;

    private static java.lang.reflect.Method $method_getModelOutputAsStream_131;

    private static java.lang.reflect.Method $method_getModelPostCodeAsStream_132;

    private static java.lang.reflect.Method $method_getModelProjectVarMap_133;

    private static java.lang.reflect.Method $method_getModelTarget_134;

    private static java.lang.reflect.Method $method_getModelTargetAsStream_135;

    private static java.lang.reflect.Method $method_getModelTemplateName_136;

    private static java.lang.reflect.Method $method_getModelTool_137;

    private static java.lang.reflect.Method $method_getModelTypeDisplayName_138;

    private static java.lang.reflect.Method $method_getModeler_139;

    private static java.lang.reflect.Method $method_getModifyDate_140;

    private static java.lang.reflect.Method $method_getName_141;

    private static java.lang.reflect.Method $method_getNote_142;

}
