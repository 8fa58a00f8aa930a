/*
 * A diagram link between a subsidiary account node and a mother account node. It holds the
 * AccountMappingVO it stands for, so the stored mapping can be found and deleted from the link
 * alone.
 */
package bb.app.mcom;

import java.awt.Color;

import calralia.Link;

public class MappingLink extends Link {
	
	/**
	 * Stays null until setVO is called. The right-click delete in MappingUI ignores links whose VO
	 * is null.
	 */
	private AccountMappingVO vo = null;
	
	public MappingLink (){
		init();
	}

	/**
	 * Both constructors call init so every link looks the same whether CalraLia or this code creates
	 * it.
	 */
	public MappingLink (MappingNode from, MappingNode to) {
		super (from, to);
		init();
	}

	private void init (){
		Color color = Color.darkGray;
		putLinkWidth (1);
		putLinkOutlineWidth (0);
		putLinkColor (color);
		putLinkFromPosition (4);
		putLinkToPosition (5);
		putLinkToXOffset (30);
		
		putLinkToArrow (false);
		putLinkFromArrow (false);
		putLinkToArrowStyle (1);
		putLinkFromArrowStyle (13);
		putLinkFromArrowOutline (false);
		
		putLinkAntialias (true);
		
		putLinkFromArrowColor (color);
		putLinkToArrowColor (color);
		putLinkFromArrowOutlineColor (color);
		putLinkToArrowOutlineColor (color);
		putBorderColor (color);
	}

	public void setVO(AccountMappingVO vo) {
		this.vo = vo;
	}
	
	public AccountMappingVO getVO() {
		return this.vo;
	}
	

}
