package com.quasavio.kanaha.webui.applet.interaction;

import com.quasavio.kanaha.webui.applet.resources.AppletBundles;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;

/**
 * OnScreenObject class which purpose is to represent physical node in form of graphical objet.
 */
@SuppressWarnings({"serial", "unchecked"})
public class OnScreenObject extends JLabel {

	/**
	 * Internal constant string for the copyright notice.
	 */
	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Acme Ltd\n" //$NON-NLS-1$
			+ "5724-F75\n" + "(C) Copyright Acme Ltd.  2003, 2004\n" + "All Rights Reserved\n" //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			+ "US Government Users Restricted Rights -Use, duplication or \n" //$NON-NLS-1$
			+ "disclosure restricted by GSA ADP Schedule Contract with Acme Ltd."; //$NON-NLS-1$

	private static final Color NORMAL_TEXT = Color.BLACK;
	private static final Color HIGHLIGHTED_TEXT = new Color(0x200080);
	// The alpha 0xC0 makes the background translucent. It is painted only while the object is
	// opaque, that is, while selected.
	private static final Color BACKGROUND = new Color(0xC0808CD0, true);

	private static final String TYPE_LOAD_BALANCER = "loadBalancer"; //$NON-NLS-1$
	private static final String TYPE_SERVER = "server"; //$NON-NLS-1$
	private static final String TYPE_SWITCH = "switch"; //$NON-NLS-1$
	private static final String TYPE_SWITCH_PORT = "switchPort"; //$NON-NLS-1$
	private static final String STATUS_OFF = "off"; //$NON-NLS-1$

	// These codes are only switch keys and need only be distinct.
	private static final int ACTION_HARDWARE_REBOOT 	= 0x00000000;
	private static final int ACTION_DEVICE_INITIALIZE 	= 0x00000001;
	private static final int ACTION_PORT_TOGGLE 		= 0x00000002;

	// Maps an object type to its menu actions. Types absent from the map, such as switches, add no
	// menu entries.
	private static HashMap availableActions = new HashMap();

	static {
		availableActions.put(TYPE_LOAD_BALANCER, new int[] {ACTION_DEVICE_INITIALIZE});
		availableActions.put(TYPE_SERVER, new int[] {ACTION_HARDWARE_REBOOT});
		availableActions.put(TYPE_SWITCH_PORT, new int[] {ACTION_PORT_TOGGLE});
	}

	/**
	 * Object physical ID.
	 */
	String id = null;
	/**
	 * Object type.
	 */
	String type = null;
	/**
	 * Object type title (type with capitalized first letter).
	 */
	String typeTitle = null;
	/**
	 * Object name.
	 */
	String name = null;
	/**
	 * Object status ID.
	 */
	String status = null;
	/**
	 * Object status title (internationalized variable).
	 */
	String statusText = null;
	/**
	 * Object relationship ID.
	 */
	String nodeId = null;

	/**
	 * A real relationship ID which is not derived.
	 */
	String realNodeId = null;

	boolean highlighted = false;
	boolean selected = false;
	
	boolean securityCheck = false;

	/**
	 * Construct OnScreenObject object using provided input parameters.
	 * @param baseURL Base location of the provided images.
	 * @param id Object physical ID.
	 * @param type Object type.
	 * @param name Object name.
	 * @param status Object status.
	 * @param statusText Object status title (internationalized variable).
	 * @param securityCheck Security role flag; when set the hand cursor is shown.
	 */
	OnScreenObject(URL baseURL, String id, String type, String name, String status, String statusText, boolean securityCheck) {
		super(name);

		this.id = id;
		this.name = name;
		this.type = type;
		this.status = status;
		this.statusText = statusText;

		this.securityCheck = securityCheck;

		// The node id has the form "type_id_". For example, type "server" and id "5" give
		// "server_5_". The menu actions send realNodeId.
		realNodeId = nodeId = type+'_'+id+'_';
		// type must be non-empty. For example, "switchPort" gives "SwitchPort".
		typeTitle = Character.toUpperCase(type.charAt(0))+type.substring(1);

		setToolTipText(statusText == null ? "" : statusText); //$NON-NLS-1$

		setForeground( NORMAL_TEXT );
		setBackground( BACKGROUND );

		try {
			// The icon is "type_status.gif", or "type.gif" when status is null, resolved against
			// baseURL. A malformed URL leaves the label without an icon.
			setIcon(new ImageIcon(new URL(baseURL, type+(status==null?"":("_"+status))+".gif")));
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}

		if (securityCheck)
			setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
	}

	/**
	 * Set new highlight flag.
	 * @param b New highlight flag value.
	 */
	void setHighlighted(boolean b) {

		this.highlighted = b;

		setForeground( b ? HIGHLIGHTED_TEXT : NORMAL_TEXT );
	}

	/**
	 * Set new selection flag (should be used as once selected only mouse up event can deselect it).
	 * @param b New selection flag value.
	 */
	void setSelected(boolean b) {

		// Selection is shown only by turning on the opaque background, so the flag and opacity
		// change together.
		if (b != this.selected) {

			this.selected = b;

			setOpaque(b);
		}
	}

	/**
	 * Method is called upon mouse button action. Depending on type
	 * the menu may display new available actions.
	 * @param menu Menu where certain actions might be added.
	 * @param presentationLayer Presentation layer the actions work on.
	 */
	void updateMenu(JPopupMenu menu, final PresentationLayer presentationLayer) {

		int[] actions = (int[])availableActions.get(type);
		// Types with no actions get no separator either.
		if (actions != null) {
			
			menu.addSeparator();

			for (int i = 0; i < actions.length; i++) {

				switch (actions[i]) {

					case ACTION_HARDWARE_REBOOT:

						menu.add( new AbstractAction(AppletBundles.getString( getLocale(), "hardware-reboot" )) { //$NON-NLS-1$ ,

										public void actionPerformed(ActionEvent e) {

											presentationLayer.applet.callInteraction( "reboot", realNodeId, null ); //$NON-NLS-1$
										} });
																		

						break;

					case ACTION_DEVICE_INITIALIZE:

						menu.add( new AbstractAction(AppletBundles.getString( getLocale(), "initialize-device" )) { //$NON-NLS-1$ ,

	  							public void actionPerformed(ActionEvent e) {
				
	  								presentationLayer.applet.callInteraction("initialize", realNodeId, null);
	  							}});
																		
						break;

					case ACTION_PORT_TOGGLE:
						// determine status to display "on" or "off"
						boolean bIsOff = STATUS_OFF.equals( status );

						// The label offers the opposite state: "port-on" when the status is off,
						// "port-off" otherwise. Both send the same "toggle" request.
						menu.add(new AbstractAction( AppletBundles.getString( getLocale(), "port-o"+(bIsOff ? "n":"ff") ) ) { //$NON-NLS-1$ ,
								public void actionPerformed(ActionEvent e) {

									presentationLayer.applet.callInteraction("toggle", realNodeId, null);
								}});

						break;
				}
			}
		}

		if (TYPE_LOAD_BALANCER.equals(type) || TYPE_SERVER.equals(type)) {
			// no additional entries
		} else if (TYPE_SWITCH.equals(type)) {
			// no additional entries
		}
	}
	
	public void setVisible(boolean b) {
		// Hidden objects are deselected first, so an object is never selected while hidden.
		if (!b) {
			setSelected(false);
		}
		
		super.setVisible(b);
	}
}
