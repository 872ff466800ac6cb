package org.privofen.adapter;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.privofen.bioimport.reaction2.Complex;
import org.privofen.bioimport.reaction2.EnzymaticReaction;
import org.privofen.bioimport.reaction2.ModifiedChemical;
import org.privofen.bioimport.reaction2.Reaction;

/**
 * Collects validation errors in two parallel lists, one of Integer codes and one of formatted
 * messages. Every add appends one entry to each list, so the i-th code belongs to the i-th
 * message.
 */
public class ValidationErrors
{
    private Collection               errorMsgs     = new Vector();
    private Collection               errorCodes    = new Vector();
    /**
     * Created per instance by init(). Keys are the boxed codes declared below, and values are
     * their base message text.
     */
    private HashMap                  map;

    /**
     * Each code is a map key, so every value must be unique. A reused number would make the later
     * map.put in init() replace the earlier message. Declaration order does not matter: 58 to 61
     * sit between 39 and 40.
     */
    public static final int  INVALID_INTERNAL_REFERENCE                  = 0;
    public static final int  AC_DB_EXISTS                                = 1;

    public static final int  MISSING_SUBSTRATE                           = 2;
    public static final int  MISSING_PRODUCT                             = 3;
    public static final int  TOO_MANY_PRODUCTS                           = 4;
    public static final int  TOO_MANY_SUBSTRATES                         = 5;
    public static final int  SUBSTRATES_ON_RIGHT                         = 6;
    public static final int  PRODUCTS_ON_LEFT                            = 7;
    public static final int  ENZYME_NOT_PROTEIN                          = 8;
    public static final int  VMAX_VMAC_EC_NOT_TOGETHER                   = 9;
    public static final int  MISSING_ENTITY_REFERENCE_ATTRIBUTES         = 10;
    public static final int  SPID_DOES_NOT_EXIST                         = 11;
    public static final int  SPID_DOES_NOT_REFERENCE_CHEMICAL            = 12;
    public static final int  INVALID_AC_TOKEN                            = 13;
    public static final int  AC_DOES_NOT_EXIST                           = 14;
    public static final int  AMBIGUOUS_AC                                = 15;
    public static final int  NON_BIOPOLYMER                              = 16;
    public static final int  INVALID_RESIDUE_RANGE                       = 17;
    public static final int  RESIDUE_RANGE_ILLEGAL_CHAR                  = 18;
    public static final int  GENERIC_VALIDATION_ERROR                    = 19;
    public static final int  MODEL_MISSING_REACTION_DATA                 = 20;
    public static final int  MODEL_REACTION_NOT_IN_DATABASE              = 21;
    public static final int  MODEL_REACTION_INVALID_SPID                 = 22;
    public static final int  INVALID_REACTION_IDREF                      = 23;
    public static final int  INVALID_PUB_MED_ID                          = 24;
    public static final int  ZERO_PUB_MED_ID                             = 25;
    public static final int  INVALID_MOL_IDREF                           = 26;
    public static final int CHEM_CONVERSION_COMES_FROM                   = 27;
    public static final int CHEM_CONVERSION_BECOMES                      = 28;
    public static final int CHEM_CONVERSION_INVOLVED_IN                  = 29;
    public static final int CHEM_CONVERSION_INVALID_ORG                  = 30;
    public static final int SPID_ALREADY_EXISTS                          = 31;
    public static final int USER_DOES_NOT_EXIST                          = 32;
    public static final int SPID_DOES_NOT_REFERENCE_MODEL                = 33;
    public static final int PATHWAY_REACTION_NOT_IN_DATABASE             = 34;
    public static final int PATHWAY_REACTION_INVALID_SPID                = 35;    
    public static final int TOTAL_FRACTION					             = 36;
    public static final int LINK_MOLECULE_COMPARTMENT                    = 37;
    public static final int DEF_COMPARTMENT                              = 38;
    public static final int MODEL_REACTION_PARAMETER_DEFINITION          = 39;
    public static final int IDENTITY_COMPARTMENT		                 = 58;
    public static final int DEF_OUTSIDE_COMPARTMENT                      = 59;
    public static final int DEF_INCLUSION_CONTACT_COMPARTMENT            = 60;
    public static final int AT_LEAST_ONE_COMPARTMENT                     = 61;
    public static final int MISSING_MODELCONCENTRATION                   = 40;
    public static final int NO_CONCENTRATION_CHOICE                      = 41;
    public static final int TOO_MUCH_CONCENTRATION_CHOICE                = 42;
    // one catch all type error for bad concentration definitions 
    public static final int DEFINITION_CONCENTRATION                     = 43;
    // the boolean attribute for buffered must be equal in the definition of buffered concentration
    public static final int CONFLICTING_BOOLEAN_BUFFERED                 = 44;
    // the boolean attribute willProvide must be same for fractions & concentration
    public static final int CONFLICTING_BOOLEAN_WILLPROVIDE              = 45;
    // the same chemical is already defined in another model concentration
    public static final int CHEMICAL_ALREADY_DEFINED_MODEL_CONCENTRATION = 46;
    // one model-concentration cannot handle different idrefs
    public static final int MANY_IDREF_DIFFERENT_IN_ONE_MODEL_CONCENTRATION = 47;
    // one model-concentration cannot handle different spids
    public static final int MANY_SPID_DIFFERENT_IN_ONE_MODEL_CONCENTRATION = 48;
    // this chemical is already defined in this location
    public static final int CHEMICAL_LOCATION_ALREADY_DEFINED            = 49;
    // a willModelProvide molecule must have a zero fraction
    public static final int FRACTION_WILLMODELPROVIDE =50;
    // a concentration is missing in the submission
    public static final int MISSING_CONCENTRATION =51;
    // a molecule definition is not compatible with any reaction
    public static final int ONLYCHILD_MOLECULE = 52;
    // a reaction is not well defined
    public static final int MODEL_EXCLUDED_REACTION = 53;
    // spid must point to a small-molecule, a protein, a complex, or a modified-chemical
    public static final int INVALID_MOL_SPID = 54;
    // rate units should be ISEquivalent to sec-1, M-1.sec-1 or M-2.sec-1
    public static final int INVALID_REACTION_RATE_UNIT = 55;
    // invalid namedChemical attribute
    public static final int INVALID_NAMEDCHEMICAL_IDREF = 56;
    // units used for enzimatic parameters are not correct
    public static final int INVALID_ENZYMATIC_REACTION_PARAMETER_UNITS = 57;
    // box definition names must be unique
    public static final int BOXDEF_NOT_UNIQUE = 62;
    // creation date cannot be future
    public static final int CREATION_DATE_IN_FUTURE = 63;
    // box name is invalid
    public static final int INVALID_BOX_NAME = 64;
    // The location specific does not belong to 
    // the box referenced.
    public static final int LOCATION_DOES_NOT_BELONG_TO_BOX = 65;
    // The unit should be a concentration unit
    public static final int NOT_A_CONCENTRATION_UNIT = 66;
    // The storage location is invalid or duplicates were found.
    public static final int INVALID_STORAGE_COORDINATES = 67;
    // Mixtures must have at least on chemical
    public static final int NO_CHEMICALS_IN_MIXTURE = 68;
    // Mixtures must not have any duplicate chemical references
    public static final int DUPLICATE_CHEMICALS_IN_MIXTURE = 69;
    // Spectrum image URL is not valid
    public static final int  INVALID_SPECTRUM_IMAGE_URL  = 70;

