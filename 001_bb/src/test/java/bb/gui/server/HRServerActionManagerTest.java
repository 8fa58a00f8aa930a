package bb.gui.server;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class HRServerActionManagerTest {
	private final CompanySettingServerActionManager sql = CompanySettingServerActionManager.getInstance();

	@Before
	public void setUp() throws Exception {
		M2Sample.load();
	}

	@After
	public void tearDown() throws Exception {
		sql.executeSql("update bizbox_user set ref_id='E001' where username='admin'");
	}

	@Test
	public void employeeSelfFollowsTheUsersRefId() throws Exception {
		assertEquals("E001", HRServerActionManager.getInstance().getEmployeeSelf().getId());
		assertEquals("admin", HRServerActionManager.getInstance().getEmployeeSelf().getUserName());
		sql.executeSql("update bizbox_user set ref_id='E003' where username='admin'");
		assertEquals("mlopez", HRServerActionManager.getInstance().getEmployeeSelf().getUserName());
		sql.executeSql("update bizbox_user set ref_id=null where username='admin'");
		assertNull(HRServerActionManager.getInstance().getEmployeeSelf());
	}
}
