package android.support.v7.widget;

import android.content.Context;

/**
 * Stand-in for support-v7's LinearLayoutManager (the served one needs support 28 in place of r7). The
 * RecyclerView stand-in always lays its rows out in one vertical column, which is what this manager
 * asks for.
 */
public class LinearLayoutManager {

    public LinearLayoutManager(Context context) {
    }
}
