/*
 * View-type ids for adapter cells; the first three are the obligatory empty, header and loading
 * types.
 */
package com.dalvitix.adapters;

public interface BlueAdaptersConstants {
    int TYPE_EMPTY = 0;
    int TYPE_HEADER = 1;
    int TYPE_LOADING = 2;
    int TYPE_1 = 3;
    int TYPE_2 = 4;
    int TYPE_3 = 5;
    int TYPE_4 = 6;
    int TYPE_5 = 7;

    int OBLIGATORY_CELL_TPES_COUNT = 3;
}
