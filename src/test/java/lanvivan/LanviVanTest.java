/*
 * Starts the program through main and checks that the showing window titled PdC Linéiques holds a
 * PanSais first and sits centred on the screen.
 */
package lanvivan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class LanviVanTest
{
    @AfterEach
    void fermer() throws Exception
    {
        OutilsTest.fermerFenetres();
    }

    @Test
    void leDemarrageOuvreLaFenetreCentreeAvecLePanneau() throws Exception
    {
        LanviVan.main(new String[0]);
        // Returns only after event-thread tasks queued earlier have run, so work main queued there
        // finishes before the window is looked up.
        SwingUtilities.invokeAndWait(() -> {});

        JFrame f = OutilsTest.fenetre();
        assertNotNull(f, "no showing window titled PdC Linéiques");
        assertInstanceOf(PanSais.class, f.getContentPane().getComponent(0));
        Dimension ecran = Toolkit.getDefaultToolkit().getScreenSize();
        // Without a window manager, X may report the window at 0,0 for a moment after it maps.
        for (int i = 0; i < 100 && f.getX() == 0; i++) Thread.sleep(20);
        // The window's middle must lie within one pixel of the screen's, allowing for integer
        // halving of odd sizes.
        assertEquals(ecran.width / 2, f.getX() + f.getWidth() / 2, 1);
        assertEquals(ecran.height / 2, f.getY() + f.getHeight() / 2, 1);
    }
}
