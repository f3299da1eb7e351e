/*
 * Writes a generated report's bytes to a file inside the directory that the ord property points
 * to, and can insert a formatted timestamp before the file extension. handleRoute builds the file
 * name, resolves ord, creates the directory and the file through the target's file space, and then
 * writes the content. changed checks each new ord value while the component is running: if the
 * target is not a directory, it resets ord to BOrd.DEFAULT and throws.
 */
package com.valdalia.vykonPro.report;

import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.baja.file.BDirectory;
import javax.baja.file.BIFile;
import javax.baja.file.FilePath;
import javax.baja.naming.BOrd;
import javax.baja.report.BReport;
import javax.baja.report.BReportRecipient;
import javax.baja.sys.BFacets;
import javax.baja.sys.BIcon;
import javax.baja.sys.BObject;
import javax.baja.sys.BString;
import javax.baja.sys.BajaRuntimeException;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BReportFileRecipient extends BReportRecipient {
    
    /**
     * The fieldEditor facet tells Workbench to edit this value with its directory ord editor.
     */
    public static final Property ord = newProperty(0, BOrd.NULL, BFacets.make("fieldEditor",
              BString.make("workbench:DirectoryOrdFE")));
    
    public BOrd getOrd() {return (BOrd)get(ord);}
    public void setOrd(BOrd v) {set(ord, v, null);}
    
    public final static Property includeTimestamp = newProperty(0, true, null);
    public boolean getIncludeTimestamp() {return getBoolean(includeTimestamp);}
    public void setIncludeTimestamp(boolean v) {setBoolean(includeTimestamp, v, null);}
    
    public final static Property timestampFormat = newProperty(0, "yyyyMMdd_HHmm", null);
    public String getTimestampFormat() {return getString(timestampFormat);}
    public void setTimestampFormat(String v) {setString(timestampFormat, v, null);}

    ///////////////////////////////////////////////////////////////
    // Type
    ///////////////////////////////////////////////////////////////

    public Type getType() { return TYPE; }
    public static final Type TYPE = Sys.loadType(BReportFileRecipient.class);
    
    
    public void handleRoute(BReport bReport) throws Exception 
    {
        String filename = bReport.getFileName();
        if(this.getIncludeTimestamp())
        {
            // The timestamp goes before the last dot, so "report.pdf" becomes "report" followed by
            // the formatted time and then ".pdf".
            int i = filename.lastIndexOf(".");
            filename = filename.substring(0, i) + new SimpleDateFormat(this.getTimestampFormat().trim()).format(new Date()) + filename.substring(i);
        }
        
        BIFile bifile = (BIFile)this.getOrd().resolve().get();
        // makeDir is called on the target's own path, which makes sure the directory exists before
        // a child path is built from it.
        BDirectory bdirectory = bifile.getFileSpace().makeDir(bifile.getFilePath(), null);
        // merge appends the report file name to the directory path, so the file is created
        // directly inside the chosen directory.
        FilePath filepath = bdirectory.getFilePath().merge(filename);
        BIFile outFile = bifile.getFileSpace().makeFile(filepath, null);
        OutputStream output = outFile.getOutputStream();
        
        byte[] content = bReport.getContent();
        output.write(content, 0, content.length);
        output.flush();
        output.close();
    }
    
    @Override
    public void changed(Property prop, Context cx) 
    {
        // While the component is not running, new ord values are stored without being resolved or
        // checked.
        if (!isRunning()) return;
        
        if (prop == ord)
        {
            BOrd ord = (BOrd)get(prop);
            // NULL and DEFAULT skip this check, so the reset to DEFAULT below passes through
            // changed again without throwing.
            if (!ord.equals(BOrd.NULL) && !ord.equals(BOrd.DEFAULT)) {
                BObject obj = ord.get();
                if(obj instanceof BIFile)
                {
                    BIFile file = (BIFile)obj;
                    if(!file.isDirectory())
                    {
                        setOrd(BOrd.DEFAULT);
                        // By the time the caller sees this error, ord already holds DEFAULT.
                        throw new BajaRuntimeException("Invalid ORD: "+ ord.encodeToString() + ". ORD must resolve to a File Directory.");
                    }
                }
                else
                {
                    setOrd(BOrd.DEFAULT);
                    throw new BajaRuntimeException("Invalid ORD: "+ ord.encodeToString() + ". ORD must resolve to a File Directory.");
                }
            }
        }

        // Only values that pass the check reach the superclass handler.
        super.changed(prop, cx);
	}
    
    ////////////////////////////////////////////////////
    //  Icons
    ////////////////////////////////////////////////////

    public BIcon getIcon() {return icon;}
    private static final BIcon icon = BIcon.std("file.png");
}
