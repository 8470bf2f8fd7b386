/*
 * Runs a spin-the-wheel minigame with two concentric wheel sprites and a fixed pointer bar.
 * Releasing a touch on the inner wheel turns both wheels to random angles, each snapped to the
 * middle of one of 16 segments. When the inner wheel's animation ends, each wheel's final angle
 * becomes an index into its Item array, and a matching pair wins a reward. The pet is loaded
 * through PetEngine, changed, saved and shown on MinigameResult. The spinning flag blocks a new
 * spin until the finish callback clears it.
 */
package net.fenlatro.petquest;

import android.content.Intent;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import org.andengine.engine.camera.BoundCamera;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.RotationModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.Texture;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.bitmap.BitmapTexture;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TextureRegionFactory;
import org.andengine.ui.activity.SimpleBaseGameActivity;
import org.andengine.util.adt.io.in.IInputStreamOpener;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseCubicOut;

public class Wheel extends SimpleBaseGameActivity {

    private Camera camera;
    private Texture wheelTexture;
    private TextureRegion wheelTextureRegion;
    private Sprite wheel;
    private Texture wheelTextureInner;
    private TextureRegion wheelTextureRegionInner;
    private Sprite wheeli;
    /**
     * Set once a spin's modifiers are registered and cleared at the end of the finish callback, so
     * releases during a spin are ignored.
     */
    private boolean spinning = false;

    /**
     * Sixteen entries, one per 22.5-degree segment of the outer sprite `wheel`, read through
     * Math.abs(result) in the finish callback.
     */
    private Item[] wheelOuter = {
            Item.POISON,
            Item.HAPPY,
            Item.FRIDGE,
            Item.BRAIN,
            Item.FRIDGE,
            Item.HAPPY,
            Item.EAT,
            Item.POISON,
            Item.HAPPY,
            Item.FRIDGE,
            Item.EAT,
            Item.BRAIN,
            Item.RESTORE,
            Item.EAT,
            Item.FRIDGE,
            Item.BRAIN
    };
    /**
     * Sixteen entries for the inner sprite `wheeli`, read in reverse as index 15 minus resultIn.
     */
    private Item[] wheelInner = {
            Item.BRAIN,
            Item.FRIDGE,
            Item.HAPPY,
            Item.EAT,
            Item.RESTORE,
            Item.HAPPY,
            Item.EAT,
            Item.POISON,
            Item.BRAIN,
            Item.FRIDGE,
            Item.EAT,
            Item.HAPPY,
            Item.POISON,
            Item.EAT,
            Item.FRIDGE,
            Item.HAPPY
    };

    @Override
    protected void onCreateResources() {

        // Both textures are loaded to the GPU before a region covering the whole bitmap is
        // extracted; the scene needs both regions.
        try {
            this.wheelTexture = new BitmapTexture(this.getTextureManager(), new IInputStreamOpener() {
                @Override
                public InputStream open() throws IOException {
                    return Wheel.this.getAssets().open("wheel.png");
                }
            }, TextureOptions.NEAREST_PREMULTIPLYALPHA);
            this.wheelTexture.load();
            this.wheelTextureRegion = TextureRegionFactory.extractFromTexture(this.wheelTexture);

            this.wheelTextureInner = new BitmapTexture(this.getTextureManager(), new IInputStreamOpener() {
                @Override
                public InputStream open() throws IOException {
                    return Wheel.this.getAssets().open("wheelinner.png");
                }
            }, TextureOptions.NEAREST_PREMULTIPLYALPHA);
            this.wheelTextureInner.load();
            this.wheelTextureRegionInner = TextureRegionFactory.extractFromTexture(this.wheelTextureInner);
        } catch (final IOException e) {
            // On a missing or unreadable asset the activity logs the stack trace and closes
            // instead of building a scene without textures.
            Log.e("petquest", Log.getStackTraceString(e));
            finish();
        }
    }

