/*
 * Replaces the EditText's own text drawing. The constructor caps input at six digits, hides the
 * cursor and the background, and onDraw paints six square outlines with the typed characters
 * centred in them; it never calls super, so the normal text is not drawn. getOriginText and
 * setOriginText read and write the underlying text.
 */
package com.open.tplibrary.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;

/**
 * A six-character code input drawn as six boxes, one character in each.
 */
public class PasswordInputView extends EditText {
    private static final int LENGTH = 6;
    private final Paint mBoxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PasswordInputView(Context context) {
        this(context, null);
    }

    public PasswordInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The LengthFilter keeps typed and pasted text at six characters.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setCursorVisible(false);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.TRANSPARENT);
        mBoxPaint.setStyle(Paint.Style.STROKE);
        mBoxPaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
        mBoxPaint.setColor(0xFF999999);
        mTextPaint.setColor(0xFF333333);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** The code as typed. */
    public String getOriginText() {
        return getText().toString();
    }

    /** Puts a code in the boxes (null empties them); longer codes are cut to six characters. */
    public void setOriginText(String text) {
        setText(text == null ? "" : text.length() > LENGTH ? text.substring(0, LENGTH) : text);
        // Moves the cursor to the end so further typing appends after the last filled box.
        setSelection(getText().length());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float gap = 6 * getResources().getDisplayMetrics().density;
        // The box side is the width left after five gaps, split six ways, capped by the height
        // less the stroke. Example at density 2: width 600 and gap 12 give (600-60)/6 = 90; height
        // 100 and stroke 2 give 98; so box = 90.
        float box = Math.min((getWidth() - gap * (LENGTH - 1)) / LENGTH, getHeight() - mBoxPaint.getStrokeWidth());
        // Splits the leftover width equally on both sides so the row of boxes is centred.
        float left = (getWidth() - box * LENGTH - gap * (LENGTH - 1)) / 2;
        float top = (getHeight() - box) / 2;
        mTextPaint.setTextSize(box / 2);
        String text = getOriginText();
        for (int i = 0; i < LENGTH; i++) {
            float x = left + i * (box + gap);
            // Highlights the box where the next character goes, and only while focused. With all
            // six characters typed, no index matches, so no box is highlighted.
            mBoxPaint.setColor(i == text.length() && isFocused() ? 0xFF2BB573 : 0xFF999999);
            canvas.drawRect(x, top, x + box, top + box, mBoxPaint);
            if (i < text.length()) {
                // Placing the baseline at the centre minus half of (ascent+descent) centres the
                // glyph vertically.
                canvas.drawText(text.substring(i, i + 1), x + box / 2,
                        top + box / 2 - (mTextPaint.ascent() + mTextPaint.descent()) / 2, mTextPaint);
            }
        }
    }
}
