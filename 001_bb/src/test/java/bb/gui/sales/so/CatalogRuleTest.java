package bb.gui.sales.so;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;

import bb.common.SGCustomerCatalogPK;
import bb.common.SGCustomerCatalogVO;
import bb.common.SGPartCatalogResult;
import bb.gui.TestLogin;
import bb.gui.server.CompanySettingServerActionManager;
import bb.gui.server.SalesServerActionManager;

/** A customer's catalog rule: its text read back into rows, and the parts it selects. */
public class CatalogRuleTest {

	@Test
	public void ruleTextReadsBackIntoItsRows() {
		String rule = " ps.pk.partNumber like 'RT-%'  OR ps.description like '%bolt%'  AND ps.pk.partType = 'P' ";
		String[] descs = RuleAddCgCustomerPartDialog.translateConditionDesc(rule);
		List<String[]> rows = new ArrayList<String[]>();
		for (String desc : descs)
			if (RuleAddCgCustomerPartDialog.getComponentValue(desc) != null)
				rows.add(RuleAddCgCustomerPartDialog.getComponentValue(desc));
		assertEquals(3, rows.size());
		assertArrayEquals(new String[] { "", "ps.pk.partNumber", "beginwith", "RT-" }, rows.get(0));
		assertArrayEquals(new String[] { "OR", "ps.description", "like", "bolt" }, rows.get(1));
		assertArrayEquals(new String[] { "AND", "ps.pk.partType", "=", "P" }, rows.get(2));
	}

	@Test
	public void savedRuleSelectsThePartsItNames() throws Exception {
		TestLogin.loginAsAdmin();
		CompanySettingServerActionManager db = CompanySettingServerActionManager.getInstance();
		HashMap<String, Object> none = new HashMap<String, Object>();
		db.updateAppData("replace into ps (pn, pa, ed, isdeleted) values ('RT-1', 'P', 'Rule part one', 0),"
				+ " ('RT-2', 'P', 'Rule part two', 0), ('RX-3', 'P', 'Other part', 0)", none);
		SGCustomerCatalogVO vo = new SGCustomerCatalogVO();
		vo.setPk(new SGCustomerCatalogPK("RT-CUST", "", "", "INVENTORY"));
		vo.setConditionDes(" ps.pk.partNumber like 'RT-%' ");
		SalesServerActionManager.getInstance().updateSGCustomerCatalog(vo);
		Collection<SGPartCatalogResult> parts = SalesServerActionManager.getInstance()
				.findSGPartCatalogResultsforCustomerIDAndMultiCondition("RT-CUST", "");
		List<String> numbers = new ArrayList<String>();
		for (SGPartCatalogResult part : parts)
			numbers.add(part.getPartNumber());
		assertEquals(java.util.Arrays.asList("RT-1", "RT-2"), numbers);
	}
}
