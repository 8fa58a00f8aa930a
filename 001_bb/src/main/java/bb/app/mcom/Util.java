/*
 * Static helpers for the multi-company app. They open UI tabs for subcompanies and reports, store
 * subcompany rows in app_mc_sub_co and account mappings in app_mc_am through one shared
 * CompanySettingServerActionManager using named-parameter SQL, and query a subcompany's own
 * server. Remote queries work by pointing ServerActionUtil at a BizBoxServer built from the
 * subcompany and resetting it to null in a finally block. Installation state is an app property
 * keyed by PROP_APP_PID whose value is "installed". Both record kinds are updated by deleting and
 * re-inserting the row, and each result row is copied into a VO field by field.
 */
package bb.app.mcom;

import bb.common.AccountsChartVO;
import bb.common.AmountsStatementResult;
import bb.common.BizBoxServer;
import bb.common.Spiderman;
import bb.gui.ClientContext;
import bb.gui.ServerActionException;
import bb.gui.acc.AccountingUtil;
import bb.gui.base.AddUI;
import bb.gui.base.ClientUI;
import bb.gui.server.AccountingServerActionManager;
import bb.gui.server.CompanySettingServerActionManager;
import bb.gui.server.ServerActionUtil;
import bb.gui.swing.AbstractFinishAction;
import bb.gui.swing.UpdateFinishAction;
import bb.gui.swing.UpdateStep;
import bb.gui.swing.UpdateUIFactory;

