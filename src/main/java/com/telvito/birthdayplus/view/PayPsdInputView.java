/*
 * A payment-password field that hides the normal text and cursor and draws its own row of cells
 * instead: bordered boxes with the current cell highlighted (styleMode 0) or one underline per
 * cell (styleMode 1), with a filled dot for each typed character in either style. onSizeChanged
 * computes the cell geometry that every draw method reads. onTextChanged updates the dot count and
 * focused cell. When the text reaches full length, it reports to the callback: input complete if
 * no compare password is set, otherwise match or mismatch.
 */
package com.telvito.birthdayplus.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;

import com.telvito.birthdayplus.R;

/**
 * 支付密码输入框
 */
public class PayPsdInputView extends EditText {

    /**
     * 密码的长度
     */
    private int passwordLength = 6;

    /**
     * 画笔
     */
    private Paint borderPaint;
    private Paint dotPaint;
    private Paint linePaint;
    private Paint dividerPaint;

    /**
     * 控件的高
     */
    private int viewHeight;
    private int viewWidth;
    private int dividerHalfLength;
    private int cellWidth;

    private float lastDotX;
    private float cellHalfWidth;
    private float centerY;    //上下
    private int dotRadius = 10;

    /**
     * 密码输入的个数
     */
    private int inputLength;

    private int dotColor = Color.BLACK;    //点的颜色
    private int lineColor = Color.GRAY;    //  _ 的颜色
    private int borderColor = Color.GRAY;  //边框线
    private int dividerWidth = 2;        //分割线的宽

    private int frameColor = Color.GRAY;   //背景框的颜色
    private int focusColor = Color.BLUE;   //选中框的颜色

    private RectF borderRect = new RectF();
    private RectF focusRect = new RectF();

    private int styleMode = 0;  //0 框框  1下划线
    private int cornerRadius = 0;   //圆角
    private PasswordCallback compareCallback;  //回调

    private String comparePassword = null;
    private int cursorIndex = 0;

    private Context context;


