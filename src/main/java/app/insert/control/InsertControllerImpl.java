package app.insert.control;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;

import androidx.exifinterface.media.ExifInterface;

import app.ui.AppLog;

import com.privenex.common.message.ToastManager;
import com.privenex.engine.api.property.ChartAPI;
import com.privenex.office.evengine.EV;
import com.privenex.polarisoffice6.StringIds;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.PLFile;
import com.privenex.sdk.SdkConfig;
import com.privenex.sdk.SdkSettingsHolder;

import java.io.IOException;

class InsertControllerImpl extends InsertController {
    @Override
    public void createChart(int type, ChartAPI.ChartLayoutOptions layoutOptions) {
        applyChart(-1, layoutOptions, false);
    }

    @Override
    public void insertImage(Context context, String path, boolean bDeleteFile) {
        insertImageFile(context, path, false, bDeleteFile);
    }

    @Override
    public void insertShapeStyle(int themeIndex, int styleIndex) {
        evInterface.IInsertShapeStyle(themeIndex, styleIndex);
    }

    @Override
    public void applyChartSettings(ChartAPI.ChartOptionSet optionSet) {
        optionSet.width = 2;
        if (optionSet.originX == 2) {
            if (optionSet.styleSet.startRow == optionSet.styleSet.endRow
                    && optionSet.styleSet.startCol != optionSet.styleSet.endCol) {
                optionSet.width = 0;
            }
        }

        EV.SHEET_CELL_INFO cellInfo = evInterface.IGetCellInfo();

        evInterface.IChartCreateModify(	optionSet.originX, optionSet.originY,
                cellInfo.tSelectedRange, optionSet.width, null,
                null, null, optionSet.height, optionSet.depth,
                optionSet.visible ? 1 : 0, '\u0001',
                -1, false, true);
    }

    @Override
    public void inputChar(int ch) {
        if (getDocTypeCode() == 2) {
            if (getDocTypeOverride() == 1) {
                evInterface.IInputChar(ch);
            } else if (getDocTypeOverride() == 6) {
                String strEditText = evInterface.ISheetGetTextBoxText();
                if (strEditText == null)
                    strEditText = "";
                strEditText = strEditText + (char)ch;
                evInterface.ISheetSetTextboxText(strEditText, strEditText.length());
            }
        } else {
            evInterface.ICharInsert(0, ch, 0, 0);
        }

    }

    @Override
    public void createTable(int direction, int option, int columnCount, int rowCount, boolean isimpose) {
        evInterface.ICreateTable(direction, option, columnCount, rowCount, isimpose);

    }

    @Override
    public void insertTable(String imgpath, boolean bImageInsert, int px) {
        evInterface.IInsertTable(imgpath, bImageInsert, px);
    }

    @Override
    public void insertTextBox(boolean bVertical) {
        if (getDocTypeCode() == 1) {
            evInterface.IInsertTextBox(bVertical, true);
        } else {
            evInterface.IInsertTextBox(bVertical, false);
        }
    }

    @Override
    public void replaceChart(int type, ChartAPI.ChartLayoutOptions layoutOptions) {
        applyChart(-1, layoutOptions, true);
    }

    @Override
    public void replaceImage(Context context, String path, boolean bDeleteFile) {
        insertImageFile(context, path, true, bDeleteFile);
    }

    private void applyChart(int index, ChartAPI.ChartLayoutOptions layoutOptions, boolean isReplace) {
        EV.CHART_DATA chartData = evInterface.EV().getNewChartData();
        chartData.Set(layoutOptions.layoutType,
                layoutOptions.fontName,
                layoutOptions.numberFormat,
                layoutOptions.note,
                layoutOptions.barWidth,
                layoutOptions.gapWidth,
                layoutOptions.overlap,
                layoutOptions.labelAngle,
                isReplace);

        evInterface.IChartCreateModify(	index,
                chartData,
                true,
                !isReplace);
    }

