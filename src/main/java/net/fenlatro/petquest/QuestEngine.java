/*
 * Turns random draws into pet quest encounters and applies their outcomes. The constructor fills a
 * list of 64 makers and repeats some factories so they come up more often. produce draws an index
 * and builds that entry, or a caller can use produceIndex and produce(int) to separate the draw
 * from the build. Each factory returns an anonymous QuestObject or MonsterQuestObject whose
 * bonusAction and bummerAction change the pet and report a text, with signed amounts and icons, to
 * a QuestResultHandler. use runs one encounter, and successTest picks which of the two actions
 * runs.
 */
package net.fenlatro.petquest;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Builds quest objects by drawing from a weighted table of factories. The single Random is shared
 * by the draw and by every object's outcome rolls, so consuming a value in one place shifts every
 * later roll. It holds the Context its texts come from, so it is not Serializable.
 */
public class QuestEngine {

    /**
     * Created without a seed, so the sequence differs on every run. A stored index therefore
     * rebuilds the same kind of object but not the same rolls.
     */
    private Random             random = new Random();
    /**
     * Weighted draw table: an entry's chance is its number of copies divided by the list size.
     * With 64 entries, the 8 secret-chest copies give 8/64 = 1/8. Car, skull, steak, trap and
     * vortex have 3/64 each, and a single entry such as demon has 1/64. Only the constructor adds
     * to it.
     */
    private List<ObjectMaker>  objects;
    /**
     * Source of every text that t() resolves. Set once by the constructor and read again each time
     * an object's action runs, so it must stay usable for as long as built objects may still be
     * passed to use.
     */
    private Context context = null;