import free.MainUI;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class Util {

    /**
     * This single instance serves every app-data query, app-property call and the currency lookup
     * in this class.
     */
    private static CompanySettingServerActionManager server = CompanySettingServerActionManager.getInstance();
    /**
     * getResourceAsStream resolves this relative name against this class's package.
     */
    private static final String DB_INIT_SQL_FILE = "db-init-sql.txt";
    public static final String PROP_APP_PID = "install_flag_app_mcom";

    /**
     * Builds a one-step update wizard over the given VO. On finish, the edited VO is written back,
     * the topology view is refreshed, and a detail tab opens with the record re-read from the
     * server.
     */
    public static void showSubcompanyUpdateUI(final TopoManagementUI topoUI, final SubCompanyVO subVO) {
        Vector<UpdateStep> steps = new Vector();
        steps.addElement(new UWSubcompanyPane(subVO));
        UpdateFinishAction finishAction = new AbstractFinishAction(subVO, topoUI) {
            public ClientUI getDetailUI() throws Exception {
                topoUI.refresh();
                SubCompanyUI ui = new SubCompanyUI(topoUI);
                // The record is re-read by id rather than reusing subVO, so the detail view shows
                // what was stored, including the created date and luser that the insert resets.
                SubCompanyVO newVO = Util.getSubCompany(subVO.getID());
                ui.setVO(newVO);
                return ui;
            }

            public Object submitToServer() throws Exception {
                // subVO already holds the pane's edits from beforeFinish. An id that no longer
                // exists makes this a silent no-op.
                Util.updateSubCompany(subVO);
                return subVO;
            }

        };
        ClientUI ui = UpdateUIFactory.createUpdateUI(AccountingUtil.getString("SubcompanyUI.UpdateSubcompany", subVO.getID()), steps, finishAction);
        MainUI.getInstance().showTab(ui);
    }

    public static void showAddSubcompanyUI(TopoManagementUI topoUI) {
        ClientUI ui = AddUI.createAddDialog(new AddSubcompanyPane(topoUI), AccountingUtil.getString("StructureManagementUI.WindowTitle"));
        MainUI.getInstance().showTab(ui);
    }

    public static void showSubcompanyDetailUI(TopoManagementUI topoUI, SubCompanyVO vo) {
        SubCompanyUI ui = new SubCompanyUI(topoUI);
        ui.setVO(vo);
        MainUI.getInstance().showTab(ui);
    }

    public static void showBalanceSheetReportUI() {
        BalanceSheetReportUI ui = new BalanceSheetReportUI();
        MainUI.getInstance().showTab(ui);
    }

    public static void showProfitLossStatementReportUI() {
        ProfitLossStatementReportUI ui = new ProfitLossStatementReportUI();
        MainUI.getInstance().showTab(ui);
    }

    /**
     * Same as showSubcompanyUpdateUI; it only forwards the call.
     */
    public static void showUpdateSubcompanyUI(TopoManagementUI topoUI, SubCompanyVO vo) {
        showSubcompanyUpdateUI(topoUI, vo);
    }

    /**
     * Checks that a subcompany's server answers by asking for its server time. It uses IP, system,
     * user and password but not the port, and any failure propagates as an exception.
     */
    public static void ping(SubCompanyVO vo) throws Exception {
        BizBoxServer info = new BizBoxServer(vo.getIpAddress(), vo.getSystem(), vo.getUserName(), vo.getPassword());
        Spiderman man = new Spiderman(info);
        man.getServerTime();
        man.distroy();
    }

    public static String getAppPID() {
        return PROP_APP_PID;
    }

    /**
     * The value is trimmed and compared case-insensitively, so " Installed " counts as installed,
     * and a missing property gives false.
     */
    public static boolean isInstalled() throws ServerActionException {
        String installedFlag = server.getAppProperty(getAppPID());
        if (installedFlag != null) {
            return installedFlag.trim().equalsIgnoreCase("installed");
        }
        return false;
    }

    /**
     * The flag is written before the SQL runs, so an exception from initDatabase leaves the
     * property already set.
     */
    public static void installApp() throws ServerActionException {
        server.setAppProperty(getAppPID(), "installed");
        initDatabase();
    }

    /**
     * Sets the property to null; the database tables are not touched.
     */
    public static void uninstallAppFlag() throws ServerActionException {
        server.setAppProperty(getAppPID(), null);
    }

    /**
     * Reads the whole SQL resource into memory, splits it on ';', trims each piece, drops empty
     * pieces and pieces starting with '#', and sends the rest in one updateAppData call. For
     * example, "a;;b;" yields the two statements "a" and "b".
     */
    public static void initDatabase() throws ServerActionException {
        try {
            InputStream input = Util.class.getResourceAsStream(DB_INIT_SQL_FILE);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] data = new byte[4096];
            int n;
            while ((n = input.read(data)) != -1) {
                out.write(data, 0, n);
            }
            // Decoded with the platform default charset, since no charset is given.
            String fileContent = new String(out.toByteArray());
            String[] lines = fileContent.split(";");
            ArrayList<Object[]> sqls = new ArrayList();
            for (String sql : lines) {
                sql = sql.trim();
                if (sql.isEmpty()) {
                    continue;
                }
                if (sql.toLowerCase().startsWith("#")) {
                    continue;//comments
                }
                // Each statement becomes a one-element Object array, the form this batch call to
                // updateAppData takes.
                Object[] sqlItem = {sql};
                sqls.add(sqlItem);
            }
            server.updateAppData(sqls);
        } catch (IOException ex) {
            throw new ServerActionException(ex);
        }
    }

    /**
     * Deletes the company's mappings first: a null account number makes deleteAccountMapping
     * remove all of that company's mappings. Then the company row is deleted.
     */
    public static void deleteSubCompany(String id) throws ServerActionException {
        deleteAccountMapping(id, null);
        HashMap<String, Object> param = new HashMap();
        param.put("id", id);
        String sql = "delete from app_mc_sub_co where id=:id";
        server.updateAppData(sql, param);
    }

    public static boolean isSubCompanyExist(String id) throws ServerActionException {
        HashMap<String, Object> param = new HashMap();
        param.put("id", id);
        String sql = "select count(*) as total from app_mc_sub_co where id=:id";
        // Any count above zero means the id exists; duplicates are not distinguished from a single
        // row.
        return server.getAppDataCountBySql(sql, param) > 0;
    }

    /**
     * Update is done as delete then insert, not as an SQL UPDATE; only the company row is
     * replaced, so its account mappings stay. The created date and luser are reset to now and the
     * current user. An id not already present is silently ignored.
     */
    public static void updateSubCompany(SubCompanyVO vo) throws ServerActionException {
        if (vo == null) {
            return;
        }
        if (!isSubCompanyExist(vo.getID())) {
            return;
        }
        HashMap<String, Object> param = new HashMap();
        param.put("id", vo.getID());
        server.updateAppData("delete from app_mc_sub_co where id=:id", param);
        addSubCompany(vo);
    }

    /**
     * Builds an insert whose column list and placeholder list must stay in the same order. Null
     * group, location, contact and comments are stored as empty strings. Created is always the
     * current time and luser the logged-in user; a null VO does nothing.
     */
    public static void addSubCompany(SubCompanyVO vo) throws ServerActionException {
        if (vo == null) {
            return;
        }
        HashMap<String, Object> param = new HashMap();
        param.put("id", vo.getID());
        param.put("name", vo.getName());
        param.put("owner_ship_percent", vo.getOwnershipPercent());
        param.put("group_co", vo.getGroup() == null ? "" : vo.getGroup());
        param.put("ip", vo.getIpAddress());
        param.put("port", vo.getPort());
        param.put("system", vo.getSystem());
        param.put("username", vo.getUserName());
        // A null password is left out of the parameters, the column list and the values list
        // alike. The three password checks must agree, or the placeholders and columns no longer
        // match.
        if (vo.getPassword() != null) {
            param.put("password", vo.getPassword());
        }
        param.put("location", vo.getServerLocation() == null ? "" : vo.getServerLocation());
        param.put("contact", vo.getContactPerson() == null ? "" : vo.getContactPerson());
        param.put("created", new Date());
        param.put("luser", ClientContext.getUserName());
        param.put("comments", vo.getComments() == null ? "" : vo.getComments());

        String sql = "insert into app_mc_sub_co (";
        sql += "id, name, owner_ship_percent,group_co,";
        sql += "ip,port,system,username,";
        if (vo.getPassword() != null) {
            sql += "password,";
        }
        sql += "location,contact,created,luser,comments) ";
        sql += " values (";
        sql += ":id, :name, :owner_ship_percent,:group_co,";
        sql += ":ip,:port,:system,:username,";
        if (vo.getPassword() != null) {
            sql += ":password,";
        }
        sql += ":location,:contact,:created,:luser,:comments) ";
        server.updateAppData(sql, param);
    }

    /**
     * Returns null for a null id or when no row matches. With several matches, only the first row
     * the collection yields is used.
     */
    public static SubCompanyVO getSubCompany(String id) throws ServerActionException {
        if (id == null) {
            return null;
        }
        HashMap<String, Object> param = new HashMap();
        param.put("id", id);
        String sql = "select * from app_mc_sub_co where id=:id";
        // Offset 0 and Integer.MAX_VALUE as the limit fetch every matching row.
        Collection<Map> data = server.findAppDataBySql(sql, param, 0, Integer.MAX_VALUE);
        if (data != null && !data.isEmpty()) {
            Map map = data.iterator().next();
            SubCompanyVO vo = new SubCompanyVO();
            vo.setID((String) map.get("id"));
            vo.setName((String) map.get("name"));
            // Reading the column through Number accepts whatever numeric type the driver returns,
            // before it is narrowed to float.
            vo.setOwnershipPercent(((Number) map.get("owner_ship_percent")).floatValue());
            vo.setGroup((String) map.get("group_co"));
            vo.setIpAddress((String) map.get("ip"));
            vo.setPort((String) map.get("port"));
            vo.setSystem((String) map.get("system"));
            vo.setUserName((String) map.get("username"));
            vo.setPassword((String) map.get("password"));
            vo.setServerLocation((String) map.get("location"));
            vo.setContactPerson((String) map.get("contact"));
            vo.setCreateDate((Date) map.get("created"));
            vo.setLastChangeBy((String) map.get("luser"));
            vo.setComments((String) map.get("comments"));
            return vo;
        } else {
            return null;
        }
    }

    /**
     * Maps every row the same way getSubCompany does. It returns an empty list, never null, when
     * the table has no rows.
     */
    public static Collection<SubCompanyVO> findAllSubCompanies() throws ServerActionException {
        String sql = "select * from app_mc_sub_co";
        Collection<Map> data = server.findAppDataBySql(sql, new HashMap(), 0, Integer.MAX_VALUE);
        ArrayList<SubCompanyVO> result = new ArrayList();
        if (data != null && !data.isEmpty()) {
            for (Map map : data) {
                SubCompanyVO vo = new SubCompanyVO();
                vo.setID((String) map.get("id"));
                vo.setName((String) map.get("name"));
                vo.setOwnershipPercent(((Number) map.get("owner_ship_percent")).floatValue());
                vo.setGroup((String) map.get("group_co"));
                vo.setIpAddress((String) map.get("ip"));
                vo.setPort((String) map.get("port"));
                vo.setSystem((String) map.get("system"));
                vo.setUserName((String) map.get("username"));
                vo.setPassword((String) map.get("password"));
                vo.setServerLocation((String) map.get("location"));
                vo.setContactPerson((String) map.get("contact"));
                vo.setCreateDate((Date) map.get("created"));
                vo.setLastChangeBy((String) map.get("luser"));
                vo.setComments((String) map.get("comments"));
                result.add(vo);
            }
        }
        return result;
    }

    /**
     * The port is not passed, so the server is addressed by IP, system and credentials only.
     */
    public static BizBoxServer createBizBoxServerBySubCompany(SubCompanyVO vo) {
        return new BizBoxServer(vo.getIpAddress(), vo.getSystem(), vo.getUserName(), vo.getPassword());
    }

    /**
     * The finally block resets the target to null even when the call throws, so later calls do not
     * keep going to the subcompany's server.
     */
    public static Collection<AmountsStatementResult> getAllFirstLevelAccountBalanceByMonth(SubCompanyVO company, String month) throws ServerActionException {
        try {
            ServerActionUtil.setTargetServer(createBizBoxServerBySubCompany(company));
            return AccountingServerActionManager.getInstance().getAllFirstLevelAccountBalanceByMonth(month);
        } finally {
            ServerActionUtil.setTargetServer(null);
        }
    }

    public static Collection<AccountsChartVO> findAllAccountsCharts(SubCompanyVO company) throws ServerActionException {
        try {
            ServerActionUtil.setTargetServer(createBizBoxServerBySubCompany(company));
            return AccountingServerActionManager.getInstance().findAllAccountsCharts(false, 0, Integer.MAX_VALUE);
        } finally {
            ServerActionUtil.setTargetServer(null);
        }
    }

    /**
     * The cache is cleared before the call so a currency cached from another server is not
     * returned. It is cleared again afterwards so the subcompany's value does not remain for later
     * calls.
     */
    public static String getCompanyCurrency(SubCompanyVO company) throws ServerActionException {
        try {
            ServerActionUtil.setTargetServer(createBizBoxServerBySubCompany(company));
            CompanySettingServerActionManager.clearCache();
            return server.getCompanyCurrency();
        } finally {
            ServerActionUtil.setTargetServer(null);
            CompanySettingServerActionManager.clearCache();
        }
    }

    /**
     * Requires a non-empty mother account number and throws ServerActionException otherwise. The
     * subcompany id and account number are inserted without checks.
     */
    public static void addAccountMapping(AccountMappingVO vo) throws ServerActionException {
        if (vo == null) {
            return;
        }
        if (vo.getMotherAccountNumber() == null || vo.getMotherAccountNumber().isEmpty()) {
            throw new ServerActionException("Mother account number can't be null");
        }
        HashMap<String, Object> param = new HashMap();
        param.put("sub_company_id", vo.getSubCompanyID());
        param.put("sub_company_account", vo.getSubCompanyAccountNumber());
        param.put("mother_company_account", vo.getMotherAccountNumber());
        String sql = "insert into app_mc_am ";
        sql += "(sub_company_id, sub_company_account, mother_company_account) ";
        sql += " values ";
        sql += "(:sub_company_id, :sub_company_account, :mother_company_account)";
        server.updateAppData(sql, param);
    }

    /**
     * Returns null if either key is null or no row matches. Otherwise it returns the first
     * matching row.
     */
    public static AccountMappingVO getAccountMapping(String companyID, String subAccountID) throws ServerActionException {
        if (companyID == null || subAccountID == null) {
            return null;
        }
        HashMap<String, Object> param = new HashMap();
        param.put("sub_company_id", companyID);
        param.put("sub_company_account", subAccountID);
        String sql = "select * from app_mc_am ";
        sql += " where 1=1 ";
        sql += " and sub_company_id=:sub_company_id ";
        sql += " and sub_company_account=:sub_company_account";
        Collection<Map> data = server.findAppDataBySql(sql, param, 0, Integer.MAX_VALUE);
        if (data != null && !data.isEmpty()) {
            Map map = data.iterator().next();
            AccountMappingVO vo = new AccountMappingVO();
            vo.setSubCompanyID((String) map.get("sub_company_id"));
            vo.setSubCompanyAccountNumber((String) map.get("sub_company_account"));
            vo.setMotherAccountNumber((String) map.get("mother_company_account"));
            return vo;
        } else {
            return null;
        }
    }

    /**
     * A mapping that does not exist makes this a no-op. Because the delete runs before
     * addAccountMapping validates the mother account, an empty mother account removes the old
     * mapping and then throws.
     */
    public static void updateAccountMapping(AccountMappingVO vo) throws ServerActionException {
        if (vo == null) {
            return;
        }
        if (!isAccountMappingExist(vo.getSubCompanyID(), vo.getSubCompanyAccountNumber())) {
            return;
        }
        deleteAccountMapping(vo.getSubCompanyID(), vo.getSubCompanyAccountNumber());
        addAccountMapping(vo);
    }

    /**
     * With a null account number the account condition is dropped, and every mapping of the
     * subcompany is deleted.
     */
    public static void deleteAccountMapping(String subCompanyID, String subAccountNumber) throws ServerActionException {
        HashMap<String, Object> param = new HashMap();
        param.put("sub_company_id", subCompanyID);
        if (subAccountNumber != null) {
            param.put("sub_company_account", subAccountNumber);
        }
        String sql = "delete from app_mc_am where sub_company_id=:sub_company_id ";
        if (subAccountNumber != null) {
            sql += " and sub_company_account=:sub_company_account";
        }
        server.updateAppData(sql, param);
    }

    public static boolean isAccountMappingExist(String subCompanyID, String subAccountNumber) throws ServerActionException {
        HashMap<String, Object> param = new HashMap();
        param.put("sub_company_id", subCompanyID);
        param.put("sub_company_account", subAccountNumber);
        String sql = "select count(*) as total from app_mc_am ";
        sql += "where sub_company_id=:sub_company_id and sub_company_account=:sub_company_account";
        return server.getAppDataCountBySql(sql, param) > 0;
    }

    /**
     * A null company id lists the mappings of all subcompanies. The result is an empty list, never
     * null, when nothing matches.
     */
    public static Collection<AccountMappingVO> findAccountMappings(String companyID) throws ServerActionException {
        String sql = "select * from app_mc_am";
          HashMap<String, Object> param = new HashMap();
        if(companyID!=null){
            param.put("sub_company_id", companyID);
          sql+=" where sub_company_id=:sub_company_id";
        }
        Collection<Map> data = server.findAppDataBySql(sql, param, 0, Integer.MAX_VALUE);
        ArrayList<AccountMappingVO> result = new ArrayList();
        if (data != null && !data.isEmpty()) {
            for (Map map : data) {
                AccountMappingVO vo = new AccountMappingVO();
                vo.setSubCompanyID((String) map.get("sub_company_id"));
                vo.setSubCompanyAccountNumber((String) map.get("sub_company_account"));
                vo.setMotherAccountNumber((String) map.get("mother_company_account"));
                result.add(vo);
            }
        }
        return result;
    }
}
