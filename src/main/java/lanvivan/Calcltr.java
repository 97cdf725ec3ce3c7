/*
 * Derives every pipe-flow quantity the caller left out from those given, all within the
 * constructor, and appends each result with its formula label to the supplied text area. Each
 * double uses -1 as "unknown", and each calcul method fills its field only when its inputs are
 * known, so the constructor repeats passes until a pass fills nothing. A supplied Reynolds number
 * of at most 2000, or a laminar estimate of one, takes a Poiseuille path. Otherwise a loop mixes
 * mass conservation, Darcy and two Colebrook bisections, then verifierLambda may lower lambda and
 * recompute dependent values. The getters then expose the results.
 */
package lanvivan;

import java.util.HashMap;

import javax.swing.JTextArea;

public class Calcltr {

    /**
     * Report that every calculation appends to. getCompteRendu returns this same area, so the
     * caller reads the whole report from the object it passed in.
     */
    private JTextArea compteRendu;

    /**
     * Never read from the inputs; it is set only by calculSection, from the diameter or from flow
     * rate over velocity. Like every field initialised to -1 here, a value of exactly -1 counts as
     * missing.
     */
    private double section = -1;

    private double diametre = -1;
    /**
     * The three estimate fields are filled only when no Reynolds number was supplied. They let the
     * constructor test for laminar flow before it commits any value to the real fields.
     */
    private double diametreEstime = -1;
    private double debit = -1;
    private double vitesse = -1;
    private double vitesseEstimee = -1;
    private double pdcLineique = -1;
    private double pdcAuxiliaire = -1;
    /**
     * Linear loss expressed as head per metre. calculPdcLineique turns it into pdcLineique by
     * multiplying by masseVolumique and 9.81.
     */
    private double pdcLineiqueJ = -1;
    private double reynoldsAuxiliaire = -1;
    private double reynolds = -1;
    private double reynoldsEstime = -1;
    private double rugosite = -1;
    private double viscosite = -1;
    private double densite = -1;
    private double masseVolumique = -1;
    private double lambda = -1;
    private double rugositeRelative = -1;

    /**
     * Bisection bracket for calculLambdaColebrook. Each step narrows it in place, so the first
     * guess is 0.1025 and the root is only sought between 0.005 and 0.2.
     */
    private double lambdaMin = 0.005;
    private double lambdaMax = 0.2;
    /**
     * Bisection bracket for calculDiametreColebrook. The search only looks between 0 and 2, and
     * its first guess is 1.0.
     */
    private double diametreMax = 2.0;
    private double diametreMin = 0.0;
    /**
     * Target minus computed value, shared by both bisections. Its sign chooses which bound moves,
     * and the loops end once its magnitude reaches 1e-5 or less.
     */
    private double ecart = 0.0;
    private double membreCible;
    private double membreCalcule;
    /**
     * Set only by verifierLambda, once lambda has been lowered. From then on calculSection,
     * calculPdcLineique and calculPdcLineiquej skip their mass-conservation or unit-conversion
     * alternatives, and calculVitesseCorrection becomes active.
     */
    private boolean corrige;
    /**
     * The four flags record which pair of quantities the caller supplied. They are set once,
     * before any derivation, and later select the estimate formulas and the values that
     * verifierLambda recomputes.
     */
    private boolean peutDebitPdc;
    private boolean peutDiametrePdc;
    private boolean peutVitesseDebit;
    private boolean peutVitesseDiametre;
    /**
     * Set by any step in a pass that fills a field. A pass that fills nothing ends the loop, so
     * each loop runs at most once per fillable field plus one more pass.
     */
    private boolean changed;
    /**
     * Becomes true when either laminar branch runs. While it stays false, the turbulent loop and
     * verifierLambda run at the end of the constructor.
     */
    private boolean laminaire;

