/*
 * Tests build the window as main() does on the Swing event thread, then reach its shared static
 * fields (canvas, controls, graphics, offscreen image) to drive and inspect it. Instead of waiting
 * on the animator thread, most tests step the canvas by hand on the event thread, painting after
 * each step and checking a condition. One test instead starts the real animator and checks that it
 * shares the canvas and window monitors with event-thread painting. Each test gets a fresh window
 * that is stopped and disposed afterwards.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Checkbox;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.image.BufferedImage;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Tests der Dreifachspiegelung, jeweils am Fenster, wie es main() aufbaut
 * (braucht eine Anzeige, z.B. xvfb-run).
 */
class DreifachspiegelungTest {
    Dreifachspiegelung frame;
    /**
     * Read from a static field after init, so it is the canvas of the window built for the current
     * test.
     */
    DreifachspiegelungCanvas canv;

    @BeforeEach
    void aufbauen() throws Exception {
        frame = new Dreifachspiegelung();
        // invokeAndWait blocks until init has finished, so the static canvas, controls and
        // offscreen image exist before the next line reads them.
        SwingUtilities.invokeAndWait(frame::init);
        canv = Dreifachspiegelung.canv;
    }

    @AfterEach
    void abbauen() throws Exception {
        frame.stop();
        SwingUtilities.invokeAndWait(frame::dispose);
    }