    /**
     * The order of the adds fixes which object produce(int) builds for each index, so inserting or
     * moving an entry changes what an index saved from produceIndex means. Each anonymous maker
     * defers its factory call until make, so nothing is built and no random values are drawn here.
     */
    public QuestEngine(Context c) {
        context = c;
        objects = new ArrayList<ObjectMaker>();
        objects.add(new ObjectMaker() { public QuestObject make(){ return makeDemon();}});
        objects.add(new ObjectMaker() { public QuestObject make(){ return makeBat();}});
        objects.add(new ObjectMaker() { public QuestObject make(){ return makeScroll();}});
        // Eight copies make the chest the most likely single kind: 8 of 64 entries, one draw in
        // eight.
        objects.add(new ObjectMaker() { public QuestObject make(){ return makeSecretChest();}});
        objects.add(new ObjectMaker() { public QuestObject make(){ return makeSecretChest();}});
        objects.add(new ObjectMaker() { public QuestObject make(){ return makeSecretChest();}});
        objects.add(new ObjectMaker() { public QuestObject make(){ return makeSecretChest();}});
        objects.add(new ObjectMaker() { public QuestObject make(){ return makeSecretChest();}});
        objects.add(new ObjectMaker() { public QuestObject make(){ return makeSecretChest();}});
        objects.add(new ObjectMaker() { public QuestObject make(){ return makeSecretChest();}});
        objects.add(new ObjectMaker() { public QuestObject make(){ return makeSecretChest();}});
        objects.add(new ObjectMaker() { public QuestObject make(){ return makeTombstone();}});
        objects.add(new ObjectMaker() { public QuestObject make(){ return makeTree();}});
        objects.add(new ObjectMaker() { public QuestObject make(){ return makeButterfly();}});
        objects.add(new ObjectMaker() { public QuestObject make(){ return makeDarkLord();}});
        // Three copies give the car 3/64 per draw.
        objects.add(new ObjectMaker() { public QuestObject make(){ return makeCar();}});
        objects.add(new ObjectMaker() { public QuestObject make(){ return makeCar();}});
        objects.add(new ObjectMaker() { public QuestObject make(){ return makeCar();}});
        objects.add(new ObjectMaker() { public QuestObject make(){ return makeDino();}});
        objects.add(new ObjectMaker() { public QuestObject make(){ return makeForkInRoad();}});
        objects.add(new ObjectMaker() { public QuestObject make(){ return makeFreemason();}});
        objects.add(new ObjectMaker() { public QuestObject make(){ return makeGem();}});
        objects.add(new ObjectMaker() { public QuestObject make(){ return makeGhost();}});
        objects.add(new ObjectMaker() { public QuestObject make(){ return makeLepro();}});
        objects.add(new ObjectMaker() { public QuestObject make(){ return makeMunchkin();}});

        // Three copies give the skull 3/64 per draw.
        objects.add(new ObjectMaker() { public QuestObject make(){ return makeSkull();}});
        objects.add(new ObjectMaker() { public QuestObject make(){ return makeSkull();}});
        objects.add(new ObjectMaker() { public QuestObject make(){ return makeSkull();}});

        objects.add(new ObjectMaker() { public QuestObject make(){ return makeSpaceInvader();}});
        objects.add(new ObjectMaker() { public QuestObject make(){ return makeSquid();}});
        // Steak and trap alternate, three copies each, so each has 3/64. Their positions matter
        // only for index mapping.
        objects.add(new ObjectMaker() { public QuestObject make(){ return makeSteak();}});
        objects.add(new ObjectMaker() { public QuestObject make(){ return makeTrap();}});
        objects.add(new ObjectMaker() { public QuestObject make(){ return makeSteak();}});
        objects.add(new ObjectMaker() { public QuestObject make(){ return makeTrap();}});
        objects.add(new ObjectMaker() { public QuestObject make(){ return makeSteak();}});
        objects.add(new ObjectMaker() { public QuestObject make(){ return makeTrap();}});

        objects.add(new ObjectMaker() { public QuestObject make(){ return makeRobot();}});
        // Three copies give the vortex 3/64 per draw.
        objects.add(new ObjectMaker() { public QuestObject make(){ return makeVortex();}});
        objects.add(new ObjectMaker() { public QuestObject make(){ return makeVortex();}});
        objects.add(new ObjectMaker() { public QuestObject make(){ return makeVortex();}});
        // One entry per monster string id, monster24 through monster47. These 24 entries take
        // 24/64 = 3/8 of all draws together and 1/64 each.
        objects.add(new ObjectMaker() { public QuestObject make(){ return makeMonster(R.string.monster24);}});
        objects.add(new ObjectMaker() { public QuestObject make(){ return makeMonster(R.string.monster25);}});
        objects.add(new ObjectMaker() { public QuestObject make(){ return makeMonster(R.string.monster26);}});
        objects.add(new ObjectMaker() { public QuestObject make(){ return makeMonster(R.string.monster27);}});
        objects.add(new ObjectMaker() { public QuestObject make(){ return makeMonster(R.string.monster28);}});
        objects.add(new ObjectMaker() { public QuestObject make(){ return makeMonster(R.string.monster29);}});
        objects.add(new ObjectMaker() { public QuestObject make(){ return makeMonster(R.string.monster30);}});
        objects.add(new ObjectMaker() { public QuestObject make(){ return makeMonster(R.string.monster31);}});
        objects.add(new ObjectMaker() { public QuestObject make(){ return makeMonster(R.string.monster32);}});
        objects.add(new ObjectMaker() { public QuestObject make(){ return makeMonster(R.string.monster33);}});
        objects.add(new ObjectMaker() { public QuestObject make(){ return makeMonster(R.string.monster34);}});
        objects.add(new ObjectMaker() { public QuestObject make(){ return makeMonster(R.string.monster35);}});
        objects.add(new ObjectMaker() { public QuestObject make(){ return makeMonster(R.string.monster36);}});
        objects.add(new ObjectMaker() { public QuestObject make(){ return makeMonster(R.string.monster37);}});
        objects.add(new ObjectMaker() { public QuestObject make(){ return makeMonster(R.string.monster38);}});
        objects.add(new ObjectMaker() { public QuestObject make(){ return makeMonster(R.string.monster39);}});
        objects.add(new ObjectMaker() { public QuestObject make(){ return makeMonster(R.string.monster40);}});
        objects.add(new ObjectMaker() { public QuestObject make(){ return makeMonster(R.string.monster41);}});
        objects.add(new ObjectMaker() { public QuestObject make(){ return makeMonster(R.string.monster42);}});
        objects.add(new ObjectMaker() { public QuestObject make(){ return makeMonster(R.string.monster43);}});
        objects.add(new ObjectMaker() { public QuestObject make(){ return makeMonster(R.string.monster44);}});
        objects.add(new ObjectMaker() { public QuestObject make(){ return makeMonster(R.string.monster45);}});
        objects.add(new ObjectMaker() { public QuestObject make(){ return makeMonster(R.string.monster46);}});
        objects.add(new ObjectMaker() { public QuestObject make(){ return makeMonster(R.string.monster47);}});

    }

