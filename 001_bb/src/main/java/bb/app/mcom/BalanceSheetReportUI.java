/*
 * Builds a consolidated balance sheet in a table with a name column, one column for the mother
 * company, one per sub company and a total column. Rows come from the mother company's first-level
 * account balances for the month picked in the month box. They are grouped by category (assets,
 * liabilities, equity) and then by account type, with a total row after each type and after each
 * category. Sub company balances, weighted by ownership and exchange rate, are added to the mother
 * account rows they map to. Refresh, which the constructor and a month change also press, clears
 * the table and starts a ReportWorkerThread with this window.
 */
package bb.app.mcom;

import bb.common.AmountsStatementResult;
import bb.common.CompanyVO;
import bb.common.CurrencyVO;
import bb.gui.ClientUtil;
import bb.gui.ServerActionException;
import bb.gui.acc.AccountingUtil;
import bb.gui.base.ClientUI;
import bb.gui.base.GLMonthComboBox;
import bb.gui.print.PrintSettingPane;
import bb.gui.print.PrintableDetailUI;
import bb.gui.print.TemplateGenerator;
import bb.gui.server.AccountingServerActionManager;
import bb.gui.server.CompanySettingServerActionManager;
import bb.gui.swing.ButtonPane;
import bb.gui.swing.ButtonPaneFactory;
import bb.gui.swing.HyperElementTable;
import bb.gui.swing.LeftRenderer;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;

import calralia.ElementAttribute;
import calralia.table.TTable;
import calralia.table.TTableColumn;

/**
 * 资产负债表
 */
public class BalanceSheetReportUI extends ClientUI implements PrintableDetailUI {
	/**
	 * The refresh button is the single entry point for loading: the constructor and the month box
	 * both click it rather than calling setupData directly.
	 */
	private ButtonPane buttonPane = ButtonPaneFactory.createButtonPane("print,refresh|close");
	private HyperElementTable table = new HyperElementTable();
	private GLMonthComboBox cbMonth = new GLMonthComboBox();
	private HashMap<TTableColumn, SubCompanyVO> subCompanies = new HashMap<TTableColumn, SubCompanyVO>();
	private HashMap<String, CurrencyVO> currencies = new HashMap<String, CurrencyVO>();
	/**
	 * Keys are the first letter of an account type. A TreeMap iterates keys in sorted order, so
	 * sections always appear as A, L, Q, and balances whose type starts with any other letter are
	 * dropped from the report.
	 */
	private TreeMap<String, String> categories = new TreeMap<String, String>() {
		{
			put("A", "Assets");
			put("L", "Liabilities");
			put("Q", "Equity");

		}
	};

	/**
	 * init must run before the click so the refresh listener is already attached; otherwise the
	 * first load would never start.
	 */
	public BalanceSheetReportUI() {
		updateTitle();
		init();
		buttonPane.getRefreshButton().doClick();
		ClientUtil.setupWindow(this);
	}

	protected void updateTitle() {
		setTitle(AccountingUtil.getString("BalanceSheetReportUI.Title") + " - " + getSelectedMonthDisplayName());
	}

