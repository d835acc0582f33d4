import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.util.Date;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Zeigt den Ablauf einer Dreifachspiegelung an drei Geraden g1, g2, g3.
 * Die Animation laeuft in zwei Phasen vorwaerts und anschliessend
 * wieder rueckwaerts.
 */
public class Dreifachspiegelung extends JFrame
        implements Runnable {

    public static DreifachspiegelungControls controls;
    public static DreifachspiegelungCanvas canv;

    Thread animatorThread;

    BorderLayout bLayout;

    /**
     * Placeholder only; init replaces it with the real screen size before the window is centred.
     */
    private Dimension screenSize = new Dimension(640, 480);
    public static Image offscreen;
    public static Graphics g1;
    public static Graphics g2;
    public static int width;
    public static int height;
    long t0;            // Startzeit für den Animationsschritt
    long t1;            // Endzeit für den Animationsschritt
    Date d;

    /**
     * Baut das Fenster mit Zeichenflaeche und Bedienelementen auf
     * und zeichnet einen ersten Rahmen.
     */
    public void init() {
        width = 750;
        height = 500;

        screenSize = Toolkit.getDefaultToolkit().getScreenSize();

        // Fenster zentriert auf dem Bildschirm
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        setTitle("Dreifachspiegelung");
        setSize(width, height);
        // If the screen is smaller than the 750 x 500 window, Math.abs keeps the position
        // non-negative instead of centring it.
        setLocation(new Point(Math.abs((screenSize.width - getWidth()) / 2),
                              Math.abs((screenSize.height - getHeight()) / 2)));
        setResizable(false);
        setVisible(true);

        bLayout = new BorderLayout();
        setLayout(bLayout);

        setBackground(Color.white);

        canv = new DreifachspiegelungCanvas(this);
        add("Center", canv);

        controls = new DreifachspiegelungControls(this, canv);
        add("East", controls);

        // The canvas has to be laid out before canv.init reads its bounds, and the offscreen image
        // is sized from the width and height set there.
        validate();

        canv.init();
        g1 = canv.getGraphics();
        offscreen = canv.createImage(canv.width, canv.height);
        g2 = offscreen.getGraphics();

        // Einen Grafikrahmen zur Initialisierung zeichnen
        canv.on = true;
        canv.paint(g2);
        g1.drawImage(offscreen, 0, 0, this);
        canv.on = false;
    }

    @Override
    public void run() {
        d = new Date();
        t0 = d.getTime();

        while (true) {
            canv.paint(g2);     // zeichnet und setzt neben Punktveränderung
            // auch canv.painted
            g1.drawImage(offscreen, 0, 0, this);
            d = new Date();
            t1 = d.getTime();
            synchronized (canv) {   // paint() des Event-Threads setzt t ebenfalls
                // t grows by one unit per two seconds, so a 20 ms tick adds 0.01, signed by
                // direction and phase.
                if (canv.on) canv.t = canv.t + (t1 - t0) / 2000.0 * canv.Richtung * (canv.Phase * (-2) + 3);
            }
            // Phase * (-2) + 3:  Phase1 ->  1 ; Phase2 -> -1
            try {
                Thread.sleep(6);
            } catch (InterruptedException e) {
                // An interrupt ends the loop and thus the animation thread.
                break;
            }
            // Each tick adds only the time since the previous tick. While paused, the loop keeps
            // running and only t stands still.
            t0 = t1;    // nächster Takt
        }
    }

    /**
     * Only one animation thread runs, so a repeated start is ignored.
     */
    public void start() {
        if (animatorThread == null) {
            animatorThread = new Thread(this);
            animatorThread.start();
        }
    }

    public void stop() {
        if (animatorThread != null) {
            if (animatorThread.isAlive()) {
                animatorThread.stop();
            }
        }
        animatorThread = null;
    }

    /**
     * Startet das Fenster und die Animation.
     */
    public static void main(String[] args) {
        // The window is built on the event thread. Drawing afterwards comes from the animation
        // thread started here.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                Dreifachspiegelung dfsgl = new Dreifachspiegelung();
                dfsgl.init();
                dfsgl.start();
            }
        });
    }
}
