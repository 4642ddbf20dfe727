package tet.client.core;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import tet.client.ui.ClientUIInterface;
import tet.faelles.Bord;
import tet.faelles.Constant;
import tet.faelles.Haand;
import tet.faelles.Kort;
import tet.faelles.ReadOnlyBord;
import tet.faelles.Spiller;
import tet.faelles.SpillerTilstand;

/**
 * Klassen er controller for client. Denne klasse indeholder tilstanden på client.
 * Klassen sender kald til serveren, når callback metoderne kaldes.
 */
public class ClientController implements ClientCallbackInterface, ClientDataInterface, ClientStopInterface, ClientLogonChatInterface {
    private boolean useTimeout;
    private Haand haand;
    private Bord bord;
    private SpillerTilstand spillerTilstand;
    private ArrayList<Spiller> spillere;
    private String username;
    private boolean minTur;
    private boolean minTurKlar;
    private int spilTur;
    private int spilStep;
    private boolean protocol_1_1;
    /**
     * Set by the first logAf, so UI notification and thread stopping run only once per session.
     * reset clears it for the next logon.
     */
    private final AtomicBoolean diconnectedKaldt = new AtomicBoolean();
    private ClientUIInterface clientUIInterface;
    private ClientReadThread clientReadThread;
    private ClientTimeoutThread timeoutThread;
    private ClientDinTurThread dinTurThread;
    private boolean trace = false;

    public ClientController(final ClientUIInterface clientUIInterface, final boolean useTimeout) {
        this.clientUIInterface = clientUIInterface;
        this.useTimeout = useTimeout;
        reset();
        this.clientUIInterface.setClientData(this);
        spillere = new ArrayList<Spiller>();
    }

    /**
     * Called by the constructor and by each logon, so a new session starts with an empty hand,
     * board and player state. spilTur, spilStep and protocol_1_1 are not touched here.
     */
    private void reset() {
        minTur = false;
        minTurKlar = false;
        haand = new Haand();
        bord = new Bord();
        spillerTilstand = new SpillerTilstand();
        diconnectedKaldt.set(false);
        spillere = new ArrayList<Spiller>();
    }

    /**
     * Log af Tet-serveren. Hvis der er forbindelse til serveren, lukkes forbindelsen.
     * Første gang metoden kaldes, får UI besked, og trådene stoppes.
     */
    public void logAf() {
        // Closing sits outside the once-only guard, so every call closes a live connection.
        if (clientReadThread != null && clientReadThread.isConnected()) {
            clientReadThread.close();
        }
        if (diconnectedKaldt.compareAndSet(false, true)) {
            clientUIInterface.disconnected();
            slutTimeout();
            // Asynkron stop af dinTurThread
            if (dinTurThread != null) {
                dinTurThread.requestToStop();
            }
            // Venter på at readThread stopper
            if (Thread.currentThread() != clientReadThread && clientReadThread != null) {
                clientReadThread.blockUntilStoppedWithTimeout();
            }
        }
    }

    // Hjælpemetode der sender en linje via ClientReadThread
    private void sendLine(String line) {
        clientReadThread.sendLine(line);
    }

    private String readLine() {
        return clientReadThread.readLineFromQueue();
    }

    /**
     * @return True, hvis der er forbindelse til serveren.
     */
    public boolean isConnected() {
        return clientReadThread.isConnected();
    }

    /**
     * Metode der anmoder om forbindelse til serveren, logger sig på serveren og starter to tråde.
     * Den ene tråd læser fra serveren. Den anden tråd udfører sin tur.
     * @param username Brugernavnet, som klienten logger på under.
     * @param server Serverens adresse.
     * @param port Port nummeret på serveren, som klienten skal forbinde til.
     */
    public void logon(final String username, final String server, final int port) {
        // Runs before the new read thread is created. The read thread must exist before sendLine,
        // which writes through it.
        reset();
        this.username = username;
        clientReadThread = new ClientReadThread(this);
        clientReadThread.logon(server, port);

        // Start den tråd der udfører kald når det er clientens tur
        dinTurThread = new ClientDinTurThread(this);
        dinTurThread.start();
        // Send brugernavnet til serveren
        sendLine(this.username);
    }

