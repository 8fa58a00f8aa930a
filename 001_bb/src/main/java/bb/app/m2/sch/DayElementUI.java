/*
 * Paints a DayElement cell from values it reads off that element on each paint. The usable part is
 * filled with a load-rate color, or with a date-based color when nothing is loaded. An outage part
 * to its right is filled dark, crossed, and marked with a lock icon and its minutes. Text at the
 * top shows idle minutes, the base working minutes and any extra minutes as a badge, and a dashed
 * orange rectangle marks a highlighted day.
 */
package bb.app.m2.sch;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.geom.Rectangle2D;

import calralia.CalraLiaConst;
import calralia.CalraLiaUtil;
import calralia.network.TNetwork;
import calralia.network.ui.ResizableNodeUI;

public class DayElementUI extends ResizableNodeUI {

    private DayElement day = null;

    private Color offOrHolidayColor = Color.gray;

    private Color pastDayColor = Color.gray;

    private Color todayColor = Color.white;

    private Color workDayColor = Color.white;

    public DayElementUI(TNetwork network, DayElement day) {
        super(network, day);
        this.day = day;
    }

    private Color getOutageFillColor() {
        return Color.darkGray;
    }

    /**
     * Holidays, and off days not marked as work days, take the off color; otherwise the color
     * depends on whether the date is past, today or in the future.
     */
    private Color getDayFillColor() {
        if (day.getDateElement().isHoliday() || (day.getDateElement().isOffDay() && !day.getDateElement().isWorkDay())) {
            return offOrHolidayColor;
        } else {
            if (day.getDateElement().isPastDate()) {
                return pastDayColor;
            } else if (day.getDateElement().isToday()) {
                return todayColor;
            } else if (day.getDateElement().isFutureDate()) {
                return workDayColor;
            }
        }

        return null;
    }

    @Override
    public void paintCustomDraw(Graphics2D g2d) {
        g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);

        Rectangle elementBounds = getElement().getBounds();

        // Starts as the whole cell and is narrowed only when there is outage, so a day without
        // outage fills its full width.
        Rectangle workTimeBounds = elementBounds;
        int outageRate = day.getOutageRate();
        int worktimeWidth = day.getWorkTimeWidth();

        if (outageRate > 0) {
            // Example: a 100-pixel cell with 2 outage hours on 480 minutes gives a 75-pixel work
            // area and a 25-pixel outage area that starts at x + 75.
            workTimeBounds = new Rectangle(elementBounds.x, elementBounds.y, worktimeWidth, elementBounds.height);
        }

        int loadRate = day.getLoadRate();
        if (loadRate == 0) {
            g2d.setColor(getDayFillColor());
        } else {
            g2d.setColor(SchUtil.getLoadRateColor(loadRate));
        }
        g2d.fill(workTimeBounds);

        if (outageRate > 0) {
            // 绘制 outage time 区域
            int width = elementBounds.width - worktimeWidth;
            int height = elementBounds.height;
            int x = elementBounds.x + worktimeWidth;
            int y = elementBounds.y;
            Rectangle outageBounds = new Rectangle(x, y, width, height);

            g2d.setColor(getOutageFillColor());
            g2d.fill(outageBounds);

            g2d.setColor(getDayFillColor().darker());
            g2d.draw(outageBounds);

            // 左上右下画线
            g2d.drawLine(outageBounds.x, outageBounds.y, outageBounds.x + width, outageBounds.y + outageBounds.height);

            // 右上左下画线
            g2d.drawLine(outageBounds.x + outageBounds.width, outageBounds.y, outageBounds.x, outageBounds.y + outageBounds.height);

            // 绘制中间的锁图标
            Image image = SchUtil.getImage("lock.png");
            // Centers the lock icon in the outage area, shifted one pixel right and one pixel
            // down.
            g2d.drawImage(image, (int) (outageBounds.getCenterX() - image.getWidth(null) / 2) + 1, (int) (outageBounds.getCenterY() - image.getHeight(null) / 2) + 1, null);

            // 绘制 outage 分钟数
            int outageHour = day.getOutageHour();
            g2d.setFont(day.getLabelFont());
            // Outage is shown in minutes, so 2 hours gives 120; the text is right-aligned at the
            // outage area's right edge and roughly centered vertically using half the font size.
            String outageText = outageHour * 60 + "";
            Rectangle2D outageTextBounds = g2d.getFontMetrics().getStringBounds(outageText, g2d);

            int outageTextX = outageBounds.x + outageBounds.width - (int) outageTextBounds.getWidth();
            int outageTextY = outageBounds.y + outageBounds.height / 2 + g2d.getFont().getSize() / 2;
            g2d.setColor(Color.white);
            g2d.drawString(outageText, outageTextX, outageTextY);
        }

