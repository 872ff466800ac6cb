package org.privofen.axis.generator;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.privofen.action.WebTestCase;
import org.privofen.axis.generator.ws.IdentifierGeneratorServiceLocator;
import org.privofen.axis.generator.ws.SpidRange;
import org.privofen.database.SPDBManager;
import org.privofen.database.SpidManagerWithSpidRanges;
import org.privofen.util.PrivoFenConstants;

/**
 * The generator web service of the running application (the primary node) hands consecutive
 * spid ranges out; a second node, not primary and pointed at it by GeneratorWebServiceAddr, runs
 * in a JVM and store of its own (this class's main) and gives out spids from the ranges it gets;
 * the primary, its own range used up, goes on in a range no node has had.
 */
public class TestGeneratorService extends WebTestCase {

    private File node = new File("target/teststores/services-node").getAbsoluteFile();

    protected String storeName() {
        return "services";
    }

    public void testRangesForSecondNode() throws Exception {
        SPDBManager dbm = new SPDBManager();
        int size = ((SpidManagerWithSpidRanges) dbm.getSPIDManager()).getRangeSize();
        dbm.beginTxn();
        int marked = dbm.getSPIDManager().getSpidRange(PrivoFenConstants.SPID_RANGE_TYPE_MARKED).getBegin();
        dbm.commitTxn();
        dbm.close();
        setUpNode();

        // the node's first range comes when its store is opened
        List out = runNode(3);
        assertEquals(list(new int[] { marked, marked + 1, marked + 2 }), out.subList(0, 3));
        assertEquals("current " + marked + "-" + (marked + size - 1), out.get(3));

        // the next range goes to another caller
        SpidRange range = new IdentifierGeneratorServiceLocator().getgenerator(new URL(base + "/services/generator"))
                .getNextAvailableSpidRange();
        assertEquals(marked + size, range.getBegin());
        assertEquals(marked + 2 * size - 1, range.getEnd());
        assertEquals(PrivoFenConstants.SPID_RANGE_TYPE_MARKED, range.getType());

        // the node uses up its range, then gets the one after
        out = runNode(size - 2);
        assertEquals("sp" + (marked + 3), out.get(0));
        assertEquals("sp" + (marked + size - 1), out.get(size - 4));
        assertEquals("sp" + (marked + 2 * size), out.get(size - 3));
        assertEquals("current " + (marked + 2 * size) + "-" + (marked + 3 * size - 1), out.get(size - 2));

        dbm = new SPDBManager();
        dbm.beginTxn();
        assertEquals(marked + 3 * size, dbm.getSPIDManager().getSpidRange(PrivoFenConstants.SPID_RANGE_TYPE_MARKED).getBegin());

        // the primary uses up its own range, then takes the marked one, which nobody has had
        String spid;
        do {
            spid = dbm.getSPIDManager().getNextSPID();
        } while (Integer.parseInt(spid.substring(2)) < marked);
        assertEquals("sp" + (marked + 3 * size), spid);
        dbm.commitTxn();
        dbm.close();
    }

    /** The node's folder: the settings of config/, not primary, with this application as generator. */
    private void setUpNode() throws Exception {
        delete(node);
        new File(node, "config").mkdirs();
        Files.copy(new File("config/log4j.properties").toPath(), new File(node, "config/log4j.properties").toPath());
        String settings = new String(Files.readAllBytes(new File("config/privofen.properties").toPath()), "ISO-8859-1");
        settings = settings.replaceAll("(?m)^isPrimarySPIDGenerator=.*$", "isPrimarySPIDGenerator=false")
                + "\nGeneratorWebServiceAddr=" + base + "/services/generator\n";
        Files.write(new File(node, "config/privofen.properties").toPath(), settings.getBytes("ISO-8859-1"));
    }

    /** Runs main in the node's folder and store; returns the lines it printed. */
    private List runNode(int count) throws Exception {
        File output = new File(node, "out.txt");
        ProcessBuilder builder = new ProcessBuilder(new String[] {
                System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
                "-cp", System.getProperty("java.class.path"), getClass().getName(), String.valueOf(count) });
        builder.directory(node).redirectOutput(output).redirectError(new File(node, "log.txt"));
        builder.environment().put("FODB", "jdbc:h2:" + node + "/db/privofen");
        assertEquals(0, builder.start().waitFor());
        return Files.readAllLines(output.toPath());
    }

    private static List list(int[] numbers) {
        List spids = new ArrayList();
        for (int i = 0; i < numbers.length; i++) {
            spids.add("sp" + numbers[i]);
        }
        return spids;
    }

    private static void delete(File f) {
        File[] children = f.listFiles();
        for (int i = 0; children != null && i < children.length; i++) {
            delete(children[i]);
        }
        f.delete();
    }

    /**
     * The second node: gives out the number of spids asked for, one a line, then tells its
     * current range.
     */
    public static void main(String[] args) throws Exception {
        SPDBManager dbm = new SPDBManager();
        try {
            int count = Integer.parseInt(args[0]);
            for (int i = 0; i < count; i++) {
                dbm.beginTxn();
                System.out.println(dbm.getSPIDManager().getNextSPID());
                dbm.commitTxn();
            }
            dbm.beginTxn();
            org.privofen.datamodel.SpidRange current = dbm.getSPIDManager().getSpidRange(PrivoFenConstants.SPID_RANGE_TYPE_CURRENT);
            System.out.println("current " + current.getBegin() + "-" + current.getEnd());
            dbm.commitTxn();
        } finally {
            dbm.shutdown();
        }
    }
}
