/*
 * Picks which hand card the computer player puts on an empty table place, and returns that choice
 * as a place number paired with a hand index. The public entry point first tries two searches that
 * scan each colour's per-number state for a hand card just below a run already on the table,
 * reading the colour array as indexed by colour code and index i as card number i+1. If neither
 * applies, a fixed chain of nine filters runs in priority order, each scanning the whole hand
 * through the same best-of search and stopping at the first filter that finds a card. The model's
 * hand-state list and its hand are read side by side, so both must hold the same cards in the same
 * order.
 */
package tet.client.computer;

import tet.faelles.Kort;
import tet.faelles.ReadOnlyHaand;

/**
 * Klassen finder hvilket kort fra hånden, der skal lægges på en tom plads på bordet.
 */
public class TomPlads {
    /**
     * The place number passed in by the caller, stored unchanged.
     */
    private int tomPlads;
    /**
     * Index into the model's hand of the chosen card, not a card number.
     */
    private int kortNummer;

    /**
     * When exactly one of the two flags (pile moved, card laid on table) is set, the combination
     * searches are skipped; when both or neither are set, the downward search is tried first, then
     * the upward one, then the filter chain.
     */
    public static TomPlads hentTomPlads(int pladsNummer, final ComputerModel model) {
        if (model.getSpillerTilstand().getHarFlyttetBunke() || model.getSpillerTilstand().getHarLagtKortPaaBord()) {
            if (!model.getSpillerTilstand().getHarFlyttetBunke() || !model.getSpillerTilstand().getHarLagtKortPaaBord()) {
                return hentTomPladsNew(pladsNummer, model);
            }
        }
        TomPlads resultatNed = findLaegFlytKombinationNed(pladsNummer, model);
        if (resultatNed != null) {
            return resultatNed;
        }
        TomPlads resultatOp = findLaegFlytKombinationOp(pladsNummer, model);
        if (resultatOp != null) {
            return resultatOp;
        }
        return hentTomPladsNew(pladsNummer, model);
    }

    /**
     * Counts the card itself plus the unbroken run of lower numbers of the same colour that are in
     * hand; for a 7 with 6 and 5 in hand but not 4 the result is 3, and the loop stops at number 1
     * at the latest.
     */
    private static int beregnHaandSekvensLaengde(final ComputerModel model, final Kort kort) {
        int laengde = 0;
        final int farveCode = kort.getFarveCode();
        int nummer = kort.getNummerSomInt();
        final ComputerNummer[] computerNummer = model.getComputerFarver()[farveCode].getComputerNummer();
        while (nummer > 0) {
            if (!computerNummer[nummer - 1].erIHaand()) {
                break;
            }
            laengde++;
            nummer--;
        }
        return laengde;
    }

