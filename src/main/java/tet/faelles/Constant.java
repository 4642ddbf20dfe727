/*
 * Shared game constants: deck and table sizes, network and player limits, the saved-game path,
 * named protocol strings, card symbol tables, and the mapping between the eight table array
 * indexes and the client place numbers.
 */
package tet.faelles;

import java.io.File;

public class Constant {
  
  
  public static final int ANTAL_JOKERE = 8;
  public static final int ANTAL_UDDELKORT = 8;
  public static final int ANTAL_UDDELKORT_QUICK = 3;
  public static final int PORTNR= 4242;
  public static final int MAX_ANTAL_SPIL = 99;
  public static final int MAX_ANTAL_SPILLERE = 6;
  public static final String MULTICAST_ADDRESS = "";
  public static final int MULTICAST_PORT = 4243;
  /**
   * Returns the name unchanged, so the saved-game file resolves relative to the working directory.
   */
  private static String getfuldtFilnavn(String filnavn){
    return filnavn; 
  }
  /**
   * Built with File.separator so the path uses the platform's separator, for example Data/Saved
   * game/Saved game.txt on Unix.
   */
  public static final String SAVED_GAME_FILE_NAME = getfuldtFilnavn("Data"+File.separator+"Saved game"+File.separator+"Saved game.txt");
  
  public static final String HENT_FRA_BUNKE = "hent fra bunke";
  public static final String FLYT_BUNKE = "flyt bunke";
  public static final String UDSKIFT_KORT_MED_JOKER = "udskift kort";
  public static final String TUR_SLUT = "";
  public static final String SPIL_SLUT = "spil slut";
  public static final String FJERN_BUNKE = "fjern bunke";
  public static final String SAMMEL_JOKER_OP = "sammel joker op";
  public static final String GEM_OG_LUK_SPIL = "";
  public static final String GEM_SPIL = "";
  public static final String LUK_SPIL = "";
  public static final String STOP_LOGON = "stop logon";
  
  public static final String DIN_TUR = "";
  public static final String MODTAG_KORT = "modtag kort";
  public static final String SVAR = "svar";
  public static final String LOVLIG_HANDLING = "svar:Lovlig_handling";
  public static final String OK = "";
  public static final String VIS_JOKER_KORT = "vis joker kort";
  public static final String SEND_DIN_HAAND = "send din haand";
  public static final String MARKER_SPIL_SLUT = "marker spil slut";
  public static final String VIS_SPIL_RESULTAT = "vis spil resultat";
  public static final String DU_BLEV_SIDSTE = "du blev den sidste";
  public static final String BUNKEN_ER_TOM = "Bunken er tom";
  public static final String VIS_BUNKEN_ER_TOM = "";
  public static final String VIS_BUNKEN_ER_IKKE_TOM = "Vis bunken ikke er tom";
  public static final String HJAELP_TILLADT = "";
  public static final String NU_STARTER_SPILLET = "Nu starter spillet";
  public static final String SPILLER_LISTE = "Spiller liste";
  /**
   * The non-ASCII letters are written as Unicode escapes so the value does not depend on the
   * source file encoding.
   */
  public static final String LAEG_KORT_PAA_BORD = "l\u00e6g kort p\u00e5 bord";
  public static final String READY = "ready";
  public static final String READY_V1_1 = "ready v1.1";
  public static final String GLOBAL_MSG = "MSG:" ;
  
  public static final String OBSERVER = "Observer";
  
  public static final String SORTER_BORD = "Sorter bord";
  public static final String BUNKE_FARVE_FJERNET = "Bunke farve fjernet";
  
  /**
   * Sizes the per-suit removal flags in Bord; the suit codes 0 to 3 below index them.
   */
  public static final int ANTAL_FARVER = 4;
  public static final int ANTAL_NUMRE = 13;
  public static final int ANTAL_KORT_UDEN_JOKER = ANTAL_FARVER*ANTAL_NUMRE; //52
  public static final int ANTAL_KORT = ANTAL_KORT_UDEN_JOKER+ANTAL_JOKERE; //60
  /**
   * Number of table stacks; convArray below gives each one a client number.
   */
  public static final int ANTAL_PLADSER = 8;

  /**
   * Suit symbol characters; FARVE_TEGN lists them in suit-code order (spar, ruder, kloer,
   * hjerter), followed by the joker symbol.
   */
  public static final char SPAR_TEGN = 6;
  public static final char RUDER_TEGN = 4;
  public static final char KLOER_TEGN = 5;
  public static final char HJERTER_TEGN = 3;
  public static final char JOKER_TEGN = 'j';
  
  public static final char[] FARVE_TEGN = new char[]
  {SPAR_TEGN, RUDER_TEGN, KLOER_TEGN, HJERTER_TEGN, JOKER_TEGN};
  public static final String[] FARVE_NAVN = new String[]
  {"Spar","Ruder","Klør","Hjerter"};
  public static final String JOKER_NAVN = "joker";
  public static final int SPAR_FARVE = 0;
  public static final int RUDER_FARVE = 1;
  public static final int KLOER_FARVE = 2;
  public static final int HJERTER_FARVE = 3;
  public static final int JOKER_FARVE = 5;
  public static final char KONGE = 'K';
  public static final char DAME = 'Q';
  public static final char BONDE = 'J';
  public static final char TIER_PRE = '1';
  public static final char TIER = '0';
  public static final char ES = 'A';
  public static final char JOKER_NUMMER = 'o';
  /**
   * Fourteen entries ordered ace, 2 to 9, ten, jack, queen and king, followed by the joker mark.
   */
  public static final char[] NUMMER_TEGN = new char[]
  {ES, '2', '3', '4', '5', '6', '7', '8', '9', TIER, BONDE, DAME, KONGE, JOKER_NUMMER};
  
  public static final char PLADS_BUND_CODE='b';
  public static final char PLADS_TOP_CODE='t';
  public static final String TOM_PLADS_BUND="--";
  public static final String TOM_PLADS_TOP="  ";
  
  /**
   * Array index i holds the client number of table stack i: indexes 0-3 map to 1-4 and indexes 4-7
   * to 6-9. Client number 5 is absent, which matches the empty centre of the 3x3 layout in Bord.
   */
  private static int convArray[] = new int[] {1,2,3,4,6,7,8,9};
  public static int 
  convPladsArrayNummerTilPladsClientNummer(int pladsArrayNummer){  
    // Has no bounds check of its own; an index outside 0-7 throws ArrayIndexOutOfBoundsException.
    return convArray[pladsArrayNummer]; 
  }
  
  public static int convPladsClientNummerTilPladsArrayNummer(int pladsClientNummer){  
    // Linear search over the eight entries; for example, 6 returns 4, while 5 or any number
    // outside 1-9 is not found and throws.
    for(int i=0; i<convArray.length; i++){
      if(convArray[i]==pladsClientNummer){
        return i;
      }
    }
    throw new RuntimeException("Intern fejl: "+pladsClientNummer); 
  }

}