    /**
     * Values must be Strings holding numbers. A non-String value makes the cast throw
     * ClassCastException, and bad text makes Double.parseDouble throw NumberFormatException. Key
     * "pdc" feeds pdcLineique, "pdcj" feeds pdcLineiqueJ and "viscositeC" feeds viscosite. An
     * absent key leaves the field at -1.
     */
    public Calcltr(HashMap parametres, JTextArea compteRendu) {
        this.compteRendu = compteRendu;

        if (parametres.containsKey("diametre")) {
            this.diametre = Double.parseDouble((String) parametres.get("diametre"));
        }

        if (parametres.containsKey("debit")) {
            this.debit = Double.parseDouble((String) parametres.get("debit"));
        }

        if (parametres.containsKey("vitesse")) {
            this.vitesse = Double.parseDouble((String) parametres.get("vitesse"));
        }

        if (parametres.containsKey("pdc")) {
            this.pdcLineique = Double.parseDouble((String) parametres.get("pdc"));
        }

        if (parametres.containsKey("pdcj")) {
            this.pdcLineiqueJ = Double.parseDouble((String) parametres.get("pdcj"));
        }

        if (parametres.containsKey("reynolds")) {
            this.reynolds = Double.parseDouble((String) parametres.get("reynolds"));
        }

        if (parametres.containsKey("rugosite")) {
            this.rugosite = Double.parseDouble((String) parametres.get("rugosite"));
        }

        if (parametres.containsKey("viscositeC")) {
            this.viscosite = Double.parseDouble((String) parametres.get("viscositeC"));
        }

        if (parametres.containsKey("densite")) {
            this.densite = Double.parseDouble((String) parametres.get("densite"));
        }

        if (parametres.containsKey("masseVolumique")) {
            this.masseVolumique = Double.parseDouble((String) parametres.get("masseVolumique"));
        }

        if (parametres.containsKey("lambda")) {
            this.lambda = Double.parseDouble((String) parametres.get("lambda"));
        }

        // The header goes out before any result, so each run's lines in the shared text area
        // follow their own header.
        this.compteRendu.append("\n----- Calcul -----\n");

        // Computed from supplied values only, so the flag reflects the caller's pair. Supplying
        // debit with either pdc or pdcj sets peutDebitPdc.
        if ((this.pdcLineique != -1 && this.debit != -1) | (this.pdcLineiqueJ != -1 && this.debit != -1)) {
            this.peutDebitPdc = true;
        }

        if ((this.pdcLineique != -1 && this.diametre != -1) | (this.pdcLineiqueJ != -1 && this.diametre != -1)) {
            this.peutDiametrePdc = true;
        }

        if ((this.diametre != -1 && this.debit != -1) | (this.diametre != -1 && this.vitesse != -1)) {
            this.peutVitesseDiametre = true;
        }

        if (this.debit != -1 && this.vitesse != -1) {
            this.peutVitesseDebit = true;
        }

        // A supplied Reynolds of 1500 enters here. The loop uses only geometry, mass conservation
        // and fluid-property steps, because lambda is set afterwards. calculViscosite can still
        // use the supplied Reynolds.
        if (this.reynolds != -1 && this.reynolds <= 2000) {

            this.laminaire = true;

            do {
                this.changed = false;
                if (this.diametre == -1) {
                    calculDiametre();
                    if (this.diametre != -1) {
                        this.changed = true;
                    }
                }

                if (this.section == -1) {
                    calculSection();
                    if (this.section != -1) {
                        this.changed = true;
                    }
                }
                if (this.debit == -1) {
                    calculDebit();
                    if (this.debit != -1) {
                        this.changed = true;
                    }
                }
                if (this.vitesse == -1) {
                    calculVitesse();
                    if (this.vitesse != -1) {
                        this.changed = true;
                    }
                }
                if (this.rugositeRelative == -1) {
                    calculRugositeRelative();
                    if (this.rugositeRelative != -1) {
                        this.changed = true;
                    }
                }

                if (this.viscosite == -1) {
                    calculViscosite();
                    if (this.viscosite != -1) {
                        this.changed = true;
                    }
                }
                if (this.densite == -1) {
                    calculDensite();
                    if (this.densite != -1) {
                        this.changed = true;
                    }
                }
                if (this.masseVolumique == -1) {
                    calculMasseVolumique();
                    if (this.masseVolumique != -1) {
                        this.changed = true;
                    }

                }

            } while (this.changed);

            // Poiseuille friction factor. For example, Reynolds 1600 gives 64 / 1600 = 0.04.
            this.lambda = 64 / this.reynolds;
            this.compteRendu.append("λ [Poiseuille]\n⇢ " + this.lambda + "\n");

            // The losses are computed after lambda because both Darcy formulas need it. Each
            // method also checks for -1 itself.
            if (this.pdcLineique == -1) {
                calculPdcLineique();
            }
            if (this.pdcLineiqueJ == -1) {
                calculPdcLineiquej();
            }
        }

        // With no Reynolds number supplied, the code builds laminar estimates of diameter and
        // velocity from whichever input pair exists and derives an estimated Reynolds number. It
        // adopts the estimates only when that number is at most 2000; otherwise they stay unused
        // and the turbulent loop runs.
        if (this.reynolds == -1) {
            // Converted first because the Pa/m formulas in calculDiametreEstime and
            // calculVitesseEstimee need masseVolumique.
            if (this.densite != -1) {
                calculMasseVolumique();
            }
            if (this.peutDebitPdc) {
                calculDiametreEstime();
                // Velocity from Q / (πD²/4). For example, Q = 0.001 and D = 0.1 give 4 × 0.001 / π
                // / 0.01 ≈ 0.127.
                this.vitesseEstimee = 4 * this.debit / Math.PI / Math.pow(this.diametreEstime, 2);
            }
            if (this.peutDiametrePdc) {
                calculVitesseEstimee();
                this.diametreEstime = this.diametre;
            }
            // When several flags hold, each later block overwrites the estimates of the earlier
            // ones, so the last matching pair decides.
            if (this.peutVitesseDebit) {
                calculDiametreEstime();
                this.vitesseEstimee = this.vitesse;
            }
            if (this.peutVitesseDiametre) {
                calculVitesseEstimee();
                this.diametreEstime = this.diametre;
            }

            // reynoldsEstime stays -1 when viscosity or an estimate is missing. The test below
            // then fails and control passes to the turbulent loop.
            calculReynoldsEstime();

            if (this.reynoldsEstime != -1 && this.reynoldsEstime <= 2000) {
                this.laminaire = true;

                // Estimates are copied only into fields the caller left empty, so supplied values
                // are kept.
                if (this.diametre == -1) {
                    this.diametre = this.diametreEstime;
                }
                // Runs unconditionally and relies on the diameter set just above.
                calculRugositeRelative(); // rugosité relative

                if (this.vitesse == -1) {
                    this.vitesse = this.vitesseEstimee;
                }
                // calculDebit needs a section, so calculSection must come first.
                if (this.debit == -1) {
                    calculSection(); // section
                    calculDebit(); // débit
                }
                if (this.reynolds == -1) {
                    this.reynolds = this.reynoldsEstime;
                }

                if (this.viscosite == -1) {
                    calculViscosite(); // viscosité
                }

                // Only density and masseVolumique can still be missing and derivable here. Each
                // fills the other, so at most two passes change anything.
                do {
                    this.changed = false;

                    if (this.densite == -1) {
                        calculDensite();
                        if (this.densite != -1) {
                            this.changed = true;
                        }
                    }

                    if (this.masseVolumique == -1) {
                        calculMasseVolumique();
                        if (this.masseVolumique != -1) {
                            this.changed = true;
                        }
                    }

                } while (this.changed);

                this.lambda = 64 / this.reynolds;
                this.compteRendu.append("λ [Poiseuille]\n⇢ " + this.lambda + "\n");

                if (this.pdcLineique == -1) {
                    calculPdcLineique();
                }
                if (this.pdcLineiqueJ == -1) {
                    calculPdcLineiquej();
                }
            }
        }

        // Order inside a pass matters. The mass-conservation diameter, flow rate and velocity are
        // tried before their Colebrook or Darcy alternatives, so those run only when the simpler
        // relation lacks inputs.
        if (!this.laminaire) {
            do {
                this.changed = false;

                if (this.diametre == -1) {
                    calculDiametre();
                    if (this.diametre != -1) {
                        this.changed = true;
                    }
                }

                // Needs rugosite, debit, viscosite, pdcLineique and masseVolumique. A loss
                // supplied only as pdcj becomes usable after calculPdcLineique converts it in a
                // later pass.
                if (this.diametre == -1) {
                    calculDiametreColebrook();
                    if (this.diametre != -1) {
                        this.changed = true;
                    }
                }

                if (this.section == -1) {
                    calculSection();
                    if (this.section != -1) {
                        this.changed = true;
                    }
                }

                if (this.debit == -1) {
                    calculDebit();
                    if (this.debit != -1) {
                        this.changed = true;
                    }
                }

                if (this.debit == -1) {
                    calculDebitColebrook();
                    if (this.debit != -1) {
                        this.changed = true;
                    }
                }

                if (this.vitesse == -1) {
                    calculVitesse();
                    if (this.vitesse != -1) {
                        this.changed = true;
                    }
                }

                if (this.vitesse == -1) {
                    calculVitesseDarcy();
                    if (this.vitesse != -1) {
                        this.changed = true;
                    }
                }

                if (this.reynolds == -1) {
                    calculReynolds();
                    if (this.reynolds != -1) {
                        this.changed = true;
                    }
                }

                if (this.rugositeRelative == -1) {
                    calculRugositeRelative();
                    if (this.rugositeRelative != -1) {
                        this.changed = true;
                    }
                }

                if (this.pdcLineique == -1) {
                    calculPdcLineique();
                    if (this.pdcLineique != -1) {
                        this.changed = true;
                    }
                }

                if (this.pdcLineiqueJ == -1) {
                    calculPdcLineiquej();
                    if (this.pdcLineiqueJ != -1) {
                        this.changed = true;
                    }
                }

                if (this.viscosite == -1) {
                    calculViscosite();
                    if (this.viscosite != -1) {
                        this.changed = true;
                    }
                }

                if (this.densite == -1) {
                    calculDensite();
                    if (this.densite != -1) {
                        this.changed = true;
                    }
                }

                if (this.masseVolumique == -1) {
                    calculMasseVolumique();
                    if (this.masseVolumique != -1) {
                        this.changed = true;
                    }

                }

                // Tried last in each pass. Once lambda is set, the next pass can feed it to
                // calculVitesseDarcy and the Darcy loss formulas.
                if (this.lambda == -1) {
                    calculLambdaColebrook();
                    if (this.lambda != -1) {
                        this.changed = true;
                    }
                }

            } while (this.changed);

            // Runs after the loop settles, so it sees the final Reynolds number and lambda.
            verifierLambda();
        }
    }

