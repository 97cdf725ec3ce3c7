/*
 * Builds a Swing panel that computes linear head loss for an incompressible fluid flowing in a
 * full pipe. The user ticks the known quantities, types their values and picks units, material,
 * fluid and temperature; the Calculer button then checks the fields, converts them to SI and hands
 * them to a new Calcltr, whose getters are rounded and written into the result column. Checkbox
 * change listeners keep the form consistent: they enable only the fields of ticked boxes and
 * disable the quantities that a ticked pair already fixes, sharing the miseAJourActive flag so the
 * boxes they change themselves do not start further cascades. Choosing a fluid or a temperature
 * refills viscosity and mass density from polynomial fits, and choosing a material refills the
 * roughness. Once the panel is on screen, every combo box presses Calculer again.
 */
package lanvivan;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The panel owns every widget as a field and wires them in its constructor. The nested helper
 * classes only set look and focus, except BoitesCombo, which reaches back to boutonCalculer.
 */
public class PanSais extends JPanel
{
    // Zone scrollable
    private JScrollPane jspZone = new JScrollPane();  
    /**
     * Each Calcltr built by the Calculer button receives this area. configurerZone turns on word
     * wrapping and places the area in jspZone, the right-hand cell of the central grid.
     */
    private JTextArea zoneTexte = new JTextArea();

    // Chckboxes, zones de saisies et autres composants
    private BoitesCheck checkDiametre = new BoitesCheck("Dint - Diamètre intérieur");
    /**
     * Each quantity pairs a BoitesCheck with a ChampsTexte. The field starts disabled and
     * read-only, the checkbox listeners enable it only while its box is ticked, and donneesSaisies
     * reads a field only when its box is ticked.
     */
    private ChampsTexte champDiametre = new ChampsTexte();
    /**
     * Diameter, flow, speed and the two loss forms are the primary quantities that the checkbox
     * listeners pair against each other: once two of them are ticked, the rest are disabled.
     */
    private BoitesCheck checkDebit = new BoitesCheck("q - Débit");
    private ChampsTexte champDebit = new ChampsTexte();
    private BoitesCheck checkVitesse = new BoitesCheck("v - Vitesse débitante");
    private ChampsTexte champVitesse = new ChampsTexte();
    /**
     * Pressure drop per metre in Pa/m. The listeners keep this box and checkPdcJ from being ticked
     * together, and ticking either one unticks and disables the speed box.
     */
    private BoitesCheck checkPdc = new BoitesCheck("δE - Perte de charge linéique");
    private ChampsTexte champPdc = new ChampsTexte();
    /**
     * The same loss in metres per metre. donneesSaisies sends it under its own key, so Calcltr
     * receives at most one of the two loss forms.
     */
    private BoitesCheck checkPdcJ = new BoitesCheck("j - Perte de charge linéique [°1]");
    private ChampsTexte champPdcJ = new ChampsTexte();
    /**
     * Reynolds number and viscosity are alternatives: ticking one unticks and disables the other.
     * Pairing a loss with diameter or flow forces viscosity on and Reynolds off.
     */
    private BoitesCheck checkReynolds = new BoitesCheck("Re - Nombre de Reynolds");
    private ChampsTexte champReynolds = new ChampsTexte();
    
    /**
     * Indexed in parallel with rugosites: the material at position i uses the roughness at
     * position i, so both arrays must keep the same length and order.
     */
    private String[] materiaux = {"Cuivre étiré", "Laiton", "Plomb", "Aluminium", 
                                  "Verre", "Polyéthylène",
                                  "Acier étiré neuf", "Acier étiré rouillé", "Acier étiré ECBT", "Acier étiré entartré",
                                  "Acier galvanisé neuf", "Tôle galvanisée",
                                  "Fonte neuve", "Fonte usée", 
                                  "Béton lisse", "Béton armé", "Béton rugueux"};
    /**
     * Roughness values in millimetres, matching the mm label of the roughness row and the division
     * by 1000 in donneesSaisies. For example, index 13, "Fonte usée", gives 1.25 mm, which is sent
     * as 0.00125 m.
     */
    private double[] rugosites = {.0015, .0015, .0015, .002, 
                                  .0015, .002,
                                  .05, .2, .1, .4,
                                  .15, .15,
                                  .1, 1.25,
                                  .5, 2.5, 5};
    /**
     * Selecting an entry copies the matching roughness into champRugosite. Like every BoitesCombo,
     * it also triggers a new calculation once the panel is visible.
     */
    private BoitesCombo comboMateriau = new BoitesCombo(materiaux);
    private BoitesCheck checkRugosite = new BoitesCheck("ε ou k - Rugosité de la canalisation [°2]");
    private ChampsTexte champRugosite = new ChampsTexte();
    
    /**
     * These strings are compared literally in viscositeCinematique and masseVolumique. A name that
     * matches no branch there makes both return -1.
     */
    private String[] fluides = {"Eau", "Air sec - 101325 Pa", "Fioul domestique", "Fioul lourd"};
    private BoitesCombo comboFluide = new BoitesCombo(fluides);
    /**
     * Percentage choice whose visibility the fluid listener sets: it is shown with its label only
     * when the selected fluid equals "Eau glycolée", and hidden otherwise.
     */
    private String[] valeursTaux = {"15", "20", "25", "30", "35", "40", "45", "50"};
    private BoitesCombo comboTaux = new BoitesCombo(valeursTaux);
    private Etiquette etiquetteTaux = new Etiquette(" Taux [%]");
    /**
     * The temperature is the sum of one entry from each list, so it runs from 0 to 149 °C in steps
     * of 1. For example, 40 and 7 give 47.
     */
    private String[] valeursDizaine = {"0", "10", "20", "30", "40", "50", "60", "70", "80", "90", "100", "110", "120", "130", "140"};
    private String[] valeursUnite = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9"};
    private BoitesCombo comboDizaine = new BoitesCombo(valeursDizaine);
    private BoitesCombo comboUnite = new BoitesCombo(valeursUnite);
    /**
     * Read-only display of that sum. The fluid and temperature listeners parse this text rather
     * than the combos, so it must be filled before they compute properties.
     */
    private ChampsTexte champTemperature = new ChampsTexte();
    
    /**
     * Viscosity and mass density fields are filled automatically from the fluid and temperature,
     * yet they are sent to Calcltr only when their boxes are ticked.
     */
    private BoitesCheck checkViscosite = new BoitesCheck("υ - Viscosité cinématique");
    private ChampsTexte champViscosite = new ChampsTexte();
    /**
     * Relative density without unit. convertirDebitMasse multiplies it by 1000 to get kg/m3 when
     * this box is ticked instead of the mass density.
     */
    private BoitesCheck checkDensite = new BoitesCheck("d - Densité du fluide");
    private ChampsTexte champDensite = new ChampsTexte();
    private BoitesCheck checkMasseVolumique = new BoitesCheck("ρ - Masse volumique du fluide");
    private ChampsTexte champMasseVolumique = new ChampsTexte();
    private BoitesCheck checkLambda = new BoitesCheck("λ - Facteur de perte de charge");
    private ChampsTexte champLambda = new ChampsTexte();
    /**
     * Result labels show "-" until a calculation. afficherResultats puts "-" back for every
     * quantity whose getter returns -1.
     */
    private Etiquette resDiametre = new Etiquette("-");
    private Etiquette resDebit = new Etiquette("-");
    private Etiquette resVitesse = new Etiquette("-");
    private Etiquette resPdc = new Etiquette("-");
    private Etiquette resPdcJ = new Etiquette("-");
    private Etiquette resReynolds = new Etiquette("-");
    private Etiquette resRugosite = new Etiquette("-");
    private Etiquette resViscosite = new Etiquette("-");
    private Etiquette resDensite = new Etiquette("-");
    private Etiquette resMasse = new Etiquette("-");
    private Etiquette resLambda = new Etiquette("-");

    /**
     * Items must keep the exact spellings that facteurDiametre tests; an unmatched unit gives a
     * factor of 0.
     */
    private String[] unitesDiametre = {"mm", "cm", "dm", "m", "pouce(s)"};
    private BoitesCombo comboUniteDiametre = new BoitesCombo(unitesDiametre);
    /**
     * Volume units convert by fixed factors. The three kg units need the density or mass density
     * box ticked, because facteurDebit divides or multiplies by that value.
     */
    private String[] unitesDebit = {"l/s", "l/mn", "l/h", "kg/s", "kg/mn", "kg/h", "m3/s", "m3/h"};
    private BoitesCombo comboUniteDebit = new BoitesCombo(unitesDebit);
    /**
     * These units are fixed: speed, both losses, Reynolds number, viscosity, density, mass density
     * and lambda pass to and from Calcltr without conversion.
     */
    private Etiquette etiqVitesse = new Etiquette("m/s");
    private Etiquette etiqPdc = new Etiquette("Pa/m");
    private Etiquette etiqPdcJ = new Etiquette("m/m");
    private Etiquette etiqReynolds = new Etiquette("-");
    /**
     * The roughness row mixes two units: the input on its left is in millimetres, while the result
     * on its right is the relative roughness, which has no unit.
     */
    private Etiquette etiqRugositeSep = new Etiquette("⇠  mm         -  ⇢");
    private Etiquette etiqViscosite = new Etiquette("m2/s");
    private Etiquette etiqDensite = new Etiquette("-");
    private Etiquette etiqMasse = new Etiquette("kg/m3");
    private Etiquette etiqLambda = new Etiquette("-");

    // Sous-panneaux
    private JPanel panneauColonne1 = new JPanel(new GridLayout(14, 1, 2, 2));
    /**
     * Each column grid has 14 rows but receives 13 components. All four columns add them in the
     * same order, with a blank JPanel at the same place, so the checkbox, field, unit and result
     * of one quantity share a row.
     */
    private JPanel panneauColonne2 = new JPanel(new GridLayout(14, 1, 2, 2));
    private JPanel panneauColonne3 = new JPanel(new GridLayout(14, 1, 2, 2));
    private JPanel panneauColonne4 = new JPanel(new GridLayout(14, 1, 2, 2));
    /**
     * Holds the value, unit and result columns side by side. Inside panneauCentre they take the
     * middle third, between the checkbox column and the text area.
     */
    private JPanel panneauGrille = new JPanel(new GridLayout(1, 3, 2, 2));
    private JPanel panneauCentre = new JPanel(new GridLayout(1, 3, 2, 2));
    /**
     * Default FlowLayout panels: the north one receives the material, fluid and temperature
     * inputs, the south one the buttons.
     */
    private JPanel panneauNord = new JPanel();
    private JPanel panneauSud = new JPanel();

    // Boutons
    private Boutons boutonCalculer = new Boutons("Calculer");
    private Boutons boutonInfos = new Boutons("Infos...");
    private Boutons boutonAPropos = new Boutons("A propos...");
    private Boutons boutonRemarques = new Boutons("[°?]");

    /**
     * Re-entrancy guard shared by the checkbox listeners. A handler clears it before calling
     * configurerCheck on other boxes, whose handlers then skip their cascades, and sets it back to
     * true at the end.
     */
    private boolean miseAJourActive = true;


