/*
 * Draws one work center as a resizable node whose element ID is the work center ID. Its label
 * shows the ID in bold over the name, cut to fit the current width, and is rebuilt whenever the
 * width changes or a load time is set, while the body color reflects the load time against a
 * 480-minute day.
 */
package bb.app.m2.sch;

import java.awt.Color;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JLabel;

import calralia.ResizableNode;

public class MapWorkCenterElement
    extends ResizableNode
{
    private String workCenterID = null;
    private String workCenterName = null;
    private int totalLoadTime = 0;

    public MapWorkCenterElement(String workCenterID, String workCenterName) {
        super(workCenterID);

        this.workCenterID = workCenterID;
        this.workCenterName = workCenterName;

        putLabelFont(SchUtil.FONT_SMALL);
        putLabelPosition(14);
        putBodyFill(true);
        putLabelColor(Color.black);
        putLabelHighlightable(false);
        putBorderColor(Color.lightGray);
        putBorderInsets(3);
        putBorderStroke("solid.3");
        setImage("-");

        putMessageBackground(new Color(0, 204, 204));
        putMessageBorderColor(Color.white);
        putMessageTail(10);
        putMessageFont(SchUtil.FONT_DEFAULT);
        putMessageShownOnTop(true);
        putMessageArc(5);

        updateLabel();

        addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                if (evt.getPropertyName().equals("width")) {
                    updateLabel();
                }
            }
        });
    }

    /**
     * The name is shortened one character at a time, with ... appended, while the label's
     * preferred width plus 10 exceeds the node width and more than four characters remain. For
     * example ASSEMBLY in a narrow node becomes ASSEMBL..., then ASSEMB..., and never gets shorter
     * than ASSE.... workCenterName must not be null.
     */
    private void updateLabel() {
        JLabel label = new JLabel();
        label.setBorder(null);
        label.setFont(getLabelFont());
        String text = workCenterName.toUpperCase();
        label.setText(text);

        while (true) {
            if ((label.getPreferredSize().getWidth() + 10 > getWidth())
                && (text.length() > 4)) {
                text = text.substring(0, text.length() - 1);
                label.setText(text + "...");
            } else {
                break;
            }
        }

        String name = "<html><b>" + workCenterID.toUpperCase() + "</b>";
        name += "<br>" + label.getText();
        setName(name);
    }

    public String getWorkCenterID() {
        return workCenterID;
    }

    public String getWorkCenterName() {
        return workCenterName;
    }

    public void setTotalLoadTime(int totalLoadTime) {
        this.totalLoadTime = totalLoadTime;

        // Load is a percent of 480 minutes with integer division: 240 gives 50, 600 gives 125 and
        // 1 gives 0; exactly zero gets dark green instead of the rate color.
        if (totalLoadTime == 0) {
            putBodyColor(Color.green.darker());
        } else {
            Color color = SchUtil.getLoadRateColor(
                    totalLoadTime * 100 / (8 * 60));
            putBodyColor(color);
        }

        updateLabel();
    }

    public int getTotalLoadTime() {
        return totalLoadTime;
    }

    public String getToolTipText() {
        String tip = "<html><b>" + workCenterID.toUpperCase() + "</b>";
        tip += "<br>" + workCenterName;
        tip += "<br>" + totalLoadTime + " min";

        return tip;
    }


}
