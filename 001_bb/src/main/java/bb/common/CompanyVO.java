/*
 * Holds one company's settings as a serializable bean in which each property has a plain getter
 * and setter with no checks, so any value, even null or out of range, is stored as given. Numbers
 * use wrapper types (Integer, Byte, BigDecimal), so an unset number can be told apart from zero;
 * the boolean flags are primitives and cannot be. Reference values such as the logo bytes and the
 * last-inventory date are kept and handed back as the same objects, never copied.
 */
package bb.common;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * The settings of the company of the login: its identity (id, name, currency, language, time zone,
 * home page, logo) and the defaults of the ERP modules. Every property starts as null or false.
 */
public class CompanyVO implements Serializable {
	/**
	 * Fixed at 1, so adding fields keeps earlier serialized forms readable; changing this value
	 * makes them fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private String companyName;
	private String currency;
	private String systemLanguage;
	private String timeZone;
	/**
	 * A primitive flag with no unset state: a company whose setting was never loaded reads the
	 * same as one that turned it off. The same holds for every boolean field below.
	 */
	private boolean showTimeZone;
	private String home;
	/**
	 * The setter keeps the caller's array and the getter returns it, so writing into those bytes
	 * changes the stored logo as well.
	 */
	private byte[] logo;
	/**
	 * Nullable Integer: unboxing it to an int, for example in arithmetic, throws
	 * NullPointerException while it is unset.
	 */
	private Integer decimalLength;
	private boolean showNumberTailZero;
	/**
	 * Byte holds only -128 to 127; a narrowing cast such as (byte) 200 stores -56, so larger day
	 * counts must be range-checked before they are set.
	 */
	private Byte daysOverdue;
	private String upcaseDescription;
	private String pa;
	private String partUnit;
	/**
	 * A Byte like the maximum below, so a length of 128 or more cannot be stored; (byte) 130 gives
	 * -126.
	 */
	private Byte partNumberMinLength;
	private Byte partNumberMaxLength;
	private String partNumberGenerateType;
	private String makeBuyForNewPart;
	private boolean engineeringNewPartForNewPart;
	private boolean setupInventoryForNewPart;
	private String shippingWeightUnit;
	private String workTimePeriod;
	private String exchangeRate;
	private boolean includePoTax;
	private boolean useIncludeTaxCostforPO;
	private String customerRFQReceiverEmail;
	private String sg;
	private String billToId;
	private String shipToId;
	private String remitAddressId;
	private String addressIdDefaultQaStatus;
	private String defaultWOVendorID;
	private String toolUnit;
	private Integer wiSeqLength;
	private String upcaseWorkInstructionSeq;
	private String warehouseLocationSplitChar;
	/**
	 * Date is mutable and stored by reference, so changing the Date a caller passed in or got back
	 * also changes this setting.
	 */
	private Date lastInventory;
	private String paOffsetType;
	private String workOrderCostControlBy;
	/**
	 * Compare amounts with compareTo, since BigDecimal.equals also compares scale and treats 100
	 * and 100.00 as different.
	 */
	private BigDecimal workOrderCostStart;
	/**
	 * Nullable, and nothing here rejects negative values or values above 100.
	 */
	private BigDecimal workOrderOverPercent;
	private boolean useWorkOrderCostControl;
	private boolean needPassforIssuingWO;
	private boolean needPickerforIssuingWO;
	private boolean approveSubWO;
	private boolean makeGLWhenReceivingWO;
	private boolean receiveNeedIr;
	private boolean receivingPOZeroCost;
	private boolean refNAPO;
	private boolean recoil;
	private boolean useOperationScrap;
	private boolean valuationStorage;
	private boolean useBranchWarehouse;
	private boolean separateCostBetweenWarehouse;
	private boolean deleteZeroLocation;
	private boolean warningWhenTwoPartInOneLocation;
	private boolean enableTracking;
	private boolean allowEmptyGL;
	private boolean allowNegativeCreditOrDebit;
	private boolean oneGLForBatchPayment;
	private boolean unbilled;

	/** The company's id, an id of the address book. */
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	/** The company currency code, e.g. USD. */
	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	/** The language code of the system, e.g. en. */
	public String getSystemLanguage() {
		return systemLanguage;
	}

	public void setSystemLanguage(String systemLanguage) {
		this.systemLanguage = systemLanguage;
	}

	/** A time zone id, e.g. America/New_York. */
	public String getTimeZone() {
		// Kept as text: it is not parsed or checked here, so an unknown zone id is stored
		// unchanged.
		return timeZone;
	}