    // at least one mixture must exist in an Experiment
    public static final int INVALID_MIXTURE_IN_EXPERIMENT = 71;
    // an Experiment must contain a valid NMR construct
    public static final int INVALID_NMR_CONSTRUCT_IN_EXPERIMENT = 72;
    
    public ValidationErrors()
    {
        init();
    }

    /***
     *  Create hashmap of error codes.
     */
    private void init()
    {
        // Every code passed to addError needs an entry here. HashMap.get returns null for a
        // missing key, and string concatenation then makes the stored message begin with "null".
        map = new HashMap();
        map.put(new Integer(INVALID_INTERNAL_REFERENCE), 
                "Molecule references an invalid internal reference or a circular reference has been created");
        map.put(new Integer(AC_DB_EXISTS), 
                "The accession code/database pair is already in the database");
        map.put(new Integer(MISSING_SUBSTRATE),
                "Enzymatic reaction must contain a substrate on left side of reaction");
        map.put(new Integer(MISSING_PRODUCT),
                "Enzymatic reaction must contain a product on right side of reaction");
        map.put(new Integer(TOO_MANY_PRODUCTS), 
                "Enzymatic reaction can only specify one product on the right side of reaction");
        map.put(new Integer(TOO_MANY_SUBSTRATES), 
                "Enzymatic reaction can only specify one substrate on the left side of reaction");
        map.put(new Integer(SUBSTRATES_ON_RIGHT),
                "Enzymatic reaction cannot have a substrate on the right side of reaction");
        map.put(new Integer(PRODUCTS_ON_LEFT),
                "Enzymatic reaction cannot have a product on the left side of reaction");
        map.put(new Integer(ENZYME_NOT_PROTEIN), 
                "Enzymatic reaction references an enzyme which is not a protein");
        map.put(new Integer(VMAX_VMAC_EC_NOT_TOGETHER),
                "Enzymatic reaction specifies only one of VMax or VMax_EnzymeConcentration. You must enter both parameters. If you have only one value, consider if you should not enter Kp instead.");
        map.put(new Integer(MISSING_ENTITY_REFERENCE_ATTRIBUTES),
                "Valid entity reference must have a spid, (ac [, organism]) or idref attribute");
        map.put(new Integer(SPID_DOES_NOT_EXIST),
                "Entity reference includes a SPID which does not exist in the database");
        map.put(new Integer(SPID_DOES_NOT_REFERENCE_CHEMICAL),
                "Entity references a SPID which is not a Chemical");
        map.put(new Integer(INVALID_AC_TOKEN),
                "Entity references an invalid AC attribute.  AC references must use the format:  'Database:AC'");
        map.put(new Integer(AC_DOES_NOT_EXIST),
                "Molecule references an Accession Code which does not exist in database");
        map.put(new Integer(AMBIGUOUS_AC),
                "Molecule references an ambiguous Accession Code.  The Database:Accession Code you specified points " +
                "to two (or more) molecules.  To eliminate ambiguity, specify the organism attribute");
        map.put(new Integer(NON_BIOPOLYMER),
                "Molecule specifies interaction sites for a non-Biopolymer. Referenced molecule is not a biopolymer");
        map.put(new Integer(INVALID_RESIDUE_RANGE),
                "Molecule references an invalid residue range.  Residue ranges must be of the form:  MIN-MAX, [MIN-MAX]");
        map.put(new Integer(RESIDUE_RANGE_ILLEGAL_CHAR),
                "Molecule reference an invalid residue range that contains non-numeric data.  Residue ranges must be " +
                "of the form:  MIN-MAX, [MIN-MAX]");
        map.put(new Integer(GENERIC_VALIDATION_ERROR), "An Error has occured");
        map.put(new Integer(MODEL_MISSING_REACTION_DATA),
                "Model Reaction must have a SPID or an IDREF");
        map.put(new Integer(MODEL_REACTION_NOT_IN_DATABASE),
                "Model Reaction references a SPID which does not exist in the database");
        map.put(new Integer(MODEL_REACTION_INVALID_SPID),
                "Model Reaction references a SPID, but the SPID does not " +
                "point to a reaction or enzymatic reaction object");
        map.put(new Integer(INVALID_REACTION_IDREF),
                "Model Reaction references an idref, but the idRef does not point " +
                "to either a reaction or an enzymatic-reaction");
        map.put(new Integer(INVALID_PUB_MED_ID),
                "Invalid PubMed ID");
        map.put(new Integer(ZERO_PUB_MED_ID),
                "PubMed ID must be greater than 0");
        map.put(new Integer(INVALID_MOL_IDREF),
            "Idref must point to a small-molecule, a protein, a complex, or a modified-chemical");
        map.put(new Integer(CHEM_CONVERSION_COMES_FROM),
        	"The Chemical could not be converted because the source object is derived " +
        	"from another chemical.  Check the 'Comes From' Data via the View Chemical Details Page.");
        map.put(new Integer(CHEM_CONVERSION_BECOMES),
             "The Chemical could not be converted because the source object becomes another chemical.  " +
             "Check the 'Becomes' Data via the View Chemical Details Page.");
        map.put(new Integer(CHEM_CONVERSION_INVOLVED_IN),
         "The Chemical could not be converted because the source object is referenced by a Reaction or " +
         "Enzymatic Reaction.  Check the 'Involved In' Data via the View Chemical Details Page.");
        map.put(new Integer(CHEM_CONVERSION_INVALID_ORG),
				"The Chemical could not be converted because the Organism " + 
				"species you specified is not currently in the database.  Please check the species name again.");
        map.put(new Integer(SPID_ALREADY_EXISTS), 
            "The Specified SPID already exists in the database.  SPIDs must be unique.");
        map.put(new Integer(USER_DOES_NOT_EXIST), 
        	"Username does not exist in the database");        
        map.put(new Integer(SPID_DOES_NOT_REFERENCE_MODEL), 
    	"Model Deletion Task given a spid that does not reference a Model.");        
        map.put(new Integer(PATHWAY_REACTION_NOT_IN_DATABASE),
                "Pathway Reaction references a SPID which does not exist in the database");
        map.put(new Integer(PATHWAY_REACTION_INVALID_SPID),
                "Pathway Reaction references a SPID, but the SPID does not " +
                "point to a reaction or enzymatic reaction object");
        map.put(new Integer(TOTAL_FRACTION),
        		"The total concentration fraction of one molecule is not egal to 100 in the model");
        map.put(new Integer(LINK_MOLECULE_COMPARTMENT),
				"The molecule has a local concentration refering to an undefined compartment in the model");
        map.put(new Integer(DEF_COMPARTMENT),
				"The compartment is not defined in the model");
        map.put(new Integer(AT_LEAST_ONE_COMPARTMENT),
				"There should be at least one Default compartment in the model");
        map.put(new Integer(IDENTITY_COMPARTMENT),
		"two compartments have the same name or id");
        map.put(new Integer(DEF_OUTSIDE_COMPARTMENT),
		"compartment inclusion hierarchy is not valid");
        map.put(new Integer(DEF_INCLUSION_CONTACT_COMPARTMENT),
		"compartment inclusions and contacts do not match");
        map.put(new Integer(MODEL_REACTION_PARAMETER_DEFINITION),
        		"The kinetic parameters of the reactions are not defined in the model");
        map.put(new Integer(MISSING_MODELCONCENTRATION),
        		"There miss one or more model concentration in the model");
        map.put(new Integer(NO_CONCENTRATION_CHOICE),
        "The concentrations are not defined in the model");
        map.put(new Integer(TOO_MUCH_CONCENTRATION_CHOICE),
		"incompatible type, only one choice in Concentration_choice," +
		" the old version or new version in the model");
        map.put(new Integer(DEFINITION_CONCENTRATION),
		"A problem was encountered with a concentration definition in a model");
        map.put(new Integer(CONFLICTING_BOOLEAN_BUFFERED),
		"Incompatible boolean type for the definition of buffered concentration in a model");
        map.put(new Integer(CONFLICTING_BOOLEAN_WILLPROVIDE),
		"ModelWillProvide attribute (isMWP) must be consistent between " +
		"total concentration and fractions");
        map.put(new Integer(CHEMICAL_ALREADY_DEFINED_MODEL_CONCENTRATION),
		"this chemical is already defined in another model-concentration, so there is a conflict");
        map.put(new Integer(MANY_IDREF_DIFFERENT_IN_ONE_MODEL_CONCENTRATION),
		"different chemical are defined in the same model-concentration");
        map.put(new Integer(MANY_SPID_DIFFERENT_IN_ONE_MODEL_CONCENTRATION),
		"different chemicals are defined in the same model-concentration");
        map.put(new Integer(CHEMICAL_LOCATION_ALREADY_DEFINED),
		"this location is already defined for this chemical");
        map.put(new Integer(FRACTION_WILLMODELPROVIDE),
		"If the molecule is willModelprovide then its fraction must be egal to zero");
        map.put(new Integer(MISSING_CONCENTRATION),
		"The submission is lacking one or more molecule concentrations and cannot be submitted.");
        map.put(new Integer(ONLYCHILD_MOLECULE),
		"Definition of Molecule not compatible with any reaction or enzymatic reaction");
        map.put(new Integer(MODEL_EXCLUDED_REACTION),
        "Excluded reaction not well defined");
        map.put(new Integer(INVALID_MOL_SPID),
		"spid must point to a small-molecule, a protein, a complex, or a modified-chemical");
        map.put(new Integer(INVALID_NAMEDCHEMICAL_IDREF),
		"");
        map.put(new Integer(INVALID_REACTION_RATE_UNIT),
		"first order reaction rates units should be ISEquivalent to sec-1, second order to M-1.sec-1 and third order to M-2.sec-1");
        map.put(new Integer(INVALID_ENZYMATIC_REACTION_PARAMETER_UNITS),
		"Units used for enzimatic parameters are not correct");
        // This text ends with ": " so that the detail string appended by addError reads as the
        // name that is not unique.
        map.put(new Integer(BOXDEF_NOT_UNIQUE),
		"Box definition names must be unique within a given submission file. This name is not unique: "); 
        map.put(new Integer(CREATION_DATE_IN_FUTURE),
		"Creation date cannot be a future date."); 
        map.put(new Integer(INVALID_BOX_NAME),
		"Box name invalid"); 
        map.put(new Integer(LOCATION_DOES_NOT_BELONG_TO_BOX),
		"The location specific does not belong to the box referenced."); 
        map.put(new Integer(NOT_A_CONCENTRATION_UNIT),
		"The unit should be a concentration unit."); 
        map.put(new Integer(INVALID_STORAGE_COORDINATES),
		"The storage location is invalid or duplicates were found."); 
        map.put(new Integer(NO_CHEMICALS_IN_MIXTURE),
		"Mixtures must contain at least one chemical"); 
        map.put(new Integer(DUPLICATE_CHEMICALS_IN_MIXTURE),
		"Mixtures must not contain duplicate chemical references"); 
        map.put(new Integer(INVALID_SPECTRUM_IMAGE_URL),
		"URL for spectrum image is not valid"); 
        map.put(new Integer(INVALID_MIXTURE_IN_EXPERIMENT),
	    "This experiment does not contain a valid mixture");
        map.put(new Integer(INVALID_NMR_CONSTRUCT_IN_EXPERIMENT),
	    "This experiment does not contain a valid nmr construct");
    }