    /**
     * Filters are tried in a fixed order and the first non-null result wins, so moving a block
     * changes which card is preferred. Stages 5, 6 and 7 do not exclude jokers, and stages 8 and 9
     * together accept any card, so the exception below is reached only when the hand-state list is
     * empty.
     */
    private static TomPlads hentTomPladsNew(final int pladsNummer, final ComputerModel computerModel) {
        // A bedre that always returns false keeps the first matching card in hand order.
        TomPlads resultat1 = soegEfterTomPlads(pladsNummer, computerModel, new TomPladsFilter() {
            public boolean opfylder(final Kort kort, final ComputerHaandKort computerHaandKort) {
                return !kort.erJoker() && (kort.getNummerSomInt() == 13 && computerHaandKort.getAfstandNed() == 1);
            }

            public boolean bedre(final Kort kort, final ComputerHaandKort computerHaandKort, final Kort besteKort, final ComputerHaandKort besteComputerHaandKort) {
                return false;
            }
        });
        if (resultat1 != null) {
            return resultat1;
        }
        TomPlads resultat2 = soegEfterTomPlads(pladsNummer, computerModel, new TomPladsFilter() {
            public boolean opfylder(final Kort kort, final ComputerHaandKort computerHaandKort) {
                return !kort.erJoker() && computerHaandKort.getAfstandOp() == -1 && computerHaandKort.getAfstandNed() > 1;
            }

            public boolean bedre(final Kort kort, final ComputerHaandKort computerHaandKort, final Kort besteKort, final ComputerHaandKort besteComputerHaandKort) {
                return kort.getNummerSomInt() > besteKort.getNummerSomInt();
            }
        });
        if (resultat2 != null) {
            return resultat2;
        }
        TomPlads resultat3 = soegEfterTomPlads(pladsNummer, computerModel, new TomPladsFilter() {
            public boolean opfylder(final Kort kort, final ComputerHaandKort computerHaandKort) {
                return !kort.erJoker() && (computerHaandKort.getAfstandOp() == -1 && computerHaandKort.getAfstandNed() == -1);
            }

            public boolean bedre(final Kort kort, final ComputerHaandKort computerHaandKort, final Kort besteKort, final ComputerHaandKort besteComputerHaandKort) {
                return kort.getNummerSomInt() > besteKort.getNummerSomInt();
            }
        });
        if (resultat3 != null) {
            return resultat3;
        }
        // Accepts a non-joker only when the counted hand run through it is at least 2, and prefers
        // the longest such run.
        TomPlads resultat4 = soegEfterTomPlads(pladsNummer, computerModel, new TomPladsFilter() {
            public boolean opfylder(final Kort kort, final ComputerHaandKort computerHaandKort) {
                if (kort.erJoker()) {
                    return false;
                }
                if (computerHaandKort.getAfstandOp() > 1 && computerHaandKort.getAfstandNed() == 1) {
                    final int sekvensLaengde = beregnHaandSekvensLaengde(computerModel, kort);
                    return sekvensLaengde > 1;
                }
                return false;
            }

            public boolean bedre(final Kort kort, final ComputerHaandKort computerHaandKort, final Kort besteKort, final ComputerHaandKort besteComputerHaandKort) {
                return beregnHaandSekvensLaengde(computerModel, kort) > beregnHaandSekvensLaengde(computerModel, besteKort);
            }
        });
        if (resultat4 != null) {
            return resultat4;
        }
        // Prefers the largest down distance, and breaks ties by the higher card number.
        TomPlads resultat5 = soegEfterTomPlads(pladsNummer, computerModel, new TomPladsFilter() {
            public boolean opfylder(final Kort kort, final ComputerHaandKort computerHaandKort) {
                return computerHaandKort.getAfstandOp() > 1 && computerHaandKort.getAfstandNed() > 1;
            }

            public boolean bedre(final Kort kort, final ComputerHaandKort computerHaandKort, final Kort besteKort, final ComputerHaandKort besteComputerHaandKort) {
                if (computerHaandKort.getAfstandNed() == besteComputerHaandKort.getAfstandNed()) {
                    return kort.getNummerSomInt() > besteKort.getNummerSomInt();
                }
                return computerHaandKort.getAfstandNed() > besteComputerHaandKort.getAfstandNed();
            }
        });
        if (resultat5 != null) {
            return resultat5;
        }
        TomPlads resultat6 = soegEfterTomPlads(pladsNummer, computerModel, new TomPladsFilter() {
            public boolean opfylder(final Kort kort, final ComputerHaandKort computerHaandKort) {
                return computerHaandKort.getAfstandOp() == 1 && computerHaandKort.getAfstandNed() == -1;
            }

            public boolean bedre(final Kort kort, final ComputerHaandKort computerHaandKort, final Kort besteKort, final ComputerHaandKort besteComputerHaandKort) {
                return kort.getNummerSomInt() > besteKort.getNummerSomInt();
            }
        });
        if (resultat6 != null) {
            return resultat6;
        }
        TomPlads resultat7 = soegEfterTomPlads(pladsNummer, computerModel, new TomPladsFilter() {
            public boolean opfylder(final Kort kort, final ComputerHaandKort computerHaandKort) {
                return computerHaandKort.getAfstandOp() == 1 && computerHaandKort.getAfstandNed() == 1;
            }

            public boolean bedre(final Kort kort, final ComputerHaandKort computerHaandKort, final Kort besteKort, final ComputerHaandKort besteComputerHaandKort) {
                return kort.getNummerSomInt() > besteKort.getNummerSomInt();
            }
        });
        if (resultat7 != null) {
            return resultat7;
        }
        TomPlads resultat8 = soegEfterTomPlads(pladsNummer, computerModel, new TomPladsFilter() {
            public boolean opfylder(final Kort kort, final ComputerHaandKort computerHaandKort) {
                return !kort.erJoker();
            }

            public boolean bedre(final Kort kort, final ComputerHaandKort computerHaandKort, final Kort besteKort, final ComputerHaandKort besteComputerHaandKort) {
                return false;
            }
        });
        if (resultat8 != null) {
            return resultat8;
        }
        TomPlads resultat9 = soegEfterTomPlads(pladsNummer, computerModel, new TomPladsFilter() {
            public boolean opfylder(final Kort kort, final ComputerHaandKort computerHaandKort) {
                return kort.erJoker();
            }

            public boolean bedre(final Kort kort, final ComputerHaandKort computerHaandKort, final Kort besteKort, final ComputerHaandKort besteComputerHaandKort) {
                return false;
            }
        });
        if (resultat9 != null) {
            return resultat9;
        }
        throw new RuntimeException("Intern fejl");
    }

