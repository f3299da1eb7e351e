// Stand-in for the Niagara host: a plain PDF 1.4 writer: pages of Helvetica text lines and table rows.
package com.tridium.pdf.gx;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class PdfDocument
{
  public static final double MARGIN = 36;
  public static final double ROW = 16;

  public PdfDocument(OutputStream out, int width, int height)
  {
    this.out = out; this.width = width; this.height = height;
    newPage();
  }

  public double getPageSpace() { return height - 2 * MARGIN; }
  public double getSpaceLeft() { return y - MARGIN; }

  public void newPage()
  {
    page = new StringBuilder();
    pages.add(page);
    y = height - MARGIN;
  }

  /** A line of text; align is left, center or right. */
  public void text(String s, double size, boolean bold, String align)
  {
    double lead = size * 1.5;
    if (y - lead < MARGIN) newPage();
    y -= lead;
    double w = s.length() * size * 0.5, x = MARGIN;
    if (align.equals("center")) x = Math.max(MARGIN, (width - w) / 2);
    else if (align.equals("right")) x = Math.max(MARGIN, width - MARGIN - w);
    put(s, size, bold, x, y + size * 0.3);
  }

  /** A table row: the cells in equal columns across the page. */
  public void row(String[] cells, boolean header)
  {
    if (y - ROW < MARGIN) newPage();
    y -= ROW;
    double col = (width - 2 * MARGIN) / Math.max(1, cells.length);
    for (int c = 0; c < cells.length; c++) put(cells[c], 10, header, MARGIN + c * col, y + 4);
  }

  private void put(String s, double size, boolean bold, double x, double at)
  {
    page.append(String.format(java.util.Locale.ROOT, "BT /%s %.1f Tf %.1f %.1f Td (%s) Tj ET\n", bold ? "F2" : "F1", size, x, at, escape(s)));
  }

  private static String escape(String s)
  {
    StringBuilder b = new StringBuilder();
    for (char c : s.toCharArray())
    {
      if (c == '(' || c == ')' || c == '\\') b.append('\\');
      b.append(c < 32 || c > 255 ? '?' : c);
    }
    return b.toString();
  }

  /** Writes the catalog, the page tree, two fonts, each page with its content stream, the xref table and the trailer. */
  public void close() throws IOException
  {
    ByteArrayOutputStream pdf = new ByteArrayOutputStream();
    List<Integer> offsets = new ArrayList<>();
    write(pdf, "%PDF-1.4\n");
    int n = pages.size();
    StringBuilder kids = new StringBuilder();
    for (int i = 0; i < n; i++) kids.append(5 + 2 * i).append(" 0 R ");
    String[] objs = new String[4 + 2 * n];
    objs[0] = "<< /Type /Catalog /Pages 2 0 R >>";
    objs[1] = "<< /Type /Pages /Kids [" + kids.toString().trim() + "] /Count " + n + " >>";
    objs[2] = "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>";
    objs[3] = "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica-Bold /Encoding /WinAnsiEncoding >>";
    for (int i = 0; i < n; i++)
    {
      String text = pages.get(i).toString();
      byte[] content = (text.endsWith("\n") ? text.substring(0, text.length() - 1) : text).getBytes(StandardCharsets.ISO_8859_1);
      objs[4 + 2 * i] = "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 " + width + " " + height + "] /Resources << /Font << /F1 3 0 R /F2 4 0 R >> >> /Contents " + (6 + 2 * i) + " 0 R >>";
      objs[5 + 2 * i] = "<< /Length " + content.length + " >>\nstream\n" + new String(content, StandardCharsets.ISO_8859_1) + "\nendstream";
    }
    for (int i = 0; i < objs.length; i++)
    {
      offsets.add(pdf.size());
      write(pdf, (i + 1) + " 0 obj\n" + objs[i] + "\nendobj\n");
    }
    int xref = pdf.size();
    StringBuilder x = new StringBuilder("xref\n0 " + (objs.length + 1) + "\n0000000000 65535 f \n");
    for (int o : offsets) x.append(String.format("%010d 00000 n \n", o));
    x.append("trailer\n<< /Size ").append(objs.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
    write(pdf, x.toString());
    pdf.writeTo(out);
    out.flush();
  }

  private static void write(ByteArrayOutputStream b, String s) { b.writeBytes(s.getBytes(StandardCharsets.ISO_8859_1)); }

  private final OutputStream out;
  private final int width, height;
  private final List<StringBuilder> pages = new ArrayList<>();
  private StringBuilder page;
  private double y;
}
