/*
 * Judges a quest object by a dice contest. The pet rolls as many six-sided dice as its getNumDice
 * returns, the object rolls numDice, and the pet succeeds when its total is equal or higher. The
 * rolls and totals are written to result as text.
 */
package net.fenlatro.petquest;

public abstract class MonsterQuestObject extends QuestObject {
    /**
     * The six Unicode die faces, with face value d at index d-1.
     */
    public static final char DICE_CHARS[] = new char[]{'\u2680', '\u2681', '\u2682', '\u2683', '\u2684', '\u2685'};
    protected int numDice;
    protected String result;
    public MonsterQuestObject(int nameResource, String name, String verb, int offDrawable, int numDice) {
        super(nameResource, name, verb, offDrawable);
        this.numDice = numDice;
    }

    public MonsterQuestObject(int nameResource, String name, String verb, int offDrawable, int onDrawable, int numDice) {
        super(nameResource, name, verb, offDrawable, onDrawable);
        this.numDice = numDice;
    }

    /**
     * The pet rolls 3 and 4 (total 7) against a 6, or ties 7 against 7; both return true. Each
     * roll string is cut to seven glyphs, but totals count every die. With zero dice on both sides
     * the totals tie at 0, so the pet succeeds.
     */
    @Override
    public boolean successTest(Pet pet) {
        StringBuilder petRoll = new StringBuilder();
        int petTotal = 0;
        for(int i = 0; i<pet.getNumDice(); i++){
            int d = (random.nextInt(6)+1);
            petTotal += d;
            petRoll.append(DICE_CHARS[d-1]);
        }

        StringBuilder monsterRoll = new StringBuilder();
        int monsterTotal = 0;
        for(int i = 0; i<numDice; i++){
            int d = (random.nextInt(6)+1);
            monsterTotal += d;
            monsterRoll.append(DICE_CHARS[d-1]);
        }
        result = pet.getName()+": "+ petRoll.toString().substring(0, Math.min(petRoll.length(), 7)) +" ("+petTotal+")  vs "
                +getName()+": "+ monsterRoll.substring(0, Math.min(monsterRoll.length(), 7)) +" ("+monsterTotal+")\n";
        return petTotal >= monsterTotal;
    }
}
