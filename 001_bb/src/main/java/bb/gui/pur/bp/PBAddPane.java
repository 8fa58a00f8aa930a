/*
 * Add pane that creates a purchase-order boilerplate from the ID, description and text entered in
 * BPConnPanel. add() validates the ID locally and asks the server whether it is already taken. It
 * then submits the new record and clears BPActionManager's cache. The saved record is kept in vo,
 * and getFollowingUI opens it afterwards.
 */
package bb.gui.pur.bp;

import bb.common.PurchaseOrderBoilerplateVO;
import bb.gui.ClientUtil;
import bb.gui.CommonUI;
import bb.gui.ServerActionException;
import bb.gui.base.AddActionPane;
import bb.gui.base.ClientUI;
import bb.gui.pur.PurchasingUtil;
import bb.gui.server.PurchasingServerActionManager;
import bb.gui.swing.TableLayout;

import java.awt.BorderLayout;

public class PBAddPane extends AddActionPane {

    TableLayout flowLayout1 = new TableLayout();

    /**
     * Set by a successful add(). getFollowingUI opens the boilerplate only when this is non-null.
     */
    PurchaseOrderBoilerplateVO vo = null;

    BorderLayout borderLayout1 = new BorderLayout();

    BPConnPanel con = new BPConnPanel();

    public PBAddPane() {
        init();
    }

    public boolean add() {
        ClientUtil.trimWindowTextFields(this);
        String id = con.txtID.getText().trim();
        // An empty ID gets its own message before the pattern check runs.
        if (id.equals("")) {
            CommonUI.showMessage(this,PurchasingUtil.getString("PBAddPane.BoilerPlateIDRequired"));
            con.txtID.requestFocus();
            return false;
        }
        // The ID must be one to three word characters (letters, digits or underscore). "AB1"
        // passes, while "ABCD" and "A-B" are rejected.
        if (!id.matches("\\w{1,3}")) {
            CommonUI.showMessage(this, PurchasingUtil.getString("PBAddPane.InvalidInput"));
            con.txtID.requestFocus();
            return false;
        }
        
        try {
            boolean isExist = PurchasingServerActionManager.getInstance().isPurchaseOrderBoilerplateExist(id);
            if(isExist) {
                CommonUI.showMessage(this,PurchasingUtil.getString("BoilerplateHomePage.thisPOBoilerplateIDisExist"));
                return false;
            }
        } catch (ServerActionException e) {
            ClientUtil.showException(e);
        }
        
        PurchaseOrderBoilerplateVO temVo = new PurchaseOrderBoilerplateVO();
        temVo.setBoilerplateId(id);
        temVo.setDescription(con.txtDescription.getText());
        temVo.setPoBoilerplate(con.txtPO.getText());

        try {
            PurchasingServerActionManager.getInstance().isPurchaseOrderBoilerplateExist(id);
            vo = PurchasingServerActionManager.getInstance().addPurchaseOrderBP(temVo);
            // A null result from the server counts as a failed add, and the cache is not cleared.
            if (vo == null) {
                return false;
            }
            
            // The cache is cleared only after the server has returned the saved record.
            BPActionManager.clearCache();

            return true;
        } catch (ServerActionException ex) {
            ClientUtil.showException(ex);
        }
        return false;
    }

    public ClientUI getFollowingUI() throws Exception {
        if (vo != null)
            BPActionManager.showBpUI(this, vo.getBoilerplateId());
        // The follow-up view is opened directly by showBpUI, so no UI is returned to the caller.
        return null;
    }

    private void init() {
        setLayout(borderLayout1);
        ClientUtil.setRequisiteLabel(con.jLabel1);
        ClientUtil.setRequisiteLabel(con.jLabel2);
        ClientUtil.setRequisiteLabel(con.jLabel3);
        add(con, BorderLayout.CENTER);
    }
}
