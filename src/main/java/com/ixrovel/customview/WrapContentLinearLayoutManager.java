/*
 * A LinearLayoutManager with nothing added; built from a context alone, it lays out rows
 * vertically and not reversed.
 */
package com.ixrovel.customview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * A vertical LinearLayoutManager for the list screens.
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    public WrapContentLinearLayoutManager(Context context) {
        super(context);
    }
}
