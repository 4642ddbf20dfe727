/*
 * Swing main window of a game client: it builds the menus, buttons, chat field and card view, and
 * turns game events from the client core into changes on screen. Each user action is a
 * NamedActionListener that owns every menu item and button made for it, so one call shows, hides,
 * enables or disables the whole group. setState switches the visible controls among the three
 * ClientState phases, while dinTurKlar and opdaterTilAfsluttetTur enable and disable the turn
 * actions inside a running game. koer must be called after construction to supply the logon and
 * data interfaces, and setClientStop before logging off or closing the window. Many of the public
 * callbacks post their screen updates onto the Swing event thread with invokeLater.
 */
package tet.client.gui;

import arcommon.Util;
import arcommon.ui.component.MyJTextField;
import arcommon.ui.other.GUIUtil;
import arcommon.ui.other.MyJPopupMenu;
import arcommon.ui.window.AbstractSettingsJFrame;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import tet.client.core.ClientCallbackInterface;
import tet.client.core.ClientDataInterface;
import tet.client.core.ClientLogonChatInterface;
import tet.client.core.ClientStopInterface;
import tet.faelles.Kort;
import tet.faelles.Spiller;
import tet.faelles.SpillerTilstand;

public class ClientMainFrame extends AbstractSettingsJFrame {
    private static final long serialVersionUID = -8706476185650282292L;

    /**
     * Phases the window moves through: logged off, logged on before the logon phase is closed, and
     * game running; setState maps each one to a set of visible controls.
     */
    public enum ClientState { LOGGET_AF, VENTER_PAA_SPILLERE, SPIL_IGANG }
    /**
     * Whether the help action may be enabled; set by hjaelpTilladt and reapplied by dinTurKlar
     * each time a turn begins.
     */
    private boolean hjaelpTilladt;
    /**
     * Set only on the dialog logon path, so a direct logon from koer leaves it false; when true,
     * board events clear earlier change markers first.
     */
    private boolean isObserver;

    private KortComponent kortComponent;

    private ClientLogonChatInterface clientLogon;
    private ClientDataInterface clientData;
    /**
     * Callback for the current turn; replaced each time dinTurKlar runs and used by the sort and
     * end-turn actions.
     */
    private ClientCallbackInterface clientCallback;
    /**
     * Supplied through setClientStop; both the log-off action and windowClosing call it.
     */
    private ClientStopInterface clientStop;
    private JLabel chatJLabel;
    private MyJTextField chatMyJTextField;
    private JLabel statusLabel;

    /**
     * Couples one user action with every component created for it, so state changes apply to the
     * whole group. Components registered as always visible are never hidden: setVisible toggles
     * their enabled flag instead.
     */
    private abstract class NamedActionListener implements ActionListener {
        private String name;
        private ArrayList<Component> components;
        /**
         * Subset of components that stay on screen; each one is also added to components, so
         * setEnabled still reaches it.
         */
        private ArrayList<Component> componentsAlwaysVisible;

        public NamedActionListener(String name) {
            this.name = name;
            components = new ArrayList<Component>();
            componentsAlwaysVisible = new ArrayList<Component>();
        }

        public String getName() {
            return name;
        }

        public void addComponent(Component component) {
            components.add(component);
        }

        public void addComponentAlwaysVisible(Component component) {
            components.add(component);
            componentsAlwaysVisible.add(component);
        }

        /**
         * Applies to every registered component, the always-visible ones included.
         */
        public void setEnabled(boolean enabled) {
            for(Component component: components)
                component.setEnabled(enabled);
        }

        /**
         * Hides ordinary components but only greys out always-visible ones, e.g. setVisible(false)
         * leaves the Fil menu entry in place but disabled while the matching button disappears.
         */
        public void setVisible(boolean visible) {
            for(Component component: components)
                if (componentsAlwaysVisible.contains(component))
                    component.setEnabled(visible);
                else
                    component.setVisible(visible);
        }
    }

    /**
     * Opens the logon dialog; this one listener serves the Fil menu item, the button and the popup
     * item.
     */
    private NamedActionListener logPaaAction = new NamedActionListener("Log på") {
        @Override
        public void actionPerformed(ActionEvent e) {
            logon();
        }
    };

