/*
 * Table of zip code tax ranges whose columns are bound to properties of each row element, keyed
 * bb2. plus the attribute path. installTableData attaches a property listener to each new data
 * box, and that listener keeps the table consistent: a change to any of the three rates recomputes
 * the total rate, a change to a state, city or county name rebuilds the description, and a changed
 * range bound is checked against other rows' ranges, being cleared and its cell reopened on a
 * clash. The editable flag is set before the columns are built, is passed to each column created,
 * and makes rows taller when true.
 */
package pos.report;

import bb.common.PosZipCodeTaxVO;
import bb.gui.CommonUI;
import bb.gui.base.BB2Node;
import bb.gui.company.CompanySettingsUtil;
import bb.gui.swing.HyperElementTable;
import bb.gui.swing.LeftRenderer;
import bb.gui.swing.PercentRenderer;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

import javax.swing.SwingUtilities;
import javax.swing.table.TableCellRenderer;

import calralia.Element;
import calralia.ElementAttribute;
import calralia.TDataBox;

public class ZipCodeTaxTable extends HyperElementTable {

	/**
	 * Read by createElementAttribute, so it must be set before any column is created, as the
	 * constructor does first.
	 */
	private boolean editable = false;

	/**
	 * Data box the sync listener was last attached to, compared by identity so that reinstalling
	 * into the same box adds no second listener.
	 */
	private TDataBox syncBox = null;

