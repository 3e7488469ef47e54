/*
 * Clamps a float into [min, max]; min wins when min exceeds max.
 */
package com.telvito.birthdayplus.utils;

public class MathUtils {
	public static float clamp(float in, float min, float max) {
		return (float) Math.max(min, Math.min(in, max));
	}
}
