package com.quasavio.kanaha.webui.applet.interaction;

import com.quasavio.kanaha.webui.applet.resources.AppletBundles;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.DefaultCellEditor;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Main interaction applet.
 */
@SuppressWarnings({"serial", "unchecked"})
public class InteractionApplet extends JApplet implements Runnable {

	/**
	 * Internal constant string for the copyright notice.
	 */
	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Acme Ltd\n" //$NON-NLS-1$
			+ "5724-F75\n" + "(C) Copyright Acme Ltd.  2003, 2004\n" + "All Rights Reserved\n" //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			+ "US Government Users Restricted Rights -Use, duplication or \n" //$NON-NLS-1$
			+ "disclosure restricted by GSA ADP Schedule Contract with Acme Ltd."; //$NON-NLS-1$

	/**
	 * Interaction data URL parameter.
	 */
	protected static final String PARAM_DATA = "data"; //$NON-NLS-1$
	/**
	 * Interaction caller URL parameter.
	 */
	protected static final String PARAM_INTERACTION = "interaction"; //$NON-NLS-1$
	/**
	 * Interaction images directory URL parameter.
	 */
	protected static final String PARAM_IMAGES = "images"; //$NON-NLS-1$
	/**
	 * Panel names parameter.
	 */
	protected static final String PARAM_PANELS = "panels"; //$NON-NLS-1$
	/**
	 * Interaction locale parameter.
	 */
	protected static final String PARAM_LOCALE = "locale"; //$NON-NLS-1$

	private static final Color BUTTON_COLOR = new Color(0xB0BCF0);
	private static final Color BUTTON_PANEL_COLOR = new Color(0x808CC0);
	private static final Color READ_ONLY_COLOR = Color.gray;

	/**
	 * Graphical object area.
	 */
	protected PresentationLayer presentationLayer = null;
	/**
	 * Table displayed above graphical object area.
	 */
	protected JTable tableControl = null;
	/**
	 * ScrollPane for presentationLayer.
	 */
	protected JScrollPane scrollPane = null;
	/**
	 * Apply newly added relationships
	 */
	protected JButton applyButton = null;
	/**
	 * Undo newly added relationship.
	 */
	protected JButton undoButton = null;

	/**
	 * doRun indicates if data collection should continue.
	 */
	protected boolean doRun = true;

	/**
	 * Data collector thread reference; cleared when run() finishes.
	 */
	protected Thread dataCollector = null;

	/**
	 * Flag to indicate if interaction note is visible next time it should be displayed.
	 */
	private boolean showInteractionNote = true;

	private boolean securityCheck = false;

	/**
	 * URL to the location from where images are obtained.
	 */
	protected URL imageURL = null;
	/**
	 * URL to the interaction data.
	 */
	protected URL dataURL = null;

	/**
	 * Interaction router URL.
	 */
	protected String interaction = null;

	/**
	 * Panel names as given by the panels parameter.
	 */
	protected String panelNames = null;

	/**
	 * Main init method.
	 */
	public void init() {
		// The images URL is resolved first: if it is malformed, the data URL is never attempted
		// and both stay null. If only the data parameter is malformed, imageURL is set and dataURL
		// stays null.
		try {
			imageURL = new URL(getCodeBase(), getParameter(PARAM_IMAGES));
			dataURL = new URL(getCodeBase(), getParameter(PARAM_DATA));
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}

		interaction = getParameter(PARAM_INTERACTION);
		panelNames = getParameter(PARAM_PANELS);

		getContentPane().setBackground(Color.white);

		// The locale parameter is required, because the Locale constructor rejects a null
		// language.
		setLocale(new Locale(getParameter(PARAM_LOCALE)));
	}

	// Only stores the flag; nothing else in this class reads it.
	public void setSecurityRole(boolean securityCheck) {
		this.securityCheck = securityCheck;
	}

	/**
	 * Main destroy method.
	 */
	public void destroy() {
	}

