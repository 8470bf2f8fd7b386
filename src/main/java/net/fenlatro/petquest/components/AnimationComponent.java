/*
 * Picks what an AndEngine AnimatedSprite plays from a small state machine. MoveComponent callbacks
 * and direct calls only write requestedState; onUpdate, run every frame, starts the matching
 * animation when it differs from state and then copies it into state. Forced states (custom,
 * stunned, dying, dead) hold off movement and pointing requests, and point or shoot requests in
 * turn hold off walking and stopping. One-shot animations finish by setting both states to DONE,
 * which opens the machine to the next request. Frame tables are built once per shift, so switching
 * character variants only changes an index.
 */
package net.fenlatro.petquest.components;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Random;

import net.fenlatro.common.Component;
import net.fenlatro.common.GameObject;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.AnimatedSprite.IAnimationListener;
import org.andengine.util.modifier.ease.EaseSineIn;

public class AnimationComponent extends Component implements MoveListener, IUpdateHandler {

	Random random = new Random();

	/**
	 * DONE marks a finished one-shot animation; it plays nothing and is replaced by the next
	 * request.
	 */
	public enum State {
		WALKUP,
		WALKDOWN,
		WALKLEFT,
		WALKRIGHT,
		POINT_UP,
		POINT_DOWN,
		POINT_LEFT,
		POINT_RIGHT,
		SHOOT_UP,
		SHOOT_DOWN,
		SHOOT_LEFT,
		SHOOT_RIGHT,
		STUNNED,
		STILL,
		DIEING,
		DEAD,
		DONE,
		CUSTOM;
	}

	/**
	 * A registered custom animation; continuous means it loops instead of playing once.
	 */
	private class Segment {
		long[] durations;
		int[] frames;
		String key;
		boolean continuous;

		public Segment(long[] durations, int[] frames, String key, boolean continuous) {
			super();
			this.durations = durations;
			this.frames = frames;
			this.key = key;
			this.continuous = continuous;
		}

	}

	/**
	 * state is what onUpdate last started or a callback set; requestedState is what onUpdate
	 * should start next.
	 */
	private State state = State.STILL;
	private State requestedState = State.STILL;
	private String segKey;
	private int shift = 0;
	public HashMap<String, Segment> segs = new HashMap<String, Segment>();

	/**
	 * Indexed [shift][frame]; each row is the caller's frame list offset by shift * shiftSize.
	 */
	int[][] downFrames;
	int[][] upFrames;
	int[][] leftFrames;
	int[][] rightFrames;
	int[][] deathFrames;
	int[] spotUp;
	int[] spotDown;
	int[] spotLeft;
	int[] spotRight;
	private int[] stunnedFrame;
	int stillFrame;
	/**
	 * durations is sized to the down frames, durations4 to the left frames, durations9 to nine,
	 * and ddurations to the death frames.
	 */
	long[] durations; long[] durations4; long[] durations9; long[] ddurations;
	AnimatedSprite as;
	private int shiftSize;

	public AnimationComponent(GameObject go, long duration, int stillFrame,
			int[] deathFrames, int[] downFrames, int[] upFrames,
			int[] leftFrames, int[] rightFrames, int spotLeft, int spotRight,
			int spotUp, int spotDown, int stunnedFrame, AnimatedSprite as, int shiftSize, int shiftMax) {
		super(go);
		this.downFrames = new int[shiftMax+1][1];
		this.upFrames = new int[shiftMax+1][1];
		this.leftFrames = new int[shiftMax+1][1];
		this.rightFrames = new int[shiftMax+1][1];
		this.deathFrames = new int[shiftMax+1][1];

		this.spotUp = new int[shiftMax+1];
		this.spotDown = new int[shiftMax+1];
		this.spotLeft = new int[shiftMax+1];
		this.spotRight = new int[shiftMax+1];
		this.stunnedFrame = new int[shiftMax+1];

		for (int s = 0; s <= shiftMax; s++) {

			// Set s adds s * shiftSize to every frame, e.g. shiftSize 24 turns down frames {0,1,2}
			// into {24,25,26} for s = 1; the parameters shadow the fields here and stay unchanged.
			int f[] = Arrays.copyOf(deathFrames, deathFrames.length);
			for (int i = 0; i < f.length; i++) {
				f[i] = deathFrames[i] + s*shiftSize;
			}
			this.deathFrames[s] = f;
			f = Arrays.copyOf(downFrames, downFrames.length);
			for (int i = 0; i < f.length; i++) {
				f[i] = downFrames[i] + s*shiftSize;
			}
			this.downFrames[s] = f;

			f = Arrays.copyOf(upFrames, upFrames.length);
			for (int i = 0; i < f.length; i++) {
				f[i] = upFrames[i] + s*shiftSize;
			}
			this.upFrames[s] = f;

			f = Arrays.copyOf(leftFrames, leftFrames.length);
			for (int i = 0; i < f.length; i++) {
				f[i] = leftFrames[i] + s*shiftSize;
			}
			this.leftFrames[s] = f;

			f = Arrays.copyOf(rightFrames, rightFrames.length);
			for (int i = 0; i < f.length; i++) {
				f[i] = rightFrames[i] + s*shiftSize;
			}
			this.rightFrames[s] = f;

			// Single-frame poses get the same offset, so index s picks the matching variant.
			this.spotDown[s] = (s * shiftSize + spotDown);
			this.spotUp[s] = (s * shiftSize + spotUp);
			this.spotLeft[s] = (s * shiftSize + spotLeft);
			this.spotRight[s] = (s * shiftSize + spotRight);
			this.stunnedFrame[s] = (s * shiftSize + stunnedFrame);
		}

		// Stored without offset; shift * shiftSize is added where it is used.
		this.stillFrame = stillFrame;
		durations = new long[downFrames.length];
		for (int i = 0; i < downFrames.length; i++) {
			durations[i] = duration;
		}
		durations4 = new long[leftFrames.length];
		for (int i = 0; i < leftFrames.length; i++) {
			durations4[i] = duration;
		}
		durations9 = new long[9];
		for (int i = 0; i < 9; i++) {
			durations9[i] = duration;
		}
		ddurations = new long[deathFrames.length];
		for (int i = 0; i < deathFrames.length; i++) {
			// Death frames last 1.5 times as long, e.g. 100 ms becomes 150.
			ddurations[i] = (int)(duration*1.5f);
		}
		this.as = as;
		this.shiftSize = shiftSize;

	}

