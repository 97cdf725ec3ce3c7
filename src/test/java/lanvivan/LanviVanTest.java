package lanvivan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.JFrame;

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

        JFrame f = OutilsTest.fenetre();
        assertNotNull(f, "no showing window titled PdC Linéiques");
        assertInstanceOf(PanSais.class, f.getContentPane().getComponent(0));
        Dimension ecran = Toolkit.getDefaultToolkit().getScreenSize();
        assertEquals(ecran.width / 2, f.getX() + f.getWidth() / 2, 1);
        assertEquals(ecran.height / 2, f.getY() + f.getHeight() / 2, 1);
    }
}
