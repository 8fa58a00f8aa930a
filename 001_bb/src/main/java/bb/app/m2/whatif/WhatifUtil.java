/*
 * Provides static helpers for the what-if screens: loading images from an images folder beside
 * this class's package, tagging elements with a row key, preparing tables and layers, and turning
 * server search results into TrialElement objects. Work order and purchase order searches each
 * have a prepare method that builds SQL text plus a named-parameter map, which the find and count
 * methods share and run through CompanySettingServerActionManager via executeQuery or
 * executeCountQuery. The create methods map each result row, a HashMap keyed by column alias, into
 * a TrialElement with type 1 for work order items and 2 for purchase order items. Part lists get
 * type 3 and come either from work order part rows, which may follow a sub work order reference
 * back into getWoiElement, or from a bill of materials loaded through EngServerActionManager. The
 * only shared state is the constant image path.
 */
package bb.app.m2.whatif;

import bb.common.BillItemOnHandWithPartInfoResult;
import bb.common.BillPK;
import bb.common.WorkCenterVO;
import bb.gui.ClientContext;
import bb.gui.ServerActionException;
import bb.gui.server.CompanySettingServerActionManager;
import bb.gui.server.EngServerActionManager;
import bb.gui.swing.HyperElementTable;
import bb.gui.swing.HyperTTreeTable;

import free.FreeTableHeaderRenderer;
import free.FreeUtil;

import java.awt.Color;
import java.awt.Image;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JTable;

import calralia.Element;
import calralia.Layer;
import calralia.TDataBox;
import calralia.CalraLiaUtil;
import calralia.table.TTable;

public class WhatifUtil {

    /**
     * Computed once when the class loads; for this package it yields "/bb/app/m2/whatif/images/",
     * so every image helper below resolves names relative to this package's folder.
     */
    private static final String PATH = getBasePath() + "/images/";

    private static String getBasePath() {
        // Turns the qualified class name into a slash path and drops the simple class name:
        // "bb.app.m2.whatif.WhatifUtil" becomes "bb/app/m2/whatif/WhatifUtil", then
        // "bb/app/m2/whatif", and the leading "/" makes it "/bb/app/m2/whatif".
        String path = WhatifUtil.class.getName().replace(".", "/");
        path = path.substring(0, path.lastIndexOf("/"));
        return "/" + path;
    }

    /**
     * Stores a row key on the element under the client property "rowID": the work center group id
     * when it is non-blank, otherwise the work center id, so all elements of one group share a
     * key. A null element is ignored, but vo must be non-null whenever element is non-null.
     */
    public static void setupRowFlagID(Element element, WorkCenterVO vo) {
        if (element != null) {
            String workCenterGroupID = vo.getWorkCenterGroupId();
            if (workCenterGroupID == null || workCenterGroupID.trim().isEmpty()) {
                workCenterGroupID = vo.getWorkCenterId();
            }
            element.putClientProperty("rowID", workCenterGroupID);
        }
    }

    /**
     * Reads back the key stored by setupRowFlagID; gives null for a null element or one that was
     * never tagged.
     */
    public static String getRowFlagID(Element element) {
        if (element != null) {
            return (String) element.getClientProperty("rowID");
        }
        return null;
    }

    /**
     * The icon and image helpers prepend PATH and leave loading to CalraLiaUtil, so callers pass
     * only a file name such as "a.png".
     */
    public static Icon getIcon(String iconName) {
        return CalraLiaUtil.getIcon(PATH + iconName);
    }

    public static ImageIcon getImageIcon(String imageIconName) {
        return CalraLiaUtil.getImageIcon(PATH + imageIconName);
    }

    public static Image getImage(String imageName) {
        return CalraLiaUtil.getImage(PATH + imageName);
    }

    /**
     * Only joins the path; nothing is loaded or checked, unlike the three loaders above.
     */
    public static String getImageURL(String imageName) {
        return PATH + imageName;
    }

    /**
     * Only the two table kinds that track a focus row are asked; any other JTable, and null (for
     * which instanceof is false), yields -1.
     */
    public static int getTableFocusRow(JTable table) {
        if (table instanceof HyperTTreeTable) {
            return ((HyperTTreeTable) table).getFocusRow();
        } else if (table instanceof HyperElementTable) {
            return ((HyperElementTable) table).getFocusRow();
        }
        return -1;
    }