    /**
     * Exactly one of bonusAction or bummerAction runs, chosen by the object's successTest for this
     * pet. For the chest and the tombstone that test draws one float from the shared random. The
     * other objects use the successTest they inherit. A null object throws NullPointerException at
     * the first call.
     */
    public void use(Pet pet, QuestObject object, QuestResultHandler handler ) {
        if ( object.successTest(pet) ) {
            object.bonusAction(pet,handler);
        } else {
            object.bummerAction(pet,handler);
        }
    }

    /**
     * Returns 0 to 63 with the current table and draws one value from the shared random, just as
     * produce() does. Pass the result to produce(int) when the index has to be kept or sent before
     * the object is built.
     */
    public int produceIndex() {
        return random.nextInt( objects.size() );
    }

    /**
     * Does the same draw as produceIndex and then builds the entry in one step, without exposing
     * the index.
     */
    public QuestObject produce() {
        int index = random.nextInt( objects.size() );
        return objects.get(index).make();
    }

    /**
     * Builds a new object on each call, so two calls with the same index give separate objects.
     * For makeMonster entries the dice count is rolled again, so the same index can give a
     * different number of dice. An index outside 0 to size-1 makes the list throw
     * IndexOutOfBoundsException.
     */
    public QuestObject produce(int index) {
        return objects.get(index).make();
    }

    /**
     * Non-static inner class, so each maker keeps a reference to its engine and can call the
     * engine's factory methods. make runs the factory only when it is called.
     */
    abstract private class ObjectMaker { public abstract QuestObject make(); }

    /**
     * Used by every factory and inside the anonymous objects' actions. Labels and action names
     * passed to constructors are fetched when the object is built, while outcome texts are fetched
     * when the action runs.
     */
    private String t(int id) {
       return context.getString(id);
    }

    /**
     * Fixed dice count of 3. Success adds 15 smarts, and unlike the other monsters its message
     * names the pet. Failure takes 2 from the eat stat.
     */
    public QuestObject makeDemon() {
        return new MonsterQuestObject(R.string.demon, t(R.string.demon),  t(R.string.fight), QuestObject.getQuestObjectDrawable(R.string.demon) , 3 ) {
            @Override
            public void bonusAction(Pet pet, QuestResultHandler handler ) {
                pet.setSmarts(pet.getSmarts()+15);
                // The amount passed to the handler repeats the change made above. Keep the two in
                // step when changing either, as every action in this class does.
                handler.questMessage( this.result + pet.getName() +" "+ t(R.string.demondead), 15, R.drawable.ic_brain);
            }

            @Override
            public void bummerAction(Pet pet, QuestResultHandler handler) {
                // Across this class, the three arguments of change line up with the energy, eat
                // and favorite icons used in the messages. For example, makeForkInRoad passes -2
                // first and reports it with ic_energy.
                pet.change(0.0,-2.0,0.0);
                handler.questMessage(this.result + pet.getName() +" "+t(R.string.beatup), -2, R.drawable.ic_eat);
            }
        };
    }

    /**
     * Fixed dice count of 5, the highest fixed value here. Success adds 20 smarts. Failure takes 3
     * from the favorite stat rather than eat.
     */
    public QuestObject makeDino() {
        return new MonsterQuestObject(R.string.dino,  t(R.string.dino),  t(R.string.fight), QuestObject.getQuestObjectDrawable(R.string.dino), 5 ) {
            @Override
            public void bonusAction(Pet pet, QuestResultHandler handler) {
                pet.setSmarts(pet.getSmarts()+20);
                handler.questMessage( this.result + t(R.string.dinodead), 20, R.drawable.ic_brain);
            }

            @Override
            public void bummerAction(Pet pet, QuestResultHandler handler) {
                pet.change(0.0,0.0,-3.0);
                handler.questMessage(this.result + pet.getName()+" "+ t(R.string.beatup), -3, R.drawable.ic_favorite);
            }
        };
    }

