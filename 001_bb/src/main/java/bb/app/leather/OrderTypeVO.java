/*
 * Plain bean describing one order type. It holds an id and name, the ids and names of its "from"
 * and "to" processes, and five yes/no flags that all default to false. It also holds the id and
 * name of a consumer order type. String and Integer fields start as null. OrderTypeComboBox shows
 * items as "id - name" and matches them by id.
 */
package bb.app.leather;

public class OrderTypeVO
{
    /**
     * Must be non-null for any object in an OrderTypeComboBox, because setSelectedOrderType calls
     * getId().equals(...).
     */
    private String id = null;

    private String name = null;

    /**
     * Integer rather than int, so null can mean "not set" as distinct from 0; the same holds for
     * toProcID.
     */
    private Integer fromProcID = null;

    private Integer toProcID = null;

    private String fromProcName = null;

    private String toProcName = null;

    private boolean autoApprove = false;

    private boolean autoTransfer = false;

    private boolean consumablePart = false;

    private boolean traceable = false;
    
    private boolean supplierNeeded = false;
    
    /**
     * Id of the consumer order type; the matching display name is kept separately in
     * consumerOrderTypeName.
     */
    private String consumerOrderTypeID = null;

    private String consumerOrderTypeName = null;

    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public Integer getFromProcID()
    {
        return fromProcID;
    }

    public void setFromProcID(Integer fromProcID)
    {
        this.fromProcID = fromProcID;
    }

    public Integer getToProcID()
    {
        return toProcID;
    }

    public void setToProcID(Integer toProcID)
    {
        this.toProcID = toProcID;
    }

    public String getFromProcName()
    {
        return fromProcName;
    }

    public void setFromProcName(String fromProcName)
    {
        this.fromProcName = fromProcName;
    }

    public String getToProcName()
    {
        return toProcName;
    }

    public void setToProcName(String toProcName)
    {
        this.toProcName = toProcName;
    }

    public boolean isAutoApprove()
    {
        return autoApprove;
    }

    public void setAutoApprove(boolean autoApprove)
    {
        this.autoApprove = autoApprove;
    }

    public boolean isAutoTransfer()
    {
        return autoTransfer;
    }

    public void setAutoTransfer(boolean autoTransfer)
    {
        this.autoTransfer = autoTransfer;
    }

    public boolean isConsumablePart()
    {
        return consumablePart;
    }

    public void setConsumablePart(boolean consumablePart)
    {
        this.consumablePart = consumablePart;
    }

    public String getConsumerOrderTypeID()
    {
        return consumerOrderTypeID;
    }

    public void setConsumerOrderTypeID(String consumerOrderTypeID)
    {
        this.consumerOrderTypeID = consumerOrderTypeID;
    }

    public String getConsumerOrderTypeName()
    {
        return consumerOrderTypeName;
    }

    public void setConsumerOrderTypeName(String consumerOrderTypeName)
    {
        this.consumerOrderTypeName = consumerOrderTypeName;
    }

    public boolean isTraceable()
    {
        return traceable;
    }

    public void setTraceable(boolean traceable)
    {
        this.traceable = traceable;
    }

	public boolean isSupplierNeeded() 
	{
		return supplierNeeded;
	}

	public void setSupplierNeeded(boolean supplierNeeded) 
	{
		this.supplierNeeded = supplierNeeded;
	}

}