    /**
     * Adds five named layers and then reorders them; each move acts on the order left by the one
     * before, so the sequence of calls decides the final stacking, with "link" moved to the bottom
     * last and "wc" moved to the top last.
     */
    public static void setupLayers(TDataBox box) {
        Layer layerDay = new Layer("day");
        box.getLayerModel().addLayer(layerDay);

        Layer layerSeq = new Layer("seq");
        box.getLayerModel().addLayer(layerSeq);

        Layer layerLink = new Layer("link");
        box.getLayerModel().addLayer(layerLink);

        Layer layerWorkCenter = new Layer("wc");
        box.getLayerModel().addLayer(layerWorkCenter);

        Layer layerWorkCenterGroup = new Layer("wcg");
        box.getLayerModel().addLayer(layerWorkCenterGroup);

        box.getLayerModel().moveToTop(layerDay);
        box.getLayerModel().moveToTop(layerWorkCenterGroup);
        box.getLayerModel().moveToTop(layerWorkCenter);
        box.getLayerModel().moveToBottom(layerSeq);
        box.getLayerModel().moveToBottom(layerLink);
    }

    /**
     * Gives the table a plain 12-point font, the shared header renderer, no border, white vertical
     * grid lines only and no gap between rows.
     */
    public static void setupTable(TTable table) {
        table.setFont(FreeUtil.getFont12Plain());
        table.getTableHeader().setDefaultRenderer(new FreeTableHeaderRenderer(table));
        table.setBorder(null);
        table.setRowSelectionAllowed(true);
        table.setShowHorizontalLines(false);
        table.setShowVerticalLines(true);
        table.setGridColor(Color.white);
        table.setRowMargin(0);
    }

    @SuppressWarnings("unchecked")
    private static Collection<Object> executeQuery(String sql, HashMap<String, Object> params, int limit) throws ServerActionException {
        ArrayList<String> sqls = new ArrayList<String>();
        sqls.add(sql);
        CompanySettingServerActionManager manager = CompanySettingServerActionManager.getInstance();
        Collection<Object> data = manager.findCustomSearchResult(sqls, params, null, 0, limit);
        return data;
    }

    /**
     * Same single-statement wrapping as executeQuery, but asks the server only for the number of
     * matching rows.
     */
    private static int executeCountQuery(String sql, HashMap<String, Object> params) throws ServerActionException {
        ArrayList<String> sqls = new ArrayList<String>();
        sqls.add(sql);
        CompanySettingServerActionManager manager = CompanySettingServerActionManager.getInstance();
        return manager.getCustomSearchResultCount(sqls, params);
    }

    /**
     * Plain row count, used by the purchase order count; the work order count uses a distinct form
     * because its query also joins refdoc.
     */
    private static final String QUERY_COUNT_SELECT = "select count(*) ";

    /**
     * The bracketed aliases become the map keys read by createWoiElement, so renaming one here
     * means renaming it there. The distinct collapses repeats of one item that the refdoc join
     * produces when an item has several refdoc rows.
     */
    private static final String QUERY_WOI_SELECT = "select distinct woi.wo as [orderNumber], "
        + "woi.wi as [orderItemNumber], woi.pn as [partNumber], woi.pa as [partType], woi.description as [partDescription], "
        + "woi.qty as [quantity], woi.asm as [quantityReceived], "
        + "pt.onhand as [quantityOnhand], wo.id as [vendorID], ab.name as [vendorName], "
        + "woi.delivery as [dueDate], ps.buyer as [buyerCode], woi.status as [status], ps.make_buy as [makeBuy] ";

    /**
     * Base source for open work order items; every optional filter is appended as " and ...",
     * which relies on this where clause already being present.
     */
    private static final String QUERY_WOI_FROM_WHERE = " from woi left join wo on woi.wo=wo.wo left join ab on wo.id=ab.id "
        + "left join ps on woi.pn=ps.pn left join pt on woi.pn=pt.pn left join refdoc on woi.wo = refdoc.forder and woi.wi = refdoc.fitem where woi.status='open' ";

