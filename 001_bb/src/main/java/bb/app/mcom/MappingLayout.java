/*
 * Collects the MappingNode elements whose ids start with "B-" from a network's data box, in
 * display order. The order is by account type, then by number of to-links (most first), then by
 * account number.
 */
package bb.app.mcom;

import bb.common.AccountsChartVO;

import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

import calralia.Element;
import calralia.network.TNetwork;

public class MappingLayout {
	private TNetwork network = null;

	public MappingLayout(TNetwork network) {
		this.network = network;
	}

	public Collection<MappingNode> getSortedNodes() {
		// The comparator returns zero only for nodes with the same type, link count and account
		// number, and the TreeSet keeps just one of such nodes.
		TreeSet<MappingNode> result = new TreeSet<MappingNode>(new Comparator() {
			public boolean equals(Object obj) {
				return false;
			}

			public int compare(Object object, Object object2) {
				MappingNode node1 = (MappingNode) object;
				MappingNode node2 = (MappingNode) object2;

				AccountsChartVO vo1 = node1.getVO();
				AccountsChartVO vo2 = node2.getVO();

				if (!vo1.getAccountType().equals(vo2.getAccountType())) {
					return vo1.getAccountType().compareTo(vo2.getAccountType());
				}

				List fromLinks1 = node1.getToLinks();
				List fromLinks2 = node2.getToLinks();
				int fromLinkCount1 = 0;
				int fromLinkCount2 = 0;
				if (fromLinks1 != null) {
					fromLinkCount1 = fromLinks1.size();
				}
				if (fromLinks2 != null) {
					fromLinkCount2 = fromLinks2.size();
				}
				if (fromLinkCount1 != fromLinkCount2) {
					// Arguments are swapped so nodes with more to-links come first, e.g. 3 links
					// before 1.
					return Integer.valueOf(fromLinkCount2).compareTo(Integer.valueOf(fromLinkCount1));
				}

				return vo1.getAccountNumber().compareTo(vo2.getAccountNumber());
			}
		});

		Iterator<Element> it = network.getDataBox().iterator();
		while (it.hasNext()) {
			Element element = it.next();

			if (element instanceof MappingNode) {
				// Nodes whose ids do not start with "B-" are left out.
				if (element.getID().toString().startsWith("B-")) {
					result.add((MappingNode) element);
				}
			}
		}
		return result;
	}
}
