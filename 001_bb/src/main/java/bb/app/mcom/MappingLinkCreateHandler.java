/*
 * Controls link drawing in the mapping diagram. It accepts start and end nodes by ID prefix,
 * column and account type, and saves the mapping on the server before any link exists. createLink
 * points the link from the subsidiary node to the mother node whichever way the user dragged, and
 * attaches the new AccountMappingVO. If the server call fails, the error is shown and createLink
 * returns null.
 */
package bb.app.mcom;

import bb.gui.ClientUtil;
import bb.gui.ServerActionException;

import java.util.Collection;

import calralia.Link;
import calralia.Node;
import calralia.network.TNetwork;
import calralia.network.inputhandler.CreateLinkInputHandler;

public class MappingLinkCreateHandler extends CreateLinkInputHandler {
	private SubCompanyVO subcompanyVO = null;
	
	public MappingLinkCreateHandler (SubCompanyVO subcompanyVO, TNetwork network, Class type) {
		super (network, type);
		this.subcompanyVO = subcompanyVO;
	}
	

	/**
	 * A mother node may start any number of links. Any other MappingNode may start one only while
	 * it has no links at all, so through this handler a subsidiary account gets at most one
	 * mapping.
	 */
	protected boolean isLegalFromNode (Node node) {
		if(node instanceof MappingNode){
			boolean isMotherCompanyAccountNode = node.getID().toString().startsWith(MappingUI.PREFIX_MOTHER_NODE);
			if(isMotherCompanyAccountNode){ return true; }
			Collection links = node.getAllLinks();
			return links == null || links.size() == 0;
		}else{
			return false;
		}
	}

	/**
	 *  A link may only end on a node of the other column with the same account type;
	 *  a subsidiary account node must not have any link yet.
	 */
	protected boolean isLegalToNode (Node node) {
		
		if(node instanceof MappingNode){
			// The column is told by the first ID character, 'A' for mother and 'B' for subsidiary
			// nodes. Dragging from "B-1001" to "A-1001" passes if both account types match after
			// trimming, ignoring case.
			boolean differentColumn =  (node.getID().toString().charAt(0) != fromNode.getID().toString().charAt(0));
			String fromType = ((MappingNode)fromNode).getVO().getAccountType().trim().toUpperCase();
			String toType = ((MappingNode)node).getVO().getAccountType().trim().toUpperCase();
			boolean sameAccountType = fromType.equalsIgnoreCase(toType);
			
			if(differentColumn && sameAccountType){
				// Mother nodes accept links no matter how many they already have; subsidiary nodes
				// only while unlinked.
				boolean isMotherCompanyAccountNode = node.getID().toString().startsWith(MappingUI.PREFIX_MOTHER_NODE);
				if(isMotherCompanyAccountNode){ 
					return (fromType.equalsIgnoreCase(toType));
				}
				Collection links = node.getAllLinks();
				return links == null || links.size() == 0;
			}
		}
		return false;
	}

	@Override
	protected Link createLink () {
		MappingNode n1 = (MappingNode)fromNode;
		MappingNode n2 = (MappingNode)toNode;

		MappingNode end = null;
		MappingNode start = null;
		
		// isLegalToNode requires different columns, so exactly one node carries the mother prefix,
		// and it becomes the end node.
		if(n1.getID().toString().startsWith(MappingUI.PREFIX_MOTHER_NODE)){
			// from node is mother company node
			end = n1;
			start = n2;
		}else{
			end = n2;
			start = n1;
		}
		
		AccountMappingVO vo = new AccountMappingVO();
		vo.setMotherAccountNumber(end.getVO().getAccountNumber());
		vo.setSubCompanyAccountNumber(start.getVO().getAccountNumber());
		vo.setSubCompanyID(this.subcompanyVO.getID());
		
		try {
			// The mapping is saved first. Only if the server accepts it is the link built and its
			// ends reset so that from is the subsidiary node and to is the mother node.
			Util.addAccountMapping(vo);
			MappingLink link = (MappingLink)super.createLink();
			link.setFrom(start);
			link.setTo(end);
			link.setVO(vo);
			return link;
		} catch (ServerActionException e) {
			ClientUtil.showException(network, e);
			return null;
		}
	}
}
