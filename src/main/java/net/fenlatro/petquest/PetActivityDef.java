/*
 * Defines the catalogue of pet activities as shared static instances. Each carries bar change
 * rates, a food reserve cost, the minimum energy, love and food needed to start, a smarts reward,
 * a minimum brain-point value, a menu position and an animation id. The four menu methods group
 * these instances into eat, play, casino and learn lists, and each instance's index equals its
 * position in the list that holds it. Because the static fields are shared objects, a setter such
 * as setDone or setLifespan called on one changes that constant for every user.
 */
package net.fenlatro.petquest;

import java.io.Serializable;

public class PetActivityDef implements Serializable {
    /**
     * Float literals such as these are widened to double, so the stored rate is the nearest float
     * value rather than the decimal as written. The same holds for every f literal below: 0.35f is
     * stored as about 0.3499999940.
     */
    public static PetActivityDef AGING = new PetActivityDef("Aging", "",
            -2.3148148E-5f,
            -7.716049E-6f,
            -7.092199E-5f,
            0.0, 0.0, 0.0, 0.0, 0, 0, 0, "walk");
    public static PetActivityDef DIEING = new PetActivityDef("Dieing", "",
            -0.033333335f, -0.033333335f, -0.033333335f, 0.0, 0.0, 0.0, 0.0, 0, 0, 0, "walk");
    //FOOD
    public static  PetActivityDef PETFOOD = new PetActivityDef("Pet food", "",0d, 0.35f, 0d, 200d, 1.0, 0, 0, 0, 0, 0, "eat");
    /**
     * Along the eat menu the food rate rises by about 0.1667 per step (0.35, 0.5167, 0.6833,
     * 0.85), while minBrainPoints rises 0, 10, 40, 150. All four cost 200 from the reserve and
     * need energy 1.0 to start.
     */
    public static  PetActivityDef TREATS = new PetActivityDef("Treats", "",0d, 0.51666665f, 0d, 200d, 1.0, 0, 0, 0, 10, 1, "eat");
    public static  PetActivityDef FRESH_FOOD = new PetActivityDef("Fresh food", "",0d, 0.68333334f, 0d, 200d, 1.0, 0, 0, 0, 40, 2, "eat");
    public static  PetActivityDef STEAK = new PetActivityDef("Steak", "",0d, 0.84999996f, 0d, 200d, 1.0, 0, 0, 0, 150, 3, "eat");


    //ENTERTAINMENT
    public static PetActivityDef BALL = new PetActivityDef("Ball", "            ", -0.13333334f, -0.29999998f, 0.18333334f, 0.0, 0.8f, 0.0, 1.8f, 0, 0, 0, "ball");
    /**
     * Play entries share an energy rate of -0.1333, a food rate of -0.3 and starting minimums of
     * energy 0.8 and food 1.8. Only the love rate and minBrainPoints climb through the list, from
     * 0.1833 to 1.0167 and from 0 to 500.
     */
    public static  PetActivityDef HIDESEEK = new PetActivityDef("Hide and Seek", "",-0.13333334f, -0.29999998f, 0.35f, 0.0, 0.8f, 0.0, 1.8f, 0, 7, 1, "hideseek");
    public static  PetActivityDef FENCING = new PetActivityDef("Fencing", "", -0.13333334f, -0.29999998f, 0.51666665f, 0.0, 0.8f, 0.0, 1.8f, 0, 50, 2, "fencing");
    public static  PetActivityDef TOY = new PetActivityDef("Toy", "            ", -0.13333334f, -0.29999998f, 0.68333334f, 0.0, 0.8f, 0.0, 1.8f, 0, 120, 3, "toy");
    public static  PetActivityDef DANCE = new PetActivityDef("Dance","        ", -0.13333334f, -0.29999998f, 0.84999996f, 0.0, 0.8f, 0.0, 1.8f, 0, 250, 4, "dance");
    public static  PetActivityDef SWING = new PetActivityDef("Swing", "        ",-0.13333334f, -0.29999998f, 1.0166667f, 0.0, 0.8f, 0.0, 1.8f, 0, 500, 5, "swing");

