/*
 * Base for drawable layers: each holds a position, an opacity used as its alpha and a validity
 * flag, while subclasses supply the size and the drawing.
 */
package draleren;

import java.awt.Graphics2D;

public abstract class Layer {
    private float d_alpha;
    private int x, y;
    private boolean d_valid;

    /**
     * Full opacity at the origin; the flag is set false here and keeps its default false in the
     * other constructor.
     */
    public Layer() {
        this(1.0f, 0,0);
        d_valid = false;
    }

    public abstract void drawLayer(Graphics2D g);

    public abstract int getWidth();

    public abstract int getHeight();

    public Layer(float alpha, int xPos, int yPos) {
        x = xPos;
        y = yPos;
        d_alpha = alpha;
    }

    public int getX() { return x;}

    public int getY() { return y;}
    
    public void setValid(boolean valid) {
        d_valid = valid;
    }

    public boolean isValid() {
        return d_valid;
    }

    public void setAlpha(float alpha) {
        d_alpha = alpha;
    }

    public float getAlpha() {
        return d_alpha;
    }
}