	/**
	 * Replaces the walk duration lists with d in every entry; death durations keep the
	 * constructor's value.
	 */
	public void setDuration(long d) {
		durations = new long[downFrames.length];
		for (int i = 0; i < downFrames.length; i++) {
			durations[i] = d;
		}
		durations4 = new long[leftFrames.length];
		for (int i = 0; i < leftFrames.length; i++) {
			durations4[i] = d;
		}
		durations9 = new long[9];
		for (int i = 0; i < 9; i++) {
			durations9[i] = d;
		}
	}

	/**
	 * Does nothing except forcing the dead state. Useful to prevent updates.
	 */
	@Override
	public void kill() {
		state = State.DEAD;
	}

	/**
	 * Plays the current shift's death frames once and forwards every callback to l, setting DEAD
	 * before l hears of the end. Setting both states to DIEING keeps onUpdate from replacing it,
	 * and a second call while dying or dead does nothing.
	 */
	public void die(final IAnimationListener l) {
		if (state == State.DIEING || state == State.DEAD) {
			return;
		}
		requestedState = State.DIEING;
		state = State.DIEING;
		as.stopAnimation();
		as.animate(ddurations, deathFrames[shift], false, new IAnimationListener() {

			@Override
			public void onAnimationStarted(AnimatedSprite as, int i) {
				l.onAnimationStarted(as, i);
			}

			@Override
			public void onAnimationFrameChanged(AnimatedSprite as, int i,
					int i1) {
				l.onAnimationFrameChanged(as, i, i1);
			}

			@Override
			public void onAnimationLoopFinished(AnimatedSprite as, int i,
					int i1) {
				state = State.DEAD;
				l.onAnimationLoopFinished(as, i, i1);
			}

			@Override
			public void onAnimationFinished(AnimatedSprite as) {
				state = State.DEAD;
				l.onAnimationFinished(as);
			}
		});

	}

	// Standard Move Component Animations

	@Override
	public void steeredDown(MoveComponent mc) {
		// Walking replaces only a request that is neither forced nor preferred, so a pending aim
		// or shot is not cut short by movement.
		if (!forcedState(requestedState) && !preferredState(requestedState)) {
			requestedState = State.WALKDOWN;
		}
	}

	@Override
	public void steeredLeft(MoveComponent mc) {
		if (!forcedState(requestedState) && !preferredState(requestedState)) {
			requestedState = State.WALKLEFT;
		}
	}

	@Override
	public void steeredRight(MoveComponent mc) {
		if (!forcedState(requestedState) && !preferredState(requestedState)) {
			requestedState = State.WALKRIGHT;
		}
	}

	@Override
	public void steeredUp(MoveComponent mc) {
		if (!forcedState(requestedState) && !preferredState(requestedState)) {
			requestedState = State.WALKUP;
		}
	}

