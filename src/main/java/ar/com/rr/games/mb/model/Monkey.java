/*
 * Player character whose look and behavior come from painters and updaters borrowed from the game
 * object manager; initialize() creates them and readFrom() restores them by id. Each action method
 * swaps the painter, the numeric MonkeyState and the active updater. Higher states take priority:
 * an action starts only when the current state is lower, except throwing, which always starts.
 * Timed actions run genericActionsUpdater, which is preset with IDLE and the idle sprite.
 * Collisions adjust the time bar for stones and fruits, start the matching action, or clamp the
 * position at the screen borders.
 */
package ar.com.rr.games.mb.model;

import ar.com.rr.game.hephaistos.collection.FastUnorderedArray;
import ar.com.rr.game.hephaistos.collision.Partition;
import ar.com.rr.game.hephaistos.event.listener.OnCollisionEventListener;
import ar.com.rr.game.hephaistos.graphics.Animation;
import ar.com.rr.game.hephaistos.graphics.Sprite;
import ar.com.rr.game.hephaistos.model.ExternalBorder;
import ar.com.rr.game.hephaistos.model.ExternalBorderEnum;
import ar.com.rr.game.hephaistos.model.GameObject;
import ar.com.rr.game.hephaistos.model.updater.AnimationUpdater;
import ar.com.rr.game.hephaistos.model.updater.GameObjectUpdater;
import ar.com.rr.game.hephaistos.model.updater.LinearSpeedUpdater;
import ar.com.rr.game.hephaistos.model.updater.SpriteUpdater;
import ar.com.rr.game.hephaistos.model.updater.StateUpdater;
import ar.com.rr.game.hephaistos.model.updater.group.GroupUpdater;
import ar.com.rr.game.hephaistos.model.updater.group.GroupUpdaterWithPost;
import ar.com.rr.game.hephaistos.persistence.Persistable;
import ar.com.rr.game.hephaistos.persistence.PersistenceBuffer;
import ar.com.rr.game.hephaistos.persistence.PersistenceUtil;
import ar.com.rr.game.hephaistos.sound.SoundManager;
import ar.com.rr.game.hephaistos.state.GameDisplayMetrics;
import ar.com.rr.games.mb.demo.R;
import ar.com.rr.games.mb.global.GameScales;
import ar.com.rr.games.mb.graphics.MonkeyLeftAnimation;
import ar.com.rr.games.mb.graphics.MonkeyRightAnimation;

public class Monkey extends GameObject implements OnCollisionEventListener, Persistable {
	/**
	 * Fixed-pose sprites; each one is borrowed and given its bitmap code in initPainters.
	 */
	public Sprite idlePainter;
	public Sprite hitPainter;
	public Sprite eatPainter;
	public Sprite throwPainter;
	public MonkeyLeftAnimation animationLeftPainter;
	public MonkeyRightAnimation animationRightPainter;
	/**
	 * Runs animationUpdater and accelUpdater together; actionMovement sets its postUpdater to
	 * genericActionsUpdater.
	 */
	public GroupUpdaterWithPost movementUpdater;
	/**
	 * Groups stateUpdater and spriteUpdater; each timed action reconfigures it with its own
	 * MonkeyTiming value.
	 */
	public GroupUpdater genericActionsUpdater;
	/**
	 * Holds a LinearSpeedUpdater that runs inside movementUpdater next to the animation.
	 */
	public LinearSpeedUpdater accelUpdater;
	public StateUpdater stateUpdater;
	public SpriteUpdater spriteUpdater;
	public AnimationUpdater animationUpdater;

	@Override
	protected void buildDependencies() {
		// All twelve helpers are listed in the same order that writeTo writes them and readFrom
		// reads them.
		super.buildDependencies();
		dependencies.add(idlePainter);
		dependencies.add(hitPainter);
		dependencies.add(eatPainter);
		dependencies.add(throwPainter);
		dependencies.add(animationLeftPainter);
		dependencies.add(animationRightPainter);
		dependencies.add(movementUpdater);
		dependencies.add(genericActionsUpdater);
		dependencies.add(accelUpdater);
		dependencies.add(stateUpdater);
		dependencies.add(spriteUpdater);
		dependencies.add(animationUpdater);
	}

