package org.privofen.util;

import edu.mssm.crover.cli.CLI;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

/**
 * This class provides the methods to read and write status 
 * message information about the PrivoFen database to a file. 
 */
public class DBStatusMessager {
    
    private String msgPrefix;
    private String statusPrefix;
    private String msgTxt;
    private String statusTxt;
    /**
     * File holding the prefixed status and message lines.
     */
    private File dbStatusFile; 
    
    /**
     * construct a new DBStatusMessager Object without any 
     * status-data to write
     * @throws IOException
     */
    public DBStatusMessager() throws IOException{
        msgPrefix = "$msg$";
        statusPrefix = "$status$";
        dbStatusFile = new File("dbstatus.txt");
        if (!dbStatusFile.exists()){
            dbStatusFile.createNewFile();
        }
    }
    
    /**
     * construct a new DBStatusMessager Object with status-data
     * to write
     * @param dbStatus 
     * @param dbMsg 
     * @throws IOException
     */
    public DBStatusMessager(String dbStatus, String dbMsg)
    	throws IOException
    {
        msgPrefix = "$msg$";
        statusPrefix = "$status$";
        dbStatusFile = new File("dbstatus.txt");
        if (!dbStatusFile.exists()){
            dbStatusFile.createNewFile();
        }
        this.msgTxt = dbMsg;
        this.statusTxt = dbStatus;
        
    }
    
    /**
     * write the currently stored status and msg-information
     * to the file 
     * @throws IOException
     */
    public synchronized void write() 
    	throws IOException
    {
        if (!dbStatusFile.exists()){
            dbStatusFile.createNewFile();
        }
        else{
            dbStatusFile.delete();
            dbStatusFile.createNewFile();
        }
        
        this.writeDBStatus(this.statusTxt);
        this.writeDBMsg(this.msgTxt);
    }
    
    /**
     * set the status-information stored in this object
     * @param status
     */
    public void setDBStatus(String status){
        this.statusTxt = status;
    }
    
    /**
     * write a new status-information to the dbstatus.txt file 
     * @param status - the status to write
     * @throws IOException
     */
    public void writeDBStatus( String status ) 
    	throws IOException
    {
        FileWriter fw = new FileWriter("dbstatus.txt",true);
        status = statusPrefix + status + "\n";
        try {
            fw.write(status);
        } finally {
            fw.close();
        }
    }
    
    /**
     * get the stored status-information from the dbstatus.txt file
     * @return - String which represents the stored status from the dbstatus.txt file  
     * @throws IOException
     */
    public String getDBStatus() 
    	throws IOException
    {
        String statusTxt = null;
        BufferedReader br = new BufferedReader(new FileReader(this.dbStatusFile));
        String curLine = null;
        while (br.ready()){
            curLine = br.readLine();
            if (curLine.startsWith(this.statusPrefix)){
                statusTxt = curLine.substring(this.statusPrefix.length());
            }
        }
        br.close();
        return statusTxt;
    }
    
    /**
     * set the msg-information stored in this object
     * @param msg
     */
    public void setDBMsg(String msg){
        this.msgTxt = msg;
    }
    
    /**
     * write a new msg-information to the dbstatus.txt file 
     * @param msg - the msg to write
     * @throws IOException
     */
    public void writeDBMsg( String msg ) 
    	throws IOException
    {
        FileWriter fw = new FileWriter("dbstatus.txt",true);
        msg = msgPrefix + msg + "\n";
        try {
            fw.write(msg);
        } finally {
            fw.close();
        }
    }
    
    /**
     * get the stored msg-information from the dbstatus.txt file
     * @return - String which represents the stored msg from the dbstatus.txt file  
     * @throws IOException
     */
    public String getDBMessage() 
    	throws IOException
    {
        String msgTxt = null;
        BufferedReader br = new BufferedReader(new FileReader(this.dbStatusFile));
        String curLine = null;
        while (br.ready()){
            curLine = br.readLine();
            if (curLine.startsWith(this.msgPrefix)){
                msgTxt = curLine.substring(this.msgPrefix.length());
            }
        }
        br.close();
        return msgTxt;
    }
    
    /**
     * example to demonstrate usage
     * @param args
     */
    public static void main(String[] args)
    {
        try 
        {
            String status = CLI.getOption(args, "-status", "");
            String msg    = CLI.getOption(args, "-msg"   , "");
            
            DBStatusMessager dbsm = new DBStatusMessager(status, msg);
            
            System.out.println("current dbStatus: " + dbsm.getDBStatus());
            System.out.println("current dbMsg: " + dbsm.getDBMessage());
            
            dbsm.write();
            
            System.out.println("post dbStatus: " + dbsm.getDBStatus());
            System.out.println("post dbMsg: " + dbsm.getDBMessage());
            
            dbsm.setDBStatus("default");
            dbsm.setDBMsg("default");
            dbsm.write();
            
            System.out.println("postdefault dbStatus: " + dbsm.getDBStatus());
            System.out.println("postdefault dbMsg: " + dbsm.getDBMessage());
            
        } 
        catch (Exception e) 
        {
            e.printStackTrace();
        }
    }
    
}
