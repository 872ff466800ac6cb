/*
 * Scans the database for reactions and enzymatic reactions whose rate parameters carry unexpected
 * units, and prints one line to standard output for each problem found. _execute makes three
 * passes in turn: every reaction goes through validateReactionParameters, every enzymatic reaction
 * goes through validateEnzymaticParameters, and then the reaction extent is read again for
 * orderFour. A reaction's order is taken as the number of species on one side. validateRateUnit
 * compares the SI-equivalent unit name with the name expected for that order. The shown code only
 * reads entities and reports them; main runs the task with a null argument.
 */
package org.privofen.task;

import java.util.Collection;
import java.util.Iterator;

import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.datamodel.EnzymaticReaction;
import org.privofen.datamodel.Reaction;
import org.privofen.datamodel.Unit;
import org.privofen.util.PrivoFenConstants;

public class TScanEnzReactionsAndReactions extends DBTask
{

    protected void _execute()
    throws PrivoFenDatabaseException
    {
        xdebug.logMsg(this, "Scanning Reactions");

        Collection reactions = entityManager.getAll(PrivoFenConstants.REACTIONCLASS);
        System.out.println("Scanning Reactions-----------------------------------------------------");
        System.out.println();
        Iterator iter = reactions.iterator();
        Reaction r = null;

        while(iter.hasNext())
        {
            r = (Reaction)iter.next();
            validateReactionParameters(r);
        }

        xdebug.logMsg(this, "Scanning EnzimaticReactions");
        System.out.println("Scanning EnzimaticReactions-----------------------------------------------------");
        System.out.println();
        Collection ers = entityManager.getAll(PrivoFenConstants.ENZYMATICREACTIONCLASS);
        iter = ers.iterator();
        EnzymaticReaction er = null;

        while(iter.hasNext())
        {
            er = (EnzymaticReaction)iter.next();
            validateEnzymaticParameters(er);
        }

        xdebug.logMsg(this, "Scanning for more than 3 reactans or products");
        System.out.println("Scanning for more than 3 reactans or products-----------------------------------------");
        System.out.println();

        // The reaction extent is read again for the order check.
        reactions = entityManager.getAll(PrivoFenConstants.REACTIONCLASS);
        iter = reactions.iterator();

        while(iter.hasNext())
        {
            r = (Reaction)iter.next();
            orderFour(r);
        }

    }

    public static void main(String args[])
    {
        try
        {
            TScanEnzReactionsAndReactions test = new TScanEnzReactionsAndReactions();
            test.execute(null);
        }
        catch(PrivoFenDatabaseException e)
        {
            // Prints the stack trace of the wrapped exception rather than of the database
            // exception itself.
            e.getEmbeddedException().printStackTrace();
        }
    }

    /**
     * Checks KF against the left-side species count and KB against the right-side count. For
     * example, A + B -> C with a KF whose SI equivalent is "M-1.sec-1" passes. The same KF with
     * "sec-1" is reported with order 2. A reaction without KF is skipped entirely, so its KB is
     * never examined.
     */
    public void validateReactionParameters(Reaction reaction)
    {
        if(reaction.getKForward()==null)
        { // Doesn't have kf, so don't need to check this
            return;
        }

        // The order is the size of the left side. Species are counted, not stoichiometric
        // coefficients.
        int order=reaction.getLeft().size();
        validateRateUnit(reaction.getKForward().getUnit(),order,
                         reaction.getSpid(),"KF");

        if(reaction.getKBackward()!=null)
        { // ->kf<--kb-> rate unit is different
          // if there is no kf we don't need to check this parameter
            order=reaction.getRight().size();
            validateRateUnit(reaction.getKBackward().getUnit(),order,
                             reaction.getSpid(),"KB");
        }
    }