    /**
     * D = √(4Q / (πV)). For example, Q = 0.01 and V = 1 give √0.012732 ≈ 0.1128, which is reported
     * as 112.8 because the report multiplies the diameter by 1000.
     */
    private void calculDiametre() { // Diamètre
        if (this.debit != -1 && this.vitesse != -1) {
            this.diametre = Math.sqrt((this.debit / this.vitesse) * 4 / Math.PI);
            this.compteRendu.append("Diamètre [Conservation de la masse]\n⇢ " + this.diametre * 1000 + "\n");
        }
    }

    /**
     * Inverts the expression in calculDebitColebrook by bisection on the diameter, with debit as
     * the target. When the computed flow exceeds the target, ecart is negative and the upper bound
     * drops to the current diameter. Otherwise the lower bound rises.
     */
    private void calculDiametreColebrook() { // Colebrook
        if (this.rugosite != -1 && this.debit != -1 && this.viscosite != -1 && this.pdcLineique != -1
                && this.masseVolumique != -1) {

            this.membreCible = this.debit;

            do {
                this.diametre = (this.diametreMax + this.diametreMin) / 2;
                this.membreCalcule = ((-2 / Math.log(10)) * (Math.log(
                        (this.rugosite / 3.7 / this.diametre) + ((2.51 * this.viscosite / 4 / (Math.pow(this.diametre, 1.5))
                                / Math.sqrt(this.pdcLineique / 8 / this.masseVolumique))))))
                        * Math.PI * Math.sqrt(this.pdcLineique / 8 / this.masseVolumique) * Math.pow(this.diametre, 2.5);

                this.ecart = this.membreCible - this.membreCalcule;

                if (this.ecart < 0) {
                    this.diametreMax = this.diametre;
                }

                if (this.ecart > 0) {
                    this.diametreMin = this.diametre;
                }

            } while (Math.abs(this.ecart) > 0.00001);

            this.compteRendu.append("Diamètre [Colebrook]\n⇢ " + this.diametre * 1000 + "\n");
        }
    }

