/*
 * Gives one shared entry point for inserting or replacing charts, images, tables, text boxes,
 * shape styles and typed characters. Callers take the single instance from getInstance and call
 * its abstract operations, which InsertControllerImpl carries out.
 */
package app.insert.control;

import android.content.Context;

import app.externalapi.DocTypeResolver;

import com.privenex.engine.api.property.ChartAPI;

public abstract class InsertController extends DocTypeResolver {

    /**
     * Volatile, so a thread that reads a non-null value also sees the fully built instance, which
     * the double-checked locking below depends on.
     */
    private static volatile InsertController instance;

    public static InsertController getInstance() {
        if (instance == null) {
            synchronized (InsertController.class) {
                // The second check inside the lock stops two threads that both passed the first
                // check from creating two instances.
                if (instance == null) {
                    instance = new InsertControllerImpl();
                }
            }
        }
        return instance;
    }

    InsertController(){}

    public abstract void createChart(int type, ChartAPI.ChartLayoutOptions layoutOptions);
    public abstract void insertImage(Context context, String path, boolean bDeleteFile);
    public abstract void insertShapeStyle(int themeIndex, int styleIndex);
    public abstract void applyChartSettings(ChartAPI.ChartOptionSet optionSet);
    public abstract void inputChar(int ch);
    public abstract void createTable(int direction, int option, int columnCount, int rowCount, boolean isimpose);
    public abstract void insertTable(String imgpath, boolean bImageInsert, int px);
    public abstract void insertTextBox(boolean bVertical);
    public abstract void replaceChart(int type, ChartAPI.ChartLayoutOptions layoutOptions);
    public abstract void replaceImage(Context context, String path, boolean bDeleteFile);
}