    private NamedActionListener stopLogonAction = new NamedActionListener("Stop logon og start spillet") {
        @Override
        public void actionPerformed(ActionEvent e) {
            clientLogon.stopLogon();
        }
    };

    private NamedActionListener sorterBordAction = new NamedActionListener("Sorter bord") {
        @Override
        public void actionPerformed(ActionEvent e) {
            clientCallback.sorterBord();
        }
    };

    private NamedActionListener afslutTurAction = new NamedActionListener("Afslut tur") {
        @Override
        public void actionPerformed(ActionEvent e) {
            // The turn controls are switched off only when the callback reports success; on false
            // everything stays as it was so the turn can continue.
            if (clientCallback.afslutTur())
                opdaterTilAfsluttetTur();
        }
    };

    private NamedActionListener afslutTurOGemAction = new NamedActionListener("Afslut tur og gem") {
        @Override
        public void actionPerformed(ActionEvent e) {
            // Same pattern: controls change only if the callback returns true.
            if (clientCallback.afslutTurOgGem())
                opdaterTilAfsluttetTur();
        }
    };

    private NamedActionListener afslutTurGemOgStopSpilForAlleSpillereAction = new NamedActionListener("Afslut tur, gem og stop spil for alle spillere") {
        @Override
        public void actionPerformed(ActionEvent e) {
            if (clientCallback.afslutTurGemOgStopSpilForAlleSpillere())
                opdaterTilAfsluttetTur();
        }
    };

    private NamedActionListener visHjaelpAction = new NamedActionListener("Hjælp") {
        @Override
        public void actionPerformed(ActionEvent e) {
            // Shows help on the card view and then sends a fixed chat message, so using help is
            // announced through the chat channel.
            kortComponent.visHjaelp();
            clientLogon.chatMessage("HAR BRUGT HJÆLP!!!");
        }
    };

    private NamedActionListener stopSpilForAlleSpillereAction = new NamedActionListener("Stop spil for alle spillere") {
        @Override
        public void actionPerformed(ActionEvent e) {
            // Asks for confirmation first; any answer other than YES, cancel included, does
            // nothing.
            if (GUIUtil.showYesNoCancelDialog("Vil du stoppe spillet for ALLE spillere?") == GUIUtil.YesNoDialogAnswer.YES)
                clientCallback.stopSpilForAlleSpillere();
        }
    };

    private NamedActionListener logAfAction = new NamedActionListener("Log af") {
        @Override
        public void actionPerformed(ActionEvent e) {
            // A confirmed log-off goes through clientStop, which setClientStop must have supplied.
            if (GUIUtil.showYesNoCancelDialog("Log af?") == GUIUtil.YesNoDialogAnswer.YES)
                clientStop.logAf();
        }
    };