    private void insertImageFile(Context context, String path, boolean isReplace, boolean bDeleteFile) {
        AppLog.logError("InsertAPI", "[setImgPath] szImgFileName : " + path + ", isReplace : " + isReplace + ", bDeleteFile : " + bDeleteFile);

        if ( B2BConfig.isFlagCAllowed() && SdkSettingsHolder.getInstance().getConfig().legacyObject != null )
        {
            insertSharedBitmap( context, isReplace, bDeleteFile );
            return;
        }

        if (path == null || context == null) {
            // 파일 경로가 없으면 공유된 비트맵을 삽입
            if ( B2BConfig.isLegacyImageMode() ) {
                insertSharedBitmap( context, isReplace, bDeleteFile );
            }
            return;
        }

        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(path, opts);
        if(opts.outWidth < getMinSize() || opts.outHeight < getMinSize()) {
            return;
        }

        int orientation = getImageRotation(path);

        int image_width	= 1;
        int image_height= 1;

        if(orientation == 0 || orientation == 180)
        {
            image_width  = opts.outWidth;		// default size
            image_height = opts.outHeight;
        } else {
            image_width  = opts.outHeight;		// default size
            image_height = opts.outWidth;
        }

        Point orgImageSize = new Point();
        orgImageSize.set(toMm(image_width), toMm(image_height));

        Point resize = new Point(orgImageSize);

        boolean isSheet = false;
        if(getDocTypeCode() == 2){
            isSheet = true;
        }

        if ((opts.outWidth > getLargeLimit() || opts.outHeight > getLargeLimit()) && !isSheet) {
            if (resize.x >= resize.y) {
                resize = new Point(toMm(getLargeLimit()), toMm((opts.outHeight * getLargeLimit()) / opts.outWidth));
            } else {
                resize = new Point(toMm((opts.outWidth * getLargeLimit()) / opts.outHeight), fromMm(getLargeLimit()));
            }
        }

        else if ((opts.outWidth > getMediumLimit() || opts.outHeight > getMediumLimit()) && isSheet == true) {
            if (resize.x >= resize.y) {
                resize = new Point(toMm(getMediumLimit()), toMm((opts.outHeight * getMediumLimit()) / opts.outWidth));
            } else {
                resize = new Point(toMm((opts.outWidth * getMediumLimit()) / opts.outHeight), toMm(getMediumLimit()));
            }
        }


        String iSize = "640";
        Point optSize 	= new Point(fromMm(Integer.parseInt(iSize)), fromMm(Integer.parseInt(iSize)));
        Point source 	= new Point(fromMm(orgImageSize.x), fromMm(orgImageSize.y));
        Point dest 		= new Point(source);

        int inSampleSize = 1;

        BitmapFactory.Options options = new BitmapFactory.Options();

        options.inPurgeable = true;
        options.inDither = true;

        Bitmap tmpDecodeBitmap 	= null;
        Bitmap resizedBitmap 	= null;
        Bitmap drawBitmap		= null;

        if ((source.x <= getLargeLimit() && source.y <= getLargeLimit() && !isSheet) || (source.x <= getMediumLimit() && source.y <= getMediumLimit() && isSheet == true)) {
            // 원본크기 그대로 로딩.
            try {

                if ( B2BConfig.isLegacyImageMode() || B2BConfig.isFlagCAllowed() ) {
                    if ( SdkSettingsHolder.getInstance().getConfig().legacyObject != null )
                    {
                        tmpDecodeBitmap = (Bitmap) SdkSettingsHolder.getInstance().getConfig().legacyObject;
                    }
                    else
                    {
                        tmpDecodeBitmap = BitmapFactory.decodeFile(path, options);
                    }
                } else {
                    tmpDecodeBitmap = BitmapFactory.decodeFile(path, options);
                }
            }
            catch(OutOfMemoryError oomE)
            {
                ToastManager.instance.showRes(context, StringIds.cm_not_enough_memory);
            }
        } else {
            // 압축로딩하고, 원본을 Scaling함.
            options.inJustDecodeBounds = false;

            if(dest.x >= dest.y)
            {
                inSampleSize = calcSampleSize(dest.x);
                if (isSheet) {
                    dest.set(getMediumLimit(), dest.y * getMediumLimit() / dest.x);
                } else {
                    dest.set(getLargeLimit(), dest.y * getLargeLimit() / dest.x);
                }

            } else {

                inSampleSize = calcSampleSize(dest.y);
                if (isSheet) {
                    dest.set(dest.x * getMediumLimit() / dest.y, getMediumLimit());
                } else {
                    dest.set(dest.x * getLargeLimit() / dest.y, getLargeLimit());
                }
            }

            options.inSampleSize = inSampleSize;
            AppLog.logError("InsertAPI", "[setImgPath] inSampleSize : " + options.inSampleSize);

            try {

                if ( B2BConfig.isLegacyImageMode() || B2BConfig.isFlagCAllowed() ) {
                    if ( SdkSettingsHolder.getInstance().getConfig().legacyObject != null )
                    {
                        tmpDecodeBitmap = (Bitmap) SdkSettingsHolder.getInstance().getConfig().legacyObject;
                    }
                    else
                    {
                        tmpDecodeBitmap = BitmapFactory.decodeFile(path, options);
                    }
                } else {
                    tmpDecodeBitmap = BitmapFactory.decodeFile(path, options);
                }
            } catch (OutOfMemoryError oomE) {
                ToastManager.instance.showRes(context, StringIds.cm_not_enough_memory);
            }

            if(tmpDecodeBitmap != null) {
                //dest = Resize해야 하는 크기
                try {
                    resizedBitmap = Bitmap.createScaledBitmap(tmpDecodeBitmap, dest.x, dest.y, true);
                }
                catch(OutOfMemoryError oom){
                    ToastManager.instance.showRes(context, StringIds.cm_not_enough_memory);
                }
                if (resizedBitmap != null && tmpDecodeBitmap.hashCode() != resizedBitmap.hashCode()) {
                    try {
                        tmpDecodeBitmap.recycle();
                    } catch (Exception e) {
                        e.getStackTrace();
                    }
                }
                tmpDecodeBitmap = resizedBitmap;
            }
        }

        if(tmpDecodeBitmap == null) {
            ToastManager.instance.showRes(context, StringIds.cm_not_enough_memory);
            return;
        }

        // 로딩한 이미지 포멧이 GIF, WBMP, TIFF인 경우 RGB_565로 변환해줌.
        if(null != options.outMimeType && (options.outMimeType.equalsIgnoreCase("image/gif") || options.outMimeType.equalsIgnoreCase("image/vnd.wap.wbmp") ||
                options.outMimeType.equalsIgnoreCase("image/image/tiff") || options.outMimeType.equalsIgnoreCase("image/image/tiff-fx"))) {
            if(tmpDecodeBitmap.getConfig() != Bitmap.Config.RGB_565) {
                try {
                    Bitmap convertedBitmap = tmpDecodeBitmap.copy(Bitmap.Config.RGB_565, true);
                    tmpDecodeBitmap.recycle();
                    tmpDecodeBitmap = convertedBitmap;
                } catch (OutOfMemoryError oom) {
                    tmpDecodeBitmap.recycle();
                    tmpDecodeBitmap = null;
                }
            }
        }

        drawBitmap = rotateBitmap(tmpDecodeBitmap, orientation);
        if (orientation != 0 && drawBitmap == tmpDecodeBitmap) {
            ToastManager.instance.showRes(context, StringIds.cm_not_enough_memory);
            return;
        }

        if(isReplace == false) {
            // 삽입(New)
            int new_width = 1;
            int new_height = 1;

            if (isSheet && (source.x > getMediumLimit() || source.y > getMediumLimit())) {
                new_width = toMm(dest.x);
                new_height = toMm(dest.y);
            } else {
                new_width = toMm(source.x);
                new_height = toMm(source.y);
            }

            if (new_height > new_width) {
                image_width = (int) ((Math.min(558, new_height) * new_width) / (float) new_height);
                image_height = Math.min(558, new_height);

            } else {
                image_height = (int) ((Math.min(
                        558, new_width) * new_height) / (float) new_width);
                image_width = Math.min(558, new_width);
            }

            evInterface.IImageInsert(null,
                    drawBitmap, fromMm(image_width), fromMm(image_height),
                    false, false, 0, 0);
        } else {
            // 교체(Replace)
            if(isSheet == true)
                evInterface.IImageInsert(null,
                        drawBitmap, source.x, source.y,
                        true, false, 0, 0);
            else
                evInterface.IImageInsert(null,
                        drawBitmap, optSize.x, optSize.y,
                        true, false, 0, 0);
        }

        if (bDeleteFile) {
            PLFile plFile = new PLFile(path);
            if(plFile.exists())
                plFile.delete();
        }
        if(tmpDecodeBitmap != null && tmpDecodeBitmap.isRecycled() == false)
            tmpDecodeBitmap.recycle();
        if(drawBitmap != null && drawBitmap.isRecycled() == false)
            drawBitmap.recycle();
        if(resizedBitmap != null && resizedBitmap.isRecycled() == false)
            resizedBitmap.recycle();
        if ( B2BConfig.isLegacyImageMode() || B2BConfig.isFlagCAllowed() )
            SdkSettingsHolder.getInstance().getConfig().legacyObject = null;
    }

