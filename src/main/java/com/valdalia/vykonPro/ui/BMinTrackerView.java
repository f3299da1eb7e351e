/*
 * Shows a BMinTracker as a twelve-row table of month, timestamp and formatted minimum value, with
 * an optional title label above it. The constructor builds the frame, border pane, edge pane and
 * table once. doLoadValue then stores the loaded tracker in base, and the inner table model reads
 * it each time a cell is asked for. started sets the editor flag, which controls whether the
 * timestamp and value columns are filled. Component events only trigger a repaint, so the table
 * never caches tracker values.
 */
package com.valdalia.vykonPro.ui;

import com.valdalia.vykonPro.history.BMinTracker;

import javax.baja.gx.BBrush;
import javax.baja.gx.BColor;
import javax.baja.gx.BFont;
import javax.baja.status.BStatusNumeric;
import javax.baja.sys.BComponentEvent;
import javax.baja.sys.BDouble;
import javax.baja.sys.BFacets;
import javax.baja.sys.BMonth;
import javax.baja.sys.BObject;
import javax.baja.sys.BString;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BFrame;
import javax.baja.ui.BLabel;
import javax.baja.ui.BWidget;
import javax.baja.ui.BWidgetShell;
import javax.baja.ui.pane.BBorderPane;
import javax.baja.ui.pane.BEdgePane;
import javax.baja.ui.table.BTable;
import javax.baja.ui.table.TableModel;
import javax.baja.ui.util.UiLexicon;
import javax.baja.workbench.view.BWbComponentView;

/**
 * Monthly Min Tracker editor view.
 */
public class BMinTrackerView

    extends BWbComponentView

{
	 /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  //region Property "showTitle"

  /**
   * Slot for the {@code showTitle} property.
   * show the min tracker view  title in table
   * @see #getShowTitle
   * @see #setShowTitle
   */
  public static final Property showTitle = newProperty(0, true, null);
  
  /**
   * Get the {@code showTitle} property.
   * show the table title in table
   * @see #showTitle
   */
  public boolean getShowTitle() { return getBoolean(showTitle); }
  
  /**
   * Set the {@code showTitle} property.
   * show the table title in table
   * @see #showTitle
   */
  public void setShowTitle(boolean v) { setBoolean(showTitle, v, null); }

  //endregion Property "showTitle"

  //---------------------------------------------------------------
  // Type
  //---------------------------------------------------------------
  
  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BMinTrackerView.class);
  
  /*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/
	@Override
	public void started() {
		// editor is true only when no shell is attached at start, and its field default is also
		// true, so until started runs with a shell the timestamp and value columns stay blank.
		BWidgetShell shell = getShell();
		if (shell == null) {
			editor = true;
		} else {
			editor = false;
		}
	}
  
    public BMinTrackerView()
    {
        BFrame mainFrame = new BFrame();
        BBorderPane mainBorderPane = new BBorderPane();
        mainFrame.setContent(mainBorderPane);
        // minTrackerTable and titleLabel come from field initializers, which run before this
        // constructor body, so they already exist when the table is built.
        mainBorderPane.setContent(buildPeakTrackerTable());
        setContent(mainFrame);
        minTrackerTable.repaint();
    }

    
  private BWidget buildPeakTrackerTable()
  {
    BEdgePane edgePane = new BEdgePane();

    // The model is an inner class, so it reads base, editor and monthLex from this view on every
    // call instead of holding its own copy.
    minTrackerTable.setModel(new MinTrackerTableModel());
    minTrackerTable.setMultipleSelection(false);
    
    
    edgePane.setTop(titleLabel);
    BBorderPane bpane = new BBorderPane(minTrackerTable);
    edgePane.setCenter(bpane);  
    return edgePane;
  }
  
  class MinTrackerTableModel extends TableModel
  {
      /**
       * The row count is fixed at twelve, and row i stands for the month made by BMonth.make(i).
       */
      @Override
      public int getRowCount() { return 12; }
      @Override
      public int getColumnCount() { return 3; }
      
      @Override
      public String getColumnName(int col)
      {
        switch (col) {
          case 0:  return "Month";
          case 1:  return "Timestamp";
          case 2:  return "Value";
          default: throw new IllegalStateException();
        }
      }
      
      @Override
      public Object getValueAt(int row, int col)
      {
        // Month names come from the BMonth lexicon and are shown even before a tracker is loaded;
        // for example, row 2 returns the lexicon text for the tag of BMonth.make(2).
        if (col == 0) {
        	for(int i = 0; i < 12; i++){
        		if (row == i) {
        			return monthLex.getText(BMonth.make(i).getTag());
        		}
        	}
        }
        
        // With no tracker loaded yet, the timestamp and value cells are blank.
        if (base == null) 
        {
        	return "";
        	
        }
        if (col == 1 && !editor) {
        	// Row i reads element i of the timestamp array, so the tracker must supply at least
        	// twelve timestamps.
        	Object[] tstamps = base.getTimestamps();
        	for(int i = 0; i < 12; i++){
        		if (row == i) {
        			return tstamps[i];
        		}
        	}
        }
        if (col == 2 && !editor) {
        	Object[] peaks = base.getMins();
        	// Each value is formatted by BDouble.toString with the tracker's facets as context, so
        	// the tracker's own facets decide how the number is shown.
        	f = base.getFacets();
        	for(int i = 0; i < 12; i++){
        		if (row == i) {
        			// Each element must be a BStatusNumeric; only its numeric value is displayed,
        			// and the status is not shown.
        			num = (BStatusNumeric)peaks[i];
        			return BString.make(BDouble.toString(num.getValue(), f));
        		}
        	}
        }
        // This is reached for the timestamp and value columns while in editor mode, and gives an
        // empty cell.
        return"";
      }
      
      @Override
      public boolean isColumnSortable(int col) { return false; }

      @Override
      public void sortByColumn(int col, boolean ascending)
      {
      	if (col == 0) {
      		System.out.println("sort by column for col 1 ");
      	}
      }
    } 
  

 
  
  
  @Override
  public void doLoadValue(BObject value, Context cx)
  {
	// The loaded object must be a BMinTracker. The title is rewritten only when showTitle is true;
	// otherwise the label keeps its earlier text, which starts out empty.
	base = (BMinTracker)value;
	if(getShowTitle()){
	titleLabel.setText(base.getDisplayName(cx)+ " - Monthly Min Values");
	}
  }

  @Override
  public void handleComponentEvent(BComponentEvent event)
  {
  	// Only slots whose names end in Min or Timestamp cause a repaint, and the repaint makes the
  	// model read base again.
  	if(event.getSlotName().endsWith("Min") || event.getSlotName().endsWith("Timestamp")) minTrackerTable.repaint();  	
  }

  // Fields
  
  public static final BFont appFont = BFont.make("11pt Tahoma");
  public static final BFont appBoldFont = BFont.make("bold 11pt Tahoma");
  public static final UiLexicon lexicon = UiLexicon.makeUiLexicon(BMinTrackerView.class);
  public static final UiLexicon monthLex = UiLexicon.makeUiLexicon(BMonth.class);
  
  
  
  
  
  static final BBrush appRGB = BColor.make(200, 200, 200).toBrush();
  BTable minTrackerTable = new BTable();
  BMinTracker base = null;
  BLabel titleLabel = new BLabel("", appBoldFont);
  private BFacets f = null;
  private BStatusNumeric num = null;
  private boolean editor = true;
  
}
