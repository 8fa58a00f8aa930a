/*
 * Directed link between two sequence elements. The constructor styles it once as a 1-pixel dark
 * gray antialiased line with matching outlined arrows and no border, and places it on the "link"
 * layer.
 */
package bb.app.m2.sch;

import java.awt.Color;

import calralia.Link;

public class SeqLink extends Link {

    public SeqLink(SeqElement from, SeqElement to) {
        super(from, to);

        init();
    }
    
    private void init() {
    	Color color = Color.darkGray;
    	putLinkColor(color);
    	putLinkOutlineWidth(0);
        putLinkWidth(1);
        putLinkAntialias(true);
        putLinkToArrow(true);
        setLinkType(3);
        putLinkFromPosition(9);
        putLinkToPosition(4);
        putLinkFromArrowOutline(true);
        putLinkToArrowOutline(true);
        putLinkFromArrowOutlineColor(color);
        putLinkToArrowOutlineColor(color);
        putLinkFromArrowStyle(4);
        putLinkToArrowStyle(4);
        putLinkToArrowColor(color);
        putBorderVisible(false);
        
        this.setLayerID("link");
        
		
	}

	
}