	public void setTimeZone(String timeZone) {
		this.timeZone = timeZone;
	}

	public boolean isShowTimeZone() {
		return showTimeZone;
	}

	public void setShowTimeZone(boolean showTimeZone) {
		this.showTimeZone = showTimeZone;
	}

	/** The company's home page URL. */
	public String getHome() {
		return home;
	}

	public void setHome(String home) {
		this.home = home;
	}

	/** The logo image (PNG, GIF or JPEG bytes), or null. */
	public byte[] getLogo() {
		return logo;
	}

	public void setLogo(byte[] logo) {
		this.logo = logo;
	}

	/** Decimal places of amounts. */
	public Integer getDecimalLength() {
		return decimalLength;
	}

	public void setDecimalLength(Integer decimalLength) {
		this.decimalLength = decimalLength;
	}

	public boolean isShowNumberTailZero() {
		return showNumberTailZero;
	}

	public void setShowNumberTailZero(boolean showNumberTailZero) {
		this.showNumberTailZero = showNumberTailZero;
	}

	public Byte getDaysOverdue() {
		// May return null; unboxing the result to a byte before the setting is loaded throws
		// NullPointerException.
		return daysOverdue;
	}

	public void setDaysOverdue(Byte daysOverdue) {
		this.daysOverdue = daysOverdue;
	}

	/** "Y" when part descriptions are upper-cased, otherwise "". */
	public String getUpcaseDescription() {
		return upcaseDescription;
	}

	public void setUpcaseDescription(String upcaseDescription) {
		// Accepts any string: nothing enforces the "Y" or empty form, so null or any other value
		// simply fails an equality test against "Y".
		this.upcaseDescription = upcaseDescription;
	}

	public String getPa() {
		return pa;
	}

	public void setPa(String pa) {
		this.pa = pa;
	}

	/** The default unit of new parts. */
	public String getPartUnit() {
		return partUnit;
	}

	public void setPartUnit(String partUnit) {
		this.partUnit = partUnit;
	}

	public Byte getPartNumberMinLength() {
		return partNumberMinLength;
	}

	public void setPartNumberMinLength(Byte partNumberMinLength) {
		this.partNumberMinLength = partNumberMinLength;
	}

	public Byte getPartNumberMaxLength() {
		return partNumberMaxLength;
	}

	public void setPartNumberMaxLength(Byte partNumberMaxLength) {
		// The two length limits are set independently and never compared, so a maximum below the
		// minimum is stored as given.
		this.partNumberMaxLength = partNumberMaxLength;
	}

	public String getPartNumberGenerateType() {
		return partNumberGenerateType;
	}

	public void setPartNumberGenerateType(String partNumberGenerateType) {
		this.partNumberGenerateType = partNumberGenerateType;
	}

	public String getMakeBuyForNewPart() {
		return makeBuyForNewPart;
	}

	public void setMakeBuyForNewPart(String makeBuyForNewPart) {
		this.makeBuyForNewPart = makeBuyForNewPart;
	}

	public boolean isEngineeringNewPartForNewPart() {
		return engineeringNewPartForNewPart;
	}

	public void setEngineeringNewPartForNewPart(boolean engineeringNewPartForNewPart) {
		this.engineeringNewPartForNewPart = engineeringNewPartForNewPart;
	}

	public boolean isSetupInventoryForNewPart() {
		return setupInventoryForNewPart;
	}

	public void setSetupInventoryForNewPart(boolean setupInventoryForNewPart) {
		this.setupInventoryForNewPart = setupInventoryForNewPart;
	}

	public String getShippingWeightUnit() {
		return shippingWeightUnit;
	}

	public void setShippingWeightUnit(String shippingWeightUnit) {
		this.shippingWeightUnit = shippingWeightUnit;
	}

	public String getWorkTimePeriod() {
		return workTimePeriod;
	}

	public void setWorkTimePeriod(String workTimePeriod) {
		this.workTimePeriod = workTimePeriod;
	}

	/** The exchange rate type. */
	public String getExchangeRate() {
		return exchangeRate;
	}

	public void setExchangeRate(String exchangeRate) {
		this.exchangeRate = exchangeRate;
	}

	public boolean isIncludePoTax() {
		return includePoTax;
	}

	public void setIncludePoTax(boolean includePoTax) {
		this.includePoTax = includePoTax;
	}

	public boolean isUseIncludeTaxCostforPO() {
		return useIncludeTaxCostforPO;
	}

