/*
 * Shows charts and a table driven by transform-graph queries, and puts a time-range editor in the
 * top slot whose value is written into those queries as parameters. started builds the editor from
 * defaultTimeRange and links its setModified to the fieldEditorModified action. It then sets query
 * parameters on chart bindings found under the parent widget and on table bindings found under
 * this pane, and rebuilds the bound table. Each later edit runs saveChart, which reads the editor
 * value, rewrites every binding's query string, puts a copy of the chart pane in the center and
 * rebuilds the table. range and fieldEditor are shared state: started sets them and saveChart
 * reads them, so saveChart does nothing until started has run.
 */
package com.valdalia.vykonProTransform.ui;

import com.tridium.bql.util.BDynamicTimeRange;
import com.tridium.seriestransform.BTransformQuery;
import com.tridium.seriestransform.NQueryParameters;
import com.tridium.seriestransform.binding.ui.BTransformChartBindingCollection;
import com.tridium.seriestransform.binding.ui.BTransformTableBinding;
import com.tridium.seriestransform.graph.BTransformGraph;
import com.tridium.seriestransform.graph.ParameterSlot;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.chart.BChartPane;
import javax.baja.gx.BInsets;
import javax.baja.naming.BOrd;
import javax.baja.naming.SlotPath;
import javax.baja.nre.util.Array;
import javax.baja.sys.Action;
import javax.baja.sys.BComponent;
import javax.baja.sys.BObject;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Slot;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BBinding;
import javax.baja.ui.BNullWidget;
import javax.baja.ui.BWidget;
import javax.baja.ui.pane.BBorderPane;
import javax.baja.ui.pane.BEdgePane;
import javax.baja.ui.pane.BGridPane;
import javax.baja.ui.table.binding.BBoundTable;
import javax.baja.util.Lexicon;
import javax.baja.workbench.BWbPlugin;
import javax.baja.workbench.BWbShell;
import javax.baja.workbench.fieldeditor.BWbFieldEditor;

