// Stand-in for Minecraft's NativeImage (class_1011): an ARGB image backed by a BufferedImage; reads
// and writes PNG.
package net.minecraft;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Path;

import javax.imageio.ImageIO;

public class class_1011 implements AutoCloseable {
    private final BufferedImage image;

    public class_1011(int width, int height, boolean useStb) {
        this(new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB));
    }

    private class_1011(BufferedImage image) {
        this.image = image;
    }

    public static class_1011 method_4309(InputStream in) throws IOException {
        return method_4310(class_1012.field_4997, in);
    }

    public static class_1011 method_4310(class_1012 format, InputStream in) throws IOException {
        BufferedImage read = ImageIO.read(in);
        if (read == null) {
            throw new IOException("Not a PNG image");
        }
        BufferedImage argb = new BufferedImage(read.getWidth(), read.getHeight(), BufferedImage.TYPE_INT_ARGB);
        argb.getGraphics().drawImage(read, 0, 0, null);
        return new class_1011(argb);
    }

    public int method_4307() {
        return image.getWidth();
    }

    public int method_4323() {
        return image.getHeight();
    }

    public int method_61940(int x, int y) {
        return image.getRGB(x, y);
    }

    public void method_61941(int x, int y, int argb) {
        image.setRGB(x, y, argb);
    }

    public void method_4314(Path path) throws IOException {
        ImageIO.write(image, "png", path.toFile());
    }

    /**
     * Closing frees nothing and leaves the image usable, unlike Minecraft's NativeImage, whose
     * pixel reads and writes throw once it is closed.
     */
    @Override
    public void close() {
    }

    /** Stand-in for NativeImage.Format (class_1012). */
    public enum class_1012 {
        field_4997
    }
}
