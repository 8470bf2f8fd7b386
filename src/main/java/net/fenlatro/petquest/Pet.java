/*
 * Holds one pet's state: three bars (energy, food, love), a food reserve with a ceiling, a smarts
 * score and the command names it knows. change is the clamped path for the bars, and
 * spendFoodReserve and addFoodReserve are the clamped path for the reserve. The plain setters
 * write values straight through with no range check.
 */
package net.fenlatro.petquest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

public class Pet implements Serializable {
    private String name;
    private double energy    = 0d;
    private double food      = 0d;
    private double love      = 0d;
    private final double gardenGrowthRate = 0.1;
    private double foodReserve = 500;
    private double maxFoodReserve = 1000;
    private int smarts=0;
    private String[] commands = {"Explore", "Ball", "Pet food"};
    private int type=0;

    /**
     * The sign of foodCost is ignored, so a cost of -50 and a cost of 50 both remove 50. The
     * reserve stops at 0 rather than going negative.
     */
    public void spendFoodReserve(double foodCost) {
        foodReserve-=Math.abs(foodCost);
        if (foodReserve<0.0) foodReserve=0.0;
    }

    /**
     * smarts/60 is integer division before floor, so each full 60 smarts adds one die: smarts 0
     * gives 1 and 125 gives 2+1=3.
     */
    public int getNumDice() {
        return (int)Math.floor(getSmarts()/60)+1;
    }

    /**
     * Like spending, this drops the sign, and the result is capped at maxFoodReserve: 950 plus 200
     * gives 1000. Lowering the maximum through its setter does not trim a reserve already above
     * it.
     */
    public void addFoodReserve(double newfood) {
        foodReserve+=Math.abs(newfood);
        if (foodReserve>maxFoodReserve) foodReserve = maxFoodReserve;

    }

    public void change(double deltaEnergy, double deltaFood, double deltaLove) {
        energy += deltaEnergy;
        food += deltaFood;
        love += deltaLove;
        // each bar is kept within 0..6
        if (energy<0.0) energy=0d;
        if (energy>6.0) energy=6.0;
        if (food<0.0) food=0d;
        if (food>6.0) food=6.0;
        if (love<0.0) love=0d;
        if (love>6.0) love=6.0;

    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getEnergy() {
        return energy;
    }

    public void setEnergy(double energy) {
        this.energy = energy;
    }

    public double getFood() {
        return food;
    }

    public void setFood(double food) {
        this.food = food;
    }

    public double getLove() {
        return love;
    }

    public void setLove(double love) {
        this.love = love;
    }

    public double getGardenGrowthRate() {
        return gardenGrowthRate;
    }

    public double getMaxFoodReserve() {
        return maxFoodReserve;
    }

    public void setMaxFoodReserve(double maxFoodReserve) {
        this.maxFoodReserve = maxFoodReserve;
    }

    public double getFoodReserve() {
        return foodReserve;
    }

    public void setFoodReserve(double foodReserve) {
        this.foodReserve = foodReserve;
    }

    public int getSmarts() {
        return smarts;
    }

    public void setSmarts(int smarts) {
        this.smarts = smarts;
    }


    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Copies the array into a list, appends, and writes back a new array one longer; duplicates
     * are not checked.
     */
    public void addCommand(String command) {
        ArrayList<String> t = new ArrayList<String>(Arrays.asList(commands));
        t.add(command);
        commands = t.toArray(new String[0]);
    }

    /**
     * Returns the field's array itself, so writing into it changes this pet's commands.
     */
    public String[] getCommands() {
        return commands;
    }

    public void setCommands(String[] commands) {
        this.commands = commands;
    }
}