    /**
     * Same as QUERY_WOI_FROM_WHERE plus a condition that keeps only items with no refdoc target,
     * or one not starting with "W"; used only when getWoiElement is asked for master items.
     */
    private static final String QUERY_MASTER_WOI_FROM_WHERE = " from woi left join wo on woi.wo=wo.wo left join ab on wo.id=ab.id "
        + "left join ps on woi.pn=ps.pn left join pt on woi.pn=pt.pn left join refdoc on woi.wo = refdoc.forder and woi.wi = refdoc.fitem where woi.status='open' "
        + " and (refdoc.torder is null or refdoc.torder not like 'W%')";

    /**
     * Earliest due date first, then order and item, so a limited fetch keeps the soonest-due
     * items.
     */
    private static final String ORDERBY_QUERY_WOI = " order by woi.delivery, woi.wo, woi.wi ";

    /**
     * Returns a two-slot array: [0] is the SQL text and [1] the parameter map. A null or blank
     * text filter and a null date are skipped, so with no filters every open item matches. Text
     * filters use like and are passed untrimmed, so callers may include wildcards. Dates become
     * java.sql.Date for the date parameters.
     */
    private static Object[] prepareWoiQuery(String workOrderNumber, String partNumber, String vendorID,
                                            Date dueDateFrom, Date dueDateTo, boolean countQuery) throws ServerActionException {
        String sql = QUERY_WOI_FROM_WHERE;
        if (countQuery) {
            // Counts distinct items, as the list does, whatever the refdoc rows.
            sql = "select count(distinct woi.wo, woi.wi) " + sql;
        } else {
            sql = QUERY_WOI_SELECT + sql;
        }

        HashMap<String, Object> params = new HashMap<String, Object>();
        if (workOrderNumber != null && !workOrderNumber.trim().isEmpty()) {
            sql += " and woi.wo like :workOrderNumber";
            params.put("workOrderNumber", workOrderNumber);
        }
        if (partNumber != null && !partNumber.trim().isEmpty()) {
            sql += " and woi.pn like :partNumber";
            params.put("partNumber", partNumber);
        }
        if (vendorID != null && !vendorID.trim().isEmpty()) {
            sql += " and wo.id like :vendorID";
            params.put("vendorID", vendorID);
        }
        if (dueDateFrom != null) {
            sql += " and woi.delivery >= :dueDateFrom";
            params.put("dueDateFrom", new java.sql.Date(dueDateFrom.getTime()));
        }
        if (dueDateTo != null) {
            sql += " and woi.delivery <= :dueDateTo";
            params.put("dueDateTo", new java.sql.Date(dueDateTo.getTime()));
        }

        // The count query gets no order by, since ordering cannot change a count.
        if (!countQuery) {
            sql += ORDERBY_QUERY_WOI;
        }

        return new Object[] {sql, params};
    }

    /**
     * Builds the list query, fetches at most limit rows and maps each row; a null result gives an
     * empty list. With the same filters getWoiCount reports the total, which can exceed what was
     * fetched.
     */
    public static Collection<TrialElement> findWoiElements(String workOrderNumber, String partNumber, String vendorID,
                                                           Date dueDateFrom, Date dueDateTo,
                                                           int limit) throws ServerActionException {
        Object[] conditions = prepareWoiQuery(workOrderNumber, partNumber, vendorID, dueDateFrom, dueDateTo, false);
        String sql = (String) conditions[0];
        @SuppressWarnings("unchecked")
        HashMap<String, Object> params = (HashMap<String, Object>) conditions[1];
        Collection<Object> data = executeQuery(sql, params, limit);
        ArrayList<TrialElement> nodes = new ArrayList<TrialElement>();
        Collection<Object> items = data;
        if (items != null) {
            for (Object item : items) {
                HashMap<?, ?> map = (HashMap<?, ?>) item;
                TrialElement node = createWoiElement(map);
                nodes.add(node);
            }
        }
        return nodes;
    }

