package tet.client.gui;

import arcommon.FileUtil;
import arcommon.MathUtil;
import arcommon.MyThread;
import arcommon.Util;
import arcommon.image.ImageUtil;
import arcommon.ui.other.GUIUtil;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import tet.client.computer.ComputerClient;
import tet.client.core.ClientCallbackInterface;
import tet.client.core.ClientDataInterface;
import tet.client.core.ClientSpiller;
import tet.faelles.Constant;
import tet.faelles.Kort;
import tet.faelles.Spiller;

/**
 * Panel som viser hånd, spiller kort og joker kort
 */
public class KortComponent extends JPanel {

	/**
	 * A card as laid out by the last paint. For a board card plads is set, for a hand card
	 * kortNummer is set, and the deck card has both at -1 and kort null. The two forbundet links
	 * pair the lower and upper card of a place.
	 */
	private class GUIKort {
		
		public int plads; // Plads 0-7 hvis kortet er lagt på bordet, ellers -1
		public int kortNummer; // Hånd kortNummer 0-x hvis kortet er i hånden, ellers -1
		public Rectangle rectangle;
		public GUIKort forbundetMedBund; // Top kort til et bunde kort
		public GUIKort forbundetMedTop; // Bunde kort til et top kort
		public Kort kort; // Kan være null. Kort vender nedad

		
		public GUIKort(int plads, int kortNummer, int x, int y, Kort kort) {
			this.plads = plads;
			this.kortNummer = kortNummer;
			this.rectangle = new Rectangle(x, y, kortBredde, kortHoejde);
			this.kort = kort;
		}
	}
	
	private enum DropZoneType {
		PLADS, // Kort kan lægges på bord
		HAAND, // Kort kan lægges på i hånden, så der er mulighed for at sortere korten i hånden
		BUNKE, // Kort kan fjernes fra bunke og lægges i hånden
		JOKER, // Kort som kan udskiftes med en joker på bordet kan flyttes til et joker svarende til kortet
		FJERNEDE, // Samlet bunke kan fjernes fra bord
		UDENFOR; // Hvis kort lægges udenfor, ugyldig handling
	}

	private class DropZone {
		
		public DropZoneType type;
		public int plads; // Plads 0-7 hvis type er plads, ellers -1
		public Rectangle rectangle;
		
		public DropZone(DropZoneType type, int plads, int x, int y, int w, int h) {
			this.type = type;
			// Invariant: plads is a place index exactly when the type is PLADS, and -1 for every
			// other type. Any other combination throws.
			if ((plads != -1) != (type == DropZoneType.PLADS)) throw new RuntimeException("Intern fejl");
			this.plads = plads;
			this.rectangle = new Rectangle(x, y, w, h);
		}
	}
	
	// Navne på filerne der indeholder billeder med spillekort
	private static final String IMAGE_FARVE_NAVN[] = new String [] { "spar", "rude", "klør", "hjer" };
	private static final String IMAGE_FARVE_NAVN2[] = new String [] { "Spar", "Ruder", "Klør", "Hjerter" };
	// Faktorer med hvilken der skal ganges med plads for at kunne beregne hvor på bordet et kort skal tegnes
	private static final int PLADS_TIL_X_FAKTOR[] = { -1, 0, 1, -1, 1, -1, 0, 1 }; 
	/**
	 * The eight places surround the deck in a 3x3 grid whose centre is the deck itself. Indices
	 * 0-2 are the lower row (y factor +1, further down the screen), 3 and 4 are left and right,
	 * and 5-7 are the upper row.
	 */
	private static final int PLADS_TIL_Y_FAKTOR[] = { 1, 1, 1, 0, 0, -1, -1, -1 };
	// Hånden paintes lige efter bordet, denne konstant beskriver vandret pixel afstand fra x=0 til hvor hånden start (x)
	private static final int HAAND_POS_X_OFFSET = 5;
	// Linjens afstand under bordet
	private static final int HAAND_LINJE_OFFSET = 20;
	// Antal pixel kortet skal flyttes ved beregning af musen
	private static final int LOEFT_OFFSET = 7; 

	// Bredde og højde på et spille kort
	private int kortBredde; 
	private int kortHoejde;
	
	// Koordinater til bordets centrum
	private int bordCenterX;
	private int bordCenterY;
	// Faktorer som skal ganges med plads for at finde den bund bordet for et kort
	private int pladsXLilleFaktor; 
	private int pladsYLilleFaktor; 
	// Faktorer som skal ganges med plads for at finde et eventuelt øvre kort for et kort
	private int pladsXStorFaktor; 
	private int pladsYStorFaktor;
	
	// y koordinaten hvor vandret hånden er tegnet
	private int haandPopY;
	// x koordinaten hvor vandret tegning af fjernede bunker starter
	private int fjerntetBunkeXOffset;
	// x koordinaten hvor vandret tegning af spille jokerer starter
	private int jokerListXOffset;
	// Faktor som skal ganges med plads for at finde afstand mellem jokerer
	private int jokerListXFaktor;
	// y koordinaten hvor der står "Der er lagt en joker som"
	private int jokerListY;
	
	// Hvis et kort er på en afstand mindre end denne tolerance så "snapper" kortet til eksempelvis en plads.
	// Hvis toleranceX er 5 så kan musen hele tiden være 5 pixel over en kant for at et kort snapper tl den plads
	private int toleranceX;
	// Hvis toleranceY er 5 så kan musen hele tiden være 5 pixel under en kant for at et kort snapper tl den plads
	private int toleranceY;
	
	private ClientCallbackInterface clientCallback;
	private ClientDataInterface clientData;
	private ClientMainFrame.ClientState state;
	private BufferedImage bufferedImages[][]; // Bufferede billeder (hurtig tegning) som viser kort med tal (1 ,2, 3, ...)
	private BufferedImage jokerBufferedImage; // Bufferede billede som viser et spille kort som er joker
	private BufferedImage baggrundBufferedImage; // Bufferede billede som viser et spille kort som er en ryg (vender nedad)
	private ArrayList<GUIKort> gUIKortListe = new ArrayList<GUIKort>(); // Den sidste oprittet liste af kort som måske er tegnet

	
	private GUIKort loeftetGUIKort; // Kort som spilleren har taget på
	private Kort modtagetKort; // Kort som spilleren har modtaget eller hentet.
	private boolean pladsAendret[]; // Plads der er ændret i bordet for sidste spillers tur
	private ArrayList<Integer> jokerAendret; // jokere der har været ændret for sidste spillers tur

	private ArrayList<DropZone> dropZones = new ArrayList<DropZone>(); // Sidste oprittet liste af steder hvor kort kan lægges
	private int mouseX; // Mus x og y koordinater (peger på midten af kortet - når kortet er taget)
	private int mouseY;
	private int loeftetOffsetX; // Lige efter et kort er trykket ned beregnes denne offset
	private int loeftetOffsetY; 

	private Cursor invalidMove; // Ugyldig flytning
	private Cursor waitForOthers; // Vent mens andre spiller

