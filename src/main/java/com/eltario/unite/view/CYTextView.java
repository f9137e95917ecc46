/*
 * A TextView that can be inflated from XML layouts; setDisplayText only forwards to setText.
 */
package com.eltario.unite.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Title of a latest-news grid cell; shows the text given to setDisplayText.
 */
public class CYTextView extends TextView {

	public CYTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDisplayText(String text) {
		setText(text);
	}
}