    /**
     * Up to three formulas apply in turn, and each later one overwrites the previous result when
     * its inputs exist. A supplied flow rate and velocity therefore override a loss-based laminar
     * estimate. The first formula is D = (128νρQ / (πΔP))^¼.
     */
    private void calculDiametreEstime() {
        if (this.viscosite != -1 && this.masseVolumique != -1 && this.debit != -1 && this.pdcLineique != -1) {
            this.diametreEstime = Math
                    .pow((128 * this.viscosite * this.masseVolumique * this.debit / Math.PI / this.pdcLineique), 0.25);
        }
        // In the head form, ΔP/ρ equals pdcLineiqueJ × 9.81, so masseVolumique drops out.
        if (this.viscosite != -1 && this.debit != -1 && this.pdcLineiqueJ != -1) {
            this.diametreEstime = Math.pow(((128 * this.viscosite * this.debit / Math.PI) / this.pdcLineiqueJ / 9.81),
                    0.25);
        }
        if (this.debit != -1 && this.vitesse != -1) {
            this.diametreEstime = Math.sqrt((this.debit / this.vitesse) * 4 / Math.PI);
        }
    }

    /**
     * Darcy solved for the diameter with V = 4Q/(πD²), giving D⁵ = 8ρλQ² / (π²ΔP). It checks no
     * inputs for -1 and is reached only from verifierLambda when peutDebitPdc holds.
     */
    private void calculDiametreDarcy() { // Diamètre
        this.diametre = Math
                .pow((8 * this.masseVolumique * this.lambda * Math.pow(this.debit, 2) / this.pdcLineique
                        / Math.pow(Math.PI, 2)), 0.2);

        this.compteRendu.append("Diamètre [Correction Darcy]\n⇢  " + this.diametre * 1000 + "\n");
    }