	private boolean bunkenErTom;
	private boolean venterPaaSvarEllerTur;
	
	private ArrayList<String> beskeder = new ArrayList<String>();
	private ArrayList<Spiller> spillere; // Liste af spillernavne fra sidste gang data modtaget
	private int aktueltSpillerIndex;
	private int spillerListY;
	
	private ComputerClient computerClient;
	private Point hjaelpFra;
	private Point hjaelpTil;
	private MyThread helpThread;
	
	private static final long serialVersionUID = 4883483686344546956L;

	
	public KortComponent() {
		
		state = ClientMainFrame.ClientState.LOGGET_AF;
		pladsAendret = new boolean [ Constant.ANTAL_PLADSER ];
		jokerAendret = new ArrayList<Integer>();
		
		invalidMove = ImageUtil.loadCursor("Data" + File.separator + "Cursors" + File.separator + "Invalid move.gif");
		waitForOthers = ImageUtil.loadCursor("Data" + File.separator + "Cursors" + File.separator + "Wait for others.gif");
		
		loadImages();
		
		addMouseListener(new MouseAdapter() {
			
			public void mouseClicked(MouseEvent ev) {
				if (venterPaaSvarEllerTur) return;
				if (state != ClientMainFrame.ClientState.SPIL_IGANG) return;
				
				GUIKort kort = findGUIKortPaa(mouseX, mouseY);
				
				// Hvis kortet er dobbelklikket så hentes et nyt kort fra bunken
				if (ev.getClickCount() == 2) {
					if (ev.getButton() == 1) {
						if (kort != null) {
							// Only the deck card has kort null.
							if (kort.kort == null) {
								venterPaaSvarEllerTur = true;
								clientCallback.hentKortFraBunke();
								updateHelp();
							}
						}
					}
				}
			}


			public void mouseExited(MouseEvent ev) {
				// Leaving the panel cancels a drag. The following release then does nothing
				// because no card is lifted.
				annullerFlyt();
				repaint();
			}


			public void mousePressed(MouseEvent ev) {
				if (venterPaaSvarEllerTur) return;
				if (ev.getButton() != 1) return;
				if (state != ClientMainFrame.ClientState.SPIL_IGANG) return;
				
				loeftetGUIKort = findGUIKortPaa(ev.getX(), ev.getY());

				// The offset puts the lifted card LOEFT_OFFSET pixels up and left of where it was
				// grabbed. For a card at x=100 pressed at x=130 it is 100 - 130 - 7 = -37, so the
				// card is drawn from mouseX - 37 while it follows the mouse.
				if (loeftetGUIKort != null) {
					// Beregn offset for musen
					loeftetOffsetX = loeftetGUIKort.rectangle.x - ev.getX() - LOEFT_OFFSET;
					loeftetOffsetY = loeftetGUIKort.rectangle.y - ev.getY() - LOEFT_OFFSET;
				}
				
				updateCursor();

				repaint();
			}

			
			public void mouseReleased(MouseEvent ev) {
				if (loeftetGUIKort == null) return;
				
				kortLagt();
				loeftetGUIKort = null;

				updateCursor();

				repaint();
			}
		});
		
		
		
		addMouseMotionListener(new MouseMotionListener() {
			
			public void mouseDragged(MouseEvent ev) {
				mouseX = ev.getX();
				mouseY = ev.getY();
				updateCursor();
				repaint();
			}
			
			public void mouseMoved(MouseEvent ev) {
				mouseX = ev.getX();
				mouseY = ev.getY();
				repaint();
			}
		});
	}


	/**
	 * Load filer med spillekort som når komponenten opretttes
	 */
	public void loadImages() {
		// Find filendelsen for billederne
		String endelse = ".bmp";
		// The old naming with lowercase suit names and .bmp is tried first. Otherwise .jpg is used
		// and the new naming is checked only to report missing images.
		String testFilnavn = ClientOpsaetning.hent().getImageSti() + IMAGE_FARVE_NAVN[0] + "_" + Constant.NUMMER_TEGN[0];

		if (!FileUtil.exists(testFilnavn + endelse)) {
			endelse = ".jpg";
			
			// Tjek med en af de nye navne
			String filnavn = ClientOpsaetning.hent().getImageSti() + IMAGE_FARVE_NAVN2[3] + "_" + Constant.NUMMER_TEGN[0] + endelse;
			if (!FileUtil.exists(filnavn)) {
				GUIUtil.showErrorMessage("Kan ikke finde billederne\n" + filnavn);
			}
		}
		
		// The naming scheme is decided separately from the extension, so old names with .jpg are
		// also accepted.
		boolean nyNavneVersion = new File(ClientOpsaetning.hent().getImageSti() + IMAGE_FARVE_NAVN2[3] + "_" + Constant.NUMMER_TEGN[0] + endelse).exists();
		final String endelseFinal = endelse;
		new Thread() {
			
			public void run() {
				BufferedImage billeder[][] = new BufferedImage [ Constant.ANTAL_FARVER ][];
				
				// Load billeder hurtigt
				for (int farve = 0; farve < Constant.ANTAL_FARVER; farve++) {
					billeder[farve] = new BufferedImage [ Constant.ANTAL_NUMRE ];
					for (int nummer = 0; nummer < Constant.ANTAL_NUMRE; nummer++) {
						String filnavn;
						if (!nyNavneVersion) {
							filnavn = ClientOpsaetning.hent().getImageSti() + IMAGE_FARVE_NAVN[farve] + "_" + Constant.NUMMER_TEGN[nummer] + endelseFinal;
						} else {
							// In the new naming scheme, index 9 is written as "10" rather than
							// taken from NUMMER_TEGN.
							String nummerTekst = nummer == 9 ? "10" : ("" + Constant.NUMMER_TEGN[nummer]); 
							filnavn = ClientOpsaetning.hent().getImageSti() + IMAGE_FARVE_NAVN2[farve] + "_" + nummerTekst + endelseFinal;
						}
						billeder[farve][nummer] = ImageUtil.loadFromFile(filnavn);
					}
				}
				// The array is assigned only after every image is loaded, so it is published as a
				// whole.
				bufferedImages = billeder;
				// Load joker og ryg billeder
				jokerBufferedImage = ImageUtil.loadFromFile(ClientOpsaetning.hent().getJokerImageFilnavn());
				baggrundBufferedImage = ImageUtil.loadFromFile(ClientOpsaetning.hent().getBaggrundImageFilnavn());
			}
		}.start();
	}
	
	
	/**
	 * Vælg ny cursor over komponenten 
	 */
	private void updateCursor() {
		// Hvis ikke spil så skal cursor være default
		if (state != ClientMainFrame.ClientState.SPIL_IGANG) {
			setCursor(Cursor.getDefaultCursor());
		}
		
		// Hvis venter på joker eller turen er givet så skal cursor være lukket for at angive at spilleren 
		// ikke rigtig kan noget
		if (venterPaaSvarEllerTur) {
			// While waiting, any drag in progress is dropped.
			annullerFlyt();
			setCursor(waitForOthers);
			return;
		}
		
		// Hvis et kort er flyttet rundt på, så skal curser angive om flytning er gyldig
		if (loeftetGUIKort != null) {
			if (flytTilladt()) setCursor(Cursor.getDefaultCursor());
			else setCursor(invalidMove);
		// Ellers default cursor
		} else {
			setCursor(Cursor.getDefaultCursor());
		}
	}
	
	
	/**
	 * Annullerer at et kort er flyttet
	 */
	private void annullerFlyt() {
		loeftetGUIKort = null;
		mouseX = -1;
		mouseY = -1;
	}
	