	/**
	 * Loads the columns, lays out all rows, fills the mother company column and then adds the sub
	 * companies. It reports each step as a message through the worker it is given.
	 */
	public void setupData(ReportWorkerThread worker) throws Exception {
		worker.updateMessage(AccountingUtil.getString("BalanceSheetReportUI.Gettingcompanyinformation"));
		worker.updateMessage(AccountingUtil.getString("BalanceSheetReportUI.Gettingallsubcompanies"));

		Collection<SubCompanyVO> data = Util.findAllSubCompanies();
		worker.updateMessage(AccountingUtil.getString("BalanceSheetReportUI.Settingtablecolumns"));
		setupColumns(data);
		packTable();

		worker.updateMessage(AccountingUtil.getString("BalanceSheetReportUI.Gettingmothercompanybalances"));
		AccountingServerActionManager.getInstance().closeGeneralLedger();
		Collection<AmountsStatementResult> balances = AccountingServerActionManager.getInstance().getAllFirstLevelAccountBalanceByMonth(getSelectedMonth());
		// Case is ignored here, so a type such as "ac" is kept under category A.
		for (Iterator<AmountsStatementResult> iterator = balances.iterator(); iterator.hasNext();) {
			AmountsStatementResult item = iterator.next();
			String type = item.getAccountType().toUpperCase();
			if (!categories.keySet().contains(type.toUpperCase().substring(0, 1))) {
				iterator.remove();
			}
		}

		// The key is type, a dot, then account number, so rows sort by type first and then by
		// number, e.g. "AC.1000" before "AC.2000" before "AP.1000". Two balances with the same
		// type and number keep only the later one.
		SortedMap<String, ReportItemVO> sortedItems = Collections.synchronizedSortedMap(new TreeMap<String, ReportItemVO>());
		for (AmountsStatementResult item : balances) {
			// Number, description and type are joined with no separator between description and
			// type.
			String name = item.getAccountNumber() + " " + item.getDescription() + item.getAccountType();
			ReportItemVO vo = new ReportItemVO();
			vo.setVO(item);
			vo.setId(item.getAccountNumber().trim());
			vo.setName(name);
			sortedItems.put(item.getAccountType() + "." + vo.getId(), vo);
		}

		Collection<ReportItemVO> items = sortedItems.values();
		ArrayList<ReportItemVO> tableRows = new ArrayList<ReportItemVO>();
		// Nine spaces per level: type titles get one indent, account rows two, type totals three.
		String indent = "         ";
		// Each category produces a title row and a blank row, then its types, then a blank row,
		// the category total row and two blank rows.
		for (String category : categories.keySet()) {
			String categoryName = categories.get(category).toUpperCase();

			// 添加总分类标题行
			ReportItemVO titleRow = new ReportItemVO();
			titleRow.setName(categoryName);
			tableRows.add(titleRow);
			tableRows.add(new ReportItemVO());

			String lastType = null;
			// items are sorted by type, so all accounts of one type are adjacent and a type change
			// marks where the previous type's total row belongs.
			for (ReportItemVO item : items) {
				AmountsStatementResult result = (AmountsStatementResult) item.getVO();
				String thisType = result.getAccountType().toUpperCase();

				if (thisType.startsWith(category)) {
					// 如果成了新的类型，就添加上一类型总计行和新的类型标题
					if (lastType == null || !lastType.equalsIgnoreCase(thisType)) {
						if (lastType != null) {
							// 添加类型总计行
							ReportItemVO totalRow = new ReportItemVO();
							// The type code is the row id, so the summing loops below find this
							// total row by looking up an account type.
							totalRow.setId(lastType);
							totalRow.setName(indent + indent + indent + AccountingUtil.getString("BalanceSheetReportUI." + lastType) + " " + "TOTAL");
							tableRows.add(totalRow);
							tableRows.add(new ReportItemVO());
						}

						// 添加类型标题行
						titleRow = new ReportItemVO();
						titleRow.setName(indent + AccountingUtil.getString("BalanceSheetReportUI." + thisType));
						tableRows.add(titleRow);
					}

					// 添加至tableRows中
					item.setName(indent + indent + item.getName());
					tableRows.add(item);
					lastType = thisType;
				}
			}

			// Closes the last type of the category, which the loop above has no later type change
			// to trigger. A category with no accounts gets no type total.
			if (lastType != null) {
				// 添加类型总计行
				ReportItemVO totalRow = new ReportItemVO();
				totalRow.setId(lastType);
				totalRow.setName(indent + indent + indent + AccountingUtil.getString("BalanceSheetReportUI." + lastType) + " " + "TOTAL");
				tableRows.add(totalRow);
			}
			tableRows.add(new ReportItemVO());

			// 添加总分类总计行
			ReportItemVO categoryTotalRow = new ReportItemVO();
			// The category letter is the id, so the grand total lookup by the type's first letter
			// lands on this row.
			categoryTotalRow.setId(category);
			categoryTotalRow.setName(indent + categoryName + " " + "TOTAL");
			tableRows.add(categoryTotalRow);
			tableRows.add(new ReportItemVO());
			tableRows.add(new ReportItemVO());
		}
		table.installTableData(tableRows);

		// Account numbers, type codes and category letters share one key space here. Title and
		// blank rows have no id, so they all share the null key and only one of them is kept.
		HashMap<String, ReportItemVO> allRows = new HashMap<String, ReportItemVO>();
		for (ReportItemVO vo : tableRows) {
			allRows.put(vo.getId(), vo);
		}

		worker.updateMessage(AccountingUtil.getString("BalanceSheetReportUI.Addingupmothercompanybalances"));
		String motherCompanyID = CompanySettingServerActionManager.getInstance().getCompanyId();
		// Each amount is added three times under the mother company's column: to its own row, to
		// its type total and to its category total. For example, AC balances of 100 and 50 give an
		// AC total of 150, which also goes into the A total.
		for (AmountsStatementResult result : balances) {
			BigDecimal value = result.getTotalAmount();
			if (value != null) {
				ReportItemVO row = allRows.get(result.getAccountNumber().trim());
				row.setValue(motherCompanyID, value);
				worker.updateMessage(motherCompanyID + " " + result.getAccountNumber() + "...");

				// 设置母公司二级科目总计
				ReportItemVO subTotalRow = allRows.get(result.getAccountType());
				BigDecimal subTotal = subTotalRow.getValue(motherCompanyID);
				if (subTotal == null) {
					subTotal = BigDecimal.ZERO;
				}
				if (result.getTotalAmount() != null) {
					subTotal = subTotal.add(result.getTotalAmount());
				}
				subTotalRow.setValue(motherCompanyID, subTotal);

				// 设置资产负债表主分类总计
				String category = result.getAccountType().substring(0, 1).toUpperCase();
				ReportItemVO grandTotalRow = allRows.get(category);
				BigDecimal grandTotal = grandTotalRow.getValue(motherCompanyID);
				if (grandTotal == null) {
					grandTotal = BigDecimal.ZERO;
				}
				if (result.getTotalAmount() != null) {
					grandTotal = grandTotal.add(result.getTotalAmount());
				}
				grandTotalRow.setValue(motherCompanyID, grandTotal);
			}
		}

		worker.updateMessage(AccountingUtil.getString("BalanceSheetReportUI.Addingupsubcompanybalances"));
		// 遍历所有子公司
		addUpSubCompanies(worker, Util.findAllSubCompanies(), allRows);

		worker.updateMessage(AccountingUtil.getString("BalanceSheetReportUI.Finishdisplayingreport"));
	}

