/*
 * Shows the BZoneInfo children of a BZoneListExt as a two-column Workbench table of zone id and
 * formatted out value, with an optional title naming the ext's parent. The constructor builds the
 * frame and the empty table. doLoadValue then fills the rows, leases the zones and subscribes to
 * the ext, after which handleComponentEvent keeps the rows in step as children are added or
 * removed, re-sorting each time. Double-clicking a row hyperlinks to that zone's "ord" slot
 * resolved against the shell's active ord, with the hyperlink property appended.
 */
package com.valdalia.vykonPro.ui;

import com.valdalia.vykonPro.hvac.BZoneInfo;
import com.valdalia.vykonPro.hvac.BZoneListExt;

import javax.baja.gx.BBrush;
import javax.baja.gx.BColor;
import javax.baja.gx.BFont;
import javax.baja.gx.BImage;
import javax.baja.naming.BOrd;
import javax.baja.status.BStatusNumeric;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComponent;
import javax.baja.sys.BComponentEvent;
import javax.baja.sys.BDouble;
import javax.baja.sys.BFacets;
import javax.baja.sys.BObject;
import javax.baja.sys.BString;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BFrame;
import javax.baja.ui.BLabel;
import javax.baja.ui.BWidget;
import javax.baja.ui.HyperlinkInfo;
import javax.baja.ui.event.BMouseEvent;
import javax.baja.ui.pane.BBorderPane;
import javax.baja.ui.pane.BEdgePane;
import javax.baja.ui.util.UiLexicon;
import javax.baja.workbench.BWbShell;
import javax.baja.workbench.component.table.BComponentTable;
import javax.baja.workbench.component.table.ComponentTableController;
import javax.baja.workbench.component.table.ComponentTableModel;
import javax.baja.workbench.view.BWbComponentView;

