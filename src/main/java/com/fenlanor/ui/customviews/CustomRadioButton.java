/*
 * A radio button that adds nothing of its own to AppCompatRadioButton: its three constructors pass
 * their arguments straight to the superclass, so it can be built in code or inflated from layout
 * XML, with or without a default style attribute.
 */
package com.fenlanor.ui.customviews;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

/**
 * The radio button of the feedback options in fragment_all_videos.
 */
public class CustomRadioButton extends AppCompatRadioButton {
    public CustomRadioButton(Context context) {
        super(context);
    }

    public CustomRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
