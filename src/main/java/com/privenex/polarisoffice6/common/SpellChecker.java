package com.privenex.polarisoffice6.common;

/** Spell checking of the words the engine reports on screen. */
public class SpellChecker {

    /** One reported word: its text, place in the document, screen box and the engine's error location. */
    public static class WordInfo {
        public String word;
        public int offset;
        public int length;
        public int leftTopPosX;
        public int leftTopPosY;
        public int rightBottomPosX;
        public int rightBottomPosY;
        public int errorLocation;
    }
}
