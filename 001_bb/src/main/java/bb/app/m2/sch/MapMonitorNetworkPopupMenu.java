/*
 * Builds the network view's popup menu each time one is requested. The clear action is always
 * present. The align, even-space, pile and same-size submenus are added only when the data box has
 * at least one selected element. Every action is bound to the network given to the constructor,
 * not to the view passed to generate.
 */
package bb.app.m2.sch;

import java.awt.event.MouseEvent;

import javax.swing.JMenu;
import javax.swing.JPopupMenu;

import calralia.PopupMenuGenerator;
import calralia.TView;
import calralia.network.TNetwork;
import calralia.network.action.AlignBottomAction;
import calralia.network.action.AlignCenterAction;
import calralia.network.action.AlignLeftAction;
import calralia.network.action.AlignMiddleAction;
import calralia.network.action.AlignRightAction;
import calralia.network.action.AlignTopAction;
import calralia.network.action.BottomPileAction;
import calralia.network.action.ClearDataBoxAction;
import calralia.network.action.EvenHSpaceAction;
import calralia.network.action.EvenVSpaceAction;
import calralia.network.action.LeftPileAction;
import calralia.network.action.RightPileAction;
import calralia.network.action.SameHeightAction;
import calralia.network.action.SameWidthAction;
import calralia.network.action.TopPileAction;

public class MapMonitorNetworkPopupMenu implements PopupMenuGenerator {
	private TNetwork network = null;

	public MapMonitorNetworkPopupMenu(TNetwork network) {
		this.network = network;
	}

	/**
	 * A new menu and new action objects are created on every call, so nothing is carried between
	 * popups.
	 */
	public JPopupMenu generate(TView tview, MouseEvent mouseEvent) {
		JPopupMenu popMenu = new JPopupMenu();
		popMenu.add(new ClearDataBoxAction(network));
		if (network.getDataBox().getSelectionModel().size() > 0) {
			popMenu.add(getAlignMenu());
			popMenu.add(getEvenSpaceMenu());
			popMenu.add(getPileMenu());
			popMenu.add(getSameSizeMenu());
		}
		return popMenu;
	}

	private JMenu getAlignMenu() {
		JMenu menu = new JMenu("Align");
		menu.add(new AlignLeftAction(network));
		menu.add(new AlignCenterAction(network));
		menu.add(new AlignRightAction(network));
		// The separator splits the horizontal alignments above it from the vertical ones below.
		menu.addSeparator();
		menu.add(new AlignTopAction(network));
		menu.add(new AlignMiddleAction(network));
		menu.add(new AlignBottomAction(network));
		return menu;
	}

	private JMenu getEvenSpaceMenu() {
		JMenu menu = new JMenu("Even Space");
		menu.add(new EvenHSpaceAction(network));
		menu.add(new EvenVSpaceAction(network));
		return menu;
	}

	private JMenu getPileMenu() {
		JMenu menu = new JMenu("Pile up");
		menu.add(new LeftPileAction(network));
		menu.add(new RightPileAction(network));
		menu.add(new TopPileAction(network));
		menu.add(new BottomPileAction(network));
		return menu;
	}

	private JMenu getSameSizeMenu() {
		JMenu menu = new JMenu("Same Size");
		menu.add(new SameWidthAction(network));
		menu.add(new SameHeightAction(network));
		return menu;
	}
}
