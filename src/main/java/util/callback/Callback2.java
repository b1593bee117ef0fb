/*
 * Callback contract for showing a message for some seconds, drawing or clearing colors, and
 * reporting a selected input with flags.
 */
package util.callback;

public interface Callback2 {
    void show(String message, int seconds);

    void draw(int color);

    void draw(int color1, int color2, int color3);

    void draw(int color1, int color2, int color3, int color4);

    void clear(int color);

    void clear(int index, int color);

    void onInputSelected(int id, int authFlags);
}