    //CASINO
    public static  PetActivityDef HIGHWAYRESCUE = new PetActivityDef("Highway Rescue", "", 0d,0d, 0d, 0.0, 1.8f, 0.0, 0.0, 0, 0, 0, "walk");
    /**
     * Casino entries change no bar and take nothing from the reserve; they differ only in name and
     * index, and each needs energy 1.8 to start.
     */
    public static  PetActivityDef RPS = new PetActivityDef("Rock/Paper/Scissors", "", 0d,0d,0d,0.0, 1.8f, 0.0, 0.0, 0, 0, 1, "walk");
    public static  PetActivityDef SLOTS = new PetActivityDef("Mystery Slots", "", 0d,0d,0d,0.0, 1.8f, 0.0, 0.0, 0, 0, 2, "walk");
    public static  PetActivityDef REMEMBER = new PetActivityDef("Remember", "", 0d,0d,0d,0.0, 1.8f, 0.0, 0.0, 0, 0, 3, "walk");
    public static  PetActivityDef WHEEL = new PetActivityDef("Wheel", "", 0d,0d,0d,0.0, 1.8f, 0.0, 0.0, 0, 0, 4, "walk");

    //LEARNING
    public static  PetActivityDef EXPLORE = new PetActivityDef("Explore", "", 0d, 0d,-0.29999998f,0.0, 0.8f, 1.8f, 0.0, 1, 0, 0, "quest");
    public static  PetActivityDef FLUTE = new PetActivityDef("Flute", "", 0d, 0d,-0.29999998f,0.0, 0.8f, 1.8f, 0.0, 3, 1, 1, "flute");
    public static  PetActivityDef READ = new PetActivityDef("Read", "", 0d, 0d,-0.29999998f,0.0, 0.8f, 1.8f, 0.0, 5, 60, 2, "reading");
    public static  PetActivityDef PAINT = new PetActivityDef("Paint", "", 0d, 0d,-0.29999998f,0.0, 0.8f, 1.8f, 0.0, 8, 140, 3, "painting");
    public static  PetActivityDef COMPUTER = new PetActivityDef("Computer", "", 0d, 0d,-0.29999998f,0.0, 0.8f, 1.8f, 0.0, 12, 300, 4, "computer");
    public static  PetActivityDef MEDITATE = new PetActivityDef("Meditate", "", 0d, 0d,-0.29999998f,0.0, 0.8f, 1.8f, 0.0, 20, 600, 5, "meditating");

    //MISC
    public static  PetActivityDef SLEEP = new PetActivityDef("Sleep", "", 1d,0d,0d,0.0, 0.0, 0.0, 0.0, 0, 0, 0, "sleep");
    /**
     * A rate of 6 for every bar equals the top of the 0..6 range that Pet.change keeps each bar
     * in.
     */
    public static  PetActivityDef RECHARGE = new PetActivityDef("Recharge", "", 6d,6d,6d,0.0, 0.0, 0.0, 0.0, 0, 0, 0, "sleep");
    public static  PetActivityDef WALK = new PetActivityDef("Walking", "", 0d,0d,0d,0.0, 0.0, 0.0, 0.0, 0, 0, 0, "walk");
    /**
     * Needs energy 3.0, the highest starting minimum in the catalogue, and shares the quest
     * animation with EXPLORE.
     */
    public static  PetActivityDef QUEST = new PetActivityDef("Quest", "", 0d,0d,0d,0.0, 3.0, 0.0, 0.0, 0, 0, 0, "quest");


    private double energyRate=0.0;
    private double foodRate=0.0;
    private double loveRate=0.0;
    /**
     * Not set by the constructor, so every instance starts at 6.0 until setLifespan changes it.
     */
    private double lifespan=6.0;
    private double reservesCost=0.0;
    /**
     * Unlike reservesCost, energyCost has no constructor parameter and stays 0 unless
     * setEnergyCost is called.
     */
    private double energyCost=0.0;
    private double minLoveToStart=0.0;
    private double minFoodToStart=0.0;
    private double minEnergyToStart=0.0;
    private String name;
    private String description;
    private String animationId;
    private int smartsReward=0;
    private int minBrainPoints=0;
    private int index = 0;
    private boolean done=false;

