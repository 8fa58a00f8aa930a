/*
 * Builds the PDF body for one order. It starts with a centred title of the order name and id, then
 * a four-column label/value table of the order's fixed fields and attributes. It then adds one
 * table each for the "from" and "to" tables and, when it has rows, the consumable log table. Order
 * data comes from the setting pane's data, captured once in the constructor. The Swing tables are
 * read at print time through the pane's owning window (parent.parent), so they print as currently
 * shown. A print is therefore only built after the pane has loaded an order into its data.
 */
package bb.app.leather;

import bb.gui.ClientUtil;
import bb.gui.print.PrintConstant;
import bb.gui.print.PrintPageEvents;
import bb.gui.print.TemplateGenerator;

import com.lowagie.text.Document;
import com.lowagie.text.Element;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfPageEventHelper;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Set;

import javax.swing.JLabel;

public class OrderPrintGenerator extends TemplateGenerator
{

    /**
     * Order snapshot taken at construction; later changes to the pane's data are not seen by this
     * generator.
     */
    private OrderVO vo;

    /**
     * Kept so the print can reach the owning window (parent.parent) for its from/to and consumable
     * tables.
     */
    OrderPrintSettingPane parent = null;

    public OrderPrintGenerator(OrderPrintSettingPane parent)
    {
        // The pane's data must already hold an OrderVO, or this cast throws ClassCastException.
        vo = (OrderVO) parent.getData();
        this.parent = parent;
    }

