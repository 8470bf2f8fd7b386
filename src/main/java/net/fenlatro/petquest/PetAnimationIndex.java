/*
 * Maps a pet type code and an animation name to the drawable id that shows it, and maps a pet type
 * to its sprite sheet file name. For each type, animation() works in two steps: a switch on the
 * name gives a local number, and a second switch turns that number into the type's drawable. So a
 * name and its drawable only have to agree within one type's block. An unknown name or an unknown
 * type falls back to a walking animation instead of failing. PetType passes the returned value to
 * getDrawable() to fill its preview image.
 */
package net.fenlatro.petquest;

/**
 * Animation indices
 */

public class PetAnimationIndex {

    /**
     * Pet type codes 0 to 2. PetType steps through them in this order and wraps after LIZ, so they
     * must stay consecutive from CAT to LIZ.
     */
    public final static int CAT =   0;
    public final static int DOG =   1;
    public final static int LIZ =   2;

    /**
     * Returns the sprite sheet file name for a type code. Any code other than CAT, DOG or LIZ
     * takes the default branch.
     */
    public static String getSpritePath(int petType) {
        switch (petType) {
            case PetAnimationIndex.CAT: return "cat_sprite.png";
            case PetAnimationIndex.DOG: return "dog_sprite.png";
            case PetAnimationIndex.LIZ: return "liz_sprite.png";
            default: return "";
        }
    }