    public int toMm(int px) {
        // int:200ppi, 25.4mm/inch
        int mm = (int) ((px * 25.4) / 200.f);
        return Math.max(mm, 1);
    }

    public int getImageRotation(String fullPath) {
        int ret = 0;
        androidx.exifinterface.media.ExifInterface exif = null;
        try {
            exif = new androidx.exifinterface.media.ExifInterface(fullPath);
        } catch (IOException e) {
            AppLog.logStackTrace(e.getStackTrace());
        }

        if(null != exif) {
            int nOrientation = exif.getAttributeInt("Orientation", -1);
            switch (nOrientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    ret += 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    ret += 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    ret += 270;
                    break;
            }
        }
        return ret;
    }

    public Bitmap rotateBitmap(Bitmap bitmap, int angle) {
        Bitmap rotedBitmap = null;

        if(angle != 0 && bitmap != null) {
            Matrix matrix = new Matrix();
            matrix.setRotate((float) (angle), (float) bitmap.getWidth() / 2,
                    (float) bitmap.getHeight() / 2);
            try {
                rotedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
                        bitmap.getWidth(), bitmap.getHeight(), matrix, true);

                if (bitmap != rotedBitmap) {
                    bitmap.recycle();
                    bitmap = rotedBitmap;
                }
            } catch (OutOfMemoryError oom) {
            }
        }
        return bitmap;
    }

    public int fromMm(int mm) {
        // int:200ppi, 25.4mm/inch
        return (int) ((mm * 200) / 25.4);
    }

    private int calcSampleSize(int src_size) {
        // 먼저 스케일 다운의수 결정.
        int min_size	= getLargeLimit();
        if(getDocTypeCode() == 2) {
            min_size = getMediumLimit();
        }
        int inSampleSize = 1;
        while (src_size > min_size) {
            src_size /= 2;
            inSampleSize *= 2;
        }
        return inSampleSize;
    }

    private void insertSharedBitmap(Context context, boolean isReplace, boolean bDeleteFile )
    {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        Bitmap sharedBitmap = (Bitmap) SdkConfig.legacyObject;
        Bitmap tmpDecodeBitmap 	= null;
        Bitmap resizedBitmap 	= null;

        if ( sharedBitmap != null ) {
            opts.outWidth = sharedBitmap.getWidth();
            opts.outHeight = sharedBitmap.getHeight();
        }

        if(opts.outWidth < getMinSize() || opts.outHeight < getMinSize()) {
            return;
        }

        int image_width  = opts.outWidth;		// default size
        int image_height = opts.outHeight;

        Point orgImageSize = new Point();
        orgImageSize.set(toMm(image_width), toMm(image_height));

        Point resize = new Point(orgImageSize);

        boolean isSheet = false;
        if(getDocTypeCode() == 2){
            isSheet = true;
        }

        if ((opts.outWidth > getLargeLimit() || opts.outHeight > getLargeLimit()) && !isSheet) {
            if (resize.x >= resize.y) {
                resize = new Point(toMm(getLargeLimit()), toMm((opts.outHeight * getLargeLimit()) / opts.outWidth));
            } else {
                resize = new Point(toMm((opts.outWidth * getLargeLimit()) / opts.outHeight), fromMm(getLargeLimit()));
            }
        }

        else if ((opts.outWidth > getMediumLimit() || opts.outHeight > getMediumLimit()) && isSheet == true) {
            if (resize.x >= resize.y) {
                resize = new Point(toMm(getMediumLimit()), toMm((opts.outHeight * getMediumLimit()) / opts.outWidth));
            } else {
                resize = new Point(toMm((opts.outWidth * getMediumLimit()) / opts.outHeight), toMm(getMediumLimit()));
            }
        }


        String iSize = "640";
        Point optSize 	= new Point(fromMm(Integer.parseInt(iSize)), fromMm(Integer.parseInt(iSize)));
        Point source 	= new Point(fromMm(orgImageSize.x), fromMm(orgImageSize.y));
        Point dest 		= new Point(source);

        int inSampleSize = 1;

        BitmapFactory.Options options = new BitmapFactory.Options();

        options.inPurgeable = true;
        options.inDither = true;

        Bitmap drawBitmap		= null;

        if ((source.x <= getLargeLimit() && source.y <= getLargeLimit() && !isSheet) ||
                (source.x <= getMediumLimit() && source.y <= getMediumLimit() && isSheet == true)) {
            // 원본크기 그대로 로딩.
            try {

                if ( B2BConfig.isLegacyImageMode() || B2BConfig.isFlagCAllowed() ) {
                    if ( SdkSettingsHolder.getInstance().getConfig().legacyObject != null )
                    {
                        tmpDecodeBitmap = (Bitmap) SdkSettingsHolder.getInstance().getConfig().legacyObject;
                    }
                }
            }
            catch(OutOfMemoryError oomE)
            {
                ToastManager.instance.showRes(context, StringIds.cm_not_enough_memory);
            }
        } else {
            // 압축로딩하고, 원본을 Scaling함.
            options.inJustDecodeBounds = false;

            if(dest.x >= dest.y)
            {
                inSampleSize = calcSampleSize(dest.x);
                if (isSheet) {
                    dest.set(getMediumLimit(), dest.y * getMediumLimit() / dest.x);
                } else {
                    dest.set(getLargeLimit(), dest.y * getLargeLimit() / dest.x);
                }

            } else {

                inSampleSize = calcSampleSize( dest.y );
                if (isSheet) {
                    dest.set(dest.x * getMediumLimit() / dest.y, getMediumLimit());
                } else {
                    dest.set(dest.x * getLargeLimit() / dest.y, getLargeLimit());
                }
            }

            options.inSampleSize = inSampleSize;
            AppLog.logError("size", "[setImgPath] inSampleSize : " + options.inSampleSize);

            try {

                if ( B2BConfig.isLegacyImageMode() || B2BConfig.isFlagCAllowed() ) {
                    if ( SdkSettingsHolder.getInstance().getConfig().legacyObject != null )
                    {
                        tmpDecodeBitmap = (Bitmap) SdkSettingsHolder.getInstance().getConfig().legacyObject;
                    }
                }
            } catch (OutOfMemoryError oomE) {
                ToastManager.instance.showRes(context, StringIds.cm_not_enough_memory);
            }

            if(tmpDecodeBitmap != null) {
                //dest = Resize해야 하는 크기
                try {
                    resizedBitmap = Bitmap.createScaledBitmap(tmpDecodeBitmap, dest.x, dest.y, true);
                }
                catch(OutOfMemoryError oom){
                    ToastManager.instance.showRes(context, StringIds.cm_not_enough_memory);
                }
                if (resizedBitmap != null && tmpDecodeBitmap.hashCode() != resizedBitmap.hashCode()) {
                    try {
                        tmpDecodeBitmap.recycle();
                    } catch (Exception e) {
                        e.getStackTrace();
                    }
                }
                tmpDecodeBitmap = resizedBitmap;
            }
        }

        if(tmpDecodeBitmap == null) {
            ToastManager.instance.showRes(context, StringIds.cm_not_enough_memory);
            return;
        }

        // 로딩한 이미지 포멧이 GIF, WBMP, TIFF인 경우 RGB_565로 변환해줌.
        if(null != options.outMimeType && (options.outMimeType.equalsIgnoreCase("image/gif") || options.outMimeType.equalsIgnoreCase("image/vnd.wap.wbmp") ||
                options.outMimeType.equalsIgnoreCase("image/image/tiff") || options.outMimeType.equalsIgnoreCase("image/image/tiff-fx"))) {
            if(tmpDecodeBitmap.getConfig() != Bitmap.Config.RGB_565) {
                try {
                    Bitmap convertedBitmap = tmpDecodeBitmap.copy(Bitmap.Config.RGB_565, true);
                    tmpDecodeBitmap.recycle();
                    tmpDecodeBitmap = convertedBitmap;
                } catch (OutOfMemoryError oom) {
                    tmpDecodeBitmap.recycle();
                    tmpDecodeBitmap = null;
                }
            }
        }

        drawBitmap = rotateBitmap(tmpDecodeBitmap, 0);

        if(isReplace == false) {
            // 삽입(New)
            int new_width = 1;
            int new_height = 1;

            if (isSheet && (source.x > getMediumLimit() || source.y > getMediumLimit())) {
                new_width = toMm(dest.x);
                new_height = toMm(dest.y);
            } else {
                new_width = toMm(source.x);
                new_height = toMm(source.y);
            }

            if (new_height > new_width) {
                image_width = (int) ((Math.min(558, new_height) * new_width) / (float) new_height);
                image_height = Math.min(558, new_height);

            } else {
                image_height = (int) ((Math.min(
                        558, new_width) * new_height) / (float) new_width);
                image_width = Math.min(558, new_width);
            }

            evInterface.IImageInsert(null,
                    drawBitmap, fromMm(image_width), fromMm(image_height),
                    false, false, 0, 0);
        } else {
            // 교체(Replace)
            if(isSheet == true)
                evInterface.IImageInsert(null,
                        drawBitmap, source.x, source.y,
                        true, false, 0, 0);
            else
                evInterface.IImageInsert(null,
                        drawBitmap, optSize.x, optSize.y,
                        true, false, 0, 0);
        }

        tmpDecodeBitmap.recycle();
        drawBitmap.recycle();
        // 삽입이 끝난 공유 비트맵은 비움
        SdkSettingsHolder.getInstance().getConfig().legacyObject = null;
    }

    protected int getLargeLimit() {
        return 1024;
    }

    protected int getMediumLimit() {
        return 640;
    }

    protected int getMinSize() {
        return 1;
    }
}