	/**
	 * Finder ud af om kortet må flyttes papåegeværende plads
	 */
	private boolean flytTilladt() {
		// The conditions here must mirror kortLagt in the same order, because this decides the
		// green or red frame and the cursor shown before a drop. The BUNKE zone is never a valid
		// target.
		DropZone zone = findLaegDropZone();
		
		if (zone == null) return false;
		
		if (loeftetGUIKort.kortNummer != -1 && zone.type == DropZoneType.JOKER) return true;
		if (loeftetGUIKort.kortNummer != -1 && zone.type == DropZoneType.PLADS) return true;
		if (loeftetGUIKort.kort == null && zone.type == DropZoneType.HAAND) return true;  // Bunke til hånd
		if (loeftetGUIKort.plads != -1 && zone.type == DropZoneType.HAAND) return true;
		
		// Hvis der flyttes fra øvre til bunke eller omvent, så ansees dette som plads
		if (loeftetGUIKort.plads != -1 && zone.type == DropZoneType.PLADS) {
			// Flyt udelukkende til en anden plads
			return loeftetGUIKort.plads != zone.plads;
		}
		
		if (loeftetGUIKort.plads != -1 && zone.type == DropZoneType.FJERNEDE) return true;

		return false;
	}

	/**
	 * Denne metode kaldes når kortet er lagt på et sted, metoden udfører den korrekte handling
	 */
	private void kortLagt() {
		updateHelp();
		// A drop outside every zone does nothing. The card snaps back on the next repaint because
		// loeftetGUIKort is cleared afterwards.
		DropZone zone = findLaegDropZone();
		if (zone == null) return;

		// Udskift joker som spilleren aleredet har
		if (loeftetGUIKort.kortNummer != -1 && zone.type == DropZoneType.JOKER) {
			clientCallback.udskiftKortMedJoker(loeftetGUIKort.kortNummer);
			return;
		}
		
		// Læg kort på bordet
		if (loeftetGUIKort.kortNummer != -1 && zone.type == DropZoneType.PLADS) {
			// Array indices 0-7 used for layout are converted to client place numbers for every
			// callback and every board query.
			int pladsClientNummer = Constant.convPladsArrayNummerTilPladsClientNummer(zone.plads);
			// The flag is set before the callback so mouse input stays blocked until
			// setVenterPaaSvarEllerTur(false) is called.
			venterPaaSvarEllerTur = true;
			clientCallback.laegKortPaaBord(loeftetGUIKort.kortNummer, pladsClientNummer);
			return;
		}
		
		// Hent kort fra bunken
		if (loeftetGUIKort.kort == null && zone.type == DropZoneType.HAAND) {
			venterPaaSvarEllerTur = true;
			clientCallback.hentKortFraBunke();
			return;
		}
		
		// Sammel joker
		if (loeftetGUIKort.plads != -1 && zone.type == DropZoneType.HAAND) {
			clientCallback.sammelJokerOp(Constant.convPladsArrayNummerTilPladsClientNummer(loeftetGUIKort.plads));
			return;
		}
		
		// Flyt samlet bunke til en anden plads
		if (loeftetGUIKort.plads != -1 && zone.type == DropZoneType.PLADS) {
			if (loeftetGUIKort.plads == zone.plads) return;
			
			int fraPladsClientNummer = Constant.convPladsArrayNummerTilPladsClientNummer(loeftetGUIKort.plads);
			int tilPladsClientNummer = Constant.convPladsArrayNummerTilPladsClientNummer(zone.plads);
			venterPaaSvarEllerTur = true;
			clientCallback.flytBunke(fraPladsClientNummer, tilPladsClientNummer);
			return;
		}
		
		// Fjern evt. samlet bunke
		if (loeftetGUIKort.plads != -1 && zone.type == DropZoneType.FJERNEDE) {
			clientCallback.fjernSamletBunke(Constant.convPladsArrayNummerTilPladsClientNummer(loeftetGUIKort.plads));
			return;
		}
	}
	
	/**
	 * Tegning
	 */
	public void paint(Graphics g) {
		super.paint(g);
		
		// Layout is recomputed on every paint, so it follows resizing.
		beregnStoerrelse();
		
		switch (state) {
		case LOGGET_AF:
			paintLoggetAf(g);
			break;
		case VENTER_PAA_SPILLERE:
			paintVenterPaaFlereSpillere(g);
			break;
		case SPIL_IGANG:
			paintSpilIgang(g);
			break;
		}
	}

