/*
 * An image view that adds nothing of its own to AppCompatImageView: its three constructors pass
 * their arguments straight to the superclass, so it can be built in code or inflated from layout
 * XML, with or without a default style attribute.
 */
package com.fenlanor.ui.customviews;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The thumbnail of a video or category row; the adapters load the image into it with Glide.
 */
public class PendingImageView extends AppCompatImageView {
    public PendingImageView(Context context) {
        super(context);
    }

    public PendingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PendingImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