    /***
     *  Add an error to the collection.  The errorMsg is found via
     *  the errorCode.  The additionalDetails field should be used
     *  to add context to the error message.
     *
     *  @param errorCode the code to use to find the error msg
     *  @param additionalDetails used to add more specific details about the error
     */

    public void addError(int errorCode, String additionalDetails)
    {
        // A new Integer instance still finds its entry, because HashMap compares keys with equals
        // and hashCode, which Integer bases on the int value.
        Integer code = new Integer(errorCode);
        // The code and message are appended in the same call, keeping both lists the same size and
        // order. Nothing is deduplicated, so the same code added twice is recorded twice.
        errorCodes.add(code);
        // The message format is the base text, then " -->  ", then the details. For example,
        // addError(ZERO_PUB_MED_ID, "0") stores "PubMed ID must be greater than 0 -->  0". A null
        // details string appears as "null".
        errorMsgs.add(map.get(code) + " -->  " + additionalDetails);
    }

    /***
     *  Add an error to the collection.  The errorMsg is found via
     *  the errorCode.  No additional details are added to error msg.
     *
     *  @param errorCode the code to use to find the error msg
     */

    public void addError(int errorCode)
    {
        // Uses a fixed placeholder, so every message still has text after the " -->  " separator.
        addError(errorCode, "No additional details available");
    }

