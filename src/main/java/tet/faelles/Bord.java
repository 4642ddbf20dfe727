/*
 * Table model made of eight stacks (Plads) held by array index, a joker list recording what each
 * played joker stands for, a per-suit flag for stacks removed from play and a flag for an empty
 * draw pile. Placement goes through laegKortPaaPlads, which rejects any non-joker card already on
 * the table or belonging to a removed suit. erPladsTom, erFlereKortPaaPlads and getKortPaaPlads
 * take client numbers 1-4 and 6-9 and convert them; every other place argument is an array index
 * 0-7.
 */
package tet.faelles;

import arcommon.StringUtil;

import java.util.Arrays;

public class Bord implements ReadOnlyBord {

  /**
   * Result codes returned by laegKortPaaPlads.
   */
  public static final int IKKE_LAEGT = 0;
  public static final int LAEGT = 1;
  public static final int LAEGT_VIA_JOKER = 2;

  private Plads[] plads;

  private JokerList jokerList;

  /**
   * Indexed by suit code 0 to 3; once an entry is true, every card of that suit counts as already
   * on the table.
   */
  private boolean[] erBunkeFjernet;
  private boolean erBunkenTom;

  public Bord() {
    plads = new Plads[Constant.ANTAL_PLADSER];
    for(int i=0; i<plads.length; i++) 
      plads[i] = new Plads();
    jokerList = new JokerList();
    erBunkeFjernet = new boolean[Constant.ANTAL_FARVER];
    // Called last because it clears the arrays and the joker list created above.
    ryd();
  }

  public int laegKortPaaPlads(int plads, Kort kort) {
    //Konvertere joker kortet, hvis det findes, til det rigtige kort
    Kort jokerSomKort = this.plads[plads].convertJokerTilKort(kort);

    // A non-null result means kort is a joker, and the result is the card it becomes on this
    // stack.
    if(jokerSomKort!=null) {//Dvs. det er en joker

      if(findesKortPaaBord(jokerSomKort))
        return IKKE_LAEGT;

      // The joker is recorded before it is placed, so a refusal by passerKort is treated as an
      // internal error rather than returned as IKKE_LAEGT.
      jokerList.jokerLagtSom(jokerSomKort);
      if(!this.plads[plads].passerKort(jokerSomKort))
        throw new RuntimeException("Intern fejl");
      return LAEGT_VIA_JOKER;

    }else{//Det er ikke en joker
      if(findesKortPaaBord(kort))
        return IKKE_LAEGT;

      if(this.plads[plads].passerKort(kort))
        return LAEGT;
    }

    return IKKE_LAEGT;
  }

  public boolean flytBunke(int fraPlads, int tilPlads) {
    // Moving a stack onto itself is refused without touching it.
    if(fraPlads!=tilPlads)
      return plads[fraPlads].laegOvenPaa(plads[tilPlads]); 
    return false;
  }

  public boolean udskiftKortMedJoker(Kort kort) {
    return jokerList.udskiftJoker(kort);
  }

  public boolean erPladsTom(int plads) {
    // Client numbering applies here; for example, erPladsTom(6) checks array index 4.
    return erPladsTomIntern(Constant.convPladsClientNummerTilPladsArrayNummer(plads));
  }

  public boolean erPladsTomIntern(int plads) {
    return this.plads[plads].getTopKort()==null;
  }

  public boolean erFlereKortPaaPlads(int plads) {
    return erFlereKortPaaPladsIntern(Constant.convPladsClientNummerTilPladsArrayNummer(plads));
  }

  public boolean erFlereKortPaaPladsIntern(int plads) {
    return this.plads[plads].flereKort();
  }

  public boolean fjernSamletBunke(int plads) {
    if(this.plads[plads].getTopKort()==null)
      return false;
    //Fjernede bunker markeres efter farven på topkortet
    int farveCode = this.plads[plads].getTopKort().getFarveCode();
    // The suit was read first because the top card is gone after the removal; the flag is set only
    // if Plads reports success.
    if(this.plads[plads].fjernSamletBunke()){
      erBunkeFjernet[farveCode]=true;
      return true;
    }
    return false;
  }

  public boolean sammelJokerOp(int plads) {
    return this.plads[plads].sammelJokerOp();
  }

  public boolean findesKortPaaBord(Kort kort) {
    // Jokers never count as present, so any number of them may be played.
    if(kort.erJoker())
      return false;
    //Tjek de fjernede bunker
    if(erBunkeFjernet[kort.getFarveCode()])
      return true;

    for(int plads=0; plads<Constant.ANTAL_PLADSER; plads++)
      if(this.plads[plads].findesKortPaa(kort))
        return true;
    return false;
  }

  public int getAntalTommePladser() {
    int antal = 0;
    for(int plads=0; plads<Constant.ANTAL_PLADSER; plads++)
      if(this.plads[plads].erTom())
        antal++;
    return antal;
  }

  public int getAntalJoker() {
    return jokerList.getSize();
  }

  public Kort getJoker(int index) {
    return jokerList.getJoker(index);
  }

