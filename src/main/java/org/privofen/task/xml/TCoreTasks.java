/*
 * Static helpers used by the confirm tasks. They cover reflective accessors that read getId,
 * getSpid, getIdref and getName from any generated XML object, ID generation, and SPID resolution.
 * They also convert change logs between the datamodel ChangeLog and the XML Change_log, and build
 * text summaries of reactions and chemical interactions. getSpid is the most involved path: it
 * tries the object's own SPID, then follows its idref recursively, then, for a molecule, searches
 * the database by accession code and organism. Reaction summaries list each side's chemical names,
 * let ATP and ADP accession codes override stored names, and can escape the arrow for XML.
 */
package org.privofen.task.xml;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeSet;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.privofen.bioimport.reaction2.Change_log;
import org.privofen.bioimport.reaction2.Molecule;
import org.privofen.database.EntityManager;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.datamodel.ChangeLog;
import org.privofen.datamodel.Chemical;
import org.privofen.datamodel.EnzymaticReaction;
import org.privofen.datamodel.ExternalReferences;
import org.privofen.datamodel.NamedChemicalInteraction;
import org.privofen.datamodel.Reaction;
import org.privofen.datamodel.PrivoFenEntity;
import org.privofen.model.PrivoFenEntityBean;
import org.privofen.model.XDebug;
import org.privofen.task.TSearchMolecules;
import org.privofen.util.PrivoFenConstants;
import org.privofen.util.PrivoFenTimer;

public class TCoreTasks {

    private static Logger log = Logger.getLogger(TCoreTasks.class);

    /**
     * Values for the escapeXML parameter of getReactionSummary and escapeCharacter.
     */
    public static final boolean ESCAPE_XML = true;
    public static final boolean DO_NOT_ESCAPE = false;
    

    private TCoreTasks() {
        // Static helpers only; not meant to be instantiated.
    }

    public static String getNextID(String prefix, HashMap idMap) {
        // Returns prefix followed by one more than the largest number found after that prefix
        // among the IDs of the map's values, or prefix plus "1" when none match; keys are ignored.
        // With value IDs "r1", "r4" and "m2" and prefix "r", the numbers are {1, 4}, giving "r5".
        // Each value must expose getId, and the text after a matching prefix must parse as an
        // integer, or new Integer throws NumberFormatException.
        StringBuffer sb = new StringBuffer();
        Collection objects;
        Iterator iter;
        TreeSet ts;
        String idRef;
        Integer val;
        int newIndex;
        String curIndex;
        
        objects = idMap.values();
        iter = objects.iterator();

        // The TreeSet keeps the numbers sorted and drops repeats, so last() is the maximum.
        ts = new TreeSet();
        idRef = null;
        curIndex = null;
        
        while(iter.hasNext()){
            idRef = getID(iter.next());
            
            if(idRef.startsWith(prefix)){
               // Because startsWith held, indexOf(prefix) is 0 and this is simply the text after
               // the prefix.
               curIndex = idRef.substring(idRef.indexOf(prefix) + prefix.length());
                ts.add(new Integer(curIndex));
            }
        }
            
        if(!ts.isEmpty()){    
           val = (Integer) ts.last();
           newIndex = val.intValue() + 1;
        }
        else{
           newIndex = 1;
        }
        
        return (sb.append(prefix).append(newIndex).toString());
    }

    public static String getID(Object idRef) {

        // Calls the object's public no-argument getId through reflection, so any generated XML
        // type works without a shared interface. Returns null for a null argument or when the
        // method is missing or cannot be called, logging the error.
        String id = null;
        Method method;

        if (idRef != null) {
            try {
                method = idRef.getClass().getMethod("getId", null);
                id = (String) method.invoke(idRef, null);
            } catch (NoSuchMethodException e) {
                log
                        .error("No getId() method on "
                                + idRef.getClass().getName(), e);
                id = null;
            } catch (IllegalAccessException e) {
                log.error("Couldn't call getId() method on "
                        + idRef.getClass().getName(), (e));
                id = null;
            } catch (java.lang.reflect.InvocationTargetException e) {
                log.error("Couldn't call getId() method on "
                        + idRef.getClass().getName(), (e));
                id = null;
            }
        }
        return id;
    }