    public PanSais()
    {
        // The scroll pane is filled here, before panneauCentre adds it below.
        configurerZone(zoneTexte, jspZone);
        
        // The four column builders add their rows in one shared order. Adding a quantity means
        // inserting it at the same position in all four.
        ajouterColonneGrandeurs(panneauColonne1);
        ajouterColonneValeurs(panneauColonne2);
        ajouterColonneUnites(panneauColonne3);
        ajouterColonneResultats(panneauColonne4);
        ajouterPanneauEntrees(panneauNord);
        ajouterBoutons(panneauSud);   
      
        // Empty 30 px margins above and below the grid separate it from the north and south
        // strips.
        panneauCentre.setBorder(BorderFactory
                .createEmptyBorder(30, 0, 30, 0));
        
        panneauCentre.add(panneauColonne1);
        panneauCentre.add(panneauGrille);
        panneauCentre.add(jspZone);
        panneauGrille.add(panneauColonne2);
        panneauGrille.add(panneauColonne3);
        panneauGrille.add(panneauColonne4);
        
        setLayout(new BorderLayout());
        add(panneauNord, BorderLayout.NORTH);
        add(panneauCentre, BorderLayout.CENTER);
        add(panneauSud, BorderLayout.SOUTH);
        // Titled border around the whole panel, with default justification and position.
        setBorder(BorderFactory.createTitledBorder(null, 
                                                   " Pertes de charge linéiques : fluides incompressibles en charge ", 
                                                   TitledBorder.DEFAULT_JUSTIFICATION, 
                                                   TitledBorder.DEFAULT_POSITION));
        
        // Order matters. ecouterMateriau fills champRugosite, and ecouterUnite selects index 0 in
        // both temperature combos, whose action events write 0 into champTemperature.
        // ecouterFluide then selects its first fluid and parses that field at once. Registering
        // ecouterFluide before ecouterUnite would leave the field empty and show the temperature
        // error dialog during construction.
        ecouterDiametre();
        ecouterDebit();
        ecouterVitesse();
        ecouterPdc();
        ecouterPdcJ();
        ecouterRugosite();
        ecouterReynolds();
        ecouterViscosite();
        ecouterDensite();
        ecouterMasse();
        ecouterLambda();
        ecouterMateriau();
        ecouterDizaine();
        ecouterUnite();
        ecouterFluide();
        ecouterCalculer();
        ecouterInfos();
        ecouterAPropos();
        ecouterRemarques();
    }


    /**
     * Returns the factor between a mass-flow unit and m3/s, using the fluid's mass density. With
     * booMenV true, the factor turns a value in the unit into m3/s; with false, it does the
     * reverse. A unit other than the three kg ones gives 0. facteurDebit calls this only when the
     * density or mass density box is ticked, so dRho is not left at 0 on that path.
     */
    private double convertirDebitMasse(String strU, boolean booMenV)
    {
        double dC = 0;
        double dRho = 0;

        if (checkMasseVolumique.isSelected())
        {
            dRho = Double.parseDouble(champMasseVolumique.getText());
        }
        // Density is relative, so multiplying by 1000 gives kg/m3. It is read after the mass
        // density and would win if both boxes were ticked, but their listeners untick and disable
        // one when the other is ticked.
        if (checkDensite.isSelected())
        {
            dRho = Double.parseDouble(champDensite.getText()) * 1000;
        }

        // Example with water at 1000 kg/m3: 2 kg/s times 1/1000 gives 0.002 m3/s, and 0.002 m3/s
        // times 1000 gives back 2 kg/s.
        if (strU.equalsIgnoreCase("kg/s"))
        {
            if (booMenV) dC = 1 / dRho;
            if (!booMenV) dC = dRho;
        }

        // Per minute adds a factor of 60: 60 kg/mn at 1000 kg/m3 gives 60 × (1/1000) / 60 = 0.001
        // m3/s.
        if (strU.equalsIgnoreCase("kg/mn"))
        {
            if (booMenV) dC = (1 / dRho) / 60;
            if (!booMenV) dC = dRho * 60;
        }

        // Per hour uses 3600 in the same way: 3600 kg/h at 1000 kg/m3 gives 0.001 m3/s.
        if (strU.equalsIgnoreCase("kg/h"))
        {
            if (booMenV) dC = (1 / dRho) / 3600;
            if (!booMenV) dC = dRho * 3600;
        }

        return dC;
    }


    /**
     * Returns the factor to multiply a diameter by. With booVersUsI true it converts from the
     * selected unit to metres; otherwise from metres to that unit. donneesSaisies uses the first
     * direction and afficherResultats the second, so one combo decides both what the typed value
     * means and how the result is shown.
     */
    private double facteurDiametre(BoitesCombo jcb, boolean booVersUsI)
    {
        double dC = 0;

        if (((String)jcb.getSelectedItem()).equalsIgnoreCase("mm"))
        {
            if (booVersUsI) dC = (double)1 / 1000;
            else dC = 1000;
        }

        if (((String)jcb.getSelectedItem()).equalsIgnoreCase("cm"))
        {
            if (booVersUsI) dC = (double)1 / 100;
            else dC = 100;
        }

        if (((String)jcb.getSelectedItem()).equalsIgnoreCase("dm"))
        {
            if (booVersUsI) dC = (double)1 / 10;
            else dC = 10;
        }

        // Metres need no conversion in either direction.
        if (((String)jcb.getSelectedItem()).equalsIgnoreCase("m")) dC = 1;

        if (((String)jcb.getSelectedItem()).equalsIgnoreCase("pouce(s)"))
        {
            // An inch is 0.0254 m, and the reverse factor is its inverse, so 0.0508 m is shown as
            // 2 inches.
            if (booVersUsI) dC = 0.0254;
            else dC = 39.37007874015748;
        }

        return dC;
    }


    /**
     * Same scheme as facteurDiametre for flows, with m3/s as the SI unit. For example, 60 l/mn
     * times 1/60000 gives 0.001 m3/s, and 0.001 m3/s times 60000 shows 60 l/mn. An unmatched unit
     * leaves 0.
     */
    private double facteurDebit(BoitesCombo jcb, boolean booVersUsI)
    {
        double dC = 0;

        if (((String)jcb.getSelectedItem()).equalsIgnoreCase("l/s"))
        {
            if (booVersUsI) dC = 0.001;
            else dC = 1000;
        }

        if (((String)jcb.getSelectedItem()).equalsIgnoreCase("l/mn"))
        {
            if (booVersUsI) dC = (double)1 / 60000;
            else dC = 60000;
        }

        if (((String)jcb.getSelectedItem()).equalsIgnoreCase("l/h"))
        {
            // One litre per hour is 0.001 m3 over 3600 s, hence 1/3600000; 3600 l/h gives 0.001
            // m3/s.
            if (booVersUsI) dC = (double)1 / 3600000;
            else dC = 3600000;
        }

        if (((String)jcb.getSelectedItem()).equalsIgnoreCase("m3/s")) dC = 1;

        if (((String)jcb.getSelectedItem()).equalsIgnoreCase("m3/h"))
        {
            if (booVersUsI) dC = (double)1 / 3600;
            else dC = 3600;
        }

        // The kg test reads comboUniteDebit rather than jcb. Each item equals at most one of the
        // three strings, so the exclusive or is true exactly when a kg unit is selected.
        if (((String)comboUniteDebit.getSelectedItem()).equalsIgnoreCase("kg/s") 
        ^ ((String)comboUniteDebit.getSelectedItem()).equalsIgnoreCase("kg/mn") 
        ^ ((String)comboUniteDebit.getSelectedItem()).equalsIgnoreCase("kg/h"))
        {
            // Without a ticked density or mass density, the dialog is shown and the factor stays
            // 0, so the flow sent to or read from Calcltr becomes 0.
            if (!(checkMasseVolumique.isSelected() | checkDensite.isSelected()))
            {
                JOptionPane.showMessageDialog(null, "Pour calculer un débit-masse il faut connaître la densité ou la masse volumique du fluide", "Attention", JOptionPane.ERROR_MESSAGE);
            }
            else
            {
                // The direction flag passes through unchanged to convertirDebitMasse.
                if (booVersUsI) dC = convertirDebitMasse(comboUniteDebit.getSelectedItem().toString(), true);
                if (!booVersUsI) dC = convertirDebitMasse(comboUniteDebit.getSelectedItem().toString(), false);
            }
        }

        return dC;
    }


    /**
     * Kinematic viscosity in m2/s from a polynomial in the temperature T (°C), one fit per fluid,
     * each valid on its own range: water and air from 0 to 150, domestic fuel from 10 to 90, heavy
     * fuel from 50 to 150. Another fluid name, or a temperature outside the range, returns -1.
     * arrondir leaves -1 unchanged, so the viscosity field then shows -1.0.
     */
    private double viscositeCinematique(double T, String strFluide)
    {
        if (strFluide.equals("Eau") && T >= 0 && T <= 150)
        {
            // The polynomial gives the value in units of 1e-6 m2/s, hence the final scaling. At T
            // = 0 only the constant term remains, giving 1.798e-6.
            double nu = (1.305e-12 * Math.pow(T, 6) - 7.307e-10 * Math.pow(T, 5) + 1.6467e-7 * Math.pow(T, 4) - 1.9463e-5 * Math.pow(T, 3) + 1.3483e-3 * Math.pow(T, 2) - 5.991e-2 * Math.pow(T, 1) + 1.798) * 1e-6;
            return nu;
        }

        if (strFluide.equals("Air sec - 101325 Pa") && T >= 0 && T <= 150)
        {
            // Air uses a fourth-degree fit scaled by 1e-5 instead of 1e-6.
            double nu = (1.2211e-12 * Math.pow(T, 4) - 4.6122e-9 * Math.pow(T, 3) + 1.0685e-5 * Math.pow(T, 2) + 8.6742e-3 * Math.pow(T, 1) + 1.3319) * 1e-5;
            return nu;
        }

        // The fluid listener raises this fuel to at least 15 °C, inside the range, but
        // temperatures above 90 still fall through to -1.
        if (strFluide.equalsIgnoreCase("Fioul domestique") && T >= 10 && T <= 90)
        {
            double nu = (3.9601e-10 * Math.pow(T, 6) - 1.3338e-7 * Math.pow(T, 5) + 1.7985e-5 * Math.pow(T, 4) - 1.2449e-3 * Math.pow(T, 3) + 4.7707e-2 * Math.pow(T, 2) - 1.0665 * Math.pow(T, 1) + 15.708) * 1e-6;
            return nu;
        }

        // Heavy fuel starts at 50 °C, the same floor the fluid listener imposes when this fuel is
        // selected.
        if (strFluide.equalsIgnoreCase("Fioul lourd") && T >= 50 && T <= 150)
        {
            double nu = (2.2505e-10 * Math.pow(T, 6) - 3.6163e-7 * Math.pow(T, 5) + 1.6777e-4 * Math.pow(T, 4) - 3.6098e-2 * Math.pow(T, 3) + 4.0636 * Math.pow(T, 2) - 234.89 * Math.pow(T, 1) + 5605.4) * 1e-6;
            return nu;
        }

        // -1 doubles as "no value" here and as "not computed" in afficherResultats.
        return -1;
    }