    /***
     *  Add an error to the collection.  The errorMsg is found via
     *  the errorCode.  The spid object is used to add more details
     *  about the error.
     *
     *  @param errorCode the error code
     *  @param spid the string representing the referenced spid 
     */

    public void addErrorWithSpid(int errorCode, String spid)
    {
        // add spid value to additional details
        String additionalDetails = "Referenced Spid:  " + spid;
        // The spid goes in after a "Referenced Spid:  " label. A null spid appears as "null"
        // rather than failing.
        addError(errorCode, additionalDetails);
    }


    /***
     *  Add an error to the collection.  The errorMsg is found via
     *  the errorCode.  An AC is used to add more details about the
     *  error.
     *
     *  @param errorCode the code to use to find the error msg
     *  @param ac the string representing an accession code 
     */

    public void addErrorWithAC(int errorCode, String ac)
    {
        // add ac value to additional details
        String additionalDetails = "AC:  " + ac;
        // The accession code goes in after an "AC:  " label. A null value appears as "null".
        addError(errorCode, additionalDetails);
    }

    /***
     *  Add an error to the collection.  The errorMsg is found via
     *  the errorCode.  It includes the database and accession values
     *  as additional details also.
     *
     *  @param errorCode the error code to use to find the error msg
     *  @param db,       either the ec number or database
     *  @param ac,       the accession code
     */

