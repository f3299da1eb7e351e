package com.valdalia.vykonPro.ui;

import com.tridium.nv.NiagaraVirtualUtil;
import com.tridium.workbench.shell.BNiagaraWbApplet;

import java.net.URL;

import javax.baja.gx.BFont;
import javax.baja.naming.BOrd;
import javax.baja.sys.Action;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComponent;
import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.BEnum;
import javax.baja.sys.BEnumRange;
import javax.baja.sys.BIcon;
import javax.baja.sys.BObject;
import javax.baja.sys.BString;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BHyperlinkMode;
import javax.baja.ui.BIHyperlinkShell;
import javax.baja.ui.BListDropDown;
import javax.baja.ui.BWidgetShell;
import javax.baja.ui.HyperlinkInfo;
import javax.baja.ui.list.BList;
import javax.baja.ui.pane.BFlowPane;
import javax.baja.virtual.BVirtualComponent;
import javax.baja.virtual.BVirtualGateway;
import javax.baja.workbench.BWbShell;

/**
 * The Hyperlink Widget is for navigating between station objects.  This is
 * done by specifying the Ord of a component holding a list of names and Ords,
 * and picking the Ords from that list in WorkBench or Webstrion kit
 */
public class BHyperlinkListSelectorV1
	extends BFlowPane
{
    /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

	//region Property "ord"

	/**
	 * Slot for the {@code ord} property.
	 * This is the Ord of the object whose list will be inserted into this widget.
	 * @see #getOrd
	 * @see #setOrd
	 */
	public static final Property ord = newProperty(0, BOrd.NULL, null);

	/**
	 * Get the {@code ord} property.
	 * This is the Ord of the object whose list will be inserted into this widget.
	 * @see #ord
	 */
	public BOrd getOrd() { return (BOrd)get(ord); }

	/**
	 * Set the {@code ord} property.
	 * This is the Ord of the object whose list will be inserted into this widget.
	 * @see #ord
	 */
	public void setOrd(BOrd v) { set(ord, v, null); }

	//endregion Property "ord"

	//region Property "font"

	/**
	 * Slot for the {@code font} property.
	 * @see #getFont
	 * @see #setFont
	 */
	public static final Property font = newProperty(0, BFont.NULL, null);

	/**
	 * Get the {@code font} property.
	 * @see #font
	 */
	public BFont getFont() { return (BFont)get(font); }

	/**
	 * Set the {@code font} property.
	 * @see #font
	 */
	public void setFont(BFont v) { set(font, v, null); }

	//endregion Property "font"

	//region Property "linkList"

	/**
	 * Slot for the {@code linkList} property.
	 * This is the drop down list of hyperlinks
	 * @see #getLinkList
	 * @see #setLinkList
	 */
	public static final Property linkList = newProperty(0, new BListDropDown(), null);

	/**
	 * Get the {@code linkList} property.
	 * This is the drop down list of hyperlinks
	 * @see #linkList
	 */
	public BListDropDown getLinkList() { return (BListDropDown)get(linkList); }

	/**
	 * Set the {@code linkList} property.
	 * This is the drop down list of hyperlinks
	 * @see #linkList
	 */
	public void setLinkList(BListDropDown v) { set(linkList, v, null); }

	//endregion Property "linkList"

	//region Property "selectionText"

	/**
	 * Slot for the {@code selectionText} property.
	 * The text you want to appear as the first
	 * selectable item in linkList
	 * @see #getSelectionText
	 * @see #setSelectionText
	 */
	public static final Property selectionText = newProperty(0, "Select Hyperlink", null);

	/**
	 * Get the {@code selectionText} property.
	 * The text you want to appear as the first
	 * selectable item in linkList
	 * @see #selectionText
	 */
	public String getSelectionText() { return getString(selectionText); }

	/**
	 * Set the {@code selectionText} property.
	 * The text you want to appear as the first
	 * selectable item in linkList
	 * @see #selectionText
	 */
	public void setSelectionText(String v) { setString(selectionText, v, null); }

	//endregion Property "selectionText"

	//region Property "wbTarget"

	/**
	 * Slot for the {@code wbTarget} property.
	 * This indicates where to open the link in Wb.
	 * @see #getWbTarget
	 * @see #setWbTarget
	 */
	public static final Property wbTarget = newProperty(0, BDynamicEnum.make(0, BEnumRange.make(BHyperlinkMode.TYPE)), null);

	/**
	 * Get the {@code wbTarget} property.
	 * This indicates where to open the link in Wb.
	 * @see #wbTarget
	 */
	public BEnum getWbTarget() { return (BEnum)get(wbTarget); }

	/**
	 * Set the {@code wbTarget} property.
	 * This indicates where to open the link in Wb.
	 * @see #wbTarget
	 */
	public void setWbTarget(BEnum v) { set(wbTarget, v, null); }

	//endregion Property "wbTarget"

	//region Property "browserTarget"

	/**
	 * Slot for the {@code browserTarget} property.
	 * Where to open the link in a Webstrion browser
	 * @see #getBrowserTarget
	 * @see #setBrowserTarget
	 */
	public static final Property browserTarget = newProperty(0, "_self", null);

	/**
	 * Get the {@code browserTarget} property.
	 * Where to open the link in a Webstrion browser
	 * @see #browserTarget
	 */
	public String getBrowserTarget() { return getString(browserTarget); }

	/**
	 * Set the {@code browserTarget} property.
	 * Where to open the link in a Webstrion browser
	 * @see #browserTarget
	 */
	public void setBrowserTarget(String v) { setString(browserTarget, v, null); }

	//endregion Property "browserTarget"

	//region Action "actionPerf"

	/**
	 * Slot for the {@code actionPerf} action.
	 * Action performed
	 * @see #actionPerf()
	 */
	public static final Action actionPerf = newAction(0, null);

	/** Invoke the {@code actionPerf} action.
	 * Action performed
	 * @see #actionPerf
	 */
	public void actionPerf() { invoke(actionPerf, null, null); }

	//endregion Action "actionPerf"

	//region Type

	@Override
	public Type getType() { return TYPE; }
	public static final Type TYPE = Sys.loadType(BHyperlinkListSelectorV1.class);

	/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

	@Override
	public void started()
	{
		// The list is filled before the link is made, so the first selection event already finds
		// names and ords in place.
		initializeList();
		getLinkList().setEnabled(true);
		// Picking an item in the drop-down's inner list fires its actionPerformed, which this link
		// turns into the actionPerf action and so into doActionPerf.
		linkTo("link0", getLinkList().getList(), BList.actionPerformed, actionPerf);
	}

	@Override
	public void changed(Property prop, Context cx)
	{
		// don't fire if widget is not started
		if (!isRunning()) return;

		// Only a change of ord rebuilds the list. Changes to selectionText or the other properties
		// show only after the next rebuild.
		if (prop.equals(ord))
		{
			initializeList();
		}
	}


	/**
	 * Rebuilds the drop-down from the component named by ord. If the shell is not a BWbShell or
	 * ord is null, the arrays from the last successful resolve are reused; before any resolve, the
	 * placeholder entry is shown.
	 */
	public void initializeList()
	{
		BWidgetShell shell = getShell();
		if(shell != null && getOrd() != BOrd.NULL && ((Object) shell instanceof BWbShell))
		{
			// The ord is resolved against the shell's active ord target, so relative ords are
			// resolved from the view currently shown.
			BObject base = ((BWbShell)(Object)getShell()).getActiveOrdTarget().get();
			hll = (BComponent) getOrd().resolve(base).get();
			// Leases one level deep so the child slots read below are loaded.
			hll.lease(1);
			// Names and ords are paired by position: the i-th BString child labels the i-th BOrd
			// child.
			linkNames = hll.getChildren(BString.class);
			linkOrds = hll.getChildren(BOrd.class);
			linkExt = new BBoolean[linkOrds.length];
			for(int i = 0; i < linkOrds.length; i++)
			{
				// External flags use 1-based slot names, so linkOrds[0] reads "external1" and
				// linkOrds[2] reads "external3". A missing flag counts as internal.
				if(hll.get("external" + (i + 1)) != null)
				{
					linkExt[i] = (BBoolean) hll.get("external" + (i + 1));

				}
				else
				{
					linkExt[i] =  BBoolean.make(false);
				}
			}

			// gw is only assigned here, and only when the list component is a virtual component.
			// doActionPerf then maps internal ords through the gateway.
			if((Object)hll instanceof BVirtualComponent)
			{
				BVirtualComponent vcomp = (BVirtualComponent) (Object) hll;
				gw = vcomp.getVirtualGateway();
			}

		}

			// The list is cleared first so that repeated rebuilds do not append duplicate entries.
			getLinkList().getList().removeAllItems();
			if (linkNames != null && linkOrds != null && linkNames.length > 0 && linkOrds.length > 0) {

				// Index 0 is always the prompt, so list entry i+1 stands for linkOrds[i].
				getLinkList().getList().addItem(getSelectionText());

				for (int i = 0; i < linkNames.length; i++) {
					getLinkList().getList().addItem(linkNames[i].getString());
				}

			} else {
				// This is shown when either names or ords are empty. Its index 0 is ignored by
				// doActionPerf, so choosing it does nothing.
				getLinkList().getList().addItem("Configure Hyperlink List component in station");
			}
			// Index 0 is selected so the prompt is shown, not a link.
			getLinkList().setSelectedIndex(0);
	}




	/**
	 * Runs when an item is picked, through the link made in started. It navigates to the ord
	 * paired with the chosen entry.
	 */
	public void doActionPerf() {


		// The pick is read from the popup list and copied to the drop-down before the popup
		// closes, so both show the same entry.
		int item = getLinkList().getList().getSelection().getItem();
		getLinkList().closeDropDown();
		getLinkList().setSelectedIndex(item);
		try {

			int s = getLinkList().getSelectedIndex();
			// Index 0 is the prompt or placeholder and leads nowhere. A negative index means
			// nothing is selected.
			if(s <= 0)
			{
				return;
			}
			// This removes the prompt offset, so selection 3 maps to linkOrds[2] and linkExt[2].
			s = s -1;
			BOrd ord = linkOrds[s];
			boolean external = linkExt[s].getBoolean();
			if(gw != null)
			{
				// Internal links under a virtual gateway are server-side ords. They are rewritten
				// as client virtual ords below the gateway's nav ord. External ords pass through
				// unchanged.
				if(!external)
				{
					// convert the server ord to a client virtual ord under the gateway
					ord = BOrd.make(gw.getNavOrd().relativizeToSession(), NiagaraVirtualUtil.fromServerOrdToClientVirtual(BOrd.make("slot:/"), ord));
				}

			}
			BWidgetShell shell = getShell();

			// In the applet, navigation goes through a URL and browserTarget, and wbTarget is not
			// used.
			if((Object) shell instanceof BNiagaraWbApplet)
			{
				try {
					BNiagaraWbApplet wbapp = (BNiagaraWbApplet)(Object) shell;
					URL url = wbapp.ordToUrl(ord);
					BIAppletLinks.hyperlink(wbapp, url, getBrowserTarget());
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
			else if (shell instanceof BIHyperlinkShell) {

				// Internal ords are made relative to the shell's active ord and then normalized.
				// External ords are used as given.
				if(!external)
				{
					// normalize
					ord = BOrd.make((((BWbShell)(Object)shell).getActiveOrd()), ord).normalize();
				}



				// The wbTarget ordinals are 0 for replace, 1 for new tab and 2 for new shell. Any
				// other ordinal does not navigate.
				switch (getWbTarget().getOrdinal()) {
				case 0:        /* replace */
					((BIHyperlinkShell) shell).hyperlink(new HyperlinkInfo(ord, BHyperlinkMode.replace));
					break;
				case 1:         /* new tab */
					BHyperlinkMode hyperlinkmode = BHyperlinkMode.make("newTab");
					((BIHyperlinkShell) shell).hyperlink(new HyperlinkInfo(ord, hyperlinkmode));
					break;
				case 2:         /* new shell */
					hyperlinkmode = BHyperlinkMode.make("newShell");
					((BIHyperlinkShell) shell).hyperlink(new HyperlinkInfo(ord, hyperlinkmode));
					break;
				default:
					break;
				}
			}
		}
		catch(Exception e)
		{
			// Any failure while resolving or navigating is only printed, and the widget keeps the
			// chosen entry.
			e.printStackTrace();
		}


	}

	@Override
	public BIcon getIcon()
	{
		return icon;
	}

	private static final BIcon icon = BIcon.std("hyperlink.png");
	private BComponent hll = null;
	private BVirtualGateway gw = null;
	/**
	 * These keep the values from the last successful resolve across rebuilds.
	 */
	BString[] linkNames=null;
	BOrd[] linkOrds=null;
	private BBoolean[] linkExt = null;


}
