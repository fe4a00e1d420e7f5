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

/**
 * This is a client-side RMI stub: it extends RemoteStub and implements the model, folder and
 * metadata interfaces, so one stub reference can be used as any of them. The class is final and
 * keeps no per-instance state of its own in the fields shown; all method handles are static.
 */
public final class AnalyticalModel_Stub extends RemoteStub implements AnalyticalModelInterface, MMFolderInterface,
        FolderInterface, PublicObjectInterface, MetadataInterface, Remote {
    /**
     * Each field holds one reflective Method handle, resolved once when the class is initialized
     * and shared by all instances. The number after the name is the method's position in a list
     * sorted by character code, so uppercase sorts before lowercase: getGUID is 99 and
     * getGeneralProperties is 100, and getModelTypeDisplayName is 138 before getModeler at 139.
     * Overloads of one name get consecutive numbers.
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
     * This overload pair is told apart only by the second parameter type given in the static
     * initializer. The field names alone do not show which is which.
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
    /**
     * Both addObjectProperty overloads come from MetadataInterface: 24 takes a PropertyInterface
     * and 25 takes four Strings.
     */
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
     * generateScoreCode has six overloads here, 58 to 63. Which one each field holds is fixed only
     * by the parameter list in its lookup.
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
     * The two getChildren handles are the no-argument form and the form taking a String, in that
     * order.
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
        // The lookups run in sequence in one try block. The first method that cannot be found
        // stops the rest, so the fields after it are never assigned. Any name or parameter list in
        // this block that no longer matches its interface stops the class from loading at all.
        try {
            // With no parameter classes, getMethod selects only the zero-argument overload of add.
            // An add taking parameters would need its parameter types listed here.
            $method_add_0 = MetadataInterface.class.getMethod("add");
            $method_addAccessControl_1 = MetadataInterface.class.getMethod("addAccessControl",
                    AccessControlEntryInterface.class);
            // The interface named here is the one searched. Class.getMethod also searches that
            // interface's superinterfaces, so the lookup succeeds whether the method is declared
            // there or inherited. It fails only if no public method with this exact name and
            // parameter list exists along that chain.
            $method_addAssociation_2 = MMFolderInterface.class.getMethod("addAssociation", MetadataInterface.class);
            $method_addAttribute_3 = MetadataInterface.class.getMethod("addAttribute", String.class, String.class);
            $method_addAttributes_4 = MetadataInterface.class.getMethod("addAttributes", Map.class);
            $method_addBinaryAttachment_5 = MMFolderInterface.class.getMethod("addBinaryAttachment",
                    InputStream.class, String.class, Map.class);
            // Primitive parameters must be given as boolean.class. Boolean.class names a different
            // signature and would not match a method declared with a primitive boolean.
            $method_addBinaryFile_6 = MMFolderInterface.class.getMethod("addBinaryFile",
                    InputStream.class, String.class, boolean.class);
            $method_addChild_7 = MutableContainerInterface.class.getMethod("addChild", PublicObjectInterface.class);
            $method_addDocument_8 = MetadataInterface.class.getMethod("addDocument", DocumentInterface.class);
            $method_addExtension_9 = MetadataInterface.class.getMethod("addExtension",
                    String.class, String.class, String.class);
            // Two addFileElement overloads differ only in the second parameter, ReaderAdapter here
            // and InputStream in the next lookup. Numbers 10 and 11 keep them apart.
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
            // addModelInput, addModelOutput and addModelTarget all take a single InputStream. They
            // differ only by name, so each field depends on the name string being right.
            $method_addModelInput_18 = AnalyticalModelInterface.class.getMethod("addModelInput", InputStream.class);
            $method_addModelOutput_19 = AnalyticalModelInterface.class.getMethod("addModelOutput", InputStream.class);
            $method_addModelTarget_20 = AnalyticalModelInterface.class.getMethod("addModelTarget", InputStream.class);
            $method_addModelTextDoc_21 = AnalyticalModelInterface.class.getMethod("addModelTextDoc",
                    ReaderAdapter.class, String.class);
            $method_addNewItem_22 = FolderInterface.class.getMethod("addNewItem", String.class, String.class);
            $method_addNote_23 = MMFolderInterface.class.getMethod("addNote", String.class);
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
            // Six generateScoreCode overloads differ only in parameter lists, numbered 58 to 63.
            // Each field is bound to exactly one of them, so reordering or changing the class
            // arguments here would silently attach a handle to a different overload.
            $method_generateScoreCode_58 = AnalyticalModelInterface.class.getMethod("generateScoreCode",
                    PhysicalTableInterface.class);
            $method_generateScoreCode_59 = AnalyticalModelInterface.class.getMethod("generateScoreCode",
                    PhysicalTableInterface.class, PhysicalTableInterface.class);
            $method_generateScoreCode_60 = AnalyticalModelInterface.class.getMethod("generateScoreCode",
                    PhysicalTableInterface.class, SASLibraryInterface.class);
            $method_generateScoreCode_61 = AnalyticalModelInterface.class.getMethod("generateScoreCode",
                    PhysicalTableInterface.class, Map.class);
            // This overload takes table, map, table, map in that order. It is a separate signature
            // from the three-argument table, map, map form below, and the argument order must
            // match the declaration exactly.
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
            // The index parameter is declared as a primitive int, so it must be looked up with
            // int.class, not Integer.class.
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
            // getItemByClass takes a java.lang.Class as its second argument, which is why
            // Class.class appears as a parameter type.
            $method_getItemByClass_109 = FolderInterface.class.getMethod("getItemByClass", String.class, Class.class);
            $method_getItemByType_110 = FolderInterface.class.getMethod("getItemByType", String.class, String.class);
            // The two getItemSublist overloads share two int parameters. The second adds a
            // trailing String, and 111 and 112 follow that order.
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
            // getMMPath has a no-argument form, 121, and a String form, 122, both on
            // MMFolderInterface.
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
            // Both getPath entries share a name but resolve on different interfaces with different
            // parameter lists. The no-argument form comes from FolderInterface and the String form
            // from MetadataInterface, so they get separate handles.
            $method_getPath_150 = FolderInterface.class.getMethod("getPath");
            $method_getPath_151 = MetadataInterface.class.getMethod("getPath", String.class);
            $method_getPathUrl_152 = PublicObjectInterface.class.getMethod("getPathUrl");
            $method_getPaths_153 = MetadataInterface.class.getMethod("getPaths", String.class);
            // getPermission takes an identity, then a permission, in that order. The setPermission
            // lookup later uses the same pair and must keep the same order.
            $method_getPermission_154 = MetadataInterface.class.getMethod("getPermission",
                    IdentityInterface.class, PermissionInterface.class);
            $method_getPermissions_155 = MetadataInterface.class.getMethod("getPermissions", IdentityInterface.class);
            // Array parameters are matched by their array class, so String[].class finds only a
            // method declared with a String array. A single String or a varargs declaration with
            // another element type would not match.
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
            $method_getSubfolders_182 = FolderInterface.class.getMethod("getSubfolders");
            // The no-argument getSubfolders is resolved on FolderInterface and the boolean form on
            // MMFolderInterface. Both must exist on their own interfaces for initialization to
            // succeed.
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
            // isLoggingEnabled and logMessage both start with a primitive int, so int.class is
            // needed for the match. logMessage also takes a Throwable as its last parameter.
            $method_isLoggingEnabled_208 = MetadataInterface.class.getMethod("isLoggingEnabled", int.class,
                    String.class);
            $method_isObjectAlive_209 = MetadataInterface.class.getMethod("isObjectAlive");
            $method_isPublished_210 = AnalyticalModelInterface.class.getMethod("isPublished");
            $method_isReadCompatible_211 = MetadataInterface.class.getMethod("isReadCompatible");
            $method_logMessage_212 = MetadataInterface.class.getMethod("logMessage", int.class,
                    String.class, String.class, Throwable.class);
            $method_makeSubfolder_213 = FolderInterface.class.getMethod("makeSubfolder", String.class);
            // makeSubfolder has a one-String overload, 213, and a two-String overload, 214.
            $method_makeSubfolder_214 = FolderInterface.class.getMethod("makeSubfolder", String.class, String.class);
            $method_mapModelVarToProjectVar_215 = AnalyticalModelInterface.class.getMethod("mapModelVarToProjectVar");
            // mapNameToFilesystem and mapUrlToFilesystem have the same parameter list, int then
            // two Strings, and differ only by name.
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
            // setCopyFrom takes the model interface itself as its parameter, not
            // MetadataInterface. The lookup must use AnalyticalModelInterface.class for the match.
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
            // The lookup is case-sensitive, so setScorecode must be spelled exactly as declared,
            // with a lowercase c. That differs from addScoreCode and getScoreCode, and sorting by
            // character code is why it falls after setRepository.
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
            // The verify methods take Variable arrays, matched as Variable[].class.
            // verifyModelMapping adds a leading Map, making it a distinct signature.
            $method_verifyModelInputVar_287 = AnalyticalModelInterface.class.getMethod("verifyModelInputVar",
                    Variable[].class);
            $method_verifyModelMapping_288 = AnalyticalModelInterface.class.getMethod("verifyModelMapping",
                    Map.class, Variable[].class);
            $method_verifyModelOutput_289 = AnalyticalModelInterface.class.getMethod("verifyModelOutput",
                    Variable[].class);
            // version is the last entry. The suffixes run without gaps from 0 to 290, so there are
            // 291 handles in all.
            $method_version_290 = MetadataInterface.class.getMethod("version");
        } catch (NoSuchMethodException e) {
            // A failed lookup becomes NoSuchMethodError, an Error rather than a checked exception,
            // because a static initializer cannot throw a checked exception. The JVM wraps it in
            // ExceptionInInitializerError on the first use of the class, and every later attempt
            // to use the class in the same class loader gets NoClassDefFoundError. So one
            // mismatched signature makes the whole stub unusable, not just the one call.
            throw new NoSuchMethodError("stub class initialization failed");
        }
    }
}
