package lanl.bwbush.transims;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.MemoryImageSource;

/**
 * Graphical canvas for the current state of a roadway.
 *
 * @version		$Revision: 7.2 $
 */
class RoadwayCanvas extends Canvas {
    /**
     * The off-screen buffer.
     */
    private Image image;
    /**
     * The dimensions of the off-screen buffer.
     */
    private Dimension imageDimension;
    /**
     * The image source.
     */
    private MemoryImageSource imageSource;
    /**
     * The image pixels.
     */
    private int pixels[];
    /**
     * Update the display.
     */
    public synchronized void paint(Graphics g) {
        // paint draws through update, so the black buffer shows without a separate clear.
        update(g);
    }
    /**
     * Redraw the image.
     */
    public synchronized void redraw() {
        // force pixels to be reset if size of canvas changed
        Dimension s;

        s = getSize();
        // imageDimension is set whenever pixels is, so the null test must come first; a resized
        // canvas gets a fresh buffer.
        if (pixels==null || imageDimension.width != s.width || imageDimension.height != s.height)
            resetPixels();

        // regenerate the image
        if (image==null) {
            // A new image is built only after a reset. Otherwise newPixels() pushes the changed
            // shared pixel array into the existing animated image.
            image = createImage(imageSource);
            repaint();
        } else
            imageSource.newPixels();
    }
    /**
     * Reset the pixels in the image source;
     */
    public synchronized void resetPixels() {
        // get the dimensions
        int width, height;

        imageDimension = getSize();
        width = imageDimension.width;
        height = imageDimension.height;

        // create a new image source
        pixels = new int[width*height];
        // Opaque black in ARGB.
        for (int i=0; i<width*height; i++)
            pixels[i] =  0xff000000;
        imageSource = new MemoryImageSource(width, height, pixels, 0, width);
        // Animation must be on, or newPixels() would not notify the image of changes.
        imageSource.setAnimated(true);

        // clear the image variable to force a redraw
        image = null;
    }
    /**
     * Update the canvas.
     */
    public synchronized void update(Graphics g) {
        // check if we have an image
        if (image==null) {
            // draw black if we don't
            g.clearRect(0,0,getSize().width, getSize().height);
        } else {
            // draw the image
            g.drawImage(image,0,0,this);
        }

    }
    /**
     * Create a new canvas.
     */
    public RoadwayCanvas() {
        setBackground(Color.black);
        clear();
    }
    /**
     * Add a pixel band at a new time-step.
     *
     * @param cells the speed data.
     */
    public synchronized void addTimeStep(byte[] cells) {
        addTimeStep(cells, true);
    }
    /**
     * Add a pixel band at a new time-step, optionally redrawing it immediately.
     *
     * @param cells the speed data.
     * @param redrawNow if true, force a redraw.
     */
    public synchronized void addTimeStep(byte[] cells, boolean redrawNow) {
        int i;

        // check if we have pixels to work with
        if (pixels == null || image == null)
            resetPixels();

        // determine the dimensions of the drawable
        int width = imageDimension.width;
        int height = imageDimension.height;
        // Example for a 200x100 canvas: centre (100,50), radius 45, which is 90% of half the
        // smaller side.
        int xc = width/2;
        int yc = height/2;
        int radius = (Math.min(width,height)/2)*9/10;

        for (i=0; i<cells.length; i++) {
            // determine the coordinates of the point to be assigned
            double theta = 2*Math.PI*i/cells.length;
            // Cell 0 sits at the left of the ring, and cells run down, right and up. Each cell
            // always maps to the same row-major pixel, so each step overwrites the last.
            int j = (int)(xc-radius*Math.cos(theta)) + width*(int)(yc+radius*Math.sin(theta));

            // draw the appropriate color
            switch (cells[i]) {
                // Only speeds 0 to 5 have colours. Empty cells (-1) and any larger value are drawn
                // black, like the background.
                case 0:
                    pixels[j] = 0xffffffff; // white
                    break;
                case 1:
                    pixels[j] = 0xffff0000; // red
                    break;
                case 2:
                    pixels[j] = 0xffff7f00; // orange
                    break;
                case 3:
                    pixels[j] = 0xffffff00; // yellow
                    break;
                case 4:
                    pixels[j] = 0xff00ff00; // green
                    break;
                case 5:
                    pixels[j] = 0xff0000ff; // blue
                    break;
                default:
                    pixels[j] = 0xff000000; // black
            }
        }

        // draw the image if requested
        if (redrawNow)
            redraw();
    }
    /**
     * Clear the graphics image.
     */
    public synchronized void clear() {
        // With image null, the next addTimeStep rebuilds the pixels, wiping the ring to black.
        image = null;
        repaint();
    }
}
