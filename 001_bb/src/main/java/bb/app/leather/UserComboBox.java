/*
 * Combo box listing every user returned by the security server, after a leading null entry meaning
 * no user, rendered by user name. setSelectedUser and getSelectedUser convert between the
 * selection and a user name.
 */
package bb.app.leather;

import bb.common.BizboxUserListResult;
import bb.gui.ClientUtil;
import bb.gui.ServerActionException;
import bb.gui.server.SecurityServerActionManager;

import java.awt.Component;
import java.util.Collection;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;

public class UserComboBox extends JComboBox{

	public UserComboBox(){
		try {
			// If findAllUsers throws, nothing is added, not even the null entry, and the exception
			// is shown.
			Collection<bb.common.BizboxUserListResult> users = SecurityServerActionManager.getInstance().findAllUsers(0,Integer.MAX_VALUE);
			this.addItem(null);
			for(BizboxUserListResult vo:users){
				this.addItem(vo);
			}
		} catch(ServerActionException e){
			ClientUtil.showException(e);
		}
		
		this.setRenderer(new DefaultListCellRenderer(){
			@Override
			public Component getListCellRendererComponent(JList list,
					Object value, int index, boolean isSelected,
					boolean cellHasFocus) {
				super.getListCellRendererComponent(list, value, index, isSelected,
						cellHasFocus);
				if(value != null){
					BizboxUserListResult vo = (BizboxUserListResult)value;
					this.setText(vo.getUserName());
				} else {
					// The null entry is drawn as a single space.
					this.setText(" ");
				}
				return this;
			}
		});
	}
	
	public void setSelectedUser(String userName){
		if(userName == null){
			this.setSelectedItem(null);
		} else {
			// Scans every item: no match leaves the selection unchanged, and with duplicate names
			// the last match wins.
			for(int i = 0;i<this.getItemCount(); i++){
				BizboxUserListResult vo = (BizboxUserListResult)this.getItemAt(i);
				if(vo != null && vo.getUserName().equals(userName)){
					this.setSelectedIndex(i);
				}
			}
		}
	}
	public String getSelectedUser(){
		if(this.getSelectedItem() != null){
			return ((BizboxUserListResult)this.getSelectedItem()).getUserName();
		} else return null;
	}
}
