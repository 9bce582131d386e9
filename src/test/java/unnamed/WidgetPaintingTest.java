/*
 * Checks what widgets draw by painting them into an offscreen Image and comparing the pixel
 * arrays, either with a known colour or by counting the pixels that differ between two renders.
 * startRuntime reuses WidgetToolkitKeysTest's headless device and then installs the image cache
 * and strings the widgets draw from. withMidlet runs each test body on a new thread that first
 * creates a MIDlet, then rethrows any failure on the JUnit thread.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * What the widgets draw, read back from an image: the upload progress, a dialog button's label
 * on its image border, a clip thumbnail's frame. MicroEmulator finds the images through the
 * current MIDlet's class, so each test runs on a thread with a MIDlet of its own.
 */
public class WidgetPaintingTest {
    @BeforeClass
    public static void startRuntime() throws InterruptedException {
        // Shares the keys test's device setup; its started flag keeps that shared MIDlet from
        // being created a second time.
        WidgetToolkitKeysTest.startRuntime();
        Resources.images = new ImageCache();
        Resources.strings = new StringBundle("/strings.res");
    }

    private static void withMidlet(final Runnable body) throws Throwable {
        // A one-element array lets the inner thread hand back its Throwable; join makes that write
        // visible here.
        final Throwable[] failure = new Throwable[1];
        Thread t = new Thread() {
            public void run() {
                    // Created only for the effect of constructing it; the reference is not kept.
                    new MIDlet() {
                        protected void startApp() {
                        }

                        protected void pauseApp() {
                        }

                        protected void destroyApp(boolean unconditional) {
                        }
                    };
                    try {
                        body.run();
                    } catch (Throwable e) {
                        failure[0] = e;
                    }
            }
        };
        t.start();
        t.join();
        if (failure[0] != null) {
            // Assertion errors thrown inside the body come out here, so JUnit reports them against
            // the test.
            throw failure[0];
        }
    }

    /** The pixels of the component painted at (0, 0) in the given size, on white. */
    private static int[] paint(Component c, int w, int h) {
        // A new mutable Image starts all white, so anything the component leaves unpainted reads
        // as white.
        Image image = Image.createImage(w, h);
        c.setX(0);
        c.setY(0);
        c.setWidth(w);
        c.setHeight(h);
        // The bounds are set before painting so the component fills exactly the image's area.
        c.paintComponent(new DrawContext(image.getGraphics()));
        int[] rgb = new int[w * h];
        // Row-major with scan length w: pixel (x, y) is at index y * w + x.
        image.getRGB(rgb, 0, w, 0, 0, w, h);
        return rgb;
    }

    /**
     * Both arrays must be the same length, which holds when both come from paint with the same
     * size.
     */
    private static int differing(int[] a, int[] b) {
        int n = 0;
        for (int i = 0; i < a.length; i++) {
            if (a[i] != b[i]) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void theUploadProgressShowsItsLabelAndABarThatGrowsWithTheProgress() throws Throwable {
        withMidlet(new Runnable() {
            public void run() {
                ProgressBar dialog = new ProgressBar();
                // The render at no progress is the baseline; the counts at 50 and 100 measure how
                // much changed from it.
                int[] none = paint(dialog, 176, 80);
                dialog.setProgress(50);
                int half = differing(none, paint(dialog, 176, 80));
                dialog.setProgress(100);
                int full = differing(none, paint(dialog, 176, 80));
                assertTrue(half > 0);
                // Full must exceed 1.5 times half, so with half at 100, full needs more than 150
                // differing pixels; a label change alone would not pass.
                assertTrue(full > half * 3 / 2);
            }
        });
    }

    @Test
    public void aButtonsLabelShowsOnItsImageBorder() throws Throwable {
        withMidlet(new Runnable() {
            public void run() {
                Image2 center = Resources.images.getImage("borderCenter");
                assertNotNull(center);
                Alignment border = Alignment.imageSet(Resources.images.getImage("borderTop"),
                        Resources.images.getImage("borderTopLeft"), center);
                ActionButton labelled = new ActionButton("Yes", null);
                labelled.getStyle().setAlignment(border);
                ActionButton blank = new ActionButton("", null);
                blank.getStyle().setAlignment(border);
                // Same border, with the label Yes against an empty one: any differing pixel shows
                // the label is drawn on the border.
                assertTrue(differing(paint(labelled, 60, 24), paint(blank, 60, 24)) > 0);
            }
        });
    }

    @Test
    public void aClipThumbnailIsFramedAndTheSelectedOneMarked() throws Throwable {
        withMidlet(new Runnable() {
            public void run() {
                ImageFrame frame = new ImageFrame(new VideoInfo(), new Size(80, 56), 0);
                int[] plain = paint(frame, 80, 56);
                frame.setHighlighted(true);
                // Highlighting the same frame must change at least one pixel of its 80x56 render.
                assertTrue(differing(plain, paint(frame, 80, 56)) > 0);
            }
        });
    }

    @Test
    public void aCoverFlowShowsItsClipInsideTheClipsFrame() throws Throwable {
        withMidlet(new Runnable() {
            public void run() {
                int[] red = new int[64 * 48];
                for (int i = 0; i < red.length; i++) {
                    red[i] = 0xffff0000;
                }
                // Index 56 * 240 + 120 reads pixel (120, 56), inside the middle slot spanning x 60
                // to 179 and y 11 to 100; the mask drops alpha so only the RGB is compared.
                CoverFlow flow = new CoverFlow(new Image2[] { new RgbImage(red, 64, 48) }, 0, new Size(240, 120));
                // one clip sits in the large middle slot, 120x90 at (60, 11)
                assertEquals(0xff0000, paint(flow, 240, 120)[56 * 240 + 120] & 0xffffff);
            }
        });
    }

    @Test
    public void textIsMeasuredAndPixelsDrawnFromTheGivenOffset() throws Throwable {
        withMidlet(new Runnable() {
            public void run() {
                Font2 font = Font2.createFont(0, 0, 8);
                // Measuring 2 chars from offset 2 of WWii must equal measuring ii alone, so the
                // wider Ws are not counted.
                assertEquals(font.measureString("ii"), font.measureRange("WWii", 2, 2));
                Image image = Image.createImage(1, 1);
                new DrawContext(image.getGraphics()).drawRgb(new int[] { 0xffff0000, 0xff0000ff }, 1, 0, 0, 1, 1, false);
                int[] rgb = new int[1];
                image.getRGB(rgb, 0, 1, 0, 0, 1, 1);
                // Reading back blue rather than red shows the pixel was taken from offset 1 of the
                // array, not index 0.
                assertEquals(0xff0000ff, rgb[0]);
            }
        });
    }
}
