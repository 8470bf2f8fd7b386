/*
 * Base type for the things a pet meets on a quest: each holds a display name, an action verb, a
 * name string resource and off and on drawables. Subclasses supply bonusAction and bummerAction,
 * which get the pet and a QuestResultHandler to report to, while successTest here is a coin flip
 * on a per-object Random. Two static lookups turn a name string resource into the object's
 * drawable and into its frame number. Monster names not covered by a fixed case are resolved by
 * their position in MONSTER_RES_ARRAY.
 */
package net.fenlatro.petquest;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Random;

public abstract class QuestObject implements Serializable {

    /**
     * Order matters: the entry at index i resolves to drawable qo_(24+i) and frame 24+i, so
     * monster24 gives qo_24 and 24; inserting or reordering shifts every later monster.
     */
    public static Integer[] MONSTER_RES_ARRAY = new Integer[]{R.string.monster24, R.string.monster25, R.string.monster26,
            R.string.monster27, R.string.monster28, R.string.monster29,
            R.string.monster30, R.string.monster31, R.string.monster32,
            R.string.monster33, R.string.monster34, R.string.monster35,
            R.string.monster36, R.string.monster37, R.string.monster38,
            R.string.monster39, R.string.monster40, R.string.monster41,
            R.string.monster42, R.string.monster43, R.string.monster44,
            R.string.monster45, R.string.monster46, R.string.monster47};

    /**
     * Single-image form: onDrawable is set to offDrawable, so getOnDrawable returns the same
     * picture.
     */
    public QuestObject(int nameResource, String name, String verb, int offDrawable) {
        this.name = name;
        this.verb = verb;
        this.offDrawable = offDrawable;
        this.onDrawable = offDrawable;
        this.nameResource = nameResource;
    }

    public QuestObject(int nameResource, String name, String verb, int offDrawable, int onDrawable) {
        this.name = name;
        this.verb = verb;
        this.offDrawable = offDrawable;
        this.onDrawable = onDrawable;
        this.nameResource = nameResource;
    }

    /**
     * Each instance owns its Random; as a non-transient field it is serialized with the object,
     * which works because Random is Serializable.
     */
    protected Random random = new Random();


    private String name;
    private String verb;


    private int offDrawable;
    private int onDrawable;
    private int nameResource;



    /**
     * Maps a name string resource to its picture; getQuestObjectFrame uses the same qo_ numbering
     * case by case, so a new object needs a case in both switches. An id that has no case here and
     * is not in MONSTER_RES_ARRAY throws RuntimeException.
     */
    public static int getQuestObjectDrawable(int name) {
        switch (name) {
            case R.string.scroll:
                return R.drawable.qo_18;
            case R.string.forkinroad:
                return R.drawable.qo_17;
            case R.string.spaceinvader:
                return R.drawable.qo_16;
            case R.string.squid:
                return R.drawable.qo_15;
            case R.string.freemason:
                return R.drawable.qo_14;
            case R.string.vortex:
                return R.drawable.qo_13;
            case R.string.trap:
                return R.drawable.qo_12;
            case R.string.ghost:
                return R.drawable.qo_11;
            case R.string.dino:
                return R.drawable.qo_10;
            case R.string.steak:
                return R.drawable.qo_09;
            case R.string.car:
                return R.drawable.qo_08;
            case R.string.butterfly:
                return R.drawable.qo_07;
            case R.string.bat:
                return R.drawable.qo_06;
            case R.string.gem:
                return R.drawable.qo_05;
            case R.string.tree:
                return R.drawable.qo_04;
            case R.string.secretchest:
                return R.drawable.qo_03;
            case R.string.skull:
                return R.drawable.qo_02;
            case R.string.tombstone:
                return R.drawable.qo_01;
            case R.string.demon:
                return R.drawable.qo_00;
            case R.string.munchkin:
                return R.drawable.qo_21;
            case R.string.darklord:
                return R.drawable.qo_20;
            case R.string.lepro:
                return R.drawable.qo_19;
            case R.string.robot:
                return R.drawable.qo_31;
            default:
                // Arrays.asList gives a list view of the Integer array so indexOf can compare the
                // boxed id; monster26 sits at index 2 and returns qo_26.
                int i = Arrays.asList(QuestObject.MONSTER_RES_ARRAY).indexOf(name);
                if (i != -1) {
                    int[] frames = {R.drawable.qo_24, R.drawable.qo_25, R.drawable.qo_26, R.drawable.qo_27, R.drawable.qo_28, R.drawable.qo_29, R.drawable.qo_30, R.drawable.qo_31, R.drawable.qo_32, R.drawable.qo_33, R.drawable.qo_34, R.drawable.qo_35, R.drawable.qo_36, R.drawable.qo_37, R.drawable.qo_38, R.drawable.qo_39, R.drawable.qo_40, R.drawable.qo_41, R.drawable.qo_42, R.drawable.qo_43, R.drawable.qo_44, R.drawable.qo_45, R.drawable.qo_46, R.drawable.qo_47};
                    return frames[i];
                }
                throw new RuntimeException("quest object " + name + " not found.");
        }
    }

    /**
     * Returns the object's number in the qo_ series, in step with getQuestObjectDrawable: scroll
     * is 18 for qo_18, and monsterN from MONSTER_RES_ARRAY yields 24 plus its index, which is N.
     */
    public static int getQuestObjectFrame(int name) {

        switch (name) {
            case R.string.scroll:
                return 18;
            case R.string.forkinroad:
                return 17;
            case R.string.spaceinvader:
                return 16;
            case R.string.squid:
                return 15;
            case R.string.freemason:
                return 14;
            case R.string.vortex:
                return 13;
            case R.string.trap:
                return 12;
            case R.string.ghost:
                return 11;
            case R.string.dino:
                return 10;
            case R.string.steak:
                return 9;
            case R.string.car:
                return 8;
            case R.string.butterfly:
                return 7;
            case R.string.bat:
                return 6;
            case R.string.gem:
                return 5;
            case R.string.tree:
                return 4;
            case R.string.secretchest:
                return 3;
            case R.string.skull:
                return 2;
            case R.string.tombstone:
                return 1;
            case R.string.demon:
                return 0;
            case R.string.munchkin:
                return 21;
            case R.string.darklord:
                return 20;
            case R.string.lepro:
                return 19;
            case R.string.robot:
                return 31;
            default:
                int i = Arrays.asList(QuestObject.MONSTER_RES_ARRAY).indexOf(name);
                if (i != -1)
                    return 24 + i;
                // Same failure as the drawable lookup for an id found in neither table.
                throw new RuntimeException("quest object " + name + " not found.");
        }
    }

    /**
     * Subclasses receive the pet and a handler to report to; Quest is one such handler.
     */
    public abstract void bonusAction(Pet pet, QuestResultHandler questResultHandler);

    public abstract void bummerAction(Pet pet, QuestResultHandler questResultHandler);

    /**
     * Even chance, whatever the pet's state.
     */
    public boolean successTest(Pet pet) {
        return random.nextBoolean();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVerb() {
        return verb;
    }

    public void setVerb(String verb) {
        this.verb = verb;
    }



    public int getNameResource() {
        return nameResource;
    }

    public void setNameResource(int nameResource) {
        this.nameResource = nameResource;
    }

    public int getOffDrawable() {
        return offDrawable;
    }

    public void setOffDrawable(int offDrawable) {
        this.offDrawable = offDrawable;
    }

    public int getOnDrawable() {
        return onDrawable;
    }

    public void setOnDrawable(int onDrawable) {
        this.onDrawable = onDrawable;
    }
}
