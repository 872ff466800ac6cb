package org.privofen.util;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.privofen.bioimport.XMLImport;
import org.privofen.database.SPDBManager;

/**
 * A store of a test class's own under target/teststores/NAME, with settings
 * copied from config/ so that programs run there in a JVM of their own use it
 * too; made anew with the admin user and data/submission.xml.
 */
public class TestStore {

    private static final String URL_KEY = "javax.jdo.option.ConnectionURL";
    private static final String LUCENE_KEY = PrivoFenConstants.PROP_NAME_LUCENE_INDEX_DIRECTORY;
    private static final String ORACLE_KEY = PrivoFenConstants.PROP_NAME_ORACLE_CONNECT_STRING;

    private File dir;
    private String url;
    private String previousUrl;
    private String previousLucene;
    private String previousOracle;

    public TestStore(String name) throws Exception {
        new SPDBManager().shutdown();
        dir = new File("target/teststores/" + name).getAbsoluteFile();
        delete(dir);
        new File(dir, "config").mkdirs();
        String[] settings = { "privofen.properties", "log4j.properties" };
        for (int i = 0; i < settings.length; i++) {
            Files.copy(new File("config", settings[i]).toPath(), new File(dir, "config/" + settings[i]).toPath(),
                    StandardCopyOption.REPLACE_EXISTING);
        }
        url = "jdbc:h2:" + dir + "/db/privofen;AUTO_SERVER=TRUE";
        previousUrl = PropertyManager.getInstance().getProperty(URL_KEY);
        previousLucene = PropertyManager.getInstance().getProperty(LUCENE_KEY);
        previousOracle = PropertyManager.getInstance().getProperty(ORACLE_KEY);
        PropertyManager.getInstance().put(URL_KEY, url);
        PropertyManager.getInstance().put(LUCENE_KEY, dir + "/db/lucene");
        PropertyManager.getInstance().put(ORACLE_KEY, "jdbc:h2:" + dir + "/db/privofen-oracle;MODE=Oracle;AUTO_SERVER=TRUE");
        AddInitUsers.main(new String[0]);
        XMLImport xmlImport = new XMLImport("admin");
        xmlImport.parseImportFileByName("data/submission.xml");
        xmlImport.validateXML();
        xmlImport.saveSubmission();
        if (xmlImport.getErrors().hasErrors()) {
            throw new IllegalStateException(xmlImport.getErrors().getErrors().toString());
        }
    }

    /**
     * Runs a program in a JVM of its own, in this store's folder, with the
     * given system properties ("key=value"); returns its exit status.
     */
    public int run(Class program, String[] args, String[] properties) throws Exception {
        return run(program, args, properties, null);
    }

    /** As run above, with the program's output and errors written to the file unless it is null. */
    public int run(Class program, String[] args, String[] properties, File output) throws Exception {
        java.util.List command = new java.util.ArrayList();
        command.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java");
        command.add("-cp");
        command.add(System.getProperty("java.class.path"));
        for (int i = 0; i < properties.length; i++) {
            command.add("-D" + properties[i]);
        }
        command.add(program.getName());
        command.addAll(java.util.Arrays.asList(args));
        ProcessBuilder builder = new ProcessBuilder(command).directory(dir).inheritIO();
        builder.environment().put("FODB", url);
        if (output != null) {
            builder.redirectErrorStream(true).redirectOutput(output);
        }
        return builder.start().waitFor();
    }

    /** Closes the store and goes back to the one used before. */
    public void close() throws Exception {
        new SPDBManager().shutdown();
        PropertyManager.getInstance().put(URL_KEY, previousUrl);
        PropertyManager.getInstance().put(LUCENE_KEY, previousLucene);
        PropertyManager.getInstance().put(ORACLE_KEY, previousOracle);
    }

    /** The spid of the entity with the accession in the database, null when there is none. */
    public static String spidOfAc(String ac, String db) throws Exception {
        SPDBManager dbm = new SPDBManager();
        dbm.beginTxn();
        try {
            return dbm.getEntityManager().getSpidFromAc(ac, db);
        } finally {
            dbm.commitTxn();
            dbm.close();
        }
    }

    private static void delete(File f) {
        File[] children = f.listFiles();
        for (int i = 0; children != null && i < children.length; i++) {
            delete(children[i]);
        }
        f.delete();
    }
}
