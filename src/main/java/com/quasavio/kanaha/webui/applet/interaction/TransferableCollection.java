/*
 * Wraps a list of on-screen objects as a drag-and-drop or clipboard payload. The advertised
 * flavors are built once, on first request, from the distinct type values of the list's
 * OnScreenObject elements. Each flavor shares the same local object-reference MIME type and
 * carries its type as the presentable name; other elements add no flavor. Support checks and data
 * retrieval both go through that cached array, and any supported flavor returns the whole list
 * itself.
 */
package com.quasavio.kanaha.webui.applet.interaction;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class TransferableCollection implements Transferable {
	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Examplesoft\n"
		+ "5724-F75\n"
		+ "(C) Copyright Examplesoft Inc.  2003, 2004\n"
		+ "All Rights Reserved\n"
		+ "US Government Users Restricted Rights -Use, duplication or \n"
		+ "disclosure restricted by GSA ADP Schedule Contract with Examplesoft Inc.";

	static final String MIME_TYPE = "application/x-java-jvm-local-objectref; class=" + OnScreenObject.class.getName();
	static DataFlavor DEFAULT_FLAVOR = null;
	static {
		try {
			// If the class named in the MIME type cannot be loaded, the trace is printed and
			// DEFAULT_FLAVOR stays null.
			DEFAULT_FLAVOR = new DataFlavor(MIME_TYPE);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	private DataFlavor[] flavors = null;

	private List objects = null;

	TransferableCollection(List objects) {
		this.objects = objects;
	}
	
	/* (non-Javadoc)
	 * @see java.awt.datatransfer.Transferable#getTransferDataFlavors()
	 */
	public DataFlavor[] getTransferDataFlavors() {
		// Cached after the first call, so later changes to the list do not change the flavors; a
		// list that is empty or holds no OnScreenObject gives an empty array.
		if (flavors == null) {
			HashSet hs = new HashSet();
			for (int i = objects.size() - 1; i >= 0; i --) {
				Object o = objects.get(i);
				if (o instanceof OnScreenObject) {
					hs.add(((OnScreenObject)o).type);
				}
			}
			flavors = new DataFlavor[hs.size()];
			Iterator types = hs.iterator();
			for (int i = flavors.length - 1; i >= 0; i --) {
				flavors[i] = new DataFlavor(MIME_TYPE, String.valueOf(types.next()));
			}
		}
		return flavors;
	}

	/* (non-Javadoc)
	 * @see java.awt.datatransfer.Transferable#isDataFlavorSupported(java.awt.datatransfer.DataFlavor)
	 */
	public boolean isDataFlavorSupported(DataFlavor flavor) {
		// Calling getTransferDataFlavors here fills the flavors field before it is indexed.
		for (int i = getTransferDataFlavors().length - 1; i >= 0; i --) {
			if (flavors[i].equals(flavor)) {
				return true;
			}
		}
		return false;
	}

	/* (non-Javadoc)
	 * @see java.awt.datatransfer.Transferable#getTransferData(java.awt.datatransfer.DataFlavor)
	 */
	public Object getTransferData(DataFlavor flavor)
		throws UnsupportedFlavorException {
		if (isDataFlavorSupported(flavor)) {
			return this.objects;
		}
		throw new UnsupportedFlavorException(flavor);
	}

}
