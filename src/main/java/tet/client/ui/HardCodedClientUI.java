/*
 * Scripted console client that plays a fixed sequence of moves, one per game step, against a known
 * deal. Each call to dinTurKlar prints the table, the hand and the player state, then runs the
 * step-1 check when it is due. In that check, five or three empty places select a short four-step
 * script; otherwise the exact expected layout and hand are asserted, and any mismatch throws. The
 * call then makes the one move mapped to the current step through the callback.
 */
package tet.client.ui;

import arcommon.Util;

import tet.client.core.ClientCallbackInterface;
import tet.faelles.Constant;
import tet.faelles.Kort;

public class HardCodedClientUI extends DefaultTUIClient{

  /**
   * Set at step 1 when the table has five or three empty places, and read on every later step to
   * choose which script runs.
   */
  private boolean quick;

  @Override
  public void dinTurKlar(ClientCallbackInterface cci) {

    // Printed before every move so the console shows the state each scripted step acts on.
    System.out.println(getClientData().getBord());
    System.out.println(getClientData().getHaand());
    System.out.println(getClientData().getSpillerTilstand());

    if(getClientData().getSpilStep()==1) {
      //Ved første step kontrolleres bordet og hånden, medmindre det korte forløb skal køres

      if(getClientData().getBord().getAntalTommePladser()==5 || 
          getClientData().getBord().getAntalTommePladser()==3){
        this.quick = true;
      }else {
        // Place numbers here are client numbers, so place 1 maps to array index 0; its bottom card
        // must be a joker.
        if(!getClientData().getBord().getKortPaaPlads(1, false).erJoker())
          throw new RuntimeException("Intern fejl");

        // Parallel arrays: the bottom card of client place 2 must be the club 13, place 3 the club
        // 11, and so on down to place 9 with 1; there is no client place 5.
        int[] pladser = new int[]{2, 3, 4, 6, 7, 8, 9};
        int[] forventedeNumre = new int[]{13, 11, 9, 7, 5, 3, 1};

        for(int i=0; i<pladser.length; i++){
          Kort kortPaaPlads = getClientData().getBord().getKortPaaPlads(pladser[i], false);

          if(kortPaaPlads.getFarveCode()!=Constant.KLOER_FARVE)
            throw new RuntimeException("Intern fejl");

          if(kortPaaPlads.getNummerSomInt()!=forventedeNumre[i])
            throw new RuntimeException("Intern fejl "+kortPaaPlads.getNummerSomInt()+"  "+
                forventedeNumre[i]);
        }

        // The hand is checked by position: indexes 0 to 5 must hold the clubs 2, 4, 6, 8, 10 and
        // 12, indexes 6 and 7 must hold jokers, and the size must be exactly 8.
        int[] forventedeHaand = new int[]{2, 4, 6, 8, 10, 12};

        for(int i=0; i<forventedeHaand.length; i++){
          Kort kort = getClientData().getHaand().getKort(i);
          if(kort.getFarveCode()!=Constant.KLOER_FARVE)
            throw new RuntimeException("Intern fejl");
          if(kort.getNummerSomInt()!=forventedeHaand[i])
            throw new RuntimeException("Intern fejl");
        }

        if(!getClientData().getHaand().getKort(forventedeHaand.length).erJoker())
          throw new RuntimeException("Intern fejl");

        if(!getClientData().getHaand().getKort(forventedeHaand.length+1).erJoker())
          throw new RuntimeException("Intern fejl");

        if(getClientData().getHaand().size()!=forventedeHaand.length+2)
          throw new RuntimeException("Intern fejl");
      }
    }


    //Fast rækkefølge af træk for hvert spilstep
    if(quick){
      // Short script: three placements, then the end of the turn; steps beyond 4 make no move.
      switch (getClientData().getSpilStep()) {
        case 1: cci.laegKortPaaBord(0,7); break;
        case 2: cci.laegKortPaaBord(0,8); break;
        case 3: cci.laegKortPaaBord(0,9); break;
        case 4: cci.afslutTur(); break;
      }
    }else{

      // Full script of 39 steps. Each case returns right after its one move, so the message below
      // is printed only at step 39 or for a step with no case.
      switch (getClientData().getSpilStep()) {
        case 1: cci.sammelJokerOp(1); return;
        case 2:
          cci.laegKortPaaBord(5, 2);
          return;
        case 3:
          cci.flytBunke(3, 2);
          return;
        case 4:
          cci.hentKortFraBunke();
          return;
        case 5:
          cci.laegKortPaaBord(0,3);
          return;
        case 6:
          cci.laegKortPaaBord(5, 1);
          return;
        case 7: cci.afslutTur(); return;
        case 8: cci.sammelJokerOp(1); return;
        case 9: cci.hentKortFraBunke(); return;
        case 10: cci.laegKortPaaBord(0, 1); return;
        case 11:
          cci.laegKortPaaBord(3, 4);
          return;
        case 12:
          cci.afslutTur();
          return;
        case 13:
          cci.laegKortPaaBord(3, 2);
          return;
        case 14:
          cci.flytBunke(4, 2);
          return;
        case 15:
          cci.hentKortFraBunke();
          return;
        case 16:
          cci.laegKortPaaBord(0, 4);
          return;
        case 17:
          cci.afslutTur();
          return;
        case 18:
          cci.flytBunke(6, 2);
          return;
        case 19:
          cci.hentKortFraBunke();
          return;
        case 20:
          cci.laegKortPaaBord(0, 6);
          return;
        case 21:
          cci.laegKortPaaBord(4, 2);
          return;
        case 22:
          cci.udskiftKortMedJoker(2);
          return;
        case 23:
          cci.afslutTur();
          return;
        case 24:
          cci.flytBunke(7, 2);
          return;
        case 25:
          cci.hentKortFraBunke();
          return;
        case 26:
          cci.laegKortPaaBord(0, 7);
          return;
        case 27:
          cci.laegKortPaaBord(1, 2);
          return;
        case 28:
          cci.afslutTur();
          return;
        case 29:
          cci.flytBunke(8, 2);
          return;
        case 30:
          cci.hentKortFraBunke();
          return;
        case 31:
          cci.laegKortPaaBord(0, 8);
          return;
        case 32:
          cci.laegKortPaaBord(0, 2);
          return;
        case 33:
          cci.afslutTur();
          return;
        case 34:
          cci.flytBunke(9, 2);
          return;
        case 35:
          cci.laegKortPaaBord(0,9);
          return;
        case 36:
          cci.fjernSamletBunke(2);
          return;
        case 37:
          cci.laegKortPaaBord(0,2);
          return;
        case 38:
          cci.laegKortPaaBord(0,8);
          return;
        case 39:  
          cci.afslutTur(); 
          break;
      }

      Util.printMessageWithSourceLine("");

    }

  }
}
