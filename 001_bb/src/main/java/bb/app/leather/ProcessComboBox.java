/*
 * A combo box of all processes, loaded once when it is built, with a leading null entry as the
 * blank choice. Each entry is shown as "id - name". If loading fails, the error is shown and the
 * list stays empty.
 */
package bb.app.leather;

import bb.gui.ClientUtil;
import bb.gui.ServerActionException;

import java.awt.Component;
import java.util.Collection;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;

public class ProcessComboBox extends JComboBox {
	public ProcessComboBox(){
		try{
			Collection<ProcessVO> data = AppUtil.findAllProcess();
			addItem(null);
			for(ProcessVO vo : data){
				addItem(vo);
			}
		}catch(ServerActionException e){
			ClientUtil.showException(e);
		}
		setRenderer(new DefaultListCellRenderer() {
			public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
				super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
				// The null entry is drawn as a single space instead of text.
				if (value != null) {
					ProcessVO vo = (ProcessVO) value;
					setText(vo.getId() + " - " + vo.getName());
				}else{
					setText(" ");
				}
				return this;
			}
		});
	}

	/**
	 * Null clears the selection. Otherwise the combo selects the entry whose ID equals the given
	 * one; if none matches, the current selection stays as it is.
	 */
	public void setSelectedProcess(Integer id){
		if(id == null){
			setSelectedItem(null);
		}else{
			for (int i = 0; i < getItemCount(); i++) {
				ProcessVO vo = (ProcessVO) getItemAt(i);
				if ((vo != null) && (vo.getId().equals(id))) {
					setSelectedIndex(i);
				}
			}
		}
	}
	
	public ProcessVO getSelectedProcess(){
		return (ProcessVO) getSelectedItem();
	}
}
