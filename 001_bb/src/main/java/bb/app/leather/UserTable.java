/*
 * Two-column table of users showing user name and comments, with the comments column taking any
 * extra width. The constructor registers the columns for BB2Node and loads no rows itself.
 */
package bb.app.leather;

import bb.gui.base.BB2Node;
import bb.gui.swing.HyperElementTable;
import bb.gui.swing.LeftRenderer;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.DefaultTableCellRenderer;

import calralia.ElementAttribute;

public class UserTable extends HyperElementTable{

	public UserTable(){
		List<ElementAttribute> attributes = new ArrayList<ElementAttribute>();
		
		attributes.add(createElementAttribute("userName", "User Name", new LeftRenderer(), false));
		attributes.add(createElementAttribute("comment", "Comments", new LeftRenderer(), true));
		
		this.registerElementClassAttributes(BB2Node.class,attributes);
		
		initExtendColumn();
	}
	
    /**
     * The column reads property "bb2." plus key, so "comment" binds to "bb2.comment".
     */
    private ElementAttribute createElementAttribute(String key, String title, DefaultTableCellRenderer renderer, boolean expend){
    	ElementAttribute att = HyperElementTable.createClientProperty("bb2."+key, title, false, renderer);
    	att.setExtraWidthAssignable(expend);
    	return att;
    }
    
    
}
