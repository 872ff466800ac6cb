package org.privofen.task.xml;

import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

import org.privofen.adapter.ValidationErrors;
import org.privofen.bioimport.reaction2.Molecule;
import org.privofen.database.EntityManager;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.datamodel.BioPolymer;
import org.privofen.datamodel.PrivoFenEntity;
import org.privofen.model.XDebug;
import org.privofen.util.PrivoFenTimer;

/**
 * @link org.privofen.task.xml.TCoreTasks
 */
public class TCoreValidate {

    private EntityManager em;

    private ValidationErrors errors;

    private String acPart;
    private String dbPart;

    // PrivoFenTimers for tracking how long lookups are taking
    private PrivoFenTimer stACDBLookup = new PrivoFenTimer(false);
    private PrivoFenTimer stSPIDLookup = new PrivoFenTimer(false);

    private XDebug xdebug;

    private int totalACDBLookups;
    private int totalSPIDLookups;

    public TCoreValidate(EntityManager em, ValidationErrors errors) {
        super();
        this.em = em;
        this.errors = errors;

        xdebug = new XDebug();
    }

    public TCoreValidate(EntityManager em, ValidationErrors errors, XDebug xd) {
        super();
        this.em = em;
        this.errors = errors;
        this.xdebug = xd;
    }

    /**
     * Given a Molecule in an SPML file, it will verify that the Molecule
     * actually exists in the database and will set the spid to the result
     * of the lookup
     * 
     * @param molecule
     */
    public void validateMolecule(Molecule molecule) throws PrivoFenDatabaseException {
        Vector list = new Vector();
        list.add(molecule);
        validateMolecules(list.elements());
    }

    /**
     * Given an Enumeration of Molecules, it will verify that the Molecule
     * actually exists in the database and will set the spid to the result
     * of the lookup
     * 
     * @param mols
     */
    public void validateMolecules(Enumeration mols) throws PrivoFenDatabaseException {
        while (mols.hasMoreElements()) {

            Molecule m = (Molecule) mols.nextElement();
            String spid = m.getSpid();
            // The spid written back is whatever validation returns, which is null when the
            // reference cannot be resolved or an idRef is present.
            String idRef = TCoreTasks.getID(m.getIdref());
            // Fills the acPart and dbPart fields that the next call reads, so this must run first
            // for each molecule.
            parseACToken(m.getAc());

            // call validator
            m.setSpid(validateChemicalReference(spid, idRef, acPart, dbPart, m.getOrganism()));

            // Runs after the spid was replaced, so the BioPolymer check sees the resolved spid.
            if (m.getInteraction_site() != null) {
                validateInteractionSite(m);
            }
        }
    }

    /**
     * Validates a reference, given a spid, idRef, accession/db and organism
     * 
     * @param spid
     * @param idRef
     * @param acDb
     * @param organism
     * @param clazz
     * @throws PrivoFenDatabaseException
     */
    public String validateReference(String spid, String idRef, String acDb, String organism, Class clazz)
            throws PrivoFenDatabaseException {
        parseACToken(acDb);
        return validateReference(spid, idRef, acPart, dbPart, organism, clazz);
    }

    /**
     * Validates a Chemical reference, given a spid, idRef, accession/db and
     * organism
     * 
     * @param spid
     * @param idRef
     * @param acDb
     * @param organism
     * @throws PrivoFenDatabaseException
     */
    public String validateChemicalReference(String spid, String idRef, String acDb, String organism)
            throws PrivoFenDatabaseException {
        parseACToken(acDb);
        return validateChemicalReference(spid, idRef, acPart, dbPart, organism);
    }

