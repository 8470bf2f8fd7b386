package net.fenlatro.petquest;

import java.util.Random;

public class RPSEngine {

    private static final int NOBODY = 0;
    private static final int PLAYER = 1;
    private static final int PET = 2;

    private int petScore = 0;
    private int playerScore = 0;
    private Random random = new Random();

    private int petChoice = -1;

    /**
     * Returns NOBODY, PLAYER or PET, who won. The pet rerolls until its pick differs, so choices
     * 0 to 2 never tie.
     */
    public int play(int choice) {
        int outcome = PLAYER; // 0-nobody, 1-player, 2-pet

        do {
            petChoice = random.nextInt(3);
        } while(petChoice == choice);


        // A gap of 2 is rock against scissors, won by the lower index. A gap of 1 is won by the
        // higher index, e.g. paper 1 over rock 0.
        int diff = Math.abs(petChoice-choice);
        if(diff==0) {
            // both the same score, this will be discarded
            outcome=NOBODY;
        } else if (diff > 1) {
            if (choice < petChoice) {
                // player 1
                playerScore++;
            } else {
                // player 2
                petScore++;
                outcome=PET;
            }
        } else {
            if (choice > petChoice) {
                // player 1
                playerScore++;
            } else {
                // player 2
                petScore++;
                outcome=PET;
            }
        }

        return outcome;
    }

    public int getLastPetChoice() {
        return petChoice;
    }


    public int getPlayerScore() {
        return playerScore;
    }

    public int getPetScore() {
        return petScore;
    }
}
