package com.quasavio.kanaha.webui.applet.interaction;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.util.HashMap;

/**
 * Class holds information about link.
 */
class Link {

	/**
	 * Internal constant string for the copyright notice.
	 */
	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Acme Ltd\n" //$NON-NLS-1$
			+ "5724-F75\n" + "(C) Copyright Acme Ltd.  2003, 2004\n" + "All Rights Reserved\n" //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			+ "US Government Users Restricted Rights -Use, duplication or \n" //$NON-NLS-1$
			+ "disclosure restricted by GSA ADP Schedule Contract with Acme Ltd."; //$NON-NLS-1$

	/**
	 * Prefix of "is a" relationship types.
	 */
	static final String TYPE_IS_A = "isA"; //$NON-NLS-1$
	/**
	 * Switch-VLAN relationship type.
	 */
	static final String TYPE_SWITCH_VLAN = "switchVlan"; //$NON-NLS-1$
	/**
	 * Node-VLAN relationship type.
	 */
	static final String TYPE_BELONGS_TO_VLAN = "belongsToVlan"; //$NON-NLS-1$
	/**
	 * Router relationship with other routers type.
	 */
	static final String TYPE_ROUTER = "router"; //$NON-NLS-1$
	/**
	 * Router or Router-Extension relationship.
	 */
	static final String TYPE_IS_A_ROUTER = "isARouter"; //$NON-NLS-1$
	/**
	 * Switch-SwitchPort relationship type.
	 */
	static final String TYPE_CONNECTED_TO_PORT = "connectedToPort"; //$NON-NLS-1$
	/**
	 * Novel relationship created between two objects.
	 */
	static final String TYPE_NEW_LINK = "newLink"; //$NON-NLS-1$
	/**
	 * Applied relationship - for novel relationships after request has been executed.
	 */
	static final String TYPE_APPLIED_LINK = "appliedLink"; //$NON-NLS-1$

	// map of colors for each relationship type
	private static HashMap colors = new HashMap();

	static {
		// Types without an entry, including the "isA"-prefixed ones, get no colour, so drawing
		// keeps the current graphics colour.
		colors.put(TYPE_SWITCH_VLAN, new Color(128,128,128));
		colors.put(TYPE_BELONGS_TO_VLAN, new Color(128,160,128));
		colors.put(TYPE_ROUTER, new Color(128,140,192));
		colors.put(TYPE_IS_A_ROUTER, new Color(128,140,192));
		colors.put(TYPE_CONNECTED_TO_PORT, new Color(160,128,64));
		colors.put(TYPE_NEW_LINK, Color.red);
		colors.put(TYPE_APPLIED_LINK, new Color(96,0,0));
	}

	/**
	 * "Gap" between relationship end point and rectangle is this number of pixels.
	 */
	protected static final int GAP = 3;
	/**
	 * Relationship arc parameter.
	 */
	protected static final int ARC = 10;

	/**
	 * From element.
	 */
	OnScreenObject o1 = null;
	/**
	 * To element.
	 */
	OnScreenObject o2 = null;
	/**
	 * The type of relationship.
	 */
	String type = null;
	/**
	 * Flag indicates whether relationship should be shown or not.
	 */
	boolean visible = false;

	/**
	 * Each link also has physical representation.
	 */
	OnScreenObject linkObject = null;

	/**
	 * Construction is taking care of most operations.
	 * @param o1 From element.
	 * @param o2 To element.
	 * @param type Relationship type.
	 * @param linkObject Relationship physical presentation.
	 * @param visible Initial visible state of the link.
	 */
	Link(OnScreenObject o1, OnScreenObject o2, String type, OnScreenObject linkObject, boolean visible) {

		this.o1 = o1;
		this.o2 = o2;
		this.type = type;
		this.visible = visible;

		this.linkObject = linkObject;
	}

	/**
	 * Adjust rectangle coordinates relative to parent's coordinate system.
	 * @param c Component which position is in question.
	 * @param parent Parent relative to which position should be calculated.
	 * @return Component bounds relative to parent (we currently don't support rotations).
	 */
	protected static Rectangle getRelativeBounds(Component c, Component parent) {

		Rectangle r = c.getBounds();
		// Adds each ancestor's offset until reaching parent, whose own offset is excluded. If
		// parent is not an ancestor, the sum runs to the top of the hierarchy.
		while ((c = c.getParent()) != null) {
			if (c.equals(parent)) break;

			Rectangle rTmp = c.getBounds();
			r.x += rTmp.x;
			r.y += rTmp.y;
		}

		return r;
	}

