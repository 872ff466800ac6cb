package org.privofen.axis.navigatorcastor;

import java.net.URL;

import org.privofen.action.WebTestCase;
import org.privofen.axis.navigatorcastor.ws.PrivoFenCastor;
import org.privofen.axis.navigatorcastor.ws.PrivoFenCastorServiceLocator;
import org.privofen.bioimport.reaction2.NamedChemical;
import org.privofen.database.SPDBManager;
import org.privofen.datamodel.PrivoFenEntity;
import org.privofen.util.PrivoFenConstants;

/**
 * The navigatorcastor web service of the running application: a named chemical travels as the
 * Castor class, carrying the stored spid, name and description; a spid of no named chemical gives
 * none.
 */
public class TestNavigatorCastorService extends WebTestCase {

    protected String storeName() {
        return "services";
    }

    public void testNamedChemicalBySpid() throws Exception {
        SPDBManager dbm = new SPDBManager();
        dbm.beginTxn();
        String spid = ((PrivoFenEntity) dbm.getEntityManager().lookupByName("hsp56", PrivoFenConstants.NAMEDCHEMICALCLASS).iterator().next()).getSpid();
        String protein = dbm.getEntityManager().getSpidFromAc("P19367", "sw");
        dbm.abortTxn();
        dbm.close();

        PrivoFenCastor privofen = new PrivoFenCastorServiceLocator().getnavigatorcastor(new URL(base + "/services/navigatorcastor"));
        NamedChemical nc = privofen.getNamedChemicalBySpid(spid);
        assertNotNull(nc);
        assertEquals(spid, nc.getSpid());
        assertEquals("hsp56", nc.getName());
        assertEquals("heat shock protein 56", nc.getDescription());
        assertNull(privofen.getNamedChemicalBySpid(protein));
        assertNull(privofen.getNamedChemicalBySpid("sp999999"));
    }
}
