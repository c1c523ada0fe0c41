/*
 * Stand-in for the native document engine (a renderer that is not rebuilt): it keeps what the code sets
 * and reads it back, posts the callbacks the code waits for, and saves by writing the document as opened (with the
 * text typed since the open written after it). It draws nothing.
 */
package com.privenex.office.evengine;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.io.*;
import java.util.*;
import java.util.function.*;
import android.graphics.Bitmap;
import android.graphics.Rect;
import java.util.Hashtable;
public class EvInterface {
    private static EvInterface sInterface;
    public static synchronized EvInterface getInterface() { if (sInterface == null) sInterface = new EvInterface(); return sInterface; }
    private final EV mEV = new EV();
    public EV EV() { return mEV; }
    public static EvInterface getInterface(android.content.Context context) { return getInterface(); }
    // ---- stand-in state: what the code sets is kept and read back ----
    private final Map<String, Object> mState = new HashMap<>();
    private final Map<String, Object[]> mListenerSets = new LinkedHashMap<>();
    private final Map<String, String> mOpenedFiles = new LinkedHashMap<>();
    private final Handler mMain = new Handler(Looper.getMainLooper());
    private String mOpenPath;
    private byte[] mOpened; // the document as opened: the container may replace the file while it is open (an encrypted save)
    private String mOpenText = "";
    private boolean mModified;

    private void put(String key, Object value) { mState.put(key, value); }

    @SuppressWarnings("unchecked")
    private <T> T get(String key, T def) {
        Object v = mState.get(key);
        if (v instanceof Object[] && !(def instanceof Object[])) v = ((Object[]) v).length > 0 ? ((Object[]) v)[((Object[]) v).length - 1] : null;
        return v != null && def != null && def.getClass().isInstance(v) ? (T) v : def;
    }

    @SuppressWarnings("unchecked")
    private <T> T struct(String key, Supplier<T> make) {
        Object v = mState.get("#" + key);
        if (v == null) { v = make.get(); mState.put("#" + key, v); }
        return (T) v;
    }

    private void listeners(String key, Object... ls) { mListenerSets.put(key, ls); }
    /** Stand-in query: the arguments of the last call the code made under the name (null when none). */
    public Object[] ILastCall(String name) { Object v = mState.get(name); return v == null ? null : v instanceof Object[] ? (Object[]) v : new Object[] {v}; }

    /** Posts a callback to every registered listener of the given type, on the main thread as the engine does. */
    private <L> void fire(Class<L> type, Consumer<L> call) {
        mMain.post(() -> {
            Set<Object> seen = new LinkedHashSet<>();
            for (Object[] set : mListenerSets.values())
                for (Object l : set) if (type.isInstance(l) && seen.add(l)) call.accept(type.cast(l));
        });
    }

    private static int docTypeOf(String path) {
        String p = path == null ? "" : path.toLowerCase(Locale.ROOT);
        String ext = p.substring(p.lastIndexOf('.') + 1);
        switch (ext) {
            // the engine's own codes, as the code folds them (DocTypeResolver): 3/15/27 word, 10/19 sheet, 11/20 slide, 12 pdf, 2 hwp, 7 text
            case "doc": case "dot": return 3;
            case "docx": case "dotx": return 15;
            case "rtf": case "odt": return 27;
            case "ppt": case "pps": case "pot": return 11;
            case "pptx": case "ppsx": case "potx": case "odp": return 20;
            case "xls": case "xlt": return 10;
            case "xlsx": case "xltx": case "csv": case "ods": return 19;
            case "pdf": return 12;
            case "hwp": case "hwpx": return 2;
            case "txt": return 7;
            case "jpg": case "jpeg": case "png": case "gif": case "bmp": case "tif": case "tiff": return 8;   // a picture, shown as one page
            default: return 0;
        }
    }

    /** An OOXML extension whose bytes are an OLE compound file is an encrypted (password) package. */
    private static boolean isEncryptedPackage(File f) {
        String n = f.getName().toLowerCase(Locale.ROOT);
        if (!(n.endsWith("x") || n.endsWith("xm"))) return false;
        byte[] head = new byte[4];
        try (FileInputStream in = new FileInputStream(f)) {
            return in.read(head) == 4 && (head[0] & 0xff) == 0xD0 && (head[1] & 0xff) == 0xCF && (head[2] & 0xff) == 0x11 && (head[3] & 0xff) == 0xE0;
        } catch (IOException e) { return false; }
    }