    /**
     * Every turn action uses up the ready flag. A second action throws until setMinTurKlar(true)
     * is called again, or until afslutTur restores the flag after a refused turn end.
     */
    private void validerKlar() {
        if (!minTurKlar) {
            throw new RuntimeException("Ikke klar");
        }
        minTurKlar = false;
    }

    /**
     * Kaldes af UI. Callback metode. Klienten's tur. Metoden sendes flyt bunke til serveren.
     * Svaret fra serveren læses.
     * @param fromPladsNummer Pladsnummer hvorfra bunken skal flyttes.
     * @param toPladsNummer Pladsnummer, som bunken skal flyttes til.
     */
    public synchronized void flytBunke(final int fromPladsNummer, final int toPladsNummer) {
        if (trace) {
            System.out.println("Client.flytBunke()" + fromPladsNummer + " " + toPladsNummer);
        }
        validerKlar();
        // Omregner klientens pladsnumre til array pladsnumre, som sendes til serveren
        final int array_fra_pladsnummer = Constant.convPladsClientNummerTilPladsArrayNummer(fromPladsNummer);
        final int array_til_pladsnummer = Constant.convPladsClientNummerTilPladsArrayNummer(toPladsNummer);
        sendLine("flyt bunke");
        sendLine(array_fra_pladsnummer + "," + array_til_pladsnummer);
        // Venter på svar fra serveren
        if (this.ventPaaOkSvar()) {
            spillerTilstand.setHarFlyttetBunke(true);
        }
    }

    /**
     * Kaldes af UI. Callback metode. Klienten's tur. Lægger et kort fra hånden på bordet.
     * Hvis serveren afviser handlingen, lægges kortet tilbage i hånden.
     * @param haandKortNummer Kortets pladsnummer i klientens hånd.
     * @param pladsNummer Pladsnummer at lægge kortet.
     */
    public synchronized void laegKortPaaBord(final int haandKortNummer, final int pladsNummer) {
        if (trace) {
            System.out.println("Client.laegKortPaaBord()" + haandKortNummer + " " + pladsNummer);
        }
        validerKlar();
        // Omregner klientens pladsnummer til array pladsnummer, som sendes til serveren
        final int pladsNummerArray = Constant.convPladsClientNummerTilPladsArrayNummer(pladsNummer);
        // Read before the card is sent, so it reflects the place as it was before this card.
        final boolean erPladsTomIntern = bord.erPladsTomIntern(pladsNummerArray);
        // Optimistisk sync
        final Kort kort = haand.fjernKort(haandKortNummer);
        sendLine("læg kort på bord");
        sendLine(pladsNummerArray + kort.toProtocolString());
        // Venter på svar fra serveren
        if (this.ventPaaLovligHandlingSvar()) {
            // Hvis pladsen ikke er tom skal flaget "harLagtKortPaaBord" sættes til true.
            // Hvis pladsen er tom er der netop lagt et kort på en tom plads, som ikke tæller ved turafslutning.
            if (!erPladsTomIntern) {
                spillerTilstand.setHarLagtKortPaaBord(true);
            }
        } else {
            // Er der sket noget galt, lægges kortet tilbage i hånden.
            haand.tilfoejKort(kort);
        }
    }

