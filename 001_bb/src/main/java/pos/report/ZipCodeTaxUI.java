/*
 * Window showing the zip code tax rows returned by the company settings server in a
 * ZipCodeTaxTable built with editing off. The constructor builds the layout and button listeners,
 * fills the table through refresh, then sets up the window. Refresh reloads the list in place,
 * while the update button fetches a fresh list, opens an update screen on it as a main tab and
 * closes this window.
 */
package pos.report;

import bb.common.PosZipCodeTaxVO;
import bb.gui.ClientUtil;
import bb.gui.ServerActionException;
import bb.gui.base.ClientUI;
import bb.gui.company.CompanySettingsUtil;
import bb.gui.server.CompanySettingServerActionManager;
import bb.gui.swing.ButtonPane;
import bb.gui.swing.ButtonPaneFactory;

import free.MainUI;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class ZipCodeTaxUI extends ClientUI{

	/**
	 * List last installed in the table through setVO, or the one fetched for the update screen.
	 */
	private Collection<PosZipCodeTaxVO> vo = null;
	private ButtonPane buttonPane = ButtonPaneFactory.createButtonPane("refresh,edit|close");
	private ZipCodeTaxTable table = new ZipCodeTaxTable(false);
	
	public ZipCodeTaxUI() {
		// Layout and listeners come before refresh, so the table is already in its scroll pane
		// when its data arrives.
		init();
		refresh();
		ClientUtil.setupWindow(this);
	}
	
	public void getAddUI(){
		new RunTaxPaymentUI(null, null);
	}
	
	private void init(){
		
		this.setTitle(CompanySettingsUtil.getString("ZipCodeTaxUI.Title"));
		
		this.add(buttonPane, BorderLayout.SOUTH);
		
		JPanel centerPane = new JPanel(new BorderLayout());
		centerPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
		centerPane.add(new JScrollPane(table), BorderLayout.CENTER);
		this.add(centerPane, BorderLayout.CENTER);
	
		
		buttonPane.getUpdateButton().addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				updateVO();
			}
		});
		buttonPane.getRefreshButton().addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				refresh();
			}
		});
	}
	
	private void refresh(){
    	// A server error is only printed; as with a null result, an empty list is then installed,
    	// which clears the table.
    	Collection<PosZipCodeTaxVO> data = null;
		try {
			data = CompanySettingServerActionManager.getInstance().findPosZipCodeTaxsList();
		} catch (ServerActionException e) {
			e.printStackTrace();
		}
		if(data == null){
			data = new ArrayList<PosZipCodeTaxVO>();
		}
		setVO(data);
	}
	
	public void setVO(Collection<PosZipCodeTaxVO> vo) {
		this.vo = vo;
		table.installTableData(vo);
	}

	
	private void updateVO() {
		try {
			// The list is fetched again rather than reusing the shown one, so the update screen
			// starts from the server's current rows.
			vo = CompanySettingServerActionManager.getInstance().findPosZipCodeTaxsList();
			if (vo == null){
				vo = new ArrayList<PosZipCodeTaxVO>();
			}
			ZipCodeTaxUpdateUI updateUI = new ZipCodeTaxUpdateUI(vo);
			// This window is disposed before the update tab is shown; on a server error it stays
			// open and the error is shown to the user.
			this.dispose();
			MainUI.getInstance().showTab(updateUI);
		} catch (ServerActionException e) {
			ClientUtil.showException(e);
		}
	}
}
