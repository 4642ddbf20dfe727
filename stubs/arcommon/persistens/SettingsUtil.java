/* Stand-in for the outside library arcommon, which cannot be had: only the members TET calls, done on the JDK. */
package arcommon.persistens;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;

/** Keeps the one settings object of the application in a file under the user's home folder. */
public class SettingsUtil {

    private static Class<?> settingsClass;
    private static File file;
    private static Object settings;
    private static byte[] savedBytes;

    /** Called by ApplicationUtil.initOtherApplication. */
    public static synchronized void init(String applicationName, Class<?> newSettingsClass) {
        settingsClass = newSettingsClass;
        file = new File(System.getProperty("user.home"), ".arcommon" + File.separator + applicationName + ".settings");
        if (!settingsClass.isInstance(settings)) {
            settings = null;
        }
    }

    /** The settings, read from the file the first time, or newly made when there is none. */
    @SuppressWarnings("unchecked")
    public static synchronized <T> T load() {
        if (settingsClass == null) {
            throw new RuntimeException("ApplicationUtil.initOtherApplication has not been called");
        }
        if (settings == null) {
            try {
                savedBytes = Files.readAllBytes(file.toPath());
                settings = new ObjectInputStream(new ByteArrayInputStream(savedBytes)).readObject();
            } catch (IOException | ClassNotFoundException e) {
                savedBytes = null;
            }
            if (!settingsClass.isInstance(settings)) {
                try {
                    settings = settingsClass.getDeclaredConstructor().newInstance();
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException(e);
                }
            }
        }
        return (T) settings;
    }

    /** Saves the settings if they have changed: first to a temporary file, which is then moved over the file. */
    public static synchronized void saveUsingTempFileIfChanged() {
        if (settings == null) {
            return;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(settings);
            out.close();
            if (Arrays.equals(bytes.toByteArray(), savedBytes)) {
                return;
            }
            file.getParentFile().mkdirs();
            File tempFile = new File(file.getPath() + ".tmp");
            Files.write(tempFile.toPath(), bytes.toByteArray());
            Files.move(tempFile.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            savedBytes = bytes.toByteArray();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
