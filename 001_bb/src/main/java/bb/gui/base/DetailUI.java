package bb.gui.base;

import bb.gui.ServerActionException;

import java.lang.reflect.Method;

/**
 * A screen that shows one record: it can fetch the record again from the server.
 */
public interface DetailUI {
	/**
	 * The record for the key (null: the record shown now), or null when there is none.
	 */
	Object retrieveVO(Object key) throws ServerActionException;

	/**
	 * The key that a look-up text names, or null.
	 */
	Object getLookUpPK(String lookUpClassName);

	/**
	 * Fetches the screen's record for the key and hands it to the screen's setVO method, when the
	 * server has one.
	 */
	static void refresh(DetailUI ui, Object key) throws Exception {
		Object vo = ui.retrieveVO(key);
		// When there is no record, the screen keeps what it shows.
		if (vo == null)
			return;
		// The first public one-argument setVO that accepts the record's class is called. If none
		// matches, nothing happens and no error is raised.
		for (Method m : ui.getClass().getMethods()) {
			if (m.getName().equals("setVO") && m.getParameterTypes().length == 1
					&& m.getParameterTypes()[0].isInstance(vo)) {
				m.invoke(ui, vo);
				return;
			}
		}
	}
}