    public static String getSpid(Object xmlOject) {

        // Resolves a SPID in three steps. First comes the object's own getSpid value; failing
        // that, the SPID of the object its getIdref points to, found by recursing; failing that,
        // and for an imported Molecule only, a database search by accession code and organism.
        // Returns null for a null argument or when getSpid is missing or not callable, logging at
        // info level.
        String spid = null;
        Method method;

        if (xmlOject != null) {
            try {

                method = xmlOject.getClass().getMethod("getSpid", null);
                spid = (String) method.invoke(xmlOject, null);

                // This has to be separate because we want to know
                // whether or not the SPID is on the object
                // If it is we dont want to lose it in a function call
                if (spid == null) {

                    Object idRef = getIDRef(xmlOject);
                    // Recursion lets a chain of idrefs resolve to the SPID of the first object
                    // along it that has or can find one; the call is made once to test and again
                    // to keep the value.
                    if (idRef != null && getSpid(idRef) != null) {//this is a recursion
                        spid = getSpid(idRef);

                    } else if (xmlOject instanceof org.privofen.bioimport.reaction2.Molecule) {
                        //we check if the xmlObject satisfy the condition
                        //for querying for spid

                        org.privofen.bioimport.reaction2.Molecule molecule =
                                (org.privofen.bioimport.reaction2.Molecule)
                                xmlOject;

                        spid = getSpidFromAcAndOrganism(molecule);

                    }
                }

            } catch (NoSuchMethodException e) {
                log.info(
                        "No getSpid() method on " + xmlOject.getClass().getName(),
                        e);
                spid = null;
            } catch (IllegalAccessException e) {
                log
                        .info(
                                "Couldn't call getSpid() method on "
                                        + xmlOject.getClass().getName(), (e));

                spid = null;
            } catch (java.lang.reflect.InvocationTargetException e) {
                log
                        .info(
                                "Couldn't call getSpid() method on "
                                        + xmlOject.getClass().getName(), (e));

                spid = null;
            }
        }

        return spid;

    }

    private static String getSpidFromAcAndOrganism(Molecule molecule) {

        // Searches small molecules, proteins and complexes, in that order, for the molecule's
        // accession number within its organism. The first hit is kept only if the molecule's name
        // starts with that hit's name. The accession code must contain ':'; the part between the
        // first and second colon is used, so "X:123" searches "ac:123". A search that throws is
        // only logged, and the remaining categories are still searched.
        Vector result = new Vector();
        String organism = molecule.getOrganism();
        String name = molecule.getName();
        String ac = molecule.getAc();
        String base_Number[];
        base_Number = ac.split(":");
        ac = base_Number[1];

        TSearchMolecules tsearch = new TSearchMolecules(
                "ac:" + ac,
                "small_molecules",
                organism,
                0);

        try {
            tsearch.execute(new XDebug());

        } catch (PrivoFenDatabaseException ex) {
            log.info("error when retrieving the spid from ac");
        }

        result.addAll(tsearch.getCurrentList());

        tsearch = new TSearchMolecules(
                "ac:" + ac,
                "proteins",
                organism,
                0);
        try {
            tsearch.execute(new XDebug());
        } catch (PrivoFenDatabaseException ex1) {
            log.info("error when retrieving the spid from ac");
        }
        result.addAll(tsearch.getCurrentList());

        tsearch = new TSearchMolecules(
                "ac:" + ac,
                "complexes",
                organism,
                0);
        try {
            tsearch.execute(new XDebug());
        } catch (PrivoFenDatabaseException ex2) {
            log.info("error when retrieving the spid from ac");
        }
        result.addAll(tsearch.getCurrentList());

        Iterator iterator = result.iterator();
        while (iterator.hasNext()) {
            PrivoFenEntityBean privoFenEntityBean = (PrivoFenEntityBean) iterator.
                    next();
        }

        // Several hits are only logged; the first in search order is the one checked below.
        if (result.size() > 1) {
            log.info("more than one spid for an ac & an organism");
        }

        if (result.isEmpty()) {
            log.info("getting spid from ac failed");
            return null;
        }

        PrivoFenEntityBean chemicalBean = (PrivoFenEntityBean) result.get(0);
        String spid;

        // The prefix test rejects a hit whose name doesn't lead the molecule's name; e.g. the name
        // "glucose 6-phosphate" accepts a hit named "glucose".
        if (name.startsWith(chemicalBean.getName())) {

            spid = chemicalBean.getSpid();

        } else {
            log.info("getting spid from ac failed");
            spid = null;
        }

        return spid;
    }

    private static Object getIDRef(Object xmlOject) {
        // Reads getIdref reflectively and returns the referenced object, or null for a null
        // argument or when the method is missing or not callable.
        Object idRef = null;
        Method method;

        if (xmlOject != null) {
            try {

                method = xmlOject.getClass().getMethod("getIdref", null);
                idRef = method.invoke(xmlOject, null);

            } catch (NoSuchMethodException e) {
                log.info(
                        "No getSpid() method on " + xmlOject.getClass().getName(),
                        e);
                idRef = null;
            } catch (IllegalAccessException e) {
                log
                        .info(
                                "Couldn't call getSpid() method on "
                                        + xmlOject.getClass().getName(), (e));

                idRef = null;
            } catch (java.lang.reflect.InvocationTargetException e) {
                log
                        .info(
                                "Couldn't call getSpid() method on "
                                        + xmlOject.getClass().getName(), (e));

                idRef = null;
            }
        }

        return idRef;

    }

