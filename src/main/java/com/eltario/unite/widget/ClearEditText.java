/*
 * An EditText whose right compound drawable is a clear icon, 1.2 times the text size. The icon is
 * present while there is text and removed when the box is empty. onTextChanged keeps it in step,
 * and onTouchEvent clears the text on a release over the right padding area.
 */
package com.eltario.unite.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 带清除按钮的输入框: while it holds text, a clear mark shows at its right end; tapping the mark
 * empties it.
 */
public class ClearEditText extends EditText {

	private Drawable clear;

	public ClearEditText(Context context) {
		this(context, null);
	}

	public ClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs, android.R.attr.editTextStyle);
		clear = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
		int size = (int) (getTextSize() * 1.2f);
		clear.setBounds(0, 0, size, size);
		showClear();
	}

	private void showClear() {
		Drawable[] drawables = getCompoundDrawables();
		// The left, top and bottom drawables are kept as they are; only the right slot changes.
		setCompoundDrawables(drawables[0], drawables[1], length() > 0 ? clear : null, drawables[3]);
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		// Also called from EditText's constructor, before clear exists.
		if (clear != null) {
			showClear();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
				&& event.getX() >= getWidth() - getTotalPaddingRight()) {
			setText("");
			return true;
		}
		return super.onTouchEvent(event);
	}
}