    /**
     * Validates a reference given a spid, idRef, accession, database and
     * organism
     * 
     * @param spid
     * @param idRef
     * @param ac
     * @param db
     * @param organism
     * @param clazz
     * @throws PrivoFenDatabaseException
     */
    public String validateReference(String spid, String idRef, String ac, String db, String organism, Class clazz)
            throws PrivoFenDatabaseException {

        // if none are there, then fail, set error
        if (spid == null && idRef == null && ac == null) {
            errors.addError(ValidationErrors.MISSING_ENTITY_REFERENCE_ATTRIBUTES, "error occured with a reference to a "
                    + clazz.getName());
        }

        // An accession takes precedence over a spid, and any non-null idRef skips both lookups and
        // returns null.
        if (idRef == null && ac != null) {
            return validateACReference(ac, db, organism);
        } else if (idRef == null && spid != null) {
            stSPIDLookup.begin();

            Object obj = em.lookupBySpid(spid);

            stSPIDLookup.pause();

            // A missing entity (11) or one of the wrong class (12) is only recorded; the given
            // spid is still returned.
            validateReference(((PrivoFenEntity) obj), spid, clazz);

            // increment lookup count
            totalSPIDLookups++;

            return spid;
        }

        return null;
    }

    /**
     * Used to handle chemical lookups
     * 
     * @param spid
     * @param idRef
     * @param ac
     * @param db
     * @param organism
     * @throws PrivoFenDatabaseException
     */
    public String validateChemicalReference(String spid, String idRef, String ac, String db, String organism)
            throws PrivoFenDatabaseException {
        return validateReference(spid, idRef, ac, db, organism, org.privofen.datamodel.Chemical.class);
    }

    /**
     * Validates that an Entity does NOT exist given the Spid
     * 
     * @param spid
     * @throws PrivoFenDatabaseException
     */
    public void validateSPID(String spid) throws PrivoFenDatabaseException {

        // do lookup, pause para stop timer, increment SPID lookups
        stSPIDLookup.begin();
        Object obj = em.lookupBySpid(spid);
        stSPIDLookup.pause();

        if (obj != null) {
            errors.addErrorWithSpid(ValidationErrors.SPID_ALREADY_EXISTS, spid);
        }

        // increment lookup count
        totalSPIDLookups++;
    }

    private void validateReference(PrivoFenEntity obj, String spid, Class clazz) {
        if (obj == null) {
            errors.addErrorWithSpid(ValidationErrors.SPID_DOES_NOT_EXIST, spid);
        } else if (clazz == null || !clazz.isAssignableFrom(obj.getClass())) {
            errors.addErrorWithSpid(ValidationErrors.SPID_DOES_NOT_REFERENCE_CHEMICAL, spid);
        }
    }

    private String validateACReference(String ac, String db, String organism) throws PrivoFenDatabaseException {

        // The lookups below read the acPart and dbPart fields, so with no separate db the combined
        // ac string is split here to fill them; otherwise the given ac and db fill them.
        if (db == null)
            parseACToken(ac);
        else {
            acPart = ac;
            dbPart = db;
        }

        xdebug.logMsg(this, "Validating Molecule with AC: " + ac);
        xdebug.logMsg(this, "Validating Molecule with DB: " + db);
        xdebug.logMsg(this, "Validating Molecule with organism: " + organism);

        // A malformed accession was already reported by parseACToken, so no further error is
        // added.
        if (acPart == null || dbPart == null)
            return null;

        String spid;

        if (organism == null)
            spid = validateACWithoutOrganism(acPart, dbPart);
        else
            spid = validateACWithOrganism(acPart, dbPart, organism);

        return spid;
    }

    /**
     * Expects "db:ac", so "UniProt:P12345" gives dbPart "UniProt" and acPart "P12345". Tokens
     * after the second are ignored, and empty segments are skipped, so ":P12345" leaves acPart
     * null and reports error 13.
     */
    private void parseACToken(String ac) {

        // reset cached values
        dbPart = null;
        acPart = null;

        if (ac != null) {
            StringTokenizer st = new StringTokenizer(ac, ":");

            if (st.hasMoreElements())
                dbPart = (String) st.nextElement();

            if (st.hasMoreElements())
                acPart = (String) st.nextElement();

            if (dbPart == null || acPart == null) {
                errors.addErrorWithAC(ValidationErrors.INVALID_AC_TOKEN, ac);
            }
        }
    }