	public void setUseIncludeTaxCostforPO(boolean useIncludeTaxCostforPO) {
		this.useIncludeTaxCostforPO = useIncludeTaxCostforPO;
	}

	public String getCustomerRFQReceiverEmail() {
		return customerRFQReceiverEmail;
	}

	public void setCustomerRFQReceiverEmail(String customerRFQReceiverEmail) {
		this.customerRFQReceiverEmail = customerRFQReceiverEmail;
	}

	public String getSg() {
		return sg;
	}

	public void setSg(String sg) {
		this.sg = sg;
	}

	public String getBillToId() {
		return billToId;
	}

	public void setBillToId(String billToId) {
		this.billToId = billToId;
	}

	public String getShipToId() {
		return shipToId;
	}

	public void setShipToId(String shipToId) {
		this.shipToId = shipToId;
	}

	public String getRemitAddressId() {
		return remitAddressId;
	}

	public void setRemitAddressId(String remitAddressId) {
		this.remitAddressId = remitAddressId;
	}

	public String getAddressIdDefaultQaStatus() {
		return addressIdDefaultQaStatus;
	}

	public void setAddressIdDefaultQaStatus(String addressIdDefaultQaStatus) {
		this.addressIdDefaultQaStatus = addressIdDefaultQaStatus;
	}

	public String getDefaultWOVendorID() {
		return defaultWOVendorID;
	}

	public void setDefaultWOVendorID(String defaultWOVendorID) {
		this.defaultWOVendorID = defaultWOVendorID;
	}

	public String getToolUnit() {
		return toolUnit;
	}

	public void setToolUnit(String toolUnit) {
		this.toolUnit = toolUnit;
	}

	/** Length of work instruction sequence numbers. */
	public Integer getWiSeqLength() {
		// Nullable like decimalLength; a zero or negative length is accepted here as well.
		return wiSeqLength;
	}

	public void setWiSeqLength(Integer wiSeqLength) {
		this.wiSeqLength = wiSeqLength;
	}

	/** "Y" when work instruction sequences are upper-cased. */
	public String getUpcaseWorkInstructionSeq() {
		return upcaseWorkInstructionSeq;
	}

	public void setUpcaseWorkInstructionSeq(String upcaseWorkInstructionSeq) {
		// Like setUpcaseDescription, this takes any string, including null, without checking it.
		this.upcaseWorkInstructionSeq = upcaseWorkInstructionSeq;
	}

	public String getWarehouseLocationSplitChar() {
		return warehouseLocationSplitChar;
	}

	/**
	 * Kept as a String, so nothing limits it to a single character; it may also be empty or null.
	 */
	public void setWarehouseLocationSplitChar(String warehouseLocationSplitChar) {
		this.warehouseLocationSplitChar = warehouseLocationSplitChar;
	}

	public Date getLastInventory() {
		return lastInventory;
	}

	public void setLastInventory(Date lastInventory) {
		// Stores the caller's Date itself, so a later change to that object moves this date too.
		this.lastInventory = lastInventory;
	}

	public String getPaOffsetType() {
		return paOffsetType;
	}

	public void setPaOffsetType(String paOffsetType) {
		this.paOffsetType = paOffsetType;
	}

	/** "AVG COST" or the standard cost. */
	public String getWorkOrderCostControlBy() {
		return workOrderCostControlBy;
	}

	public void setWorkOrderCostControlBy(String workOrderCostControlBy) {
		// Stored as free text; no check limits it to the values named on the getter.
		this.workOrderCostControlBy = workOrderCostControlBy;
	}

	public BigDecimal getWorkOrderCostStart() {
		return workOrderCostStart;
	}

	public void setWorkOrderCostStart(BigDecimal workOrderCostStart) {
		this.workOrderCostStart = workOrderCostStart;
	}

	/** A plain percentage: 15 means 15%. */
	public BigDecimal getWorkOrderOverPercent() {
		return workOrderOverPercent;
	}

	public void setWorkOrderOverPercent(BigDecimal workOrderOverPercent) {
		this.workOrderOverPercent = workOrderOverPercent;
	}

	public boolean isUseWorkOrderCostControl() {
		// This switch and the cost-control values are independent: turning it off leaves the start
		// amount and the percent as they were.
		return useWorkOrderCostControl;
	}

	public void setUseWorkOrderCostControl(boolean useWorkOrderCostControl) {
		this.useWorkOrderCostControl = useWorkOrderCostControl;
	}

