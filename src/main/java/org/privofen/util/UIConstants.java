/*
 * Shared string and integer constants for the web pages: interaction type names, search filter and
 * search box format values, and page ids for the steps of entering a reaction. It also holds
 * reaction side names, database status codes, image format names, request parameter names and
 * dropdown labels. All are compile-time constants, which Java inlines into the classes that use
 * them, so changing a value means recompiling those classes too.
 */
package org.privofen.util;

/**
 * This class holds ui string constants for web pages.
 */
public class UIConstants
{
	public static final String TYPE_BINDING = "binding";
	public static final String TYPE_PHOSPH = "phosphorylation";
	public static final String TYPE_DE_PHOSPH = "de-phosphorylation";
	
	// search filter values
	public static final String SEARCH_SMALL_MOLECULES = "small_molecules";
	/**
	 * Each plain search filter has a mod_ counterpart for the modified form of the same class.
	 */
	public static final String SEARCH_PROTEINS = "proteins";
	public static final String SEARCH_COMPLEXES = "complexes";
	public static final String SEARCH_MOD_SMALL_MOLECULES = "mod_small_molecules";
	public static final String SEARCH_MOD_PROTEINS = "mod_proteins";
	public static final String SEARCH_MOD_COMPLEXES = "mod_complexes";
	public static final String SEARCH_MOD_NAMED_CHEMICALS = "mod_named_chemicals";
	public static final String SEARCH_NAMED_CHEMICALS = "named_chemicals";

	// possible formats for search boxes
	public static final String SEARCH_FORMAT_MINI = "mini"; // keyword search only.
	public static final String SEARCH_FORMAT_WIZARD = "wizard"; // results in outline view when a chemical is found
	public static final String SEARCH_FORMAT_VIEW_ONLY = "view_only"; // the search box is just a link to a search page
	
	// page ids
	public static final int PAGE_ID_SELECT_INTERACTION_TYPE = 0;
	
	/**
	 * Page ids run from 0 to 11 with no gaps and no repeats. Each later step has a default id plus
	 * variants for binding or phosphorylation, or for required and proceeding reactant selection.
	 */
	public static final int PAGE_ID_SELECT_MOLECULE_DEFAULT = 1;
	public static final int PAGE_ID_SELECT_REACTANTS_REQUIRED = 2;
	public static final int PAGE_ID_SELECT_REACTANTS_PROCEED = 3;
	public static final int PAGE_ID_SELECT_SUBSTRATE_REQUIRED = 4;
	public static final int PAGE_ID_SELECT_ENZYME_REQUIRED = 5;

	public static final int PAGE_ID_SPECIFY_REACTION_PARAMETERS_DEFAULT = 6;
	public static final int PAGE_ID_SPECIFY_REACTION_PARAMETERS_BINDING = 7;
	public static final int PAGE_ID_SPECIFY_REACTION_PARAMETERS_PHOSPH = 8;

	public static final int PAGE_ID_CONFIRM_REACTION_DEFAULT = 9;
	public static final int PAGE_ID_CONFIRM_REACTION_BINDING = 10;
	public static final int PAGE_ID_CONFIRM_REACTION_PHOSP = 11;
	
	// for reaction sides
	public static final String REACTION_SIDE_LEFT = "left";
	public static final String REACTION_SIDE_RIGHT = "right";
	public static final String REACTION_SIDE_ENZYME = "enzyme";

	// Database access
	public static final String DBSTATUS = "dbStatus";

	/**
	 * These match the values of the DB_ constants in PropertyManager, so a status compared through
	 * either class gives the same answer.
	 */
	public static final int DB_UNSET = 0;
	public static final int DB_FULLACCESS = 1;
	public static final int DB_READONLY = 2;
	public static final int DB_OFFLINE = 3;
	
	// image formats
	public static final String GIF  = "GIF";
	/**
	 * The JPEG format's value is "JPG", not "JPEG".
	 */
	public static final String JPEG = "JPG";
	public static final String SVG  = "SVG";
	
	// Strings for parameters
	public static final String PENDINGLISTSPID = "stPendingListSpid";
	public static final String SEARCH_ALL_REACTIONS = "searchAllReactions";
	public static final String SEARCH_ALL_MODIFIED_CHEMS = "searchAllModifiedChems";
	public static final String SEARCH_ALL_CHEMS = "searchAllChems";
	public static final String XML_PARAM = "xml";
	public static final String HTML_PARAM = "html";
	public static final String EDIT_PARAM = "edit";
	public static final String CONFIRM_PARAM = "confirm";
	public static final String TASK_PARAM = "task";
	public static final String ALIAS_INDEX_PARAM = "aliasIndex";
	public static final String ALIAS_PARAM = "alias";
	public static final String SPID_PARAM = "spid";
	public static final String NAME_PARAM = "name";
	public static final String DESC_PARAM = "desc";
	public static final String SPEC_MOD_ENTITY_PARAM = "specifyModifiedEntity";
	public static final String VIEW_PARAM = "view";
	public static final String SUBMISSION_REQ_ATTRIB = "sp_submission";
	
	
	// Strings for dropdowns
	public static final String LEVEL_1 = "Level 1: Display primary nodes";
	/**
	 * Dropdown labels are full display sentences, so any code comparing against them must match
	 * the whole text, including the colon.
	 */
	public static final String LEVEL_2 = "Level 2: Display primary and secondary nodes";

	
	
}
