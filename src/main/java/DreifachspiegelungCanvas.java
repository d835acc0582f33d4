import java.awt.Canvas;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * Canvas zeigt eigentlich nur Bild der Animation
 */

class DreifachspiegelungCanvas extends Canvas {
    Dreifachspiegelung bewObj;
    int totalWidth;
    /**
     * Overwritten in init with the real canvas width.
     */
    int width = 650;
    int height;
    Graphics g1;
    final Color bgColor = Color.white;

    final int r = 100;          // Radius G2, G3
    final int alpha = 20;       // Winkel G1

    /**
     * All points are kept with y pointing up. Drawing converts them with height - y.
     */
    Point p0, p0_;              // P, P'
    Point p1, p2;               // g1, g2
    Point p2Start;
    Point p3;                   // g3

    Point[] poly;               // Das orig. Polygon
    Point[] polyS1;             // grauer Parkplatz: Polygon+g1
    Point[] polyS2;             // grauer Parkplatz: Polygon+g1+g2
    Point[] polyS3;             // gelber Parkplatz: endgueltige Spiegelung

    double t = 0;               // Parameterzeit zu Start
    boolean on = false;         // Animation laeuft
    final double omega = -Math.PI / 10;  // Drehgeschwindigkeit, negativ: rechts
    double phi;                 // aktueller Drehwinkel
    /**
     * Start value t = winkelG1 / -omega = (pi/9) / (pi/10), about 1.11, gives phi = -20 degrees.
     */
    final double winkelG1 = alpha * Math.PI / 180;      // anfaenglicher Winkel g1 (20 Grad)

    int Phase = 1;              // zuerst drehend 1 --> 2
    int Richtung = 1;    // 1 vorwärts, -1 rückwärts
    boolean haltepunkt = true;
    boolean allPoly = false;    // alle Parkplaetze zeigen ?
    boolean painted = true;

    Color[] c;                  // Farben

    /**
     * Instanzkonstruktor
     * @param bewObj
     *            das Objekt das die Taktsteuerung gibt
     */
    DreifachspiegelungCanvas(Dreifachspiegelung bewObj) {
        this.bewObj = bewObj;
    }

    /**
     * Ausgang sind Drehpunkt P und ein Punkt P' im Abstand 150 Pixeln
     * darunter.
     */
    public void init() {
        Rectangle rect = getBounds();
        totalWidth = rect.width;
        width = rect.width;
        height = rect.height;

        g1 = getGraphics();

        // fester Spiegelpunkt
        p0  = new Point(width / 3 + 20, height * 2 / 3);
        // P' is 150 pixels below P, because y points up here.
        p0_ = new Point(p0.x, p0.y - 150);

        // bewegliche Spiegelpunkte
        p1 = new Point(0, 0);
        p2 = new Point(0, 0);
        p2Start = new Point(0, 0);
        // g3 starts as the horizontal line through P'.
        p3 = new Point(p0_.x + r, p0_.y);

        // Beginn beim Winkel von g1
        t = winkelG1 / -omega;
        phi = omega * t;

        // Beginn G1 im WERT
        p2 = pointp2(p0, r, -winkelG1);
        // Phase 1 backwards stops once g2 reaches this start height again.
        p2Start = p2;

        p1 = pointp1(p2, p0, alpha);

        // Originales Polygon
        poly = new Point[4];
        poly[0] = new Point(p1.x + 10, p1.y + 40);
        poly[1] = new Point(p1.x + 100, p1.y + 40);
        poly[2] = new Point(p1.x + 100, p1.y + 110);
        poly[3] = new Point(p1.x + 10, p1.y + 80);

        // Polygone in Mittel- und Endposition
        polyS1 = new Point[4];
        polyS2 = new Point[4];
        polyS3 = new Point[4];

        // allPoly is false at this point, so these reflections draw no grey helper lines.
        polyS1 = polySpiegel(p0, p1, poly, g1);
        polyS2 = polySpiegel(p0, p2, polyS1, g1);
        polyS3 = polySpiegel(p0_, p3, polyS2, g1);

        c = new Color[4];
        c[1] = Color.red;              // g1
        c[2] = new Color(0, 200, 0);   // g2
        c[3] = Color.blue;             // g3
        c[0] = Color.black;            // verschiedenes
    }