	/**
	 * Denne metode skal beregne tegnings koordinater
	 */
	private void beregnStoerrelse() {
		// Worked example for an 800x600 panel: width 800/8 = 100 and height 560/5 = 112. The 71:96
		// ratio then gives width 82 and height 110, and this yields bordCenter (141,184), small
		// factors (109,137), large factors (136,164), tolerance 13x13 and haandPopY 483.
		int antalKolonner = 8; // Brugeren vil altid se maks. 8 kolonner
		int antalRaekker = 5; // Brugeren vil altid se maks. 5 rækker
		int breddeForhold = 71;
		int hoejdeForhold = 96; // Billederne er begge i forhold 71x96
		// Beregn bredde og højde
		kortBredde = getSize().width / antalKolonner;
		kortHoejde = (getSize().height - 40) / antalRaekker; // 40 ekstra pixel til at vise tekst
		// Det kunne være at et bredde eller højde display giver underskud pixel, her justers der:
		if ((double)kortBredde * hoejdeForhold / breddeForhold > kortHoejde) kortBredde = (int)((double)kortHoejde * breddeForhold / hoejdeForhold);
		// Each line shrinks whichever side is too large for the 71:96 image ratio. The first line
		// narrows the card, the second shortens it. Integer truncation may change the ratio
		// slightly, e.g. 82x110 instead of 82x110.9.
		if ((double)kortHoejde * breddeForhold / hoejdeForhold > kortBredde) kortHoejde = (int)((double)kortBredde * hoejdeForhold / breddeForhold);
		// Her beregne bordets centrum udgangspunkt (afstand til x=0 og y=0)
		bordCenterX = kortBredde + kortBredde / 3 * 2 + HAAND_POS_X_OFFSET;
		bordCenterY = kortHoejde + kortBredde / 3 * 2 + HAAND_LINJE_OFFSET;
		// Nu lægger man kortBreddens 1/3 oveni bordets center, det giver lille joker (pladsXFaktor f.eks.)
		pladsXLilleFaktor = kortBredde + kortBredde / 3;
		// The vertical factors also add kortBredde / 3, so the gap between places is the same size
		// horizontally and vertically.
		pladsYLilleFaktor = kortHoejde + kortBredde / 3;
		// Nu lægger man yderligere 1/3 oveni, det giver stor joker (pladsXFaktor f.eks.)
		pladsXStorFaktor = pladsXLilleFaktor + kortBredde / 3;
		pladsYStorFaktor = pladsYLilleFaktor + kortBredde / 3;
		// Den vandrette pos for hånden inklusiv 5 afstand mellem kortene
		haandPopY = bordCenterY + pladsYStorFaktor + kortHoejde + HAAND_LINJE_OFFSET + HAAND_POS_X_OFFSET;
		// De andre hold af bord starter efter bordet
		fjerntetBunkeXOffset = bordCenterX + pladsXStorFaktor + kortBredde + HAAND_POS_X_OFFSET;
		// Hvor start jokerer.
		// 10 pixel afstand fra fjernet bunker
		jokerListXOffset = fjerntetBunkeXOffset + kortBredde + pladsXStorFaktor - pladsXLilleFaktor + 10;
		// Vandret faktor mellem jokerer
		// 10 pixel vandret afstand mellem jokerer
		jokerListXFaktor = kortBredde + 10;
		// y koordinat for jokerer
		jokerListY = haandPopY - kortHoejde - 25;
		// Tolerance afstand i pixel har kortene som skal snappe 
		toleranceX = (pladsXLilleFaktor - kortBredde) / 2;
		// Each tolerance is half the gap between neighbouring places, e.g. (109 - 82) / 2 = 13.
		// The drop zones of adjacent places therefore meet without overlapping.
		toleranceY = (pladsYLilleFaktor - kortHoejde) / 2;
	}

	
	private void paintLoggetAf(Graphics g) {
		g.setFont(g.getFont().deriveFont(84.0f));
		String overskrift = "Du er logget af";
		int overskriftHoejde = GUIUtil.calculateTextHeight(g, overskrift);
		
		g.setFont(g.getFont().deriveFont(12.0f));
		String hjaelpetekst = "For at logge på, skal du trykke på \"Log på\" knappen eller vælge \"Log på\" i menuen \"File\" eller i Popup-menu";
		int hjaelpetekstHoejde = GUIUtil.calculateTextHeight(g, hjaelpetekst);
		
		// The fonts are switched back and forth because each measurement uses the font that is
		// currently set.
		g.setFont(g.getFont().deriveFont(84.0f));
		
		g.drawString(overskrift, (getSize().width - GUIUtil.calculateTextWidth(g, overskrift)) / 2, (getSize().height - overskriftHoejde - hjaelpetekstHoejde) / 2 + 50);
		g.setFont(g.getFont().deriveFont(12.0f));
		g.drawString(hjaelpetekst, (getSize().width - GUIUtil.calculateTextWidth(g, hjaelpetekst)) / 2, (getSize().height - overskriftHoejde - hjaelpetekstHoejde) / 2 + hjaelpetekstHoejde * 2 + 10 + 50);
	}
	
	
	private void paintVenterPaaFlereSpillere(Graphics g) {
		g.setFont(g.getFont().deriveFont(60.0f));
		String overskrift = "Venter på flere spillere";
		int xPos = (getSize().width - GUIUtil.calculateTextWidth(g, overskrift)) / 2;
		int yPos = haandPopY;
		
		g.drawString(overskrift, xPos, yPos);

		g.setFont(g.getFont().deriveFont(12.0f));
		String besked = "Hvis der ikke skal være flere spillere med, kan du vælge \"stop log\" i menu \"File\" eller i Popup-menu";
		g.drawString(besked, (getSize().width - GUIUtil.calculateTextWidth(g, besked)) / 2, yPos + (GUIUtil.calculateTextHeight(g, besked) * 2 + 5));
		
		paintSpillere(g);
		paintBeskeder(g);
	}
	
	
	private void paintSpilIgang(Graphics g) {
		// Hit-testing and drop targets always use the layout from the last paint in SPIL_IGANG.
		// They are rebuilt here on every paint.
		gUIKortListe.clear();
		dropZones.clear();

		paintSpillere(g);
		paintBeskeder(g);
		paintBord(g);
		paintFjerneBunker(g);
		paintJokerListe(g);
		paintHaand(g);
		
		DropZone zone = findLaegDropZone();
		
		if (zone != null) {
			if (flytTilladt()) g.setColor(Color.GREEN);
			else g.setColor(Color.RED);
			g.drawRect(zone.rectangle.x, zone.rectangle.y, zone.rectangle.width, zone.rectangle.height);
			g.setColor(Color.BLACK);
		}
		
		// The lifted card and the help arrow are drawn last so they stay above everything else.
		if (loeftetGUIKort != null) {
			paintLoeftetKort(g);
		}
		
		if (hjaelpFra != null && hjaelpTil != null) {
			paintHjaelp(g);
		}
	}
	
	
	private void paintSpillere(Graphics g) {
		if (spillere == null || spillere.size() == 0) {
			spillerListY = 0;
			return;
		}
		int linjeHoejde = GUIUtil.calculateTextHeight(g, spillere.get(0).getNavn()) + 3;
		int linjeY = linjeHoejde + 5;
		
		// Tag listen løbende lige ned
		for (int i = 0; i < spillere.size(); i++) {
			// Every entry in spillere must be a ClientSpiller, or the cast throws.
			ClientSpiller spiller = (ClientSpiller) spillere.get(i);
			String navn = spiller.getNavn();
			int xPos = jokerListXOffset + 20;
			// Vis spillerens navn
			g.drawString(navn, xPos, linjeY);
			// Vis spillerens nuværende kort rad
			xPos += GUIUtil.calculateTextWidth(g, navn) + 5;
			
			// Indskud spillerens kort (dog mindre)
			int lilleKortBredde = (int)((double)kortBredde / kortHoejde * (linjeHoejde + 1));
			// The small card backs keep the card ratio at line height + 1.
			for (int j = 0; j < spiller.getAntalKort(); j++) {
				drawCard(g, baggrundBufferedImage, xPos, linjeY - 11, lilleKortBredde, linjeHoejde + 1);
				xPos += lilleKortBredde + 3;
			}
			// Marker at det er denne spillers tur
			if (aktueltSpillerIndex == i) {
				int pilY = linjeY - linjeHoejde / 2;
				// Marker spiller
				g.drawLine(jokerListXOffset + 11, pilY - 4, jokerListXOffset + 15, pilY);
				g.drawLine(jokerListXOffset + 5, pilY, jokerListXOffset + 15, pilY);
				g.drawLine(jokerListXOffset + 11, pilY + 4, jokerListXOffset + 15, pilY);
			}
			
			linjeY += linjeHoejde;
		}
		
		// This is the baseline of the last name line, or 0 with no players. paintBeskeder stops
		// above it.
		spillerListY = linjeY - linjeHoejde;
	}
	
	
	private void paintBeskeder(Graphics g) {
		if (beskeder.size() == 0) return;
		
		int linjeHoejde = GUIUtil.calculateTextHeight(g, beskeder.get(0)) + 3;
		int yPos = jokerListY - linjeHoejde - 5;
		int tilgaengelig = jokerListY - spillerListY;
		// Ret yPos så den kommer til at passe ind
		int faktor = tilgaengelig / linjeHoejde;
		int difference = tilgaengelig - faktor * linjeHoejde;
		// The remainder that is left after whole lines fit in the free space is split to centre
		// the messages. Messages are drawn newest at the bottom, upward, until they reach the
		// player list.
		yPos = yPos - (difference / 2 - 2);
		
		for (int i = beskeder.size() - 1; i >= 0; i--) {
			g.drawString(beskeder.get(i), jokerListXOffset + 3, yPos);
			
			yPos -= linjeHoejde;
			if (yPos < spillerListY + linjeHoejde) break;
		}
	}
	
	
	/**
	 * Paint and position the cards on the Bord
	 */
	private void paintBord(Graphics g) {
		// Tegn bord
		g.setFont(g.getFont().deriveFont(12.0f));
		g.drawString("Fælles bord", 1, 15);
		for (int i = 0; i < Constant.ANTAL_PLADSER; i++) {
			// Pladsen springes over hvis kortet på den er løftet
			if (loeftetGUIKort != null && loeftetGUIKort.plads == i) continue;
			
			// Get the cards that are on the currentBord
			int pladsClientNummer = Constant.convPladsArrayNummerTilPladsClientNummer(i);
			Kort kort0 = clientData.getBord().getKortPaaPlads(pladsClientNummer, false);
			if (kort0 != null) {
				int x = bordCenterX + PLADS_TIL_X_FAKTOR[i] * pladsXLilleFaktor;
				int y = bordCenterY + PLADS_TIL_Y_FAKTOR[i] * pladsYLilleFaktor;
				GUIKort guiKort0 = new GUIKort(i, -1, x, y, kort0);
				gUIKortListe.add(guiKort0);
				
				// Marker kortet hvis pladsen er ændret
				if (pladsAendret[i]) {
					markerKort(g, guiKort0);
				}
				
				GUIKort guiKort1 = null;
				Kort kort1 = null;
				int x1 = 0, y1 = 0;
				// Hvis der er et øvre kort, tegn den en lille smule højere end plads
				if (clientData.getBord().erFlereKortPaaPlads(pladsClientNummer)) {
					kort1 = clientData.getBord().getKortPaaPlads(pladsClientNummer, true);
					x1 = bordCenterX + PLADS_TIL_X_FAKTOR[i] * pladsXStorFaktor;
					y1 = bordCenterY + PLADS_TIL_Y_FAKTOR[i] * pladsYStorFaktor;
					guiKort1 = new GUIKort(i, -1, x1, y1, kort1);
					gUIKortListe.add(guiKort1);
					
					// Marker kortet hvis pladsen er ændret
					if (pladsAendret[i]) {
						markerKort(g, guiKort1);
					}
					
					// Linking lets paintLoeftetKort draw both cards when either one is lifted.
					// paintBord skips the whole place while one of its cards is lifted.
					guiKort0.forbundetMedTop = guiKort1;
					guiKort1.forbundetMedBund = guiKort0;
				}
				
				// Tegn bund kort først, derefter øvre kort
				drawCard(g, kort0, x, y);
				// The lower card is drawn first so the upper card appears over it.
				if (guiKort1 != null) drawCard(g, kort1, x1, y1);
			}
			
			// Lav dropzone for at lægge kort
			int xPos = bordCenterX + PLADS_TIL_X_FAKTOR[i] * pladsXLilleFaktor - toleranceX;
			int yPos = bordCenterY + PLADS_TIL_Y_FAKTOR[i] * pladsYLilleFaktor - toleranceY;
			// A drop zone is added for every place, including empty ones and the place being
			// dragged from.
			dropZones.add(new DropZone(DropZoneType.PLADS, i, xPos, yPos, kortBredde + toleranceX * 2, kortHoejde + toleranceY * 2));
		}
		
		// Tegn bunken med kort ryg
		if (!bunkenErTom) {
			// The deck is a GUIKort with kort null. A double click or a drag onto the hand on this
			// card fetches a new card.
			gUIKortListe.add(new GUIKort(-1, -1, bordCenterX, bordCenterY, null));
			drawCard(g, baggrundBufferedImage, bordCenterX, bordCenterY);
			// Lave dropzone for at få kort fra bunken
			dropZones.add(new DropZone(DropZoneType.BUNKE, -1, bordCenterX - toleranceX, bordCenterY - toleranceY, kortBredde + toleranceX * 2, kortHoejde + toleranceY * 2));
		}
	}

