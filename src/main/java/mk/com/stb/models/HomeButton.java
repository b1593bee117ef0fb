/*
 * Describes one tile on a home screen: label text, an optional info line, an image identifier and
 * an action code. The integer constants supply the action codes. Both constructors route through
 * init, so every field is assigned in one place.
 */
package mk.com.stb.models;

public class HomeButton {

    /**
     * Action codes run from 0 to 12 without gaps or repeats. A new action needs the next unused
     * number so that existing codes keep their meaning.
     */
    public static final int ACTION_SBLOKACII = 0;
    public static final int ACTION_KURSNALISTA = 1;
    public static final int ACTION_KAMATNISTAPKI = 2;
    public static final int ACTION_KARTICKI = 3;
    public static final int ACTION_MBANKING = 4;
    public static final int ACTION_BANKOMATI = 5;
    public static final int ACTION_KREDITI = 6;
    public static final int ACTION_DEPOZITI = 7;
    public static final int ACTION_KALKULATORI = 8;
    public static final int ACTION_PCELKA = 9;
    public static final int ACTION_TOPSY = 10;
    public static final int ACTION_SP = 11;
    public static final int ACTION_SOFTVERSKI_TOKEN = 12;

    private String text;
    private String info;
    private int image;
    private int action;

    /**
     * Uses "" for info rather than null, so getInfo never returns null for buttons built this way.
     */
    public HomeButton(String text, int action, int image) {
        init(text, "", action, image);
    }

    public HomeButton(String text, String info, int action, int image) {
        init(text, info, action, image);
    }

    private void init(String text, String info, int action, int image) {
        this.text = text;
        this.info = info;
        this.action = action;
        this.image = image;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image = image;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }
}
