/*
 * Holds one accounts-payable line for a list, combining header values such as dates, vendor and
 * invoice with item values such as part, quantities and amounts; the class is serializable. The
 * ORDER_BY constants are ordering clauses written against two aliases: ap for the header and api
 * for the item. Instances are plain holders: each value goes in through a setter and comes back
 * from its getter, with nothing computed or checked.
 */
package bb.common;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

public class APItemListResult implements Serializable
{
    /**
     * Date orderings append vendorId and apNumber, so rows with the same date group by vendor,
     * then sort by number within a vendor.
     */
    public final static String ORDER_BY_DATERECEIVED = "ap.dateReceived, ap.vendorId, ap.apNumber";
    public final static String ORDER_BY_VENDORINVOICEDATE = "ap.vendorInvoiceDate, ap.vendorId, ap.apNumber";
    public final static String ORDER_BY_PAYDATE = "ap.payDate, ap.vendorId, ap.apNumber";
    public final static String ORDER_BY_APNUMBER = "ap.apNumber";
    /**
     * Refers to the item number through the item's pk property rather than as a direct item
     * column.
     */
    public final static String ORDER_BY_APITEMNUMBER = "api.pk.apItemNumber";
    public final static String ORDER_BY_PARTNUMBER = "api.partNumber, api.partType";
    /**
     * Same text as ORDER_BY_PARTNUMBER, so choosing either gives the same order: part number
     * first, then part type.
     */
    public final static String ORDER_BY_PARTTYPE = "api.partNumber, api.partType";
    public final static String ORDER_BY_VENDORID = "ap.vendorId";
    /**
     * The ourPoNumber field is ordered through the header column poNumber, whose name differs from
     * the field's.
     */
    public final static String ORDER_BY_OURPONUMBER = "ap.poNumber";
    public final static String ORDER_BY_DEBITACCOUNT = "ap.debitAccount";
    public final static String ORDER_BY_STATUS = "api.status";
    public final static String ORDER_BY_VENDORINVOICE = "ap.vendorInvoice";
    /**
     * Sorts on datePaid alone, without the vendor and number tie-breakers that ORDER_BY_PAYDATE
     * adds.
     */
    public final static String ORDER_BY_DATEPAID = "ap.datePaid";
    public final static String ORDER_BY_COMPANYUNITID = "ap.companyUnitId";
    public final static String ORDER_BY_PRODUCTCODE = "api.productCode";
    /**
     * Date fields start as null, while the text fields start as empty strings.
     */
    private Date dateReceived = null;
    private Date vendorInvoiceDate = null;
    private Date payDate = null;
    private String apNumber = "";
    private String apItemNumber = "";
    private String partNumber = "";
    private String partType = "";
    private String partFrom = "";
    private String description = "";
    /**
     * Amount fields have no initializer and stay null until their setters run.
     */
    private BigDecimal qtyOrdered;
    private BigDecimal qtyReceived;
    private BigDecimal cost;
    private BigDecimal taxRate;
    private BigDecimal discount;
    /**
     * Stored as given; nothing here derives it from quantity, cost, tax rate or discount.
     */
    private BigDecimal extPrice;
    private String vendorId = "";
    private String ourPoNumber = "";
    private String debitAccount = "";
    private String status = "";
    /**
     * Also stored as given rather than computed from the other amounts.
     */
    private BigDecimal due;
    private String vendorInvoice = "";
    private String terms = "";
    private String companyUnitId = "";
    private Date datePaid = null;
    private String productCode = "";
    private String receiverNumber = "";

    /**
     * Leaves every field at its declared default: empty strings, null dates and null amounts.
     */
    public APItemListResult()
    {
    }

    /**
     * 获取状态.
     *
     * @return 状态.
     */
    public String getStatus()
    {
        // Returns the empty string until setStatus runs; setters accept null, so null can be
        // returned after that.
        return status;
    }

    /**
     * 获取小计.
     * @return 小计.
     */
    public BigDecimal getExtPrice()
    {
        // Null until setExtPrice has run.
        return extPrice;
    }

    /**
     * 获取税率.
     *
     * @return 税率.
     */
    public BigDecimal getTaxRate()
    {
        return taxRate;
    }

