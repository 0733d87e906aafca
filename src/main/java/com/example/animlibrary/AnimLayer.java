package com.example.animlibrary;

/**
 * The three stacked containers an animation player draws in: HIGHT above MIDDLE above LOW.
 */
public enum AnimLayer {
    LOW, MIDDLE, HIGHT
}
