/*
 * A diagram node for one account of a chart of accounts, with an ID made of a column prefix plus
 * the account number ("A-" and "1001" give "A-1001"). First-level accounts are drawn as a
 * fixed-width row labelled with number and description. setLocation keeps x at a fixed column
 * value, so only the vertical position can change.
 */
package bb.app.mcom;

import bb.common.AccountsChartVO;
import bb.gui.FontStyle;

import java.awt.Color;
import java.awt.geom.Point2D;

import calralia.ResizableNode;

public class MappingNode extends ResizableNode {

	public static final int WIDTH = 400;
	private int fixedLocationX = 0;
	
	/**
	 * Row height is the current font size plus 4 pixels of padding.
	 */
	private int nodeHeight = FontStyle.getInstance().getCurrentFont().getSize() + 4;
	
	private AccountsChartVO vo = null;
	
	public MappingNode(String idPrefix, AccountsChartVO _vo) {
		super (idPrefix + _vo.getAccountNumber());
		vo = _vo;
		// Only first-level accounts get the row look; other levels keep CalraLia's default node
		// look.
		if(_vo.getLevel().trim().equalsIgnoreCase("1")){
			setImage("-");
			putLabelHighlightable(false);
			putBorderInsets(3);
			
			putBodyFill(true);
			putBodyRaised(true);
			
			putLabelMaxLength(WIDTH);
			setName(vo.getAccountNumber() + "  -  " + vo.getDescription());
			putLabelPosition(12);
			
			setSize(WIDTH, nodeHeight);
			
			putBorderColor(Color.black);
			putBorderAntialias(false);
			putBorderStroke("solid.3");
		}
	}
	
	
	public void setFixedLocationX(int x){
		fixedLocationX = x;
	}
	
	/**
	 * The incoming x is dropped in favour of fixedLocationX, which stays 0 until setFixedLocationX
	 * is called.
	 */
	@Override
	public void setLocation(Point2D.Double location){
		super.setLocation(new Point2D.Double(fixedLocationX, location.y));
	}
	
	public void setColor(Color c){
		putBodyColor(c);
	}
	
	public Color getColor(){
		return getBodyColor();
	}
	
	public AccountsChartVO getVO(){
		return this.vo;
	}

}
