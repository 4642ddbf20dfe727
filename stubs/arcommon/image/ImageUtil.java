/* Stand-in for the outside library arcommon, which cannot be had: only the members TET calls, done on the JDK. */
package arcommon.image;

import arcommon.Util;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

public class ImageUtil {

    /** The image in the file, or null (with a message) if it cannot be read. */
    public static BufferedImage loadFromFile(String fileName) {
        try {
            BufferedImage image = ImageIO.read(new File(fileName));
            if (image == null) {
                Util.printMessageWithSourceLine("Not an image: " + fileName);
            }
            return image;
        } catch (IOException e) {
            Util.printMessageWithSourceLine("Cannot read the image " + fileName + ": " + e.getMessage());
            return null;
        }
    }

    /** A cursor made of the image in the file, or the default cursor if it cannot be read. */
    public static Cursor loadCursor(String fileName) {
        BufferedImage image = loadFromFile(fileName);
        if (image == null) {
            return Cursor.getDefaultCursor();
        }
        return Toolkit.getDefaultToolkit().createCustomCursor(image, new Point(0, 0), new File(fileName).getName());
    }
}