  public boolean erLagtSomJoker(Kort kort) {
    return jokerList.erLagtSomJoker(kort);
  }

  public Kort getKortPaaPlads(int plads, boolean topKort) {
    return getKortPaaPladsIntern(Constant.convPladsClientNummerTilPladsArrayNummer(plads),
        topKort);
  }

  public Kort getKortPaaPladsIntern(int plads, boolean topKort) {
    if(topKort)
      return this.plads[plads].getTopKort();
    else
      return this.plads[plads].getBundKort();
  }

  public void saetKort(int plads, boolean topKort, Kort kort) {
    // With topKort false the card goes through passerKort, and its result is ignored.
    if(topKort)
      this.plads[plads].setTopKort(kort);
    else
      this.plads[plads].passerKort(kort);
  }

  public void tilfoejJoker(Kort joker) {
    jokerList.jokerLagtSom(joker);
  }

  public void saetJoker(int nummer, Kort kort) {
    jokerList.saetJoker(nummer, kort);
  }

  public void saetJokerSize(int jokerSize) {
    jokerList.saetJokerSize(jokerSize);
  }

  public boolean getErBunkeFjernet(int farveCode) {
    return erBunkeFjernet[farveCode];
  }

  /**
   * Returns a copy, so callers cannot change the flags.
   */
  public boolean[] getErBunkeFjernet() {
    boolean[] erFjernet = new boolean[erBunkeFjernet.length];
    for(int i=0; i<erBunkeFjernet.length; i++)
      erFjernet[i] = erBunkeFjernet[i];
    return erFjernet;
  }

  public void setErBunkeFjernet(int farveCode) {
    erBunkeFjernet[farveCode] = true;
  }

  public void setErBunkeFjernet(boolean[] erBunkeFjernet) {
    // Copies as many entries as this table has suits; a shorter argument throws
    // ArrayIndexOutOfBoundsException.
    for(int i=0; i<this.erBunkeFjernet.length;i++)
      this.erBunkeFjernet[i]=erBunkeFjernet[i];
  }

  public void setErBunkenTom(boolean erBunkenTom) {
    this.erBunkenTom = erBunkenTom;
  }

  public boolean getErBunkenTom() {
    return erBunkenTom;
  }

  public void rydPlads(int plads) {
    this.plads[plads].ryd();
  }

  public void ryd() {
    // Clears the state in place and keeps the same Plads objects.
    erBunkenTom = false;
    for(int i=0; i<erBunkeFjernet.length; i++)
      erBunkeFjernet[i]= false;
    for(int i=0; i<Constant.ANTAL_PLADSER; i++)
      plads[i].ryd();
    jokerList.ryd();
  }

  public void sorterBord(){

    // Sorts by the natural ordering of Plads, then deals the result into display order: the first
    // three go to the top row (client 7-9), the next two to the middle row (4 and 6) and the last
    // three to the bottom row (1-3).
    Arrays.sort(plads);

    // The copy is needed because the assignments below overwrite entries that are still to be
    // read; for example, plads[5] is overwritten before its old value moves to plads[0].
    Plads[] sorteret = new Plads[plads.length];
    for(int i=0; i<plads.length; i++)
      sorteret[i] = plads[i];

    plads[5] = sorteret[0];
    plads[6] = sorteret[1];
    plads[7] = sorteret[2];
    plads[3] = sorteret[3];
    plads[4] = sorteret[4];
    plads[0] = sorteret[5];
    plads[1] = sorteret[6];
    plads[2] = sorteret[7];
  }

  @Override
  public String toString() {
    String tekst = "";

    // Width of the longest stack text, used to pad every cell so the columns line up.
    int bredde = 0;
    for(int plads = 0; plads<this.plads.length; plads++)
      bredde=Math.max(bredde, this.plads[plads].toString().length());

    String linje1 = StringUtil.stringWithFixLength(plads[5].toString(), bredde, ' ');//plads 7
    linje1 += ", "+StringUtil.stringWithFixLength(plads[6].toString(), bredde, ' '); //plads 8
    linje1 += ", "+StringUtil.stringWithFixLength(plads[7].toString(), bredde, ' ');//plads 9
    tekst = tekst + linje1 + "\n";

    String linje2 = StringUtil.stringWithFixLength(plads[3].toString(), bredde, ' ');//plads 4
    // The middle row leaves a blank cell where client place 5 would be, giving a 3x3 grid with an
    // empty centre.
    linje2 += ",   "+StringUtil.stringWithFixLength("", bredde, ' ');
    linje2 += StringUtil.stringWithFixLength(plads[4].toString(), bredde, ' ');//plads 6
    tekst = tekst + linje2 + "\n";

    String linje3 = StringUtil.stringWithFixLength(plads[0].toString(), bredde, ' ');//plads 1
    linje3 += ", "+StringUtil.stringWithFixLength(plads[1].toString(), bredde, ' ');//plads 2
    linje3 += ", "+StringUtil.stringWithFixLength(plads[2].toString(), bredde, ' ');//plads 3
    tekst = tekst + linje3 + "\n";

    tekst += "Jokere: "+jokerList;

    return tekst;
  }
}