	/**
	 * Paint card piles, that the player has mangaged to order
	 */
	private void paintFjerneBunker(Graphics g) {
		// Afgrænsninger for samlede bunker
		g.drawLine(fjerntetBunkeXOffset, 0, fjerntetBunkeXOffset, haandPopY - HAAND_LINJE_OFFSET);
		g.drawLine(jokerListXOffset, 0, jokerListXOffset, haandPopY - HAAND_LINJE_OFFSET);
		g.drawString("Fjernede bunker", fjerntetBunkeXOffset + 3, 15);
		// The zone covers the column between the two dividing lines below the heading.
		dropZones.add(new DropZone(DropZoneType.FJERNEDE, -1, fjerntetBunkeXOffset + 2, 18, jokerListXOffset - fjerntetBunkeXOffset - 4, haandPopY - HAAND_LINJE_OFFSET - 20));
		
		
		// Tegn færdige bunker
		int antalBunker = 0;
		for (int i = 0; i < Constant.ANTAL_FARVER; i++) {
			if (clientData.getBord().getErBunkeFjernet(i)) antalBunker++;
		}
		if (antalBunker > 0) {
			// Lodret afstand mellem bunkerne (mindre når der er mange bunker)
			int xPos;
			int yAfstand = this.kortHoejde + 10;
			if (antalBunker > 3) {
				// With more than three piles, the spacing shrinks so the last pile ends above the
				// hand line. For example, with haandPopY 483 and height 110, four piles are (483 -
				// 20 - 110 - 25) / 3 = 109 apart.
				yAfstand = (haandPopY - HAAND_LINJE_OFFSET - this.kortHoejde - 25 /* 25 = tekst */) / (antalBunker - 1);
			}
			int styk = 0;
			
			for (int i = 0; i < Constant.ANTAL_FARVER; i++) {
				if (clientData.getBord().getErBunkeFjernet(i)) {
					xPos = fjerntetBunkeXOffset + 5;
					int yPos = yAfstand * styk + HAAND_LINJE_OFFSET;
					// Tegn det sidste kort i farven
					drawCard(g, bufferedImages[i][bufferedImages[i].length - 1], xPos, yPos);
					// Tegn det første kort i farven
					xPos = xPos + (pladsYStorFaktor - pladsYLilleFaktor);
					// The first card of the suit is drawn kortBredde / 3 to the right and on top
					// of the last card.
					drawCard(g, bufferedImages[i][0], xPos, yPos);
					styk++;
				}
			}
		}
	}

	
	private void paintJokerListe(Graphics g) {
		// Afgrænsninger for joker liste
		g.drawLine(jokerListXOffset, jokerListY - 15, getSize().width, jokerListY - 15);
		g.drawString("Der er lagt en joker som", jokerListXOffset + 4, jokerListY - 1);
		
		// The whole row below the joker heading is one drop zone. Which joker is replaced is left
		// to the callback.
		dropZones.add(new DropZone(DropZoneType.JOKER, -1, jokerListXOffset + 2, jokerListY + 2, getSize().width - jokerListXOffset - 3, kortHoejde + 1));
		
		// Tegn alle liste jokerer
		for (int i = 0; i < clientData.getBord().getAntalJoker(); i++) {
			Kort kort = clientData.getBord().getJoker(i);
			int xPos = jokerListXOffset + i * jokerListXFaktor + 5; 
			// Marker kortet hvis der har været ændring
			if (jokerAendret.contains(i)) markerKort(g, xPos, jokerListY + 3);
			drawCard(g, kort, xPos, jokerListY + 3);
		}
	}

	
	private void paintHaand(Graphics g) {
		// Text for player cards
		g.drawString("Dine kort", 1, haandPopY - HAAND_LINJE_OFFSET + 15);
		g.setColor(Color.BLACK);
		g.drawLine(0, haandPopY - HAAND_LINJE_OFFSET, getSize().width, haandPopY - HAAND_LINJE_OFFSET);
		
		int xOffsetSlutBund = 5; 
		double xOffsetFaktor = kortBredde + HAAND_POS_X_OFFSET;
		// Cards are normally kortBredde + 5 apart. If the hand does not fit, the spacing is
		// squeezed so the last card ends 5 px from the edge: width 800, card 82 and 10 cards give
		// 708 / 9 = 78.7. With zero or one card the left side is not positive, so no division
		// happens.
		if (xOffsetFaktor * (clientData.getHaand().size() - 1) > getSize().width - HAAND_POS_X_OFFSET - kortBredde - xOffsetSlutBund) {
			xOffsetFaktor = (double)(getSize().width - HAAND_POS_X_OFFSET - kortBredde - xOffsetSlutBund) / (clientData.getHaand().size() - 1);
		}

		int xPos;
		int yPos = haandPopY;
		// Hand cards are gathered in their own list so they can be reversed before joining
		// gUIKortListe. findGUIKortPaa returns the first rectangle that contains the point, and
		// where hand cards overlap the later one is drawn on top, so it must be found first.
		ArrayList<GUIKort> list = new ArrayList<GUIKort>();
		dropZones.add(new DropZone(DropZoneType.HAAND, -1, 2, yPos - 2, getSize().width - 4, kortHoejde + 3));
		boolean erModtagetKortTegnet = false;
		// Gå alle kort igennem og udskriv dem
		for (int i = 0; i < clientData.getHaand().size(); i++) {
			Kort kort = clientData.getHaand().getKort(i);
			xPos = (int)(HAAND_POS_X_OFFSET + i * xOffsetFaktor);
			
			GUIKort guiKort = new GUIKort(-1, i, xPos, yPos, kort);
			list.add(guiKort);
		
			// The card being dragged still gets a hit rectangle but is not drawn in the hand,
			// because paintLoeftetKort draws it.
			if (loeftetGUIKort == null || loeftetGUIKort.kortNummer != i) {
				
				// The hand may hold equal cards, so only the first match is marked.
				if (modtagetKort != null && kort.equals(modtagetKort)) {
					// Kan share den samme type hånd så her skal kun det første kort med den eksakte type findes
					if (!erModtagetKortTegnet) {
						markerKort(g, guiKort);
						erModtagetKortTegnet = true;
					}
				}
				
				drawCard(g, kort, xPos, yPos);
			}
		}
		
		// Kort er tegnet i omvendt rækkefølge (det er bare det udnyttes til at findet kort som et musepeger kan pege på)
		Collections.reverse(list);
		gUIKortListe.addAll(list);
	}