    /**
     * Returns null when no card passes opfylder; otherwise bedre must return strictly true to
     * replace the current best, so ties keep the earlier index.
     */
    private static TomPlads soegEfterTomPlads(final int pladsNummer, final ComputerModel model, final TomPladsFilter filter) {
        Kort besteKort = null;
        ComputerHaandKort besteComputerHaandKort = null;
        int index = -1;
        // The loop bound comes from the hand-state list while cards come from the hand by the same
        // index, so the two must stay in step.
        for (int i = 0; i < model.getComputerHaandKort().size(); i++) {
            final ComputerHaandKort computerHaandKort = model.getComputerHaandKort().get(i);
            final Kort kort = model.getHaand().getKort(i);
            if (filter.opfylder(kort, computerHaandKort)) {
                if (besteKort == null || filter.bedre(kort, computerHaandKort, besteKort, besteComputerHaandKort)) {
                    besteKort = kort;
                    besteComputerHaandKort = computerHaandKort;
                    index = i;
                }
            }
        }
        if (besteKort == null) {
            return null;
        }
        return new TomPlads(pladsNummer, index);
    }

    /**
     * Scans upward from index 2 for a hand card whose lower neighbour is off the table but in hand
     * (or a joker exists), whose second-lower neighbour is on the table, and whose upper neighbour
     * is not on the table.
     */
    private static TomPlads findLaegFlytKombinationOp(final int pladsNummer, final ComputerModel model) {
        final ComputerFarve[] computerFarver = model.getComputerFarver();
        for (int farveIndex = 0; farveIndex < computerFarver.length; farveIndex++) {
            final ComputerNummer[] computerNummer = computerFarver[farveIndex].getComputerNummer();
            // Index 2 is the first position with two lower neighbours to inspect; the counter only
            // advances when the test fails, because a match returns at once.
            int nummerIndex = 2;
            while (nummerIndex < computerNummer.length) {
                if (!computerNummer[nummerIndex].erTom() && computerNummer[nummerIndex].erIHaand() && !computerNummer[nummerIndex - 1].erPaaBord() && (computerNummer[nummerIndex - 1].erIHaand() || model.getJokerKortNummere().size() != 0) && computerNummer[nummerIndex - 2].erPaaBord() && (nummerIndex + 1 >= computerNummer.length || !computerNummer[nummerIndex + 1].erPaaBord())) {
                    // If the next number is also in hand and the one after it is not, that higher
                    // card is chosen instead. Example: table holds index 3, hand holds 5 and 6,
                    // index 4 is not on the table but is in hand, and index 7 is not in hand, so
                    // index 6, which is card number 7, is returned.
                    if (nummerIndex + 1 < computerNummer.length && computerNummer[nummerIndex + 1].erIHaand() && (nummerIndex + 2 >= computerNummer.length || !computerNummer[nummerIndex + 2].erIHaand())) {
                        return findLaegFlytKombination(pladsNummer, farveIndex, nummerIndex + 1, model);
                    }
                    return findLaegFlytKombination(pladsNummer, farveIndex, nummerIndex, model);
                } else {
                    nummerIndex++;
                }
            }
        }
        return null;
    }

