package lanvivan;

import java.awt.Frame;
import java.awt.Window;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Test helpers: opens the window as the program does, reads the panel's private fields by name,
 * and answers the modal dialogs from another thread.
 */
final class OutilsTest
{
    private OutilsTest()
    {
    }

    /** Runs the applet's start on the event thread and returns the panel of the new window. */
    static PanSais ouvrir() throws Exception
    {
        SwingUtilities.invokeAndWait(() -> new LanviVan().start());
        return (PanSais)fenetre().getContentPane().getComponent(0);
    }

    /** The showing window titled "PdC Linéiques". */
    static javax.swing.JFrame fenetre()
    {
        for (Frame f : Frame.getFrames())
        {
            if (f.isShowing() && "PdC Linéiques".equals(f.getTitle())) return (javax.swing.JFrame)f;
        }
        return null;
    }

    static void fermerFenetres() throws Exception
    {
        SwingUtilities.invokeAndWait(() -> {for (Frame f : Frame.getFrames()) f.dispose();});
    }

    @SuppressWarnings("unchecked")
    static <T> T champ(PanSais p, String nom)
    {
        try
        {
            Field f = PanSais.class.getDeclaredField(nom);
            f.setAccessible(true);
            return (T)f.get(p);
        }
        catch (ReflectiveOperationException ex) {throw new IllegalStateException(ex);}
    }

    /** λ from Colebrook, 1/√λ = -2·log10(k/(3.7D) + 2.51/(Re·√λ)), by fixed-point iteration. */
    static double colebrook(double kSurD, double re)
    {
        double x = 7; // x = 1/√λ
        for (int i = 0; i < 100; i++) x = -2 * Math.log10(kSurD / 3.7 + 2.51 * x / re);
        return 1 / (x * x);
    }

    /** The value logged on the line after the n-th (from 1) occurrence of etiquette. */
    static double journal(String texte, String etiquette, int n)
    {
        int i = -1;
        for (int k = 0; k < n; k++) i = texte.indexOf(etiquette + "\n", i + 1);
        if (i < 0) throw new AssertionError("no " + etiquette + " number " + n + " in\n" + texte);
        int debut = texte.indexOf('\n', i) + 1;
        return Double.parseDouble(texte.substring(debut, texte.indexOf('\n', debut)).replace("⇢", "").trim());
    }

    static void surEdt(Runnable r) throws Exception
    {
        SwingUtilities.invokeAndWait(r);
    }

    /**
     * Runs action on the event thread while a watcher answers every modal JOptionPane it shows
     * with choix (JOptionPane.NO_OPTION, OK_OPTION...). Returns each dialog's title and message.
     */
    static List<String> dialogues(int choix, Runnable action) throws Exception
    {
        List<String> vus = new CopyOnWriteArrayList<>();
        Set<JOptionPane> repondus = Collections.newSetFromMap(new IdentityHashMap<>());
        AtomicBoolean fini = new AtomicBoolean();
        Thread veilleur = new Thread(() -> {
            while (!fini.get())
            {
                for (Window w : Window.getWindows())
                {
                    if (w instanceof JDialog && w.isShowing()
                        && ((JDialog)w).getContentPane().getComponent(0) instanceof JOptionPane)
                    {
                        JOptionPane op = (JOptionPane)((JDialog)w).getContentPane().getComponent(0);
                        if (repondus.add(op))
                        {
                            vus.add(((JDialog)w).getTitle() + "|" + op.getMessage());
                            SwingUtilities.invokeLater(() -> op.setValue(choix));
                        }
                    }
                }
                try {Thread.sleep(20);} catch (InterruptedException ex) {return;}
            }
        });
        veilleur.start();
        try {SwingUtilities.invokeAndWait(action);}
        finally {fini.set(true);}
        veilleur.join();
        return vus;
    }
}