    /**
     * Builds the menus, the card view and the bottom control bar, shows the frame, and then
     * applies LOGGET_AF so that only logon is offered. Fil menu items are created as always
     * visible, so in phases where they do not apply they stay listed but disabled.
     */
    public ClientMainFrame() {
        JMenuBar menuBar = new JMenuBar();
        setJMenuBar(menuBar);

        JMenu filJMenu = new JMenu("Fil");
        menuBar.add(filJMenu);

        filJMenu.add(createJMenuItem(logPaaAction, true));
        filJMenu.add(createJMenuItem(stopLogonAction, true));
        filJMenu.add(createJMenuItem(sorterBordAction, true));
        filJMenu.add(createJMenuItem(afslutTurAction, true));
        filJMenu.add(createJMenuItem(afslutTurOGemAction, true));
        filJMenu.add(createJMenuItem(afslutTurGemOgStopSpilForAlleSpillereAction, true));
        filJMenu.add(createJMenuItem(stopSpilForAlleSpillereAction, true));
        filJMenu.add(createJMenuItem(logAfAction, true));
        filJMenu.addSeparator();

        // Disposes the frame directly, without the confirmation used by the log-off action.
        JMenuItem afslutJMenuItem = new JMenuItem("Afslut");
        filJMenu.add(afslutJMenuItem);
        afslutJMenuItem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                ClientMainFrame.this.dispose();
            }
        });

        JMenu opsaetningJMenu = new JMenu("Opsætning");
        menuBar.add(opsaetningJMenu);

        JMenuItem setImageStiJMenuItem = new JMenuItem("Sæt billede sti");
        opsaetningJMenu.add(setImageStiJMenuItem);
        setImageStiJMenuItem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                String sti = GUIUtil.selectADirectory(ClientOpsaetning.hent().getImageSti(), true, "Vælg billed sti");
                // A null result leaves the setting untouched; otherwise the new directory is
                // stored and the images reloaded.
                if (sti == null)
                    return;
                ClientOpsaetning.hent().setImageSti(sti);
                kortComponent.loadImages();
            }
        });

        JMenuItem setBaggrundImageFilnavnJMenuItem = new JMenuItem("Sæt bagside billede");
        opsaetningJMenu.add(setBaggrundImageFilnavnJMenuItem);
        setBaggrundImageFilnavnJMenuItem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                String sti = GUIUtil.selectAFile(ClientOpsaetning.hent().getBaggrundImageFilnavn(), true, "Vælg bagside billede");
                // Same flow as the directory item: null keeps the old file, any other choice is
                // stored and the images reloaded.
                if (sti == null)
                    return;
                ClientOpsaetning.hent().setBaggrundImageFilnavn(sti);
                kortComponent.loadImages();
            }
        });

        JMenuItem setJokerImageFilnavnJMenuItem = new JMenuItem("Sæt joker billede");
        opsaetningJMenu.add(setJokerImageFilnavnJMenuItem);
        setJokerImageFilnavnJMenuItem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                String sti = GUIUtil.selectAFile(ClientOpsaetning.hent().getJokerImageFilnavn(), true, "Vælg joker billede");
                // Same flow again for the joker image file.
                if (sti == null)
                    return;
                ClientOpsaetning.hent().setJokerImageFilnavn(sti);
                kortComponent.loadImages();
            }
        });

        opsaetningJMenu.addSeparator();

        getContentPane().setLayout(new BorderLayout());

        kortComponent = new KortComponent();
        getContentPane().add(kortComponent, BorderLayout.CENTER);

        JPanel southPanel = new JPanel();
        getContentPane().add(southPanel, BorderLayout.SOUTH);
        southPanel.setLayout(new BorderLayout());

        JPanel westPanel = new JPanel();
        southPanel.add(westPanel, BorderLayout.WEST);
        {
            // Buttons register as ordinary components, so setState hides them outright instead of
            // greying them out.
            westPanel.add(createJButton(logPaaAction));
            westPanel.add(createJButton(stopLogonAction));
            westPanel.add(createJButton(sorterBordAction));
            westPanel.add(createJButton(afslutTurAction));
            westPanel.add(createJButton(visHjaelpAction));

            chatJLabel = new JLabel("Chat");
            westPanel.add(chatJLabel);

            chatMyJTextField = new MyJTextField(20);
            westPanel.add(chatMyJTextField);
            chatMyJTextField.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // Empty input is ignored; otherwise the text is sent as chat and the field
                    // cleared for the next message.
                    if (chatMyJTextField.getText().length() == 0)
                        return;
                    clientLogon.chatMessage(chatMyJTextField.getText());
                    chatMyJTextField.setText("");
                }
            });

            // Right-click menu shared by the content pane and the card view; its items are
            // ordinary components and disappear in phases where their action does not apply.
            MyJPopupMenu myJPopupMenu = new MyJPopupMenu();
            myJPopupMenu.addToComponent(getContentPane());
            myJPopupMenu.addToComponent(kortComponent);
            myJPopupMenu.add(createJMenuItem(logPaaAction, false));
            myJPopupMenu.add(createJMenuItem(stopLogonAction, false));
            myJPopupMenu.add(createJMenuItem(afslutTurAction, false));

            // Filled by setState with a phase text and later by opdaterStatusLabel with turn
            // details.
            statusLabel = new JLabel();
            westPanel.add(statusLabel);
        }
        JPanel eastPanel = new JPanel();
        southPanel.add(eastPanel, BorderLayout.EAST);
        eastPanel.add(createJButton(logAfAction));

        setPreferredSize(new Dimension(788, 600));
        setVisible(true);

        // Every control created above is visible and enabled until this call sorts them for the
        // logged-off phase.
        setState(ClientState.LOGGET_AF);
    }

    /**
     * Creates a menu item labelled with the action name and wires it to the action; alwaysVisible
     * decides whether setVisible on the action later hides the item or only disables it.
     */
    private JMenuItem createJMenuItem(NamedActionListener namedActionListener, boolean alwaysVisible) {
        JMenuItem jMenuItem = new JMenuItem(namedActionListener.getName());
        jMenuItem.addActionListener(namedActionListener);
        if (alwaysVisible)
            namedActionListener.addComponentAlwaysVisible(jMenuItem);
        else
            namedActionListener.addComponent(jMenuItem);
        return jMenuItem;
    }

    /**
     * Buttons are always registered as ordinary components, so they are hidden rather than
     * disabled when the action is set invisible.
     */
    private JButton createJButton(NamedActionListener namedActionListener) {
        JButton jButton = new JButton(namedActionListener.getName());
        jButton.addActionListener(namedActionListener);
        namedActionListener.addComponent(jButton);
        return jButton;
    }

    /**
     * Called when this client's turn is ready. Stores the new callback and enables the turn
     * actions in one event-thread task; help follows hjaelpTilladt and sorting is offered only
     * when clientData reports protocol 1.1.
     */
    public void dinTurKlar(final ClientCallbackInterface clientCallback) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                ClientMainFrame.this.clientCallback = clientCallback;

                afslutTurAction.setEnabled(true);
                afslutTurOGemAction.setEnabled(true);
                afslutTurGemOgStopSpilForAlleSpillereAction.setEnabled(true);
                visHjaelpAction.setEnabled(hjaelpTilladt);
                stopSpilForAlleSpillereAction.setEnabled(true);
                if (clientData.getProtocol_1_1())
                    sorterBordAction.setEnabled(true);
                else
                    sorterBordAction.setEnabled(false);

                // Clears the waiting flag and hands the same callback to the card view before it
                // redraws.
                kortComponent.setVenterPaaSvarEllerTur(false);
                kortComponent.setClientCallback(clientCallback);
                kortComponent.opdater();

                opdaterStatusLabel();
            }
        });
    }

    /**
     * Entry point after construction. The interfaces are stored at once on the calling thread and
     * the logon is queued on the event thread; a null hostname or username falls back to the logon
     * dialog, while a full set logs on directly as a player.
     */
    public void koer(final ClientLogonChatInterface clientLogon, final ClientDataInterface clientData, final String username, final String hostname, final int port) {
        this.clientLogon = clientLogon;
        this.clientData = clientData;

        kortComponent.setClientData(this.clientData);

        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                if (hostname == null || username == null)
                    logon();
                else
                    logon(username, hostname, port, false);
            }
        });
    }

    /**
     * Reads the dialog result once setVisible returns; when OK was not pressed nothing happens and
     * the state stays unchanged.
     */
    private void logon() {
        LogonJDialog logonJDialog = new LogonJDialog();
        logonJDialog.setVisible(true);

        if (!logonJDialog.getOkPressed())
            return;

        logon(logonJDialog.getUsername(), logonJDialog.getHostname(), logonJDialog.getPort(), logonJDialog.getAsObserver());
        isObserver = logonJDialog.getAsObserver();
    }

    /**
     * Observers log on under the fixed name Observer, whatever username was given. Success is
     * judged by clientData.isConnected() after the call rather than by a return value; a false
     * result or any exception shows an error and leaves the state as it was.
     */
    private void logon(String username, String hostname, int port, boolean asObserver) {
        try {
            String navn;
            if (asObserver)
                navn = "Observer";
            else
                navn = username;

            clientLogon.logon(navn, hostname, port);

            if (clientData.isConnected()) {
                setState(ClientState.VENTER_PAA_SPILLERE);
            } else
                GUIUtil.showErrorMessage("Logon fejlede");
        } catch (Exception e) {
            GUIUtil.showErrorMessage("Logon fejlede\n" + e.getMessage());
        }
    }

    /**
     * Pushes the phase to the card view first, then sets every action, the chat controls and the
     * status text for that phase.
     */
    private void setState(ClientState clientState) {
        kortComponent.setState(clientState);

        switch (clientState) {
        // Only logon is offered; the always-visible menu items stay listed but disabled, and chat
        // is hidden.
        case LOGGET_AF:
            logPaaAction.setVisible(true);
            stopLogonAction.setVisible(false);
            sorterBordAction.setVisible(false);
            afslutTurAction.setVisible(false);
            afslutTurOGemAction.setVisible(false);
            afslutTurGemOgStopSpilForAlleSpillereAction.setVisible(false);
            visHjaelpAction.setVisible(false);
            stopSpilForAlleSpillereAction.setVisible(false);
            logAfAction.setVisible(false);
            chatJLabel.setVisible(false);
            chatMyJTextField.setVisible(false);

            statusLabel.setText("");
            break;
        // Logged on but the logon phase is still open: stopLogon and log-off are offered and chat
        // appears.
        case VENTER_PAA_SPILLERE:
            logPaaAction.setVisible(false);
            stopLogonAction.setVisible(true);
            sorterBordAction.setVisible(false);
            afslutTurAction.setVisible(false);
            afslutTurOGemAction.setVisible(false);
            afslutTurGemOgStopSpilForAlleSpillereAction.setVisible(false);
            visHjaelpAction.setVisible(false);
            stopSpilForAlleSpillereAction.setVisible(false);
            logAfAction.setVisible(true);
            chatJLabel.setVisible(true);
            chatMyJTextField.setVisible(true);

            statusLabel.setText("Venter på flere spillere");
            break;
        // The card view is set to waiting, and each turn action is first disabled and then made
        // visible, so the buttons appear greyed out until dinTurKlar enables them.
        case SPIL_IGANG:
            kortComponent.setVenterPaaSvarEllerTur(true);

            logPaaAction.setVisible(false);
            stopLogonAction.setVisible(false);
            sorterBordAction.setEnabled(false);
            sorterBordAction.setVisible(true);
            afslutTurAction.setEnabled(false);
            afslutTurAction.setVisible(true);
            afslutTurOGemAction.setEnabled(false);
            afslutTurOGemAction.setVisible(true);
            afslutTurGemOgStopSpilForAlleSpillereAction.setEnabled(false);
            afslutTurGemOgStopSpilForAlleSpillereAction.setVisible(true);
            visHjaelpAction.setEnabled(false);
            visHjaelpAction.setVisible(true);
            stopSpilForAlleSpillereAction.setEnabled(false);
            stopSpilForAlleSpillereAction.setVisible(true);
            logAfAction.setVisible(true);
            chatJLabel.setVisible(true);
            chatMyJTextField.setVisible(true);

            statusLabel.setText("Spillet er igang");
            break;
        // Only reachable if a ClientState constant has no case above.
        default:
            throw new RuntimeException("Intern fejl");
        }
    }

    /**
     * Shared teardown after a turn ends, whether through an end-turn action or timeoutUdfoert:
     * turn controls off, card view back to waiting, change markers cleared, help refreshed and
     * status rewritten.
     */
    private void opdaterTilAfsluttetTur() {
        afslutTurAction.setEnabled(false);
        afslutTurOGemAction.setEnabled(false);
        afslutTurGemOgStopSpilForAlleSpillereAction.setEnabled(false);
        visHjaelpAction.setEnabled(false);
        stopSpilForAlleSpillereAction.setEnabled(false);
        sorterBordAction.setEnabled(false);

        kortComponent.setVenterPaaSvarEllerTur(true);

        resetAendringer();
        kortComponent.updateHelp();

        opdaterStatusLabel();
    }

    /**
     * Clears the received card and the place and joker change markers, then redraws once at the
     * end.
     */
    private void resetAendringer() {
        kortComponent.setModtagetKort(null);
        kortComponent.resetAendredePladser();
        kortComponent.resetAendredeJokerer();
        kortComponent.opdater();
    }

    /**
     * Queued on the event thread; returns the window to the logged-off layout.
     */
    public void disconnected() {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                setState(ClientState.LOGGET_AF);
            }});
    }

    public void jokerSidste(final int jokerIndex) {
        opdaterKomponentLater();
    }

    /**
     * The card is recorded as received only while clientData says it is this client's turn; the
     * redraw is queued, but the marker change happens on the calling thread.
     */
    public void kortModtaget(Kort kort, final boolean minTur) {
        opdaterKortComponentForObserver();

        if (this.clientData.getMinTur())
            kortComponent.setModtagetKort(kort);

        opdaterKomponentLater();
    }

    /**
     * Records the changed place in the card view; for an observer older markers are cleared first
     * so only this move stays marked.
     */
    public void laegKortPaaBord(final int plads, final boolean topBundetAnvendt, final Kort kort) {
        opdaterKortComponentForObserver();

        kortComponent.setPladsAendret(plads);

        opdaterKomponentLater();
    }

    /**
     * Same flow as a board move, but for the changed joker index.
     */
    public void jokerOpdateret(final int jokerIndex, final Kort joker) {
        opdaterKortComponentForObserver();

        kortComponent.setJokerAendret(jokerIndex);

        opdaterKomponentLater();
    }

    public void tomPladPaaBord(int plads, boolean topBundetAnvendt) {
        opdaterKomponentLater();
    }

    /**
     * Does nothing for a player; for an observer it clears all change markers, so each board event
     * replaces the previous markings instead of adding to them.
     */
    private void opdaterKortComponentForObserver() {
        if (!isObserver)
            return;

        resetAendringer();
    }

    /**
     * Queues a redraw plus a status refresh, so callbacks from other threads touch the components
     * on the event thread.
     */
    private void opdaterKomponentLater() {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                kortComponent.opdater();
                opdaterStatusLabel();
            }});
    }

    /**
     * Builds the status from clientData: on this client's turn, details for laid, moved, fetched
     * and a positive timeout are joined with ". " inside parentheses. Example: laid and fetched
     * with timeout 30 gives " Din tur (Har lagt på. Har hentet kort. Timeout in 30)"; with no
     * details and timeout 0 it is just " Din tur".
     */
    private void opdaterStatusLabel() {
        String status = "";
        if (clientData.getMinTur()) {
            status = "Din tur";
            SpillerTilstand spillerTilstand = clientData.getSpillerTilstand();
            String detaljer = "";
            if (spillerTilstand.getHarLagtKortPaaBord())
                detaljer = "Har lagt på";
            if (spillerTilstand.getHarFlyttetBunke()) {
                if (detaljer.length() > 0)
                    detaljer += ". ";
                detaljer += "Har flyttet";
            }
            if (spillerTilstand.getHarHentetKortFraBunke()) {
                if (detaljer.length() > 0)
                    detaljer += ". ";
                detaljer += "Har hentet kort";
            }

            int timeout = clientData.getTimeout();
            // A timeout of zero or below is left out of the text.
            if (timeout > 0) {
                if (detaljer.length() > 0)
                    detaljer += ". ";
                detaljer += "Timeout in " + timeout;
            }

            if (detaljer.length() > 0)
                status += " (" + detaljer + ")";
        } else
            status = "Venter på tur";

        statusLabel.setText(" " + status);
    }

    public void bunkenErTom() {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                kortComponent.setBunkenErTom(true);
            }});
    }

    public void bunkenErIkkeTom() {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                kortComponent.setBunkenErTom(false);
            }});
    }

    /**
     * Stores the flag for later turns and applies it to the help action right away.
     */
    public void hjaelpTilladt(final boolean tilladt) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                hjaelpTilladt = tilladt;
                visHjaelpAction.setEnabled(hjaelpTilladt);
            }});
    }

    /**
     * Closing the logon phase moves the window into the running-game layout.
     */
    public void markerLoginAfsluttet() {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                setState(ClientState.SPIL_IGANG);
            }
        });
    }

    /**
     * At game start the received card and the place markers are cleared and the view repainted;
     * joker markers are not touched here.
     */
    public void markerSpilStart() {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                kortComponent.setModtagetKort(null);
                kortComponent.resetAendredePladser();

                kortComponent.repaint();
            }
        });
    }

    /**
     * Runs on the calling thread and only clears the received card; no redraw is triggered.
     */
    public void markerDinTur() {
        kortComponent.setModtagetKort(null);
    }

    /**
     * Clears the flag that bunkenErTom sets on the card view.
     */
    public void markerSpilSlut() {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                kortComponent.setBunkenErTom(false);
            }
        });
    }

    public void visSpilResultat(final String resultat) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                GUIUtil.showInformation(resultat);
            }
        });
    }

    /**
     * Rebuilds the status label, which reads the current timeout from clientData; runs on the
     * calling thread.
     */
    public void timeoutSkiftet(int timeout) {
        opdaterStatusLabel();
    }

    /**
     * When it is no longer this client's turn, the card view is set to waiting; then the same
     * teardown as ending a turn runs and the status is rebuilt.
     */
    public void timeoutUdfoert() {
        if (!clientData.getMinTur())
            kortComponent.setVenterPaaSvarEllerTur(true);

        opdaterTilAfsluttetTur();
        opdaterStatusLabel();
    }

    /**
     * Accepted reply: the waiting flag is cleared only if it is still this client's turn, so a
     * reply after the turn passed keeps the view waiting; the view is redrawn either way.
     */
    public void okSvar() {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                if (clientData.getMinTur())
                    kortComponent.setVenterPaaSvarEllerTur(false);

                kortComponent.opdater();
            }
        });
    }

    /**
     * Error reply: the message is shown first, then the waiting flag is always cleared so another
     * move can be tried.
     */
    public void fejlSvar(final String msg) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                GUIUtil.showErrorMessage(msg);
                kortComponent.setVenterPaaSvarEllerTur(false);
                kortComponent.opdater();
            }
        });
    }

    /**
     * Adds the message to the card view directly on the calling thread.
     */
    public void visMsg(final String msg) {
        kortComponent.tilfoejBesked(msg);
    }

    public void visPlacering(final String placering) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                GUIUtil.showInformation(placering);
            }
        });
    }

    /**
     * Stopping the logon is possible only with more than one player, e.g. a list of one disables
     * it and a second player enables it.
     */
    public void spillerListeOpdateret(final ArrayList<Spiller> spillerListe, final int aktuelSpiller) {
        stopLogonAction.setEnabled(spillerListe.size() > 1);
        kortComponent.opdatererSpillerListe(spillerListe, aktuelSpiller);
    }

    /**
     * Logs off and saves the settings before the frame's own closing handling, then starts the
     * terminator thread.
     */
    @Override
    public void windowClosing(WindowEvent windowEvent) {
        clientStop.logAf();
        ClientOpsaetning.gem();

        super.windowClosing(windowEvent);

        // For at sikre programmet stopper.
        Thread terminator = new Thread("Terminator") {
            @Override
            public void run() {
                // Five one-second sleeps, with a message only when i is 4, then a forced exit
                // about five seconds after closing.
                for(int i = 0; i < 5; i++) {
                    if (i % 4 == 0 && i > 0)
                        Util.printMessageWithSourceLine("Hænger (" + i + ")");

                    Util.sleep(1000);
                }
                Util.printMessageWithSourceLine("System.exit(0)!!");

                System.exit(0);
            }
        };
        // As a daemon it does not keep the JVM alive, so if the program ends within those five
        // seconds the thread ends with it and never reaches System.exit.
        terminator.setDaemon(true);
        terminator.start();
    }

    /**
     * Must be set before any log-off or window closing, since both call clientStop.
     */
    public void setClientStop(ClientStopInterface clientStop) {
        this.clientStop = clientStop;
    }
}
