// Stand-in for the Niagara host: table utilities.
package javax.baja.collection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.baja.sys.BObject;

import standin.Table;

public final class Tables
{
  private Tables() {}

  /** Reads every row of the table into a random-access table with the same columns. */
  public static <T extends BObject> BIRandomAccessTable<T> slurp(BITable<T> t)
  {
    Column[] cols = t.getColumns().list();
    Slurped<T> r = new Slurped<>(Arrays.asList(cols));
    try (TableCursor<T> c = t.cursor())
    {
      while (c.next())
      {
        BObject[] cells = new BObject[cols.length];
        for (int i = 0; i < cols.length; i++) cells[i] = c.cell(cols[i]);
        r.add(c.get(), cells);
      }
    }
    return r;
  }

  private static final class Slurped<T extends BObject> extends Table<T> implements BIRandomAccessTable<T>
  {
    Slurped(List<Column> cols) { super(new ArrayList<>(cols)); }

    public Row get(int index)
    {
      Column[] all = getColumns().list();
      return c -> { for (int k = 0; k < all.length; k++) if (all[k] == c || all[k].getName().equals(c.getName())) return cell(index, k); throw new IllegalArgumentException("no column " + c); };
    }
  }
}
