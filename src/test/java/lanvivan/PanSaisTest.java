package lanvivan;

import static lanvivan.OutilsTest.champ;
import static lanvivan.OutilsTest.surEdt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;

import javax.swing.AbstractButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The jobs of the window, through the panel that LanviVan.start() builds: boxes are ticked and
 * buttons clicked with doClick, values typed with setText.
 */
class PanSaisTest
{
    private PanSais p;

    @BeforeEach
    void ouvrir() throws Exception
    {
        p = OutilsTest.ouvrir();
    }

    @AfterEach
    void fermer() throws Exception
    {
        OutilsTest.fermerFenetres();
    }

    /** Ticks the box named check + nom and, with a value, types it into champ + nom. */
    private void saisir(String nom, String valeur) throws Exception
    {
        surEdt(() -> {
            ((AbstractButton)champ(p, "check" + nom)).doClick();
            if (valeur != null) ((JTextField)champ(p, "champ" + nom)).setText(valeur);
        });
    }

    private void calculer() throws Exception
    {
        surEdt(() -> ((AbstractButton)champ(p, "boutonCalculer")).doClick());
    }

    private double resultat(String nom)
    {
        return Double.parseDouble(((javax.swing.JLabel)champ(p, "res" + nom)).getText());
    }

    private static JTextArea zoneDans(Container c)
    {
        for (Component k : c.getComponents())
        {
            if (k instanceof JTextArea) return (JTextArea)k;
            if (k instanceof Container && zoneDans((Container)k) != null) return zoneDans((Container)k);
        }
        return null;
    }

    @Test
    void leCompteRenduEstAfficheDansLaFenetre() throws Exception
    {
        saisir("Diametre", "100");
        saisir("Vitesse", "1.27");
        saisir("Rugosite", null);
        saisir("Viscosite", null);
        saisir("MasseVolumique", null);
        calculer();

        JTextArea zone = zoneDans(OutilsTest.fenetre());
        assertTrue(zone != null && zone.isShowing());
        // q = π·0.1²/4·1.27 = 0.0099746 m³/s, logged in l/s.
        String texte = zone.getText();
        assertTrue(texte.contains("λ [Colebrook]"), texte);
        int i = texte.indexOf("Débit [Conservation de la masse]\n⇢ ");
        double q = Double.parseDouble(texte.substring(i + 35, texte.indexOf('\n', i + 35)));
        assertEquals(9.9746, q, 1e-4);
    }
}
