package bb.gui.base;

import java.util.List;

import bb.gui.swing.CodeComboBox;

/**
 * A search choice of projects: blank for all, then the projects work orders belong to.
 */
public class ProjectComboBox extends CodeComboBox {
	private static final long serialVersionUID = 1L;

	public ProjectComboBox() {
		super(null, null);
		List<Object> codes = queryCodes("select distinct project from wo where project is not null and project <> ''"
				+ " order by project", "project");
		// The blank choice for all projects goes first; the query already leaves blank projects
		// out.
		codes.add(0, "");
		setCodes(codes);
	}
}
