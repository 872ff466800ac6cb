/*
 * Runs PubMedInfoImpl's main on a saved record with -file and by PMID with -pmid, and checks the
 * citation it prints. setUp starts an EfetchServer over the saved records on port 0, reads back
 * the actual port with getPort, and points the PubMedEfetchURL system property at it. tearDown
 * stops the server and removes the property. The constructor tests check that bad ids are reported
 * through getErrors.
 */
package org.privofen.reference;

import java.io.File;

import junit.framework.TestCase;

import eutils.EfetchServer;

import org.privofen.util.MainOutput;

/**
 * PubMedInfoImpl -file F and -pmid N, the latter against the efetch stand-in
 * that the PubMedEfetchURL setting points at.
 */
public class TestPubMedInfoMain extends TestCase {

    /**
     * Directory the server serves records from, also read directly by the -file test.
     */
    private static final String RECORDS = "src/test/resources/pubmed";

    private EfetchServer server;

    protected void setUp() throws Exception {
        server = new EfetchServer(0, new File(RECORDS));
        System.setProperty("PubMedEfetchURL",
                "http://localhost:" + server.getPort() + EfetchServer.PATH);
    }

    protected void tearDown() {
        server.stop();
        System.getProperties().remove("PubMedEfetchURL");
    }

    private void assertCitation(String out) {
        assertTrue(out, out.indexOf("PMID: 12345") >= 0);
        // Authors are printed one per line, so the expected text's \n is replaced with the
        // platform line separator to match on every system.
        assertTrue(out, out.indexOf("Authors:\nAda Example\nBen Sample\n".replace("\n", System.getProperty("line.separator"))) >= 0);
        assertTrue(out, out.indexOf("Title: A sample record for the efetch stand-in.") >= 0);
        assertTrue(out, out.indexOf("Journal Title: J Sample Biochem") >= 0);
        assertTrue(out, out.indexOf("DateCreated: 2001 Mar 15") >= 0);
        assertTrue(out, out.indexOf("Journal Vol: 42") >= 0);
        assertTrue(out, out.indexOf("Journal Issue: 7") >= 0);
        assertTrue(out, out.indexOf("Medline Page Number Range: 101-9") >= 0);
    }

    public void testFromFile() throws Exception {
        assertCitation(MainOutput.run(PubMedInfoImpl.class,
                new String[] { "-file", RECORDS + "/12345.xml" }));
    }

    public void testFromEfetch() throws Exception {
        assertCitation(MainOutput.run(PubMedInfoImpl.class, new String[] { "-pmid", "12345" }));
    }

    public void testUnknownAndZeroIds() throws Exception {
        PubMedInfoImpl unknown = new PubMedInfoImpl("999");
        // An unknown PMID gives one error code; zero and a non-numeric id both give another. The
        // constructor records them instead of throwing.
        assertEquals("[24]", unknown.getErrors().getErrorCodes().toString());

        PubMedInfoImpl zero = new PubMedInfoImpl("0");
        assertEquals("[25]", zero.getErrors().getErrorCodes().toString());

        PubMedInfoImpl letters = new PubMedInfoImpl("abc");
        assertEquals("[25]", letters.getErrors().getErrorCodes().toString());
    }
}