    /**
     * 获取采购数量.
     *
     * @return 采购数量.
     */
    public BigDecimal getQtyOrdered()
    {
        return qtyOrdered;
    }

    /**
     * 获取描述.
     *
     * @return 描述.
     */
    public String getDescription()
    {
        return description;
    }

    /**
     * 获取供应商.
     *
     * @return 供应商.
     */
    public String getPartFrom()
    {
        return partFrom;
    }

    /**
     * 获取分类.
     *
     * @return 分类.
     */
    public String getPartType()
    {
        return partType;
    }

    /**
     * 获取产品代码.
     *
     * @return 产品代码.
     */
    public String getPartNumber()
    {
        return partNumber;
    }

    /**
     * 获取付款日期.
     *
     * @return 付款日期.
     */
    public Date getPayDate()
    {
        return payDate;
    }

    /**
     * 获取收货数量.
     *
     * @return 收货数量.
     */
    public BigDecimal getQtyReceived()
    {
        return qtyReceived;
    }

    /**
     * 获取应付单号.
     *
     * @return 应付单号.
     */
    public String getApNumber()
    {
        return apNumber;
    }

    /**
     * 获取借方科目.
     *
     * @return 借方科目.
     */
    public String getDebitAccount()
    {
        return debitAccount;
    }

    /**
     * 获取供应商ID.
     *
     * @return 供应商ID.
     */
    public String getVendorId()
    {
        return vendorId;
    }

    /**
     * 获取应付子项编号.
     *
     * @return 应付子项编号.
     */
    public String getApItemNumber()
    {
        return apItemNumber;
    }

    /**
     * 获取单价.
     *
     * @return 单价.
     */
    public BigDecimal getCost()
    {
        return cost;
    }

    /**
     * 获取关联采购单号.
     *
     * @return 关联采购单号.
     */
    public String getOurPoNumber()
    {
        return ourPoNumber;
    }

    /**
     * 获取收货日期.
     *
     * @return 收货日期.
     */
    public Date getDateReceived()
    {
        return dateReceived;
    }

    /**
     * 获取合计欠款.
     *
     * @return 合计欠款.
     */
    public BigDecimal getDue()
    {
        // Null until setDue has run; null here means that no amount was set.
        return due;
    }

    /**
     * 设置状态.
     *
     * @param status 状态.
     */
    public void setStatus(String status)
    {
        // No trimming or checking; the value is kept exactly as passed, null included.
        this.status = status;
    }

    /**
     * 设置小计.
     * @param extPrice 小计.
     */
    public void setExtPrice(BigDecimal extPrice)
    {
        this.extPrice = extPrice;
    }

    /**
     * 设置税率.
     *
     * @param taxRate 税率.
     */
    public void setTaxRate(BigDecimal taxRate)
    {
        this.taxRate = taxRate;
    }

    /**
     * 设置采购数量.
     *
     * @param qtyOrdered 采购数量.
     */
    public void setQtyOrdered(BigDecimal qtyOrdered)
    {
        this.qtyOrdered = qtyOrdered;
    }

    /**
     * 设置描述.
     *
     * @param description 描述.
     */
    public void setDescription(String description)
    {
        this.description = description;
    }

    /**
     * 设置供应商.
     *
     * @param partFrom 供应商.
     */
    public void setPartFrom(String partFrom)
    {
        this.partFrom = partFrom;
    }

    /**
     * 设置分类.
     *
     * @param partType 分类.
     */
    public void setPartType(String partType)
    {
        this.partType = partType;
    }

    /**
     * 设置产品代码.
     *
     * @param partNumber 产品代码.
     */
    public void setPartNumber(String partNumber)
    {
        this.partNumber = partNumber;
    }

    /**
     * 设置付款日.
     *
     * @param payDate 付款日.
     */
    public void setPayDate(Date payDate)
    {
        // payDate is a separate field from datePaid, with its own getter, setter and ordering
        // constant.
        this.payDate = payDate;
    }

    /**
     * 设置收货数量.
     *
     * @param qtyReceived 收货数量.
     */
    public void setQtyReceived(BigDecimal qtyReceived)
    {
        this.qtyReceived = qtyReceived;
    }

    /**
     * 设置应付单号.
     *
     * @param apNumber 应付单号.
     */
    public void setApNumber(String apNumber)
    {
        this.apNumber = apNumber;
    }

