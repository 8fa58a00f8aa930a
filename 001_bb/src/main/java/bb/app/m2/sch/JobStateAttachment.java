/*
 * Draws a job's message attachment with a thin bar along its bottom: a green track, and over it a
 * bar in SchUtil.SELECTED_COLOR sized to the job's running percent of the track width.
 */
package bb.app.m2.sch;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import calralia.network.ui.ElementUI;
import calralia.network.ui.MessageAttachment;

public class JobStateAttachment extends MessageAttachment {
    public JobStateAttachment(String name, ElementUI ui) {
        super(name, ui);
    }
    
    public void paint(Graphics2D g2d) {
        super.paint(g2d);

        Rectangle bounds = this.getBounds();
        if (bounds != null) {
            g2d.setColor(Color.green.darker());
            int x = bounds.x + 3;
            int y = bounds.y + bounds.height - 11;
            int widthJobTime = bounds.width - 8;
            int height = 3;
            g2d.fill3DRect(x, y, widthJobTime, height, true);

            JobElement job = (JobElement)ui.getElement();
            // Integer math: a 108-pixel attachment gives a 100-pixel track, and 40 percent gives a
            // 40-pixel bar; a zero result draws nothing.
            int widthUsedTime = widthJobTime * job.getRunningPercent() / 100;
            if (widthUsedTime > 0) {
                g2d.setColor(SchUtil.SELECTED_COLOR);
                g2d.fill3DRect(x, y, widthUsedTime, height, true);
            }
        }
    }
}