    private void calculDebit() { // Débit
        if (this.section != -1 && this.vitesse != -1) {
            this.debit = this.section * this.vitesse;
            this.compteRendu.append("Débit [Conservation de la masse]\n⇢ " + this.debit * 1000 + "\n");
        }
    }

    /**
     * Colebrook written directly for the flow rate from a known diameter and pressure loss. -2/ln
     * 10 times ln is -2·log₁₀, and √(ΔP/(8ρ)) appears in both the logarithm and the factor.
     */
    private void calculDebitColebrook() { // Colebrook
        if (this.rugosite != -1 && this.diametre != -1 && this.viscosite != -1 && this.pdcLineique != -1
                && this.masseVolumique != -1) {

            this.debit = ((-2 / Math.log(10)) * (Math.log(
                    (this.rugosite / 3.7 / this.diametre) + ((2.51 * this.viscosite / 4 / (Math.pow(this.diametre, 1.5))
                            / Math.sqrt(this.pdcLineique / 8 / this.masseVolumique))))))
                    * Math.PI * Math.sqrt(this.pdcLineique / 8 / this.masseVolumique) * Math.pow(this.diametre, 2.5);

            this.compteRendu.append("Débit [Colebrook]\n⇢ " + this.debit * 1000 + "\n");
        }
    }

    private void calculVitesse() { // Vitesse
        if (this.section != -1 && this.debit != -1) {
            this.vitesse = this.debit / this.section;
            this.compteRendu.append("Vitesse [Conservation de la masse]\n⇢ " + this.vitesse + "\n");
        }
    }