public class BZoneListView 
	extends BWbComponentView {

	/**
	 * Defaults to true; read only in doLoadValue, so a change takes effect on the next load.
	 */
	public static final Property showTitle = newProperty(0, true, null);

	public boolean getShowTitle() { return getBoolean(showTitle); }

	public void setShowTitle(boolean v) { setBoolean(showTitle, v, null); }


	/**
	 * Appended to each zone's ord on double-click; the default "slot:" is the suffix used when no
	 * other suffix is set.
	 */
	public static final Property hyperlink = newProperty(0, BOrd.make("slot:"), BFacets.make("chooseView", BBoolean.FALSE));

	public BOrd getHyperlink() { return (BOrd)get(hyperlink); }

	public void setHyperlink(BOrd v) { set(hyperlink, v, null); }


	/**
	 * Defaults to false; each sort in this class takes its direction from this property.
	 */
	public static final Property sortAscending = newProperty(0, false, null);

	public boolean getSortAscending() { return getBoolean(sortAscending); }

	public void setSortAscending(boolean v) { setBoolean(sortAscending, v, null); }

	public Type getType() {	return TYPE; }

	public static final Type TYPE;
	static {
		TYPE = Sys.loadType(BZoneListView.class);
	}
	
	public BZoneListView()
	{
		BFrame mainFrame = new BFrame(); 
		BBorderPane mainBorderPane = new BBorderPane();
		mainFrame.setContent(mainBorderPane);
		// titleLabel is already built here because field initializers run before the constructor
		// body.
		mainBorderPane.setContent(buildZoneTable());
		setContent(mainFrame);
		zoneTable.repaint();
	}
	
	private BWidget buildZoneTable()
	{
		//table columns
		BEdgePane edgePane = new BEdgePane();
		ComponentTableModel.Column[] columns =
		{
			new ComponentTableModel.PropertyColumn(BZoneInfo.zoneId),
			new ComponentTableModel.PropertyColumn(BZoneInfo.out)
		};
		//--create the table
		zoneTable = new BComponentTable();
		zoneTable.setModel(new ZoneTableModel());
		zoneTable.setMultipleSelection(false);
		//--add custom controller
		zoneTable.setController(new ZoneTableController());

		// Sorts on column 1, the out value column; at construction the property still holds its
		// default.
		zoneTable.sortByColumn(1, getSortAscending());
		ComponentTableModel ctm = (ComponentTableModel)zoneTable.getModel();

		ctm.setColumns(columns);
		edgePane.setTop(titleLabel);
		BBorderPane bpane = new BBorderPane(zoneTable);
		edgePane.setCenter(bpane);
		
		return edgePane;
	}
	
	class ZoneTableController 
		extends ComponentTableController 
	{
		@Override
		protected void cellDoubleClicked (BMouseEvent event, int row, int column)
		{
			BComponent comp = ((BComponentTable)getTable()).getComponentAt(row);
			BWbShell shell = BZoneListView.this.getWbShell();
			// Without a component or shell, the double-click falls back to the base controller's
			// handling.
			if(comp != null && shell != null)
			{
				BOrd ord = (BOrd)comp.get("ord");
				// Resolves the zone's own "ord" slot against the shell's active ord, then appends
				// the hyperlink property. With the default, the suffix is "slot:".
				BOrd baseOrd = BOrd.make(shell.getActiveOrd(), ord);  
				BOrd fullOrd = BOrd.make(baseOrd, BZoneListView.this.getHyperlink());
				shell.hyperlink(new HyperlinkInfo(fullOrd.normalize(), event));
			}
			else
			{
				super.cellDoubleClicked(event, row, column);
			}
		}
	}
	
	class ZoneTableModel 
		extends ComponentTableModel 
	{
		public String getColumnName(int col)
		{
			switch (col)
			{
				case 0: return "Zone ID";
				case 1: return "Value";
				// Any index other than 0 or 1 throws, so the model must have exactly the two
				// columns.
				default: throw new IllegalStateException();
			}
		}

		public Object getValueAt(int row, int col)
		{
            BComponent[] zonelist = getRows();
			if (col == 0)
            {
				return BString.make(zonelist[row].get("zoneId").toString());
            }
			else if(col == 1)
			{
				BFacets f = (BFacets)zonelist[row].get("facets");
				BStatusNumeric num = (BStatusNumeric)zonelist[row].get("out");
				// Formats the numeric value with the zone's own "facets" slot, so each row can use
				// different formatting.
				return BString.make(BDouble.toString(num.getValue(), f));
			}
			// Any column other than 0 or 1 shows "-".
			return BString.make("-");
		}

	    public boolean isColumnSortable(int col)
	    {
	    	return true;
	    }
	}

	public void doLoadValue(BObject value, Context cx) 
	{
		base = (BZoneListExt)value;
		zones = base.getChildren(BZoneInfo.class);
		// Leases the zones to depth 1 before their slots are read for display.
		BComponent.lease(zones, 1);
		ComponentTableModel m = (ComponentTableModel)zoneTable.getModel();
		m.addRows(zones);
		if(getShowTitle() == true)
		{
			titleLabel.setText(base.getParent().getDisplayName(cx) + " - Out Of Range Zones");
			titleLabel.setVisible(true);
		}
		else
		{
			titleLabel.setVisible(false);
		}
		// Subscribes at depth 1, so handleComponentEvent hears about children of the ext being
		// added or removed.
		registerForComponentEvents(base,1);
		m.sortByColumn(1, getSortAscending());
	}
	
	public void handleComponentEvent(BComponentEvent event)
	{
		int id = event.getId();
		String name = event.getSlotName();
		ComponentTableModel m = (ComponentTableModel)zoneTable.getModel();
		switch(id)
		{
			case BComponentEvent.PROPERTY_ADDED:
				// Looks the new child up on the ext by its slot name. The cast requires it to be a
				// BZoneInfo.
				BZoneInfo zi = (BZoneInfo)base.get(name);
				m.addRow(zi);
				break;
			case BComponentEvent.PROPERTY_REMOVED:
				// Rows are removed by slot name, which matches the name the child had on the ext.
				m.removeRow(name);
				break;
			default:
				break;
		}
		
		// Re-sorts and repaints after every event, including ids that change no rows.
		m.sortByColumn(1, getSortAscending());
		m.updateTable();
		zoneTable.repaint();
	}

		
	/**
	 * Keeps a component with its name and icon as they were at construction.
	 */
	static class Row
	{
		Row(BComponent component)
		{
			this.component = component;
			this.name = component.getName();
			this.icon  = BImage.make(component.getIcon());
		}

		BImage getIcon() 
		{
		// Gives the dimmed icon while the component is pending a move.
		if (component.isPendingMove())
			return icon.getDisabledImage();
			return icon;
		}

		String    name;
		BImage icon;
		BComponent component;
	}
			
	public static final BFont appFont = BFont.make("11pt Tahoma");
	public static final BFont appBoldFont = BFont.make("bold 11pt Tahoma");
	public static final UiLexicon lexicon = UiLexicon.makeUiLexicon(BZoneListView.class);
	/**
	 * Brush of a light grey with red, green and blue each at 200.
	 */
	static final BBrush appRGB = BColor.make(200,  200,  200).toBrush();
	BComponentTable zoneTable = null;
	BZoneListExt base = null;
	BLabel titleLabel = new BLabel("", appBoldFont);
	BZoneInfo[] zones;
}
