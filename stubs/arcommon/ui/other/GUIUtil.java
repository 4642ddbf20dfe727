/* Stand-in for the outside library arcommon, which cannot be had: only the members TET calls, done on the JDK. */
package arcommon.ui.other;

import java.awt.Graphics;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

public class GUIUtil {

    public enum YesNoDialogAnswer { YES, NO, CANCEL }

    public static void showErrorMessage(String message) {
        JOptionPane.showMessageDialog(null, message, "Fejl", JOptionPane.ERROR_MESSAGE);
    }

    public static void showInformation(String message) {
        JOptionPane.showMessageDialog(null, message, "Information", JOptionPane.INFORMATION_MESSAGE);
    }

    public static YesNoDialogAnswer showYesNoCancelDialog(String question) {
        switch (JOptionPane.showConfirmDialog(null, question, "", JOptionPane.YES_NO_CANCEL_OPTION)) {
        case JOptionPane.YES_OPTION:
            return YesNoDialogAnswer.YES;
        case JOptionPane.NO_OPTION:
            return YesNoDialogAnswer.NO;
        default:
            return YesNoDialogAnswer.CANCEL;
        }
    }

    /** Lets the user choose a folder; its path ends with a separator. Null when cancelled. */
    public static String selectADirectory(String current, boolean relative, String title) {
        String path = select(current, relative, title, JFileChooser.DIRECTORIES_ONLY);
        return path == null || path.endsWith(File.separator) ? path : path + File.separator;
    }

    /** Lets the user choose a file. Null when cancelled. */
    public static String selectAFile(String current, boolean relative, String title) {
        return select(current, relative, title, JFileChooser.FILES_ONLY);
    }

    /** The chosen path; if relative is true, relative to the working folder when it lies inside it. */
    private static String select(String current, boolean relative, String title, int selectionMode) {
        JFileChooser chooser = new JFileChooser();
        chooser.setDialogTitle(title);
        chooser.setFileSelectionMode(selectionMode);
        if (current != null) {
            chooser.setSelectedFile(new File(current).getAbsoluteFile());
        }
        if (chooser.showOpenDialog(null) != JFileChooser.APPROVE_OPTION) {
            return null;
        }
        String path = chooser.getSelectedFile().getAbsolutePath();
        String workingFolder = new File("").getAbsolutePath() + File.separator;
        if (relative && path.startsWith(workingFolder)) {
            return path.substring(workingFolder.length());
        }
        return path;
    }

    public static int calculateTextWidth(Graphics g, String text) {
        return g.getFontMetrics().stringWidth(text);
    }

    public static int calculateTextHeight(Graphics g, String text) {
        return g.getFontMetrics().getHeight();
    }
}
