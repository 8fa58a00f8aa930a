/*
 * Read-only detail window for one sub-company. The constructor lays out label and value pairs in a
 * fixed order. setVO copies a SubCompanyVO into the display fields and keeps the object. The
 * update button then passes that kept object, together with the topology window given at
 * construction, to Util.showSubcompanyUpdateUI for editing. The DetailUI lookup methods return
 * null here.
 */
package bb.app.mcom;

import bb.common.Constant;
import bb.gui.ClientUtil;
import bb.gui.ServerActionException;
import bb.gui.acc.AccountingUtil;
import bb.gui.base.ClientUI;
import bb.gui.base.DetailUI;
import bb.gui.swing.ButtonPane;
import bb.gui.swing.ButtonPaneFactory;
import bb.gui.swing.DisplayTextField;
import bb.gui.swing.JTextAreaLabel;
import bb.gui.swing.browserpane.AddressBrowserPane;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import calralia.swing.LabelValueLayout;

public class SubCompanyUI extends ClientUI implements DetailUI {

	private ButtonPane buttonPane = ButtonPaneFactory.createButtonPane("help,edit|close");
	private AddressBrowserPane txtID = new AddressBrowserPane(Constant.CVAddressType.DEPARTMENT);	
	private DisplayTextField txtCompanyName = new DisplayTextField();
	private DisplayTextField txtIpAddress = new DisplayTextField();
	private DisplayTextField txtPort = new DisplayTextField();
	private DisplayTextField txtSystem = new DisplayTextField();
	private DisplayTextField txtGroup = new DisplayTextField();
	/**
	 * Shows 100 until setVO supplies the real ownership percent.
	 */
	private DisplayTextField txtOwershipPercent = new DisplayTextField("100");
	private DisplayTextField txtLocation = new DisplayTextField();
	private DisplayTextField txtUser = new DisplayTextField();
	private DisplayTextField txtContactPerson = new DisplayTextField();
	private DisplayTextField txtPassword = new DisplayTextField();
	private JTextAreaLabel txtComments = new JTextAreaLabel();
	
	private DisplayTextField txtLastChangeUser = new DisplayTextField();
	private DisplayTextField txtLastChangeTime = new DisplayTextField();
	private DisplayTextField txtCreateTime = new DisplayTextField();
	private DisplayTextField txtLastSyncTime = new DisplayTextField();
	
	/**
	 * Holds the last object passed to setVO and is read when the update button is pressed, so it
	 * is still null if setVO was never called with a value.
	 */
	private SubCompanyVO vo = null;
	private TopoManagementUI topoUI = null;

	public SubCompanyUI(TopoManagementUI topoUI) {
		super();
		this.topoUI = topoUI;
		init();
		ClientUtil.setupWindow(this);
		
	}