    /**
     * Mass density in kg/m3 at T °C. It returns -1 for an unknown fluid or a temperature the
     * branch rejects, and arrondir passes that value through unchanged.
     */
    private double masseVolumique(double T, String strFluide)
    {
        if (strFluide.equalsIgnoreCase("Eau") && T >= 0 && T <= 150)
        {
            // Sixth-degree fit. At T = 0 it reduces to its constant, 999.89 kg/m3.
            double rho = 2.351e-11 * Math.pow(T, 6) - 9.3044e-9 * Math.pow(T, 5) + 1.2379e-6 * Math.pow(T, 4) - 4.7067e-5 * Math.pow(T, 3) - 5.2038e-3 * Math.pow(T, 2) + 3.3735e-2 * Math.pow(T, 1) + 999.89;
            return rho;
        }

        if (strFluide.equalsIgnoreCase("Air sec - 101325 Pa") && T >= 0 && T <= 150)
        {
            // Inversely proportional to the absolute temperature T + 273.15: at 20 °C, 353 /
            // 293.15 gives about 1.204 kg/m3.
            double rho = (353 / (273.15 + T));
            return rho;
        }

        // Because && binds tighter than |, the T >= 15 bound applies only to heavy fuel; domestic
        // fuel enters this branch at any temperature. Neither fuel has an upper bound tested.
        if (strFluide.equalsIgnoreCase("Fioul domestique") | strFluide.equalsIgnoreCase("Fioul lourd") && T >= 15)
        {
            double rho15=0;
            // Reference mass density at 15 °C for each fuel.
            if(strFluide.equalsIgnoreCase("Fioul domestique")) rho15=840;
            if (strFluide.equalsIgnoreCase("Fioul lourd")) rho15=960;

            // The slope K, in kg/m3 per degree, is a cubic in the reference density. It depends
            // only on rho15, so each fuel has a constant slope.
            double K = ((-1.778e-11 * Math.pow(rho15, 3) + 5.019e-8 * Math.pow(rho15, 2) - 4.7372e-5 * Math.pow(rho15, 1) + 1.558e-2)*1000);
            // Linear in T through the reference point: at 15 °C the result equals rho15 exactly
            // (840 or 960), and it changes by K for each degree away from 15.
            double rho = rho15 - K * (T - 15);
            return rho;
        }

        return -1;
    }


    /**
     * Rounds to iChiffresSignificatifs significant digits, with halves rounded away from zero, and
     * returns a float of about 7 digits, ample for the 2 to 4 digits the callers ask for. When the
     * integer part already has at least that many digits, only the decimals are dropped: 12345.6
     * with 3 digits gives 12346, not 12300. A value whose magnitude is exactly 1, or a zero, comes
     * back unchanged, including the -1 returned by the property formulas.
     */
    private float arrondir(double dInitial, int iChiffresSignificatifs)
    {
        double dInitialAbs = Math.abs(dInitial);
        double dBorneInf = 1; // Borne de l'intervalle de base
        float fFinal = 0;

        if (dInitialAbs < 1 && dInitialAbs > 0) // Si la valeur absolue du nombre est inférieure à 1 (et non nulle)
        {
            // Example with 3 digits and 0.012345: the loop stops at dBorneInf = 0.01. The weighted
            // value is 0.012345 / 0.01 × 100 = 123.45, whose decimals 0.45 round it down to 123.
            // Then 123 × 0.01 / 100 gives 0.0123.
            do
            { // Définition de l'ordre de grandeur du chiffre à arrondir :
                dBorneInf = dBorneInf / 10; // L'intervalle de base passe de [1;10] à [0,1;1]
                // puis [0,01;0,1] ...
            } while (dBorneInf > dInitialAbs);

            // Pondération pour convertir le Double à arrondir de l'ordre de grandeur de départ (1 à 10) en dizaines, centaines, millièmes...
            double dPondere = (dInitialAbs / dBorneInf * Math.pow(10, (iChiffresSignificatifs - 1)));
            // On conserve dans dPartieDecimale seulement les décimales de dPondere
            double dPartieDecimale = dPondere - Math.floor(dPondere);

            // Si dPartieDecimale >= 0.5 on arrondit à l'entier supérieur
            if (dPartieDecimale >= 0.5) dPondere = Math.ceil(dPondere);
            // Si dPartieDecimale < 0.5 on arrondit à l'entier inférieur
            if (dPartieDecimale < 0.5) dPondere = Math.floor(dPondere);

            // Retour à l'ordre de grandeur de départ
            double dFinal = dPondere * dBorneInf / Math.pow(10, (iChiffresSignificatifs - 1));
            // Après ces calculs, "dFinal" est positif. Si dInitial est négatif,
            // on repasse dFinal en négatif
            if (dInitialAbs == -dInitial) dFinal = dFinal * -1;
            // Et on convertit dFinal en float
            fFinal = (float)dFinal;
            // Casting to float drops low-order noise that the scaling can leave in the double,
            // which keeps the String.valueOf text short in the callers.
            return fFinal;
        }

        // Example for the branch below the threshold: with 3 digits, 5.678 is under 100, so the
        // loop stops at dBorneSup = 10. The weighted value 567.8 rounds to 568, and dividing by
        // 1000 / 10 gives 5.68. A value of exactly 10 stops at dBorneSup = 10 and comes back as
        // 10.
        if (dInitialAbs > 1)
        {
            // Cas où la partie entière a déjà au moins le nombre de chiffres demandé
            if (dInitialAbs >= Math.pow(10, (iChiffresSignificatifs - 1)))
            {
                // On arrondit donc juste en nombre entier
                // On conserve dans dPartieDecimale les décimales du nombre initial
                double dPartieDecimale = dInitialAbs - Math.floor(dInitialAbs);
                // Negative values are rounded on their magnitude and the sign is restored
                // afterwards: -2345.5 with 3 digits becomes 2346, then -2346.
                double dFinal = 0;

                // Si dPartieDecimale >= 0.5 on arrondit à l'entier supérieur
                if (dPartieDecimale >= 0.5) dFinal = Math.ceil(dInitialAbs);
                // Si dPartieDecimale < 0.5 on arrondit à l'entier inférieur
                if (dPartieDecimale < 0.5) dFinal = Math.floor(dInitialAbs);

                // Après ces calculs, "dFinal" est positif. Si dInitial est négatif,
                // on repasse dFinal en négatif
                if (dInitialAbs == -dInitial) dFinal = dFinal * -1;
                // Et on convertit dFinal en float
                fFinal = (float)dFinal;
                return fFinal;
            }

            // Cas où la partie entière a moins de chiffres que demandé
            // ce qui implique qu'un arrondi à l'entier échouerait
            else if (dInitialAbs < Math.pow(10, (iChiffresSignificatifs - 1)))
            {
                // Borne supérieure de l'intervalle de base :
                double dBorneSup = 1;

                // Définition de l'ordre de grandeur du chiffre à arrondir :
                do
                { dBorneSup = dBorneSup * 10; // [1;10], puis [10;100]...
                } while (dBorneSup < dInitialAbs);

                // Pondération comme dans le premier cas :
                double dPondere = (dInitialAbs * Math.pow(10, iChiffresSignificatifs) / dBorneSup);
                
                // On conserve dans dPartieDecimale les décimales de dPondere
                double dPartieDecimale = dPondere - Math.floor(dPondere);

                // Si dPartieDecimale >= 0.5 on arrondit à l'entier supérieur
                if (dPartieDecimale >= 0.5) dPondere = Math.ceil(dPondere);
                // Si dPartieDecimale < 0.5 on arrondit à l'entier inférieur
                if (dPartieDecimale < 0.5) dPondere = Math.floor(dPondere);

                // Retour à l'ordre de grandeur de départ
                double dFinal = dPondere / (Math.pow(10, iChiffresSignificatifs) / dBorneSup);
                // Après ces calculs ci-dessus, "dFinal" est positif. Si dInitial est négatif,
                // on repasse dFinal en négatif
                if (dInitialAbs == -dInitial) dFinal = dFinal * -1;
                // Et on convertit dFinal en float
                fFinal = (float)dFinal;
                return fFinal;
            }
        }
        // Valeur absolue égale à 1 ou nulle : aucun arrondi
        fFinal = (float)dInitial;
        // Reached only when |x| is exactly 1 or 0, or when x is not a number, since both
        // comparisons above are then false.
        return fFinal;
    }


    /**
     * Writes each result label from the Calcltr getters, where -1 marks a quantity that was not
     * computed and is shown as "-". Only diameter and flow are converted back to the selected
     * units; the others appear in the fixed units of the unit column. Values are rounded to 3
     * significant digits, 4 for density and mass density, and 2 for lambda. A rounded value with
     * no fraction is printed without its ".0".
     */
    private void afficherResultats(Calcltr c)
    {
        if (c.getDiametre() != -1)
        {
            // Example: 0.05 m with mm selected gives 0.05 × 1000 = 50, rounded to 50.0f and
            // printed as "50".
            float fDiametre = arrondir(c.getDiametre() * facteurDiametre(comboUniteDiametre, false), 3);
            if (fDiametre == (int)fDiametre) resDiametre.setText(String.valueOf((int)fDiametre));
            else resDiametre.setText(String.valueOf(fDiametre));
        }
        else resDiametre.setText("-");

        if (c.getDebit() != -1)
        {
            // In a kg unit with neither density box ticked, facteurDebit shows its dialog and
            // returns 0, so this label reads "0".
            float fDebit = arrondir(c.getDebit() * facteurDebit(comboUniteDebit, false), 3);
            if (fDebit == (int)fDebit) resDebit.setText(String.valueOf((int)fDebit));
            else resDebit.setText(String.valueOf(fDebit));
        }
        else resDebit.setText("-");

        if (c.getVitesse() != -1)
        {
            float fVitesse = arrondir(c.getVitesse(), 3);
            // Comparing with the int cast prints 1.5e5 as "150000" instead of "150000.0", while
            // 2.35 stays "2.35".
            if (fVitesse == (int)fVitesse) resVitesse.setText(String.valueOf((int)fVitesse));
            else resVitesse.setText(String.valueOf(fVitesse));
        }
        else resVitesse.setText("-");

        if (c.getPdCLineique() != -1)
        {
            float fPdcLineique = arrondir(c.getPdCLineique(), 3);
            if (fPdcLineique == (int)fPdcLineique) resPdc.setText(String.valueOf((int)fPdcLineique));
            else resPdc.setText(String.valueOf(fPdcLineique));
        }
        else resPdc.setText("-");

        if (c.getPdCLineique_j() != -1)
        {
            float fPdcLineique_j = arrondir(c.getPdCLineique_j(), 3);
            if (fPdcLineique_j == (int)fPdcLineique_j) resPdcJ.setText(String.valueOf((int)fPdcLineique_j));
            else resPdcJ.setText(String.valueOf(fPdcLineique_j));
        }
        else resPdcJ.setText("-");

        if (c.getReynolds() != -1)
        {
            float fReynolds = arrondir(c.getReynolds(), 3);
            if (fReynolds == (int)fReynolds) resReynolds.setText(String.valueOf((int)fReynolds));
            else resReynolds.setText(String.valueOf(fReynolds));
        }
        else resReynolds.setText("-");

        if (c.getRugositeRelative() != -1)
        {
            // The roughness result is the relative roughness, so no unit factor applies.
            float fRugositeRelative = arrondir(c.getRugositeRelative(), 3);
            if (fRugositeRelative == (int)fRugositeRelative) resRugosite.setText(String.valueOf((int)fRugositeRelative));
            else resRugosite.setText(String.valueOf(fRugositeRelative));
        }
        else resRugosite.setText("-");

        if (c.getViscositeC() != -1)
        {
            float fViscositeC = arrondir(c.getViscositeC(), 3);
            if (fViscositeC == (int)fViscositeC) resViscosite.setText(String.valueOf((int)fViscositeC));
            else resViscosite.setText(String.valueOf(fViscositeC));
        }
        else resViscosite.setText("-");

        if (c.getDensite() != -1)
        {
            // Four digits for density and mass density keep 998.2 intact, where three digits would
            // give 998.
            float fDensite = arrondir(c.getDensite(), 4);
            if (fDensite == (int)fDensite) resDensite.setText(String.valueOf((int)fDensite));
            else resDensite.setText(String.valueOf(fDensite));
        }
        else resDensite.setText("-");

        if (c.getMasseVolumique() != -1)
        {
            float fMasseVolumique = arrondir(c.getMasseVolumique(), 4);
            if (fMasseVolumique == (int)fMasseVolumique) resMasse.setText(String.valueOf((int)fMasseVolumique));
            else resMasse.setText(String.valueOf(fMasseVolumique));
        }
        else resMasse.setText("-");

        if (c.getLambda() != -1)
        {
            // Two digits for lambda: 0.0234 becomes 0.023.
            float fLambda = arrondir(c.getLambda(), 2);
            if (fLambda == (int)fLambda) resLambda.setText(String.valueOf((int)fLambda));
            else resLambda.setText(String.valueOf(fLambda));
        }
        else resLambda.setText("-");
    }


