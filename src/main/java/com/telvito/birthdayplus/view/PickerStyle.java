/*
 * Holds display settings for one picker label: text and unit strings, colors and sizes, plus
 * shared color constants. The constructor fills only the label, text and selected-text color and
 * size, bold and unit. Radius, border width, background, padding, spacing and the other fields
 * keep Java defaults until a caller assigns them.
 */
package com.telvito.birthdayplus.view;

import android.graphics.Color;

/**
 * Label and text style settings for a picker.
 */
public class PickerStyle {
    public static final int ACCENT_COLOR = Color.parseColor("#00BFFF");
    public static final int WHITE = Color.parseColor("#ffffff");
    /**
     * The leading byte is alpha, so this shadow color is semi-transparent.
     */
    public static final int SHADOW_COLOR = Color.parseColor("#88363636");
    public static final int WHITE_BG = Color.parseColor("#ffffff");
    public static final int WHITE_TEXT = Color.parseColor("#ffffff");

    public Object tag;
    /** As a tag in a tag view: corner radius, border width, background and the caller's value. */
    public float radius;
    public float borderWidth;
    public int backgroundRes;
    public Object data;
    public String label;
    public String unit;
    public float textSize;
    public boolean bold;
    public int textColor;
    public int unitColor;
    public float selectedTextSize;
    public int padding;
    public int spacing;
    public int selectedTextColor;

    public PickerStyle(String label) {
        // Defaults are white 14 text, white 14 selected text, not bold, and unit "x" in white.
        applyConfig(0, label, WHITE, 14, ACCENT_COLOR, SHADOW_COLOR, false, WHITE_BG, 14, 100, "x", 0, WHITE_TEXT);
    }

    private void applyConfig(int or, String label, int textColor, float textSize, int pc, int ps, boolean bold, int selectedTextColor, float selectedTextSize, float sp, String unit, float p, int unitColor) {
        this.label = label;
        this.textColor = textColor;
        this.textSize = textSize;
        this.bold = bold;
        this.selectedTextColor = selectedTextColor;
        this.selectedTextSize = selectedTextSize;
        this.unit = unit;
        this.unitColor = unitColor;
    }
}