    public PayPsdInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Attributes must be read before initPaints, because the paints take their colours and
        // divider width from them. The length filter below also uses the passwordLength read here.
        readAttributes(attrs);
        initPaints();
        setBackgroundColor(Color.TRANSPARENT);
        setCursorVisible(false);
        // Caps the text at passwordLength characters, so inputLength never exceeds the number of
        // cells.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(passwordLength)});
    }

    /**
     * 设置属性
     */
    private void readAttributes(AttributeSet attributeSet) {
        TypedArray array = context.obtainStyledAttributes(attributeSet, R.styleable.PayPsdInputView);
        passwordLength = array.getInt(R.styleable.PayPsdInputView_payPsdInputView_passwordLength, passwordLength);
        dotColor = array.getColor(R.styleable.PayPsdInputView_payPsdInputView_dotColor, dotColor);
        lineColor = array.getColor(R.styleable.PayPsdInputView_payPsdInputView_lineColor, lineColor);
        dotRadius = array.getDimensionPixelOffset(R.styleable.PayPsdInputView_payPsdInputView_dotRadius, dotRadius);
        dividerWidth = array.getDimensionPixelSize(R.styleable.PayPsdInputView_payPsdInputView_dividerWidth, dividerWidth);
        frameColor = array.getColor(R.styleable.PayPsdInputView_payPsdInputView_frameColor, frameColor);
        styleMode = array.getInt(R.styleable.PayPsdInputView_payPsdInputView_styleMode, styleMode);
        cornerRadius = array.getDimensionPixelOffset(R.styleable.PayPsdInputView_payPsdInputView_cornerRadius, cornerRadius);
        focusColor = array.getColor(R.styleable.PayPsdInputView_payPsdInputView_focusColor, focusColor);
        array.recycle();
    }

    /**
     * 创建画笔
     */
    private Paint createPaint(int width, Paint.Style style, int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(width);
        paint.setStyle(style);
        paint.setColor(color);
        paint.setAntiAlias(true);//防锯齿
        return paint;
    }

    /**
     * 初始化画笔
     */
    private void initPaints() {
        dotPaint = createPaint(5, Paint.Style.FILL, dotColor);
        linePaint = createPaint(2, Paint.Style.FILL, lineColor);
        borderPaint = createPaint(3, Paint.Style.STROKE, frameColor);
        dividerPaint = createPaint(dividerWidth, Paint.Style.FILL, frameColor);
    }

    /**
     * 回调接口
     */
    public interface PasswordCallback {

        void onInputComplete(String password);

        void onPasswordMatch(String password);

        void onPasswordMismatch(String setPassword, String comparePassword);
    }

    /**
     * 清除密码
     */
    public void clearPassword() {
        setText("");
    }

    /**
     * 得到密码
     */
    public String getPasswordString() {
        // The string is trimmed, so both the callbacks and the comparison in onTextChanged see it
        // without surrounding whitespace.
        return getText().toString().trim();
    }

    /**
     * 设置回调
     */
    public void setComparePassword(PasswordCallback passwordCallback) {
        // Sets the listener. Without it, onTextChanged fires no callbacks even at full length.
        this.compareCallback = passwordCallback;
    }


    /**
     * A null or empty value makes full input report onInputComplete. Any other value makes it
     * report match or mismatch against this string.
     */
    public void setComparePassword(String comparePassword) {
        this.comparePassword = comparePassword;
    }

    /**
     * 画边框
     */
    private void drawBoxes(Canvas canvas) {
        canvas.drawRoundRect(borderRect, cornerRadius, cornerRadius, borderPaint);
        // Draws passwordLength - 1 vertical dividers at multiples of cellWidth. For example, 6
        // cells get 5 dividers.
        for (int i = 0; i < passwordLength - 1; i++) {
            canvas.drawLine((i + 1) * cellWidth, 0, cellWidth * (i + 1), viewHeight, dividerPaint);
        }
    }

    /**
     * 画选中的状态
     * index 0 1 2 3 4 5
     */
    private void drawFocusBox(Canvas canvas, int index) {
        // Once all cells are filled, cursorIndex equals passwordLength (e.g. 6), so no focus box
        // is drawn.
        if (index > passwordLength - 1) {
            return;
        }
        focusRect.set(cellWidth * index, 0, cellWidth * (index + 1), viewHeight);
        canvas.drawRoundRect(focusRect, cornerRadius, cornerRadius, createPaint(3, Paint.Style.STROKE, focusColor));
    }

    /**
     * 画下划线
     */
    private void drawLines(Canvas canvas) {
        for (int i = 0; i < passwordLength; i++) {
            // The centre of cell i is cellHalfWidth * (2i + 1). With a 600 px width and 6 cells,
            // the centres are 50, 150, …, 550. Each underline sits on the bottom edge and extends
            // dividerHalfLength / 2 to each side (600 / 8 = 75, then 75 / 2 = 37, so it spans 13
            // to 87).
            lastDotX = cellHalfWidth + (2 * i) * cellHalfWidth;
            canvas.drawLine(lastDotX - dividerHalfLength / 2, viewHeight, lastDotX + dividerHalfLength / 2, viewHeight, linePaint);
        }
    }

    /**
     * 画黑点点
     * eg:1个点 2个点 3个点
     */
    private void drawDots(Canvas canvas) {
        // Dots use the same cell centres as the underlines, but only the first inputLength cells
        // get one.
        for (int i = 0; i < inputLength; i++) {
            canvas.drawCircle(cellHalfWidth + (2 * i) * cellHalfWidth, centerY, dotRadius, dotPaint);
        }
    }

    /**
     * 在onDraw中重绘
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // Any styleMode other than 0 or 1 draws only the dots.
        switch (styleMode) {
            case 0:
                drawBoxes(canvas);
                drawFocusBox(canvas, cursorIndex);
                break;
            case 1:
                drawLines(canvas);
                break;
        }
        drawDots(canvas);
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // A collapsed caret is forced to the end of the text, so typing always appends and
        // deleting always removes the last character. A range selection is left as it is.
        if (selStart == selEnd) {
            setSelection(getText().length());
        }
    }

    /**
     * 控件size发生变化时会回调该方法
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewHeight = h;
        viewWidth = w;
        // Both widths use integer division. At 606 px with 6 cells, cellWidth is 101 but
        // cellHalfWidth is 50, so dots sit slightly left of each cell's true centre.
        cellWidth = w / passwordLength;//每个单元格的宽度
        cellHalfWidth = w / passwordLength / 2;
        centerY = h / 2;
        dividerHalfLength = viewWidth / (passwordLength + 2);//下划线的长度
        borderRect.set(0, 0, w, h);
    }

    /**
     * 在输入框中输入字符串的时候，都会回调该方法
     */
    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Marks the cell just after the edit as focused. Typing a third character (start 2,
        // lengthAfter 1) gives 3, the fourth cell. Deleting it (lengthAfter 0) gives 2.
        cursorIndex = start + lengthAfter;
        inputLength = text.toString().length();
        // Fires on every change that leaves the text at full length, e.g. when one character is
        // replaced, and never on shorter input.
        if (inputLength == passwordLength && compareCallback != null) {
            if (TextUtils.isEmpty(comparePassword)) {
                compareCallback.onInputComplete(getPasswordString());
            } else {
                if (TextUtils.equals(comparePassword, getPasswordString())) {
                    compareCallback.onPasswordMatch(getPasswordString());
                } else {
                    compareCallback.onPasswordMismatch(comparePassword, getPasswordString());
                }
            }
        }
        // Redraws the view so the dots and focus box reflect the new text.
        invalidate();
    }
}
