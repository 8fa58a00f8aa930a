/*
 * Combo box for choosing a sequence time policy, coded as the integers 1 to 4 and shown through
 * localized labels from M2Util. The getter and setter exchange the raw integer code.
 */
package bb.app.m2.sch;

import bb.app.m2.M2Util;

import java.awt.Component;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;

public class SeqTimePolicyComboBox extends JComboBox {
	
	private DefaultComboBoxModel model = new DefaultComboBoxModel();
	
	public SeqTimePolicyComboBox() {
		setModel(model);
		model.addElement(1);
		model.addElement(2);
		model.addElement(3);
		model.addElement(4);
		
		setRenderer(new DefaultListCellRenderer(){
			public Component getListCellRendererComponent(JList list,
					Object value, int index, boolean isSelected,
					boolean cellHasFocus) {
		    	super.getListCellRendererComponent(list, value, index, isSelected,
						cellHasFocus);

		    	// Codes map to keys as follows: 1 SEQ_TIME_EST_OR_AVG, 2 SEQ_TIME_AVG_OR_EST, 3
		    	// SEQ_TIME_EST, 4 SEQ_TIME_AVG. Any other Integer keeps the text set by the
		    	// superclass call.
		    	int policy = ((Integer)value).intValue();
		    	
		    	if (policy == 4) {
					setText(M2Util.getString("SeqTimePolicyComboBox.SEQ_TIME_AVG")); //$NON-NLS-1$
				}

		    	if (policy == 3) {
					setText(M2Util.getString("SeqTimePolicyComboBox.SEQ_TIME_EST")); //$NON-NLS-1$
				}

		    	if (policy == 2) {
					setText(M2Util.getString("SeqTimePolicyComboBox.SEQ_TIME_AVG_OR_EST")); //$NON-NLS-1$
				}

		    	if (policy == 1) {
					setText(M2Util.getString("SeqTimePolicyComboBox.SEQ_TIME_EST_OR_AVG")); //$NON-NLS-1$
				}
		    	
				return this;
			}
		}); 
	}
	
	public int getSeqTimePolicy() {
		// Unboxes the selected Integer, so a selection must exist.
		return ((Integer)getSelectedItem()).intValue();
	}
	public void setSeqTimePolicy(int policy) {
		// The int is boxed to an Integer, which equals the model entries by value; for example, 3
		// selects the third entry.
		model.setSelectedItem(policy);
	}
	
}
