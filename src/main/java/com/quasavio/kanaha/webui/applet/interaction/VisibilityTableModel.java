package com.quasavio.kanaha.webui.applet.interaction;

import javax.swing.table.DefaultTableModel;

/**
 * Model of the table above the panels: one column per panel, whose cell tells whether all
 * objects of that panel are visible and shows or hides them all when set.
 */
@SuppressWarnings("serial")
class VisibilityTableModel extends DefaultTableModel {

	private PresentationLayer presentationLayer = null;

	/**
	 * Construct VisibilityTableModel object.
	 * @param presentationLayer Layer whose panels the columns stand for.
	 * @param columnNames Column titles, one per panel.
	 * @param rowCount Number of rows.
	 */
	VisibilityTableModel(PresentationLayer presentationLayer, Object[] columnNames, int rowCount) {

		super(columnNames, rowCount);

		this.presentationLayer = presentationLayer;
	}

	/**
	 * @return Whether all objects of the column's panel are visible.
	 */
	public Object getValueAt(int row, int column) {

		return Boolean.valueOf(presentationLayer.panels[column].areAllObjectsVisible());
	}

	/**
	 * Shows or hides all objects of the column's panel and realigns the panels.
	 */
	public void setValueAt(Object value, int row, int column) {

		presentationLayer.panels[column].setGlobalObjectVisibility(((Boolean) value).booleanValue());
		fireTableCellUpdated(row, column);
		presentationLayer.applet.updatePanelBounds();
	}
}