    /**
     * Shares prepareWoiQuery with findWoiElements so the count and the list always apply the same
     * filters.
     */
    public static int getWoiCount(String workOrderNumber, String partNumber, String vendorID,
                                  Date dueDateFrom, Date dueDateTo) throws ServerActionException {
        Object[] conditions = prepareWoiQuery(workOrderNumber, partNumber, vendorID, dueDateFrom, dueDateTo, true);
        String sql = (String) conditions[0];
        @SuppressWarnings("unchecked")
        HashMap<String, Object> params = (HashMap<String, Object>) conditions[1];
        return executeCountQuery(sql, params);
    }

    /**
     * orderNumber and orderItemNumber must be present because toString is called on them; the
     * remaining casts assume the server returns strings, BigDecimal quantities and a Date for the
     * delivery column. Type 1 marks a work order item.
     */
    private static TrialElement createWoiElement(HashMap<?, ?> map) {
        String orderNumber = map.get("orderNumber").toString();
        String orderItemNumber = map.get("orderItemNumber").toString();
        TrialElement node = new TrialElement(orderNumber, orderItemNumber);
        node.setType(1);
        node.setPartNumber((String) map.get("partNumber"));
        node.setPartType((String) map.get("partType"));
        node.setPartDescription((String) map.get("partDescription"));
        node.setVendorID((String) map.get("vendorID"));
        node.setVendorName((String) map.get("vendorName"));
        node.setQuantity((BigDecimal) map.get("quantity"));
        node.setQuantityReceived((BigDecimal) map.get("quantityReceived"));
        node.setQuantityOnhand((BigDecimal)map.get("quantityOnhand"));
        node.setDueDate((Date) map.get("dueDate"));
        node.setBuyerCode((String) map.get("buyerCode"));
        node.setMakeBuy((String) map.get("makeBuy"));
        node.setStatus((String) map.get("status"));
        return node;
    }

    public static TrialElement getWoiElement(String workOrderNumber, String workOrderItemNumber)
        throws ServerActionException {
        // Public lookups use the plain open-item query, not the master variant.
        return getWoiElement(workOrderNumber, workOrderItemNumber, false);
    }

    /**
     * Looks up one open item by exact order and item number; masterWoi switches to the source that
     * excludes items whose refdoc target starts with "W". Only the first row by ORDERBY_QUERY_WOI
     * is fetched, and null is returned when nothing matches.
     */
    private static TrialElement getWoiElement(String workOrderNumber, String workOrderItemNumber, boolean masterWoi)
        throws ServerActionException {
        String sql = QUERY_WOI_SELECT;
        if (masterWoi) {
            sql += QUERY_MASTER_WOI_FROM_WHERE;
        } else {
            sql += QUERY_WOI_FROM_WHERE;
        }
        sql += " and woi.wo = :workOrderNumber";
        sql += " and woi.wi = :workOrderItemNumber";

        HashMap<String, Object> params = new HashMap<String, Object>();
        if (workOrderNumber != null && !workOrderNumber.trim().isEmpty()) {
            params.put("workOrderNumber", workOrderNumber);
        }
        if (workOrderItemNumber != null && !workOrderItemNumber.trim().isEmpty()) {
            params.put("workOrderItemNumber", workOrderItemNumber);
        }
        sql += ORDERBY_QUERY_WOI;

        @SuppressWarnings("unchecked")
        Collection<Object> data = executeQuery(sql, params, 1);
        TrialElement node = null;
        // The result must be non-null here, as isEmpty is called on it directly.
        if (!data.isEmpty()) {
            HashMap<?, ?> map = (HashMap<?, ?>) data.iterator().next();
            node = createWoiElement(map);
        }
        return node;
    }

    /**
     * Same aliases as the work order select, so createPoiElement can mirror createWoiElement;
     * there is no refdoc join here, hence no distinct.
     */
    private static final String QUERY_POI_SELECT = "select poi.po as [orderNumber], "
        + "poi.pi as [orderItemNumber], poi.pn as [partNumber], poi.pa as [partType], poi.description as [partDescription], "
        + "poi.qty as [quantity], poi.rcv as [quantityReceived], "
        + "pt.onhand as [quantityOnhand], po.id as [vendorID], ab.name as [vendorName], "
        + "poi.delivery as [dueDate], ps.buyer as [buyerCode], poi.status as [status], ps.make_buy as [makeBuy] ";

