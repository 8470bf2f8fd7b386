/*
 * A road-crossing minigame. While the screen is held, the pet sprite climbs upward. Once a second
 * a car may spawn in one of four lanes and drive across. Touching the small strip at the animated
 * target counts as a win, and touching a car counts as a loss. Both outcomes load the pet through
 * PetEngine, add rewards, save it, play a sound and open MinigameResult, and then reset() slides
 * the player back down. The touch listener, the player's update handler and reset() share the
 * pressed flag. onCreateResources must build the atlas before onCreateScene uses its regions.
 */
package net.fenlatro.petquest;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import java.util.Random;

import org.andengine.engine.camera.BoundCamera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.buildable.builder.BlackPawnTextureAtlasBuilder;
import org.andengine.opengl.texture.atlas.buildable.builder.ITextureAtlasBuilder;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.ui.activity.SimpleBaseGameActivity;
import org.andengine.util.modifier.IModifier;

@SuppressWarnings("FieldCanBeLocal")
public class Cars extends SimpleBaseGameActivity {

	/**
	 * Pixels per second. A car's trip lasts 350 / (carSpeed × a random factor from 0.8 to 1.2)
	 * seconds, so about 4.4 s at factor 1.
	 */
	private float carSpeed = 80;
	/**
	 * Pixels per second the player climbs while pressed; a 16 ms frame moves it 0.8 px.
	 */
	private float playerSpeed = 50;
	
	/**
	 * Set on touch-down and cleared on touch-up or by reset(). After a reset, a finger that is
	 * still held must lift and press again before the pet walks.
	 */
	boolean pressed = false;

	/**
	 * Wins since the last collision. A collision sets it back to 0. It raises both the food reward
	 * (wins × 5 + 20) and the chance that a car spawns.
	 */
	int wins = 0;

	// ===========================================================
	// Fields
	// ===========================================================

	BuildableBitmapTextureAtlas atlas;

	BoundCamera camera;

	TextureRegion backTexture;
	TiledTextureRegion playerTexture;
	TiledTextureRegion gizmoTexture;
	TiledTextureRegion carTexture;

	private SoundBox sound;

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	@Override
	protected void onCreateResources() {
		// Opened only to read the pet's type, so that the player sprite sheet matches the pet.
		PetEngine  engine = new PetEngine(getFilesDir());
		// Nearest filtering keeps sprite pixels hard-edged instead of blended when scaled.
		atlas = new BuildableBitmapTextureAtlas(this.getTextureManager(),
				512, 512, TextureOptions.NEAREST_PREMULTIPLYALPHA);
		try {
			this.backTexture = BitmapTextureAtlasTextureRegionFactory
					.createFromAsset(this.atlas, this, "gozmo_bg.png");
			// The pet sheet is cut into 8 columns by 10 rows; tiles 74 and 75 are the walking
			// frames used in onCreateScene.
			this.playerTexture = BitmapTextureAtlasTextureRegionFactory
					.createTiledFromAsset(this.atlas, this,
							PetAnimationIndex.getSpritePath(engine.getPet(
							getSharedPreferences("petquest", Context.MODE_PRIVATE)).getType()) , 8, 10);
			// Only the pet's type was needed, so the engine is closed as the other uses here do.
			engine.close();
			this.gizmoTexture = BitmapTextureAtlasTextureRegionFactory
					.createTiledFromAsset(this.atlas, this,
							"gizmo.png", 3, 1);
			this.carTexture = BitmapTextureAtlasTextureRegionFactory
					.createTiledFromAsset(this.atlas, this,
							"cars.png", 6, 6);
			// Packs every region with no spacing or padding. If the images do not fit, the builder
			// exception is rethrown unchecked, so the game never starts with missing textures.
			this.atlas
					.build(new BlackPawnTextureAtlasBuilder<>(
							0, 0, 0));
		} catch (ITextureAtlasBuilder.TextureAtlasBuilderException tabe) {
			tabe.printStackTrace();
			throw new RuntimeException(tabe);
		}
		// Loading must follow build, because the regions only get their atlas positions during
		// build.
		this.atlas.load();
	}