    private boolean mPasswordDoc, mChartPart;
    /** Stand-in query: whether the open document was opened with a password. */
    public boolean IIsPasswordDocument() { return mOpenPath != null && mPasswordDoc; }
    public void ISetDocumentPassword(String openPassword, String writePassword) { put("DocumentPassword", new Object[] {openPassword, writePassword}); }
    private void open(String path, String password) {
        File f = path == null ? null : new File(path);
        if (f == null || !f.isFile() || !f.canRead()) { fire(EvListener.EngineViewListener.class, l -> l.onLoadFail(-1)); return; }
        if (docTypeOf(path) == 0) { fire(EvListener.EngineViewListener.class, l -> l.onLoadFail(-50000)); return; }
        if (isEncryptedPackage(f) && (password == null || password.isEmpty())) { fire(EvListener.EngineViewListener.class, l -> l.onLoadFail(-5)); return; }
        mOpenPath = path;
        mModified = false;
        mAnnots.clear();
        mBookmarks.clear();
        mText.setLength(0); mark(0, 0); mUndo.clear(); mRedo.clear(); mWordBookmarks.clear();
        mPasswordDoc = password != null && !password.isEmpty();
        try { mOpened = java.nio.file.Files.readAllBytes(f.toPath()); } catch (IOException e) { mOpened = new byte[0]; }
        try (java.util.zip.ZipFile zip = new java.util.zip.ZipFile(f)) { mChartPart = zip.stream().anyMatch(e -> e.getName().contains("/charts/chart")); readSheet(zip); } catch (IOException e) { mChartPart = false; readSheet(null); }
        put("PenDataForSlideShow", 0);
        EV.CONFIG_INFO config = IGetConfig();
        config.nDocType = docTypeOf(path);
        if (path.toLowerCase(Locale.ROOT).endsWith(".pdf")) try {   // a PDF's text: the strings its pages show (Tj), from uncompressed content
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\(([^)]*)\\)\\s*Tj").matcher(new String(java.nio.file.Files.readAllBytes(f.toPath()), "ISO-8859-1"));
            while (m.find()) mText.append(m.group(1)).append('\n');
        } catch (IOException e) { }
        mOpenText = mText.toString();
        config.nTotalPages = path.toLowerCase(Locale.ROOT).endsWith(".pdf") ? pdfPages(f) : config.nDocType == 10 || config.nDocType == 19 ? mSheets.size() : 1;
        config.nCurPage = 1;
        if (config.nZoomRatio == 0) config.nZoomRatio = 10000;
        config.nMinZoom = 2500;
        config.nMaxZoom = 40000;
        fire(EvListener.EngineViewListener.class, l -> l.onLoadComplete(1));
        fire(EvListener.EngineViewListener.class, l -> l.onTotalLoadComplete());
        // the engine then asks for its first frame at the screen size the view gave it
        if (mScreenW > 0 && mScreenH > 0) fire(EvListener.EngineDrawListener.class, l -> l.getBitmap(mScreenW, mScreenH, Bitmap.Config.ARGB_8888, false));
    }

    // ---- a workbook's first sheet as its file holds it: cell texts, its autofilter's range, list validations, comments.
    // Cells lie CELL_W x CELL_H px from the view's top left, A1 first; the filter's header cells and a list's cells have
    // their button at the right end (a square a row high), which a tap opens; a tap on a cell with a comment shows it.
    private static final int CELL_W = 100, CELL_H = 30;
    private final Map<String, String> mCells = new HashMap<>();
    private final Map<String, String[]> mLists = new HashMap<>();
    private final Set<String> mComments = new HashSet<>();
    private final List<String> mSheets = new ArrayList<>();   // the workbook's sheet names (xl/workbook.xml), Sheet1 when it names none
    private String mFilter;
    private void readSheet(java.util.zip.ZipFile zip) {
        mCells.clear(); mLists.clear(); mComments.clear(); mFilter = null; mSheetCol = mSheetRow = 0;
        String sheet = part(zip, "xl/worksheets/sheet1.xml");
        mSheets.clear();
        for (java.util.regex.Matcher n = java.util.regex.Pattern.compile("<sheet [^>]*name=\"([^\"]*)\"").matcher(part(zip, "xl/workbook.xml")); n.find(); ) mSheets.add(n.group(1));
        if (mSheets.isEmpty()) mSheets.add("Sheet1");
        List<String> shared = new ArrayList<>();
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("<si>\\s*<t[^>]*>([^<]*)</t>").matcher(part(zip, "xl/sharedStrings.xml"));
        while (m.find()) shared.add(m.group(1));
        for (m = java.util.regex.Pattern.compile("<c r=\"([A-Z]+[0-9]+)\"([^>]*)>\\s*(?:<v>([^<]*)</v>|<is>\\s*<t>([^<]*)</t>)").matcher(sheet); m.find(); )
            mCells.put(m.group(1), m.group(4) != null ? m.group(4) : m.group(2).contains("t=\"s\"") ? shared.get(Integer.parseInt(m.group(3))) : m.group(3));
        if ((m = java.util.regex.Pattern.compile("<autoFilter ref=\"([A-Z]+[0-9]+:[A-Z]+[0-9]+)\"").matcher(sheet)).find()) mFilter = m.group(1);
        for (m = java.util.regex.Pattern.compile("<dataValidation ([^>]*)>\\s*<formula1>\"([^\"]*)\"</formula1>").matcher(sheet); m.find(); ) {
            java.util.regex.Matcher cells = java.util.regex.Pattern.compile("sqref=\"([^\"]*)\"").matcher(m.group(1));
            if (m.group(1).contains("type=\"list\"") && cells.find()) for (String ref : cells.group(1).split(" ")) {
                String last = ref.substring(ref.indexOf(':') + 1);
                for (int c = col(ref); c <= col(last); c++) for (int r = row(ref); r <= row(last); r++) mLists.put(cell(c, r), m.group(2).split(","));
            }
        }
        for (m = java.util.regex.Pattern.compile("<comment ref=\"([A-Z]+[0-9]+)\"").matcher(part(zip, "xl/comments1.xml")); m.find(); ) mComments.add(m.group(1));
    }
    private static String part(java.util.zip.ZipFile zip, String name) {
        java.util.zip.ZipEntry e = zip == null ? null : zip.getEntry(name);
        if (e == null) return "";
        try (InputStream in = zip.getInputStream(e)) { return new String(in.readAllBytes(), "UTF-8"); } catch (IOException x) { return ""; }
    }
    private static int col(String cell) { int c = 0; for (char ch : cell.replaceAll("[0-9:].*", "").toCharArray()) c = c * 26 + ch - 'A' + 1; return c - 1; }
    private static int row(String cell) { return Integer.parseInt(cell.replaceAll("^[A-Z]+|:.*", "")) - 1; }
    private static String cell(int col, int row) { String name = ""; for (int c = col + 1; c > 0; c = (c - 1) / 26) name = (char) ('A' + (c - 1) % 26) + name; return name + (row + 1); }
    private int mSheetCol, mSheetRow;   // the current cell: A1 at the open, the last cell tapped, moved on by an input
    /** A tap on the sheet: a filter's button opens its column's values (all checked), a list's button its entries (true
     *  for either); a tap on a commented cell shows its memo (view event 15). */
    private boolean sheetTap(int x, int y) {
        int col = x / CELL_W, row = y / CELL_H;
        mSheetCol = col; mSheetRow = row;
        boolean button = x % CELL_W >= CELL_W - CELL_H;
        String end = mFilter == null ? null : mFilter.substring(mFilter.indexOf(':') + 1);
        if (button && end != null && row == row(mFilter) && col >= col(mFilter) && col <= col(end)) {
            List<String> values = new ArrayList<>();
            for (int r = row + 1; r <= row(end); r++) { String v = mCells.get(cell(col, r)); if (v != null && !values.contains(v)) values.add(v); }
            boolean[] marked = new boolean[values.size()];
            Arrays.fill(marked, true);
            int[] rect = {(col + 1) * CELL_W - CELL_H, row * CELL_H, (col + 1) * CELL_W, (row + 1) * CELL_H};
            fire(EvListener.EngineSheetListener.class, l -> l.onSheetAutoFilterMenu(col, row, values.toArray(new String[0]), marked, null, 0, rect));
            return true;
        }
        String[] list = mLists.get(cell(col, row));
        if (button && list != null) { fire(EvListener.EngineSheetListener.class, l -> l.OnSheetDataValidationMenu(list, new int[list.length], list.length)); return true; }
        if (mComments.contains(cell(col, row))) fire(EvListener.EngineBaseListener.class, l -> l.onViewEvent(15, 0, 0, 0, 0, 0));
        return false;
    }

    /** A PDF's pages: its page objects (/Type /Page), at least one. */
    private static int pdfPages(File f) {
        try {
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("/Type\\s*/Page(?![A-Za-z])").matcher(new String(java.nio.file.Files.readAllBytes(f.toPath()), "ISO-8859-1"));
            int n = 0;
            while (m.find()) n++;
            return Math.max(1, n);
        } catch (IOException e) { return 1; }
    }

    public void IOpen(String path, int width, int height, int mode, int dpi, int portrait, String rootPath, String tempPath) { open(path, null); }
    public void IOpenEx(String path, String openPassword, String writePassword, int mode, String rootPath, boolean b1, boolean b2) { open(path, openPassword); }
    /** A new document: an empty file at the path (when none is there), opened as any other. */
    public void INewDocument(String path, int width, int height, int flag, int template, int screen, int portrait, String rootPath, String tempPath, boolean b1, int a1, int a2, int a3) {
        try { File f = new File(path); if (f.getParentFile() != null) f.getParentFile().mkdirs(); f.createNewFile(); } catch (IOException e) { }
        open(path, null);
    }

    /** Saves by writing the opened document as it was opened to the target, then the text typed since (when any);
     *  reports 1 on success and 0 on failure. */
    public void ISaveDocument(String path, int option) {
        boolean ok = false;
        if (mOpenPath != null && path != null) {
            File src = new File(mOpenPath), dst = new File(path);
            byte[] typed = mText.toString().equals(mOpenText) ? new byte[0] : mText.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8);
            try {
                if (typed.length > 0 || !src.getCanonicalPath().equals(dst.getCanonicalPath())) {
                    if (dst.getParentFile() != null) dst.getParentFile().mkdirs();
                    try (FileOutputStream out = new FileOutputStream(dst)) {
                        out.write(mOpened);
                        out.write(typed);
                    }
                }
                ok = true;
                mModified = false;
            } catch (IOException e) { ok = false; }
        }
        final int code = ok ? 1 : 0;
        fire(EvListener.EngineViewListener.class, l -> l.onSaveDoc(code, path));
    }

    /** Writes no rendering: the export target gets a copy of the opened file, reported as a save. */
    public void IExportPDF(String path, int count, int[] pages, int a3, int a4) { ISaveDocument(path, 3); }

    public EV.CONFIG_INFO IGetConfig() { return struct("Config", EV.CONFIG_INFO::new); }
    public int IGetDocType() { return mOpenPath == null ? 0 : IGetConfig().nDocType; }
    /** Stand-in query: the path of the open document (null when none). */
    public String IGetOpenPath() { return mOpenPath; }
    public boolean IDocumentModified_Editor() { return mModified; }
    public void ISetForceDocumentModified(boolean modified) { mModified = modified; }
    // ---- text: what is typed or pasted, the marked part, the engine's clip and the undo steps ----
    private final StringBuilder mText = new StringBuilder();
    private int mMarkStart, mMarkEnd;
    private String mClip;
    private final Deque<String> mUndo = new ArrayDeque<>(), mRedo = new ArrayDeque<>();
    private void edit(int start, int end, String with) {
        mUndo.push(mText.toString()); mRedo.clear();
        mText.replace(start, end, with); mMarkStart = mMarkEnd = start + with.length(); mModified = true;
        redrawn();
    }
    /** The frame is redrawn after an edit: the editor then reads the edit status (undo 2, redo 1). */
    private void redrawn() { fire(EvListener.EngineDrawListener.class, l -> l.onDrawBitmap(0, 0, 1, 0, null)); }
    private void mark(int start, int end) {
        mMarkStart = start; mMarkEnd = end;
        if (start == end) return;
        // marked text is reported as an object (type 3), its box from the top of the start's caret to the foot of the end's
        EV.EDITOR_OBJECT_POINTARRAY points = new EV.EDITOR_OBJECT_POINTARRAY();
        points.nObjectType = 3;
        points.ptObjRange.ptStart.set(start * CHAR_W, 0);
        points.ptObjRange.ptEnd.set(end * CHAR_W, LINE_H);
        fire(EvListener.EngineViewListener.class, l -> l.onObjectPoints(points));
    }
    // the text is laid on one line from the view's left, CHAR_W px a character, LINE_H px high (the caret's height)
    private static final int CHAR_W = 10, LINE_H = 20;
    private int mAnchor = -1;
    /** A touch going down on a handle of marked text (within a line's height of the mark's start or end point) drags
     *  that end of the mark to the character under it, the other end staying; returns whether a handle took the touch. */
    private boolean dragHandle(int action, int x, int y) {
        if (action == 0) mAnchor = mMarkStart == mMarkEnd ? -1 : near(x, y, mMarkEnd) ? mMarkStart : near(x, y, mMarkStart) ? mMarkEnd : -1;
        if (mAnchor < 0) return false;
        int at = Math.max(0, Math.min(mText.length(), Math.round(x / (float) CHAR_W)));
        if (action != 0) mark(Math.min(at, mAnchor), Math.max(at, mAnchor));
        if (action == 2) mAnchor = -1;
        return true;
    }
    private static boolean near(int x, int y, int offset) { return Math.abs(x - offset * CHAR_W) <= LINE_H && Math.abs(y - LINE_H) <= LINE_H; }
    /** 0 cut, 1 copy (both report onEditCopyCut: 0 cut, 1 copy), 2/3/4/6 insert the text or, without one, the clip. */
    public void IEditDocument(int a0, int a1, Object text, int a3) {
        put("EditDocument", new Object[] {a0, a1, text, a3});
        if (a0 == 0 || a0 == 1) {
            String marked = IGetMarkString();
            if (marked.isEmpty()) return;
            mClip = marked;
            if (a0 == 0) edit(mMarkStart, mMarkEnd, "");
            final int type = IGetDocType();
            fire(EvListener.EngineViewListener.class, l -> l.onEditCopyCut(type, 0, marked.length(), marked, null, a0));
        } else if (a0 == 2 || a0 == 3 || a0 == 4 || a0 == 6) {
            String s = text != null ? text.toString() : mClip;
            if (s != null) edit(mMarkStart, mMarkEnd, s);
        } else mModified = true;
    }
    /** 0 types the character a1 at the caret; 2 with 8 deletes before it, with 46 after it (or the marked part). */
    public void ICharInsert(int a0, int a1, int a2, int a3) {
        put("CharInsert", new Object[] {a0, a1, a2, a3});
        if (a0 == 0) edit(mMarkStart, mMarkEnd, String.valueOf((char) a1));
        else if (a0 == 2 && mMarkStart != mMarkEnd) edit(mMarkStart, mMarkEnd, "");
        else if (a0 == 2 && a1 == 8 && mMarkStart > 0) edit(mMarkStart - 1, mMarkStart, "");
        else if (a0 == 2 && a1 == 46 && mMarkEnd < mText.length()) edit(mMarkEnd, mMarkEnd + 1, "");
        else mModified = true;
    }

    /** Move codes: 0 first, 1 previous, 3 next, 5 last, 6 the given page. */
    public void IMovePage(int type, int page) {
        EV.CONFIG_INFO c = IGetConfig();
        int last = Math.max(1, c.nTotalPages);
        int next = type == 0 ? 1 : type == 1 ? c.nCurPage - 1 : type == 3 ? c.nCurPage + 1 : type == 5 ? last : type == 6 ? page : c.nCurPage;
        if (next >= 1 && next <= last) c.nCurPage = next;
        final int cur = c.nCurPage;
        fire(EvListener.EngineViewListener.class, l -> l.onPageMove(cur, 0, 0));
    }

    public void ISetZoom(int a0, int zoom, int a2, int a3, int a4, int a5, int a6, int a7, int a8, int a9, int a10) {
        EV.CONFIG_INFO c = IGetConfig();
        if (zoom > 0) c.nZoomRatio = Math.max(c.nMinZoom, Math.min(c.nMaxZoom == 0 ? zoom : c.nMaxZoom, zoom));
    }

    public void IClose() {
        mOpenPath = null;
        mState.remove("#Config");
        fire(EvListener.EngineViewListener.class, l -> l.onCloseDoc());
    }

    public void IFinalize() { mOpenPath = null; mState.clear(); fire(EvListener.EngineViewListener.class, l -> l.onTerminate()); mListenerSets.clear(); }

    public void AddOpendFileList(String path, String root) { if (path != null) mOpenedFiles.put(path, root); }
    public void AddOpendFileList(String path, int openMode) { AddOpendFileList(path, String.valueOf(openMode)); }
    /** True when the file is not open yet (it may be opened), false when it is already in the list. */
    public boolean CheckOpenedFileList(String path) { return path != null && !mOpenedFiles.containsKey(path); }
    public void DeleteOpenedFileList(String path) { mOpenedFiles.remove(path); }

    public void IBulletNumbering(int a0, int a1, int a2, int a3, int a4, int a5, int a6) { mModified = true; put("BulletNumbering", new Object[] {a0, a1, a2, a3, a4, a5, a6}); }
    public void ISetDocAuthor(String author) { IGetSummaryData().szAuthor = author; }
    public void ISetSummaryData(int a0, String title, String subject, String author) { mModified = true; put("SummaryData", new Object[] {a0, title, subject, author}); }
    public void ISlideNoteInput(int page, String note, int length) { mModified = true; mState.put("SlideNoteString_Editor#" + page, note); }
    public String IGetSlideNoteString_Editor(int page) { Object v = mState.get("SlideNoteString_Editor#" + page); return v == null ? "" : (String) v; }
    public int IGetScreenMode() { return get("ScreenMode", 0); }
    /** The editor's view mode: a slide document is in its normal view (6) unless the code set another known to the
     *  layout popup (5, the outline); what the slide editor sets for its slide screen (4) leaves it normal. */
    public int IGetViewMode() { int m = get("ViewMode", 0); return (IGetDocType() == 11 || IGetDocType() == 20) && m != 5 ? 6 : m; }

    /** The editor listeners: a set of their own, kept beside the engine listeners of ISetEngineListener. */
    public void ISetListener(Object a0, Object a1, Object a2) { listeners("editor", a0, a1, a2); }
    public void ISetEngineListener(Object a0, Object a1, Object a2) { listeners("main", a0, a1, a2); }
    public void ISetWordListener(Object a0, Object a1, Object a2) { listeners("main", a0, a1, a2); }
    public void ISetPdfWidgetListener(Object a0) { listeners("widget", a0); }
    public void ISetPdfAnnotListener(Object a0) { listeners("annot", a0); }
    public void ISetCellStyleThumbnailListener(Object a0) { listeners("cellstyle", a0); }
    public void IAnnotationShow(boolean a0) { put("IAnnotationShow", a0); }
    /** Mode 1 adds a bookmark of the given name at the caret (a name given again moves it). */
    public void IBookmarkEditor(int a0, String a1) { put("IBookmarkEditor", new Object[] {a0, a1}); if (a0 == 1) { mWordBookmarks.put(a1, mMarkStart); mModified = true; } }
    private final Map<String, Integer> mWordBookmarks = new LinkedHashMap<>();
    public EV.BOOKMARK_INFO IBookmarkInfo() { return struct("IBookmarkInfo", EV.BOOKMARK_INFO::new); }
    public int IBrGetFlag(int a0) { return a0 == 259 ? mCFRules.size() : get("IBrGetFlag", 0); }
    public void ICancel() { put("ICancel", Boolean.TRUE); }
    public void ICaretMark(int a0, int a1) { put("ICaretMark", new Object[] {a0, a1}); }
    public void ICaretMove(int a0, int a1) {
        put("ICaretMove", new Object[] {a0, a1});
        if (IGetDocType() != 10 && IGetDocType() != 19) return;
        // on a sheet the current cell moves on (2 down, 4 up, 3 right, 5 left) and the cell field is given its text
        mSheetRow = Math.max(0, mSheetRow + (a0 == 2 ? 1 : a0 == 4 ? -1 : 0)); mSheetCol = Math.max(0, mSheetCol + (a0 == 3 ? 1 : a0 == 5 ? -1 : 0));
        String at = cell(mSheetCol, mSheetRow);
        fire(EvListener.EngineSheetListener.class, l -> l.onSetFormulaFieldText(mCells.get(at)));
    }
    public void ICellEdit(int a0, int a1) { put("ICellEdit", new Object[] {a0, a1}); }
    public void ICellEqualWidthHeight(int a0) { put("ICellEqualWidthHeight", a0); }
    public void ICellInsertDelete(int a0, int a1) { put("ICellInsertDelete", new Object[] {a0, a1}); }
    public void ICellMergeSeparate(int a0, int a1, int a2) { put("ICellMergeSeparate", new Object[] {a0, a1, a2}); }
    public void ICellStyle(int a0) { put("ICellStyle", a0); }
    private int mScreenW, mScreenH;
    public void IChangeScreen(int a0, int a1, int a2) { put("IChangeScreen", new Object[] {a0, a1, a2}); mScreenW = a1; mScreenH = a2; }
    public void IChangeScreen(int a0, int a1, int a2, int a3) { put("IChangeScreen", new Object[] {a0, a1, a2, a3}); mScreenW = a1; mScreenH = a2; }
    public void IChangeViewMode(int a0, int a1, int a2, int a3, int a4, int a5) { put("IChangeViewMode", new Object[] {a0, a1, a2, a3, a4, a5}); }
    /** The cell input: on a sheet the current cell takes the cell field's text, which the editor gives when asked. */
    public void ICharInput() {
        put("ICharInput", Boolean.TRUE);
        String at = cell(mSheetCol, mSheetRow);
        fire(EvListener.EngineSheetListener.class, l -> { String t = l.onGetFormulaFieldText(); if (t != null) { mCells.put(at, t); mModified = true; } });
    }
    public void IChartAxesModify(int a0, char[] a1, int[] a2, int[] a3, char[] a4, double[] a5, int[] a6, char a7) { put("IChartAxesModify", new Object[] {a0, a1, a2, a3, a4, a5, a6, a7}); }
    public void IChartBWPSetValueEx(EV.CHART_BWP_SET_VALUE a0) { put("IChartBWPSetValueEx", a0); }
    public void IChartCreateModify(int a0, EV.CHART_DATA a1, boolean a2, boolean a3) { mModified = true; mState.put("#ChartInfo", a1); }
    public void IChartCreateModify(int a0, int a1, EV.RANGE a2, int a3, String a4, String a5, String a6, int a7, int a8, int a9, char a10, int a11, boolean a12, boolean a13) { put("IChartCreateModify", new Object[] {a0, a1, a2, a3, a4, a5, a6, a7, a8, a9, a10, a11, a12, a13}); }
    public void IChartDataLabelModify(int a0, int a1, int a2, int a3, int a4, int a5, int a6) { put("IChartDataLabelModify", new Object[] {a0, a1, a2, a3, a4, a5, a6}); }
    public void IChartDataRangeEnd() { put("IChartDataRangeEnd", Boolean.TRUE); }
    public void IChartDataRangeModify(boolean a0) { put("IChartDataRangeModify", a0); }
    public void IChartFontModify(String a0, float a1) { put("IChartFontModify", new Object[] {a0, a1}); }
    public Object IChartGetDataRegion() { put("IChartGetDataRegion", Boolean.TRUE); return mState.get("ChartDataRegion"); }
    public void IChartPlotVisModify(boolean a0) { put("IChartPlotVisModify", a0); }
    public boolean IChartReadEmbededSheet() { return get("IChartReadEmbededSheet", mChartPart); }   // a file's chart reads its sheet
    public void IChartRowColChange() { put("IChartRowColChange", Boolean.TRUE); }
    public void IChartStyleModify(int a0) { put("IChartStyleModify", a0); }
    public void IChartThumbnail(int a0, int a1, int a2) { put("IChartThumbnail", new Object[] {a0, a1, a2}); }
    public void IChartTitleModify(EV.CHART_TITLE a0) { put("IChartTitleModify", a0); }
    public int ICheckSelectionBeforeDataValidation() { return get("ICheckSelectionBeforeDataValidation", 0); }
    public void IClearAllFormat() { put("IClearAllFormat", Boolean.TRUE); }
    public void IClearFrameSet() { put("IClearFrameSet", Boolean.TRUE); }
    public void ICloseMFile(long a0) { put("ICloseMFile", a0); }
    // PDF annotations and bookmarks are kept as lists; bookmarks are all top level (parent 0).
    private final List<EV.PDF_ANNOT_ITEM> mAnnots = new ArrayList<>();
    private final List<EV.PDF_BOOKMARK_LIST_ITEM> mBookmarks = new ArrayList<>();
    private long mNextHandle = 1;
    public void ICreatePDFStickyNote(int a0, int a1) {
        EV.PDF_ANNOT_ITEM a = new EV.PDF_ANNOT_ITEM();
        a.pAnnot = mNextHandle++; a.style = a.nType = 26; a.nPageNum = Math.max(1, IGetConfig().nCurPage); a.pText = "";
        a.left = a.right = a0; a.top = a.bottom = a1; a.time = System.currentTimeMillis() / 1000;
        mAnnots.add(a); mModified = true;
    }
    public void IGetPDFAnnotationListItem(int index, EV.PDF_ANNOT_ITEM out) {
        EV.PDF_ANNOT_ITEM a = mAnnots.get(index);
        out.pAnnot = a.pAnnot; out.style = a.style; out.nType = a.nType; out.nSubType = a.nSubType; out.nPageNum = a.nPageNum; out.nIndex = index;
        out.pText = a.pText; out.time = a.time; out.left = a.left; out.top = a.top; out.right = a.right; out.bottom = a.bottom;
    }
    public void IGotoPDFBookmark(long a0) { put("GotoPDFBookmark", a0); }
    public boolean IIsExtractPDFEmbeddedFiles(String path) { return false; }
    public String IGetPDFWidgetChoiceOption(long annot, int index) { return get("PDFWidgetChoiceOption#" + annot + "#" + index, ""); }
    public void ICreateTable(int a0, int a1, int a2, int a3, boolean a4) { put("ICreateTable", new Object[] {a0, a1, a2, a3, a4}); put("#TableCell", 1); mModified = true; }
    public void IDefineSheetColorSet(int a0, int a1, int a2, int a3, int a4) { put("IDefineSheetColorSet", new Object[] {a0, a1, a2, a3, a4}); }
    public void IDeletePenDataForSlideShow() { put("IDeletePenDataForSlideShow", Boolean.TRUE); put("PenDataForSlideShow", 0); }
    public void IDeleteTableRowCol(Object a0, int a1) { put("IDeleteTableRowCol", new Object[] {a0, a1}); }
    public void IEditPageRedrawBitmap() { put("IEditPageRedrawBitmap", Boolean.TRUE); }
    public boolean IExistPenDataForViewTogether() { return get("IExistPenDataForViewTogether", false); }
    public String IFrameToImageFile(String a0, String a1) { return get("IFrameToImageFile", ""); }
    public EV.ANIMATION_INFO[] IGetAnimationList(int a0) { return get("AnimationList", new EV.ANIMATION_INFO[0]); }
    public int IGetAnimationSeqCount() { return get("AnimationSeqCount", 0); }
    /** Stand-in: the current slide's animations as one sequence, set by the slide API's store. */
    public void ISetAnimationList(EV.ANIMATION_INFO[] list) { put("AnimationList", list); put("AnimationSeqCount", list.length == 0 ? 0 : 1); }
    public EV.BWP_GRAP_ATTR_INFO IGetBWPGrapAttrInfo_Editor() { return struct("BWPGrapAttrInfo_Editor", EV.BWP_GRAP_ATTR_INFO::new); }
    /** Status bits: 2 undo and 1 redo possible, 0x400000 copy and 0x800000 cut of a marked part, 0x1000000 a clip held. */
    public EV.BWP_OP_INFO IGetBWPOpInfo_Editor() {
        EV.BWP_OP_INFO info = struct("BWPOpInfo_Editor", EV.BWP_OP_INFO::new);
        info.nStatusOP = (info.nStatusOP & ~0x1C00003) | (mUndo.isEmpty() ? 0 : 2) | (mRedo.isEmpty() ? 0 : 1)
                | (mMarkStart != mMarkEnd ? 0xC00000 : 0) | (mClip != null ? 0x1000000 : 0);
        return info;
    }
    public int IGetBWPProtectStatusInfo() { return get("BWPProtectStatusInfo", 0); }
    public int IGetBookmarkCount_Editor() { return mWordBookmarks.size(); }
    public EV.GUI_BORDER_EVENT IGetBorderProperty() { return struct("BorderProperty", EV.GUI_BORDER_EVENT::new); }
    public EV.BULLET_TYPE IGetBulletType_Editor() { return struct("BulletType_Editor", EV.BULLET_TYPE::new); }
    public String IGetCaretAfterString(int a0) { return get("CaretAfterString", ""); }
    public String IGetCaretBeforeString(int a0) { return get("CaretBeforeString", ""); }
    /** A word processor document (3/15/27 Word, 2 HWP) has a text caret: 1 at a point, 2 over a marked part. */
    public EV.CARET_INFO IGetCaretInfo_Editor() {
        EV.CARET_INFO caret = struct("CaretInfo_Editor", EV.CARET_INFO::new);
        int type = IGetDocType();
        if (type == 2 || type == 3 || type == 15 || type == 27) { caret.bCaret = mMarkStart == mMarkEnd ? 1 : 2; caret.nX = mMarkStart * CHAR_W; caret.nHeight = 20; }
        return caret;
    }
    public EV.SHEET_CELL_INFO IGetCellInfo() { return struct("CellInfo", EV.SHEET_CELL_INFO::new); }
    public void IGetCellStyleInfo(EV.SHEET_CELL_STYLE a0) { put("CellStyleInfo", a0); }
    public int IGetCellType() { return get("CellType", 0); }
    public EV.WORD_CHANGES_DATA IGetChangesContentInfo(int a0) { return struct("ChangesContentInfo", EV.WORD_CHANGES_DATA::new); }
    public EV.CHART_AXES IGetChartAxesInfo() { return struct("ChartAxesInfo", EV.CHART_AXES::new); }
    public EV.CHART_DATALABEL IGetChartDataLabelInfo() { return struct("ChartDataLabelInfo", EV.CHART_DATALABEL::new); }
    public EV.CHART_FONT IGetChartFontData() { return struct("ChartFontData", EV.CHART_FONT::new); }
    public EV.CHART_DATA IGetChartInfo(boolean a0) { return struct("ChartInfo", EV.CHART_DATA::new); }
    public EV.CHART_RAW_DATA IGetChartRawData(int a0, int a1) { return struct("ChartRawData", EV.CHART_RAW_DATA::new); }
    public EV.CHART_RAW_DATA_SIZE IGetChartRawDataSize() { return struct("ChartRawDataSize", EV.CHART_RAW_DATA_SIZE::new); }
    public int IGetChartStyleInfo() { return get("ChartStyleInfo", 0); }
    public EV.CHART_STYLE_LIST_INFO IGetChartStyleListInfo() { return struct("ChartStyleListInfo", EV.CHART_STYLE_LIST_INFO::new); }
    public EV.CHART_TITLE IGetChartTitleInfo() { return struct("ChartTitleInfo", EV.CHART_TITLE::new); }
    public int IGetCompatibilityModeVersion() { return get("CompatibilityModeVersion", 0); }
    public boolean IGetCroppingMode() { return get("CroppingMode", false); }
    public int IGetCurrentSheetIndex() { return Math.max(0, IGetConfig().nCurPage - 1); }   // the sheet shown, as its page
    public void IGetCurrentTableMaxRowColInfo_Editor(int[] a0) { put("CurrentTableMaxRowColInfo_Editor", a0); }
    public long IGetEditStauts_Editor() { return get("EditStauts_Editor", 0L) | (mUndo.isEmpty() ? 0 : 2) | (mRedo.isEmpty() ? 0 : 1); }
    public EV.SHEET_FORMAT_INFO IGetFormatInfo() { return struct("FormatInfo", EV.SHEET_FORMAT_INFO::new); }
    public void IGetFrameAnimationInfo(int a0, EV.ANIMATION_OBJECT a1) { put("FrameAnimationInfo", new Object[] {a0, a1}); }
    public EV.FRAME_DETECTION_AREA IGetFrameDetectionArea() { return struct("FrameDetectionArea", EV.FRAME_DETECTION_AREA::new); }
    public EV.DRAW_GRADIENTCOLOR_INFO IGetGradientDrawColorInfo(EV.DRAW_GRADIENTCOLOR_INFO a0) { return struct("GradientDrawColorInfo", EV.DRAW_GRADIENTCOLOR_INFO::new); }
    public EV.HEADER_FOOTER_OPTION IGetHeaderFooterOption(int a0) { return struct("HeaderFooterOption", EV.HEADER_FOOTER_OPTION::new); }
    public EV.HYPER_LINK_EDITOR IGetHyperLinkInfo(boolean a0, int a1, int a2) { return struct("HyperLinkInfo", EV.HYPER_LINK_EDITOR::new); }
    /** Sets (type >= 0) or removes (type -1) the link at the selection; IGetHyperLinkInfo reads it back. */
    public void IHyperLinkEditor(int type, String text, String target, int page) {
        mModified = true;
        EV.HYPER_LINK_EDITOR h = IGetHyperLinkInfo(false, 0, 0);
        h.bUse = type >= 0; h.nLinkType = type; h.szHyperLink = type >= 0 ? target : null; h.nPageNum = page;
    }
    public int IGetIndentAvailable() { return get("IndentAvailable", 0); }
    public boolean IGetIsSlideHide(int a0) { return get("SlideHide" + a0, false); }
    public int IGetLengthMFile(long a0) { return get("LengthMFile", 0); }
    public String IGetMarkString() { return mText.substring(mMarkStart, mMarkEnd); }
    public EV.MEDIA_INFO IGetMediaInfo() { return struct("MediaInfo", EV.MEDIA_INFO::new); }
    public void IGetOutlineGroupInfo(EV.SHEET_OUTLINE_GRP_RENDERING_FULL_LINE a0, EV.SHEET_OUTLINE_GRP_RENDERING_FULL_LINE a1, EV.SHEET_OUTLINE_GRP_RENDERING_DOT a2, EV.SHEET_OUTLINE_GRP_RENDERING_DOT a3) { put("OutlineGroupInfo", new Object[] {a0, a1, a2, a3}); }
    public int IGetPDFAnnotationCount() { int n = mAnnots.size(); fire(EvListener.PdfAnnotListener.class, l -> l.OnPDFAnnotationCount(n)); return n; }
    public boolean IGetPDFAnnotationShow() { return get("PDFAnnotationShow", false); }
    public String IGetPDFAuthor() { return get("PDFAuthor", ""); }
    public int IGetPDFBookmarkCount(long a0) { return a0 == 0 ? mBookmarks.size() : 0; }
    public int IGetPDFBookmarkList(long a0, int a1, EV.PDF_BOOKMARK_LIST_ITEM[] a2) {
        int n = a0 == 0 ? Math.min(a2.length, mBookmarks.size()) : 0;
        for (int i = 0; i < n; i++) { EV.PDF_BOOKMARK_LIST_ITEM b = mBookmarks.get(i); a2[i].item = b.item; a2[i].szTitle = b.szTitle; a2[i].nTitleLen = b.nTitleLen; a2[i].nType = b.nType; a2[i].szURL = b.szURL; }
        return n;
    }
    public String IGetPDFTitle() { return get("PDFTitle", ""); }
    /** An open presentation has one master with the eleven layouts of the new-slide templates. */
    public int IGetPPTLayoutCount(int a0) { return get("PPTLayoutCount", isSlides() && a0 < IGetPPTMasterCount() ? 11 : 0); }
    public void IGetPPTLayoutPageInfo(int a0, int a1, int a2, int a3) { put("PPTLayoutPageInfo", new Object[] {a0, a1, a2, a3}); }
    private boolean isSlides() { return IGetDocType() == 11 || IGetDocType() == 20; }
    public int IGetPPTMasterCount() { return get("PPTMasterCount", isSlides() ? 1 : 0); }
    public int IGetPPTMasterPageElement() { return get("PPTMasterPageElement", 0); }
    public int IGetPPTMasterPageInfo(int a0, int a1, int a2) { return get("PPTMasterPageInfo", 0); }
    public EV.PPT_PAPER_INFO IGetPPTPaperInfo() { return struct("PPTPaperInfo", EV.PPT_PAPER_INFO::new); }
    public void IGetPPTScrollInfo_Editor(EV.PPT_SCROLLINFO_EDITOR a0) { put("PPTScrollInfo_Editor", a0); }
    /** A page thumbnail is asked for: the engine reports it drawn (the stand-in writes no image). */
    public void IGetPageThumbnail(int a0, int a1, int a2, int a3, String a4) {
        put("PageThumbnail", new Object[] {a0, a1, a2, a3, a4});
        fire(EvListener.EngineViewExtListener.class, l -> l.onDrawGetPageThumbnail(a0));
    }
    public EV.PARAATT_INFO IGetParaAttInfo_Editor() { return struct("ParaAttInfo_Editor", EV.PARAATT_INFO::new); }
    public int IGetPenType() { return get("PenType", 0); }
    public EV.PROPERTIES IGetProperties() { return struct("Properties", EV.PROPERTIES::new); }
    public boolean IGetReviewerInfo(int a0, EV.WORD_REVIEWER_INFO a1) { return get("ReviewerInfo", false); }
    public EV.SCROLLINFO_EDITOR IGetScrollInfo_Editor() { return struct("ScrollInfo_Editor", EV.SCROLLINFO_EDITOR::new); }
    public int IGetSheetCount() { return mSheets.size(); }
    public int IGetSheetDateFormatCodeCount(int a0, int a1) { return get("SheetDateFormatCodeCount", 0); }
    public String[] IGetSheetDateFormatCodeList(int a0, int a1) { return get("SheetDateFormatCodeList", new String[0]); }
    /** The sheet's conditional format rules: edit option 2 replaces the list, 1 adds the rules given; flag 259 counts them. */
    private final List<EV.SHEET_EDIT_C_F> mCFRules = new ArrayList<>();
    public EV.SHEET_EDIT_CFS_INFO IGetSheetEditCF() {
        EV.SHEET_EDIT_CFS_INFO info = new EV.SHEET_EDIT_CFS_INFO();
        info.pCFList = mCFRules.toArray(new EV.SHEET_EDIT_C_F[0]);
        info.nCfListSize = info.pCFList.length;
        return info;
    }
    public void IGetSheetInfo(EV.SHEET_INFO a0, int a1) { put("SheetInfo", new Object[] {a0, a1}); if (a1 >= 0 && a1 < mSheets.size()) a0.szSheetName = mSheets.get(a1); }
    public String[] IGetSheetNameList() { return mSheets.toArray(new String[0]); }
    public EV.SHEET_PROTECT_OPTION IGetSheetProtection() { return struct("SheetProtection", EV.SHEET_PROTECT_OPTION::new); }
    public void IGetSheetTextboxRectInfo(int[] a0) { put("SheetTextboxRectInfo", a0); }
    public int IGetSheetTimeFormatCodeCount(int a0) { return get("SheetTimeFormatCodeCount", 0); }
    public String[] IGetSheetTimeFormatCodeList(int a0) { return get("SheetTimeFormatCodeList", new String[0]); }
    public void IGetSlideAreaForSlideShow(Rect a0) { put("SlideAreaForSlideShow", a0); }
    public int IGetSlideBackgroundColor(int a0) { return get("SlideBackgroundColor", 0); }
    public void IGetSlideLayout(int a0) { put("SlideLayout", a0); }
    public EV.SLIDE_SHOW_EFFECT IGetSlideShowEffect(int a0) { return struct("SlideShowEffect", EV.SLIDE_SHOW_EFFECT::new); }
    public EV.SLIDE_SHOW_SETTING IGetSlideShowSetting() { return struct("SlideShowSetting", EV.SLIDE_SHOW_SETTING::new); }
    public EV.MEDIA_INFO IGetSlideShowVideoInfo() { return struct("SlideShowVideoInfo", EV.MEDIA_INFO::new); }
    public String IGetSlideShowVideoInfo(int x, int y, Rect position, int option) { return (String) mState.get("SlideShowVideoPath"); }
    public void IGetSortRange(EV.RANGE a0, int a1) { put("SortRange", new Object[] {a0, a1}); }
    public EV.SUMMARY_DATA IGetSummaryData() { return struct("SummaryData", EV.SUMMARY_DATA::new); }
    public EV.TABLE_ATT IGetTableAtt() { return struct("TableAtt", EV.TABLE_ATT::new); }
    public int IGetTableCntInSelection() { return get("TableCntInSelection", 0); }
    public int IGetTableInfo(EV.TABLE_INFO a0) { return get("TableInfo", 0); }
    private int[] mTts;   // read aloud: the piece last handed (start, end) and where the reading stops
    /** Read aloud, a sentence a call, each marked as it is handed: 0 the next one (a new reading runs from the caret or
     *  marked part to the end), 256 a new reading over the marked part only, 512 the last one again, 0xffff ends; "" at the end. */
    public void IGetTextToSpeachString(int a0) {
        put("TextToSpeachString", a0);
        boolean going = mTts != null && mTts[0] == mMarkStart && mTts[1] == mMarkEnd;
        if (a0 == 0xffff) { mTts = null; return; }
        if (a0 == 256 || !going) mTts = new int[] {mMarkStart, mMarkStart, a0 == 256 ? mMarkEnd : mText.length()};
        int end = Math.min(mTts[2], mText.length()), s = a0 == 512 && going ? mTts[0] : mTts[1], e;
        while (s < end && Character.isWhitespace(mText.charAt(s))) s++;
        for (e = s; e < end && ".!?\n".indexOf(mText.charAt(e++)) < 0; ) { }
        mTts[0] = s; mTts[1] = e; mark(s, e);
        String piece = mText.substring(s, e);
        fire(EvListener.EngineWordListener.class, l -> l.onTextToSpeechString(piece));
    }
    public int IGetTextWrapType() { return get("TextWrapType", 0); }
    public int IGetTotalReviewerNameCount() { return get("TotalReviewerNameCount", 0); }
    public EV.TRACK_CHANGES_MODE_INFO IGetTrackChangesModeInfo() { return struct("TrackChangesModeInfo", EV.TRACK_CHANGES_MODE_INFO::new); }
    public int IGetTrackMarkupShowState(int a0) { return get("TrackMarkupShowState", 0); }
    public String[] IGetUseFontNames() { return get("UseFontNames", new String[0]); }
    public String IGetVideoPath(boolean a0) { return get("VideoPath", ""); }
    public void IGetVideoRect(Rect a0) { put("VideoRect", a0); }
    public int IGetViewOption() { return get("ViewOption", 0); }
    public boolean IGetViewTogetherMode() { return get("ViewTogetherMode", false); }
    public EV.WORD_COUNT_STATISTICS IGetWordCountStatistics(boolean a0) { return struct("WordCountStatistics", EV.WORD_COUNT_STATISTICS::new); }
    public String IGetWrongSpell(int a0, int a1) { return get("WrongSpell", ""); }
    public int IGotoAnnotation(int a0, int a1, int a2, int a3, float a4, float a5, float a6, float a7, boolean a8) { return get("IGotoAnnotation", 0); }
    /** Pen touches on a shown slide (0 down, 1 move, 2 up): a finished stroke leaves pen data on the show. */
    public void IHIDAction(int a0, int a1, int a2, int a3, int a4, int a5) {
        Object[] down = ILastCall("IHIDAction");
        put("IHIDAction", new Object[] {a0, a1, a2, a3, a4, a5}); if (a0 == 2) put("PenDataForSlideShow", 1);
        if (dragHandle(a0, a1, a2)) return;
        // a touch going down in a word processor document with a caret at a point reports the caret (cursor mode 1),
        // in edit mode 1 when it is on the caret in the edit bar's mode (view mode 0)
        if (a0 == 0 && mMarkStart == mMarkEnd && IGetCaretInfo_Editor().bCaret == 1) {
            Object[] mode = ILastCall("IChangeViewMode");
            EV.EDITOR_OBJECT_POINTARRAY caret = new EV.EDITOR_OBJECT_POINTARRAY();
            caret.ptObjRange.ptStart.set(mMarkStart * CHAR_W, 0); caret.ptObjRange.ptEnd.set(mMarkStart * CHAR_W, LINE_H);
            caret.nCursorMode = 1; caret.nEditMode = mode != null && (int) mode[0] == 0 && near(a1, a2, mMarkStart) ? 1 : 0;
            fire(EvListener.EngineViewListener.class, l -> l.onObjectPoints(caret));
        }
        boolean sheet = IGetDocType() == 10 || IGetDocType() == 19;
        if (a0 == 2 && down != null && (int) down[0] == 0 && (int) down[1] == a1 && (int) down[2] == a2) {   // down and up in one place: a tap
            if (sheet && sheetTap(a1, a2)) return;
            // on a PDF note of the page (within 20 px of its point) the note becomes the current annotation, elsewhere a single tap
            EV.PDF_ANNOT_ITEM n = mAnnots.stream().filter(a -> a.nPageNum == Math.max(1, IGetConfig().nCurPage) && Math.abs(a.left - a1) <= 20 && Math.abs(a.top - a2) <= 20).findFirst().orElse(null);
            if (n == null) fire(EvListener.PdfViewerListener.class, l -> l.OnSingleTap(a1, a2));
            else fire(EvListener.PdfViewerListener.class, l -> { l.OnSetCurrAnnot(n.nPageNum, mAnnots.indexOf(n), 0, n.nType, 0, n.left, n.top, n.right, n.bottom, n.pText, n.pAnnot, 0, 0, 0); l.OnReceiveAnnot(); });
        }
        if (a0 == 3 && mChartPart) fire(EvListener.EngineBaseListener.class, l -> l.onViewEvent(14, 0, 0, 0, 0, null));   // a double tap on a file's chart: edit its data
        boolean shape = a0 == 2 && mState.remove("#ShapePending") != null;
        if (a0 != 2 || !shape && !mChartPart && !sheet && mState.remove("#TableCell") == null) return;
        // a shape armed by IInsertShapeStyle is drawn over the touch and left selected (object type 5); a touch on a
        // document with a chart part selects the chart (10); on a sheet, or on a table just created, the cell under it (1)
        EV.EDITOR_OBJECT_POINTARRAY points = new EV.EDITOR_OBJECT_POINTARRAY();
        points.nObjectType = shape ? 5 : mChartPart ? 10 : 1;
        points.ptObjRange.ptStart.set(down == null ? a1 : (int) down[1], down == null ? a2 : (int) down[2]);
        points.ptObjRange.ptEnd.set(a1, a2);
        if (shape) { mModified = true; fire(EvListener.EngineEditListener.class, l -> l.onInsertFreeformShapes()); }
        fire(EvListener.EngineViewListener.class, l -> l.onObjectPoints(points));
    }
    public void IFlick(int a0, int a1) { put("IFlick", new Object[] {a0, a1}); }
    public boolean IHasPDFAnnotsForPage(int a0) { return get("PDFAnnotsForPage", false); }
    public void IImageInsert(Object a0, Bitmap a1, int a2, int a3, boolean a4, boolean a5, int a6, int a7) { mModified = true; put("IImageInsert", new Object[] {a0, a1, a2, a3, a4, a5, a6, a7}); }
    public void IInfraPenAllErase(boolean a0) { put("IInfraPenAllErase", a0); }
    public long IInitInterfaceHandleAddress() { return get("IInitInterfaceHandleAddress", 0L); }
    public void IInitialize(int a0, int a1, int a2) { put("IInitialize", new Object[] {a0, a1, a2}); mScreenW = a0; mScreenH = a1; }
    public void IInputChar(int a0) { put("IInputChar", a0); }
    public void IInsertShapeStyle(int a0, int a1) { put("IInsertShapeStyle", new Object[] {a0, a1}); put("#ShapePending", a0); }
    public void IInsertTable(String a0, boolean a1, int a2) { put("IInsertTable", new Object[] {a0, a1, a2}); }
    public void IInsertTableRowCol(Object a0, int a1) { put("IInsertTableRowCol", new Object[] {a0, a1}); }
    public void IInsertTextBox(boolean a0, boolean a1) { put("IInsertTextBox", new Object[] {a0, a1}); }
    public int IIsContinuePageView_Editor() { return get("ContinuePageView_Editor", 0); }
    public boolean IIsMasterLayoutPageModified(int a0, int a1) { return get("MasterLayoutPageModified", false); }
    public boolean IIsNextEffect() { return get("NextEffect", false); }
    public boolean IIsNoneEffect(int a0, int a1) { return get("NoneEffect", false); }
    public boolean IIsPDFAddnoteAble() { return IIsPDFPrintAble(); }
    public boolean IIsPDFSaveAble() { return IIsPDFPrintAble(); }
    /** A PDF may be printed, noted and saved unless it is encrypted (an /Encrypt entry), whose permissions the stand-in doesn't read. */
    public boolean IIsPDFPrintAble() {
        try { return mOpenPath != null && !new String(java.nio.file.Files.readAllBytes(new File(mOpenPath).toPath()), "ISO-8859-1").contains("/Encrypt"); }
        catch (IOException e) { return false; }
    }
    public int IIsPenDataForSlideShow() { return get("PenDataForSlideShow", 0); }
    public int IIsPenDataForSlideShow(int a0) { return get("PenDataForSlideShow", 0); }
    public boolean IIsPossibleToDeleteRow() { return get("PossibleToDeleteRow", false); }
    public int IIsSlideAnimation(int a0) { return get("SlideAnimation", 0); }
    public boolean IIsUsedLayoutPage(int a0, int a1) { return get("UsedLayoutPage", false); }
    public boolean IIsWaiting() { return get("Waiting", false); }
    public boolean IIsWaitingStatus() { return get("WaitingStatus", false); }
    public void ILoadMFileData(String a0) { put("ILoadMFileData", a0); }
    public void ILoadThumbnailPreview(EV.THUMBNAIL_DATA a0) { put("ILoadThumbnailPreview", a0); }
    public void IMediaInsert(Object a0, Bitmap a1, int a2, int a3, boolean a4, String a5, boolean a6, boolean a7) { put("IMediaInsert", new Object[] {a0, a1, a2, a3, a4, a5, a6, a7}); }
    /** Writes the text of the annotation with the given handle. */
    public long IModifyPDFAnnotation(long a0, String a1, long a2, long a3) { for (EV.PDF_ANNOT_ITEM a : mAnnots) if (a.pAnnot == a0) { a.pText = a1; mModified = true; } return a0; }
    public void INoMarginView() { put("INoMarginView", Boolean.TRUE); }
    public long IOpenMFile(String a0, String a1) { return get("IOpenMFile", 0L); }
    /** 0 add first, 1 add after item a1, 2 delete a1, 3 retitle a1, 4 move a1 after a3 (0: first). */
    public long IPDFBmkCmd(int a0, long a1, EV.PDF_BOOKMARK_LIST_ITEM a2, long a3) {
        int at = -1;
        for (int i = 0; i < mBookmarks.size(); i++) if (mBookmarks.get(i).item == a1) at = i;
        EV.PDF_BOOKMARK_LIST_ITEM b;
        if (a0 == 0 || a0 == 1) {
            b = new EV.PDF_BOOKMARK_LIST_ITEM(); b.item = mNextHandle++; b.szTitle = a2.szTitle; b.nTitleLen = a2.nTitleLen; b.nType = a2.nType; b.szURL = a2.szURL;
            mBookmarks.add(a0 == 0 ? 0 : at + 1, b);
        } else if (at < 0) {
            return 0L;
        } else if (a0 == 2) {
            b = mBookmarks.remove(at);
        } else if (a0 == 3) {
            b = mBookmarks.get(at); b.szTitle = a2.szTitle; b.nTitleLen = a2.nTitleLen;
        } else {
            b = mBookmarks.remove(at); int to = 0;
            for (int i = 0; i < mBookmarks.size(); i++) if (mBookmarks.get(i).item == a3) to = i + 1;
            mBookmarks.add(to, b);
        }
        mModified = true;
        return b.item;
    }
    public void IPDFMapRectToViewEX(long a0, int[] a1) { put("IPDFMapRectToViewEX", new Object[] {a0, a1}); }
    public boolean IPDFUpdated() { return get("IPDFUpdated", false); }
    public boolean IPageModified_Editor(int a0) { return get("IPageModified_Editor", false); }
    public void IRangeInputStart(boolean a0) { put("IRangeInputStart", a0); }
    public void IRangeInputStartSetRange(boolean a0, String a1) { put("IRangeInputStartSetRange", new Object[] {a0, a1}); }
    public void IRangeInputStop() { put("IRangeInputStop", Boolean.TRUE); }
    public void IReDraw() { put("IReDraw", Boolean.TRUE); }
    public void IReadMFile(long a0, byte[] a1) { put("IReadMFile", new Object[] {a0, a1}); }
    /** 1 undoes the last text change, 0 redoes it. */
    public void IRedoUndo(int a0) {
        Deque<String> from = a0 == 1 ? mUndo : mRedo, to = a0 == 1 ? mRedo : mUndo;
        if (from.isEmpty()) return;
        to.push(mText.toString());
        mText.replace(0, mText.length(), from.pop());
        mark(mText.length(), mText.length());
        mModified = true;
        redrawn();
    }
    public void IReleaseMFileManager() { put("IReleaseMFileManager", Boolean.TRUE); }
    public void IRemovePDFAnnotation(long a0) { if (mAnnots.removeIf(a -> a.pAnnot == a0)) mModified = true; }
    public void IResizeTable(int a0, String a1) { put("IResizeTable", new Object[] {a0, a1}); }
    public void ISaveMFile(String a0, boolean a1) { put("ISaveMFile", new Object[] {a0, a1}); }
    public void IScroll(int a0, int a1, int a2, int a3, int a4) { put("IScroll", new Object[] {a0, a1, a2, a3, a4}); }
    /** Marks the next match of a0 after the marked part, from the start again at the end (a1: match case). */
    public void ISearchStart(String a0, boolean a1, boolean a2, boolean a3, boolean a4, boolean a5, int a6, int a7, int a8) {
        put("ISearchStart", new Object[] {a0, a1, a2, a3, a4, a5, a6, a7, a8});
        String text = a1 ? mText.toString() : mText.toString().toLowerCase(Locale.ROOT), find = a1 ? a0 : a0.toLowerCase(Locale.ROOT);
        int at = text.indexOf(find, mMarkEnd);
        if (at < 0) at = text.indexOf(find);
        if (at >= 0) mark(at, at + find.length());
    }
    public void ISearchStop() { put("ISearchStop", Boolean.TRUE); }
    public void ISelectAll() { put("ISelectAll", Boolean.TRUE); mark(0, mText.length()); }
    public void ISelectAnimationMode(boolean a0) { put("ISelectAnimationMode", a0); }
    public void ISetAppInfo(Object a0, boolean a1, int a2, int a3) { put("AppInfo", new Object[] {a0, a1, a2, a3}); }
    public void ISetAutofilterButtonConfigurationEx(String[] a0) { put("AutofilterButtonConfigurationEx", a0); }
    public void ISetCellProperty(int a0, int a1, int a2, long a3, int a4, boolean a5) { put("CellProperty", new Object[] {a0, a1, a2, a3, a4, a5}); }
    public void ISetChartBorder(int a0, boolean a1, boolean a2) { put("ChartBorder", new Object[] {a0, a1, a2}); }
    public void ISetCroppingMode(int a0, int a1) { put("CroppingMode", new Object[] {a0, a1}); }
    public void ISetFillColor(int a0) { put("FillColor", a0); }
    public void ISetFormCopyPaste(int a0, int a1) { put("FormCopyPaste", new Object[] {a0, a1}); }
    public void ISetFrameDetectionArea(EV.FRAME_DETECTION_AREA a0) { put("FrameDetectionArea", a0); }
    public void ISetFrameGroup(int a0) { put("FrameGroup", a0); }
    public void ISetGuides(boolean a0) { put("Guides", a0); }
    public void ISetHeaderFooterNavigation(int a0) { put("HeaderFooterNavigation", a0); }
    public void ISetHeaderFooterOption(EV.HEADER_FOOTER_OPTION a0) { put("HeaderFooterOption", a0); }
    public void ISetHeaderFooterTemplate(int a0, int a1, int a2) { put("HeaderFooterTemplate", new Object[] {a0, a1, a2}); }
    public void ISetHeapSize(int a0) { put("HeapSize", a0); }
    public void ISetInfraPenDrawMode(int a0) { put("InfraPenDrawMode", a0); }
    public void ISetInfraPenShow(boolean a0) { put("InfraPenShow", a0); }
    public void ISetInfraPenShow(int a0, int a1) { put("InfraPenShow", new Object[] {a0, a1}); }
    public void ISetLocale(int a0) { put("Locale", a0); }
    public void ISetMasterLayoutFunc(int a0, int a1) { put("MasterLayoutFunc", new Object[] {a0, a1}); }
    public void ISetMasterLayoutMode() { put("ISetMasterLayoutMode", Boolean.TRUE); }
    public void ISetMediaInfo(EV.MEDIA_INFO a0) { put("MediaInfo", a0); }
    public void ISetMemoIconSize(int a0) { put("MemoIconSize", a0); }
    public void ISetInsertPlaceHolderType(int a0, int a1, int a2, int a3, int a4) { put("InsertPlaceHolder", new Object[] {a0, a1, a2, a3, a4}); }
    // memos: commands 0 refresh, 1 delete, 2 clear, 3 next, 4 previous, 5 show, 6 hide, 7 toggle.
    // The stand-in has no memos in a document; it keeps whether they are shown.
    public void IMemoCommand(int a0) {
        put("MemoCommand", a0);
        if (a0 == 5 || a0 == 6) put("MemoShow", a0 == 5);
        else if (a0 == 7) put("MemoShow", !get("MemoShow", false));
    }
    public boolean IGetMemoShow() { return get("MemoShow", false); }
    // text attributes of the selection, by attribute number; the stand-in keeps the last value set.
    public void ISetTextAttribute(int attr, long value, boolean applyRange) {
        mModified = true; put("TextAttr" + attr, value);
        EV.PARAATT_INFO para = IGetParaAttInfo_Editor();   // the paragraph's indents (first line 14, left 15, right 16) as read back
        if (attr == 14) para.a_FirstLineValue = value; else if (attr == 15) para.a_LeftMargineValue = value; else if (attr == 16) para.a_RightMarginValue = value;
    }
    public long IGetTextAttribute(int attr) { return get("TextAttr" + attr, 0L); }
    public String IGetMemoText() { return get("MemoText", ""); }
    /** Memo index asked for: 0 current, 1 selected, 2 first, 3 last; -1 when there is none. */
    public int IGetMemoIndex(int a0) { return get("MemoIndex" + a0, -1); }
    public void ISetMultiSelect(int a0) { put("MultiSelect", a0); }
    public void ISetObjDelete() { put("ISetObjDelete", Boolean.TRUE); }
    public void ISetObjResize(int a0, int a1) { put("ObjResize", new Object[] {a0, a1}); }
    public void ISetPDFAnnotationMoveable(boolean a0) { put("PDFAnnotationMoveable", a0); }
    public void ISetPDFWidgetOnOff(boolean a0) { put("PDFWidgetOnOff", a0); }
    public void ISetPPTSlideGLSync(boolean a0) { put("PPTSlideGLSync", a0); }
    public void ISetPageMode(int a0) { put("PageMode", a0); }
    public void ISetPenColor(int a0) { put("PenColor", a0); }
    public void ISetPenColor(int a0, int a1, int a2) { put("PenColor", new Object[] {a0, a1, a2}); }
    public void ISetPenMode(int a0, boolean a1) { put("PenMode", new Object[] {a0, a1}); }
    public void ISetPenPosition(int[] a0, int[] a1, int[] a2, int[] a3, int a4) { put("PenPosition", new Object[] {a0, a1, a2, a3, a4}); }
    public void ISetPenSize(int a0) { put("PenSize", a0); }
    public void ISetPenTransparency(int a0) { put("PenTransparency", a0); }
    /** Prints the pages asked (nStartPage..nEndPage) as images named szOutputFilename_0001 ... in szOutputPath, png for
     *  option 18, else jpg; they are blank pages (nothing is rendered). Reports each file, then the count. */
    public void ISetPrintEx(EV.PRINT_INFO a0) {
        put("PrintEx", a0);
        boolean png = a0.nPrintOptions == 18;
        List<String> printed = new ArrayList<>();
        Bitmap page = Bitmap.createBitmap(595, 842, Bitmap.Config.ARGB_8888);
        page.eraseColor(0xFFFFFFFF);
        for (int n = a0.nStartPage; n <= a0.nEndPage; n++) {
            File out = new File(a0.szOutputPath, String.format(Locale.ROOT, "%s_%04d.%s", a0.szOutputFilename, n, png ? "png" : "jpg"));
            try (FileOutputStream o = new FileOutputStream(out)) {
                page.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, o);
                printed.add(out.getPath());
            } catch (IOException e) { }
        }
        for (String file : printed) fire(EvListener.EngineBaseListener.class, l -> l.onPrintMode(file));
        fire(EvListener.EngineBaseListener.class, l -> l.onPrintedCount(printed.size()));
    }
    public void ISetPrintMode() { put("WebMode", 0); }
    public void ISetProperties(EV.PROPERTIES a0) { put("Properties", a0); }
    public void ISetReadingHighlight(String a0, int a1, int a2, boolean a3, boolean a4, boolean a5) { put("ReadingHighlight", new Object[] {a0, a1, a2, a3, a4, a5}); }
    public void ISetRefNote(int a0, int a1) { put("RefNote", new Object[] {a0, a1}); }
    public void ISetReplace(String a0, int a1, int a2, int a3, String a4, int a5, int a6, int a7, int a8) {
        put("Replace", new Object[] {a0, a1, a2, a3, a4, a5, a6, a7, a8});
        // mode 1 replaces the match at or after the mark, 2 every match; a2 is match case
        String find = a2 == 1 ? a0 : a0.toLowerCase(Locale.ROOT);
        for (int at, from = a5 == 2 ? 0 : mMarkStart; !find.isEmpty() && (at = (a2 == 1 ? mText.toString() : mText.toString().toLowerCase(Locale.ROOT)).indexOf(find, from)) >= 0; from = mMarkEnd) {
            edit(at, at + a0.length(), a4);
            if (a5 != 2) break;
        }
    }
    public void ISetResetUndoData() { put("ISetResetUndoData", Boolean.TRUE); }
    public void ISetReviewerShowState(int[] a0, int a1) { put("ReviewerShowState", new Object[] {a0, a1}); }
    public void ISetRevisionState(int a0, int a1) { put("RevisionState", new Object[] {a0, a1}); }
    public void ISetScreenMode(int a0) { put("ScreenMode", a0); }
    public void ISetSheetEditCF(EV.SHEET_EDIT_CFS_INFO a0) {
        put("SheetEditCF", a0);
        if (a0.nEditOption == 2) mCFRules.clear();
        if (a0.nEditOption == 1 || a0.nEditOption == 2)
            for (int i = 0; i < a0.nCfListSize && i < a0.pCFList.length; i++) mCFRules.add(a0.pCFList[i]);
        mModified = true;
    }
    public void ISetSheetListener(Object a0, Object a1, Object a2) { listeners("main", a0, a1, a2); }
    public void ISetSheetProtection(EV.SHEET_PROTECT_OPTION a0) { put("SheetProtection", a0); }
    public void ISetSlideAnimationDelete(int a0) { put("SlideAnimationDelete", a0); }
    public void ISetSlideAnimationMove(int a0, int a1) { put("SlideAnimationMove", new Object[] {a0, a1}); }
    public void ISetSlideBackgroundColor(int a0) { put("SlideBackgroundColor", a0); }
    public void ISetSlideHide(int a0, boolean a1) { put("SlideHide" + a0, a1); }
    public void ISetSlideShowSetting(EV.SLIDE_SHOW_SETTING a0) { put("SlideShowSetting", a0); }
    public void ISetTableAtt(EV.TABLE_ATT a0) { put("TableAtt", a0); }
    public void ISetTableInfo(Object a0, Object a1, int a2, Object a3) { put("TableInfo", new Object[] {a0, a1, a2, a3}); }
    public void ISetTableProperty(int a0, int a1, int a2, int a3, long a4, long a5, int a6, boolean a7) { put("TableProperty", new Object[] {a0, a1, a2, a3, a4, a5, a6, a7}); }
    public void ISetTableSelection(int a0, int a1) { put("TableSelection", new Object[] {a0, a1}); }
    public void ISetTableStyleInfo(int a0, int a1, int a2) { put("TableStyleInfo", new Object[] {a0, a1, a2}); }
    public void ISetTrackChangesMode(boolean a0, int a1) { EV.TRACK_CHANGES_MODE_INFO info = IGetTrackChangesModeInfo(); info.bTrackEnabled = a0; info.nReviewMode = a1; }
    public void ISetTrackMarkupShowState(boolean a0, int a1) { put("TrackMarkupShowState", new Object[] {a0, a1}); }
    public void ISetUriPath(String a0, String a1) { put("UriPath", new Object[] {a0, a1}); }
    public void ISetViewMode(int a0) { put("ViewMode", a0); }
    public void ISetViewTogether(boolean a0, boolean a1) { put("ViewTogether", new Object[] {a0, a1}); }
    public void ISetWebMode() { put("WebMode", 1); }
    public void ISetWordHeaderFooterEditable(boolean a0) { put("WordHeaderFooterEditable", a0); }
    public void ISetZipPassword(String a0, String a1) { put("ZipPassword", new Object[] {a0, a1}); }
    public void ISheetCalculateNow() { put("ISheetCalculateNow", Boolean.TRUE); }
    public void ISheetClear(int a0) { put("ISheetClear", a0); }
    public void ISheetDataValidationAnswerError(short a0) { put("ISheetDataValidationAnswerError", a0); }
    public void ISheetDataValidationDropDownInput(String a0) { put("ISheetDataValidationDropDownInput", a0); }
    public void ISheetDrawFormulaRange(boolean a0, boolean a1) { put("ISheetDrawFormulaRange", new Object[] {a0, a1}); }
    /** 0 inserts a sheet at a2 (named Sheet n, the first free n) and shows it (its page); the frame is redrawn with event 776. */
    public void ISheetEdit(int a0, String a1, int a2, int a3, int a4, int a5, int a6) {
        put("ISheetEdit", new Object[] {a0, a1, a2, a3, a4, a5, a6});
        if (a0 != 0 || a2 < 0 || a2 > mSheets.size()) return;
        int n = 1;
        while (mSheets.contains("Sheet" + n)) n++;
        mSheets.add(a2, "Sheet" + n);
        IGetConfig().nTotalPages = mSheets.size();
        IGetConfig().nCurPage = a2 + 1;
        mModified = true;
        fire(EvListener.EngineDrawListener.class, l -> l.onDrawBitmap(776, 0, 1, 0, null));
    }
    public void ISheetFilter() { put("ISheetFilter", Boolean.TRUE); }
    public void ISheetFilterCommand(int a0, int a1, boolean a2, String[] a3, int a4) { put("ISheetFilterCommand", new Object[] {a0, a1, a2, a3, a4}); }
    public boolean ISheetFilterIsRunning() { return get("ISheetFilterIsRunning", false); }
    public void ISheetFindReplace(String a0, String a1, int a2) { put("ISheetFindReplace", new Object[] {a0, a1, a2}); }
    public void ISheetFixFrame() { put("ISheetFixFrame", Boolean.TRUE); }
    public void ISheetFocus() { put("ISheetFocus", Boolean.TRUE); }
    public void ISheetFormat(EV.SHEET_FORMAT a0) { put("ISheetFormat", a0); }
    public void ISheetFunction(int a0) { put("ISheetFunction", a0); }
    public int ISheetGetColumnDefaultWidth() { return get("ISheetGetColumnDefaultWidth", 0); }
    public int ISheetGetPrintTotalPage(int a0) { return get("ISheetGetPrintTotalPage", 0); }
    public boolean ISheetGetSortKeyInfoExtend(EV.SORTING_INFO a0) { return get("ISheetGetSortKeyInfoExtend", false); }
    public String ISheetGetTextBoxText() { return get("ISheetGetTextBoxText", ""); }
    public void ISheetGoToCell(String a0, boolean a1) { put("ISheetGoToCell", new Object[] {a0, a1}); }
    public void ISheetHideShowOutlineGroup(int a0, int a1, int a2, boolean a3, boolean a4) { put("ISheetHideShowOutlineGroup", new Object[] {a0, a1, a2, a3, a4}); }
    public void ISheetInputField(int a0) { put("ISheetInputField", a0); }
    public void ISheetInsertCell(int a0, int a1) { put("ISheetInsertCell", new Object[] {a0, a1}); }
    public void ISheetInsertColumns(int a0, int a1, int a2) { put("ISheetInsertColumns", new Object[] {a0, a1, a2}); }
    public void ISheetInsertRows(int a0, int a1, int a2) { put("ISheetInsertRows", new Object[] {a0, a1, a2}); }
    public boolean ISheetIsExistFilterState() { return get("ISheetIsExistFilterState", false); }
    public boolean ISheetIsObjClicked() { return get("ISheetIsObjClicked", false); }
    public boolean ISheetIsTextBox() { return get("ISheetIsTextBox", false); }
    public boolean ISheetIsWholeCols() { return get("ISheetIsWholeCols", false); }
    public boolean ISheetIsWholeRows() { return get("ISheetIsWholeRows", false); }
    public void ISheetMerge() { put("ISheetMerge", Boolean.TRUE); }
    public void ISheetSetAutoFormula(int a0) { put("ISheetSetAutoFormula", a0); }
    public void ISheetSetColor(long a0, boolean a1) { put("ISheetSetColor", new Object[] {a0, a1}); }
    public void ISheetSetColumnDefaultWidth(int a0) { put("ISheetSetColumnDefaultWidth", a0); }
    public void ISheetSetFormulaRangeColor(int[] a0) { put("ISheetSetFormulaRangeColor", a0); }
    public void ISheetSetRowColSize(int a0, int a1, int a2) { put("ISheetSetRowColSize", new Object[] {a0, a1, a2}); }
    public void ISheetSetTextboxEditMode(int a0) { put("ISheetSetTextboxEditMode", a0); }
    public void ISheetSetTextboxText(String a0, int a1) { put("ISheetSetTextboxText", new Object[] {a0, a1}); }
    public void ISheetShowHideRowCol(int a0, int a1, int a2) { put("ISheetShowHideRowCol", new Object[] {a0, a1, a2}); }
    public void ISheetSortExtend(EV.SORTING_INFO a0) { put("ISheetSortExtend", a0); }
    public void ISheetTableTotalsRow(int a0) { put("ISheetTableTotalsRow", a0); }
    /** Slide list commands, as SlideManagerAPI.MANAGER_TYPE names them: 0 duplicate and 1 insert add a slide
     *  (OnPptSlideexInsert), 2 deletes one, never the last (OnPptSlideDelete), 3/4 move it on or back; the rest reorder. */
    public void ISlideManage(int a0, int a1, int a2, int a3, int a4, EV.PPTSLIDE_PAGE_LIST a5) {
        EV.CONFIG_INFO c = IGetConfig();
        if (a0 == 0 || a0 == 1) { c.nTotalPages++; fire(EvListener.PptEditorListener.class, l -> l.OnPptSlideexInsert()); }
        else if (a0 == 2 && c.nTotalPages > 1) { c.nTotalPages--; fire(EvListener.PptEditorListener.class, l -> l.OnPptSlideDelete()); }
        else if (a0 == 3) fire(EvListener.PptEditorListener.class, l -> l.OnPptSlideMoveNext());
        else if (a0 == 4) fire(EvListener.PptEditorListener.class, l -> l.OnPptSlideMovePrev());
        mModified = true;
        put("ISlideManage", new Object[] {a0, a1, a2, a3, a4, a5});
    }
    public int ISlideObjStartEx(int a0, int a1, float a2, int a3) { return get("ISlideObjStartEx", 0); }
    public void ISpellCheckScreen(boolean a0) { put("ISpellCheckScreen", a0); }
    public void ISpellCheckWrongList(String[] a0, int[] a1, int[] a2, int[] a3, int[] a4, int[] a5, int[] a6, int[] a7, int a8, int a9) { put("ISpellCheckWrongList", new Object[] {a0, a1, a2, a3, a4, a5, a6, a7, a8, a9}); }
    public void IStopSlideEffect() { put("IStopSlideEffect", Boolean.TRUE); }
    public boolean IsLassoViewMode_Editor() { return get("LassoViewMode_Editor", false); }
    public boolean IsPenDrawFrameShow() { return get("PenDrawFrameShow", false); }
    public int IsWebMode() { return get("WebMode", 0); }
    public void SetInterfaceHandleAddress(long a0) { put("InterfaceHandleAddress", a0); }
    public void deleteInterfaceHandle(long a0) { put("deleteInterfaceHandle", a0); }
    public long getJNIInterfaceHandleValue() { return get("JNIInterfaceHandleValue", 0L); }
    public long getNativeInterfaceHandle() { return get("NativeInterfaceHandle", 0L); }
    public void setNativeInterfaceHandle(long a0) { put("NativeInterfaceHandle", a0); }
    public void setUseExtBitmap(boolean a0) { put("UseExtBitmap", a0); }
}