    private static final String QUERY_POI_FROM_WHERE = " from poi left join po on poi.po=po.po left join ab on po.id=ab.id "
        + "left join ps on poi.pn=ps.pn left join pt on poi.pn=pt.pn where poi.status='open'";

    private static final String ORDERBY_QUERY_POI = " order by poi.delivery, poi.po, poi.pi ";

    /**
     * Same contract as prepareWoiQuery (SQL in slot 0, parameters in slot 1, blank filters
     * skipped, no ordering for counts), but the count uses a plain count(*).
     */
    private static Object[] preparePoiQuery(String purchaseOrderNumber, String partNumber, String vendorID,
                                            Date dueDateFrom, Date dueDateTo, boolean countQuery) throws ServerActionException {
        String sql = QUERY_POI_FROM_WHERE;
        if (countQuery) {
            sql = QUERY_COUNT_SELECT + sql;
        } else {
            sql = QUERY_POI_SELECT + sql;
        }

        HashMap<String, Object> params = new HashMap<String, Object>();
        if (purchaseOrderNumber != null && !purchaseOrderNumber.trim().isEmpty()) {
            sql += " and poi.po like :purchaseOrderNumber";
            params.put("purchaseOrderNumber", purchaseOrderNumber);
        }
        if (partNumber != null && !partNumber.trim().isEmpty()) {
            sql += " and poi.pn like :partNumber";
            params.put("partNumber", partNumber);
        }
        if (vendorID != null && !vendorID.trim().isEmpty()) {
            sql += " and po.id like :vendorID";
            params.put("vendorID", vendorID);
        }
        if (dueDateFrom != null) {
            sql += " and poi.delivery >= :dueDateFrom";
            params.put("dueDateFrom", new java.sql.Date(dueDateFrom.getTime()));
        }
        if (dueDateTo != null) {
            sql += " and poi.delivery <= :dueDateTo";
            params.put("dueDateTo", new java.sql.Date(dueDateTo.getTime()));
        }

        if (!countQuery) {
            sql += ORDERBY_QUERY_POI;
        }

        return new Object[] {sql, params};
    }

    /**
     * Fetches at most limit open purchase order items matching the filters; a null result gives an
     * empty list, and getPoiCount reports the total for the same filters.
     */
    public static Collection<TrialElement> findPoiElements(String purchaseOrderItem, String partNumber, String vendor,
                                                           Date dueDateFrom, Date dueDateTo,
                                                           int limit) throws ServerActionException {
        Object[] conditions = preparePoiQuery(purchaseOrderItem, partNumber, vendor, dueDateFrom, dueDateTo, false);
        String sql = (String) conditions[0];
        @SuppressWarnings("unchecked")
        HashMap<String, Object> params = (HashMap<String, Object>) conditions[1];
        Collection<Object> data = executeQuery(sql, params, limit);
        ArrayList<TrialElement> elements = new ArrayList<TrialElement>();
        Collection<Object> items = data;
        if (items != null) {
            for (Object item : items) {
                HashMap<?, ?> map = (HashMap<?, ?>) item;
                TrialElement node = createPoiElement(map);
                elements.add(node);
            }
        }
        return elements;
    }

    /**
     * Shares preparePoiQuery with findPoiElements so the count and the list stay in step.
     */
    public static int getPoiCount(String purchaseOrderItem, String partNumber, String vendor,
                                  Date dueDateFrom, Date dueDateTo) throws ServerActionException {
        Object[] conditions = preparePoiQuery(purchaseOrderItem, partNumber, vendor, dueDateFrom, dueDateTo, true);
        String sql = (String) conditions[0];
        @SuppressWarnings("unchecked")
        HashMap<String, Object> params = (HashMap<String, Object>) conditions[1];
        return executeCountQuery(sql, params);
    }

