/*
 * Lazily created singleton that estimates how much room a TextView's text takes. The estimate is
 * clamped to the view's size minus the four offsets passed in.
 */
package app.util;

import android.graphics.Paint;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;

public class TextSizeHelper {

	private static TextSizeHelper instance;

	private TextSizeHelper() {

	}

	/**
	 * Double-checked locking creates the instance once, on the first call. Later calls find it
	 * non-null and skip the lock.
	 */
	public static TextSizeHelper getInstance() {
		if (instance == null) {
			synchronized (TextSizeHelper.class) {
				if (instance == null) {
					instance = new TextSizeHelper();
				}
			}
		}
		return instance;
	}

	public float getTextHeight(TextView textView, int paddingTop,
			int paddingBottom, int marginTop, int marginBottom) {
		if (textView == null) {
			return 0;
		}
		float textHeight = 0;
		Paint.FontMetrics fontMetrics = textView.getPaint().getFontMetrics();
		// Each line counts as bottom minus top of the font metrics. For example, top -30 and
		// bottom 10 give 40 per line, so 3 lines give 120. A view 100 high with offsets summing to
		// 20 clamps that to 80. Before layout getHeight() is 0, so the result is at most 0.
		textHeight = Math
				.abs(fontMetrics.bottom - fontMetrics.top)
				* textView.getLineCount();
		float restHeight = textView.getHeight() - paddingTop - paddingBottom
				- marginTop - marginBottom;
		return textHeight > restHeight ? restHeight : textHeight;
	}

	public float getTextWidth(TextView textView, int paddingTop,
			int paddingBottom, int marginTop, int marginBottom) {
		if (textView == null) {
			return 0;
		}
		float textWidth = 0;
		String text = textView.getText().toString();
		// Multi-line text is measured line by line and the widest line wins. split drops trailing
		// empty pieces, so text that is only "\n" gives no pieces and a width of 0.
		if (text.contains("\n")) {
			String[] array = text.split("\n");
			int length = array.length;
			ArrayList<Float> list = new ArrayList<Float>(length);
			for (int i=0; i<length; i++) {
				list.add(textView.getPaint().measureText(array[i]));
			}
			textWidth = list.isEmpty() ? 0 : Collections.max(list);
		} else {
			textWidth = textView.getPaint().measureText(text);
		}
		// All four offset arguments are subtracted from the view's width here as well.
		float restWidth = textView.getWidth() - paddingTop - paddingBottom
				- marginTop - marginBottom;
		return textWidth > restWidth ? restWidth : textWidth;
	}

}