    /**
     * 设置借方科目.
     *
     * @param debitAccount 借方科目.
     */
    public void setDebitAccount(String debitAccount)
    {
        this.debitAccount = debitAccount;
    }

    /**
     * 设置供应商.
     *
     * @param vendorId 供应商.
     */
    public void setVendorId(String vendorId)
    {
        this.vendorId = vendorId;
    }

    /**
     * 设置应付子项编号.
     *
     * @param apItemNumber 应付子项编号.
     */
    public void setApItemNumber(String apItemNumber)
    {
        this.apItemNumber = apItemNumber;
    }

    /**
     * 设置单价.
     *
     * @param cost 单价.
     */
    public void setCost(BigDecimal cost)
    {
        this.cost = cost;
    }

    /**
     * 设置采购单号.
     *
     * @param ourPoNumber 采购单号.
     */
    public void setOurPoNumber(String ourPoNumber)
    {
        this.ourPoNumber = ourPoNumber;
    }

    /**
     * 设置收货日.
     *
     * @param dateReceived 收货日.
     */
    public void setDateReceived(Date dateReceived)
    {
        this.dateReceived = dateReceived;
    }

    /**
     * 设置合计欠款.
     *
     * @param due 合计欠款.
     */
    public void setDue(BigDecimal due)
    {
        this.due = due;
    }

    /**
     * 获取供应商发票号.
     *
     * @return 供应商发票号.
     */
    public String getVendorInvoice()
    {
        return vendorInvoice;
    }

    /**
     * 设置供应商发票号.
     *
     * @param vendorInvoice 供应商发票号.
     */
    public void setVendorInvoice(String vendorInvoice)
    {
        this.vendorInvoice = vendorInvoice;
    }

    /**
     * 获取账期.
     *
     * @return 账期.
     */
    public String getTerms()
    {
        return terms;
    }

    /**
     * 设置账期.
     *
     * @param terms 账期.
     */
    public void setTerms(String terms)
    {
        this.terms = terms;
    }

    /**
     * 获取供应商发票日期.
     *
     * @return 供应商发票日期.
     */
    public Date getVendorInvoiceDate()
    {
        return vendorInvoiceDate;
    }

    /**
     * 设置供应商发票日期.
     *
     * @param vendorInvoiceDate 供应商发票日期.
     */
    public void setVendorInvoiceDate(Date vendorInvoiceDate)
    {
        this.vendorInvoiceDate = vendorInvoiceDate;
    }

    /**
     * 获取支付日.
     *
     * @return 支付日.
     */
    public Date getDatePaid()
    {
        // Separate from payDate and ordered only by ORDER_BY_DATEPAID.
        return datePaid;
    }

    /**
     * 设置支付日.
     *
     * @param datePaid 支付日.
     */
    public void setDatePaid(Date datePaid)
    {
        this.datePaid = datePaid;
    }

    /**
     * 获取折扣.
     *
     * @return 折扣.
     */
    public BigDecimal getDiscount()
    {
        return discount;
    }

    /**
     * 设置折扣.
     *
     * @param discount 折扣.
     */
    public void setDiscount(BigDecimal discount)
    {
        this.discount = discount;
    }

    /**
     * Empty string by default; ordered by ORDER_BY_COMPANYUNITID on the header alias.
     */
    public String getCompanyUnitId()
    {
        return companyUnitId;
    }

    public void setCompanyUnitId(String companyUnitId)
    {
        this.companyUnitId = companyUnitId;
    }

    /**
     * Empty string by default; ordered by ORDER_BY_PRODUCTCODE, which uses the item alias.
     */
    public String getProductCode()
    {
        return productCode;
    }

    public void setProductCode(String productCode)
    {
        this.productCode = productCode;
    }

    /**
     * 获取收货单号.
     *
     * @return 收货单号.
     */
    public String getReceiverNumber()
    {
        // Empty string by default; no ordering constant names this field.
        return receiverNumber;
    }

    /**
     * 设置收货单号.
     *
     * @param receiverNumber 收货单号.
     */
    public void setReceiverNumber(String receiverNumber)
    {
        this.receiverNumber = receiverNumber;
    }

}
