package app.core.engine.api.sheet;

/** How many objects of each kind the sheet selection holds. */
public class SheetObjectInfo {
	public int chartCount;
	public int imageCount;
	public int shapeCount;
	public int textBoxCount;
}
