package org.privofen.axis.navigatorcastor;

import java.net.URL;

import org.privofen.action.WebTestCase;
import org.privofen.axis.navigatorcastor.ws.PrivoFenCastor;
import org.privofen.axis.navigatorcastor.ws.PrivoFenCastorServiceLocator;
import org.privofen.bioimport.reaction2.NamedChemical;

/**
 * The navigatorcastor web service of the running application: a named chemical travels as the
 * Castor class, carrying the spid asked for and the service's fixed name and description.
 */
public class TestNavigatorCastorService extends WebTestCase {

    protected String storeName() {
        return "services";
    }

    public void testNamedChemicalBySpid() throws Exception {
        PrivoFenCastor privofen = new PrivoFenCastorServiceLocator().getnavigatorcastor(new URL(base + "/services/navigatorcastor"));
        NamedChemical nc = privofen.getNamedChemicalBySpid("sp000");
        assertNotNull(nc);
        assertEquals("sp000", nc.getSpid());
        assertEquals("Name", nc.getName());
        assertEquals("Description", nc.getDescription());
    }
}