    /** Takte wie in run() (je 20 ms), auf dem Event-Thread, bis die Bedingung gilt */
    void takteBis(BooleanSupplier bis) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            for (int i = 0; i < 5000; i++) {
                // Step size is 0.01 * Richtung * (3 - 2*Phase): in phase 1 going forward t grows
                // by 0.01, in phase 2 it shrinks by 0.01, and Richtung = -1 flips both.
                if (canv.on) canv.t = canv.t + 20 / 2000.0 * canv.Richtung * (canv.Phase * (-2) + 3);
                // The condition is checked after paint, so it sees the state that this frame's
                // drawing produced.
                canv.paint(Dreifachspiegelung.g2);
                if (bis.getAsBoolean()) return;
            }
            // The AssertionError is thrown on the event thread; invokeAndWait rethrows it wrapped
            // in an InvocationTargetException, which fails the test.
            fail("Bedingung nach 5000 Takten nicht erreicht");
        });
    }

    /** "Pause / Weiter" und laufen bis zum naechsten Haltepunkt */
    void weiterBisHalt() throws Exception {
        // Only the canvas itself clears on again, so this runs until the next stop point.
        canv.on = true;
        takteBis(() -> !canv.on);
    }

    int pixel(Point p) {
        // Canvas y counts upward, image rows downward: with height 400, y = 10 is row 390. The
        // mask drops alpha so results compare with plain 0xRRGGBB colours.
        return ((BufferedImage) Dreifachspiegelung.offscreen).getRGB(p.x, canv.height - p.y) & 0xffffff;
    }

    static Point mitte(Point... punkte) {
        Point m = new Point(0, 0);
        for (Point p : punkte) {
            m.x += p.x;
            m.y += p.y;
        }
        // Integer division truncates: (0,0) and (3,5) give (1,2).
        return new Point(m.x / punkte.length, m.y / punkte.length);
    }

    @Test
    void startZeichnetErstenRahmenUndBleibtBedienbar() throws Exception {
        assertSame(frame.getContentPane(), canv.getParent());
        assertSame(frame.getContentPane(), Dreifachspiegelung.controls.getParent());
        assertEquals(0x000000, pixel(canv.p0));                   // P
        assertEquals(0xff0000, pixel(mitte(canv.p0, canv.p1)));   // g1
        // The vertex average is taken to lie inside the filled polygon.
        assertEquals(0xffff00, pixel(mitte(canv.poly)));
        assertEquals(0xffff00, pixel(mitte(canv.polyS3)));

        SwingUtilities.invokeAndWait(frame::start);
        Thread animator = frame.animatorThread;
        assertTrue(animator.isAlive());
        // "Pause / Weiter" ueber den Event-Thread, waehrend die Animation laeuft
        assertTimeoutPreemptively(Duration.ofSeconds(5), () -> SwingUtilities.invokeAndWait(() ->
            Dreifachspiegelung.controls.bPause.dispatchEvent(new ActionEvent(
                Dreifachspiegelung.controls.bPause, ActionEvent.ACTION_PERFORMED, "Pause / Weiter"))));
        // The click must leave the animation running.
        assertTrue(canv.on);
        // Neuzeichnen durch das Fenster (Event-Thread) und Animationstakt wechseln sich ab
        synchronized (canv) {
            // While the test holds the canvas monitor for 200 ms, neither the queued paint nor the
            // animator may change t or p2; both must synchronize on the canvas for this to pass.
            double t = canv.t;
            Point p2 = canv.p2;
            SwingUtilities.invokeLater(() -> canv.paint(canv.getGraphics()));
            Thread.sleep(200);
            assertEquals(t, canv.t);
            assertSame(p2, canv.p2);
        }
        // AWT und Swing nehmen den Monitor des Fensters
        assertTimeoutPreemptively(Duration.ofSeconds(5), () -> {
            // Passes only if no thread keeps the window's monitor for 5 s.
            synchronized (frame) { }
        });

        frame.stop();
        // The bounded join makes a thread that ignores stop fail the next assertion instead of
        // hanging the run.
        animator.join(5000);
        assertFalse(animator.isAlive());
    }

    @Test
    void animationLaeuftInZweiPhasenUndZurueck() throws Exception {
        double tStart = canv.t;
        weiterBisHalt();
        assertEquals(canv.p0.x, canv.p2.x);        // g2 durch P und P'
        assertEquals(2, canv.Phase);

        weiterBisHalt();
        assertEquals(-1, canv.Richtung);           // g2 parallel zu g1
        // The two line angles must agree within 0.03 rad.
        assertEquals(Math.atan2(canv.p1.y - canv.p0.y, canv.p1.x - canv.p0.x),
                     Math.atan2(canv.p2.y - canv.p0_.y, canv.p2.x - canv.p0_.x), 0.03);

        weiterBisHalt();
        assertEquals(1, canv.Phase);
        assertEquals(-1, canv.Richtung);
        assertEquals(canv.p0.x, canv.p2.x);        // rueckwaerts wieder durch P und P'

        weiterBisHalt();
        assertEquals(1, canv.Phase);
        assertEquals(1, canv.Richtung);
        // After a full forward and backward run, t must return exactly to its start value.
        assertEquals(tStart, canv.t);
        assertEquals(canv.p2Start.x, canv.p2.x, 2);
        assertEquals(canv.p2Start.y, canv.p2.y, 2);

        // ohne Haltepunkte geht es ueber die Phasengrenze weiter
        canv.haltepunkt = false;
        canv.on = true;
        takteBis(() -> canv.Phase == 2);
        assertTrue(canv.on);
    }

    @Test
    void endbildBleibtInBeidenPhasenStehen() throws Exception {
        // start keeps the array of the first frame for comparison.
        Point[] start = canv.polyS3;
        canv.allPoly = true;
        canv.haltepunkt = false;
        canv.on = true;
        takteBis(() -> {
            // g1, g2 und jedes Spiegelbild sind ganzzahlig abgeschnitten: bis 5 Pixel Abweichung
            for (int i = 0; i < 4; i++) {
                assertEquals(start[i].x, canv.polyS3[i].x, 5, "Phase " + canv.Phase);
                assertEquals(start[i].y, canv.polyS3[i].y, 5, "Phase " + canv.Phase);
            }
            // Phase 1 with Richtung -1 is reached only after passing through phase 2.
            return canv.Phase == 1 && canv.Richtung == -1;
        });
    }

    @Test
    void spiegelungAnWaagerechterSenkrechterUndSchraegerGerade() {
        // (3,4) is 6 below y = 10, so its image is 6 above; (1,7) is 4 left of x = 5; (0,5)
        // projects onto y = x/2 at (2,1), giving 2*(2,1) - (0,5) = (4,-3).
        assertEquals(new Point(3, 16), canv.pointpS(new Point(0, 10), new Point(10, 10), new Point(3, 4), null));
        assertEquals(new Point(9, 7), canv.pointpS(new Point(5, 0), new Point(5, 10), new Point(1, 7), null));
        assertEquals(new Point(4, -3), canv.pointpS(new Point(0, 0), new Point(10, 5), new Point(0, 5), null));
    }

    @Test
    void checkboxenSetzenAllPolyUndHaltepunkt() {
        DreifachspiegelungControls controls = Dreifachspiegelung.controls;
        // Each click changes only its own flag; the other keeps its value.
        klicke(controls, controls.cbAllPoly, true);
        assertTrue(canv.allPoly);
        assertTrue(canv.haltepunkt);
        klicke(controls, controls.cbHalt, false);
        assertFalse(canv.haltepunkt);
        assertTrue(canv.allPoly);
        klicke(controls, controls.cbAllPoly, false);
        assertFalse(canv.allPoly);
        klicke(controls, controls.cbHalt, true);
        assertTrue(canv.haltepunkt);
    }

    static void klicke(DreifachspiegelungControls controls, Checkbox cb, boolean an) {
        // AWT setState fires no ItemEvent, so the event is sent by hand after the state is set.
        cb.setState(an);
        controls.itemStateChanged(new ItemEvent(cb, ItemEvent.ITEM_STATE_CHANGED, cb.getLabel(),
                                                an ? ItemEvent.SELECTED : ItemEvent.DESELECTED));
    }
}