    public static String getName(Object idRef) {

        // Same reflective pattern for getName; confirmMoleculeByTempID relies on it returning null
        // rather than throwing when the idref is absent.
        String name = null;
        Method method;

        if (idRef != null) {
            try {
                method = idRef.getClass().getMethod("getName", null);
                name = (String) method.invoke(idRef, null);
            } catch (NoSuchMethodException e) {
                log.error("No getName() method on "
                        + idRef.getClass().getName(), e);
                name = null;
            } catch (IllegalAccessException e) {
                log.error("Couldn't call getName() method on "
                        + idRef.getClass().getName(), (e));
                name = null;
            } catch (java.lang.reflect.InvocationTargetException e) {
                log.error("Couldn't call getName() method on "
                        + idRef.getClass().getName(), (e));
                name = null;
            }
        }

        return name;

    }

    public static String getSPID(String spid, String idRef, HashMap map) {
        // Chooses the SPID for an XML element: when an idref is present its map entry wins, even
        // over a given spid; otherwise the given spid is returned. For example, spid "S1" with
        // idRef "m3" mapped to "S9" gives "S9", and spid "S1" with a null idRef gives "S1". With
        // both null, the map is queried with a null key.
        if (spid != null && idRef != null) {

            return (String) map.get(idRef);

        } else {
            if (spid != null) {
                return spid;
            } else {
                return (String) map.get(idRef);
            }
        }

    }

    static int lookUpMolecules(Enumeration mols,
            EntityManager entityManager, PrivoFenTimer stSPIDLookup)
            throws PrivoFenDatabaseException {

        // Fills in name and description from the database for each molecule that has a SPID but no
        // idref, and returns how many lookups were made; other molecules are left untouched. The
        // timer, when not null, is begun and paused around just the lookup call.
        Molecule molecule;
        String spid;
        PrivoFenEntity spe;
        int totalSPIDLookups = 0;

        while (mols.hasMoreElements()) {
            molecule = (Molecule) mols.nextElement();

            spid = molecule.getSpid();

            if (spid != null) {

                if (molecule.getIdref() == null) {

                    if (stSPIDLookup != null) stSPIDLookup.begin();
                    spe = (PrivoFenEntity) entityManager.lookupBySpid(spid);
                    if (stSPIDLookup != null) stSPIDLookup.pause();

                    // An existing name is kept, while the description is always replaced with the
                    // entity's.
                    if (molecule.getName() == null) {
                        molecule.setName(spe.getName());
                    }

                    molecule.setDescription(spe.getDescription());

                    totalSPIDLookups++;
                }
            }
        }
        return totalSPIDLookups;
    }

    static int lookUpMolecules(Enumeration mols,
            EntityManager entityManager) throws PrivoFenDatabaseException {
        // Untimed variant, used by lookUpMolecule.
        return lookUpMolecules(mols, entityManager, null);
    }

    static int lookUpMolecule(Molecule molecule,
            EntityManager entityManager) throws PrivoFenDatabaseException {
        // Wraps one molecule in a Vector so the enumeration loop handles it; returns 1 if it was
        // looked up, else 0.
        Vector v = new Vector();
        v.add(molecule);
        return (lookUpMolecules(v.elements(), entityManager));
    }

    public static Change_log newXMLChangeLog(PrivoFenEntity spe) {
        // Converts the entity's ChangeLog into an XML Change_log, copying both dates and the
        // submitter into user_name; returns null when the entity has no change log.
        Change_log changeLog = null;
        ChangeLog sp_cl = spe.getChangeLog();
        if (sp_cl != null) {
            changeLog = new Change_log();
            changeLog.setDateLastModified(sp_cl.getDateLastModified());
            changeLog.setDateSubmitted(sp_cl.getDateSubmitted());
            changeLog.setUser_name(sp_cl.getSubmittedBy());
        }
        return changeLog;
    }

    public static void addChangeLog(PrivoFenEntity spe, Change_log changeLog) {
        // Builds a new ChangeLog from the XML one and attaches it to the entity. Both dates must
        // be non-null, since getTime is called on each, and they are copied into new
        // java.util.Date objects.
        log.debug("addChangeLog for " + spe.getSpid());
        ChangeLog spLog = new ChangeLog();
        spLog.setSubmittedBy(changeLog.getUser_name());
        java.util.Date dateSubmitted = new java.util.Date(changeLog.
                getDateSubmitted().getTime());
        spLog.setDateSubmitted(dateSubmitted);
        java.util.Date dateLastModified = new java.util.Date(changeLog.
                getDateLastModified().getTime());
        spLog.setDateLastModified(dateLastModified);
        spe.setChangeLog(spLog);
    }

