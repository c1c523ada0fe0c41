package com.privenex.filemanager.template;

/**
 * One template of the template list: its asset folder and file name ("Blank" for the empty one).
 */
public class TemplateItem {
    public String folder;
    public String fileName;
}
