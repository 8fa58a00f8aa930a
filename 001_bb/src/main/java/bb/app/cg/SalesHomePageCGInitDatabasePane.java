/*
 * Home-page search pane captioned with a fixed "Init CG Database" title whose getSearchResultUI
 * returns null, so it supplies no result list of its own.
 */
package bb.app.cg;

import bb.gui.ServerActionException;
import bb.gui.base.ClientUI;
import bb.gui.swing.homepage.HomePageBaseSearchPane;

public class SalesHomePageCGInitDatabasePane extends HomePageBaseSearchPane {

	public SalesHomePageCGInitDatabasePane() {
		super("Init CG Database");
	}

	@Override
	public ClientUI getSearchResultUI() throws ServerActionException {
		return null;
	}

	private void initDatabase() {

		String sql = "create table `app_sg_cp_user` (" +
		"`username` varchar(40) NOT NULL default '',"+
		"`fullname` varchar(40) NOT NULL default '',";
	}

}