    /**
     * Kaldes af UI. Callback metode.
     * Henter kort fra bunken. Hvis der ikke er kort på bunken får klienten beskeden
     * "Bunken er tom" fra serveren.
     */
    public synchronized void hentKortFraBunke() {
        if (trace) {
            System.out.println("Client.hentKortFraBunke()");
        }
        validerKlar();
        sendLine("hent fra bunke");
        // Any non-null reply, including an error, marks the card as fetched. A null reply returns
        // without setting the flag.
        if (getProtocol_1_1()) {
            String svarString = this.readLine();
            if (svarString == null) {
                return;
            } else if (svarString.equals("Ok")) {
                clientUIInterface.okSvar();
            } else if (svarString.equals("Bunken er tom")) {
                visBunkenErTom();
            } else {
                clientUIInterface.fejlSvar(svarString);
            }
            spillerTilstand.setHarHentetKortFraBunke(true);
        } else {
            // Uden protokol 1.1 håndterer ClientReadThread svaret
            clientReadThread.setHarHentetKortFraBunkeHack();
        }
    }

    /**
     * Kaldes af UI. Callback metode.
     * Beder serveren om at gemme spillet og afslutter turen.
     * @return True, hvis turen blev afsluttet, ellers false.
     */
    public synchronized boolean afslutTurOgGem() {
        // Only checks the flag and does not clear it, because afslutTur calls validerKlar, which
        // would throw if the flag were already cleared.
        if (!minTurKlar) {
            throw new RuntimeException("Ikke klar");
        }
        sendLine("gem spil");
        return this.afslutTur();
    }

    /**
     * Kaldes af UI. Callback metode.
     * Beder serveren om at gemme spillet og stoppe det for alle spillere, og afslutter turen.
     * @return True, hvis turen blev afsluttet, ellers false.
     */
    public synchronized boolean afslutTurGemOgStopSpilForAlleSpillere() {
        if (!minTurKlar) {
            throw new RuntimeException("Ikke klar");
        }
        sendLine("gem og luk spil");
        return this.afslutTur();
    }

    /**
     * Kaldes af UI. Callback metode.
     * Afslutter tur. Metoden returnerer true, hvis turen blev afsluttet, ellers false.
     */
    public synchronized boolean afslutTur() {
        if (trace) {
            System.out.println("Client.afslutTur()");
        }
        validerKlar();
        // With an empty hand the game ends. No legality reply is awaited, only the placement line,
        // and spilTur and spilStep go back to 0.
        if (haand.erTom()) {
            // Hånden er tom: spillet er slut, og klientens placering vises.
            minTur = false;
            slutTimeout();
            sendLine("spil slut");
            final String placering = readLine();
            clientUIInterface.visPlacering(placering);
            spilTur = 0;
            spilStep = 0;
            return true;
        }
        sendLine("tur slut");
        sendLine("" + haand.size());
        // Venter på svar fra serveren om turafslutning
        if (ventPaaLovligHandlingSvar()) {
            minTur = false;
            // Serveren sender et ekstra "Ok" svar efter den lovlige handling
            final String svarString = readLine();
            // A null second reply is accepted. Any reply other than Ok is treated as an internal
            // error.
            if (svarString != null && !svarString.equals("Ok")) {
                throw new RuntimeException("Intern fejl");
            }
            slutTimeout();
            return true;
        }
        // A refused turn end re-arms the ready flag, so the player can keep acting in the same
        // turn. minTur stays true.
        minTurKlar = true;
        return false;
    }

    /**
     * Kaldes af UI. Callback metode.
     * Fjerner en specifik bunke, som er samlet af spilleren.
     * @param pladsNummer Det pladsnummer bunken som skal fjernes.
     */
    public synchronized void fjernSamletBunke(final int pladsNummer) {
        if (trace) {
            System.out.println("Client.fjernSamletBunke()" + pladsNummer);
        }
        validerKlar();
        // Skal sende array pladsnummer til serveren
        final int pladsNummerArray = Constant.convPladsClientNummerTilPladsArrayNummer(pladsNummer);
        sendLine("fjern bunke");
        sendLine("" + pladsNummerArray);
        ventPaaOkSvar();
    }