	public boolean isNeedPassforIssuingWO() {
		return needPassforIssuingWO;
	}

	public void setNeedPassforIssuingWO(boolean needPassforIssuingWO) {
		this.needPassforIssuingWO = needPassforIssuingWO;
	}

	public boolean isNeedPickerforIssuingWO() {
		return needPickerforIssuingWO;
	}

	public void setNeedPickerforIssuingWO(boolean needPickerforIssuingWO) {
		this.needPickerforIssuingWO = needPickerforIssuingWO;
	}

	public boolean isApproveSubWO() {
		return approveSubWO;
	}

	public void setApproveSubWO(boolean approveSubWO) {
		this.approveSubWO = approveSubWO;
	}

	public boolean isMakeGLWhenReceivingWO() {
		return makeGLWhenReceivingWO;
	}

	public void setMakeGLWhenReceivingWO(boolean makeGLWhenReceivingWO) {
		this.makeGLWhenReceivingWO = makeGLWhenReceivingWO;
	}

	public boolean isReceiveNeedIr() {
		return receiveNeedIr;
	}

	public void setReceiveNeedIr(boolean receiveNeedIr) {
		this.receiveNeedIr = receiveNeedIr;
	}

	public boolean isReceivingPOZeroCost() {
		return receivingPOZeroCost;
	}

	public void setReceivingPOZeroCost(boolean receivingPOZeroCost) {
		this.receivingPOZeroCost = receivingPOZeroCost;
	}

	public boolean isRefNAPO() {
		return refNAPO;
	}

	public void setRefNAPO(boolean refNAPO) {
		this.refNAPO = refNAPO;
	}

	public boolean isRecoil() {
		return recoil;
	}

	public void setRecoil(boolean recoil) {
		this.recoil = recoil;
	}

	public boolean isUseOperationScrap() {
		return useOperationScrap;
	}

	public void setUseOperationScrap(boolean useOperationScrap) {
		this.useOperationScrap = useOperationScrap;
	}

	public boolean isValuationStorage() {
		return valuationStorage;
	}

	public void setValuationStorage(boolean valuationStorage) {
		this.valuationStorage = valuationStorage;
	}

	public boolean isUseBranchWarehouse() {
		return useBranchWarehouse;
	}

	public void setUseBranchWarehouse(boolean useBranchWarehouse) {
		this.useBranchWarehouse = useBranchWarehouse;
	}

	public boolean isSeparateCostBetweenWarehouse() {
		return separateCostBetweenWarehouse;
	}

	public void setSeparateCostBetweenWarehouse(boolean separateCostBetweenWarehouse) {
		this.separateCostBetweenWarehouse = separateCostBetweenWarehouse;
	}

	public boolean isDeleteZeroLocation() {
		return deleteZeroLocation;
	}

	public void setDeleteZeroLocation(boolean deleteZeroLocation) {
		this.deleteZeroLocation = deleteZeroLocation;
	}

	public boolean isWarningWhenTwoPartInOneLocation() {
		return warningWhenTwoPartInOneLocation;
	}

	public void setWarningWhenTwoPartInOneLocation(boolean warningWhenTwoPartInOneLocation) {
		this.warningWhenTwoPartInOneLocation = warningWhenTwoPartInOneLocation;
	}

	public boolean isEnableTracking() {
		return enableTracking;
	}

	public void setEnableTracking(boolean enableTracking) {
		this.enableTracking = enableTracking;
	}

	public boolean isAllowEmptyGL() {
		return allowEmptyGL;
	}

	public void setAllowEmptyGL(boolean allowEmptyGL) {
		this.allowEmptyGL = allowEmptyGL;
	}

	public boolean isAllowNegativeCreditOrDebit() {
		return allowNegativeCreditOrDebit;
	}

	public void setAllowNegativeCreditOrDebit(boolean allowNegativeCreditOrDebit) {
		this.allowNegativeCreditOrDebit = allowNegativeCreditOrDebit;
	}

	public boolean isOneGLForBatchPayment() {
		return oneGLForBatchPayment;
	}

	public void setOneGLForBatchPayment(boolean oneGLForBatchPayment) {
		this.oneGLForBatchPayment = oneGLForBatchPayment;
	}

	public boolean isUnbilled() {
		return unbilled;
	}

	public void setUnbilled(boolean unbilled) {
		// A plain assignment like every setter here; no other setting is adjusted when this flag
		// changes.
		this.unbilled = unbilled;
	}
}
