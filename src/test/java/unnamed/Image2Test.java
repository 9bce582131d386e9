/*
 * Tests image helpers: RgbImage scaling, DefaultStyle's scaling, triangle fill and rotation on
 * lcdui images, and AnimatedImage reading from a byte stream. installDevice sets up
 * MicroEmulator's J2SEDevice once per class with an EmulatorContext that has no window, so
 * Image.createImage, getGraphics and getRGB work without a running MIDlet. pixels copies an lcdui
 * image into a row-major ARGB array for comparison.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.DeviceFactory;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;

public class Image2Test {
    /** MicroEmulator's desktop device, without a window, so that lcdui images can be made. */
    @BeforeClass
    public static void installDevice() {
        final FontManager fonts = new J2SEFontManager();
        // A one-element holder lets the anonymous context return the display, which can only be
        // built after the context exists.
        final DeviceDisplay[] display = new DeviceDisplay[1];
        EmulatorContext context = new EmulatorContext() {
            public DisplayComponent getDisplayComponent() {
                return null;
            }

            public InputMethod getDeviceInputMethod() {
                return null;
            }

            public DeviceDisplay getDeviceDisplay() {
                return display[0];
            }

            public FontManager getDeviceFontManager() {
                return fonts;
            }

            public InputStream getResourceAsStream(String name) {
                return Image2Test.class.getResourceAsStream(name);
            }

            public boolean platformRequest(String url) {
                return false;
            }
        };
        // Built once the context exists, filling the holder getDeviceDisplay reads.
        display[0] = new J2SEDeviceDisplay(context);
        J2SEDevice device = new J2SEDevice();
        device.init(context);
        // Makes this device the one that lcdui calls go through.
        DeviceFactory.setDevice(device);
    }
    private static int[] pixels(Image image) {
        int[] argb = new int[image.getWidth() * image.getHeight()];
        // The scan length equals the width, so pixel (x, y) lands at index y * width + x.
        image.getRGB(argb, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        return argb;
    }

    @Test
    public void scaleGivesTheAskedSizeByNearestNeighbourAndTheSameSizeGivesTheImageItself() {
        RgbImage image = new RgbImage(new int[] { 0, 1, 2, 3, 4, 5, 6, 7 }, 4, 2);
        RgbImage half = (RgbImage) image.scale(2, 1);
        assertEquals(2, half.getWidth());
        assertEquals(1, half.getHeight());
        // Nearest neighbour: 4x2 pixels 0..7 scaled to 2x1 keep 5 and 7, columns 1 and 3 of the
        // bottom row 4, 5, 6, 7.
        assertArrayEquals(new int[] { 5, 7 }, half.getPixels());
        // Asking for the image's own size returns the same object, not a copy.
        assertSame(image, image.scale(4, 2));
    }

    @Test
    public void scaleToHeightKeepsTheAspectRatio() {
        // 40x20 scaled to height 10 gets width 40 × 10 / 20 = 20.
        Image2 image = new RgbImage(new int[40 * 20], 40, 20).scaleToHeight(10);
        assertEquals(20, image.getWidth());
        assertEquals(10, image.getHeight());
    }

    @Test
    public void nativeImagesScaleToTheAskedSize() {
        DefaultStyle style = new DefaultStyle();
        Object scaled = style.scaleImage(Image.createImage(40, 20), 20, 10);
        assertEquals(20, style.getImageWidth(scaled));
        assertEquals(10, style.getImageHeight(scaled));
    }

    @Test
    public void aTriangleIsFilledOnTheRowOfItsMiddleVertex() {
        Image image = Image.createImage(11, 11);
        Graphics g = image.getGraphics();
        g.setColor(0);
        // Vertices (0,0), (10,5) and (0,10): the middle vertex is on row 5, and pixel (5,5) at
        // index 5 × 11 + 5 = 60 must come out opaque black.
        new DefaultStyle().fillTriangle(g, 0, 0, 10, 5, 0, 10);
        assertEquals(0xff000000, pixels(image)[5 * 11 + 5]);
    }

    @Test
    public void anAnimatedImageOfOneFrameStaysOnIt() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeByte(1); // palette size, then the palette
        out.writeInt(0xff00ff00);
        out.writeShort(1); // width, height, frame count, loop period, loop
        out.writeShort(1);
        out.writeByte(1);
        out.writeInt(100);
        out.writeBoolean(false);
        out.writeByte(0); // the pixel
        // The stream holds one frame, so stepping never moves to another frame and both calls give
        // false.
        AnimatedImage image = AnimatedImage.read(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
        assertFalse(image.stepAnimation());
        assertFalse(image.stepAnimation());
    }

    @Test
    public void rotationKeepsTheSizeAndTurnsAboutTheCentre() {
        DefaultStyle style = new DefaultStyle();
        int[] argb = new int[9];
        argb[0] = 0xff00ff00;
        // Turned 180 degrees, the green pixel at index 0 (top left) of the 3x3 image moves to
        // index 8 (bottom right), and index 0 takes one of the other, zero-valued pixels.
        Image turned = (Image) style.rotateImage(Image.createRGBImage(argb, 3, 3, true), 180);
        assertEquals(3, turned.getWidth());
        assertEquals(3, turned.getHeight());
        assertEquals(0xff00ff00, pixels(turned)[8]);
        assertEquals(0, pixels(turned)[0]);
    }
}
