package com.quasavio.kanaha.webui.applet.interaction;

import javax.swing.AbstractAction;

/**
 * Popup menu entry acting on one on-screen object of a presentation layer.
 */
@SuppressWarnings("serial")
abstract class PopupAction extends AbstractAction {

	/**
	 * Layer the action works on.
	 */
	protected PresentationLayer presentationLayer = null;
	/**
	 * Object the popup was opened on.
	 */
	protected OnScreenObject object = null;

	/**
	 * Construct PopupAction object.
	 * @param presentationLayer Layer the action works on.
	 * @param name Menu entry label.
	 * @param object Object the popup was opened on.
	 */
	PopupAction(PresentationLayer presentationLayer, String name, OnScreenObject object) {

		super(name);

		this.presentationLayer = presentationLayer;
		this.object = object;
	}
}
