/*
 * A combo box of reference document strings for one part number and process. Each loadData call
 * replaces the whole list; the no-argument constructor leaves the list empty until loadData is
 * called.
 */
package bb.app.leather;

import bb.gui.ClientUtil;
import bb.gui.ServerActionException;

import java.util.Collection;

import javax.swing.JComboBox;

public class RefdocComboBox extends JComboBox {
	public RefdocComboBox(){
		
	}
	
	public RefdocComboBox(String pn, Integer procID){
		loadData(pn, procID);
	}
	
	public void loadData(String pn, Integer procID){
		// Cleared first, so a failed load leaves the list empty rather than holding the previous
		// part's entries.
		this.removeAllItems();
		try{
			Collection<String> refdocs = AppUtil.findPartOnHandRefdocs(pn, procID);
			for(String refdoc : refdocs){
				this.addItem(refdoc);
			}
		}catch(ServerActionException ex){
			ClientUtil.showException(ex);
		}
	}
	
	/**
	 * Returns null when the list is empty or nothing is selected.
	 */
	public String getSelectedRefdoc(){
		return (String) this.getSelectedItem();
	}
}
