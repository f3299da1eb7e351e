// Stand-in for the Niagara host: the field editor of a dynamic time range: a drop-down of the named periods; a pick marks it modified.
package com.tridium.bql.ui;

import com.tridium.bql.util.BDynamicTimeRange;
import com.tridium.bql.util.BDynamicTimeRangeType;

import javax.baja.sys.BEnumRange;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BListDropDown;
import javax.baja.ui.list.BList;
import javax.baja.workbench.fieldeditor.BWbFieldEditor;

public class BDynamicTimeRangeFE extends BWbFieldEditor
{
  public BDynamicTimeRangeFE()
  {
    BEnumRange r = BDynamicTimeRangeType.DEFAULT.getRange();
    for (int o : r.getOrdinals()) if (o != BDynamicTimeRangeType.timeRange.getOrdinal()) periods.getList().addItem(r.get(o, false).getTag());
    setContent(periods);
    linkTo(null, periods.getList(), BList.actionPerformed, setModified);
  }

  protected void doLoadValue(BObject value, Context cx)
  {
    String p = ((BDynamicTimeRange)value).getPeriod();
    BList l = periods.getList();
    periods.setSelectedIndex(-1);
    for (int i = 0; i < l.getItemCount(); i++) if (l.getItem(i).equals(p)) periods.setSelectedIndex(i);
  }

  /** The selected period; a fixed range (none selected) stays as loaded. */
  protected BObject doSaveValue(BObject value, Context cx)
  {
    int i = periods.getSelectedIndex();
    return i < 0 ? value : BDynamicTimeRange.make(periods.getList().getItem(i));
  }

  private final BListDropDown periods = new BListDropDown();

  public static final Type TYPE = Sys.loadType(BDynamicTimeRangeFE.class);
  public Type getType() { return TYPE; }
}
