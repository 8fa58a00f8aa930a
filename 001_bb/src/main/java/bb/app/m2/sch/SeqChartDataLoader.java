/*
 * Builds a new chart data box for one work order item from its work instruction. The box holds a
 * title node, one work-center row element per distinct work center, and one sequence element per
 * sequence laid out left to right. It also holds links between consecutive sequences, markers on
 * zero-time sequences and the due-date display after the last sequence. The box is returned to the
 * caller, while the pane's sequence list is cleared and refilled and the work order item element
 * is told whether any sequences were found. With no work instruction the box holds only a red
 * message node.
 */
package bb.app.m2.sch;

import bb.common.WorkOrderItemPK;
import bb.common.WorkOrderWorkInstructionSequenceVO;
import bb.common.WorkOrderWorkInstructionVO;
import bb.gui.ServerActionException;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.TreeMap;

import calralia.Element;
import calralia.Node;
import calralia.TDataBox;
import calralia.network.TNetwork;

/**
 * 负责从WorkOrderWorkInstructionVO的内容生成SeqChartPane，通过loadChartData方法实现
 */
public class SeqChartDataLoader {

    private SeqChartPane chartPane = null;

    public SeqChartDataLoader(SeqChartPane chartPane) {
        this.chartPane = chartPane;
    }