	/**
	 * Applet main start method - notified when user enters web page containing the applet.
	 */
	public void start() {
		// Re-arms run() so each visit to the page builds a fresh presentation layer. run()
		// executes on the calling thread, not on a new one.
		doRun = true;
		run();
	}
	
	/**
	 * Applet main stop method - notified when user leaves web page containing the applet.
	 */
	public void stop() {
		doRun = false;
	}
    
	/**
	 * Builds the presentation layer and the controls. The main method for this Interaction applet.
	 */
	public void run() {
		// The body runs at most once per start(), because it clears doRun before looping back.
		while (doRun) {
			// The layer must exist before createControls(), which binds the table to its
			// visibility model.
			presentationLayer = new PresentationLayer(this);

			// Controls are built only on the first pass. Later passes reuse the existing table and
			// buttons, bind the table to the new layer's model and swap the viewport view.
			if (tableControl == null) {
				createControls();
			}
			tableControl.setModel(presentationLayer.visibilityTableModel);

			scrollPane.setViewportView(presentationLayer);

			// runs only once per start
			doRun = false;
		}

		dataCollector = null;
	}

	/**
	 * Method is called upon specific user action like mouse click.
	 * @param action Action name.
	 * @param nodeId Target of action.
	 * @param params Parameters for action.
	 * @return true if action did not fail.
	 */
	boolean callInteraction( String action, String nodeId, String params ) {
		try {
			// Example: action "reboot", node "server_5_", no params gives
			// "<interaction>?actionId=reboot&nodeId=server_5_". A null nodeId, as sent by the
			// batch action, appears as the text "null".
			URL url = new URL(getCodeBase(), interaction+"?actionId="+action+"&nodeId="+nodeId+(params==null?"":('&'+params)));

			// "view" navigates the current frame instead of fetching a reply, and reports success
			// without checking anything.
			if ("view".equals(action)) {
				getAppletContext().showDocument(url,"_self");

				return true;
			}

			BufferedReader br = null;
			try {
				StringBuffer sb = new StringBuffer();

				// The reply is read as UTF-8, and its lines are rejoined with '\n'.
				br = new BufferedReader(new InputStreamReader(url.openStream(), "UTF-8")); //$NON-NLS-1$
				String s;
				while ((s = br.readLine()) != null) {
					sb.append(s).append('\n');
				}

				String result = sb.toString();

				// The note is added only while the user has not opted out and the reply contains a
				// '#'.
				boolean showNote = showInteractionNote && (result.indexOf("#") != -1); //$NON-NLS-1$

				// The array length is 3 with the note and 1 without. The length check after the
				// dialog depends on this.
				Object[] messages = new Object[(showNote ? 3 : 1)];
				messages[0] = result;
				if (showNote) {
					messages[1] = AppletBundles.getString(getLocale(), "interaction-applet-msg0"); //$NON-NLS-1$
					messages[2] = new JCheckBox(AppletBundles.getString(getLocale(), "interaction-applet-msg1"), true); //$NON-NLS-1$
				}

				JOptionPane.showMessageDialog(this, messages,
											  AppletBundles.getString(getLocale(), "datacenter-interaction"), //$NON-NLS-1$
											  JOptionPane.INFORMATION_MESSAGE);
				// The checkbox starts checked, so closing the dialog unchanged hides the note for
				// the rest of this applet instance.
				if (messages.length == 3 && ((JCheckBox) messages[2]).isSelected()) {
					showInteractionNote = false;
				}
			} catch (Exception e) {
				// Any read or dialog failure returns false. The apply action then leaves the new
				// links untouched.
				e.printStackTrace();

				JOptionPane.showMessageDialog(this,
											  AppletBundles.getString(getLocale(), "error-has-occured"), //$NON-NLS-1$
											  AppletBundles.getString(getLocale(), "datacenter-interaction"), //$NON-NLS-1$
											  JOptionPane.ERROR_MESSAGE);

				return false;
			} finally {
				// Close failures are only printed and do not change the returned result.
				if (br != null) {
					try {
						br.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			// return true if success
			return true;
		} catch (MalformedURLException e1) {
			// A malformed URL returns false without showing an error dialog.
			e1.printStackTrace();
			return false;
		}
	}

	/**
	 * Method initializes and binds various controls for user interaction.
	 */
	protected void createControls() {

		tableControl = new JTable( this.presentationLayer.visibilityTableModel );
		// One checkbox is reused to paint every cell, and every cell carries the "show-all" label.
		// Cell values must be Boolean, or the cast fails.
		tableControl.setDefaultRenderer(Object.class,
			                            new TableCellRenderer() {
							                        private JCheckBox checkBox = null;
							                        {
								          				checkBox = new JCheckBox(AppletBundles.getString(getLocale(),"show-all")); //$NON-NLS-1$
								                        checkBox.setBackground( Color.white );
							    	                    checkBox.setForeground( Color.darkGray );
							                        }


							                        public Component getTableCellRendererComponent(
							                                                                         JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

							                            checkBox.setSelected( ((Boolean) value).booleanValue() );
							                            return checkBox;
							                        }

					                			}
			                                );


		// The editor uses its own checkbox, so editing a cell does not disturb the shared
		// renderer.
		JCheckBox jcb = new JCheckBox(AppletBundles.getString(getLocale(), "show-all")); //$NON-NLS-1$
		jcb.setBackground( Color.white );
	   	jcb.setForeground( Color.darkGray );
		tableControl.setDefaultEditor(Object.class, new DefaultCellEditor (jcb));

	    // The selection colours match the normal colours, so a selected cell looks unselected.
	    tableControl.setSelectionBackground( Color.white );
		tableControl.setSelectionForeground( Color.darkGray );
		tableControl.setShowGrid(false);
		tableControl.setOpaque(false);

		JTableHeader h = tableControl.getTableHeader();
		// Resizing or dragging columns realigns the object panels beneath them.
		h.getColumnModel().addColumnModelListener(
		    new TableColumnModelListener() {
		        public void columnAdded(TableColumnModelEvent e) {
		        }

		        public void columnRemoved(TableColumnModelEvent e) {
		        }

		        public void columnSelectionChanged(ListSelectionEvent e) {
		        }

		        public void columnMarginChanged(ChangeEvent e) {
		            updatePanelBounds();
		        }

		        public void columnMoved(TableColumnModelEvent e) {
		            updatePanelBounds();
		        }
		    }
		);

	    // The header is placed by hand, because the table is not in a scroll pane. GridLayout
	    // gives the header and the table equal heights.
	    JPanel l = new JPanel(new GridLayout(2, 1));
	    l.setBackground(Color.white);
	    l.add(h);
	    l.add(tableControl);

	    getContentPane().add(l, BorderLayout.NORTH);

	    // There is no horizontal scrollbar, because panel positions follow the table column
	    // widths.
	    scrollPane = new JScrollPane(
			    				ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
			    				ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		getContentPane().add(scrollPane, BorderLayout.CENTER);

		JPanel b = new JPanel(new FlowLayout(FlowLayout.RIGHT, 2, 2));
		b.setBackground( BUTTON_PANEL_COLOR );

		applyButton = new JButton(new AbstractAction(AppletBundles.getString(getLocale(), "apply-changes")) { //$NON-NLS-1$
				public void actionPerformed(ActionEvent e) {
					// compose the selected new links into one request; on success they become applied links
					Vector v = new Vector();
					// Collects new links from the end of the list, so v holds them in reverse list
					// order. All of them start selected in the dialog.
					for (int i = presentationLayer.links.size()-1; i >= 0; i--) {
						Link l = (Link)presentationLayer.links.get(i);
						if (Link.TYPE_NEW_LINK.equals(l.type)) {
							v.add(l);
						}
					}

					JList list = new JList(v);
					list.addSelectionInterval(0, v.size()-1);

					Object[] messages = { AppletBundles.getString(getLocale(), "apply-changes-confirmation"), //$NON-NLS-1$
										  new JScrollPane(list) };
					// Only OK applies. Cancel, Escape or closing the dialog changes nothing.
					if (JOptionPane.showConfirmDialog(InteractionApplet.this,
					        									messages,
					        									AppletBundles.getString(getLocale(), "apply-changes"), //$NON-NLS-1$
					        									JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION) {
						return;
					}

					StringBuffer sb = new StringBuffer();
					// j counts only the selected links. For example, two selected links produce
					// "from0=a&to0=b&from1=c&to1=d".
					int j = 0;
					for (int i = 0; i < v.size(); i++) {
						Link l = (Link)v.get(i);

						if (list.isSelectedIndex(i)) {
							if (j > 0) { sb.append('&'); }
							sb.append("from").append(j).append('=').append(l.o1.nodeId).append("&to").append(j++).append('=').append(l.o2.nodeId);
						}
					}

					// On success, selected links become applied and unselected new links are
					// discarded. On failure, nothing changes.
					if (callInteraction("batch", null, sb.toString())) {
						for (int i = 0; i < v.size(); i++) {
							Link l = (Link)v.get(i);
								
							if (list.isSelectedIndex(i)) {
								l.type = Link.TYPE_APPLIED_LINK;
							} else {
								presentationLayer.links.remove(l);
							}
						}
						
						presentationLayer.forceRepaint();
					}
				}
			});
		applyButton.setBackground( BUTTON_COLOR );
		b.add(applyButton);

		undoButton = new JButton(new AbstractAction(AppletBundles.getString(getLocale(), "undo")) { //$NON-NLS-1$

				public void actionPerformed(ActionEvent arg0) {
					// clear new links
					for (int i = presentationLayer.links.size()-1; i >= 0; i--) {
						Link l = (Link)presentationLayer.links.get(i);
						if (Link.TYPE_NEW_LINK.equals(l.type))
							presentationLayer.links.remove(l);
					}
					
					presentationLayer.forceRepaint();
				}
			});
		undoButton.setBackground( BUTTON_COLOR );
	    b.add( undoButton );

	    // Both buttons start disabled until enableButtons(true) is called.
	    enableButtons(false);

	    getContentPane().add(b, BorderLayout.SOUTH);
	}

	/**
	 * @param b Enabled state for the apply and undo buttons.
	 */
	void enableButtons(boolean b) {

		applyButton.setEnabled(b);
		undoButton.setEnabled(b);
	}

	/**
	 * Adjusts presentation layout to the changes made by user on table control.
	 */
    protected void updatePanelBounds() {
    	TableColumnModel model = tableControl.getColumnModel();

    	Rectangle r = presentationLayer.getBounds();
    	// Each panel is at least as tall as the visible scroll area.
    	r.height = Math.max(scrollPane.getHeight(), presentationLayer.getPreferredSize().height);
    	r.y = 0;

    	int n = model.getColumnCount();
    	// Columns are walked in view order, while panels are indexed by model index. Dragging a
    	// column therefore moves its panel. panels must cover every model index.
    	for (int i = 0; i < n; i++) {
    	    TableColumn c = model.getColumn(i);
    	    
    	    int j = c.getModelIndex();
    	    int columnWidth = c.getWidth();
		    Dimension panelSize = presentationLayer.panels[j].getPreferredSize();

    	    // Centres the panel in its column. For example, a column 200 wide and a panel 120 wide
    	    // give an offset of 40. A panel wider than its column gets a negative offset.
    	    presentationLayer.panels[j].setBounds(r.x + (columnWidth - panelSize.width)/2,
    	                                       r.y, panelSize.width, r.height);
    	    r.x += columnWidth;
		}
		
		presentationLayer.forceRepaint();
	}
}
