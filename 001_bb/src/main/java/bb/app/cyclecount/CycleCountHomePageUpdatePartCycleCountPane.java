package bb.app.cyclecount;

import bb.common.BB2Util;
import bb.gui.ServerActionException;
import bb.gui.base.ClientUI;
import bb.gui.eng.EngineeringUtil;
import bb.gui.eng.part.PartTypeWithAllComboBox;
import bb.gui.server.CompanySettingServerActionManager;
import bb.gui.swing.PartNumberBrowsePane;
import bb.gui.swing.homepage.HomePageMultiRowSearchPane;
import bb.gui.ware.WareHouseUtil;

import java.util.Collection;
import java.util.HashMap;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JTextField;

/**
 * Home-page search pane for editing part cycle-count frequencies. It has four rows: a part number
 * browser, a part type combo, a description field and a checkbox. getSearchResultUI returns an
 * UpdatePartCycleCountListUI subclass that reads those rows by index. It builds SQL over ps joined
 * to pt, and a shared filter builder adds one clause per filled-in row. The count query and the
 * page query go through the same builder, so the total and the pages cover the same rows.
 */
public class CycleCountHomePageUpdatePartCycleCountPane extends  HomePageMultiRowSearchPane {

	public CycleCountHomePageUpdatePartCycleCountPane() {
	    // Labels and components are matched by position, and the getValue indexes 0 to 3 in
	    // getSearchResultUI depend on this order.
	    super(
	 	    		new String[] {
	    				EngineeringUtil.getString("PartHomePageBaseSearchPane.PartNumber"),  // 0
	    				EngineeringUtil.getString("PartHomePageBaseSearchPane.PartType"), //1
	    				EngineeringUtil.getString("UWBomGeneralPane.Description"),  // 2
	    				WareHouseUtil.getString("CycleCountHomePageUpdatePartCycleCountPane.Onlycyclecountfreqenceyequalone"),	//3
	 			    },
	 			    new JComponent[]{
	 	                    new PartNumberBrowsePane(), 
	 	                    new PartTypeWithAllComboBox(),
	 	                    new JTextField(), 
	 	                    new JCheckBox()
	 	                    },
	 	                    
	 	            WareHouseUtil.getString("CycleCountHomePageUpdatePartCycleCountPane.2UpdatePartCycleCount")
	 	        );
		
	}

	@Override
	public ClientUI getSearchResultUI() throws ServerActionException {
		UpdatePartCycleCountListUI listUI= new UpdatePartCycleCountListUI() {
			
			// The same server singleton runs both the count query and the page query.
			CompanySettingServerActionManager server = CompanySettingServerActionManager.getInstance();
			
			private String getPartNumber() {
				return (String)getValue(0);
		    }
			
			private String getPartType() {
				return (String)getValue(1);
		    }
			
			private String getDescription() {
				return (String)getValue(2);
		    }
			
			private boolean onlyFrequenceEqualOne() {
				// Reads the checkbox in row 3 as a Boolean.
				return (Boolean)getValue(3);
		    }
			
			// Adds one " and ..." clause per non-empty field, which works because both base
			// queries end with a where clause that starts with "1 = 1". Text fields become prefix
			// LIKE matches with named parameters that are added to the caller's map. For example,
			// part number "AB" appends " and ps.pn like :PN " and puts PN = "AB%". The checkbox
			// adds pt.cycle_count <= 1. Strings are immutable, so callers must use the returned
			// SQL and not the string they passed in.
			private String getWhereSql(String sql, HashMap parameters){
				if (BB2Util.isNotEmptyString(this.getPartNumber())) {
		            sql += " and ps.pn like :PN ";
		            parameters.put("PN", this.getPartNumber()+"%");
		        }
		        if (BB2Util.isNotEmptyString(this.getPartType())) {
		            sql += " and ps.pa like :PA ";
		            parameters.put("PA", this.getPartType()+"%");
		        }
		        if (BB2Util.isNotEmptyString(this.getDescription())) {
		            sql += " and ps.ed like :ED ";
		            parameters.put("ED", this.getDescription()+"%");
		        }
		        if (this.onlyFrequenceEqualOne()) {
		            sql += " and pt.cycle_count <= 1";
		        }
		        return sql;
			}
			
			@Override
			public int getTotalCount() throws ServerActionException {
				// The left join combined with "pt.pn is not null" keeps only parts that have a pt
				// row, and isdeleted = 0 drops deleted parts. This must stay in step with the from
				// and where part of queryFromServer.
				String sql = "select count(*)"
	        		+" from ps"
	        		+" left join pt"
	            	+" on ps.pn = pt.pn and ps.pa = pt.pa"
	            	+" where 1 = 1 and pt.pn is not null"
	            	+" and ps.isdeleted = 0";
				HashMap parameters = new HashMap();
				sql = this.getWhereSql(sql, parameters);
				return server.getAppDataCountBySql(sql, parameters);
			}

			@Override
			public Collection queryFromServer(int firstIndex, int maxLength) throws ServerActionException {
				// The column aliases become the row map keys the list UI reads, such as
				// partNumber, partType and cycleCount.
				String sql = "select ps.pn as partNumber,ps.pa as partType,pt.avg_cost as avgCost,ps.ed as description,"
	            	+"pt.cycle_count as cycleCount from ps left join pt"
	            	+" on ps.pn = pt.pn and ps.pa = pt.pa where 1 = 1 and pt.pn is not null"
	            	+" and ps.isdeleted = 0";
				HashMap parameters = new HashMap();
				sql = this.getWhereSql(sql, parameters);
				return server.findAppDataBySql(sql, parameters, firstIndex, maxLength);
			}

			@Override
			public String getHeaderTitle() {
				return WareHouseUtil.getString("CycleCountHomePageUpdatePartCycleCountPane.2UpdatePartCycleCount");
			}
			
		};
		return listUI;
	}

}
