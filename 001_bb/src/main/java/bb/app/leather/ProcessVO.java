package bb.app.leather;

/**
 * A process (a stock location) of table app_z_proc. Stock of a consumable part that arrives at a
 * process with a consumable hole is used up at once.
 */
public class ProcessVO {
	private Integer id = null;
	private String name = null;
	/**
	 * Defaults to false, so a process keeps the consumable stock that arrives unless this is set.
	 */
	private boolean consumableHole = false;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isConsumableHole() {
		return consumableHole;
	}

	public void setConsumableHole(boolean consumableHole) {
		this.consumableHole = consumableHole;
	}
}
