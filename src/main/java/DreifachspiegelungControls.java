/*
 * Builds the control column for the mirroring animation and writes each user choice straight into
 * fields of the canvas it was given: the allPoly and haltepunkt flags and the on switch. Nothing
 * is notified; the animation thread and the canvas paint method read these fields on their next
 * frame. The constructor copies the canvas's current flags into the checkboxes, so display and
 * state start out in agreement.
 */
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Bedienelemente für die Dreifachspiegelung
 */
 
class DreifachspiegelungControls  extends Panel implements ActionListener,
    ItemListener {
    /**
     * Kept as fields so that itemStateChanged can match the event source and destroy can detach
     * the listeners.
     */
    Checkbox cbHalt;
    Checkbox cbAllPoly;
    Button bPause;
    
    final Color pColor = new Color(102, 204, 255);   // hellblau
    final Color bgCPause = new Color(162, 242, 162);  // hellgruen
    
    Font fontH = new Font("Helvetica", Font.PLAIN, 12);
    
    Dreifachspiegelung appletObj;
    DreifachspiegelungCanvas canvas;


    /**
     * Instanzkonstruktor
     * @param appletObj  Hauptfenster
     * @param canvas  der Anzeigecontainer
     */
    public DreifachspiegelungControls(Dreifachspiegelung appletObj,
                           DreifachspiegelungCanvas canvas) {
        this.appletObj = appletObj;
        this.canvas = canvas;

        // The layout must be set before the first addComponent call, because addComponent casts
        // getLayout() to GridBagLayout.
        GridBagLayout gLayout = new GridBagLayout ();
        setLayout (gLayout);
        setBackground (pColor);

        // Leerzeile
        addComponent (new Label (""), pColor, 0, 0, 4, 10, 10, 0, 0); 
        // Leerzeile
        addComponent (new Label (""), pColor, 0, 1, 4, 10, 10, 0, 0); 
        // Leerzeile
        addComponent (new Label (""), pColor, 0, 2, 4, 10, 10, 0, 0); 
        addComponent (new Label ("Animation:"), pColor, 0, 3, 4, 10, 10, 0, 0);
        // Checkboxen ...
        cbAllPoly = new Checkbox ("Spiegelung zeigen");
        cbAllPoly.addItemListener (this);
        cbAllPoly.setState (canvas.allPoly);
        addComponent (cbAllPoly, pColor, 0, 4, 4, 10, 10, 0, 10);
        cbHalt = new Checkbox ("Haltepunkte");
        cbHalt.addItemListener (this);
        cbHalt.setState (canvas.haltepunkt);
        addComponent (cbHalt, pColor, 0, 5, 4, 10, 10, 0, 10);
        bPause = new Button ("Pause / Weiter");
        bPause.addActionListener (this);
        addComponent (bPause, bgCPause, 0, 6, 4, 10, 10, 0, 10);

        addComponent (new Label ("") , pColor, 0, 7, 4, 10, 10, 0, 0); 
        addComponent (new Label ("\u00a9 M. Beispiel 2000"), pColor, 0, 8, 4, 10, 10, 10, 10);
    }

    /**
     * Abkürzendes Hilfmethode zum Eintrag einer Komponente
     * in den Contianer <code>this</code>
     */
    public void addComponent (Component comp, Color color, int x, int y,
                              int w, int top, int left,
                              int bottom, int right) {
        // Each component takes one row at gridy, spans w columns and fills horizontally; weighty
        // 1.0 on every row spreads extra height evenly.
        GridBagConstraints c = new GridBagConstraints ();
        c.gridx = x;
        c.gridy = y;
        c.gridwidth = w;
        c.gridheight = 1;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.anchor = GridBagConstraints.CENTER;
        c.weightx = 1.0;
        c.weighty = 1.0;
        c.insets = new Insets (top, left, bottom, right);
        ((GridBagLayout) getLayout ()).setConstraints (comp, c);
        comp.setFont (fontH);
        comp.setBackground (color);
        add (comp);
    }

    @Override
    public void actionPerformed (ActionEvent ev) {
        // With no action command set, the command is the button label, so renaming the button
        // breaks this comparison.
        String label = ev.getActionCommand ();

        if (label.equals ("Pause / Weiter")) {
            // The run loop advances t only while on is true, and paint draws only while on is
            // true, so toggling freezes or resumes both. Paint sets on to false at a phase
            // boundary when haltepunkt is set; this button restarts it.
            canvas.on = !canvas.on;
        }
    }

    @Override
    public void itemStateChanged (ItemEvent e) {
        try  {

            if (e.getSource () == cbAllPoly)
                canvas.allPoly = cbAllPoly.getState ();

            // Read by paint at each phase boundary; when unchecked the animation runs on through
            // phase and direction changes.
            if (e.getSource () == cbHalt)
                canvas.haltepunkt = cbHalt.getState ();
        } catch (Exception ex) {
            System.out.println ("Fehler " + ex);
        }
    }

    /** freigeben */
    public void destroy () {
        cbAllPoly.removeItemListener (this);
        cbHalt.removeItemListener (this);
        bPause.removeActionListener (this);
    }
}