    /**
     * Berechnet den Punkt Gerade g1, der von <code>p0</code> mit dem
     * Winkel <code>alpha</code> gegenueber g2 geht
     * @param p2, p0: Punkte der Geraden g2, aus der g1 entsteht
     * @param alpha Winkel in Grad gegenueber (-g2)
     * @return g1
     */
    public Point pointp1(Point p2, Point p0, int alpha) {
        // Rotates p2 about p0 by alpha degrees. For alpha = 90 the result is perpendicular to
        // p0-p2.
        Point q = new Point(0, 0);
        double w;

        w = alpha * Math.PI / 180;
        q.x = (int) (p0.x +  Math.cos(w) * (p2.x - p0.x) - Math.sin(w) * (p2.y - p0.y));
        q.y = (int) (p0.y +  Math.sin(w) * (p2.x - p0.x) + Math.cos(w) * (p2.y - p0.y));

        return q;
    }

    /**
     * Berechnet einen Punkt g2 in der Entfernung <code>r</code> von
     * <code>p0</code>, der unter dem Winkel <code>phi</code> gegen
     * waagerecht liegt.
     * @param p0(), r, phi  Daten für g2 in Polarkoordinaten
     * @return g2
     */
    public Point pointp2(Point p0, int r, double phi) {
        Point q = new Point(0, 0);

        q.x = (int) (p0.x + r * Math.cos(phi));
        q.y = (int) (p0.y + r * Math.sin(phi));

        return q;
    }

    /**
     * Berechnet den Punkt, der sich durch Spiegelung des
     * Punktes <code>pS</code> an der Geraden durch die Punkte <code>p0</code>
     * und <code>p1</code> ergibt
     * @param p0, p1, pS  Geradenpunkte und Aufpunkt
     * @return Spiegelpunkt
     */
    public Point pointpS(Point p0, Point p1, Point pS, Graphics g) {
        Point q = new Point(0, 0);
        double m;
        double b;
        double xSP;
        double ySP;
        double c = 0;

        // A vertical line gives a slope of plus or minus infinity. 1/m is then 0 and takes the
        // vertical branch below.
        m = (double) (p1.y - p0.y) / (p1.x - p0.x);
        b = p0.y - m * p0.x;

        if (m == 0) {           // wenn m = 0, entstehen sonst Fehler
            xSP = pS.x;
            ySP = p0.y;
        }

        else {
            c = pS.y + 1 / m * pS.x;

            if (Math.abs(1 / m) == 0) {
                xSP = p0.x;
                ySP = pS.y;
            }

            else {
                // Foot of the perpendicular: intersection of the line with slope m and its normal
                // with slope -1/m through pS.
                xSP = (c - b) / (m + 1 / m);
                ySP = m * xSP + b;
            }
        }

        // Reflection is twice the step from pS to the foot, i.e. q = 2 * foot - pS, truncated to
        // int.
        q.x = (int) (pS.x + 2 * (xSP - pS.x));
        q.y = (int) (pS.y + 2 * (ySP - pS.y));

        // As a side effect, the grey line from the point to its mirror image is drawn when all
        // polygons are shown.
        if (allPoly) {
            g.setColor(Color.gray);
            drawLine(g, pS.x, pS.y, q.x, q.y);
        }

        return q;
    }

    /**
     * Spiegele Polygon PS an der durch P und p1 gagebenen Gerade
     * @param p0, p1, PS  die jeweiligen Pankte
     * @return PSS Spiegelpolygon
     */
    public Point[] polySpiegel(Point p0, Point p1, Point[] pS, Graphics g) {
        int i;
        Point[] q = new Point[4];

        // Assumes exactly four points. Shorter arrays throw, and extra points are ignored.
        for (i = 0; i < 4; i++) {
            q[i] = pointpS(p0, p1, pS[i], g);
        }

        return q;
    }

    /**
     * Zeichnet den Streckenzug
     */
    public void drawline(Graphics g, Point a, Point b) {
        g.setColor(Color.black);
        g.drawLine(a.x, a.y, b.x, b.y);
    }

    // positionsunabhängig
    public void drawLine(Graphics g, double x0, double y0, double x1, double y1) {
        // Adding 0.5 rounds instead of truncating, and height - y turns y-up coordinates into
        // screen rows.
        int xx0 = (int) (x0 + 0.5);
        int yy0 = (int) (height - y0 + 0.5);
        int xx1 = (int) (x1 + 0.5);
        int yy1 = (int) (height - y1 + 0.5);

        g.drawLine(xx0, yy0, xx1, yy1);
    }

