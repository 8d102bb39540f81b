/*
 * Pairs a Point with a TextView; both are set once in the constructor and exposed only through
 * getters, with no setters.
 */
package com.ixrino.baseeventapp.model;

import android.graphics.Point;
import android.widget.TextView;

public class ModelAlphabetIndex {

    private Point point;
    private TextView textView;

    public ModelAlphabetIndex(Point point, TextView textView) {
        this.point = point;
        this.textView = textView;
    }

    public Point getPoint() {
        return point;
    }

    public TextView getTextView() {
        return textView;
    }
}