    @Override
    protected Scene onCreateScene() {
        final Scene scene = new Scene();
        final Random r = new Random();

        // Wheel's pivot sits at 12+128 = 140 and wheeli's at 48+92 = 140 in scene coordinates, so
        // both turn about the same point under the bar at x 140.
        wheel = new Sprite(12, 12, this.wheelTextureRegion, this.getVertexBufferObjectManager());
        wheel.setRotationCenter(128f, 128f);
        wheeli = new Sprite(48, 48, this.wheelTextureRegionInner, this.getVertexBufferObjectManager()) {
            @Override
            public boolean onAreaTouched( final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
                    // Only the release of a touch starts a spin, and never while one is running.
                    if(pSceneTouchEvent.isActionUp() && !spinning) {
                        float spinTo, spinToInner;
                        // snap the target angle to the middle of a 22.5 degree segment
                        spinTo = (1290 + r.nextFloat()*360);
                        // The draw spans exactly 360 degrees, so each of the 16 segments is
                        // equally likely. For example, 1300 has remainder 17.5, giving 1282.5 +
                        // 11.25 = 1293.75.
                        spinTo = (float)(spinTo - (spinTo % 22.5) + 11.25);
                        spinToInner = (-1590 + r.nextFloat()*360);
                        // Java's % keeps the sign of a negative value, so snapping still lands
                        // mid-segment. For example, -1590 has remainder -15, giving -1575 + 11.25
                        // = -1563.75.
                        spinToInner = (float)(spinToInner - (spinToInner % 22.5) + 11.25);

                        // Unqualified, this registers on wheeli itself, so the positive target
                        // turns the inner wheel. It runs 7 to 8 seconds against the outer wheel's
                        // 5 to 6, so both have stopped when the listener fires. It starts from
                        // rotation 0, so earlier spins do not affect the outcome.
                        registerEntityModifier(new RotationModifier(7 + r.nextFloat(), 0F, spinTo, new IEntityModifier.IEntityModifierListener() {
                            @Override
                            public void onModifierStarted(IModifier<IEntity> iModifier, IEntity iEntity) {

                            }

                            @Override
                            public void onModifierFinished(IModifier<IEntity> iModifier, IEntity iEntity) {
                                // =========== GET RESULT FROM WHEEL
                                int result = (int)Math.floor(((wheel.getRotation() - 11.25) % 360) / 22.5);
                                int resultIn = (int)Math.floor(((wheeli.getRotation() - 11.25) % 360) / 22.5);
                                // These shifts map the count into -15..0, so its absolute value
                                // indexes wheelOuter. For example, -6 becomes -17, then -1, then
                                // index 1 (HAPPY).
                                result -= 11;
                                if(result <= -16)
                                    result += 16;
                                // The inner rotation is positive, so the count lies in 0..15 and
                                // the shift wraps it back into that range. For example, 1293.75
                                // gives 1282.5 % 360 = 202.5, so 9, then 13, and wheelInner[15-13]
                                // is HAPPY.
                                resultIn += 4;
                                if(resultIn >= 16)
                                    resultIn -= 16;

                                // The pet is read fresh from the "petquest" preferences after each
                                // spin, so the reward applies to its current state.
                                PetEngine petEngine = new PetEngine(getFilesDir());
                                Pet p = petEngine.getPet(getSharedPreferences("petquest", MODE_PRIVATE));

                                // A spin wins only when both wheels stop on the same Item. The
                                // worked example above, with HAPPY on both, wins +6 through
                                // change(0,0,6).
                                if(wheelOuter[Math.abs(result)] == wheelInner[15-(resultIn)]) {
                                    Intent resultScene = new Intent(Wheel.this, MinigameResult.class);
                                    // Each bonusIcon/bonusAmount pair sent to MinigameResult
                                    // mirrors the change made to the pet in the same case.
                                    resultScene.putExtra("resultDrawable", PetAnimationIndex.animation(p.getType(), "dance"));
                                    resultScene.putExtra("iconCaption", getString(R.string.wheelwin));
                                    switch(wheelOuter[Math.abs(result)]) {
                                        case FRIDGE:
                                            resultScene.putExtra("bonusIcon2", R.drawable.ic_reserve);
                                            resultScene.putExtra("bonusAmount2", 400);
                                            p.addFoodReserve(400.0);
                                            resultScene.putExtra("result", getString(R.string.wheelfridge));
                                            break;
                                        case BRAIN:
                                            resultScene.putExtra("bonusIcon1", R.drawable.ic_brain);
                                            resultScene.putExtra("bonusAmount1", 20);
                                            p.setSmarts(p.getSmarts() + 20);
                                            resultScene.putExtra("result", getString(R.string.wheellearn));
                                            break;
                                        case EAT:
                                            resultScene.putExtra("bonusIcon1", R.drawable.ic_eat);
                                            resultScene.putExtra("bonusAmount1", 6);
                                            p.change(0,6,0);
                                            resultScene.putExtra("result", getString(R.string.wheeleat));
                                            break;
                                        case HAPPY:
                                            resultScene.putExtra("bonusIcon1", R.drawable.ic_favorite);
                                            resultScene.putExtra("bonusAmount1", 6);
                                            p.change(0,0,6);
                                            resultScene.putExtra("result", getString(R.string.wheelhappy));
                                            break;
                                        case POISON:
                                            resultScene.putExtra("bonusIcon1", R.drawable.ic_eat);
                                            resultScene.putExtra("bonusAmount1", -6);
                                            resultScene.putExtra("bonusIcon2", R.drawable.ic_favorite);
                                            resultScene.putExtra("bonusAmount2", -6);
                                            p.change(0, -6, -6);
                                            resultScene.putExtra("result", getString(R.string.wheelpoison));
                                            break;
                                        // RESTORE appears once on each wheel and gives the largest
                                        // reward: +6 on all three change values plus 1000 food
                                        // reserve.
                                        case RESTORE:
                                            resultScene.putExtra("bonusIcon1", PetAnimationIndex.animation(p.getType(), "emo"));
                                            resultScene.putExtra("bonusAmount1", 6);
                                            resultScene.putExtra("bonusIcon2", R.drawable.ic_reserve);
                                            resultScene.putExtra("bonusAmount2", 1000);
                                            p.change(6,6,6);
                                            p.addFoodReserve(1000.0);
                                            resultScene.putExtra("result", getString(R.string.wheelrestore));
                                            break;
                                        default: break;
                                    }
                                    // The pet is saved and the engine is closed on both
                                    // branches.
                                    petEngine.savePetNow(getSharedPreferences("petquest", MODE_PRIVATE), p, true);
                                    petEngine.close();
                                    // The result screen is started with request code 1; its return
                                    // reaches onActivityResult below.
                                    startActivityForResult(resultScene, 1);
                                } else {
                                    Intent resultScene = new Intent(Wheel.this, MinigameResult.class);
                                    resultScene.putExtra("resultDrawable", PetAnimationIndex.animation(p.getType(), "sad"));
                                    resultScene.putExtra("iconCaption", getString(R.string.wheellose));
                                    // Picks one losing line at random from the string array; a
                                    // loss still adds 5 food reserve.
                                    resultScene.putExtra("result", getResources().getStringArray(R.array.wheelloselines)[r.nextInt(getResources().getStringArray(R.array.wheelloselines).length)]);
                                    resultScene.putExtra("bonusIcon1", R.drawable.ic_reserve);
                                    resultScene.putExtra("bonusAmount1", 5);
                                    p.addFoodReserve(5.0);
                                    petEngine.savePetNow(getSharedPreferences("petquest", MODE_PRIVATE), p, true);
                                    petEngine.close();
                                    startActivityForResult(resultScene, 1);
                                }
                                // Cleared only after the result screen has been started, so the
                                // wheel accepts a new spin when the player returns.
                                spinning = false;
                            }
                        }, EaseCubicOut.getInstance()));
                        // The outer wheel turns to the negative target, so it spins opposite to
                        // the inner wheel and stops earlier.
                        wheel.registerEntityModifier(new RotationModifier(5 + r.nextFloat(), 0F, spinToInner, EaseCubicOut.getInstance()));
                        // Set after both modifiers are registered, so the check above rejects
                        // further releases until the finish callback runs.
                        spinning = true;
                }
                // Returning true consumes every event on the inner wheel, including those ignored
                // during a spin.
                return true;
            }
        };
        wheel.setRotationCenter(128f, 128f);
        wheeli.setRotationCenter(92f, 92f);
        scene.attachChild(wheel);
        scene.attachChild(wheeli);
        // Only the inner wheel takes touches; the outer ring and the bar are decoration.
        scene.registerTouchArea(wheeli);
        scene.attachChild(new Rectangle(140, 0, 2, 100, this.getVertexBufferObjectManager())); // the arrow
        // Binds later move and up events to the area that got the down, so the release reaches
        // wheeli even if the finger slides off it.
        scene.setTouchAreaBindingOnActionDownEnabled(true);
        return scene;
    }

    @Override
    public EngineOptions onCreateEngineOptions() {
        // The 280 by 280 world holds both wheels around the pivot at 140, and FillResolutionPolicy
        // stretches it to the screen.
        this.camera = new BoundCamera(0, 0, 280, 280);
        final EngineOptions engineOptions = new EngineOptions(true, ScreenOrientation.PORTRAIT_SENSOR, new FillResolutionPolicy(), this.camera);
        engineOptions.getAudioOptions().setNeedsMusic(true);
        engineOptions.getTouchOptions().setNeedsMultiTouch(true);
        return engineOptions;
    }

        /**
         * The result screen's return is only passed to the superclass; nothing is read from it.
         */
        @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The six outcomes a wheel segment can hold; the switch in the finish callback gives each one
     * its pet changes.
     */
    public static enum Item {FRIDGE, BRAIN, EAT, HAPPY, POISON, RESTORE}
}