	/**
	 * Deferred to the next engine update. It slides the player to y = 220, below its starting y of
	 * 180, over 0.3 s. Alpha stays 0 during the slide, and every car's handler reads that as the
	 * signal to remove itself, which clears the road. pressed is only cleared when the runnable
	 * runs.
	 */
	public void reset(final AnimatedSprite player) {
		this.runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
				player.registerEntityModifier(new MoveYModifier(.3f, player.getY(), 220, new IEntityModifier.IEntityModifierListener() {
					@Override
					public void onModifierStarted(IModifier<IEntity> iModifier, IEntity iEntity) {
						player.setAlpha(0);
					}
					@Override
					public void onModifierFinished(IModifier<IEntity> iModifier, IEntity iEntity) {
						player.setAlpha(1);
					}
				}));
				pressed = false;
			}
		});
	}

	@Override
	protected Scene onCreateScene() {
		// Closed again in onDestroy.
		sound = new SoundBox(this);
		Scene scene = new Scene();
		final Sprite back = new Sprite(0, 0, this.backTexture,
				this.getVertexBufferObjectManager());
		scene.attachChild(back);
		final AnimatedSprite gizmo = new AnimatedSprite(132, 16,
				this.gizmoTexture, this.getVertexBufferObjectManager());
		// Cycles frames 0, 1, 2, 1, holding them for 500, 1000, 500 and 1000 ms.
		gizmo.animate(new long[]{500, 1000, 500, 1000}, new int[]{0, 1, 2, 1});
		scene.attachChild(gizmo);
		gizmo.setScale(1);
		// The goal is this invisible 16×4 strip at the target's top-left corner, not the whole
		// target sprite.
		final Rectangle gizmohitbox = new Rectangle(132 , 16, 16, 4, getVertexBufferObjectManager());
		gizmohitbox.setAlpha(0);
		scene.attachChild(gizmohitbox);
		AnimatedSprite player = new AnimatedSprite(120 + 12, 180, this.playerTexture,
				this.getVertexBufferObjectManager());
		player.setScale(1);
		player.registerUpdateHandler(new IUpdateHandler() {
			@Override
			public void onUpdate(float v) {
				// Each frame while pressed, y drops by playerSpeed × elapsed seconds. On release
				// only the animation stops; the position is kept.
				if (pressed) {
					player.setY(player.getY() - playerSpeed * v);
					// The check stops the looping walk on tiles 75 and 74 from restarting every
					// frame.
					if (!player.isAnimationRunning())
						player.animate(new long[]{175, 175, 175, 175},
								new int[]{75, 74, 75, 74}, true);
					if (player.collidesWith(gizmohitbox))
					{
						// The counter rises before the reward is worked out, so the first win
						// gives 1 × 5 + 20 = 25 food reserve and the second gives 30.
						wins++;
						PetEngine engine = new PetEngine(getFilesDir());
						Pet pet = engine.getPet(getSharedPreferences("petquest",Context.MODE_PRIVATE));
						Intent resultIntent = new Intent(Cars.this,MinigameResult.class);
						resultIntent.putExtra("resultDrawable", R.drawable.gizmo);
						resultIntent.putExtra("iconCaption", getString(R.string.highwaywin));
						resultIntent.putExtra("bonusIcon1",R.drawable.ic_favorite);
						resultIntent.putExtra("bonusAmount1",1);
						resultIntent.putExtra("bonusIcon2",R.drawable.ic_reserve);
						resultIntent.putExtra("bonusAmount2",wins * 5 + 20);
						pet.change(0,0,1);
						pet.addFoodReserve(wins * 5 + 20);
						resultIntent.putExtra("result",getString(R.string.highwaysentence));
						// Saved before the result screen opens, and the engine opened for this one
						// award is closed.
						engine.savePetNow(getSharedPreferences("petquest",Context.MODE_PRIVATE),pet,true);
						engine.close();
						sound.playHappy();
						startActivity(resultIntent);
						// reset() runs after the result activity is launched, so the pet is back
						// at the bottom and no longer walking when the game shows again.
						Cars.this.reset(player);
					}
				}
				else
				{
					player.stopAnimation();
				}
			}
			@Override
			public void reset() {
			}
		});
		scene.attachChild(player);
		// Down and up set and clear pressed. Other actions, such as moves, return false, meaning
		// they are not handled.
		scene.setOnSceneTouchListener(new IOnSceneTouchListener() {
			@Override
			public boolean onSceneTouchEvent(Scene scene, TouchEvent touchEvent) {
				boolean result = true;
				if (touchEvent.isActionDown()) {
					pressed = true;
				}
				else if (touchEvent.isActionUp()) {
					pressed = false;
				}
				else {
					result = false;
				}
				return result;
			}
		});
		// A one-second delay looped forever on the background drives car spawning; each time the
		// delay starts, one spawn roll is made.
		back.registerEntityModifier(new LoopEntityModifier(new DelayModifier(1, new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierStarted(IModifier<IEntity> iModifier, IEntity iEntity) {
				// A car spawns unless the roll is 0 or 1. With 0 wins the odds are 6/8 = 75%; with
				// 3 wins they are 12/14, about 86%.
				if (random.nextInt(8 + wins * 2) > 1)
				{
					// Lanes are redrawn until they differ from the previous lane, so two cars
					// never follow in the same lane. lastlane starts at -1, so the first draw is
					// always accepted.
					int lane = random.nextInt(4);
					while (lane == lastlane)
					{
						lane = random.nextInt(4);
					}
					lastlane=lane;
					// Odd lanes (facingleft true) start at x = -50 and move to 290. Even lanes do
					// the reverse and are mirrored with scaleX -1. The lane's y is lane × 32 + 48:
					// 48 for lane 0, 144 for lane 3.
					boolean facingleft = lane % 2 == 1;
					final TiledSprite car = new TiledSprite(facingleft ? -50 : 280  + 10, lane * 32 + 48, carTexture, getVertexBufferObjectManager());
					car.setCurrentTileIndex(random.nextInt(36));
					car.setScaleX(facingleft ? 1 : -1);
					// An invisible 28×15 box inside the car is what collides. The update handler
					// finds it as child 0, so it must stay the first child attached.
					Rectangle carhitbox = new Rectangle(11, 9, 28, 15, getVertexBufferObjectManager());
					car.attachChild(carhitbox);
					car.getChildByIndex(0).setAlpha(0);
					// Example at carSpeed 80: factor 0.8 gives 350/64, about 5.5 s; factor 1.2
					// gives 350/96, about 3.6 s.
					car.registerEntityModifier(new MoveXModifier(350 / (carSpeed * (0.8f + (random.nextFloat() * 0.4f))), car.getX(), facingleft ? 280  + 10 : -50, new IEntityModifier.IEntityModifierListener() {
						@Override
						public void onModifierStarted(IModifier<IEntity> iModifier, IEntity iEntity) {

						}

						@Override
						public void onModifierFinished(IModifier<IEntity> iModifier, IEntity iEntity) {
							// Removal is deferred to the update thread. The isDisposed check
							// matters because the end of the move and the reset clearing can both
							// try to remove the same car.
							runOnUpdateThread(new Runnable() {
								@Override
								public void run() {
									if (!car.isDisposed()) {
										car.detachSelf();
										car.dispose();
									}
								}
							});
						}
					}));
					car.registerUpdateHandler(new IUpdateHandler() {
						@Override
						public void onUpdate(float v) {
							// Alpha is 0 only while reset() slides the player, so every car on the
							// road removes itself then.
							if (player.getAlpha() == 0) {
								runOnUpdateThread(new Runnable() {
									@Override
									public void run() {
										if (!car.isDisposed()) {
											car.detachSelf();
											car.dispose();
										}
									}
								});
							} else {
								// Loss path: a fixed food reward of 5, saved right away, then a
								// monster sound and the result screen.
								if (((Rectangle) car.getChildByIndex(0)).collidesWith(player))
								{
									PetEngine engine = new PetEngine(getFilesDir());
									Pet pet = engine.getPet(getSharedPreferences("petquest",Context.MODE_PRIVATE));
									Intent resultIntent = new Intent(Cars.this, MinigameResult.class);
									resultIntent.putExtra("resultDrawable", R.drawable.gizmo);
									resultIntent.putExtra("iconCaption", getString(R.string.highwaylose));
									resultIntent.putExtra("bonusIcon1", R.drawable.ic_reserve);
									resultIntent.putExtra("bonusAmount1", 5);
									pet.change(0, 0, 0);
									pet.addFoodReserve(5.0);
									resultIntent.putExtra("result", getString(R.string.highwaylosesentence));
									engine.savePetNow(getSharedPreferences("petquest", Context.MODE_PRIVATE), pet, true);
									engine.close();
									sound.playMonster();
									startActivity(resultIntent);
									// A loss ends the streak, so the reward and spawn odds drop
									// back to their base values.
									wins = 0;
									Cars.this.reset(player);
								}
							}
						}

						@Override
						public void reset() {
						}
					});
					scene.attachChild(car);
				}
			}

			@Override
			public void onModifierFinished(IModifier<IEntity> iModifier, IEntity iEntity) {
			}
		})));
		scene.setTouchAreaBindingOnActionDownEnabled(true);
		return scene;
	}

	/**
	 * -1 means no car has spawned yet.
	 */
	int lastlane = -1;
	Random random = new Random();

	@Override
	public EngineOptions onCreateEngineOptions() {
		// The game world is 280×280 units; every coordinate in this class is in these units.
		this.camera = new BoundCamera(0, 0, 280, 280);
		final EngineOptions engineOptions = new EngineOptions(true,
				ScreenOrientation.PORTRAIT_SENSOR, new FillResolutionPolicy(),
				this.camera);
		// Only short sounds through SoundBox are used, so engine music support is off.
		engineOptions.getAudioOptions().setNeedsMusic(false);
		engineOptions.getTouchOptions().setNeedsMultiTouch(false);
		return engineOptions;
	}

	/**
	 * The engine runs only while the window has focus. Regaining focus also hides the system bars
	 * again.
	 */
	@Override
	public synchronized void onWindowFocusChanged(boolean hasWindowFocus) {
		if (hasWindowFocus) {
			this.hideSystemUI();
			this.getEngine().start();
		}
		else {
			this.getEngine().stop();
		}
		super.onWindowFocusChanged(hasWindowFocus);
	}

	private void hideSystemUI() {
		getWindow().getDecorView().setSystemUiVisibility(
				View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_IMMERSIVE
						| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
						| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);

	}

	private void showSystemUI() {
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
						| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		sound.close();
	}
}