    /**
     * V = √(2DΔP / (ρλ)). When both loss forms are known, the head-based result overwrites the
     * Pa/m one and the report shows both lines.
     */
    private void calculVitesseDarcy() { // Vitesse
        if (this.pdcLineique != -1 && this.lambda != -1 && this.diametre != -1 && this.masseVolumique != -1) {
            this.vitesse = Math.sqrt((this.pdcLineique * this.diametre * 2) / this.masseVolumique / this.lambda);
            this.compteRendu.append("Vitesse [Darcy uSi]\n⇢ " + this.vitesse + "\n");
        }
        if (this.pdcLineiqueJ != -1 && this.lambda != -1 && this.diametre != -1) {
            this.vitesse = Math.sqrt((this.pdcLineiqueJ * this.diametre * 2 * 9.81) / this.lambda);
            this.compteRendu.append("Vitesse [Darcy j]\n⇢ " + this.vitesse + "\n");
        }
    }

    /**
     * Laminar estimate V = ΔP·D² / (32νρ). A supplied flow rate or velocity later in the method
     * overwrites it.
     */
    private void calculVitesseEstimee() { // Vitesse
        if (this.diametre != -1 && this.pdcLineique != -1 && this.viscosite != -1 && this.masseVolumique != -1) {
            this.vitesseEstimee = this.pdcLineique * Math.pow(this.diametre, 2) / 32 / this.viscosite
                    / this.masseVolumique;
        }
        if (this.diametre != -1 && this.pdcLineiqueJ != -1 && this.viscosite != -1) {
            this.vitesseEstimee = this.pdcLineiqueJ * Math.pow(this.diametre, 2) * 9.81 / 32 / this.viscosite;
        }
        if (this.diametre != -1 && this.debit != -1) {
            this.vitesseEstimee = 4 * this.debit / Math.PI / Math.pow(this.diametre, 2);
        }
        if (this.diametre != -1 && this.vitesse != -1) {
            this.vitesseEstimee = this.vitesse;
        }
    }

    /**
     * After a correction, the velocity is recomputed from the supplied Pa/m loss and the lowered
     * lambda, keeping the supplied diameter.
     */
    private void calculVitesseCorrection() { // Vitesse
        if (this.peutDiametrePdc && this.corrige) {
            this.vitesse = Math.sqrt((this.pdcLineique * this.diametre * 2) / this.masseVolumique / this.lambda);
            this.compteRendu.append("Vitesse [Correction]\n⇢ " + this.vitesse + "\n");
        }
    }

    /**
     * The guard on pdcLineique makes a call with a known value do nothing, which is why
     * verifierLambda resets it first. For example, λ = 0.02, D = 0.1, ρ = 1000 and V = 1 give 0.2
     * × 1000 × 1 / 2 = 100 Pa/m.
     */
    private void calculPdcLineique() { // Perte de charge linéique
        if (this.pdcLineique == -1 && this.lambda != -1 && this.diametre != -1 && this.vitesse != -1
                && this.masseVolumique != -1) {
            this.pdcLineique = (this.lambda / this.diametre) * this.masseVolumique * Math.pow(this.vitesse, 2) / 2;
            this.compteRendu.append("PdC linéique Pa/m [Darcy]\n⇢ " + this.pdcLineique + "\n");
        }
        // Skipped after a correction, so corrected losses come only from Darcy with the new
        // lambda.
        if (this.pdcLineique == -1 && !this.corrige && this.pdcLineiqueJ != -1 && this.masseVolumique != -1) {
            this.pdcLineique = this.pdcLineiqueJ * this.masseVolumique * 9.81;
            this.compteRendu.append("PdC de charge linéique Pa/m [Conversion j>uSi]\n⇢ " + this.pdcLineique + "\n");
        }
    }

    /**
     * With the same example values, λ/D × V²/2 / 9.81 = 0.2 × 0.5 / 9.81 ≈ 0.0102.
     */
    private void calculPdcLineiquej() { // Perte de charge linéique (m/m)
        if (this.pdcLineiqueJ == -1 && this.lambda != -1 && this.diametre != -1 && this.vitesse != -1) {
            this.pdcLineiqueJ = (this.lambda / this.diametre) * Math.pow(this.vitesse, 2) / 2 / 9.81;
            this.compteRendu.append("PdC linéique m/m [Darcy]\n⇢ " + this.pdcLineiqueJ + "\n");
        }
        if (this.pdcLineiqueJ == -1 && !this.corrige && this.pdcLineique != -1 && this.masseVolumique != -1) {
            this.pdcLineiqueJ = this.pdcLineique / this.masseVolumique / 9.81;
            this.compteRendu.append("PdC linéique m/m [Conversion uSi>j]\n⇢ " + this.pdcLineiqueJ + "\n");
        }
    }

