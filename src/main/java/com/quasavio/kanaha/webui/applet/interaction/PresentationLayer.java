/*
 * Builds a panel with no layout manager that holds one ObjectPanel per semicolon-separated panel
 * name, fills those panels with OnScreenObjects read from a tab-separated data stream, and keeps
 * the list of Links drawn between them. Painting draws every link into an off-screen image only
 * when repaintNeeded is set, then draws the visible links of the object under the mouse straight
 * onto the screen. The mouse handlers do nothing unless the role check passed; when it did, they
 * handle selection, hover highlighting, context menus and drag export through the shared
 * TransferHandler. The visibility methods change links or linked objects and then notify the
 * visibility table model and the applet; undo removes the newest link while its type is
 * TYPE_NEW_LINK.
 */
package com.quasavio.kanaha.webui.applet.interaction;

import com.quasavio.kanaha.webui.applet.resources.AppletBundles;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.table.DefaultTableModel;

/**
 * Panel that holds the object panels and draws the links between their objects.
 */
class PresentationLayer extends JPanel implements MouseListener, MouseMotionListener {

	public static final String IBM_COPYRIGHT = 
		"Licensed Materials - Property of Example\n" +
		"5724-F75\n" +
		"(C) Copyright Example Corp.  2003, 2004\n" +
		"All Rights Reserved\n" +
		"US Government Users Restricted Rights -" +
		"Use, duplication or \ndisclosure restricted by GSA ADP Schedule " +
		"Contract with Example Corp.";
	
	protected static final Color INVISIBLE_COLOR =
		new Color(0x60C0C0C0, true);		

	/**
	 * Object types for which a plain left click in mouseClicked opens no view.
	 */
	protected static final String INTERFACE_CARD_PORT = "interfaceCardPort";
	protected static final String PHYSICAL_VOLUME = "physicalVolume";
    
	InteractionApplet applet = null;
	
	ObjectPanel[] panels = null;

	/**
	 * Objects placed in a valid panel, keyed by their nodeId; loadData looks up link endpoints
	 * here with keys built as "a_b_" from two fields.
	 */
	HashMap objects = null;
	/**
	 * Object under the mouse, set by mouseEntered and cleared by mouseExited; paintComponent draws
	 * its links over the buffer.
	 */
	private OnScreenObject currentObject = null;
	/**
	 * Anchor for a shift-click range; it is set only while the clicked object ends up selected.
	 */
	private OnScreenObject lastSelected = null;
	
	/**
	 * Links in load order, followed by the links appended by drops, so the last entry decides
	 * whether undo applies.
	 */
	ArrayList links = null;
	
	/**
	 * Last popup shown; showPopup opens no new one while this one is still showing.
	 */
	private JPopupMenu popup = null;
	
	private TransferHandler transferHandler = null;
	
	/**
	 * When true, the next paint clears bufferImage and redraws every link into it.
	 */
	protected boolean repaintNeeded = true;
	protected BufferedImage bufferImage = null;
	protected Dimension bufferSize = null;
	protected Graphics2D bg = null;
	private RenderingHints rh;
	/**
	 * Result of the role check; it gates the mouse handlers and is passed to every OnScreenObject
	 * that loadData builds.
	 */
	private boolean securityCheck;
	

	
	DefaultTableModel visibilityTableModel = null;
	
	/**
	 * Order matters: createPanels must run before loadData, because loadData places objects into
	 * panels by index and then closes each panel.
	 */
	PresentationLayer(InteractionApplet applet) {
		super(null);
		this.applet = applet;
		objects = new HashMap();
		links = new ArrayList();
		rh = new RenderingHints(RenderingHints.KEY_ANTIALIASING, 
				   RenderingHints.VALUE_ANTIALIAS_ON);
        setBackground(Color.WHITE);
		transferHandler = new TransferHandler(this);
		createPanels(applet.panelNames);
		loadData(applet.dataURL);
		addMouseListener(this);

		// One visibility column per panel, titled with that panel's tool tip text.
		int n = panels.length;
		String[] columnNames = new String[n];
		for (int i = n - 1; i >= 0; --i) {
			columnNames[i] = panels[i].getToolTipText();
		}
		visibilityTableModel = new VisibilityTableModel(this,
			columnNames, 1);
	}
	
