/*
 * Draws one day cell in a CalendarPane as a label that shows the day of the month, with the full
 * date and an optional day name as its tooltip. The background alternates between two colours by
 * month, and the text colour shows whether the day is a holiday, work day or off day. Highlighting
 * swaps the background for the pane's highlight colour but keeps the month colour, so it can be
 * restored afterwards. A ticked cell has a tick icon painted in its top-right corner. Each
 * day-type setter recomputes colours and text.
 */
package bb.app.m2.sch;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.Calendar;
import java.util.Date;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

public class CalendarDateRenderer extends JLabel
{

   private CalendarPane pane = null;
   private boolean highlighted = false;
   private boolean ticked = false;
   private Color backgroundColor = Color.white;
   private boolean monthCenter = false;
   /**
    * Tick image drawn by paint when the cell is ticked.
    */
   private ImageIcon icon = SchUtil.getImageIcon("tick.png");

   private boolean holiday = false;
   private boolean workDay = false;
   private boolean offDay = false;
   private Date time = null;
   private String dayName = null;

   public CalendarDateRenderer(CalendarPane pane,
                               Date time,
                               boolean offDay,
                               boolean holiday,
                               boolean workDay,
                               String dayName)
   {
      this.pane = pane;
      this.time = time;
      this.offDay = offDay;
      this.holiday = holiday;
      this.workDay = workDay;
      this.dayName = dayName;
      setOpaque(true);
      setFont(SchUtil.FONT_DEFAULT);
      setHorizontalAlignment(JLabel.TRAILING);
      updateColorAndText();
   }

   private void updateColorAndText()
   {
      Calendar calendar = Calendar.getInstance();
      calendar.setTime(time);
      // Calendar.MONTH is zero-based, so January (0) gets the pale yellow and February (1) the
      // green, and adjacent months always differ.
      if (calendar.get(Calendar.MONTH) % 2 == 0)
      {
         this.setBackgroundColor(new Color(247, 247, 213));
      }
      else
      {
         this.setBackgroundColor(new Color(213, 235, 188));
      }
      // Holiday takes precedence over work day, which takes precedence over off day; a cell with
      // no flag set uses the work-day colour.
      if (holiday)
      {
         this.setForeground(SchUtil.COLOR_HOLIDAY);
      }
      else if (workDay)
      {
         this.setForeground(SchUtil.COLOR_WORKDAY);
      }
      else if (offDay)
      {
         this.setForeground(SchUtil.COLOR_OFFDAY);
      }
      else
      {
         setForeground(SchUtil.COLOR_WORKDAY);
      }

      // The tooltip uses HTML so that the day name can sit on a second line below the date.
      String tip = "<html>" + SchUtil.getDateStringWithoutTime(time);
      if (dayName != null)
      {
         tip += ("<br>" + dayName);
      }
      setToolTipText(tip);

      int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
      this.setText("" + dayOfMonth);
      // Marks the 15th of each month, for example so a month label can be placed mid-month.
      monthCenter = (dayOfMonth == 15);
   }

   public boolean isMonthCenter()
   {
      return monthCenter;
   }

   public void paint(Graphics g)
   {
      // The tick is drawn after the label paints itself, so it sits on top, aligned to the right
      // edge at the top.
      super.paint(g);
      Graphics2D g2d = (Graphics2D) g;
      if (this.ticked)
      {
         int x = this.getWidth() - this.icon.getIconWidth();
         int y = 0;
         g2d.drawImage(icon.getImage(), x, y, null);
      }
   }

   public boolean isHighlighted()
   {
      return this.highlighted;
   }

   /**
    * Repaints the whole pane rather than just this label.
    */
   public void setHighlighted(boolean highlighted)
   {
      this.highlighted = highlighted;
      if (highlighted)
      {
         this.setBackground(pane.getHighlightColor());
      }
      else
      {
         this.setBackground(this.backgroundColor);
      }
      pane.repaint();
   }

   public void setTicked(boolean ticked)
   {
      this.ticked = ticked;
      pane.repaint();
   }

   public Color getBackgroundColor()
   {
      return backgroundColor;
   }

   /**
    * The colour is always stored, but it is only applied when the cell is not highlighted, so a
    * recolour while highlighted keeps the highlight until setHighlighted(false) restores the
    * stored colour.
    */
   public void setBackgroundColor(Color backgroundColor)
   {
      this.backgroundColor = backgroundColor;
      if (!isHighlighted())
      {
         this.setBackground(backgroundColor);
      }
   }

   public boolean isTicked()
   {
      return this.ticked;
   }

   public String getDayName()
   {
      return dayName;
   }

   public Date getDate()
   {
      return time;
   }

   public boolean isHoliday()
   {
      return holiday;
   }

   public void setHoliday(boolean holiday)
   {
      this.holiday = holiday;
      updateColorAndText();
   }

   public boolean isWorkDay()
   {
      return workDay;
   }

   public void setWorkDay(boolean workDay)
   {
      this.workDay = workDay;
      updateColorAndText();
   }

   public void setDayName(String dayName)
   {
      this.dayName = dayName;
      updateColorAndText();
   }

   public boolean isOffDay()
   {
      return offDay;
   }

   public void setOffDay(boolean offDay)
   {
      this.offDay = offDay;
      updateColorAndText();
   }
}