	private void markerKort(Graphics g, GUIKort guiKort) {
		markerKort(g, guiKort.rectangle.x, guiKort.rectangle.y);
	}


	private void markerKort(Graphics g, int xPos, int yPos) {
		// Straks fyldt rundet firkant
		int u = 2;
		// The 2 px larger rectangle is filled before the card is drawn, so only a 2 px frame stays
		// visible around it.
		g.fillRoundRect(xPos - u, yPos - u, kortBredde + u * 2, kortHoejde + u * 2, 5, 5);
	}

	
	private void paintHjaelp(Graphics g) {
		g.setColor(Color.GREEN);
		
		// Beregn vinkel på pil
		double vinkel0 = MathUtil.xyToAngle(hjaelpTil.x - hjaelpFra.x, hjaelpTil.y - hjaelpFra.y);
		// 2π/8 is 45 degrees. Adding π turns the angle back toward the start, so the two head
		// lines point away from the tip on either side.
		double vinkel1 = vinkel0 + Math.PI + (2*Math.PI / 8); // Tegn pilen 45 grader til et aksen
		double vinkel2 = vinkel0 + Math.PI - (2*Math.PI / 8);
		double pilLaengde = 30.0;
		double fra = 10.0;
		
		int tilX1 = (int)(hjaelpTil.x + pilLaengde * Math.cos(vinkel1));
		int tilY1 = (int)(hjaelpTil.y + pilLaengde * Math.sin(vinkel1));
		g.drawLine(hjaelpTil.x, hjaelpTil.y, tilX1, tilY1);
		int tilX2 = (int)(hjaelpTil.x + pilLaengde * Math.cos(vinkel2));
		int tilY2 = (int)(hjaelpTil.y + pilLaengde * Math.sin(vinkel2));
		g.drawLine(hjaelpTil.x, hjaelpTil.y, tilX2, tilY2);
		
		int fraX1 = (int)(hjaelpFra.x + fra * Math.cos(vinkel1));
		int fraY1 = (int)(hjaelpFra.y + fra * Math.sin(vinkel1));
		g.drawLine(hjaelpFra.x, hjaelpFra.y, fraX1, fraY1);
		int fraX2 = (int)(hjaelpFra.x + fra * Math.cos(vinkel2));
		int fraY2 = (int)(hjaelpFra.y + fra * Math.sin(vinkel2));
		g.drawLine(hjaelpFra.x, hjaelpFra.y, fraX2, fraY2);
		
		// The shaft ends half a head length before the tip, so the two side lines meet the arrow
		// head.
		double totalLaengde = MathUtil.xyToLength(hjaelpTil.x - hjaelpFra.x, hjaelpTil.y - hjaelpFra.y) - pilLaengde/2;
		
		int midtX1 = (int)(fraX1 + totalLaengde * Math.cos(vinkel0));
		int midtY1 = (int)(fraY1 + totalLaengde * Math.sin(vinkel0));
		g.drawLine(tilX1, tilY1, midtX1, midtY1);
		g.drawLine(fraX1, fraY1, midtX1, midtY1);
		
		int midtX2 = (int)(fraX2 + totalLaengde * Math.cos(vinkel0));
		int midtY2 = (int)(fraY2 + totalLaengde * Math.sin(vinkel0));
		g.drawLine(tilX2, tilY2, midtX2, midtY2);
		g.drawLine(fraX2, fraY2, midtX2, midtY2);
	}
	
