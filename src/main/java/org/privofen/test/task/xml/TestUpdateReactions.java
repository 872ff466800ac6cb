/*
 * Reads an XML update submission into a PrivofenSubmission with Castor, applies it through
 * TUpdateReactions, then looks up reactions sp64 and sp79 in the database to check that their
 * descriptions, rate parameters and literature references hold the updated values.
 * validateEnzymatic first runs validateReaction on the enzymatic reaction's inner reaction, then
 * checks its own kinetic parameters. The test relies on the data file path being relative to the
 * working directory.
 */
package org.privofen.test.task.xml;

import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Iterator;

import junit.framework.TestCase;

import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.ValidationException;
import org.privofen.adapter.ValidationErrors;
import org.privofen.bioimport.reaction2.PrivofenSubmission;
import org.privofen.database.EntityManager;
import org.privofen.database.SPDBManager;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.datamodel.EnzymaticReaction;
import org.privofen.datamodel.LiteratureReference;
import org.privofen.datamodel.LiteratureReferences;
import org.privofen.datamodel.Parameter;
import org.privofen.datamodel.Reaction;
import org.privofen.task.xml.TUpdateReactions;

public class TestUpdateReactions extends TestCase {
    /**
     * Tolerance for comparing parameter values, so an expected 1.1 accepts any stored value from
     * 1.0999 to 1.1001.
     */
    private final static double DELTA = .0001;

    public void testUpdateReactionData() throws FileNotFoundException, ValidationException, MarshalException, PrivoFenDatabaseException {
        FileReader reader = new FileReader("data/updateReactionData.xml");

        PrivofenSubmission submission;
        try {
            submission = (PrivofenSubmission) Unmarshaller.unmarshal(PrivofenSubmission.class, reader);
        } finally {
            try {
                reader.close();
            } catch (IOException e) {
                // nothing more to do with the reader
            }
        }
        TUpdateReactions tur = new TUpdateReactions(submission, null);
        tur.execute(null);
        ValidationErrors errors = tur.getErrors();
        // A null error collection is taken to mean the update reported no validation problems.
        assertNull("Errors found during update", errors);

        SPDBManager spdbManager = new SPDBManager();
        EntityManager entityManager = spdbManager.getEntityManager();
        // The lookups run inside a transaction begun here, and it is committed only if every
        // assertion before the commit passes.
        spdbManager.beginTxn();

        Reaction rxn;
        rxn = (Reaction) entityManager.lookupBySpid("sp64");
        assertNotNull(rxn);
        assertEquals("Sample Reaction update", rxn.getDescription());
        validateReaction(rxn);

        EnzymaticReaction eRxn;

        eRxn = (EnzymaticReaction)entityManager.lookupBySpid("sp79");
        assertNotNull(eRxn);
        assertEquals("Sample Enzymatic Reaction update", eRxn.getDescription());
        // sp79 wraps its own Reaction, whose description is updated separately from the enzymatic
        // reaction's.
        assertEquals("Updating this reaction of an enzymatic reaction", eRxn.getReaction().getDescription());

        validateEnzymatic(eRxn);


        spdbManager.commitTxn();
    }

    private void validateEnzymatic(EnzymaticReaction eRxn) {
        Reaction rxn = eRxn.getReaction();
        validateReaction(rxn);
        Parameter km = eRxn.getKMichaelis();
        assertNotNull(km);
        assertEquals(1.1, km.getValue(), DELTA);
        Parameter kp = eRxn.getKProduct();
        assertNotNull(kp);
        assertEquals(3.1, kp.getValue(), DELTA);
        Parameter vmax = eRxn.getVMax();
        assertNotNull(vmax);
        assertEquals(2.1, vmax.getValue(), DELTA);
        Parameter vmaxEnzyme = eRxn.getVMax_EnzymeConcentration();
        assertNotNull(vmaxEnzyme);
        assertEquals(3.1, vmaxEnzyme.getValue(), DELTA);
        Parameter kbkp = eRxn.getKBKP();
        assertNotNull(kbkp);
        assertEquals(5.1, kbkp.getValue(), DELTA);

    }

    private void validateReaction(Reaction rxn) {
        Parameter kf = rxn.getKForward();
        assertNotNull(kf);
        assertEquals(1.1, kf.getValue(), DELTA);
        Parameter kb = rxn.getKBackward();
        assertNotNull(kb);
        assertEquals(2.1, kb.getValue(), DELTA);
        LiteratureReferences lrs = rxn.getLiteratureReferences();
        assertNotNull(lrs);
        Iterator lrsIter = lrs.iterator();
        assertNotNull(lrsIter);
        // Requires at least one reference, so an empty list fails here instead of passing the loop
        // with nothing checked.
        assertTrue(lrsIter.hasNext());
        while (lrsIter.hasNext()) {
            LiteratureReference lr = (LiteratureReference) lrsIter.next();
            // References with a note are checked by the note's prefix, and the rest must carry one
            // of the two expected PubMed ids.
            if (isPublicationNote(lr)) {
                assertTrue(lr.getPublicationNote().startsWith("update"));
            } else {
                assertTrue(lr.getPMID() == 12345 || lr.getPMID() == 123456);
            }
        }
    }

    /**
     * Null and empty notes count alike as absent, so those references fall through to the PMID
     * check.
     */
    private boolean isPublicationNote(LiteratureReference spRef) {
        return spRef.getPublicationNote() != null && spRef.getPublicationNote().length() > 0;
    }
}
