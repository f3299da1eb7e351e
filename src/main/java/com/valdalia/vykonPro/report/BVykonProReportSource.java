package com.valdalia.vykonPro.report;

import com.tridium.report.BExportSourceInfo;

import java.io.ByteArrayOutputStream;

import javax.baja.agent.AgentFilter;
import javax.baja.agent.AgentList;
import javax.baja.file.BExporter;
import javax.baja.file.ExportOp;
import javax.baja.gx.BSize;
import javax.baja.naming.OrdTarget;
import javax.baja.report.BReport;
import javax.baja.report.BReportSource;
import javax.baja.sys.BFacets;
import javax.baja.sys.BObject;
import javax.baja.sys.BRelTime;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Report source that generates a report by exporting the source object
 * with the exporter agent selected in the source info.
 */
public class BVykonProReportSource extends BReportSource
{

///////////////////////////////////////////////////////////////
// Property: source
///////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code source} property.
   * @see #getSource
   * @see #setSource
   */
  public static final Property source = newProperty(0, BExportSourceInfo.NULL, null);

  /**
   * Get the {@code source} property.
   * @see #source
   */
  public BExportSourceInfo getSource() { return (BExportSourceInfo)get(source); }

  /**
   * Set the {@code source} property.
   * @see #source
   */
  public void setSource(BExportSourceInfo v) { set(source, v, null); }

///////////////////////////////////////////////////////////////
// Property: pageSize
///////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code pageSize} property.
   * @see #getPageSize
   * @see #setPageSize
   */
  public static final Property pageSize = newProperty(0, BSize.make(8.5,11),
      BFacets.make("fieldEditor", "workbench:PageSizeFE"));

  /**
   * Get the {@code pageSize} property.
   * @see #pageSize
   */
  public BSize getPageSize() { return (BSize)get(pageSize); }

  /**
   * Set the {@code pageSize} property.
   * @see #pageSize
   */
  public void setPageSize(BSize v) { set(pageSize, v, null); }

///////////////////////////////////////////////////////////////
// Property: reportName
///////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code reportName} property.
   * @see #getReportName
   * @see #setReportName
   */
  public static final Property reportName = newProperty(0, "report", null);

  /**
   * Get the {@code reportName} property.
   * @see #reportName
   */
  public String getReportName() { return getString(reportName); }

  /**
   * Set the {@code reportName} property.
   * @see #reportName
   */
  public void setReportName(String v) { setString(reportName, v, null); }
  
  
///////////////////////////////////////////////////////////////
// Property: reportDelay
///////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code reportDelay} property.
   * @see #getReportDelay
   * @see #setReportDelay
   */
  public static final Property reportDelay = newProperty(0, BRelTime.makeSeconds(5), null);

  /**
   * Get the {@code reportDelay} property.
   * @see #reportDelay
   */
  public BRelTime getReportDelay() { return (BRelTime)get(reportDelay); }

  /**
   * Set the {@code reportDelay} property.
   * @see #reportDelay
   */
  public void setReportDelay(BRelTime v) { set(reportDelay, v, null); }

///////////////////////////////////////////////////////////////
// Type
///////////////////////////////////////////////////////////////

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BVykonProReportSource.class);

///////////////////////////////////////////////////////////////
// Methods
///////////////////////////////////////////////////////////////

  public BReport handleGenerate() throws Exception
  {
    // The source ord is resolved once, and the same target is handed to the export below.
    OrdTarget ordTarget = getSource().getSource().resolve();
    BObject  component = ordTarget.get();
    // The agent id picks which exporter agent on the source object produces the report.
    String   agentId = getSource().getAgentId();

    BExporter exporter = null;

    // Blocks the generating thread for reportDelay (5 seconds by default) before the export
    // starts.
    Thread.sleep(getReportDelay().getMillis());

    // Only exporter agents on the source component are searched. The first one whose id matches
    // agentId is used.
    AgentList exportAgents = component.getAgents().filter(ExportFilter);
    for (int i = 0; i < exportAgents.size(); i++)
    {
      if (agentId.equals(exportAgents.get(i).getAgentId()))
      {
        exporter = (BExporter)exportAgents.get(i).getInstance();
        break;
      }
    }

    String name     = getReportName();
    // For example, reportName "report" with an exporter extension of "pdf" gives "report.pdf".
    // BReportFileRecipient later inserts its timestamp before that dot.
    String filename = name + "." + exporter.getFileExtension();
    String mimeType = exporter.getFileMimeType();

    // The export is written to memory, so the whole report is held as one byte array in the
    // returned BReport.
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();

    // only set page size on pdf exports
    if(mimeType.endsWith("pdf")) exporter.set("pageSize", getPageSize());

    // The export operation runs against the resolved target, not against this report source.
    ExportOp exportOp = ExportOp.make(ordTarget, bytes);
    exporter.export(exportOp);

    return new BReport(name, filename, mimeType, bytes.toByteArray());
  }

///////////////////////////////////////////////////////////////
// Fields
///////////////////////////////////////////////////////////////

  static AgentFilter ExportFilter = AgentFilter.is(BExporter.TYPE);
}
