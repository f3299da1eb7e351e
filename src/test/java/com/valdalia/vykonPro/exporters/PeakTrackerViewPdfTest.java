/*
 * Builds a station whose PeakTracker reads a meter at 120 and then 150 from January into February.
 * A VykonProReportSource renders the tracker with its PDF agent and routes the file to a
 * ReportFileRecipient that writes into ^shared. Each test reads the written file from a station
 * home under a JUnit temp directory and checks the raw PDF text.
 */
package com.valdalia.vykonPro.exporters;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StationHarness;

/** a VykonProReportSource exports a PeakTracker with its PeakTrackerViewPdf agent into a PDF report. */
class PeakTrackerViewPdfTest
{
  /**
   * JUnit gives each test a fresh directory, so files from one station never meet those of
   * another.
   */
  @TempDir Path home;

  /**
   * The standin.home property points station file roots at the temp directory before any harness
   * is built.
   */
  @BeforeEach
  void stationHome() { System.setProperty("standin.home", home.toString()); }

  /** A peak tracker with a January and a February peak, and a report source exporting it as peaks.pdf into ^shared. */
  private static StationHarness peaks(String station)
  {
    // A report delay of 0ms and no timestamp in the name make generate write ^shared/peaks.pdf at
    // once under a fixed name; the value 150 is first seen at 09:00 on 10 January, and the 25-day
    // advance carries the clock into February.
    return new StationHarness().run("time 2026-01-10T08:00:00", "set /.stationName " + station, "add /Peak vykonPro:PeakTracker",
      "add /Meter control:NumericWritable", "link /Meter.out /Peak.in", "add /Pdf vykonPro:VykonProReportSource",
      "set /Pdf.source source=station:|slot:/Peak,agentId=vykonPro:PeakTrackerViewPdf", "set /Pdf.reportName peaks",
      "set /Pdf.reportDelay 0ms", "add /Files vykonPro:ReportFileRecipient", "set /Files.includeTimestamp false", "set /Files.ord file:^shared",
      "link /Pdf.route /Files.route", "start", "set /Meter.fallback 120", "advance 1h", "set /Meter.fallback 150", "advance 25d");
  }

  private String pdf(String station) throws Exception
  {
    // ISO-8859-1 maps every byte to one char, so the PDF bytes read as a string without decoding
    // errors.
    return new String(Files.readAllBytes(home.resolve(station).resolve("shared/peaks.pdf")), StandardCharsets.ISO_8859_1);
  }

  @Test
  void pdfHoldsTitleAndTwelveMonthRowsOnALandscapePage() throws Exception
  {
    peaks("e6").run("invoke /Pdf.generate");
    String pdf = pdf("e6");
    assertTrue(pdf.startsWith("%PDF-1.4\n") && pdf.endsWith("%%EOF\n"), pdf);
    // 792 by 612 points is 11 by 8.5 inches at 72 points per inch, a landscape page.
    assertTrue(pdf.contains("/MediaBox [0 0 792 612]"), pdf);
    assertTrue(pdf.contains("(Peak - Monthly Peak Values)") && pdf.contains("(Month)") && pdf.contains("(Timestamp)") && pdf.contains("(Value)"), pdf);
    // The pattern requires the month, its timestamp and its value on consecutive text lines, so a
    // row must keep its cells together.
    assertTrue(pdf.matches("(?s).*\\(January\\) Tj ET\n[^\n]*\\(10-Jan-26 9:00:00 AM [^)]*\\) Tj ET\n[^\n]*\\(150.0\\) Tj ET\n.*"), pdf);
    assertTrue(pdf.matches("(?s).*\\(February\\) Tj ET\n[^\n]*\\(01-Feb-26 [^)]*\\) Tj ET\n[^\n]*\\(150.0\\) Tj ET\n.*"), pdf);
    // December has no data but still gets a row, so all twelve months are listed.
    assertTrue(pdf.contains("(December) Tj ET"), pdf);
  }

  @Test
  void reportWaitsTheReportDelayAndSetsThePageSize() throws Exception
  {
    StationHarness h = peaks("e7").run("set /Pdf.reportDelay 1s", "set /Pdf.pageSize 11,17");
    long t0 = System.nanoTime();
    h.run("invoke /Pdf.generate");
    // The elapsed time of at least one second shows that generate waited the report delay before
    // writing.
    assertTrue(System.nanoTime() - t0 >= 1_000_000_000L);
    assertTrue(h.output().contains("file ^shared/peaks.pdf written ("), h.output());
    // Page size 11 by 17 inches is 792 by 1224 points, laid landscape as 1224 by 792.
    assertTrue(pdf("e7").contains("/MediaBox [0 0 1224 792]"));
  }
}