    @Override
    protected void addCustomInfo(PdfWriter writer, Document document) throws Exception
    {
        Paragraph title = new Paragraph();
        title.setAlignment(Element.ALIGN_CENTER);
        title.add(getPhraseFromText(vo.getOrderName() + " " + vo.getOrderId(), PrintConstant.TITLE_FONT));
        // Four columns hold two label/value pairs per row; the eight fixed pairs below fill
        // exactly four rows.
        PdfPTable generalInfoTable = new PdfPTable(4);
        generalInfoTable.setWidthPercentage(100);
        generalInfoTable.setSpacingBefore(10f);
        generalInfoTable.getDefaultCell().setHorizontalAlignment(Element.ALIGN_LEFT);

        // A null supplier id prints an empty value; otherwise the value is "id - name".
        addTableValueForOrder(generalInfoTable, "Supplier", vo.getSupplierID() == null ? "" : vo.getSupplierID() + " - " + vo.getSupplierName());
        addTableValueForOrder(generalInfoTable, "Status", vo.getStatus());
        addTableValueForOrder(generalInfoTable, "Creator", vo.getCreator());
        addTableValueForOrder(generalInfoTable, "Created Time", ClientUtil.getTimeLocalString(vo.getCreateTime()));
        addTableValueForOrder(generalInfoTable, "Refdoc", vo.getRefdoc());
        addTableValueForOrder(generalInfoTable, "Origin Doc", vo.getOriginDoc());
        // getPart() must be non-null here and for the quantity line, which appends the part's
        // unit.
        addTableValueForOrder(generalInfoTable, "Product", vo.getPart().getPartNumber() + " - "
                + vo.getPart().getName());
        addTableValueForOrder(generalInfoTable, "Quantity", ClientUtil.getNumberString(vo.getQuantity()) + " "
                + vo.getPart().getUnit());

        // Attributes add their own label/value cells after the fixed fields, in the map's key
        // order; an odd total number of pairs gets a blank pair so the last row is complete.
        if (vo.getAttributes() != null && !vo.getAttributes().isEmpty())
        {
            Set<Integer> ids = vo.getAttributes().keySet();
            for (Integer id : ids)
            {
                AttributeValueVO valueVO = vo.getAttributes().get(id);
                String name = valueVO.getAttributeName();
                String value = valueVO.getValue();

                addTableValueForOrder(generalInfoTable, name, value);
            }
            if (ids.size() % 2 != 0)
            {
                // Worked example: three attributes give 8 + 3 = 11 pairs; this blank pair makes
                // 12, which is six full rows.
                addTableValueForOrder(generalInfoTable, " ", " ");
            }
        }
        // Title and info table go in only after the table is fully built, so the document order is
        // title, info, then the detail tables.
        document.add(title);
        document.add(generalInfoTable);

        // Null tables are skipped, so an order may print with zero, one or two detail tables.
        ArrayList<D2Table> tables = new ArrayList<D2Table>();
        if (parent.parent.getFromD2Table() != null)
        {
            tables.add(parent.parent.getFromD2Table());
        }
        if (parent.parent.getToD2Table() != null)
        {
            tables.add(parent.parent.getToD2Table());
        }
        for (D2Table table : tables)
        {
            String tableTitle = "";
            // Identity comparison picks the caption; anything that is not the "from" table gets
            // the "to" caption.
            if (table == parent.parent.getFromD2Table())
            {
                tableTitle = parent.parent.getFromTableTabString();
            }
            else
            {
                tableTitle = parent.parent.getToTableTabString();
            }
            Paragraph tableTitleParagraph = new Paragraph();
            tableTitleParagraph.setAlignment(Element.ALIGN_CENTER);
            tableTitleParagraph.add(getPhraseFromText(tableTitle, PrintConstant.TITLE_FONT));
            document.add(tableTitleParagraph);

            // Column count and header names mirror the Swing table, giving one header row followed
            // by one PDF row per table row.
            PdfPTable pdfTable = new PdfPTable(table.getColumnCount());
            pdfTable.setWidthPercentage(100);
            pdfTable.setSpacingBefore(10f);
            pdfTable.getDefaultCell().setHorizontalAlignment(Element.ALIGN_RIGHT);

            for (int column = 0; column < table.getColumnCount(); column++)
            {
                pdfTable.addCell(getPhraseFromText(table.getColumnName(column), PrintConstant.TITLE_FONT_8));
            }

            for (int row = 0; row < table.getRowCount(); row++)
            {
                for (int column = 0; column < table.getColumnCount(); column++)
                {
                    Object value = table.getValueAt(row, column);
                    String valueString = "";
                    // Numbers go through the shared number formatter. Any other value uses
                    // toString, and null or blank text becomes a single space, so every cell
                    // receives a non-empty phrase.
                    if (value instanceof Number)
                    {
                        valueString = ClientUtil.getNumberString((Number) value);
                    }
                    else
                    {
                        if (value != null)
                        {
                            valueString = value.toString();
                        }
                        if (valueString == null || valueString.trim().isEmpty())
                        {
                            valueString = " ";
                        }
                    }
                    pdfTable.addCell(getPhraseFromText(valueString, PrintConstant.VALUE_FONT_8));
                }
            }
            document.add(pdfTable);
        }

        // Unlike the from/to tables there is no null check, so the owning window must always
        // return a table here.
        PartLogTable consumableTable = parent.parent.getConsumableLogTable();
        if (consumableTable.getRowCount() > 0)
        {
            String tableTitle = "Consumable Consumption";
            Paragraph tableTitleParagraph = new Paragraph();
            tableTitleParagraph.setAlignment(Element.ALIGN_CENTER);
            tableTitleParagraph.add(getPhraseFromText(tableTitle, PrintConstant.TITLE_FONT));
            document.add(tableTitleParagraph);

            PdfPTable pdfTable = new PdfPTable(consumableTable.getColumnCount());
            pdfTable.setWidthPercentage(100);
            pdfTable.setSpacingBefore(10f);
            pdfTable.getDefaultCell().setHorizontalAlignment(Element.ALIGN_RIGHT);

            for (int column = 0; column < consumableTable.getColumnCount(); column++)
            {
                pdfTable.addCell(getPhraseFromText(consumableTable.getColumnName(column), PrintConstant.TITLE_FONT_8));
            }

            for (int row = 0; row < consumableTable.getRowCount(); row++)
            {
                for (int column = 0; column < consumableTable.getColumnCount(); column++)
                {
                    Object value = consumableTable.getValueAt(row, column);
                    // Text is taken from the table's own cell renderer, so the PDF shows what the
                    // screen shows. Renderers that are not JLabels print an empty cell, and label
                    // text is passed through the HTML-to-plain-text conversion first.
                    Component c =
                            consumableTable.getCellRenderer(row, column).getTableCellRendererComponent(
                                    consumableTable, value, false, false, row, column);
                    String valueString = "";
                    if (c instanceof JLabel)
                    {
                        valueString = ((JLabel) c).getText();
                        valueString = ClientUtil.getStringFromHtml(valueString);
                    }
                    pdfTable.addCell(getPhraseFromText(valueString, PrintConstant.VALUE_FONT_8));
                }
            }
            document.add(pdfTable);
        }
    }

    /**
     * Adds one pair as two cells: the label in the 8-point title font and the value in the 8-point
     * value font.
     */
    private void addTableValueForOrder(PdfPTable table, String label, String value)
    {
        table.addCell(getPhraseFromText(label, PrintConstant.TITLE_FONT_8));
        table.addCell(getPhraseFromText(value, PrintConstant.VALUE_FONT_8));
    }

    /**
     * Supplies a fresh PrintPageEvents instance each time it is asked.
     */
    @Override
    protected PdfPageEventHelper getPageEvent()
    {
        return new PrintPageEvents(false, false);
    }

}