	public ZipCodeTaxTable(boolean editable) {
		this.editable = editable;
		ArrayList<ElementAttribute> attributes = new ArrayList<ElementAttribute>();
		// The pk. keys read the range bounds through the row's pk object; createElementAttribute
		// drops that prefix only for the label lookup.
		attributes.add(createElementAttribute("pk.zipCodeStart", new LeftRenderer(), false));
		attributes.add(createElementAttribute("pk.zipCodeEnd", new LeftRenderer(), false));
		attributes.add(createElementAttribute("stateName", new LeftRenderer(), false));
		attributes.add(createElementAttribute("cityName", new LeftRenderer(), false));
		attributes.add(createElementAttribute("countyName", new LeftRenderer(), false));
        attributes.add(createElementAttribute("stateTaxRate", new PercentRenderer(), false));
		attributes.add(createElementAttribute("cityTaxRate", new PercentRenderer(), false));
		attributes.add(createElementAttribute("countyTaxRate", new PercentRenderer(), false));
		// Total rate and description are set read-only because the listener derives them from
		// other columns.
		ElementAttribute att = createElementAttribute("taxRate", new PercentRenderer(), false);
		att.setEditable(false);
		attributes.add(att);
		att = createElementAttribute("description", new LeftRenderer(), true);
		att.setEditable(false);
		attributes.add(att);
		attributes.add(createElementAttribute("notes", new LeftRenderer(), true));
		setEditable(editable);
		registerElementClassAttributes(BB2Node.class, attributes);
		initExtendColumn();
		// Editable tables get rows 1.5 times the default height, so 16 becomes 24.
		if(this.editable)
			setRowHeight((int) (getRowHeight() * 1.5));
	}
	
	
	public void installTableData(Object data) {
		super.installTableData(data);
		// The listener is attached once to each data box the table gets, as an install keeps the
		// box.
		if (syncBox != getDataBox()) {
			syncBox = getDataBox();
			installSyncListener();
		}
	}
	
	
	private void installSyncListener(){
		getDataBox().addElementPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				String name = evt.getPropertyName();
				// Property names carry the bb2. prefix, so the checks below match on the name's
				// ending.
				if(name.endsWith("stateTaxRate") 
						|| name.endsWith("cityTaxRate")
						|| name.endsWith("countyTaxRate")) {
					Element element = (Element) evt.getSource();
					updateTotalRate(element);
				}
				if(name.endsWith("stateName") || name.endsWith("cityName")
						|| name.endsWith("countyName")){
					Element element = (Element)evt.getSource();
					updateDescription(element);
				}
				if(name.endsWith("pk.zipCodeStart") || name.endsWith("pk.zipCodeEnd")){ 
					String value = "";
					// The edited bound is read back from the row object after the change, not from
					// the event's values.
					PosZipCodeTaxVO selectVO = (PosZipCodeTaxVO)((Element)evt.getSource()).getUserObject();
					if (name.endsWith("pk.zipCodeStart"))
					{
						value =  selectVO.getPk().getZipCodeStart();
					}
					else
					{
						value =  selectVO.getPk().getZipCodeEnd();
					}
					HashSet allObject = getAllObject();
					Iterator iter =	allObject.iterator();
					while (iter.hasNext())
					{
						PosZipCodeTaxVO vo = (PosZipCodeTaxVO) iter.next();
						// Only rows whose start and end both differ from the edited row's are
						// compared, and rows lacking a pk are skipped; a bound inside a range by
						// inclusive string comparison counts as a duplicate, as 90210 against
						// 90000 to 90299.
						if(selectVO.getPk() != null && vo.getPk() != null)
							if(!vo.getPk().getZipCodeStart().equals(selectVO.getPk().getZipCodeStart()) 
									&& !vo.getPk().getZipCodeEnd().equals(selectVO.getPk().getZipCodeEnd()))
						if(value.toString().compareTo(vo.getPk().getZipCodeStart()) >= 0 
								&& value.toString().compareTo(vo.getPk().getZipCodeEnd()) <= 0){
							CommonUI.showMessage(ZipCodeTaxTable.this, 
									CompanySettingsUtil.getString("ZipCodeTaxUpdateUI.DuplicateZipCode", 
									new Object[]{value.toUpperCase(), vo.getPk().getZipCodeStart(), vo.getPk().getZipCodeEnd()}));
							// The clashing bound is cleared to an empty string on the row object
							// rather than restored to its earlier value.
							if (name.endsWith("pk.zipCodeStart"))
							{
								selectVO.getPk().setZipCodeStart("");
							}
							else
							{
								selectVO.getPk().setZipCodeEnd("");
							}
							int col = ZipCodeTaxTable.this.getColumnByName(name).getModelIndex();
							final int row = ZipCodeTaxTable.this.getRowIndex((Element)evt.getSource());
							// invokeLater defers reopening the cleared cell until the current
							// event has finished on the event dispatch thread.
							SwingUtilities.invokeLater(new Runnable()
							{
								public void run()
								{
									ZipCodeTaxTable.this.editCellAt(row, col);
								}
							});
						}
					}
				}
			}
		});
	}
	
	/**
	 * Update the total tax rate.
	 */
	private void updateTotalRate(Element element) {
		// Missing rates count as zero: state 0.06, city 0.01 and no county give 0.07, stored under
		// bb2.taxRate, the key of the total rate column.
		PosZipCodeTaxVO vo = (PosZipCodeTaxVO) element.getUserObject();
		BigDecimal total = BigDecimal.ZERO;
		if(vo.getStateTaxRate() != null)
			total = total.add(vo.getStateTaxRate());
		if(vo.getCityTaxRate() != null)
			total = total.add(vo.getCityTaxRate());
		if(vo.getCountyTaxRate() != null)
			total = total.add(vo.getCountyTaxRate());
		element.putClientProperty("bb2.taxRate", total);
	}
	
	
	private void updateDescription(Element element){
		PosZipCodeTaxVO vo = (PosZipCodeTaxVO) element.getUserObject();
		// Names join county, city, state, each of the first two followed by a comma and space;
		// trimming and dropping one trailing comma handle an empty state, so county Lake and city
		// Ridge give Lake, Ridge.
		String description = "";
		if (vo.getCountyName() != null && !vo.getCountyName().isEmpty()){
			description += vo.getCountyName() + ", ";
		}
		if (vo.getCityName() != null && !vo.getCityName().isEmpty()){
			description += vo.getCityName() + ", ";
		}
		if (vo.getStateName() != null && !vo.getStateName().isEmpty()){
			description += vo.getStateName();
		}
		if(description != null){
			description = description.trim();
			if(description.endsWith(","))
				description = description.substring(0, description.length()-1);
		}
		element.putClientProperty("bb2.description", description);
	}
	
	
	private ElementAttribute createElementAttribute(String key, 
			TableCellRenderer renderer, boolean extraWidthAssignable) {
		// pk.zipCodeStart is labelled from ZipCodeTaxUI.zipCodeStart but bound to
		// bb2.pk.zipCodeStart, so the column reads through the pk object.
		String name = key;
		if(name.startsWith("pk.")){
			name = name.substring(name.indexOf(".") + 1);
		}
		String keyName = "bb2." + key;
		String displayName = CompanySettingsUtil.getString("ZipCodeTaxUI." + name);
		ElementAttribute att = createClientProperty(keyName,
				displayName, editable, renderer);
		att.setExtraWidthAssignable(extraWidthAssignable);
		return att;
	}
}