	/**
	 * Returns the drawable for a pet type and animation name. For example, animation(DOG, "sleep")
	 * gives local number 6 and then anim_dog_sleep. A name that is not listed, such as "run", sets
	 * the number to -1, and the second switch sends -1 to the type's walk drawable. A type other
	 * than the three codes matches no outer case and gets the cat walk drawable at the end. A null
	 * name throws NullPointerException, as any switch on a null String does.
	 */
	public static int animation(int petType, String index) {
        // Local number shared by the two inner switches of one type; it has no meaning outside
        // that type's block.
        int animation = 0;
        switch (petType) {
            // Each type block ends in a switch where every branch returns, default included.
            // Control therefore never reaches the next case label, even though there is no break.
            case CAT:
                switch (index) {
                    // Cat numbering follows the order of the names: sleep is 4, hungry 5 and tired
                    // 6.
                    case "emo":     animation = 0; break;
                    case "idle":    animation = 1; break;
                    case "idle_grey": animation = 2; break;
                    case "sad":     animation = 3; break;
                    case "sleep":   animation = 4; break;
                    case "hungry":  animation = 5; break;
                    case "tired":   animation = 6; break;
                    case "walkhappy": animation = 7; break;
                    case "walksad": animation = 8; break;
                    case "ball":    animation = 9; break;
                    case "hideseek": animation = 10; break;
                    case "fencing":  animation = 11; break;
                    case "bow":  animation = 12; break;
                    case "computer":  animation = 13; break;
                    case "dance":  animation = 14; break;
                    case "eat":  animation = 15; break;
                    case "flute":  animation = 16; break;
                    case "quest":  animation = 17; break;
                    case "reading":  animation = 18; break;
                    case "painting":  animation = 19; break;
                    case "meditating":  animation = 20; break;
                    case "swing":  animation = 21; break;
                    case "toy":  animation = 22; break;
                    case "walk":  animation = 23; break;
                    default: animation = -1; break;
                }
                // Turns the cat number into its drawable. The -1 for an unknown name takes the
                // default, which is the same walk drawable that "walk" itself gives.
                switch (animation) {
                    case 0: return R.drawable.cat_emo;
                    case 1: return R.drawable.sprite_00;
                    case 2: return R.drawable.sprite_grey;
                    case 3: return R.drawable.anim_cat_sad;
                    case 4: return R.drawable.anim_cat_sleep;
                    case 5: return R.drawable.anim_cat_hungry;
                    case 6: return R.drawable.anim_cat_tired;
                    case 7: return R.drawable.anim_cat_walkhappy;
                    case 8: return R.drawable.anim_cat_walksad;
                    case 9: return R.drawable.anim_cat_ball;
                    case 10: return R.drawable.anim_cat_hideseek;
                    case 11: return R.drawable.anim_cat_fencing;
                    case 12: return R.drawable.anim_cat_bow;
                    case 13: return R.drawable.anim_cat_computer;
                    case 14: return R.drawable.anim_cat_dance;
                    case 15: return R.drawable.anim_cat_eat;
                    case 16: return R.drawable.anim_cat_flute;
                    case 17: return R.drawable.anim_cat_quest;
                    case 18: return R.drawable.anim_cat_reading;
                    case 19: return R.drawable.anim_cat_painting;
                    case 20: return R.drawable.anim_cat_medit;
                    case 21: return R.drawable.anim_cat_swing;
                    case 22: return R.drawable.anim_cat_toy;
                    case 23: return R.drawable.anim_cat_walk;
                    default: return R.drawable.anim_cat_walk;

                }
            // Dog numbering differs from the cat's for three names: hungry is 4, tired 5 and sleep
            // 6. The second switch below uses the same numbering, so each name still reaches the
            // drawable of the same name.
            case DOG:
                switch (index) {
                    case "emo":     animation = 0; break;
                    case "idle":    animation = 1; break;
                    case "idle_grey": animation = 2; break;
                    case "sad":     animation = 3; break;
                    case "sleep":   animation = 6; break;
                    case "hungry":  animation = 4; break;
                    case "tired":   animation = 5; break;
                    case "walkhappy": animation = 7; break;
                    case "walksad": animation = 8; break;
                    case "ball":    animation = 9; break;
                    case "hideseek": animation = 10; break;
                    case "fencing":  animation = 11; break;
                    case "bow":  animation = 12; break;
                    case "computer":  animation = 13; break;
                    case "dance":  animation = 14; break;
                    case "eat":  animation = 15; break;
                    case "flute":  animation = 16; break;
                    case "quest":  animation = 17; break;
                    case "reading":  animation = 18; break;
                    case "painting":  animation = 19; break;
                    case "meditating":  animation = 20; break;
                    case "swing":  animation = 21; break;
                    case "toy":  animation = 22; break;
                    case "walk":  animation = 23; break;
                    default: animation = -1; break;
                }
                // Must stay in step with the name switch above. If "sleep" were set to 4 above
                // with no change here, it would show anim_dog_hungry.
                switch (animation) {
                    case 0: return R.drawable.dog_emo;
                    case 1: return R.drawable.dog_00;
                    case 2: return R.drawable.dog_grey;
                    case 3: return R.drawable.anim_dog_sad;
                    case 4: return R.drawable.anim_dog_hungry;
                    case 5: return R.drawable.anim_dog_tired;
                    case 6: return R.drawable.anim_dog_sleep;
                    case 7: return R.drawable.anim_dog_walkhappy;
                    case 8: return R.drawable.anim_dog_walksad;
                    case 9: return R.drawable.anim_dog_ball;
                    case 10: return R.drawable.anim_dog_hideseek;
                    case 11: return R.drawable.anim_dog_fencing;
                    case 12: return R.drawable.anim_dog_bow;
                    case 13: return R.drawable.anim_dog_computer;
                    case 14: return R.drawable.anim_dog_dance;
                    case 15: return R.drawable.anim_dog_eat;
                    case 16: return R.drawable.anim_dog_flute;
                    case 17: return R.drawable.anim_dog_quest;
                    case 18: return R.drawable.anim_dog_reading;
                    case 19: return R.drawable.anim_dog_painting;
                    case 20: return R.drawable.anim_dog_medit;
                    case 21: return R.drawable.anim_dog_swing;
                    case 22: return R.drawable.anim_dog_toy;
                    case 23: return R.drawable.anim_dog_walk;
                    default: return R.drawable.anim_dog_walk;

                }
            // The lizard block uses the dog's numbering, so its two switches must also be changed
            // together.
            case LIZ:
                switch (index) {
                    case "emo":     animation = 0; break;
                    case "idle":    animation = 1; break;
                    case "idle_grey": animation = 2; break;
                    case "sad":     animation = 3; break;
                    case "sleep":   animation = 6; break;
                    case "hungry":  animation = 4; break;
                    case "tired":   animation = 5; break;
                    case "walkhappy": animation = 7; break;
                    case "walksad": animation = 8; break;
                    case "ball":    animation = 9; break;
                    case "hideseek": animation = 10; break;
                    case "fencing":  animation = 11; break;
                    case "bow":  animation = 12; break;
                    case "computer":  animation = 13; break;
                    case "dance":  animation = 14; break;
                    case "eat":  animation = 15; break;
                    case "flute":  animation = 16; break;
                    case "quest":  animation = 17; break;
                    case "reading":  animation = 18; break;
                    case "painting":  animation = 19; break;
                    case "meditating":  animation = 20; break;
                    case "swing":  animation = 21; break;
                    case "toy":  animation = 22; break;
                    case "walk":  animation = 23; break;
                    default: animation = -1; break;
                }
                switch (animation) {
                    case 0: return R.drawable.liz_emo;
                    case 1: return R.drawable.liz_72;
                    case 2: return R.drawable.liz_grey;
                    case 3: return R.drawable.anim_liz_sad;
                    case 4: return R.drawable.anim_liz_hungry;
                    case 5: return R.drawable.anim_liz_tired;
                    case 6: return R.drawable.anim_liz_sleep;
                    case 7: return R.drawable.anim_liz_walkhappy;
                    case 8: return R.drawable.anim_liz_walksad;
                    case 9: return R.drawable.anim_liz_ball;
                    case 10: return R.drawable.anim_liz_hideseek;
                    case 11: return R.drawable.anim_liz_fencing;
                    case 12: return R.drawable.anim_liz_bow;
                    case 13: return R.drawable.anim_liz_computer;
                    case 14: return R.drawable.anim_liz_dance;
                    case 15: return R.drawable.anim_liz_eat;
                    case 16: return R.drawable.anim_liz_flute;
                    case 17: return R.drawable.anim_liz_quest;
                    case 18: return R.drawable.anim_liz_reading;
                    case 19: return R.drawable.anim_liz_painting;
                    case 20: return R.drawable.anim_liz_medit;
                    case 21: return R.drawable.anim_liz_swing;
                    case 22: return R.drawable.anim_liz_toy;
                    case 23: return R.drawable.anim_liz_walk;
                    default: return R.drawable.anim_liz_walk;

                }
        }
        // Reached only for a type code outside CAT, DOG and LIZ, because every inner switch
        // returns.
        return R.drawable.anim_cat_walk;
		
	}


}