        // Only days with no load get a light gray outline; the basic stroke set here stays active
        // for the drawing below.
        if (loadRate <= 0) {
            Color outlineColor = Color.lightGray;
            g2d.setColor(outlineColor);
            g2d.setStroke(CalraLiaConst.BASIC_STROKE);
            g2d.draw(elementBounds);
        }

        if (day.isHighlight()) {
            g2d.setColor(Color.orange);
            // The old stroke is restored afterwards so that later drawing does not inherit the
            // dashed stroke.
            Stroke oldStroke = g2d.getStroke();
            g2d.setStroke(CalraLiaUtil.createDashStroke(3));
            // Inset by 2 pixels on each side inside the work area.
            g2d.drawRect(workTimeBounds.x + 2, workTimeBounds.y + 2, workTimeBounds.width - 4, workTimeBounds.height - 4);
            g2d.setStroke(oldStroke);
        }

        // 绘制 idle 分钟数
        if (loadRate < 100 && loadRate > 0) {
            // Equals work time minus job time, e.g. 480 - 240 - 0 = 240; it is drawn only for
            // loads strictly between 0 and 100, right-aligned at the top of the work area.
            int idle = day.getWorkingMinutes() - day.getTotalJobTime() - day.getOutageHour() * 60;
            g2d.setFont(day.getLabelFont());
            if (loadRate == 0) {
                g2d.setColor(Color.gray);
            } else {
                g2d.setColor(day.getLabelColor());
            }
            String idleText = idle + "";
            Rectangle2D idleTextBounds = g2d.getFontMetrics().getStringBounds(idleText, g2d);
            int idleTextX = workTimeBounds.x + workTimeBounds.width - (int) idleTextBounds.getWidth();
            int idleTextY = workTimeBounds.y + g2d.getFont().getSize();
            g2d.drawString(idleText, idleTextX, idleTextY);
        }

        // 绘制 working time 
        int worrkMinWithoutExtra = day.getWorkingMinutes() - day.getExtraHour() * 60;

        // The base minutes come from the date's own hours with the extra hours removed and sit
        // left-aligned at the top of the work area, dark gray below 50% load and white from 50%
        // up.
        g2d.setFont(day.getLabelFont());
        if (loadRate < 50) {
            g2d.setColor(Color.darkGray);
        } else {
            g2d.setColor(Color.white);
        }
        String text = worrkMinWithoutExtra + "";
        int textX = workTimeBounds.x;
        int textY = workTimeBounds.y + g2d.getFont().getSize();
        g2d.drawString(text, textX, textY);

        // 绘制 extra hour
        int extraMinutes = day.getExtraMinutes();
        if (extraMinutes > 0) {
            Rectangle2D workBounds = g2d.getFontMetrics().getStringBounds(text, g2d);
            // The badge starts 2 pixels right of the base minutes text on a filled box sized to
            // its own text, so 2 extra hours shows 480 followed by +120.
            textX += workBounds.getWidth() + 2;
            text = "+" + extraMinutes;
            Rectangle2D extraBounds = g2d.getFontMetrics().getStringBounds(text, g2d);
            g2d.setColor(SchUtil.SELECTED_COLOR);
            g2d.fillRect(textX, workTimeBounds.y, (int)extraBounds.getWidth() + 1, (int)extraBounds.getHeight());
            g2d.setColor(Color.white);
            g2d.drawString(text, textX, textY);
        }
    }

}