    private void rienAFaire()
    {
    }


    /**
     * Reacts to a new fluid: it shows or hides the percentage combo, raises the temperature to the
     * lowest value the fuel formulas accept, then refills viscosity and mass density from the
     * temperature field. The setSelectedIndex call at the end runs the listener once during
     * construction so both fields start filled.
     */
    private void ecouterFluide()
    {
        // The yellow background marks the inputs that feed the property fields; comboMateriau and
        // the temperature field use the same colour.
        comboFluide.setBackground(new Color(255, 255, 150));
        comboFluide.addActionListener(new ActionListener(){
                private final PanSais panneau = PanSais.this;
    
                public void actionPerformed(ActionEvent ae)
                {
                    try
                    {
                        if(panneau.comboFluide.getSelectedItem().equals("Eau glycolée"))
                        {
                            // Activation du panneau
                            panneau.comboTaux.setVisible(true);
                            panneau.etiquetteTaux.setVisible(true);
                        }
                        else
                        {
                            // Désactivation du panneau
                            panneau.comboTaux.setVisible(false);
                            panneau.etiquetteTaux.setVisible(false);
                        }
        
                        // Choisir une température valide si le fioul est sélectionné bien que la température soit inférieure à la frontière
                        if (((String)panneau.comboFluide.getSelectedItem()).equalsIgnoreCase("Fioul domestique") && Integer.parseInt(panneau.champTemperature.getText()) < 15)
                        {
                            panneau.comboDizaine.setSelectedItem("10");
                            panneau.comboUnite.setSelectedItem("5");
                        }
        
                        // Heavy fuel is raised to 50 °C by selecting 50 and then 0.
                        if (((String)panneau.comboFluide.getSelectedItem()).equalsIgnoreCase("Fioul lourd") && Integer.parseInt(panneau.champTemperature.getText()) < 50)
                        {
                            panneau.comboDizaine.setSelectedItem("50");
                            panneau.comboUnite.setSelectedItem("0");
                        }
    
                        // Both fields receive rounded values, 3 digits for viscosity and 4 for
                        // mass density. Any parse failure, such as an empty temperature field,
                        // lands in the catch and shows the temperature error.
                        panneau.champViscosite.setText(String.valueOf(panneau.arrondir(panneau.viscositeCinematique(Double.parseDouble(panneau.champTemperature.getText()), panneau.comboFluide.getSelectedItem().toString()), 3)));
                        panneau.champMasseVolumique.setText(String.valueOf(panneau.arrondir(panneau.masseVolumique(Double.parseDouble(panneau.champTemperature.getText()), panneau.comboFluide.getSelectedItem().toString()), 4)));
                    }
                    catch(Exception ex) {JOptionPane.showMessageDialog(null, "La température n'est pas correcte\n\n", "Erreur", JOptionPane.ERROR_MESSAGE);}
                }
            });
        // JComboBox fires an action event even when the index is already selected, so this call
        // runs the listener for the default fluid.
        comboFluide.setSelectedIndex(0);
    }


    /**
     * Shows the two notes that the [°1] and [°2] marks in the checkbox labels refer to.
     */
    private void ecouterRemarques()
    {
        boutonRemarques.addActionListener(new ActionListener(){
                public void actionPerformed(ActionEvent ae)
                {
                    JOptionPane.showMessageDialog(null, "\n" +
                                                        "[°1] La perte de charge exprimée en m/m dépend de la valeur de la masse volumique.\n" +
                                                        "\n" +
                                                        "[°2] Dans la colonne \"Résultat\" la rugosité donnée est la rugosité relative k/D.\n" +
                                                        "\n",
                                                        "Remarques...",
                                                        JOptionPane.WARNING_MESSAGE);
                }
            });
    }


    /**
     * Shows a fixed information dialog; nothing else depends on this button.
     */
    private void ecouterAPropos()
    {
        boutonAPropos.addActionListener(new ActionListener(){
                public void actionPerformed(ActionEvent ae)
                {
                    JOptionPane.showMessageDialog(null, "\n" +
                                                        "Applet LanviVan\n" +
                                                        "Version 1.01 / Octobre 2006\n" +
                                                        "Copyright (c) 2005-2006 Jean Martin \n" +
                                                        "Tous droits réservés\n" +
                                                        "\n" +
                                                        "Outils de calcul à caractère pédagogique.\n" +
                                                        "Ce programme peut-être utilisé pour effectuer des calculs à caractère industriel.\n" +
                                                        "L'utilisation de ce programme dans le cadre d'un projet industriel n'engage, en aucune manière que ce soit, la responsabilité de l'auteur.\n" +
                                                        "L'utilisation des résultats de calcul à des fins professionnelles est de la seule responsabilité de l'utilisateur de l'applet.",
                                                        "A propos...",
                                                        JOptionPane.INFORMATION_MESSAGE);
                }
            });
    }


    /**
     * Shows a fixed description of the formulas; the text has no effect on the computation.
     */
    private void ecouterInfos()
    {
        boutonInfos.addActionListener(new ActionListener(){
                public void actionPerformed(ActionEvent ae)
                {
                    JOptionPane.showMessageDialog(null, "Cette programme permet de calculer les pertes de charge linéique d'un fluide lors de son écoulement dans une canalisation en charge.\n" +
                                                        "\n" +
                                                        "Il effectue numériquement des calculs que l'on peut effectuer graphiquement à l'aide du diagramme de Moody.\n" +
                                                        "\n" +
                                                        "Les formules utilisées pour les calculs sont : \n" +
                                                        "- la formule de Poiseuille pour l'écoulement laminaire (Reynolds < 2000),\n" +
                                                        "- la formule de Colebrook pour l'écoulement turbulent (Reynolds > 2000),\n" +
                                                        "- la formule de Darcy,\n" +
                                                        "- la formule de conservation de la masse des fluides incompressibles,\n" +
                                                        "- la formule mettant en relation la section d'une canalisation et son diamètre,\n" +
                                                        "- la formule donnant le nombre de Reynolds,\n" +
                                                        "- les formules donnant la viscosité et la masse volumique de l'eau et de l'air à la pression standard, du fioul (et de l'eau glycolée bientôt...).\n" +
                                                        "\n" +
                                                        "Si vous trouvez une erreur de calcul ou si vous pensez qu'il est possible d'améliorer ce programme, n'hésitez-pas à contacter l'auteur.\n" +
                                                        "Merci.",
                                                        "Info...",
                                                        JOptionPane.INFORMATION_MESSAGE);
                }
            });
    }


    /**
     * The single path to a calculation. valider may stop it with a dialog. Otherwise
     * donneesSaisies builds the SI map, a new Calcltr receives it along with the text area, and
     * afficherResultats reads its getters. No Calcltr is kept between clicks.
     */
    private void ecouterCalculer()
    {
        boutonCalculer.addActionListener(new ActionListener(){
                private final PanSais panneau = PanSais.this;

                public void actionPerformed(ActionEvent ae)
                {
                    if(panneau.valider())
                    {
                        Calcltr c = new Calcltr(panneau.donneesSaisies(), panneau.zoneTexte);
                        panneau.afficherResultats(c);
                    }
                }
            });
    }


    /**
     * Sums the two temperature selections into champTemperature, then recomputes viscosity and
     * mass density for the current fluid, exactly as ecouterDizaine does.
     */
    private void ecouterUnite()
    {
        // Ten rows, so all ten digits show without scrolling.
        comboUnite.setMaximumRowCount(10);
        comboUnite.addActionListener(new ActionListener(){
                private final PanSais panneau = PanSais.this;
    
                public void actionPerformed(ActionEvent ae)
                {
                    int dizaine = Integer.parseInt((String)panneau.comboDizaine.getSelectedItem());
                    int unite = Integer.parseInt((String)panneau.comboUnite.getSelectedItem());
                    // For example, 40 and 7 write "47".
                    int T = dizaine + unite;
                    panneau.champTemperature.setText(String.valueOf(T));
    
                    try
                    {
                        panneau.champViscosite.setText(String.valueOf(panneau.arrondir(panneau.viscositeCinematique(Double.parseDouble(panneau.champTemperature.getText()), panneau.comboFluide.getSelectedItem().toString()), 3)));
                        panneau.champMasseVolumique.setText(String.valueOf(panneau.arrondir(panneau.masseVolumique(Double.parseDouble(panneau.champTemperature.getText()), panneau.comboFluide.getSelectedItem().toString()), 4)));
                    }
                    catch(Exception ex) {JOptionPane.showMessageDialog(null, "La température n'est pas correcte\n\n", "Erreur", JOptionPane.ERROR_MESSAGE);}
                }
           });
        // Température initiale : 0 + 0
        comboDizaine.setSelectedIndex(0);
        // Selecting index 0 in both combos fires their listeners and writes "0" into the
        // temperature field before ecouterFluide registers its listener and first reads the field.
        comboUnite.setSelectedIndex(0);
    }


    /**
     * The sum is written before the try, so the temperature field stays current even when
     * computing the properties fails.
     */
    private void ecouterDizaine()
    {
        // Eleven visible rows for 15 entries, so this list scrolls.
        comboDizaine.setMaximumRowCount(11);
        comboDizaine.addActionListener(new ActionListener(){
                private final PanSais panneau = PanSais.this;
    
                public void actionPerformed(ActionEvent ae)
                {
                    int dizaine = Integer.parseInt((String)panneau.comboDizaine.getSelectedItem());
                    int unite = Integer.parseInt((String)panneau.comboUnite.getSelectedItem());
                    int T = dizaine + unite;
                    panneau.champTemperature.setText(String.valueOf(T));
    
                    try
                    {
                        panneau.champViscosite.setText(String.valueOf(panneau.arrondir(panneau.viscositeCinematique(Double.parseDouble(panneau.champTemperature.getText()), panneau.comboFluide.getSelectedItem().toString()), 3)));
                        panneau.champMasseVolumique.setText(String.valueOf(panneau.arrondir(panneau.masseVolumique(Double.parseDouble(panneau.champTemperature.getText()), panneau.comboFluide.getSelectedItem().toString()), 4)));
                    }
                    catch(Exception ex) {JOptionPane.showMessageDialog(null, "La température n'est pas correcte\n\n", "Erreur", JOptionPane.ERROR_MESSAGE);}
                }
            });
    }


    /**
     * Copies the roughness of the selected material into its field, using the same index in
     * rugosites.
     */
    private void ecouterMateriau()
    {
        comboMateriau.setBackground(new Color(255, 255, 150));
        comboMateriau.addActionListener(new ActionListener(){
                private final PanSais panneau = PanSais.this;

                public void actionPerformed(ActionEvent ae)
                {
                    panneau.champRugosite.setText(String.valueOf(panneau.rugosites[panneau.comboMateriau
                    .getSelectedIndex()]));
                }
            });
        // Fills the roughness at start with the first material's value, 0.0015 mm.
        comboMateriau.setSelectedIndex(0);
    }