	/**
	 * Adds each sub company's first-level balances of the month, weighted by its ownership and
	 * converted at the month's rate, to the rows (by account number) of the mother accounts they
	 * are mapped to, and to the type and category totals where the report has them.
	 */
	protected void addUpSubCompanies(ReportWorkerThread worker, Collection<SubCompanyVO> companies, Map<String, ReportItemVO> allRows) throws Exception {
		// Each sub company's currency and the rate on the first day of the selected month are
		// checked first. A missing currency or rate throws and stops the whole report, including
		// any later companies.
		for (SubCompanyVO companyVO : companies) {
			String subCompanyID = companyVO.getID();
			worker.updateMessage(subCompanyID + " " + companyVO.getName() + "...");

			// 获得子公司当前货币汇率
			String subCurrencyID = Util.getCompanyCurrency(companyVO);
			CurrencyVO subCurrencyVO = CompanySettingServerActionManager.getInstance().getCurrencyByPk(subCurrencyID);
			if (subCurrencyVO == null) {
				throw new ServerActionException("Currency '" + subCurrencyID + "' of company '" + subCompanyID + "' does not defined");
			}

			// 计算当前月份货币汇率
			Date monthFirstDate = AccountingServerActionManager.getInstance().getMonthFirstDate(getSelectedMonth());
			monthFirstDate = new Date(monthFirstDate.getTime());
			BigDecimal exchangeRate = CompanySettingServerActionManager.getInstance().getCurrencyExchangeRate(monthFirstDate, subCurrencyID);
			if (exchangeRate == null) {
				throw new ServerActionException("Currency exchange rate '" + subCurrencyID + "' of company '" + subCompanyID + "' does not defined");
			}

			// 得到该子公司所有一级科目余额
			Collection<AmountsStatementResult> results = Util.getAllFirstLevelAccountBalanceByMonth(companyVO, getSelectedMonth());
			if (results != null) {
				worker.updateMessage(AccountingUtil.getString("BalanceSheetReportUI.Calculatingtotals"));

				// 得到该子公司帐户影射关系
				Collection<AccountMappingVO> mappings = Util.findAccountMappings(companyVO.getID());
				// Maps a sub company account number to a mother account number. If a sub account
				// appears in two mappings, the later one wins.
				HashMap<String, String> mappingPair = new HashMap<String, String>();
				if (mappings != null) {
					for (AccountMappingVO mapping : mappings) {
						mappingPair.put(mapping.getSubCompanyAccountNumber(), mapping.getMotherAccountNumber());
					}
				}

				for (AmountsStatementResult result : results) {
					// 得到母公司科目编号
					String subCompanyAccountNumber = result.getAccountNumber();
					// Unmapped sub accounts, and mapped ones whose mother account has no row in
					// the report, add nothing.
					String motherAccountNumber = mappingPair.get(subCompanyAccountNumber);
					if (motherAccountNumber != null) {
						ReportItemVO row = allRows.get(motherAccountNumber);
						// 设置相应行金额，即子公司此行金额乘以持股比例和汇率
						if (row != null && result.getTotalAmount() != null) {
							// 收购股权比例计算
							BigDecimal subCompanyValue = result.getTotalAmount();
							// new BigDecimal(double) takes the exact binary value, so 60% becomes
							// 0.59999999999999997779... rather than 0.6. For example, 1000 at 60%
							// and a rate of 7 gives about 4200.
							subCompanyValue = subCompanyValue.multiply(new BigDecimal(companyVO.getOwnershipPercent() / 100D));

							// 汇率换算
							subCompanyValue = subCompanyValue.multiply(exchangeRate);
							// A zero result leaves the row and totals without an entry for this
							// company.
							if (subCompanyValue != null && subCompanyValue.compareTo(BigDecimal.ZERO) != 0) {
								// 设置子公司此行计算完成后金额; several sub accounts may map to the row
								BigDecimal rowValue = row.getValue(subCompanyID);
								row.setValue(subCompanyID, rowValue == null ? subCompanyValue : rowValue.add(subCompanyValue));

								// 设置此行所在二级科目总计
								String motherAccountType = ((AmountsStatementResult) row.getVO()).getAccountType();
								ReportItemVO subTotalRow = allRows.get(motherAccountType);
								// The profit and loss statement has no total rows.
								if (subTotalRow == null) {
									continue;
								}
								BigDecimal subTotal = subTotalRow.getValue(subCompanyID);
								if (subTotal == null) {
									subTotal = BigDecimal.ZERO;
								}
								if (subCompanyValue != null) {
									subTotal = subTotal.add(subCompanyValue);
								}
								subTotalRow.setValue(subCompanyID, subTotal);

								// 设置所在资产负债表主分类总计
								String motherAccountTypeCategory = motherAccountType.substring(0, 1).toUpperCase();
								ReportItemVO grandTotalRow = allRows.get(motherAccountTypeCategory);
								BigDecimal grandTotal = grandTotalRow.getValue(subCompanyID);
								if (grandTotal == null) {
									grandTotal = BigDecimal.ZERO;
								}
								if (subCompanyValue != null) {
									grandTotal = grandTotal.add(subCompanyValue);
								}
								grandTotalRow.setValue(subCompanyID, grandTotal);
							}
						}
					}
					// Posted for every sub account, mapped or not.
					worker.updateMessage(companyVO.getID() + " " + companyVO.getName() + " " + result.getAccountNumber());
				}
			}
		}
	}

