package com.privenex.document.sheet.activities;

/**
 * The input screen of the text, date and duplicate rules; they take their one value the way the
 * one-input rules do.
 */
public class SheetCFTextDateDuplicateActivity extends SheetCFOneInputActivity {
}
