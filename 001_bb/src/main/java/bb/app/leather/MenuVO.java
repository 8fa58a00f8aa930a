package bb.app.leather;

/**
 * One line of the plug-in menu (table app_z_menu); the id gives the order of the lines.
 */
public class MenuVO {
	/**
	 * The id is also the sort key of the menu lines.
	 */
	private Integer id = null;
	private String command = null;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getCommand() {
		return command;
	}

	public void setCommand(String command) {
		this.command = command;
	}
}
