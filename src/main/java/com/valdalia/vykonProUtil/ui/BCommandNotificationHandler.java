package com.valdalia.vykonProUtil.ui;

import com.valdalia.vykonProUtil.util.BCommandNotification;

import javax.baja.gx.BInsets;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BDialog;
import javax.baja.ui.BLabel;
import javax.baja.ui.enums.BHalign;
import javax.baja.ui.enums.BScrollBarPolicy;
import javax.baja.ui.enums.BValign;
import javax.baja.ui.pane.BConstrainedPane;
import javax.baja.ui.pane.BScrollPane;
import javax.baja.util.BNotification;
import javax.baja.workbench.BWbShell;
import javax.baja.workbench.util.BNotificationHandler;

/**
 * The class BCommandNotificationHandler defines a handler which shows a dialog
 * when it receives a BCommandNotification. 
 *
 */
	

public class BCommandNotificationHandler
    extends BNotificationHandler
{
	
	public Type getType() { return TYPE; }
	public static final Type TYPE = Sys.loadType(BCommandNotificationHandler.class);
	
/////////////////////////////////////////////////////////
// Notify
/////////////////////////////////////////////////////////
	
	public void handle(BWbShell shell,
                     BNotification notify,
                     Context cx)
	{
		// Assumes this handler only receives BCommandNotification; any other notification type
		// throws ClassCastException here.
		BCommandNotification item = (BCommandNotification) notify;
		
		//Create and populate the reporting window
		BLabel txt = new BLabel(item.getDialogMessage(), BHalign.left);
		txt.setValign(BValign.top);
		txt.setPadding(BInsets.make(10));
		//Create and setup the pane with the reporting text
		BScrollPane innerPane = new BScrollPane(txt);
		innerPane.setVpolicy(BScrollBarPolicy.make(1));
		innerPane.setHpolicy(BScrollBarPolicy.make(1));
					
		//Create and setup the outer pane which establishes the image of the dialog box
		BConstrainedPane outterPane = new BConstrainedPane(innerPane);
		// Sets a minimum dialog size of 600 by 400 so short messages still open a usable window;
		// longer text scrolls inside innerPane.
		outterPane.setMinSize(600, 400);
		
		//Show the dialog box which displays the reporting information
		BDialog.message(shell, item.getDialogTitle(), outterPane);
	}
}