    /**
     * The lambda field simply follows its box; no other box is affected.
     */
    private void ecouterLambda()
    {
        checkLambda.addChangeListener(new ChangeListener(){
                private final PanSais panneau = PanSais.this;

                public void stateChanged(ChangeEvent ce)
                {
                    if (panneau.checkLambda.isSelected())
                    {
                        panneau.activerChamp(panneau.champLambda, true);
                    }
                    if (!panneau.checkLambda.isSelected())
                    {
                        panneau.activerChamp(panneau.champLambda, false);
                    }
                }
            });
    }


    /**
     * Mass density and density are alternatives: ticking one unticks and disables the other, and
     * unticking re-enables the other if it was disabled. Whichever is ticked feeds
     * convertirDebitMasse for kg flow units.
     */
    private void ecouterMasse()
    {
        checkMasseVolumique.addChangeListener(new ChangeListener(){
                private final PanSais panneau = PanSais.this;

                public void stateChanged(ChangeEvent ce)
                {
                    if (panneau.checkMasseVolumique.isSelected())
                    {
                        panneau.activerChamp(panneau.champMasseVolumique, true);
                        panneau.configurerCheck(panneau.checkDensite, false, false);
                    }
                    if (!panneau.checkMasseVolumique.isSelected())
                    {
                        panneau.activerChamp(panneau.champMasseVolumique, false);
                        if (!panneau.checkDensite.isEnabled())
                        {
                            // Re-enabled only if it was disabled, so an enabled box keeps its
                            // state.
                            panneau.configurerCheck(panneau.checkDensite, false, true);
                        }
                    }
                }
            });
    }


    private void ecouterDensite()
    {
        checkDensite.addChangeListener(new ChangeListener(){
                private final PanSais panneau = PanSais.this;

                public void stateChanged(ChangeEvent ce)
                {
                    // Mirror of ecouterMasse with the two boxes swapped.
                    if (panneau.checkDensite.isSelected())
                    {
                        panneau.activerChamp(panneau.champDensite, true);
                        panneau.configurerCheck(panneau.checkMasseVolumique, false, false);
                    }
                    if (!panneau.checkDensite.isSelected())
                    {
                        panneau.activerChamp(panneau.champDensite, false);
                        if (!panneau.checkMasseVolumique.isEnabled())
                        {
                            panneau.configurerCheck(panneau.checkMasseVolumique, false, true);
                        }
                    }
                }
            });
    }


    /**
     * Viscosity and Reynolds exclude each other: ticking viscosity unticks and disables Reynolds,
     * and unticking it re-enables Reynolds.
     */
    private void ecouterViscosite()
    {
        checkViscosite.addChangeListener(new ChangeListener(){
                private final PanSais panneau = PanSais.this;

                public void stateChanged(ChangeEvent ce)
                {
                    if (panneau.checkViscosite.isSelected() && panneau.miseAJourActive)
                    {
                        panneau.miseAJourActive = false;
                        panneau.activerChamp(panneau.champViscosite, true);
                        panneau.configurerCheck(panneau.checkReynolds, false, false);
                        panneau.miseAJourActive = true;
                    }

                    // Unlike the ticked branch, this one does not test miseAJourActive. It
                    // therefore also runs when another handler unticks viscosity, and it leaves
                    // the flag set to true when it ends.
                    if (!panneau.checkViscosite.isSelected())
                    {
                        panneau.miseAJourActive = false;
                        panneau.activerChamp(panneau.champViscosite, false);
                        if (!panneau.checkReynolds.isEnabled())
                        {panneau.configurerCheck(panneau.checkReynolds, false, true);}
                        panneau.miseAJourActive = true;
                    }

                }
            });
    }


    /**
     * Ticking Reynolds opens its field and unticks and disables viscosity. Unticking reverses
     * both.
     */
    private void ecouterReynolds()
    {
        checkReynolds.addChangeListener(new ChangeListener(){
                private final PanSais panneau = PanSais.this;

                public void stateChanged(ChangeEvent ce)
                {
                    if (panneau.checkReynolds.isSelected() && panneau.miseAJourActive)
                    {
                        panneau.miseAJourActive = false;
                        panneau.activerChamp(panneau.champReynolds, true);
                        panneau.configurerCheck(panneau.checkViscosite, false, false);
                        // The four tests are the pairs of diameter or flow with either loss. With
                        // any such pair ticked, Reynolds cannot be given, so the box unticks and
                        // disables itself at once. The | operator evaluates every operand, but the
                        // result is the same as with ||.
                        if ((panneau.checkDiametre.isSelected() && panneau.checkPdc.isSelected())
                        | (panneau.checkDiametre.isSelected() && panneau.checkPdcJ.isSelected())
                        | (panneau.checkDebit.isSelected() && panneau.checkPdc.isSelected())
                        | (panneau.checkDebit.isSelected() && panneau.checkPdcJ.isSelected()))
                        {
                            // Unticking itself fires this listener again, but the flag is false at
                            // that moment, so the nested call does nothing.
                            panneau.configurerCheck(panneau.checkReynolds, false, false);
                            panneau.activerChamp(panneau.champReynolds, false);
                        }
                        panneau.miseAJourActive = true;
                    }

                    if (!panneau.checkReynolds.isSelected() && panneau.miseAJourActive)
                    {
                        panneau.miseAJourActive = false;
                        panneau.activerChamp(panneau.champReynolds, false);
                        if (!panneau.checkViscosite.isEnabled()){panneau.configurerCheck(panneau.checkViscosite, false, true);}
                        panneau.miseAJourActive = true;
                    }
                }
            });
    }


    /**
     * The roughness field follows its box, yet valider parses that field whether or not the box is
     * ticked.
     */
    private void ecouterRugosite()
    {
        checkRugosite.addChangeListener(new ChangeListener(){
                private final PanSais panneau = PanSais.this;

                public void stateChanged(ChangeEvent ce)
                {
                    if(panneau.checkRugosite.isSelected()) panneau.activerChamp(panneau.champRugosite, true);
                    if(!panneau.checkRugosite.isSelected()) panneau.activerChamp(panneau.champRugosite, false);
                }
            });
    }


    /**
     * Ticking the m/m loss opens its field, unticks and disables the Pa/m loss and the speed, and
     * closes the speed field. Unticking re-enables what was disabled.
     */
    private void ecouterPdcJ()
    {
        checkPdcJ.addChangeListener(new ChangeListener(){
                private final PanSais panneau = PanSais.this;

                public void stateChanged(ChangeEvent ce)
                {
                    if (panneau.checkPdcJ.isSelected() && panneau.miseAJourActive)
                    {
                        panneau.miseAJourActive = false;
                        panneau.activerChamp(panneau.champPdcJ, true);
                        panneau.configurerCheck(panneau.checkPdc, false, false);
                        panneau.configurerCheck(panneau.checkVitesse, false, false);
                        panneau.activerChamp(panneau.champVitesse, false);
                        // With only the diameter ticked alongside the loss, the flow box is
                        // disabled, Reynolds is unticked and disabled, and viscosity is ticked,
                        // enabled and opened. The flow-only case below mirrors this with the
                        // diameter.
                        if (panneau.checkDiametre.isSelected() && !panneau.checkDebit.isSelected())
                        {
                            panneau.configurerCheck(panneau.checkDebit, false, false);
                            panneau.configurerCheck(panneau.checkReynolds, false, false);
                            panneau.activerChamp(panneau.champReynolds, false);
                            panneau.configurerCheck(panneau.checkViscosite, true, true);
                            panneau.activerChamp(panneau.champViscosite, true);
                        }
                        if (panneau.checkDebit.isSelected() && !panneau.checkDiametre.isSelected())
                        {
                            panneau.configurerCheck(panneau.checkDiametre, false, false);    
                            panneau.configurerCheck(panneau.checkReynolds, false, false);
                            panneau.activerChamp(panneau.champReynolds, false);
                            panneau.configurerCheck(panneau.checkViscosite, true, true);
                            panneau.activerChamp(panneau.champViscosite, true);
                        }
                        panneau.miseAJourActive = true;
                    }

                    // Unticking re-enables the four boxes the ticked branch can disable. Reynolds
                    // and viscosity keep the state they were given.
                    if (!panneau.checkPdcJ.isSelected() && panneau.miseAJourActive)
                    {
                        panneau.miseAJourActive = false;
                        panneau.activerChamp(panneau.champPdcJ, false);
                        if (!panneau.checkVitesse.isEnabled()) panneau.configurerCheck(panneau.checkVitesse, false, true);
                        if (!panneau.checkPdc.isEnabled()) panneau.configurerCheck(panneau.checkPdc, false, true);
                        if (!panneau.checkDiametre.isEnabled()) panneau.configurerCheck(panneau.checkDiametre, false, true);
                        if (!panneau.checkDebit.isEnabled()) panneau.configurerCheck(panneau.checkDebit, false, true);
                        panneau.miseAJourActive = true;
                    }
                }
            });
    }


    /**
     * Same rules for the Pa/m loss as ecouterPdcJ, with the two loss forms swapped.
     */
    private void ecouterPdc()
    {
        checkPdc.addChangeListener(new ChangeListener(){
                private final PanSais panneau = PanSais.this;

                public void stateChanged(ChangeEvent ce)
                {
                    if (panneau.checkPdc.isSelected() && panneau.miseAJourActive)
                    {
                        panneau.miseAJourActive = false;
                        panneau.activerChamp(panneau.champPdc, true);
                        panneau.configurerCheck(panneau.checkPdcJ, false, false);
                        panneau.configurerCheck(panneau.checkVitesse, false, false);
                        panneau.activerChamp(panneau.champVitesse, false);
                        if (panneau.checkDiametre.isSelected() && !panneau.checkDebit.isSelected())
                        {
                            panneau.configurerCheck(panneau.checkDebit, false, false);
                            panneau.configurerCheck(panneau.checkReynolds, false, false);
                            panneau.activerChamp(panneau.champReynolds, false);
                            panneau.configurerCheck(panneau.checkViscosite, true, true);
                            panneau.activerChamp(panneau.champViscosite, true);
                        }
                        if (panneau.checkDebit.isSelected() && !panneau.checkDiametre.isSelected())
                        {
                            panneau.configurerCheck(panneau.checkDiametre, false, false);
                            panneau.configurerCheck(panneau.checkReynolds, false, false);
                            panneau.activerChamp(panneau.champReynolds, false);
                            panneau.configurerCheck(panneau.checkViscosite, true, true);
                            panneau.activerChamp(panneau.champViscosite, true);
                        }
                        panneau.miseAJourActive = true;
                    }

                    if (!panneau.checkPdc.isSelected() && panneau.miseAJourActive)
                    {
                        panneau.miseAJourActive = false;
                        panneau.activerChamp(panneau.champPdc, false);
                        if (!panneau.checkVitesse.isEnabled()) panneau.configurerCheck(panneau.checkVitesse, false, true);
                        if (!panneau.checkPdcJ.isEnabled()) panneau.configurerCheck(panneau.checkPdcJ, false, true);
                        if (!panneau.checkDiametre.isEnabled()) panneau.configurerCheck(panneau.checkDiametre, false, true);
                        if (!panneau.checkDebit.isEnabled()) panneau.configurerCheck(panneau.checkDebit, false, true);
                        panneau.miseAJourActive = true;
                    }
                }
            });
    }


