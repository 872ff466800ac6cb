/*
 * Checks that the mass-action kinetic builds the expected forward and backward rate formulas for
 * one reaction read from the database. setUp makes a fresh database manager and kinetic for each
 * test. The test fetches the reaction inside a transaction it begins and commits. tearDown aborts
 * any transaction still open, such as after a failed assertion skipped the commit, and then shuts
 * the manager down.
 */
package org.privofen.test.util;

import junit.framework.TestCase;

import org.nfunk.jep.ParseException;
import org.privofen.database.SPDBManager;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.datamodel.Reaction;
import org.privofen.datamodel.kinetic.BindingSet;
import org.privofen.datamodel.kinetic.Kinetic;
import org.privofen.datamodel.kinetic.KineticMassAction;
import org.privofen.task.TGetPrivoFenEntity;
import org.privofen.util.formula.Formula;
import org.privofen.util.formula.PrivoFenBindingException;

public class TestMassActionKinetic extends TestCase {
    private Kinetic kinetic;
    private SPDBManager spdbm;
    
    protected void setUp() throws PrivoFenDatabaseException {
        this.spdbm = new SPDBManager();
        this.kinetic = new KineticMassAction();        
    }
    
    protected void tearDown() {

        if (this.spdbm.txnInProgress()) {
            this.spdbm.abortTxn();
        }
        this.spdbm.shutdown();
    }
    
    public void testInfixOutPut()
            throws PrivoFenDatabaseException, PrivoFenBindingException,
            ParseException 
    {
        this.spdbm.beginTxn();
        TGetPrivoFenEntity task = new TGetPrivoFenEntity("sp64");
        task.setEmbeddedTask(this.spdbm);
        // The task works through the transaction begun above, because the manager is handed to
        // setEmbeddedTask.
        task.execute(null);
        Reaction r = (Reaction) task.getPrivoFenEntity();
        
        Formula formulaForward =  this.kinetic.getForwardVelocity(r);
        Formula formulaBackward= this.kinetic.getBackwardVelocity(r);

        // The reference forms use placeholder names, and the realized forms swap in the reaction's
        // entity ids through the binding sets: r1 becomes sp26, r2 becomes sp27 and p1 becomes
        // sp65. These strings hold only for the stored entity sp64.
        String referenceForward="kf*r1*r2";
        String referenceBackward="kb*p1";
        String realizedForward="kf*sp26*sp27";
        String realizedBackward="kb*sp65";
        
        // The cast relies on setUp having made a KineticMassAction, since the binding-set methods
        // are reached through that class rather than through Kinetic.
        BindingSet fBindingDefinition = ((KineticMassAction)this.kinetic).getReactionForwardBindingDefinition(r);
        BindingSet bBindingDefinition = ((KineticMassAction)this.kinetic).getReactionBackwardBindingDefinition(r);
        
        assertEquals(formulaForward.parseRerenceExpression(), referenceForward );
        assertEquals(formulaForward.getRealizedExpression( fBindingDefinition ), realizedForward );

        assertEquals(formulaBackward.parseRerenceExpression(), referenceBackward );
        assertEquals(formulaBackward.getRealizedExpression( bBindingDefinition ), realizedBackward );
        this.spdbm.commitTxn();
    }

}