    /**
     * Reports sides with more than three species, because validateRateUnit knows expected units
     * only for orders 1 to 3. As in validateReactionParameters, the right side is looked at only
     * when both KF and KB exist.
     */
    public void orderFour(Reaction reaction)
    {
        if(reaction.getKForward()==null)
        { // Doesn't have kf, so don't need to check this
            return;
        }

        int order=reaction.getLeft().size();

        if(order > 3)
        {
            System.out.println("INVALID_REACTION_ORDER (>3)  : "
                               +"left side   spid = "
                               +reaction.getSpid());
        }

        if(reaction.getKBackward() != null)
        { // ->kf<--kb-> rate unit is different
          // if there is no kf we don't need to check this parameter
            order=reaction.getRight().size();

            if(order > 3)
            {
                System.out.println("INVALID_REACTION_ORDER (>3)  : "
                                   +"right side   spid = "
                                   +reaction.getSpid());
            }
        }
    }

    /**
     * Resolves the parameter's unit through unitManager by its string form and compares the name
     * of its SI equivalent with the name expected for the order. Example: order 3 with SI
     * equivalent "M-1.sec-1" sets cond and prints a line. Orders outside 1 to 3, including 0 for
     * an empty side, never set cond, so such parameters are reported here by nobody; only
     * orderFour flags sides above three.
     */
    protected void validateRateUnit(Unit unit, int order, String spid, String paramName)
    {
        Unit dataModelUnit = unitManager.getUnit(unit.toString());
        boolean cond = false;
        if(order==1 && dataModelUnit.getISEquivalent().getName().compareTo("sec-1")!=0 )
        {
            cond = true;
        }
        if(order==2 && dataModelUnit.getISEquivalent().getName().compareTo("M-1.sec-1")!=0 )
        {
            cond = true;
        }
        if(order==3 && dataModelUnit.getISEquivalent().getName().compareTo("M-2.sec-1")!=0 )
        {
            cond = true;
        }

        if(cond)
        {
            // The message shows the parameter's own unit name, not the SI equivalent that failed
            // the comparison.
            System.out.println("INVALID_REACTION_RATE_UNIT parameter: "+paramName
                               +"  unit="+unit.getName()+
                               "  order= "+order+
                               "   spid = "+spid);
        }

    }

    /**
     * Each parameter is checked only when present. The expected SI equivalents are mol/sec for
     * VMax, mol/l for the enzyme concentration and Km, and sec-1 for Kp. A missing unit object on
     * a present parameter is not guarded here.
     */
    private void validateEnzymaticParameters(EnzymaticReaction er)
    {

        if(er.getVMax() != null &&
                !er.getVMax().getUnit().getISEquivalent().getName().equals("mol/sec"))
        {
            System.out.println("INVALID_ENZYMATIC_REACTION_PARAMETER_UNITS: VMax"+
                               " with unit="+er.getVMax().getUnit().getName()+
                               "   spid = "+er.getSpid());
        }


        if(er.getVMax_EnzymeConcentration() != null &&
                !er.getVMax_EnzymeConcentration().getUnit().getISEquivalent().getName().equals("mol/l"))
        {
            System.out.println("INVALID_ENZYMATIC_REACTION_PARAMETER_UNITS: VMax_EnzymeConcentration"+
                               " with unit="+er.getVMax_EnzymeConcentration().getUnit().getName()+
                               "   spid = "+er.getSpid());
        }

        if(er.getKMichaelis() != null &&
                !er.getKMichaelis().getUnit().getISEquivalent().getName().equals("mol/l"))
        {
            System.out.println("INVALID_ENZYMATIC_REACTION_PARAMETER_UNITS: Km"+
                               " with unit="+er.getKMichaelis().getUnit().getName()+
                               "   spid = "+er.getSpid());
        }

        if(er.getKProduct() != null &&
                !er.getKProduct().getUnit().getISEquivalent().getName().equals("sec-1"))
        {
            System.out.println("INVALID_ENZYMATIC_REACTION_PARAMETER_UNITS: Kp"+
                               " with unit="+er.getKProduct().getUnit().getName()+
                               "   spid = "+er.getSpid());
        }

        // KBKP is compared with no expected name: it is printed whenever it carries any unit at
        // all.
        if(er.getKBKP() != null && er.getKBKP().getUnit() != null )
        { //Kb+Kp
            System.out.println("INVALID_ENZYMATIC_REACTION_PARAMETER_UNITS: KBKP"+
                               " with unit="+er.getKBKP().getUnit().getName()+
                               "   spid = "+er.getSpid());
        }
    }
}