	/**
	 * @param mc
	 * Points down
	 */
	public void pointDown(MoveComponent mc) {
		// Pointing replaces walking and other point or shoot requests, but not forced ones.
		if (!forcedState(requestedState)) {
			requestedState = State.POINT_DOWN;
		}
	}
	/**
	 * @param mc
	 * Points left
	 */
	public void pointLeft(MoveComponent mc) {
		if (!forcedState(requestedState)) {
			requestedState = State.POINT_LEFT;
		}
	}

	/**
	 * @param mc
	 * Points right
	 */
	public void pointRight(MoveComponent mc) {
		if (!forcedState(requestedState)) {
			requestedState = State.POINT_RIGHT;
		}
	}

	/**
	 * @param mc
	 * Points up
	 */
	public void pointUp(MoveComponent mc) {
		if (!forcedState(requestedState)) {
			requestedState = State.POINT_UP;
		}
	}

	/**
	 * @param segKey
	 * Directly runs a custom animation, which will be run instead
	 * of any kind of animation. The state is set to "forced" until it is done.
	 *
	 * One must ensure a custom animation with the given key is registered.
	 */
	public void customSegment(String segKey) {
		if (segs.get(segKey) == null) {
			throw new IllegalArgumentException("You must first register custom segment "+segKey);
		} else {
			this.segKey = segKey;
			requestedState = State.CUSTOM;
		}
	}

	/**
	 * @param key
	 * @param durations
	 * @param frames
	 * @param continuous
	 *
	 * Register a custom segment. continuous indicates whether or not to stop at the end of the list of frames, or to loop.
	 */
	public void registerSegment(String key, long[] durations, int[] frames, boolean continuous) {
		// A second registration under the same key replaces the first; frames are used as given,
		// with no shift offset.
		this.segs.put(key, new Segment(durations, frames, key, continuous));
	}

	@Override
	public void stopped(MoveComponent mc) {
		// Stopping is held off the same way, so a pointing pose stays after the mover stops.
		if (!forcedState(requestedState) && !preferredState(requestedState)) {
			requestedState = State.STILL;
		}
	}

	/**
	 * @param shift
	 * The "Shift" is the index of the given animation set. This allows one to
	 * easily switch, for instance, between red and blue versions of the same character.
	 */
	public void setShift(int shift) {
		// A value at or above the number of built sets is ignored; a new shift shows with the next
		// animation onUpdate starts.
		if (shift < upFrames.length) {
			this.shift = shift;
		}
	}

	@Override
	public void onTile(MoveComponent mc, int tx, int ty) {

	}

	/**
	 * @param dur
	 * Requests the stunned animation (also makes the character "forced"). dur is not used.
	 */
	public void stunAnimation(long dur) {
		// Only a request; a shoot, custom or interrupt call before the next update can still
		// replace it.
		requestedState = State.STUNNED;
	}

