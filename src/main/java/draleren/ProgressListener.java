package draleren;

import java.awt.Rectangle;

import javax.swing.JComponent;

public class ProgressListener extends JComponent {
    private float d_progress = 0.0f;

    /**
     * Stores the fraction and repaints the area from getProgressBounds, which returns the
     * component's area in its own coordinates.
     */
    public void updateProgress(float prog) {
        d_progress = prog;
        repaint(getProgressBounds());
    }

    private Rectangle getProgressBounds() {
        return new Rectangle(getSize()); //TODO: calculate
    }
}