    public void addErrorWithDBAC(int errorCode, String db, String ac)
    {
        // add db,ac to the additional details
        String additionalDetails = "Database:  " + db +
                                   ", AC:  " + ac;
        // Produces details such as "Database:  D, AC:  A", with db first even when it holds an EC
        // number.
        addError(errorCode, additionalDetails);
    }

    /***
     *  Add an error to the collection.  The errorMsg is found via
     *  the errorCode.  Includes the database, ac and organism
     *  as additional details also.
     *
     *  @param errorCode the error code to use to find the error msg
     *  @param db,       either the ec number or database
     *  @param ac,       the accession code
     *  @param organism  the organism
     */

    public void addErrorWithDBACOrg(int errorCode, String db, String ac, String organism)
    {
        // add db,ac,organism to the additional details
        String additionalDetails = "Database:  " + db +
                                   ", AC:  " + ac + ", org: " + organism;
        // Same layout as addErrorWithDBAC, with ", org: " and the organism added at the end.
        addError(errorCode, additionalDetails);
    }




    /***
     *  Add an error to the collection.  The errorMsg is found via
     *  the errorCode.  The userName is used to add more details about the
     *  error.
     *
     *  @param errorCode the error code
     *  @param userName  the string representing the referenced username 
     */

    public void addErrorWithUserName(int errorCode, String userName)
    {
        // add user name to additional details
        String additionalDetails = "User Name:  " + userName;
        // The user name goes in after a "User Name:  " label.
        addError(errorCode, additionalDetails);
    }

