/*
 * Callback for a tap on a list row, giving the row view and its adapter position.
 */
package com.teldalio.solution.gtv.live.listeners;

import android.view.View;

public interface OnItemClickListener {

    void onItemClick(View view, int position);
}