    /**
     * Re = VD/ν. For example, V = 1, D = 0.1 and ν = 1e-6 give 100000. The value is reported
     * whenever known, including after verifierLambda recomputes it.
     */
    private void calculReynolds() { // Reynolds
        if (this.diametre != -1 && this.vitesse != -1 && this.viscosite != -1) {
            this.reynolds = this.vitesse * this.diametre / this.viscosite;
        }
        if (this.reynolds != -1) {
            this.compteRendu.append("Nombre de Reynolds\n⇢ " + this.reynolds + "\n");
        }
    }

    /**
     * Only a laminar estimate is reported. A larger estimate stays silent because the turbulent
     * path derives its own Reynolds number.
     */
    private void calculReynoldsEstime() {
        if (this.vitesseEstimee != -1 && this.diametreEstime != -1 && this.viscosite != -1) {
            this.reynoldsEstime = this.vitesseEstimee * this.diametreEstime / this.viscosite;
            if (this.reynoldsEstime != -1 && this.reynoldsEstime <= 2000) {
                this.compteRendu.append("Nombre de Reynolds\n⇢ " + this.reynoldsEstime + "\n");
            }
        }
    }

    /**
     * Reports whenever a value is known, even one left from an earlier call.
     */
    private void calculRugositeRelative() { // Rugosité relative
        if (this.rugosite != -1 && this.diametre != -1) {
            this.rugositeRelative = this.rugosite / this.diametre;
        }
        if (this.rugositeRelative != -1) {
            this.compteRendu.append("Rugosité relative\n⇢ " + this.rugositeRelative + "\n");
        }
    }

    /**
     * Before a correction, when both rules apply, mass conservation overwrites πD²/4. After a
     * correction, only πD²/4 runs, so the section follows the new diameter. For example, D = 0.1
     * gives 0.007854.
     */
    private void calculSection() { // Section
        if (this.diametre != -1) {
            this.section = Math.PI * Math.pow(this.diametre, 2) / 4;
            this.compteRendu.append("Section [πD²/4]\n⇢ " + this.section + "\n");
        }
        if (!this.corrige && this.debit != -1 && this.vitesse != -1) {
            this.section = this.debit / this.vitesse;
            this.compteRendu.append("Section [Conservation de la masse]\n⇢ " + this.section + "\n");
        }
    }

    /**
     * ν = VD/Re, with the supplied or derived Reynolds number as divisor.
     */
    private void calculViscosite() { // Viscosité cinématique
        if (this.reynolds != -1 && this.diametre != -1 && this.vitesse != -1) {
            this.viscosite = this.vitesse * this.diametre / this.reynolds;
        }
        if (this.viscosite != -1) {
            this.compteRendu.append("Viscosité cinématique\n⇢ " + this.viscosite + "\n");
        }
    }

    /**
     * The two conversions are inverses, so the loops fill whichever of density and masseVolumique
     * is missing from the other. For example, 1000 gives a density of 1.0.
     */
    private void calculDensite() { // Densite
        if (this.masseVolumique != -1) {
            this.densite = this.masseVolumique / 1000;
        }
        if (this.densite != -1) {
            this.compteRendu.append("Densité\n⇢ " + this.densite + "\n");
        }
    }

    private void calculMasseVolumique() { // Masse volumique
        if (this.densite != -1) {
            this.masseVolumique = this.densite * 1000;
        }
        if (this.masseVolumique != -1) {
            this.compteRendu.append("Masse volumique\n⇢ " + this.masseVolumique + "\n");
        }
    }