    /**
     * Fixed dice count of 2. Success adds 10 smarts and failure takes 2 from eat.
     */
    public QuestObject makeGhost() {
        return new MonsterQuestObject(R.string.ghost,  t(R.string.ghost),  t(R.string.fight), QuestObject.getQuestObjectDrawable(R.string.ghost), 2 ) {
            @Override
            public void bonusAction(Pet pet, QuestResultHandler handler) {
                pet.setSmarts(pet.getSmarts()+10);
                handler.questMessage( this.result + t(R.string.ghostdead), 10, R.drawable.ic_brain);
            }

            @Override
            public void bummerAction(Pet pet, QuestResultHandler handler) {
                pet.change(0.0,-2.0,0.0);
                handler.questMessage(this.result + pet.getName() +" "+ t(R.string.beatup), -2, R.drawable.ic_eat);
            }
        };
    }

    /**
     * Fixed dice count of 4. Success adds 18 smarts and failure takes 4 from eat.
     */
    public QuestObject makeFreemason() {
        return new MonsterQuestObject(R.string.freemason,  t(R.string.freemason),  t(R.string.fight), QuestObject.getQuestObjectDrawable(R.string.freemason), 4 ) {
            @Override
            public void bonusAction(Pet pet, QuestResultHandler handler) {
                pet.setSmarts(pet.getSmarts()+18);
                handler.questMessage( this.result + t(R.string.freemasondead), 18, R.drawable.ic_brain);
            }

            @Override
            public void bummerAction(Pet pet, QuestResultHandler handler) {
                pet.change(0.0,-4.0,0.0);
                handler.questMessage(this.result + pet.getName() +" "+ t(R.string.beatup), -4, R.drawable.ic_eat);
            }
        };
    }

    /**
     * Fixed dice count of 1, the lowest. Success adds only 3 smarts and failure takes 1 from eat.
     */
    public QuestObject makeSpaceInvader() {
        return new MonsterQuestObject(R.string.spaceinvader,  t(R.string.spaceinvader),  t(R.string.fight), QuestObject.getQuestObjectDrawable(R.string.spaceinvader), 1 ) {
            @Override
            public void bonusAction(Pet pet, QuestResultHandler handler) {
                pet.setSmarts(pet.getSmarts()+3);
                handler.questMessage( this.result + t(R.string.spaceinvaderdead), 3, R.drawable.ic_brain);
            }

            @Override
            public void bummerAction(Pet pet, QuestResultHandler handler) {
                pet.change(0.0,-1.0,0.0);
                handler.questMessage(this.result + pet.getName() +" "+ t(R.string.beatup), -1, R.drawable.ic_eat);
            }
        };
    }

    /**
     * Fixed dice count of 1, like the space invader, but success adds 5 smarts. Failure takes 1
     * from eat.
     */
    public QuestObject makeSquid() {
        return new MonsterQuestObject(R.string.squid,  t(R.string.squid),  t(R.string.fight), QuestObject.getQuestObjectDrawable(R.string.squid), 1 ) {
            @Override
            public void bonusAction(Pet pet, QuestResultHandler handler) {
                pet.setSmarts(pet.getSmarts()+5);
                // +5 is the same int as 5. The sign only marks the amount as a gain.
                handler.questMessage( this.result + t(R.string.squiddead), +5, R.drawable.ic_brain);
            }

            @Override
            public void bummerAction(Pet pet, QuestResultHandler handler) {
                pet.change(0.0,-1.0,0.0);
                handler.questMessage(this.result + pet.getName() +" "+ t(R.string.beatup), -1, R.drawable.ic_eat);
            }
        };
    }