    /**
     * Once speed and another primary quantity are both ticked, every unticked primary is disabled.
     * For example, speed and then diameter disables flow and both losses. Speed ticked alone
     * changes nothing else.
     */
    private void ecouterVitesse()
    {
        checkVitesse.addChangeListener(new ChangeListener(){
                private final PanSais panneau = PanSais.this;

                public void stateChanged(ChangeEvent ce)
                {
                    if (panneau.checkVitesse.isSelected() && panneau.miseAJourActive)
                    {
                        panneau.miseAJourActive = false;
                        panneau.activerChamp(panneau.champVitesse, true);

                        if (panneau.checkDiametre.isSelected())
                        {
                            if(!panneau.checkDebit.isSelected())
                            {panneau.configurerCheck(panneau.checkDebit, false, false);}
                            
                            if(!panneau.checkPdc.isSelected())
                            {panneau.configurerCheck(panneau.checkPdc, false, false);}
                            
                            if(!panneau.checkPdcJ.isSelected())
                            {panneau.configurerCheck(panneau.checkPdcJ, false, false);}
                        }

                        if (panneau.checkDebit.isSelected())
                        {
                            if(!panneau.checkDiametre.isSelected())
                            {panneau.configurerCheck(panneau.checkDiametre, false, false);}
                            
                            if(!panneau.checkPdc.isSelected())
                            {panneau.configurerCheck(panneau.checkPdc, false, false);}
                            
                            if(!panneau.checkPdcJ.isSelected())
                            {panneau.configurerCheck(panneau.checkPdcJ, false, false);}
                        }

                        if (panneau.checkPdc.isSelected())
                        {
                            if(!panneau.checkDiametre.isSelected())
                            {panneau.configurerCheck(panneau.checkDiametre, false, false);}
                            
                            if(!panneau.checkDebit.isSelected())
                            {panneau.configurerCheck(panneau.checkDebit, false, false);}
                            
                            if(!panneau.checkPdcJ.isSelected())
                            {panneau.configurerCheck(panneau.checkPdcJ, false, false);}
                        }
                        
                        if (panneau.checkPdcJ.isSelected())
                        {
                            if(!panneau.checkDiametre.isSelected())
                            {panneau.configurerCheck(panneau.checkDiametre, false, false);}
                            
                            if(!panneau.checkDebit.isSelected())
                            {panneau.configurerCheck(panneau.checkDebit, false, false);}
                            
                            if(!panneau.checkPdc.isSelected())
                            {panneau.configurerCheck(panneau.checkPdc, false, false);}
                        }
                        panneau.miseAJourActive = true;
                    }

                    // Unticking speed closes its field before deciding which boxes to re-enable.
                    if (!panneau.checkVitesse.isSelected() && panneau.miseAJourActive)
                    {
                        panneau.miseAJourActive = false;
                        panneau.activerChamp(panneau.champVitesse, false);

                        // Disabled primaries are re-enabled only while another primary stays
                        // ticked. The Pa/m loss is never re-enabled while the m/m loss is ticked,
                        // nor the reverse, which keeps the two exclusive.
                        if(panneau.checkDiametre.isSelected() 
                        | panneau.checkDebit.isSelected() 
                        | panneau.checkPdc.isSelected() 
                        | panneau.checkPdcJ.isSelected())
                        {
                            if(!panneau.checkDiametre.isEnabled())
                            {panneau.configurerCheck(panneau.checkDiametre, false, true);}

                            if(!panneau.checkDebit.isEnabled())
                            {panneau.configurerCheck(panneau.checkDebit, false, true);}

                            if(!panneau.checkPdc.isEnabled() 
                            && !panneau.checkPdcJ.isSelected())
                            {panneau.configurerCheck(panneau.checkPdc, false, true);}

                            if(!panneau.checkPdcJ.isEnabled()
                            && !panneau.checkPdc.isSelected())
                            {panneau.configurerCheck(panneau.checkPdcJ, false, true);}
                        }
                        panneau.miseAJourActive = true;
                    }
                }
            });
    }


    /**
     * Flow follows the same pairing rule as speed. Pairing it with a loss also unticks and
     * disables Reynolds and forces viscosity on, as ecouterPdc does for the same pair.
     */
    private void ecouterDebit()
    {
        checkDebit.addChangeListener(new ChangeListener(){
                private final PanSais panneau = PanSais.this;

                public void stateChanged(ChangeEvent ce)
                {
                    if (panneau.checkDebit.isSelected() && panneau.miseAJourActive)
                    {
                        panneau.miseAJourActive = false;
                        panneau.activerChamp(panneau.champDebit, true);

                        if (panneau.checkDiametre.isSelected())
                        {
                            if(!panneau.checkVitesse.isSelected())
                            {panneau.configurerCheck(panneau.checkVitesse, false, false);}
                            
                            if(!panneau.checkPdc.isSelected())
                            {panneau.configurerCheck(panneau.checkPdc, false, false);}
                            
                            if(!panneau.checkPdcJ.isSelected())
                            {panneau.configurerCheck(panneau.checkPdcJ, false, false);}
                        }

                        if (panneau.checkVitesse.isSelected())
                        {
                            if(!panneau.checkDiametre.isSelected())
                            {panneau.configurerCheck(panneau.checkDiametre, false, false);}
                            
                            if(!panneau.checkPdc.isSelected())
                            {panneau.configurerCheck(panneau.checkPdc, false, false);}
                            
                            if(!panneau.checkPdcJ.isSelected())
                            {panneau.configurerCheck(panneau.checkPdcJ, false, false);}
                        }

                        // Flow with the Pa/m loss: the remaining primaries are disabled, and
                        // viscosity replaces Reynolds as the given property.
                        if (panneau.checkPdc.isSelected())
                        {
                            if(!panneau.checkDiametre.isSelected())
                            {panneau.configurerCheck(panneau.checkDiametre, false, false);}
                            
                            if(!panneau.checkVitesse.isSelected())
                            {panneau.configurerCheck(panneau.checkVitesse, false, false);}
                            
                            if(!panneau.checkPdcJ.isSelected())
                            {panneau.configurerCheck(panneau.checkPdcJ, false, false);}

                            panneau.configurerCheck(panneau.checkReynolds, false, false);
                            panneau.activerChamp(panneau.champReynolds, false);
                            panneau.configurerCheck(panneau.checkViscosite, true, true);
                            panneau.activerChamp(panneau.champViscosite, true);
                        }
                        
                        if (panneau.checkPdcJ.isSelected())
                        {
                            if(!panneau.checkDiametre.isSelected())
                            {panneau.configurerCheck(panneau.checkDiametre, false, false);}
                            
                            if(!panneau.checkVitesse.isSelected())
                            {panneau.configurerCheck(panneau.checkVitesse, false, false);}
                            
                            if(!panneau.checkPdc.isSelected())
                            {panneau.configurerCheck(panneau.checkPdc, false, false);}

                            panneau.configurerCheck(panneau.checkReynolds, false, false);
                            panneau.activerChamp(panneau.champReynolds, false);
                            panneau.configurerCheck(panneau.checkViscosite, true, true);
                            panneau.activerChamp(panneau.champViscosite, true);
                        }
                        panneau.miseAJourActive = true;
                    }

                    if (!panneau.checkDebit.isSelected() && panneau.miseAJourActive)
                    {
                        panneau.miseAJourActive = false;
                        panneau.activerChamp(panneau.champDebit, false);

                        if(panneau.checkDiametre.isSelected() 
                        | panneau.checkVitesse.isSelected() 
                        | panneau.checkPdc.isSelected() 
                        | panneau.checkPdcJ.isSelected())
                        {
                            if(!panneau.checkDiametre.isEnabled())
                            {panneau.configurerCheck(panneau.checkDiametre, false, true);}

                            // Speed is re-enabled only when neither loss is ticked, because
                            // ticking a loss disabled it.
                            if(!panneau.checkVitesse.isEnabled() && 
                            !panneau.checkPdc.isSelected() && 
                            !panneau.checkPdcJ.isSelected())
                            {panneau.configurerCheck(panneau.checkVitesse, false, true);}

                            if(!panneau.checkPdc.isEnabled() && 
                            !panneau.checkPdcJ.isSelected())
                            {panneau.configurerCheck(panneau.checkPdc, false, true);}

                            if(!panneau.checkPdcJ.isEnabled()&& 
                            !panneau.checkPdc.isSelected())
                            {panneau.configurerCheck(panneau.checkPdcJ, false, true);}
                        }
                        panneau.miseAJourActive = true;
                    }
                }
            });
    }


    /**
     * Mirror of ecouterDebit with diameter and flow swapped.
     */
    private void ecouterDiametre()
    {
        checkDiametre.addChangeListener(new ChangeListener(){
                private final PanSais panneau = PanSais.this;

                public void stateChanged(ChangeEvent ce)
                {
                    if (panneau.checkDiametre.isSelected() && panneau.miseAJourActive)
                    {
                        panneau.miseAJourActive = false;
                        panneau.activerChamp(panneau.champDiametre, true);

                        if (panneau.checkDebit.isSelected())
                        {
                            if(!panneau.checkVitesse.isSelected())
                            {panneau.configurerCheck(panneau.checkVitesse, false, false);}
                            
                            if(!panneau.checkPdc.isSelected())
                            {panneau.configurerCheck(panneau.checkPdc, false, false);}
                            
                            if(!panneau.checkPdcJ.isSelected())
                            {panneau.configurerCheck(panneau.checkPdcJ, false, false);}
                        }

                        if (panneau.checkVitesse.isSelected())
                        {
                            if(!panneau.checkDebit.isSelected())
                            {panneau.configurerCheck(panneau.checkDebit, false, false);}
                            
                            if(!panneau.checkPdc.isSelected())
                            {panneau.configurerCheck(panneau.checkPdc, false, false);}
                            
                            if(!panneau.checkPdcJ.isSelected())
                            {panneau.configurerCheck(panneau.checkPdcJ, false, false);}
                        }

                        if (panneau.checkPdc.isSelected())
                        {
                            if(!panneau.checkDebit.isSelected())
                            {panneau.configurerCheck(panneau.checkDebit, false, false);}
                            
                            if(!panneau.checkVitesse.isSelected())
                            {panneau.configurerCheck(panneau.checkVitesse, false, false);}
                            
                            if(!panneau.checkPdcJ.isSelected())
                            {panneau.configurerCheck(panneau.checkPdcJ, false, false);}

                            panneau.configurerCheck(panneau.checkReynolds, false, false);
                            panneau.activerChamp(panneau.champReynolds, false);
                            panneau.configurerCheck(panneau.checkViscosite, true, true);
                            panneau.activerChamp(panneau.champViscosite, true);
                        }
                        
                        if (panneau.checkPdcJ.isSelected())
                        {
                            if(!panneau.checkDebit.isSelected())
                            {panneau.configurerCheck(panneau.checkDebit, false, false);}
                            
                            if(!panneau.checkVitesse.isSelected())
                            {panneau.configurerCheck(panneau.checkVitesse, false, false);}
                            
                            if(!panneau.checkPdc.isSelected())
                            {panneau.configurerCheck(panneau.checkPdc, false, false);}

                            panneau.configurerCheck(panneau.checkReynolds, false, false);
                            panneau.activerChamp(panneau.champReynolds, false);
                            panneau.configurerCheck(panneau.checkViscosite, true, true);
                            panneau.activerChamp(panneau.champViscosite, true);
                        }
                        panneau.miseAJourActive = true;
                    }

                    if (!panneau.checkDiametre.isSelected() && panneau.miseAJourActive)
                    {
                        panneau.miseAJourActive = false;
                        panneau.activerChamp(panneau.champDiametre, false);

                        // If no other primary remains ticked, nothing is re-enabled here, and the
                        // boxes keep their current state.
                        if(panneau.checkDebit.isSelected() 
                        | panneau.checkVitesse.isSelected() 
                        | panneau.checkPdc.isSelected() 
                        | panneau.checkPdcJ.isSelected())
                        {
                            panneau.miseAJourActive = false;
                            if(!panneau.checkDebit.isEnabled())
                            {panneau.configurerCheck(panneau.checkDebit, false, true);}

                            if(!panneau.checkVitesse.isEnabled() && 
                            !panneau.checkPdc.isSelected() && 
                            !panneau.checkPdcJ.isSelected())
                            {panneau.configurerCheck(panneau.checkVitesse, false, true);}

                            if(!panneau.checkPdc.isEnabled() && 
                            !panneau.checkPdcJ.isSelected())
                            {panneau.configurerCheck(panneau.checkPdc, false, true);}

                            if(!panneau.checkPdcJ.isEnabled() && 
                            !panneau.checkPdc.isSelected())
                            {panneau.configurerCheck(panneau.checkPdcJ, false, true);}
                        }
                        panneau.miseAJourActive = true;
                    }
                }
            });
    }


