package com.quasavio.kanaha.webui.applet.interaction;

import java.awt.Component;

import javax.swing.Box;
import javax.swing.BoxLayout;

/**
 * Container for various "objects".
 */
@SuppressWarnings("serial")
class ObjectPanel extends Box {

	/**
	 * Internal constant string for the copyright notice.
	 */
	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Acme Ltd\n" //$NON-NLS-1$
			+ "5724-F75\n" + "(C) Copyright Acme Ltd.  2003, 2004\n" + "All Rights Reserved\n" //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			+ "US Government Users Restricted Rights -Use, duplication or \n" //$NON-NLS-1$
			+ "disclosure restricted by GSA ADP Schedule Contract with Acme Ltd."; //$NON-NLS-1$

	/**
	 * Construct ObjectPanel object.
	 * @param title Panel title, shown as tool tip.
	 */
	ObjectPanel(String title) {

		super( BoxLayout.Y_AXIS );

		// Transparent, so the presentation layer's painting shows through between objects.
		setOpaque( false );

		setToolTipText(title);

		// With glue at the top, and close() adding glue at the bottom, the objects added in
		// between sit vertically centred. An empty panel still keeps its column.
		open();
	}

	/**
	 * Method is important for empty panels - it allows them to look as separate columns.
	 */
	void open() {

		add( Box.createVerticalGlue() );
	}

	/**
	 * Necessary for vertical alignment (in user's expectation). See comment at open().
	 */
	void close() {

		// Must be called after the last object is added; otherwise the objects sit at the bottom.
		add(Box.createVerticalGlue());
	}

	/**
	 * Checks whether every on-screen object in this panel is visible.
	 */
	boolean areAllObjectsVisible() {

		Component[] c = getComponents();
		// Glue and other non-object components are ignored. A panel with no objects counts as all
		// visible.
		for (int i = c.length-1; i >= 0; i--) {
			if (c[i] instanceof OnScreenObject) {
				if (!c[i].isVisible()) {
					return false;
				}
			}
		}

		return true;
	}

	/**
	 * Set all on-screen objects in current panel to same visibility.
	 * @param b Desired visibility state.
	 */
	void setGlobalObjectVisibility( boolean b ) {

		Component[] c = getComponents();
		for (int i = c.length-1; i >= 0; i--) {
			// Hiding an object here also clears its selection, through OnScreenObject.setVisible.
			if (c[i] instanceof OnScreenObject) {
				c[i].setVisible(b);
			}
		}
	}
}