    /**
     * Mirror of the upward search: finds a hand card whose next number is off the table but in
     * hand (or a joker exists), whose number two above is on the table, and whose lower neighbour
     * is not on the table.
     */
    private static TomPlads findLaegFlytKombinationNed(final int pladsNummer, final ComputerModel model) {
        final ComputerFarve[] computerFarver = model.getComputerFarver();
        for (int farveIndex = 0; farveIndex < computerFarver.length; farveIndex++) {
            final ComputerNummer[] computerNummer = computerFarver[farveIndex].getComputerNummer();
            // Stops two short of the end so that index + 2 stays inside the array.
            for (int nummerIndex = 0; nummerIndex < computerNummer.length - 2; nummerIndex++) {
                // Example: index 4 (card 5) and index 5 (card 6) in hand, index 6 (card 7) on the
                // table, index 3 not on the table; card 5 is returned.
                if (!computerNummer[nummerIndex].erTom() && computerNummer[nummerIndex].erIHaand() && !computerNummer[nummerIndex + 1].erPaaBord() && (computerNummer[nummerIndex + 1].erIHaand() || model.getJokerKortNummere().size() != 0) && computerNummer[nummerIndex + 2].erPaaBord() && (nummerIndex <= 0 || !computerNummer[nummerIndex - 1].erPaaBord())) {
                    return findLaegFlytKombination(pladsNummer, farveIndex, nummerIndex, model);
                }
            }
        }
        return null;
    }

    /**
     * Converts a colour index and a number index back into a hand position by finding the first
     * hand card with that colour code and number findNummer + 1; it throws when no hand card
     * matches.
     */
    private static TomPlads findLaegFlytKombination(final int pladsNummer, final int findFarveCode, final int findNummer, final ComputerModel model) {
        final ReadOnlyHaand haand = model.getHaand();
        for (int i = 0; i < haand.size(); i++) {
            final Kort kort = haand.getKort(i);
            int farveCode = kort.getFarveCode();
            int nummer = kort.getNummerSomInt();
            if (farveCode == findFarveCode && nummer == findNummer + 1) {
                return new TomPlads(pladsNummer, i);
            }
        }
        throw new RuntimeException("Intern fejl");
    }

    private TomPlads(final int tomPlads, final int kortNummer) {
        this.tomPlads = tomPlads;
        this.kortNummer = kortNummer;
    }

    public int getTomPlads() {
        return tomPlads;
    }

    public int getKortNummer() {
        return kortNummer;
    }

    /**
     * opfylder decides whether a card qualifies at all; bedre decides whether a qualifying card
     * replaces the current best and is only called once a best exists.
     */
    interface TomPladsFilter {
        public boolean opfylder(final Kort kort, final ComputerHaandKort computerHaandKort);

        public boolean bedre(final Kort kort, final ComputerHaandKort computerHaandKort, final Kort besteKort, final ComputerHaandKort besteComputerHaandKort);
    }
}