    /**
     * Bisection of Colebrook for lambda. 1/√λ minus the right-hand side falls as λ grows, so a
     * negative ecart lowers the upper bound. Here membreCible holds 1/√λ. It stops at |ecart| ≤
     * 1e-5.
     */
    private void calculLambdaColebrook() { // Coefficient lambda
        // Runs only when roughness, diameter and Reynolds are all known. Before that, lambda stays
        // -1 and the loop keeps going.
        if (this.rugosite != -1 && this.diametre != -1 && this.reynolds != -1) {
            do {
                this.lambda = (this.lambdaMax + this.lambdaMin) / 2;
                this.membreCible = 1 / Math.sqrt(this.lambda);
                this.membreCalcule = (-2 / Math.log(10.0))
                        * (Math.log((this.rugosite / 3.7 / this.diametre) + (2.51 / this.reynolds / Math.sqrt(this.lambda))));
                this.ecart = this.membreCible - this.membreCalcule;

                if (this.ecart < 0) {
                    this.lambdaMax = this.lambda;
                }

                if (this.ecart > 0) {
                    this.lambdaMin = this.lambda;
                }

            } while (Math.abs(this.ecart) > 0.00001);

            this.compteRendu.append("λ [Colebrook]\n⇢ " + this.lambda + "\n");
        }
    }

    /**
     * Only lambda1, which is 0.03 scaled by Reynolds/2000 raised to a fixed power, decides whether
     * a correction happens. For example, at Re = 2000, lambda1 = 0.03, and a lambda of 0.06 drops
     * by (0.06 − 0.03)/3 = 0.01 to 0.05.
     */
    private void verifierLambda() {
        double lambda1 = (0.03 * Math.pow(this.reynolds / 2000.0, 0.941544067155805));
        double lambda2 = (0.03 * Math.pow(this.reynolds / 2000.0, 3.41902258270291));
        double lambda3 = (0.12 * Math.pow(this.reynolds / 3000.0, 0.317393805514015));

        if (this.lambda > lambda1) {
            this.compteRendu.append("λ > λ1\n" + lambda1 + "\n");

            double correction = (this.lambda - lambda1) / 3;
            this.lambda = this.lambda - correction;

            this.compteRendu.append("λ [Correction]\n⇢ " + this.lambda + "\n");

            // Set before the recomputations below so calculSection, the loss methods and
            // calculVitesseCorrection take their corrected paths.
            this.corrige = true;

            // Each supplied pair keeps its inputs and recomputes the rest: a given flow rate and
            // loss yield a new diameter, a given diameter and loss yield a new velocity and flow
            // rate, and a given diameter with a velocity or a flow rate yields new losses.
            if (this.peutDebitPdc) {
                calculDiametreDarcy();
                calculSection();
                calculVitesse();
                calculRugositeRelative();
                calculReynolds();
            }

            if (this.peutDiametrePdc) {
                calculVitesseCorrection();
                calculDebit();
                calculRugositeRelative();
                calculReynolds();
            }

            if (this.peutVitesseDiametre) {
                // Reset so the guarded loss methods recompute from the lowered lambda instead of
                // returning early.
                this.pdcLineique = -1;
                this.pdcLineiqueJ = -1;
                calculPdcLineique();
                calculPdcLineiquej();
            }
        }
    }

    /**
     * Each getter returns the field as the constructor left it, -1 when it could not be derived.
     */
    public double getDiametre() {
        return this.diametre;
    }

    public double getDebit() {
        return this.debit;
    }

    public double getVitesse() {
        return this.vitesse;
    }

    public double getPdCLineique() {
        return this.pdcLineique;
    }

    public double getPdCLineique_j() {
        return this.pdcLineiqueJ;
    }

    public double getReynolds() {
        return this.reynolds;
    }

    public double getRugosite() {
        return this.rugosite;
    }

    public double getRugositeRelative() {
        return this.rugositeRelative;
    }

    public double getViscositeC() {
        return this.viscosite;
    }

    public double getDensite() {
        return this.densite;
    }

    public double getMasseVolumique() {
        return this.masseVolumique;
    }

    public double getLambda() {
        return this.lambda;
    }

    /**
     * The same text area given to the constructor, now holding the report.
     */
    public JTextArea getCompteRendu() {
        return this.compteRendu;
    }

}
