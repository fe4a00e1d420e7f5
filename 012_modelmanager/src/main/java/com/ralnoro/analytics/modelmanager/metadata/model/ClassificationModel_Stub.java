package com.ralnoro.analytics.modelmanager.metadata.model;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.publicobject.PublicObjectInterface;
import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.server.RemoteStub;

/**
 * Callers hold an instance of this class in place of the remote classification model, so they may
 * cast it to any interface listed here. Dropping one breaks those casts even if the remote object
 * still implements it. The class is final, so no subclass can add remote methods to it.
 */
public final class ClassificationModel_Stub extends RemoteStub
  implements ClassificationModelInterface, PredictionModelInterface, AnalyticalModelInterface, MMFolderInterface, FolderInterface, PublicObjectInterface, MetadataInterface, Remote
{
  /**
   * Stubs move between JVMs by serialization, so this value must match the copy of the class on
   * the receiving side. A mismatch makes deserialization fail with InvalidClassException.
   */
  private static final long serialVersionUID = 2L;
  /**
   * Each field holds the Method for one remote operation and is named after it, plus a running
   * suffix from 0 to 297, which makes 298 fields. The fields are static, so every stub instance
   * shares one set. Static fields are not part of the serialized form, so adding or removing one
   * does not change what a stub carries over the wire. None is final or given an initial value
   * here, so each starts out null.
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
  private static Method $method_addFileElement_10;
  /**
   * addFileElement is overloaded, so only the suffix, 10 or 11, tells these two fields apart. The
   * suffix, not the name, is what must stay unique.
   */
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
  /**
   * Second addObjectProperty overload; its neighbour with the same name is 24.
   */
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
  private static Method $method_generateScoreCode_58;
  /**
   * generateScoreCode has six overloads, taking suffixes 58 through 63. The Method in each field
   * carries its own parameter types, and the suffix is the only part of the field name that
   * separates them.
   */
  private static Method $method_generateScoreCode_59;
  private static Method $method_generateScoreCode_60;
  private static Method $method_generateScoreCode_61;
  private static Method $method_generateScoreCode_62;
  private static Method $method_generateScoreCode_63;
  private static Method $method_getAccessControls_64;
  private static Method $method_getAllPropertiesMap_65;
  private static Method $method_getAssessmentDataSummary_66;
  private static Method $method_getAssociatedObjects_67;
  private static Method $method_getAttachmentContent_68;
  private static Method $method_getAttribute_69;
  private static Method $method_getAttributes_70;
  private static Method $method_getAuthorizationUtil_71;
  private static Method $method_getBinaryAttachment_72;
  private static Method $method_getBinaryFile_73;
  private static Method $method_getChildAt_74;
  private static Method $method_getChildCount_75;
  private static Method $method_getChildren_76;
  /**
   * Two getChildren overloads, 76 and 77. The same pattern repeats for getItemSublist (112, 113),
   * getMMPath (124, 125), getPath (153, 154), getPermissions (158, 159), getSubfolders (188, 189)
   * and makeSubfolder (220, 221).
   */
  private static Method $method_getChildren_77;
  private static Method $method_getComparator_78;
  private static Method $method_getContainer_79;
  private static Method $method_getContent_80;
  private static Method $method_getContentCreateDate_81;
  private static Method $method_getContentInfo_82;
  private static Method $method_getContentItems_83;
  private static Method $method_getContentModifyDate_84;
  private static Method $method_getCopyFrom_85;
  private static Method $method_getCreateDate_86;
  private static Method $method_getDefaultPerformanceTable_87;
  private static Method $method_getDefaultScoringTaskInputTable_88;
  private static Method $method_getDefaultScoringTaskOutputTable_89;
  private static Method $method_getDefaultTestTable_90;
  private static Method $method_getDefaultTrainTable_91;
  private static Method $method_getDescription_92;
  private static Method $method_getDocuments_93;
  private static Method $method_getEntityKey_94;
  private static Method $method_getEntityURL_95;
  private static Method $method_getExpirationDate_96;
  private static Method $method_getExtensions_97;
  private static Method $method_getFolderTemplate_98;
  private static Method $method_getFolderType_99;
  private static Method $method_getGUID_100;
  /**
   * getGUID_100 comes before getGeneralProperties_101 because the names are ordered by character
   * code, with capitals before lower case. By the same rule getMMAttribute_122 comes before
   * getModelAlgorithm_127.
   */
  private static Method $method_getGeneralProperties_101;
  private static Method $method_getGroups_102;
  private static Method $method_getHistory_103;
  private static Method $method_getHistoryAsString_104;
  private static Method $method_getIdentifier_105;
  private static Method $method_getIdentities_106;
  private static Method $method_getImplementors_107;
  private static Method $method_getIndicatorDefined_108;
  private static Method $method_getItem_109;
  private static Method $method_getItemByClass_110;
  private static Method $method_getItemByType_111;
  private static Method $method_getItemSublist_112;
  private static Method $method_getItemSublist_113;
  private static Method $method_getItems_114;
  private static Method $method_getItemsByClass_115;
  private static Method $method_getItemsByType_116;
  private static Method $method_getKSDataset_117;
  private static Method $method_getKeywords_118;
  private static Method $method_getLibRef_119;
  private static Method $method_getLiftDataset_120;
  private static Method $method_getLockedBy_121;
  private static Method $method_getMMAttribute_122;
  private static Method $method_getMMAttributes_123;
  private static Method $method_getMMPath_124;
  private static Method $method_getMMPath_125;
  private static Method $method_getMMUserAttributes_126;
  private static Method $method_getModelAlgorithm_127;
  private static Method $method_getModelDocument_128;
  private static Method $method_getModelFunction_129;
  private static Method $method_getModelInput_130;
  private static Method $method_getModelInputAsStream_131;
  private static Method $method_getModelLabel_132;
  private static Method $method_getModelOutput_133;
  private static Method $method_getModelOutputAsStream_134;
  private static Method $method_getModelPostCodeAsStream_135;
  private static Method $method_getModelProjectVarMap_136;
  private static Method $method_getModelTarget_137;
  private static Method $method_getModelTargetAsStream_138;
  private static Method $method_getModelTemplateName_139;
  private static Method $method_getModelTool_140;
  private static Method $method_getModelTypeDisplayName_141;
  private static Method $method_getModeler_142;
  private static Method $method_getModifyDate_143;
  private static Method $method_getName_144;
  private static Method $method_getNote_145;
  private static Method $method_getNoteAsString_146;
  private static Method $method_getObjectProperties_147;
  private static Method $method_getObjectURI_148;
  private static Method $method_getOwner_149;
  private static Method $method_getParent_150;
  private static Method $method_getParentPath_151;
  private static Method $method_getParents_152;
  private static Method $method_getPath_153;
  private static Method $method_getPath_154;
  private static Method $method_getPathUrl_155;
  private static Method $method_getPaths_156;
  private static Method $method_getPermission_157;
  private static Method $method_getPermissions_158;
  private static Method $method_getPermissions_159;
  private static Method $method_getPreviousVersionNames_160;
  private static Method $method_getPrimaryPropertyGroup_161;
  private static Method $method_getProcessorInterface_162;
  private static Method $method_getPrompt_163;
  private static Method $method_getPrompts_164;
  private static Method $method_getProperties_165;
  private static Method $method_getPropertyBag_166;
  private static Method $method_getPropertySets_167;
  private static Method $method_getPropertyTemplateName_168;
  private static Method $method_getPublishedDate_169;
  private static Method $method_getReadableUrl_170;
  private static Method $method_getRemarksList_171;
  private static Method $method_getReposId_172;
  private static Method $method_getReposKey_173;
  private static Method $method_getRepository_174;
  private static Method $method_getRepositoryEntity_175;
  private static Method $method_getRepositoryName_176;
  private static Method $method_getResourceFolder_177;
  private static Method $method_getResponsibleParties_178;
  private static Method $method_getRocDataset_179;
  private static Method $method_getScoreCode_180;
  private static Method $method_getScoreCodeType_181;
  private static Method $method_getScoringTaskInfo_182;
  private static Method $method_getSourceCodeAsString_183;
  private static Method $method_getStatbilityDataset_184;
  private static Method $method_getStatbilityDeviationDataset_185;
  private static Method $method_getState_186;
  private static Method $method_getSubfolder_187;
  private static Method $method_getSubfolders_188;
  private static Method $method_getSubfolders_189;
  private static Method $method_getTarget_190;
  private static Method $method_getTextAttachment_191;
  private static Method $method_getTextFile_192;
  private static Method $method_getTotalNumberOfItems_193;
  private static Method $method_getTrackingId_194;
  private static Method $method_getType_195;
  private static Method $method_getTypeDescriptor_196;
  private static Method $method_getUsageVersion_197;
  private static Method $method_getUsedByPrototypes_198;
  private static Method $method_getUserDocument_199;
  private static Method $method_getUserProperties_200;
  private static Method $method_getUsingPrototype_201;
  private static Method $method_getVersion_202;
  private static Method $method_hasDuplicate_203;
  private static Method $method_hasDuplicateSubfolder_204;
  private static Method $method_insertChild_205;
  private static Method $method_isAuthorized_206;
  private static Method $method_isChallenger_207;
  private static Method $method_isChampion_208;
  private static Method $method_isCompatible_209;
  private static Method $method_isComplete_210;
  private static Method $method_isDeleted_211;
  private static Method $method_isDestroyed_212;
  private static Method $method_isEmpty_213;
  private static Method $method_isItemNameUnique_214;
  private static Method $method_isLoggingEnabled_215;
  private static Method $method_isObjectAlive_216;
  private static Method $method_isPublished_217;
  private static Method $method_isReadCompatible_218;
  private static Method $method_logMessage_219;
  private static Method $method_makeSubfolder_220;
  private static Method $method_makeSubfolder_221;
  private static Method $method_mapModelVarToProjectVar_222;
  private static Method $method_mapNameToFilesystem_223;
  private static Method $method_mapUrlToFilesystem_224;
  private static Method $method_modelHasValidInput_225;
  private static Method $method_modelHasValidOutput_226;
  private static Method $method_moveMembersOnOverflow_227;
  private static Method $method_moveTo_228;
  private static Method $method_newChild_229;
  private static Method $method_newServiceObject_230;
  private static Method $method_refresh_231;
  private static Method $method_refreshModelMeta_232;
  private static Method $method_removeAccessControl_233;
  private static Method $method_removeAssociation_234;
  private static Method $method_removeChild_235;
  private static Method $method_removeDocument_236;
  private static Method $method_removeExtension_237;
  private static Method $method_removeGroup_238;
  private static Method $method_removeImplementor_239;
  private static Method $method_removeItem_240;
  private static Method $method_removeKeyword_241;
  private static Method $method_removeObjectProperty_242;
  private static Method $method_removePermissions_243;
  private static Method $method_removePrompt_244;
  private static Method $method_removePropertySet_245;
  private static Method $method_removeResponsibleParty_246;
  private static Method $method_removeSubfolder_247;
  private static Method $method_removeUsedByPrototype_248;
  private static Method $method_removeUserAttribute_249;
  private static Method $method_rollback_250;
  private static Method $method_setAttribute_251;
  private static Method $method_setAttributes_252;
  private static Method $method_setContentCreateDate_253;
  private static Method $method_setContentModifyDate_254;
  private static Method $method_setCopyFrom_255;
  private static Method $method_setDeleted_256;
  private static Method $method_setDescription_257;
  private static Method $method_setDocuments_258;
  private static Method $method_setExtensions_259;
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
  /**
   * setScorecode keeps its lower-case c. It still falls between setRepository_283 and
   * setUserProperties_285 under the character-code ordering.
   */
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
  /**
   * version sorts last, so its suffix, 297, is one less than the field count. Adding a method in
   * its alphabetical place shifts the suffix of every later field by one, and those fields must be
   * renumbered to keep the sequence unbroken.
   */
  private static Method $method_version_297;
}