	@Override
	public void readFrom(PersistenceBuffer buffer) {
		super.readFrom(buffer);
		// Twelve ints are read in the order writeTo appends them, and each is used as a position
		// in the manager's used-object list of the matching class.
		int index = PersistenceUtil.readIntFromByteArray(buffer);
		idlePainter = gameObjectManager.getUsedObjects(Sprite.class).get(index);

		index = PersistenceUtil.readIntFromByteArray(buffer);
		hitPainter = gameObjectManager.getUsedObjects(Sprite.class).get(index);

		index = PersistenceUtil.readIntFromByteArray(buffer);
		eatPainter = gameObjectManager.getUsedObjects(Sprite.class).get(index);

		index = PersistenceUtil.readIntFromByteArray(buffer);
		throwPainter = gameObjectManager.getUsedObjects(Sprite.class).get(index);

		index = PersistenceUtil.readIntFromByteArray(buffer);
		animationLeftPainter = gameObjectManager.getUsedObjects(MonkeyLeftAnimation.class).get(index);

		index = PersistenceUtil.readIntFromByteArray(buffer);
		animationRightPainter = gameObjectManager.getUsedObjects(MonkeyRightAnimation.class).get(index);

		index = PersistenceUtil.readIntFromByteArray(buffer);
		movementUpdater = gameObjectManager.getUsedObjects(GroupUpdaterWithPost.class).get(index);

		index = PersistenceUtil.readIntFromByteArray(buffer);
		genericActionsUpdater = gameObjectManager.getUsedObjects(GroupUpdater.class).get(index);

		index = PersistenceUtil.readIntFromByteArray(buffer);
		accelUpdater = gameObjectManager.getUsedObjects(LinearSpeedUpdater.class).get(index);

		index = PersistenceUtil.readIntFromByteArray(buffer);
		stateUpdater = gameObjectManager.getUsedObjects(StateUpdater.class).get(index);

		index = PersistenceUtil.readIntFromByteArray(buffer);
		spriteUpdater = gameObjectManager.getUsedObjects(SpriteUpdater.class).get(index);

		index = PersistenceUtil.readIntFromByteArray(buffer);
		animationUpdater = gameObjectManager.getUsedObjects(AnimationUpdater.class).get(index);

		// Layering and size are set to the same values initialize() uses; adjustSize() must come
		// after width and height.
		zorder = 1;
		width = 96;
		height = 120;

		adjustSize();
	}

	@Override
	public void writeTo(PersistenceBuffer buffer) {
		super.writeTo(buffer);
		// A null helper is written as -1, so exactly twelve ints always follow the base data and
		// readFrom stays aligned.
		if (idlePainter == null) {
			PersistenceUtil.appendToByteArray(-1, buffer);
		} else {
			PersistenceUtil.appendToByteArray(idlePainter.id, buffer);
		}
		if (hitPainter == null) {
			PersistenceUtil.appendToByteArray(-1, buffer);
		} else {
			PersistenceUtil.appendToByteArray(hitPainter.id, buffer);
		}
		if (eatPainter == null) {
			PersistenceUtil.appendToByteArray(-1, buffer);
		} else {
			PersistenceUtil.appendToByteArray(eatPainter.id, buffer);
		}
		if (throwPainter == null) {
			PersistenceUtil.appendToByteArray(-1, buffer);
		} else {
			PersistenceUtil.appendToByteArray(throwPainter.id, buffer);
		}
		if (animationLeftPainter == null) {
			PersistenceUtil.appendToByteArray(-1, buffer);
		} else {
			PersistenceUtil.appendToByteArray(animationLeftPainter.id, buffer);
		}
		if (animationRightPainter == null) {
			PersistenceUtil.appendToByteArray(-1, buffer);
		} else {
			PersistenceUtil.appendToByteArray(animationRightPainter.id, buffer);
		}
		if (movementUpdater == null) {
			PersistenceUtil.appendToByteArray(-1, buffer);
		} else {
			PersistenceUtil.appendToByteArray(movementUpdater.id, buffer);
		}
		if (genericActionsUpdater == null) {
			PersistenceUtil.appendToByteArray(-1, buffer);
		} else {
			PersistenceUtil.appendToByteArray(genericActionsUpdater.id, buffer);
		}
		if (accelUpdater == null) {
			PersistenceUtil.appendToByteArray(-1, buffer);
		} else {
			PersistenceUtil.appendToByteArray(accelUpdater.id, buffer);
		}
		if (stateUpdater == null) {
			PersistenceUtil.appendToByteArray(-1, buffer);
		} else {
			PersistenceUtil.appendToByteArray(stateUpdater.id, buffer);
		}
		if (spriteUpdater == null) {
			PersistenceUtil.appendToByteArray(-1, buffer);
		} else {
			PersistenceUtil.appendToByteArray(spriteUpdater.id, buffer);
		}
		if (animationUpdater == null) {
			PersistenceUtil.appendToByteArray(-1, buffer);
		} else {
			PersistenceUtil.appendToByteArray(animationUpdater.id, buffer);
		}
	}