    /**
     * The south panel lays out its components left to right with the JPanel default FlowLayout, so
     * Calculer ends up last.
     */
    private void ajouterBoutons(JPanel panneauBoutons)
    {
        panneauBoutons.add(boutonInfos);
        panneauBoutons.add(boutonAPropos);
        panneauBoutons.add(boutonRemarques);
        panneauBoutons.add(new Etiquette(" Auteur : Jean Martin - jean.martin@universite.example    "));
        panneauBoutons.add(boutonCalculer);
    }


    /**
     * Builds the north strip: material and fluid each as a label above a combo, then the
     * temperature block "tens + units = field °C" inside an etched border.
     */
    private void ajouterPanneauEntrees(JPanel panneauEntrees)
    {
        JPanel jpM = new JPanel(new GridLayout(2, 1, 0, 13));
        jpM.add(new Etiquette("Matériau"));
        jpM.add(comboMateriau);
        panneauEntrees.add(jpM);
        
        JPanel jpF = new JPanel(new GridLayout(2, 1, 0, 13));
        jpF.add(new Etiquette(" Fluide"));
        jpF.add(comboFluide);
        panneauEntrees.add(jpF);
        
        Color cT = new Color(255, 255, 150);
        // The temperature field cannot be typed into but stays enabled, so it shows in the same
        // yellow as the property combos. Its text comes only from the temperature listeners.
        champTemperature.setPreferredSize(new Dimension(45, 16));
        champTemperature.setEditable(false);
        champTemperature.setEnabled(true);
        champTemperature.setBackground(cT);
        JPanel jpAT = new JPanel();
        jpAT.add(new Etiquette("Température"));
        JPanel jpST = new JPanel();
        jpST.add(comboDizaine);
        // A null background makes the temperature combos take their background from the parent,
        // unlike the yellow material and fluid combos.
        comboDizaine.setBackground(null);
        jpST.add(new Etiquette("+"));
        jpST.add(comboUnite);
        comboUnite.setBackground(null);
        jpST.add(new Etiquette(" = "));
        jpST.add(champTemperature);
        jpST.add(new Etiquette("°C"));
        jpST.setBorder(BorderFactory.createEtchedBorder());
        JPanel jpT = new JPanel(new GridLayout(2, 1, 0, 0));
        jpT.add(jpAT);
        jpT.add(jpST);
        panneauEntrees.add(jpT);
    }


    /**
     * Header, five primary rows, a blank spacer, then the six property rows, in the same order as
     * the checkbox column.
     */
    private void ajouterColonneResultats(JPanel panneauResultats)
    {
        panneauResultats.add(new Etiquette("Résultat"));
        panneauResultats.add(resDiametre);
        panneauResultats.add(resDebit);
        panneauResultats.add(resVitesse);
        panneauResultats.add(resPdc);
        panneauResultats.add(resPdcJ);
        panneauResultats.add(new JPanel());
        panneauResultats.add(resRugosite);
        panneauResultats.add(resReynolds);
        panneauResultats.add(resViscosite);
        panneauResultats.add(resDensite);
        panneauResultats.add(resMasse);
        panneauResultats.add(resLambda);
    }


    /**
     * Combos only for diameter and flow; every other row carries a fixed label.
     */
    private void ajouterColonneUnites(JPanel panneauUnites)
    {
        panneauUnites.add(new Etiquette("Unité"));
        panneauUnites.add(comboUniteDiametre);
        panneauUnites.add(comboUniteDebit);
        panneauUnites.add(etiqVitesse);
        panneauUnites.add(etiqPdc);
        panneauUnites.add(etiqPdcJ);
        panneauUnites.add(new JPanel());
        panneauUnites.add(etiqRugositeSep);
        panneauUnites.add(etiqReynolds);
        panneauUnites.add(etiqViscosite);
        panneauUnites.add(etiqDensite);
        panneauUnites.add(etiqMasse);
        panneauUnites.add(etiqLambda);
    }


    /**
     * Text fields in the same row order; the spacer row has no field.
     */
    private void ajouterColonneValeurs(JPanel panneauValeurs)
    {
        panneauValeurs.add(new Etiquette("Valeur"));
        panneauValeurs.add(champDiametre);
        panneauValeurs.add(champDebit);
        panneauValeurs.add(champVitesse);
        panneauValeurs.add(champPdc);
        panneauValeurs.add(champPdcJ);
        panneauValeurs.add(new JPanel());
        panneauValeurs.add(champRugosite);
        panneauValeurs.add(champReynolds);
        panneauValeurs.add(champViscosite);
        panneauValeurs.add(champDensite);
        panneauValeurs.add(champMasseVolumique);
        panneauValeurs.add(champLambda);
    }


    /**
     * An empty JPanel fills the header row, since this column has no title.
     */
    private void ajouterColonneGrandeurs(JPanel panneauGrandeurs)
    {
        panneauGrandeurs.add(new JPanel());
        panneauGrandeurs.add(checkDiametre);
        panneauGrandeurs.add(checkDebit);
        panneauGrandeurs.add(checkVitesse);
        panneauGrandeurs.add(checkPdc);
        panneauGrandeurs.add(checkPdcJ);
        panneauGrandeurs.add(new JPanel());
        panneauGrandeurs.add(checkRugosite);
        panneauGrandeurs.add(checkReynolds);
        panneauGrandeurs.add(checkViscosite);
        panneauGrandeurs.add(checkDensite);
        panneauGrandeurs.add(checkMasseVolumique);
        panneauGrandeurs.add(checkLambda);
    }


    /**
     * Wraps by words with a 5 px inner margin and removes the scroll pane border.
     */
    private void configurerZone(JTextArea jta, JScrollPane jsp)
    {
        jta.setLineWrap(true);
        jta.setWrapStyleWord(true);
        jta.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        jsp.getViewport().add(zoneTexte);
        jsp.setBorder(null);
    }


