/*
 * Singleton touch listener that throws stones. A touch is acted on only when game time has
 * advanced more than MIN_TIME since the last accepted touch or resetTime, and then only if a
 * monkey is in use and its state is below THROWING. An accepted throw builds a stone from the
 * monkey, registers the stone in the stone partition and tells the monkey to throw.
 */
package ar.com.rr.games.mb.listener;

import ar.com.rr.game.hephaistos.collection.FastUnorderedArray;
import ar.com.rr.game.hephaistos.event.EventManager;
import ar.com.rr.game.hephaistos.event.InputTouchEvent;
import ar.com.rr.game.hephaistos.event.listener.OnInputTouchEventListener;
import ar.com.rr.game.hephaistos.model.GameObjectManager;
import ar.com.rr.game.hephaistos.model.builder.GameObjectBuilderSet;
import ar.com.rr.game.hephaistos.state.GameClock;
import ar.com.rr.games.mb.global.GamePartitions;
import ar.com.rr.games.mb.model.Monkey;
import ar.com.rr.games.mb.model.MonkeyState;
import ar.com.rr.games.mb.model.Stone;
import ar.com.rr.games.mb.model.builder.StoneBuilder;

public class MbTouchEventListener implements OnInputTouchEventListener {

	/**
	 * Throttle window in GameClock.gameTime units; the test is strictly greater, so with timeStamp
	 * 5000 a touch at 6000 is ignored and one at 6001 is accepted.
	 */
	private static final long MIN_TIME = 1000L;
	
	private static MbTouchEventListener instance;
	private long timeStamp;
	
	private GameObjectManager gameObjectManager;
	private EventManager eventManager;
	
	static {
		instance = new MbTouchEventListener();
	}
	
	public static MbTouchEventListener getInstance() {
		return instance;
	}
	
	private MbTouchEventListener() {
		gameObjectManager = GameObjectManager.getInstance();
		eventManager = EventManager.getInstance();
	}

	public void resetTime() {
		timeStamp = GameClock.gameTime;
	}
	
	@Override
	public void onInputTouchEvent(InputTouchEvent inputTouchEvent) {
		long newTimeStamp = GameClock.gameTime;
		if (newTimeStamp - timeStamp > MIN_TIME) {
			// The timestamp moves as soon as the window has passed, even if no stone is thrown, so
			// a touch that throws nothing still starts a new window.
			timeStamp = newTimeStamp;
			FastUnorderedArray<Monkey> monkeys = gameObjectManager.getUsedObjects(Monkey.class);
			if (monkeys != null && monkeys.getSize() > 0) {
				Monkey monkey = monkeys.get(0);
				// Depends on the numeric order of MonkeyState: any state below THROWING allows a
				// throw.
				if (monkey.state < MonkeyState.THROWING) {
					Stone stone = (Stone)GameObjectBuilderSet.build(Stone.class, StoneBuilder.class, monkey, true, true);
					// This registration puts the stone into the STONE partition that
					// MbLevelGenerator set up with the borders and the monkey.
					eventManager.addCollisionEventListener(GamePartitions.STONE, stone);
					monkey.actionThrowStone();
				}
			}
		}
	}

}
