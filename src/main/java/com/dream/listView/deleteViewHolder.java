/*
 * Base row holder; SlideAdapter fills deleteholder, and subclasses add their own views.
 */
package com.dream.listView;

import android.view.View;

public class deleteViewHolder {
    public View deleteholder;
}
