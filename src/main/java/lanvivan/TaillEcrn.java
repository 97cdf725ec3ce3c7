/*
 * Reads the screen size once at construction through the default AWT toolkit and keeps width and
 * height truncated to ints; later screen changes are not reflected.
 */
package lanvivan;

import java.awt.Dimension;
import java.awt.Toolkit;

public class TaillEcrn {

    private Dimension dimensionEcrn;

    private int hauteurEcrn;
    private int largeurEcrn;

    public TaillEcrn() {
        this.dimensionEcrn = Toolkit.getDefaultToolkit().getScreenSize();
        this.largeurEcrn = (int) this.dimensionEcrn.getWidth();
        this.hauteurEcrn = (int) this.dimensionEcrn.getHeight();
    }

    public int getLargeurEcrn() {
        return this.largeurEcrn;
    }

    public int getHauteurEcrn() {
        return this.hauteurEcrn;
    }
}