	public String getPrintFileName() {
		return "mcom_balance_sheet";
	}

	/**
	 * Sorting and the header popup are turned off because the row order carries the layout of
	 * titles, totals and blank rows.
	 */
	private void init() {
		table.setSortable(false);
		table.setTableHeaderPopupMenuFactory(null);
		addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent e) {
				packTable();
			}
		});
		buttonPane.getRefreshButton().addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Rows and columns are both cleared because setupColumns rebuilds the columns from
				// the current sub company list on each load.
				table.getTableModel().clearRawData();
				table.getTableModel().clearAllColumns();
				subCompanies.clear();
				currencies.clear();
				new bb.app.mcom.ReportWorkerThread(BalanceSheetReportUI.this).start();
			}
		});
		JPanel centerPane = new JPanel(new BorderLayout());
		centerPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));

		centerPane.add(new JScrollPane(table), BorderLayout.CENTER);
		add(centerPane, BorderLayout.CENTER);
		add(buttonPane, BorderLayout.SOUTH);
		buttonPane.getLeftButtonPane().add(cbMonth);
		// A month change renames the window and reloads the report for the new month.
		cbMonth.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				updateTitle();
				buttonPane.getRefreshButton().doClick();
			}
		});
	}

	public TTable getTable() {
		return table;
	}

	/**
	 * Queued onto the Swing event thread, so it can be called from any thread; the packing runs
	 * later, not before this returns.
	 */
	public void packTable() {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				table.packAllColumns(true);
			}
		});
	}

	protected String getSelectedMonth() {
		// The item's string form is the month key sent to the server calls.
		return cbMonth.getSelectedItem().toString();
	}

	public String getSelectedMonthDisplayName() {
		return cbMonth.getSelectedDisplayName();
	}

	/**
	 * Column keys get a "bb2." prefix; expend decides whether the column may take spare width,
	 * which only the name column does.
	 */
	private ElementAttribute createElementAttribute(String key, String title, DefaultTableCellRenderer renderer, boolean expend) {
		ElementAttribute att = HyperElementTable.createClientProperty("bb2." + key, title, false, renderer);
		att.setExtraWidthAssignable(expend);
		return att;
	}

	/**
	 * Columns are ordered: name, mother company (by its id), each sub company in collection order,
	 * then Total. Each sub company header is its id plus its ownership percent in brackets,
	 * upper-cased.
	 */
	protected void setupColumns(Collection<SubCompanyVO> subcompanies) throws Exception {
		CompanyVO companyVO = CompanySettingServerActionManager.getInstance().getCompanySettings();
		ArrayList<ElementAttribute> attributes = new ArrayList<ElementAttribute>();
		attributes.add(createElementAttribute("name", "", new LeftRenderer(), true));
		attributes.add(createElementAttribute("text:" + companyVO.getId(), companyVO.getId(), new ReportTableRenderer(), false));
		for (SubCompanyVO vo : subcompanies) {
			String header = vo.getID() + " (" + ClientUtil.getNumberString(vo.getOwnershipPercent(), 2) + "%)";
			header = header.toUpperCase();
			attributes.add(createElementAttribute("text:" + vo.getID(), header, new ReportTableRenderer(), false));
		}
		attributes.add(createElementAttribute("text:total", "Total", new ReportTableRenderer(), false));

		table.registerElementClassAttributes(attributes);
		table.initExtendColumn();

		// ---------设置标题头右对齐------------------
		for (int i = 0; i < table.getColumnCount(); i++) {
			JLabel label = (JLabel) table.getColumnByIndex(i).getHeaderRenderer();
			label.setHorizontalAlignment(SwingConstants.RIGHT);
		}
	}

	public PrintSettingPane getConcretSettingPane() {
		return new ReportPrintSettingPane(this);
	}

	public TemplateGenerator getConcretGenerator() {
		return new BalanceSheetPrintGenerator(this);
	}

	public Object[] getTemplatePrintData() {
		return null;
	}

}