    /***
     *  Add an error to the collection.  The errorMsg is found via
     *  the errorCode.  The database, ac, name, spid and idRef are
     *  added as additional details.
     *
     *  @param errorCode the code to use to find the error msg
     *  @param db        the database
     *  @param ac        the accession code
     *  @param spid      the spid
     *  @param idRef     the idref
     *  @param name      the name
     */

    public void addErrorWithFullDetails(int errorCode, String db, String ac, 
                                        String spid, String idRef, String name)
    {
        // The text order differs from the parameter order: name comes before spid and idRef. The
        // details start with two spaces, so they follow the separator with extra spacing.
        String additionalDetails = "  Database:  " + db +
                                   ", AC:  " + ac + ", Name:  " + name +
                                   ", Spid:  " + spid +
                                   ", IDRef:  " + idRef;
        addError(errorCode, additionalDetails);
    }


    /***
     *  Add an error to the collection.  The errorMsg is found via
     *  the errorCode.  The parent object is used to add more details
     *  about the error.
     *
     *  @param errorCode the error code
     *  @param parent the invalid reference was found in the parent object 
     */

    public void addErrorWithParent(int errorCode, Object parent)
    {
        // If parent is null or none of the four types below, instanceof is false for every branch.
        // Only the " Error is contained in:  " prefix is recorded then, with no name.
        StringBuffer temp = new StringBuffer();
        temp.append(" Error is contained in:  ");

        if (parent instanceof Complex)
        {
            Complex complex = (Complex) parent;
            temp.append(" Complex:  " + complex.getName());
        }
        else if (parent instanceof ModifiedChemical)
        {
            ModifiedChemical mChemical = (ModifiedChemical) parent;
            temp.append(" Modified Chemical:  " + mChemical.getName());
        }
        else if (parent instanceof Reaction)
        {
            // The branches are tried in order, so an object that is both a Reaction and an
            // EnzymaticReaction is reported under the Reaction label.
            Reaction reaction = (Reaction) parent;
            temp.append(" Reaction:  " + reaction.getSpid());
        }
        else if (parent instanceof EnzymaticReaction)
        {
            EnzymaticReaction erxn = (EnzymaticReaction) parent;
            temp.append(" Enzymatic Reaction:  " + erxn.getSpid());
        }

        addError(errorCode, temp.toString());
    }