	public void applaud() {
		// Alternates the stunned and still frames for four loops without touching state, so a
		// later request in onUpdate can replace it.
		as.animate(new long[]{durations[0], durations[0]}, new int[] { stunnedFrame[shift], stillFrame+shift*shiftSize}, 4, new IAnimationListener() {

			@Override
			public void onAnimationStarted(AnimatedSprite pAnimatedSprite,
				int pInitialLoopCount) {

			}

			@Override
			public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite,
				int pOldFrameIndex, int pNewFrameIndex) {

			}

			@Override
			public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite,
				int pRemainingLoopCount, int pInitialLoopCount) {

			}

			@Override
			public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {

			}
		});
		// h is 7 to 12; after a random 0 to 1 s delay the sprite moves h along y and back four
		// times, each half lasting durations[0] ms, e.g. 0.2 s for 200 ms.
		int h = random.nextInt(6)+7;
		as.registerEntityModifier(new SequenceEntityModifier(new DelayModifier(random.nextFloat()), new LoopEntityModifier(new SequenceEntityModifier(
				new MoveYModifier(durations[0]/1000f, as.getY(), as.getY()+h, EaseSineIn.getInstance()),
				new MoveYModifier(durations[0]/1000f, as.getY()+h, as.getY(), EaseSineIn.getInstance())), 4)));
	}

	/**
	 * @param d
	 * Requests a shooting animation in direction d: 0 left, 2 up, -1 or greater than 2 down, anything else right.
	 */
	public void shootAnimation(int d) {
		// Only a running or pending custom segment blocks a shot; e.g. d = 3 gives SHOOT_DOWN and
		// d = 1 gives SHOOT_RIGHT.
		if (state != State.CUSTOM && requestedState != State.CUSTOM) {
			requestedState = (d > 1 || d == -1 ? (d == 2 ? State.SHOOT_UP : State.SHOOT_DOWN) : (d == 0 ? State.SHOOT_LEFT : State.SHOOT_RIGHT));
		}
	}


	/**
	 * As a request these block walking, pointing and stopping; as the current state they stop
	 * onUpdate from starting anything.
	 */
	static boolean forcedState(State s) {
		return s == State.CUSTOM || s == State.DIEING || s == State.DEAD || s == State.STUNNED;
	}

	/**
	 * Point and shoot requests outrank walking and stopping but not forced states.
	 */
	static boolean preferredState(State s) {
		return s == State.POINT_DOWN || s == State.POINT_UP || s == State.POINT_LEFT || s == State.POINT_RIGHT || s == State.SHOOT_DOWN ||
				s == State.SHOOT_LEFT || s == State.SHOOT_RIGHT || s == State.SHOOT_UP;
	}

	
	/**
	 * Interrupt the current animation
	 */
	public void interrupt() {
		// Dying and dead cannot be interrupted; DONE frees a custom or stunned state without
		// starting or stopping any sprite animation.
		if (state == State.DIEING || state == State.DEAD) {
			return;
		}
		state = State.DONE;
		requestedState = State.DONE;
	}
	
	@Override
	public void reset() {
		
	}
	
	@Override
	public void onUpdate(float secondsElapsed) {
		if (!forcedState(state) && state != requestedState) {
			// Shared by one-shot animations: its end sets both states to DONE, letting the next
			// walk, stop or point request through.
			IAnimationListener l = new IAnimationListener() {
				
				@Override
				public void onAnimationStarted(AnimatedSprite as, int i) {
				}
				
				@Override
				public void onAnimationFrameChanged(AnimatedSprite as, int i,
						int i1) {
				}
				
				@Override
				public void onAnimationLoopFinished(AnimatedSprite as, int i,
						int i1) {
					state = State.DONE;
					requestedState = State.DONE;
				}
				
				@Override
				public void onAnimationFinished(AnimatedSprite as) {
					state = State.DONE;
					requestedState = State.DONE;
				}
			};
			switch (requestedState) {
			case WALKDOWN:
				// A 2-frame walk uses durations, a 9-frame walk durations9 and any other length
				// durations4, e.g. nine entries of the base duration for a 9-frame walk.
				as.animate(downFrames[shift].length == 2 ? durations : (downFrames[shift].length == 9 ? durations9 : durations4), downFrames[shift], true);
				break;
			case WALKLEFT:
				as.animate(leftFrames[shift].length == 9 ? durations9 : durations4, leftFrames[shift], true);
				break;
			case WALKRIGHT:
				as.animate(rightFrames[shift].length == 9 ? durations9 : durations4, rightFrames[shift], true);
				break;
			case WALKUP:
				as.animate(upFrames[shift].length == 2 ? durations : (upFrames[shift].length == 9 ? durations9 : durations4), upFrames[shift], true);
				break;
			case DIEING:
				break;
			case SHOOT_UP:
				// Shots show one aim frame for 350 ms, play once and then return to DONE through
				// l.
				as.animate(new long[]{350}, new int[]{spotUp[shift]}, false, l);
				break;
			case SHOOT_DOWN:
				as.animate(new long[]{350}, new int[]{spotDown[shift]}, false, l);
				break;
			case SHOOT_LEFT:
				as.animate(new long[]{350}, new int[]{spotLeft[shift]}, false, l);
				break;
			case SHOOT_RIGHT:
				as.animate(new long[]{350}, new int[]{spotRight[shift]}, false, l);
				break;

			case POINT_UP:
				// Points use the same frame as shots but loop, holding the pose until another
				// request.
				as.animate(new long[]{350}, new int[]{spotUp[shift]}, true);
				break;
			case POINT_DOWN:
				as.animate(new long[]{350}, new int[]{spotDown[shift]}, true);
				break;
			case POINT_LEFT:
				as.animate(new long[]{350}, new int[]{spotLeft[shift]}, true);
				break;
			case POINT_RIGHT:
				as.animate(new long[]{350}, new int[]{spotRight[shift]}, true);
				break;
			case STUNNED:
				// l ends the stun by setting both states to DONE.
				as.animate(new long[]{100}, new int[]{stunnedFrame[shift]}, l);
				break;
			case DEAD:
				break;
			case STILL:
				// Each loop lasts twice the base duration; the still frame gets its shift offset
				// here.
				as.animate(new long[]{durations[0]*2}, new int[]{stillFrame+shift*shiftSize}, true);
				break;
			case CUSTOM:
				// A non-continuous segment plays once and returns to DONE through l; a continuous
				// one loops and, since CUSTOM is forced, stays until interrupt or die.
				if (!segs.get(segKey).continuous) {
					as.animate(segs.get(segKey).durations, segs.get(segKey).frames, false, l);
				} else {
					as.animate(segs.get(segKey).durations, segs.get(segKey).frames, true);
				}

				break;
			default:
				break;
			}
			// Recording the request as state means each request starts its animation only once.
			state = requestedState;
		}
	}

}
