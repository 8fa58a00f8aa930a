/*
 * Shows one saved receipt order in a window: a general pane on top, a line table in the centre and
 * a button bar below, all filled by setVO. A separate print-receipt button chooses the receipt or
 * return template from the order's return flag, asks the user for a printer, then hands the
 * template, order and printer to a PosReceiptPrinter. The template-print hooks supply the order
 * and a settings pane. retrieveVO reloads the order from the server by number for lookup and
 * refresh.
 */
package pos.receipt.ro;

import bb.common.Constant;
import bb.common.RunningAccountOrderVO;
import bb.gui.ClientUtil;
import bb.gui.IconStore;
import bb.gui.ServerActionException;
import bb.gui.base.ClientUI;
import bb.gui.base.DetailUI;
import bb.gui.company.CompanySettingsUtil;
import bb.gui.print.PrintSettingPane;
import bb.gui.print.TemplateGenerator;
import bb.gui.print.TemplatePrintableDetailUI;
import bb.gui.sales.SalesUtil;
import bb.gui.server.CompanySettingServerActionManager;
import bb.gui.swing.ButtonPane;
import bb.gui.swing.ButtonPaneFactory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.print.DocFlavor;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import pos.POSMainUI;
import pos.PosUtil;
import pos.receipt.PosReceiptPrinter;
import pos.report.PosPrintTemplateActionManage;

/**
 * This is the UI for Receipt Order
 * 
 * 
 */
public class ReceiptOrderDetailUI extends ClientUI implements TemplatePrintableDetailUI, DetailUI {
	/**
	 * The current order; it is replaced by setVO with a non-null value and by a retrieveVO call
	 * that finds an order.
	 */
	private RunningAccountOrderVO vo = null;
	private ButtonPane buttonPane = ButtonPaneFactory.createButtonPane("help,print,refresh,lookup|close");
	private JButton btnPrint = new JButton(IconStore.PRINT_ICON);
	private ReceiptOrderGeneralPane generalPane = new ReceiptOrderGeneralPane();
	private ReceiptOrderUITablePane tablePane = new ReceiptOrderUITablePane();
	private ReceiptOrderPrintSettingPane printSettingPane = null;
	
	public ReceiptOrderDetailUI() {
		init();
		ClientUtil.setupWindow(this);
	}
	
	private void init() {
		setLayout(new BorderLayout());
		add(generalPane, BorderLayout.NORTH);
		add(tablePane, BorderLayout.CENTER);
		add(buttonPane, BorderLayout.SOUTH);
		
		buttonPane.getLeftButtonPane().add(btnPrint);
		btnPrint.setText(CompanySettingsUtil.getString("ReceiptOrderDetailUI.PrintReceipt"));
		btnPrint.setToolTipText(CompanySettingsUtil.getString("ReceiptOrderDetailUI.PrintReceipt"));
		btnPrint.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Reads the loaded order's return flag, so setVO or retrieveVO must have supplied
				// an order before the button is pressed.
				printReceipt(vo.isCheckReturn());
			}
		});
	}
	
	private void printReceipt(boolean isReturn) {
		// Return orders print with the POS return template; all others use the receipt template.
		int templateID = isReturn ? PosUtil.getPosVO().getReturnTemplateID() : PosUtil.getPosVO().getReceiptTemplateID();
		
		// Nothing is printed if the print check fails or the user picks no printer.
		if (!PosUtil.checkPrintInfo(this, isReturn, 1)) return;
		PrintService printer = selectPrinter();
		if (printer != null) {
			PosReceiptPrinter receiptPrinter = new PosReceiptPrinter(
					PosPrintTemplateActionManage.getPrintTemplate(templateID), vo, 1, printer);
			receiptPrinter.start();
		}
	}

	private PrintService selectPrinter() {
		DocFlavor flavor = DocFlavor.INPUT_STREAM.AUTOSENSE;
		// Lists every print service that accepts autosensed input streams; no attribute filter is
		// applied.
		PrintService[] printers = PrintServiceLookup.lookupPrintServices(flavor, null);
		
		DefaultListModel model = new DefaultListModel();
		JList list = new JList(model);
		list.setCellRenderer(new DefaultListCellRenderer() {
			// Shows each service by its name instead of its toString text.
			public Component getListCellRendererComponent(JList list, Object value, int index,
					boolean isSelected, boolean cellHasFocus) {
				Component c = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
				PrintService printer = (PrintService) value;
				((JLabel) c).setText(printer.getName());
				return c;
			}
		});
		for (PrintService printer : printers) {
			model.addElement(printer);
		}
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// The first printer is preselected so OK works without a click; with no printers the list
		// stays empty.
		if (model.getSize() > 0) {
			list.setSelectedIndex(0);
		}
		
		int option = JOptionPane.showConfirmDialog(POSMainUI.getInstance(), new JScrollPane(list),
				CompanySettingsUtil.getString("ReceiptOrderDetailUI.SelectPrinter"), JOptionPane.OK_CANCEL_OPTION);
		// Cancel, closing the dialog, or OK with nothing selected all give null. For example, an
		// empty printer list returns null and printReceipt then does nothing.
		if (option == JOptionPane.OK_OPTION) {
			Object value = list.getSelectedValue();
			if (value != null) {
				PrintService printer = (PrintService) value;
				return printer;
			}
		}
		return null;
	}
	
	public void setVO(RunningAccountOrderVO vo) {
		// A null order is ignored and the previous one stays shown.
		if (vo != null) {
			this.vo = vo;
			setTitle(vo.getRunningAccountOrderNumber() + " " + SalesUtil.getString("QuoteItemUI.Properties"));
			generalPane.setVO(vo);
			tablePane.setVO(vo);
			if (buttonPane.getLookUpPane() != null) {
				buttonPane.getLookUpPane().setLookupText(vo.getRunningAccountOrderNumber());
			}
		}
	}

	public RunningAccountOrderVO getVO() {
		return vo;
	}

	@Override
	public String getTemplatePrintType() {
		return Constant.PrintTemplateType.RT;
	}

	@Override
	public TemplateGenerator getConcretGenerator() {
		// Uses the settings pane from the latest getConcretSettingPane call, or null if that
		// method has not been called yet.
		return new ReceiptOrderPrintGenerator(printSettingPane);
	}

	@Override
	public PrintSettingPane getConcretSettingPane() {
		// Each call builds a fresh pane and keeps it for the generator.
		printSettingPane = new ReceiptOrderPrintSettingPane(this);
		return printSettingPane;
	}

	@Override
	public Object[] getTemplatePrintData() {
		return new Object[]{vo};
	}

	@Override
	public Object getLookUpPK(String keyword) {
		// The lookup text is used directly as the key, and retrieveVO treats it as an order
		// number.
		return keyword;
	}

	@Override
	public Object retrieveVO(Object key) throws ServerActionException {
		RunningAccountOrderVO tempVO = CompanySettingServerActionManager.getInstance()
				.getRunningAccountOrderById(key != null && !"".equals(key.toString()) ? key.toString() : vo.getRunningAccountOrderNumber());
		// Only a found order replaces the current one; otherwise null is returned and the old
		// order is kept.
		if (tempVO != null) {
			this.vo = tempVO;
			return vo;
		}
		return null;
	}
}