    /**
     * Parameter order differs from the field order: after reservesCost come the minimum energy,
     * then love, then food. EXPLORE's 0.8, 1.8, 0.0 therefore means energy 0.8 and love 1.8, while
     * BALL's 0.8, 0.0, 1.8 means energy 0.8 and food 1.8.
     */
    public PetActivityDef(String name, String description, double energyRate, double foodRate, double loveRate, double reservesCost,
                          double minEnergyToStart, double minLoveToStart, double minFoodToStart, int smartsReward, int minBrainPoints, int index, String animationID) {
        this.name = name;
        this.energyRate = energyRate;
        this.foodRate = foodRate;
        this.loveRate = loveRate;
        this.reservesCost = reservesCost;
        this.minLoveToStart = minLoveToStart;
        this.minFoodToStart = minFoodToStart;
        this.minEnergyToStart = minEnergyToStart;
        this.smartsReward = smartsReward;
        this.minBrainPoints = minBrainPoints;
        this.description = description;
        this.index = index;
        this.animationId = animationID;
    }

    public boolean isDone() {
        return done;
    }

    public void setDone(boolean done) {
        this.done = done;
    }

    public double getLifespan() {
        return lifespan;
    }

    /**
     * A negative argument stores 0, and there is no upper bound.
     */
    public void setLifespan(double lifespan) {
        this.lifespan = lifespan;
        if (this.lifespan<0.0) this.lifespan=0.0;
    }

    /**
     * Each call builds a new array, but its elements are the shared static instances, not copies.
     */
    public static PetActivityDef[] getEatMenu() {
        return new PetActivityDef[] {PETFOOD, TREATS, FRESH_FOOD, STEAK};
    }

    public static PetActivityDef[] getPlayMenu() {
        return new PetActivityDef[] {BALL, HIDESEEK, FENCING, TOY, DANCE, SWING};
    }

    public static PetActivityDef[] getCasinoMenu() {
        return new PetActivityDef[] {HIGHWAYRESCUE, RPS, SLOTS, REMEMBER, WHEEL};
    }

    public static PetActivityDef[] getLearnMenu() {
        return new PetActivityDef[] {EXPLORE, FLUTE, READ, PAINT, COMPUTER, MEDITATE};
    }

    public int getSmartsReward() {
        return smartsReward;
    }

    public void setSmartsReward(int smartsReward) {
        this.smartsReward = smartsReward;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public double getEnergyRate() {
        return energyRate;
    }

    public void setEnergyRate(double energyRate) {
        this.energyRate = energyRate;
    }

    public double getFoodRate() {
        return foodRate;
    }

    public void setFoodRate(double foodRate) {
        this.foodRate = foodRate;
    }

    public String getAnimationId() {
        return animationId;
    }

    public void setAnimationId(String animationId) {
        this.animationId = animationId;
    }

    public double getLoveRate() {
        return loveRate;
    }

    public void setLoveRate(double loveRate) {
        this.loveRate = loveRate;
    }

    public double getReservesCost() {
        return reservesCost;
    }

    public void setReservesCost(double reservesCost) {
        this.reservesCost = reservesCost;
    }

    public double getEnergyCost() {
        return energyCost;
    }

    public void setEnergyCost(double energyCost) {
        this.energyCost = energyCost;
    }

    public double getMinLoveToStart() {
        return minLoveToStart;
    }

    public void setMinLoveToStart(double minLoveToStart) {
        this.minLoveToStart = minLoveToStart;
    }

    public double getMinFoodToStart() {
        return minFoodToStart;
    }

    public void setMinFoodToStart(double minFoodToStart) {
        this.minFoodToStart = minFoodToStart;
    }

    public double getMinEnergyToStart() {
        return minEnergyToStart;
    }

    public void setMinEnergyToStart(double minEnergyToStart) {
        this.minEnergyToStart = minEnergyToStart;
    }

    public int getMinBrainPoints() {
        return minBrainPoints;
    }

    public void setMinBrainPoints(int minBrainPoints) {
        this.minBrainPoints = minBrainPoints;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public String toString() {
        return getName();
    }
}
