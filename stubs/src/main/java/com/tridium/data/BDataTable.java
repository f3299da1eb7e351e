// Stand-in for the Niagara host: a table built column by column, then row by row (each set fills the next cell).
package com.tridium.data;

import java.util.ArrayList;
import java.util.List;

import javax.baja.collection.Column;
import javax.baja.sys.BFacets;
import javax.baja.sys.BObject;
import javax.baja.sys.BString;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

import standin.Table;

public class BDataTable extends Table<BObject>
{
  public BDataTable() { this(new ArrayList<>()); }
  private BDataTable(List<Column> cols) { super(cols); this.cols = cols; }

  public void addColumn(String name, Type type, int flags, BFacets facets) { cols.add(new Column(name, name, type, facets)); }

  public void startRows() {}
  public void startRow() { row = new BObject[cols.size()]; cell = 0; }
  public void set(String value, BFacets facets) { row[cell++] = BString.make(value); }
  public void endRow() { add(row[0], row); }
  public void endRows() {}

  private final List<Column> cols;
  private BObject[] row;
  private int cell;

  public static final Type TYPE = Sys.loadType(BDataTable.class);
  public Type getType() { return TYPE; }
}
