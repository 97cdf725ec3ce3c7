package lanvivan;

import java.awt.Frame;
import java.awt.Window;
import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicReference;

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

    static void surEdt(Runnable r) throws Exception
    {
        SwingUtilities.invokeAndWait(r);
    }

    /**
     * Runs action on the event thread while a watcher answers the first modal JOptionPane with
     * choix (JOptionPane.NO_OPTION, OK_OPTION...). Returns the dialog's title and message, or null
     * when none appeared.
     */
    static String dialogue(int choix, Runnable action) throws Exception
    {
        AtomicReference<String> vu = new AtomicReference<>();
        Thread veilleur = new Thread(() -> {
            long fin = System.currentTimeMillis() + 5000;
            while (System.currentTimeMillis() < fin)
            {
                for (Window w : Window.getWindows())
                {
                    if (w instanceof JDialog && w.isShowing()
                        && ((JDialog)w).getContentPane().getComponent(0) instanceof JOptionPane)
                    {
                        JOptionPane op = (JOptionPane)((JDialog)w).getContentPane().getComponent(0);
                        vu.set(((JDialog)w).getTitle() + "|" + op.getMessage());
                        SwingUtilities.invokeLater(() -> op.setValue(choix));
                        return;
                    }
                }
                try {Thread.sleep(20);} catch (InterruptedException ex) {return;}
            }
        });
        veilleur.start();
        SwingUtilities.invokeAndWait(action);
        veilleur.interrupt();
        veilleur.join();
        return vu.get();
    }
}