	/**
	 * Checks whether the comma-separated roles contain the administrator
	 * or the DCM operator role.
	 */
	private boolean securityCheck(String roles) {
		// For example "TCAdmin,x," yields the tokens "TCAdmin" and "x" and returns true; an empty
		// string yields no tokens and returns false.
		StringTokenizer st = new StringTokenizer(roles, ",");
		boolean check = false;
		while(st.hasMoreTokens()) {
			String token = st.nextToken();
			check = check || "TCAdmin".equals(token) || "TCdcmOperator".equals(token);
		}
		return check;
	}

	/**
	 * Reads the whole data stream once, only for its "security" lines. The second field of each
	 * such line is appended with a trailing comma, e.g. "a,b,". Lines with fewer than two fields
	 * are skipped. On any exception securityCheck stays false and the applet role is not set.
	 */
	private void setSecurity(URL dataURL) {
		String rolesString = "";
		BufferedReader br = null;
		try {
			br = new BufferedReader(new InputStreamReader(dataURL.openStream()));
			String line;
			while((line = br.readLine()) != null) {
				// StringTokenizer merges runs of delimiters, so an empty field between two tabs
				// disappears and every later field moves one place forward.
				StringTokenizer st = new StringTokenizer(line, "\t\r\n");
				if (st.countTokens() < 2) {
					continue;
				}
				line = st.nextToken();
				if("security".equals(line)) {
					rolesString += st.nextToken() + ",";
				}
			}
			securityCheck = securityCheck(rolesString);
			applet.setSecurityRole(securityCheck);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (br != null) {
				try {
					br.close();
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Tab-separated lines with fewer than 5 fields, and object lines with 5, are skipped. Objects
	 * are keyed as "first_second_" from two fields. Link lines can only resolve endpoints already
	 * loaded, so object lines must come before the links that use them.
	 */
	protected void loadData(URL dataURL) {
		// The roles are read in a separate pass first, so that securityCheck is set before any
		// object is built with it.
		setSecurity(dataURL);
		
		BufferedReader br = null;
		try {
			br = new BufferedReader(new InputStreamReader(dataURL.openStream(),"UTF-8"));
			String line;
			while ((line = br.readLine()) != null) {
    			// The field count n decides which of the optional trailing fields are read below.
    			StringTokenizer st = new StringTokenizer(line, "\t\r\n");
    			int n = st.countTokens();
    			if (n < 5) {
    				continue;
    			}
    			else try {
					String type = st.nextToken();
					// Layout: "link", two fields for each endpoint, the link type, then optionally
					// a type identifier and an id; for example "link\ta\tb\tc\td\tt" joins "a_b_"
					// to "c_d_".
					if ("link".equals(type)) {
						if (n < 6) {
							continue;
						}
						OnScreenObject o1 = (OnScreenObject) objects.get(
								st.nextToken() + '_' + st.nextToken() + '_');
						if (o1 == null) {
							continue;
						}
						OnScreenObject o2 = (OnScreenObject) objects.get(
								st.nextToken() + '_' + st.nextToken() + '_');
						if (o2 == null) {
							continue;
						}
						String linkType = st.nextToken();
						OnScreenObject linkObject = null;
						// With 8 or more fields, fields 7 and 8 describe an intermediate link
						// object keyed as field8_field7_ (note the reversed order); with exactly 7
						// fields, the seventh field is ignored.
						if (n >= 8) {
							String typeIdentifier = st.nextToken();
							OnScreenObject realLinkObject = (OnScreenObject) objects.get(
									st.nextToken() + '_' + typeIdentifier + '_');
							linkObject = new OnScreenObject(applet.imageURL,
								typeIdentifier, linkType, null, null,
								realLinkObject == null ? null : realLinkObject.name, securityCheck);
							// The link object goes straight onto this layer and not into a panel
							// or into objects, so showPopup ignores it, and it has no motion
							// listener or transfer handler, so it cannot be dragged.
							add(linkObject);
							if (realLinkObject != null) {
								linkObject.realNodeId = realLinkObject.realNodeId;
								// The "is a" type is TYPE_IS_A followed by the link type with its
								// first letter capitalised, for example "vlan" gives TYPE_IS_A +
								// "Vlan"; tokens are never empty, so charAt(0) always exists.
								links.add(new Link(linkObject, realLinkObject,
									Link.TYPE_IS_A + Character.toUpperCase(linkType.charAt(0))
									+ linkType.substring(1),
									null, true));
							}
							linkObject.addMouseListener(this);
						}
						links.add(new Link(o1, o2, linkType, linkObject, true));
					}
					else {
						// Object line: type, four fields for the constructor, then the panel
						// index; for example "server\tA\tB\tC\tD\t2" goes to panel 2, while with 8
						// or more fields, fields 6 and 7 form realNodeId and field 8 is the index.
						OnScreenObject o = new OnScreenObject(applet.imageURL,
							st.nextToken(), type, st.nextToken(),
							st.nextToken(), st.nextToken(), securityCheck);
						if (n >= 8) {
							o.realNodeId = st.nextToken() + '_' + st.nextToken() + '_';
						}
						n = Integer.parseInt(st.nextToken());
						// An out-of-range index drops the object: it is neither added to a panel
						// nor keyed in objects.
						if (n >= 0 && n < panels.length) {
							panels[n].add(o);
							objects.put(o.nodeId, o);
							o.addMouseListener(this);
							o.addMouseMotionListener(this);
							o.setTransferHandler(transferHandler);
						}
					}
				}
				catch (NumberFormatException e) {
				}
				catch (NoSuchElementException e) {
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			if (br != null) {
				try {
					br.close();
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
		// This runs after the finally block, so the panels are closed even when reading failed.
		for (int i = panels.length - 1; i >= 0; --i) {
			panels[i].close();
		}
	}
	
	/**
	 * Empty names merge away, so "A;;B" gives two panels; the mouse listener lets a click on an
	 * empty part of a panel deselect everything.
	 */
	protected void createPanels(String panelNames) {
		StringTokenizer st = new StringTokenizer(panelNames, ";");
		panels = new ObjectPanel[st.countTokens()];
		for (int i = 0; i < panels.length; ++i) {
			panels[i] = new ObjectPanel(st.nextToken());
			add(panels[i]);
			panels[i].addMouseListener(this);
		}
	}

	/**
	 * Width is the sum and height the maximum of the panels' sizes, for example (100,50) and
	 * (80,70) give 180x70.
	 */
	public Dimension getPreferredSize() {
		Dimension d = new Dimension(0, 0);
		for (int i = 0; i < panels.length; ++i) {
			Dimension childSize = panels[i].getPreferredSize();
			d.width += childSize.width;
			if (childSize.height > d.height) {
				d.height = childSize.height;
			}
		}
		return d;
	}
	
	/**
	 * The old Graphics is disposed before it is replaced, and the new blank image forces a full
	 * redraw.
	 */
	protected synchronized void createBufferImage() {
		bufferSize = getSize();
		bufferImage = new BufferedImage(bufferSize.width,
			bufferSize.height, BufferedImage.TYPE_INT_RGB);
		if (bg != null) {
			bg.dispose();
		}
		bg = bufferImage.createGraphics();
		bg.setRenderingHints(rh);
		repaintNeeded = true;
	}

	/**
	 * Callers that change links use this rather than repaint(): it also invalidates the buffer and
	 * sets the applet's buttons, which stay disabled without the role and otherwise depend on
	 * isUndoPossible.
	 */
	void forceRepaint() {
		repaintNeeded = true;
		if(!securityCheck) {
			applet.enableButtons(false);
		} else {
			applet.enableButtons(isUndoPossible());
		}
		repaint();
	}
	
	protected void paintComponent(Graphics g) {
		if (g instanceof Graphics2D) {
			((Graphics2D) g).setRenderingHints(rh);
		}
		super.paintComponent(g);
		// bufferSize is null before the first paint, so the first paint always creates the buffer.
		if (!getSize().equals(bufferSize)) {
			createBufferImage();
		}
		if (repaintNeeded) {
			bg.setColor(Color.WHITE);
			bg.fillRect(0, 0, getSize().width, getSize().height);			
			for (int i = links.size() - 1; i >= 0; --i) {
				((Link) links.get(i)).draw(bg, this);
			}
			repaintNeeded = false;
		}
		g.drawImage(bufferImage, 0, 0, this);
		// Hover lines are drawn over the buffer and never into it, so a hover change needs only
		// repaint() and not forceRepaint().
		if (currentObject != null) {
			for (int i = links.size() - 1; i >= 0; --i) {
				Link link = (Link) links.get(i);
				if (link.visible && (link.o1 == currentObject 
					|| link.o2 == currentObject
					|| link.linkObject == currentObject)) {
					link.draw(g, this);
				}
			}
		}
	}
		
	/**
	 * Drags are exported only from objects that carry a transfer handler, always as a MOVE.
	 */
	public void mouseDragged(MouseEvent e) {
		if(!securityCheck) {
			return;
		}
		Object source = e.getSource();
		if (source instanceof OnScreenObject) {
			OnScreenObject object = (OnScreenObject) source;
			if (object.getTransferHandler() != null) {
				object.getTransferHandler().exportAsDrag(object,
					e, TransferHandler.MOVE);
			}
		}
	}

	public void mouseMoved(MouseEvent e) {
	}

	public void mouseClicked(MouseEvent e) {
		if(!securityCheck) {
			return;
		}		
		Object source = e.getSource();
		if (source instanceof OnScreenObject) {
			OnScreenObject object = (OnScreenObject) source;
			if ((e.getModifiersEx() & MouseEvent.CTRL_DOWN_MASK) != 0) {
				object.setSelected(!object.selected);
				lastSelected = object.selected ? object : null;
				repaint();
			}
			else if ((e.getModifiersEx() & MouseEvent.SHIFT_DOWN_MASK) != 0) {
				// The range is taken only within one parent; the loop walks the siblings from last
				// to first and selects from the first endpoint it meets up to the second, for
				// example with [p,q,r,s], anchor q and click s it selects s and r and then breaks
				// at q.
				if (lastSelected != null && lastSelected != object
					&& lastSelected.getParent().equals(object.getParent())) {
					Component[] c = object.getParent().getComponents();
					boolean found = false;
					for (int i = c.length - 1; i >= 0; --i) {
						if (c[i].equals(object) || c[i].equals(lastSelected)) {
							if (found) {
								break;
							}
							else {
								found = true;
							}
						}
						if (found && c[i] instanceof OnScreenObject) {
							((OnScreenObject) c[i]).setSelected(true);
						}
					}
					// When the clicked object is the second endpoint met, the break skips it, so
					// it is selected here.
					if (!object.selected) {
						object.setSelected(true);
					}
				}
				else {
					// With no usable anchor, shift-click toggles the object just as ctrl-click
					// does.
					object.setSelected(!object.selected);
				}
				lastSelected = object.selected ? object : null;
				repaint();
			}
			else if ((e.getModifiers() & MouseEvent.BUTTON1_MASK) != 0) {
				// This early return also skips e.consume() below.
				if (object.type.equals(INTERFACE_CARD_PORT)
					|| object.type.equals(PHYSICAL_VOLUME)) { 
					return;
				}
				// Opens a view for the object's realNodeId and adds "view=routing" for routers.
				applet.callInteraction("view", object.realNodeId,
					"router".equals(object.type) ?
					"view=routing" : null);
			    lastSelected = null;
			}
			e.consume();
		}
		else if (source instanceof ObjectPanel || source.equals(this)) {
			deselectAll();
		}
	}

	public void mouseEntered(MouseEvent e) {
		if (!securityCheck) {
			return;
		}
		Object source = e.getSource();
		if (source instanceof OnScreenObject) {
			currentObject = (OnScreenObject) source;
			currentObject.setHighlighted(true);
			repaint();
		}
	}

	public void mouseExited(MouseEvent e) {
		if (!securityCheck) {
			return;
		}
		Object source = e.getSource();
		if (source instanceof OnScreenObject) {
			((OnScreenObject) source).setHighlighted(false);
			currentObject = null;
			repaint();
		}
	}

	/**
	 * Both press and release call showPopup, because e.isPopupTrigger() can be true on either one
	 * depending on the platform.
	 */
	public void mousePressed(MouseEvent e) {		
		if(!securityCheck) {
			return;
		}
		showPopup(e);
	}

	public void mouseReleased(MouseEvent e) {
		if(!securityCheck) {
			return;
		}
		showPopup(e);
	}

	/**
	 * Builds a fresh menu on each trigger, offering only the actions that reportLinks shows to be
	 * relevant, and attaches it to the object before showing it at the click point.
	 */
	private void showPopup(MouseEvent e) {
		if (e.isPopupTrigger() && (popup == null || !popup.isShowing())) {
			Object source = e.getSource();
			if (source instanceof OnScreenObject) {
				OnScreenObject object = (OnScreenObject) source;
				if (!objects.containsValue(object)) {
					return;
				}
				popup = new JPopupMenu();
				popup.add(new HideObjectAction(this, AppletBundles.getString(
						getLocale(), "hide", new String[] {
								object.typeTitle.toString()
						}), object));
				LinkReport linkReport = reportLinks(object, null);
				if (linkReport.hasVisibleLinks) {
					popup.add(new HideAllLinksAction(this, AppletBundles.getString(
							getLocale(), "hide-all-links"), object));
				}
				if (linkReport.hasHiddenLinks) {
					popup.add(new ShowAllLinksAction(this, AppletBundles.getString(
							getLocale(), "show-all-links"), object));
				}
				if (linkReport.hasVisibleLinkedObjects) {
					popup.add(new HideAllLinkedObjectsAction(
						this, AppletBundles.getString(getLocale(),
							"hide-all-linked-objects"), object));
				}
				if (linkReport.hasHiddenLinkedObjects) {
					popup.add(new ShowAllLinkedObjectsAction(
						this, AppletBundles.getString(getLocale(),
							"show-all-linked-objects"), object));
				}
				if (linkReport.hasVisibleLinkedObjects
					|| linkReport.hasHiddenLinkedObjects) {
					popup.add(new ShowLinkedObjectsOnlyAction(
						this, AppletBundles.getString(getLocale(),
							"show-linked-objects-only"), object));
				}
				object.updateMenu(popup, this);
				object.add(popup);
				popup.show(object, e.getX(), e.getY());
				e.consume();
			}
		}
	}

    /**
     * A null type matches every link; only links that have o as an endpoint (not as linkObject)
     * change, and forceRepaint redraws the buffer.
     */
    final void setLinkVisibility(OnScreenObject o,
    		String type, boolean show) {
		for (int i = links.size() - 1; i >= 0; --i) {
    		Link link = (Link) links.get(i);
			if ((link.o1 == o || link.o2 == o)
				&& (type == null || type.equals(link.type))) {
    			link.visible = show;
    		}
    	}
		forceRepaint();
	}

    /**
     * Shows or hides the far endpoint of each matching link; the table refresh and panel bounds
     * update replace a forceRepaint.
     */
    final void setLinkedObjectVisibility(OnScreenObject o,
    		String type, boolean show) {
		for (int i = links.size() - 1; i >= 0; --i) {
    		Link link = (Link) links.get(i);
			if ((link.o1 == o || link.o2 == o)
				&& (type == null || type.equals(link.type))) {
				(link.o1 == o ? link.o2 : link.o1).setVisible(show);
    		}
    	}
		visibilityTableModel.fireTableDataChanged();
		applet.updatePanelBounds();
	}

    /**
     * Flood fill from o over a copy of the links: each pass consumes every link that touches the
     * reached set, shows both its endpoints and the link, and nulls it out, until a pass consumes
     * nothing; for example with links [o-A, A-B], pass 1 reaches A, pass 2 reaches B and pass 3
     * stops.
     */
    final void setGlobalLinkedObjectVisibility(OnScreenObject o,
    		String type, boolean show) {
    	Link[] linkArray = new Link[links.size()];
		links.toArray(linkArray);
		int n = 0;
		int l = linkArray.length;
		HashSet linkedObjects = new HashSet();
		linkedObjects.add(o);
	    do {
	    	n = 0;
		    for (int i = l - 1; i >= 0; --i) {
		    	if (linkArray[i] != null) {
			    	OnScreenObject otherObject = null;
			    	if (linkedObjects.contains(linkArray[i].o1)) {
			    		otherObject = linkArray[i].o2;			    		
			    	}
			    	else if (linkedObjects.contains(linkArray[i].o2)
			    		|| linkedObjects.contains(linkArray[i].linkObject)) {
			    		otherObject = linkArray[i].o1;
			    	}
			    	if (otherObject != null) {
			    		linkedObjects.add(otherObject);
			    		if (!otherObject.isVisible()) {
			    			otherObject.setVisible(true);
			    		}
			    		// A link reached through its link object reaches o2 as well.
			    		if (linkedObjects.add(linkArray[i].o2)) {
			    			linkArray[i].o2.setVisible(true);
			    		}
			    		if (!linkArray[i].visible) {
			    			linkArray[i].visible = true;
			    		}
			    		if (linkArray[i].linkObject != null) {
			    			linkedObjects.add(linkArray[i].linkObject);
			    		}
			    		linkArray[i] = null;
			    		++n;
			    	}
		    	}
		    }
	    } while (n > 0);
	    // Links never reached hide both their endpoints.
	    for (int i = l - 1; i >= 0; --i) {
	    	if (linkArray[i] != null) {
	    		if (linkArray[i].o1.isVisible()) {
	    			linkArray[i].o1.setVisible(false);
	    		}
	    		if (linkArray[i].o2.isVisible()) {
	    			linkArray[i].o2.setVisible(false);
	    		}
	    	}
	    }
	    // Every loaded object outside the reached set is hidden; link objects are not in objects,
	    // so this loop leaves them alone.
	    for (Iterator i = objects.values().iterator(); i.hasNext(); ) {
	    	OnScreenObject object = (OnScreenObject) i.next();
	    	if (!linkedObjects.contains(object)) {
	    		if (object.isVisible()) {
	    			object.setVisible(false);
	    		}
	    	}
	    }
		visibilityTableModel.fireTableDataChanged();
		applet.updatePanelBounds();
	}

    void deselectAll() {
        for (Iterator i = objects.values().iterator();
			i.hasNext(); ) {
			Object o = i.next();
			if (o instanceof OnScreenObject) {
				((OnScreenObject) o).setSelected(false);
			}
		}
    	repaint();
    }

    /**
     * Flags for the popup: whether o has visible or hidden links, and visible or hidden objects at
     * their far ends.
     */
    private class LinkReport {
    	boolean hasHiddenLinks = false;
		boolean hasVisibleLinks = false;
		boolean hasHiddenLinkedObjects = false;
		boolean hasVisibleLinkedObjects = false;
    }
    
    /**
     * Only links with o as an endpoint count; a null linkType matches every type, which is how
     * showPopup calls it.
     */
    private LinkReport reportLinks(OnScreenObject o, String linkType) {
    	LinkReport report = new LinkReport();
    	for (int i = links.size() - 1; i >= 0; --i) {
    		Link link = (Link) links.get(i);
			if (linkType == null || linkType.equals(link.type)) {
	    		boolean isFromEnd = link.o1 == o;
	    		if (isFromEnd || link.o2 == o) {
	    			if (link.visible) {
	    				report.hasVisibleLinks = true;
	    			}
	    			else {
	    				report.hasHiddenLinks = true;
	    			}
	    			OnScreenObject object = isFromEnd ? link.o2 : link.o1;
	    			if (object.isVisible()) {
	    				report.hasVisibleLinkedObjects = true;
	    			}
	    			else {
	    				report.hasHiddenLinkedObjects = true;
	    			}
	    		}
			}
    	}
    	return report;
    }

    /**
     * Only links appended by drops have TYPE_NEW_LINK at the end of the list, so each undo removes
     * the newest one until the last link is of another type.
     */
    boolean isUndoPossible() {
    	return links.size() > 0
    		&& Link.TYPE_NEW_LINK.equals(((Link) links.get(links.size() - 1)).type);
    }
    
    void undo() {
    	if (isUndoPossible()) {
    		links.remove(links.size() - 1);
        	forceRepaint();
    	}
    }

}
