package lanvivan;

import static lanvivan.OutilsTest.champ;
import static lanvivan.OutilsTest.colebrook;
import static lanvivan.OutilsTest.dialogues;
import static lanvivan.OutilsTest.journal;
import static lanvivan.OutilsTest.surEdt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The jobs of the window, through the panel that LanviVan.start() builds and shows: boxes are
 * ticked and buttons clicked with doClick, values typed with setText, combos picked with
 * setSelectedItem. Water at 0 °C, the starting fluid, fills ν = 1.8E-6 m²/s and ρ = 999.9 kg/m³.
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

    /** Clicks the box named check + nom and, with a value, types it into champ + nom. */
    private void saisir(String nom, String valeur) throws Exception
    {
        surEdt(() -> {
            ((AbstractButton)champ(p, "check" + nom)).doClick();
            if (valeur != null) ((JTextField)champ(p, "champ" + nom)).setText(valeur);
        });
    }

    private void ecrire(String nom, String valeur) throws Exception
    {
        surEdt(() -> ((JTextField)champ(p, "champ" + nom)).setText(valeur));
    }

    /** Picks a combo entry, which recalculates once the window shows; no dialog may open. */
    private void choisir(String combo, String element) throws Exception
    {
        assertEquals(List.of(), dialogues(JOptionPane.OK_OPTION, () -> ((JComboBox<?>)champ(p, combo)).setSelectedItem(element)));
    }

    private List<String> cliquer(String bouton, int reponse) throws Exception
    {
        return dialogues(reponse, () -> ((AbstractButton)champ(p, bouton)).doClick());
    }

    private void calculer() throws Exception
    {
        assertEquals(List.of(), cliquer("boutonCalculer", JOptionPane.OK_OPTION));
    }

    private String texte(String nom)
    {
        Object o = champ(p, nom);
        return o instanceof JLabel ? ((JLabel)o).getText() : ((JTextComponent)o).getText();
    }

    /** Checks a result label, rounded to its chiffres significant digits, against attendu. */
    private void resultat(String nom, double attendu, int chiffres)
    {
        assertEquals(attendu, Double.parseDouble(texte("res" + nom)), Math.abs(attendu) * 5 / Math.pow(10, chiffres), nom);
    }

    private boolean actif(String nom)
    {
        return ((Component)champ(p, nom)).isEnabled();
    }

    private boolean coche(String nom)
    {
        return ((AbstractButton)champ(p, nom)).isSelected();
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

    private void saisirDiametreVitesse(String d, String v) throws Exception
    {
        saisir("Diametre", d);
        saisir("Vitesse", v);
        saisir("Rugosite", null);
        saisir("Viscosite", null);
        saisir("MasseVolumique", null);
    }

    @Test
    void calculTurbulentRemplitLesResultatsEtLeCompteRenduVisible() throws Exception
    {
        saisirDiametreVitesse("100", "1.27");
        calculer();

        // q = π·0.1²/4·1.27 = 9.9746e-3 m³/s = 9.97 l/s; Re = 1.27·0.1/1.8e-6 = 70556;
        // k/D = 1.5e-6/0.1; δE = λ/D·ρ·v²/2 and j = δE/(ρ·9.81) with Colebrook's λ.
        double re = 1.27 * 0.1 / 1.8e-6;
        double lambda = colebrook(1.5e-5, re);
        double pdc = lambda / 0.1 * 999.9 * 1.27 * 1.27 / 2;
        resultat("Debit", 9.9746, 3);
        resultat("Reynolds", re, 5);
        resultat("Rugosite", 1.5e-5, 3);
        resultat("Lambda", lambda, 2);
        resultat("Pdc", pdc, 3);
        resultat("PdcJ", pdc / 999.9 / 9.81, 3);

        JTextArea zone = zoneDans(OutilsTest.fenetre());
        assertTrue(zone != null && zone.isShowing());
        String compteRendu = zone.getText();
        assertEquals(lambda, journal(compteRendu, "λ [Colebrook]", 1), 1e-5);
        assertEquals(9.9746, journal(compteRendu, "Débit [Conservation de la masse]", 1), 1e-4);

        // A given λ = 0.02 stays ticked and replaces Colebrook: δE = 0.02/0.1·999.9·1.27²/2.
        saisir("Lambda", "0.02");
        assertTrue(coche("checkLambda") && actif("champLambda"));
        calculer();
        String dernier = texte("zoneTexte").substring(texte("zoneTexte").lastIndexOf("----- Calcul -----"));
        assertFalse(dernier.contains("λ [Colebrook]"));
        resultat("Pdc", 0.2 * 999.9 * 1.27 * 1.27 / 2, 3);
    }

    @Test
    void calculLaminaireAvecReynoldsDonne() throws Exception
    {
        saisir("Diametre", "10");
        saisir("Vitesse", "0.1");
        saisir("Reynolds", "1000");
        saisir("MasseVolumique", null);
        calculer();

        // λ = 64/1000 = 0.064; δE = λ/D·ρ·v²/2 = 6.4·999.9·0.005 = 31.997 Pa/m;
        // j = 6.4·0.005/9.81 = 3.262e-3 m/m; ν = vD/Re = 1e-6 m²/s.
        assertTrue(texte("zoneTexte").contains("λ [Poiseuille]"));
        resultat("Lambda", 0.064, 2);
        resultat("Pdc", 31.997, 3);
        resultat("PdcJ", 3.262e-3, 3);
        resultat("Viscosite", 1e-6, 3);
    }

    @Test
    void calculLaminaireParEstimationPourUnFluideVisqueux() throws Exception
    {
        choisir("comboFluide", "Fioul lourd");
        saisir("Debit", "1");
        saisir("PdcJ", "0.01");
        assertTrue(coche("checkViscosite"));
        calculer();

        // Hagen–Poiseuille: D = (128·ν·q/(π·g·j))^¼, about 117 mm for ν ≈ 4.47e-4 m²/s at
        // 50 °C; then v = 4q/(πD²), Re = vD/ν ≈ 24 and λ = 64/Re.
        double nu = Double.parseDouble(texte("champViscosite"));
        double d = Math.pow(128 * nu * 0.001 / Math.PI / 9.81 / 0.01, 0.25);
        double re = 0.004 / (Math.PI * d * d) * d / nu;
        assertTrue(texte("zoneTexte").contains("λ [Poiseuille]"));
        resultat("Diametre", d * 1000, 3);
        resultat("Lambda", 64 / re, 2);
    }

    /** Enters D and q in the given units; v = q/(πD²/4), and D and q are shown back. */
    private void unites(String d, String uniteD, String q, String uniteQ, double v) throws Exception
    {
        ecrire("Diametre", d);
        ecrire("Debit", q);
        choisir("comboUniteDiametre", uniteD);
        choisir("comboUniteDebit", uniteQ);
        calculer();
        resultat("Vitesse", v, 3);
        resultat("Diametre", Double.parseDouble(d), 3);
        resultat("Debit", Double.parseDouble(q), 3);
    }

    @Test
    void unitesDeDiametreEtDeDebitEtDebitMasse() throws Exception
    {
        saisir("Diametre", null);
        saisir("Debit", null);
        // 10 cm and 36 m3/h = 0.01 m³/s: v = 0.01/(π·0.1²/4) = 1.273 m/s.
        unites("10", "cm", "36", "m3/h", 1.273);
        // 4 pouce(s) = 0.1016 m and 600 l/mn = 0.01 m³/s: v = 0.01/(π·0.1016²/4) = 1.2335 m/s.
        unites("4", "pouce(s)", "600", "l/mn", 1.2335);
        // 10 kg/s with ρ = 1000, then 28800 kg/h with d = 0.8: both 0.01 m³/s.
        saisir("MasseVolumique", "1000");
        unites("0.1016", "m", "10", "kg/s", 1.2335);
        saisir("MasseVolumique", null);
        saisir("Densite", "0.8");
        unites("0.1016", "m", "28800", "kg/h", 1.2335);

        // Neither ρ nor d ticked: a mass flow cannot be converted.
        saisir("Densite", null);
        List<String> vus = cliquer("boutonCalculer", JOptionPane.OK_OPTION);
        assertFalse(vus.isEmpty());
        assertTrue(vus.get(0).startsWith("Attention|Pour calculer un débit-masse"), vus.get(0));
    }

    @Test
    void fluideEtTemperatureRemplissentViscositeEtMasseVolumique() throws Exception
    {
        // Water at 20 °C: ν = 1.0075e-6 m²/s and ρ = 998.28 kg/m³ from the polynomials.
        choisir("comboDizaine", "20");
        assertEquals("20", texte("champTemperature"));
        assertEquals(1.01e-6, Double.parseDouble(texte("champViscosite")), 1e-9);
        assertEquals(998.3, Double.parseDouble(texte("champMasseVolumique")), 1e-3);

        // Dry air at 20 °C: ρ = 353/293.15 = 1.204 kg/m³, ν = 1.51e-5 m²/s.
        choisir("comboFluide", "Air sec - 101325 Pa");
        assertEquals(1.51e-5, Double.parseDouble(texte("champViscosite")), 1e-8);
        assertEquals(1.204, Double.parseDouble(texte("champMasseVolumique")), 1e-4);

        // Fuel oils: 13 °C is raised to 15 (ρ15 = 840), then to 50 for heavy fuel oil
        // (ρ = 960 - 0.6274·35 = 938.0).
        choisir("comboDizaine", "10");
        choisir("comboUnite", "3");
        choisir("comboFluide", "Fioul domestique");
        assertEquals("15", texte("champTemperature"));
        assertEquals(840, Double.parseDouble(texte("champMasseVolumique")), 1e-3);
        choisir("comboFluide", "Fioul lourd");
        assertEquals("50", texte("champTemperature"));
        assertEquals(938.0, Double.parseDouble(texte("champMasseVolumique")), 1e-3);
    }

    @Test
    void materiauDonneSaRugositeEnMm() throws Exception
    {
        choisir("comboMateriau", "Fonte usée");
        assertEquals("1.25", texte("champRugosite"));
        choisir("comboMateriau", "Béton rugueux");
        assertEquals("5.0", texte("champRugosite"));
    }

    @Test
    void reglesDesCasesACocher() throws Exception
    {
        // D with δE: q and v are locked out, Re too, and ν is forced ticked.
        saisir("Diametre", null);
        saisir("Pdc", null);
        assertFalse(actif("checkDebit") || actif("checkVitesse") || actif("checkReynolds") || actif("checkPdcJ"));
        assertFalse(coche("checkReynolds"));
        assertTrue(coche("checkViscosite") && actif("champViscosite"));
        saisir("Pdc", null);
        assertTrue(actif("checkDebit") && actif("checkVitesse") && actif("checkPdcJ"));

        // ρ and d exclude each other.
        saisir("MasseVolumique", null);
        assertFalse(actif("checkDensite"));
        saisir("MasseVolumique", null);
        saisir("Densite", null);
        assertTrue(coche("checkDensite"));
        assertFalse(actif("checkMasseVolumique"));
        saisir("Densite", null);
        assertTrue(actif("checkMasseVolumique"));

        // ν and Re exclude each other.
        assertFalse(actif("checkReynolds"));
        saisir("Viscosite", null);
        assertTrue(actif("checkReynolds"));
        saisir("Reynolds", null);
        assertFalse(actif("checkViscosite"));
        saisir("Reynolds", null);
        assertTrue(actif("checkViscosite"));
    }

    @Test
    void validationRefuseUnFormatFauxEtUneValeurNegativeNonConfirmee() throws Exception
    {
        saisir("Diametre", "4,32");
        List<String> vus = cliquer("boutonCalculer", JOptionPane.OK_OPTION);
        assertEquals(1, vus.size());
        assertTrue(vus.get(0).startsWith("Erreur|Le diamètre n'est pas correct"), vus.get(0));

        ecrire("Diametre", "100");
        saisir("Vitesse", "-2");
        vus = cliquer("boutonCalculer", JOptionPane.NO_OPTION);
        assertEquals(1, vus.size());
        assertTrue(vus.get(0).startsWith("Attention...|La valeur de la vitesse paraît fausse"), vus.get(0));

        assertEquals("", texte("zoneTexte"));
        assertEquals("-", texte("resDebit"));
    }

    @Test
    void boutonsInfosAProposEtRemarques() throws Exception
    {
        assertTrue(cliquer("boutonInfos", JOptionPane.OK_OPTION).get(0).startsWith("Info...|Cette programme permet"));
        assertTrue(cliquer("boutonAPropos", JOptionPane.OK_OPTION).get(0).startsWith("A propos...|\nApplet LanviVan"));
        assertTrue(cliquer("boutonRemarques", JOptionPane.OK_OPTION).get(0).startsWith("Remarques...|\n[°1]"));
    }

    @Test
    void changerUnChoixRecalculeSansCliquerCalculer() throws Exception
    {
        saisirDiametreVitesse("100", "1.27");

        // Roughness 1.25 mm: k/D = 0.0125.
        choisir("comboMateriau", "Fonte usée");
        resultat("Rugosite", 0.0125, 3);
        // 100 cm: q = π·1²/4·1.27 = 0.99746 m³/s = 997 l/s.
        choisir("comboUniteDiametre", "cm");
        resultat("Debit", 997.46, 3);
        // Air at 0 °C, ν = 1.33e-5 m²/s: Re = 1.27·1/1.33e-5 = 95489.
        choisir("comboFluide", "Air sec - 101325 Pa");
        resultat("Reynolds", 95489, 5);
        // Air at 20 °C, ν = 1.51e-5 m²/s: Re = 84106.
        choisir("comboDizaine", "20");
        resultat("Reynolds", 84106, 5);
    }
}