	/**
	 * Draw this link. If link is visible use special treatment. Otherwise it is not an error,
	 * just act normally, link should be added but not visible.
	 * @param g Graphics where link should be drawn.
	 * @param parent Parent window relative to which link should be drawn.
	 */
	void draw(Graphics g, Component parent) {
		// an end point is invisible -> do not draw a link
		if (!(o1.isVisible() && o2.isVisible())) {
			// When an end point is hidden, the link's label is hidden too.
			if (linkObject != null && linkObject.isVisible()) {
				linkObject.setVisible(false);
			}

			return;
		}

		Rectangle r1 = getRelativeBounds(o1, parent); // from
		Rectangle r2 = getRelativeBounds(o2, parent); // to

		boolean isGraphics2D = g instanceof Graphics2D;

		Stroke oldStroke = null;
		// Stroke changes apply only to visible links on Graphics2D. The width is 2 when either end
		// or the label is highlighted. "isA" types are dashed with a 1-on, 3-off pattern. The old
		// stroke is restored at the end.
		if (isGraphics2D && visible) {
			boolean highlighted = (o1.highlighted || o2.highlighted || (linkObject != null && linkObject.highlighted));
			boolean isALink = type.startsWith(TYPE_IS_A);

			if (highlighted || isALink) {
				oldStroke = ((Graphics2D)g).getStroke();
				((Graphics2D)g).setStroke(new BasicStroke((highlighted ? 2.0f : 1.0f), BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 1.0f, (isALink ? (new float[] {1,3}) : null), 0.0f));
			}
		}

		// Invisible links are still drawn, in the faint invisible colour.
		Color c = (visible ? ((Color)colors.get(type)) : PresentationLayer.INVISIBLE_COLOR);
		if (c != null) { g.setColor(c); }

		// draw with arc (relationship on the same side of pane) or
		// draw line (relationship between opposite sides)
		boolean sameColumn = (r1.x == r2.x);
		int arc = 0;
		if (sameColumn) {
			// Ensures r1 is the upper end.
			if (r1.y > r2.y) {
				Rectangle r = r1; r1 = r2; r2 = r;
			}

			// The bulge grows with the square root of the distance. For example, a distance of 100
			// gives 10+40=50, and a distance of 50 gives 10+28=38.
			arc = ARC + (int)(4 * Math.sqrt(r2.y - r1.y)); // note: fractional part is truncated
			// The left half of an ellipse is drawn, from mid-height of the upper object to the
			// same offset below on the lower one. It starts GAP pixels left of both objects and
			// bulges left by arc/2.
			g.drawArc(r1.x - GAP - arc/2, r1.y + r1.height/2, arc, r2.y - r1.y, 90, 180);
		} else {
			// Ensures r1 is the left end, so the line runs between the facing edges, GAP pixels
			// clear of each.
			if (r1.x > r2.x) {
				Rectangle r = r1; r1 = r2; r2 = r;
			}

			g.drawLine(r1.x + r1.width + GAP, r1.y + r1.height/2, r2.x - GAP, r2.y + r2.height/2);
		}

		if (linkObject != null) {
			Rectangle r = new Rectangle(linkObject.getPreferredSize());

			// Centres the label on the arc's leftmost point, or midway across the gap between the
			// two columns. Vertically, it is placed at the midpoint of the two tops.
			r.x = (sameColumn ? (r1.x - GAP - arc/2) : (r2.x - (r2.x - r1.x - r1.width)/2)) - r.width/2;
		 	r.y = r1.y + (r2.y - r1.y) / 2;

		 	// Only the position is compared, so bounds are reset only when the label moves, not on
		 	// every repaint.
		 	if (linkObject.getX() != r.x || linkObject.getY() != r.y) {
			 	linkObject.setBounds(r);
		 	}

		 	if (linkObject.isVisible() != visible) {
		 		linkObject.setVisible(visible);
		 	}
		}

		if (isGraphics2D && (oldStroke != null)) {
			((Graphics2D)g).setStroke(oldStroke);
		}
	}

	/**
	 * Provide meaningful information about link.
	 */
	public String toString() {
		// This text is what the apply-changes dialog lists for each link.
		return o1.typeTitle+' '+o1.name+" to "+o2.typeTitle+' '+o2.name;
	}
}