    /**
     * Kaldes af UI. Callback metode.
     * Samler en joker op fra bordet. Hvis serveren godkender handlingen, lægges jokeren i hånden.
     */
    public synchronized void sammelJokerOp(final int pladsNummer) {
        if (trace) {
            System.out.println("Client.sammelJokerOp()" + pladsNummer);
        }
        validerKlar();
        // Skal sende array pladsnummer til serveren
        final int pladsNummerArray = Constant.convPladsClientNummerTilPladsArrayNummer(pladsNummer);
        sendLine("sammel joker op");
        sendLine("" + pladsNummerArray);
        if (ventPaaLovligHandlingSvar()) {
            final Kort kort = new Kort(Constant.JOKER_TEGN, Constant.JOKER_NUMMER);
            // Først indsættes kort i hånden
            haand.tilfoejKort(kort);
            // Da UI bruger hånden skal det først udføres bagefter.
            clientUIInterface.kortModtaget(kort, minTur);
        }
    }

    /**
     * Kaldes af UI. Callback metode.
     * Metoden udskifter et kort i min hånd med en joker, som ligger på bordet. Hvis serveren afviser
     * handlingen, lægges kortet tilbage i hånden.
     * @param handKortNummer nummeret på kortet i min hånd.
     */
    public synchronized void udskiftKortMedJoker(final int handKortNummer) {
        if (trace) {
            System.out.println("Client.udskiftKortMedJoker()" + handKortNummer);
        }
        validerKlar();
        // Optimistisk sync
        final Kort kort = haand.fjernKort(handKortNummer);
        sendLine("udskift kort");
        sendLine(kort.toProtocolString());
        if (ventPaaLovligHandlingSvar()) {
            // Serveren sender et ekstra "Ok" svar efter den lovlige handling
            final String svarString = readLine();
            // As in afslutTur, null is accepted and any reply other than Ok throws.
            if (svarString != null && !svarString.equals("Ok")) {
                throw new RuntimeException("Intern fejl");
            }
            // Jokeren lægges i hånden i stedet for kortet
            final Kort nytKort = new Kort(Constant.JOKER_TEGN, Constant.JOKER_NUMMER);
            haand.tilfoejKort(nytKort);
            clientUIInterface.kortModtaget(nytKort, minTur);
        } else {
            haand.tilfoejKort(kort);
        }
    }

    /**
     * Kaldes af UI. Callback metode.
     * Beder serveren om at stoppe spillet for alle spillere.
     */
    public synchronized void stopSpilForAlleSpillere() {
        // No ready check, so this can be sent outside the player's turn. Being synchronized keeps
        // the line from landing between the lines of a turn action.
        sendLine("luk spil");
    }

    /**
     * Kaldes af UI. Callback metode.
     * Denne metode sendes til serveren for, at stoppe nye spillere i at kunne logon.
     */
    public synchronized void stopLogon() {
        sendLine("stop logon");
    }

    /**
     * Kaldes af UI. Callback metode.
     * Metoden sendes til serveren for at få sorteret bordet.
     */
    public synchronized void sorterBord() {
        // Only supported with protocol 1.1. Without it no request is sent.
        if (!protocol_1_1) {
            throw new RuntimeException("Unsupported operation");
        }
        sendLine("Sorter bord");
    }

    public void visBunkenErTom() {
        bord.setErBunkenTom(true);
        clientUIInterface.bunkenErTom();
    }

    public void visBunkenErIkkeTom() {
        bord.setErBunkenTom(false);
        clientUIInterface.bunkenErIkkeTom();
    }

    public void hjaelpTilladt(boolean tilladt) {
        clientUIInterface.hjaelpTilladt(tilladt);
    }

    /**
     * Sender en chatbesked til serveren.
     * @param message Den besked der sendes til serveren
     */
    public synchronized void chatMessage(final String message) {
        // The two lines belong together. Synchronized keeps other synchronized senders from
        // writing between them.
        sendLine("MSG:");
        sendLine(message);
    }

    public Haand getHaand() {
        return haand;
    }

    /**
     * Same object as getBord, but typed to allow changes.
     */
    public Bord getBordIntern() {
        return bord;
    }

    public ReadOnlyBord getBord() {
        return bord;
    }