    /**
     * Same column mapping as createWoiElement, with type 2 marking a purchase order item.
     */
    private static TrialElement createPoiElement(HashMap<?, ?> map) {
        String orderNumber = map.get("orderNumber").toString();
        String orderItemNumber = map.get("orderItemNumber").toString();
        TrialElement node = new TrialElement(orderNumber, orderItemNumber);
        node.setType(2);
        node.setPartNumber((String) map.get("partNumber"));
        node.setPartType((String) map.get("partType"));
        node.setPartDescription((String) map.get("partDescription"));
        node.setVendorID((String) map.get("vendorID"));
        node.setVendorName((String) map.get("vendorName"));
        node.setQuantity((BigDecimal) map.get("quantity"));
        node.setQuantityReceived((BigDecimal) map.get("quantityReceived"));
        node.setQuantityOnhand((BigDecimal) map.get("quantityOnhand"));
        node.setDueDate((Date) map.get("dueDate"));
        node.setBuyerCode((String) map.get("buyerCode"));
        node.setMakeBuy((String) map.get("makeBuy"));
        node.setStatus((String) map.get("status"));
        return node;
    }

    /**
     * Exact lookup of one open purchase order item; only the first row is fetched and null means
     * no open match.
     */
    public static TrialElement getPoiElement(String purchaseOrderNumber, String purchaseOrderItemNumber)
        throws ServerActionException {
        String sql = QUERY_POI_SELECT + QUERY_POI_FROM_WHERE;
        sql += " and poi.po = :purchaseOrderNumber";
        sql += " and poi.pi = :purchaseOrderItemNumber";

        HashMap<String, Object> params = new HashMap<String, Object>();
        if (purchaseOrderNumber != null && !purchaseOrderNumber.trim().isEmpty()) {
            params.put("purchaseOrderNumber", purchaseOrderNumber);
        }
        if (purchaseOrderItemNumber != null && !purchaseOrderItemNumber.trim().isEmpty()) {
            params.put("purchaseOrderItemNumber", purchaseOrderItemNumber);
        }
        sql += ORDERBY_QUERY_POI;

        @SuppressWarnings("unchecked")
        Collection<Object> data = executeQuery(sql, params, 1);
        TrialElement node = null;
        if (!data.isEmpty()) {
            HashMap<?, ?> map = (HashMap<?, ?>) data.iterator().next();
            node = createPoiElement(map);
        }
        return node;
    }

    /**
     * Lists every part row of one work order item together with its stock, buyer, the ps.bom
     * marker and the ref_doc1 reference read by findWoiPartElements.
     */
    private static final String QUERY_WOI_PART_DETAIL = "select wois.wo as [orderNumber], "
        + "wois.wi as [orderItemNumber], wois.pn as [partNumber], wois.pa as [partType], wois.description as [partDescription], "
        + "wois.qty as [quantity], wois.isu as [issuedQuatity], pt.onhand as [quantityOnhand], "
        + "ps.buyer as [buyerCode], ps.make_buy as [makeBuy], ps.bom as [bom], wois.ref_doc1 as [refdoc] "
        + "from wois left join ps on wois.pn=ps.pn left join pt on wois.pn=pt.pn "
        + "where wois.wo=:orderNumber and wois.wi=:orderItemNumber";

    /**
     * No row cap (Integer.MAX_VALUE), so the whole part list of the item is returned.
     */
    private static Collection<Object> findWoiParts(String workOrderNumber, String workOrderItemNumber)
        throws ServerActionException {
        String sql = QUERY_WOI_PART_DETAIL;
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("orderNumber", workOrderNumber);
        params.put("orderItemNumber", workOrderItemNumber);
        Collection<Object> data = executeQuery(sql, params, Integer.MAX_VALUE);
        return data;
    }

