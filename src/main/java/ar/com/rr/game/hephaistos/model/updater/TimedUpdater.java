/*
 * Wraps one updater for a fixed span of ticks and then hands over to a follow-up updater. The
 * timer is driven by update calls rather than by the clock. Both wrapped updaters are saved as id
 * and class index pairs after the three time fields.
 */
package ar.com.rr.game.hephaistos.model.updater;

import ar.com.rr.game.hephaistos.model.ClassTable;
import ar.com.rr.game.hephaistos.model.GameObject;
import ar.com.rr.game.hephaistos.persistence.Persistable;
import ar.com.rr.game.hephaistos.persistence.PersistenceBuffer;
import ar.com.rr.game.hephaistos.persistence.PersistenceUtil;
import ar.com.rr.game.hephaistos.state.GameClock;

/**
 * Runs current each tick; each time interval elapses, current is replaced by next, next is
 * cleared and the interval starts again.
 */
public class TimedUpdater extends GameObjectUpdater implements Persistable {

   // Updater actual
   public GameObjectUpdater current;

   // Updater futuro
   public GameObjectUpdater next;

   // Tiempo actual
   public long currentTime;

   // Tiempo inicial
   public long initialTime;

   // Tiempo transcurrido antes de cambio de updater
   public long interval;

   @Override
   protected void buildDependencies() {
      // Clears earlier dependencies and registers both wrapped updaters.
      resetDependencies();
      dependencies.add(current);
      dependencies.add(next);
   }

   @Override
   public void readFrom(PersistenceBuffer buffer) {
      super.readFrom(buffer);

      currentTime = PersistenceUtil.readLongFromByteArray(buffer);
      initialTime = PersistenceUtil.readLongFromByteArray(buffer);
      interval = PersistenceUtil.readLongFromByteArray(buffer);

      // Each reference is either a -1 sentinel alone or an index followed by a class index; a
      // missing reference leaves the field as it was.
      int index = PersistenceUtil.readIntFromByteArray(buffer);
      if (index >= 0) {
         int clazz = PersistenceUtil.readIntFromByteArray(buffer);
         current = (GameObjectUpdater) gameObjectManager.getUsedObject(ClassTable.get(clazz), index);
      }

      index = PersistenceUtil.readIntFromByteArray(buffer);
      if (index >= 0) {
         int clazz = PersistenceUtil.readIntFromByteArray(buffer);
         next = (GameObjectUpdater) gameObjectManager.getUsedObject(ClassTable.get(clazz), index);
      }
   }

   @Override
   public void writeTo(PersistenceBuffer buffer) {
      super.writeTo(buffer);

      PersistenceUtil.appendToByteArray(currentTime, buffer);
      PersistenceUtil.appendToByteArray(initialTime, buffer);
      PersistenceUtil.appendToByteArray(interval, buffer);

      if (current == null) {
         PersistenceUtil.appendToByteArray(-1, buffer);
      } else {
         PersistenceUtil.appendToByteArray(current.id, buffer);
         PersistenceUtil.appendToByteArray(current.classIndex, buffer);
      }

      if (next == null) {
         PersistenceUtil.appendToByteArray(-1, buffer);
      } else {
         PersistenceUtil.appendToByteArray(next.id, buffer);
         PersistenceUtil.appendToByteArray(next.classIndex, buffer);
      }
   }

   /**
    * Adds one tick's length, so elapsed time counts update calls, not wall time.
    */
   public void advanceTime() {
      currentTime += GameClock.tickMilliseconds;
   }

   public void resetTime() {
      initialTime = GameClock.gameTime;
      currentTime = initialTime;
   }

   public boolean isElapsedTime() {
      return (interval <= currentTime - initialTime);
   }

   @Override
   public void update(GameObject caller) {

      advanceTime();

      // Example: with an interval of 300 and 100 ms ticks after resetTime, the swap happens on the
      // third update, and the new current runs in that same call.
      if (isElapsedTime()) {
         // The swap happens only when current is set, but next is cleared either way. A second
         // elapse therefore turns current into null unless next was filled again.
         if (current != null) {
            current = next;
         }

         next = null;
         resetTime();
      }

      if (current != null) {
         current.update(caller);
      }
   }

   @Override
   public void free() {
      if (current != null) {
         current = null;
      }

      if (next != null) {
         next = null;
      }
   }

   /**
    * Starts the first interval at the current game time.
    */
   @Override
   public void initialize() {
      resetTime();
   }
}