	/**
	 * Borrows four sprites and two animations; each sprite gets its pose bitmap right away, while
	 * the animations are used as they come.
	 */
	private void initPainters() {
		idlePainter = gameObjectManager.getObject(Sprite.class);
		idlePainter.init(7);// IDLE
		hitPainter = gameObjectManager.getObject(Sprite.class);
		hitPainter.init(11);// HIT
		eatPainter = gameObjectManager.getObject(Sprite.class);
		eatPainter.init(8);// EAT
		throwPainter = gameObjectManager.getObject(Sprite.class);
		throwPainter.init(12);// THROW
		animationLeftPainter = gameObjectManager.getObject(MonkeyLeftAnimation.class);
		animationRightPainter = gameObjectManager.getObject(MonkeyRightAnimation.class);
	}

	private void initUpdaters() {
		stateUpdater = gameObjectManager.getObject(StateUpdater.class);
		// stateUpdater and spriteUpdater are preset to IDLE and the idle sprite, so every run of
		// genericActionsUpdater targets them.
		stateUpdater.newState = MonkeyState.IDLE;

		spriteUpdater = gameObjectManager.getObject(SpriteUpdater.class);
		spriteUpdater.sprite = idlePainter;

		genericActionsUpdater = gameObjectManager.getObject(GroupUpdater.class);
		genericActionsUpdater.init(new GameObjectUpdater[] { stateUpdater, spriteUpdater });

		animationUpdater = gameObjectManager.getObject(AnimationUpdater.class);
		accelUpdater = gameObjectManager.getObject(LinearSpeedUpdater.class);
		movementUpdater = gameObjectManager.getObject(GroupUpdaterWithPost.class);
		// Animation and linear movement are grouped so one updater drives a walk.
		movementUpdater.init(new GameObjectUpdater[] { animationUpdater, accelUpdater });
	}

	/**
	 * Has no state check, so it starts even during HIT or EATING, unlike the other actions; it is
	 * timed with MonkeyTiming.THROW.
	 */
	public void actionThrowStone() {
		painter = throwPainter;
		state = MonkeyState.THROWING;
		genericActionsUpdater.init(true, 1);
		genericActionsUpdater.init(MonkeyTiming.THROW);
		updater = genericActionsUpdater;
	}

	public void actionTakeFruit() {
		// Starts only from IDLE, MOVING or THROWING (0 to 2). A fruit caught during EATING or HIT
		// still scores through Fruit but gives no new pose or sound.
		if (state < MonkeyState.EATING) {
			painter = eatPainter;
			state = MonkeyState.EATING;
			genericActionsUpdater.init(true, 1);
			genericActionsUpdater.init(MonkeyTiming.EAT);
			updater = genericActionsUpdater;
			SoundManager.getInstance().play(R.raw.fruit_eaten);
		}
	}