    /**
     * zeichnet fast unendliche Gerade durch (x0, y0) und (x1, y1)
     */
    public void drawGerade(Graphics g, double x0, double y0, double x1, double y1) {
        double vx = x1 - x0;
        double vy = y1 - y0;
        double length = Math.sqrt(vx * vx + vy * vy);

        // Two equal points define no direction, so nothing is drawn rather than dividing by zero.
        if (length == 0) {
            return;
        }

        vx = vx / length;
        vy = vy / length;

        // 500 pixels to each side reaches past the canvas edge, so the line looks unbounded.
        thickLine(g, x0 - 500 * vx, y0 - 500 * vy, x0 + 500 * vx, y0 + 500 * vy);
    }

    public void thickLine(Graphics g, double u0, double v0, double u1, double v1) {
        g.drawLine((int) u0,
                   (int) (height - v0 + 0.5),
                   (int) u1,
                   (int) (height - v1 + 0.5));

        // Überprüfe, ob der Winkel von der (u,v)-Richtung weniger als
        // 45 Grad von der x-Richtung abweicht.  Ist das der Fall,
        // zeichne zusätzlich 2 Linien darüber und darunter. Im anderen Fall
        // zeichne 2 Linien links und rechts daneben
        if (Math.abs(u1 - u0) > Math.abs(v1 - v0)) {
            g.drawLine((int) u0,
                       (int) (height - v0 - 0.5),
                       (int) u1,
                       (int) (height - v1 - 0.5));
            g.drawLine((int) u0,
                       (int) (height - v0 + 1.5),
                       (int) u1,
                       (int) (height - v1 + 1.5));
        }

        else {
            g.drawLine((int) u0 - 1,
                       (int) (height - v0 + 0.5),
                       (int) u1 - 1,
                       (int) (height - v1 + 0.5));
            g.drawLine((int) u0 + 1,
                       (int) (height - v0 + 0.5),
                       (int) u1 + 1,
                       (int) (height - v1 + 0.5));
        }
    }

    /**
     * Zeichnet einen kleinen Kreis
     * (x, y ) Mittelpunkt
     */
    public void drawPoint(Graphics g, double x, double y) {
        int xx = (int) (x + 0.5);
        int yy = (int) (height - y + 0.5);

        g.fillOval(xx - 3, yy - 3, 6, 6);
    }

    /**
     * Zeichnet ein gefuelltes Viereck mit schwarzem Umriss
     */
    public void drawPoly(Graphics g, Point[] polygon, Color color) {
        int i;
        int[] Px_arr = new int[5];
        int[] Py_arr = new int[5];

        for (i = 0; i < 4; i++) {
            Px_arr[i] = polygon[i].x;
            Py_arr[i] = height - polygon[i].y;
        }

        // The fifth point repeats the first so drawPolyline closes the outline.
        Px_arr[4] = polygon[0].x;          // Umriss schliessen
        Py_arr[4] = height - polygon[0].y;

        // Füllung und Umriss zeichnen
        g.setColor(color);
        g.fillPolygon(Px_arr, Py_arr, 5);
        g.setColor(Color.black);
        g.drawPolyline(Px_arr, Py_arr, 5);
    }

