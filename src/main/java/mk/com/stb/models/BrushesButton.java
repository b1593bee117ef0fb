/*
 * Pairs an image identifier with a line width for one brush choice; both stay mutable after
 * construction.
 */
package mk.com.stb.models;

public class BrushesButton {

    private double lineWidth;
    private int image;

    /**
     * Leaves lineWidth at the double default of 0.0.
     */
    public BrushesButton (int img){
        this.image = img;
    }

    public BrushesButton (int img, double lineWidth){
        this.image = img;
        this.lineWidth = lineWidth;
    }

    public double getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(double lineWidth) {
        this.lineWidth = lineWidth;
    }

    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image = image;
    }
}
