package lanl.bwbush.transims;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.MemoryImageSource;

/**
 * A Canvas for displaying TRANSIMS time steps as rows of colored
 * pixels on a black background, newest row on top.
 * Colors correspond to cell values:
 * <PRE>
 * White   0
 * Red     1
 * Orange  2
 * Yellow  3
 * Green   4
 * Blue    5
 * Black   any other value
 * </PRE>
 * <P>
 * <code>WaterfallCanvas</code> automatically handles resizing.
 * <P>
 */
class
WaterfallCanvas
extends Canvas
  {
  /**
   * Delegates to update so the image is drawn without the default background clear.
   */
  public synchronized void
  paint
  ( final Graphics g )
    { update(g); }

  public synchronized void
  redraw()
    {
    Dimension d = getSize();

    // Resize image if required
    if( pixels == null || imageDim.width != d.width || imageDim.height != d.height )
      resetPixels();

    // A fresh source needs a new Image; otherwise newPixels pushes the changed array to the
    // existing image.
    if( image == null )
      { image = createImage( imageSrc ); repaint(); }

    else
      imageSrc.newPixels();
    }

  public synchronized void
  resetPixels()
    {
    imageDim   = getSize();
    int width  = imageDim.width;
    int height = imageDim.height;
    // Row-major with stride width: pixel (x,y) is at y*width + x.
    pixels = new int[ width*height ];

    for( int i = 0 ; i < width*height ; i++ )
      pixels[i] = 0xFF000000;

    imageSrc =
      new MemoryImageSource( width, height, pixels, 0, width );
    // Without animation, newPixels() in redraw would not refresh the image.
    imageSrc.setAnimated( true );
    // Forces redraw to build an Image from the new source.
    image = null;
    }

  public synchronized void
  update
  ( final Graphics g )
    {
    if( image == null ) g.clearRect( 0, 0, getSize().width, getSize().height );
    else g.drawImage( image, 0, 0, this );
    }

  public
  WaterfallCanvas()
    {
    setBackground( Color.black );
    clear();
    }

  public synchronized void
  addTimeStep( byte[] timeStep )
    { addTimeStep( timeStep, true ); }

  public synchronized void
  addTimeStep( byte[] timeStep, boolean doRedraw )
    {
    // After clear() the image is null, so earlier rows are discarded and the buffer restarts
    // black.
    if( pixels == null || image == null )
      resetPixels();

    final int width  = imageDim.width;
    // Copying from the end backwards reads each row before it is overwritten; the bottom row is
    // lost.
    final int numPix = imageDim.height * width;

    // Shift pixels
    for( int i = numPix - 1 ; i >= width ; i-- )
      pixels[i] = pixels[i-width];

    // Add new vehicles
    for( int i = 0 ; i < timeStep.length && i < width ; i++ )
      {
      // Only the first min(timeStep.length, width) top-row cells are rewritten; the rest keep the
      // previous row's colors.
      switch(timeStep[i])
        {
        case  0: pixels[i] = 0xFFFFFFFF; break; // White
        case  1: pixels[i] = 0xFFFF0000; break; // Red
        case  2: pixels[i] = 0xFFFF7F00; break; // Orange
        case  3: pixels[i] = 0xFFFFFF00; break; // Yellow
        case  4: pixels[i] = 0xFF00FF00; break; // Green
        case  5: pixels[i] = 0xFF0000FF; break; // Blue

        default: pixels[i] = 0xFF000000;        // Black
        }
      }
 
    // Passing false lets callers add several steps before one redraw.
    if( doRedraw ) redraw();
    }

  public synchronized void
  clear()
    {
    image = null;
    repaint();
    }

  private Image image;
  private MemoryImageSource imageSrc;
  private int[]     pixels;
  private Dimension imageDim;
  }