    /**
     * Fixed dice count of 2. Success adds 10 smarts and failure takes 2 from favorite.
     */
    public QuestObject makeBat() {
        return new MonsterQuestObject(R.string.bat,  t(R.string.bat),  t(R.string.fight), QuestObject.getQuestObjectDrawable(R.string.bat), 2 ) {
            @Override
            public void bonusAction(Pet pet, QuestResultHandler handler) {
                pet.setSmarts(pet.getSmarts()+10);
                handler.questMessage( this.result + t(R.string.batdead), 10, R.drawable.ic_brain);
            }

            @Override
            public void bummerAction(Pet pet, QuestResultHandler handler) {
                pet.change(0.0,0.0,-2.0);
                handler.questMessage(this.result + pet.getName() +" "+ t(R.string.beatup), -2, R.drawable.ic_favorite);
            }
        };
    }

    /**
     * Fixed dice count of 2. Success adds 15 smarts and failure takes 3 from favorite.
     */
    public QuestObject makeLepro() {
        return new MonsterQuestObject(R.string.lepro,  t(R.string.lepro),  t(R.string.fight), QuestObject.getQuestObjectDrawable(R.string.lepro), 2 ) {
            @Override
            public void bonusAction(Pet pet, QuestResultHandler handler) {
                pet.setSmarts(pet.getSmarts()+15);
                handler.questMessage( this.result + t(R.string.leprodead), 15, R.drawable.ic_brain);
            }

            @Override
            public void bummerAction(Pet pet, QuestResultHandler handler) {
                pet.change(0.0,0.0,-3.0);
                handler.questMessage(this.result + pet.getName() +" "+ t(R.string.beatup), -3, R.drawable.ic_favorite);
            }
        };
    }

    /**
     * Fixed dice count of 2. Success adds 10 smarts and failure takes 2 from eat.
     */
    public QuestObject makeRobot() {
        return new MonsterQuestObject(R.string.robot, t(R.string.robot),  t(R.string.fight), QuestObject.getQuestObjectDrawable(R.string.robot), 2 ) {
            @Override
            public void bonusAction(Pet pet, QuestResultHandler handler) {
                pet.setSmarts(pet.getSmarts()+10);
                handler.questMessage( this.result + t(R.string.robotdead), 10, R.drawable.ic_brain);
            }

            @Override
            public void bummerAction(Pet pet, QuestResultHandler handler) {
                pet.change(0.0,-2.0,0.0);
                handler.questMessage(this.result + pet.getName() +" "+ t(R.string.beatup), -2, R.drawable.ic_eat);
            }
        };
    }

    /**
     * Fixed dice count of 4. Success adds 17 smarts. Failure takes 5 from both eat and favorite.
     */
    public QuestObject makeMunchkin() {
        return new MonsterQuestObject(R.string.munchkin,  t(R.string.munchkin),  t(R.string.fight), QuestObject.getQuestObjectDrawable(R.string.munchkin), 4 ) {
            @Override
            public void bonusAction(Pet pet, QuestResultHandler handler) {
                pet.setSmarts(pet.getSmarts()+17);
                handler.questMessage( this.result + t(R.string.munchkindead), 17, R.drawable.ic_brain);
            }

            @Override
            public void bummerAction(Pet pet, QuestResultHandler handler) {
                pet.change(0.0,-5.0,-5.0);
                // The five-argument overload reports two amount-and-icon pairs, so both losses are
                // shown.
                handler.questMessage(this.result + pet.getName() +" "+ t(R.string.beatup), -5, R.drawable.ic_eat, -5, R.drawable.ic_favorite);
            }
        };
    }

    /**
     * The dice count is random.nextInt(10)+1, so it ranges from 1 to 10 and is fixed when the
     * object is built, not when it is used. For example, a draw of 6 gives 7 dice, and success
     * then adds 7 smarts. The given string id serves as the label text and as the key for the
     * drawable.
     */
    public QuestObject makeMonster(int name) {
        return new MonsterQuestObject(name,  t(name),  t(R.string.fight), QuestObject.getQuestObjectDrawable(name), random.nextInt(10)+1 ) {
            @Override
            public void bonusAction(Pet pet, QuestResultHandler handler) {
                // The reward equals the dice count, so a monster rolled with more dice pays more
                // smarts.
                final int smartsToAdd = this.numDice;
                pet.setSmarts(pet.getSmarts()+smartsToAdd);
                handler.questMessage( this.result + t(R.string.monsterdead), smartsToAdd, R.drawable.ic_brain);
            }

            @Override
            public void bummerAction(Pet pet, QuestResultHandler handler) {
                // Both values range from 1 to 4 and are drawn only when the failure branch runs:
                // eatdown first, then lovedown. For example, draws of 0 and 3 give -1 eat and -4
                // favorite. Swapping the two lines changes which stat gets which draw from the
                // same sequence.
                int eatdown = random.nextInt(4)+1;
                int lovedown = random.nextInt(4)+1;
                pet.change(0.0,-eatdown,-lovedown);
                handler.questMessage(this.result + pet.getName() +" "+ t(R.string.beatup), -eatdown, R.drawable.ic_eat,-lovedown, R.drawable.ic_favorite );
            }
        };
    }