	private void init() {
		JPanel valuePane = new JPanel(new LabelValueLayout(10,3,true));
		valuePane.setBorder(ClientUtil.createTitleBorder("", new Insets(10, 10, 10, 10)));
		
		JPanel centerPane = new JPanel(new BorderLayout());
		centerPane.add(valuePane, BorderLayout.CENTER);
		centerPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
		
		this.setLayout(new BorderLayout());
		add(buttonPane,BorderLayout.SOUTH);
		add(centerPane, BorderLayout.CENTER);
		
		// Each addLine call adds a label and then a value component, so the layout pairs them and
		// the call order is the display order.
		addLine(valuePane, AccountingUtil.getString("AddCompanyPane.ID"), txtID);
		addLine(valuePane, AccountingUtil.getString("SubcompanyUI.CompanyName"), txtCompanyName);
		addLine(valuePane, AccountingUtil.getString("AddCompanyPane.Percent"), txtOwershipPercent,"%");
		addLine(valuePane, AccountingUtil.getString("AddCompanyPane.Group"), txtGroup);
		addLine(valuePane, AccountingUtil.getString("AddCompanyPane.IP"), txtIpAddress);
		addLine(valuePane, AccountingUtil.getString("AddCompanyPane.Port"), txtPort);
		addLine(valuePane, AccountingUtil.getString("AddCompanyPane.System"), txtSystem);
		addLine(valuePane, AccountingUtil.getString("AddCompanyPane.User"), txtUser);
		addLine(valuePane, AccountingUtil.getString("AddCompanyPane.Pwd"), txtPassword);
		addLine(valuePane, AccountingUtil.getString("AddCompanyPane.Location"), txtLocation);
		addLine(valuePane, AccountingUtil.getString("AddCompanyPane.Contact"), txtContactPerson);
		addLine(valuePane, AccountingUtil.getString("SubcompanyUI.LastChangeBy"), txtLastChangeUser);
		addLine(valuePane, AccountingUtil.getString("SubcompanyUI.LastChangeTime"), txtLastChangeTime);
		addLine(valuePane, AccountingUtil.getString("SubcompanyUI.lastSyncTime"), txtLastSyncTime);
		addLine(valuePane, AccountingUtil.getString("SubcompanyUI.CreateTime"), txtCreateTime);
		
		// The comment area has four wrapped rows inside a scroll pane, so longer comments can
		// scroll.
		txtComments.setRows(4);
		txtComments.setLineWrap(true);
		addLine(valuePane, AccountingUtil.getString("AddCompanyPane.Description"), new JScrollPane(txtComments));
		setTitle(AccountingUtil.getString("SubcompanyUI.InitTitle"));

		buttonPane.getUpdateButton().addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				// Reads the vo field at click time, not at construction, so the editor gets the
				// company currently shown.
				Util.showSubcompanyUpdateUI(topoUI, vo);
			}});
	}
	
	private void addLine(JPanel pane, String labelText, JComponent value) {
		addLine(pane, labelText, value,null);
	}
	
	private void addLine(JPanel pane, String labelText, JComponent value,String tail) {
		JLabel label = new JLabel(labelText);
		pane.add(label);
		// A non-empty tail, such as the "%" after the ownership percent, sits to the right of the
		// value in its own panel; a null or empty tail adds the value directly.
		if (tail != null && tail.length()>0){
			JPanel panel = new JPanel(new BorderLayout());
			panel.add(value,BorderLayout.CENTER);
			panel.add(new JLabel(tail), BorderLayout.EAST);
			pane.add(panel);
		}else{
			pane.add(value);
		}
	}

	public void setVO(SubCompanyVO vo) {
		this.vo = vo;
		// A null vo is stored, but every field and the title are left as they were.
		if (vo != null ) {
			this.setTitle(AccountingUtil.getString("SubcompanyUI.Title",  vo.getID()));
			txtContactPerson.setText(vo.getContactPerson());
			txtComments.setText(vo.getComments());
			txtGroup.setText(vo.getGroup());
			txtID.setText(vo.getID());
			txtCompanyName.setText(vo.getName());
			txtIpAddress.setText(vo.getIpAddress());
			txtPort.setText(vo.getPort());
			txtLocation.setText(vo.getServerLocation());
			txtOwershipPercent.setText(Float.valueOf(vo.getOwnershipPercent()));
			// The password field always shows a fixed row of asterisks; the stored password is
			// never put on screen.
			txtPassword.setText("*************************************");
			txtSystem.setText(vo.getSystem());
			txtUser.setText(vo.getUserName());
			txtLastChangeUser.setText(vo.getLastChangeBy());
			// Dates are shown as local time strings formatted by ClientUtil.
			txtLastChangeTime.setText(ClientUtil.getTimeLocalString(vo.getLastChangeDate()));
			txtLastSyncTime.setText(ClientUtil.getTimeLocalString(vo.getLastSyncDate()));
			txtCreateTime.setText(ClientUtil.getTimeLocalString(vo.getCreateDate()));
		}
	}

	/**
	 * Always returns null; this window gets its data only through setVO.
	 */
	public Object retrieveVO(Object pk) throws ServerActionException {
		return null;
	}

	/**
	 * Always returns null, so no lookup key is offered.
	 */
	public Object getLookUpPK(String hint) {
		return null;
	}

}
