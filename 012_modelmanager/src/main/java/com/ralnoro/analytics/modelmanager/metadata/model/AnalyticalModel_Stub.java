/*
 * Forwards every call on a remote analytical-model folder object through one RemoteRef, so a
 * client can use this local object in place of the server-side one. Each public method packs its
 * arguments into an Object array, wrapping int and boolean values. It hands that array, a cached
 * reflective Method and a fixed long to ref.invoke, then casts or unboxes the returned Object to
 * its declared type. The only shared state is the inherited ref and the static Method fields,
 * which the static initializer fills once before any call can run. RuntimeException,
 * RemoteException and each method's declared checked exceptions pass through unchanged; any other
 * checked exception is wrapped in UnexpectedException.
 */
package com.ralnoro.analytics.modelmanager.metadata.model;
import com.ralnoro.analytics.modelmanager.core.FileDescriptor;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface;
import com.ralnoro.analytics.modelmanager.metadata.Variable;
import com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface;
import com.ralnoro.io.InputStreamAdapter;
import com.ralnoro.io.ReaderAdapter;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.AccessControlEntryInterface;
import com.ralnoro.services.information.metadata.DocumentInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.GroupInterface;
import com.ralnoro.services.information.metadata.IdentityInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PhysicalTableInterface;
import com.ralnoro.services.information.metadata.PropertyGroupInterface;
import com.ralnoro.services.information.metadata.PropertyInterface;
import com.ralnoro.services.information.metadata.PropertySetInterface;
import com.ralnoro.services.information.metadata.RemarksInterface;
import com.ralnoro.services.information.metadata.SASLibraryInterface;
import com.ralnoro.services.information.metadata.SoftwareComponentInterface;
import com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface;
import com.ralnoro.services.information.metadata.propertybag.PropertyBagInterface;
import com.ralnoro.services.information.publicobject.MutableContainerInterface;
import com.ralnoro.services.information.publicobject.ProcessorInterface;
import com.ralnoro.services.information.publicobject.PublicObjectContainerInterface;
import com.ralnoro.services.information.publicobject.PublicObjectInterface;
import com.ralnoro.services.information.publicobject.Responsibility;
import com.ralnoro.services.security.PermissionInterface;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.server.RemoteStub;
import java.util.Date;
import java.util.List;
import java.util.Map;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.ItemAlreadyExistsException;
import com.ralnoro.services.information.metadata.ContentInterface;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import com.ralnoro.analytics.modelmanager.metadata.LifecycleInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface;
import com.ralnoro.services.publish.ResultPackageInterface;
import com.ralnoro.analytics.modelmanager.core.template.FolderTemplate;
import com.ralnoro.services.information.ContentInfo;
import com.ralnoro.services.information.metadata.AuthorizationUtilInterface;
import java.io.FileNotFoundException;
import java.util.Comparator;
import com.ralnoro.analytics.modelmanager.metadata.MMContentInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.ResourceInterface;
import com.ralnoro.services.information.metadata.PathUrl;
import java.net.URI;
import com.ralnoro.services.information.publicobject.TypeDescriptorInterface;
import com.ralnoro.util.UsageVersion;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import com.ralnoro.analytics.modelmanager.core.InformationException;

/**
 * Implementing every interface whose methods it forwards lets one stub be cast to any of them, and
 * Remote marks it as an RMI reference type. The class is final and every field it declares is
 * static, so an instance carries no state of its own beyond the ref inherited from RemoteStub. Two
 * stubs built on the same RemoteRef therefore behave identically.
 */
