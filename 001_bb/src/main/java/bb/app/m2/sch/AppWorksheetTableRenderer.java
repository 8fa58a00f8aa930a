/*
 * Draws the cells of a worksheet job list, adding job status marks on top of the base renderer's
 * output. getListCellRendererComponent stores the cell's selection flag and user object in fields
 * and picks colours from the job's due-date warning colour. paint then reads those fields, so it
 * depends on the preceding configure call for the same cell. For JobElement cells, paint adds a
 * raised frame, a white selection outline, a state icon, an employee icon and the due-day offset.
 */
package bb.app.m2.sch;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.Rectangle2D;

import javax.swing.BorderFactory;
import javax.swing.JList;
import javax.swing.border.Border;

import calralia.Element;
import calralia.CalraLiaUtil;
import calralia.list.TList;
import calralia.list.TListCellRenderer;

public class AppWorksheetTableRenderer extends TListCellRenderer{
    
    /**
     * Inset in pixels for the borders and the painted frames. With a 100x60 cell, the raised frame
     * covers 3,3 to 94x54 and the selection outline covers 6,6 to 87x47.
     */
    private int borderWidth = 3;
    private Border normalBorder = BorderFactory.createLineBorder(AppWorksheetTablePane.BACKGROUND, borderWidth);
    private Border selectedBorder = BorderFactory.createLineBorder(Color.white, borderWidth);
    private boolean selected = false;
    private Object userObject = null;
    /**
     * Bold and 1.5 times the base font size, so a 12-point base gives 18. It is used only for the
     * due-day number.
     */
    private Font dueDayFont = new Font(getFont().getName(), Font.BOLD, (int)(getFont().getSize() * 1.5f));
    
    public AppWorksheetTableRenderer(TList list){
        super(list);
        setBorder(normalBorder);
    }
    
    @Override
    public Component getListCellRendererComponent(JList list,Object value,int index, boolean isSelected, boolean cellHasFocus){
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        
        this.selected = isSelected;
        
        // The renderer instance is reused for every cell, so border and colours are reset here
        // before the job-specific colours are chosen.
        setBorder(normalBorder);
        
        setBackground(AppWorksheetTablePane.BACKGROUND);
        setForeground(Color.black);
        
        Element element = (Element) value;
        Object userObject = element.getUserObject();
        this.userObject = userObject;
        if(userObject instanceof JobElement){
            JobElement jobElement = (JobElement) userObject;
            Color color = jobElement.getDueDateWarningColor();
            // A job with no warning colour gets light grey with black text. Otherwise it gets a
            // darker shade of its warning colour with white text.
            if(color == null){
                setBackground(Color.lightGray);
                setForeground(Color.black);
            }else{
                setBackground(color.darker());
                setForeground(Color.white);
            }
        }
        
        return this;
    }
    
    @Override
    public void paint(Graphics g){
        super.paint(g);
        
        if(this.userObject instanceof JobElement){
            JobElement job = (JobElement) this.userObject;
            Graphics2D g2d = (Graphics2D) g;
            g2d.setColor(getBackground());
            Rectangle bounds = getBounds();
            g2d.draw3DRect(borderWidth, borderWidth, bounds.width - borderWidth*2, bounds.height - borderWidth*2, true);
            
            if(selected){
                g2d.setColor(Color.white);
                g2d.setStroke(CalraLiaUtil.createStroke(3));
                g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);

                int x = borderWidth*2;
                int y = borderWidth*2;

                int width =  bounds.width - borderWidth*4 - 1;
                int height =  bounds.height - borderWidth*4 - 1;

                g2d.drawRect(x, y, width, height);
            }
            
            String imageName = null;
            // The checks run in order and each one overwrites the last. If several state flags are
            // true, the later one wins, for example finished over running.
            if(job.isWaiting()){imageName = "table-pending.png";}
            if(job.isStopped()){imageName = "table-stopped.png";}
            if(job.isRunning()){imageName = "table-running.png";}
            if(job.isFinished()){imageName = "table-finished.png";}
            if(imageName != null){
                Image opStateImage = SchUtil.getImage(imageName);
                g2d.drawImage(opStateImage, bounds.width - opStateImage.getWidth(null)-8, 8, null);
            }
            
            // The employee icon goes in the bottom-right corner, 8 pixels in, and only when a
            // last-begin employee ID is present and non-empty.
            if( ! (job.getLastBeginEmployeeID() == null || job.getLastBeginEmployeeID().isEmpty())){
                Image employeeImage = SchUtil.getImage("table-employee.png");
                int x = bounds.width - employeeImage.getWidth(null)-8;
                int y = bounds.height - employeeImage.getHeight(null)-8;
                g2d.drawImage(employeeImage, x,y, null);
            }
            
            if(! job.isFinished()){
                int dueDateOffset = SchUtil.getDateOffset(job.getVO().getDueDate());
                g2d.setFont(dueDayFont);
                g2d.setColor(Color.white);
                g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);

                String text = dueDateOffset + "";
                Rectangle2D textBounds = g2d.getFontMetrics().getStringBounds(text, g2d);
                // The number is right-aligned so that it ends 35 pixels from the right edge, which
                // keeps it clear of the state icon. Its baseline is fixed at 25.
                int x = bounds.width - 35 - (int) textBounds.getWidth();
                int y = 25;
                g2d.drawString(dueDateOffset + "", x, y);
            }
            
        }

    }
    
}
