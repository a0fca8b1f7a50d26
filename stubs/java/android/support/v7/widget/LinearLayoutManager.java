/*
 * Stand-in for the support library's LinearLayoutManager (not served by any registry here): the
 * stand-in RecyclerView always lays its rows out as one vertical list.
 */
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public LinearLayoutManager(Context context) {
    }
}