    /**
     * Fixed dice count of 4. Success adds 10 smarts. Failure takes 3 from eat and 5 from favorite,
     * and both are reported.
     */
    public QuestObject makeDarkLord() {
        return new MonsterQuestObject(R.string.darklord, t(R.string.darklord),  t(R.string.fight), QuestObject.getQuestObjectDrawable(R.string.darklord), 4 ) {
            @Override
            public void bonusAction(Pet pet, QuestResultHandler handler) {
                pet.setSmarts(pet.getSmarts()+10);
                handler.questMessage( this.result + t(R.string.darklorddead), 10, R.drawable.ic_brain);
            }

            @Override
            public void bummerAction(Pet pet, QuestResultHandler handler) {
                pet.change(0.0,-3.0,-5.0);
                handler.questMessage(this.result + pet.getName() +" "+ t(R.string.beatup), -3, R.drawable.ic_eat, -5, R.drawable.ic_favorite);
            }
        };
    }

    /**
     * Plain QuestObject with no dice. Both its success test and its reward come from the shared
     * random.
     */
    public QuestObject makeSecretChest() {
        return new QuestObject(R.string.secretchest, t(R.string.secretchest),  t(R.string.open), QuestObject.getQuestObjectDrawable(R.string.secretchest) ) {
            @Override
            public void bonusAction(Pet pet, QuestResultHandler handler) {
               // nextInt(4) gives 0 to 3 with chance 1/4 each. The cases are +100 food reserve,
               // +500 food reserve, +3 to the first argument of change (energy icon), and +2 to
               // the second (eat icon).
               switch(random.nextInt(4)) {
               case 0:
                   pet.addFoodReserve(100.0);
                   handler.questMessage(t(R.string.smallfoodstash), 100, R.drawable.ic_reserve);
                   break;

               case 1:
                   pet.addFoodReserve(500.0);
                   handler.questMessage(t(R.string.largefoodstash), 500, R.drawable.ic_reserve);
                   break;

               case 2:
                   pet.change(3.0,0.0,0.0);
                   handler.questMessage(t(R.string.energydrink), 3, R.drawable.ic_energy);
                   break;

               case 3:
                   pet.change(0.0,+2.0,0.0);
                   handler.questMessage(t(R.string.snack), 2, R.drawable.ic_eat);
                   break;

               default:
                   handler.questMessage( t(R.string.emptychest) );
                   break;
               }
            }

            @Override
            public void bummerAction(Pet pet, QuestResultHandler handler) {
                // Failure changes nothing on the pet and uses the text-only overload.
                handler.questMessage(t(R.string.emptychest) );
            }

            // Succeeds with probability about 0.667 regardless of the pet. Combined with the 1/4
            // cases, a large stash comes out of about 0.667 × 0.25 ≈ 0.17 of chest encounters.
            @Override public boolean successTest(Pet pet) { return random.nextFloat() < 0.667; }
        };
    }

    /**
     * Uses the inherited successTest. Success adds 100 to the food reserve and failure costs 2
     * energy.
     */
    public QuestObject makeForkInRoad() {
        return new QuestObject(R.string.forkinroad, t(R.string.forkinroad),  t(R.string.eenymeeny), QuestObject.getQuestObjectDrawable(R.string.forkinroad) ) {
            @Override
            public void bonusAction(Pet pet, QuestResultHandler handler) {
                pet.addFoodReserve(100.0);
                handler.questMessage(t(R.string.lushfields), 100, R.drawable.ic_reserve);
            }

            @Override
            public void bummerAction(Pet pet, QuestResultHandler handler) {
                pet.change(-2.0,0.0,0.0);
                handler.questMessage(t(R.string.lostforhours), -2, R.drawable.ic_energy );
            }
        };
    }

