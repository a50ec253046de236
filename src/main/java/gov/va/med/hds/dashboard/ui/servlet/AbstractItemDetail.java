/*
 * Base servlet that renders dashboard item details as HTML. Subclasses implement service: they
 * call init to bind the runtime and plugins, assign out, then write htmlHeader and htmlBody.
 * htmlBody drives the per-item hooks itemHeader, itemDetail and itemFooter, which subclasses may
 * override. The markup ties collapser forID values to content div ids and carries the autoack,
 * enable and itemtype attributes that the dashboard scriptlets read.
 */
package gov.va.med.hds.dashboard.ui.servlet;

import gov.va.med.hds.cd.ccow.IContextModule;
import gov.va.med.hds.cd.mum.boot.plaf.desktop.LookAndFeelUtilities;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.url.IServlet;
import gov.va.med.hds.cd.url.IServletRequest;
import gov.va.med.hds.cd.url.IServletResponse;
import gov.va.med.hds.cd.url.ServletWriter;
import gov.va.med.hds.dashboard.dao.IDashboardItemDAO;
import gov.va.med.hds.dashboard.items.IDashboardItem;
import gov.va.med.hds.task.ITaskPlugin;

import java.io.IOException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public abstract class AbstractItemDetail implements IServlet {
	protected IRuntimeContext runtime;
	/**
	 * Must be assigned, normally by service, before any method that escapes text through asHTML
	 * runs.
	 */
	protected ServletWriter out;
	/**
	 * Static, so these plugin instances are shared by every detail servlet. A failed lookup is
	 * swallowed and leaves the field null, so the next init tries again.
	 */
	protected static ITaskPlugin taskPlugin=null;
	protected static IContextModule contextPlugin=null;
	
	public abstract void service(IServletRequest request, IServletResponse response) throws IOException;
	
	protected void init(IRuntimeContext runtime) {
		this.runtime = runtime;
		if (taskPlugin == null) {
			try {
				taskPlugin = (ITaskPlugin)runtime.getPluginInstance("gov.va.med.hds.task");
			} catch (Exception e) {
			}
		}
		if (contextPlugin == null) {
			try {
				contextPlugin = (IContextModule)runtime.getPluginInstance("gov.va.med.hds.cd.ccow");
			} catch (Exception e) {
			}
		}
	}
	
	public String htmlHeader(String scriptlets[]) {
		StringBuffer html = new StringBuffer();
		for (int s = 0; s < scriptlets.length; s++) {
			html.append("<meta name='scriptlet' content='"+scriptlets[s]+"'>");
		}
		html.append("<link rel='stylesheet' type='text/css' href='dashboard.css'>");
		html.append(getModifiedResultHeaderStyle());
		return (html.toString());
	}
	
	private String getModifiedResultHeaderStyle() {
		// The background colour is read from the current desktop look and feel at render time. The
		// style block follows the stylesheet link, so under CSS ordering this resultheader rule
		// takes precedence.
		String resultHeaderStyle = "<style>" +
			"\t.resultheader {margin:0; width: 100%; background:"+
			LookAndFeelUtilities.getDeskTopAltBackgroundHexColor()+
			"; font:normal sans-serif;}" + "</style>";
	
		return resultHeaderStyle;
	}

	public String htmlBody(String ids[], boolean brief, boolean autoack, IDashboardItemDAO itemDAO, boolean display) {
		StringBuffer html = new StringBuffer();
		List items = itemDAO.getItems(Arrays.asList(ids));
		Iterator iter = items.iterator();
		while (iter.hasNext()) {
			IDashboardItem item = (IDashboardItem) iter.next();
			String itemID = item.getID();
			html.append("<div class='resultbox'>");
			// The collapser is hidden only in brief mode when the body is shown; the div below
			// uses the raw item id, so the collapser's forID matches it.
			itemHeader(item, (brief && display), html);
			// When display is false, the displaynone class is added so the item starts collapsed.
			html.append("<div "+((display)?"":"class='displaynone'")+" id='"+itemID+"'>");
			html.append("<div>");
			itemDetail(item, brief, autoack, true, html);
			html.append("</div></div>");
			if (!brief) {
				itemFooter(item, html);
			}
			html.append("</div>");
		}
		// pageFooter runs once after all items, and only for full (not brief) output with at least
		// one requested id.
		if (!brief && ids.length > 0) {
			pageFooter(html);
		}
		return (html.toString());
	}
	
	public void itemHeader (IDashboardItem item, boolean hideCollapser, StringBuffer html) {
		String itemID = item.getID();
		html.append("<table class='resultheader' cellpadding='1' cellspacing='1'><tr>");
		if (!hideCollapser) {
			html.append("<td valign='top' width='1%'><collapser forID='"+itemID+"'></td>");
		}
		html.append("<td valign='top' align='left' style='font-weight:bold'>"+formatTitle(item)+"</td>");
		html.append("<td valign='top' align='right'>"+asHTML(item.getFormattedDate())+"</td></tr></table>");
	}
	
	public void itemDetail(IDashboardItem item, boolean brief, boolean autoack, boolean hasPermission, StringBuffer html) {
		html.append("<pre style='padding-left:10;'>");
		html.append(asHTML(item.getData().toString()));
		html.append("</pre>");
		// In full mode an empty deferred div is emitted. For item 42 of type t it has id 'd_42',
		// itemtype 't', autoack as given, and enable='true' when hasPermission; the scriptlets
		// split the id on '_' to get back 42.
		if (!brief) {
			// blank.html is the base property to div 'deferredsrc' attribute
			html.append("<div style='display:none'"+((hasPermission)?" enable='true'":"")+
					" autoack='"+autoack+"' deferredsrc='blank.html'" +
					" itemtype='"+item.getTypeID()+"'"+
					" id='d_"+item.getID()+"'></div>");			
		}
	}

	public void itemComments (List comments, StringBuffer html) {
		String comment;
		Iterator iter = comments.iterator();
		// An empty comment list writes nothing, not even the rule or heading.
		if (iter.hasNext()) {
			html.append("<hr width='100%'>&nbsp;&nbsp;<b>Comments:</b><pre style='margin:0 0 0 10;'>");
			while (iter.hasNext()) {
				comment = (String) iter.next();
				comment = asHTML(comment);
				html.append(comment+"<br>");
			}
			html.append("</pre>");
		}
	}

	public void itemFooter(IDashboardItem item, StringBuffer html) {
		html.append("<table class='resultfooter' cellpadding='1' cellspacing='2'><tr>");
		html.append("<td width='380'>&nbsp;");
		html.append("<a href=''>Link Task</a>&nbsp;&nbsp;&nbsp;"); 
		html.append("<a href=''>Go to Chart</a>&nbsp;&nbsp;&nbsp;");
		html.append("</td>");
		html.append("</tr></table>");
	}

	/**
	 * Empty hook; subclasses may append page-level markup here.
	 */
	public void pageFooter(StringBuffer html) {
	}

	protected String asHTML(String src) {
		return out.escapeEntities(src, false);
	}

	protected String formatTitle(IDashboardItem item) {
		String title = item.getTitle();
		if (title.equals(item.getShortTitle())) {
			// When title and short title are equal, the title is cut to 65 characters: a
			// 100-character title becomes its first 65 characters plus "...", while a 40-character
			// one is kept whole. Otherwise the full title is escaped and its newlines become <br>
			// breaks.
			int titleLen = Math.min(65,title.length());
			return asHTML(title.substring(0,titleLen) +
					((titleLen < title.length()) ? "..." : ""));
		} else {
			return asHTML(title).replaceAll("\n", "<br>");
		}
	}
}