    /**
     * Builds one type-3 element per part row, named by its part number. Rows whose reference
     * points at a sub work order trigger one extra server lookup each, so a long part list can
     * cost many round trips.
     */
    public static Collection<TrialElement> findWoiPartElements(String workOrderNumber, String workOrderItemNumber)
        throws ServerActionException {
        Collection<Object> data = findWoiParts(workOrderNumber, workOrderItemNumber);
        ArrayList<TrialElement> elements = new ArrayList<TrialElement>();
        Collection<Object> items = data;
        if (items != null) {
            for (Object item : items) {
                TrialElement node = new TrialElement();
                HashMap<?, ?> map = (HashMap<?, ?>) item;
                node.setOrderNumber((String) map.get("orderNumber"));
                node.setOrderItemNumber((String) map.get("orderItemNumber"));
                node.setType(3);
                node.setPartNumber((String) map.get("partNumber"));
                node.setPartType((String) map.get("partType"));
                node.setPartDescription((String) map.get("partDescription"));
                // True only when the bom column trims to "bom" in any case, so "BOM " counts as a
                // bill while null or any other value does not.
                boolean isBill = map.get("bom") == null ?
                    false : map.get("bom").toString().trim().equalsIgnoreCase("bom");
                node.setBom(isBill);
                node.setQuantity((BigDecimal) map.get("quantity"));
                node.setQuantityIssued((BigDecimal) map.get("issuedQuatity"));
                node.setQuantityOnhand((BigDecimal) map.get("quantityOnhand"));
                node.setBuyerCode((String) map.get("buyerCode"));
                node.setMakeBuy((String) map.get("makeBuy"));
                node.setName(node.getPartNumber());
                
                // a reference starting with "w" points to a sub work order given as "order.item"
                String refdoc = (String)map.get("refdoc");
                if (refdoc != null && !refdoc.trim().isEmpty() && refdoc.toLowerCase().startsWith("w")) {
                    refdoc = refdoc.trim();
                    node.setSubWorkOrder(refdoc);
                    // Splits on dots, so "W100.2" gives order "W100" and item "2" for the lookup
                    // below.
                    String[] refdocSplit = refdoc.split("[.]");
                    TrialElement subWoiElement = WhatifUtil.getWoiElement(refdocSplit[0], refdocSplit[1]);
                    // The lookup only sees open items, so for a closed or unknown sub order the
                    // due date, vendor, status and received quantity stay unset.
                    if (subWoiElement != null) {
                        node.setDueDate(subWoiElement.getDueDate());
                        node.setVendorID(subWoiElement.getVendorID());
                        node.setVendorName(subWoiElement.getVendorName());
                        node.setStatus(subWoiElement.getStatus());
                        node.setQuantityReceived(subWoiElement.getQuantityReceived());
                    }
                }

                elements.add(node);
            }
        }
        return elements;
    }

    public static Collection<TrialElement> findBomItemElements(String bomNumber, String bomType)
        throws ServerActionException {
        // Loads the bill's items with on-hand and part data in the client's language code.
        BillPK pk = new BillPK(bomNumber, bomType);
        String language = ClientContext.getLanguageCode();
        Collection<BillItemOnHandWithPartInfoResult> items =
                EngServerActionManager.getInstance().findBillItemOnHandWithPartInfoByBillPk(pk, language, false, "");
        ArrayList<TrialElement> elements = new ArrayList<TrialElement>();
        // A null or empty result leaves the returned list empty.
        if (items != null && !items.isEmpty()) {
            for (BillItemOnHandWithPartInfoResult item : items) {
                TrialElement node = new TrialElement();
                // Bill rows belong to no order, so both order fields get the placeholder "na";
                // like work order parts they are type 3.
                node.setOrderNumber("na");
                node.setOrderItemNumber("na");
                node.setType(3);
                node.setPartNumber(item.getPartPk().getPartNumber());
                node.setPartType(item.getPartPk().getPartType());
                node.setPartDescription(item.getDescription());
                node.setBom(item.getBill() == null ? false : item.getBill().trim().equalsIgnoreCase("bom"));
                // Missing quantity and on-hand become zero, and issued and received start at zero,
                // so callers can do arithmetic on these fields without null checks.
                node.setQuantity(item.getPartQuantity() == null ? BigDecimal.ZERO : item.getPartQuantity());
                node.setQuantityIssued(BigDecimal.ZERO);
                node.setQuantityReceived(BigDecimal.ZERO);
                node.setQuantityOnhand(item.getOnhand() == null ? BigDecimal.ZERO : item.getOnhand());
                node.setMakeBuy(item.getMakeBuy());
                node.setName(item.getPartPk().getPartNumber());
                elements.add(node);
            }
        }
        return elements;
    }
}
