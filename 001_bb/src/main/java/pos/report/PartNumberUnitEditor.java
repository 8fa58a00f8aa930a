/*
 * Table cell editor that shows a combo box of unit names for the order item in the edited
 * CashRegisterTable row. Units come from the item itself, or else from a cache keyed by part. On a
 * cache miss they come from a server part lookup plus a default unit built from the part's main
 * unit. Lists fetched this way are stored both on the item and in the cache. Pressing Enter
 * commits the edit unless the drop-down is open.
 */
package pos.report;

import bb.common.PartPK;
import bb.common.PartUnitPK;
import bb.common.PartUnitVO;
import bb.common.PartVO;
import bb.common.RunningAccountOrderItemVO;
import bb.gui.ClientUtil;
import bb.gui.server.EngServerActionManager;

import java.awt.Component;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.math.BigDecimal;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

import javax.swing.AbstractCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class PartNumberUnitEditor extends AbstractCellEditor implements TableCellEditor{
    
    JComboBox cbPartNumberUnit = new JComboBox();
    /**
     * Per-editor cache of unit sets by part key. A part the server did not find is cached as an
     * empty set, so it is not looked up again.
     */
    private HashMap<PartPK, Collection<PartUnitVO>> partUnitMap = new HashMap<PartPK, Collection<PartUnitVO>>();
    
    public PartNumberUnitEditor(){
        partUnitMap.clear();
        cbPartNumberUnit.addKeyListener(new KeyAdapter(){
            @Override
            public void keyPressed(KeyEvent e) {
                // While the popup is open, Enter is left to the combo box to pick an entry.
                // Otherwise it ends editing and commits the selection.
                if(e.getKeyCode() == KeyEvent.VK_ENTER){
                    if(cbPartNumberUnit.isPopupVisible()){
                        return;
                    }else{
                        stopCellEditing();
                    }
                }
                
            }
          
        });
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        if(table instanceof CashRegisterTable){
            CashRegisterTable crTable = (CashRegisterTable) table;
            Object obj = crTable.getElementByRowIndex(row).getUserObject();
            if(obj instanceof RunningAccountOrderItemVO){
                RunningAccountOrderItemVO itemVO = (RunningAccountOrderItemVO) obj;
                String[] options = getUnits(itemVO);
                // When no unit list can be found, the item's current unit is the only choice
                // offered, so the cell value stays selectable.
                if(options == null || options.length == 0){
                    options = new String[]{itemVO.getUnit()};
                }
                DefaultComboBoxModel model = new DefaultComboBoxModel(options);
                cbPartNumberUnit.setModel(model);
                cbPartNumberUnit.setSelectedItem(value);
            }
        }
        return cbPartNumberUnit;
    }
    
    @Override
    public Object getCellEditorValue() {
        return cbPartNumberUnit.getSelectedItem();
    }
    
    
    
    /**
     * Copies each unit name from the units' keys in iteration order. It returns an empty array for
     * null or empty input.
     */
    private static String[] getUnits(Collection unitVOs){
        String[] result = new String[0];
        if(unitVOs == null || unitVOs.isEmpty())
            return result;
        result = new String[unitVOs.size()];
        int i =0;
        for(Iterator it = unitVOs.iterator();it.hasNext();){
            PartUnitVO vo = (PartUnitVO) it.next();
            result[i] = vo.getPk().getUnit();
            i++;
        }
        return result;
    }
    
    /**
     * Returns unit names for the item and fills in the item's units as a side effect. It returns
     * an empty array if any step throws.
     */
    public String[] getUnits(RunningAccountOrderItemVO itemVO) {
        String[] result = new String[0];
        try{
            Collection unitVOs = itemVO.getUnits();
            if(unitVOs == null || unitVOs.isEmpty()){
                PartPK partPk = new PartPK(itemVO.getPartNumber(),itemVO.getPartType());
                unitVOs = partUnitMap.get(partPk);
                // Cache miss: fetch the part once and remember the result, whether or not the part
                // exists.
                if(unitVOs == null){
                    PartVO part = EngServerActionManager.getInstance().findPart(partPk); 
                    if(part!=null){
                        unitVOs = part.getUnits();
                        // The default unit uses the part's own unit with multiplier 1. Its list
                        // price comes from the part inventory, or is zero when there is none.
                        PartUnitPK pk = new PartUnitPK(partPk, part.getPartUnit());
                        PartUnitVO defaultUnit = new PartUnitVO();//Create a default unit according to part number summary
                        defaultUnit.setPk(pk);
                        defaultUnit.setMultiplier(BigDecimal.ONE);
                        defaultUnit.setListPrice(part.getPartInventory() == null?BigDecimal.ZERO:part.getPartInventory().getListPrice());
                        
                        HashSet units = new HashSet();
                        units.addAll(unitVOs);
                        units.add(defaultUnit);
                        itemVO.setUnits(units);
                        
                        partUnitMap.put(partPk, units);
                    }else{
                        // After this branch unitVOs is still null, so the result is empty and the
                        // caller falls back to the item's unit.
                        partUnitMap.put(partPk, new HashSet());
                    }
                }else{
                    // The cache holds only HashSet values, so the cast holds. Items of the same
                    // part then share one set instance.
                    itemVO.setUnits((HashSet)unitVOs);
                }
                result = getUnits(unitVOs);
            }else{
                result = getUnits(unitVOs);
            }
        }catch (Exception e) {
            ClientUtil.showException(e);
        }
        return result;
        
    }
}
