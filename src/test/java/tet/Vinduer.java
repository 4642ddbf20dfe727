package tet;

import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import arcommon.ui.component.NumberFieldJComponent;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import tet.client.gui.ClientMainFrame;

/** Finder og betjener vinduer, dialoger og komponenter i testene, altid på Swing tråden. */
public class Vinduer {

  /**
   * Runs the task on the Swing thread and blocks until it is done. Checked exceptions are wrapped
   * in RuntimeException. Calling this from the Swing thread itself throws an Error from
   * invokeAndWait, which is not caught here.
   */
  public static <T> T paaEdt(Callable<T> callable) {
    AtomicReference<T> resultat = new AtomicReference<T>();
    try {
      SwingUtilities.invokeAndWait(() -> {
        try {
          resultat.set(callable.call());
        } catch (Exception e) {
          throw new RuntimeException(e);
        }
      });
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
    // invokeAndWait returns only after the task has run, so the result has been set by now unless
    // the task threw.
    return resultat.get();
  }

  public static void paaEdt(Runnable runnable) {
    paaEdt(() -> {
      runnable.run();
      return null;
    });
  }

  /** Lukker alle vinduer efter en test; klientens vindue skjules kun, for lukkes det, stopper det programmet. */
  public static void lukAlle() {
    paaEdt(() -> {
      // Hidden client frames stay in Window.getWindows, so later searches must filter out frames
      // from earlier tests.
      for (Window vindue : Window.getWindows()) {
        if (vindue instanceof ClientMainFrame) {
          vindue.setVisible(false);
        } else {
          vindue.dispose();
        }
      }
    });
  }

  /** Udfylder den viste "Log på" til manuel logon på denne maskine og trykker OK. */
  public static void logPaaManuelt(String navn, boolean somObservatoer, int port) {
    // Each find waits up to the ventTil limit, so the dialog does not have to be open yet.
    JRadioButton manuel = find(JRadioButton.class, r -> "Manuel".equals(r.getText()));
    JCheckBox observatoer = find(JCheckBox.class, c -> "Som observertør".equals(c.getText()));
    JTextComponent brugerNavn = (JTextComponent) feltVed("Bruger navn:");
    JTextComponent server = (JTextComponent) feltVed("Server:");
    NumberFieldJComponent portNummer = (NumberFieldJComponent) feltVed("Port:");
    // All fields are changed in one Swing task, so the dialog never shows a half-filled state
    // between the changes.
    paaEdt(() -> {
      brugerNavn.setText(navn);
      manuel.doClick();
      observatoer.setSelected(somObservatoer);
      server.setText("127.0.0.1");
      portNummer.setNumber(port);
    });
    // The button is pressed with invokeLater, so a modal message that OK opens, such as a logon
    // failure, does not block the test.
    klik("Log på", "OK");
  }

  /** Venter til betingelsen er opfyldt, højst halvandet minut. */
  public static void ventTil(String hvad, Callable<Boolean> betingelse) {
    // 90000 ms is the 1.5 minute limit. The condition is checked on the Swing thread every 50 ms.
    long slut = System.currentTimeMillis() + 90000;
    while (!paaEdt(betingelse)) {
      if (System.currentTimeMillis() > slut) {
        fail("Ventede forgæves på: " + hvad);
      }
      arcommon.Util.sleep(50);
    }
  }

  /** Den første synlige komponent af typen, der opfylder betingelsen, i et af de viste vinduer. */
  public static <T extends Component> T find(Class<T> type, Predicate<T> betingelse) {
    return find(type.getSimpleName(), type, betingelse);
  }

  private static <T extends Component> T find(String hvad, Class<T> type, Predicate<T> betingelse) {
    AtomicReference<T> fundet = new AtomicReference<T>();
    // Each round searches all showing windows in the order Window.getWindows gives. The first
    // match wins, so the condition must rule out look-alikes in other windows.
    ventTil(hvad, () -> {
      for (Window vindue : Window.getWindows()) {
        if (vindue.isShowing()) {
          // The reference is overwritten for every window. A null result means the search goes on
          // to the next window.
          fundet.set(soeg(vindue, type, betingelse));
          if (fundet.get() != null) {
            return true;
          }
        }
      }
      return false;
    });
    return fundet.get();
  }

  private static <T extends Component> T soeg(Component komponent, Class<T> type, Predicate<T> betingelse) {
    // The component itself must be showing, not just its window. A parent that matches is returned
    // before its children, so the search is depth-first.
    if (type.isInstance(komponent) && komponent.isShowing() && betingelse.test(type.cast(komponent))) {
      return type.cast(komponent);
    }
    if (komponent instanceof Container) {
      for (Component barn : ((Container) komponent).getComponents()) {
        T fundet = soeg(barn, type, betingelse);
        if (fundet != null) {
          return fundet;
        }
      }
    }
    return null;
  }

  /** Om en dialog med titlen vises; til brug i ventTil. */
  public static boolean vises(String titel) {
    for (Window vindue : Window.getWindows()) {
      // Only dialogs count. A frame with the same title never matches.
      if (vindue.isShowing() && vindue instanceof java.awt.Dialog && titel.equals(((java.awt.Dialog) vindue).getTitle())) {
        return true;
      }
    }
    return false;
  }

  /** Teksten i en besked der vises og passer til mønstret, ellers null; til brug i ventTil. */
  public static String beskedVises(String moenster) {
    for (Window vindue : Window.getWindows()) {
      // Only the first option pane found in each window is tested.
      JOptionPane besked = vindue.isShowing() ? soeg(vindue, JOptionPane.class, p -> true) : null;
      // String.matches needs the pattern to cover the whole message. The message may not be a
      // String, hence valueOf.
      if (besked != null && String.valueOf(besked.getMessage()).matches(moenster)) {
        return String.valueOf(besked.getMessage());
      }
    }
    return null;
  }

  /** Feltet ud for etiketten i en formular. */
  public static Component feltVed(String etiket) {
    // The field is the component added right after the label in the same parent. A form laid out
    // in any other order returns the wrong component.
    JLabel label = find(etiket, JLabel.class, l -> etiket.equals(l.getText()));
    return paaEdt(() -> {
      Container formular = label.getParent();
      // The bound stops one short of the end, so i + 1 stays in range. A label that is the last
      // child gives null.
      for (int i = 0; i < formular.getComponentCount() - 1; i++) {
        if (formular.getComponent(i) == label) {
          return formular.getComponent(i + 1);
        }
      }
      return null;
    });
  }

  /** Trykker, uden at vente på en modal dialog som trykket åbner. */
  public static void klik(AbstractButton knap) {
    // doClick runs later on the Swing thread. With invokeAndWait, a modal dialog opened by the
    // click would block the test until it was closed.
    SwingUtilities.invokeLater(knap::doClick);
  }

  /** Titlen på den dialog komponenten står i, ellers "". */
  private static String titel(Component komponent) {
    Window vindue = SwingUtilities.getWindowAncestor(komponent);
    return vindue instanceof java.awt.Dialog ? ((java.awt.Dialog) vindue).getTitle() : "";
  }

  /** Trykker på knappen med teksten i vinduet. */
  public static void klik(Window vindue, String tekst) {
    // Only enabled buttons whose own window is the given one count, so the same caption in another
    // window is ignored.
    klik(find(tekst, AbstractButton.class, b -> tekst.equals(b.getText()) && b.isEnabled() && SwingUtilities.getWindowAncestor(b) == vindue));
  }

  /** Trykker på knappen med teksten i dialogen med titlen. */
  public static void klik(String dialogTitel, String tekst) {
    klik(find(tekst, AbstractButton.class, b -> tekst.equals(b.getText()) && b.isEnabled() && dialogTitel.equals(titel(b))));
  }

  /** Vælger punktet i vinduets menu. */
  public static void menu(Component iVindue, String menu, String punkt) {
    JMenuItem menuPunkt = paaEdt(() -> {
      JMenuBar menuBar = SwingUtilities.getRootPane(iVindue).getJMenuBar();
      for (int m = 0; m < menuBar.getMenuCount(); m++) {
        JMenu jMenu = menuBar.getMenu(m);
        // The menu text is part of the loop condition, so menus with other names run no
        // iterations. getItem gives null for separators, hence the null check.
        for (int i = 0; jMenu.getText().equals(menu) && i < jMenu.getItemCount(); i++) {
          if (jMenu.getItem(i) != null && punkt.equals(jMenu.getItem(i).getText())) {
            return jMenu.getItem(i);
          }
        }
      }
      return null;
    });
    klik(menuPunkt);
  }

  /** Venter på en besked eller et spørgsmål med teksten, svarer med svaret og returnerer hele teksten. */
  public static String svar(String indeholder, int svar) {
    JOptionPane besked = find(indeholder, JOptionPane.class, p -> String.valueOf(p.getMessage()).contains(indeholder));
    return paaEdt(() -> {
      // Setting the value closes a JOptionPane dialog as if the matching button were pressed. The
      // Integer matches the option constants.
      besked.setValue(Integer.valueOf(svar));
      return String.valueOf(besked.getMessage());
    });
  }

  public static String besked(String indeholder) {
    return svar(indeholder, JOptionPane.OK_OPTION);
  }

  /** Sender en museknap eller -bevægelse til komponenten, som brugeren gør. */
  public static void mus(Component komponent, int id, int x, int y, int antalKlik) {
    paaEdt(() -> {
      // Move events carry no button. Every other event is sent as the left button with its down
      // mask, which drags require.
      int knap = id == MouseEvent.MOUSE_MOVED ? MouseEvent.NOBUTTON : MouseEvent.BUTTON1;
      int maske = id == MouseEvent.MOUSE_MOVED ? 0 : MouseEvent.BUTTON1_DOWN_MASK;
      komponent.dispatchEvent(new MouseEvent(komponent, id, System.currentTimeMillis(), maske, x, y, antalKlik, false, knap));
    });
  }

  /** Værdien af et felt, som vinduet ikke viser udadtil. */
  public static Object felt(Object objekt, String navn) {
    try {
      // getDeclaredField looks only in the object's own class, so fields declared in a superclass
      // are not found.
      Field felt = objekt.getClass().getDeclaredField(navn);
      felt.setAccessible(true);
      return felt.get(objekt);
    } catch (ReflectiveOperationException e) {
      throw new RuntimeException(e);
    }
  }
}