    public SpillerTilstand getSpillerTilstand() {
        return spillerTilstand;
    }

    public ClientUIInterface getClientUIInterface() {
        return clientUIInterface;
    }

    public void setMinTur(boolean minTur) {
        this.minTur = minTur;
    }

    public boolean getMinTur() {
        return minTur;
    }

    public void setMinTurKlar(boolean minTurKlar) {
        this.minTurKlar = minTurKlar;
    }

    public boolean getMinTurKlar() {
        return minTurKlar;
    }

    public int getSpilTur() {
        return spilTur;
    }

    public void setSpilTur(int spilTur) {
        this.spilTur = spilTur;
    }

    public int getSpilStep() {
        return spilStep;
    }

    public void setSpilStep(int spilStep) {
        this.spilStep = spilStep;
    }

    /**
     * Returns true only for svar:Lovlig_handling. A null reply after the connection dropped
     * returns false without telling the UI. Any other reply, including null while still connected,
     * goes to fejlSvar.
     */
    private boolean ventPaaLovligHandlingSvar() {
        final String s = this.readLine();
        if (s != null && s.equals("svar:Lovlig_handling")) {
            clientUIInterface.okSvar();
            return true;
        } else if (s == null && !isConnected()) {
            return false;
        } else {
            clientUIInterface.fejlSvar(s);
            return false;
        }
    }

    /**
     * Same rules as ventPaaLovligHandlingSvar, with Ok as the accepted reply.
     */
    private boolean ventPaaOkSvar() {
        final String s = readLine();
        if (s != null && s.equals("Ok")) {
            clientUIInterface.okSvar();
            return true;
        } else if (s == null && !isConnected()) {
            return false;
        } else {
            clientUIInterface.fejlSvar(s);
            return false;
        }
    }

    /**
     * @return Tiden til timeout, eller -1 hvis der ikke er oprettet en ClientTimeoutThread.
     */
    public int getTimeout() {
        if (timeoutThread == null) {
            return -1;
        } else {
            return timeoutThread.getTimeout();
        }
    }

    /**
     * Opretter en ClientTimeoutThread og starter den, hvis timeout bruges og bunken ikke er tom.
     */
    public void startTimeout() {
        // A new thread object is always created, so getTimeout stops returning -1. It only runs
        // when timeouts are used and the pile is not empty.
        timeoutThread = new ClientTimeoutThread(this);
        if (getUseTimeout() && !bord.getErBunkenTom()) {
            timeoutThread.setTimeoutAktiv(true);
            timeoutThread.start();
        }
    }

    /**
     * Stopper ClientTimeoutThread.
     */
    public void slutTimeout() {
        if (timeoutThread != null) {
            timeoutThread.setTimeoutAktiv(false);
            // When called on the timeout thread itself, it does not wait for its own end.
            if (Thread.currentThread() != timeoutThread) {
                timeoutThread.blockUntilStoppedWithTimeout();
            }
        }
    }

    /**
     * Beder DinTurThread om at udføre klientens tur.
     */
    public void udfoerDinTur() {
        dinTurThread.udfoerDinTur();
    }

    /**
     * Tjekker størrelsen af køen i ClientReadThread.
     */
    public void checkKoeStoerrelse() {
        clientReadThread.checkKoeStoerrelse();
    }

    public String toString() {
        String s = "";
        s += bord.toString() + "\n";
        s += spillerTilstand + "\n";
        s += username + ": " + haand;
        return s;
    }

    public String getUsername() {
        return username;
    }

    public boolean getUseTimeout() {
        return useTimeout;
    }

    public void setProtocol_1_1(boolean protocol_1_1) {
        this.protocol_1_1 = protocol_1_1;
    }

    public boolean getProtocol_1_1() {
        return protocol_1_1;
    }

    public void setSpillere(ArrayList<Spiller> spillere) {
        this.spillere = spillere;
    }

    public ArrayList<Spiller> getSpillere() {
        return spillere;
    }
}