    public static void createChangeLog(PrivoFenEntity spe, String userName) {
        // Stamps a new change log with the user and the current time; the two dates come from
        // separate Date constructions and can differ by a millisecond.
        log.debug("createChangeLog for " + spe.getSpid());
        ChangeLog spLog = new ChangeLog();
        spLog.setSubmittedBy(userName);
        spLog.setDateSubmitted(new java.util.Date());
        spLog.setDateLastModified(new java.util.Date());
        spe.setChangeLog(spLog);
    }

    /* Produce API for getting reaction representation */
    public static String getReactionSummary(Reaction reaction) {
        return getReactionSummary(reaction, ESCAPE_XML);
    }

    /* Reaction summary as plain text, without XML escaping */
    public static String getTextReactionSummary(Reaction reaction) {
        return getReactionSummary(reaction, DO_NOT_ESCAPE);
    }

    /**
     * With escaping, left A and B and right C give "A + B  &lt;...&gt; C ". Without it, the arrow
     * stays as "<...>".
     */
    public static String getReactionSummary(Reaction reaction, boolean escapeXML) {

        StringBuffer text;
        Collection col;

        // 256 is only the starting capacity; longer summaries grow the buffer.
        text = new StringBuffer(256);

        col = reaction.getLeft();
        text.append(getComponents(col));

        text.append(" ");
        text.append(escapeCharacter('<', escapeXML));
        text.append("...");
        text.append(escapeCharacter('>', escapeXML));
        text.append(" ");

        col = reaction.getRight();
        text.append(getComponents(col));

        return text.toString();

    }

    public static String getNamedChemicalInteractionSummary(
            NamedChemicalInteraction nci) {
        // Source name, interaction type and target name, separated by single spaces.
        StringBuffer text = new StringBuffer(256);
        text.append(nci.getSourceNamedChemical().getName());//source
        text.append(" ");
        text.append(nci.getType());//interaction type
        text.append(" ");
        text.append(nci.getTargetNamedChemical().getName());//target
        return text.toString();
    }

    public static String escapeCharacter(char c, boolean escapeXML) {
       // Only '<' and '>' are mapped; every other character, '&' included, is returned as is, and
       // nothing is mapped when escapeXML is false.
       if(!escapeXML)
          return String.valueOf(c);
        
       switch(c) {
            case '<': 
                return "&lt;";
            case '>':
                return "&gt;";
            default:
                return String.valueOf(c);
       }
    }


    /* Produce API for getting reaction representation */
    public static String getReactionSummary(EnzymaticReaction enzymatic) {
        // Always uses the XML-escaped reaction text, then appends the enzyme name, e.g. "A
        // &lt;...&gt; B  [Enzyme:  E]".
        StringBuffer text = new StringBuffer();
        Reaction reaction;
        String rxnSummary;

        reaction = enzymatic.getReaction();
        rxnSummary = getReactionSummary(reaction);
        text.append(rxnSummary);

        text.append(" [Enzyme:  ");
        text.append(enzymatic.getEnzyme().getName() + "]");

        return text.toString();
    }

    private static String getComponents(Collection collection) {

        // Same layout as the joining in TConfirmPathways, but elements must be Chemical, and [A,
        // B] gives "A + B ".
        StringBuffer text;
        Chemical chemical;
        Iterator iterator;
        int size;
        int counter;

        text = new StringBuffer();

        iterator = collection.iterator();

        size = collection.size();
        counter = 0;

        while (iterator.hasNext()) {
            chemical = (Chemical) iterator.next();
            // chemical is typed Chemical, so this calls the private getName(Chemical), which
            // applies the ATP/ADP overrides and "N/A", not the reflective getName(Object).
            text.append(getName(chemical));
            text.append(" ");          // Place a space between compounds.
            if (counter++ < size - 1) { // We don't want to add a '+' after the last molecule.
                text.append("+ ");
            }
        }

        return text.toString();
    }

    private static String getName(Chemical chemical) {
        // A null chemical yields "N/A". Otherwise the stored name becomes "ATP" or "ADP" when the
        // chemical's "nico" accession code equals the matching constant; without external
        // references or a "nico" code the stored name is kept.
        String name;

        if (chemical != null) {
            name = chemical.getName();

            ExternalReferences er = chemical.getExternalReferences();
            if (er != null) {
                String ac = er.getAccessionCode("nico");

                if (ac != null) {
                    // Known accession codes override the stored name.
                    if (ac.equals(PrivoFenConstants.ATP_AC)) {
                        name = "ATP";
                    } else {
                        if (ac.equals(PrivoFenConstants.ADP_AC)) {
                            name = "ADP";
                        }
                    }
                }
            }
        } else {
            name = "N/A";
        }

        return name;
    }
}
