/*
 * Base for updaters that run fireUpdate either on every update or once per timed interval,
 * optionally for a limited number of runs. When the runs are used up it clears the object's
 * updater field, which detaches whatever updater is installed there. Timer and run settings are
 * saved after the base data, in the order they are read back.
 */
package ar.com.rr.game.hephaistos.model.updater.group;

import ar.com.rr.game.hephaistos.model.GameObject;
import ar.com.rr.game.hephaistos.model.updater.GameObjectUpdater;
import ar.com.rr.game.hephaistos.persistence.Persistable;
import ar.com.rr.game.hephaistos.persistence.PersistenceBuffer;
import ar.com.rr.game.hephaistos.persistence.PersistenceUtil;
import ar.com.rr.game.hephaistos.state.GameClock;

public abstract class ComplexUpdater extends GameObjectUpdater implements Persistable{

    // Tiempo total transcurrido
    public long currentTime;

    // Tiempo inicial
    public long initialTime;

    // Tiempo transcurrido antes del cambio de ejecución
    public long interval;

    // Habilitación de Timer
    public boolean timeEnabled;

    // Whether the updater is removed after a number of runs
    public boolean finish;

    // Remaining runs
    public int times;

    @Override
    public void readFrom(PersistenceBuffer buffer) {
        super.readFrom(buffer);

        currentTime = PersistenceUtil.readLongFromByteArray(buffer);
        initialTime = PersistenceUtil.readLongFromByteArray(buffer);
        interval = PersistenceUtil.readLongFromByteArray(buffer);
        timeEnabled= PersistenceUtil.readBooleanFromByteArray(buffer);
        finish = PersistenceUtil.readBooleanFromByteArray(buffer);
        times = PersistenceUtil.readIntFromByteArray(buffer);
    }

    @Override
    public void writeTo(PersistenceBuffer buffer) {
        super.writeTo(buffer);

        PersistenceUtil.appendToByteArray(currentTime,buffer);
        PersistenceUtil.appendToByteArray(initialTime,buffer);
        PersistenceUtil.appendToByteArray(interval,buffer);
        PersistenceUtil.appendToByteArray(timeEnabled,buffer);
        PersistenceUtil.appendToByteArray(finish,buffer);
        PersistenceUtil.appendToByteArray(times,buffer);
    }

    /**
     * Does the actual work of a run; update decides when it is called.
     */
    public abstract void fireUpdate(GameObject caller);

    /**
     * Elapsed time grows by one tick per update call, independent of the game clock.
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

    /**
     * Runs are limited only when fin is true, and t is the count. A t of 0 or 1 both give a single
     * run, because the check is times <= 0 after the decrement.
     */
    public void init(boolean fin, int t) {
        finish = fin;
        times = t;
    }

    /**
     * Switches to timed mode and starts the interval now.
     */
    public void init(long inter) {
        timeEnabled = true;
        interval = inter;
        resetTime();
    }

    /**
     * Example: after init(true, 3) and init(100) with 20 ms ticks, fireUpdate runs on every fifth
     * update, and the updater is detached after the third firing.
     */
    @Override
    public void update(GameObject caller) {
        if (timeEnabled) {

            advanceTime();

            if (isElapsedTime()) {
                fireUpdate(caller);
                if (finish) {
                    times--;

                    if (times <= 0) {
                        caller.updater = null;
                    }
                    else{
                        // The interval restarts only after a firing, so runs stay one interval
                        // apart.
                        resetTime();
                    }
                }
                else {
                    resetTime();
                }
            }
        }
        else {
            fireUpdate(caller);
            if (finish) {
                times--;

                if (times <= 0) {
                    caller.updater = null;
                }
            }
        }
    }

    /**
     * The default is untimed and unlimited: fireUpdate runs on every update.
     */
    @Override
    public void initialize(){
        finish = false;
        times = 0;
        timeEnabled = false;
    }

}
