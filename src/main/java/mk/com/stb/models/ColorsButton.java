package mk.com.stb.models;

/**
 * A colour swatch of the colouring book; color is a colour resource id.
 */
public class ColorsButton {

    private int color;

    public ColorsButton(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }
}