	/**
	 * Tegn kortet som spilleren har taget op (den følger musen)
	 */
	private void paintLoeftetKort(Graphics g) {
		int xPos = mouseX + loeftetOffsetX;
		int yPos = mouseY + loeftetOffsetY;
		// The lifted card is drawn 14 px larger than normal.
		int delta = 14;
		// Tegn det bagvendte kort
		if (loeftetGUIKort.kort == null) {
			drawCard(g, baggrundBufferedImage, xPos, yPos, kortBredde + delta, kortHoejde + delta);
		// Tegn et enkelt kort
		} else if (loeftetGUIKort.forbundetMedBund == null && loeftetGUIKort.forbundetMedTop == null) {
			drawCard(g, loeftetGUIKort, xPos, yPos, kortBredde + delta, kortHoejde + delta);
		// Tegn en bund
		} else if (loeftetGUIKort.forbundetMedBund != null) {
			int xPos2 = xPos + loeftetGUIKort.forbundetMedBund.rectangle.x - loeftetGUIKort.rectangle.x;
			int yPos2 = yPos + loeftetGUIKort.forbundetMedBund.rectangle.y - loeftetGUIKort.rectangle.y;
			drawCard(g, loeftetGUIKort.forbundetMedBund, xPos2, yPos2, kortBredde + delta, kortHoejde + delta);
			drawCard(g, loeftetGUIKort, xPos, yPos, kortBredde + delta, kortHoejde + delta);
		// Tegn et øvre kort
		} else {
			int xPos2 = xPos + loeftetGUIKort.forbundetMedTop.rectangle.x - loeftetGUIKort.rectangle.x;
			int yPos2 = yPos + loeftetGUIKort.forbundetMedTop.rectangle.y - loeftetGUIKort.rectangle.y;
			drawCard(g, loeftetGUIKort, xPos, yPos, kortBredde + delta, kortHoejde + delta);
			drawCard(g, loeftetGUIKort.forbundetMedTop, xPos2, yPos2, kortBredde + delta, kortHoejde + delta);
		}
	}

	private GUIKort findGUIKortPaa(int x, int y) {
		Iterator<GUIKort> it = gUIKortListe.iterator();
		
		while (it.hasNext()) {
			GUIKort kort = it.next();
			if (kort.rectangle.contains(x, y)) return kort;
		}
		
		return null;
	}
	
	private DropZone findLaegDropZone() {
		if (loeftetGUIKort == null) return null;
		// The drop target is found from the centre of the lifted card, not from the mouse pointer.
		// With the card grabbed 30 px right of its left edge, loeftetOffsetX is -37, so the test
		// point is mouseX - 37 + kortBredde / 2.
		return findDropZonePaa(mouseX + loeftetOffsetX + kortBredde / 2, mouseY + loeftetOffsetY + kortHoejde / 2);
	}
	
	private DropZone findDropZonePaa(int x, int y) {
		Iterator<DropZone> it = dropZones.iterator();
		
		while (it.hasNext()) {
			DropZone zone = it.next();
			if (zone.rectangle.contains(x, y)) return zone;
		}
		
		return null;
	}

	private void drawCard(Graphics g, GUIKort kort, int x, int y, int w, int h) {
		drawCard(g, kort.kort, x, y, w, h);
	}

	private void drawCard(Graphics g, Kort kort, int x, int y) {
		drawCard(g, kort, x, y, kortBredde, kortHoejde);
	}

	private void drawCard(Graphics g, Kort kort, int x, int y, int w, int h) {
		if (kort.erJoker()) {
			drawCard(g, jokerBufferedImage, x, y, w, h);
		} else {
			int farve = kort.getFarveCode();
			int nummer = kort.getNummerSomInt();
			// Card numbers are 1-based and the image array is 0-based.
			drawCard(g, bufferedImages[farve][nummer - 1], x, y, w, h);
		}
	}
	
	/**
	 * Tegn billedet i kortets standard størrelse
	 */
	private void drawCard(Graphics g, BufferedImage bufferedImage, int xPos, int yPos) {
		drawCard(g, bufferedImage, xPos, yPos, kortBredde, kortHoejde);
	}

	
	private void drawCard(Graphics g, BufferedImage bufferedImage, int xPos, int yPos, int width, int height) {
		// Tegn kort
		g.drawImage(bufferedImage, xPos, yPos, width, height, null);		
	}
	
	/**
	 * Få komponenten til at medtage ændringerne af clientData
	 */
	public void opdater() {
		repaint();
	}


	public void setBunkenErTom(boolean bunkenErTom) {
		this.bunkenErTom = bunkenErTom;
		repaint();
	}

	public void setClientCallback(ClientCallbackInterface clientCallback) {
		this.clientCallback = clientCallback;
	}

	public void setClientData(ClientDataInterface clientData) {
		this.clientData = clientData;
	}

	public ClientMainFrame.ClientState getState() {
		return state;
	}

	public void setModtagetKort(Kort modtagetKort) {
		this.modtagetKort = modtagetKort;
	}

	/**
	 * Sæt status for komponenten
	 */
	public void setState(ClientMainFrame.ClientState state) {
		this.state = state;
		if (this.state != ClientMainFrame.ClientState.SPIL_IGANG) {
			// Clearing the list also empties the list given to opdatererSpillerListe, because its
			// reference is kept.
			if (spillere != null) spillere.clear();
			modtagetKort = null;
		}
		
		repaint();
	}

	/**
	 * Hvis true så skal musen være lukket dvs. spilleren skal vente på at spillet skifter tur, eller vælge et joker
	 */
	public boolean getVenterPaaSvarEllerTur() {
		return venterPaaSvarEllerTur;
	}

	public void setVenterPaaSvarEllerTur(boolean venterPaaSvarEllerTur) {
		this.venterPaaSvarEllerTur = venterPaaSvarEllerTur;
		updateCursor();
	}

	public void tilfoejBesked(String besked) {
		beskeder.add(besked);
		repaint();
	}

	public void opdatererSpillerListe(ArrayList<Spiller> spillere, int aktueltSpillerIndex) {
		this.spillere = spillere;
		this.aktueltSpillerIndex = aktueltSpillerIndex;
		
		repaint();
	}
	
	/**
	 * Takes a client place number, unlike DropZone.plads, which holds the array index.
	 */
	private DropZone findPladsDropZone(int plads) {
		int pladsArrayNummer = Constant.convPladsClientNummerTilPladsArrayNummer(plads);
		
		Iterator<DropZone> it = dropZones.iterator();
		while (it.hasNext()) {
			DropZone zone = it.next();
			if (zone.type == DropZoneType.PLADS && zone.plads == pladsArrayNummer) {
				return zone;
			}
		}
		
		return null;
	}