public final class AnalyticalModel_Stub extends RemoteStub implements AnalyticalModelInterface, MMFolderInterface,
        FolderInterface, PublicObjectInterface, MetadataInterface, Remote {
    /**
     * Cached handle for add(). The numeric suffix is a running index, from 0 up to 290 in this
     * class, that keeps overloaded names distinct. Fields in this first group are declared before
     * the static block, so the block's assignment always wins over any default they hold.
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
    /**
     * Two fields for the two addFileElement overloads: _10 has a ReaderAdapter second parameter
     * and _11 an InputStream one. Each stub overload must pass its own field, because swapping
     * them would send the call under the other signature's Method.
     */
    private static Method $method_addFileElement_10;
    private static Method $method_addFileElement_11;
    private static Method $method_addGroup_12;
    private static Method $method_addHistory_13;
    private static Method $method_addImplementor_14;
    private static Method $method_addItem_15;
    private static Method $method_addKeyword_16;
    private static Method $method_addModelBinaryDoc_17;
    private static Method $method_addModelInput_18;
    private static Method $method_addModelOutput_19;
    private static Method $method_addModelTarget_20;
    private static Method $method_addModelTextDoc_21;
    private static Method $method_addNewItem_22;
    private static Method $method_addNote_23;
    private static Method $method_addObjectProperty_24;
    private static Method $method_addObjectProperty_25;
    private static Method $method_addPermissions_26;
    private static Method $method_addProcessorInterface_27;
    private static Method $method_addPrompt_28;
    private static Method $method_addPropertySet_29;
    private static Method $method_addRemark_30;
    private static Method $method_addResponsibleParty_31;
    private static Method $method_addScoreCode_32;
    private static Method $method_addSubfolder_33;
    private static Method $method_addTextAttachment_34;
    private static Method $method_addTextFile_35;
    private static Method $method_addTransactionListener_36;
    private static Method $method_addUsedByPrototype_37;
    private static Method $method_addUserBinaryDoc_38;
    private static Method $method_addUserTextDoc_39;
    private static Method $method_checkin_40;
    private static Method $method_checkout_41;
    private static Method $method_commit_42;
    private static Method $method_copyTo_43;
    private static Method $method_countAssociatedObjects_44;
    private static Method $method_delete_45;
    private static Method $method_deleteAttribute_46;
    private static Method $method_deleteAttributes_47;
    private static Method $method_deleteItem_48;
    private static Method $method_deleteSubfolder_49;
    private static Method $method_destroy_50;
    private static Method $method_findParentLifecycle_51;
    private static Method $method_findParentObject_52;
    private static Method $method_findParentProject_53;
    private static Method $method_findParentVersion_54;
    private static Method $method_generatePostCode_55;
    private static Method $method_generatePreCode_56;
    private static Method $method_generateResultPackage_57;
    /**
     * Six fields, _58 to _63, cover the generateScoreCode overloads. They all share the name, so
     * the index is the only thing telling them apart when a new overload is added or one is
     * removed.
     */
    private static Method $method_generateScoreCode_58;
    private static Method $method_generateScoreCode_59;
    private static Method $method_generateScoreCode_60;
    private static Method $method_generateScoreCode_61;
    private static Method $method_generateScoreCode_62;
    private static Method $method_generateScoreCode_63;
    private static Method $method_getAccessControls_64;
    private static Method $method_getAllPropertiesMap_65;
    private static Method $method_getAssociatedObjects_66;
    private static Method $method_getAttachmentContent_67;
    private static Method $method_getAttribute_68;
    private static Method $method_getAttributes_69;
    private static Method $method_getAuthorizationUtil_70;
    private static Method $method_getBinaryAttachment_71;
    private static Method $method_getBinaryFile_72;
    private static Method $method_getChildAt_73;
    private static Method $method_getChildCount_74;
    /**
     * getChildren has a no-argument form (_75) and a String form (_76), so one name maps to two
     * cached Methods here.
     */
    private static Method $method_getChildren_75;
    private static Method $method_getChildren_76;
    private static Method $method_getComparator_77;
    private static Method $method_getContainer_78;
    private static Method $method_getContent_79;
    private static Method $method_getContentCreateDate_80;
    private static Method $method_getContentInfo_81;
    private static Method $method_getContentItems_82;
    private static Method $method_getContentModifyDate_83;
    private static Method $method_getCopyFrom_84;
    private static Method $method_getCreateDate_85;
    private static Method $method_getDefaultPerformanceTable_86;
    private static Method $method_getDefaultScoringTaskInputTable_87;
    private static Method $method_getDefaultScoringTaskOutputTable_88;
    private static Method $method_getDefaultTestTable_89;
    private static Method $method_getDefaultTrainTable_90;
    private static Method $method_getDescription_91;
    private static Method $method_getDocuments_92;
    private static Method $method_getEntityKey_93;
    private static Method $method_getEntityURL_94;
    private static Method $method_getExpirationDate_95;
    private static Method $method_getExtensions_96;
    private static Method $method_getFolderTemplate_97;
    private static Method $method_getFolderType_98;
    private static Method $method_getGUID_99;
    private static Method $method_getGeneralProperties_100;
    private static Method $method_getGroups_101;
    private static Method $method_getHistory_102;
    private static Method $method_getHistoryAsString_103;
    private static Method $method_getIdentifier_104;
    private static Method $method_getIdentities_105;
    private static Method $method_getImplementors_106;
    private static Method $method_getIndicatorDefined_107;
    private static Method $method_getItem_108;

    // Looks up the remote interface methods that the stub invokes.
    static {
        // Each lookup names an interface that exposes the method and gives its exact parameter
        // classes; getMethod also finds public methods an interface inherits. A single failed
        // lookup aborts the whole block, so the class becomes unusable for every call, not only
        // the one whose signature was missing.
        try {
            // A lookup with no parameter classes matches only the zero-argument add(), and the
            // forwarding add() accordingly passes null as its argument array.
            $method_add_0 = MetadataInterface.class.getMethod("add");
            $method_addAccessControl_1 = MetadataInterface.class.getMethod("addAccessControl",
                    AccessControlEntryInterface.class);
            // addAssociation is taken from MMFolderInterface rather than MetadataInterface. The
            // interface named here must be one through which the public method is visible, or
            // getMethod throws NoSuchMethodException and initialization stops.
            $method_addAssociation_2 = MMFolderInterface.class.getMethod("addAssociation", MetadataInterface.class);
            $method_addAttribute_3 = MetadataInterface.class.getMethod("addAttribute", String.class, String.class);
            $method_addAttributes_4 = MetadataInterface.class.getMethod("addAttributes", Map.class);
            $method_addBinaryAttachment_5 = MMFolderInterface.class.getMethod("addBinaryAttachment",
                    InputStream.class, String.class, Map.class);
            // boolean.class, not Boolean.class: getMethod compares parameter types exactly, so the
            // primitive class is what matches addBinaryFile(InputStream, String, boolean). The
            // wrapper class would not match and the block would fail.
            $method_addBinaryFile_6 = MMFolderInterface.class.getMethod("addBinaryFile",
                    InputStream.class, String.class, boolean.class);
            $method_addChild_7 = MutableContainerInterface.class.getMethod("addChild", PublicObjectInterface.class);
            $method_addDocument_8 = MetadataInterface.class.getMethod("addDocument", DocumentInterface.class);
            $method_addExtension_9 = MetadataInterface.class.getMethod("addExtension",
                    String.class, String.class, String.class);
            // This lookup and the next resolve the two addFileElement overloads, which differ only
            // in the class of the second parameter: ReaderAdapter here, InputStream in the next
            // one.
            $method_addFileElement_10 = AnalyticalModelInterface.class.getMethod("addFileElement",
                    FileDescriptor.class, ReaderAdapter.class, boolean.class);
            $method_addFileElement_11 = AnalyticalModelInterface.class.getMethod("addFileElement",
                    FileDescriptor.class, InputStream.class, boolean.class);
            $method_addGroup_12 = MetadataInterface.class.getMethod("addGroup", GroupInterface.class);
            $method_addHistory_13 = MMFolderInterface.class.getMethod("addHistory", String.class, String.class);
            $method_addImplementor_14 = MetadataInterface.class.getMethod("addImplementor",
                    SoftwareComponentInterface.class);
            $method_addItem_15 = FolderInterface.class.getMethod("addItem", MetadataInterface.class);
            $method_addKeyword_16 = MetadataInterface.class.getMethod("addKeyword", String.class);
            $method_addModelBinaryDoc_17 = AnalyticalModelInterface.class.getMethod("addModelBinaryDoc",
                    InputStreamAdapter.class, String.class);
            $method_addModelInput_18 = AnalyticalModelInterface.class.getMethod("addModelInput", InputStream.class);
            $method_addModelOutput_19 = AnalyticalModelInterface.class.getMethod("addModelOutput", InputStream.class);
            $method_addModelTarget_20 = AnalyticalModelInterface.class.getMethod("addModelTarget", InputStream.class);
            $method_addModelTextDoc_21 = AnalyticalModelInterface.class.getMethod("addModelTextDoc",
                    ReaderAdapter.class, String.class);
            $method_addNewItem_22 = FolderInterface.class.getMethod("addNewItem", String.class, String.class);
            $method_addNote_23 = MMFolderInterface.class.getMethod("addNote", String.class);
            // Two addObjectProperty overloads follow: one takes a PropertyInterface, the other
            // four Strings, so each gets its own field and its own forwarding method.
            $method_addObjectProperty_24 = MetadataInterface.class.getMethod("addObjectProperty",
                    PropertyInterface.class);
            $method_addObjectProperty_25 = MetadataInterface.class.getMethod("addObjectProperty",
                    String.class, String.class, String.class, String.class);
            $method_addPermissions_26 = MetadataInterface.class.getMethod("addPermissions", List.class, List.class);
            $method_addProcessorInterface_27 = PublicObjectInterface.class.getMethod("addProcessorInterface",
                    String.class, ProcessorInterface.class);
            $method_addPrompt_28 = MetadataInterface.class.getMethod("addPrompt", BaseOMRPromptInterface.class);
            $method_addPropertySet_29 = MetadataInterface.class.getMethod("addPropertySet",
                    PropertySetInterface.class);
            $method_addRemark_30 = MetadataInterface.class.getMethod("addRemark", RemarksInterface.class);
            $method_addResponsibleParty_31 = MetadataInterface.class.getMethod("addResponsibleParty",
                    Responsibility.class);
            $method_addScoreCode_32 = AnalyticalModelInterface.class.getMethod("addScoreCode", ReaderAdapter.class);
            $method_addSubfolder_33 = FolderInterface.class.getMethod("addSubfolder", FolderInterface.class);
            $method_addTextAttachment_34 = MMFolderInterface.class.getMethod("addTextAttachment",
                    ReaderAdapter.class, String.class, Map.class);
            $method_addTextFile_35 = MMFolderInterface.class.getMethod("addTextFile",
                    ReaderAdapter.class, String.class, boolean.class);
            $method_addTransactionListener_36 = MetadataInterface.class.getMethod("addTransactionListener",
                    MetadataInterface.class);
            $method_addUsedByPrototype_37 = MetadataInterface.class.getMethod("addUsedByPrototype",
                    MetadataInterface.class);
            $method_addUserBinaryDoc_38 = AnalyticalModelInterface.class.getMethod("addUserBinaryDoc",
                    InputStreamAdapter.class, String.class);
            $method_addUserTextDoc_39 = AnalyticalModelInterface.class.getMethod("addUserTextDoc",
                    ReaderAdapter.class, String.class);
            $method_checkin_40 = MetadataInterface.class.getMethod("checkin");
            $method_checkout_41 = MetadataInterface.class.getMethod("checkout");
            $method_commit_42 = MetadataInterface.class.getMethod("commit");
            $method_copyTo_43 = MetadataInterface.class.getMethod("copyTo", FolderInterface.class, String.class);
            $method_countAssociatedObjects_44 = MetadataInterface.class.getMethod("countAssociatedObjects",
                    String.class);
            $method_delete_45 = MetadataInterface.class.getMethod("delete");
            $method_deleteAttribute_46 = MetadataInterface.class.getMethod("deleteAttribute", String.class);
            $method_deleteAttributes_47 = MetadataInterface.class.getMethod("deleteAttributes", List.class);
            $method_deleteItem_48 = FolderInterface.class.getMethod("deleteItem", MetadataInterface.class);
            $method_deleteSubfolder_49 = FolderInterface.class.getMethod("deleteSubfolder", String.class);
            $method_destroy_50 = MetadataInterface.class.getMethod("destroy");
            $method_findParentLifecycle_51 = MMFolderInterface.class.getMethod("findParentLifecycle");
            $method_findParentObject_52 = MMFolderInterface.class.getMethod("findParentObject");
            $method_findParentProject_53 = MMFolderInterface.class.getMethod("findParentProject");
            $method_findParentVersion_54 = MMFolderInterface.class.getMethod("findParentVersion");
            $method_generatePostCode_55 = AnalyticalModelInterface.class.getMethod("generatePostCode");
            $method_generatePreCode_56 = AnalyticalModelInterface.class.getMethod("generatePreCode");
            $method_generateResultPackage_57 = AnalyticalModelInterface.class.getMethod("generateResultPackage");
            // Six generateScoreCode overloads follow, _58 to _63. All start with a
            // PhysicalTableInterface and differ in the rest: _59 adds a second table, _60 a
            // SASLibraryInterface, _61 a Map, _62 map, table, map, and _63 two maps.
            $method_generateScoreCode_58 = AnalyticalModelInterface.class.getMethod("generateScoreCode",
                    PhysicalTableInterface.class);
            $method_generateScoreCode_59 = AnalyticalModelInterface.class.getMethod("generateScoreCode",
                    PhysicalTableInterface.class, PhysicalTableInterface.class);
            $method_generateScoreCode_60 = AnalyticalModelInterface.class.getMethod("generateScoreCode",
                    PhysicalTableInterface.class, SASLibraryInterface.class);
            $method_generateScoreCode_61 = AnalyticalModelInterface.class.getMethod("generateScoreCode",
                    PhysicalTableInterface.class, Map.class);
            $method_generateScoreCode_62 = AnalyticalModelInterface.class.getMethod("generateScoreCode",
                    PhysicalTableInterface.class, Map.class, PhysicalTableInterface.class, Map.class);
            $method_generateScoreCode_63 = AnalyticalModelInterface.class.getMethod("generateScoreCode",
                    PhysicalTableInterface.class, Map.class, Map.class);
            $method_getAccessControls_64 = MetadataInterface.class.getMethod("getAccessControls");
            $method_getAllPropertiesMap_65 = MMMetadataInterface.class.getMethod("getAllPropertiesMap");
            $method_getAssociatedObjects_66 = MMFolderInterface.class.getMethod("getAssociatedObjects", String.class);
            $method_getAttachmentContent_67 = MMFolderInterface.class.getMethod("getAttachmentContent", String.class);
            $method_getAttribute_68 = MetadataInterface.class.getMethod("getAttribute", String.class);
            $method_getAttributes_69 = MetadataInterface.class.getMethod("getAttributes");
            $method_getAuthorizationUtil_70 = MetadataInterface.class.getMethod("getAuthorizationUtil");
            $method_getBinaryAttachment_71 = MMFolderInterface.class.getMethod("getBinaryAttachment", String.class);
            $method_getBinaryFile_72 = MMFolderInterface.class.getMethod("getBinaryFile", String.class);
            // int.class, the primitive, matches getChildAt(int). The stub later wraps the index in
            // an Integer because invoke takes Object arguments.
            $method_getChildAt_73 = PublicObjectContainerInterface.class.getMethod("getChildAt", int.class);
            $method_getChildCount_74 = PublicObjectContainerInterface.class.getMethod("getChildCount");
            $method_getChildren_75 = PublicObjectContainerInterface.class.getMethod("getChildren");
            $method_getChildren_76 = PublicObjectContainerInterface.class.getMethod("getChildren", String.class);
            $method_getComparator_77 = MMMetadataInterface.class.getMethod("getComparator");
            $method_getContainer_78 = PublicObjectInterface.class.getMethod("getContainer");
            $method_getContent_79 = MMFolderInterface.class.getMethod("getContent", String.class);
            $method_getContentCreateDate_80 = FolderInterface.class.getMethod("getContentCreateDate");
            $method_getContentInfo_81 = FolderInterface.class.getMethod("getContentInfo");
            $method_getContentItems_82 = MMFolderInterface.class.getMethod("getContentItems", boolean.class);
            $method_getContentModifyDate_83 = FolderInterface.class.getMethod("getContentModifyDate");
            $method_getCopyFrom_84 = AnalyticalModelInterface.class.getMethod("getCopyFrom");
            $method_getCreateDate_85 = MetadataInterface.class.getMethod("getCreateDate");
            $method_getDefaultPerformanceTable_86 = AnalyticalModelInterface.class.getMethod(
                    "getDefaultPerformanceTable", boolean.class);
            $method_getDefaultScoringTaskInputTable_87 = AnalyticalModelInterface.class.getMethod(
                    "getDefaultScoringTaskInputTable", boolean.class);
            $method_getDefaultScoringTaskOutputTable_88 = AnalyticalModelInterface.class.getMethod(
                    "getDefaultScoringTaskOutputTable", boolean.class);
            $method_getDefaultTestTable_89 = AnalyticalModelInterface.class.getMethod("getDefaultTestTable",
                    boolean.class);
            $method_getDefaultTrainTable_90 = AnalyticalModelInterface.class.getMethod("getDefaultTrainTable",
                    boolean.class);
            $method_getDescription_91 = MetadataInterface.class.getMethod("getDescription");
            $method_getDocuments_92 = MetadataInterface.class.getMethod("getDocuments");
            $method_getEntityKey_93 = MetadataInterface.class.getMethod("getEntityKey");
            $method_getEntityURL_94 = MetadataInterface.class.getMethod("getEntityURL");
            $method_getExpirationDate_95 = AnalyticalModelInterface.class.getMethod("getExpirationDate");
            $method_getExtensions_96 = MetadataInterface.class.getMethod("getExtensions");
            $method_getFolderTemplate_97 = MMFolderInterface.class.getMethod("getFolderTemplate");
            $method_getFolderType_98 = FolderInterface.class.getMethod("getFolderType");
            $method_getGUID_99 = MetadataInterface.class.getMethod("getGUID");
            $method_getGeneralProperties_100 = MMMetadataInterface.class.getMethod("getGeneralProperties");
            $method_getGroups_101 = MetadataInterface.class.getMethod("getGroups");
            $method_getHistory_102 = MMFolderInterface.class.getMethod("getHistory");
            $method_getHistoryAsString_103 = MMFolderInterface.class.getMethod("getHistoryAsString");
            $method_getIdentifier_104 = PublicObjectInterface.class.getMethod("getIdentifier");
            $method_getIdentities_105 = MetadataInterface.class.getMethod("getIdentities");
            $method_getImplementors_106 = MetadataInterface.class.getMethod("getImplementors");
            $method_getIndicatorDefined_107 = MMFolderInterface.class.getMethod("getIndicatorDefined");
            $method_getItem_108 = FolderInterface.class.getMethod("getItem", String.class);
            // The field assigned here is declared far below, after this static block, which Java
            // allows for a plain assignment. Class.class matches the Class second parameter of
            // getItemByClass.
            $method_getItemByClass_109 = FolderInterface.class.getMethod("getItemByClass", String.class, Class.class);
            $method_getItemByType_110 = FolderInterface.class.getMethod("getItemByType", String.class, String.class);
            // getItemSublist has a two-int form (_111) and a two-int-plus-String form (_112). Both
            // take int.class, so callers' int arguments are later boxed.
            $method_getItemSublist_111 = FolderInterface.class.getMethod("getItemSublist", int.class, int.class);
            $method_getItemSublist_112 = FolderInterface.class.getMethod("getItemSublist", int.class, int.class,
                    String.class);
            $method_getItems_113 = FolderInterface.class.getMethod("getItems");
            $method_getItemsByClass_114 = FolderInterface.class.getMethod("getItemsByClass", Class.class);
            $method_getItemsByType_115 = FolderInterface.class.getMethod("getItemsByType", String.class);
            $method_getKeywords_116 = MetadataInterface.class.getMethod("getKeywords");
            $method_getLibRef_117 = AnalyticalModelInterface.class.getMethod("getLibRef");
            $method_getLockedBy_118 = MetadataInterface.class.getMethod("getLockedBy");
            $method_getMMAttribute_119 = MMFolderInterface.class.getMethod("getMMAttribute", String.class);
            $method_getMMAttributes_120 = MMFolderInterface.class.getMethod("getMMAttributes");
            $method_getMMPath_121 = MMFolderInterface.class.getMethod("getMMPath");
            $method_getMMPath_122 = MMFolderInterface.class.getMethod("getMMPath", String.class);
            $method_getMMUserAttributes_123 = MMFolderInterface.class.getMethod("getMMUserAttributes");
            $method_getModelAlgorithm_124 = AnalyticalModelInterface.class.getMethod("getModelAlgorithm");
            $method_getModelDocument_125 = AnalyticalModelInterface.class.getMethod("getModelDocument", String.class);
            $method_getModelFunction_126 = AnalyticalModelInterface.class.getMethod("getModelFunction");
            $method_getModelInput_127 = AnalyticalModelInterface.class.getMethod("getModelInput");
            $method_getModelInputAsStream_128 = AnalyticalModelInterface.class.getMethod("getModelInputAsStream");
            $method_getModelLabel_129 = AnalyticalModelInterface.class.getMethod("getModelLabel");
            $method_getModelOutput_130 = AnalyticalModelInterface.class.getMethod("getModelOutput");
            $method_getModelOutputAsStream_131 = AnalyticalModelInterface.class.getMethod("getModelOutputAsStream");
            $method_getModelPostCodeAsStream_132 = AnalyticalModelInterface.class.getMethod(
                    "getModelPostCodeAsStream");
            $method_getModelProjectVarMap_133 = AnalyticalModelInterface.class.getMethod("getModelProjectVarMap");
            $method_getModelTarget_134 = AnalyticalModelInterface.class.getMethod("getModelTarget");
            $method_getModelTargetAsStream_135 = AnalyticalModelInterface.class.getMethod("getModelTargetAsStream");
            $method_getModelTemplateName_136 = AnalyticalModelInterface.class.getMethod("getModelTemplateName");
            $method_getModelTool_137 = AnalyticalModelInterface.class.getMethod("getModelTool");
            $method_getModelTypeDisplayName_138 = AnalyticalModelInterface.class.getMethod("getModelTypeDisplayName");
            $method_getModeler_139 = AnalyticalModelInterface.class.getMethod("getModeler");
            $method_getModifyDate_140 = MetadataInterface.class.getMethod("getModifyDate");
            $method_getName_141 = PublicObjectInterface.class.getMethod("getName");
            $method_getNote_142 = MMFolderInterface.class.getMethod("getNote");
            $method_getNoteAsString_143 = MMFolderInterface.class.getMethod("getNoteAsString");
            $method_getObjectProperties_144 = MetadataInterface.class.getMethod("getObjectProperties");
            $method_getObjectURI_145 = PublicObjectInterface.class.getMethod("getObjectURI");
            $method_getOwner_146 = MMFolderInterface.class.getMethod("getOwner");
            $method_getParent_147 = MetadataInterface.class.getMethod("getParent");
            $method_getParentPath_148 = MetadataInterface.class.getMethod("getParentPath", String.class);
            $method_getParents_149 = MetadataInterface.class.getMethod("getParents");
            // getPath() is looked up on FolderInterface and getPath(String) on MetadataInterface.
            // They need separate fields because a Method object stands for exactly one signature.
            $method_getPath_150 = FolderInterface.class.getMethod("getPath");
            $method_getPath_151 = MetadataInterface.class.getMethod("getPath", String.class);
            $method_getPathUrl_152 = PublicObjectInterface.class.getMethod("getPathUrl");
            $method_getPaths_153 = MetadataInterface.class.getMethod("getPaths", String.class);
            $method_getPermission_154 = MetadataInterface.class.getMethod("getPermission",
                    IdentityInterface.class, PermissionInterface.class);
            $method_getPermissions_155 = MetadataInterface.class.getMethod("getPermissions", IdentityInterface.class);
            // String[].class is the class object for a String array parameter, matching
            // getPermissions(IdentityInterface, String[]). The one-argument getPermissions above
            // it is a separate Method.
            $method_getPermissions_156 = MetadataInterface.class.getMethod("getPermissions",
                    IdentityInterface.class, String[].class);
            $method_getPreviousVersionNames_157 = MetadataInterface.class.getMethod("getPreviousVersionNames");
            $method_getPrimaryPropertyGroup_158 = MetadataInterface.class.getMethod("getPrimaryPropertyGroup");
            $method_getProcessorInterface_159 = PublicObjectInterface.class.getMethod("getProcessorInterface",
                    String.class);
            $method_getPrompt_160 = MetadataInterface.class.getMethod("getPrompt");
            $method_getPrompts_161 = MetadataInterface.class.getMethod("getPrompts");
            $method_getProperties_162 = MMFolderInterface.class.getMethod("getProperties");
            $method_getPropertyBag_163 = MetadataInterface.class.getMethod("getPropertyBag");
            $method_getPropertySets_164 = MetadataInterface.class.getMethod("getPropertySets");
            $method_getPropertyTemplateName_165 = MMFolderInterface.class.getMethod("getPropertyTemplateName");
            $method_getPublishedDate_166 = AnalyticalModelInterface.class.getMethod("getPublishedDate");
            $method_getReadableUrl_167 = MMFolderInterface.class.getMethod("getReadableUrl");
            $method_getRemarksList_168 = MetadataInterface.class.getMethod("getRemarksList");
            $method_getReposId_169 = MetadataInterface.class.getMethod("getReposId");
            $method_getReposKey_170 = MetadataInterface.class.getMethod("getReposKey");
            $method_getRepository_171 = MetadataInterface.class.getMethod("getRepository");
            $method_getRepositoryEntity_172 = MetadataInterface.class.getMethod("getRepositoryEntity");
            $method_getRepositoryName_173 = MetadataInterface.class.getMethod("getRepositoryName");
            $method_getResourceFolder_174 = MMFolderInterface.class.getMethod("getResourceFolder");
            $method_getResponsibleParties_175 = MetadataInterface.class.getMethod("getResponsibleParties");
            $method_getScoreCode_176 = AnalyticalModelInterface.class.getMethod("getScoreCode");
            $method_getScoreCodeType_177 = AnalyticalModelInterface.class.getMethod("getScoreCodeType");
            $method_getScoringTaskInfo_178 = AnalyticalModelInterface.class.getMethod("getScoringTaskInfo");
            $method_getSourceCodeAsString_179 = AnalyticalModelInterface.class.getMethod("getSourceCodeAsString");
            $method_getState_180 = MetadataInterface.class.getMethod("getState");
            $method_getSubfolder_181 = FolderInterface.class.getMethod("getSubfolder", String.class);
            // The no-argument getSubfolders comes from FolderInterface, while the boolean form on
            // the next line comes from MMFolderInterface; both names share the stub but not the
            // Method.
            $method_getSubfolders_182 = FolderInterface.class.getMethod("getSubfolders");
            $method_getSubfolders_183 = MMFolderInterface.class.getMethod("getSubfolders", boolean.class);
            $method_getTextAttachment_184 = MMFolderInterface.class.getMethod("getTextAttachment", String.class);
            $method_getTextFile_185 = MMFolderInterface.class.getMethod("getTextFile", String.class);
            $method_getTotalNumberOfItems_186 = FolderInterface.class.getMethod("getTotalNumberOfItems");
            $method_getTrackingId_187 = MetadataInterface.class.getMethod("getTrackingId");
            $method_getType_188 = MetadataInterface.class.getMethod("getType");
            $method_getTypeDescriptor_189 = PublicObjectInterface.class.getMethod("getTypeDescriptor");
            $method_getUsageVersion_190 = MetadataInterface.class.getMethod("getUsageVersion");
            $method_getUsedByPrototypes_191 = MetadataInterface.class.getMethod("getUsedByPrototypes");
            $method_getUserDocument_192 = AnalyticalModelInterface.class.getMethod("getUserDocument", String.class);
            $method_getUserProperties_193 = MMFolderInterface.class.getMethod("getUserProperties");
            $method_getUsingPrototype_194 = MetadataInterface.class.getMethod("getUsingPrototype");
            $method_getVersion_195 = MetadataInterface.class.getMethod("getVersion", String.class);
            $method_hasDuplicate_196 = FolderInterface.class.getMethod("hasDuplicate", String.class, String.class);
            $method_hasDuplicateSubfolder_197 = FolderInterface.class.getMethod("hasDuplicateSubfolder",
                    String.class);
            $method_insertChild_198 = MutableContainerInterface.class.getMethod("insertChild",
                    PublicObjectInterface.class, int.class);
            $method_isAuthorized_199 = MetadataInterface.class.getMethod("isAuthorized", String.class);
            $method_isChallenger_200 = AnalyticalModelInterface.class.getMethod("isChallenger");
            $method_isChampion_201 = AnalyticalModelInterface.class.getMethod("isChampion");
            $method_isCompatible_202 = MetadataInterface.class.getMethod("isCompatible");
            $method_isComplete_203 = AnalyticalModelInterface.class.getMethod("isComplete");
            $method_isDeleted_204 = MetadataInterface.class.getMethod("isDeleted");
            $method_isDestroyed_205 = MetadataInterface.class.getMethod("isDestroyed");
            $method_isEmpty_206 = FolderInterface.class.getMethod("isEmpty");
            $method_isItemNameUnique_207 = FolderInterface.class.getMethod("isItemNameUnique",
                    MetadataInterface.class);
            $method_isLoggingEnabled_208 = MetadataInterface.class.getMethod("isLoggingEnabled", int.class,
                    String.class);
            $method_isObjectAlive_209 = MetadataInterface.class.getMethod("isObjectAlive");
            $method_isPublished_210 = AnalyticalModelInterface.class.getMethod("isPublished");
            $method_isReadCompatible_211 = MetadataInterface.class.getMethod("isReadCompatible");
            // logMessage takes an int level, two Strings and a Throwable. The primitive int.class
            // is required here for the same exact-match reason as the boolean lookups.
            $method_logMessage_212 = MetadataInterface.class.getMethod("logMessage", int.class,
                    String.class, String.class, Throwable.class);
            $method_makeSubfolder_213 = FolderInterface.class.getMethod("makeSubfolder", String.class);
            $method_makeSubfolder_214 = FolderInterface.class.getMethod("makeSubfolder", String.class, String.class);
            $method_mapModelVarToProjectVar_215 = AnalyticalModelInterface.class.getMethod("mapModelVarToProjectVar");
            $method_mapNameToFilesystem_216 = MetadataInterface.class.getMethod("mapNameToFilesystem", int.class,
                    String.class, String.class);
            $method_mapUrlToFilesystem_217 = MetadataInterface.class.getMethod("mapUrlToFilesystem", int.class,
                    String.class, String.class);
            $method_modelHasValidInput_218 = AnalyticalModelInterface.class.getMethod("modelHasValidInput",
                    ProjectInterface.class);
            $method_modelHasValidOutput_219 = AnalyticalModelInterface.class.getMethod("modelHasValidOutput",
                    ProjectInterface.class);
            $method_moveMembersOnOverflow_220 = FolderInterface.class.getMethod("moveMembersOnOverflow");
            $method_moveTo_221 = MetadataInterface.class.getMethod("moveTo", FolderInterface.class);
            $method_newChild_222 = PublicObjectContainerInterface.class.getMethod("newChild", String.class,
                    String.class);
            $method_newServiceObject_223 = MetadataInterface.class.getMethod("newServiceObject");
            $method_refresh_224 = MetadataInterface.class.getMethod("refresh");
            $method_refreshModelMeta_225 = AnalyticalModelInterface.class.getMethod("refreshModelMeta");
            $method_removeAccessControl_226 = MetadataInterface.class.getMethod("removeAccessControl",
                    AccessControlEntryInterface.class);
            $method_removeAssociation_227 = MMFolderInterface.class.getMethod("removeAssociation",
                    MetadataInterface.class);
            $method_removeChild_228 = MutableContainerInterface.class.getMethod("removeChild",
                    PublicObjectInterface.class);
            $method_removeDocument_229 = MetadataInterface.class.getMethod("removeDocument", DocumentInterface.class);
            $method_removeExtension_230 = MetadataInterface.class.getMethod("removeExtension", String.class);
            $method_removeGroup_231 = MetadataInterface.class.getMethod("removeGroup", GroupInterface.class);
            $method_removeImplementor_232 = MetadataInterface.class.getMethod("removeImplementor",
                    SoftwareComponentInterface.class);
            $method_removeItem_233 = FolderInterface.class.getMethod("removeItem", MetadataInterface.class);
            $method_removeKeyword_234 = MetadataInterface.class.getMethod("removeKeyword", String.class);
            $method_removeObjectProperty_235 = MetadataInterface.class.getMethod("removeObjectProperty",
                    PropertyInterface.class);
            $method_removePermissions_236 = MetadataInterface.class.getMethod("removePermissions", List.class,
                    List.class);
            $method_removePrompt_237 = MetadataInterface.class.getMethod("removePrompt",
                    BaseOMRPromptInterface.class);
            $method_removePropertySet_238 = MetadataInterface.class.getMethod("removePropertySet",
                    PropertySetInterface.class);
            $method_removeResponsibleParty_239 = MetadataInterface.class.getMethod("removeResponsibleParty",
                    Responsibility.class);
            $method_removeSubfolder_240 = FolderInterface.class.getMethod("removeSubfolder", String.class);
            $method_removeUsedByPrototype_241 = MetadataInterface.class.getMethod("removeUsedByPrototype",
                    MetadataInterface.class);
            $method_removeUserAttribute_242 = MMFolderInterface.class.getMethod("removeUserAttribute", String.class);
            $method_rollback_243 = MetadataInterface.class.getMethod("rollback");
            $method_setAttribute_244 = MetadataInterface.class.getMethod("setAttribute", String.class, String.class);
            $method_setAttributes_245 = MetadataInterface.class.getMethod("setAttributes", Map.class);
            $method_setContentCreateDate_246 = FolderInterface.class.getMethod("setContentCreateDate", Date.class);
            $method_setContentModifyDate_247 = FolderInterface.class.getMethod("setContentModifyDate", Date.class);
            $method_setCopyFrom_248 = AnalyticalModelInterface.class.getMethod("setCopyFrom",
                    AnalyticalModelInterface.class);
            $method_setDeleted_249 = MetadataInterface.class.getMethod("setDeleted");
            $method_setDescription_250 = MetadataInterface.class.getMethod("setDescription", String.class);
            $method_setDocuments_251 = MetadataInterface.class.getMethod("setDocuments", List.class);
            $method_setExtensions_252 = MetadataInterface.class.getMethod("setExtensions", List.class);
            $method_setFolderType_253 = FolderInterface.class.getMethod("setFolderType", String.class);
            $method_setGUID_254 = MetadataInterface.class.getMethod("setGUID", String.class);
            $method_setGeneralProperties_255 = MMMetadataInterface.class.getMethod("setGeneralProperties", Map.class);
            $method_setGroups_256 = MetadataInterface.class.getMethod("setGroups", List.class);
            $method_setIndicatorDefined_257 = MMFolderInterface.class.getMethod("setIndicatorDefined", String.class);
            $method_setKeywords_258 = MetadataInterface.class.getMethod("setKeywords", List.class);
            $method_setMMAttribute_259 = MMFolderInterface.class.getMethod("setMMAttribute", String.class,
                    String.class);
            $method_setMMAttributes_260 = MMFolderInterface.class.getMethod("setMMAttributes", Map.class);
            $method_setMMUserAttributes_261 = MMFolderInterface.class.getMethod("setMMUserAttributes", Map.class);
            $method_setModelAlgorithm_262 = AnalyticalModelInterface.class.getMethod("setModelAlgorithm",
                    String.class);
            $method_setModelFunction_263 = AnalyticalModelInterface.class.getMethod("setModelFunction", String.class);
            $method_setModelProjectVarMap_264 = AnalyticalModelInterface.class.getMethod("setModelProjectVarMap",
                    Map.class);
            $method_setModelTool_265 = AnalyticalModelInterface.class.getMethod("setModelTool", String.class);
            $method_setName_266 = MetadataInterface.class.getMethod("setName", String.class);
            $method_setObjectProperties_267 = MetadataInterface.class.getMethod("setObjectProperties", List.class);
            $method_setOwner_268 = MMFolderInterface.class.getMethod("setOwner", String.class);
            $method_setPermission_269 = MetadataInterface.class.getMethod("setPermission",
                    IdentityInterface.class, PermissionInterface.class);
            $method_setPrimaryPropertyGroup_270 = MetadataInterface.class.getMethod("setPrimaryPropertyGroup",
                    PropertyGroupInterface.class);
            $method_setPrompt_271 = MetadataInterface.class.getMethod("setPrompt", BaseOMRPromptInterface.class);
            $method_setPrompts_272 = MetadataInterface.class.getMethod("setPrompts", List.class);
            $method_setProperties_273 = MMFolderInterface.class.getMethod("setProperties", Map.class);
            $method_setPublishedDate_274 = AnalyticalModelInterface.class.getMethod("setPublishedDate", Date.class);
            $method_setRemarksList_275 = MetadataInterface.class.getMethod("setRemarksList", List.class);
            $method_setRepository_276 = MetadataInterface.class.getMethod("setRepository",
                    RepositoryInterface.class);
            $method_setScorecode_277 = AnalyticalModelInterface.class.getMethod("setScorecode", String.class);
            $method_setUserProperties_278 = MMFolderInterface.class.getMethod("setUserProperties", Map.class);
            $method_setUsingPrototype_279 = MetadataInterface.class.getMethod("setUsingPrototype",
                    MetadataInterface.class);
            $method_startTransaction_280 = MetadataInterface.class.getMethod("startTransaction");
            $method_toByteArray_281 = MetadataInterface.class.getMethod("toByteArray");
            $method_transactionEvent_282 = MetadataInterface.class.getMethod("transactionEvent",
                    MetadataInterface.class);
            $method_uncheckout_283 = MetadataInterface.class.getMethod("uncheckout");
            $method_update_284 = MetadataInterface.class.getMethod("update");
            $method_updateFromBag_285 = MetadataInterface.class.getMethod("updateFromBag",
                    PropertyBagInterface.class);
            $method_validateModelForProject_286 = AnalyticalModelInterface.class.getMethod("validateModelForProject",
                    ProjectInterface.class);
            // Variable[].class matches an array-of-Variable parameter; verifyModelMapping and
            // verifyModelOutput below use the same array class.
            $method_verifyModelInputVar_287 = AnalyticalModelInterface.class.getMethod("verifyModelInputVar",
                    Variable[].class);
            $method_verifyModelMapping_288 = AnalyticalModelInterface.class.getMethod("verifyModelMapping",
                    Map.class, Variable[].class);
            $method_verifyModelOutput_289 = AnalyticalModelInterface.class.getMethod("verifyModelOutput",
                    Variable[].class);
            // version() has the highest index, 290. Adding a remote method means adding a field, a
            // lookup in this block and a forwarding method that passes both that field and its own
            // long to invoke.
            $method_version_290 = MetadataInterface.class.getMethod("version");
        } catch (NoSuchMethodException e) {
            // Any NoSuchMethodException ends class initialization with this Error. Because it is
            // already an Error, the JVM throws it as is instead of wrapping it in
            // ExceptionInInitializerError, and later attempts to use the class fail with
            // NoClassDefFoundError.
            throw new NoSuchMethodError("stub class initialization failed");
        }
    }



	/**
	 * Stores the RemoteRef in the protected ref field that RemoteStub inherits from RemoteObject,
	 * and every forwarding method dispatches through it. Nothing here checks the argument, so a
	 * null ref surfaces as NullPointerException on the first remote call, not at construction.
	 */
	public AnalyticalModel_Stub(final RemoteRef $ref_0) {
		super($ref_0);
	}

	/**
	 * Forwards add() with no arguments and no result. The stub returns as soon as invoke completes
	 * without an exception and records nothing locally about the call.
	 */
	public void add() throws ServiceException, RemoteException {
		try {
			// null stands for an empty argument list. The long is the operation number
			// RemoteRef.invoke receives alongside the Method to identify the call, and each method
			// here passes a different one.
			ref.invoke(this, $method_add_0, null, 7442693827464960371L);
		} catch (RuntimeException $rethrow_2) {
			// RuntimeException is caught first so unchecked failures, including those raised
			// inside the reference itself, are rethrown unchanged. Otherwise they would fall into
			// the final Exception clause and be wrapped.
			throw $rethrow_2;
		} catch (RemoteException $rethrow_1) {
			// RemoteException is declared by every method in this class, so transport and
			// server-side remote failures always reach the caller as they were raised.
			throw $rethrow_1;
		} catch (ServiceException $rethrow_0) {
			// ServiceException is this method's declared checked exception, so it is rethrown
			// without wrapping.
			throw $rethrow_0;
		} catch (Exception $rethrow_3) {
			// Any other checked exception is one the signature does not allow. UnexpectedException
			// is itself a RemoteException, so the caller can still handle it through the declared
			// RemoteException, with the original kept as its cause.
			throw new UnexpectedException("undeclared checked exception", $rethrow_3);
		}
	}

	/**
	 * Forwards one access control entry as the single array element. RMI marshals arguments, so
	 * the entry must be serializable or an exported remote object. Otherwise marshalling fails,
	 * and the caller sees the failure as a RemoteException.
	 */
	public void addAccessControl(final AccessControlEntryInterface $param_0) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_addAccessControl_1, new Object[] { $param_0 }, -1959013048160515739L);
		} catch (RuntimeException $rethrow_2) {
			throw $rethrow_2;
		} catch (RemoteException $rethrow_1) {
			throw $rethrow_1;
		} catch (ServiceException $rethrow_0) {
			throw $rethrow_0;
		} catch (Exception $rethrow_3) {
			throw new UnexpectedException("undeclared checked exception", $rethrow_3);
		}
	}

	/**
	 * Passes the metadata object to associate. If it is itself a remote stub, RMI sends the
	 * reference rather than a copy, so the server works on the same remote object.
	 */
	public void addAssociation(final MetadataInterface $param_0) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_addAssociation_2, new Object[] { $param_0 }, 2885151860097553276L);
		} catch (RuntimeException $rethrow_2) {
			throw $rethrow_2;
		} catch (RemoteException $rethrow_1) {
			throw $rethrow_1;
		} catch (ServiceException $rethrow_0) {
			throw $rethrow_0;
		} catch (Exception $rethrow_3) {
			throw new UnexpectedException("undeclared checked exception", $rethrow_3);
		}
	}

	/**
	 * The two strings are placed in the argument array in parameter order, and the array is
	 * matched to parameters by position. Swapping them would swap what the remote addAttribute
	 * receives.
	 */
	public void addAttribute(final String $param_0, final String $param_1) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_addAttribute_3, new Object[] { $param_0, $param_1 }, 761079132610767109L);
		} catch (RuntimeException $rethrow_2) {
			throw $rethrow_2;
		} catch (RemoteException $rethrow_1) {
			throw $rethrow_1;
		} catch (ServiceException $rethrow_0) {
			throw $rethrow_0;
		} catch (Exception $rethrow_3) {
			throw new UnexpectedException("undeclared checked exception", $rethrow_3);
		}
	}

	/**
	 * Sends the whole map in one call. Its keys and values are serialized with it, so a change
	 * made to the caller's map after the call returns does not reach the server.
	 */
	public void addAttributes(final Map $param_Map_1) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_addAttributes_4, new Object[] { $param_Map_1 }, 7593328259419364732L);
		} catch (RuntimeException $rethrow_2) {
			throw $rethrow_2;
		} catch (RemoteException $rethrow_1) {
			throw $rethrow_1;
		} catch (ServiceException $rethrow_0) {
			throw $rethrow_0;
		} catch (Exception $rethrow_3) {
			throw new UnexpectedException("undeclared checked exception", $rethrow_3);
		}
	}

	/**
	 * Sends stream, name and property map, and returns the ContentInterface the server replies
	 * with; a null reply stays null because casting null succeeds. The stream is marshalled like
	 * any argument, so it must be serializable or remote, which java.io.InputStream by itself is
	 * not.
	 */
	public ContentInterface addBinaryAttachment(final InputStream $param_InputStream_1, final String $param_String_2, final Map $param_Map_3) throws ItemAlreadyExistsException, ServiceException, RemoteException {
		try {
			final Object $result = ref.invoke(this, $method_addBinaryAttachment_5, new Object[] { $param_InputStream_1, $param_String_2, $param_Map_3 }, 4499547475465171979L);
			// The cast happens inside the try, so a reply of the wrong type raises
			// ClassCastException, which the RuntimeException clause rethrows unchanged.
			return (ContentInterface) $result;
		} catch (RuntimeException $rethrow_3) {
			throw $rethrow_3;
		} catch (RemoteException $rethrow_2) {
			throw $rethrow_2;
		} catch (ServiceException $rethrow_1) {
			throw $rethrow_1;
		} catch (Exception $rethrow_4) {
			throw new UnexpectedException("undeclared checked exception", $rethrow_4);
		}
	}

	/**
	 * Same shape as addBinaryAttachment, with a boolean flag in place of the property map, and
	 * uses field _6 and its own long.
	 */
	public ContentInterface addBinaryFile(final InputStream $param_InputStream_1, final String $param_String_2, final boolean $param_boolean_3) throws ItemAlreadyExistsException, ServiceException, RemoteException {
		try {
			// invoke takes Object arguments, so the boolean becomes Boolean.TRUE or Boolean.FALSE.
			// The shared constants mean no new wrapper is created per call.
			final Object $result = ref.invoke(this, $method_addBinaryFile_6, new Object[] { $param_InputStream_1, $param_String_2, $param_boolean_3 ? Boolean.TRUE : Boolean.FALSE }, 8776158346438676333L);
			return (ContentInterface) $result;
		} catch (RuntimeException $rethrow_3) {
			throw $rethrow_3;
		} catch (RemoteException $rethrow_2) {
			throw $rethrow_2;
		} catch (ServiceException $rethrow_1) {
			throw $rethrow_1;
		} catch (Exception $rethrow_4) {
			throw new UnexpectedException("undeclared checked exception", $rethrow_4);
		}
	}

	/**
	 * Forwards the child through the addChild Method looked up on MutableContainerInterface.
	 * insertChild further down adds an index, and removeChild takes the same parameter type.
	 */
	public void addChild(final PublicObjectInterface $param_0) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_addChild_7, new Object[] { $param_0 }, 8733002581666919890L);
		} catch (RuntimeException $rethrow_2) {
			throw $rethrow_2;
		} catch (RemoteException $rethrow_1) {
			throw $rethrow_1;
		} catch (ServiceException $rethrow_0) {
			throw $rethrow_0;
		} catch (Exception $rethrow_3) {
			throw new UnexpectedException("undeclared checked exception", $rethrow_3);
		}
	}

	/**
	 * Sends one DocumentInterface. removeDocument forwards the matching removal with the same
	 * parameter type, and setDocuments sends a whole List.
	 */
	public void addDocument(final DocumentInterface $param_0) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_addDocument_8, new Object[] { $param_0 }, -8602279291696268165L);
		} catch (RuntimeException $rethrow_2) {
			throw $rethrow_2;
		} catch (RemoteException $rethrow_1) {
			throw $rethrow_1;
		} catch (ServiceException $rethrow_0) {
			throw $rethrow_0;
		} catch (Exception $rethrow_3) {
			throw new UnexpectedException("undeclared checked exception", $rethrow_3);
		}
	}

	/**
	 * Three strings go over in parameter order. removeExtension later takes a single string, and
	 * the stub keeps no record linking the two calls.
	 */
	public void addExtension(final String $param_0, final String $param_1, final String $param_2) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_addExtension_9, new Object[] { $param_0, $param_1, $param_2 }, -8576251689251054743L);
		} catch (RuntimeException $rethrow_2) {
			throw $rethrow_2;
		} catch (RemoteException $rethrow_1) {
			throw $rethrow_1;
		} catch (ServiceException $rethrow_0) {
			throw $rethrow_0;
		} catch (Exception $rethrow_3) {
			throw new UnexpectedException("undeclared checked exception", $rethrow_3);
		}
	}

	/**
	 * ReaderAdapter overload of addFileElement. It must use field _10, whose Method has
	 * ReaderAdapter as its second parameter, while the InputStream overload uses _11; the flag is
	 * boxed to a shared Boolean.
	 */
	public ContentInterface addFileElement(final FileDescriptor $param_0, final ReaderAdapter $param_ReaderAdapter_1, final boolean $param_boolean_2) throws ServiceException, RemoteException {
		try {
			final Object $result = ref.invoke(this, $method_addFileElement_10, new Object[] { $param_0, $param_ReaderAdapter_1, $param_boolean_2 ? Boolean.TRUE : Boolean.FALSE }, -2933494607390848069L);
			return (ContentInterface) $result;
		} catch (RuntimeException $rethrow_3) {
			throw $rethrow_3;
		} catch (RemoteException $rethrow_2) {
			throw $rethrow_2;
		} catch (ServiceException $rethrow_1) {
			throw $rethrow_1;
		} catch (Exception $rethrow_4) {
			throw new UnexpectedException("undeclared checked exception", $rethrow_4);
		}
	}

	/**
	 * InputStream overload, dispatched through _11. Java picks between the two overloads at
	 * compile time from the static type of the second argument, so a bare null there is ambiguous
	 * and needs a cast to compile.
	 */
	public ContentInterface addFileElement(final FileDescriptor $param_0, final InputStream $param_InputStream_1, final boolean $param_boolean_2) throws ServiceException, RemoteException {
		try {
			final Object $result = ref.invoke(this, $method_addFileElement_11, new Object[] { $param_0, $param_InputStream_1, $param_boolean_2 ? Boolean.TRUE : Boolean.FALSE }, 6986783703123169186L);
			return (ContentInterface) $result;
		} catch (RuntimeException $rethrow_3) {
			throw $rethrow_3;
		} catch (RemoteException $rethrow_2) {
			throw $rethrow_2;
		} catch (ServiceException $rethrow_1) {
			throw $rethrow_1;
		} catch (Exception $rethrow_4) {
			throw new UnexpectedException("undeclared checked exception", $rethrow_4);
		}
	}

	/**
	 * Forwards one group. removeGroup sends the same type, and setGroups sends a whole List in one
	 * call.
	 */
	public void addGroup(final GroupInterface $param_0) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_addGroup_12, new Object[] { $param_0 }, -4510615404322099249L);
		} catch (RuntimeException $rethrow_2) {
			throw $rethrow_2;
		} catch (RemoteException $rethrow_1) {
			throw $rethrow_1;
		} catch (ServiceException $rethrow_0) {
			throw $rethrow_0;
		} catch (Exception $rethrow_3) {
			throw new UnexpectedException("undeclared checked exception", $rethrow_3);
		}
	}

	/**
	 * Sends two strings in parameter order. getHistory and getHistoryAsString are the forwarded
	 * reads with the same name root, each its own round trip.
	 */
	public void addHistory(final String $param_0, final String $param_1) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_addHistory_13, new Object[] { $param_0, $param_1 }, 1291587196713431389L);
		} catch (RuntimeException $rethrow_2) {
			throw $rethrow_2;
		} catch (RemoteException $rethrow_1) {
			throw $rethrow_1;
		} catch (ServiceException $rethrow_0) {
			throw $rethrow_0;
		} catch (Exception $rethrow_3) {
			throw new UnexpectedException("undeclared checked exception", $rethrow_3);
		}
	}

	/**
	 * Forwards one software component. removeImplementor uses the same parameter type, and
	 * getImplementors returns a List.
	 */
	public void addImplementor(final SoftwareComponentInterface $param_0) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_addImplementor_14, new Object[] { $param_0 }, 3671917689200591261L);
		} catch (RuntimeException $rethrow_2) {
			throw $rethrow_2;
		} catch (RemoteException $rethrow_1) {
			throw $rethrow_1;
		} catch (ServiceException $rethrow_0) {
			throw $rethrow_0;
		} catch (Exception $rethrow_3) {
			throw new UnexpectedException("undeclared checked exception", $rethrow_3);
		}
	}

	/**
	 * Uses the Method looked up on FolderInterface, distinct from MetadataInterface's add(). The
	 * item is marshalled, so a remote item travels as its reference and a plain one as a copy.
	 */
	public void addItem(final MetadataInterface $param_0) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_addItem_15, new Object[] { $param_0 }, 1318004444555907147L);
		} catch (RuntimeException $rethrow_2) {
			throw $rethrow_2;
		} catch (RemoteException $rethrow_1) {
			throw $rethrow_1;
		} catch (ServiceException $rethrow_0) {
			throw $rethrow_0;
		} catch (Exception $rethrow_3) {
			throw new UnexpectedException("undeclared checked exception", $rethrow_3);
		}
	}

	/**
	 * One keyword string per call. setKeywords sends a List in a single round trip, and
	 * removeKeyword takes one string but declares a narrower exception set.
	 */
	public void addKeyword(final String $param_0) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_addKeyword_16, new Object[] { $param_0 }, 4441610229541387665L);
		} catch (RuntimeException $rethrow_2) {
			throw $rethrow_2;
		} catch (RemoteException $rethrow_1) {
			throw $rethrow_1;
		} catch (ServiceException $rethrow_0) {
			throw $rethrow_0;
		} catch (Exception $rethrow_3) {
			throw new UnexpectedException("undeclared checked exception", $rethrow_3);
		}
	}

	/**
	 * Sends binary content through an InputStreamAdapter plus a name, and returns the server's
	 * ContentInterface reply cast from Object. addUserBinaryDoc has the same argument types but
	 * its own Method and long.
	 */
	public ContentInterface addModelBinaryDoc(final InputStreamAdapter $param_InputStreamAdapter_1, final String $param_String_2) throws ServiceException, RemoteException {
		try {
			final Object $result = ref.invoke(this, $method_addModelBinaryDoc_17, new Object[] { $param_InputStreamAdapter_1, $param_String_2 }, -5553019964787213152L);
			return (ContentInterface) $result;
		} catch (RuntimeException $rethrow_3) {
			throw $rethrow_3;
		} catch (RemoteException $rethrow_2) {
			throw $rethrow_2;
		} catch (ServiceException $rethrow_1) {
			throw $rethrow_1;
		} catch (Exception $rethrow_4) {
			throw new UnexpectedException("undeclared checked exception", $rethrow_4);
		}
	}

	/**
	 * Sends a single stream and returns ContentInterface. addModelOutput and addModelTarget have
	 * the same shape and differ only in the cached Method and long passed to invoke.
	 */
	public ContentInterface addModelInput(final InputStream $param_InputStream_1) throws ServiceException, RemoteException {
		try {
			final Object $result = ref.invoke(this, $method_addModelInput_18, new Object[] { $param_InputStream_1 }, -6940943575924055546L);
			return (ContentInterface) $result;
		} catch (RuntimeException $rethrow_3) {
			throw $rethrow_3;
		} catch (RemoteException $rethrow_2) {
			throw $rethrow_2;
		} catch (ServiceException $rethrow_1) {
			throw $rethrow_1;
		} catch (Exception $rethrow_4) {
			throw new UnexpectedException("undeclared checked exception", $rethrow_4);
		}
	}

	/**
	 * Like addModelInput, but through the addModelOutput Method. The two must not share a field,
	 * or the server would receive the call as the other operation.
	 */
	public ContentInterface addModelOutput(final InputStream $param_InputStream_1) throws ServiceException, RemoteException {
		try {
			final Object $result = ref.invoke(this, $method_addModelOutput_19, new Object[] { $param_InputStream_1 }, -3538310863927541757L);
			return (ContentInterface) $result;
		} catch (RuntimeException $rethrow_3) {
			throw $rethrow_3;
		} catch (RemoteException $rethrow_2) {
			throw $rethrow_2;
		} catch (ServiceException $rethrow_1) {
			throw $rethrow_1;
		} catch (Exception $rethrow_4) {
			throw new UnexpectedException("undeclared checked exception", $rethrow_4);
		}
	}

	/**
	 * Third of the stream-taking model writers. getModelTargetAsStream is the read that returns
	 * ContentInterface, and getModelTarget returns a Variable array.
	 */
	public ContentInterface addModelTarget(final InputStream $param_InputStream_1) throws ServiceException, RemoteException {
		try {
			final Object $result = ref.invoke(this, $method_addModelTarget_20, new Object[] { $param_InputStream_1 }, 1341744049035837507L);
			return (ContentInterface) $result;
		} catch (RuntimeException $rethrow_3) {
			throw $rethrow_3;
		} catch (RemoteException $rethrow_2) {
			throw $rethrow_2;
		} catch (ServiceException $rethrow_1) {
			throw $rethrow_1;
		} catch (Exception $rethrow_4) {
			throw new UnexpectedException("undeclared checked exception", $rethrow_4);
		}
	}

	/**
	 * Text counterpart of addModelBinaryDoc: a ReaderAdapter instead of an InputStreamAdapter,
	 * with the same String second argument and a ContentInterface reply.
	 */
	public ContentInterface addModelTextDoc(final ReaderAdapter $param_ReaderAdapter_1, final String $param_String_2) throws ServiceException, RemoteException {
		try {
			final Object $result = ref.invoke(this, $method_addModelTextDoc_21, new Object[] { $param_ReaderAdapter_1, $param_String_2 }, 3337415115568373962L);
			return (ContentInterface) $result;
		} catch (RuntimeException $rethrow_3) {
			throw $rethrow_3;
		} catch (RemoteException $rethrow_2) {
			throw $rethrow_2;
		} catch (ServiceException $rethrow_1) {
			throw $rethrow_1;
		} catch (Exception $rethrow_4) {
			throw new UnexpectedException("undeclared checked exception", $rethrow_4);
		}
	}

	/**
	 * Returns the MetadataInterface the server answers with for two strings. If the reply is a
	 * remote object it arrives as a stub, so later calls on it are also remote.
	 */
	public MetadataInterface addNewItem(final String $param_String_1, final String $param_String_2) throws ServiceException, RemoteException {
		try {
			final Object $result = ref.invoke(this, $method_addNewItem_22, new Object[] { $param_String_1, $param_String_2 }, -4082275052932016335L);
			return (MetadataInterface) $result;
		} catch (RuntimeException $rethrow_3) {
			throw $rethrow_3;
		} catch (RemoteException $rethrow_2) {
			throw $rethrow_2;
		} catch (ServiceException $rethrow_1) {
			throw $rethrow_1;
		} catch (Exception $rethrow_4) {
			throw new UnexpectedException("undeclared checked exception", $rethrow_4);
		}
	}

	/**
	 * Sends a single note string. getNote returns a List and getNoteAsString a String, each
	 * through its own call.
	 */
	public void addNote(final String $param_0) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_addNote_23, new Object[] { $param_0 }, 7712534430750563219L);
		} catch (RuntimeException $rethrow_2) {
			throw $rethrow_2;
		} catch (RemoteException $rethrow_1) {
			throw $rethrow_1;
		} catch (ServiceException $rethrow_0) {
			throw $rethrow_0;
		} catch (Exception $rethrow_3) {
			throw new UnexpectedException("undeclared checked exception", $rethrow_3);
		}
	}

	/**
	 * Single-object addObjectProperty overload, field _24. removeObjectProperty takes the same
	 * PropertyInterface type.
	 */
	public void addObjectProperty(final PropertyInterface $param_0) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_addObjectProperty_24, new Object[] { $param_0 }, -201275909706460916L);
		} catch (RuntimeException $rethrow_2) {
			throw $rethrow_2;
		} catch (RemoteException $rethrow_1) {
			throw $rethrow_1;
		} catch (ServiceException $rethrow_0) {
			throw $rethrow_0;
		} catch (Exception $rethrow_3) {
			throw new UnexpectedException("undeclared checked exception", $rethrow_3);
		}
	}

	/**
	 * Four-string addObjectProperty overload, field _25. The strings go in parameter order, so a
	 * different order would reach the server mismatched.
	 */
	public void addObjectProperty(final String $param_0, final String $param_1, final String $param_2, final String $param_3) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_addObjectProperty_25, new Object[] { $param_0, $param_1, $param_2, $param_3 }, -623876053988348648L);
		} catch (RuntimeException $rethrow_2) {
			throw $rethrow_2;
		} catch (RemoteException $rethrow_1) {
			throw $rethrow_1;
		} catch (ServiceException $rethrow_0) {
			throw $rethrow_0;
		} catch (Exception $rethrow_3) {
			throw new UnexpectedException("undeclared checked exception", $rethrow_3);
		}
	}

	/**
	 * Two lists go over as separate arguments, in order. removePermissions forwards the same pair
	 * of types through its own Method.
	 */
	public void addPermissions(final List $param_List_1, final List $param_List_2) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_addPermissions_26, new Object[] { $param_List_1, $param_List_2 }, 4266949707165814556L);
		} catch (RuntimeException $rethrow_2) {
			throw $rethrow_2;
		} catch (RemoteException $rethrow_1) {
			throw $rethrow_1;
		} catch (ServiceException $rethrow_0) {
			throw $rethrow_0;
		} catch (Exception $rethrow_3) {
			throw new UnexpectedException("undeclared checked exception", $rethrow_3);
		}
	}

	/**
	 * Sends a String and a ProcessorInterface. getProcessorInterface takes a String of the same
	 * role and returns the processor through another remote call.
	 */
	public void addProcessorInterface(final String $param_0, final ProcessorInterface $param_1) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_addProcessorInterface_27, new Object[] { $param_0, $param_1 }, 765618523448401727L);
		} catch (RuntimeException $rethrow_2) {
			throw $rethrow_2;
		} catch (RemoteException $rethrow_1) {
			throw $rethrow_1;
		} catch (ServiceException $rethrow_0) {
			throw $rethrow_0;
		} catch (Exception $rethrow_3) {
			throw new UnexpectedException("undeclared checked exception", $rethrow_3);
		}
	}

	/**
	 * Forwards one prompt. setPrompt, setPrompts and removePrompt use the same prompt type through
	 * their own Methods.
	 */
	public void addPrompt(final BaseOMRPromptInterface $param_0) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_addPrompt_28, new Object[] { $param_0 }, 2387313239210872053l);
		} catch (RuntimeException $rethrow_2) {
			throw $rethrow_2;
		} catch (RemoteException $rethrow_1) {
			throw $rethrow_1;
		} catch (ServiceException $rethrow_0) {
			throw $rethrow_0;
		} catch (Exception $rethrow_3) {
			throw new UnexpectedException("undeclared checked exception", $rethrow_3);
		}
	}

	/**
	 * Forwards one property set. Each method passes its own long, so copying a method body to add
	 * a new remote call needs a new long as well as a new Method field.
	 */
	public void addPropertySet(final PropertySetInterface $param_0) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_addPropertySet_29, new Object[] { $param_0 }, -5307732752993837446L);
		} catch (RuntimeException $rethrow_2) {
			throw $rethrow_2;
		} catch (RemoteException $rethrow_1) {
			throw $rethrow_1;
		} catch (ServiceException $rethrow_0) {
			throw $rethrow_0;
		} catch (Exception $rethrow_3) {
			throw new UnexpectedException("undeclared checked exception", $rethrow_3);
		}
	}

	/**
	 * Forwards one remark. setRemarksList and getRemarksList deal in whole Lists.
	 */
	public void addRemark(final RemarksInterface $param_0) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_addRemark_30, new Object[] { $param_0 }, 1300461909816599354L);
		} catch (RuntimeException $rethrow_2) {
			throw $rethrow_2;
		} catch (RemoteException $rethrow_1) {
			throw $rethrow_1;
		} catch (ServiceException $rethrow_0) {
			throw $rethrow_0;
		} catch (Exception $rethrow_3) {
			throw new UnexpectedException("undeclared checked exception", $rethrow_3);
		}
	}

	/**
	 * Forwards one Responsibility. removeResponsibleParty takes the same type, and
	 * getResponsibleParties returns a List.
	 */
	public void addResponsibleParty(final Responsibility $param_0) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_addResponsibleParty_31, new Object[] { $param_0 }, -4792776271873261033L);
		} catch (RuntimeException $rethrow_2) {
			throw $rethrow_2;
		} catch (RemoteException $rethrow_1) {
			throw $rethrow_1;
		} catch (ServiceException $rethrow_0) {
			throw $rethrow_0;
		} catch (Exception $rethrow_3) {
			throw new UnexpectedException("undeclared checked exception", $rethrow_3);
		}
	}



   /**
    * Sends score code through a ReaderAdapter and returns ContentInterface. getScoreCode's reply
    * is cast to MMContentInterface instead, and setScorecode takes a plain String.
    */
   public ContentInterface addScoreCode(ReaderAdapter reader) throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_addScoreCode_32, new Object[]{reader}, 777169203333688277L);
         return (ContentInterface)result;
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
    * Forwards a FolderInterface to attach. deleteSubfolder and removeSubfolder take a name string
    * instead, and makeSubfolder returns a new folder.
    */
   public void addSubfolder(FolderInterface folder) throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, $method_addSubfolder_33, new Object[]{folder}, -2299804324852573816L);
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
    * Text counterpart of addBinaryAttachment. The reader, name and map go in that order, and the
    * reply is cast to ContentInterface inside the try.
    */
   public ContentInterface addTextAttachment(ReaderAdapter reader, String name, Map properties) throws ServiceException, ItemAlreadyExistsException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_addTextAttachment_34, new Object[]{reader, name, properties}, 7153395595760515994L);
         return (ContentInterface)result;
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
    * Text counterpart of addBinaryFile. The flag is boxed to a shared Boolean constant before
    * sending, and the reply is cast to ContentInterface.
    */
   public ContentInterface addTextFile(ReaderAdapter reader, String name, boolean flag) throws ServiceException, ItemAlreadyExistsException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_addTextFile_35, new Object[]{reader, name, flag ? Boolean.TRUE : Boolean.FALSE}, 6254390870076034583L);
         return (ContentInterface)result;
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
    * Only RemoteException is declared, so there is no clause for any other checked exception.
    * Anything checked other than a RemoteException that invoke raises is wrapped in
    * UnexpectedException.
    */
   public void addTransactionListener(MetadataInterface listener) throws RemoteException {
      try {
         this.ref.invoke(this, $method_addTransactionListener_36, new Object[]{listener}, -6511777332369908940L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Forwards a prototype object. removeUsedByPrototype and getUsedByPrototypes are the related
    * calls, each with its own Method.
    */
   public void addUsedByPrototype(MetadataInterface prototype) throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, $method_addUsedByPrototype_37, new Object[]{prototype}, -56984416780417172L);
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
    * User-document variant with the same argument types as addModelBinaryDoc. A distinct Method
    * and long route it to a different remote operation.
    */
   public ContentInterface addUserBinaryDoc(InputStreamAdapter stream, String name) throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_addUserBinaryDoc_38, new Object[]{stream, name}, -6521436758570503462L);
         return (ContentInterface)result;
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
    * User-document variant of addModelTextDoc, with the same ReaderAdapter and String arguments.
    */
   public ContentInterface addUserTextDoc(ReaderAdapter reader, String name) throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_addUserTextDoc_39, new Object[]{reader, name}, 3003759647225106942L);
         return (ContentInterface)result;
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
    * Sends no arguments; the (Object[]) cast only fixes the static type of the null literal. The
    * stub holds no state, so it does not check that checkout ran first.
    */
   public void checkin() throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, $method_checkin_40, (Object[])null, -8833240841754761330L);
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
    * Like checkin, sends no arguments and returns nothing. uncheckout is the third call of this
    * group.
    */
   public void checkout() throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, $method_checkout_41, (Object[])null, 6153307880765361497L);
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
    * Sends no arguments and returns nothing. rollback and startTransaction are the related calls,
    * and the stub keeps no transaction state between them.
    */
   public void commit() throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, $method_commit_42, (Object[])null, 8461082169793485964L);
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
    * Sends a target folder and a name, and returns the MetadataInterface reply. moveTo takes only
    * the folder and returns nothing.
    */
   public MetadataInterface copyTo(FolderInterface folder, String name) throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_copyTo_43, new Object[]{folder, name}, -8693026299199155888L);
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
    * The reply is cast to Integer and auto-unboxed to int. The unboxing sits inside the try, so a
    * null reply would raise NullPointerException, which the RuntimeException clause rethrows.
    */
   public int countAssociatedObjects(String association) throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_countAssociatedObjects_44, new Object[]{association}, -8632884651968850056L);
         return (Integer)result;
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
    * No arguments. setDeleted, destroy and isDeleted are forwarded separately, and the stub
    * records nothing when delete succeeds.
    */
   public void delete() throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, $method_delete_45, (Object[])null, 5524676105212060426L);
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
    * One attribute name per call. deleteAttributes takes a List of names instead.
    */
   public void deleteAttribute(String name) throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, $method_deleteAttribute_46, new Object[]{name}, -7430859456983296692L);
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
    * Sends the whole list in one call, so all names cross the network in a single round trip
    * instead of one call per name as with deleteAttribute.
    */
   public void deleteAttributes(List names) throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, $method_deleteAttributes_47, new Object[]{names}, 5911159917882062437L);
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
    * Forwards an item object. removeItem takes the same type through a different Method, so the
    * two are distinct remote operations.
    */
   public void deleteItem(MetadataInterface item) throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, $method_deleteItem_48, new Object[]{item}, -237655255180519283L);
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
    * Takes a subfolder name. removeSubfolder has the same signature but a different Method and
    * long.
    */
   public void deleteSubfolder(String name) throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, $method_deleteSubfolder_49, new Object[]{name}, 6688590737044009946L);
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
    * Declares only RemoteException, so it has no ServiceException clause. isDestroyed is the
    * matching boolean query.
    */
   public void destroy() throws RemoteException {
      try {
         this.ref.invoke(this, $method_destroy_50, (Object[])null, 6818594404755407126L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * No arguments; the reply is cast to LifecycleInterface. findParentObject, findParentProject
    * and findParentVersion follow the same pattern with other return types.
    */
   public LifecycleInterface findParentLifecycle() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_findParentLifecycle_51, (Object[])null, 7437220525979490569L);
         return (LifecycleInterface)result;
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
    * The reply is cast to FolderInterface. A null reply is returned unchanged, because the cast
    * accepts null.
    */
   public FolderInterface findParentObject() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_findParentObject_52, (Object[])null, 3393133954005604187L);
         return (FolderInterface)result;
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
    * The reply is cast to ProjectInterface, the type that modelHasValidInput, modelHasValidOutput
    * and validateModelForProject take as argument.
    */
   public ProjectInterface findParentProject() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_findParentProject_53, (Object[])null, -5669489369252394491L);
         return (ProjectInterface)result;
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
    * The reply is cast to VersionInterface. getVersion(String) is a different operation that
    * returns MetadataInterface.
    */
   public VersionInterface findParentVersion() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_findParentVersion_54, (Object[])null, 365826195154797513L);
         return (VersionInterface)result;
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
    * Returns the server's String reply. generatePreCode mirrors it with its own Method and long.
    */
   public String generatePostCode() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_generatePostCode_55, (Object[])null, 1159071026722736862L);
         return (String)result;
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
    * Pre-code counterpart of generatePostCode; the String reply is returned as is.
    */
   public String generatePreCode() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_generatePreCode_56, (Object[])null, -5286630120294998088L);
         return (String)result;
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
    * Returns the reply cast to ResultPackageInterface. Nothing is built locally.
    */
   public ResultPackageInterface generateResultPackage() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_generateResultPackage_57, (Object[])null, 80140551560539586L);
         return (ResultPackageInterface)result;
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
    * One-table generateScoreCode, field _58. Every overload returns the remote String unchanged.
    */
   public String generateScoreCode(PhysicalTableInterface table) throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_generateScoreCode_58, new Object[]{table}, -865134694765349354L);
         return (String)result;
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
    * Two-table overload, field _59. Java picks the overload at compile time, so null as the second
    * argument matches this, the SASLibraryInterface and the Map overloads, and needs a cast to
    * compile.
    */
   public String generateScoreCode(PhysicalTableInterface table, PhysicalTableInterface otherTable) throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_generateScoreCode_59, new Object[]{table, otherTable}, 363013169666995195L);
         return (String)result;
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
    * Table-plus-library overload, field _60. Both arguments go over in order.
    */
   public String generateScoreCode(PhysicalTableInterface table, SASLibraryInterface library) throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_generateScoreCode_60, new Object[]{table, library}, -1147130695201568328L);
         return (String)result;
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
    * Table-plus-map overload, field _61. The map is serialized, so changes made to it after the
    * call are not seen remotely.
    */
   public String generateScoreCode(PhysicalTableInterface table, Map options) throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_generateScoreCode_61, new Object[]{table, options}, -918789587032214528L);
         return (String)result;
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
    * Four-argument overload, field _62: table, map, table, map, sent in that order. Placing the
    * two maps the other way round would pair them with the wrong table on the server.
    */
   public String generateScoreCode(PhysicalTableInterface table, Map options, PhysicalTableInterface otherTable, Map otherOptions) throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_generateScoreCode_62, new Object[]{table, options, otherTable, otherOptions}, 6438989867950336599L);
         return (String)result;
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
    * Three-argument overload, field _63: one table and two maps, kept in parameter order.
    */
   public String generateScoreCode(PhysicalTableInterface table, Map options, Map otherOptions) throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_generateScoreCode_63, new Object[]{table, options, otherOptions}, -6074129400584951369L);
         return (String)result;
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
    * Returns the remote List cast from Object. RMI returns non-remote objects by value, so changes
    * to the list are local; addAccessControl and removeAccessControl are the forwarded writers.
    */
   public List getAccessControls() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getAccessControls_64, (Object[])null, 2025869076689622458L);
         return (List)result;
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
    * Map reply, through the Method looked up on MMMetadataInterface. getGeneralProperties and
    * getProperties return other Maps through their own calls.
    */
   public Map getAllPropertiesMap() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getAllPropertiesMap_65, (Object[])null, 8491287821672854026L);
         return (Map)result;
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
     * Takes a string and returns a List. countAssociatedObjects takes a string too but returns
     * only an int, so the list itself is not transferred.
     */
    public List getAssociatedObjects(String name) throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getAssociatedObjects_66, new Object[]{name},
                    -8148529290345755162L);
            return (List) result;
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
     * FileNotFoundException is declared, so it has its own clause and reaches the caller
     * unwrapped. Without that clause the final Exception clause would wrap it in
     * UnexpectedException.
     */
    public ContentInterface getAttachmentContent(String name) throws ServiceException, FileNotFoundException,
            RemoteException {
        try {
            Object result = ref.invoke(this, $method_getAttachmentContent_67, new Object[]{name},
                    -1960948503673154861L);
            return (ContentInterface) result;
        } catch (RuntimeException e) {
           throw e;
        } catch (RemoteException e) {
           throw e;
        } catch (ServiceException e) {
           throw e;
        } catch (FileNotFoundException e) {
           throw e;
        } catch (Exception e) {
           throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * One name string in, String out. getMMAttribute is a separate operation on MMFolderInterface.
     */
    public String getAttribute(String name) throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getAttribute_68, new Object[]{name}, 2963675235010960570L);
            return (String) result;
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
     * Passes plain null where other methods write (Object[]) null. Both give invoke the same null
     * argument array.
     */
    public Map getAttributes() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getAttributes_69, null, 763275660637133954L);
            return (Map) result;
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
     * Returns the reply cast to AuthorizationUtilInterface. isAuthorized is a separate boolean
     * query.
     */
    public AuthorizationUtilInterface getAuthorizationUtil() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getAuthorizationUtil_70, null, -999185121169981046L);
            return (AuthorizationUtilInterface) result;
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
     * Returns the reply as an InputStream. A return value is marshalled like an argument, so this
     * is whatever serializable or remote stream the server sent. FileNotFoundException passes
     * through unwrapped.
     */
    public InputStream getBinaryAttachment(String name) throws ServiceException, FileNotFoundException,
            RemoteException {
        try {
            Object result = ref.invoke(this, $method_getBinaryAttachment_71, new Object[]{name}, -4434508598421637295L);
            return (InputStream) result;
        } catch (RuntimeException e) {
           throw e;
        } catch (RemoteException e) {
           throw e;
        } catch (ServiceException e) {
           throw e;
        } catch (FileNotFoundException e) {
           throw e;
        } catch (Exception e) {
           throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Same shape as getBinaryAttachment, with its own Method and long. getTextFile is the
     * Reader-returning counterpart.
     */
    public InputStream getBinaryFile(String name) throws ServiceException, FileNotFoundException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getBinaryFile_72, new Object[]{name}, 827945639094940671L);
            return (InputStream) result;
        } catch (RuntimeException e) {
           throw e;
        } catch (RemoteException e) {
           throw e;
        } catch (ServiceException e) {
           throw e;
        } catch (FileNotFoundException e) {
           throw e;
        } catch (Exception e) {
           throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The int index is boxed with new Integer because the argument array holds objects. The
     * Method's int parameter type lets the reference send it as a primitive.
     */
    public PublicObjectInterface getChildAt(int index) throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getChildAt_73, new Object[]{new Integer(index)}, -5303568000893013556L);
            return (PublicObjectInterface) result;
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
     * The Integer reply is unboxed with intValue inside the try, so a null reply would surface as
     * NullPointerException through the RuntimeException clause.
     */
    public int getChildCount() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getChildCount_74, null, -4047708983218406137L);
            return ((Integer) result).intValue();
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
     * No-argument getChildren, field _75. It returns the List the server sends.
     */
    public List getChildren() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getChildren_75, null, -959599642688700452L);
            return (List) result;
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
     * String-taking getChildren, field _76. The overloads share a name, so each must keep its own
     * field.
     */
    public List getChildren(String name) throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getChildren_76, new Object[]{name}, -7516628806672210400L);
            return (List) result;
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
     * Declares only RemoteException. The Comparator comes back as a marshalled return value, so it
     * must be serializable to arrive at all.
     */
    public Comparator getComparator() throws RemoteException {
        try {
            Object result = ref.invoke(this, $method_getComparator_77, null, -2334929987352635315L);
            return (Comparator) result;
        } catch (RuntimeException e) {
           throw e;
        } catch (RemoteException e) {
           throw e;
        } catch (Exception e) {
           throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The reply is cast to PublicObjectContainerInterface; the Method comes from
     * PublicObjectInterface.
     */
    public PublicObjectContainerInterface getContainer() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getContainer_78, null, 3548151657593238510L);
            return (PublicObjectContainerInterface) result;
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
     * Name in, ContentInterface out. FileNotFoundException keeps its own clause and is rethrown
     * unwrapped.
     */
    public ContentInterface getContent(String name) throws ServiceException, FileNotFoundException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getContent_79, new Object[]{name}, 2866950258644469729L);
            return (ContentInterface) result;
        } catch (RuntimeException e) {
           throw e;
        } catch (RemoteException e) {
           throw e;
        } catch (ServiceException e) {
           throw e;
        } catch (FileNotFoundException e) {
           throw e;
        } catch (Exception e) {
           throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Returns a Date. Date is serializable and not remote, so the caller gets its own copy;
     * changing it changes nothing remotely, and setContentCreateDate is the forwarded setter.
     */
    public Date getContentCreateDate() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getContentCreateDate_80, null, -6786159478504750201L);
            return (Date) result;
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
     * The reply is cast to ContentInfo. A null reply is returned unchanged.
     */
    public ContentInfo getContentInfo() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getContentInfo_81, null, 8273143324107921735L);
            return (ContentInfo) result;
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
     * The boolean flag is boxed to a shared Boolean constant; the extra parentheses around the
     * conditional change nothing.
     */
    public List getContentItems(boolean flag) throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getContentItems_82, new Object[]{((flag ? Boolean.TRUE
                    : Boolean.FALSE))}, -7352497924146843144L);
            return (List) result;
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
     * Modify-date counterpart of getContentCreateDate. setContentModifyDate forwards the setter.
     */
    public Date getContentModifyDate() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getContentModifyDate_83, null, -2539239537873965391L);
            return (Date) result;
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
     * Returns a String, while setCopyFrom takes an AnalyticalModelInterface. The stub does not
     * convert between them; it only casts the reply.
     */
    public String getCopyFrom() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getCopyFrom_84, null, -7362876929429826229L);
            return (String) result;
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
     * The reply is cast to Date. getModifyDate is the other MetadataInterface date read.
     */
    public Date getCreateDate() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getCreateDate_85, null, 8951706297049082161L);
            return (Date) result;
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
     * Boxes the flag and casts the reply to String. The four methods after it share this shape,
     * each with its own Method and long.
     */
    public String getDefaultPerformanceTable(boolean flag) throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getDefaultPerformanceTable_86, new Object[]{((flag ? Boolean.TRUE
                    : Boolean.FALSE))}, 6975475425026811934L);
            return (String) result;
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
     * Scoring-task input table variant of the boolean-taking String getters.
     */
    public String getDefaultScoringTaskInputTable(boolean flag) throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getDefaultScoringTaskInputTable_87, new Object[]{((flag ? Boolean.TRUE
                    : Boolean.FALSE))}, -4763147833257306257L);
            return (String) result;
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
     * Scoring-task output table variant, field _88.
     */
    public String getDefaultScoringTaskOutputTable(boolean flag) throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getDefaultScoringTaskOutputTable_88, new Object[]{((flag ? Boolean.TRUE
                    : Boolean.FALSE))}, -5941773803811146752L);
            return (String) result;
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
     * Test table variant, field _89.
     */
    public String getDefaultTestTable(boolean flag) throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getDefaultTestTable_89, new Object[]{((flag ? Boolean.TRUE
                    : Boolean.FALSE))}, 8211752555124919417L);
            return (String) result;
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
     * Train table variant, field _90, and the last of the five boolean-taking String getters.
     */
    public String getDefaultTrainTable(boolean flag) throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getDefaultTrainTable_90, new Object[]{((flag ? Boolean.TRUE
                    : Boolean.FALSE))}, 7717956896189041993L);
            return (String) result;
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
     * Declares only RemoteException, so there is no ServiceException clause. setDescription has
     * the same narrower exception set.
     */
    public String getDescription() throws RemoteException {
        try {
            Object result = ref.invoke(this, $method_getDescription_91, null, 6422245352532609268L);
            return (String) result;
        } catch (RuntimeException e) {
           throw e;
        } catch (RemoteException e) {
           throw e;
        } catch (Exception e) {
           throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Returns a List. setDocuments sends a whole List, and addDocument and removeDocument send one
     * document each.
     */
    public List getDocuments() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getDocuments_92, null, 9220837545405194418L);
            return (List) result;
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
     * IllegalStateException in the throws clause is unchecked, so it needs no clause of its own.
     * If invoke raises it, the RuntimeException clause rethrows it unchanged.
     */
    public String getEntityKey() throws ServiceException, IllegalStateException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getEntityKey_93, null, -4451258846044427579L);
            return (String) result;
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
     * The reply is cast to String; getEntityKey is a separate call.
     */
    public String getEntityURL() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getEntityURL_94, null, -7922427105319074282L);
            return (String) result;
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
     * The reply is cast to Date. The stub forwards no setter for this date.
     */
    public Date getExpirationDate() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getExpirationDate_95, null, -3923721967570229055L);
            return (Date) result;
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
     * Returns a List. setExtensions forwards a whole list, and addExtension and removeExtension
     * forward single entries.
     */
    public List getExtensions() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getExtensions_96, null, -6484744825045916060L);
            return (List) result;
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
     * The reply is cast to FolderTemplate, through the Method looked up on MMFolderInterface.
     */
    public FolderTemplate getFolderTemplate() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getFolderTemplate_97, null, 6119382647453025159L);
            return (FolderTemplate) result;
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
     * String reply. setFolderType forwards the setter.
     */
    public String getFolderType() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getFolderType_98, null, 82485119353721794L);
            return (String) result;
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
     * Declares only RemoteException. setGUID also lacks a ServiceException clause and declares the
     * unchecked IllegalStateException instead.
     */
    public String getGUID() throws RemoteException {
        try {
            Object result = ref.invoke(this, $method_getGUID_99, null, 3260985488095191836L);
            return (String) result;
        } catch (RuntimeException e) {
           throw e;
        } catch (RemoteException e) {
           throw e;
        } catch (Exception e) {
           throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Map reply. setGeneralProperties is the setter, and both Methods are looked up on
     * MMMetadataInterface.
     */
    public Map getGeneralProperties() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getGeneralProperties_100, null, -7399677858684942998L);
            return (Map) result;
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
     * List reply. setGroups sends a whole List, and addGroup and removeGroup send one each.
     */
    public List getGroups() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getGroups_101, null, -563451600141922064L);
            return (List) result;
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
     * List reply. getHistoryAsString is the String-returning sibling with the same name root.
     */
    public List getHistory() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getHistory_102, null, -4171200044995156183L);
            return (List) result;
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
	 * These fields are declared after the static block that fills them. With no initializer the
	 * block's assignments stand; adding even an explicit null initializer here would run later in
	 * textual order and erase the looked-up Method, so invoke would receive null.
	 */
	private static Method $method_getItemByClass_109;
	private static Method $method_getItemByType_110;
	private static Method $method_getItemSublist_111;
	private static Method $method_getItemSublist_112;
	private static Method $method_getItems_113;
	private static Method $method_getItemsByClass_114;
	private static Method $method_getItemsByType_115;
	private static Method $method_getKeywords_116;
	private static Method $method_getLibRef_117;
	private static Method $method_getLockedBy_118;
	private static Method $method_getMMAttribute_119;
	private static Method $method_getMMAttributes_120;
	private static Method $method_getMMPath_121;
	private static Method $method_getMMPath_122;
	private static Method $method_getMMUserAttributes_123;
	private static Method $method_getModelAlgorithm_124;
	private static Method $method_getModelDocument_125;
	private static Method $method_getModelFunction_126;
	private static Method $method_getModelInput_127;
	private static Method $method_getModelInputAsStream_128;
	private static Method $method_getModelLabel_129;
	private static Method $method_getModelOutput_130;
	private static Method $method_getModelOutputAsStream_131;
	private static Method $method_getModelPostCodeAsStream_132;
	private static Method $method_getModelProjectVarMap_133;
	private static Method $method_getModelTarget_134;
	private static Method $method_getModelTargetAsStream_135;
	private static Method $method_getModelTemplateName_136;
	private static Method $method_getModelTool_137;
	private static Method $method_getModelTypeDisplayName_138;
	private static Method $method_getModeler_139;
	private static Method $method_getModifyDate_140;
	private static Method $method_getName_141;

	/**
	 * String-returning sibling of getHistory. Each call is a full round trip, so fetching both
	 * forms costs two remote calls.
	 */
	public String getHistoryAsString() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getHistoryAsString_103,
					(Object[]) null, 6644789292711526358L);
			return (String) result;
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
	 * The reply is cast to String; the Method comes from PublicObjectInterface.
	 */
	public String getIdentifier() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getIdentifier_104,
					(Object[]) null, -8978735495292764410L);
			return (String) result;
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
	 * List reply. The stub passes no identity filter.
	 */
	public List getIdentities() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getIdentities_105,
					(Object[]) null, 3284329200960785564L);
			return (List) result;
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
	 * List reply. addImplementor and removeImplementor are the forwarded writers.
	 */
	public List getImplementors() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getImplementors_106,
					(Object[]) null, -1342738320897971246L);
			return (List) result;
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
	 * Only RemoteException is declared. setIndicatorDefined also declares ServiceException and has
	 * a clause for it.
	 */
	public String getIndicatorDefined() throws RemoteException {
		try {
			Object result = ref.invoke(this, $method_getIndicatorDefined_107,
					(Object[]) null, 8773190400344571600L);
			return (String) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Looks up one item by string key. getItemByClass and getItemByType add a filter argument, and
	 * getItems returns the whole list.
	 */
	public MetadataInterface getItem(String key) throws ServiceException,
			RemoteException {
		try {
			Object result = ref.invoke(this, $method_getItem_108,
					new Object[] { key }, 4163538316302492373L);
			return (MetadataInterface) result;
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
	 * Sends the key and a Class object. A Class is serialized as a class descriptor, so the named
	 * class must also be loadable on the receiving side.
	 */
	public MetadataInterface getItemByClass(String key, Class itemClass)
			throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getItemByClass_109,
					new Object[] { key, itemClass }, 1826641818706392452L);
			return (MetadataInterface) result;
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
	 * Key plus type string. Any filtering by type happens remotely; nothing is filtered here.
	 */
	public MetadataInterface getItemByType(String key, String type)
			throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getItemByType_110,
					new Object[] { key, type }, -3051022734743352874L);
			return (MetadataInterface) result;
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
	 * Both ints are boxed with new Integer before sending; for example, start 0 and count 10
	 * travel as two Integer objects and are marshalled as ints by their parameter types. No range
	 * check is done locally.
	 */
	public List getItemSublist(int start, int count) throws ServiceException,
			RemoteException {
		try {
			Object result = ref.invoke(
					this,
					$method_getItemSublist_111,
					new Object[] { new Integer(start), new Integer(count) },
					-7077934152128504106L);
			return (List) result;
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
	 * Three-argument getItemSublist, field _112. Only the trailing type string differs from the
	 * two-int overload.
	 */
	public List getItemSublist(int start, int count, String type)
			throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(
					this,
					$method_getItemSublist_112,
					new Object[] { new Integer(start), new Integer(count), type },
					2883209696978963991L);
			return (List) result;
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
	 * Returns the whole item list in one reply. getTotalNumberOfItems and getItemSublist return a
	 * count or a slice instead.
	 */
	public List getItems() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getItems_113,
					(Object[]) null, -5479756850677035350L);
			return (List) result;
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
	 * Sends a Class object and returns a List. The class descriptor must resolve on the receiving
	 * side, as with getItemByClass.
	 */
	public List getItemsByClass(Class itemClass) throws ServiceException,
			RemoteException {
		try {
			Object result = ref.invoke(this, $method_getItemsByClass_114,
					new Object[] { itemClass }, -8715157264329806954L);
			return (List) result;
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
	 * Type string in, List out.
	 */
	public List getItemsByType(String type) throws ServiceException,
			RemoteException {
		try {
			Object result = ref.invoke(this, $method_getItemsByType_115,
					new Object[] { type }, 6864106479745156699L);
			return (List) result;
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
	 * Only RemoteException is declared, while setKeywords also declares ServiceException.
	 */
	public List getKeywords() throws RemoteException {
		try {
			Object result = ref.invoke(this, $method_getKeywords_116,
					(Object[]) null, -232382517811083357L);
			return (List) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * String reply.
	 */
	public String getLibRef() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getLibRef_117,
					(Object[]) null, 3449589805752783367L);
			return (String) result;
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
	 * String reply. checkout, checkin and uncheckout are forwarded separately.
	 */
	public String getLockedBy() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getLockedBy_118,
					(Object[]) null, 5286113507560349541L);
			return (String) result;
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
	 * Name in, String out, via MMFolderInterface. getAttribute is a distinct MetadataInterface
	 * operation.
	 */
	public String getMMAttribute(String attributeName) throws ServiceException,
			RemoteException {
		try {
			Object result = ref.invoke(this, $method_getMMAttribute_119,
					new Object[] { attributeName }, 8535787158898804190L);
			return (String) result;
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
	 * Map reply. setMMAttributes sends a map back.
	 */
	public Map getMMAttributes() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getMMAttributes_120,
					(Object[]) null, 8995795646770976036L);
			return (Map) result;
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
	 * No-argument getMMPath, field _121, which declares ServiceException.
	 */
	public String getMMPath() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getMMPath_121,
					(Object[]) null, 7160793460500681065L);
			return (String) result;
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
	 * String-taking getMMPath, field _122. Unlike the no-argument overload it declares only
	 * RemoteException, so it has no ServiceException clause.
	 */
	public String getMMPath(String arg) throws RemoteException {
		try {
			Object result = ref.invoke(this, $method_getMMPath_122,
					new Object[] { arg }, 2975879766245060420L);
			return (String) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Map reply. setMMUserAttributes and removeUserAttribute are the related writers.
	 */
	public Map getMMUserAttributes() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getMMUserAttributes_123,
					(Object[]) null, 7167995970191445370L);
			return (Map) result;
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
	 * String reply. setModelAlgorithm forwards the setter.
	 */
	public String getModelAlgorithm() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getModelAlgorithm_124,
					(Object[]) null, -823008012224967346L);
			return (String) result;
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
	 * Name in, ContentInterface out. getUserDocument has the same shape for user documents.
	 */
	public ContentInterface getModelDocument(String documentName)
			throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getModelDocument_125,
					new Object[] { documentName }, -3178513794015771472L);
			return (ContentInterface) result;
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
	 * String reply. setModelFunction forwards the setter.
	 */
	public String getModelFunction() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getModelFunction_126,
					(Object[]) null, -1769092503041683747L);
			return (String) result;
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
	 * The reply is cast to Variable[]. The cast needs a Variable array or an array of a Variable
	 * subtype; anything else raises ClassCastException through the RuntimeException clause.
	 */
	public Variable[] getModelInput() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getModelInput_127,
					(Object[]) null, 5872510977844201076L);
			return (Variable[]) result;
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
	 * Returns the model input as ContentInterface, unlike getModelInput's Variable[].
	 */
	public ContentInterface getModelInputAsStream() throws ServiceException,
			RemoteException {
		try {
			Object result = ref.invoke(this, $method_getModelInputAsStream_128,
					(Object[]) null, -6710061827015141304L);
			return (ContentInterface) result;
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
	 * String reply.
	 */
	public String getModelLabel() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getModelLabel_129,
					(Object[]) null, -3274188449698550854L);
			return (String) result;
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
	 * Variable[] reply. verifyModelOutput takes a Variable[] argument.
	 */
	public Variable[] getModelOutput() throws ServiceException,
			RemoteException {
		try {
			Object result = ref.invoke(this, $method_getModelOutput_130,
					(Object[]) null, -4056775558926285443L);
			return (Variable[]) result;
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
	 * ContentInterface reply, the stream form alongside getModelOutput.
	 */
	public ContentInterface getModelOutputAsStream() throws ServiceException,
			RemoteException {
		try {
			Object result = ref.invoke(this, $method_getModelOutputAsStream_131,
					(Object[]) null, 7783446306815510533L);
			return (ContentInterface) result;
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
	 * ContentInterface reply. generatePostCode returns a String instead.
	 */
	public ContentInterface getModelPostCodeAsStream()
			throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getModelPostCodeAsStream_132,
					(Object[]) null, -7147865230098065376L);
			return (ContentInterface) result;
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
	 * Map reply. setModelProjectVarMap sends one back, and mapModelVarToProjectVar is a further
	 * Map-returning call.
	 */
	public Map getModelProjectVarMap() throws ServiceException,
			RemoteException {
		try {
			Object result = ref.invoke(this, $method_getModelProjectVarMap_133,
					(Object[]) null, -6197808757791968332L);
			return (Map) result;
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
	 * Variable[] reply, cast inside the try.
	 */
	public Variable[] getModelTarget() throws ServiceException,
			RemoteException {
		try {
			Object result = ref.invoke(this, $method_getModelTarget_134,
					(Object[]) null, -5480018002530428221L);
			return (Variable[]) result;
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
	 * ContentInterface reply. addModelTarget is the stream-taking writer.
	 */
	public ContentInterface getModelTargetAsStream() throws ServiceException,
			RemoteException {
		try {
			Object result = ref.invoke(this, $method_getModelTargetAsStream_135,
					(Object[]) null, 2079298310300108234L);
			return (ContentInterface) result;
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
	 * String reply.
	 */
	public String getModelTemplateName() throws ServiceException,
			RemoteException {
		try {
			Object result = ref.invoke(this, $method_getModelTemplateName_136,
					(Object[]) null, 1407803963507238139L);
			return (String) result;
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
	 * String reply. setModelTool forwards the setter.
	 */
	public String getModelTool() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getModelTool_137,
					(Object[]) null, 4430262513379038140L);
			return (String) result;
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
	 * String reply.
	 */
	public String getModelTypeDisplayName() throws ServiceException,
			RemoteException {
		try {
			Object result = ref.invoke(this, $method_getModelTypeDisplayName_138,
					(Object[]) null, -632906224797770008L);
			return (String) result;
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
	 * String reply.
	 */
	public String getModeler() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getModeler_139,
					(Object[]) null, 4420399015583848720L);
			return (String) result;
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
	 * Date reply; it is a copy once deserialized.
	 */
	public Date getModifyDate() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getModifyDate_140,
					(Object[]) null, -6340275859991883193L);
			return (Date) result;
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
	 * Only RemoteException is declared. setName has the same narrow exception set.
	 */
	public String getName() throws RemoteException {
		try {
			Object result = ref.invoke(this, $method_getName_141,
					(Object[]) null, 6317137956467216454L);
			return (String) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}


    /**
     * Same forward-declaration rule as the earlier groups. The static block near the top has
     * already assigned these, indices 142 to 180, so they must stay without initializers.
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

    /**
     * Stores the reply in a typed local before returning. The cast is inside the try, so a
     * ClassCastException is rethrown by the RuntimeException clause.
     */
    public List getNote() throws ServiceException, RemoteException {
        try {
            Object $result = this.ref.invoke(this, $method_getNote_142, null, 5211786214878768372L);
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
     * String reply. getNote returns the List form.
     */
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

    /**
     * List reply. setObjectProperties and the addObjectProperty overloads are the writers.
     */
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

    /**
     * The reply is cast to java.net.URI, which is serializable, so the caller receives its own
     * copy.
     */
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
     * Only RemoteException is declared, while setOwner also declares and rethrows
     * ServiceException.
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

    /**
     * FolderInterface reply. getParents returns a List and getParentPath a String.
     */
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

    /**
     * String argument in, String out. getPath(String) and getPaths(String) take the same kind of
     * argument.
     */
    public String getParentPath(String pathType) throws ServiceException, RemoteException {
        try {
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

    /**
     * List reply.
     */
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
     * No-argument getPath, field _150, from FolderInterface. It declares only RemoteException.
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
     * String-taking getPath, field _151, from MetadataInterface. It also declares
     * ServiceException, so its catch list differs from the no-argument overload.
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
     * IllegalStateException is unchecked and is rethrown by the RuntimeException clause; the reply
     * is cast to PathUrl.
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

    /**
     * String argument in, List out.
     */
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

    /**
     * Sends an identity and a permission and casts the reply to PermissionInterface. setPermission
     * forwards the same pair of types.
     */
    public PermissionInterface getPermission(IdentityInterface identity, PermissionInterface permission) throws ServiceException, RemoteException {
        try {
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
     * One-argument getPermissions, field _155.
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

    /**
     * Identity plus String[], field _156. The array is serialized, so its contents are fixed at
     * the moment of the call.
     */
    public List getPermissions(IdentityInterface identity, String[] permissionNames) throws ServiceException, RemoteException {
        try {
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

    /**
     * List reply.
     */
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

    /**
     * The reply is cast to PropertyGroupInterface. setPrimaryPropertyGroup forwards the setter.
     */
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
     * String in, ProcessorInterface out. addProcessorInterface is the writer.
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

    /**
     * Single prompt reply. getPrompts returns a List.
     */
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

    /**
     * List reply.
     */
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
     * The throws clause lists RemoteException before ServiceException. Only catch order affects
     * behaviour, and it matches the other methods.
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

    /**
     * The reply is cast to PropertyBagInterface. updateFromBag sends a bag back.
     */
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

    /**
     * List reply.
     */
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

    /**
     * Only RemoteException is declared.
     */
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

    /**
     * Date reply. setPublishedDate forwards the setter, and isPublished is a separate boolean
     * query.
     */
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

    /**
     * String reply.
     */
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

    /**
     * List reply.
     */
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

    /**
     * Only RemoteException is declared, while getReposKey also declares ServiceException.
     */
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

    /**
     * String reply.
     */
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

    /**
     * Only RemoteException is declared. setRepository forwards the setter.
     */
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

    /**
     * Returns the reply as Object with no cast, so no ClassCastException can arise here; the
     * caller must cast.
     */
    public Object getRepositoryEntity() throws RemoteException {
        try {
            Object $result = this.ref.invoke(this, $method_getRepositoryEntity_172, null, 7600504658432399519L);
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

    /**
     * Only RemoteException is declared.
     */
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

    /**
     * The reply is cast to ResourceInterface.
     */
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

    /**
     * List reply.
     */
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
     * The reply is cast to MMContentInterface. addScoreCode returns ContentInterface, and
     * setScorecode takes a String.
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

    /**
     * String reply.
     */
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

    /**
     * List reply.
     */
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

    /**
     * String reply.
     */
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

    /**
     * Unboxes the Integer reply inside the try. Only RemoteException is declared, so a null reply
     * would raise NullPointerException, rethrown through the RuntimeException clause.
     */
    public int getState() throws RemoteException {
        try {
            Object $result = this.ref.invoke(this, $method_getState_180, null, 905183520575560769L);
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



    // remote methods bound to cached Methods

    private static Method $method_getSubfolder_181;
    /**
     * Fields up to index 217, filled by the static block above. No initializer may be added, for
     * the ordering reason noted on the earlier groups.
     */
    private static Method $method_getSubfolders_182;
    private static Method $method_getSubfolders_183;
    private static Method $method_getTextAttachment_184;
    private static Method $method_getTextFile_185;
    private static Method $method_getTotalNumberOfItems_186;
    private static Method $method_getTrackingId_187;
    private static Method $method_getType_188;
    private static Method $method_getTypeDescriptor_189;
    private static Method $method_getUsageVersion_190;
    private static Method $method_getUsedByPrototypes_191;
    private static Method $method_getUserDocument_192;
    private static Method $method_getUserProperties_193;
    private static Method $method_getUsingPrototype_194;
    private static Method $method_getVersion_195;
    private static Method $method_hasDuplicate_196;
    private static Method $method_hasDuplicateSubfolder_197;
    private static Method $method_insertChild_198;
    private static Method $method_isAuthorized_199;
    private static Method $method_isChallenger_200;
    private static Method $method_isChampion_201;
    private static Method $method_isCompatible_202;
    private static Method $method_isComplete_203;
    private static Method $method_isDeleted_204;
    private static Method $method_isDestroyed_205;
    private static Method $method_isEmpty_206;
    private static Method $method_isItemNameUnique_207;
    private static Method $method_isLoggingEnabled_208;
    private static Method $method_isObjectAlive_209;
    private static Method $method_isPublished_210;
    private static Method $method_isReadCompatible_211;
    private static Method $method_logMessage_212;
    private static Method $method_makeSubfolder_213;
    private static Method $method_makeSubfolder_214;
    private static Method $method_mapModelVarToProjectVar_215;
    private static Method $method_mapNameToFilesystem_216;
    private static Method $method_mapUrlToFilesystem_217;

    /**
     * From here the reply is held in a local declared before the try and cast after it. A
     * ClassCastException from that cast is thrown outside the try and skips the catch clauses,
     * which would have rethrown it unchanged anyway.
     */
    public FolderInterface getSubfolder(String name) throws ServiceException, RemoteException {
        Object result;

        try {
            result = ref.invoke(this, $method_getSubfolder_181, new Object[] { name }, 311806701885225692L);
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (ServiceException serviceException) {
            throw serviceException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }

        // Reached only when invoke returned normally, since every catch clause throws. That is
        // what lets the compiler treat result as definitely assigned.
        return (FolderInterface) result;
    }

    /**
     * No-argument getSubfolders, field _182, from FolderInterface.
     */
    public List getSubfolders() throws ServiceException, RemoteException {
        Object result;

        try {
            result = ref.invoke(this, $method_getSubfolders_182, null, -137746283044323391L);
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (ServiceException serviceException) {
            throw serviceException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }

        return (List) result;
    }

    /**
     * Boolean getSubfolders, field _183, from MMFolderInterface. The flag is boxed to a shared
     * Boolean constant before sending.
     */
    public List getSubfolders(boolean flag) throws ServiceException, RemoteException {
        Object result;

        try {
            result = ref.invoke(this, $method_getSubfolders_183, new Object[] { flag ? Boolean.TRUE : Boolean.FALSE }, -4451292950316998623L);
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (ServiceException serviceException) {
            throw serviceException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }

        return (List) result;
    }

    /**
     * Declares FileNotFoundException and UnsupportedEncodingException, each with its own clause so
     * both reach the caller unwrapped. The reply is cast to Reader.
     */
    public Reader getTextAttachment(String name)
            throws ServiceException, FileNotFoundException, UnsupportedEncodingException, RemoteException {
        Object result;

        try {
            result = ref.invoke(this, $method_getTextAttachment_184, new Object[] { name }, 7208091939597851572L);
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (ServiceException serviceException) {
            throw serviceException;
        } catch (FileNotFoundException fileNotFoundException) {
            throw fileNotFoundException;
        } catch (UnsupportedEncodingException unsupportedEncodingException) {
            throw unsupportedEncodingException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }

        return (Reader) result;
    }

    /**
     * Same exception set as getTextAttachment. It returns a Reader, the text counterpart of
     * getBinaryFile's InputStream.
     */
    public Reader getTextFile(String name) throws ServiceException, FileNotFoundException, UnsupportedEncodingException, RemoteException {
        Object result;

        try {
            result = ref.invoke(this, $method_getTextFile_185, new Object[] { name }, 7376027017139659472L);
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (ServiceException serviceException) {
            throw serviceException;
        } catch (FileNotFoundException fileNotFoundException) {
            throw fileNotFoundException;
        } catch (UnsupportedEncodingException unsupportedEncodingException) {
            throw unsupportedEncodingException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }

        return (Reader) result;
    }

    /**
     * Unboxes the Integer reply after the try, so a null reply raises NullPointerException outside
     * the catch clauses.
     */
    public int getTotalNumberOfItems() throws ServiceException, RemoteException {
        Object result;

        try {
            result = ref.invoke(this, $method_getTotalNumberOfItems_186, null, -7302201203350212350L);
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (ServiceException serviceException) {
            throw serviceException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }

        return ((Integer) result).intValue();
    }

    /**
     * int reply, unboxed after the try. Only RemoteException is declared.
     */
    public int getTrackingId() throws RemoteException {
        Object result;

        try {
            result = ref.invoke(this, $method_getTrackingId_187, null, -525969323502907592L);
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }

        return ((Integer) result).intValue();
    }

    /**
     * String reply.
     */
    public String getType() throws RemoteException {
        Object result;

        try {
            result = ref.invoke(this, $method_getType_188, null, 6339767745089472097L);
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }

        return (String) result;
    }

    /**
     * The reply is cast to TypeDescriptorInterface.
     */
    public TypeDescriptorInterface getTypeDescriptor() throws ServiceException, RemoteException {
        Object result;

        try {
            result = ref.invoke(this, $method_getTypeDescriptor_189, null, -976193137741915495L);
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (ServiceException serviceException) {
            throw serviceException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }

        return (TypeDescriptorInterface) result;
    }

    /**
     * The reply is cast to UsageVersion. Only RemoteException is declared.
     */
    public UsageVersion getUsageVersion() throws RemoteException {
        Object result;

        try {
            result = ref.invoke(this, $method_getUsageVersion_190, null, 2479627007455517193L);
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }

        return (UsageVersion) result;
    }

    /**
     * List reply.
     */
    public List getUsedByPrototypes() throws ServiceException, RemoteException {
        Object result;

        try {
            result = ref.invoke(this, $method_getUsedByPrototypes_191, null, -871703469105856936L);
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (ServiceException serviceException) {
            throw serviceException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }

        return (List) result;
    }

    /**
     * Name in, ContentInterface out.
     */
    public ContentInterface getUserDocument(String name) throws ServiceException, RemoteException {
        Object result;

        try {
            result = ref.invoke(this, $method_getUserDocument_192, new Object[] { name }, 8708045658166172302L);
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (ServiceException serviceException) {
            throw serviceException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }

        return (ContentInterface) result;
    }

    /**
     * Map reply. setUserProperties forwards the setter.
     */
    public Map getUserProperties() throws ServiceException, RemoteException {
        Object result;

        try {
            result = ref.invoke(this, $method_getUserProperties_193, null, -3820836364472106488L);
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (ServiceException serviceException) {
            throw serviceException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }

        return (Map) result;
    }

    /**
     * MetadataInterface reply. setUsingPrototype forwards the setter.
     */
    public MetadataInterface getUsingPrototype() throws ServiceException, RemoteException {
        Object result;

        try {
            result = ref.invoke(this, $method_getUsingPrototype_194, null, 5007665736335369826L);
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (ServiceException serviceException) {
            throw serviceException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }

        return (MetadataInterface) result;
    }

    /**
     * Version string in, MetadataInterface out. findParentVersion is a different operation with a
     * VersionInterface result.
     */
    public MetadataInterface getVersion(String version) throws ServiceException, RemoteException {
        Object result;

        try {
            result = ref.invoke(this, $method_getVersion_195, new Object[] { version }, -7387317183264214761L);
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (ServiceException serviceException) {
            throw serviceException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }

        return (MetadataInterface) result;
    }

    /**
     * Sends two strings and unboxes the Boolean reply after the try; a null reply would throw
     * NullPointerException there.
     */
    public boolean hasDuplicate(String name, String type) throws ServiceException, RemoteException {
        Object result;

        try {
            result = ref.invoke(this, $method_hasDuplicate_196, new Object[] { name, type }, -2389882877093995115L);
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (ServiceException serviceException) {
            throw serviceException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }

        return ((Boolean) result).booleanValue();
    }

    /**
     * One string; the Boolean reply is unboxed after the try.
     */
    public boolean hasDuplicateSubfolder(String name) throws ServiceException, RemoteException {
        Object result;

        try {
            result = ref.invoke(this, $method_hasDuplicateSubfolder_197, new Object[] { name }, -5634004295841982079L);
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (ServiceException serviceException) {
            throw serviceException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }

        return ((Boolean) result).booleanValue();
    }

    /**
     * Boxes the index with new Integer and returns nothing. Unlike its neighbours it has no result
     * variable.
     */
    public void insertChild(PublicObjectInterface child, int index) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_insertChild_198, new Object[] { child, new Integer(index) }, -1596181210257402746L);
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (ServiceException serviceException) {
            throw serviceException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }

    }

    /**
     * Permission string in, Boolean reply unboxed.
     */
    public boolean isAuthorized(String permission) throws ServiceException, RemoteException {
        Object result;

        try {
            result = ref.invoke(this, $method_isAuthorized_199, new Object[] { permission }, -7458754144697034750L);
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (ServiceException serviceException) {
            throw serviceException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }

        return ((Boolean) result).booleanValue();
    }

    /**
     * Boolean reply. isChampion is the sibling query.
     */
    public boolean isChallenger() throws ServiceException, RemoteException {
        Object result;

        try {
            result = ref.invoke(this, $method_isChallenger_200, null, 8816455020977366726L);
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (ServiceException serviceException) {
            throw serviceException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }

        return ((Boolean) result).booleanValue();
    }

    /**
     * Boolean reply.
     */
    public boolean isChampion() throws ServiceException, RemoteException {
        Object result;

        try {
            result = ref.invoke(this, $method_isChampion_201, null, 16720221959079269L);
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (ServiceException serviceException) {
            throw serviceException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }

        return ((Boolean) result).booleanValue();
    }

    /**
     * Only RemoteException is declared. isReadCompatible has the same shape.
     */
    public boolean isCompatible() throws RemoteException {
        Object result;

        try {
            result = ref.invoke(this, $method_isCompatible_202, null, 4396838762240044315L);
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }

        return ((Boolean) result).booleanValue();
    }

    /**
     * Boolean reply.
     */
    public boolean isComplete() throws ServiceException, RemoteException {
        Object result;

        try {
            result = ref.invoke(this, $method_isComplete_203, null, -1556684322884218357L);
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (ServiceException serviceException) {
            throw serviceException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }

        return ((Boolean) result).booleanValue();
    }

    /**
     * Only RemoteException is declared.
     */
    public boolean isDeleted() throws RemoteException {
        Object result;

        try {
            result = ref.invoke(this, $method_isDeleted_204, null, 8099807911319441201L);
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }

        return ((Boolean) result).booleanValue();
    }

    /**
     * Only RemoteException is declared. destroy is the related operation.
     */
    public boolean isDestroyed() throws RemoteException {
        Object result;

        try {
            result = ref.invoke(this, $method_isDestroyed_205, null, -1148092397092838689L);
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }

        return ((Boolean) result).booleanValue();
    }

    /**
     * Boolean reply. getTotalNumberOfItems returns a count through another call.
     */
    public boolean isEmpty() throws ServiceException, RemoteException {
        Object result;

        try {
            result = ref.invoke(this, $method_isEmpty_206, null, 9136275027625107786L);
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (ServiceException serviceException) {
            throw serviceException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }

        return ((Boolean) result).booleanValue();
    }

    /**
     * Item in, Boolean reply.
     */
    public boolean isItemNameUnique(MetadataInterface item) throws ServiceException, RemoteException {
        Object result;

        try {
            result = ref.invoke(this, $method_isItemNameUnique_207, new Object[] { item }, -3120174108419834345L);
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (ServiceException serviceException) {
            throw serviceException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }

        return ((Boolean) result).booleanValue();
    }

    /**
     * Boxes the int level with new Integer and sends it with the category. The Boolean reply is
     * unboxed after the try.
     */
    public boolean isLoggingEnabled(int level, String category) throws RemoteException {
        Object result;

        try {
            result = ref.invoke(this, $method_isLoggingEnabled_208, new Object[] { new Integer(level), category }, 2969419144513885340L);
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }

        return ((Boolean) result).booleanValue();
    }

    /**
     * Boolean reply.
     */
    public boolean isObjectAlive() throws ServiceException, RemoteException {
        Object result;

        try {
            result = ref.invoke(this, $method_isObjectAlive_209, null, 8154455009868232890L);
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (ServiceException serviceException) {
            throw serviceException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }

        return ((Boolean) result).booleanValue();
    }

    /**
     * Boolean reply.
     */
    public boolean isPublished() throws ServiceException, RemoteException {
        Object result;

        try {
            result = ref.invoke(this, $method_isPublished_210, null, 7687117702155801302L);
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (ServiceException serviceException) {
            throw serviceException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }

        return ((Boolean) result).booleanValue();
    }

    /**
     * Only RemoteException is declared.
     */
    public boolean isReadCompatible() throws RemoteException {
        Object result;

        try {
            result = ref.invoke(this, $method_isReadCompatible_211, null, -5239268838906397000L);
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }

        return ((Boolean) result).booleanValue();
    }

    /**
     * Sends level, category, message and Throwable in that order. The Throwable is serialized with
     * its cause chain and stack trace, so a non-serializable cause makes marshalling fail with a
     * RemoteException.
     */
    public void logMessage(int level, String category, String message, Throwable throwable) throws RemoteException {
        try {
            ref.invoke(this, $method_logMessage_212, new Object[] { new Integer(level), category, message, throwable }, 906756488655417102L);
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }

    }

    /**
     * One-string makeSubfolder, field _213, returning a FolderInterface.
     */
    public FolderInterface makeSubfolder(String name) throws ServiceException, RemoteException {
        Object result;

        try {
            result = ref.invoke(this, $method_makeSubfolder_213, new Object[] { name }, -1592719522784438389L);
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (ServiceException serviceException) {
            throw serviceException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }

        return (FolderInterface) result;
    }

    /**
     * Two-string makeSubfolder, field _214. The strings are sent in parameter order.
     */
    public FolderInterface makeSubfolder(String name, String description) throws ServiceException, RemoteException {
        Object result;

        try {
            result = ref.invoke(this, $method_makeSubfolder_214, new Object[] { name, description }, 9205646082851431090L);
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (ServiceException serviceException) {
            throw serviceException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }

        return (FolderInterface) result;
    }

    /**
     * Map reply.
     */
    public Map mapModelVarToProjectVar() throws ServiceException, RemoteException {
        Object result;

        try {
            result = ref.invoke(this, $method_mapModelVarToProjectVar_215, null, 6800026891525885894L);
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (ServiceException serviceException) {
            throw serviceException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }

        return (Map) result;
    }

    /**
     * Boxes the int type with new Integer. IllegalArgumentException is unchecked and goes through
     * the RuntimeException clause; there is no ServiceException clause.
     */
    public String mapNameToFilesystem(int type, String name, String suffix) throws IllegalArgumentException, RemoteException {
        Object result;

        try {
            result = ref.invoke(this, $method_mapNameToFilesystem_216, new Object[] { new Integer(type), name, suffix }, -2603739859729675193L);
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }

        return (String) result;
    }

    /**
     * Same argument shape as mapNameToFilesystem, but it also declares and rethrows
     * ServiceException.
     */
    public String mapUrlToFilesystem(int type, String url, String suffix) throws ServiceException, IllegalArgumentException, RemoteException {
        Object result;

        try {
            result = ref.invoke(this, $method_mapUrlToFilesystem_217, new Object[] { new Integer(type), url, suffix }, 6144668774629123352L);
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (ServiceException serviceException) {
            throw serviceException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }

        return (String) result;
    }


	/**
	 * Fields up to index 253, assigned by the static block above. Keep them without initializers,
	 * for the same ordering reason as the other late groups.
	 */
	private static Method $method_modelHasValidInput_218;
	private static Method $method_modelHasValidOutput_219;
	private static Method $method_moveMembersOnOverflow_220;
	private static Method $method_moveTo_221;
	private static Method $method_newChild_222;
	private static Method $method_newServiceObject_223;
	private static Method $method_refresh_224;
	private static Method $method_refreshModelMeta_225;
	private static Method $method_removeAccessControl_226;
	private static Method $method_removeAssociation_227;
	private static Method $method_removeChild_228;
	private static Method $method_removeDocument_229;
	private static Method $method_removeExtension_230;
	private static Method $method_removeGroup_231;
	private static Method $method_removeImplementor_232;
	private static Method $method_removeItem_233;
	private static Method $method_removeKeyword_234;
	private static Method $method_removeObjectProperty_235;
	private static Method $method_removePermissions_236;
	private static Method $method_removePrompt_237;
	private static Method $method_removePropertySet_238;
	private static Method $method_removeResponsibleParty_239;
	private static Method $method_removeSubfolder_240;
	private static Method $method_removeUsedByPrototype_241;
	private static Method $method_removeUserAttribute_242;
	private static Method $method_rollback_243;
	private static Method $method_setAttribute_244;
	private static Method $method_setAttributes_245;
	private static Method $method_setContentCreateDate_246;
	private static Method $method_setContentModifyDate_247;
	private static Method $method_setCopyFrom_248;
	private static Method $method_setDeleted_249;
	private static Method $method_setDescription_250;
	private static Method $method_setDocuments_251;
	private static Method $method_setExtensions_252;
	private static Method $method_setFolderType_253;

	/**
	 * Sends the project and unboxes the Boolean reply inside the try.
	 */
	public boolean modelHasValidInput(ProjectInterface project)
			throws InformationException, ServiceException, RemoteException {
		try {
			Object result = this.ref.invoke(this, $method_modelHasValidInput_218, new Object[] { project },
					-1748630082606849767L);
			return ((Boolean) result).booleanValue();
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
	 * Output counterpart of modelHasValidInput, with the same argument and reply handling.
	 */
	public boolean modelHasValidOutput(ProjectInterface project)
			throws InformationException, ServiceException, RemoteException {
		try {
			Object result = this.ref.invoke(this, $method_modelHasValidOutput_219, new Object[] { project },
					8651113894612504808L);
			return ((Boolean) result).booleanValue();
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
	 * No arguments, Boolean reply.
	 */
	public boolean moveMembersOnOverflow() throws ServiceException, RemoteException {
		try {
			Object result = this.ref.invoke(this, $method_moveMembersOnOverflow_220, null, -3017997695512880933L);
			return ((Boolean) result).booleanValue();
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
	 * The explicit return after invoke changes nothing, since the void method would return there
	 * anyway.
	 */
	public void moveTo(FolderInterface folder) throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_moveTo_221, new Object[] { folder }, 7580459055171175779L);
			return;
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
	 * Name and type strings in, PublicObjectInterface out.
	 */
	public PublicObjectInterface newChild(String name, String type)
			throws ServiceException, RemoteException {
		try {
			Object result = this.ref.invoke(this, $method_newChild_222, new Object[] { name, type },
					-8642708394687445570L);
			return (PublicObjectInterface) result;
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
	 * Returns the reply uncast as Object.
	 */
	public Object newServiceObject() throws ServiceException, RemoteException {
		try {
			Object result = this.ref.invoke(this, $method_newServiceObject_223, null, -1437652691020425890L);
			return result;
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
	 * No arguments, no result.
	 */
	public void refresh() throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_refresh_224, null, -1839555486148286050L);
			return;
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
	 * No arguments, no result.
	 */
	public void refreshModelMeta() throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_refreshModelMeta_225, null, -3857884837210301388L);
			return;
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
	 * Counterpart of addAccessControl, with the same parameter type.
	 */
	public void removeAccessControl(AccessControlEntryInterface entry)
			throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_removeAccessControl_226, new Object[] { entry },
					-1862049023385373997L);
			return;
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
	 * Counterpart of addAssociation.
	 */
	public void removeAssociation(MetadataInterface metadata)
			throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_removeAssociation_227, new Object[] { metadata },
					-8758338492709473604L);
			return;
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
	 * Counterpart of addChild. insertChild adds at an index.
	 */
	public void removeChild(PublicObjectInterface child)
			throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_removeChild_228, new Object[] { child },
					-8864067691836523255L);
			return;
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
	 * Counterpart of addDocument.
	 */
	public void removeDocument(DocumentInterface document) throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_removeDocument_229, new Object[] { document },
					-626157738803042824L);
			return;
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
	 * Takes a single name string, unlike the three strings that addExtension sends.
	 */
	public void removeExtension(String name) throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_removeExtension_230, new Object[] { name }, -2243322018182452874L);
			return;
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
	 * Counterpart of addGroup.
	 */
	public void removeGroup(GroupInterface group) throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_removeGroup_231, new Object[] { group },
					-3683212088916611931L);
			return;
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
	 * Counterpart of addImplementor.
	 */
	public void removeImplementor(SoftwareComponentInterface component)
			throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_removeImplementor_232, new Object[] { component },
					-4242807329324674108L);
			return;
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
	 * Counterpart of addItem.
	 */
	public void removeItem(MetadataInterface item)
			throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_removeItem_233, new Object[] { item },
					6453807741325920756L);
			return;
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
	 * Only RemoteException is declared, while addKeyword also declares ServiceException.
	 */
	public void removeKeyword(String keyword) throws RemoteException {
		try {
			this.ref.invoke(this, $method_removeKeyword_234, new Object[] { keyword }, -2945422562335956220L);
			return;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Counterpart of the one-object addObjectProperty overload; the stub has no four-string
	 * removal.
	 */
	public void removeObjectProperty(PropertyInterface property)
			throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_removeObjectProperty_235, new Object[] { property },
					8562020026125038827L);
			return;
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
	 * Counterpart of addPermissions; both lists are sent in order.
	 */
	public void removePermissions(List firstList, List secondList) throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_removePermissions_236, new Object[] { firstList, secondList },
					-1430451686368349931L);
			return;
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
	 * Counterpart of addPrompt.
	 */
	public void removePrompt(BaseOMRPromptInterface prompt)
			throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_removePrompt_237, new Object[] { prompt },
					4878571439251676625L);
			return;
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
	 * Counterpart of addPropertySet.
	 */
	public void removePropertySet(PropertySetInterface propertySet)
			throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_removePropertySet_238, new Object[] { propertySet },
					-1762761268643204279L);
			return;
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
	 * Counterpart of addResponsibleParty.
	 */
	public void removeResponsibleParty(Responsibility responsibility)
			throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_removeResponsibleParty_239, new Object[] { responsibility },
					4830765569045425021L);
			return;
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
	 * Name-based like deleteSubfolder, but with a different Method and long, so it is a separate
	 * remote operation.
	 */
	public void removeSubfolder(String name) throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_removeSubfolder_240, new Object[] { name }, -740700155480035133L);
			return;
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
	 * Counterpart of addUsedByPrototype.
	 */
	public void removeUsedByPrototype(MetadataInterface prototype)
			throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_removeUsedByPrototype_241, new Object[] { prototype },
					-4720865520760467769L);
			return;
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
	 * One attribute name. setMMUserAttributes sends a whole map instead.
	 */
	public void removeUserAttribute(String name) throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_removeUserAttribute_242, new Object[] { name }, 8882137528149707820L);
			return;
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
	 * No arguments. See commit and startTransaction.
	 */
	public void rollback() throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_rollback_243, null, -2202008398766919932L);
			return;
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
	 * Two strings in parameter order.
	 */
	public void setAttribute(String name, String value)
			throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_setAttribute_244, new Object[] { name, value },
					-2458388572954640062L);
			return;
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
	 * Sends the whole map in one call.
	 */
	public void setAttributes(Map attributes) throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_setAttributes_245, new Object[] { attributes }, 8200640145628384533L);
			return;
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
	 * Sends a Date. It is serialized, so later changes to the caller's Date do not reach the
	 * server.
	 */
	public void setContentCreateDate(Date date) throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_setContentCreateDate_246, new Object[] { date }, -3026614709938785542L);
			return;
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
	 * Same as setContentCreateDate, for the modify date.
	 */
	public void setContentModifyDate(Date date) throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_setContentModifyDate_247, new Object[] { date }, -5147168707197780719L);
			return;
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
	 * Sends an AnalyticalModelInterface. If it is a stub like this one, RMI passes the reference
	 * rather than a copy.
	 */
	public void setCopyFrom(AnalyticalModelInterface model)
			throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_setCopyFrom_248, new Object[] { model },
					-5580636247050860919L);
			return;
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
	 * Only RemoteException is declared.
	 */
	public void setDeleted() throws RemoteException {
		try {
			this.ref.invoke(this, $method_setDeleted_249, null, -5004225688189518098L);
			return;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Only RemoteException is declared.
	 */
	public void setDescription(String description) throws RemoteException {
		try {
			this.ref.invoke(this, $method_setDescription_250, new Object[] { description }, 1187524813690193809L);
			return;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * List in.
	 */
	public void setDocuments(List documents) throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_setDocuments_251, new Object[] { documents }, 4887713659993296414L);
			return;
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
	 * List in.
	 */
	public void setExtensions(List extensions) throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_setExtensions_252, new Object[] { extensions }, -8569115626697169622L);
			return;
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
	 * String in.
	 */
	public void setFolderType(String folderType) throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_setFolderType_253, new Object[] { folderType }, -7787676360753664499L);
			return;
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
	 * The last group of late-declared fields, indices 254 to 290. They are assigned in the static
	 * block and must keep having no initializer.
	 */
	private static Method $method_setGUID_254;
	private static Method $method_setGeneralProperties_255;
	private static Method $method_setGroups_256;
	private static Method $method_setIndicatorDefined_257;
	private static Method $method_setKeywords_258;
	private static Method $method_setMMAttribute_259;
	private static Method $method_setMMAttributes_260;
	private static Method $method_setMMUserAttributes_261;
	private static Method $method_setModelAlgorithm_262;
	private static Method $method_setModelFunction_263;
	private static Method $method_setModelProjectVarMap_264;
	private static Method $method_setModelTool_265;
	private static Method $method_setName_266;
	private static Method $method_setObjectProperties_267;
	private static Method $method_setOwner_268;
	private static Method $method_setPermission_269;
	private static Method $method_setPrimaryPropertyGroup_270;
	private static Method $method_setPrompt_271;
	private static Method $method_setPrompts_272;
	private static Method $method_setProperties_273;
	private static Method $method_setPublishedDate_274;
	private static Method $method_setRemarksList_275;
	private static Method $method_setRepository_276;
	private static Method $method_setScorecode_277;
	private static Method $method_setUserProperties_278;
	private static Method $method_setUsingPrototype_279;
	private static Method $method_startTransaction_280;
	private static Method $method_toByteArray_281;
	private static Method $method_transactionEvent_282;
	private static Method $method_uncheckout_283;
	private static Method $method_update_284;
	private static Method $method_updateFromBag_285;
	private static Method $method_validateModelForProject_286;
	private static Method $method_verifyModelInputVar_287;
	private static Method $method_verifyModelMapping_288;
	private static Method $method_verifyModelOutput_289;
	private static Method $method_version_290;

	/**
	 * IllegalStateException is declared; it is unchecked and passes through the RuntimeException
	 * clause. There is no ServiceException clause.
	 */
	public void setGUID(String guid)
			throws IllegalStateException, RemoteException {

		try {
			this.ref.invoke(this, $method_setGUID_254,
					new Object[] { guid }, -8022097097633271269L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException(
					"undeclared checked exception", e);
		}
	}

	/**
	 * Map in, through the Method looked up on MMMetadataInterface.
	 */
	public void setGeneralProperties(Map properties)
			throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_setGeneralProperties_255,
					new Object[] { properties },
					-2076829255794239846L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException(
					"undeclared checked exception", e);
		}

	}

	/**
	 * List in.
	 */
	public void setGroups(List groups)
			throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_setGroups_256,
					new Object[] { groups }, -9212897321217132214L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException(
					"undeclared checked exception", e);
		}

	}

	/**
	 * String in. getIndicatorDefined declares fewer exceptions.
	 */
	public void setIndicatorDefined(String indicator)
			throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_setIndicatorDefined_257,
					new Object[] { indicator },
					-7479003955409908987L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException(
					"undeclared checked exception", e);
		}

	}

	/**
	 * List in. addKeyword and removeKeyword send one keyword at a time.
	 */
	public void setKeywords(List keywords)
			throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_setKeywords_258,
					new Object[] { keywords }, -1309350114524522354L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException(
					"undeclared checked exception", e);
		}

	}

	/**
	 * Two strings in parameter order.
	 */
	public void setMMAttribute(String name, String value)
			throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_setMMAttribute_259,
					new Object[] { name, value },
					1997335002187127042L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException(
					"undeclared checked exception", e);
		}

	}

	/**
	 * Map in.
	 */
	public void setMMAttributes(Map attributes)
			throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_setMMAttributes_260,
					new Object[] { attributes },
					-3453512166758049412L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException(
					"undeclared checked exception", e);
		}

	}

	/**
	 * Map in.
	 */
	public void setMMUserAttributes(Map attributes)
			throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_setMMUserAttributes_261,
					new Object[] { attributes },
					-6103154828678073158L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException(
					"undeclared checked exception", e);
		}

	}

	/**
	 * String in.
	 */
	public void setModelAlgorithm(String algorithm)
			throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_setModelAlgorithm_262,
					new Object[] { algorithm },
					-7458125299325738408L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException(
					"undeclared checked exception", e);
		}

	}

	/**
	 * String in.
	 */
	public void setModelFunction(String function)
			throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_setModelFunction_263,
					new Object[] { function },
					-808264258430679601L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException(
					"undeclared checked exception", e);
		}

	}

	/**
	 * Map in.
	 */
	public void setModelProjectVarMap(Map varMap)
			throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_setModelProjectVarMap_264,
					new Object[] { varMap },
					3578100104315615462L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException(
					"undeclared checked exception", e);
		}

	}

	/**
	 * String in.
	 */
	public void setModelTool(String tool)
			throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_setModelTool_265,
					new Object[] { tool },
					835629781681201917L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException(
					"undeclared checked exception", e);
		}

	}

	/**
	 * Only RemoteException is declared.
	 */
	public void setName(String name) throws RemoteException {
		try {
			this.ref.invoke(this, $method_setName_266,
					new Object[] { name },
					1344297395548290975L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException(
					"undeclared checked exception", e);
		}

	}

	/**
	 * List in.
	 */
	public void setObjectProperties(List properties)
			throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_setObjectProperties_267,
					new Object[] { properties },
					1537039905971296981L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException(
					"undeclared checked exception", e);
		}

	}

	/**
	 * String in.
	 */
	public void setOwner(String owner)
			throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_setOwner_268,
					new Object[] { owner },
					-5252102759142200383L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException(
					"undeclared checked exception", e);
		}

	}

	/**
	 * Identity and permission, in that order.
	 */
	public void setPermission(IdentityInterface identity,
			PermissionInterface permission) throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_setPermission_269,
					new Object[] { identity, permission },
					3407969378909405818L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException(
					"undeclared checked exception", e);
		}

	}

	/**
	 * Property group in.
	 */
	public void setPrimaryPropertyGroup(PropertyGroupInterface group) throws ServiceException, RemoteException {

		try {
			this.ref.invoke(this, $method_setPrimaryPropertyGroup_270, new Object[] { group }, 6416565585152718577L);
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
	 * One prompt.
	 */
	public void setPrompt(BaseOMRPromptInterface prompt)
			throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_setPrompt_271,
					new Object[] { prompt },
					-3546965409003434592L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException(
					"undeclared checked exception", e);
		}

	}

	/**
	 * List of prompts.
	 */
	public void setPrompts(List prompts)
			throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_setPrompts_272,
					new Object[] { prompts }, -2684518266735598211L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException(
					"undeclared checked exception", e);
		}

	}

	/**
	 * Map in. The throws clause lists RemoteException first.
	 */
	public void setProperties(Map properties)
			throws RemoteException, ServiceException {
		try {
			this.ref.invoke(this, $method_setProperties_273,
					new Object[] { properties },
					-4406590306618415332L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException(
					"undeclared checked exception", e);
		}

	}

	/**
	 * Date in.
	 */
	public void setPublishedDate(Date date)
			throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_setPublishedDate_274,
					new Object[] { date },
					2217682910737367650L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException(
					"undeclared checked exception", e);
		}

	}

	/**
	 * List in.
	 */
	public void setRemarksList(List remarks)
			throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_setRemarksList_275,
					new Object[] { remarks },
					3751382643998809091L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException(
					"undeclared checked exception", e);
		}

	}

	/**
	 * IllegalStateException is declared, and it is unchecked.
	 */
	public void setRepository(RepositoryInterface repository)
			throws IllegalStateException, RemoteException {
		try {
			this.ref.invoke(this, $method_setRepository_276,
					new Object[] { repository },
					-590793409437549854L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException(
					"undeclared checked exception", e);
		}

	}

	/**
	 * String in. addScoreCode sends a reader instead.
	 */
	public void setScorecode(String scorecode)
			throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_setScorecode_277,
					new Object[] { scorecode },
					3309530902329721816L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException(
					"undeclared checked exception", e);
		}

	}

	/**
	 * Map in.
	 */
	public void setUserProperties(Map properties)
			throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_setUserProperties_278,
					new Object[] { properties },
					-2239297007928827940L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException(
					"undeclared checked exception", e);
		}

	}

	/**
	 * MetadataInterface in.
	 */
	public void setUsingPrototype(MetadataInterface prototype)
			throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_setUsingPrototype_279,
					new Object[] { prototype },
					-8365965686737243589L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException(
					"undeclared checked exception", e);
		}

	}

	/**
	 * Returns the reply cast to MetadataInterface.
	 */
	public MetadataInterface startTransaction()
			throws ServiceException, RemoteException {
		try {
			Object result = this.ref
					.invoke(this, $method_startTransaction_280, null,
							-689457942801763159L);

			return (MetadataInterface) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException(
					"undeclared checked exception", e);
		}
	}

	/**
	 * The reply is cast to byte[]. Arrays are serialized, so the caller owns the returned bytes.
	 */
	public byte[] toByteArray() throws RemoteException {
		try {
			Object result = this.ref.invoke(this,
					$method_toByteArray_281, null,
					8118768722891900725L);

			return (byte[]) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException(
					"undeclared checked exception", e);
		}
	}

	/**
	 * Only RemoteException is declared.
	 */
	public void transactionEvent(MetadataInterface transaction)
			throws RemoteException {
		try {
			this.ref.invoke(this, $method_transactionEvent_282,
					new Object[] { transaction },
					8887735454357848532L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException(
					"undeclared checked exception", e);
		}

	}

	/**
	 * No arguments.
	 */
	public void uncheckout() throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_uncheckout_283, null,
					-5716341387863267811L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException(
					"undeclared checked exception", e);
		}

	}

	/**
	 * No arguments.
	 */
	public void update() throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_update_284, null,
					1280084423979775606L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException(
					"undeclared checked exception", e);
		}

	}

	/**
	 * Property bag in.
	 */
	public void updateFromBag(PropertyBagInterface bag)
			throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_updateFromBag_285,
					new Object[] { bag },
					662849026219986492L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException(
					"undeclared checked exception", e);
		}

	}

	/**
	 * Project in; the Boolean reply is unboxed inside the try.
	 */
	public boolean validateModelForProject(ProjectInterface project) throws ServiceException, RemoteException {

		try {
			Object result = this.ref.invoke(this, $method_validateModelForProject_286,
					new Object[] { project }, 1195319193485884770L);

			return ((Boolean) result).booleanValue();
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
	 * Variable[] in, Boolean reply.
	 */
	public boolean verifyModelInputVar(Variable[] variables)
			throws ServiceException, RemoteException {
		try {
			Object result = this.ref.invoke(this,
					$method_verifyModelInputVar_287,
					new Object[] { variables },
					7966484684411519407L);

			return ((Boolean) result).booleanValue();
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException(
					"undeclared checked exception", e);
		}
	}

	/**
	 * Map and Variable[], sent in that order.
	 */
	public boolean verifyModelMapping(Map mapping, Variable[] variables)
			throws ServiceException, RemoteException {
		try {
			Object result = this.ref.invoke(this,
					$method_verifyModelMapping_288,
					new Object[] { mapping, variables },
					8457447379306813099L);

			return ((Boolean) result).booleanValue();
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException(
					"undeclared checked exception", e);
		}
	}

	/**
	 * Variable[] in.
	 */
	public boolean verifyModelOutput(Variable[] variables)
			throws ServiceException, RemoteException {
		try {
			Object result = this.ref.invoke(this,
					$method_verifyModelOutput_289,
					new Object[] { variables },
					5962490190670396840L);

			return ((Boolean) result).booleanValue();
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException(
					"undeclared checked exception", e);
		}
	}

	/**
	 * No arguments; this is the last forwarding method.
	 */
	public void version() throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_version_290, null,
					8832550225779068552L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException(
					"undeclared checked exception", e);
		}
	}
}