    /**
     * 根据WI的信息重新装载SeqChartPane中的内容，即通过WI的内容生成seqElement，workCenterElement等元素。
     * 如果WI为null，则显示一行红色的提示文字。
     */
    public TDataBox loadChartData(WorkOrderWorkInstructionVO wi) throws ServerActionException {
        // 获得各成员变量
        WorkOrderItemElement woElement = chartPane.getWorkOrderItemElement();
        // This list belongs to the pane and is emptied and refilled below, so other code reading
        // it afterwards sees only the sequences of the latest load.
        ArrayList<SeqElement> seqElements = chartPane.getSeqElements();
        TNetwork network = chartPane.getNetwork();

        // 创建一个临时databox来暂存数据，在全部创建完成后再将其返回
        TDataBox tempBox = new TDataBox();
        tempBox.setAlarmPropagator(null);
        // Starts as "wi is non-null" and is narrowed below to "at least one sequence exists";
        // setWiExist receives its final value.
        boolean hasWorkInstruction = wi != null;

        // 如果根本没有wi，则显示一行红色的"找不到WI"
        if (wi != null) {

            // 创建顶部的wo-woi-quantity代码
            WorkOrderItemPK pk = woElement.getWorkOrderItemPK();
            // The title reads work order number, item number and quantity joined by dots.
            String title = pk.getWorkOrderNumber() + ".";
            title += pk.getWorkOrderItemNumber() + ".";
            title += woElement.getQuantity().toString();

            Node titleElement = SchUtil.createWoiTitleElement(title, Color.cyan.darker(), network.getBackground());
            titleElement.putLabelUnderline(true);
            titleElement.putLabelUnderlineColor(Color.cyan.darker());
            titleElement.setLocation(20, 15);
            tempBox.addElement(titleElement);


            // 创建seq,workcenter, link等
            Collection<WorkOrderWorkInstructionSequenceVO> seqs = wi.getSequences();
            // A null sequence collection is iterated as an empty list, so the box then holds only
            // the title and no work instruction is reported.
            hasWorkInstruction = seqs != null && seqs.size() > 0;
            // x is the left edge of the next sequence element: it starts at 200 and moves right by
            // each element's width plus 20, so with widths of 60 the sequences land at 200, 280
            // and 360. rowIndex counts work-center rows.
            int x = 200, rowIndex = 0;
            SeqElement lastSeqElement = null;
            int index = 0;
            seqElements.clear();

            // 对seqs中的每一个seq，依次生成workcenter和seq，并与上一个seq create link
            for (WorkOrderWorkInstructionSequenceVO seqVO : seqs != null ? seqs : new ArrayList<WorkOrderWorkInstructionSequenceVO>()) {
                // Work-center rows sit at x 30 and at y 50 plus 30 per row.
                int startX = 30, startY = 50;
                int labelX = startX, labelY = startY + rowIndex * 30;
                String workcenterID = seqVO.getWorkCenterId();
                // Sequences with a blank or null work center share one row under the ID "empty".
                if (workcenterID == null || workcenterID.trim().isEmpty()) {
                    workcenterID = "empty";
                }
                // A work center already added in this load is reused, so several sequences on one
                // work center share its row and it is not added twice.
                WorkCenterElement wcElement = (WorkCenterElement) tempBox.getElementByID(workcenterID);
                boolean newLabel = wcElement == null;

                if (newLabel) {
                    wcElement = chartPane.createWorkCenterElement(workcenterID, tempBox);
                    wcElement.setLocation(labelX, labelY);
                    tempBox.addElement(wcElement);
                } else {
                    // For a reused work center the sequence aligns with that row's current y.
                    labelY = wcElement.getLocation().y;
                }

                AppBaseVO vo = new AppBaseVO();
                vo.setWorkOrderNumber(seqVO.getPk().getWorkOrderNumber());
                vo.setWorkOrderItemNumber(seqVO.getPk().getWorkOrderItemNumber());
                vo.setSeqNumber(seqVO.getPk().getWorkInstructionSequence());
                vo.setWorkCenterID(seqVO.getWorkCenterId());
                vo.setPartNumber(seqVO.getPartNumber());
                vo.setPartType(seqVO.getPartType());
                vo.setPartDescription(woElement.getPartDescription());
                vo.setSeqDescription(seqVO.getDescription());
                vo.setQuantity(woElement.getQuantity());
                vo.setDueDate(woElement.getDueDate());
                vo.setWorkOrderStatus(woElement.getStatus());

                // 计算seq的setup time和run hour
                int setupTime = SchUtil.calculateSeqSetupTime(seqVO.getEstSetup(), seqVO.getAvgSetup());
                // Run time comes from SchUtil using estimated and average hours plus the item
                // quantity, next to the setup time computed from estimated and average setup.
                int runTime = SchUtil.calculateSeqRunTime(seqVO.getEstHrs(), seqVO.getAvgHrs(), woElement.getQuantity());
                vo.setSetupTime(setupTime);
                vo.setRunTime(runTime);

                SeqElement seqElement = new SeqElement(vo);
                seqElement.setWorkCenterElement(wcElement);
                seqElements.add(seqElement);
                seqElement.setWorkCenterExist(wcElement.isWorkCenterExist());
                seqElement.setScheduled(woElement.isScheduled());
                seqElement.setScheduledState(woElement.getScheduledState());
                // The sequence is drawn 9 pixels above its work center's y, at the current x.
                seqElement.setLocation(x, labelY - 9);
                tempBox.addElement(seqElement);

                // 如果这个seq的总时间为0，则在其上画一个图标
                if (vo.getSeqTime() == 0) {
                    IconFollowerElement signElement = new IconFollowerElement(seqElement);
                    // The icon is centred horizontally on the sequence, with its bottom edge 3
                    // pixels above the sequence's top.
                    int signX = seqElement.getLocation().x + seqElement.getWidth() / 2;
                    int signY = seqElement.getLocation().y - signElement.getHeight() / 2 - 3;
                    signElement.setCenterLocation(signX, signY);
                    tempBox.addElement(signElement);
                }


                // Each sequence after the first is linked from the one before it, giving a single
                // chain in input order.
                if (lastSeqElement != null) {
                    SeqLink link = new SeqLink(lastSeqElement, seqElement);
                    tempBox.addElement(link);
                }
                x += seqElement.getWidth() + 20;

                // Only a newly created work center opens a new row; reusing one leaves rowIndex
                // unchanged.
                if (newLabel) {
                    rowIndex++;
                }

                lastSeqElement = seqElement;

                // 重新排一次所有WC的顺序，使WC的顺序跟ID的顺序一致
                TreeMap<String, WorkCenterElement> wcMap = new TreeMap<String, WorkCenterElement>();
                // After every sequence, all work centers in the box are reordered by the string
                // form of their ID and given rows again from y 50, keeping their x. For example,
                // if "B" was placed at y 50 and then "A" at y 80, "A" moves to 50 and "B" to 80.
                Iterator it = tempBox.iterator();
                while (it.hasNext()) {
                    Object o = it.next();
                    if (o instanceof WorkCenterElement) {
                        WorkCenterElement wc = (WorkCenterElement) o;
                        wcMap.put(wc.getID().toString(), wc);
                    }
                }

                // This pass leaves rowIndex equal to the number of work centers, so the next new
                // work center gets the next free row.
                rowIndex = 0;
                it = wcMap.keySet().iterator();
                while (it.hasNext()) {
                    String key = it.next().toString();
                    WorkCenterElement sortWcElement = wcMap.get(key);
                    int newX = sortWcElement.getLocation().x;
                    int newY = startY + rowIndex * 30;
                    sortWcElement.setLocation(newX, newY);
                    rowIndex++;
                }


                // 如果是最后一个seq，则显示work order的due date
                if (index == seqs.size() - 1) {
                    // index counts loop passes, so this runs once, for the final sequence, placing
                    // the due date relative to it and the title.
                    chartPane.showWorkOrderDueDate(seqElement, titleElement, tempBox);
                }
                index++;
            }
        } else {
            // Without a work instruction a single red line naming the work order and item replaces
            // the chart.
            WorkOrderItemPK pk = woElement.getWorkOrderItemPK();
            String text = pk.getWorkOrderNumber() + ".";
            text += pk.getWorkOrderItemNumber() + " - " + "No Work Instruction found.";

            Element noData = SchUtil.createWoiTitleElement(text, Color.red, network.getBackground());
            tempBox.addElement(noData);
        }
        // Written through the pane rather than the local woElement; both come from
        // getWorkOrderItemElement.
        chartPane.getWorkOrderItemElement().setWiExist(hasWorkInstruction);
        return tempBox;
    }
}