    /**
     * Success adds 2 smarts and failure takes 4 from eat.
     */
    public QuestObject makeSkull() {
        return new QuestObject(R.string.skull, t(R.string.skull),  t(R.string.open), QuestObject.getQuestObjectDrawable(R.string.skull) ) {
            @Override
            public void bonusAction(Pet pet, QuestResultHandler handler) {
                pet.setSmarts(pet.getSmarts()+2);
                handler.questMessage(t(R.string.skullmessage), 2, R.drawable.ic_brain);
            }

            @Override
            public void bummerAction(Pet pet, QuestResultHandler handler) {
                // The handler is called before the pet is changed, the reverse of every other
                // action here. A handler that reads the pet inside questMessage sees eat before
                // the -4 is applied.
                handler.questMessage(t(R.string.skullmaggots), -4, R.drawable.ic_eat );
                pet.change(0.0,-4.0,0.0);
            }
        };
    }

    /**
     * Success adds 50 to the food reserve. Failure only reports a text.
     */
    public QuestObject makeGem() {
        return new QuestObject(R.string.gem, t(R.string.gem),  t(R.string.take), QuestObject.getQuestObjectDrawable(R.string.gem) ) {
            @Override
            public void bonusAction(Pet pet, QuestResultHandler handler) {
                pet.addFoodReserve(50.0);
                handler.questMessage(t(R.string.valuegem), 50, R.drawable.ic_reserve);
            }

            @Override
            public void bummerAction(Pet pet, QuestResultHandler handler) {
                handler.questMessage(t(R.string.worthlessgem) );
            }
        };
    }

    /**
     * Success adds 2 smarts. Failure reports the same faded text as the tombstone and changes
     * nothing.
     */
    public QuestObject makeScroll() {
        return new QuestObject(R.string.scroll, t(R.string.scroll),  t(R.string.read), QuestObject.getQuestObjectDrawable(R.string.scroll) ) {
            @Override
            public void bonusAction(Pet pet, QuestResultHandler handler) {
                pet.setSmarts(pet.getSmarts()+2);
                handler.questMessage(t(R.string.wisdom), 2, R.drawable.ic_brain);
            }

            @Override
            public void bummerAction(Pet pet, QuestResultHandler handler) {
                handler.questMessage(t(R.string.faded) );
            }
        };
    }

    /**
     * Success adds 15 smarts. Failure costs 3 energy and 2 eat, and both are reported.
     */
    public QuestObject makeVortex() {
        return new QuestObject(R.string.vortex, t(R.string.vortex),  t(R.string.stepthrough), QuestObject.getQuestObjectDrawable(R.string.vortex) ) {
            @Override
            public void bonusAction(Pet pet, QuestResultHandler handler) {
                pet.setSmarts(pet.getSmarts()+15);
                handler.questMessage(t(R.string.sacredknowledge), 15, R.drawable.ic_brain);
            }

            @Override
            public void bummerAction(Pet pet, QuestResultHandler handler) {
                pet.change(-3.0,-2.0,0.0);
                handler.questMessage(t(R.string.longjourney), -3, R.drawable.ic_energy, -2, R.drawable.ic_eat );
            }
        };
    }

    /**
     * The only object whose success raises two stats: +2 eat and +1 favorite. Failure takes 3 from
     * favorite.
     */
    public QuestObject makeTrap() {
        return new QuestObject(R.string.trap, t(R.string.trap),  t(R.string.freerabbit), QuestObject.getQuestObjectDrawable(R.string.trap) ) {
            @Override
            public void bonusAction(Pet pet, QuestResultHandler handler) {
                pet.change(0.0,2.0,1.0);
                handler.questMessage(t(R.string.friendrabbit), 2, R.drawable.ic_eat, 1, R.drawable.ic_favorite);
            }

            @Override
            public void bummerAction(Pet pet, QuestResultHandler handler) {
                pet.change(0.0,0.0,-3.0);
                handler.questMessage(t(R.string.evilrabbit), -3, R.drawable.ic_favorite);
            }
        };
    }