public class BTransformChartPane
        extends BEdgePane
{


  public BDynamicTimeRange getDefaultTimeRange() { return (BDynamicTimeRange)get(defaultTimeRange); }

  public void setDefaultTimeRange(BDynamicTimeRange v) { set(defaultTimeRange, v, null); }
  /**
   * Defaults to TODAY; started reads it to seed both range and the editor.
   */
  public static final Property defaultTimeRange = newProperty(0, BDynamicTimeRange.TODAY, null);

  public void fieldEditorModified() { invoke(fieldEditorModified, null, null); }
  /**
   * Fired through the link made in started whenever the editor reports a change; by the Niagara
   * convention it is handled by doFieldEditorModified.
   */
  public static final Action fieldEditorModified = newAction(0, null);


  public Type getType()
  {
    return TYPE;
  }

  public static final Type TYPE = Sys.loadType(BTransformChartPane.class);


  /**
   * Sets flag value 4 on the left and right edge slots only; top, center and bottom keep their
   * flags.
   */
  public BTransformChartPane()
  {
    setFlags(getSlot("right"), 4);
    setFlags(getSlot("left"), 4);
  }


  /**
   * Gives the top, center and bottom slots fixed names matching their use here; any other slot
   * keeps the inherited name.
   */
  public String getDisplayName(Slot slot, Context cx)
  {
    if (slot.equals(top)) {
      return "ToolBar";
    }
    else if (slot.equals(center)) {
      return "Charts";
    }
    else if (slot.equals(bottom)) {
      return "Table";
    }
    return super.getDisplayName(slot, cx);
  }

  public void started()
          throws Exception
  {
    BGridPane pane = new BGridPane();
    // The editor is chosen for the TODAY value's type, and the actual range is loaded into it two
    // lines below.
    this.fieldEditor = BWbFieldEditor.makeFor(BDynamicTimeRange.TODAY);

    // Overwrites the value taken by the field initializer, so range matches the property as it
    // stands at start time.
    this.range = getDefaultTimeRange();

    this.fieldEditor.loadValue(this.range);

    // After this link, each edit in the editor invokes fieldEditorModified on this pane, which
    // ends in saveChart.
    linkTo("link0", this.fieldEditor, BWbFieldEditor.setModified, fieldEditorModified);

    BInsets insets = BInsets.make(4, 2, 4, 2);

    pane.add(null, new BBorderPane(this.fieldEditor, insets));

    setTop(pane);

    // Without a Workbench shell only the toolbar is built, and no query is touched.
    BWbShell shell = (BWbShell)getShell();
    if (shell != null)
    {
      // Relative graph ords in the bindings are resolved against the active ord target.
      BObject base = shell.getActiveOrdTarget().get();


      BTransformChartBindingCollection[] bindings = findBindings();
      for (int i = 0; i < bindings.length; i++) {
        if( logger.isLoggable(Level.FINE) )
          logger.fine("Found this binding: "+bindings[i].getOrd());
        BTransformQuery query = bindings[i].getQuery();
        BOrd graphOrd = query.getGraphOrd();
        String queryParams = "";
        // A binding with no graph ord ends started at once, so later bindings and the whole table
        // step are skipped.
        if ((graphOrd == null) || (graphOrd == BOrd.NULL)) {
          return;
        }
        BTransformGraph graph = (BTransformGraph)graphOrd.resolve(base).get();
        graph.lease(3);
        ParameterSlot[] paramSlots = graph.getParameterSlots();
        // For each graph parameter, the last name of its slot path is the property and the rest is
        // the owning component. For example, names [a, b, r] give property r on the component at
        // a/b under the graph's absolute ord.
        for (int k = 0; k < paramSlots.length; k++) {
          ParameterSlot param = paramSlots[k];
          SlotPath path = param.getSlotPath();
          SlotPath parent = path.getParent();
          String[] pathNames = path.getNames();
          String propertyName = pathNames[(pathNames.length - 1)];
          BOrd paramOrd = BOrd.make(graph.getAbsoluteOrd(), parent);

          BObject object = paramOrd.get(graph);
          if (null != object && object instanceof BComponent)
          {
            BComponent complex = (BComponent)object;
            complex.lease();
            Property prop = complex.getProperty(propertyName);

            BValue defaultValue = complex.get(prop);
            // Only parameters whose current value is a BDynamicTimeRange get the editor's range.
            // Two such parameters p1 and p2 yield "?p1=X?p2=X", where X is the encoded range.
            if ((defaultValue instanceof BDynamicTimeRange)) {
              queryParams = queryParams + "?" + path.getBody() + "=" + this.range.encodeToString();
            }
          }
        }
        // Replaces the query's parameters outright; with no time-range parameters it sets an empty
        // string.
        query.setQueryParams(queryParams);
      }

      // Looks for a table anywhere inside the bottom slot; if none is found, table bindings are
      // neither updated nor rebuilt.
      BBoundTable table = getBoundTable(getBottom());
      //check to see if there is also a table in the info pane
      if (table != null)
      {
            /*
             * check to see if any of the bindings have a time range property
             * we need to update them
             */
        BTransformTableBinding[] tableBindings = findTableBindings();
        // Table bindings are searched under this pane, while chart bindings come from the parent
        // widget.
        if (tableBindings.length > 0) {
          for (int i = 0; i < tableBindings.length; i++) {
            BTransformQuery query = tableBindings[i].getQuery();
            BOrd graphOrd = query.getGraphOrd();
            String queryParams = "";
            if ((graphOrd == null) || (graphOrd == BOrd.NULL)) {
              return;
            }
            BTransformGraph graph = (BTransformGraph)graphOrd.resolve(base).get();
            graph.lease(3);
            ParameterSlot[] paramSlots = graph.getParameterSlots();
            for (int k = 0; k < paramSlots.length; k++) {
              ParameterSlot param = paramSlots[k];
              SlotPath path = param.getSlotPath();
              SlotPath parent = path.getParent();
              String[] pathNames = path.getNames();
              String propertyName = pathNames[(pathNames.length - 1)];
              BOrd paramOrd = BOrd.make(graph.getAbsoluteOrd(), parent);

              BObject object = paramOrd.get(graph);
              if (null != object && object instanceof BComponent)
              {
                BComponent complex = (BComponent)object;
                complex.lease();
                Property prop = complex.getProperty(propertyName);

                BValue defaultValue = complex.get(prop);
                if ((defaultValue instanceof BDynamicTimeRange)) {
                  queryParams = queryParams + "?" + path.getBody() + "=" + this.range.encodeToString();
                }
              }
            }
            query.setQueryParams(queryParams);
          }
        }
        // Builds a replacement table from copies of the found bindings, keeps the old layout, and
        // puts it into the old table's slot in its parent. With no bindings, the new table is
        // empty.
        BBoundTable newTable = new BBoundTable();
        for (int i = 0; i < tableBindings.length; i++) {
          newTable.add(null, (BTransformTableBinding)tableBindings[i].newCopy());
        }
        newTable.setLayout(table.getLayout());
        BWidget parentWidget = table.getParentWidget();
        if (parentWidget != null)
          parentWidget.set(table.getName(), newTable);
      }
    }
  }

  /**
   * Drops the editor widget from the toolbar; the next started builds a new one.
   */
  public void stopped() {
    setTop(new BNullWidget());
  }

  /**
   * The view's modified state is read before saveChart changes anything, so saveChart knows
   * whether it was set before this edit.
   */
  public void doFieldEditorModified()
  {
    saveChart(isViewModified());
  }

  /**
   * Searching from the parent widget collects bindings on widgets beside this pane as well as
   * inside it.
   */
  private BTransformChartBindingCollection[] findBindings() {
    Array found = new Array(BTransformChartBindingCollection.class);
    findTransformChartBindings((BWidget)getParent(), found);

    return (BTransformChartBindingCollection[])found.trim();
  }

  /**
   * Depth first: each child's own bindings are checked before its descendants. The container's own
   * bindings are never checked.
   */
  private void findTransformChartBindings(BWidget container, Array found)
  {
    BWidget[] kids = container.getChildren(BWidget.class);
    BBinding[] bindings = null;
    for (int i = 0; i < kids.length; i++) {
      bindings = kids[i].getBindings();
      for (int x = 0; x < bindings.length; x++) {
        if ((bindings[x] instanceof BTransformChartBindingCollection)) {
          found.add(bindings[x]);
        }
      }
      findTransformChartBindings(kids[i], found);
    }
  }

  private BTransformTableBinding[] findTableBindings() {
    Array found = new Array(BTransformTableBinding.class);
    findTransformTableBindings(this, found);
    return (BTransformTableBinding[])found.trim();
  }

  private void findTransformTableBindings(BWidget container, Array found) {
    BWidget[] kids = container.getChildren(BWidget.class);
    BBinding[] bindings = null;
    for (int i = 0; i < kids.length; i++) {
      bindings = kids[i].getBindings();
      for (int x = 0; x < bindings.length; x++) {
        if ((bindings[x] instanceof BTransformTableBinding)) {
          found.add(bindings[x]);
        }
      }
      findTransformTableBindings(kids[i], found);
    }
  }

  /**
   * Returns the widget itself if it is a table. Otherwise it walks child widgets in order,
   * returning the first child that is a table or the first table found deeper under an earlier
   * child. It returns null if there is none.
   */
  private BBoundTable getBoundTable(BWidget widget)
          throws Exception
  {
    BBoundTable table = null;
    if ((widget instanceof BBoundTable))
    {
      return (BBoundTable)widget;
    }

    BWidget[] kids = widget.getChildWidgets();
    for (int i = 0; i < kids.length; i++) {
      if ((kids[i] instanceof BBoundTable)) {
        table = (BBoundTable)kids[i];
        break;
      }
      BBoundTable nested = getBoundTable(kids[i]);
      if (nested != null) {
        return nested;
      }
    }
    return table;
  }

  /**
   * Either returns the center as a chart pane or throws, so callers never receive null.
   */
  private BChartPane getChartPane()
          throws Exception
  {
    BChartPane chartPane = null;
    if (getCenter().getType().is(BChartPane.TYPE))
      chartPane = (BChartPane)getCenter();
    else {
      throw new Exception("Could not find chart pane!");
    }
    return chartPane;
  }

  /**
   * True only when a shell exists and its active view reports itself modified.
   */
  private boolean isViewModified() {
    BWbShell shell = BWbShell.getWbShell(this);
    if (shell != null)
    {
      BWbPlugin activeView = BWbShell.getWbShell(this).getActiveView();
      return activeView.isModified();
    }

    return false;
  }

  private void saveChart(boolean alreadyModified)
  {
    // The editor exists only after started, so earlier calls change nothing.
    if (this.fieldEditor == null) {
      return;
    }
    try {
      // Assumes the editor holds a BDynamicTimeRange; any other value throws and lands in the
      // catch below.
      this.range = ((BDynamicTimeRange)this.fieldEditor.saveValue());
      if( logger.isLoggable(Level.FINE) )
        logger.fine("Got this time range: "+this.range);
      BTransformTableBinding[] tableBindings = findTableBindings();
      // The table is located before any query is rewritten, and it is replaced only after all
      // queries are updated.
      BBoundTable table = getBoundTable(getBottom());

      for (int m = 0; m < tableBindings.length; m++) {
        BTransformQuery query = tableBindings[m].getQuery();
        BOrd graphOrd = query.getGraphOrd();
        // As in started, a binding without a graph ord ends the whole save, which also skips the
        // chart and table replacement.
        if ((graphOrd == null) || (graphOrd == BOrd.NULL)) {
          return;
        }
        BWbShell shell = (BWbShell)getShell();
        if (shell != null)
        {
          BObject base = shell.getActiveOrdTarget().get();


          BTransformGraph graph = (BTransformGraph)graphOrd.resolve(base).get();
          graph.lease(3);
          // Unlike started, the parameter paths come from decoding the query's existing parameters
          // against the graph. Every decoded path gets the new range, whatever its current type.
          NQueryParameters pMap = query.decodeQueryParameters(graph);
          String queryParams = "";
          SlotPath[] paths = pMap.getSlotPaths();
          for (int j = 0; j < paths.length; j++) {
            queryParams = queryParams + "?" + paths[j].getBody() + "=" + this.range.encodeToString();
          }

          query.setQueryParams(queryParams);
        }
      }

      BTransformChartBindingCollection[] bindings = findBindings();
      // Fetched before the chart loop; if the center is not a chart pane, the exception skips the
      // chart bindings, but table queries already rewritten keep their new values.
      BChartPane chartPane = getChartPane();
      for (int i = 0; i < bindings.length; i++) {
        if( logger.isLoggable(Level.FINE) )
          logger.fine("Found this binding: "+bindings[i].getOrd());
        BTransformQuery query = bindings[i].getQuery();
        BOrd graphOrd = query.getGraphOrd();
        if ((graphOrd == null) || (graphOrd == BOrd.NULL)) {
          return;
        }
        BWbShell shell = (BWbShell)getShell();
        if (shell != null)
        {
          BObject base = shell.getActiveOrdTarget().get();


          BTransformGraph graph = (BTransformGraph)graphOrd.resolve(base).get();
          graph.lease(3);
          NQueryParameters pMap = query.decodeQueryParameters(graph);
          String queryParams = "";
          SlotPath[] paths = pMap.getSlotPaths();
          for (int j = 0; j < paths.length; j++) {
            queryParams = queryParams + "?" + paths[j].getBody() + "=" + this.range.encodeToString();
          }

          query.setQueryParams(queryParams);
        }
      }
      //get a new chart pane (copy) and place this into the view.
      if (chartPane != null)
      {
        BChartPane newPane = (BChartPane)chartPane.newCopy();
        setCenter(newPane);

        // Clears the modified flag only if the view was modified before this edit; otherwise the
        // flag is left as it is.
        if (alreadyModified) {
          BWbPlugin activeView = BWbShell.getWbShell(this).getActiveView();
          activeView.clearModified();
        }
        if( logger.isLoggable(Level.FINE) )
          logger.fine("Cleared the modified view");
      }

      if (table != null)
      {
        BBoundTable newTable = new BBoundTable();
        for (int i = 0; i < tableBindings.length; i++) {
          newTable.add(null, (BTransformTableBinding)tableBindings[i].newCopy());
        }
        newTable.setLayout(table.getLayout());
        BWidget parentWidget = table.getParentWidget();
        if (parentWidget != null)
          parentWidget.set(table.getName(), newTable);
      }
    }
    catch (Exception io)
    {

      if( logger.isLoggable(Level.FINE) )
        logger.fine("Error attempting to save chart");
      io.printStackTrace();
    }
  }

  /**
   * Reads the property at construction time; started replaces this with the current property
   * value.
   */
  private BDynamicTimeRange range = getDefaultTimeRange();
  private BWbFieldEditor fieldEditor = null;

  public static final Lexicon lex = Lexicon.make(BTransformChartPane.class);
  private static final Logger logger = Logger.getLogger("transformChartPane");
}
