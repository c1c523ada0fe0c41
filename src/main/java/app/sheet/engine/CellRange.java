package app.sheet.engine;

/**
 * A block of sheet cells: its first and last row and column, under the names the callers use,
 * and its bounds on screen in pixels.
 */
public class CellRange {

    /** Implemented by the sheet APIs that hand out ranges. */
    public interface Listener { }
    public interface Option { }
    public interface RangeListener { }

    public int row1, col1, row2, col2;
    public int startRow, startCol, endRow, endCol;
    public int row, col, lastRow, lastColumn;
    public int left, top, right, bottom;

    /** Whether both ranges cover the same cells. */
    public boolean isSameRange(CellRange o) {
        return o != null && startRow == o.startRow && startCol == o.startCol && endRow == o.endRow && endCol == o.endCol;
    }
}