    /**
     * Hauptveränderungen in diesem <code>paint()</code>
     * <ol>
     * <li>Phasen- und Richtungswechsel eintragen
     * <li>Drehwinkel aus der Parameterzeit berechnen
     * <li>bei laufender Animation zeichnen
     * </ol>
     */
    @Override
    public synchronized void paint(Graphics g) {

        // Any exception during a step is swallowed, so that frame is simply not drawn and the
        // animation thread keeps running.
        try {

            // stoppt bei Erreichen der Endpunkte (Phasengrenze) bzw. s.u.
            if ((Richtung == 1 && ((Phase == 1 && p2.x <= (int) (p0.x + 0.5))
                                   || (Phase == 2 && p2.x >= (int) (p1.x - 0.5))))

                // stoppt bei Erreichen der Phasengrenzen beim Rueckwaertsablaufen
                || (Richtung == -1 && ((Phase == 1 && p2.y >= p2Start.y) || (Phase == 2 && p2.x <= (int) (p0_.x + 0.5))))) {

                // At the outer ends (forward end of phase 2, backward end of phase 1) the
                // direction flips. Otherwise the phase moves by Richtung, 1 to 2 forwards and 2 to
                // 1 backwards.
                if ((Phase == 2 && Richtung == 1) || (Phase == 1 && Richtung == -1)) {
                    Richtung = -Richtung;
                }

                else Phase = Phase + Richtung;

                // With stops enabled, each boundary pauses the animation until Pause / Weiter is
                // pressed.
                if (haltepunkt) on = false;

                // Anfangslage für nächsten Übergang aktualisieren
                p3.x = p0_.x + r;
                p3.y = p0_.y;

                if (Richtung == 1) {
                    switch (Phase) {
                        case 1 :
                            // Back at the start angle of -20 degrees.
                            t = winkelG1 / -omega;
                            break;

                        case 2 :
                            t = 0;
                            break;
                        default:
                            break;
                    }
                }

                else {
                    switch (Phase) {
                        case 1 :
                            // t = 5 gives phi = -pi/10 * 5 = -pi/2, so g2 is vertical at the end
                            // of phase 1.
                            t = 5.0;

                            phi = omega * t;
                            p2 = pointp2(p0, r, phi);
                            p1 = pointp1(p2, p0, alpha);
                            break;

                        case 2 :
                            phi = omega * t;
                            break;
                        default:
                            break;
                    }
                }
            }

            // sonst:  jederzeit phi als Funktion von t
            else {
                phi = omega * t;
            }

            // Phase, direction and phi are updated even while paused. Only drawing depends on on.
            if (on) {
                paintGraphics(g);
            }
        }

        // für manchen kritischen Zustand
        catch (Exception e) {
            // dann garnichts tun 
        }
    }             // paint(Graphics g)

    /**
     * Taktorientierte Hauptzeichenmethode
     */
    public void paintGraphics(Graphics g) {
        // pro Durchgang ein volles Löschen

        g.setColor(bgColor);
        // Every frame redraws the whole area, so nothing from the previous frame remains.
        g.fillRect(0, 0, width, height);

        // Grundgerade ausgehend von einem Grundpunkt
        g.setColor(c[3]);
        drawGerade(g, p0_.x, p0_.y, p3.x, p3.y);

        // Im Übergang zweiter Zustand
        g.setColor(c[2]);

        // spiegelt das jeweilige Polygon an der rotierenden Geraden

        switch (Phase) {
            case 1 :
                p2 = pointp2(p0, r, phi);
                p1 = pointp1(p2, p0, alpha);

                drawGerade(g, p0.x, p0.y, p2.x, p2.y);

                if (allPoly) {
                    polyS1 = polySpiegel(p0, p1, poly, g);
                    polyS2 = polySpiegel(p0, p2, polyS1, g);
                }
                break;

            case 2 :
                // In phase 2, g2 turns about P' starting from straight down, and g3 stays
                // perpendicular to it.
                p2 = pointp2(p0_, r, -Math.PI / 2.0 + phi);
                p3 = pointp1(p2, p0_, 90);
                drawGerade(g, p0_.x, p0_.y, p2.x, p2.y);

                if (allPoly) {
                    polyS1 = polySpiegel(p0, p1, poly, g);
                    polyS2 = polySpiegel(p0_, p2, polyS1, g);
                }
                break;
            default:
                break;
        }

        // Without allPoly, polyS3 keeps its last computed value, initially the final result from
        // init.
        if (allPoly) polyS3 = polySpiegel(p0_, p3, polyS2, g);

        // eigentlicher Spiegelstrahl
        g.setColor(c[1]);
        drawGerade(g, p0.x, p0.y, p1.x, p1.y);

        g.setColor(c[0]);

        // Spiegelpunkte
        drawPoint(g, p0.x, p0.y);
        drawPoint(g, p0_.x, p0_.y);

        g.drawString("P", p0.x + 5, height - p0.y - 5);
        g.drawString("P'", p0_.x + 5, height - p0_.y - 5);
        g.drawString("g1", p1.x + 5, height - p1.y);
        g.drawString("g2", p2.x + 5, height - p2.y);
        g.drawString("g3", p3.x, height - p3.y + 10);
        drawPoly(g, poly, Color.yellow);

        if (allPoly) {
            drawPoly(g, polyS1, new Color(255, 255, 168));    // hellgelb
            drawPoly(g, polyS2, new Color(255, 255, 168));
        }

        drawPoly(g, polyS3, Color.yellow);

        // Marks the frame as finished and wakes threads waiting on this canvas.
        setPainted();
    }

    /**
     * Hilfsmethode für synchronisation
     */
    private synchronized void setPainted() {
        painted = true;
        notifyAll();
    }
}
