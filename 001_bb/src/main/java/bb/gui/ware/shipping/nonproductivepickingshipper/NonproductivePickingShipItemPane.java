package bb.gui.ware.shipping.nonproductivepickingshipper;

import bb.common.BB2Part;
import bb.common.ShipperItemAgent;
import bb.common.ShippingItemResult;
import bb.gui.ClientUtil;
import bb.gui.base.GeneralUtil;
import bb.gui.swing.DisplayTextField;
import bb.gui.swing.PartPKPane;
import bb.gui.swing.TableLayoutEx;
import bb.gui.ware.ShippingLocationsPane;
import bb.gui.ware.WareHouseUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.util.Collection;
import java.util.HashSet;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * The temporary UI to display a shipping item on the UI.
 *
 */
public class NonproductivePickingShipItemPane extends JTabbedPane {
	/** Text field to display the part number. */
	private PartPKPane   txtPart            = new PartPKPane();
	/** Text field to display the QTY. */
	private JTextField   txtQty             = new DisplayTextField();
	/** Label : Qty Ship. */
	private JLabel       lbQtyShip          = new JLabel(WareHouseUtil.getString("OnLoanShipItemPane.QtyShip"));
	/** Text field to display the quantity to ship. */
	private JTextField   txtQtyShip         = new DisplayTextField();
	/** Text field to display the description of the item. */
	private JTextField   txtDescription     = new DisplayTextField();
	/** Text field to display the unit. */
	private JTextField   txtUnit            = new DisplayTextField();

	/** The <code>ShippingItemResult</code> to display. */
	private ShippingItemResult item = null;
	/** Displays the comments. */
	private JTextArea	txtItemComments	= new JTextArea();

	/** Display private notes.*/
	private JTextArea	txtItemNotes	= new JTextArea();
	/** The pane to display locations. */
	private ShippingLocationsPane locationsPane = new ShippingLocationsPane(false, true);

	/**
	 * Constructor.
	 */
	public NonproductivePickingShipItemPane() {
		// init must run before setupWindow, so that the window setup applies to the components
		// init has added.
		super();
		init();
		ClientUtil.setupWindow(this);
	}

	/**
	 * Setup UI.
	 */
	private void init() {
		// A single column with four rows: comments label, comments area, notes label, notes area.
		JPanel notesPane = new JPanel(new TableLayoutEx(1, 4, 5, 5));
		txtItemComments.setLineWrap(true);
		txtItemComments.setWrapStyleWord(true);
		txtItemComments.setEditable(false);
		txtItemNotes.setLineWrap(true);
		txtItemNotes.setWrapStyleWord(true);
		txtItemNotes.setEditable(false);
		notesPane.add(new JLabel(GeneralUtil.getString("General.CommentsColon")), "0,0");
		notesPane.add(new JScrollPane(txtItemComments), "0,1");

		notesPane.add(new JLabel(GeneralUtil.getString("General.PrivateNotesColon")), "0,2");
		notesPane.add(new JScrollPane(txtItemNotes), "0,3");

		lbQtyShip.setForeground(Color.red);
		txtQtyShip.setForeground(Color.red);
		txtQtyShip.setHorizontalAlignment(SwingConstants.RIGHT);

		txtQty.setHorizontalAlignment(SwingConstants.RIGHT);
		txtDescription.setPreferredSize(new Dimension(100, 22));

        // general info pane with part, quantities, unit and description
		JPanel generalInfoPane = new JPanel(new TableLayoutEx(4, 3, 5, 5));

		generalInfoPane.add(new JLabel(WareHouseUtil.getString("OnLoanShipItemPane.Part")), "0,0");
		generalInfoPane.add(txtPart, "1,0");

		generalInfoPane.add(new JLabel(WareHouseUtil.getString("UpdateNonproductivePickingItemUI.Quantity")), "2,0");
		generalInfoPane.add(txtQty, "3,0");

		generalInfoPane.add(new JLabel(WareHouseUtil.getString("OnLoanShipItemPane.Unit")), "4,0");
		generalInfoPane.add(txtUnit, "5,0");

		generalInfoPane.add(lbQtyShip, "6,0");
		generalInfoPane.add(txtQtyShip, "7,0");

		generalInfoPane.add(new JLabel(WareHouseUtil.getString("OnLoanShipItemPane.Description")), "0,1");
		generalInfoPane.add(txtDescription, "1,1,7,1");

		JPanel mainPane = new JPanel(new BorderLayout(5, 5));
		mainPane.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
		mainPane.add(generalInfoPane, BorderLayout.NORTH);
		mainPane.add(notesPane, BorderLayout.WEST);
		mainPane.add(locationsPane, BorderLayout.CENTER);

		// This pane has a single tab at index 0. setUIData later replaces its title with the item
		// number.
		add(mainPane, WareHouseUtil.getString("OnLoanShipItemPane.Title"));

	}

	/**
	 * Set the data into the UI.
	 *
	 * @param item the input Shipping Item
	 */
	public void setUIData(ShippingItemResult item) {
		// A null item is ignored and the fields keep what they showed before. getItemFromUI still
		// depends on an earlier non-null item being set.
		if (item == null) {
            return;
        }
		this.item = item;

		setTitleAt(0, "<html><b>" + item.getItemNumber() + "</b></html>");
		txtDescription.setText(item.getDescription());

		txtPart.setBB2Part(new BB2Part(item.getPartPk(), item.getPartFrom()));
		// A null quantity is shown as "0.000" rather than as an empty field.
		txtQtyShip.setText(ClientUtil.getStringNumber(item.getQuantityShip() == null ? "0.000" : item.getQuantityShip().toString()));
		txtItemComments.setText(item.getComments());
		txtItemNotes.setText(item.getPrivateNotes());
		txtQty.setText(ClientUtil.getStringNumber(item.getQuantity() == null ? "0.000" : item.getQuantity().toString()));
		txtUnit.setText(item.getUnit());

		locationsPane.setShippingData(item);
	}


	/**
	 * @return <code>Shipper ItemAgent</code> the items displayed on the UI.
	 */
	public ShipperItemAgent getItemFromUI() {
		// Trims the text fields before reading from them. setUIData must have been called first,
		// because item is dereferenced below.
		ClientUtil.trimWindowTextFields(this);
		ShipperItemAgent itemAgent = new ShipperItemAgent();

		itemAgent.setItemNumber(item.getItemNumber());
		// collect the shipping details from the locations pane.
		Collection collect = locationsPane.getShipperItemDetails();
		// Copying into a HashSet removes duplicate details and gives the agent its own collection,
		// separate from the pane's.
		itemAgent.setShipperItemDetails(new HashSet(collect));
		// refresh is called after the details are set, so it works on the final set.
		itemAgent.refresh();
		return itemAgent;
	}
}
