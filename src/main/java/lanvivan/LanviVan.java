package lanvivan;

import javax.swing.JApplet;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

public class LanviVan extends JApplet {
    
    // The window that start opens and stop disposes of.
    private JFrame fenetre;
    
    // Without an applet host, main does its part: init, then start. Both run on the event
    // thread; started from another thread, the window at times opened in the top-left corner.
    public static void main(String[] args) {
        SwingUtilities.invokeLater(() -> {
            LanviVan applet = new LanviVan();
            applet.init();
            applet.start();
        });
    }
    
    @Override
    public void init() {
        // A failed look-and-feel switch is ignored, and the default Swing look stays.
        try {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (UnsupportedLookAndFeelException | IllegalAccessException | InstantiationException | ClassNotFoundException unused) {
        }
    }
    
    @Override
    public String getAppletInfo() {
        return "Information applet";
    }
    
    @Override
    public String[][] getParameterInfo() {
        // Returning null declares no applet parameters.
        return null;
    }
    
    @Override
    public void start() {
        // Opens a new window on every start call, centred; for example, on a 1920-pixel screen a
        // 600-pixel window is placed at x = 660. stop disposes of it.
        TaillEcrn te = new TaillEcrn();
        fenetre = new JFrame("PdC Linéiques");
        fenetre.getContentPane().add(new PanSais());
        fenetre.pack();
        fenetre.setLocation((te.getLargeurEcrn() - fenetre.getWidth()) / 2,
                (te.getHauteurEcrn() - fenetre.getHeight()) / 2);
        fenetre.setVisible(true);
    }
    
    @Override
    public void stop() {
        fenetre.dispose();
    }
    
}
