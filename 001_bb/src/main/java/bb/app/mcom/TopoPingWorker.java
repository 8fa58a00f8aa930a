/*
 * Background thread that checks, pass after pass, whether each sub company's server answers. For
 * every sub company node in the view it invokes getServerTime on a server built from that node's
 * VO and marks the node's link as accessible or not. During a pass a PingMarker on the canvas
 * draws which company is being checked; the marker is removed at the end of the pass. The loop
 * sleeps between passes and ends only once setStop(true) is observed.
 */
package bb.app.mcom;

import bb.common.BizBoxServer;
import bb.common.ServerAction;
import bb.gui.ServerActionException;
import bb.gui.acc.AccountingUtil;
import bb.gui.server.ServerActionUtil;
import bb.gui.swing.ExceptionWorker;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.swing.SwingUtilities;

import calralia.network.CanvasMarker;

/**
 * Run in a thread and update connectivity info for each pair of companies.
 */
public class TopoPingWorker extends Thread
{
    /**
     * 10000 ms, so ten seconds pass between the end of one pass and the start of the next; the
     * time a pass takes adds to this.
     */
    private static final int CIRCLE_DELAY = 10000;
    // Milli-seconds

    private TopoManagementUI ui = null;
    /**
     * Read and written only through synchronized accessors, so a stop set from another thread is
     * seen by the run loop.
     */
    private boolean stop = false;

    /**
     * This marker will be used to mark the ping check status
     */
    private class PingMarker implements CanvasMarker
    {
        private TopoNode pingNode = null;

        /**
         * Draws nothing until a node is set. Otherwise the text starts at x 20 with its baseline
         * at 20 plus the font size, so a 12 point font gives a baseline at 32.
         */
        public void mark(Graphics2D g2d)
        {
            if (pingNode != null)
            {
                String text = AccountingUtil.getString("SubcompanyPingThread.Checking",
                        pingNode.getVO().getName());
                int x = 20;
                int y = 20;

                g2d.setFont(ui.getFont());
                g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                        RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
                g2d.drawString(text, x, y + g2d.getFont().getSize());
            }
        }

        /**
         * Set the node to be checked and repaint.
         */
        public void checkNode(TopoNode node)
        {
            // The node is set on the worker thread; the repaint is queued to the event thread.
            this.pingNode = node;

            SwingUtilities.invokeLater(new Runnable() {
                public void run()
                {
                    ui.getNetwork().getCanvas().repaint();
                }
            });
        }
    }

    private PingMarker marker = new PingMarker();

    public TopoPingWorker(TopoManagementUI ui)
    {
        this.ui = ui;
    }

    @Override
    public void run()
    {
        // Stop is checked only between passes. An interrupt during sleep is caught and the loop
        // goes on, so only setStop ends it.
        while (!isStop())
        {
            try
            {
                ping();
                Thread.sleep(CIRCLE_DELAY);
            }
            catch (InterruptedException ex)
            {
                // Ignore
            }
        }
    }

    public void ping()
    {
        // Add the marker
        ui.getNetwork().addCanvasMarker(marker);

        // Reads the same data box that TopoManagementUI.refresh clears and refills.
        Collection allElements = ui.getNetwork().getDataBox().getAllElements();
        for (Iterator it = allElements.iterator(); it.hasNext();)
        {
            Object o = it.next();
            if (o instanceof TopoNode)
            {
                TopoNode node = (TopoNode) o;

                if (!node.isSubCompany())
                {
                    // Not a subcompany
                    continue;
                }

                bb.app.mcom.SubCompanyVO vo = node.getVO();

                // Set the marker node to be the one being checked
                marker.checkNode(node);

                // Get the only link
                List list = node.getToLinks();
                // refresh creates exactly one link ending at each sub company node, and this takes
                // the first entry of that list.
                TopoLink link = (TopoLink) list.get(0);

                // Test and update accessible status
                BizBoxServer info = new BizBoxServer(vo.getIpAddress(), vo.getSystem(), vo
                        .getUserName(), vo.getPassword());
                // The action names getServerTime with a null first argument and empty argument and
                // type arrays.
                ServerAction action = new ServerAction(null, "getServerTime", new Object[]
                {}, new Class[]
                {});
                try
                {
                    // Invoke server operation
                    ServerActionUtil.invokeImpl(info, action);
                    // Reached only when the invoke returned without a ServerActionException.
                    link.showAccessible(true);
                }
                catch (ServerActionException ex)
                {
                    ExceptionWorker worker = new ExceptionWorker(ex);
                    String message = worker.getMessage();

                    // On failure the link is marked inaccessible, and the exception's message is
                    // kept as the link's tooltip.
                    link.showAccessible(false);
                    // Show the error as tooltip
                    link.setToolTipText(message);
                }

                // Replaces the "Connection..." label set by refresh once the link has been
                // checked.
                link.setName("");
                link.updateUI();
            }

        }

        // Remove the marker
        ui.getNetwork().removeCanvasMarker(marker);
    }

    public synchronized boolean isStop()
    {
        return stop;
    }

    public synchronized void setStop(boolean stop)
    {
        this.stop = stop;
    }

}
