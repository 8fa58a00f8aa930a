package bb.common;

import java.io.Serializable;

/**
 * One item of a print template at (x, y): a fixed text ("Label"), a property of the printed record ("Property", name is the property) or the record's number as barcode ("Barcode").
 */
public class LabelTemplateItemVO implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Position and size are ints that default to 0, so an item never set sits at the origin with
	 * zero size.
	 */
	private int x;
	private int y;
	private String itemType;
	private String name;
	private int width;
	private int height;

	public int getX() {
		return x;
	}

	public void setX(int x) {
		this.x = x;
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
	}

	public String getItemType() {
		return itemType;
	}

	public void setItemType(String itemType) {
		this.itemType = itemType;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}
}