    /***
     *  Return the collection of error messages.
     *
     *  @return Collection contains errors detected in the validation phase,
     *   the collection is empty if no errors were detected during the
     *   validation process.
     */

    public Collection getErrors()
    {
        // Returns the internal list, not a copy. Changes made through it alter this object,
        // including what hasErrors() reports.
        return errorMsgs;
    }


    /***
     *  Return the collection of error codes.
     *
     *  @return Collection contains error codes detected in the validation phase,
     *   the collection is empty if no errors were detected during the
     *   validation process.
     */

    public Collection getErrorCodes()
    {
        // Returns the internal list, not a copy. Changing this list without changing the message
        // list in step breaks the pairing between codes and messages.
        return errorCodes;
    }


    /***
     *  Returns true if any errors are found.
     *
     *  @return boolean true if errors exist
     */

    public boolean hasErrors()
    {
        // Checks only the message list. Because every add fills both lists, this agrees with the
        // code list as long as neither list is changed from outside.
        return (!errorMsgs.isEmpty());
    }


    public String toString()
    {
        StringBuffer msgs = new StringBuffer();
        Iterator iter;

        // errorMsgs is set at construction and never reassigned in this class. In practice the
        // empty case is what leads to "No Errors Found.".
        if (errorMsgs != null && errorMsgs.size() > 0)
        {
            iter = errorMsgs.iterator();

            while (iter.hasNext())
            {
                msgs.append((String) iter.next());

                // Adds a newline only between entries, so the result has no trailing newline. A
                // single error gives just its message.
                if (iter.hasNext())
                    msgs.append("\n");
            }
        }
        else
            msgs.append("No Errors Found.");


        return msgs.toString();

    }


    /**
     * Logs every message at error level first, then every code at info level in a second pass. The
     * two passes use the same order, but a code's line is not next to its message.
     */
    public void error(Logger log4j)
    {
        Iterator iter;
        if (errorMsgs != null && errorMsgs.size() > 0)
        {
            iter = errorMsgs.iterator();

            while (iter.hasNext())
            {
                // The cast to String holds because addError only ever appends concatenated
                // strings.
                log4j.error((String) iter.next());
            }

            iter = errorCodes.iterator();
            while (iter.hasNext())
            {
                Integer code = (Integer) iter.next();
                log4j.info("error code is : " + code);
            }
        }
        else
        {
        	// With no errors, a single info line is logged and nothing goes out at error level.
        	log4j.info("No validation errors found.");
        }
    }


}