    /**
     * Success adds 5 smarts. Failure only reports the faded text.
     */
    public QuestObject makeTombstone() {
        return new QuestObject(R.string.tombstone, t(R.string.tombstone),  t(R.string.read), QuestObject.getQuestObjectDrawable(R.string.tombstone) ) {
            @Override
            public void bonusAction(Pet pet, QuestResultHandler handler) {
                pet.setSmarts(pet.getSmarts()+5);
                handler.questMessage(t(R.string.ancestor), 5, R.drawable.ic_brain);
            }

            @Override
            public void bummerAction(Pet pet, QuestResultHandler handler) {
                handler.questMessage(t(R.string.faded));
            }

            // Succeeds below 0.3333, about one try in three and half the chest's rate. Failure
            // costs nothing, so the low rate only limits the reward.
            @Override public boolean successTest(Pet pet) { return random.nextFloat() < 0.3333; }
        };
    }

    /**
     * Success adds 6 to eat and failure takes 3.
     */
    public QuestObject makeSteak() {
        return new QuestObject(R.string.steak, t(R.string.steak), t(R.string.take), QuestObject.getQuestObjectDrawable(R.string.steak) ) {
            @Override
            public void bonusAction(Pet pet, QuestResultHandler handler) {
                pet.change(0.0,6.0,0.0);
                handler.questMessage(t(R.string.steakfull), 6, R.drawable.ic_eat );
            }

            @Override
            public void bummerAction(Pet pet, QuestResultHandler handler) {
                pet.change(0.0,-3.0,0.0);
                handler.questMessage(t(R.string.rottensteak), -3, R.drawable.ic_eat );
            }
        };
    }

    /**
     * Same outcome as the gem: +50 food reserve on success, text only on failure.
     */
    public QuestObject makeTree() {
        return new QuestObject(R.string.tree, t(R.string.tree), t(R.string.shake), QuestObject.getQuestObjectDrawable(R.string.tree) ) {
            @Override
            public void bonusAction(Pet pet, QuestResultHandler handler) {
                pet.addFoodReserve(50.0);
                handler.questMessage(t(R.string.coconut), 50, R.drawable.ic_reserve);
            }

            @Override
            public void bummerAction(Pet pet, QuestResultHandler handler) {
                handler.questMessage(t(R.string.deadtree));
            }
        };
    }

    /**
     * Success adds 3 to favorite and failure costs 1 energy.
     */
    public QuestObject makeButterfly() {
        return new QuestObject(R.string.butterfly, t(R.string.butterfly), t(R.string.chase), QuestObject.getQuestObjectDrawable(R.string.butterfly) ) {
            @Override
            public void bonusAction(Pet pet, QuestResultHandler handler) {
                pet.change(0.0,0.0,3.0);
                handler.questMessage(t(R.string.caughtbutterfly), 3, R.drawable.ic_favorite);
            }

            @Override
            public void bummerAction(Pet pet, QuestResultHandler handler) {
                pet.change(-1.0,0.0,0.0);
                handler.questMessage(t(R.string.missedbutterfly), -1, R.drawable.ic_energy);
            }
        };
    }

    /**
     * Success adds 3 to eat. Failure costs 4 energy, the largest energy loss here.
     */
    public QuestObject makeCar() {
        return new QuestObject(R.string.car, t(R.string.car), t(R.string.chase), QuestObject.getQuestObjectDrawable(R.string.car) ) {
            @Override
            public void bonusAction(Pet pet, QuestResultHandler handler) {
                pet.change(0.0,3.0,0.0);
                handler.questMessage(t(R.string.theystopandgivetreat), 3, R.drawable.ic_eat);
            }

            @Override
            public void bummerAction(Pet pet, QuestResultHandler handler) {
                pet.change(-4.0,0.0,0.0);
                handler.questMessage(t(R.string.thecarwastoofast), -4, R.drawable.ic_energy );
            }
        };
    }

}