    /**
     * Checks each ticked field in display order and stops at the first problem. Text that
     * Double.parseDouble rejects shows an error and returns false. A suspect value asks for
     * confirmation and returns false on No or Cancel. strInfo reminds the user that only a decimal
     * point and e notation are accepted.
     */
    private boolean valider()
    {
        int iChoix;
        String strInfo = "Les formats numériques attendus sont :\n" +
                         "    Le \".\" pour séparateur décimal \n" +
                         "         ex : 4.32 à la place de 4,32\n" +
                         "    Le \"e\" pour les puissances de dix \n" +
                         "         ex : 1.34e-2\n";
        if (checkDiametre.isSelected())
        {
            try {Double.parseDouble(champDiametre.getText());}
            catch(Exception ex)
            {
                JOptionPane.showMessageDialog(null,
                                              "Le diamètre n'est pas correct\n\n" + strInfo,
                                              "Erreur",
                                              JOptionPane.ERROR_MESSAGE);
                return false;
            }
            // A negative value only raises a warning; zero passes without a question.
            if (Double.parseDouble(champDiametre.getText()) < 0)
            {
                // Closing the dialog returns CLOSED_OPTION, which matches neither test, so
                // validation continues as with Yes.
                iChoix = JOptionPane.showConfirmDialog(null,
                                              "La valeur du diamètre paraît fausse !\nConfirmez-vous la valeur ?",
                                              "Attention...",
                                              JOptionPane.YES_NO_CANCEL_OPTION);
                if ((iChoix == JOptionPane.NO_OPTION) | (iChoix == JOptionPane.CANCEL_OPTION)) return false;
            }
        }

        if (checkDebit.isSelected())
        {
            try {Double.parseDouble(champDebit.getText());}
            catch(Exception ex)
            {
                JOptionPane.showMessageDialog(null,
                                              "Le débit n'est pas correct\n\n" + strInfo,
                                              "Erreur",
                                              JOptionPane.ERROR_MESSAGE);
                return false;
            }
            if (Double.parseDouble(champDebit.getText()) < 0)
            {
                iChoix = JOptionPane.showConfirmDialog(null,
                                              "La valeur du débit paraît fausse !\nConfirmez-vous la valeur ?",
                                              "Attention...",
                                              JOptionPane.YES_NO_CANCEL_OPTION);
                if ((iChoix == JOptionPane.NO_OPTION) | (iChoix == JOptionPane.CANCEL_OPTION)) return false;
            }
        }

        if (checkVitesse.isSelected())
        {
            try {Double.parseDouble(champVitesse.getText());}
            catch(Exception ex)
            {
                JOptionPane.showMessageDialog(null,
                                              "La vitesse n'est pas correcte\n\n" + strInfo,
                                              "Erreur",
                                              JOptionPane.ERROR_MESSAGE);
                return false;
            }
            if (Double.parseDouble(champVitesse.getText()) < 0)
            {
                iChoix = JOptionPane.showConfirmDialog(null,
                                              "La valeur de la vitesse paraît fausse !\nConfirmez-vous la valeur ?",
                                              "Attention...",
                                              JOptionPane.YES_NO_CANCEL_OPTION);
                if ((iChoix == JOptionPane.NO_OPTION) | (iChoix == JOptionPane.CANCEL_OPTION)) return false;
            }
        }

        if (checkPdc.isSelected())
        {
            try {Double.parseDouble(champPdc.getText());}
            catch(Exception ex)
            {
                JOptionPane.showMessageDialog(null,
                                              "La perte de charge lineique n'est pas correcte" + "\n\n" + strInfo,
                                              "Erreur",
                                              JOptionPane.ERROR_MESSAGE);
                return false;
            }
            if (Double.parseDouble(champPdc.getText()) < 0)
            {
                iChoix = JOptionPane.showConfirmDialog(null,
                                              "La valeur de la perte de charge linéique paraît fausse !\nConfirmez-vous la valeur ?",
                                              "Attention...",
                                              JOptionPane.YES_NO_CANCEL_OPTION);
                if ((iChoix == JOptionPane.NO_OPTION) | (iChoix == JOptionPane.CANCEL_OPTION)) return false;
            }
        }

        if (checkPdcJ.isSelected())
        {
            try {Double.parseDouble(champPdcJ.getText());}
            catch(Exception ex)
            {
                JOptionPane.showMessageDialog(null,
                                              "La perte de charge lineique n'est pas correcte" + "\n\n" + strInfo,
                                              "Erreur",
                                              JOptionPane.ERROR_MESSAGE);
                return false;
            }
            if (Double.parseDouble(champPdcJ.getText())<0)
            {
                iChoix = JOptionPane.showConfirmDialog(null,
                                              "La valeur de la perte de charge linéique paraît fausse !\nConfirmez-vous la valeur ?",
                                              "Attention...",
                                              JOptionPane.YES_NO_CANCEL_OPTION);
                if ((iChoix == JOptionPane.NO_OPTION) | (iChoix == JOptionPane.CANCEL_OPTION)) return false;
            }
        }

        if (checkReynolds.isSelected())
        {
            try {Double.parseDouble(champReynolds.getText());}
            catch(Exception ex)
            {
                JOptionPane.showMessageDialog(null,
                                              "Le nombre de Reynolds n'est pas correct\n\n" + strInfo,
                                              "Erreur",
                                              JOptionPane.ERROR_MESSAGE);
                return false;
            }
            // Reynolds asks for confirmation below 0 or above 1e8.
            if (Double.parseDouble(champReynolds.getText())<0 | Double.parseDouble(champReynolds.getText())>1e8)
            {
                iChoix = JOptionPane.showConfirmDialog(null,
                                              "La valeur du nombre de Reynolds paraît fausse !\nConfirmez-vous la valeur ?",
                                              "Attention...",
                                              JOptionPane.YES_NO_CANCEL_OPTION);
                if ((iChoix == JOptionPane.NO_OPTION) | (iChoix == JOptionPane.CANCEL_OPTION)) return false;
            }
        }

        // Roughness is parsed even when its box is unticked, so unreadable text in that field
        // blocks every calculation.
        try {Double.parseDouble(champRugosite.getText());}
        catch(Exception ex)
        {
            JOptionPane.showMessageDialog(null,
                                          "La rugosité n'est pas correcte\n\n" + strInfo,
                                          "Erreur",
                                          JOptionPane.ERROR_MESSAGE);
            return false;
        }
        // The accepted range is 0.001 to 10 mm. Every value in rugosites, from 0.0015 to 5, lies
        // inside it.
        if (Double.parseDouble(champRugosite.getText())<0.001 | Double.parseDouble(champRugosite.getText())>10)
        {
            iChoix = JOptionPane.showConfirmDialog(null,
                                          "La valeur de la rugosité paraît fausse !\nConfirmez-vous la valeur ?",
                                          "Attention...",
                                          JOptionPane.YES_NO_CANCEL_OPTION);
            if ((iChoix == JOptionPane.NO_OPTION) | (iChoix == JOptionPane.CANCEL_OPTION)) return false;
        }

        if (checkViscosite.isSelected())
        {
            try {Double.parseDouble(champViscosite.getText());}
            catch(Exception ex)
            {
                JOptionPane.showMessageDialog(null,
                                              "La viscosité n'est pas correcte\n\n" + strInfo,
                                              "Erreur",
                                              JOptionPane.ERROR_MESSAGE);
                return false;
            }
            if (Double.parseDouble(champViscosite.getText())<0)
            {
                iChoix = JOptionPane.showConfirmDialog(null,
                                              "La valeur de la viscosité paraît fausse !\nConfirmez-vous la valeur ?",
                                              "Attention...",
                                              JOptionPane.YES_NO_CANCEL_OPTION);
                if ((iChoix == JOptionPane.NO_OPTION) | (iChoix == JOptionPane.CANCEL_OPTION)) return false;
            }
        }

        if (checkDensite.isSelected())
        {
            try {Double.parseDouble(champDensite.getText());}
            catch(Exception ex)
            {
                JOptionPane.showMessageDialog(null,
                                              "La densité n'est pas correcte\n\n" + strInfo,
                                              "Erreur",
                                              JOptionPane.ERROR_MESSAGE);
                return false;
            }
            // Relative density above 20 or below 0 asks for confirmation.
            if (Double.parseDouble(champDensite.getText())>20 | Double.parseDouble(champDensite.getText())<0)
            {
                iChoix = JOptionPane.showConfirmDialog(null,
                                              "La valeur de la densité paraît fausse !\nConfirmez-vous la valeur ?",
                                              "Attention...",
                                              JOptionPane.YES_NO_CANCEL_OPTION);
                if ((iChoix == JOptionPane.NO_OPTION) | (iChoix == JOptionPane.CANCEL_OPTION)) return false;
            }
        }

        if (checkMasseVolumique.isSelected())
        {
            try {Double.parseDouble(champMasseVolumique.getText());}
            catch(Exception ex)
            {
                JOptionPane.showMessageDialog(null,
                                              "La masse volumique n'est pas correcte\n\n" + strInfo,
                                              "Erreur",
                                              JOptionPane.ERROR_MESSAGE);
                return false;
            }
            if (Double.parseDouble(champMasseVolumique.getText())<0)
            {
                iChoix = JOptionPane.showConfirmDialog(null,
                                              "La valeur de la masse volumique paraît fausse !\nConfirmez-vous la valeur ?",
                                              "Attention...",
                                              JOptionPane.YES_NO_CANCEL_OPTION);
                if ((iChoix == JOptionPane.NO_OPTION) | (iChoix == JOptionPane.CANCEL_OPTION)) return false;
            }
        }

        if (checkLambda.isSelected())
        {
            try {Double.parseDouble(champLambda.getText());}
            catch(Exception ex)
            {
                JOptionPane.showMessageDialog(null,
                                              "Le facteur de perte de charge n'est pas correct\n\n" + strInfo,
                                              "Erreur",
                                              JOptionPane.ERROR_MESSAGE);
                return false;
            }
            if (Double.parseDouble(champLambda.getText())<0)
            {
                iChoix = JOptionPane.showConfirmDialog(null,
                                              "La valeur du facteur de perte de charge paraît fausse !\nConfirmez-vous la valeur ?",
                                              "Attention...",
                                              JOptionPane.YES_NO_CANCEL_OPTION);
                if ((iChoix == JOptionPane.NO_OPTION) | (iChoix == JOptionPane.CANCEL_OPTION)) return false;
            }
        }
        // Reached only when every ticked field, plus the roughness field, parsed and was accepted.
        return true;
    }


    /**
     * Enables and unlocks a field together, or disables and locks it. ChampsTexte starts with both
     * off.
     */
    private void activerChamp(JTextField jtf, boolean boo)
    {
        jtf.setEnabled(boo);
        jtf.setEditable(boo);
    }


    /**
     * setSelected fires the box's change listeners when its state changes, which is why callers
     * clear miseAJourActive first.
     */
    private void configurerCheck(BoitesCheck jck, boolean booSelect, boolean booEnable)
    {
        jck.setSelected(booSelect);
        jck.setEnabled(booEnable);
    }


    /**
     * Collects the ticked values in a raw HashMap from key to decimal string, in SI units:
     * diameter in metres, flow in m3/s, roughness in metres, and everything else as typed. An
     * absent key means an unknown quantity. Parsing cannot fail here, because valider already
     * parsed the same fields.
     */
    private HashMap donneesSaisies()
    {
        HashMap hmDonnees = new HashMap();

        if (checkDiametre.isSelected())
        {
            // For example, 50 typed with mm selected gives 50 × 0.001 = 0.05 m.
            hmDonnees.put("diametre", String.valueOf(Double.parseDouble(
                                      champDiametre.getText()) *
                                      facteurDiametre(comboUniteDiametre, true))
                         );
        }
        if (checkDebit.isSelected())
        {
            // With a kg unit, facteurDebit may show its density dialog from here and store 0.
            hmDonnees.put("debit", String.valueOf(Double.parseDouble(
                                  champDebit.getText()) *
                                  facteurDebit(comboUniteDebit, true))
                         );
        }
        if (checkVitesse.isSelected())
        {
            hmDonnees.put("vitesse", String.valueOf(Double.parseDouble(
                                     champVitesse.getText()))
                         );
        }
        if (checkPdc.isSelected())
        {
            hmDonnees.put("pdc", String.valueOf(Double.parseDouble(
                                 champPdc.getText()))
                         );
        }
        if (checkPdcJ.isSelected())
        {
            hmDonnees.put("pdcj", String.valueOf(Double.parseDouble(
                                  champPdcJ.getText()))
                         );
        }
        if (checkReynolds.isSelected())
        {
            hmDonnees.put("reynolds", String.valueOf(Double.parseDouble(
                                      champReynolds.getText()))
                         );
        }
        if (checkRugosite.isSelected())
        {
            // For example, 0.0015 mm becomes 1.5e-6 m.
            hmDonnees.put("rugosite", String.valueOf(Double.parseDouble(
                                      champRugosite.getText())/1000)
                         ); // Passage de mm en metre
        }
        if (checkViscosite.isSelected())
        {
            hmDonnees.put("viscositeC", String.valueOf(Double.parseDouble(
                                        champViscosite.getText()))
                         );
        }
        if (checkDensite.isSelected())
        {
            hmDonnees.put("densite", String.valueOf(Double.parseDouble(
                                     champDensite.getText()))
                         );
        }
        if (checkMasseVolumique.isSelected())
        {
            hmDonnees.put("masseVolumique", String.valueOf(Double.parseDouble(
                                            champMasseVolumique.getText()))
                         );
        }
        if (checkLambda.isSelected())
        {
            hmDonnees.put("lambda", String.valueOf(Double.parseDouble(
                                    champLambda.getText()))
                         );
        }

        return hmDonnees;
    }


    interface Marqueur
    {
    }


    /**
     * A value field starts disabled and read-only until its checkbox listener calls activerChamp.
     * Its text is centred inside a small empty border.
     */
    private class ChampsTexte extends JTextField
    {
        private ChampsTexte()
        {
            setEnabled(false);
            setEditable(false);
            setBorder(BorderFactory.createEmptyBorder(0, 2, 2, 0));
            setHorizontalAlignment(SwingConstants.CENTER);
        }
    }


    /**
     * Label with centred text and 5 px side margins.
     */
    private class Etiquette extends JLabel 
    {
        private Etiquette()
        {
            initialiser();
        }

        private Etiquette(String str)
        {
            super(str);
            initialiser();
        }

        private void initialiser()
        {
            setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
            setHorizontalAlignment(SwingConstants.CENTER);
        }
    }


    /**
     * Not focusable, so clicking a box leaves keyboard focus where it was.
     */
    private class BoitesCheck extends JCheckBox
    {

        private BoitesCheck(String str)
        {
            super(str);
            setFocusable(false);
        }
    }


    /**
     * Buttons are not focusable either, for the same reason.
     */
    private class Boutons extends JButton
    {
        private Boutons(String str)
        {
            super(str);
            setFocusable(false);
        }
    }


    /**
     * A combo that starts a calculation each time a selection fires an action event.
     */
    private class BoitesCombo extends JComboBox
    {
        /**
         * Keeps the enclosing panel so rafraichir can reach boutonCalculer.
         */
        private final PanSais panneau = PanSais.this;

        private BoitesCombo(Object[] o)
        {
            super(o);

            setFocusable(false);
            setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));

            addActionListener(new ActionListener(){
                private final BoitesCombo combo = BoitesCombo.this;

                public void actionPerformed(ActionEvent ae)
                {
                    combo.rafraichir();
                }
            });
        }

        private void rafraichir()
        {
            // isShowing is false while the constructor sets initial selections, so no calculation
            // runs before the panel is displayed. After that, any change of unit, material, fluid
            // or temperature recomputes, and the validation dialogs may appear. A unit change
            // reads the typed values again in the new unit, because donneesSaisies and
            // afficherResultats use the same combos.
            if (isShowing())
            {
                // doClick runs ecouterCalculer's listener just like a real click.
                panneau.boutonCalculer.doClick();
            }
        }
    }
}