    private String validateACWithOrganism(String acPart, String dbPart, String organism)
            throws PrivoFenDatabaseException {

        stACDBLookup.begin();

        PrivoFenEntity obj = em.lookupByAC(acPart, dbPart, organism);
        totalACDBLookups++;

        stACDBLookup.pause();

        if (obj == null) {
            errors.addErrorWithDBACOrg(ValidationErrors.AC_DOES_NOT_EXIST, dbPart, acPart, organism);
            return null;
        } else {
            return obj.getSpid();
        }

    }

    private String validateACWithoutOrganism(String acPart, String dbPart) throws PrivoFenDatabaseException {

        Collection objects;

        stACDBLookup.begin();
        objects = em.lookupByACDB(acPart, dbPart);
        totalACDBLookups++;
        stACDBLookup.pause();

        // No match is error 14, exactly one match yields its spid, and several matches are
        // ambiguous and give error 15.
        if (objects == null || objects.size() == 0) {
            errors.addErrorWithDBAC(ValidationErrors.AC_DOES_NOT_EXIST, dbPart, acPart);
            return null;
        } else if (objects.size() <= 1) {

            Iterator i = objects.iterator();
            PrivoFenEntity act = (PrivoFenEntity) i.next();

            return act.getSpid();
        } else {
            errors.addErrorWithDBAC(ValidationErrors.AMBIGUOUS_AC, dbPart, acPart);
            return null;
        }
    }

    /**
     * Validates that the From and To numeric values do not contain non-numeric
     * values and that From is not greater than To
     * 
     * @param m
     */
    private void validateInteractionSite(Molecule m) throws PrivoFenDatabaseException {
        // Type check on the molecule's spid runs before the ranges; an unknown spid adds no error
        // here.
        verifyBiopolymber(m);

        StringTokenizer stComma;
        StringTokenizer stDash;

        String fromStr;
        String toStr;

        Long from;
        Long to;

        fromStr = null;
        toStr = null;
        stComma = new StringTokenizer(m.getInteraction_site(), ",");

        while (stComma.hasMoreTokens()) {
            String str = stComma.nextToken();
            fromStr = "";
            toStr = "";

            stDash = new StringTokenizer(str, "-");

            if (stDash.hasMoreTokens()) {
                fromStr = stDash.nextToken();

                if (stDash.hasMoreTokens()) {
                    toStr = stDash.nextToken();
                } else {
                    toStr = fromStr;
                }
            }

            try {
                from = new Long(fromStr.trim());
                to = new Long(toStr.trim());

                // "10-5" reports error 17, while equal ends such as "7-7" are accepted.
                if (from.compareTo(to) > 0) {
                    String msg = "From:  " + fromStr + " is greater than To:  " + toStr;
                    errors.addError(ValidationErrors.INVALID_RESIDUE_RANGE, msg);
                }
            } catch (NumberFormatException nfe) {
                // Error 18 carries the whole site string, not just the bad segment.
                errors.addError(ValidationErrors.RESIDUE_RANGE_ILLEGAL_CHAR, m.getInteraction_site());
            }
        }

    }

    private void verifyBiopolymber(Molecule m) throws PrivoFenDatabaseException {
        if (m.getSpid() != null) {
            stSPIDLookup.begin();
            PrivoFenEntity entity = (PrivoFenEntity) em.lookupBySpid(m.getSpid());
            stSPIDLookup.pause();

            if (entity != null && !(entity instanceof BioPolymer)) {
                errors.addErrorWithFullDetails(ValidationErrors.NON_BIOPOLYMER, "N/A", m.getAc(),
                        m.getSpid(), "N/A", entity.getName());
            }

            totalSPIDLookups++;
        }
    }

    public int getNumSPIDLookups() {
        return totalSPIDLookups;
    }

    public PrivoFenTimer getTimeSPIDLookups() {
        return stSPIDLookup;
    }

    public int getNumACDBLookups() {
        return totalACDBLookups;
    }

    public PrivoFenTimer getTimeACDBLookups() {
        return stACDBLookup;
    }
}
