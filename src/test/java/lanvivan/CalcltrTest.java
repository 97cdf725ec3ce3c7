package lanvivan;

import static lanvivan.OutilsTest.colebrook;
import static lanvivan.OutilsTest.journal;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;

import javax.swing.JTextArea;

import org.junit.jupiter.api.Test;

/**
 * Calcltr's rules, fed as PanSais feeds it: a map of SI values as strings and the report area.
 * Water-like fluid throughout: k = 1.5e-6 m, ν = 1e-6 m²/s, ρ = 1000 kg/m³.
 */
class CalcltrTest
{
    private final JTextArea compteRendu = new JTextArea();

    private Calcltr calculer(String... clesValeurs)
    {
        HashMap<String, String> parametres = new HashMap<>();
        parametres.put("rugosite", "1.5e-6");
        parametres.put("viscositeC", "1e-6");
        parametres.put("masseVolumique", "1000");
        for (int i = 0; i < clesValeurs.length; i += 2) parametres.put(clesValeurs[i], clesValeurs[i + 1]);
        return new Calcltr(parametres, compteRendu);
    }

    /** Checks that D, q and δE satisfy Darcy with the Colebrook λ of the flow they give. */
    private static void verifierColebrook(Calcltr c)
    {
        double d = c.getDiametre();
        double v = c.getDebit() / (Math.PI * d * d / 4);
        double re = v * d / 1e-6;
        double lambda = colebrook(1.5e-6 / d, re);
        assertEquals(lambda / d * 1000 * v * v / 2, c.getPdCLineique(), 2e-3 * c.getPdCLineique());
        assertEquals(lambda, c.getLambda(), 1e-4);
        assertEquals(re, c.getReynolds(), 1e-6 * re);
    }

    @Test
    void colebrookDonneLeDiametreOuLeDebit()
    {
        // q = 0.01 m³/s and δE = 150 Pa/m: the bisection stops within 1e-5 m³/s of q.
        Calcltr c = calculer("debit", "0.01", "pdc", "150");
        assertTrue(compteRendu.getText().contains("Diamètre [Colebrook]"));
        verifierColebrook(c);
        assertEquals(150 / 1000.0 / 9.81, c.getPdCLineique_j(), 1e-9);

        compteRendu.setText("");
        c = calculer("diametre", "0.1", "pdc", "150");
        assertTrue(compteRendu.getText().contains("Débit [Colebrook]"));
        verifierColebrook(c);
    }

    @Test
    void lambdaAuDessusDeLambda1EstCorrigeEtLesValeursRecalculees()
    {
        // q = 1e-4 m³/s and δE = 1.2 Pa/m give Re ≈ 2500, where Colebrook's λ ≈ 0.046 exceeds
        // λ1 = 0.03·(Re/2000)^0.941544 ≈ 0.037: λ becomes λ - (λ - λ1)/3.
        Calcltr c = calculer("debit", "1e-4", "pdc", "1.2");
        String texte = compteRendu.getText();
        double lambda0 = journal(texte, "λ [Colebrook]", 1);
        double lambda1 = 0.03 * Math.pow(journal(texte, "Nombre de Reynolds", 1) / 2000, 0.941544067155805);
        double lambda = lambda0 - (lambda0 - lambda1) / 3;
        assertEquals(lambda, c.getLambda(), 1e-12);
        // Darcy with v = 4q/(πD²): D⁵ = 8ρλq²/(π²·δE); then v and Re = vD/ν follow.
        double d = Math.pow(8 * 1000 * lambda * 1e-8 / (Math.PI * Math.PI * 1.2), 0.2);
        assertEquals(d, c.getDiametre(), 1e-12);
        assertEquals(4e-4 / (Math.PI * d * d), c.getVitesse(), 1e-12);
        assertEquals(c.getVitesse() * d / 1e-6, c.getReynolds(), 1e-6);

        // D = 0.05 m and δE = 1.2 Pa/m: v = √(2·δE·D/(ρλ)) and q = πD²/4·v.
        compteRendu.setText("");
        c = calculer("diametre", "0.05", "pdc", "1.2");
        assertTrue(compteRendu.getText().contains("λ [Correction]"));
        double v = Math.sqrt(2 * 1.2 * 0.05 / 1000 / c.getLambda());
        assertEquals(v, c.getVitesse(), 1e-12);
        assertEquals(Math.PI * 0.0025 / 4 * v, c.getDebit(), 1e-12);
        assertEquals(v * 0.05 / 1e-6, c.getReynolds(), 1e-6);
    }

    @Test
    void apresLaCorrectionAvecDEtVLesPertesDeChargeSuiventLambdaCorrige()
    {
        // D = 0.05 m, v = 0.05 m/s: Re = 2500, λ is corrected; Darcy then gives
        // δE = λ/D·ρ·v²/2 ≈ 1.077 Pa/m and j = δE/(ρ·9.81) ≈ 1.10e-4 m/m.
        Calcltr c = calculer("diametre", "0.05", "vitesse", "0.05");
        double lambda = c.getLambda();
        assertTrue(lambda < journal(compteRendu.getText(), "λ [Colebrook]", 1));
        double pdc = lambda / 0.05 * 1000 * 0.05 * 0.05 / 2;
        assertEquals(pdc, c.getPdCLineique(), 1e-12);
        assertEquals(pdc / 1000 / 9.81, c.getPdCLineique_j(), 1e-15);
        String apres = compteRendu.getText().substring(compteRendu.getText().indexOf("λ [Correction]"));
        assertEquals(pdc, journal(apres, "PdC linéique Pa/m [Darcy]", 1), 1e-12);
        assertEquals(pdc / 1000 / 9.81, journal(apres, "PdC linéique m/m [Darcy]", 1), 1e-15);
    }
}