	/**
	 * Returner punktet hvor denne plads er til stede
	 * Metoden bruges til hjælpesystemet
	 */
	private Point findPladsPoint(int plads) {
		DropZone zone = findPladsDropZone(plads);
		if (zone == null) return null;
		return new Point((int)zone.rectangle.getCenterX(), (int)zone.rectangle.getCenterY());
	}
	
	private DropZone findDropZoneMedType(DropZoneType dropZoneType) {
		Iterator<DropZone> it = dropZones.iterator();
		while (it.hasNext()) {
			DropZone zone = it.next();
			if (zone.type == dropZoneType) {
				return zone;
			}
		}
		
		return null;
	}

	/**
	 * Metode der returnerer punktet hvor en bestemt type dropzone er placeret.
	 */
	private Point findDropZoneMedTypePoint(DropZoneType dropZoneType) {
		DropZone zone = findDropZoneMedType(dropZoneType);
		if (zone == null) return null;
		return new Point((int)zone.rectangle.getCenterX(), (int)zone.rectangle.getCenterY());
	}

	/**
	 * Only hand cards have kortNummer other than -1.
	 */
	private GUIKort findGUIKortNummer(int kortNummer) {
		for (GUIKort kort : gUIKortListe) {
			if (kort.kortNummer == kortNummer) return kort;
		}
		
		return null;
	}

	/**
	 * Metode der returnere punktet hvor det kort er vist hvor kortnummeret er placeret.
	 */
	private Point findKortNummerPoint(int kortNummer) {
		GUIKort kort = findGUIKortNummer(kortNummer);
		if (kort == null) return null;
		return new Point((int)kort.rectangle.getCenterX(), (int)kort.rectangle.getCenterY());
	}

	/**
	 * Marker at pladsen er ændret
	 */
	public void setPladsAendret(int plads) {
		// Konverter til pladsArrayNummer
		pladsAendret[Constant.convPladsClientNummerTilPladsArrayNummer(plads)] = true;
	}

	/**
	 * Sæt at pladserne ikke er marketede
	 */
	public void resetAendredePladser() {
		for (int i = 0; i < pladsAendret.length; i++) {
			pladsAendret[i] = false;
		}
	}
	
	/**
	 * Gem jokernummer for at få det tegnet kort ekstra
	 */
	public void setJokerAendret(int jokerNummer) {
		jokerAendret.add(jokerNummer);
	}
	
	/**
	 * Sæt at jokerne ikke er marketede længere
	 */
	public void resetAendredeJokerer() {
		jokerAendret.clear();
	}

	public void updateHelp() {
		stopHelp();
	}
	
	/**
	 * Vis hjælp til næste træk, udregnet af en computerspiller
	 */
	public void visHjaelp() {
		// The computer player is created once and reused. Only its data is refreshed on each
		// request.
		if (computerClient == null) {
			computerClient = new ComputerClient(ComputerClient.ComputerType.HARD);
			computerClient.setPause(false);
		}
		
		// Spillet kan godt have ændret sig, så opdater dataen
		computerClient.setClientData(clientData);
		
		stopHelp();
		helpThread = new MyThread() {
			
			private Point orginalHjaelpFra;
			private Point orginalHjaelpTil;


			// The computer player gets a callback that performs no move. Each method only records
			// the screen points of the suggested move. A move whose zone or card is not found
			// leaves a point null, and then no arrow is drawn.
			public void run() {
				// Kort pause før beregningen
				Util.sleep(500);
				
				// Lad computeren finde næste træk
				computerClient.dinTurKlar(new ClientCallbackInterface() {

					public boolean afslutTur() {
						// A suggestion to end the turn has no arrow. Help stops and a message is
						// shown instead.
						requestToStop();
						SwingUtilities.invokeLater(new Runnable() {
							
							public void run() {
								GUIUtil.showInformation("Hjælp: Afslut tur");
							}
						});
						return false;
					}
					
					public boolean afslutTurGemOgStopSpilForAlleSpillere() {
						return false;
					}
					
					public boolean afslutTurOgGem() {
						return false;
					}
					
					public void fjernSamletBunke(int plads) {
						orginalHjaelpFra = findPladsPoint(plads);
						orginalHjaelpTil = findDropZoneMedTypePoint(DropZoneType.FJERNEDE);
					}
					
					public void flytBunke(int fraPlads, int tilPlads) {
						orginalHjaelpFra = findPladsPoint(fraPlads);
						orginalHjaelpTil = findPladsPoint(tilPlads);
					}
					
					public void hentKortFraBunke() {
						orginalHjaelpFra = findDropZoneMedTypePoint(DropZoneType.BUNKE);
						orginalHjaelpTil = findDropZoneMedTypePoint(DropZoneType.HAAND);
					}
					
					public void laegKortPaaBord(int kortNummer, int plads) {
						orginalHjaelpFra = findKortNummerPoint(kortNummer);
						orginalHjaelpTil = findPladsPoint(plads);
					}
					
					public void sammelJokerOp(int plads) {
						orginalHjaelpFra = findPladsPoint(plads);
						orginalHjaelpTil = findDropZoneMedTypePoint(DropZoneType.HAAND);
					}
					
					public void sorterBord() {
						
					}
					
					public void stopSpilForAlleSpillere() {
						
					}
					
					public void udskiftKortMedJoker(int kortNummer) {
						orginalHjaelpFra = findKortNummerPoint(kortNummer);
						orginalHjaelpTil = findDropZoneMedTypePoint(DropZoneType.JOKER);
					}
				});
				
				// Vis hjælpen 10 gange
				int antal = 10;
				// Blinks the arrow 10 times, 500 ms on and 200 ms off, which is about 7 seconds in
				// total.
				for (int i = 0; i < antal; i++) {
					if (isRequestedToStop()) return;
					
					SwingUtilities.invokeLater(new Runnable() {
						
						public void run() {
							// Rechecked on the event thread, because stopHelp may run after this
							// update was queued. Without the check, a stale arrow could reappear.
							if (isRequestedToStop()) return;
							
							// Vis hjælp
							hjaelpFra = orginalHjaelpFra;
							hjaelpTil = orginalHjaelpTil;
							repaint();
						}
					});
					
					// Vent et halvt sekund
					Util.sleep(500);
					
					if (isRequestedToStop()) return;
					
					SwingUtilities.invokeLater(new Runnable() {
						
						public void run() {
							if (isRequestedToStop()) return;
							
							// Fjern hjælp
							hjaelpFra = null;
							hjaelpTil = null;
							repaint();
						}
					});
					
					// Vent 200 ms
					Util.sleep(200);
				}
			}
		};
		helpThread.start();
	}
	
	private void stopHelp() {
		// The arrow points are cleared at once, even when no help thread is running.
		hjaelpFra = null;
		hjaelpTil = null;
		if (helpThread == null) return;
		helpThread.requestToStop();
		helpThread = null;
	}
}