	public void actionTakeStone() {
		// Starts only below HIT (4), so a stone interrupts eating, throwing or walking. A second
		// stone during HIT changes no pose, but onCollision has already cut the time bar.
		if (state < MonkeyState.HIT) {
			painter = hitPainter;
			state = MonkeyState.HIT;
			genericActionsUpdater.init(true, 1);
			genericActionsUpdater.init(MonkeyTiming.HIT);
			updater = genericActionsUpdater;
			SoundManager.getInstance().play(R.raw.stone_hits);
		}
	}

	public void actionMovement(float accl) {
		// Starts only from IDLE or MOVING, so input never cuts a timed action short.
		if (state <= MonkeyState.MOVING) {
			// The scaled value is negated: if it comes out positive, vX is negative and the left
			// animation is chosen below.
			vX = -GameScales.accelToVelScaleMonkey.scaleValue(3 * accl);
			Animation anim;
			if (vX < 0) {
				anim = animationLeftPainter;
			} else {
				anim = animationRightPainter;
			}
			// Same direction while already moving: the running updater is kept and
			// movementUpdater.times is raised by one, never past 2.
			if (state == MonkeyState.MOVING && painter == anim) {
				if (updater == movementUpdater && movementUpdater.times < 2) {
					movementUpdater.times++;
				}
			} else {
				// New walk or change of direction: genericActionsUpdater is reset with its timer
				// off and set as movementUpdater's post-updater, carrying the IDLE state and idle
				// sprite from initUpdaters.
				genericActionsUpdater.init(true, 1);
				genericActionsUpdater.timeEnabled = false;
				movementUpdater.postUpdater = genericActionsUpdater;
				movementUpdater.init(true, 2);
				movementUpdater.init(100);
				state = MonkeyState.MOVING;
				painter = anim;
				updater = movementUpdater;
			}
		}
	}

	@Override
	public void initialize() {
		super.initialize();
		zorder = 1;
		width = 96;
		height = 120;
		adjustSize();

		// Painters must exist before the updaters, because initUpdaters points spriteUpdater at
		// idlePainter.
		initPainters();
		initUpdaters();

		painter = idlePainter;
		state = MonkeyState.IDLE;
	}

	@Override
	public boolean onCollision(GameObject object, Partition partition) {
		if (object instanceof ExternalBorder) {
			ExternalBorder border = (ExternalBorder) object;
			// Clamps to the border: posX is 0 at the leftmost border, otherwise the right edge
			// meets the display width, for example 480 - 96 = 384.
			if (border.type == ExternalBorderEnum.LEFTMOST) {
				posX = 0;
			} else {
				posX = GameDisplayMetrics.width - width;
			}
		}
		if (object instanceof Stone) {
			// A stone takes time from the first TimeBar in use, if there is one, even when
			// actionTakeStone then ignores the hit.
			FastUnorderedArray<TimeBar> bars = gameObjectManager.getUsedObjects(TimeBar.class);
			if (bars != null && bars.getSize() != 0) {
				TimeBar timeBar = bars.get(0);
				timeBar.removeTime();
			}
			actionTakeStone();
		}
		if (object instanceof Fruit) {
			// A fruit adds time to that same bar the same way before the eat action is tried.
			FastUnorderedArray<TimeBar> bars = gameObjectManager.getUsedObjects(TimeBar.class);
			if (bars != null && bars.getSize() != 0) {
				TimeBar timeBar = bars.get(0);
				timeBar.addTime();
			}
			actionTakeFruit();
		}
		// Always false whatever the object, unlike Fruit, which returns true in its own partition.
		return false;
	}

	@Override
	public void free() {
		// Clears all twelve helper references; initialize() or readFrom() must set them again
		// before the monkey is used.
		idlePainter = null;
		hitPainter = null;
		eatPainter = null;
		throwPainter = null;
		animationLeftPainter = null;
		animationRightPainter = null;
		movementUpdater = null;
		genericActionsUpdater = null;
		stateUpdater = null;
		spriteUpdater = null;
		animationUpdater = null;
		accelUpdater = null;
		super.free();
	}

}
