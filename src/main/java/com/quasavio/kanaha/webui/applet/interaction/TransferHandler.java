/*
 * Drives drag and drop between OnScreenObjects. A drag exports every selected object in the
 * layer's objects map as a TransferableCollection. A drop onto a target object appends one
 * TYPE_NEW_LINK Link from each dropped object to the target, which PresentationLayer.undo can
 * later remove. Drops are accepted only for "source:target" type pairs listed in allowedImports,
 * and only MOVE is offered.
 */
package com.quasavio.kanaha.webui.applet.interaction;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;

class TransferHandler extends javax.swing.TransferHandler {

	public static final String IBM_COPYRIGHT = 
		"Licensed Materials - Property of Example\n" +
		"5724-F75\n" +
		"(C) Copyright Example Corp.  2003, 2004\n" +
		"All Rights Reserved\n" +
		"US Government Users Restricted Rights -" +
		"Use, duplication or \ndisclosure restricted by GSA ADP Schedule " +
		"Contract with Example Corp.";

    private PresentationLayer presentationLayer = null;

	/**
	 * Allowed "sourceType:targetType" pairs; each of the five pairs has "vlan" as its target, so
	 * for example a "server" dropped on a "vlan" is accepted.
	 */
	private HashSet allowedImports = new HashSet();

    TransferHandler(PresentationLayer presentationLayer) {
    	this.presentationLayer = presentationLayer;
    	allowedImports.add("bootServer:vlan");
    	allowedImports.add("bladeAdminServer:vlan");
    	allowedImports.add("loadBalancer:vlan");
    	allowedImports.add("server:vlan");
    	allowedImports.add("switchPort:vlan");
    }

    public int getSourceActions(JComponent c) {
        return MOVE;
    }
    
    /**
     * Dragging an unselected object first clears all other selections, so the drag carries only
     * that object; dragging a selected object carries the whole selection, in the iteration order
     * of the HashMap.
     */
    protected Transferable createTransferable(JComponent c) {
    	if (c instanceof OnScreenObject) {
    		OnScreenObject object = (OnScreenObject) c;
    		if (!object.selected) {
    			presentationLayer.deselectAll();
    			object.setSelected(true);
    		}
    		ArrayList list = new ArrayList();
	        for (Iterator i = presentationLayer.objects.values().iterator();
				i.hasNext(); ) {
				Object o = i.next();
				if (o instanceof OnScreenObject && ((OnScreenObject) o).selected) {
					list.add(o);
				}
			}
            return new TransferableCollection(list);
    	}
    	return super.createTransferable(c);
    }
    
    /**
     * Every offered flavor must have the collection MIME type and, combining its human-presentable
     * name with the target's type, an allowed pair, otherwise the drop is refused; for example
     * "server" over a "vlan" target forms "server:vlan".
     */
    public boolean canImport(JComponent c, DataFlavor[] dataFlavors) {
    	if (c instanceof OnScreenObject) {
            OnScreenObject object = (OnScreenObject) c;
            for (int i = dataFlavors.length - 1; i >= 0; --i) {
	            String type = dataFlavors[i].getHumanPresentableName();
	            if (!TransferableCollection.MIME_TYPE.equals(
	        		dataFlavors[i].getMimeType()) ||
	            	!allowedImports.contains(type + ':' + object.type)) {
					return false;
				}
            }
            return true;
        }
        return false;
    }
    
    /**
     * The target itself is skipped; forceRepaint redraws the buffer and updates the undo button,
     * and a target that is not an object, non-list data or a caught exception falls back to super.
     */
    public boolean importData(JComponent c, Transferable t) {
    	try {
    		Object o = t.getTransferData(
				TransferableCollection.DEFAULT_FLAVOR);
    		if (c instanceof OnScreenObject && o instanceof List) {
				OnScreenObject to = (OnScreenObject) c;
		        for (int i = ((List) o).size() - 1; i >= 0; --i) {
		        	OnScreenObject object = (OnScreenObject)
		        		((List) o).get(i);
		        	if (to.equals(object)) {
		        		continue;
		        	}
		        	if (object.highlighted) {
						object.setHighlighted(false);
					}
		        	presentationLayer.links.add(new Link(object, to,
		        		Link.TYPE_NEW_LINK, null, true));
		        }
		        presentationLayer.forceRepaint();
		        return true;
    		}
        }
        catch (IOException ioException) {
            ioException.printStackTrace();
        }
        catch (UnsupportedFlavorException unsupportedFlavorException) {
            unsupportedFlavorException.printStackTrace();
        }
    	return super.importData(c, t);
    }
    
    /**
     * Clears the source's hover highlight, since the drag may end without a mouseExited event.
     */
    protected void exportDone(JComponent source, Transferable data, int action) {
    	if (source instanceof OnScreenObject) {
    		OnScreenObject object = (OnScreenObject) source;
    		if (object.highlighted) {
    			object.setHighlighted(false);
    		}
    	}
    }

}
